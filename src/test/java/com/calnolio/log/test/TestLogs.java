/*
 * Helpers shared by the log tests: freshDirectory names a directory under test-logs in the working
 * directory after a random UUID, allGreen sets the GREEN_FLAG severity for every LogType, and list
 * and texts copy a result's records into a java.util List in the order forEach yields them.
 */
package com.calnolio.log.test;

import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.file.DefaultFileSystem;
import com.calnolio.file.DirectoryPath;
import com.calnolio.log.ActorLogConfig;
import com.calnolio.log.LogType;
import com.calnolio.log.records.LogRecord;
import com.calnolio.log.records.TextLogRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;

/**
 * What the tests share: a new log directory each, and the records of a result as a list.
 */
final class TestLogs {

    private TestLogs() {
    }

    static DirectoryPath freshDirectory() {
        return DefaultFileSystem.workingDir().directoryPathOf("test-logs/" + UUID.randomUUID());
    }

    static ActorLogConfig allGreen() {
        ActorLogConfig config = new ActorLogConfig();
        for (LogType type : LogType.values()) {
            config.setSeverityOfType(LogRecord.Severity.GREEN_FLAG, type);
        }
        return config;
    }

    static <T> List<T> list(ObjectIterable<LogRecord> records, Function<LogRecord, T> part) {
        List<T> result = new ArrayList<>();
        records.forEach(record -> result.add(part.apply(record)));
        return result;
    }

    static List<String> texts(ObjectIterable<LogRecord> records) {
        // The cast throws ClassCastException at the first record that is not a TextLogRecord.
        return list(records, record -> ((TextLogRecord) record).text);
    }
}
