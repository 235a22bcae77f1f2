/*
 * Builds a handler from one collector handler configuration. The checker comes from the optional
 * relation expression and is initialised before use. The reporter is looked up by its configured
 * name. The handler class is chosen by the event handler name, with DataChainHandler as the
 * fallback.
 */
package com.aliyun.rasp.core.collector.handler;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.core.collector.checker.DataCollectorChecker;
import com.aliyun.rasp.core.collector.reporter.DataCollectionReporter;
import com.aliyun.rasp.core.collector.reporter.DataCollectionReporterFactory;
import com.aliyun.rasp.core.schema.Collector;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

public class DataCollectorHandlerFactory {
  private static final Logger logger = SecurityLogManager.getLogger("rasp");

  public static DataCollectorHandler createInstance(Collector.Handler handler) {

    DataCollectorChecker.DataCollectorCheckerBuilder builder = DataCollectorChecker.builder();
    // Without a relation, the checker is built with no expression set.
    if (handler.getRelation() != null) {
      builder.expression(handler.getRelation().getExpression());
    }
    DataCollectorChecker checker = builder.build();
    checker.init();
    DataCollectionReporter reporter =
        DataCollectionReporterFactory.getInstance(handler.getReporter());
    // Names match exactly and case-sensitively. For example, "dataChainHandler" reaches the else
    // branch and still yields a DataChainHandler, but logs a warning.
    if ("DataChainHandler".equals(handler.getEventHandler())) {
      return new DataChainHandler(checker, reporter);
    } else if ("ProbeInfoHandler".equals(handler.getEventHandler())) {
      return new ProbeInfoHandler(checker, reporter);
    } else {
      logger.warn(
          "[Data Collector Handler] no such handler: {}. use DataChainHandler as default.", handler);
      return new DataChainHandler(checker, reporter);
    }
  }
}
