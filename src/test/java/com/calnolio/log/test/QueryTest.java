/*
 * Tests reading records back, through a manager or an executor over a directory or a single file,
 * and the rules that queries follow. findAll merges all log types and orders records by their
 * whole second. findByID rejects an ID that appears twice. A query's criteria apply within its own
 * log type, and and/or refuse to mix types. FilterBuilder is also tested directly to pin how
 * bounds, severity sets and combined criteria behave.
 */
package com.calnolio.log.test;

import com.calnolio.base.collection.set.ISet;
import com.calnolio.base.misc.Uuid;
import com.calnolio.base.sugar.DuplicateElementException;
import com.calnolio.base.time.InstantInMillis;
import com.calnolio.file.DirectoryPath;
import com.calnolio.log.ActorLog;
import com.calnolio.log.LogManager;
import com.calnolio.log.LogManagerFactory;
import com.calnolio.log.LogQueryExecutor;
import com.calnolio.log.LogType;
import com.calnolio.log.SourceSystemID;
import com.calnolio.log._internal.FilterBuilder;
import com.calnolio.log._internal.LogFileHandler;
import com.calnolio.log.query.Query;
import com.calnolio.log.query.QueryBuilder;
import com.calnolio.log.records.LogRecord;
import com.calnolio.log.records.TextLogRecord;

import java.io.IOException;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import org.junit.jupiter.api.Test;

import static com.calnolio.log.records.LogRecord.Severity.GREEN_FLAG;
import static com.calnolio.log.records.LogRecord.Severity.RED_FLAG;
import static com.calnolio.log.records.LogRecord.Severity.YELLOW_FLAG;
import static com.calnolio.log.test.TestLogs.allGreen;
import static com.calnolio.log.test.TestLogs.freshDirectory;
import static com.calnolio.log.test.TestLogs.list;
import static com.calnolio.log.test.TestLogs.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Reading records back, by manager or straight from a directory or a file, and
 * the rules of queries and their filters.
 */
class QueryTest {

    private static final SourceSystemID A = SourceSystemID.of("a");
    private static final SourceSystemID B = SourceSystemID.of("b");

    @Test
    void findsRecordsOfAllTypesOrderedBySecond() throws InterruptedException {
        LogManager manager = LogManagerFactory.createLogManager(allGreen(), freshDirectory());
        ActorLog a = manager.createActorLog(A);
        ActorLog b = manager.createActorLog(B);
        Uuid defect = a.defectLogger().red("defect");
        // A one-second pause puts the defect record in an earlier whole second than the two
        // records written after it.
        Thread.sleep(1000);
        Uuid application = b.applicationLogger().green("application");
        // This record shares a second with the application record, so type order alone decides
        // which of them comes first.
        Uuid developer = a.developerLogger().yellow("developer");

        // Read type by type, APPLICATION comes first; the earlier second puts DEFECT before it.
        assertEquals(List.of(defect, application, developer), list(manager.findAll(), record -> record.id));
        assertEquals(List.of(defect, developer), list(manager.findBySourceSystemID(A), record -> record.id));
        assertEquals("application", ((TextLogRecord) manager.findByID(application).orElseThrow()).text);
        // An unknown ID gives an empty Optional rather than an exception.
        assertEquals(Optional.empty(), manager.findByID(Uuid.ofRandom()));
        manager.shutdown();
    }

    @Test
    void findByIdRefusesTwoRecordsWithOneId() throws IOException {
        DirectoryPath directory = freshDirectory();
        // The same record is written twice through the handler, bypassing the manager, so one ID
        // occurs twice in the DEFECT file.
        LogRecord record = new TextLogRecord(A, "twice", RED_FLAG, InstantInMillis.now(), Uuid.ofRandom(), LogType.DEFECT);
        LogFileHandler handler = new LogFileHandler(directory);
        directory.createIfNotExists();
        handler.writeTargetFile(LogType.DEFECT, record);
        handler.writeTargetFile(LogType.DEFECT, record);

        LogQueryExecutor executor = LogManagerFactory.createLogQueryExecutor(directory);
        // findByID throws when it finds two records with the ID, instead of returning either of
        // them.
        assertThrows(DuplicateElementException.class, () -> executor.findByID(record.id));
    }

