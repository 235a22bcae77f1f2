package com.aliyun.rasp.core.util;

import com.google.common.net.InetAddresses;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * IP addresses as the strings the IP tries match: one '0' or '1' per bit, most significant first.
 */
public abstract class IpAddressUtil {

    public static String convertIpBytesToString(byte[] addr) {
        StringBuilder bits = new StringBuilder(addr.length * 8);
        for (byte b : addr) {
            // OR-ing in 0x100 forces nine binary digits so leading zeros survive, and the first
            // digit is dropped. For example 5 gives 100000101, and 00000101 is appended.
            bits.append(Integer.toBinaryString((b & 0xFF) | 0x100), 1, 9);
        }
        return bits.toString();
    }

    /**
     * 32 bits, or null when the address is not IPv4.
     */
    public static String convertIpv4ToString(InetAddress address) {
        return address instanceof Inet4Address ? convertIpBytesToString(address.getAddress()) : null;
    }

    /**
     * 128 bits, or null when the address is not IPv6.
     */
    public static String convertIpv6ToString(InetAddress address) {
        return address instanceof Inet6Address ? convertIpBytesToString(address.getAddress()) : null;
    }

    /**
     * Parses "ip" or "ip/mask" without DNS; without a mask the whole address counts (32 or 128).
     *
     * @throws IllegalArgumentException if ip is not an IP literal
     */
    public static MaskedAddress toMaskedAddress(String pattern) {
        int slash = pattern.indexOf('/');
        // forString never goes to DNS.
        InetAddress address = InetAddresses.forString(slash < 0 ? pattern : pattern.substring(0, slash));
        // A non-numeric mask throws NumberFormatException, which is an IllegalArgumentException.
        // The value is not compared with the address length.
        int mask = slash < 0 ? address.getAddress().length * 8 : Integer.parseInt(pattern.substring(slash + 1));
        return new MaskedAddress(address, mask);
    }

    @Getter
    @RequiredArgsConstructor(access = AccessLevel.PRIVATE)
    public static class MaskedAddress {
        private final InetAddress address;
        private final int mask;

        @Override
        public String toString() {
            // toAddrString gives the canonical text: IPv6 is compressed and has no brackets.
            return InetAddresses.toAddrString(address) + "/" + mask;
        }
    }
}
