// Stand-in for com.calnolio.base's Scotty: what a particle's reading constructor reads from.
package com.calnolio.base.scotty.underthehood;

import com.calnolio.base.scotty.BeamInfo;

import java.io.IOException;

public interface BeamableParticleReader {

    String readString() throws IOException;

    long readLong() throws IOException;

    default <T> void validate(T object, BeamInfo<T> info) {
        info.validate(object);
    }
}
