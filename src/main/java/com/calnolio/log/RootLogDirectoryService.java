/*
 * Service that a module provides to set the root log directory; LogManager.getRootDirectory
 * rejects more than one provider.
 */
package com.calnolio.log;

import com.calnolio.file.DirectoryPath;

import org.jetbrains.annotations.NotNull;

public interface RootLogDirectoryService {
    @NotNull
    DirectoryPath getRootLogDirectory();
}
