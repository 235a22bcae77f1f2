/*
 * Lazily created singleton that builds and starts one Disruptor the first time the enum is loaded.
 * Producers publish through its ring buffer, obtained from getDisruptor. halt and shutdown stop
 * the consumer.
 */
package com.aliyun.rasp.core.collector.event;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.core.rule.async.DisruptorExceptionHandler;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;
import com.lmax.disruptor.EventFactory;
import com.lmax.disruptor.SleepingWaitStrategy;
import com.lmax.disruptor.dsl.Disruptor;
import com.lmax.disruptor.dsl.ProducerType;

import java.util.concurrent.ThreadFactory;

public enum DataCollectorEventManager {
    INSTANCE;

    private Logger logger = SecurityLogManager.getLogger("rasp");
    private Disruptor<DataCollectorEvent> disruptor;

    DataCollectorEventManager() {
        init();
    }

    private void init() {
        logger.info("On initializing disruptor...");

        ThreadFactory threadFactory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // Every consumer thread gets this fixed name. With one handler registered there is
                // a single such thread.
                return new Thread(r, "dataChain event handling event");
            }
        };

        EventFactory<DataCollectorEvent> factory = new EventFactory<DataCollectorEvent>() {
            @Override
            public DataCollectorEvent newInstance() {
                return new DataCollectorEvent();
            }
        };

        // The ring has 1024 slots; Disruptor requires a power of two. MULTI is needed because many
        // application threads may publish at once. SleepingWaitStrategy lets the idle consumer
        // spin and yield across 200 retries, then park 1,000,000 ns (1 ms) per check, trading
        // latency for low CPU use.
        disruptor = new Disruptor<DataCollectorEvent>(factory,
                1024,
                threadFactory,
                ProducerType.MULTI,
                new SleepingWaitStrategy(200, 1000000L));

        disruptor.handleEventsWith(new DataCollectorEventHandler());
        // Exceptions escaping DataCollectorEventHandler go to this handler rather than the
        // Disruptor default.
        disruptor.setDefaultExceptionHandler(new DisruptorExceptionHandler());

        // Published events are processed only after start.
        disruptor.start();

        logger.info("Disruptor is running...");
    }

    public void halt() {
        // Stops the consumer immediately; events still in the ring are not processed.
        disruptor.halt();
    }

    public void shutdown() {
        // Waits until every published event has been handled before stopping the consumer.
        disruptor.shutdown();
    }

    public Disruptor<DataCollectorEvent> getDisruptor() {
        return disruptor;
    }
}
