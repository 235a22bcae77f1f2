/*
 * Lombok data class pairing a target profile with an event watcher and a listener list; equality
 * and hash use only probeProfile, so probes with equal profiles are equal whatever their ids or
 * listeners.
 */
package com.aliyun.rasp.core.probe;

import com.alibaba.jvm.sandbox.api.listener.ext.EventWatcher;
import com.aliyun.rasp.core.resolver.profile.ProbeProfile;
import com.google.common.collect.Lists;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.util.List;

/**
 * 探测器
 */
@Data
@ToString
@EqualsAndHashCode(of = "probeProfile")
@Builder
public class Probe  {
    /**
     * ProbeAggregator keys its id index with this value.
     */
    private String id;

    /**
     * 待探测注入目标,聚合也基于此
     */
    private ProbeProfile probeProfile;
    /**
     * 监视器
     */
    private EventWatcher eventWatcher;

    /**
     * 具体的负载,支持多策略合并
     */
    @Builder.Default
    private List<ProbeListener> probeListeners = Lists.newArrayList();
}
