/*
 * Abstract base for beamable log entries holding the source system, timestamp, id, severity, an
 * optional Cause and a LogType. Every constructor funnels into the six-argument one, which assigns
 * all fields and validates; the deprecated constructors fill in LogType.DEVELOPER. Serialization
 * lives in the reader constructor and $write, which must keep the same field order. equals and
 * hashCode cover all six fields.
 */
package com.calnolio.log.records;

import com.calnolio.base.misc.Uuid;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.BeamableEnum;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.Since;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.base.time.InstantInMillis;
import com.calnolio.log.LogType;
import com.calnolio.log.SourceSystemID;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@EnhancedBySuperJava
public abstract class LogRecord extends FacelessBeamableValue {
    /**
     * Three-level flag matched by SeverityFilter; its own BEAM_INFO gives it a BeamId separate
     * from LogRecord's.
     */
    @EnhancedBySuperJava
    public enum Severity implements BeamableEnum {
        /** "Green" Severity that means nothing specific has happened that needs to be communicated. */
        GREEN_FLAG,
        /** "Yellow" Severity that means information is present that needs to get communicated. */
        YELLOW_FLAG,
        /** "Red" Severity that means an error is present that needs to get communicated. */
        RED_FLAG,
        ;

        public static final BeamInfo<Severity> BEAM_INFO = BeamInfo.ofEnum(Severity.class, 779, 3742);

        @GeneratedBySuperJava
        public BeamId beamId() {
            return BEAM_INFO.beamId();
        }
    }

    public static final BeamInfo<LogRecord> BEAM_INFO =
        BeamInfo.ofAbstract(LogRecord.class, 779, 3872)
            .added("logType", (access) -> LogType.DEVELOPER)
            .build();

    //--- ACTUAL CLASS ----------------------------------------------------------------------------------

    @NotNull
    public final SourceSystemID sourceSystemID;

    @NotNull
    public final InstantInMillis instantInMillis;

    @NotNull
    public final Uuid id;

    @NotNull
    public final Severity severity;

    @Nullable
    public final Cause cause;

    @Since(1)
    @NotNull
    public final LogType logType;

    /**
     * Uses {@link LogType#DEVELOPER} as log type. Will be removed in a future release.
     */
    @Deprecated(since = "2.1.0", forRemoval = true)
    @EnhancedBySuperJava
    protected LogRecord(
        @NotNull final SourceSystemID sourceSystemID,
        @NotNull final Severity severity,
        @NotNull final InstantInMillis instantInMillis,
        @NotNull final Uuid id,
        @Nullable final Cause cause
    ) {
        // Chains with LogType.DEVELOPER, and validation runs in the target constructor and again
        // here.
        this(sourceSystemID, severity, instantInMillis, id, cause, LogType.DEVELOPER);
        BEAM_INFO.validate(this);
    }

    /**
     * Uses {@link LogType#DEVELOPER} as log type. Will be removed in a future release.
     */
    @Deprecated(since = "2.1.0", forRemoval = true)
    @EnhancedBySuperJava
    protected LogRecord(
        @NotNull final SourceSystemID sourceSystemID,
        @NotNull final Severity severity,
        @NotNull final InstantInMillis instantInMillis,
        @NotNull final Uuid id
    ) {
        // Goes through the five-argument constructor, which adds a null cause, so the call path
        // runs from four to five to six arguments.
        this(sourceSystemID, severity, instantInMillis, id, LogType.DEVELOPER);
        BEAM_INFO.validate(this);
    }

    @EnhancedBySuperJava
    protected LogRecord(
        @NotNull final SourceSystemID sourceSystemID,
        @NotNull final Severity severity,
        @NotNull final InstantInMillis instantInMillis,
        @NotNull final Uuid id,
        @Nullable final Cause cause,
        @NotNull final LogType logType
    ) {
        // The parameters put severity before instantInMillis, but fields are assigned and
        // serialized in another order; callers must follow the parameter list.
        this.sourceSystemID = sourceSystemID;
        this.instantInMillis = instantInMillis;
        this.severity = severity;
        this.id = id;
        this.cause = cause;
        this.logType = logType;
        BEAM_INFO.validate(this);
    }

    @EnhancedBySuperJava
    protected LogRecord(
        @NotNull final SourceSystemID sourceSystemID,
        @NotNull final Severity severity,
        @NotNull final InstantInMillis instantInMillis,
        @NotNull final Uuid id,
        @NotNull final LogType logType
    ) {
        // Supplies a null cause; validation runs in the target constructor and again here.
        this(sourceSystemID, severity, instantInMillis, id, null, logType);
        BEAM_INFO.validate(this);
    }

    //--- MANUALLY IMPROVED BY SUPERJAVA ----------------------------------------------------------------------------

    @Override
    @GeneratedBySuperJava
    public boolean equals(final Object o) {
        if (this == o) return true;
        // The getClass() comparison means records of two different subclasses are never equal,
        // even when every field matches.
        if (o == null || getClass() != o.getClass()) return false;
        final LogRecord logRecord = (LogRecord) o;
        return Objects.equals(this.sourceSystemID, logRecord.sourceSystemID)
            && Objects.equals(this.instantInMillis, logRecord.instantInMillis) && Objects.equals(this.id, logRecord.id)
            && Objects.equals(this.severity, logRecord.severity) && Objects.equals(this.cause, logRecord.cause)
            && Objects.equals(this.logType, logRecord.logType);
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        // Hashes the same six fields that equals compares, so the two stay consistent.
        return Objects.hash(sourceSystemID, instantInMillis, id, severity, cause, logType);
    }

    @GeneratedBySuperJava
    protected LogRecord(final BeamableObjectReader reader) throws IOException {
        super(reader);
        // Positions at sourceSystemID, the first field written. Each later read takes the next
        // value in $write's order: instant, id, severity, cause, logType.
        final ValueReader valueReader = reader.position("sourceSystemID");
        // SourceSystemID and InstantInMillis are read as particles through their BEAM_INFO,
        // matching $write's writeBeamableParticle calls.
        sourceSystemID = valueReader.readBeamableParticle(SourceSystemID.BEAM_INFO);
        instantInMillis = valueReader.readBeamableParticle(InstantInMillis.BEAM_INFO);
        id = valueReader.readBeamable(Uuid.class);
        severity = valueReader.readBeamable(Severity.class);
        // The cause is read as nullable, so a record written without a Cause comes back with null.
        cause = valueReader.readNullable(nullableReader -> nullableReader.readBeamable(Cause.class));
        logType = valueReader.readBeamable(LogType.class);
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(final LogRecord logRecord, final ValueWriter writer) throws IOException {
        // Writes in exactly the order the reader constructor reads; a null cause goes through
        // writeBeamable and is read back by readNullable.
        writer.writeBeamableParticle(logRecord.sourceSystemID).writeBeamableParticle(logRecord.instantInMillis)
            .writeBeamable(logRecord.id).writeBeamable(logRecord.severity).writeBeamable(logRecord.cause)
            .writeBeamable(logRecord.logType);
    }
}
