package com.aliyun.rasp.core.rule.checker.extension;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rasp.core.rule.checker.CheckContext;

public class CmdiChecker extends BasicAllowDenyChecker {

    public CmdiChecker(String id) {
        super(id);
    }

    @Override
    public void doInit(CheckContext context) {

    }

    @Override
    public boolean doCheck(Advice advice, CheckContext context) {
        Object[] raw = advice.getParameterArray();
        StringBuilder sb = new StringBuilder();
        if (raw[0] instanceof String) {
            sb.append((String)raw[0]);
        } else if (raw[0] instanceof String[]) {
            String[] parameters = (String[])(raw[0]);
            for (String parameter: parameters) {
                sb.append(parameter);
                sb.append(" ");
            }
        } else if (raw[0] instanceof byte[]) {
            byte[] prog = (byte[])(raw[0]);
            sb.append(new String(prog).trim());
            sb.append(" ");
            byte[] argv = (byte[])(raw[1]);
            sb.append(new String(argv).replace("\u0000", " ").trim());
        } else {
            byte[] prog = (byte[])(raw[2]);
            sb.append(new String(prog).trim());
            sb.append(" ");
            byte[] argv = (byte[])(raw[3]);
            sb.append(new String(argv).replace("\u0000", " ").trim());
        }
        return matchString(sb.toString());
    }
}
