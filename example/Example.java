/*
 * Writes records from two source systems into target/example-logs and prints them back, once as
 * every stored record and once as a DEFECT query for one source system. A record is stored only
 * when its severity reaches the threshold that the config sets for its log type. The manager is
 * shut down at the end, which releases its output directory for the next run.
 */
import com.calnolio.file.DefaultFileSystem;
import com.calnolio.log.ActorLog;
import com.calnolio.log.ActorLogConfig;
import com.calnolio.log.LogManager;
import com.calnolio.log.LogManagerFactory;
import com.calnolio.log.LogType;
import com.calnolio.log.SourceSystemID;
import com.calnolio.log.query.QueryBuilder;
import com.calnolio.log.records.LogRecord;

/**
 * Writes a few records for two source systems into target/example-logs, then reads them back.
 */
public class Example {

    public static void main(String[] args) {
        // APPLICATION accepts green and above, and DEFECT accepts yellow and above; the other
        // types keep the config's default.
        ActorLogConfig config = new ActorLogConfig()
                .setSeverityOfType(LogRecord.Severity.GREEN_FLAG, LogType.APPLICATION)
                .setSeverityOfType(LogRecord.Severity.YELLOW_FLAG, LogType.DEFECT);
        LogManager manager = LogManagerFactory.createLogManager(config,
                DefaultFileSystem.workingDir().directoryPathOf("target/example-logs"));

        // A source system ID can be built from a string, as here, or from a number, as for
        // billing.
        ActorLog shop = manager.createActorLog(SourceSystemID.of("shop"));
        ActorLog billing = manager.createActorLog(SourceSystemID.of(42));
        shop.applicationLogger().green("order 17 received");
        shop.defectLogger().yellow("stock count is negative");
        billing.applicationLogger().green("invoice sent");
        // The exception is stored with the record as its cause, and it is rendered after the text
        // when the record is printed.
        billing.defectLogger().red("payment failed", new IllegalStateException("card declined"));
        // Green is below the yellow threshold set for DEFECT, so findAll and the query below never
        // see this record.
        billing.defectLogger().green("below the DEFECT threshold, not stored");

        System.out.println("== findAll()");
        for (LogRecord record : manager.findAll()) {
            System.out.println(record.logType + " " + record.severity + " " + record);
        }
        System.out.println("== DEFECT records of source system 42");
        // A query is bound to one log type when it is built, and the source system filter only
        // narrows the records of that type.
        for (LogRecord record : manager.query(new QueryBuilder(LogType.DEFECT).setSourceSystemID(SourceSystemID.of(42)).build())) {
            System.out.println(record.severity + " " + record);
        }
        manager.shutdown();
    }
}
