/*
 * Accepts a LogRecord only when its sourceSystemID equals the stored actor.
 */
package com.calnolio.log._internal.query.filter;

import com.calnolio.log.SourceSystemID;
import com.calnolio.log.records.LogRecord;

import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

public final class ActorFilter implements Predicate<LogRecord> {

    @NotNull
    private final SourceSystemID actor;

    public ActorFilter(@NotNull final SourceSystemID actor) {
        this.actor = actor;
    }

    @Override
    public boolean test(final LogRecord logRecord) {
        // equals is called on the stored actor, so a null sourceSystemID on the record fails
        // instead of throwing.
        return actor.equals(logRecord.sourceSystemID);
    }
}
