/*
 * Checks that a TagListener built from a parsed tagger element adds its tags and removes its
 * untags in the shared TagsContext when its before runs.
 */
package com.aliyun.rasp.core.probe.listener;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rasp.core.context.Tags;
import com.aliyun.rasp.core.context.TagsContext;
import com.aliyun.rasp.core.resolver.PolicyParser;
import com.aliyun.rasp.core.schema.Tagger;

import org.junit.After;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TagListenerTest {

    /**
     * The tag set is shared state, so it is emptied after each test to keep tags from reaching
     * other tests.
     */
    @After
    public void clearTags() {
        TagsContext.INSTANCE.getTags().clear();
    }

    @Test
    public void taggerSetsItsTagsAndRemovesItsUntags() throws Throwable {
        String xml = "<tagger xmlns=\"https://www.alibaba.com/schema/security/rasp/1.0\" tags=\"trusted\" untags=\"untrusted\"/>";
        Tagger tagger = PolicyParser.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), Tagger.class);
        // Set beforehand so that its removal by the listener can be observed.
        TagsContext.INSTANCE.tag("untrusted");

        // The advice carries no arguments; the listener works from its tagger alone.
        new TagListener(tagger).before(new Advice(null, null, new Object[0], true));

        Tags tags = TagsContext.INSTANCE.getTags();
        assertTrue(tags.hasTag("trusted"));
        assertFalse(tags.hasTag("untrusted"));
    }
}
