/*
 * Checks that an AES-encrypted policy cannot be parsed as it is, yet parses to version 1.0.0
 * through decryptIfNeed, for both the string and the stream forms. This holds while the loaded
 * RaspConfig has policy encryption on with the matching key.
 */
package com.aliyun.rasp.core.resolver;

import com.aliyun.rapt.commons.utils.encrypt.EncryptOptions;
import com.aliyun.rapt.commons.utils.encrypt.EncryptionUtil;
import com.aliyun.rasp.api.config.ConfigLoader;
import com.aliyun.rasp.api.config.RaspConfig;
import com.aliyun.rasp.core.config.AutoProviderRegistrar;
import com.aliyun.rasp.core.schema.RaspPolicy;
import org.apache.commons.io.IOUtils;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class PolicyParserTest {

    @Test
    public void encryptedPolicyParsesWhenPolicyEncryptedIsOn() throws IOException {
        String key = "test-policy-key";
        String xml = IOUtils.toString(getClass().getClassLoader().getResourceAsStream("rasp-policy.xml"), StandardCharsets.UTF_8);
        String encrypted = EncryptionUtil.aes(xml, key, EncryptOptions.getDefaultEncrypt());
        // The flags are set on the loaded config and restored in finally, so later tests parse
        // plain policies.
        RaspConfig config = ConfigLoader.loadSecurityConfig();
        // Providers are registered before any parse, as decryptIfNeed runs after this point.
        new AutoProviderRegistrar().register();
        config.setPolicyEncrypted(true);
        config.setPolicyEncryptedKey(key);
        try {
            // Ciphertext fed straight to parse yields null rather than an exception.
            assertNull(PolicyParser.parse(encrypted));
            assertEquals("1.0.0", PolicyParser.parse(PolicyParser.decryptIfNeed(encrypted)).getVersion());
            RaspPolicy policy = PolicyParser.parse(PolicyParser.decryptIfNeed(
                    new ByteArrayInputStream(encrypted.getBytes(StandardCharsets.UTF_8))), RaspPolicy.class);
            assertEquals("1.0.0", policy.getVersion());
        } finally {
            config.setPolicyEncrypted(false);
            config.setPolicyEncryptedKey(null);
        }
    }
}
