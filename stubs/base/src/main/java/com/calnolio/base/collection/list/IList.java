// Stand-in for com.calnolio.base: an unchangeable list that Scotty beams with a GenericWriter for
// its elements.
package com.calnolio.base.collection.list;

import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.Beamable;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class IList<T> implements ObjectIterable<T>, Beamable {

    @SuppressWarnings("rawtypes")
    public static final BeamInfo<IList> BEAM_INFO = BeamInfo.of(IList.class, 1, 22);

    private final List<T> elements;

    private IList(List<T> elements) {
        this.elements = List.copyOf(elements);
    }

    public static <T> IList<T> ofAll(ObjectIterable<? extends T> elements) {
        List<T> list = new ArrayList<>();
        elements.forEach(list::add);
        return new IList<>(list);
    }

    @Override
    public Iterator<T> iterator() {
        return elements.iterator();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IList && elements.equals(((IList<?>) o).elements);
    }

    @Override
    public int hashCode() {
        return elements.hashCode();
    }

    @Override
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    public static IList<Object> $read(BeamableObjectReader reader) throws IOException {
        ValueReader in = reader.position("elements");
        List<Object> list = new ArrayList<>();
        for (int count = in.readInt(); count > 0; count--) {
            list.add(reader.generic(0).read(in));
        }
        return new IList<>(list);
    }

    public static void $write(IList<?> list, ValueWriter out) throws IOException {
        out.writeInt(list.elements.size());
        for (Object element : list.elements) {
            out.generic(0).write(out, element);
        }
    }
}
