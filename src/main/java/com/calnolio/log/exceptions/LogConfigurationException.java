/*
 * Unchecked exception for log configuration failures that carries a LogExceptionCause alongside
 * its message. The static factories build the two known cases with fixed texts, and both
 * constructors prefix the message with the cause name.
 */
package com.calnolio.log.exceptions;

import com.calnolio.file.DirectoryPath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LogConfigurationException extends RuntimeException {

    @NotNull
    private final LogExceptionCause exceptionCause;

    /**
     * Delegates with a null underlying cause, so getCause() on the result returns null.
     */
    public static LogConfigurationException createDirectoryInUse(DirectoryPath path) {
        return createDirectoryInUse(path, null);
    }

    public static LogConfigurationException createDirectoryInUse(DirectoryPath path, @Nullable Throwable cause) {
        return new LogConfigurationException(LogExceptionCause.DIRECTORY_IN_USE,
            String.format("The lock for directory: %s cannot be acquired. It may already be locked by another LogManager!", path), cause);
    }

    public static LogConfigurationException createMultipleProviders() {
        return new LogConfigurationException(LogExceptionCause.MULTIPLE_PROVIDERS,
            "There are multiple providers for RootLogDirectoryService in the system!");
    }

    public LogConfigurationException(@NotNull LogExceptionCause exceptionCause, @NotNull String message) {
        // The final message reads "DIRECTORY_IN_USE - The lock for directory: ...", so the cause
        // name shows even when only getMessage() is logged.
        super(String.format("%s - %s", exceptionCause, message));
        this.exceptionCause = exceptionCause;
    }

    public LogConfigurationException(@NotNull LogExceptionCause exceptionCause, @NotNull String message, Throwable cause) {
        super(String.format("%s - %s", exceptionCause, message), cause);
        this.exceptionCause = exceptionCause;
    }

    @NotNull
    public LogExceptionCause getExceptionCause() {
        return exceptionCause;
    }
}
