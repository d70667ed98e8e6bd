// Stand-in for com.calnolio.file: the file system that the JVM runs on.
package com.calnolio.file;

import java.nio.file.Path;

public final class DefaultFileSystem {

    private DefaultFileSystem() {
    }

    public static DirectoryPath workingDir() {
        return new DirectoryPath(Path.of("").toAbsolutePath());
    }
}
