/*
 * Sink that handlers pass each finished collection to.
 */
package com.aliyun.rasp.core.collector.reporter;

import com.aliyun.rasp.core.collector.data.DataCollection;

public interface DataCollectionReporter {

  void report(DataCollection<?> dataCollection);
}
