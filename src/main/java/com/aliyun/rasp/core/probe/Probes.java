/*
 * Holds a list of Probe and passes every List operation straight through to it, while adding three
 * lookup views built from the same probes. The views are keyed by probe id, by ProbeProfile, or by
 * listener. Each view is rebuilt on every call, so it reflects the list as it is at that moment.
 */
package com.aliyun.rasp.core.probe;

import com.aliyun.rasp.core.resolver.profile.ProbeProfile;
import com.google.common.base.Function;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimap;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Spliterator;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.NonNull;
import lombok.Singular;
import lombok.ToString;

/**
 * Equality and hashCode compare only the wrapped probes list, so two Probes with equal lists in
 * the same order are equal.
 */
@ToString
@EqualsAndHashCode
@Builder
public class Probes implements List<Probe> {
    /**
     * 探针列表
     */
    @Singular
    private final List<Probe> probes;

    /**
     * Keys follow list order, and Guava's uniqueIndex throws IllegalArgumentException if two
     * probes share an id, for example two probes both parsed from "B:run()".
     */
    public Map<String, Probe> toIdMap() {
        return Maps.uniqueIndex(probes, new Function<Probe, String>() {
            @Override
            @NonNull
            public String apply(@NonNull Probe probe) {
                return probe.getId();
            }
        });
    }

    /**
     * Keys use ProbeProfile equality, so two probes whose profiles compare equal make this throw
     * IllegalArgumentException, even when their ids differ.
     */
    public Map<ProbeProfile, Probe> toIndexMap() {
        return Maps.uniqueIndex(probes, new Function<Probe, ProbeProfile>() {
            @Override
            @NonNull
            public ProbeProfile apply(@NonNull Probe probe) {
                return probe.getProbeProfile();
            }
        });
    }

    /**
     * This inverts probe to listener: a listener used by three probes maps to all three, and a
     * probe that lists the same listener twice appears twice under it.
     */
    public Multimap<ProbeListener, Probe> toProbeListenerMap() {
        Multimap<ProbeListener, Probe> map = ArrayListMultimap.create();
        for (Probe probe : probes) {
            for (ProbeListener probeListener : probe.getProbeListeners()) {
                map.put(probeListener, probe);
            }
        }
        return map;
    }

    @Override
    public int size() {
        return probes.size();
    }

    @Override
    public boolean isEmpty() {
        return probes.isEmpty();
    }

    @Override
    public boolean contains(Object o) {
        return probes.contains(o);
    }

    @Override
    public Iterator<Probe> iterator() {
        return probes.iterator();
    }

    @Override
    public Object[] toArray() {
        return probes.toArray();
    }

    @Override
    public <T> T[] toArray(T[] a) {
        return probes.toArray(a);
    }

    /**
     * This and the other mutators delegate unchanged, so they throw UnsupportedOperationException
     * when the list came from the builder.
     */
    @Override
    public boolean add(Probe probe) {
        return probes.add(probe);
    }

    @Override
    public boolean remove(Object o) {
        return probes.remove(o);
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        return probes.containsAll(c);
    }

    @Override
    public boolean addAll(Collection<? extends Probe> c) {
        return probes.addAll(c);
    }

    @Override
    public boolean addAll(int index, Collection<? extends Probe> c) {
        return probes.addAll(index, c);
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        return probes.removeAll(c);
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        return probes.retainAll(c);
    }

    @Override
    public void replaceAll(UnaryOperator<Probe> operator) {
        probes.replaceAll(operator);
    }

    @Override
    public void sort(Comparator<? super Probe> c) {
        probes.sort(c);
    }

    @Override
    public void clear() {
        probes.clear();
    }

    @Override
    public Probe get(int index) {
        return probes.get(index);
    }

    @Override
    public Probe set(int index, Probe element) {
        return probes.set(index, element);
    }

    @Override
    public void add(int index, Probe element) {
        probes.add(index, element);
    }

    @Override
    public Probe remove(int index) {
        return probes.remove(index);
    }

    @Override
    public int indexOf(Object o) {
        return probes.indexOf(o);
    }

    @Override
    public int lastIndexOf(Object o) {
        return probes.lastIndexOf(o);
    }

    @Override
    public ListIterator<Probe> listIterator() {
        return probes.listIterator();
    }

    @Override
    public ListIterator<Probe> listIterator(int index) {
        return probes.listIterator(index);
    }

    /**
     * The result is a view backed by the wrapped list, not a separate copy.
     */
    @Override
    public List<Probe> subList(int fromIndex, int toIndex) {
        return probes.subList(fromIndex, toIndex);
    }

    @Override
    public Spliterator<Probe> spliterator() {
        return probes.spliterator();
    }

    @Override
    public boolean removeIf(Predicate<? super Probe> filter) {
        return probes.removeIf(filter);
    }

    @Override
    public Stream<Probe> stream() {
        return probes.stream();
    }

    @Override
    public Stream<Probe> parallelStream() {
        return probes.parallelStream();
    }

    @Override
    public void forEach(Consumer<? super Probe> action) {
        probes.forEach(action);
    }
}
