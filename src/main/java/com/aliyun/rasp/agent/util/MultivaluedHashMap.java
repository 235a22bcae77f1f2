/*
 * Keeps several values per key as ArrayLists in a HashMap; every add method goes through valuesOf,
 * while putSingle replaces the list outright.
 */
package com.aliyun.rasp.agent.util;

import org.apache.commons.collections.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A MultivaluedMap over a HashMap; a key's value list is created on its first add.
 */
public class MultivaluedHashMap<K, V> extends HashMap<K, List<V>> implements MultivaluedMap<K, V> {

    private static final long serialVersionUID = 1L;

    @Override
    public void putSingle(K key, V value) {
        // A new one-element list replaces the key's values: add("a",0) then putSingle("a",1)
        // leaves [1].
        List<V> values = new ArrayList<V>();
        values.add(value);
        put(key, values);
    }

    @Override
    public void add(K key, V value) {
        valuesOf(key).add(value);
    }

    @Override
    public V getFirst(K key) {
        List<V> values = get(key);
        // Null for an absent key and for an empty list alike.
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    @Override
    public void addAll(K key, V... newValues) {
        addAll(key, Arrays.asList(newValues));
    }

    @Override
    public void addAll(K key, List<V> valueList) {
        valuesOf(key).addAll(valueList);
    }

    @Override
    public void addFirst(K key, V value) {
        valuesOf(key).add(0, value);
    }

    @Override
    public boolean equalsIgnoreValueOrder(MultivaluedMap<K, V> otherMap) {
        // Key sets must be equal, then each key's lists must hold the same values with the same
        // counts in any order: [a,b,a] matches [a,a,b] but not [a,b].
        if (!keySet().equals(otherMap.keySet())) {
            return false;
        }
        for (Map.Entry<K, List<V>> entry : entrySet()) {
            if (!CollectionUtils.isEqualCollection(entry.getValue(), otherMap.get(entry.getKey()))) {
                return false;
            }
        }
        return true;
    }

    private List<V> valuesOf(K key) {
        List<V> values = get(key);
        if (values == null) {
            values = new ArrayList<V>();
            // get and put are the overridable ones, so in HttpHeaders the key is lower-cased here
            // too.
            put(key, values);
        }
        return values;
    }
}
