package com.calnolio.log._internal;

import com.calnolio.log._internal.query.filter.ActorFilter;
import com.calnolio.log._internal.query.filter.LogRecordIdFilter;
import com.calnolio.log._internal.query.filter.SeverityFilter;
import com.calnolio.log._internal.query.filter.TimeFilter;
import com.calnolio.log.query.Query;
import com.calnolio.log.records.LogRecord;

import java.util.function.Predicate;

public final class FilterBuilder {
    private FilterBuilder() {
        // nop
    }

    /**
     * When creating this predicate,
     * it is ensured that the calculation of the predicate is as fast as possible
     * ordered from most efficient to least efficient
     *
     * @param query search filter criteria
     * @return predicate
     */
    public static Predicate<LogRecord> build(Query query) {

        // Each criterion is and-ed onto an always-true start. A query with no criteria matches
        // every record.
        Predicate<LogRecord> filter = x -> true;
        if (query.getLogRecordID() != null) {
            filter = filter.and(new LogRecordIdFilter(query.getLogRecordID()));
        }

        // Either bound alone is enough. The missing one reaches TimeFilter as null.
        if (query.getBeginTime() != null || query.getEndTime() != null) {
            filter = filter.and(new TimeFilter(query.getBeginTime(), query.getEndTime()));
        }

        if (query.getSourceSystemID() != null) {
            filter = filter.and(new ActorFilter(query.getSourceSystemID()));
        }

        // An empty severity set adds no restriction. It does not mean "match nothing".
        if (query.getSeveritySet() != null && query.getSeveritySet().count() > 0) {
            filter = filter.and(new SeverityFilter(query.getSeveritySet()));
        }

        return filter;
    }
}
