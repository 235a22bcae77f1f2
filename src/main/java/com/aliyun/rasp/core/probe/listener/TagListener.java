/*
 * Applies one Tagger's tag settings to the shared TagsContext around a probed call. The
 * constructor copies the three tag lists once and drops blank entries. before adds thread tags and
 * tags and removes untags. The after hooks remove only the thread tags, so plain tags and untags
 * stay in effect after the call. Both hooks act only on the outermost call of a nested probe
 * chain.
 */
package com.aliyun.rasp.core.probe.listener;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.core.context.TagsContext;
import com.aliyun.rasp.core.probe.ProbeListenerAdapter;
import com.aliyun.rasp.core.schema.Tagger;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;
import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.List;

import lombok.EqualsAndHashCode;
import org.apache.commons.collections.CollectionUtils;

/**
 * Equality and hash code depend only on the tagger, so two listeners built from equal Tagger
 * objects count as the same listener.
 */
@EqualsAndHashCode(callSuper = false, of = "tagger")
public class TagListener extends ProbeListenerAdapter {

    private static final Logger logger = SecurityLogManager.getLogger("rasp");
    private final List<String> tags;
    private final List<String> untags;
    private final List<String> threadTags;
    private final Tagger tagger;

    private final boolean hasTags;
    private final boolean hasUntags;
    private final boolean hasThreadTags;

    public TagListener(Tagger tagger) {
        this.tagger = tagger;
        tags = Lists.newArrayList(tagger.getTags());
        // Every empty string and null is removed, so ["a", "", null] becomes ["a"] and TagsContext
        // never receives a blank tag; untags and thread tags are filtered the same way below.
        tags.removeAll(Arrays.asList("", null));

        untags = Lists.newArrayList(tagger.getUntags());
        untags.removeAll(Arrays.asList("", null));

        threadTags = Lists.newArrayList(tagger.getThreadTag());
        threadTags.removeAll(Arrays.asList("", null));

        // The flags are computed once from the filtered lists, which are final and never modified
        // afterwards, so the hooks can skip empty lists cheaply.
        hasTags = CollectionUtils.isNotEmpty(tags);
        hasUntags = CollectionUtils.isNotEmpty(untags);
        hasThreadTags = CollectionUtils.isNotEmpty(threadTags);
    }

    /**
     * before 事件处理
     *
     * @param advice 事件
     */
    @Override
    public void before(Advice advice) {
        logger.trace("On tags {} and untags {} tagging, thread tags {}", tags, untags, threadTags);

        // Only the outermost call of a nested probe process tags, so re-entrant calls of the
        // probed method do not apply the tags again.
        if (!advice.isProcessTop()) {
            return;
        }

        if (hasThreadTags) {
            for (String tag : threadTags) {
                TagsContext.INSTANCE.tag(tag);
            }
        }
        if (hasTags) {
            for (String tag : tags) {
                TagsContext.INSTANCE.tag(tag);
            }
        }
        if (hasUntags) {
            for (String tag : untags) {
                TagsContext.INSTANCE.untag(tag);
            }
        }
    }

    /**
     * 异常返回事件处理
     *
     * @param advice 事件
     */
    @Override
    public void afterThrowing(Advice advice) throws Throwable {
        // A thrown exception takes the same path as a normal return, so thread tags are removed
        // either way.
        afterReturning(advice);
    }

    /**
     * 正常返回事件处理
     *
     * @param advice 事件
     */
    @Override
    public void afterReturning(Advice advice) {
        logger.trace("Reset tags {} and untags {}, thread tags {}", tags, untags, threadTags);

        if (!advice.isProcessTop()) {
            return;
        }

        // Only thread tags are undone here; tags added and untags removed in before are left as
        // they are in TagsContext.
        if (hasThreadTags) {
            for (String tag : threadTags) {
                TagsContext.INSTANCE.untag(tag);
            }
        }
    }
}
