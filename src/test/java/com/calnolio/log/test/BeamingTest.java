/*
 * Sends one instance of each beamable library type through Scotty in the binary V9 form and
 * materializes it back, expecting a value equal to the one sent. The list covers a fully filled
 * query and a bare one, nested and/or combinations of them, and records with and without text or
 * cause. It also covers a cause together with its stack trace and a single trace line. A type
 * survives the trip only if its own equals compares every beamed field.
 */
package com.calnolio.log.test;

import com.calnolio.base.collection.set.ISet;
import com.calnolio.base.io.particle.ParticleTunnels;
import com.calnolio.base.misc.Uuid;
import com.calnolio.base.scotty.Beamable;
import com.calnolio.base.scotty.SafeMaterializer;
import com.calnolio.base.scotty.Scotty;
import com.calnolio.base.scotty.TransporterSettings;
import com.calnolio.base.time.InstantInMillis;
import com.calnolio.log.ActorLogConfig;
import com.calnolio.log.LogType;
import com.calnolio.log.SourceSystemID;
import com.calnolio.log._internal.LogConfig;
import com.calnolio.log.exceptions.LogExceptionCause;
import com.calnolio.log.query.Query;
import com.calnolio.log.query.QueryBuilder;
import com.calnolio.log.records.Cause;
import com.calnolio.log.records.LogRecord;
import com.calnolio.log.records.StackTraceLine;
import com.calnolio.log.records.TextLogRecord;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Every beamable type of the library, registered by its _ScottysAgent, comes back equal.
 */
class BeamingTest {

    @Test
    void everyBeamableTypeMaterializesEqual() throws IOException {
        // The inner exception has no message, so the cause chain also carries an empty message
        // through the round trip.
        Cause cause = Cause.of(new IllegalStateException("outer", new RuntimeException()));
        Query full = new QueryBuilder(LogType.DEFECT).setLogRecordId(Uuid.ofRandom())
                .setSourceSystemID(SourceSystemID.of("s")).setBeginTime(InstantInMillis.now())
                .setEndTime(InstantInMillis.now())
                .setSeverities(ISet.of(LogRecord.Severity.RED_FLAG, LogRecord.Severity.GREEN_FLAG)).build();
        // Only the log type is set here, so each optional criterion must come back still unset
        // rather than defaulted.
        Query empty = new QueryBuilder(LogType.DEFECT).build();
        // Each value is upcast to Beamable, so the reader must recover the concrete type from the
        // bytes alone.
        List<Beamable> values = List.of(
                LogType.PRODUCT_MANAGEMENT,
                new ActorLogConfig(true).setSeverityOfType(LogRecord.Severity.YELLOW_FLAG, LogType.DEVELOPER),
                SourceSystemID.of(-1),
                new LogConfig(LogRecord.Severity.GREEN_FLAG),
                LogExceptionCause.MULTIPLE_PROVIDERS,
                full,
                empty,
                QueryBuilder.and(full, empty),
                QueryBuilder.or(empty, QueryBuilder.and(full, empty)),
                LogRecord.Severity.YELLOW_FLAG,
                new TextLogRecord(SourceSystemID.of("1"), "text", LogRecord.Severity.RED_FLAG, InstantInMillis.now(),
                        Uuid.ofRandom(), cause, LogType.DEFECT),
                new TextLogRecord(SourceSystemID.of("2"), null, LogRecord.Severity.GREEN_FLAG, InstantInMillis.now(),
                        Uuid.ofRandom(), LogType.APPLICATION),
                cause,
                cause.stackTrace(),
                StackTraceLine.of("a.B", "run", 42));

        for (Beamable value : values) {
            // Every value is beamed on its own, so a failure points at a single type.
            byte[] beamed = Scotty.beam(TransporterSettings.Version.V9, TransporterSettings.Encoding.BINARY, value);
            // The byte array is wrapped in a buffer and read through a particle tunnel;
            // try-with-resources closes the materializer after each value.
            try (SafeMaterializer materializer = Scotty.newMaterializer(ParticleTunnels.read(ByteBuffer.wrap(beamed)))) {
                assertEquals(value, materializer.materializeObjectGraph(Beamable.class));
            }
        }
    }
}
