package com.aliyun.rasp.core.resolver;

import com.alibaba.jvm.sandbox.api.ProcessControlException;
import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rasp.core.context.GlobalRaspContext;
import com.aliyun.rasp.core.probe.Probe;
import com.aliyun.rasp.core.probe.ProbeAggregator;
import com.aliyun.rasp.core.probe.ProbeListener;
import com.aliyun.rasp.core.probe.listener.RuleListener;
import com.aliyun.rasp.core.resolver.comparator.ProbeComparator;
import com.aliyun.rasp.core.schema.RaspPolicy;
import com.aliyun.rasp.core.transformer.AutoTransformerRegistrar;
import com.aliyun.rasp.core.transformer.TransformationService;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Method;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PolicyResolverTest {

    @BeforeClass
    public static void registerTransformers() {
        new AutoTransformerRegistrar().registerTransformers(TransformationService.instance);
    }

    private static ProbeAggregator resolveDefaultPolicy() {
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
        int ruleListeners = 0;
        for (Probe probe : aggregator.probes()) {
            for (ProbeListener listener : probe.getProbeListeners()) {
                ruleListeners += listener instanceof RuleListener ? 1 : 0;
            }
        }
        assertEquals(GlobalRaspContext.getCurrentPolicy().getRules().getRule().size(), ruleListeners);
        assertEquals(10, aggregator.probes().size());
    }

    @Test
    public void reloadingAnUnchangedPolicyChangesNoProbe() {
        assertTrue(new ProbeComparator().compare(resolveDefaultPolicy(), resolveDefaultPolicy()).noDiff());
    }

    @Test
    public void commandRuleBlocksAnAttackAndPassesAPlainCommand() throws Throwable {
        Probe processStart = resolveDefaultPolicy().getProbeIdMap().get("probe-process-start");
        assertFalse(blocked(processStart, "ls", "-l"));
        assertTrue(blocked(processStart, "bash", "-i"));
    }

    private static boolean blocked(Probe probe, String... command) throws Throwable {
        Method start = Class.forName("java.lang.ProcessImpl").getDeclaredMethod("start",
                String[].class, Map.class, String.class, ProcessBuilder.Redirect[].class, boolean.class);
        Advice advice = new Advice(start, null, new Object[]{command, null, null, null, false}, true);
        try {
            for (ProbeListener listener : probe.getProbeListeners()) {
                listener.before(advice);
            }
            return false;
        } catch (ProcessControlException e) {
            return true;
        }
    }
}
