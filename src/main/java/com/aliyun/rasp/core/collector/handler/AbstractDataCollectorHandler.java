/*
 * Runs a subclass's collection step for an event only when the checker accepts it, or when no
 * checker is set. It also gives subclasses a report method that passes collections to the reporter
 * fixed at construction.
 */
package com.aliyun.rasp.core.collector.handler;

import com.aliyun.rasp.core.collector.checker.DataCollectorChecker;
import com.aliyun.rasp.core.collector.data.DataCollection;
import com.aliyun.rasp.core.collector.event.DataCollectorEvent;
import com.aliyun.rasp.core.collector.reporter.DataCollectionReporter;

public abstract class AbstractDataCollectorHandler implements DataCollectorHandler {
    private final DataCollectorChecker checker;

    private final DataCollectionReporter reporter;

    AbstractDataCollectorHandler(DataCollectorChecker checker, DataCollectionReporter reporter) {
        this.checker = checker;
        this.reporter = reporter;
    }

    @Override
    public void handle(DataCollectorEvent event) throws Exception {
        // A null checker means no filter, so every event goes straight to doHandle.
        if (checker == null) {
            doHandle(event);
        } else if (checker.check(event)) {
            doHandle(event);
        }
    }

    abstract void doHandle(DataCollectorEvent event) throws Exception;

    void report(DataCollection<?> dataCollection) {
        reporter.report(dataCollection);
    }

}
