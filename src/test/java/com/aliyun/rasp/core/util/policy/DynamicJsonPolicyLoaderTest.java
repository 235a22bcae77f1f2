/*
 * Starts monitors for two DynamicJsonPolicyLoader instances, one for the WAF policy file and one
 * for the trace policy file. It counts the threads named with the rapt-reload-file- prefix that
 * appeared since the start, and expects each loader to add exactly one.
 */
package com.aliyun.rasp.core.util.policy;

import com.aliyun.rasp.core.trace.policy.TracePolicy;
import com.aliyun.rasp.core.waf.policy.WafPolicy;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;

public class DynamicJsonPolicyLoaderTest {

    private static Set<Thread> fileWatchThreads() {
        Set<Thread> threads = new HashSet<Thread>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("rapt-reload-file-")) {
                threads.add(thread);
            }
        }
        return threads;
    }

    @Test
    public void wafAndTracePoliciesAreEachWatched() throws Exception {
        // Threads from other tests are removed below, so only these two loaders are counted.
        Set<Thread> before = fileWatchThreads();
        DynamicJsonPolicyLoader<WafPolicy> waf = new DynamicJsonPolicyLoader<WafPolicy>("rasp-waf.json", WafPolicy.class);
        DynamicJsonPolicyLoader<TracePolicy> trace = new DynamicJsonPolicyLoader<TracePolicy>("rasp-trace.json", TracePolicy.class);
        // The callbacks do nothing; only the threads matter here.
        waf.startMonitor(content -> { });
        trace.startMonitor(content -> { });
        try {
            Set<Thread> started = fileWatchThreads();
            started.removeAll(before);
            assertEquals(2, started.size());
        } finally {
            // Both monitors are destroyed in finally, so a failed count still tears them down.
            waf.destroyMonitor();
            trace.destroyMonitor();
        }
    }
}
