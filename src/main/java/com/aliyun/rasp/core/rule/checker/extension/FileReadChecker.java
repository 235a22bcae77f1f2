/*
 * Read checker that uses FileChecker's path extraction but returns true for archive and class
 * files before any matching.
 */
package com.aliyun.rasp.core.rule.checker.extension;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.core.rule.checker.CheckContext;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

public class FileReadChecker extends FileChecker {

    private static final Logger logger = SecurityLogManager.getLogger("rasp");
    public FileReadChecker(String id) {
        super(id);
    }

    @Override
    public void doInit(CheckContext context) {

    }

    @Override
    public boolean doCheck(Advice advice, CheckContext context) {
        String filepath = getNormalizedPath(advice);
        // Suffix tests are case-sensitive: lib/app.jar returns true at once, while lib/APP.JAR
        // still goes to the allow/deny match.
        if (filepath == null || filepath.endsWith(".war") || filepath.endsWith(".jar") || filepath.endsWith(".class")) {
            return true;
        }
        return matchString(filepath);
    }
}
