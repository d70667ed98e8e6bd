// Stand-in for com.calnolio.base's Scotty: base of beamable values that carry no identity of their
// own.
package com.calnolio.base.scotty;

import com.calnolio.base.scotty.underthehood.BeamableObjectReader;

public abstract class FacelessBeamableValue extends BeamableValue {

    public static final BeamInfo<FacelessBeamableValue> BEAM_INFO =
            BeamInfo.ofAbstract(FacelessBeamableValue.class, 1, 2);

    protected FacelessBeamableValue() {
    }

    protected FacelessBeamableValue(BeamableObjectReader reader) {
        super(reader);
    }
}
