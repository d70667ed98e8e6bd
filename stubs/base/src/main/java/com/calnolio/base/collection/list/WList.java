// Stand-in for com.calnolio.base: a list that elements are added to, handed on to java.util.
package com.calnolio.base.collection.list;

import com.calnolio.base.collection.iterate.ObjectIterable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class WList<T> implements ObjectIterable<T> {

    private final List<T> elements = new ArrayList<>();

    private WList() {
    }

    public static <T> WList<T> of() {
        return new WList<>();
    }

    public WList<T> inject(T element) {
        elements.add(element);
        return this;
    }

    public WList<T> injectAll(ObjectIterable<? extends T> more) {
        more.forEach(elements::add);
        return this;
    }

    @Override
    public Iterator<T> iterator() {
        return elements.iterator();
    }
}
