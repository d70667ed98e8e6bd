/*
 * Logging handle for one actor. It keeps a severity for each LogType and hands out one Log per
 * type, either by type or through the four named accessors.
 */
package com.calnolio.log;

import com.calnolio.log.records.LogRecord;

import org.jetbrains.annotations.NotNull;

public interface ActorLog {
    void setSeverity(@NotNull LogType type, @NotNull LogRecord.Severity severity);
    LogRecord.Severity getSeverity(LogType type);

    Log getLog(LogType type);

    Log applicationLogger();
    Log developerLogger();
    Log defectLogger();
    Log productManagementLogger();
}
