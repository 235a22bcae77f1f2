/*
 * Maps a configured reporter name to one of two enum singletons. Only "sls" and "grpc" match,
 * exactly. Any other value, null included, gets the SLS reporter and a warning.
 */
package com.aliyun.rasp.core.collector.reporter;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

public class DataCollectionReporterFactory {
    private static final Logger logger = SecurityLogManager.getLogger("rasp");

    public static DataCollectionReporter getInstance(String reporter) {
        if ("sls".equals(reporter)) {
            return DataCollectionSlsReporter.INSTANCE;
        } else if ("grpc".equals(reporter)) {
            return DataCollectionGrpcReporter.INSTANCE;
        } else {
            logger.warn("[Data Collection Reporter] no such reporter: {}. use DataCollectionSlsReporter as default.", reporter);
            return DataCollectionSlsReporter.INSTANCE;
        }

    }
}
