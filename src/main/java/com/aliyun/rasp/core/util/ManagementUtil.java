/*
 * Reads JVM memory and command-line data through the platform management beans, mainly to check
 * whether enough metaspace and heap are available.
 */
package com.aliyun.rasp.core.util;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.MemoryUsage;
import java.lang.management.RuntimeMXBean;
import java.util.List;

public class ManagementUtil {
    private static final Logger logger = SecurityLogManager.getLogger("rasp");
    private static String cmdline;

    public static MemoryUsage getMetaSpaceUsage() {
        List<MemoryPoolMXBean> memPool = ManagementFactory.getMemoryPoolMXBeans();
        for(MemoryPoolMXBean p: memPool) {
            // The first pool named Metaspace or PS Perm Gen wins; any other pool names leave the
            // result null.
            if ("Metaspace".equals(p.getName())) {
                return p.getUsage();
            } else if("PS Perm Gen".equals(p.getName())) {
                return p.getUsage();
            }
        }
        return null;
    }

    public static MemoryUsage getHeapMemoryUsage() {
        return ManagementFactory.getMemoryMXBean().getHeapMemoryUsage();
    }

    public static boolean checkMetaSpaceRequirement(final int atLeastInMiB) {
        MemoryUsage meta = getMetaSpaceUsage();
        if (meta == null) {
            logger.warn("META: get metaspace error");
            // When no metaspace pool can be found, the requirement counts as met.
            return true;
        }
        logger.info("META: used: {} , max: {}", meta.getUsed(), meta.getMax());
        // A max of -1 means the limit is undefined, so the requirement counts as met.
        if (meta.getMax() < 0) {
            return true;
        }
        // Example: max 256 MiB and used 200 MiB give (268435456 - 209715200) >> 20 = 56, which
        // passes any requirement up to 56.
        long availableMetaSpaceMiB = (meta.getMax() - meta.getUsed()) >> 20;
        return availableMetaSpaceMiB >= atLeastInMiB;
    }

    public static void logMetaSpace() {
        MemoryUsage meta = getMetaSpaceUsage();
        if (meta == null) {
            logger.warn("META: get metaspace error");
            return;
        }
        logger.info("META: used: {} , max: {}", meta.getUsed(), meta.getMax());
    }

    public static boolean checkHeapMemoryRequirement(final int atLeastInMiB) {
        // An undefined max of -1 shifts to -1, so any positive requirement then fails.
        long heapMaxInMiB = getHeapMemoryUsage().getMax() >> 20;
        return heapMaxInMiB >= atLeastInMiB;
    }

    public static String getCmdLine() {
        // The result is cached in a static field without synchronization and recomputed while it
        // is blank, for example as app.jar -Xmx1g.
        if (org.apache.commons.lang3.StringUtils.isBlank(cmdline)) {
            RuntimeMXBean runtimeMxBean = ManagementFactory.getRuntimeMXBean();
            List<String> cmdArgs = runtimeMxBean.getInputArguments();
            cmdline = runtimeMxBean.getSystemProperties().getOrDefault("sun.java.command", "") + " " + String.join(" ", cmdArgs);
        }
        return cmdline;
    }

}
