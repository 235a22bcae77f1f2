package com.aliyun.rasp.agent.util;

import java.util.List;
import java.util.Map;

/**
 *
 * @param <K> the type of keys.
 * @param <V> the type of values in {@link List} assigned to a given key.
 *
 */
public interface MultivaluedMap<K, V> extends Map<K,List<V>> {

    /**
     * Contract per name: replaces the whole value list for the key with this one value.
     */
    void putSingle(K key, V value);

    void add(K key, V value);

    V getFirst(K key);

    void addAll(K key, V... newValues);

    void addAll(K key, List<V> valueList);

    void addFirst(K key, V value);

    /**
     * Equality that compares each key's values regardless of their order.
     */
    boolean equalsIgnoreValueOrder(MultivaluedMap<K, V> otherMap);

}
