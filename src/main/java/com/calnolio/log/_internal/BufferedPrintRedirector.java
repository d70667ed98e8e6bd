package com.calnolio.log._internal;

import com.calnolio.log.Log;
import com.calnolio.log.records.LogRecord;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

/**
 * redirects messages to stdout/stderr
 * buffering is employed to for efficient log handling (e.g. file access)
 */
public class BufferedPrintRedirector extends PrintRedirector{
    private final Log log;
    private final PrintStream printStream;
    private final LogRecord.Severity severity;

    /**
     * Holds one builder per thread. A flush writes at most one entry per thread and then empties
     * the map.
     */
    private final Map<Long, StringBuilder> builders = new HashMap<>();

    BufferedPrintRedirector(Log log, PrintStream printStream, LogRecord.Severity severity){
        this.log = log;
        this.printStream = printStream;
        this.severity = severity;
    }

    @Override
    public void doWrite(String msg){

        // The text is echoed to the wrapped stream at once. Buffering only delays the copy that
        // goes to the Log.
        printStream.println(msg);

        // Keying by thread keeps concurrent writers' text apart, so one thread's pieces are not
        // mixed into another's entry.
        long threadId = Thread.currentThread().getId();

        // This lock is the same one writeBufferToLog holds. The flush thread's forEach and clear
        // must not run while this HashMap is being modified.
        synchronized (this) {
            builders.compute(threadId, (key, value) -> {
                if (value == null) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(msg);

                    return builder;
                } else {

                    value.append(msg);

                    return value;
                }
            });
        }

    }

    /**
     * synchronized writing to log
     */
    public final synchronized void writeBufferToLog() {

        // write out logging for each thread id
        // and appending the same thread's logging

        // this is required for a case in which
        //   output is split into several parts
        // such that the log would have single entries
        // for the same similar context

        builders.forEach((threadId, builder) -> {
            // The severity is fixed at construction. Anything other than red or green is logged as
            // yellow.
            switch (severity) {
                case RED_FLAG:
                    log.red(builder.toString());
                    break;
                case GREEN_FLAG:
                    log.green(builder.toString());
                    break;
                default:
                case YELLOW_FLAG:
                    log.yellow(builder.toString());
                    break;
            }
        });

        // reset state
        builders.clear();
    }
}
