// Stand-in for com.calnolio.base: an unchangeable set that Scotty beams with a GenericWriter for
// its elements.
package com.calnolio.base.collection.set;

import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.Beamable;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public final class ISet<T> implements ObjectIterable<T>, Beamable {

    @SuppressWarnings("rawtypes")
    public static final BeamInfo<ISet> BEAM_INFO = BeamInfo.of(ISet.class, 1, 21);

    private final Set<T> elements;

    private ISet(Set<T> elements) {
        this.elements = elements;
    }

    @SafeVarargs
    public static <T> ISet<T> of(T... elements) {
        return new ISet<>(new LinkedHashSet<>(Arrays.asList(elements)));
    }

    public boolean contains(Object element) {
        return elements.contains(element);
    }

    @Override
    public Iterator<T> iterator() {
        return elements.iterator();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ISet && elements.equals(((ISet<?>) o).elements);
    }

    @Override
    public int hashCode() {
        return elements.hashCode();
    }

    @Override
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    public static ISet<Object> $read(BeamableObjectReader reader) throws IOException {
        ValueReader in = reader.position("elements");
        Set<Object> set = new LinkedHashSet<>();
        for (int count = in.readInt(); count > 0; count--) {
            set.add(reader.generic(0).read(in));
        }
        return new ISet<>(set);
    }

    public static void $write(ISet<?> set, ValueWriter out) throws IOException {
        out.writeInt(set.elements.size());
        for (Object element : set.elements) {
            out.generic(0).write(out, element);
        }
    }
}
