// Stand-in for com.calnolio.base's Scotty: writes the fields of beamables in binary. A string,
// beamable or particle is preceded by a byte that tells whether it is null.
package com.calnolio.base.scotty.underthehood;

import com.calnolio.base.scotty.Beamable;
import com.calnolio.base.scotty.BeamableParticle;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class ValueWriter implements BeamableParticleWriter {

    private static final GenericWriter<?>[] NONE = {};

    private final DataOutputStream out;

    /**
     * The writers for the type arguments of the container being written.
     */
    private GenericWriter<?>[] generics = NONE;

    public ValueWriter(OutputStream out) {
        this.out = new DataOutputStream(out);
    }

    @Override
    public ValueWriter writeString(String value) throws IOException {
        if (present(value)) {
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            out.writeInt(bytes.length);
            out.write(bytes);
        }
        return this;
    }

    public ValueWriter writeInt(int value) throws IOException {
        out.writeInt(value);
        return this;
    }

    @Override
    public ValueWriter writeLong(long value) throws IOException {
        out.writeLong(value);
        return this;
    }

    public ValueWriter writeBoolean(boolean value) throws IOException {
        out.writeBoolean(value);
        return this;
    }

    /**
     * Writes the beam id, so that the reader finds the concrete class, then the fields.
     */
    public ValueWriter writeBeamable(Beamable value) throws IOException {
        return writeBeamable(value, NONE);
    }

    /**
     * @param generics a writer for each type argument of the container
     */
    public ValueWriter writeBeamable(Beamable value, GenericWriter<?>[] generics) throws IOException {
        if (present(value)) {
            out.writeLong(value.beamId().value());
            GenericWriter<?>[] outer = this.generics;
            this.generics = generics;
            try {
                BeamableDef.of(value.beamId().value()).beam(value, this);
            } finally {
                this.generics = outer;
            }
        }
        return this;
    }

    /**
     * Writes the particle without its beam id: the reader names its BeamInfo.
     */
    public ValueWriter writeBeamableParticle(BeamableParticle value) throws IOException {
        if (present(value)) {
            BeamableDef.of(value.beamId().value()).beam(value, this);
        }
        return this;
    }

    /**
     * The writer that the caller gave for the container's index-th type argument.
     */
    @SuppressWarnings("unchecked")
    public GenericWriter<Object> generic(int index) {
        return (GenericWriter<Object>) generics[index];
    }

    private boolean present(Object value) throws IOException {
        out.writeBoolean(value != null);
        return value != null;
    }
}
