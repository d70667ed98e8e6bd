/*
 * Builds an ActorLog for a source system by creating one LogImpl per LogType value, all sharing
 * one configuration and one file handler. createActorLog first makes sure the output directory
 * exists. It then fetches the configuration once from configProvider and hands it, with each type,
 * to a private builder. When the builder builds a log, it asks that configuration for the settings
 * of the log's type.
 */
package com.calnolio.log._internal;

import com.calnolio.file.DirectoryPath;
import com.calnolio.log.ActorLog;
import com.calnolio.log.ActorLogConfig;
import com.calnolio.log.LogSystemNotAvailableException;
import com.calnolio.log.LogType;
import com.calnolio.log.SourceSystemID;

import java.io.IOException;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

final class ActorLogFactory {

    /**
     * Called once per createActorLog call, so any reuse of configs for the same source ID depends
     * on the function supplied here.
     */
    private final Function<SourceSystemID,ActorLogConfig> configProvider;
    private final DirectoryPath outputDirectory;

    ActorLogFactory(Function<SourceSystemID,ActorLogConfig> configProvider, DirectoryPath outputDirectory) {
        this.configProvider = configProvider;
        this.outputDirectory = outputDirectory;
    }

    private LogImpl createLog(
            @NotNull SourceSystemID sourceSystemID,
            @NotNull ActorLogConfig config,
            LogType type,
            @NotNull LogFileHandler fileHandler)
    {
         return new LogImplBuilder()
                 .withType(type)
                 .withConfig(config)
                 .withHandler(fileHandler)
                 .build(sourceSystemID);
    }

    @NotNull
    public DirectoryPath getOutputDirectory() {
        return outputDirectory;
    }

    public ActorLog createActorLog(@NotNull SourceSystemID sourceSystemID, @NotNull LogFileHandler fileHandler)
    {
        try {
            // Runs on every call, so a directory removed since the last call is recreated; a
            // failure becomes LogSystemNotAvailableException and no logs are built.
            outputDirectory.createIfNotExists();
        }catch (IOException e){
            throw new LogSystemNotAvailableException("can not create log system output directory",e);
        }
        ActorLogImpl actorLog = new ActorLogImpl();
        ActorLogConfig config = configProvider.apply(sourceSystemID);
        // Every LogType constant gets its own log, so the returned ActorLog holds one log per
        // type.
        for(LogType logType : LogType.values()){
            actorLog.addLog(logType, createLog(sourceSystemID, config, logType, fileHandler));
        }
        return actorLog;
    }

    private static final class LogImplBuilder {
        @NotNull private LogType type = LogType.DEVELOPER;
        private ActorLogConfig config;
        private LogFileHandler handler;

        @NotNull
        private LogImplBuilder withType(@NotNull LogType type){
            this.type = type;
            return this;
        }

        @NotNull
        private LogImplBuilder withHandler(LogFileHandler handler) {
            this.handler = handler;
            return this;
        }

        @NotNull
        private LogImpl build(SourceSystemID sourceSystemID){
            // Reads config, so withConfig must run before build or this throws a
            // NullPointerException; type stays DEVELOPER when withType was not called.
            return new LogImpl(type,config.getConfig(type),sourceSystemID,handler);
        }

        @NotNull
        private LogImplBuilder withConfig(@NotNull ActorLogConfig config) {
            this.config = config;
            return this;
        }
    }
}
