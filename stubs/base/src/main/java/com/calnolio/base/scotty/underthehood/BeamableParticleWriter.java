// Stand-in for com.calnolio.base's Scotty: what a particle's $write writes to.
package com.calnolio.base.scotty.underthehood;

import java.io.IOException;

public interface BeamableParticleWriter {

    BeamableParticleWriter writeString(String value) throws IOException;

    BeamableParticleWriter writeLong(long value) throws IOException;
}
