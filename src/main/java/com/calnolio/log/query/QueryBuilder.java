package com.calnolio.log.query;

import com.calnolio.base.collection.set.ISet;
import com.calnolio.base.misc.Uuid;
import com.calnolio.base.time.InstantInMillis;
import com.calnolio.log.LogType;
import com.calnolio.log.SourceSystemID;
import com.calnolio.log._internal.query.AndQuery;
import com.calnolio.log._internal.query.OrQuery;
import com.calnolio.log._internal.query.QueryImpl;
import com.calnolio.log.records.LogRecord;

/**
 * Mutable fluent builder; each setter returns this so calls can be chained. The log type is fixed
 * at construction, and every other criterion stays null until it is set.
 */
public final class QueryBuilder {
    private final LogType logType;
    private Uuid logRecordId;
    private SourceSystemID sourceSystemID;
    private ISet<LogRecord.Severity> severities;
    private InstantInMillis beginTime;
    private InstantInMillis endTime;

    public QueryBuilder(LogType logType) {
        this.logType = logType;
    }

    /**
     * Sets the {@link Uuid Id} of the log record that is searched for.
     *
     * @param logRecordId the {@link Uuid Id}
     * @return this
     */
    public QueryBuilder setLogRecordId(final Uuid logRecordId) {
        this.logRecordId = logRecordId;
        return this;
    }

    /**
     * Sets the {@link SourceSystemID} to be searched.
     *
     * @param sourceSystemID the SourceSystemID to use
     * @return this
     */
    public QueryBuilder setSourceSystemID(final SourceSystemID sourceSystemID) {
        this.sourceSystemID = sourceSystemID;
        return this;
    }

    /**
     * Sets the Severity value to be filtered.
     *
     * @param severity The Severity to filter for.
     * @return this
     */
    public QueryBuilder setSeverity(final LogRecord.Severity severity) {
        // Replaces any severities set before instead of adding to them, so calling setSeverity
        // twice keeps only the second value.
        this.severities = ISet.of(severity);
        return this;
    }

    /**
     * Sets the severity values to be filtered at the same time.
     *
     * @param severities the set of severities to get filtered.
     * @return this
     */
    public QueryBuilder setSeverities(final ISet<LogRecord.Severity> severities) {
        // Also replaces the severities, so whichever of setSeverity and setSeverities is called
        // last wins.
        this.severities = severities;
        return this;
    }

    /**
     * Sets the beginning time, at which to allow for log record timestamp.
     *
     * @param beginTime the beginning time, truncated for seconds.
     * @return this
     */
    public QueryBuilder setBeginTime(final InstantInMillis beginTime) {
        this.beginTime = beginTime;
        return this;
    }

    /**
     * Sets the end time, after which to not allow for log record timestamps.
     *
     * @param endTime the end time, truncated for seconds.
     * @return this
     */
    public QueryBuilder setEndTime(final InstantInMillis endTime) {
        this.endTime = endTime;
        return this;
    }

    public Query build() {
        // Passes the current field values; the builder can be reused afterwards.
        return new QueryImpl(logType, logRecordId, sourceSystemID, severities, beginTime, endTime);
    }

    /**
     * Builds a logical-AND-combined query from two query objects
     *
     * @param left the first query
     * @param right the second query
     * @return the combined query
     */
    public static Query and(final Query left, final Query right) {
        // Either argument may itself be a combined query, so nested calls build arbitrary trees of
        // AND and OR.
        return new AndQuery(left, right);
    }

    /**
     * Builds a logical-OR-combined query from two query objects
     *
     * @param left the first query
     * @param right the second query
     * @return the combined query
     */
    public static Query or(final Query left, final Query right) {
        return new OrQuery(left, right);
    }
}
