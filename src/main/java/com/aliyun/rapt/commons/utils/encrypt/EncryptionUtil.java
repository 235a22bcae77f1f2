/*
 * AES in CBC mode with PKCS5 padding, where the string and stream overloads funnel into the
 * byte-array aes. Encrypting draws a random 16-byte IV, prepends it to the ciphertext and
 * optionally Base64-encodes the whole. Decrypting reverses this by optionally Base64-decoding and
 * then splitting off the leading IV. Any failure is returned as null rather than thrown.
 */
package com.aliyun.rapt.commons.utils.encrypt;

import com.aliyun.rapt.commons.utils.IOUtils;
import com.aliyun.rapt.commons.utils.math.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * 加密解密工具类
 */
public class EncryptionUtil {
    private static final String AES = "AES/CBC/PKCS5Padding";

    static {
        // Runs once when the class loads, adding BouncyCastle to the JCA provider list before any
        // cipher lookup.
        Security.addProvider(new BouncyCastleProvider());
    }

    /**
     * Reads the whole stream into memory first, and a read failure gives null just as a failed
     * cipher step does.
     */
    public static InputStream aes(InputStream inputStream, byte[] secretKey, EncryptOptions options) {
        try {
            byte[] bytes = IOUtils.toByteArray(inputStream);
            byte[] result = aes(bytes, secretKey, options);
            if (result == null) {
                return null;
            }
            return new ByteArrayInputStream(result);
        } catch (IOException e) {
            return null;
        }
    }

    public static String aes(String input, String secretKey, EncryptOptions options) {
        // Input, key and output all use the platform default charset, so both ends must share it;
        // the next overload takes the charset explicitly.
        byte[] result = aes(input.getBytes(), secretKey.getBytes(), options);
        if (result == null) {
            return null;
        }
        return new String(result);
    }

    public static String aes(String input, String secretKey, EncryptOptions options, Charset charset) {
        byte[] result = aes(input.getBytes(charset), secretKey.getBytes(charset), options);
        if (result == null) {
            return null;
        }
        return new String(result, charset);
    }


    public static byte[] aes(byte[] input, byte[] secret, EncryptOptions options) {
        try {
            Cipher cipher = Cipher.getInstance(AES);

            // Without padding the key is used as given, so it must already be an AES key length or
            // init throws and null comes back.
            secret = options.isWithSecretPadding() ? padding(secret, 16) : secret;

            SecretKeySpec key = new SecretKeySpec(secret, AES);

            byte[] source = (!options.isEncrypt() && options.isWithBase64()) ? Base64.getDecoder().decode(input) : input;

            byte[] iv = new byte[16];
            if (options.isEncrypt()) {
                iv = generateIV();
            } else {
                // Decrypt input is laid out as IV then ciphertext; input shorter than 16 bytes
                // fails here and yields null.
                byte[] encrypted = new byte[source.length - 16];
                System.arraycopy(source, 0, iv, 0, iv.length);
                System.arraycopy(source, iv.length, encrypted, 0, encrypted.length);

                source = encrypted;
            }

            cipher.init(options.isEncrypt() ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));

            byte[] result = cipher.doFinal(source);

            if (options.isEncrypt()) {
                // Example: a 5-byte plaintext pads to one 16-byte block, and prepending the IV
                // makes 32 bytes before Base64.
                byte[] encryptedWithIv = new byte[result.length + 16];
                System.arraycopy(iv, 0, encryptedWithIv, 0, iv.length);
                System.arraycopy(result, 0, encryptedWithIv, iv.length, result.length);

                result = encryptedWithIv;
            }

            // Base64 is applied here only when encrypting; for decryption it was already removed
            // from the input above.
            return options.isEncrypt() && options.isWithBase64() ? Base64.getEncoder().encode(result) : result;
        } catch (Exception e) {
            // A bad key length, malformed input or padding mismatch after a wrong key all end here
            // as null, so callers must check for it.
            return null;
        }
    }

    private static byte[] padding(byte[] input, int blockSize) {
        // Yields 1 to blockSize zero bytes, so a 16-byte key gains a whole block (32 bytes), the form
        // existing encrypted policies use; a 32-byte key, the longest AES takes, stays as it is.
        int padding = input.length == 32 ? 0 : blockSize - (input.length % blockSize);
        if (padding == 0) {
            return input;
        }
        byte[] result = new byte[input.length + padding];
        System.arraycopy(input, 0, result, 0, input.length);
        return result;
    }

    /**
     * A fresh random IV per call makes two encryptions of the same plaintext and key differ.
     */
    private static byte[] generateIV() {
        byte[] iv = new byte[16];
        SecureRandom random = new SecureRandom();
        random.nextBytes(iv);
        return iv;
    }
}
