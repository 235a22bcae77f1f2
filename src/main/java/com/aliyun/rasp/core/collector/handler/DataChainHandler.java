/*
 * Handles an event by picking a target object out of the advice with the policy's selector, then
 * asking DataCollectorCache to cache under that object's hash code and the event type. The
 * callback given to the cache parses the configured collections from the advice and reports them.
 * The callback also returns super.call() to the cache. Whether and when the callback runs is up to
 * the cache.
 */
package com.aliyun.rasp.core.collector.handler;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.core.collector.DataCollectorCache;
import com.aliyun.rasp.core.collector.DataCollectorParser;
import com.aliyun.rasp.core.collector.DataCollectorTargetSelector;
import com.aliyun.rasp.core.collector.checker.DataCollectorChecker;
import com.aliyun.rasp.core.collector.data.SingleLayerMappedDataCollection;
import com.aliyun.rasp.core.collector.event.DataCollectorEvent;
import com.aliyun.rasp.core.collector.reporter.DataCollectionReporter;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

import java.util.Map;

public class DataChainHandler extends AbstractDataCollectorHandler {
  private static final Logger logger = SecurityLogManager.getLogger("rasp");

  DataChainHandler(DataCollectorChecker checker, DataCollectionReporter reporter) {
    super(checker, reporter);
  }

  @Override
  public void doHandle(DataCollectorEvent event) throws Exception {
    DataCollectorEvent.DataCollectorEventContent dataCollectorEventContent =
        event.getDataCollectorEventContent();
    // 从方法调用中取值
    String cachedTargetIndex = dataCollectorEventContent.getCachedTarget();
    Object cachedTarget =
        new DataCollectorTargetSelector(cachedTargetIndex).selectObject(event.getAdvice());

    String type = dataCollectorEventContent.getType();
    // A missing target is logged with the event id and handling stops, so nothing is cached or
    // reported for this event.
    if (cachedTarget == null) {
      logger.error("cachedTarget is null, please recheck policy for {}", dataCollectorEventContent.getEventId());
      return;
    }
    // 存入缓存
    DataCollectorCache.INSTANCE.cacheByHashCode(
        cachedTarget.hashCode(),
        type,
        dataCollectorEventContent.getCachedMaxSize(),
        new DataCollectorCache.CallIfNotCached(type) {

          // Builds a parser from the event's collection rules and applies it to the same advice
          // the target came from.
          @Override
          public Object call() throws Exception {
            DataCollectorParser dataCollectorParser =
                new DataCollectorParser(event.getDataCollectorEventContent().getCollections());
            Map<String, Object> objects = dataCollectorParser.parseObjects(event.getAdvice());
            // An empty parse result sends no report, but super.call() is still returned to the
            // cache.
            if (!objects.isEmpty()) {
              SingleLayerMappedDataCollection dataCollection =
                  new SingleLayerMappedDataCollection(
                      event.getDataCollectorEventContent().getType(),
                      event.getDataCollectorEventContent().getEventId(),
                      objects);
              // The qualified this reaches the enclosing handler, whose reporter sends the
              // collection.
              DataChainHandler.this.report(dataCollection);
            }
            return super.call();
          }
        });
  }
}
