/*
 * Combines two queries over the same log type into one whose filter accepts a record only when
 * both sub-queries accept it. The constructor rejects mismatched log types, which is what lets
 * getLogType report the first sub-query's type. The per-field getters throw because a combined
 * query has no single value for them. The class is serialized as two nested Query values: $write
 * writes them and the reader constructor reads them back in the same order.
 */
package com.calnolio.log._internal.query;

import com.calnolio.base.collection.set.ISet;
import com.calnolio.base.misc.Uuid;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.BeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.base.time.InstantInMillis;
import com.calnolio.log.LogType;
import com.calnolio.log.SourceSystemID;
import com.calnolio.log.query.Query;
import com.calnolio.log.records.LogRecord;

import java.io.IOException;
import java.util.Objects;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@EnhancedBySuperJava
public final class AndQuery extends BeamableValue implements Query {

    /**
     * Ties the class to library 779 and type 3820, the pair that _ScottysAgent.load in this
     * package matches to register AndQuery.
     */
    public static final BeamInfo<AndQuery> BEAM_INFO = BeamInfo.of(AndQuery.class, 779, 3820);

    private final Query queryA;
    private final Query queryB;

    @EnhancedBySuperJava
    public AndQuery(final Query queryA, final Query queryB) {
        // Calling getLogType on both arguments means a null sub-query fails here with a
        // NullPointerException. Queries over different log types throw before any field is set.
        if (queryA.getLogType() != queryB.getLogType()) {
            throw new UnsupportedOperationException();
        }
        this.queryA = queryA;
        this.queryB = queryB;
        BEAM_INFO.validate(this);
    }

    @Override
    public @NotNull LogType getLogType() {
        return queryA.getLogType();
    }

    @Override
    public @NotNull Uuid getLogRecordID() {
        throw new UnsupportedOperationException();
    }

    @Override
    public SourceSystemID getSourceSystemID() {
        throw new UnsupportedOperationException();
    }

    @Override
    public @Nullable ISet<LogRecord.Severity> getSeveritySet() {
        throw new UnsupportedOperationException();
    }

    @Override
    public InstantInMillis getBeginTime() {
        throw new UnsupportedOperationException();
    }

    @Override
    public InstantInMillis getEndTime() {
        throw new UnsupportedOperationException();
    }


    @Override
    public @NotNull Predicate<LogRecord> generateFilter() {
        // Predicate.and short-circuits, so queryB's filter is tested only on records that queryA's
        // filter accepts. Both sub-filters are built here, once per call.
        return queryA.generateFilter().and(queryB.generateFilter());
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final AndQuery query = (AndQuery) o;
        // Order matters: AndQuery(a, b) does not equal AndQuery(b, a), even though both match the
        // same records.
        return Objects.equals(queryA, query.queryA) && Objects.equals(queryB, query.queryB);
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        return Objects.hash(queryA, queryB);
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected AndQuery(final BeamableObjectReader reader) throws IOException {
        super(reader);
        // both sub-queries are read in sequence starting at the first field
        final ValueReader valueReader = reader.position("queryA");
        // Must stay in the same order as $write, because the two values are read back to back from
        // one position.
        queryA = valueReader.readBeamable(Query.class);
        queryB = valueReader.readBeamable(Query.class);
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(final AndQuery query, final ValueWriter writer) throws IOException {
        writer.writeBeamable(query.queryA).writeBeamable(query.queryB);
    }
}
