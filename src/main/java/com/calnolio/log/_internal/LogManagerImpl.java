/*
 * Coordinates logging for one output directory. The constructor locks the directory, then wires a
 * factory that creates per-source-system ActorLogs, a query executor that reads records back, and
 * a shared LogFileHandler for writing. Query methods delegate to the executor, which resolves the
 * directory through getOutputDirectory on each query. The interceptor methods install or remove a
 * LogInterceptor fed by an internal actor log, and shutdown uninstalls it before releasing the
 * directory lock.
 */
package com.calnolio.log._internal;

import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.collection.map.WMap;
import com.calnolio.base.misc.Uuid;
import com.calnolio.file.DefaultFileSystem;
import com.calnolio.file.DirectoryPath;
import com.calnolio.file.RelativeFileSystemPath;
import com.calnolio.log.ActorLog;
import com.calnolio.log.ActorLogConfig;
import com.calnolio.log.LogManager;
import com.calnolio.log.LogQueryExecutor;
import com.calnolio.log.LogType;
import com.calnolio.log.SourceSystemID;
import com.calnolio.log.query.Query;
import com.calnolio.log.records.LogRecord;

import java.nio.channels.FileLock;
import java.util.Optional;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public final class LogManagerImpl implements LogManager {

    private final ActorLogFactory logFactory;
    private final LogQueryExecutor queryExecutor;
    private final FileLock lock;
    private final LogFileHandler fileHandler;
    /**
     * Evaluated once, at class initialization.
     */
    public static final DirectoryPath DEFAULT_ROOT_DIRECTORY = DefaultFileSystem.workingDir().directoryPathOf("LN_Logs");

    public LogManagerImpl(ActorLogConfig config, @NotNull DirectoryPath outputDirectory){
        // The lock is taken first, so a directory already in use makes the constructor throw
        // before any factory, executor or handler is built.
        lock = LogDirectoryLock.acquireLock(outputDirectory);
        logFactory = new ActorLogFactory(new ActorLogConfigCache(config),outputDirectory);
        queryExecutor = LogQueryExecutorImpl.forDirectory(this::getOutputDirectory);
        fileHandler = new LogFileHandler(outputDirectory);
        // A null config skips the check entirely; the interceptor is installed only when the
        // config's interceptor switch is on.
        if(config != null){
            /*Internal logger*/
            if(config.getInterceptorSwitch()){
                turnOnInterceptorMechanism();
            }
        }
    }

    public LogManagerImpl(ActorLogConfig config){
        this(config, LogManager.getRootDirectory());
    }

    public LogManagerImpl(ActorLogConfig config,RelativeFileSystemPath directory){
        this(config, LogManager.getLogDirectory(directory));
    }

    @Override
    public ObjectIterable<LogRecord> query(@NotNull  Query query) {
        return queryExecutor.query(query);
    }

    @Override
    public DirectoryPath getOutputDirectory() {
        return logFactory.getOutputDirectory();
    }

    @Override
    public Optional<LogRecord> findByID(@NotNull Uuid id) {
        return queryExecutor.findByID(id);
    }

    @Override
    public ObjectIterable<LogRecord> findAll() {
        return queryExecutor.findAll();
    }

    @Override
    public ObjectIterable<LogRecord> findBySourceSystemID(@NotNull SourceSystemID sourceSystemID) {
        return queryExecutor.findBySourceSystemID(sourceSystemID);
    }

    @Override
    @NotNull
    public ActorLog createActorLog(@NotNull SourceSystemID sourceSystemID) {
        return logFactory.createActorLog(sourceSystemID,fileHandler);
    }

    @Override
    public void shutdown() {
        // The interceptor is uninstalled before the lock is released; releaseLock also deletes the
        // lock file and, if the directory is then empty, the directory.
        LogInterceptor.uninstall();
        LogDirectoryLock.releaseLock(lock, getOutputDirectory());
    }

    @Override
    public LogManager turnOffSavePointLoggerSwitch() {
        LogInterceptor.setSavePointLoggerSwitch(false);
        return this;
    }

    @Override
    public LogManager turnOnSavePointLoggerSwitch() {
        LogInterceptor.setSavePointLoggerSwitch(true);
        return this;
    }

    @Override
    public LogManager turnOffInterceptorMechanism() {
        LogInterceptor.uninstall();
        return this;
    }

    @Override
    public LogManager turnOnInterceptorMechanism() {
        // Each call builds a fresh internal actor log under source system ID -1; only its
        // DEVELOPER and DEFECT logs are passed to the interceptor.
        ActorLog internalLog = logFactory.createActorLog(SourceSystemID.of(-1), fileHandler);
        LogInterceptor.install(internalLog.getLog(LogType.DEVELOPER),
                internalLog.getLog(LogType.DEFECT));
        return this;
    }

    /**
     * Gives each source system ID an entry in configs, looked up with presentReturningValue, with
     * baseConfig::copy passed as the source of a value for that ID.
     */
    private static final class ActorLogConfigCache implements Function<SourceSystemID, ActorLogConfig>
    {
        private final ActorLogConfig baseConfig;
        private final WMap<SourceSystemID, ActorLogConfig> configs = WMap.of();

        private ActorLogConfigCache(ActorLogConfig baseConfig)
        {
            this.baseConfig = baseConfig;
        }

        @Override
        public ActorLogConfig apply(SourceSystemID sourceSystemID)
        {
            return configs.presentReturningValue(sourceSystemID, baseConfig::copy);
        }
    }

}
