// Stand-in for com.calnolio.base: an instant in epoch milliseconds, beamed as a particle.
package com.calnolio.base.time;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.BeamableParticle;
import com.calnolio.base.scotty.underthehood.BeamableParticleReader;
import com.calnolio.base.scotty.underthehood.BeamableParticleWriter;

import java.io.IOException;
import java.time.Instant;

public final class InstantInMillis extends BeamableParticle {

    public static final BeamInfo<InstantInMillis> BEAM_INFO = BeamInfo.ofParticle(InstantInMillis.class, 1, 11);

    private final long epochMillis;

    private InstantInMillis(long epochMillis) {
        this.epochMillis = epochMillis;
    }

    public static InstantInMillis now() {
        return new InstantInMillis(System.currentTimeMillis());
    }

    /**
     * Whole seconds since the epoch, rounded down.
     */
    public long epochSeconds() {
        return Math.floorDiv(epochMillis, 1000L);
    }

    /**
     * ISO-8601 in UTC, e.g. 2026-12-16T20:18:39.123Z.
     */
    @Override
    public String toString() {
        return Instant.ofEpochMilli(epochMillis).toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof InstantInMillis && epochMillis == ((InstantInMillis) o).epochMillis;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(epochMillis);
    }

    @Override
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    public static InstantInMillis $read(BeamableParticleReader reader) throws IOException {
        return new InstantInMillis(reader.readLong());
    }

    public static void $write(InstantInMillis instant, BeamableParticleWriter writer) throws IOException {
        writer.writeLong(instant.epochMillis);
    }
}
