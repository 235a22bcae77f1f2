/*
 * Checks EncryptionUtil.aes with two key lengths. A 32-character key must round-trip a policy
 * through the default encrypt and decrypt options. A 16-character key must also decrypt data that
 * was encrypted directly with AES/CBC under that key zero-padded to 32 bytes.
 */
package com.aliyun.rapt.commons.utils.encrypt;

import org.junit.Test;

import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;

public class EncryptionUtilTest {

    @Test
    public void alignedKeyIsUsedAsItIs() {
        // 32 ASCII characters, that is 32 key bytes.
        String key = "0123456789abcdef0123456789abcdef";
        String sealed = EncryptionUtil.aes("<policy/>", key, EncryptOptions.getDefaultEncrypt());
        assertEquals("<policy/>", EncryptionUtil.aes(sealed, key, EncryptOptions.getDefaultDecrypt()));
    }

    /** A 16-byte key seals policies as AES-256 with the key zero-padded to 32 bytes; those must still open. */
    @Test
    public void sixteenByteKeyOpensPoliciesSealedWithItsZeroPaddedForm() throws Exception {
        String key = "0123456789abcdef";
        // This builds the input by hand: a zero IV, the key bytes copied into a 32-byte array
        // whose tail stays zero, and PKCS5 padding.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(), 32), "AES"),
                new IvParameterSpec(new byte[16]));
        byte[] sealed = cipher.doFinal("<policy/>".getBytes());
        // The new array is zero-filled and the ciphertext is copied in at offset 16, so the first
        // 16 bytes equal the IV used above. The decrypt call is given the IV bytes followed by the
        // ciphertext, Base64-encoded.
        byte[] ivAndSealed = new byte[16 + sealed.length];
        System.arraycopy(sealed, 0, ivAndSealed, 16, sealed.length);
        assertEquals("<policy/>", EncryptionUtil.aes(Base64.getEncoder().encodeToString(ivAndSealed), key,
                EncryptOptions.getDefaultDecrypt()));
    }
}
