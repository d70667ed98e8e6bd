// Stand-in for com.calnolio.base: a map read entry by entry.
package com.calnolio.base.collection.map;

public interface RMap<K, V> extends Iterable<RMap.Entry<K, V>> {

    record Entry<K, V>(K key, V value) {
    }
}
