// Stand-in for com.calnolio.file: the path of a directory.
package com.calnolio.file;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;

public record DirectoryPath(Path path) {

    public FilePath filePathOf(String name) {
        return new FilePath(path.resolve(name));
    }

    public DirectoryPath directoryPathOf(String name) {
        return new DirectoryPath(path.resolve(name));
    }

    public DirectoryPath directoryPathOf(RelativeFileSystemPath relativePath) {
        return new DirectoryPath(path.resolve(relativePath.path()));
    }

    public void createIfNotExists() throws IOException {
        Files.createDirectories(path);
    }

    public boolean isEmpty() throws IOException {
        try (DirectoryStream<Path> entries = Files.newDirectoryStream(path)) {
            return !entries.iterator().hasNext();
        }
    }

    public void delete() throws IOException {
        Files.delete(path);
    }

    @Override
    public String toString() {
        return path.toString();
    }
}
