/*
 * Static constructors for LogManager and LogQueryExecutor. createStagelessLog lazily builds one
 * shared LogManagerImpl with every LogType at GREEN_FLAG, then returns a fresh ActorLog tagged
 * with NO_SOURCE_SYSTEM_ID from it. Later calls reuse that manager.
 */
package com.calnolio.log;

import com.calnolio.file.DirectoryPath;
import com.calnolio.file.FilePath;
import com.calnolio.file.RelativeFileSystemPath;
import com.calnolio.log._internal.LogManagerImpl;
import com.calnolio.log._internal.LogQueryExecutorImpl;
import com.calnolio.log.records.LogRecord;

import org.jetbrains.annotations.NotNull;

public final class LogManagerFactory {

    /**
     * Only createStagelessLog sets this; both createLogManager overloads return a new manager each
     * call and leave it untouched.
     */
    private static LogManager instance;
    private LogManagerFactory() {
    }

    /**
     * SourceSystemID.of(int) turns this into the string "-1".
     */
    private static final int NO_SOURCE_SYSTEM_ID = -1;

    public static LogManager createLogManager(ActorLogConfig config, @NotNull DirectoryPath outputDirectory) {
        return new LogManagerImpl(config, outputDirectory);
    }

    public static LogManager createLogManager(@NotNull ActorLogConfig config, @NotNull RelativeFileSystemPath relativeDirectoryPath) {
        return new LogManagerImpl(config, relativeDirectoryPath);
    }

    /**
     * The lock ensures concurrent first calls build a single manager; each call still creates a
     * new ActorLog.
     */
    public static synchronized ActorLog createStagelessLog() {
        if (instance == null) {
            ActorLogConfig config = new ActorLogConfig(false)
                    .setSeverityOfType(LogRecord.Severity.GREEN_FLAG, LogType.APPLICATION)
                    .setSeverityOfType(LogRecord.Severity.GREEN_FLAG, LogType.DEVELOPER)
                    .setSeverityOfType(LogRecord.Severity.GREEN_FLAG, LogType.DEFECT)
                    .setSeverityOfType(LogRecord.Severity.GREEN_FLAG, LogType.PRODUCT_MANAGEMENT);

            // Uses the constructor without an output directory, unlike the createLogManager
            // overloads.
            instance = new LogManagerImpl(config);
        }
        return instance.createActorLog(SourceSystemID.of(NO_SOURCE_SYSTEM_ID));
    }

    public static LogQueryExecutor createLogQueryExecutor(DirectoryPath logPath){
        // Wraps logPath in a supplier that returns the same directory on every call.
        return LogQueryExecutorImpl.forDirectory(() -> logPath);
    }

    public static LogQueryExecutor createLogQueryExecutor(FilePath logFilePath){
        return LogQueryExecutorImpl.forFile(logFilePath);
    }
}
