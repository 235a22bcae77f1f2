/*
 * Checks that an unknown reporter name gets the shared DataCollectionSlsReporter instance.
 */
package com.aliyun.rasp.core.collector.reporter;

import org.junit.Test;

import static org.junit.Assert.assertSame;

public class DataCollectionReporterFactoryTest {

    @Test
    public void unknownReporterFallsBackToSls() {
        assertSame(DataCollectionSlsReporter.INSTANCE, DataCollectionReporterFactory.getInstance("kafka"));
    }
}
