/*
 * Accepts an interception only when the current tag set has every required tag and none of the
 * disallowed ones. Both lists come from comma-separated strings in ValueChecker.Thread and are
 * split in init. check prefers the tags attached to the CheckContext and falls back to the shared
 * TagsContext.INSTANCE when the context has none. With no tags configured, or a null threadInfo,
 * both lists stay empty and check returns true.
 */
package com.aliyun.rasp.core.rule.checker.common.inner;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rasp.core.context.Tags;
import com.aliyun.rasp.core.context.TagsContext;
import com.aliyun.rasp.core.rule.checker.CheckContext;
import com.aliyun.rasp.core.rule.checker.Checker;
import com.aliyun.rasp.core.schema.ValueChecker;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DefaultThreadLocalChecker implements Checker {
    private final ValueChecker.Thread threadInfo;
    private final List<String> requiredTags;
    private final List<String> disallowedTags;
    private final TagsContext tagsContext;

    public DefaultThreadLocalChecker(ValueChecker.Thread threadInfo) {
        this.threadInfo = threadInfo;
        this.requiredTags = Lists.newArrayList();
        this.disallowedTags = Lists.newArrayList();
        this.tagsContext = TagsContext.INSTANCE;
    }

    @Override
    public void init(CheckContext context) {
        // init appends rather than replaces, so calling it twice duplicates each tag; the
        // duplicates repeat the same membership test and do not change the outcome.
        if (threadInfo != null) {
            addTags(requiredTags, threadInfo.getRequiredTags());
            addTags(disallowedTags, threadInfo.getDisallowedTags());
        }
    }

    private void addTags(List<String> tagList, String tags) {
        if (!StringUtils.isEmpty(tags)) {
            // Pieces are trimmed but empty ones are kept: "a, ,b" yields a, an empty string, and
            // b.
            List<String> tagSplit = Splitter.on(',').
                    trimResults().splitToList(tags);
            tagList.addAll(tagSplit);
        }
    }

    @Override
    public boolean check(Advice advice, CheckContext context) {
        Tags tags;

        if (context.getTags() != null) {
            tags = context.getTags();
        } else {
            tags = tagsContext.getTags();
        }

        // One missing required tag is enough to reject; e.g. required [a, b] against tags {a}
        // fails on b.
        for (String requiredTag : requiredTags) {
            if (!tags.hasTag(requiredTag)) {
                return false;
            }
        }

        for (String disallowedTag : disallowedTags) {
            if (tags.hasTag(disallowedTag)) {
                return false;
            }
        }

        return true;
    }

    public static DefaultThreadLocalCheckerBuilder builder() {
        return new DefaultThreadLocalCheckerBuilder();
    }

    public static class DefaultThreadLocalCheckerBuilder {
        private ValueChecker.Thread threadInfo;

        DefaultThreadLocalCheckerBuilder() {
        }

        public DefaultThreadLocalCheckerBuilder threadInfo(ValueChecker.Thread threadInfo) {
            this.threadInfo = threadInfo;
            return this;
        }

        public DefaultThreadLocalChecker build() {
            return new DefaultThreadLocalChecker(threadInfo);
        }

        public String toString() {
            return "DefaultThreadLocalChecker.DefaultThreadLocalCheckerBuilder(threadInfo=" + this.threadInfo + ")";
        }
    }
}
