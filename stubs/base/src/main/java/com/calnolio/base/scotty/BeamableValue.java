// Stand-in for com.calnolio.base's Scotty: base of beamable values, which are read back through a
// constructor that takes a BeamableObjectReader.
package com.calnolio.base.scotty;

import com.calnolio.base.scotty.underthehood.BeamableObjectReader;

public abstract class BeamableValue implements Beamable {

    public static final BeamInfo<BeamableValue> BEAM_INFO = BeamInfo.ofAbstract(BeamableValue.class, 1, 1);

    protected BeamableValue() {
    }

    protected BeamableValue(BeamableObjectReader reader) {
    }
}
