/*
 * Holds the plain criteria of a log query, namely the log type, an optional record ID, source
 * system, severity set and time window, and turns them into a record filter through FilterBuilder.
 * It is the leaf type that AndQuery and OrQuery combine. Construction normalizes a null or single
 * severity into a non-null set, then validates against BEAM_INFO. Serialization writes the fields
 * in a fixed order with severitySet last, and the reader constructor reads them back in that same
 * order.
 */
package com.calnolio.log._internal.query;

import com.calnolio.base.collection.set.ISet;
import com.calnolio.base.collection.set.ISetBuilder;
import com.calnolio.base.misc.Uuid;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.Beamable;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.Since;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.GenericReader;
import com.calnolio.base.scotty.underthehood.GenericWriter;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.base.time.InstantInMillis;
import com.calnolio.log.LogType;
import com.calnolio.log.SourceSystemID;
import com.calnolio.log._internal.FilterBuilder;
import com.calnolio.log.query.Query;
import com.calnolio.log.records.LogRecord;

import java.io.IOException;
import java.util.Objects;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@EnhancedBySuperJava
public final class QueryImpl extends FacelessBeamableValue implements Query {

    public static final BeamInfo<QueryImpl> BEAM_INFO = BeamInfo.of(QueryImpl.class, 779, 3822)
            .added("severitySet", access -> ISetBuilder.of().build())
            .build();

    private final @NotNull LogType logType;

    private final @Nullable Uuid logRecordID;

    private final @Nullable SourceSystemID sourceSystemID;

    /**
     * Never null: both constructors substitute an empty set for null, including when the
     * deprecated constructor receives a null severity.
     */
    @Since(1)
    private final @NotNull ISet<LogRecord.Severity> severitySet;

    private final @Nullable InstantInMillis beginTime;

    private final @Nullable InstantInMillis endTime;

    /**
     * Maps a single severity onto the set form: a given Severity becomes a one-element set, and
     * null becomes an empty set. All other arguments pass through unchanged to the set-based
     * constructor.
     */
    @EnhancedBySuperJava
    @Deprecated(since = "2.1.0", forRemoval = true)
    public QueryImpl(final @NotNull LogType logType,
                     final @Nullable Uuid logRecordID,
                     final @Nullable SourceSystemID sourceSystemID,
                     final @Nullable LogRecord.Severity severity,
                     final @Nullable InstantInMillis beginTime,
                     final @Nullable InstantInMillis endTime) {
        this(logType,
                logRecordID,
                sourceSystemID,
                severity != null ? ISet.of(severity) : ISetBuilder.of().build(),
                beginTime,
                endTime);
        BEAM_INFO.validate(this);
    }

    @EnhancedBySuperJava
    public QueryImpl(final @NotNull LogType logType,
                     final @Nullable Uuid logRecordID,
                     final @Nullable SourceSystemID sourceSystemID,
                     final @Nullable ISet<LogRecord.Severity> severitySet,
                     final @Nullable InstantInMillis beginTime,
                     final @Nullable InstantInMillis endTime) {
        this.logType = logType;
        this.logRecordID = logRecordID;
        this.sourceSystemID = sourceSystemID;
        // Turning null into an empty set keeps getSeveritySet non-null, as its annotation
        // promises.
        this.severitySet = severitySet != null ? severitySet : ISetBuilder.of().build();
        this.beginTime = beginTime;
        this.endTime = endTime;
        BEAM_INFO.validate(this);
    }

    @Override
    public @NotNull LogType getLogType() {
        return logType;
    }

    @Override
    public @Nullable Uuid getLogRecordID() {
        return logRecordID;
    }

    @Override
    public @Nullable SourceSystemID getSourceSystemID() {
        return sourceSystemID;
    }

    @Override
    public @NotNull ISet<LogRecord.Severity> getSeveritySet() {
        return severitySet;
    }

    @Override
    public @Nullable InstantInMillis getBeginTime() {
        return beginTime;
    }

    @Override
    public @Nullable InstantInMillis getEndTime() {
        return endTime;
    }

    @Override
    public @NotNull Predicate<LogRecord> generateFilter() {
        // Passes this whole query to FilterBuilder, which builds the predicate. Each call invokes
        // it again.
        return FilterBuilder.build(this);
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            final QueryImpl query = (QueryImpl) o;
            // Compares all six fields. Objects.equals treats two null optional fields as equal, so
            // two queries that both lack a record ID and agree on every other field are equal.
            return Objects.equals(logType, query.logType)
                    && Objects.equals(logRecordID, query.logRecordID)
                    && Objects.equals(sourceSystemID, query.sourceSystemID)
                    && Objects.equals(severitySet, query.severitySet)
                    && Objects.equals(beginTime, query.beginTime)
                    && Objects.equals(endTime, query.endTime);
        }
        return false;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        return Objects.hash(logType, logRecordID, sourceSystemID, severitySet, beginTime, endTime);
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    @SuppressWarnings("unchecked")
    protected QueryImpl(final BeamableObjectReader reader) throws IOException {
        super(reader);
        // fields are read in stream order; severitySet was appended last
        final ValueReader valueReader = reader.position("logType");
        logType = valueReader.readBeamable(LogType.class);
        logRecordID = valueReader.readNullable(nested -> nested.readBeamable(Uuid.class));
        sourceSystemID = valueReader.readNullable(
                nested -> nested.readBeamableParticle(SourceSystemID.BEAM_INFO));
        beginTime = valueReader.readNullable(
                nested -> nested.readBeamableParticle(InstantInMillis.BEAM_INFO));
        endTime = valueReader.readNullable(
                nested -> nested.readBeamableParticle(InstantInMillis.BEAM_INFO));
        // The unchecked cast is needed because readBeamable receives the raw ISet class. The
        // single element reader, one per type parameter, reads each element as a Severity.
        severitySet = (ISet<LogRecord.Severity>) valueReader.readBeamable(ISet.class,
                new GenericReader[] {nested -> nested.readBeamable(LogRecord.Severity.class)});
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(final QueryImpl query, final ValueWriter writer) throws IOException {
        // The write order must match the reader constructor exactly: logType, logRecordID,
        // sourceSystemID, beginTime, endTime, then severitySet. Changing one side alone would
        // shift every later field.
        writer.writeBeamable(query.logType)
                .writeBeamable(query.logRecordID)
                .writeBeamableParticle(query.sourceSystemID)
                .writeBeamableParticle(query.beginTime)
                .writeBeamableParticle(query.endTime)
                .writeBeamable(query.severitySet,
                        new GenericWriter[] {(elementWriter, element) -> elementWriter.writeBeamable((Beamable) element)});
    }
}
