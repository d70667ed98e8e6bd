// Stand-in for com.calnolio.base: a beamable random UUID, handed on to java.util.UUID.
package com.calnolio.base.misc;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.BeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;

import java.io.IOException;
import java.util.UUID;

public final class Uuid extends BeamableValue {

    public static final BeamInfo<Uuid> BEAM_INFO = BeamInfo.of(Uuid.class, 1, 10);

    private final UUID value;

    private Uuid(UUID value) {
        this.value = value;
    }

    public static Uuid ofRandom() {
        return new Uuid(UUID.randomUUID());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Uuid && value.equals(((Uuid) o).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value.toString();
    }

    @Override
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    public static Uuid $read(BeamableObjectReader reader) throws IOException {
        ValueReader in = reader.position("value");
        return new Uuid(new UUID(in.readLong(), in.readLong()));
    }

    public static void $write(Uuid uuid, ValueWriter out) throws IOException {
        out.writeLong(uuid.value.getMostSignificantBits()).writeLong(uuid.value.getLeastSignificantBits());
    }
}
