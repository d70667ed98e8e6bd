/*
 * Guards a log directory with an exclusive lock on a .lock file inside it, so only one holder uses
 * the directory at a time. acquireLock creates the directory and lock file if needed and returns
 * the held FileLock. releaseLock undoes this and removes the directory when nothing else is left
 * in it.
 */
package com.calnolio.log._internal;

import com.calnolio.file.DirectoryPath;
import com.calnolio.file.JdkFileBridge;
import com.calnolio.log.exceptions.LogConfigurationException;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class LogDirectoryLock {

    private static final String LOCK_FILE_NAME = ".lock";

    private LogDirectoryLock(){}

    @NotNull
    static FileLock acquireLock(@NotNull DirectoryPath directory){
        FileChannel channel = null;
        try {
            Path lockFilePath = JdkFileBridge.toJdkPath(directory.filePathOf(LOCK_FILE_NAME));
            directory.createIfNotExists();
            channel = FileChannel.open(lockFilePath, StandardOpenOption.CREATE, StandardOpenOption.WRITE,
                    StandardOpenOption.READ);
            // tryLock returns null instead of waiting when another process holds the lock; the
            // channel is closed before the directory is reported as in use, so the handle is not
            // left open.
            FileLock lock = channel.tryLock();
            if (lock == null) {
                closeChannel(channel);
                throw LogConfigurationException.createDirectoryInUse(directory);
            }
            return lock;
        } catch(IOException e) {
            closeChannel(channel);
            throw new IllegalStateException("Error accessing log directory " + directory, e);
        } catch(OverlappingFileLockException e){
            closeChannel(channel);
            throw LogConfigurationException.createDirectoryInUse(directory,e);
        }
    }

    static void releaseLock(FileLock lock, DirectoryPath outputDirectory){
        try {
            lock.release();
            lock.channel().close();
            // Only the lock file is removed unconditionally; the directory is deleted just when it
            // is then empty. IO errors here are printed, not rethrown.
            outputDirectory.filePathOf(LOCK_FILE_NAME).deleteIfExists();
            if(outputDirectory.isEmpty())
            {
                outputDirectory.delete();
            }
        }catch(IOException e){
            e.printStackTrace();
        }
    }

    private static void closeChannel(@Nullable FileChannel channel){
        try {
            if(channel != null) {
                channel.close();
            }
        }catch(IOException e){
            LogInterceptor.printThrowable(e);
        }
    }

}
