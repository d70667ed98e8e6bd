/*
 * Registers how LogConfig is read and written. getManagedBeamIds lists the one beam ID handled
 * here, and load turns that ID into a definition.
 */
package com.calnolio.log._internal;

import com.calnolio.base.scotty.BeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableDef;
import com.calnolio.base.scotty.underthehood.ScottysAgent;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.log.records.LogRecord;

@GeneratedBySuperJava
public final class _ScottysAgent implements ScottysAgent
{
    @Override
    public long[] getManagedBeamIds()
    {
        return new long[]
        {
            3345779527325L     //com.calnolio.log._internal.LogConfig
        };
    }
    
    @Override
    public BeamableDef<?> load(long beamId)
    {
        // ScottysAgent.splitBeamId splits the ID into a group and a member; only the pair matching
        // LogConfig yields a definition, and any other ID returns null.
        int[] split = ScottysAgent.splitBeamId(beamId);
        int group = split[0];
        int member = split[1];

        if(group == 779)
        {
            switch (member)
            {
                //com.calnolio.log._internal.LogConfig
                case 3741:
                {
                    // Declares BeamableValue as superclass and one field, severityLevel, at index
                    // 0; instances are read through LogConfig::new and written through
                    // LogConfig.$write.
                    return ScottysAgent.register(LogConfig.BEAM_INFO, "LogConfig")
                    .superClass(BeamableValue.BEAM_INFO.beamId())
                    .field(0, "severityLevel", LogRecord.Severity.BEAM_INFO.type)
                    .read(LogConfig::new)
                    .write((instance, output) -> LogConfig.$write((LogConfig) instance, output));
                    
    
                }
                    
                default:
                    return null;
            }
        }

        return null;
    }
}
