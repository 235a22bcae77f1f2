package com.aliyun.rasp.core.resolver;

import com.aliyun.rasp.core.context.Tags;
import com.aliyun.rasp.core.probe.ProbeAggregator;
import com.aliyun.rasp.core.probe.Probes;
import com.aliyun.rasp.core.rule.checker.common.GlobalChecker;
import com.aliyun.rasp.core.rule.checker.extension.CmdiChecker;
import com.aliyun.rasp.core.rule.checker.extension.CompositeFileChecker;
import com.aliyun.rasp.core.rule.checker.extension.ExtentCheckerFactory;
import com.aliyun.rasp.core.rule.checker.extension.ReflectionChecker;
import com.aliyun.rasp.core.rule.checker.extension.SocketChecker;
import com.aliyun.rasp.core.schema.Collector;
import com.aliyun.rasp.core.schema.Global;
import com.aliyun.rasp.core.schema.RaspPolicy;
import com.aliyun.rasp.core.schema.Rule;
import com.aliyun.rasp.core.schema.Tagger;
import com.aliyun.rasp.core.transformer.TransformationService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns a policy into runtime checkers and probes. Call resolveGlobalCheckers and store the result
 * in GlobalRaspContext before resolve, because building a rule handler adds the global checkers to
 * it. A missing policy or section yields nothing.
 */
public class PolicyResolver {
    private final RaspPolicy policy;
    /**
     * Null until resolve runs; each resolve replaces it with a new aggregator.
     */
    private ProbeAggregator probeAggregator;

    public PolicyResolver(RaspPolicy policy) {
        this.policy = policy;
    }

    /**
     * The tags the enabled taggers set.
     */
    public Tags resolveTags() {
        Tags tags = new Tags();
        // The plain tags and the thread tags of a tagger both go into the same Tags.
        for (Tagger tagger : taggers()) {
            if (tagger.isEnabled()) {
                for (String tag : tagger.getTags()) {
                    tags.addTag(tag);
                }
                for (String tag : tagger.getThreadTag()) {
                    tags.addTag(tag);
                }
            }
        }
        return tags;
    }

    public List<GlobalChecker> resolveGlobalCheckers() {
        List<GlobalChecker> checkers = new ArrayList<GlobalChecker>();
        // A missing policy or global section gives an empty list, never null.
        Global global = policy == null ? null : policy.getGlobal();
        if (global != null) {
            for (com.aliyun.rasp.core.schema.GlobalChecker checker : global.getGlobalChecker()) {
                checkers.add(new GlobalChecker(checker));
            }
        }
        return checkers;
    }

    /**
     * Configures the command, file, socket and reflection checkers from the global section, then
     * builds the probes of the enabled taggers, rules and collectors. Probes on the same method are
     * merged into one.
     */
    public Probes resolve() {
        registerGlobalSections();
        probeAggregator = new ProbeAggregator();
        for (Tagger tagger : taggers()) {
            addProbes(tagger);
        }
        // The rules and collectors sections are optional; a missing one adds no probes.
        if (policy != null && policy.getRules() != null) {
            for (Rule rule : policy.getRules().getRule()) {
                addProbes(rule);
            }
        }
        if (policy != null && policy.getCollectors() != null) {
            for (Collector collector : policy.getCollectors().getCollector()) {
                addProbes(collector);
            }
        }
        return probeAggregator.probes();
    }

    /**
     * The probes of the last resolve, which runs first if it has not yet. Resolving again would
     * build a second set of listeners.
     */
    public ProbeAggregator resolveToProbeAggregator() {
        // Once resolve has run, from any caller, later calls return its latest aggregator without
        // resolving again.
        if (probeAggregator == null) {
            resolve();
        }
        return probeAggregator;
    }

    /**
     * A section that is absent leaves the checker the factory builds by default, which allows
     * everything.
     */
    private void registerGlobalSections() {
        Global global = policy == null ? null : policy.getGlobal();
        if (global == null) {
            return;
        }
        // Each section that is present replaces the factory's checker for that class.
        TransformationService service = TransformationService.instance;
        if (global.getCommand() != null) {
            ExtentCheckerFactory.INSTANCE.registerChecker(CmdiChecker.class, service.transform(global.getCommand(), CmdiChecker.class));
        }
        if (global.getSocket() != null) {
            ExtentCheckerFactory.INSTANCE.registerChecker(SocketChecker.class, service.transform(global.getSocket(), SocketChecker.class));
        }
        if (global.getReflection() != null) {
            ExtentCheckerFactory.INSTANCE.registerChecker(ReflectionChecker.class, service.transform(global.getReflection(), ReflectionChecker.class));
        }
        if (global.getFile() != null) {
            CompositeFileChecker fileCheckers = service.transform(global.getFile(), CompositeFileChecker.class);
            // When transform gives null for the file section, no file checker is registered.
            if (fileCheckers != null) {
                fileCheckers.registerCheckers();
            }
        }
    }

    private List<Tagger> taggers() {
        // A missing policy or taggers section yields an empty list, so callers can loop without
        // null checks.
        return policy == null || policy.getTaggers() == null ? Collections.<Tagger>emptyList() : policy.getTaggers().getTagger();
    }

    private void addProbes(Object source) {
        // Each source becomes a Probes set, which the aggregator merges by target method.
        probeAggregator.addProbes(TransformationService.instance.transform(source, Probes.class));
    }
}
