// Stand-in for com.calnolio.base: defines how Scotty writes and reads this module's own
// beamables, packet 1.
package com.calnolio.base;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.map.WMap;
import com.calnolio.base.collection.set.ISet;
import com.calnolio.base.misc.Uuid;
import com.calnolio.base.scotty.underthehood.BeamableDef;
import com.calnolio.base.scotty.underthehood.ScottysAgent;
import com.calnolio.base.scotty.underthehood.Types;
import com.calnolio.base.time.InstantInMillis;

import java.util.stream.Stream;

public final class _ScottysAgent implements ScottysAgent {

    @Override
    public long[] getManagedBeamIds() {
        return Stream.of(Uuid.BEAM_INFO, InstantInMillis.BEAM_INFO, WMap.BEAM_INFO, ISet.BEAM_INFO, IList.BEAM_INFO)
                .mapToLong(info -> info.beamId().value())
                .toArray();
    }

    @Override
    public BeamableDef<?> load(long beamId) {
        int[] split = ScottysAgent.splitBeamId(beamId);
        if (split[0] != 1) {
            return null;
        }
        switch (split[1]) {
            case 10: return ScottysAgent.register(Uuid.BEAM_INFO, "Uuid")
                    .field(0, "value", Types.LONG)
                    .read(Uuid::$read)
                    .write((uuid, writer) -> Uuid.$write((Uuid) uuid, writer));
            case 11: return ScottysAgent.register(InstantInMillis.BEAM_INFO, Types.LONG, "InstantInMillis")
                    .read(InstantInMillis::$read)
                    .write((instant, writer) -> InstantInMillis.$write((InstantInMillis) instant, writer));
            case 20: return ScottysAgent.register(WMap.BEAM_INFO, "WMap")
                    .field(0, "entries", Types.INT)
                    .read(WMap::$read)
                    .write((map, writer) -> WMap.$write((WMap<?, ?>) map, writer));
            case 21: return ScottysAgent.register(ISet.BEAM_INFO, "ISet")
                    .field(0, "elements", Types.INT)
                    .read(ISet::$read)
                    .write((set, writer) -> ISet.$write((ISet<?>) set, writer));
            case 22: return ScottysAgent.register(IList.BEAM_INFO, "IList")
                    .field(0, "elements", Types.INT)
                    .read(IList::$read)
                    .write((list, writer) -> IList.$write((IList<?>) list, writer));
            default: return null;
        }
    }
}
