// Stand-in for com.calnolio.base's Scotty: base of particles, small values beamed without their
// beam id, since the reader names their BeamInfo.
package com.calnolio.base.scotty;

public abstract class BeamableParticle implements Beamable {

    public static final BeamInfo<BeamableParticle> BEAM_INFO = BeamInfo.ofAbstract(BeamableParticle.class, 1, 3);
}
