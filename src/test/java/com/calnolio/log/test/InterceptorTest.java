/*
 * Tests two console paths. Records that a manager stores are echoed to the original console while
 * the save-point switch is on, with DEFECT records going to stderr. The interceptor mechanism
 * replaces System.out and System.err. It turns console text, logback events and java.util.logging
 * records into DEVELOPER and DEFECT records under INTERNAL until it is turned off or the manager
 * shuts down. The logback appender is also driven directly, to pin the mapping from levels to
 * severities.
 */
package com.calnolio.log.test;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.spi.LoggingEvent;

import com.calnolio.file.DirectoryPath;
import com.calnolio.log.ActorLog;
import com.calnolio.log.ActorLogConfig;
import com.calnolio.log.LogManager;
import com.calnolio.log.LogManagerFactory;
import com.calnolio.log.LogQueryExecutor;
import com.calnolio.log.LogType;
import com.calnolio.log.SourceSystemID;
import com.calnolio.log._internal.LNAppender;
import com.calnolio.log._internal.LogConfig;
import com.calnolio.log._internal.LogFileHandler;
import com.calnolio.log._internal.LogImpl;
import com.calnolio.log.query.QueryBuilder;
import com.calnolio.log.records.LogRecord;
import com.calnolio.log.records.TextLogRecord;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;

import static com.calnolio.log.records.LogRecord.Severity.GREEN_FLAG;
import static com.calnolio.log.records.LogRecord.Severity.RED_FLAG;
import static com.calnolio.log.records.LogRecord.Severity.YELLOW_FLAG;
import static com.calnolio.log.test.TestLogs.allGreen;
import static com.calnolio.log.test.TestLogs.freshDirectory;
import static com.calnolio.log.test.TestLogs.list;
import static com.calnolio.log.test.TestLogs.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The console echo of stored records, and the interceptor that turns console text,
 * logback events and java.util.logging records into records.
 */
class InterceptorTest {

    /**
     * This is the source system under which the interceptor files every record it captures.
     */
    private static final SourceSystemID INTERNAL = SourceSystemID.of(-1);

