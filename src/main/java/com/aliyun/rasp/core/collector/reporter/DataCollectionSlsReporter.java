/*
 * Reports a collection by writing its JSON form to the "rasp" log at info level, and ignores a
 * null collection. It holds no state, so the single INSTANCE is shared.
 */
package com.aliyun.rasp.core.collector.reporter;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.core.collector.data.DataCollection;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

public enum DataCollectionSlsReporter implements DataCollectionReporter {
    INSTANCE;
    private static final Logger logger = SecurityLogManager.getLogger("rasp");
    @Override
    public void report(DataCollection<?> dataCollection) {
        if (dataCollection == null) {
            return;
        }
        logger.info("###DataCollection: {}", dataCollection.toJson());
    }
}
