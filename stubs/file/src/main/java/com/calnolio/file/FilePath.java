// Stand-in for com.calnolio.file: the path of a file.
package com.calnolio.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public record FilePath(Path path) {

    public boolean exists() throws IOException {
        return Files.exists(path);
    }

    public void deleteIfExists() throws IOException {
        Files.deleteIfExists(path);
    }

    @Override
    public String toString() {
        return path.toString();
    }
}
