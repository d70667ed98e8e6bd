// Stand-in for com.calnolio.base's Scotty: the definition of a value or enum, chained as the
// agents register it. An enum is beamed by its ordinal; a value by its write, read by its read.
package com.calnolio.base.scotty.underthehood;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;

import java.io.IOException;

public final class BeamableValueDef<T> extends BeamableDef<T> {

    @FunctionalInterface
    public interface Reader<T> {
        T read(BeamableObjectReader reader) throws IOException;
    }

    @FunctionalInterface
    public interface Writer {
        void write(Object object, ValueWriter writer) throws IOException;
    }

    private Reader<T> reader;
    private Writer writer;

    BeamableValueDef(BeamInfo<T> info, String name) {
        super(info, name);
    }

    public BeamableValueDef<T> superClass(BeamId superClass) {
        this.superClass = superClass;
        return this;
    }

    /**
     * Declares a field that the type's reader may position at.
     */
    public BeamableValueDef<T> field(int since, String name, Type type) {
        fields.add(name);
        return this;
    }

    public BeamableValueDef<T> read(Reader<T> reader) {
        this.reader = reader;
        return this;
    }

    public BeamableValueDef<T> write(Writer writer) {
        this.writer = writer;
        return this;
    }

    @Override
    Object materialize(ValueReader in, GenericReader<?>[] generics) throws IOException {
        if (info.javaClass().isEnum()) {
            return info.javaClass().getEnumConstants()[in.readInt()];
        }
        if (reader == null) {
            throw new IOException(name + " cannot be read");
        }
        return reader.read(new BeamableObjectReader(this, in, generics));
    }

    @Override
    void beam(Object object, ValueWriter out) throws IOException {
        if (object instanceof Enum) {
            out.writeInt(((Enum<?>) object).ordinal());
        } else if (writer == null) {
            throw new IOException(name + " cannot be written");
        } else {
            writer.write(object, out);
        }
    }
}
