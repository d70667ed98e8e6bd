/*
 * Accepts a LogRecord when its severity is in the ISet given at construction. An empty set accepts
 * nothing, and a set holding all three Severity values accepts every record.
 */
package com.calnolio.log._internal.query.filter;

import com.calnolio.base.collection.set.ISet;
import com.calnolio.log.records.LogRecord;

import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

public final class SeverityFilter implements Predicate<LogRecord> {

    @NotNull
    private final ISet<LogRecord.Severity> severities;

    public SeverityFilter(@NotNull final ISet<LogRecord.Severity> severities) {
        this.severities = severities;
    }

    @Override
    public boolean test(final LogRecord logRecord) {
        return severities.contains(logRecord.severity);
    }
}
