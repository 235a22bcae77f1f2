/*
 * Compares two probe aggregators and sorts their differences into added, missing and modified
 * probes, returned as a ProbeDiffs. Each side is grouped by probe listener. Probes under listeners
 * found on only one side, plus probes missing from the other side's values, become added or
 * missing candidates. Some candidates then move to the modified set: added probes take a stateful
 * event watcher from an equal source probe, and missing probes take listeners from an equal dest
 * probe. Probes in the modified set are dropped from the other two, and all matching relies on
 * Probe equality and hashing.
 */
package com.aliyun.rasp.core.resolver.comparator;

import com.alibaba.jvm.sandbox.api.listener.ext.EventWatcher;
import com.alibaba.jvm.sandbox.api.watcher.stateful.StatefulEventWatcher;
import com.aliyun.rasp.core.probe.Probe;
import com.aliyun.rasp.core.probe.ProbeAggregator;
import com.aliyun.rasp.core.probe.ProbeListener;
import com.aliyun.rasp.core.probe.Probes;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * probe comparator
 */
public class ProbeComparator implements Comparator<ProbeAggregator, Probes> {

    @Override
    public ProbeDiffs compare(ProbeAggregator source, ProbeAggregator dest) {
        Multimap<ProbeListener, Probe> sourceProbeListenerProbeMap = source.probes().toProbeListenerMap();
        Multimap<ProbeListener, Probe> destProbeListenerProbeMap = dest.probes().toProbeListenerMap();

        // Removing keys through keySet drops all of those listeners' probes; for source listeners
        // {A} and dest listeners {A, B}, only B's probes stay as added candidates.
        Multimap<ProbeListener, Probe> additionalMap = ArrayListMultimap.create(destProbeListenerProbeMap);
        additionalMap.keySet().removeAll(sourceProbeListenerProbeMap.keySet());

        Multimap<ProbeListener, Probe> missingMap = ArrayListMultimap.create(sourceProbeListenerProbeMap);
        missingMap.keySet().removeAll(destProbeListenerProbeMap.keySet());

        HashSet<Probe> additionalProbes = Sets.newHashSet(additionalMap.values());
        // A probe that appears in dest values but not in source values also counts as added, even
        // when its listener exists on both sides.
        Collection<Probe> noBehaviorAdditionalProbes = Sets.newHashSet(destProbeListenerProbeMap.values());
        noBehaviorAdditionalProbes.removeAll(sourceProbeListenerProbeMap.values());
        additionalProbes.addAll(noBehaviorAdditionalProbes);

        HashSet<Probe> missingProbes = Sets.newHashSet(missingMap.values());
        Collection<Probe> noBehaviorMissingProbes = Sets.newHashSet(sourceProbeListenerProbeMap.values());
        noBehaviorMissingProbes.removeAll(destProbeListenerProbeMap.values());
        missingProbes.addAll(noBehaviorMissingProbes);

        /**
         * 修复Probe中的EvenWatcher
         */
        Map<Probe, EventWatcher> eventWatcherMap = Maps.newHashMap();
        // Keyed by source probe equality, so looking up an equal dest probe returns the source
        // probe's watcher.
        for (Probe probe : sourceProbeListenerProbeMap.values()) {
            eventWatcherMap.put(probe, probe.getEventWatcher());
        }
        HashSet<Probe> modificationParts = Sets.newHashSet();
        for (Probe availableAdditional : additionalProbes) {
            EventWatcher sourceEventWatcher = eventWatcherMap.get(availableAdditional);
            // Only a stateful watcher is copied onto the dest probe, which changes that probe in
            // place and reports it as modified instead of added.
            if (sourceEventWatcher instanceof StatefulEventWatcher) {
                availableAdditional.setEventWatcher(sourceEventWatcher);
                modificationParts.add(availableAdditional);
            }
        }

        Map<Probe, List<ProbeListener>> destProbeListener = new HashMap<>();
        for (Probe destProbe : dest.probes()) {
            destProbeListener.put(destProbe, destProbe.getProbeListeners());
        }
        // A missing source probe whose equal dest probe has listeners takes those listeners and is
        // reported as modified instead of missing.
        for (Probe probe : missingProbes) {
            List<ProbeListener> listeners = destProbeListener.get(probe);
            if (listeners != null && listeners.size() > 0) {
                probe.setProbeListeners(listeners);
                modificationParts.add(probe);
            }
        }
        // Removal happens after both loops, so no probe is reported in more than one bucket.
        missingProbes.removeAll(modificationParts);
        additionalProbes.removeAll(modificationParts);

        return new ProbeDiffs(toProbes(additionalProbes), toProbes(missingProbes), toProbes(modificationParts));
    }

    private Probes toProbes(Collection<Probe> probeCollection) {
        Probes.ProbesBuilder builder = Probes.builder();

        for (Probe probe : probeCollection) {
            builder.probe(probe);
        }

        return builder.build();
    }

    public static class ProbeDiffs implements Diff<Probes> {
        Probes additionalParts;
        Probes missingParts;
        Probes modifiedParts;

        @Override
        public Probes additionalParts() {
            return additionalParts;
        }

        @Override
        public Probes missingParts() {
            return missingParts;
        }

        @Override
        public Probes modifiedParts() {
            return modifiedParts;
        }

        @Override
        public boolean noDiff() {
            // True only when all three parts are null or empty.
            return CollectionUtils.isEmpty(additionalParts) && CollectionUtils.isEmpty(missingParts) && CollectionUtils.isEmpty(modifiedParts);
        }

        public ProbeDiffs(Probes additionalParts, Probes missingParts, Probes modifiedParts) {
            this.additionalParts = additionalParts;
            this.missingParts = missingParts;
            this.modifiedParts = modifiedParts;
        }
    }
}
