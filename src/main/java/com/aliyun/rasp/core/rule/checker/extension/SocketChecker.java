/*
 * Decides a socket target by its address. The first parameter, either an InetAddress or the
 * address inside an InetSocketAddress, is routed to an IPv4 or IPv6 check, and anything else gives
 * false. Each check turns the raw address bytes into a string through IpAddressUtil and looks up a
 * host name through the resolver. Both checks then apply the same rule: an allow match on the IP
 * or the host name wins; otherwise the call passes unless a deny matcher matches either one. The
 * setters replace the matchers with those configured for the rule.
 */
package com.aliyun.rasp.core.rule.checker.extension;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rasp.core.rule.checker.AbstractChecker;
import com.aliyun.rasp.core.rule.checker.CheckContext;
import com.aliyun.rasp.core.util.InetAddressResolver;
import com.aliyun.rasp.core.util.IpAddressUtil;
import com.aliyun.rasp.core.util.matcher.DummyStringMatcher;
import com.aliyun.rasp.core.util.matcher.StringMatcher;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class SocketChecker extends AbstractChecker {

    /**
     * 允许连接的IPv4地址
     */
    protected StringMatcher allowedIpV4Matcher = DummyStringMatcher.DUMMY_FALSE;
    /**
     * 不允许连接的IPv4地址
     */
    protected StringMatcher disallowedIpV4Matcher = DummyStringMatcher.DUMMY_FALSE;
    /**
     * 允许连接的IPv6地址
     */
    protected StringMatcher allowedIpV6Matcher = DummyStringMatcher.DUMMY_FALSE;
    /**
     * 不允许连接的IPv6地址
     */
    protected StringMatcher disallowedIpV6Matcher = DummyStringMatcher.DUMMY_FALSE;
    /**
     * 允许连接的域名
     */
    protected StringMatcher allowedDomainMatcher = DummyStringMatcher.DUMMY_FALSE;
    /**
     * 不允许连接的域名
     */
    protected StringMatcher disallowedDomainMatcher = DummyStringMatcher.DUMMY_FALSE;

    /**
     * One resolver per checker, used by both address checks to find a host name for the address.
     */
    protected final InetAddressResolver inetAddressResolver = new InetAddressResolver();

    public SocketChecker(String id) {
        super(id);
    }

    @Override
    public void doInit(CheckContext context) {

    }

    @Override
    public boolean doCheck(Advice advice, CheckContext context) {
        Object[] parameters = advice.getParameterArray();
        InetAddress ipAddress;
        if (parameters[0] instanceof InetAddress) {
            ipAddress = (InetAddress) parameters[0];
        } else if (parameters[0] instanceof InetSocketAddress) {
            // An unresolved InetSocketAddress yields a null address here, which matches neither
            // address family below and so gives false.
            ipAddress = ((InetSocketAddress) parameters[0]).getAddress();
        } else {
            return false;
        }
        if (ipAddress instanceof Inet4Address) {
            return checkIpV4(ipAddress);
        } else if (ipAddress instanceof Inet6Address) {
            return checkIpV6(ipAddress);
        } else {
            return false;
        }
    }

    protected boolean checkIpV4(InetAddress address) {
        byte[] addressByte = address.getAddress();
        String ipString = IpAddressUtil.convertIpBytesToString(addressByte);
        String hostName = inetAddressResolver.findInetAddressHoldingHostName(address);
        // Example: if the disallowed IPv4 matcher matches the address string but the allowed
        // domain matcher matches its host name, the allow side wins and the result is true.
        return (allowedIpV4Matcher.matches(ipString) ||
                allowedDomainMatcher.matches(hostName)) ||
                (!disallowedIpV4Matcher.matches(ipString) && !disallowedDomainMatcher.matches(hostName));
    }

    protected boolean checkIpV6(InetAddress address) {
        byte[] addressByte = address.getAddress();
        String ipString = IpAddressUtil.convertIpBytesToString(addressByte);
        String hostName = inetAddressResolver.findInetAddressHoldingHostName(address);
        return (allowedIpV6Matcher.matches(ipString) ||
                allowedDomainMatcher.matches(hostName)) ||
                (!disallowedIpV6Matcher.matches(ipString) && !disallowedDomainMatcher.matches(hostName));
    }


    /**
     * Until its setter runs, each of the six matchers stays the DUMMY_FALSE instance.
     */
    public void setAllowedIpV4Matcher(StringMatcher allowedIpV4Matcher) {
        this.allowedIpV4Matcher = allowedIpV4Matcher;
    }

    public void setDisallowedIpV4Matcher(StringMatcher disallowedIpV4Matcher) {
        this.disallowedIpV4Matcher = disallowedIpV4Matcher;
    }

    public void setAllowedIpV6Matcher(StringMatcher allowedIpV6Matcher) {
        this.allowedIpV6Matcher = allowedIpV6Matcher;
    }

    public void setDisallowedIpV6Matcher(StringMatcher disallowedIpV6Matcher) {
        this.disallowedIpV6Matcher = disallowedIpV6Matcher;
    }

    /**
     * This matcher and the disallowed domain one are read by both the IPv4 and the IPv6 checks.
     */
    public void setAllowedDomainMatcher(StringMatcher allowedDomainMatcher) {
        this.allowedDomainMatcher = allowedDomainMatcher;
    }

    public void setDisallowedDomainMatcher(StringMatcher disallowedDomainMatcher) {
        this.disallowedDomainMatcher = disallowedDomainMatcher;
    }
}