    @Test
    void queriesMatchTheirCriteriaWithinTheirType() {
        LogManager manager = LogManagerFactory.createLogManager(allGreen(), freshDirectory());
        ActorLog a = manager.createActorLog(A);
        InstantInMillis before = InstantInMillis.now();
        a.defectLogger().red("a red");
        Uuid aGreen = a.defectLogger().green("a green");
        a.defectLogger().yellow("a yellow");
        manager.createActorLog(B).defectLogger().red("b red");
        a.applicationLogger().red("application red");
        InstantInMillis after = InstantInMillis.now();

        // The result holds only DEFECT records, in writing order; the APPLICATION record is
        // excluded.
        assertEquals(List.of("a red", "a green", "a yellow", "b red"), texts(manager.query(defects().build())));
        assertEquals(List.of("b red"), texts(manager.query(defects().setSourceSystemID(B).build())));
        assertEquals(List.of("a green"), texts(manager.query(defects().setLogRecordId(aGreen).build())));
        assertEquals(List.of("a red", "b red"), texts(manager.query(defects().setSeverity(RED_FLAG).build())));
        assertEquals(List.of("a green", "a yellow"),
                texts(manager.query(defects().setSeverities(ISet.of(GREEN_FLAG, YELLOW_FLAG)).build())));
        // All four defect records fall inside the before/after window.
        assertEquals(4, manager.query(defects().setBeginTime(before).setEndTime(after).build()).count());
        assertEquals(List.of("application red"),
                texts(manager.query(new QueryBuilder(LogType.APPLICATION).setSeverity(RED_FLAG).build())));

        Query fromA = defects().setSourceSystemID(A).build();
        Query red = defects().setSeverity(RED_FLAG).build();
        // "and" keeps records that match both queries. "or" keeps those that match either, which
        // is all four here: A's three records plus B's red one.
        assertEquals(List.of("a red"), texts(manager.query(QueryBuilder.and(fromA, red))));
        assertEquals(List.of("a red", "a green", "a yellow", "b red"), texts(manager.query(QueryBuilder.or(fromA, red))));
        Query application = new QueryBuilder(LogType.APPLICATION).build();
        // Combining queries of different log types is rejected by both and and or.
        assertThrows(UnsupportedOperationException.class, () -> QueryBuilder.and(fromA, application));
        assertThrows(UnsupportedOperationException.class, () -> QueryBuilder.or(fromA, application));
        manager.shutdown();
    }

    @Test
    void readsADirectoryOrOneFileWithoutAManager() {
        DirectoryPath directory = freshDirectory();
        LogManager manager = LogManagerFactory.createLogManager(allGreen(), directory);
        ActorLog a = manager.createActorLog(A);
        a.developerLogger().green("developer");
        a.defectLogger().red("defect");
        manager.shutdown();

        LogQueryExecutor ofDirectory = LogManagerFactory.createLogQueryExecutor(directory);
        // The records outlive the manager's shutdown and are read with no manager open.
        assertEquals(List.of("developer", "defect"), texts(ofDirectory.findAll()));
        assertEquals(List.of("developer"), texts(ofDirectory.query(new QueryBuilder(LogType.DEVELOPER).build())));

        // An executor over one file sees only that file's records, so a query for another type
        // finds none.
        LogQueryExecutor ofFile = LogManagerFactory.createLogQueryExecutor(directory.filePathOf("DEFECT.log"));
        assertEquals(List.of("defect"), texts(ofFile.findAll()));
        assertEquals(List.of("defect"), texts(ofFile.query(defects().build())));
        assertEquals(0, ofFile.query(new QueryBuilder(LogType.DEVELOPER).build()).count());
    }

    @Test
    void filtersCompareWholeSecondsAndIgnoreAnEmptySeveritySet() throws InterruptedException {
        InstantInMillis earlier;
        InstantInMillis later;
        // The loop retries until both instants fall in the same epoch second, so the bound checks
        // are never split across a second boundary.
        do {
            earlier = InstantInMillis.now();
            Thread.sleep(5);
            later = InstantInMillis.now();
        } while (earlier.epochSeconds() != later.epochSeconds());
        LogRecord record = new TextLogRecord(A, "x", GREEN_FLAG, earlier, Uuid.ofRandom(), LogType.DEFECT);

        // A bound later in the same second still admits the record; bounds are inclusive.
        assertTrue(filter(defects().setBeginTime(later)).test(record));
        // An end bound equal to the record's time still matches it.
        assertTrue(filter(defects().setEndTime(earlier)).test(record));
        Thread.sleep(1000);
        // A begin bound in a later second excludes the record.
        assertFalse(filter(defects().setBeginTime(InstantInMillis.now())).test(record));
        // An empty severity set is ignored rather than matching nothing.
        assertTrue(filter(defects().setSeverities(ISet.of())).test(record));
        assertFalse(filter(defects().setSeverity(RED_FLAG)).test(record));
        assertFalse(filter(defects().setSourceSystemID(B)).test(record));
        assertFalse(filter(defects().setLogRecordId(Uuid.ofRandom())).test(record));
        // With several criteria set, a record must match all of them.
        assertTrue(filter(defects().setSourceSystemID(A).setSeverity(GREEN_FLAG).setLogRecordId(record.id)).test(record));
    }

    private static QueryBuilder defects() {
        return new QueryBuilder(LogType.DEFECT);
    }

    /**
     * Builds the predicate that a query applies to each record.
     */
    private static Predicate<LogRecord> filter(QueryBuilder query) {
        return FilterBuilder.build(query.build());
    }
}
