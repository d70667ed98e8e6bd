// Stand-in for com.calnolio.file: channels to a file, for the sequence tunnels of
// com.calnolio.base.
package com.calnolio.file;

import java.io.IOException;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.SeekableByteChannel;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

public final class FileTunnels {

    private FileTunnels() {
    }

    /**
     * Opens the file for writing, and creates it first when the callback says so.
     */
    public static SeekableByteChannel update(FilePath file, ShallCreateFileCallback callback) throws IOException {
        return callback.shallCreateFile(file)
                ? Files.newByteChannel(file.path(), StandardOpenOption.CREATE, StandardOpenOption.WRITE)
                : Files.newByteChannel(file.path(), StandardOpenOption.WRITE);
    }

    public static ReadableByteChannel read(FilePath file) throws IOException {
        return Files.newByteChannel(file.path(), StandardOpenOption.READ);
    }
}
