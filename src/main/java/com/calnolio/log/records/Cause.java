/*
 * Captures a Throwable and its whole getCause() chain as an immutable, beamable value made of
 * class name, message, stack trace and nested Cause. of() builds the chain by recursion and uses
 * StackTrace.of for each level's frames. The reader constructor and $write mirror each other field
 * by field. toString renders the chain from the outermost level inward, and equals and hashCode
 * cover all four fields, including the nested cause.
 */
package com.calnolio.log.records;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A "Cause" in this class is a pimped-up representation of {@link Throwable}: full non transient and nested values.
 */
@EnhancedBySuperJava
public final class Cause extends FacelessBeamableValue {

    public static final BeamInfo<Cause> BEAM_INFO = BeamInfo.of(Cause.class, 779, 3781);

    /**
     * Creates a cause out of (nested) throwable.
     * If a throwable is null, null is returned.
     */
    @Nullable
    public static Cause of(@Nullable final Throwable throwable) {
        // Null input ends the recursion, so the innermost Cause has a null cause.
        if (throwable == null) {
            return null;
        }
        // A null message becomes "", so the field is never null and a round trip cannot tell the
        // two apart. The last argument recurses down getCause().
        return new Cause(
            throwable.getClass().getName(),
            throwable.getMessage() == null ? "" : throwable.getMessage(),
            StackTrace.of(throwable),
            Cause.of(throwable.getCause())
        );
    }

    //--- Actual class ----------------------------------------------------------------------------------

    @NotNull
    private final String javaClassName;

    @NotNull
    private final String message;

    @NotNull
    private final StackTrace stackTrace;

    @Nullable
    private final Cause cause;

    @EnhancedBySuperJava
    private Cause(@NotNull final String javaClassName, @NotNull final String message, @NotNull final StackTrace stackTrace, @Nullable final Cause cause) {
        this.javaClassName = javaClassName;
        this.message = message;
        this.stackTrace = stackTrace;
        this.cause = cause;
        // Validation runs last, so all four fields are assigned when BEAM_INFO.validate sees this.
        BEAM_INFO.validate(this);
    }

    @NotNull
    public String javaClassName() {
        return javaClassName;
    }

    @NotNull
    public String message() {
        return message;
    }

    @NotNull
    public StackTrace stackTrace() {
        return stackTrace;
    }

    @Nullable
    public Cause cause() {
        return cause;
    }

    @Override
    public String toString() {
        final StringBuilder result = new StringBuilder();
        // An empty message adds no line. For example, an IOException with message "disk full"
        // renders "disk full\n", then "java.io.IOException\n", then its frames.
        if (!message.isEmpty()) {
            result.append(message).append("\n");
        }

        result.append(javaClassName).append("\n");

        result.append(stackTrace.toString());

        // A nested cause is appended right after the last stack line, with no header separating
        // it.
        if (cause != null) {
            result.append(cause.toString());
        }
        return result.toString();
    }

    //--- MANUALLY IMPROVED BY SUPERJAVA ----------------------------------------------------------------------------

    @Override
    @GeneratedBySuperJava
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final Cause that = (Cause) o;
        return Objects.equals(this.javaClassName, that.javaClassName) && Objects.equals(this.message, that.message)
            && Objects.equals(this.stackTrace, that.stackTrace) && Objects.equals(this.cause, that.cause);
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        return Objects.hash(javaClassName, message, stackTrace, cause);
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected Cause(final BeamableObjectReader reader) throws IOException {
        super(reader);
        // Fields are read in the same order $write emits them; changing one side alone misaligns
        // the stream.
        final ValueReader valueReader = reader.position("javaClassName");
        javaClassName = valueReader.readString();
        message = valueReader.readString();
        stackTrace = valueReader.readBeamable(StackTrace.class);
        // Read as nullable, matching the null cause of the innermost link that $write passes to
        // writeBeamable.
        cause = valueReader.readNullable(nullableReader -> nullableReader.readBeamable(Cause.class));
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(final Cause cause, final ValueWriter writer) throws IOException {
        writer.writeString(cause.javaClassName).writeString(cause.message).writeBeamable(cause.stackTrace)
            .writeBeamable(cause.cause);
    }
}
