/*
 * Accepts a LogRecord only when its id equals the Uuid given at construction. The comparison calls
 * equals on the record's id, which is the reverse of ActorFilter, where it is called on the stored
 * value.
 */
package com.calnolio.log._internal.query.filter;

import com.calnolio.base.misc.Uuid;
import com.calnolio.log.records.LogRecord;

import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

/**
 * Implements filtering based on the {@link LogRecord} ID.
 */
public final class LogRecordIdFilter implements Predicate<LogRecord> {

    @NotNull
    private final Uuid logRecordId;

    public LogRecordIdFilter(@NotNull final Uuid logRecordId) {
        this.logRecordId = logRecordId;
    }

    @Override
    public boolean test(final LogRecord logRecord) {
        return logRecord.id.equals(logRecordId);
    }
}
