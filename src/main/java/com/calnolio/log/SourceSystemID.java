/*
 * Immutable string identifier of the system a log record comes from, used to create an ActorLog
 * and to filter records. Integer IDs are stored as their decimal string, so of(5) equals of("5").
 * It is serialized as a particle holding only value, read and written as one string.
 */
package com.calnolio.log;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.BeamableParticle;
import com.calnolio.base.scotty.underthehood.BeamableParticleReader;
import com.calnolio.base.scotty.underthehood.BeamableParticleWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;

import java.io.IOException;
import java.util.Objects;

@EnhancedBySuperJava
public final class SourceSystemID extends BeamableParticle {
    public static final BeamInfo<SourceSystemID> BEAM_INFO = BeamInfo.ofParticle(SourceSystemID.class, 779, 3777);

    /**
     * Sole state; equals and hashCode go through Objects, so a null value compares without
     * throwing.
     */
    private final String value;

    @EnhancedBySuperJava
    private SourceSystemID(String value){
        this.value =value;
        BEAM_INFO.validate(this);
    }

    public static SourceSystemID of(String value){
        return new SourceSystemID(value);
    }

    public static SourceSystemID of(int value){
        // String.valueOf maps -1 to "-1", so of(-1) equals of("-1").
        return new SourceSystemID(String.valueOf(value));
    }

    public String getValue() {
        return value;
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SourceSystemID that = (SourceSystemID) o;
        return Objects.equals(value, that.value);
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        return Objects.hash(value);
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected SourceSystemID(BeamableParticleReader reader) throws IOException {
        // Reads the single string that $write emits.
        value = reader.readString();
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(SourceSystemID id, BeamableParticleWriter writer) throws IOException {
        writer.writeString(id.value);
    }
}
