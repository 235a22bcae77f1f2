package com.aliyun.rapt.commons.utils.encrypt;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class EncryptionUtilTest {

    @Test
    public void alignedKeyIsUsedAsItIs() {
        String key = "0123456789abcdef0123456789abcdef";
        String sealed = EncryptionUtil.aes("<policy/>", key, EncryptOptions.getDefaultEncrypt());
        assertEquals("<policy/>", EncryptionUtil.aes(sealed, key, EncryptOptions.getDefaultDecrypt()));
    }
}
