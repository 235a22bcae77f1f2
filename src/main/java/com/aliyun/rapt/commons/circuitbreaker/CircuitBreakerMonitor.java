/*
 * Samples CPU load, OS memory and JVM heap and non-heap usage on a daemon timer and feeds the
 * samples to one shared composite breaker, which holds one event-count breaker for each of the two
 * event types. getInstance gives a single lazily built monitor. Its constructor reads the static
 * intervalSeconds to build those breakers. start schedules sampling once, and each tick creates
 * one event from each factory and passes both to fireEvents, which records state changes in the
 * static circuitBreakFlag. getCircuitBreaker(name) caches, per indicator file name, a clone of the
 * default composite with a ManualCircuitBreaker added. shutdown cancels the timer and shuts down
 * only those cached composites.
 */
package com.aliyun.rapt.commons.circuitbreaker;

import com.aliyun.rapt.commons.circuitbreaker.breaker.CompositeCircuitBreaker;
import com.aliyun.rapt.commons.circuitbreaker.breaker.ManualCircuitBreaker;
import com.aliyun.rapt.commons.circuitbreaker.breaker.ThresholdEventCountCircuitBreaker;
import com.aliyun.rapt.commons.circuitbreaker.event.MemoryThresholdCircuitBreakerEvent;
import com.aliyun.rapt.commons.circuitbreaker.event.MemoryThresholdCircuitBreakerEventFactory;
import com.aliyun.rapt.commons.circuitbreaker.event.OsThresholdCircuitBreakerEvent;
import com.aliyun.rapt.commons.circuitbreaker.event.OsThresholdCircuitBreakerEventFactory;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 监视器
 */
public class CircuitBreakerMonitor {
    private static final Logger logger = SecurityLogManager.getLogger(CircuitBreakerMonitor.class);


    //默认阈值百分比
    private static final double DEFAULT_CPU_LOAD_THRESHOLD = 0.7;
    private static final double DEFAULT_OS_MEMORY_RATIO = 0.8;
    private static final double DEFAULT_HEAP_MEMORY_RATIO = 1;
    private static final double DEFAULT_NON_HEAP_MEMORY_RATIO = 0.8;
    /**
     * 每个断路器中事件默认总个数
     */
    private static final int DEFAULT_OPENING_TIMES = 9;
    private static final int DEFAULT_CLOSING_TIMES = 3;

    private static final int DEFAULT_INTERVAL_SECONDS = 30;

    /**
     * 监听器定时器默认启动延时
     */
    private static final long DEFAULT_SCHEDULE_DELAY_MS = 10 * 1000;
    /**
     * 监听器定时器默认启动间隔
     */
    private static final long DEFAULT_SCHEDULE_PERIOD_MS = 3 * 1000;

    /**
     * 断路器当前状态标志
     */
    private static final AtomicBoolean circuitBreakFlag = new AtomicBoolean(true);

    /**
     * 采样计算的时间间隔, 单位为秒
     */
    private static int intervalSeconds = DEFAULT_INTERVAL_SECONDS;

    /**
     * 监听器定时器启动延时
     */
    private Long scheduleDelayMs;
    /**
     * 监听器定时器启动间隔
     */
    private Long schedulePeriodMs;


    private final TimeUnit DEFAULT_INTERVAL_TIME_UNIT = TimeUnit.SECONDS;


    /**
     * 默认断路器, 包括阈值类断路器, 所有的manual类型由这个断路器clone而来
     */
    private final CompositeCircuitBreaker defaultCircuitBreaker;

    /**
     * 按指示文件名缓存的断路器
     */
    private final ConcurrentHashMap<String, CompositeCircuitBreaker> circuitBreakerMap;
    /**
     * 事件工厂
     */
    private OsThresholdCircuitBreakerEventFactory osThresholdCircuitBreakerEventFactory;
    private MemoryThresholdCircuitBreakerEventFactory memoryThresholdCircuitBreakerEventFactory;

    private final AtomicBoolean isStarted = new AtomicBoolean(false);

    private static volatile CircuitBreakerMonitor instance;
    //定时任务，用来计算采样计数
    private Timer scheduleEventTimer;

