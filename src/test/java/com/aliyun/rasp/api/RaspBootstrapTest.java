/*
 * Checks that RaspBootstrap.start returns null to a second caller while a first call is still
 * inside the engine's initialize. A first thread gets a context class loader that answers resource
 * lookups for the RuntimeApplicationSelfProtection name with a temp file naming SlowProtection,
 * whose initialize blocks. Two latches order the threads so that the second call happens during
 * that block.
 */
package com.aliyun.rasp.api;

import com.aliyun.rasp.core.RuntimeApplicationSelfProtectionImpl;
import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertNull;

public class RaspBootstrapTest {

    /**
     * Counted down once SlowProtection.initialize is entered; the test waits on it before its own
     * start call.
     */
    private static final CountDownLatch INITIALIZING = new CountDownLatch(1);
    /**
     * Stays closed until the assertion is done, which keeps initialize blocked in the first
     * thread.
     */
    private static final CountDownLatch RELEASE = new CountDownLatch(1);

    /**
     * Stays in initialize until the test releases it.
     */
    public static class SlowProtection extends RuntimeApplicationSelfProtectionImpl {
        @Override
        public void initialize() {
            INITIALIZING.countDown();
            try {
                RELEASE.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag so code further up the thread can still see it.
                Thread.currentThread().interrupt();
            }
        }
    }

    @Test
    public void aSecondCallerGetsNoEngineWhileTheFirstStillInitializesIt() throws Exception {
        File services = File.createTempFile("rasp-services", ".txt");
        services.deleteOnExit();
        Files.write(services.toPath(), SlowProtection.class.getName().getBytes(StandardCharsets.UTF_8));
        Thread first = new Thread(() -> RaspBootstrap.start(null));
        // Only resource names ending with the interface's class name get the temp file, so a
        // service lookup on this thread finds SlowProtection; all other names go to the parent
        // loader.
        first.setContextClassLoader(new ClassLoader(getClass().getClassLoader()) {
            @Override
            public Enumeration<URL> getResources(String name) throws IOException {
                return name.endsWith(RuntimeApplicationSelfProtection.class.getName())
                        ? Collections.enumeration(Collections.singleton(services.toURI().toURL())) : super.getResources(name);
            }
        });
        first.start();
        INITIALIZING.await();
        try {
            assertNull(RaspBootstrap.start(null));
        } finally {
            RELEASE.countDown();
            first.join();
        }
    }
}
