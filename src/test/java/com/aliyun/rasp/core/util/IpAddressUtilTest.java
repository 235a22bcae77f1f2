package com.aliyun.rasp.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class IpAddressUtilTest {

    @Test
    public void masksAndBitStringsForTheIpTries() {
        IpAddressUtil.MaskedAddress v4 = IpAddressUtil.toMaskedAddress("10.1.0.0/16");
        assertEquals(16, v4.getMask());
        assertEquals("00001010000000010000000000000000", IpAddressUtil.convertIpv4ToString(v4.getAddress()));
        assertNull(IpAddressUtil.convertIpv6ToString(v4.getAddress()));

        IpAddressUtil.MaskedAddress v6 = IpAddressUtil.toMaskedAddress("::1");
        assertEquals(128, v6.getMask());
        assertEquals(String.format("%0128d", 1), IpAddressUtil.convertIpv6ToString(v6.getAddress()));
    }
}