    /**
     * The two threshold breakers are built here, so the interval in effect at the first
     * getInstance call is the one they use.
     */
    CircuitBreakerMonitor() {
        defaultCircuitBreaker = new CompositeCircuitBreaker();
        circuitBreakerMap = new ConcurrentHashMap<>();

        osThresholdCircuitBreakerEventFactory = new OsThresholdCircuitBreakerEventFactory(DEFAULT_CPU_LOAD_THRESHOLD, DEFAULT_OS_MEMORY_RATIO);
        memoryThresholdCircuitBreakerEventFactory = new MemoryThresholdCircuitBreakerEventFactory(DEFAULT_HEAP_MEMORY_RATIO, DEFAULT_NON_HEAP_MEMORY_RATIO);

        registerThresholdEventCountCircuitBreakers();
    }

    /**
     * Double-checked locking on a volatile field, so every thread sees a fully built monitor.
     */
    public static CircuitBreakerMonitor getInstance() {
        if (instance == null) {
            synchronized (CircuitBreakerMonitor.class) {
                if (instance == null) {
                    instance = new CircuitBreakerMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * 设置采样时间间隔, 需在对象初始化前设置
     *
     * @param intervalSeconds 计数统计的时间间隔
     */
    static void setIntervalSeconds(int intervalSeconds) {
        CircuitBreakerMonitor.intervalSeconds = intervalSeconds;
    }

    private void registerThresholdEventCountCircuitBreakers() {
        registerThresholdEventCountCircuitBreaker(OsThresholdCircuitBreakerEvent.class);
        registerThresholdEventCountCircuitBreaker(MemoryThresholdCircuitBreakerEvent.class);
    }

    private void registerThresholdEventCountCircuitBreaker(Class<? extends ThresholdCircuitBreakerEvent> eventClass) {
        defaultCircuitBreaker.registerCircuitBreaker(buildThresholdEventCountCircuitBreaker(eventClass));
    }

    private ThresholdEventCountCircuitBreaker buildThresholdEventCountCircuitBreaker(Class<? extends ThresholdCircuitBreakerEvent> eventClass) {
        return ThresholdEventCountCircuitBreaker.builder()
                .setValueType(eventClass)
                .setOpeningEventTimes(DEFAULT_OPENING_TIMES)
                .setOpeningInterval(intervalSeconds)
                .setOpeningUnit(DEFAULT_INTERVAL_TIME_UNIT)
                .setClosingEventTimes(DEFAULT_CLOSING_TIMES)
                .setClosingInterval(intervalSeconds)
                .setClosingUnit(DEFAULT_INTERVAL_TIME_UNIT).build();
    }

    /**
     * compareAndSet(!flag, flag) succeeds only when the stored value differs from flag. For
     * example, stored true with flag false succeeds, stores false and logs; a second false tick
     * fails the swap and logs nothing.
     */
    private void fireEvents(List<CircuitBreakerEvent> events) {
        boolean flag = defaultCircuitBreaker.incrementAndCheckState(events);
        logger.debug("Circuit Breaker check event: {}, {}", events.size(), flag);
        if (circuitBreakFlag.compareAndSet(!flag, flag)) {
            logger.info("Circuit Breaker switch status: {}", flag ? "true" : "false");
        }
    }

    private void scheduleEventFiring() {
        // The daemon Timer does not keep the JVM alive and runs ticks one after another on its own
        // thread; an exception escaping run cancels the Timer and ends sampling.
        this.scheduleEventTimer = new Timer("Circuit-Breaker", true);
        this.scheduleEventTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                List<CircuitBreakerEvent> circuitBreakerEvents = new ArrayList<>();
                CircuitBreakerEvent osThresholdCircuitBreakerEvent = CircuitBreakerMonitor.this.osThresholdCircuitBreakerEventFactory.createEvent();
                CircuitBreakerEvent memoryThresholdCircuitBreakerEvent = CircuitBreakerMonitor.this.memoryThresholdCircuitBreakerEventFactory.createEvent();
                circuitBreakerEvents.add(osThresholdCircuitBreakerEvent);
                circuitBreakerEvents.add(memoryThresholdCircuitBreakerEvent);
                CircuitBreakerMonitor.this.fireEvents(circuitBreakerEvents);
            }
        }, this.scheduleDelayMs, this.schedulePeriodMs);
    }

    /**
     * 启动事件采样定时器
     */
    public void start() {
        // Only the first call schedules sampling; defaults fill only unset values, so the setters
        // must be called before start to take effect.
        if (this.isStarted.compareAndSet(false, true)) {
            this.scheduleDelayMs = this.scheduleDelayMs == null ? DEFAULT_SCHEDULE_DELAY_MS : this.scheduleDelayMs;
            this.schedulePeriodMs = this.schedulePeriodMs == null ? DEFAULT_SCHEDULE_PERIOD_MS : this.schedulePeriodMs;
            scheduleEventFiring();
        }
    }

    /**
     * 开启断路器, 最大等待DEFAULT_SCHEDULE_DELAY_MS毫秒
     *
     * @throws TimeoutException
     */
    public void tryStart() throws TimeoutException {
        this.tryStart(DEFAULT_SCHEDULE_DELAY_MS);
    }

    /**
     * 开启断路器, 直到断路器处于开启状态或等待超时
     *
     * @param waitMs 最大等待毫秒数
     * @throws TimeoutException
     */
    @Deprecated
    public void tryStart(long waitMs) throws TimeoutException {
        // Calls start, which is a no-op after the first call, and spins without sleeping until the
        // default breaker reports open. With waitMs 10000, it throws TimeoutException on the first
        // check more than 10 s after entry if the breaker is still not open.
        long endTime = waitMs + System.currentTimeMillis();
        do {
            start();
            if (!defaultCircuitBreaker.isOpen() && System.currentTimeMillis() > endTime) {
                throw new TimeoutException();
            }
        } while (!defaultCircuitBreaker.isOpen());
    }

    /**
     * 断路器只适合一次性，不支持重复开启-关闭
     */
    public void shutdown() {
        // The timer is null when start was never called.
        if (scheduleEventTimer != null) {
            scheduleEventTimer.cancel();
        }

        for (CompositeCircuitBreaker cb : circuitBreakerMap.values()) {
            cb.shutdown();
        }

    }


    public CompositeCircuitBreaker getCircuitBreaker() {
        return defaultCircuitBreaker;
    }

    /**
     * A null or empty name selects the shared default breaker directly, and nothing is cached for
     * it.
     */
    public CompositeCircuitBreaker getCircuitBreaker(String indicatorFileName) {
        if (indicatorFileName == null || indicatorFileName.isEmpty()) {
            return defaultCircuitBreaker;
        }

        // The lookup is repeated under the lock, so two threads asking for the same new name
        // share one breaker.
        if (circuitBreakerMap.containsKey(indicatorFileName)) {
            return circuitBreakerMap.get(indicatorFileName);
        } else {
            // This locks the same class object that getInstance uses.
            synchronized (CircuitBreakerMonitor.class) {
                if (circuitBreakerMap.containsKey(indicatorFileName)) {
                    return circuitBreakerMap.get(indicatorFileName);
                }
                ManualCircuitBreaker manualCircuitBreaker;
                try {
                    manualCircuitBreaker = new ManualCircuitBreaker(indicatorFileName);
                } catch (IOException e) {
                    logger.warn("can not create manual circuit breaker for indicator file: {}", indicatorFileName);
                    // Nothing is cached on failure, so a later call with the same name tries to
                    // create the manual breaker again.
                    return defaultCircuitBreaker;
                }

                // Each indicator file gets its own clone of the default composite with one manual
                // breaker added, and that composite is cached under the name.
                CompositeCircuitBreaker compositeCircuitBreaker = defaultCircuitBreaker.clone();
                compositeCircuitBreaker.registerCircuitBreaker(manualCircuitBreaker);
                circuitBreakerMap.put(indicatorFileName, compositeCircuitBreaker);
                return compositeCircuitBreaker;
            }
        }
    }

    public long getScheduleDelayMs() {
        return scheduleDelayMs;
    }

    public void setScheduleDelayMs(long scheduleDelayMs) {
        this.scheduleDelayMs = scheduleDelayMs;
    }

    /**
     * Like getScheduleDelayMs, this unboxes a field that stays null until it is set or start()
     * runs.
     */
    public long getSchedulePeriodMs() {
        return schedulePeriodMs;
    }

    public void setSchedulePeriodMs(long schedulePeriodMs) {
        this.schedulePeriodMs = schedulePeriodMs;
    }


    /**
     * An unchecked exception, so methods that throw it need not declare it.
     */
    public static class CircuitBreakingException extends RuntimeException {
        private static final long serialVersionUID = 1408176654686913340L;

        public CircuitBreakingException() {
            super();
        }

        public CircuitBreakingException(String message, Throwable cause) {
            super(message, cause);
        }

        public CircuitBreakingException(String message) {
            super(message);
        }

        public CircuitBreakingException(Throwable cause) {
            super(cause);
        }
    }

}
