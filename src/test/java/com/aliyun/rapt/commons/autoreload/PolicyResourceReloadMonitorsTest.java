/*
 * Checks that PolicyResourceReloadMonitors hands the content of a rewritten policy file to its
 * listener, including when the policy's directories appear only after the monitor starts.
 * startMonitor points the dynamic policy path into a temporary folder and starts a monitor whose
 * listener queues every string it receives. writeAndAwait writes the file and drains that queue
 * until the exact content shows up. The monitor is destroyed after each test.
 */
package com.aliyun.rapt.commons.autoreload;

import com.aliyun.rapt.commons.autoreload.config.AutoReloadConfig;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

public class PolicyResourceReloadMonitorsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final BlockingQueue<String> reloaded = new LinkedBlockingQueue<>();
    private PolicyResourceReloadMonitor monitor;

    private Path startMonitor(String policyPath) throws Exception {
        Path policy = tmp.getRoot().toPath().resolve(policyPath);
        AutoReloadConfig config = new AutoReloadConfig();
        config.setDynamicPolicyPath(policy.toString());
        monitor = new PolicyResourceReloadMonitors(config, reloaded::add);
        monitor.start();
        return policy;
    }

    /**
     * Writes the policy and waits for the listener to get it; a write may first hand on the
     * half-written file.
     */
    private boolean writeAndAwait(Path policy, String content, long waitMs) throws Exception {
        Files.write(policy, content.getBytes(StandardCharsets.UTF_8));
        // Each poll waits up to waitMs again, so partial contents that keep arriving extend the
        // wait. False comes back only when a poll times out with nothing queued.
        for (String got; (got = reloaded.poll(waitMs, TimeUnit.MILLISECONDS)) != null; ) {
            if (got.equals(content)) {
                return true;
            }
        }
        return false;
    }

    @After
    public void destroy() throws Exception {
        monitor.destroy();
    }

    @Test
    public void changedPolicyFileReachesListener() throws Exception {
        Path policy = startMonitor("rasp-policy.xml");
        assertTrue(writeAndAwait(policy, "<RaspPolicy/>", 30000));
    }

    @Test
    public void policyDirectoryMadeAfterStartIsWatched() throws Exception {
        // The nested a/b directories do not exist yet when the monitor starts.
        Path policy = startMonitor("a/b/rasp-policy.xml");
        Files.createDirectories(policy.getParent());
        boolean got = false;
        // The new directories are watched only once their creation has been seen.
        for (int i = 0; i < 60 && !got; i++) {
            // Up to 60 tries of 500 ms, about 30 seconds in all. The file is rewritten on each try
            // because a write made before the new directory is watched may never be reported.
            got = writeAndAwait(policy, "<RaspPolicy/>", 500);
        }
        assertTrue(got);
    }
}
