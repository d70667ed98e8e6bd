// Stand-in for com.calnolio.file: a path relative to a directory.
package com.calnolio.file;

import java.nio.file.Path;

public record RelativeFileSystemPath(Path path) {

    /**
     * @throws IllegalArgumentException when the path is absolute
     */
    public static RelativeFileSystemPath of(String path) {
        Path relative = Path.of(path);
        if (relative.isAbsolute()) {
            throw new IllegalArgumentException("not a relative path: " + path);
        }
        return new RelativeFileSystemPath(relative);
    }
}
