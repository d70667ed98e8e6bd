// Stand-in for com.calnolio.base: a map that entries are added to, handed on to java.util, and
// beamed by Scotty with a GenericWriter for its keys and one for its values.
package com.calnolio.base.collection.map;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.Beamable;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public final class WMap<K, V> implements RMap<K, V>, Beamable {

    @SuppressWarnings("rawtypes")
    public static final BeamInfo<WMap> BEAM_INFO = BeamInfo.of(WMap.class, 1, 20);

    private final Map<K, V> entries = new LinkedHashMap<>();

    private WMap() {
    }

    public static <K, V> WMap<K, V> of() {
        return new WMap<>();
    }

    public WMap<K, V> inject(K key, V value) {
        entries.put(key, value);
        return this;
    }

    public V get(K key) {
        return entries.get(key);
    }

    /**
     * The value stored for the key, or else the supplier's value, stored first.
     */
    public V presentReturningValue(K key, Supplier<? extends V> absent) {
        return entries.computeIfAbsent(key, k -> absent.get());
    }

    @Override
    public Iterator<Entry<K, V>> iterator() {
        return entries.entrySet().stream().map(e -> new Entry<>(e.getKey(), e.getValue())).iterator();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WMap && entries.equals(((WMap<?, ?>) o).entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    @Override
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    public static WMap<Object, Object> $read(BeamableObjectReader reader) throws IOException {
        ValueReader in = reader.position("entries");
        WMap<Object, Object> map = new WMap<>();
        for (int count = in.readInt(); count > 0; count--) {
            map.inject(reader.generic(0).read(in), reader.generic(1).read(in));
        }
        return map;
    }

    public static void $write(WMap<?, ?> map, ValueWriter out) throws IOException {
        out.writeInt(map.entries.size());
        for (Map.Entry<?, ?> entry : map.entries.entrySet()) {
            out.generic(0).write(out, entry.getKey());
            out.generic(1).write(out, entry.getValue());
        }
    }
}
