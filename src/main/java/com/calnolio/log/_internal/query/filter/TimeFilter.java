/*
 * Accepts a LogRecord whose timestamp lies within an optional begin bound and an optional end
 * bound, both inclusive; a null bound leaves that side open.
 */
package com.calnolio.log._internal.query.filter;

import com.calnolio.base.time.InstantInMillis;
import com.calnolio.log.records.LogRecord;

import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;

public final class TimeFilter implements Predicate<LogRecord> {
    @Nullable
    private final InstantInMillis beginTime;
    @Nullable
    private final InstantInMillis endTime;

    public TimeFilter(@Nullable final InstantInMillis beginTime, @Nullable final InstantInMillis endTime) {
        this.beginTime = beginTime;
        this.endTime = endTime;
    }

    @Override
    public boolean test(final LogRecord logRecord) {
        // Only the epochSeconds() values are compared. With both bounds null every record passes,
        // and a begin whose seconds exceed the end's rejects every record.
        return (beginTime == null || (logRecord.instantInMillis.epochSeconds() >= beginTime.epochSeconds()))
                && (endTime == null || (logRecord.instantInMillis.epochSeconds() <= endTime.epochSeconds()));
    }
}
