package com.aliyun.rapt.commons.logger;

import com.aliyun.security.shade.org.apache.logging.log4j.LogManager;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

/**
 * Hands out the agent's loggers from the relocated log4j, so that they stay apart from the host
 * application's own logging.
 */
public final class SecurityLogManager {

    private SecurityLogManager() {
    }

    /**
     * The logger is named after the class's full name, the same as getLogger(clazz.getName()).
     */
    public static Logger getLogger(String name) {
        return LogManager.getLogger(name);
    }

    public static Logger getLogger(Class<?> clazz) {
        return LogManager.getLogger(clazz);
    }
}
