/*
 * Enum singleton that builds and starts the Disruptor for asynchronous rule events when INSTANCE
 * is first touched. It holds a 1024-slot ring buffer of reusable RuleAsyncEvent slots, written by
 * many producer threads and drained by one RuleAsyncEventHandler on a single daemon thread. The
 * producer reaches the ring buffer through getDisruptor, and halt and shutdown stop processing.
 * The disruptor and executor fields are assigned only in init, which runs from the constructor.
 */
package com.aliyun.rasp.core.rule.async;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;
import com.lmax.disruptor.EventFactory;
import com.lmax.disruptor.SleepingWaitStrategy;
import com.lmax.disruptor.dsl.Disruptor;
import com.lmax.disruptor.dsl.ProducerType;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public enum RuleAsyncManager {
    INSTANCE;

    private final Logger logger = SecurityLogManager.getLogger("rasp");

    private Disruptor<RuleAsyncEvent> disruptor;

    private ExecutorService executorService;

    /**
     * Setup runs inside the enum constructor, so a failure here surfaces as an initialization
     * error of the enum class.
     */
    RuleAsyncManager() {
        init();
    }

    private void init() {
        logger.info("On initializing disruptor...");
        // 定义一个 ThreadFactory 用于创建异步处理事件的线程
        final ThreadFactory threadFactory = new ThreadFactory() {
            @Override
            public Thread newThread(final Runnable r) {
                // The pool holds one thread, and every event is handled on it, in publish order. It
                // is a daemon so that it does not keep the host's JVM from exiting.
                Thread thread = new Thread(r, "violation event handling event");
                thread.setDaemon(true);
                return thread;
            }
        };
        // 定义异步处理数据的工厂
        final EventFactory<RuleAsyncEvent> factory = new EventFactory<RuleAsyncEvent>() {
            @Override
            public RuleAsyncEvent newInstance() {
                // Slots are preallocated once and reused; the producer overwrites both fields on
                // every publish.
                return new RuleAsyncEvent();
            }
        };
        // 等待策略：不重试，无数据时每次睡眠 1 秒
        final SleepingWaitStrategy sleepingWaitStrategy = new SleepingWaitStrategy(0, TimeUnit.SECONDS.toNanos(1));
        // 创建一个线程池
        executorService = Executors.newFixedThreadPool(1, threadFactory);
        // 创建 disruptor，ProducerType 指定为多生产者
        disruptor = new Disruptor<>(factory, 1024, executorService, ProducerType.MULTI, sleepingWaitStrategy);
        // 设置异步消费数据的事件处理器
        disruptor.handleEventsWith(new RuleAsyncEventHandler());
        // 设置异常处理
        disruptor.setDefaultExceptionHandler(new DisruptorExceptionHandler());
        // 启动 disruptor
        disruptor.start();
        logger.info("Disruptor is running...");
    }

    public void halt() {
        // Stops the consumer without waiting for already published events to be handled.
        disruptor.halt();
    }

    public void shutdown() {
        // Disruptor shutdown waits until published events are processed; the thread pool is then
        // stopped explicitly here.
        disruptor.shutdown();
        executorService.shutdownNow();
    }

    public Disruptor<RuleAsyncEvent> getDisruptor() {
        return disruptor;
    }
}
