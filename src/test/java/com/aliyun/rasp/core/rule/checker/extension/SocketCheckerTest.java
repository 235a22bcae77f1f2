/*
 * Turns the socket section of a parsed policy into a SocketChecker through the shared
 * transformation service and asks it about IPv4 and IPv6 addresses. An address that lies in both
 * an allowed and a disallowed range of its family is let through. One that lies only in a
 * disallowed range is refused, and one that matches no range is let through.
 */
package com.aliyun.rasp.core.rule.checker.extension;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rasp.core.resolver.PolicyParser;
import com.aliyun.rasp.core.rule.checker.CheckContext;
import com.aliyun.rasp.core.schema.RaspPolicy;
import com.aliyun.rasp.core.transformer.AutoTransformerRegistrar;
import com.aliyun.rasp.core.transformer.TransformationService;
import org.junit.Test;

import java.net.InetAddress;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SocketCheckerTest {

    /**
     * Passes the resolved address as the only advice argument and returns the checker's boolean
     * answer as is.
     */
    private static boolean allows(SocketChecker checker, String ip) throws Exception {
        return checker.check(new Advice(null, null, new Object[]{InetAddress.getByName(ip)}, true), new CheckContext());
    }

    @Test
    public void allowListWinsAndDenyListsHoldForBothFamilies() throws Exception {
        // Registers the transformers on TransformationService.instance, the same shared service
        // whose transform builds the checker below.
        new AutoTransformerRegistrar().registerTransformers(TransformationService.instance);
        RaspPolicy policy = PolicyParser.parse("<rasp-policy xmlns=\"https://www.alibaba.com/schema/security/rasp/1.0\""
                + " version=\"1\"><global><socket><ipv4>"
                + "<allowed><matcher pattern=\"10.1.0.0/16\"/></allowed><disallowed><matcher pattern=\"10.0.0.0/8\"/></disallowed>"
                + "</ipv4><ipv6><disallowed><matcher pattern=\"fd00::/8\"/></disallowed></ipv6></socket></global></rasp-policy>");
        SocketChecker checker = TransformationService.instance.transform(policy.getGlobal().getSocket(), SocketChecker.class);
        checker.init(new CheckContext());
        assertTrue(allows(checker, "10.1.2.3"));
        assertFalse(allows(checker, "10.2.0.1"));
        assertTrue(allows(checker, "8.8.8.8"));
        // fd00::1 falls in fd00::/8, while ::1 on the next line matches no IPv6 range.
        assertFalse(allows(checker, "fd00::1"));
        assertTrue(allows(checker, "::1"));
    }
}
