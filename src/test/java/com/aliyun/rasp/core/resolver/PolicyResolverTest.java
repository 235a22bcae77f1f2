/*
 * Resolves the shipped rasp-policy.xml into a ProbeAggregator and checks four things. The number
 * of RuleListeners across all probes equals the number of rules, and there are ten probes in all.
 * Two separate resolutions of the policy compare with no difference. A probe added and then
 * removed leaves the probe map empty.
 */
package com.aliyun.rasp.core.resolver;

import com.aliyun.rasp.core.context.GlobalRaspContext;
import com.aliyun.rasp.core.probe.Probe;
import com.aliyun.rasp.core.probe.ProbeAggregator;
import com.aliyun.rasp.core.probe.ProbeBuilderHelper;
import com.aliyun.rasp.core.probe.ProbeListener;
import com.aliyun.rasp.core.probe.listener.RuleListener;
import com.aliyun.rasp.core.resolver.comparator.ProbeComparator;
import com.aliyun.rasp.core.schema.RaspPolicy;
import com.aliyun.rasp.core.probe.listener.ThreadLocalManager;
import com.aliyun.rasp.core.transformer.AutoTransformerRegistrar;
import com.aliyun.rasp.core.transformer.TransformationService;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PolicyResolverTest {

    @BeforeClass
    public static void registerTransformers() {
        new AutoTransformerRegistrar().registerTransformers(TransformationService.instance);
    }

    private static ProbeAggregator resolveDefaultPolicy() {
        // Each call parses the policy afresh, sets it and its global checkers globally, and only
        // then resolves, in the order resolveToProbeAggregator is used here.
        RaspPolicy policy = PolicyParser.parse(PolicyResolverTest.class.getClassLoader().getResourceAsStream("rasp-policy.xml"), RaspPolicy.class);
        GlobalRaspContext.setCurrentPolicy(policy);
        PolicyResolver resolver = new PolicyResolver(policy);
        GlobalRaspContext.setGlobalCheckers(resolver.resolveGlobalCheckers());
        resolver.resolve();
        return resolver.resolveToProbeAggregator();
    }

    @Test
    public void defaultPolicyResolvesIntoProbesForEachRule() {
        ProbeAggregator aggregator = resolveDefaultPolicy();
        // Counts RuleListeners over every probe; the assertion compares this total with the
        // policy's rule count.
        int ruleListeners = 0;
        for (Probe probe : aggregator.probes()) {
            for (ProbeListener listener : probe.getProbeListeners()) {
                ruleListeners += listener instanceof RuleListener ? 1 : 0;
            }
        }
        assertEquals(GlobalRaspContext.getCurrentPolicy().getRules().getRule().size(), ruleListeners);
        // Ten is tied to the shipped policy and changes whenever its set of probes does.
        assertEquals(10, aggregator.probes().size());
    }

    @Test
    public void reloadingAnUnchangedPolicyChangesNoProbe() {
        // Two independent parses and resolutions give aggregators that the comparator finds equal.
        assertTrue(new ProbeComparator().compare(resolveDefaultPolicy(), resolveDefaultPolicy()).noDiff());
    }

    @Test
    public void aProbeAddedOnceIsRemoved() {
        // A single probe on Runtime.exec(String) with a ThreadPoolExecute listener.
        Probe probe = ProbeBuilderHelper.fromSignature("java.lang.Runtime:exec(java.lang.String)", new ThreadLocalManager.ThreadPoolExecute()).toProbe();
        ProbeAggregator aggregator = new ProbeAggregator().addProbe(probe);
        aggregator.removeProbe(probe);
        assertTrue(aggregator.getProbeMap().isEmpty());
    }
}
