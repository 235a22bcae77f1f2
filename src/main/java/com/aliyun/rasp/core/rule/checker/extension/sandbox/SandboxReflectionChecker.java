/*
 * Reflection checker for the UDF sandbox. With the sandbox closed every call passes; with it open,
 * a call passes if the parent's check accepts it or if a stack walk reaches Class.newInstance
 * before any frame outside the skipped packages. Both matchers start as DUMMY_FALSE, and the
 * reflection-factory check judges the first caller found after the ReflectionFactory frames.
 */
package com.aliyun.rasp.core.rule.checker.extension.sandbox;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rapt.commons.utils.stack.StackTraceElementProvider;
import com.aliyun.rasp.core.probe.listener.UdfSandboxManager;
import com.aliyun.rasp.core.rule.checker.CheckContext;
import com.aliyun.rasp.core.rule.checker.extension.ReflectionChecker;
import com.aliyun.rasp.core.util.matcher.DummyStringMatcher;

public class SandboxReflectionChecker extends ReflectionChecker {

    public SandboxReflectionChecker(String id) {
        super(id);
        setAllowedMatcher(DummyStringMatcher.DUMMY_FALSE);
        setDisallowedMatcher(DummyStringMatcher.DUMMY_FALSE);
    }

    @Override
    public boolean matchString(String str) {
        return allowedMatcher.matches(str) && !disallowedMatcher.matches(str);
    }

    /**
     * Overrides the parent's default result with false.
     */
    @Override
    protected boolean getDefaultRetValue() {
        return false;
    }

    @Override
    public boolean doCheck(Advice advice, CheckContext context) {
        // A closed sandbox skips every check below.
        if (!UdfSandboxManager.isSandboxOpen()) {
            return true;
        }
        boolean checkResult = super.doCheck(advice, context);
        if (checkResult) {
            // already checked by others, just pass
            return true;
        }

        // frames skipped:
        // 1. com.alibaba.jvm.sandbox.*
        // 2. com.aliyun.rasp.*
        // 3. com.aliyun.rapt.commons.utils.stack.*
        // 4. java.*
        // allowed once java.lang.Class.newInstance is reached, denied at any other frame
        StackTraceElementProvider provider = context.getStackTraceElementProvider();
        // Frames are read in the provider's order; e.g. a rasp frame, java.lang.reflect.Method,
        // java.lang.Class.newInstance, then an app frame gives true, while a rasp frame followed
        // by an app frame gives false.
        for (int i = 0; i < provider.getStackTraceDepth(); i++) {
            StackTraceElement ste = provider.getStackTraceElement(i);
            String cls = ste.getClassName();
            // The short "com" test sorts out most frames before the three longer prefix tests.
            if (cls.startsWith("com") && (cls.startsWith("com.alibaba.jvm.sandbox") || cls.startsWith("com.aliyun.rasp") || cls.startsWith("com.aliyun.rapt.commons.utils.stack"))) {
                continue;
            }
            if (cls.startsWith("java.")) {
                if (cls.equals("java.lang.Class") && ste.getMethodName().equals("newInstance")) {
                    // Class.newInstance
                    return true;
                }
                continue;
            }
            return false;
        }
        // A stack of only skipped frames, or an empty one, is refused.
        return false;
    }

    @Override
    protected boolean checkGetReflectionFactory(Advice advice, CheckContext context) {
        StackTraceElementProvider provider = context.getStackTraceElementProvider();
        String lastCls = null;
        int i;
        // The first loop stops at the first ReflectionFactory frame from either package; if there
        // is none, i ends at the depth and lastCls holds the last frame's class.
        for (i = 0; i < provider.getStackTraceDepth(); i++) {
            lastCls = provider.getStackTraceElement(i).getClassName();
            if (lastCls.equals("sun.reflect.ReflectionFactory")
                    || lastCls.equals("jdk.internal.reflect.ReflectionFactory")) {
                break;
            }
        }
        // Further ReflectionFactory and AccessController frames are skipped so lastCls becomes the
        // first caller past them; e.g. ReflectionFactory, AccessController, java.lang.Class yields
        // true, while ReflectionFactory, com.app.X yields false.
        for (i++; i < provider.getStackTraceDepth(); i++) {
            lastCls = provider.getStackTraceElement(i).getClassName();
            if (lastCls.equals("sun.reflect.ReflectionFactory")
                    || lastCls.equals("java.security.AccessController")
                    || lastCls.equals("jdk.internal.reflect.ReflectionFactory")) {
                continue;
            }
            break;
        }
        // An empty stack leaves lastCls null and returns false; if the second loop runs out,
        // lastCls is the last skipped frame, and java.security.AccessController counts as a
        // "java." caller.
        return lastCls != null && ((lastCls.startsWith("java.")
                || lastCls.equals("sun.reflect.annotation.AnnotationSupport")));
    }
}
