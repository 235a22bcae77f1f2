/*
 * Decides a file-read call by its first argument: a non-String, null or blank path gives true, and
 * any other path gives true only when it ends in .war, .jar or .class.
 */
package com.aliyun.rasp.core.rule.checker.extension;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rapt.commons.utils.StringUtils;
import com.aliyun.rasp.core.rule.checker.AbstractChecker;
import com.aliyun.rasp.core.rule.checker.CheckContext;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

public class FileStrictReadChecker extends AbstractChecker {
    private static final Logger logger = SecurityLogManager.getLogger("rasp");
    public FileStrictReadChecker(String id) {
        super(id);
    }

    @Override
    public void doInit(CheckContext context) {
    }

    @Override
    public boolean doCheck(Advice advice, CheckContext context) {
	 	String filepath = null;
	    Object obj = advice.getParameterArray()[0];
        if (obj instanceof String) {
        	filepath = (String)advice.getParameterArray()[0];
    	}
        // A non-String argument leaves filepath null, so it also gives true here.
        if (filepath == null || StringUtils.isBlank(filepath)) {
        	return true;    	
        }
        // The suffix test is case-sensitive, so "app.JAR" gives false.
        return filepath.endsWith(".war") || filepath.endsWith(".jar") || filepath.endsWith(".class");
    }
}
