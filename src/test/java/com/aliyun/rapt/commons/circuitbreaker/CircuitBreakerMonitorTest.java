/*
 * Checks the breakers handed out by CircuitBreakerMonitor and by CompositeCircuitBreaker. The two
 * manual-breaker tests get a breaker keyed by an indicator file path and queue every status its
 * listener reports. They expect false within 30 seconds of the file appearing and true within 30
 * seconds of its deletion. The threshold test feeds event lists to a composite holding one breaker
 * that counts exceeded memory events, and checks when it trips.
 */
package com.aliyun.rapt.commons.circuitbreaker;

import com.aliyun.rapt.commons.circuitbreaker.breaker.CompositeCircuitBreaker;
import com.aliyun.rapt.commons.circuitbreaker.breaker.ThresholdEventCountCircuitBreaker;
import com.aliyun.rapt.commons.circuitbreaker.event.MemoryThresholdCircuitBreakerEvent;
import com.aliyun.rapt.commons.circuitbreaker.event.OsThresholdCircuitBreakerEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CircuitBreakerMonitorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void manualBreakerFollowsIndicatorFileAndCommands() throws Exception {
        CircuitBreakerMonitor monitor = new CircuitBreakerMonitor();
        Path indicator = tmp.getRoot().toPath().resolve("rapt_fusing_rasp.xml");
        CircuitBreaker<?> breaker = monitor.getCircuitBreaker(indicator.toString());
        BlockingQueue<Boolean> statuses = new LinkedBlockingQueue<>();
        breaker.setEventListener(statuses::add);
        // With no indicator file present, the breaker reports true.
        assertTrue(breaker.checkState());

        Files.createFile(indicator);
        assertEquals(false, statuses.poll(30, TimeUnit.SECONDS));
        assertFalse(breaker.checkState());
        Files.delete(indicator);
        assertEquals(true, statuses.poll(30, TimeUnit.SECONDS));
        assertTrue(breaker.checkState());

        breaker.open();
        // poll without a timeout, so the status must already be queued by the time open returns;
        // the same holds for close below.
        assertEquals(false, statuses.poll());
        breaker.close();
        assertEquals(true, statuses.poll());
        monitor.shutdown();
    }

    @Test
    public void manualBreakerOpensWhenItsDirectoryIsMadeWithTheIndicator() throws Exception {
        CircuitBreakerMonitor monitor = new CircuitBreakerMonitor();
        // The breaker is requested before its parent directories exist, so the monitor has to
        // notice them being made.
        Path indicator = tmp.getRoot().toPath().resolve("aliyun-security/config/rapt_fusing_rasp.xml");
        CircuitBreaker<?> breaker = monitor.getCircuitBreaker(indicator.toString());
        BlockingQueue<Boolean> statuses = new LinkedBlockingQueue<>();
        breaker.setEventListener(statuses::add);

        // Directories and file are created back to back, so the file can appear before the new
        // directory is watched; the breaker is still expected to see it.
        Files.createDirectories(indicator.getParent());
        Files.createFile(indicator);
        assertEquals(false, statuses.poll(30, TimeUnit.SECONDS));
        Files.delete(indicator);
        assertEquals(true, statuses.poll(30, TimeUnit.SECONDS));
        monitor.shutdown();
    }

    @Test
    public void thresholdBreakerTripsOnlyOnItsExceededEvents() {
        CompositeCircuitBreaker breaker = new CompositeCircuitBreaker();
        // Opening needs two MemoryThresholdCircuitBreakerEvent hits within one minute; closing is
        // set to one event within one minute.
        breaker.registerCircuitBreaker(ThresholdEventCountCircuitBreaker.builder()
                .setValueType(MemoryThresholdCircuitBreakerEvent.class)
                .setOpeningEventTimes(2).setOpeningInterval(1).setOpeningUnit(TimeUnit.MINUTES)
                .setClosingEventTimes(1).setClosingInterval(1).setClosingUnit(TimeUnit.MINUTES).build());
        // Neither event counts: the first is an OS event, the second a memory event that did not
        // exceed. Two calls with them leave the state true.
        List<CircuitBreakerEvent> others = Arrays.<CircuitBreakerEvent>asList(
                new OsThresholdCircuitBreakerEvent(true), new MemoryThresholdCircuitBreakerEvent(false));
        List<CircuitBreakerEvent> exceeded = Collections.<CircuitBreakerEvent>singletonList(new MemoryThresholdCircuitBreakerEvent(true));

        assertTrue(breaker.incrementAndCheckState(others));
        assertTrue(breaker.incrementAndCheckState(others));
        // The first exceeded memory event makes the count 1 of 2, so the state stays true. The
        // second reaches 2 and trips the breaker to false.
        assertTrue(breaker.incrementAndCheckState(exceeded));
        assertFalse(breaker.incrementAndCheckState(exceeded));
        // The clone carries the open state over.
        assertTrue(breaker.clone().isOpen());
    }
}
