/*
 * Registers this package's three beamable types with the beam framework. For a packet and type
 * pair, load returns the definition of LogType, ActorLogConfig or SourceSystemID, and null for
 * anything else. Each definition names its super type, its fields and the read and write hooks the
 * class exposes.
 */
package com.calnolio.log;

import com.calnolio.base.collection.map.WMap;
import com.calnolio.base.scotty.BeamableParticle;
import com.calnolio.base.scotty.BeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableDef;
import com.calnolio.base.scotty.underthehood.ScottysAgent;
import com.calnolio.base.scotty.underthehood.Type;
import com.calnolio.base.scotty.underthehood.Types;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.log._internal.LogConfig;

@GeneratedBySuperJava
public final class _ScottysAgent implements ScottysAgent {

    @Override
    public long[] getManagedBeamIds() {
        // The beam IDs this agent answers for through load.
        return new long[]{3345779527316L, 3345779527323L, 3345779527361L};
    }

    @Override
    public BeamableDef<?> load(long beamId) {
        // splitBeamId yields the packet in pair[0] and the type in pair[1].
        int[] pair = ScottysAgent.splitBeamId(beamId);
        int packetId = pair[0];
        int typeId = pair[1];
        if (packetId == 779) {
            switch (typeId) {
                case 3732:
                    return ScottysAgent.register(LogType.BEAM_INFO, "LogType");
                case 3739:
                    // Field 0 is declared as the generified map from LogType to LogConfig and
                    // field 1 as the boolean, matching the order ActorLogConfig reads and writes
                    // them.
                    return ScottysAgent.register(ActorLogConfig.BEAM_INFO, "ActorLogConfig")
                            .superClass(BeamableValue.BEAM_INFO.beamId())
                            .field(0, "logConfig", Types.generified(WMap.BEAM_INFO.type, new Type[]{LogType.BEAM_INFO.type, LogConfig.BEAM_INFO.type}))
                            .field(1, "interceptorSwitch", Types.BOOLEAN)
                            .read(ActorLogConfig::new)
                            .write((o, w) -> ActorLogConfig.$write((ActorLogConfig) o, w));
                case 3777:
                    // Registered with Types.STRING, matching the single string that SourceSystemID
                    // reads and writes.
                    return ScottysAgent.register(SourceSystemID.BEAM_INFO, Types.STRING, "SourceSystemID")
                            .superClass(BeamableParticle.BEAM_INFO.beamId())
                            .read(SourceSystemID::new)
                            .write((o, w) -> SourceSystemID.$write((SourceSystemID) o, w));
                default:
                    // Null marks an ID this agent does not manage.
                    return null;
            }
        } else {
            return null;
        }
    }
}
