/*
 * Answers log queries either from a single log file or from a directory holding one target file
 * per LogType. Every public query method reduces to queryWith, which takes a function from LogType
 * to a record filter, where null means skip that type. In directory mode, each call reads the
 * directory the supplier currently gives, gathers matching records from each type's file that is
 * not skipped, and sorts them by time. In file mode, the file is filtered with the predicate given
 * for DEFECT.
 */
package com.calnolio.log._internal;

import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.collection.list.WList;
import com.calnolio.base.misc.Uuid;
import com.calnolio.base.sugar.DuplicateElementException;
import com.calnolio.file.DirectoryPath;
import com.calnolio.file.FilePath;
import com.calnolio.log.LogQueryExecutor;
import com.calnolio.log.LogType;
import com.calnolio.log.SourceSystemID;
import com.calnolio.log.query.Query;
import com.calnolio.log.records.LogRecord;

import java.util.Comparator;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LogQueryExecutorImpl implements LogQueryExecutor {

    /**
     * Exactly one of file and directorySupplier is set, by the two factory methods; queryWith
     * chooses the mode by whether file is null.
     */
    @Nullable
    private final FilePath file;

    @Nullable
    private final Supplier<DirectoryPath> directorySupplier;

    public static LogQueryExecutorImpl forFile(FilePath file){
        return new LogQueryExecutorImpl(file,null);
    }

    public static LogQueryExecutorImpl forDirectory(Supplier<DirectoryPath> directorySupplier){
        return new LogQueryExecutorImpl(null,directorySupplier);
    }

    private LogQueryExecutorImpl(@Nullable FilePath file,@Nullable Supplier<DirectoryPath> directorySupplier){
        this.file = file;
        this.directorySupplier = directorySupplier;
    }

    @NotNull
    @Override
    public ObjectIterable<LogRecord> query(@NotNull Query query) {

        // Only the query's own log type gets a filter: a query for DEFECT reads the DEFECT file
        // and skips all others. In file mode, a query for any other type returns nothing.
        return queryWith(logType -> {
            if (logType == query.getLogType()) {
                return query.generateFilter();
            }
            return null;
        });
    }

    @Override
    public Optional<LogRecord> findByID(@NotNull Uuid target) {
        Predicate<LogRecord> query = record -> record.id.equals(target);
        ObjectIterable<LogRecord> results = queryWith(logType -> query);

        // An ID is expected to match at most once across all types; two or more matches throw
        // DuplicateElementException, and zero gives an empty Optional.
        if (results.count() > 1) {
            throw new DuplicateElementException("Duplicate LogRecord with id: " + target);
        }
        if (results.count() == 1) {
            return Optional.of(results.first());
        }
        return Optional.empty();
    }

    @Override
    public ObjectIterable<LogRecord> findAll() {
        Predicate<LogRecord> allQuery = target -> true;
        return queryWith(logType -> allQuery);
    }

    @Override
    public ObjectIterable<LogRecord> findBySourceSystemID(@NotNull SourceSystemID sourceSystemID) {
        Predicate<LogRecord> query = record -> record.sourceSystemID.equals(sourceSystemID);
        return queryWith(logType -> query);
    }

    private ObjectIterable<LogRecord> queryWith(Function<LogType,@Nullable Predicate<LogRecord>> queryProvider){
        if(file != null){
            Predicate<LogRecord> predicate = queryProvider.apply(LogType.DEFECT);
            if (predicate == null) {
                return ObjectIterable.of();
            }
            return LogFileHandler.readRecords(file,predicate);
        } else {
            Objects.requireNonNull(directorySupplier);
            // A new handler is built per call, so a different directory returned by the supplier
            // takes effect on the next query.
            LogFileHandler directoryReader = new LogFileHandler(directorySupplier.get());
            WList<LogRecord> relevantRecords = WList.of();
            for (LogType aType : LogType.values()) {
                Predicate<LogRecord> predicate = queryProvider.apply(aType);
                if (predicate != null) {
                    relevantRecords.injectAll(directoryReader.readTargetFile(aType, predicate));
                }
            }
            return sortByTime(relevantRecords);
        }
    }


    private ObjectIterable<LogRecord> sortByTime(ObjectIterable<LogRecord> records){
        // Ascending by the epochSeconds of each record's instant.
        return records.sorted(Comparator.comparingLong(r -> r.instantInMillis.epochSeconds()));
    }
}
