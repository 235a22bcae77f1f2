/*
 * Starts the single protection service at most once per class loader. The first caller wins the
 * INIT compare-and-set, loads the config, stops if protection is disabled, and otherwise finds the
 * first ServiceLoader provider. It then hands that provider its agent and RASP contexts,
 * initializes it, and only then publishes it through the volatile field. Other callers return
 * either the published instance or null.
 */
package com.aliyun.rasp.api;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.agent.RaspAgentContext;
import com.aliyun.rasp.api.config.ConfigLoader;
import com.aliyun.rasp.api.config.RaspConfig;
import com.aliyun.rasp.api.context.RaspContext;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

import java.util.Iterator;
import java.util.ServiceLoader;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class RaspBootstrap {

    private static final Logger logger = SecurityLogManager.getLogger(RaspBootstrap.class);

    private static volatile RuntimeApplicationSelfProtection runtimeApplicationSelfProtection;

    private static final AtomicBoolean INIT = new AtomicBoolean(false);

    public static RuntimeApplicationSelfProtection start(RaspAgentContext raspAgentContext) {
        // Fast path once an instance has been set; it is set only after initialize finishes.
        if (runtimeApplicationSelfProtection != null) {
            return runtimeApplicationSelfProtection;
        }
        // Only one thread gets here. INIT is never set back to false, so after a disabled or
        // provider-less start, every later call goes to the else branch and returns null.
        if (INIT.compareAndSet(false, true)) {
            RaspConfig raspConfig = ConfigLoader.loadSecurityConfig();

            if (!raspConfig.isEnabled()) {
                logger.info("Rasp is disabled!");
                return null;
            }

            RuntimeApplicationSelfProtection service = loadService();
            if (service == null) {
                logger.info("No implementations for RuntimeApplicationSelfProtection.");
                return null;
            }
            // Both contexts are set before initialize(), so the provider can use them while it
            // initializes.
            service.setRaspAgentContext(raspAgentContext);

            service.setRaspContext(new RaspContext());

            service.initialize();
            // Publishing after initialize() means the fast path never returns a half-initialized
            // service.
            runtimeApplicationSelfProtection = service;
        } else {
            // A concurrent caller gets null here while the winner is still initializing.
            logger.info("Rasp is initializing...");
        }
        return runtimeApplicationSelfProtection;
    }

    private static RuntimeApplicationSelfProtection loadService() {
        Iterator<RuntimeApplicationSelfProtection> iterator =
                ServiceLoader.load(RuntimeApplicationSelfProtection.class).iterator();
        // Takes only the first provider that ServiceLoader finds; any others are ignored.
        return iterator.hasNext() ? iterator.next() : null;
    }

}
