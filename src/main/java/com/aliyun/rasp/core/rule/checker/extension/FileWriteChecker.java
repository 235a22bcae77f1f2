/*
 * Adds nothing to FileChecker except an empty doInit, so every check it makes comes from the
 * inherited FileChecker logic.
 */
package com.aliyun.rasp.core.rule.checker.extension;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.core.rule.checker.CheckContext;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

public class FileWriteChecker extends FileChecker {
    private static final Logger logger = SecurityLogManager.getLogger("rasp");
    public FileWriteChecker(String id) {
        super(id);
    }

    @Override
    public void doInit(CheckContext context) {
    }
}