    @Test
    void storedRecordsAreEchoedWhileTheSwitchIsOn() {
        LogManager manager = LogManagerFactory.createLogManager(new ActorLogConfig(), freshDirectory());
        ActorLog actor = manager.createActorLog(SourceSystemID.of("echo"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream realOut = System.out;
        PrintStream realErr = System.err;
        // Autoflush is on, so each println reaches the buffer before the assertions read it.
        System.setOut(new PrintStream(out, true));
        System.setErr(new PrintStream(err, true));
        try {
            // Installing takes the console of the moment as the original streams to echo to.
            manager.turnOnInterceptorMechanism().turnOffInterceptorMechanism();
            actor.applicationLogger().red("application");
            actor.defectLogger().red("defect", new IllegalStateException("why"));
            // Yellow is below the RED_FLAG default threshold of a plain config, so this record is
            // neither stored nor echoed.
            actor.applicationLogger().yellow("below the threshold");
            // The switch only stops the echo: the record written next is still stored, as the
            // query below shows.
            manager.turnOffSavePointLoggerSwitch();
            actor.applicationLogger().red("switched off");
            manager.turnOnSavePointLoggerSwitch();
            actor.applicationLogger().red("switched on");
        } finally {
            System.setOut(realOut);
            System.setErr(realErr);
            // Installing again after the real streams are back makes the real console the echo
            // target for later tests.
            manager.turnOnInterceptorMechanism().turnOffInterceptorMechanism();
        }

        LogRecord defect = manager.query(new QueryBuilder(LogType.DEFECT).build()).first();
        // Stderr holds exactly one line, the DEFECT record's rendering; the APPLICATION records
        // went to stdout.
        assertEquals(defect + "\n", err.toString());
        // A cause renders as its message, then the exception class, then its frames prefixed by
        // "at ".
        assertTrue(err.toString().contains("\tText: defect\nwhy\njava.lang.IllegalStateException\nat "));
        List<String> echoed = texts(manager.query(new QueryBuilder(LogType.APPLICATION).build()));
        assertEquals(List.of("application", "switched off", "switched on"), echoed);
        assertTrue(out.toString().contains("\tText: application\n"));
        assertTrue(out.toString().contains("\tText: switched on\n"));
        assertFalse(out.toString().contains("switched off"));
        manager.shutdown();
    }

    @Test
    void interceptorRecordsConsoleLogbackAndJulUntilShutdown() throws InterruptedException {
        DirectoryPath directory = freshDirectory();
        PrintStream console = System.out;
        // Setting the interceptor switch in the config installs the interceptor when the manager
        // is created.
        LogManager manager = LogManagerFactory.createLogManager(allGreen().setInterceptorSwitch(true), directory);
        assertNotSame(console, System.out);
        Logger logger = (Logger) LoggerFactory.getLogger("interceptor-test");
        // DEBUG lets the info calls through, so the test does not depend on the configured default
        // level.
        logger.setLevel(Level.DEBUG);

        System.out.println("to out");
        System.err.println("to err");
        logger.info("info");
        // The placeholder is filled in before the text is stored.
        logger.info("{} filled", "placeholder");
        logger.warn("warn");
        logger.error("error", new IllegalArgumentException("bad"));
        java.util.logging.Logger.getLogger("interceptor-jul").severe("jul severe");
        LogQueryExecutor records = LogManagerFactory.createLogQueryExecutor(directory);
        QueryBuilder developer = new QueryBuilder(LogType.DEVELOPER).setSourceSystemID(INTERNAL);
        // The loop polls for up to 40 × 50 ms = 2 s until the flushed console text shows up in the
        // directory.
        for (int wait = 0; wait < 40 && !texts(records.query(developer.build())).contains("to out"); wait++) {
            Thread.sleep(50);
        }
        // Console text is flushed every 500 ms, not only at shutdown.
        assertTrue(texts(records.query(developer.build())).contains("to out"));
        manager.shutdown();
        // Shutdown restores the original stream, so the output and the logger call that follow
        // must not be recorded.
        assertSame(console, System.out);
        System.out.println("after shutdown");
        logger.error("after shutdown");

        // Only the first line of each text is compared, because records that carry a throwable
        // span several lines.
        List<String> logged = list(records.query(developer.build()),
                record -> record.severity + " " + ((TextLogRecord) record).text.lines().findFirst().orElseThrow());
        // An error with a throwable yields two records, the message and then the exception text.
        // "to out" is filtered out because its position depends on when the flush ran.
        assertEquals(List.of("GREEN_FLAG info", "GREEN_FLAG placeholder filled", "YELLOW_FLAG warn", "RED_FLAG error",
                        "RED_FLAG java.lang.IllegalArgumentException: bad", "RED_FLAG jul severe"),
                logged.stream().filter(line -> !line.equals("GREEN_FLAG to out")).toList());
        // Seven is the six listed entries plus "to out", which confirms that nothing written after
        // shutdown was captured.
        assertEquals(7, logged.size());
        var defect = records.query(new QueryBuilder(LogType.DEFECT).setSourceSystemID(INTERNAL).build());
        // Text written to stderr becomes a red DEFECT record.
        assertEquals(List.of("RED_FLAG to err"),
                list(defect, record -> record.severity + " " + ((TextLogRecord) record).text));
    }

    @Test
    void eachThreadsConsoleTextBecomesItsOwnEntries() throws InterruptedException {
        DirectoryPath directory = freshDirectory();
        LogManager manager = LogManagerFactory.createLogManager(allGreen(), directory).turnOnInterceptorMechanism();
        // The two threads print character by character at the same time, so their writes can
        // interleave.
        Thread a = new Thread(() -> "aaaaa".chars().forEach(c -> System.out.print((char) c)));
        Thread b = new Thread(() -> "bbbbb".chars().forEach(c -> System.out.print((char) c)));
        a.start();
        b.start();
        a.join();
        b.join();
        manager.turnOffInterceptorMechanism();

        List<String> entries = texts(manager.query(new QueryBuilder(LogType.DEVELOPER).build()));
        // Removing the other thread's letters must leave each thread's whole text, so no character
        // is lost or duplicated.
        assertEquals("aaaaa", String.join("", entries).replace("b", ""));
        assertEquals("bbbbb", String.join("", entries).replace("a", ""));
        for (String entry : entries) {
            // An entry never mixes letters from both threads, which means console text is gathered
            // per thread.
            assertTrue(entry.matches("a+|b+"), entry);
        }
        manager.shutdown();
    }

    @Test
    void appenderMapsLevelsToSeverities() throws IOException {
        DirectoryPath directory = freshDirectory();
        directory.createIfNotExists();
        // A DEVELOPER log with a green threshold writes straight into the directory through the
        // file handler; the directory is created first.
        LogImpl log = new LogImpl(LogType.DEVELOPER, new LogConfig(GREEN_FLAG), INTERNAL, new LogFileHandler(directory));
        LoggerContext context = new LoggerContext();
        LNAppender appender = new LNAppender(log);
        // A logback appender ignores events until it has a context and has been started.
        appender.setContext(context);
        appender.start();
        Logger logger = context.getLogger("appender-test");
        for (Level level : List.of(Level.TRACE, Level.DEBUG, Level.INFO, Level.WARN, Level.ERROR)) {
            // Each event's message is its level name and carries no throwable.
            appender.doAppend(new LoggingEvent("fqcn", logger, level, level.toString(), null, null));
        }
        appender.doAppend(new LoggingEvent("fqcn", logger, Level.WARN, "thrown", new IllegalStateException("t"), null));

        var records = LogManagerFactory.createLogQueryExecutor(directory).findAll();
        // TRACE, DEBUG and INFO map to green, WARN to yellow and ERROR to red. The WARN event with
        // a throwable gives two yellow records: its message, then the exception text.
        assertEquals(List.of(GREEN_FLAG, GREEN_FLAG, GREEN_FLAG, YELLOW_FLAG, RED_FLAG, YELLOW_FLAG, YELLOW_FLAG),
                list(records, record -> record.severity));
        assertEquals(List.of("TRACE", "DEBUG", "INFO", "WARN", "ERROR", "thrown"), texts(records).subList(0, 6));
        assertTrue(texts(records).get(6).startsWith("java.lang.IllegalStateException: t"));
    }
}
