/*
 * Looks for a request parameter that reappears in a command about to run. It reads the command
 * array from the first advised argument and the parameters of the current HTTP request, joins the
 * command with spaces and tests each parameter value; the first value that matches decides the
 * result by whether ParamsContext holds it tagged SAFE. When nothing can be compared, or no value
 * matches, the check returns true.
 */
package com.aliyun.rasp.core.rule.checker.extension;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.agent.Request;
import com.aliyun.rasp.agent.http.HttpRequest;
import com.aliyun.rasp.core.context.ParamTagType;
import com.aliyun.rasp.core.context.ParamsContext;
import com.aliyun.rasp.core.context.RequestContainer;
import com.aliyun.rasp.core.rule.checker.AbstractChecker;
import com.aliyun.rasp.core.rule.checker.CheckContext;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;
import com.google.common.base.Joiner;

import java.util.Map;

public class CmdiDetector extends AbstractChecker {

    private static final Logger logger = SecurityLogManager.getLogger("rasp");

    public CmdiDetector(String id) {
        super(id);
    }

    @Override
    public void doInit(CheckContext context) {

    }

    @Override
    public boolean doCheck(Advice advice, CheckContext context) {
        // 获取参数
        Object cmdArray = advice.getParameterArray()[0];
        if (!(cmdArray instanceof String[])) {
            logger.info("parameter 0 is not String[], " + cmdArray.getClass().getName());
            return true;
        }
        String[] cmdStringArray = (String[]) cmdArray;
        // An empty array has no program name for the checks below.
        if (cmdStringArray.length < 1) {
            return true;
        }

        // 获取请求参数
        Request request = RequestContainer.getRequest();
        // A request that is not an HttpRequest, null included, has no parameter map to compare
        // against.
        if (!(request instanceof HttpRequest)) {
            return true;
        }
        Map<String, String[]> paramMap = ((HttpRequest) request).getParameterMap();
        if (paramMap == null) {
            return true;
        }

        // 判断是否满足告警条件
        String cmd = Joiner.on(" ").join(cmdStringArray);
        for (Map.Entry<String, String[]> paramEntry : paramMap.entrySet()) {
            String[] paramValues = paramEntry.getValue();
            for (String param : paramValues) {
                // 异常参数过滤
                if (!(param.length() >= 5 || "id".equals(param))) {
                    continue;
                }

                // When the program is a shell, by name or by path, any parameter found anywhere in
                // the command counts. For other programs the parameter must start with the program name.
                String prog = cmdStringArray[0];
                // Keeps the text after the last slash, so /bin/bash gives bash; a name without a
                // slash stays whole because lastIndexOf returns -1.
                String shell = prog.substring(prog.lastIndexOf('/') + 1);
                if ("bash".equals(shell) || "sh".equals(shell)) {
                    if (cmd.contains(param)) {
                        return ParamsContext.INSTANCE.hasParam(param, ParamTagType.SAFE);
                    }
                } else if (param.startsWith(prog)) {
                    if (param.length() == prog.length()) {
                        return ParamsContext.INSTANCE.hasParam(param, ParamTagType.SAFE);
                    } else if (param.length() > prog.length() && " \t\n\r\f".indexOf(param.charAt(prog.length())) != -1) {
                        return ParamsContext.INSTANCE.hasParam(param, ParamTagType.SAFE);
                    }
                }
            }
        }
        // Reached only when no parameter value matched the command.
        return true;
    }

}
