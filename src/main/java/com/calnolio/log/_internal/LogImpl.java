/*
 * Turns calls on a Log into TextLogRecords for one source system and log type, and persists them
 * through a LogFileHandler. Each of the six public methods builds a record with the chosen flag,
 * the current time, a random id and a cause wrapping the optional throwable, then hands it to
 * write. write drops records below the threshold kept in the shared LogConfig and stores the rest.
 * It may also echo stored records to the original console streams through LogInterceptor.
 */
package com.calnolio.log._internal;

import com.calnolio.base.misc.Uuid;
import com.calnolio.base.time.InstantInMillis;
import com.calnolio.log.Log;
import com.calnolio.log.LogType;
import com.calnolio.log.SourceSystemID;
import com.calnolio.log.records.Cause;
import com.calnolio.log.records.LogRecord;
import com.calnolio.log.records.TextLogRecord;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LogImpl implements Log {
    @NotNull
    private final LogConfig config;
    @NotNull
    private final SourceSystemID sourceSystemId;
    @NotNull
    private final LogType type;
    @NotNull
    private final LogFileHandler fileHandler;

    public LogImpl(
            @NotNull LogType type,
            @NotNull LogConfig config,
            @NotNull SourceSystemID sourceSystemId,
            @NotNull LogFileHandler fileHandler
    ) {
        this.config = config;
        this.sourceSystemId = sourceSystemId;
        this.type = type;
        this.fileHandler = fileHandler;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Uuid green(@Nullable String body) {
        LogRecord record = new TextLogRecord(sourceSystemId, body, LogRecord.Severity.GREEN_FLAG, InstantInMillis.now(), Uuid.ofRandom(),  Cause.of(null),type);
        write(record);
        // The id is returned even when write filtered the record out or failed to store it, so a
        // caller cannot tell from it whether the record exists on disk.
        return record.id;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Uuid red(@Nullable String body) {
        LogRecord record = new TextLogRecord(sourceSystemId, body, LogRecord.Severity.RED_FLAG, InstantInMillis.now(), Uuid.ofRandom(),  Cause.of(null),type);
        write(record);
        return record.id;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Uuid yellow(@Nullable String body) {
        LogRecord record = new TextLogRecord(sourceSystemId, body, LogRecord.Severity.YELLOW_FLAG, InstantInMillis.now(), Uuid.ofRandom(),  Cause.of(null),type);
        write(record);
        return record.id;
    }



    @Override
    public Uuid green(@Nullable String body, @Nullable Throwable exception) {
        LogRecord record = new TextLogRecord(sourceSystemId, body, LogRecord.Severity.GREEN_FLAG, InstantInMillis.now(), Uuid.ofRandom(),  Cause.of(exception),type);
        write(record);
        return record.id;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Uuid red(@Nullable String body, @Nullable Throwable exception) {
        LogRecord record = new TextLogRecord(sourceSystemId, body, LogRecord.Severity.RED_FLAG, InstantInMillis.now(), Uuid.ofRandom(),  Cause.of(exception),type);
        write(record);
        return record.id;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Uuid yellow(@Nullable String body, @Nullable Throwable exception) {
        LogRecord record = new TextLogRecord(sourceSystemId, body, LogRecord.Severity.YELLOW_FLAG, InstantInMillis.now(), Uuid.ofRandom(), Cause.of(exception),type);
        write(record);
        return record.id;
    }

    public void setSeverity(LogRecord.Severity severity) {
        // Mutates the LogConfig passed to the constructor, so every LogImpl built with the same
        // config object sees the new threshold.
        config.setSeverity(severity);
    }

    public LogRecord.Severity getSeverity(){
        return config.getSeverity();
    }

    private void write(LogRecord logRecord) {

        try{
            // Severities compare by enum declaration order: a record is skipped only when the
            // threshold sorts after it, so a record at exactly the threshold is kept.
            if(getSeverity().compareTo(logRecord.severity)>0){
                return;
            }

            fileHandler.writeTargetFile(type, logRecord);

            // The echo happens only after a successful store; if writeTargetFile throws, control
            // jumps to the catch and nothing is printed.
            logToSavePoint(type, logRecord.toString());
        }
        catch(IOException e){
            // Failures are reported on the original error stream rather than thrown, so logging
            // never passes an IOException to the caller.
            LogInterceptor.printThrowable(new IOException("could not write log records to calnolio file format", e));
        }
    }

    private static void logToSavePoint(LogType logType, String msg){
        if (LogInterceptor.getSavePointLoggerSwitch()) {
            LogInterceptor.printToLog(logType, msg);
        }
    }
}
