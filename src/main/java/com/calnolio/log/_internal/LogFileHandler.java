/*
 * Stores log records as one binary file per LogType, named after the enum constant plus ".log"
 * inside the given directory, and reads them back through a filter. Writing beams a record with
 * Scotty in V9 binary form and appends it as one entry of a sequence tunnel. Reading opens the
 * file, materializes each entry into a LogRecord and keeps those the predicate accepts. Writes
 * take the class lock and the static read is class-synchronized, so reads and writes exclude each
 * other across every handler instance.
 */
package com.calnolio.log._internal;

import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.collection.list.WList;
import com.calnolio.base.io.particle.ParticleTunnels;
import com.calnolio.base.io.sequence.RSequenceTunnel;
import com.calnolio.base.io.sequence.SequenceTunnels;
import com.calnolio.base.io.sequence.WSequenceTunnel;
import com.calnolio.base.scotty.SafeMaterializer;
import com.calnolio.base.scotty.Scotty;
import com.calnolio.base.scotty.TransporterSettings;
import com.calnolio.file.DirectoryPath;
import com.calnolio.file.FilePath;
import com.calnolio.file.FileTunnels;
import com.calnolio.file.ShallCreateFileCallback;
import com.calnolio.log.LogType;
import com.calnolio.log.query.Query;
import com.calnolio.log.records.LogRecord;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

public final class LogFileHandler {

    /**
     * Tells the file layer to create the log file when it is absent, or when checking for it
     * fails, and never to retry a failed access.
     */
    private static final ShallCreateFileCallback fileCreateCallback = new ShallCreateFileCallback() {
        @Override
        public boolean shallCreateFile(FilePath file) {
            try {
                return !file.exists();
            } catch (IOException e) {
                return true;
            }
        }

        @Override
        public boolean shallRetryAccess() {
            return false;
        }
    };


    private final DirectoryPath directory;

    private static final int maxRecordSize = 4096;

    public LogFileHandler(DirectoryPath directory){
        this.directory = directory;
    }

    @NotNull
    public ObjectIterable<LogRecord> readTargetFile(@NotNull Query query) {
        return readTargetFile(query.getLogType(), query.generateFilter());
    }

    @NotNull
    public ObjectIterable<LogRecord> readTargetFile(@NotNull LogType logType, Predicate<LogRecord> filter) {
        return readRecords(
                logFilePathOf(logType, directory),
                filter);
    }

    /**
     * @param logType type of log
     * @param logRecord log record
     * @throws IOException when thrown on storing log record.
     */
    public synchronized void writeTargetFile(@NotNull LogType logType, @NotNull LogRecord logRecord) throws IOException {

        // For example, LogType.DEFECT resolves to DEFECT.log in this handler's directory.
        FilePath logFilePath = logFilePathOf(logType, directory);

        // Reading holds the class lock, so writing takes it too: no read meets a half-written record.
        synchronized (LogFileHandler.class) {
            try (WSequenceTunnel sequenceTunnelUpdater = SequenceTunnels.update(
                    FileTunnels.update(logFilePath, fileCreateCallback))) {


                assert logFilePath.exists() : " file has not been created";


                // we'll obtain the beamed content in the form of a byte[]
                // of our beamable as returned by Scotty.beam.
                // and will just wrap() this byte[] as a ByteBuffer for further processing
                ByteBuffer buf = ByteBuffer.wrap(Scotty.beam(TransporterSettings.Version.V9, TransporterSettings.Encoding.BINARY, logRecord));

                if (buf.position() > maxRecordSize) {
                    throw new IOException("log record too big, won't be stored in log file");
                }

                // Each record becomes its own sequence entry, which is what lets the reader split
                // the file back into single records with hasNext and next.
                sequenceTunnelUpdater.append().write(buf);
            }
        }
    }

    @NotNull
    static ObjectIterable<LogRecord> readRecords(FilePath logFilePath, Predicate<LogRecord> filter) {
        try {
            return readRecordsFrom(logFilePath, filter);
        } catch (IOException e) {
            // Read failures surface as an unchecked IllegalStateException naming the file, so
            // callers of readTargetFile need no throws clause.
            throw new IllegalStateException("log file cant be read from file: " + logFilePath, e);
        }
    }

    @NotNull
    private static synchronized ObjectIterable<LogRecord> readRecordsFrom(@NotNull FilePath filePath, Predicate<LogRecord> filter) throws IOException {

        // A log type that was never written has no file yet, and that case returns an empty
        // iterable rather than failing.
        if (!filePath.exists()) {
            return ObjectIterable.of();
        } else {
            // All matching records are collected into memory before returning, so the result stays
            // valid after the file is closed but grows with the file.
            WList<LogRecord> result = WList.of();
            try (RSequenceTunnel sequenceTunnelReader = SequenceTunnels.read(FileTunnels.read(filePath))) {

                // one record:
                while (sequenceTunnelReader.hasNext()) {
                    try (SafeMaterializer materializer = Scotty.newMaterializer(ParticleTunnels.read(sequenceTunnelReader.next()))) {

                        LogRecord logRecord = materializer.materializeObjectGraph(LogRecord.class);

                        if(filter.test(logRecord)){
                            result.inject(logRecord);
                        }
                    }
                }
            }

            return result;
        }
    }


    @NotNull
    private static FilePath logFilePathOf(@NotNull LogType logType, @NotNull DirectoryPath logDirectoryPath) {
        return logDirectoryPath.filePathOf(logType.name()+".log");
    }


}
