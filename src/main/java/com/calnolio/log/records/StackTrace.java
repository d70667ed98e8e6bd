/*
 * Turns a Throwable's frames, or a raw StackTraceElement array, into an immutable list of
 * StackTraceLine values. Both factories go through toLines, which maps each element in array
 * order. toString prints one "at " line per entry. The reader constructor and $write carry the
 * list using an element reader and an element writer, which must agree on StackTraceLine as the
 * element type.
 */
package com.calnolio.log.records;

import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.collection.list.IList;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.Beamable;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.GenericReader;
import com.calnolio.base.scotty.underthehood.GenericWriter;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * A beamable representation of a Java stack trace as a list of {@link StackTraceLine}s.
 */
@EnhancedBySuperJava
public final class StackTrace extends FacelessBeamableValue {

    public static final BeamInfo<StackTrace> BEAM_INFO = BeamInfo.of(StackTrace.class, 779, 3780);

    /**
     * Create stackTrace for Throwable.
     */
    public static StackTrace of(@NotNull final Throwable throwable) {
        // Takes only this throwable's own frames; its causes are handled level by level by
        // Cause.of.
        return new StackTrace(toLines(throwable.getStackTrace()));
    }

    /**
     * Create stackTrace from java stackTrace definition.
     */
    public static StackTrace of(@NotNull final StackTraceElement[] stackTraceLines) {
        return new StackTrace(toLines(stackTraceLines));
    }

    //--- Actual class ----------------------------------------------------------------------------------

    @NotNull
    public final IList<StackTraceLine> lines;

    @EnhancedBySuperJava
    private StackTrace(@NotNull final IList<StackTraceLine> lines) {
        this.lines = lines;
        BEAM_INFO.validate(this);
    }

    @Override
    public String toString() {
        final StringBuilder result = new StringBuilder();
        for (final StackTraceLine line : lines) {
            result.append("at ").append(line.toString()).append("\n");
        }
        return result.toString();
    }

    /**
     * Keeps array order, so element 0, the top of the stack in Java's convention, stays first.
     */
    private static IList<StackTraceLine> toLines(final StackTraceElement[] stackTraceLines) {
        return IList.ofAll(
            ObjectIterable.of(stackTraceLines)
                .map(StackTraceLine::fromStackTraceElement)
        );
    }

    //--- MANUALLY IMPROVED BY SUPERJAVA ----------------------------------------------------------------------------

    @Override
    @GeneratedBySuperJava
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final StackTrace stackTrace = (StackTrace) o;
        // Equality rests wholly on the equals of the lines list.
        return Objects.equals(this.lines, stackTrace.lines);
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        return Objects.hash(lines);
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected StackTrace(final BeamableObjectReader reader) throws IOException {
        super(reader);
        // The element reader tells the IList how to read each StackTraceLine, mirroring the
        // element writer in $write.
        lines = reader.position("lines")
            .readBeamable(IList.class,
                new GenericReader[]{lineReader -> lineReader.readBeamable(StackTraceLine.class)});
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(final StackTrace stackTrace, final ValueWriter writer) throws IOException {
        // Each element is cast to Beamable before it is written; lists built through toLines hold
        // only StackTraceLine values.
        writer.writeBeamable(stackTrace.lines,
            new GenericWriter[]{(elementWriter, element) -> elementWriter.writeBeamable((Beamable) element)});
    }
}
