/*
 * Captures process-wide output into the calnolio logs and later restores it. install swaps
 * System.out and System.err for buffered redirectors that feed the out and err logs, attaches an
 * LNAppender to logback's root logger, propagates level changes to JUL, bridges JUL into SLF4J,
 * and flushes the redirector buffers on a background thread. uninstall undoes the logback and
 * stream changes and flushes whatever is left. The shared State keeps the console streams that
 * were in place before install, and printToLog and printThrowable write to them directly.
 */
package com.calnolio.log._internal;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.jul.LevelChangePropagator;

import com.calnolio.log.Log;
import com.calnolio.log.LogType;
import com.calnolio.log.records.LogRecord;

import java.io.PrintStream;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.ILoggerFactory;
import org.slf4j.LoggerFactory;
import org.slf4j.bridge.SLF4JBridgeHandler;

public final class LogInterceptor {
    private LogInterceptor() {
        // This class has no instances
    }

    private static final long flushIntervalMillis = 500L;

    private static final AtomicBoolean configured = new AtomicBoolean(false);
    /**
     * Created when the class loads as well as on each install, so the save-point switch and the
     * original streams are readable even before install.
     */
    private static State state = new State();

    private static final class State {
        private BufferedPrintRedirector errRedirector;
        private BufferedPrintRedirector outRedirector;
        private LNAppender appender;
        private LevelChangePropagator levelPropagator;
        private final PrintStream originalOut = System.out;
        private final PrintStream originalErr = System.err;
        /**
         * Reset to true by each install, because install replaces State; a switch set before
         * install does not survive it.
         */
        private boolean savePointLoggerEnabled = true;
    }

    private static ScheduledExecutorService flushExecutor;

    /**
     * System.out, System.err, JUL / SLF4J log forwarding
     *
     * @param out out file handler
     * @param err err file handler
     */
    static synchronized void install(Log out, Log err) {
        // getAndSet makes a repeated install a no-op until uninstall has cleared the flag, so the
        // streams are never wrapped twice.
        if (!configured.getAndSet(true)) {

            flushExecutor = Executors.newSingleThreadScheduledExecutor(r -> new Thread(r, "ActorLogInterceptorMessageCompressor-Thread"));

            // The new State captures System.out and System.err here, before setOut and setErr
            // below. Reversing that order would record the redirectors as the originals and send
            // echoed output back into the logs.
            state = new State();


            final BufferedPrintRedirector errRedirector = new BufferedPrintRedirector(err, System.err, LogRecord.Severity.RED_FLAG);
            final BufferedPrintRedirector outRedirector = new BufferedPrintRedirector(out, System.out, LogRecord.Severity.GREEN_FLAG);


            System.setErr(errRedirector);
            System.setOut(outRedirector);
            state.errRedirector = errRedirector;
            state.outRedirector = outRedirector;


            // Note: This only applies for Logback Logger implementation.
            ILoggerFactory loggerContext = LoggerFactory.getILoggerFactory();
            if(loggerContext instanceof LoggerContext){
                LoggerContext lc = (LoggerContext)loggerContext;


                // Configure logback to log into this logger and reset JUL
                LNAppender appender = new LNAppender(out);
                appender.setName(LNAppender.class.getName());
                appender.setContext(lc);
                appender.start();
                state.appender = appender;

                LevelChangePropagator levelChangePropagator = new LevelChangePropagator();
                levelChangePropagator.setResetJUL(true);
                levelChangePropagator.setContext(lc);
                lc.addListener(levelChangePropagator);
                state.levelPropagator = levelChangePropagator;

                Logger rootLogger = lc.getLogger(Logger.ROOT_LOGGER_NAME);
                // With the root level at ERROR, events below ERROR reach the appender only from
                // loggers that set their own lower level.
                rootLogger.setLevel(Level.ERROR);
                rootLogger.addAppender(appender);

                // msg flushing scheduling
                flushExecutor.scheduleAtFixedRate(
                        () -> {
                            errRedirector.writeBufferToLog();
                            outRedirector.writeBufferToLog();
                        },
                        0,
                        flushIntervalMillis,
                        TimeUnit.MILLISECONDS);

            }


            // JUL to SLF4J -> with transient logback this all goes down to out/err

            SLF4JBridgeHandler.removeHandlersForRootLogger();
            SLF4JBridgeHandler.install();
        }
    }

    /**
     * Uninstalls the principle of {@link #install(Log, Log)}.
     */
    static synchronized void uninstall() {
        if(configured.getAndSet(false)){

            // saving log file when reconfiguring

            ILoggerFactory loggerContext = LoggerFactory.getILoggerFactory();
            if (loggerContext instanceof LoggerContext) {
                LoggerContext lc = (LoggerContext) loggerContext;

                // Disconnect PrintStream / Logback <-> Appender
                lc.removeListener(state.levelPropagator);
                Logger rootLogger = lc.getLogger(Logger.ROOT_LOGGER_NAME);
                rootLogger.detachAppender(state.appender);
            }

            // Stops the periodic flush, then drains the remaining buffered text once more before
            // the original streams are put back.
            flushExecutor.shutdownNow();

            state.errRedirector.writeBufferToLog();
            state.outRedirector.writeBufferToLog();

            System.setOut(state.originalOut);
            System.setErr(state.originalErr);
        }
    }


    static synchronized void setSavePointLoggerSwitch(boolean enabled){
        state.savePointLoggerEnabled = enabled;
    }

    public static synchronized boolean getSavePointLoggerSwitch(){
        return state != null && state.savePointLoggerEnabled;
    }

    /**
     * @return whether the logger is currently configured
     */
    public static synchronized boolean isLoggerConfigured(){
        return configured.get();
    }



    /**
     * prints to the original err stream for defect logs,
     * else to the original out stream
     *
     * @param type type of the log
     * @param msg message to print
     */
    static synchronized void printToLog(LogType type, String msg) {
        assert state != null;
        assert state.originalErr != null;
        assert state.originalOut != null;

        // Going to the saved streams rather than System.out or System.err keeps these echoes out
        // of the redirectors, which would otherwise turn each echo into another log record.
        if (type == LogType.DEFECT) {
            state.originalErr.println(msg);
        } else {
            state.originalOut.println(msg);

        }
    }

    static synchronized void printThrowable(Throwable e) {
        assert state.originalErr != null;
        // Prints to the saved error stream so the report bypasses the err redirector and is not
        // fed back into a log.
        e.printStackTrace(state.originalErr);
    }


}
