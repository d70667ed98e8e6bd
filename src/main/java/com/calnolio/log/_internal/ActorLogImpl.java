/*
 * Keeps one LogImpl per LogType for an actor and routes every lookup, severity change and
 * named-logger accessor through that map. The four named accessors are shortcuts for getLog with a
 * fixed type. Logs must be registered with addLog before any of these calls can find them.
 */
package com.calnolio.log._internal;

import com.calnolio.base.collection.map.WMap;
import com.calnolio.log.ActorLog;
import com.calnolio.log.Log;
import com.calnolio.log.LogType;
import com.calnolio.log.records.LogRecord;

import org.jetbrains.annotations.NotNull;

/**
 * for convenience of log access for each actor
 */
public final class ActorLogImpl implements ActorLog{

    /**
     * Filled only by addLog. setSeverity and getSeverity call straight into the stored entry, so
     * they expect the type to have been added first.
     */
    private final WMap<LogType, LogImpl> logs = WMap.of();

    @Override
    public Log getLog(LogType logType){
        return logs.get(logType);
    }

    @Override
    public void setSeverity(@NotNull LogType logType, @NotNull LogRecord.Severity severity){
        logs.get(logType).setSeverity(severity);
    }

    @Override
    public LogRecord.Severity getSeverity(LogType logType){
        return logs.get(logType).getSeverity();
    }

    /**
     * @param logType type of log
     * @param log log
     */
    public void addLog(LogType logType, LogImpl log){
        logs.inject(logType, log);
    }

    @Override
    public Log applicationLogger(){
        return getLog(LogType.APPLICATION);
    }

    @Override
    public Log developerLogger(){
        return getLog(LogType.DEVELOPER);
    }

    @Override
    public Log defectLogger(){
        return getLog(LogType.DEFECT);
    }

    @Override
    public Log productManagementLogger() {
        return getLog(LogType.PRODUCT_MANAGEMENT);
    }
}
