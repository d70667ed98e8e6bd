// Stand-in for com.calnolio.base's Scotty: reads the fields of beamables in the order that
// ValueWriter wrote them.
package com.calnolio.base.scotty.underthehood;

import com.calnolio.base.scotty.BeamInfo;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public final class ValueReader implements BeamableParticleReader {

    private static final GenericReader<?>[] NONE = {};

    private final ByteBuffer in;

    public ValueReader(ByteBuffer in) {
        this.in = in;
    }

    @Override
    public String readString() throws IOException {
        present();
        byte[] bytes = new byte[in.getInt()];
        in.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public int readInt() {
        return in.getInt();
    }

    @Override
    public long readLong() {
        return in.getLong();
    }

    public boolean readBoolean() {
        return in.get() != 0;
    }

    /**
     * @throws ClassCastException when the beamable read is not of the given class
     */
    public <T> T readBeamable(Class<T> type) throws IOException {
        return readBeamable(type, NONE);
    }

    /**
     * @param generics a reader for each type argument of the container
     */
    public <T> T readBeamable(Class<T> type, GenericReader<?>[] generics) throws IOException {
        present();
        return type.cast(BeamableDef.of(in.getLong()).materialize(this, generics));
    }

    public <T> T readBeamableParticle(BeamInfo<T> info) throws IOException {
        present();
        return info.javaClass().cast(BeamableDef.of(info.beamId().value()).materialize(this, NONE));
    }

    /**
     * Null when null was written here, else what the reader reads.
     */
    public <T> T readNullable(GenericReader<T> reader) throws IOException {
        if (in.get(in.position()) == 0) {
            in.get();
            return null;
        }
        return reader.read(this);
    }

    private void present() throws IOException {
        if (in.get() == 0) {
            throw new IOException("null where a value is required");
        }
    }
}
