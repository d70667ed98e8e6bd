/*
 * Lists the reasons a LogConfigurationException can carry; the enum is made beamable, and
 * BEAM_INFO gives it its BeamId.
 */
package com.calnolio.log.exceptions;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.BeamableEnum;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;

@EnhancedBySuperJava
public enum LogExceptionCause implements BeamableEnum {
    DIRECTORY_IN_USE,
    MULTIPLE_PROVIDERS,
    ;

    /**
     * The group 779 and item 4593 here are the same pair that _ScottysAgent switches on to
     * register this enum.
     */
    public static final BeamInfo<LogExceptionCause> BEAM_INFO = BeamInfo.ofEnum(LogExceptionCause.class, 779, 4593);

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }
}
