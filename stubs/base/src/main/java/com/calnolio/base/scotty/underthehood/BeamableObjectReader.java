// Stand-in for com.calnolio.base's Scotty: what a beamable value's reading constructor reads
// from. The fields come in the order that $write wrote them, superclass first.
package com.calnolio.base.scotty.underthehood;

import com.calnolio.base.scotty.BeamInfo;

import java.io.IOException;

public final class BeamableObjectReader {

    private final BeamableDef<?> def;
    private final ValueReader in;
    private final GenericReader<?>[] generics;

    BeamableObjectReader(BeamableDef<?> def, ValueReader in, GenericReader<?>[] generics) {
        this.def = def;
        this.in = in;
        this.generics = generics;
    }

    /**
     * Starts the named field.
     *
     * @throws IOException when neither the type nor its superclasses declare the field
     */
    public ValueReader position(String field) throws IOException {
        if (!def.declares(field)) {
            throw new IOException(def.name + " declares no field " + field);
        }
        return in;
    }

    public <T> void validate(T object, BeamInfo<T> info) {
        info.validate(object);
    }

    /**
     * The reader that the caller gave for the container's index-th type argument.
     */
    public GenericReader<?> generic(int index) {
        return generics[index];
    }
}
