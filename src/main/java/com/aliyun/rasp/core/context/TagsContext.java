/*
 * Keeps a Tags set per thread and offers tag and untag for the current thread. When a thread is
 * created, childValue gives it a clone of the parent's Tags, so both start with equal counts and
 * later changes on either side stay apart. removeTagsFromAllThread passes this thread local and
 * the sandbox checker map to ThreadLocalUtil.clearThreadLocal.
 */
package com.aliyun.rasp.core.context;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.core.sandbox.SandboxCheckerFactory;
import com.aliyun.rasp.core.threadlocal.TransmittedThreadLocal;
import com.aliyun.rasp.core.util.ThreadLocalUtil;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

public enum TagsContext {

    INSTANCE;

    private final static Logger logger = SecurityLogManager.getLogger("tags");

    private final InheritableThreadLocal<Tags> tagsThreadLocal = new TransmittedThreadLocal<Tags>() {
        @Override
        protected Tags initialValue() {
            return new Tags();
        }
        @Override
        protected Tags childValue(Tags parentValue) {
            // Cloning stops a child's untag from lowering the parent's counters, which would
            // happen if they shared one Tags object.
            return parentValue.clone();
        }
    };


    public Tags getTags() {
        return tagsThreadLocal.get();
    }

    public void tag(String tag) {
        tagsThreadLocal.get().addTag(tag);
    }

    public void untag(String tag) {
        tagsThreadLocal.get().removeTag(tag);
    }

    /**
     * Exposed so removeTagsFromAllThread can pass the thread local itself.
     */
    public InheritableThreadLocal<Tags> getTagsThreadLocal() {
        return tagsThreadLocal;
    }

    public static void removeTagsFromAllThread() {
        ThreadLocalUtil.clearThreadLocal(INSTANCE.getTagsThreadLocal(), SandboxCheckerFactory.INSTANCE.getThreadLocalCheckerMap());
    }
}
