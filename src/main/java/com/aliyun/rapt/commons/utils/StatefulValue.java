package com.aliyun.rapt.commons.utils;

import java.util.concurrent.Callable;

/**
 * 有状态的值,状态默认会在值不为空时设置为true, 否则设置为false, 可通过自定义的$ConditionFunction改变这一默认行为
 * <p>
 * <p>
 * 使用场景:
 * 在某些情况下, 可能希望对某个值进行某种检测, 补偿处理, 并在多次尝试后获得期望值, 如果仍然无法获得期望值, 则可能需要使用默认值
 * <p>
 * one-shot模式使用说明:
 * 1. 创建并指定计算表达式
 * <p>
 * <pre>{@code
 * StatefulValue<String> stringValue = new StatefulValue<String>()
 * .evaluate(new Callable<Object>() {
 * @Override
 * public Object call() throws Exception {
 * logger.info("calling something");
 * return doSomething();
 * }
 * });
 * <p>
 * }</pre>
 * 2. 通过get()方法获取值, 如果此值不符合预期(默认为非null有效, 抛异常无效), 则会内部重试1次即结束, 可以通过异常原因判断计算值是否有效
 * <p>
 * <pre>{@code
 * String value = stringValue.get();
 * <p>
 * if (stringValue.getStatus()) {
 * //ok, value is ok
 * }else{
 * Throwable e = stringValue.getThrowable();
 * //oops, value not ok
 * }
 * <p>
 * }</pre>
 * 3. 单次的get可能无法获得有效的值, 可以通过get方法的重载获得多次尝试机会, 比如3次
 * <pre>{@code
 * //最多尝试3次获取有效的值
 * String value = stringValue.get(3);
 * <p>
 * if (stringValue.getStatus()) {
 * //ok, value is ok
 * }else{
 * Throwable e = stringValue.getThrowable();
 * //oops, value not ok
 * }
 * }</pre>
 * 4. 可以通过预先设定default的值作为get之后的保底返回
 * <p>
 * <pre>{@code
 *  StatefulValue<String> stringValue = new StatefulValue<>()
 *          .evaluate(new Callable<Object>() {
 * @Override
 * public Object call() throws Exception {
 * return "new";
 * }
 * });
 * //设置默认值
 * stringValue.withDefaultValue("default value");
 * //即使get的结果不符合预期, 也会返回预设的默认值
 * String result = stringValue.get();
 * }</pre>
 * 5. 通过设置最多失败次数, 防止无空get过程
 * <p>
 * <pre>{@code
 * <p>
 * stringValue.withMaxFalseTimes(30);
 * <p>
 * if(!stringValue.meetMaxFalseTimes()){
 * stringValue.get(3);
 * }
 * }</pre>
 * One-Shot模式特点: 只在触发时运算一次,保留最新状态, 作为一个只运行一次的单次任务使用
 * 可以通过get方法获得重载支持, 多次尝试运算直到成功,或耗尽尝试次数
 * 可以通过设置最大失败次数, 防止无空尝试
 * 可以根据需要, 设置预期的值检测函数, 以及相应的异常检测函数
 * 可以设置值耗尽尝试次数之后的默认值
 */
public class StatefulValue<T> {
    /**
     * Holds the latest task result even when it failed the checker; get() only swaps in the
     * default value once the failure limit is reached.
     */
    T value;
    boolean status = false;
    ConditionFunction<T> resultChecker = nonNullCondition();
    ConditionFunction<Throwable> throwableChecker = allRejectedCondition();
    Callable<T> task;

    Throwable latestThrowable;

    boolean useMaxFalseTimes = false;
    /**
     * Counts only failed attempts across every get call and is never reset, so a value that has
     * failed stays failed until it succeeds or the limit is hit.
     */
    long falseTimes = 0;
    long maxFalseTimes;

    boolean useDefaultValue = false;
    T defaultValue;

    /**
     * 设置结果检测方法, 在这个方法通过之前值无效 默认情况下, 值不为null则有效
     *
     * @param condition 结果检测函数
     * @return this
     */
    public StatefulValue<T> withResultChecker(final ConditionFunction<T> condition) {
        this.resultChecker = condition;
        return this;
    }

    /**
     * 设置异常检测方法, 在这个方法通过之前值无效 默认情况下, 有异常则值无效
     *
     * @param condition 异常检测函数
     * @return this
     */
    public StatefulValue<T> withThrowableChecker(final ConditionFunction<Throwable> condition) {
        this.throwableChecker = condition;
        return this;
    }

