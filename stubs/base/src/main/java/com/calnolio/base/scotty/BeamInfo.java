// Stand-in for com.calnolio.base's Scotty: what Scotty knows of a beamable class, its beam id
// first.
package com.calnolio.base.scotty;

import com.calnolio.base.scotty.underthehood.Type;

import java.util.function.Function;

public final class BeamInfo<T> {

    public final Type type;

    private final Class<T> javaClass;

    private final BeamId beamId;

    private BeamInfo(Class<T> javaClass, int packet, int type) {
        this.javaClass = javaClass;
        this.beamId = new BeamId(((long) packet << 32) + type);
        this.type = new Type(javaClass.getSimpleName());
    }

    public static <T> BeamInfo<T> of(Class<T> javaClass, int packet, int type) {
        return new BeamInfo<>(javaClass, packet, type);
    }

    public static <T extends Enum<T>> BeamInfo<T> ofEnum(Class<T> javaClass, int packet, int type) {
        return new BeamInfo<>(javaClass, packet, type);
    }

    public static <T> BeamInfo<T> ofParticle(Class<T> javaClass, int packet, int type) {
        return new BeamInfo<>(javaClass, packet, type);
    }

    public static <T> BeamInfo<T> ofAbstract(Class<T> javaClass, int packet, int type) {
        return new BeamInfo<>(javaClass, packet, type);
    }

    /**
     * Names a field added in a later version and its value for data written before. This stand-in
     * writes every field, so the default is never needed.
     */
    public BeamInfo<T> added(String field, Function<Object, Object> defaultValue) {
        return this;
    }

    public BeamInfo<T> build() {
        return this;
    }

    public BeamId beamId() {
        return beamId;
    }

    public Class<T> javaClass() {
        return javaClass;
    }

    /**
     * @throws IllegalStateException when the object is not of this class
     */
    public void validate(T object) {
        if (!javaClass.isInstance(object)) {
            throw new IllegalStateException("not a " + javaClass.getName() + ": " + object);
        }
    }
}
