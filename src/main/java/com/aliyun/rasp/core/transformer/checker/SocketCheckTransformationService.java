/*
 * Configures a caller-supplied SocketChecker from a Socket config, with one matcher pair each for
 * domains, IPv4 and IPv6. transform applies only the sections that are present and enabled. Within
 * a section, a missing allowed or disallowed list gets the default matcher given to the
 * constructor, while a present list is compiled by the static converters. IP patterns become
 * prefix strings in a binary trie; domains mix trie patterns with factory-built matchers inside
 * one CompositeStringMatcher.
 */
package com.aliyun.rasp.core.transformer.checker;

import com.aliyun.rasp.core.resolver.Matchable2StringMatcherFactory;
import com.aliyun.rasp.core.rule.checker.extension.SocketChecker;
import com.aliyun.rasp.core.schema.AllowDenyList;
import com.aliyun.rasp.core.schema.CheckerValueMatchType;
import com.aliyun.rasp.core.schema.MatchableList;
import com.aliyun.rasp.core.schema.Socket;
import com.aliyun.rasp.core.util.IpAddressUtil;
import com.aliyun.rasp.core.util.matcher.StringMatcher;
import com.aliyun.rasp.core.util.matcher.group.CompositeStringMatcher;
import com.aliyun.rasp.core.util.matcher.group.TrieStringMatcher;
import com.aliyun.rasp.core.util.matcher.trie.converter.BinaryTrieNodeConverter;
import com.aliyun.rasp.core.util.matcher.trie.converter.HostLetterTrieNodeConverter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SocketCheckTransformationService {
    /**
     * Mutated in place by transform; the caller keeps the reference and reads the result from it.
     */
    private SocketChecker                              checker;
    private StringMatcher defaultAllowedMatcher;
    private StringMatcher defaultDisallowedMatcher;

    public void transform(Socket source) {

        // Absent or disabled sections leave that checker's existing matchers untouched.
        if (source.getDomain() != null && source.getDomain().isEnabled()) {
            setDomain(source.getDomain());
        }

        if (source.getIpv4() != null && source.getIpv4().isEnabled()) {
            setIpV4(source.getIpv4());
        }

        if (source.getIpv6() != null && source.getIpv6().isEnabled()) {
            setIpV6(source.getIpv6());
        }
    }

    private void setDomain(AllowDenyList domain) {
        // Each side is handled on its own, so a section may have only an allowed list, with the
        // default filling the other side.
        if (domain.getAllowed() == null) {
            checker.setAllowedDomainMatcher(defaultAllowedMatcher);
        } else {
            checker.setAllowedDomainMatcher(
                    toDomainStringMatcher(domain.getAllowed().getMatcher()));
        }

        if (domain.getDisallowed() == null) {
            checker.setDisallowedDomainMatcher(defaultDisallowedMatcher);
        } else {
            checker.setDisallowedDomainMatcher(
                    toDomainStringMatcher(domain.getDisallowed().getMatcher()));
        }
    }

    private void setIpV4(AllowDenyList ipv4) {
        if (ipv4.getAllowed() == null) {
            checker.setAllowedIpV4Matcher(defaultAllowedMatcher);
        } else {
            checker.setAllowedIpV4Matcher(toIpV4StringMatcher(
                    ipv4.getAllowed().getMatcher()));
        }

        if (ipv4.getDisallowed() == null) {
            checker.setDisallowedIpV4Matcher(defaultDisallowedMatcher);
        } else {
            checker.setDisallowedIpV4Matcher(toIpV4StringMatcher(
                    ipv4.getDisallowed().getMatcher()));
        }
    }

    private void setIpV6(AllowDenyList ipv6) {
        if (ipv6.getAllowed() == null) {
            checker.setAllowedIpV6Matcher(defaultAllowedMatcher);
        } else {
            checker.setAllowedIpV6Matcher(toIpV6StringMatcher(
                    ipv6.getAllowed().getMatcher()));
        }

        if (ipv6.getDisallowed() == null) {
            checker.setDisallowedIpV6Matcher(defaultDisallowedMatcher);
        } else {
            checker.setDisallowedIpV6Matcher(toIpV6StringMatcher(
                    ipv6.getDisallowed().getMatcher()));
        }
    }

    /**
     * Each pattern is parsed into an address and a mask, converted to a string, and cut to its
     * first mask characters. A mask of 32 keeps an exact entry; any shorter mask appends * so the
     * entry matches everything with that prefix, e.g. a mask of 8 keeps 8 characters plus *. One
     * unparsable address aborts the whole list.
     */
    public static StringMatcher toIpV4StringMatcher(Collection<MatchableList.Matcher> source) {

        List<String> expressions = new ArrayList<>();

        for (MatchableList.Matcher matcher : source) {
            IpAddressUtil.MaskedAddress addr = IpAddressUtil.toMaskedAddress(matcher.getPattern());

            String ipAddressBinaryArray = IpAddressUtil.convertIpv4ToString(addr.getAddress());
            if (ipAddressBinaryArray == null) {
                throw new RuntimeException("Failed to parse " + addr);
            }

            ipAddressBinaryArray = ipAddressBinaryArray.substring(0, addr.getMask());
            if (addr.getMask() == 32) {
                expressions.add(ipAddressBinaryArray);
            } else {
                expressions.add(ipAddressBinaryArray + "*");
            }
        }

        // An empty source yields null, not the default matcher, and that null is what the setter
        // receives.
        return toIpTrieStringMatcher(expressions);
    }

    /**
     * Same steps as the IPv4 converter, with 128 as the mask that keeps an exact entry.
     */
    public static StringMatcher toIpV6StringMatcher(Collection<MatchableList.Matcher> source) {
        List<String> expressions = new ArrayList<>();

        for (MatchableList.Matcher matcher : source) {
            IpAddressUtil.MaskedAddress addr = IpAddressUtil.toMaskedAddress(matcher.getPattern());

            String ipAddressBinaryArray = IpAddressUtil.convertIpv6ToString(addr.getAddress());
            if (ipAddressBinaryArray == null) {
                throw new RuntimeException("Failed to parse " + addr);
            }

            ipAddressBinaryArray = ipAddressBinaryArray.substring(0, addr.getMask());
            if (addr.getMask() == 128) {
                expressions.add(ipAddressBinaryArray);
            } else {
                expressions.add(ipAddressBinaryArray + "*");
            }
        }

        return toIpTrieStringMatcher(expressions);
    }


    /**
     * Builds a composite where non-TRIE matchers come first, in source order, and one trie matcher
     * covering all TRIE patterns is added last when any exist.
     */
    public static StringMatcher toDomainStringMatcher(Collection<MatchableList.Matcher> source) {
        List<StringMatcher> target = new ArrayList<>();
        List<String> triePatterns = new ArrayList<>();

        for (MatchableList.Matcher matcher : source) {
            if (matcher.getMatcherType() == CheckerValueMatchType.TRIE) {
                // match the domain itself and all of its subdomains
                triePatterns.add(matcher.getPattern());
                // Example: the pattern example.com adds the two entries example.com and
                // *.example.com.
                triePatterns.add("*." + matcher.getPattern());
            } else {
                target.add(Matchable2StringMatcherFactory.toStringMatcher(matcher));
            }
        }


        StringMatcher domainMatcher = toDomainTrieStringMatcher(triePatterns);
        if (domainMatcher != null) {
            target.add(domainMatcher);
        }

        // An empty source gives a composite over an empty list rather than null.
        return new CompositeStringMatcher(target);
    }

    /**
     * Binary-trie matcher over the prefix expressions built above, or null when there are none.
     */
    private static StringMatcher toIpTrieStringMatcher(Collection<String> expressions) {
        return (expressions == null || expressions.isEmpty())
                ? null
                : new TrieStringMatcher(new BinaryTrieNodeConverter()).addItems(expressions);
    }

    /**
     * Host-letter trie for the domain patterns, or null when there are none.
     */
    private static StringMatcher toDomainTrieStringMatcher(Collection<String> expressions) {
        return (expressions == null || expressions.isEmpty())
                ? null
                : new TrieStringMatcher(new HostLetterTrieNodeConverter(), false).addItems(expressions);
    }


    /**
     * The default matchers are set whenever an enabled section lacks one side of its list.
     */
    public SocketCheckTransformationService(SocketChecker checker,
                                            StringMatcher defaultAllowedMatcher,
                                            StringMatcher defaultDisallowedMatcher) {
        this.checker = checker;
        this.defaultAllowedMatcher = defaultAllowedMatcher;
        this.defaultDisallowedMatcher = defaultDisallowedMatcher;
    }
}
