/*
 * Like the data-chain handling, this selects a target from the advice and asks DataCollectorCache
 * to cache under the target's hash code and the event type. Its callback also adds the probed
 * class name, method name and parameter types to the parsed values before reporting. Because those
 * three entries are always added, a report goes out even when no collection rule matched. The
 * probe profile is read from the event helper up front and captured by the callback.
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
import com.aliyun.rasp.core.resolver.profile.ProbeProfile;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

import java.util.Map;
import java.util.concurrent.ExecutionException;

public class ProbeInfoHandler extends AbstractDataCollectorHandler {
  private static final Logger logger = SecurityLogManager.getLogger("rasp");

  ProbeInfoHandler(DataCollectorChecker checker, DataCollectionReporter reporter) {
    super(checker, reporter);
  }

  @Override
  public void doHandle(DataCollectorEvent event) throws ExecutionException {
    DataCollectorEvent.DataCollectorEventContent dataCollectorEventContent =
        event.getDataCollectorEventContent();
    // 从方法调用中取值
    String cachedTargetIndex = dataCollectorEventContent.getCachedTarget(); // 从advice中取值的选择器
    Object cachedTarget =
        new DataCollectorTargetSelector(cachedTargetIndex).selectObject(event.getAdvice());

    String type = dataCollectorEventContent.getType();
    // The profile is fetched before the null check, so it is read even for events that are then
    // dropped.
    ProbeProfile probeProfile = event.getDataCollectorEventHelper().getProbeProfile();
    // A missing target is logged with the event id and the event is dropped without caching or
    // reporting.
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
          // Parses the configured collections from the advice, then enriches and reports them,
          // returning super.call() to the cache.
          @Override
          public Object call() throws Exception {
            DataCollectorParser dataCollectorParser =
                new DataCollectorParser(event.getDataCollectorEventContent().getCollections());
            Map<String, Object> objects = dataCollectorParser.parseObjects(event.getAdvice());
            // These puts come after parsing, so they overwrite any parsed entries named className,
            // method or parameterType. The map returned by parseObjects must accept new entries.
            objects.put("className", probeProfile.getClassName());
            objects.put("method", probeProfile.getMethodName());
            objects.put("parameterType", probeProfile.getParams());
            // No emptiness check is needed here, since the map always holds at least the three
            // probe entries.
            SingleLayerMappedDataCollection dataCollection =
                new SingleLayerMappedDataCollection(
                    event.getDataCollectorEventContent().getType(),
                    event.getDataCollectorEventContent().getEventId(),
                    objects);
            ProbeInfoHandler.this.report(dataCollection);
            return super.call();
          }
        });
  }
}
