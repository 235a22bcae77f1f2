/*
 * Loads a policy object of type T from text, preferring a copy under a fixed file-system directory
 * and falling back to the classpath, while subclasses supply the parse in fromString. load hands
 * the UTF-8 text of the first source it finds to fromString. startMonitor and destroyMonitor
 * manage one file monitor on the same file-system path, guarded by the instance lock.
 */
package com.aliyun.rasp.core.util.policy;

import com.aliyun.rapt.commons.autoreload.PolicyReloadedListener;
import com.aliyun.rapt.commons.autoreload.PolicyResourceReloadMonitor;
import com.aliyun.rapt.commons.autoreload.PolicyResourceReloadingException;
import com.aliyun.rapt.commons.autoreload.adaptor.FilePolicyReloadMonitor;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.commons.io.IOUtils;

public abstract class AbstractDynamicPolicyLoader<T> {
    private static final Logger logger = SecurityLogManager.getLogger("rasp");

    /**
     * Relative path reused for the file-system copy, all three classpath lookups and the monitored
     * file.
     */
    protected final String policyPath;

    protected final Class<T> policyType;


    public AbstractDynamicPolicyLoader(String policyPath, Class<T> policyType) {
        this.policyPath = policyPath;
        this.policyType = policyType;
    }

    /**
     * Parses the raw UTF-8 text into T; any exception it throws is caught and logged by load.
     */
    public abstract T fromString(String content);

    /**
     * Returns null when no source exists or parsing of the classpath copy fails; a read or parse
     * failure of the file-system copy is logged and falls through to the classpath.
     */
    public T load() {
        Path dynamicPolicyPath = Paths.get("/opt/aliyun-security/" + policyPath);
        if (Files.exists(dynamicPolicyPath)) {
            // Try-with-resources closes the file stream whether reading or parsing succeeds or
            // throws.
            try (InputStream is = Files.newInputStream(dynamicPolicyPath);) {
                String config = IOUtils.toString(is, StandardCharsets.UTF_8);
                logger.info("loading {} from dynamic policy path", policyType.getSimpleName());
                // A null result from fromString is returned as is; only an exception falls through
                // to the classpath.
                return fromString(config);
            } catch (Exception e) {
                logger.error("loading {} from dynamic policy path failed", policyType.getSimpleName(), e);
            }
        }
        // Lookups use the class loader of this base class, and the first of the plain,
        // BOOT-INF/classes and WEB-INF/classes paths that resolves wins.
        InputStream is = AbstractDynamicPolicyLoader.class.getClassLoader().getResourceAsStream(policyPath);
        if (is == null) {
            is = AbstractDynamicPolicyLoader.class.getClassLoader().getResourceAsStream("BOOT-INF/classes/" + policyPath);
        }
        if (is == null) {
            is = AbstractDynamicPolicyLoader.class.getClassLoader().getResourceAsStream("WEB-INF/classes/" + policyPath);
        }
        if (is == null) {
            return null;
        }
        try {
            String config = IOUtils.toString(is, StandardCharsets.UTF_8);
            logger.info("loading {} from resource", policyType.getSimpleName());
            return fromString(config);
        } catch (Exception e) {
            logger.error("loading {} from resource failed", policyType.getSimpleName());
        } finally {
            IOUtils.closeQuietly(is);
        }
        return null;
    }

    private PolicyResourceReloadMonitor monitor;

    /**
     * Calling again while a monitor exists does nothing, so the first listener stays registered;
     * only the file-system path is watched, not the classpath copy.
     */
    public synchronized void startMonitor(PolicyReloadedListener listener) throws PolicyResourceReloadingException {

        if (monitor == null) {
            monitor = new FilePolicyReloadMonitor(listener, Paths.get("/opt/aliyun-security/" + policyPath));
            monitor.start();
        }
    }

    /**
     * The field is cleared after destroy, so a later startMonitor creates a new monitor.
     */
    public synchronized void destroyMonitor() throws PolicyResourceReloadingException {
        if (monitor != null) {
            monitor.destroy();
            monitor = null;
        }
    }

}
