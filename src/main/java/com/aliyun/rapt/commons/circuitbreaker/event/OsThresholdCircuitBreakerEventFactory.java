package com.aliyun.rapt.commons.circuitbreaker.event;

import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;

public class OsThresholdCircuitBreakerEventFactory {
    private final double cpuLoadThreshold;
    private final double osMemoryRatio;

    /**
     * @param cpuLoadThreshold system CPU load (0 to 1) above which a sample exceeds
     * @param osMemoryRatio    used share of physical memory above which a sample exceeds
     */
    public OsThresholdCircuitBreakerEventFactory(double cpuLoadThreshold, double osMemoryRatio) {
        this.cpuLoadThreshold = cpuLoadThreshold;
        this.osMemoryRatio = osMemoryRatio;
    }

    /**
     * A JVM without the com.sun.management bean gives samples that never exceed.
     */
    public OsThresholdCircuitBreakerEvent createEvent() {
        // The bean is read anew on each sample.
        OperatingSystemMXBean bean = ManagementFactory.getOperatingSystemMXBean();
        if (!(bean instanceof com.sun.management.OperatingSystemMXBean)) {
            return new OsThresholdCircuitBreakerEvent(false);
        }
        com.sun.management.OperatingSystemMXBean os = (com.sun.management.OperatingSystemMXBean) bean;
        long total = os.getTotalPhysicalMemorySize();
        // 16 GB total with 4 GB free gives (16 − 4) / 16 = 0.75. A total of 0 counts as 0 and
        // never exceeds.
        double memoryRatio = total > 0 ? (double) (total - os.getFreePhysicalMemorySize()) / total : 0;
        // The CPU load is negative while the JVM cannot tell it yet.
        return new OsThresholdCircuitBreakerEvent(os.getSystemCpuLoad() > cpuLoadThreshold || memoryRatio > osMemoryRatio);
    }
}
