/*
 * Bridges logback events into a calnolio Log: WARN becomes a yellow record, ERROR a red one, and
 * every other level green. When the event carries a throwable, its rendered stack trace is written
 * as a second, separate record with the same severity, so one event can yield two records.
 */
package com.calnolio.log._internal;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.classic.spi.ThrowableProxyUtil;
import ch.qos.logback.core.AppenderBase;

import com.calnolio.log.Log;

import java.util.function.Consumer;

public final class LNAppender extends AppenderBase<ILoggingEvent> {

    private final Log log;

    public LNAppender(Log log) {
        this.log = log;
    }

    @Override
    protected void append(final ILoggingEvent event) {

        Consumer<String> logRuntimeEvent;

        if (event.getLevel().equals(Level.WARN)) {
            logRuntimeEvent = log::yellow;
        } else if (event.getLevel().equals(Level.ERROR)) {
            logRuntimeEvent = log::red;
        } else {
            logRuntimeEvent = log::green;
        }

        logRuntimeEvent.accept(event.getFormattedMessage());
        if(event.getThrowableProxy()!=null){
            logRuntimeEvent.accept(ThrowableProxyUtil.asString(event.getThrowableProxy()));
        }
    }
}
