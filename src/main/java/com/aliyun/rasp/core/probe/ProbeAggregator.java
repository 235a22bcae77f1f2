/*
 * Merges probes with equal ProbeProfiles into one probe, indexed both by profile and by id.
 * addProbe stores the first probe for a profile as given; a later one has its listeners appended
 * to the stored probe and its inherit flag ORed in, and the stored probe is recorded under the
 * added probe's id. A probe with no profile is instead merged into the probe stored under its id,
 * unless that id begins with ProbeIdGenerator.PREFIX. removeProbe takes listeners back out, drops
 * the profile once none are left, and removes the id.
 */
package com.aliyun.rasp.core.probe;

import com.aliyun.rasp.core.resolver.profile.ProbeProfile;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 概览,用于汇总
 */
public class ProbeAggregator {

    private final Map<ProbeProfile, Probe> probeMap = Maps.newHashMap();

    private final Map<String, Probe> probeIdMap = Maps.newHashMap();

    public ProbeAggregator addProbes(List<Probe> probes){
        for(Probe probe:probes){
            addProbe(probe);
        }
        return this;
    }

    public ProbeAggregator addProbe(Probe probe) {
        Probe mergedProbe = mergeWithProfile(probe);
        // Both probes are needed: the merged one may be an earlier object, while the id comes from
        // the added probe.
        addWithId(mergedProbe,probe);
        return this;
    }

    private void addWithId(Probe mergedProbe,Probe probe) {
        if(mergedProbe==null){
            String id = probe.getId();
            // A profile-less probe with a prefixed id is dropped; any other id must already be in
            // probeIdMap from an earlier probe.
            if(!id.startsWith(ProbeIdGenerator.PREFIX)){
                Probe targetProbe = probeIdMap.get(id);
                targetProbe.getProbeListeners().addAll(probe.getProbeListeners());
            }
        }else{
            // Several ids can point to one merged probe: ids "a" and "b" with equal profiles both
            // map to the probe first stored for that profile.
            probeIdMap.put(probe.getId(),mergedProbe);
        }
    }

    private Probe mergeWithProfile(Probe probe){
        ProbeProfile probeProfile = probe.getProbeProfile();
        if(probeProfile==null){
            return null;
        }
        if(probeMap.containsKey(probeProfile)){
            Probe theProbe = probeMap.get(probeProfile);
            ProbeProfile theProbeProbeProfile = theProbe.getProbeProfile();
            // ORed, so inherit stays true once any merged probe set it; the stored profile object
            // is changed in place.
            theProbeProbeProfile.setInherit(theProbeProbeProfile.isInherit()||probeProfile.isInherit());
            // As in removeProbe, a copy into an ArrayList lets addAll work when the stored list
            // rejects changes.
            if(!(theProbe.getProbeListeners() instanceof ArrayList)){
                theProbe.setProbeListeners(new ArrayList<>(theProbe.getProbeListeners()));
            }
            theProbe.getProbeListeners().addAll(probe.getProbeListeners());
        }else{
            probeMap.put(probe.getProbeProfile(),probe);
        }
        return probeMap.get(probeProfile);
    }

    public ProbeAggregator removeProbe(Probe probe){
        ProbeProfile probeProfile = probe.getProbeProfile();
        if(probeMap.containsKey(probeProfile)){
            Probe theProbe = probeMap.get(probeProfile);
            // Copies into an ArrayList, as addProbe does, because an immutable list would reject
            // removeAll.
            if(!(theProbe.getProbeListeners() instanceof ArrayList)){
                theProbe.setProbeListeners(new ArrayList<>(theProbe.getProbeListeners()));
            }
            List<ProbeListener> probeListeners = theProbe.getProbeListeners();
            // ArrayList.removeAll drops every equal occurrence, so a listener added twice by two
            // probes disappears entirely.
            probeListeners.removeAll(probe.getProbeListeners());
            if(probeListeners.isEmpty()){
                probeMap.remove(probeProfile);
            }
        }
        // The id is removed even when the profile was not found; other ids pointing to the same
        // merged probe stay.
        probeIdMap.remove(probe.getId());
        return this;
    }

    public Probes probes(){
        return Probes.builder()
                .probes(probeMap.values())
                .build();
    }

    public Map<ProbeProfile, Probe> getProbeMap() {
        // Both getters return the live maps, so callers see and can change the aggregator's state.
        return probeMap;
    }

    public Map<String, Probe> getProbeIdMap() {
        return probeIdMap;
    }
}
