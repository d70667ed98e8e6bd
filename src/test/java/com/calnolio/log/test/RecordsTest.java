/*
 * Tests how records are written and dropped, and how records and causes are rendered as text. Each
 * log type writes to its own file named after the type. A record is kept only if its severity
 * reaches its actor's threshold for that type, and each actor holds its own copy of the config.
 * Text beyond 5000 characters is cut off. Causes, stack traces and records have fixed text forms.
 */
package com.calnolio.log.test;

import com.calnolio.base.misc.Uuid;
import com.calnolio.base.time.InstantInMillis;
import com.calnolio.file.DirectoryPath;
import com.calnolio.log.ActorLog;
import com.calnolio.log.ActorLogConfig;
import com.calnolio.log.Log;
import com.calnolio.log.LogManager;
import com.calnolio.log.LogManagerFactory;
import com.calnolio.log.LogType;
import com.calnolio.log.SourceSystemID;
import com.calnolio.log.query.QueryBuilder;
import com.calnolio.log.records.Cause;
import com.calnolio.log.records.StackTrace;
import com.calnolio.log.records.TextLogRecord;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import static com.calnolio.log.records.LogRecord.Severity.GREEN_FLAG;
import static com.calnolio.log.records.LogRecord.Severity.RED_FLAG;
import static com.calnolio.log.records.LogRecord.Severity.YELLOW_FLAG;
import static com.calnolio.log.test.TestLogs.allGreen;
import static com.calnolio.log.test.TestLogs.freshDirectory;
import static com.calnolio.log.test.TestLogs.list;
import static com.calnolio.log.test.TestLogs.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Writing records, and the severity threshold of each log type; then how a record
 * and its cause are cut and rendered.
 */
class RecordsTest {

    @Test
    void eachLogStoresItsRecordsInItsTypesFile() throws IOException {
        DirectoryPath directory = freshDirectory();
        LogManager manager = LogManagerFactory.createLogManager(allGreen(), directory);
        ActorLog actor = manager.createActorLog(SourceSystemID.of("writer"));
        // The typed accessors return the same objects that getLog returns for each type.
        assertSame(actor.getLog(LogType.APPLICATION), actor.applicationLogger());
        assertSame(actor.getLog(LogType.DEVELOPER), actor.developerLogger());
        assertSame(actor.getLog(LogType.DEFECT), actor.defectLogger());
        assertSame(actor.getLog(LogType.PRODUCT_MANAGEMENT), actor.productManagementLogger());
        IllegalStateException problem = new IllegalStateException("outer", new RuntimeException("inner"));
        Cause chain = Cause.of(problem);

        for (LogType type : LogType.values()) {
            Log log = actor.getLog(type);
            // Each call returns the new record's ID. Three records are written without a cause and
            // three with the same throwable.
            List<Uuid> ids = List.of(log.green("g"), log.yellow("y"), log.red("r"),
                    log.green("g!", problem), log.yellow("y!", problem), log.red("r!", problem));

            // The file is named after the enum constant, followed by ".log".
            assertTrue(directory.filePathOf(type.name() + ".log").exists());
            var stored = manager.query(new QueryBuilder(type).build());
            assertEquals(ids, list(stored, record -> record.id));
            assertEquals(List.of("g", "y", "r", "g!", "y!", "r!"), texts(stored));
            assertEquals(List.of(GREEN_FLAG, YELLOW_FLAG, RED_FLAG, GREEN_FLAG, YELLOW_FLAG, RED_FLAG),
                    list(stored, record -> record.severity));
            // Records written with a throwable store a cause equal to Cause.of of it; the others
            // store null.
            assertEquals(Arrays.asList(null, null, null, chain, chain, chain), list(stored, record -> record.cause));
            assertEquals(List.of(type), list(stored, record -> record.logType).stream().distinct().toList());
            assertEquals(List.of(SourceSystemID.of("writer")),
                    list(stored, record -> record.sourceSystemID).stream().distinct().toList());
        }
        manager.shutdown();
    }

