/*
 * Entry point for logging. It creates an ActorLog per SourceSystemID, toggles save-point logging
 * and the interceptor mechanism, and inherits record queries from LogQueryExecutor. Its static
 * helpers resolve the root log directory from a ServiceLoader provider, falling back to a default.
 */
package com.calnolio.log;

import com.calnolio.file.DirectoryPath;
import com.calnolio.file.RelativeFileSystemPath;
import com.calnolio.log._internal.LogManagerImpl;
import com.calnolio.log.exceptions.LogConfigurationException;

import java.util.ServiceLoader;

import org.jetbrains.annotations.NotNull;

public interface LogManager extends LogQueryExecutor {

    DirectoryPath getOutputDirectory();

    @NotNull
    ActorLog createActorLog(@NotNull SourceSystemID sourceSystemID);

    void shutdown();

    LogManager turnOffSavePointLoggerSwitch();
    LogManager turnOnSavePointLoggerSwitch();

    LogManager turnOffInterceptorMechanism ();
    LogManager turnOnInterceptorMechanism();

    @NotNull
    static DirectoryPath getRootDirectory() {
        // The lookup relies on the module's uses clause. No provider yields
        // DEFAULT_ROOT_DIRECTORY, one provider yields its directory, and more than one throws.
        var services = ServiceLoader.load(RootLogDirectoryService.class);
        var iterator = services.iterator();
        if (iterator.hasNext()) {
            RootLogDirectoryService first = iterator.next();
            // only a single provider of the root directory is allowed
            if (iterator.hasNext()) {
                throw LogConfigurationException.createMultipleProviders();
            }
            return first.getRootLogDirectory();
        } else {
            return LogManagerImpl.DEFAULT_ROOT_DIRECTORY;
        }
    }

    @NotNull
    static DirectoryPath getLogDirectory(@NotNull RelativeFileSystemPath relativeDirectoryPath){
        // The relative path is resolved under whichever root getRootDirectory picks.
        return getRootDirectory().directoryPathOf(relativeDirectoryPath);
    }
}
