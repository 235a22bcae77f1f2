package com.aliyun.rasp.core.resolver;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rapt.commons.utils.encrypt.EncryptOptions;
import com.aliyun.rapt.commons.utils.encrypt.EncryptionUtil;
import com.aliyun.rasp.core.config.RaspConfigCenter;
import com.aliyun.rasp.core.schema.ObjectFactory;
import com.aliyun.rasp.core.schema.RaspPolicy;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

import java.io.InputStream;
import java.io.StringReader;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.transform.stream.StreamSource;

/**
 * Reads policy documents into the schema classes. Content that does not parse gives null, and so
 * does a null stream.
 */
public abstract class PolicyParser {
    private static final Logger logger = SecurityLogManager.getLogger("rasp");
    /**
     * Built once on first use and then shared. A JAXBContext may be shared across threads, but an
     * unmarshaller may not.
     */
    private static JAXBContext context;

    public static <T> T parse(InputStream in, Class<T> type) {
        return in == null ? null : unmarshal(new StreamSource(in), type);
    }

    public static RaspPolicy parse(String content) {
        return content == null ? null : unmarshal(new StreamSource(new StringReader(content)), RaspPolicy.class);
    }

    /**
     * With policyEncrypted on, the content is Base64 of the IV and the AES cipher text, keyed by
     * policyEncryptedKey; otherwise it is returned as given. A failed decryption gives null.
     */
    public static String decryptIfNeed(String content) {
        // With encryption off, the content passes through unchanged.
        if (content == null || !RaspConfigCenter.POLICY_ENCRYPTED.isActive()) {
            return content;
        }
        return EncryptionUtil.aes(content, RaspConfigCenter.POLICY_ENCRYPTED_KEY.stringValue(), EncryptOptions.getDefaultDecrypt());
    }

    public static InputStream decryptIfNeed(InputStream in) {
        if (in == null || !RaspConfigCenter.POLICY_ENCRYPTED.isActive()) {
            return in;
        }
        // The key is passed as bytes in the platform default charset.
        return EncryptionUtil.aes(in, RaspConfigCenter.POLICY_ENCRYPTED_KEY.stringValue().getBytes(), EncryptOptions.getDefaultDecrypt());
    }

    private static <T> T unmarshal(StreamSource source, Class<T> type) {
        try {
            // A new unmarshaller is made for each call, because unmarshallers are not thread-safe.
            return context().createUnmarshaller().unmarshal(source, type).getValue();
        } catch (JAXBException e) {
            logger.warn("Fail to parse the policy", e);
            return null;
        }
    }

    /**
     * JAXB finds its implementation through the context class loader, which inside a host belongs
     * to the application, so the agent's own loader is set while the context is built.
     */
    private static synchronized JAXBContext context() throws JAXBException {
        // synchronized keeps concurrent first callers from building two contexts.
        if (context == null) {
            Thread thread = Thread.currentThread();
            ClassLoader loader = thread.getContextClassLoader();
            // The loader is swapped before the build and restored in finally, so a failed build
            // still leaves the application's loader in place.
            thread.setContextClassLoader(PolicyParser.class.getClassLoader());
            try {
                context = JAXBContext.newInstance(ObjectFactory.class);
            } finally {
                thread.setContextClassLoader(loader);
            }
        }
        return context;
    }
}