    /**
     * 设置最大的失败次数检测, 如果最大失败次数未达, 则会继续get过程
     *
     * @param maxFalseTimes 最大失败次数
     * @return this
     */
    public StatefulValue<T> withMaxFalseTimes(long maxFalseTimes) {
        // A limit of zero or less leaves the limit switched off, so meetMaxFalseTimes() stays
        // false and get() keeps trying; once switched on it is never switched off again.
        if (maxFalseTimes > 0) {
            useMaxFalseTimes = true;
        }
        this.maxFalseTimes = maxFalseTimes;
        return this;
    }

    /**
     * 默认的值, 在get之后如果值无效, 则会返回这个默认值
     *
     * @param defaultValue 默认的值
     * @return this
     */
    public StatefulValue<T> withDefaultValue(T defaultValue) {
        this.useDefaultValue = true;
        this.defaultValue = defaultValue;
        return this;
    }

    /**
     * 设置运算表达式, 会在get是触发
     *
     * @param task 运算表达式
     * @return this
     */
    public StatefulValue<T> evaluate(Callable<T> task) {
        this.task = task;
        return this;
    }

    /**
     * 执行多次尝试运算, 以尝试获得期望的值
     *
     * @param times 尝试的次数
     * @return 多次尝试找到的值, 可能是默认值, 可能是expectedValue
     */
    public T get(int times) {
        // Once status is true, later get calls skip the task and return the cached value, which
        // makes this a one-shot evaluation.
        if (!status && !meetMaxFalseTimes()) {
            for (int i = 0; i < times; i++) {
                runTask();
                if (status) {
                    break;
                }
                // Stops early when the failure limit is reached, so get(5) with maxFalseTimes 2
                // runs the task at most twice.
                if (meetMaxFalseTimes()) {
                    break;
                }
            }
        }
        // The default value is returned only when the failure limit is in use and has been
        // reached; a plain failed get with no limit returns the last (possibly null) value.
        if (meetMaxFalseTimes() && useDefaultValue) {
            return this.defaultValue;
        }
        return value;
    }

    /**
     * get方法, 执行一次尝试, 查到这次尝试找到的结果有效(符合状态检测器条件), 或当前get失败的次数达到预设的最大失败次数配置, 否则会返回预设的默认值
     * 此方法会返回期望的值, 如果没有指定期望值, 可参考getStatus值来判断值是否有效
     *
     * @return 值
     */
    public T get() {
        return get(1);
    }

    /**
     * 无效本次值, 可能是被检测器否定掉了
     *
     * @return 状态值
     */
    public boolean getStatus() {
        return status;
    }

    /**
     * 最后一次快总任务失败的异常值
     *
     * @return 最后一次参与运算的失败异常抛出, 如果上次运算没有异常抛出, 则返回null
     */
    public Throwable getThrowable() {
        return latestThrowable;
    }

    /**
     * 当前的失败的key次数, 是否达到最大次数检测次数
     *
     * @return true  - 达到最大失败次数
     * false - 没有达到
     */
    public boolean meetMaxFalseTimes() {
        return useMaxFalseTimes && falseTimes >= maxFalseTimes;
    }

    private void runTask() {
        if (status || meetMaxFalseTimes()) {
            return;
        }
        try {
            // The value is overwritten on every attempt, including failed ones; a thrown exception
            // leaves the value from the previous attempt in place.
            value = task.call();
            latestThrowable = null;
            if (resultChecker.apply(value)) {
                status = true;
            } else {
                status = false;
                falseTimes++;
            }
        } catch (Throwable e) {
            latestThrowable = e;
            // A throwable accepted by the checker marks the status as true while the value stays
            // at whatever it was before, possibly null.
            if (throwableChecker.apply(e)) {
                status = true;
            } else {
                status = false;
                falseTimes++;
            }
        }
    }

    /**
     * 值是可用的唯一要求就是不为空
     *
     * @param <T> 值类型
     * @return 默认检测器条件
     */
    public static <T> ConditionFunction<T> nonNullCondition() {
        return new ConditionFunction<T>() {
            @Override
            public boolean apply(T value) {
                return value != null;
            }
        };
    }

    /**
     * 拒绝所有的异常
     *
     * @param <T> 值类型
     * @return 默认异常检测器
     */
    public static <T> ConditionFunction<T> allRejectedCondition() {
        // Always returns false, so by default every exception counts as a failure.
        return new ConditionFunction<T>() {
            @Override
            public boolean apply(T value) {
                return false;
            }
        };

    }

    public interface ConditionFunction<T> {
        /**
         * @param value 前一此尝试的结果,可能是获取的值
         * @return 是否符合期望的条件
         */
        boolean apply(T value);
    }
}
