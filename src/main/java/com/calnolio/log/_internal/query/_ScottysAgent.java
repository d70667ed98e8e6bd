/*
 * Tells the serialization layer how to handle the three query types in this package. It lists
 * their beam IDs and, for a requested ID, builds a definition naming the super class, the fields
 * with their version and type, and the read and write hooks that each class provides.
 */
package com.calnolio.log._internal.query;

import com.calnolio.base.collection.set.ISet;
import com.calnolio.base.misc.Uuid;
import com.calnolio.base.scotty.BeamableValue;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableDef;
import com.calnolio.base.scotty.underthehood.ScottysAgent;
import com.calnolio.base.scotty.underthehood.Type;
import com.calnolio.base.scotty.underthehood.Types;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.log.LogType;
import com.calnolio.log.records.LogRecord;

@GeneratedBySuperJava
public final class _ScottysAgent implements ScottysAgent {

    @Override
    public long[] getManagedBeamIds() {
        return new long[] {3345779527404L, 3345779527405L, 3345779527406L};
    }

    @Override
    public BeamableDef<?> load(final long beamId) {
        // The ID is split into a library number and a type number. Only library 779 is served
        // here, and any other library or unknown type yields null.
        final int[] split = ScottysAgent.splitBeamId(beamId);
        final int lib = split[0];
        final int type = split[1];
        if (lib != 779) return null;
        switch (type) {
            // queryA and queryB are declared at version 0 in this order, matching the order used
            // by AndQuery's reader constructor and $write.
            case 3820: return ScottysAgent.register(AndQuery.BEAM_INFO, "AndQuery")
                    .superClass(BeamableValue.BEAM_INFO.beamId())
                    .field(0, "queryA", Types.ofInterface("Query"))
                    .field(0, "queryB", Types.ofInterface("Query"))
                    .read(AndQuery::new)
                    .write((value, writer) -> AndQuery.$write((AndQuery) value, writer));
            case 3821: return ScottysAgent.register(OrQuery.BEAM_INFO, "OrQuery")
                    .superClass(BeamableValue.BEAM_INFO.beamId())
                    .field(0, "queryA", Types.ofInterface("Query"))
                    .field(0, "queryB", Types.ofInterface("Query"))
                    .read(OrQuery::new)
                    .write((value, writer) -> OrQuery.$write((OrQuery) value, writer));
            // Unlike the two combinators, QueryImpl is declared with FacelessBeamableValue as its
            // super class, which is the class it extends.
            case 3822: return ScottysAgent.register(QueryImpl.BEAM_INFO, "QueryImpl")
                    .superClass(FacelessBeamableValue.BEAM_INFO.beamId())
                    .field(0, "logType", LogType.BEAM_INFO.type)
                    .field(0, "logRecordId", Types.nullable(Uuid.BEAM_INFO.type))
                    .field(0, "sourceSystemID", Types.nullable(Types.STRING))
                    .field(0, "beginTime", Types.nullable(Types.LONG))
                    .field(0, "endTime", Types.nullable(Types.LONG))
                    .field(1, "severitySet",
                            Types.generified(ISet.BEAM_INFO.type, new Type[] {LogRecord.Severity.BEAM_INFO.type}))
                    .read(QueryImpl::new)
                    .write((value, writer) -> QueryImpl.$write((QueryImpl) value, writer));
            default: return null;
        }
    }
}
