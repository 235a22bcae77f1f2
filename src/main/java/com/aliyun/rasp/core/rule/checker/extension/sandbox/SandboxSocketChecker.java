/*
 * Socket checker for the sandbox that judges an address by both its IP text and the host name the
 * resolver finds for it: an address passes when its IP or its host is allowed and neither is
 * disallowed. IPv4 and IPv6 use their own IP matchers but share the domain matchers, and all six
 * start as DUMMY_FALSE.
 */
package com.aliyun.rasp.core.rule.checker.extension.sandbox;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rasp.core.rule.checker.CheckContext;
import com.aliyun.rasp.core.rule.checker.extension.SocketChecker;
import com.aliyun.rasp.core.util.IpAddressUtil;
import com.aliyun.rasp.core.util.matcher.DummyStringMatcher;

import java.net.InetAddress;

public class SandboxSocketChecker extends SocketChecker {

    public SandboxSocketChecker(String id) {
        super(id);
        setAllowedDomainMatcher(DummyStringMatcher.DUMMY_FALSE);
        setAllowedIpV4Matcher(DummyStringMatcher.DUMMY_FALSE);
        setAllowedIpV6Matcher(DummyStringMatcher.DUMMY_FALSE);
        setDisallowedDomainMatcher(DummyStringMatcher.DUMMY_FALSE);
        setDisallowedIpV4Matcher(DummyStringMatcher.DUMMY_FALSE);
        setDisallowedIpV6Matcher(DummyStringMatcher.DUMMY_FALSE);
    }

    @Override
    protected boolean checkIpV4(InetAddress inetAddress)  {
        byte[] b = inetAddress.getAddress();
        String ip =IpAddressUtil.convertIpBytesToString(b);
        String host = inetAddressResolver.findInetAddressHoldingHostName(inetAddress);

        // E.g. an IP matched by the allowed IPv4 matcher is still refused when its host matches
        // the disallowed domain matcher, since both deny terms are ANDed.
        return (allowedIpV4Matcher.matches(ip) || allowedDomainMatcher.matches(host))
                && !disallowedIpV4Matcher.matches(ip)
                && !disallowedDomainMatcher.matches(host);
    }

    @Override
    protected boolean checkIpV6(InetAddress inetAddress) {
        byte[] b = inetAddress.getAddress();
        String ip = IpAddressUtil.convertIpBytesToString(b);
        String host = inetAddressResolver.findInetAddressHoldingHostName(inetAddress);

        // Same rule as IPv4, with the IPv6 IP matchers and the shared domain matchers.
        return (allowedIpV6Matcher.matches(ip) || allowedDomainMatcher.matches(host))
                && !disallowedIpV6Matcher.matches(ip)
                && !disallowedDomainMatcher.matches(host);
    }

    @Override
    public boolean doCheck(Advice advice, CheckContext context) {
        return super.doCheck(advice, context);
    }

}
