/*
 * Loads a sandbox policy from the classpath, turns each of its sections into a sandbox checker,
 * and registers the checkers with the shared SandboxCheckerFactory. parseAndResolve tries the
 * configured path as given, then under the BOOT-INF/classes/ and WEB-INF/classes/ prefixes. If
 * none of these is found it returns without registering anything; otherwise it parses the stream
 * into the sandboxPolicy field and calls resolve. resolve can also be called directly on a policy
 * given to the constructor. A null policy or a null section falls back to a placeholder checker
 * built with a "dummy" name, and an on/off checker is registered last on every call.
 */
package com.aliyun.rasp.core.resolver;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.api.config.ConfigLoader;
import com.aliyun.rasp.core.rule.checker.extension.CompositeFileChecker;
import com.aliyun.rasp.core.rule.checker.extension.sandbox.SandboxCmdiChecker;
import com.aliyun.rasp.core.rule.checker.extension.sandbox.SandboxCompositeFileChecker;
import com.aliyun.rasp.core.rule.checker.extension.sandbox.SandboxOnOffChecker;
import com.aliyun.rasp.core.rule.checker.extension.sandbox.SandboxReflectionChecker;
import com.aliyun.rasp.core.rule.checker.extension.sandbox.SandboxSocketChecker;
import com.aliyun.rasp.core.sandbox.SandboxCheckerFactory;
import com.aliyun.rasp.core.schema.SandboxPolicy;
import com.aliyun.rasp.core.transformer.TransformationService;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

import java.io.InputStream;

/**
 * 解析Sandbox规则
 */
public class SandboxPolicyResolver {
    private static final Logger logger = SecurityLogManager.getLogger("rasp");
    /**
     * Policy read by resolve; while null, every checker type falls back to its placeholder.
     */
    private SandboxPolicy sandboxPolicy;

    /**
     * Leaves the policy null until parseAndResolve reads one.
     */
    public SandboxPolicyResolver() {
    }

    public SandboxPolicyResolver(SandboxPolicy sandboxPolicy) {
        this.sandboxPolicy = sandboxPolicy;
    }

    /** try parse sandbox policy from file */
    public void parseAndResolve() {
        ClassLoader classLoader = getClass().getClassLoader();
        String policyPath = ConfigLoader.loadSecurityConfig().getSandboxPolicyPath();
        InputStream policyStream = classLoader.getResourceAsStream(policyPath);
        if (policyStream == null) {
            policyStream = classLoader.getResourceAsStream("BOOT-INF/classes/" + policyPath);
        }

        if (policyStream == null) {
            policyStream = getClass().getClassLoader().getResourceAsStream("WEB-INF/classes/" + policyPath);
        }

        // With no resource at any of the three locations, resolve is never reached, so not even
        // the placeholder checkers are registered.
        if (policyStream == null) {
            return;
        }
        logger.info("resolving custom udf sandbox policy...");
        // The parsed policy replaces any policy passed to the constructor.
        sandboxPolicy = PolicyParser.parse(policyStream, SandboxPolicy.class);
        resolve();

        logger.info("udf sandbox policy loaded.");
    }

    public void resolve() {
        // Placeholders are built first so that a section the policy omits still gets a checker
        // registered below.
        SandboxCmdiChecker cmdiChecker = new SandboxCmdiChecker("dummy");
        SandboxSocketChecker socketChecker = new SandboxSocketChecker("dummy");
        CompositeFileChecker fileCheckers = new SandboxCompositeFileChecker();
        SandboxReflectionChecker reflectionChecker = new SandboxReflectionChecker("dummy");

        if(sandboxPolicy != null) {
            if(sandboxPolicy.getCommand() != null)
                cmdiChecker = TransformationService.instance.transform(sandboxPolicy.getCommand(), SandboxCmdiChecker.class);

            if(sandboxPolicy.getSocket() != null)
                socketChecker = TransformationService.instance.transform(sandboxPolicy.getSocket(), SandboxSocketChecker.class);

            if(sandboxPolicy.getFile() != null)
                fileCheckers = TransformationService.instance.transform(sandboxPolicy.getFile(), SandboxCompositeFileChecker.class);

            if(sandboxPolicy.getReflection() != null)
                reflectionChecker = TransformationService.instance.transform(sandboxPolicy.getReflection(), SandboxReflectionChecker.class);
        }


        SandboxCheckerFactory.INSTANCE.registerDefaultChecker(cmdiChecker);
        SandboxCheckerFactory.INSTANCE.registerDefaultChecker(socketChecker);
        SandboxCheckerFactory.INSTANCE.registerDefaultChecker(reflectionChecker);
        // The file checkers register themselves instead of going through registerDefaultChecker.
        fileCheckers.registerCheckers();

        SandboxCheckerFactory.INSTANCE.registerDefaultChecker(new SandboxOnOffChecker("dummyOnOffChecker"));
    }
}
