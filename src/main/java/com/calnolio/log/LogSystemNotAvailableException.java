/*
 * Unchecked exception, as an IllegalStateException, that carries a message and a cause.
 */
package com.calnolio.log;

public final class LogSystemNotAvailableException extends IllegalStateException {

    public LogSystemNotAvailableException(String s, Throwable throwable) {
        super(s, throwable);
    }
}
