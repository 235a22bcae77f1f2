/*
 * Parses a probe whose method signature starts with a generic declaration and expects the generic
 * part to be split off, so the method name is get and the generic types are a list holding only T.
 */
package com.aliyun.rasp.core.resolver.profile;

import com.aliyun.rasp.core.resolver.PolicyParser;
import com.aliyun.rasp.core.schema.Probes;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class ProbeProfileParserTest {

    @Test
    public void genericPrefixIsSplitFromTheMethodName() {
        // The XML entities decode to angle brackets, so the parser sees <T>get() and then <T>
        // get(). Both spellings must give the same split.
        for (String generic : new String[]{"&lt;T&gt;", "&lt;T&gt; "}) {
            String xml = "<probe xmlns=\"https://www.alibaba.com/schema/security/rasp/1.0\" id=\"p\">"
                    + "<classpath expression=\"java.util.Optional\"/><method signature=\"" + generic + "get()\"/></probe>";
            ProbeProfile profile = new ProbeProfileParser(PolicyParser.parse(new ByteArrayInputStream(
                    xml.getBytes(StandardCharsets.UTF_8)), Probes.Probe.class)).parse();
            assertEquals("get", profile.getMethodName());
            assertEquals(Collections.singletonList("T"), profile.getGenericTypes());
        }
    }
}