    @Test
    void recordsBelowTheThresholdOfTheirTypeAreDropped() {
        ActorLogConfig config = new ActorLogConfig();
        for (LogType type : LogType.values()) {
            // A new config sets every type's threshold to red.
            assertEquals(RED_FLAG, config.getSeverityOfType(type));
        }
        // The threshold is lowered before the manager exists, so every actor created afterwards
        // copies yellow for DEVELOPER.
        config.setSeverityOfType(YELLOW_FLAG, LogType.DEVELOPER);
        LogManager manager = LogManagerFactory.createLogManager(config, freshDirectory());
        ActorLog first = manager.createActorLog(SourceSystemID.of("first"));
        ActorLog second = manager.createActorLog(SourceSystemID.of("second"));

        first.developerLogger().green("green below yellow");
        first.developerLogger().yellow("yellow");
        first.developerLogger().red("red");
        // Yellow is below APPLICATION's red default, so this record is dropped.
        first.applicationLogger().yellow("yellow below red");
        // This lowers only the first actor's DEVELOPER threshold; the second actor and the config
        // keep yellow.
        first.setSeverity(LogType.DEVELOPER, GREEN_FLAG);
        first.developerLogger().green("green at green");
        second.developerLogger().green("green of the second actor");

        // Each actor holds its own copy of the manager's config.
        assertEquals(GREEN_FLAG, first.getSeverity(LogType.DEVELOPER));
        assertEquals(YELLOW_FLAG, second.getSeverity(LogType.DEVELOPER));
        assertEquals(YELLOW_FLAG, config.getSeverityOfType(LogType.DEVELOPER));
        // The three records below their thresholds are missing, and the others keep their writing
        // order.
        assertEquals(List.of("yellow", "red", "green at green"), texts(manager.findAll()));
        manager.shutdown();
    }

    @Test
    void textIsCutAt5000CharactersAndStoredWhole() {
        LogManager manager = LogManagerFactory.createLogManager(new ActorLogConfig(), freshDirectory());
        Log log = manager.createActorLog(SourceSystemID.of("long")).defectLogger();

        // Exactly 5000 characters are kept unchanged, while 6000 are cut to the first 5000.
        Uuid longest = log.red("x".repeat(5000));
        Uuid longer = log.red("y".repeat(6000));

        assertEquals("x".repeat(5000), ((TextLogRecord) manager.findByID(longest).orElseThrow()).text);
        assertEquals("y".repeat(5000), ((TextLogRecord) manager.findByID(longer).orElseThrow()).text);
        manager.shutdown();
    }

    @Test
    void causesAndStackTracesRenderAsText() {
        RuntimeException inner = new RuntimeException((String) null);
        // A line number of -2 marks a native frame, and there is no file name.
        inner.setStackTrace(new StackTraceElement[]{new StackTraceElement("c.D", "go", null, -2)});
        IllegalStateException outer = new IllegalStateException("boom", inner);
        outer.setStackTrace(new StackTraceElement[]{
                new StackTraceElement("a.B", "run", "B.java", 42), new StackTraceElement("a.C", "call", "C.java", 7)});

        // Each frame renders as "at class#method:line" on its own line, and the file name is left
        // out.
        assertEquals("at a.B#run:42\nat a.C#call:7\n", StackTrace.of(outer).toString());
        // An empty trace renders as an empty string.
        assertEquals("", StackTrace.of(new StackTraceElement[0]).toString());
        // A missing message adds no line, and the nested cause follows directly.
        assertEquals("boom\njava.lang.IllegalStateException\nat a.B#run:42\nat a.C#call:7\n"
                + "java.lang.RuntimeException\nat c.D#go:-2\n", Cause.of(outer).toString());
        // A null throwable gives a null cause rather than an empty one.
        assertEquals(null, Cause.of(null));

        InstantInMillis now = InstantInMillis.now();
        TextLogRecord withText = new TextLogRecord(SourceSystemID.of("7"), "hello", RED_FLAG, now, Uuid.ofRandom(),
                Cause.of(inner), LogType.DEFECT);
        TextLogRecord withoutText = new TextLogRecord(SourceSystemID.of("7"), "", RED_FLAG, now, Uuid.ofRandom(),
                LogType.DEFECT);
        // The record renders its time, a tab, the source ID, a tab, the text, then a newline and
        // the cause.
        assertEquals(now + "\tSource ID: 7\tText: hello\njava.lang.RuntimeException\nat c.D#go:-2\n",
                withText.toString());
        // An empty text drops the Text part, and there is no cause to follow.
        assertEquals(now + "\tSource ID: 7", withoutText.toString());
    }
}
