package com.calnolio.log.query;

import com.calnolio.base.collection.set.ISet;
import com.calnolio.base.misc.Uuid;
import com.calnolio.base.scotty.Beamable;
import com.calnolio.base.time.InstantInMillis;
import com.calnolio.log.LogType;
import com.calnolio.log.SourceSystemID;
import com.calnolio.log.records.LogRecord;

import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A query over records of one LogType. Every other criterion is nullable, and QueryBuilder passes
 * null for any criterion it was not given. Because it is Beamable, every implementation has to be
 * beamable, including the AND and OR combinations.
 */
public interface Query extends Beamable {
    /**
     * Returns the log wanted
     *
     * @return the {@link LogType} of the wanted log.
     */
    @NotNull
    LogType getLogType();

    /**
     * Returns the {@link LogRecord} ID being searched.
     *
     * @return The ID.
     */
    @Nullable
    Uuid getLogRecordID();

    /**
     * Returns the {@link SourceSystemID} being searched.
     *
     * @return The SourceSystemID that the filter function is being created for.
     */
    @Nullable
    SourceSystemID getSourceSystemID();

    /**
     * Returns the {@link LogRecord.Severity}s being filtered.
     *
     * @return a {@link ISet} instance that specifies the set of {@link LogRecord.Severity} values.
     */
    @Nullable
    ISet<LogRecord.Severity> getSeveritySet();

    /**
     * Returns the begin of the log record timestamp.
     *
     * @return a beginning time in milliseconds. Truncated for second timing in the filter.
     */
    @Nullable
    InstantInMillis getBeginTime();

    /**
     * Returns the end of the log record timestamp.
     *
     * @return an end time in milliseconds. Truncated for second timing in the filter.
     */
    @Nullable
    InstantInMillis getEndTime();

    /**
     * Generates a filter function based on the query that is being defined.
     *
     * @return the filter
     */
    @NotNull
    Predicate<LogRecord> generateFilter();
}
