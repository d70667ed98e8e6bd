// Stand-in for com.calnolio.base's Scotty: the definition of a particle, chained as the agents
// register it.
package com.calnolio.base.scotty.underthehood;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;

import java.io.IOException;

public final class BeamableParticleDef<T> extends BeamableDef<T> {

    @FunctionalInterface
    public interface Reader<T> {
        T read(BeamableParticleReader reader) throws IOException;
    }

    @FunctionalInterface
    public interface Writer {
        void write(Object object, BeamableParticleWriter writer) throws IOException;
    }

    private Reader<T> reader;
    private Writer writer;

    BeamableParticleDef(BeamInfo<T> info, String name) {
        super(info, name);
    }

    public BeamableParticleDef<T> superClass(BeamId superClass) {
        this.superClass = superClass;
        return this;
    }

    public BeamableParticleDef<T> read(Reader<T> reader) {
        this.reader = reader;
        return this;
    }

    public BeamableParticleDef<T> write(Writer writer) {
        this.writer = writer;
        return this;
    }

    @Override
    Object materialize(ValueReader in, GenericReader<?>[] generics) throws IOException {
        return reader.read(in);
    }

    @Override
    void beam(Object object, ValueWriter out) throws IOException {
        writer.write(object, out);
    }
}
