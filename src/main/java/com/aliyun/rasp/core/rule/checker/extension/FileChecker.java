/*
 * Base file checker that takes the advised call's first argument as a path, normalizes it with
 * FilePathNormalizer and passes it to the allow/deny match; when no path can be formed the check
 * returns true.
 */
package com.aliyun.rasp.core.rule.checker.extension;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rapt.commons.utils.StringUtils;
import com.aliyun.rasp.core.rule.checker.CheckContext;
import com.aliyun.rasp.core.util.FilePathNormalizer;

import java.io.File;

public abstract class FileChecker extends BasicAllowDenyChecker {

    public FileChecker(String id) {
        super(id);
    }

    @Override
    public boolean doCheck(Advice advice, CheckContext context) {
        String filePath = getNormalizedPath(advice);
        if (filePath == null) {
            return true;
        }
        return matchString(filePath);
    }

    /**
     * Accepts only a File or a String; null, a blank string or any other type gives null.
     */
    public String getNormalizedPath(Advice advice) {
        Object obj = advice.getParameterArray()[0];
        if (obj == null) {
            return null;
        }
        if (obj instanceof File) {
            return FilePathNormalizer.normalize((File)obj);
        } else if (obj instanceof String) {
            if (StringUtils.isBlank((String) obj)) {
                // File("") is currentPath
                return null;
            }
            return FilePathNormalizer.normalize((String)obj);
        }
        return null;
    }
}
