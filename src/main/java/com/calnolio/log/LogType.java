/*
 * The four log categories, each with its own severity and Log in ActorLog. It is registered with
 * the beam framework under packet 779, type 3732, and _ScottysAgent.load maps that pair back to
 * this enum.
 */
package com.calnolio.log;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.BeamableEnum;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;

@EnhancedBySuperJava
public enum LogType implements BeamableEnum {

    APPLICATION,
    DEVELOPER,
    DEFECT,
    PRODUCT_MANAGEMENT;

    public static final BeamInfo<LogType> BEAM_INFO = BeamInfo.ofEnum(LogType.class, 779, 3732);

    @Override
    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }
}
