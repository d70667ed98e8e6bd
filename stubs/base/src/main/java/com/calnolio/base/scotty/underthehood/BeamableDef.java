// Stand-in for com.calnolio.base's Scotty: how one beamable type is written and read, as a
// ScottysAgent defines it.
package com.calnolio.base.scotty.underthehood;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.LongStream;

public abstract class BeamableDef<T> {

    private static final Map<Long, BeamableDef<?>> LOADED = new ConcurrentHashMap<>();

    final BeamInfo<T> info;
    final String name;
    final List<String> fields = new ArrayList<>();
    BeamId superClass;

    BeamableDef(BeamInfo<T> info, String name) {
        this.info = info;
        this.name = name;
    }

    abstract Object materialize(ValueReader in, GenericReader<?>[] generics) throws IOException;

    abstract void beam(Object object, ValueWriter out) throws IOException;

    boolean declares(String field) {
        BeamableDef<?> parent = superClass == null ? null : find(superClass.value());
        return fields.contains(field) || parent != null && parent.declares(field);
    }

    /**
     * @throws IOException when no ScottysAgent defines the beam id
     */
    static BeamableDef<?> of(long beamId) throws IOException {
        BeamableDef<?> def = find(beamId);
        if (def == null) {
            throw new IOException("no ScottysAgent defines beam id " + beamId);
        }
        return def;
    }

    private static BeamableDef<?> find(long beamId) {
        BeamableDef<?> def = LOADED.get(beamId);
        if (def == null) {
            for (ScottysAgent agent : ServiceLoader.load(ScottysAgent.class)) {
                if (LongStream.of(agent.getManagedBeamIds()).anyMatch(id -> id == beamId)) {
                    def = agent.load(beamId);
                    break;
                }
            }
            if (def != null) {
                LOADED.put(beamId, def);
            }
        }
        return def;
    }
}
