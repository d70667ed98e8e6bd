// Stand-in for com.calnolio.base: a sequence of objects that can be read again and again, handed
// on to java.util.
package com.calnolio.base.collection.iterate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

public interface ObjectIterable<T> extends Iterable<T> {

    @SafeVarargs
    static <T> ObjectIterable<T> of(T... elements) {
        List<T> list = Arrays.asList(elements.clone());
        return list::iterator;
    }

    default <R> ObjectIterable<R> map(Function<? super T, ? extends R> mapper) {
        List<R> result = new ArrayList<>();
        forEach(element -> result.add(mapper.apply(element)));
        return result::iterator;
    }

    /**
     * Stable: elements that compare equal keep their order.
     */
    default ObjectIterable<T> sorted(Comparator<? super T> comparator) {
        List<T> result = new ArrayList<>();
        forEach(result::add);
        result.sort(comparator);
        return result::iterator;
    }

    default int count() {
        int count = 0;
        for (T ignored : this) {
            count++;
        }
        return count;
    }

    /**
     * @throws java.util.NoSuchElementException when there is no element
     */
    default T first() {
        return iterator().next();
    }
}
