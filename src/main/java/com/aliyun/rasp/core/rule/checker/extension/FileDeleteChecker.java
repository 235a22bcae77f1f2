/*
 * Delete checker that needs no setup and relies on the path matching inherited from FileChecker,
 * with matchers from the inherited setters or fromAllowDenyList.
 */
package com.aliyun.rasp.core.rule.checker.extension;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.core.rule.checker.CheckContext;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

public class FileDeleteChecker extends FileChecker{

    private static final Logger logger = SecurityLogManager.getLogger("rasp");
    public FileDeleteChecker(String id) {
        super(id);
    }

    @Override
    public void doInit(CheckContext context) {

    }
}
