/*
 * Holds one stack frame as class name, method name and line number, immutable and beamable.
 * fromStackTraceElement is the package-private path used by StackTrace, while of lets any caller
 * build a line directly. toString, equals, hashCode and serialization all use exactly these three
 * fields.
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

@EnhancedBySuperJava
public final class StackTraceLine extends FacelessBeamableValue {

    public static final BeamInfo<StackTraceLine> BEAM_INFO = BeamInfo.of(StackTraceLine.class, 779, 3779);

    /**
     * Drops everything else the StackTraceElement carries, such as the file name. getLineNumber
     * can be negative when the line is unknown, and that value is kept as it is.
     */
    static StackTraceLine fromStackTraceElement(final StackTraceElement stackTraceElement) {
        return new StackTraceLine(stackTraceElement.getClassName(), stackTraceElement.getMethodName(), stackTraceElement.getLineNumber());
    }

    //--- Actual class ----------------------------------------------------------------------------------

    @NotNull
    private final String className;

    @NotNull
    private final String methodName;

    private final int lineNumber;

    /**
     * Builds a line from plain values; for example, of("a.B", "run", 7) prints "a.B#run:7".
     */
    public static StackTraceLine of(final String className, final String methodName, final int lineNumber) {
        return new StackTraceLine(className, methodName, lineNumber);
    }

    @EnhancedBySuperJava
    private StackTraceLine(@NotNull final String className, @NotNull final String methodName, final int lineNumber) {
        this.className = className;
        this.methodName = methodName;
        this.lineNumber = lineNumber;
        BEAM_INFO.validate(this);
    }

    @Override
    public String toString() {
        // Separates class and method with '#' and adds the line number after ':', unlike Java's
        // own "Class.method(File:line)" form.
        return className + "#" + methodName + ":" + lineNumber;
    }

    //--- MANUALLY IMPROVED BY SUPERJAVA ----------------------------------------------------------------------------

    @Override
    @GeneratedBySuperJava
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final StackTraceLine that = (StackTraceLine) o;
        // lineNumber is compared as a primitive with ==, and the two strings through
        // Objects.equals.
        return Objects.equals(this.className, that.className) && Objects.equals(this.methodName, that.methodName)
            && this.lineNumber == that.lineNumber;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        return Objects.hash(className, methodName, lineNumber);
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected StackTraceLine(final BeamableObjectReader reader) throws IOException {
        super(reader);
        // Reads className, methodName and lineNumber in the order $write writes them; reordering
        // one side alone breaks decoding.
        final ValueReader valueReader = reader.position("className");
        className = valueReader.readString();
        methodName = valueReader.readString();
        lineNumber = valueReader.readInt();
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(final StackTraceLine line, final ValueWriter writer) throws IOException {
        writer.writeString(line.className).writeString(line.methodName).writeInt(line.lineNumber);
    }
}
