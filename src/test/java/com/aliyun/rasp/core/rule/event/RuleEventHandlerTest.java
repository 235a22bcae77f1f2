/*
 * Runs a whole asynchronous rule and checks the thread behind it. The first test resolves a policy
 * whose rule fires on File.delete() and calls every before listener of the probe on the test
 * thread. It then waits for the rule's log action to write the rule name, which is expected to
 * come from the asynchronous consumer. The second test requires the consumer's thread to be a
 * daemon, so it does not keep the JVM running.
 */
package com.aliyun.rasp.core.rule.event;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rapt.commons.logger.LogCapture;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.core.context.GlobalRaspContext;
import com.aliyun.rasp.core.probe.ProbeListener;
import com.aliyun.rasp.core.resolver.PolicyParser;
import com.aliyun.rasp.core.resolver.PolicyResolver;
import com.aliyun.rasp.core.rule.async.RuleAsyncManager;
import com.aliyun.rasp.core.rule.event.action.AbstractLogBlockAction;
import com.aliyun.rasp.core.schema.RaspPolicy;
import com.aliyun.rasp.core.transformer.AutoTransformerRegistrar;
import com.aliyun.rasp.core.transformer.TransformationService;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertTrue;

public class RuleEventHandlerTest {

    /**
     * Probe p hooks File.delete() before the call, and event e is marked async. The handler's
     * relationship uses stack-checker noFrame, whose cursor anyFrame matches every frame with the
     * wildcard *, and its action is LogAction.
     */
    private static final String ASYNC_RULE_POLICY = "<rasp-policy xmlns=\"https://www.alibaba.com/schema/security/rasp/1.0\""
            + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" version=\"1\"><meta id=\"m\"/><properties/>"
            + "<probes><probe id=\"p\" probe-types=\"before\"><classpath expression=\"java.io.File\"/>"
            + "<method signature=\"delete()\"/></probe></probes><rules><rule name=\"async-rule\">"
            + "<event id=\"e\" async=\"true\"><probe-ref ref=\"p\"/></event><handler events=\"e\">"
            + "<relationship expression=\"noFrame\"/><stack-checker id=\"noFrame\"><cursor id=\"anyFrame\" pattern=\"*\""
            + " matcher-type=\"wildcard\"/><relation expression=\"anyFrame\"/></stack-checker>"
            + "<action xsi:type=\"LogAction\"/></handler></rule></rules></rasp-policy>";

    @Test
    public void asyncRuleIsCheckedOnTheConsumerThread() throws Throwable {
        new AutoTransformerRegistrar().registerTransformers(TransformationService.instance);
        RaspPolicy policy = PolicyParser.parse(ASYNC_RULE_POLICY);
        // Makes this the global current policy before any listener runs.
        GlobalRaspContext.setCurrentPolicy(policy);
        // Only an Advice for File.delete on a File named x is built; nothing is deleted.
        Advice delete = new Advice(File.class.getMethod("delete"), new File("x"), new Object[0], true);
        // LogCapture gathers what the security logger of AbstractLogBlockAction writes, and the
        // try block closes it.
        try (LogCapture log = new LogCapture(SecurityLogManager.getLogger(AbstractLogBlockAction.class))) {
            // Resolves the policy, takes the listeners of probe p and fires each one's before
            // hook, as the instrumented call would.
            for (ProbeListener listener : new PolicyResolver(policy).resolveToProbeAggregator()
                    .getProbeIdMap().get("p").getProbeListeners()) {
                listener.before(delete);
            }
            // The log line appears later on another thread, so the test polls up to 300 times at
            // 100 ms, 30 seconds in all.
            for (int i = 0; i < 300 && !log.messages.toString().contains("rule name: async-rule"); i++) {
                Thread.sleep(100);
            }
            // The captured messages are the failure text, so a missing line shows what was logged
            // instead.
            assertTrue(log.messages.toString(), log.messages.toString().contains("rule name: async-rule"));
        }
    }

    @Test
    public void asyncConsumerLetsTheJvmExit() {
        // getDisruptor is called so the consumer thread is running before the lookup;
        // findFirst().get() throws if no thread has that name.
        RuleAsyncManager.INSTANCE.getDisruptor();
        assertTrue(Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().equals("violation event handling event")).findFirst().get().isDaemon());
    }
}
