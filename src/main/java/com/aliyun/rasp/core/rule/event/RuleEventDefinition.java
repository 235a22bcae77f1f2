/*
 * Holds a probe list, an async flag and an id.
 */
package com.aliyun.rasp.core.rule.event;

import com.aliyun.rasp.core.probe.Probe;

import java.util.List;

public class RuleEventDefinition {

    private List<Probe> probes;
    private boolean async;
    private String id;

}
