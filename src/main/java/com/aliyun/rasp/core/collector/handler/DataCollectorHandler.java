/*
 * Contract for handling one data-collector event, which may throw any exception.
 */
package com.aliyun.rasp.core.collector.handler;

import com.aliyun.rasp.core.collector.event.DataCollectorEvent;

/**
 * 数据收集去处理请求的Handler
 */
public interface DataCollectorHandler {
  public void handle(DataCollectorEvent event) throws Exception;
}
