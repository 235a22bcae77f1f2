/*
 * Supplies one public no-argument creation method for each schema-bound class of this package and
 * for their nested static classes, and each method returns a freshly constructed, empty instance.
 * JAXB reads a class marked @XmlRegistry when it builds a context for the package, and it can use
 * these methods to get instances while unmarshalling XML. Application code can call them as well.
 * The factory keeps no state, so one instance can be shared and its methods can be called in any
 * order.
 */
package com.aliyun.rasp.core.schema;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * The annotation registers this class with JAXB as the package's factory registry; without it the
 * methods can still be called by hand but are no longer registered with JAXB.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * JAXB creates the registry reflectively, so this constructor must stay public and take no
     * parameters.
     */
    public ObjectFactory() {
    }

    /**
     * Every call builds a new object and nothing is cached, so two calls never return the same
     * instance, and all fields start unset.
     */
    public Meta createMeta() {
        return new Meta();
    }

    public RaspPolicy createRaspPolicy() {
        return new RaspPolicy();
    }

    public Probes createProbes() {
        return new Probes();
    }

    public Tagger createTagger() {
        return new Tagger();
    }

    public Rule createRule() {
        return new Rule();
    }

    public Collector createCollector() {
        return new Collector();
    }

    public AllowDenyList createAllowDenyList() {
        return new AllowDenyList();
    }

    public MatchableList createMatchableList() {
        return new MatchableList();
    }

    public SelfOrCustomProbe createSelfOrCustomProbe() {
        return new SelfOrCustomProbe();
    }

    public DataCollections createDataCollections() {
        return new DataCollections();
    }

    public ValueChecker createValueChecker() {
        return new ValueChecker();
    }

    public ParamMappings createParamMappings() {
        return new ParamMappings();
    }

    public StackChecker createStackChecker() {
        return new StackChecker();
    }

    /**
     * Nested classes get methods named by joining the outer and inner class names, so
     * Collector.Handler becomes createCollectorHandler.
     */
    public Collector.Handler createCollectorHandler() {
        return new Collector.Handler();
    }

    public Collector.Event createCollectorEvent() {
        return new Collector.Event();
    }

    public Rule.Event createRuleEvent() {
        return new Rule.Event();
    }

    public Tagger.Event createTaggerEvent() {
        return new Tagger.Event();
    }

    public Probes.Probe createProbesProbe() {
        return new Probes.Probe();
    }

    public Meta.Policies createMetaPolicies() {
        return new Meta.Policies();
    }

    public RaspPolicy.Properties createRaspPolicyProperties() {
        return new RaspPolicy.Properties();
    }

    public Global createGlobal() {
        return new Global();
    }

    public GlobalChecker createGlobalChecker() {
        return new GlobalChecker();
    }

    public Taggers createTaggers() {
        return new Taggers();
    }

    public Tagger.Handler createTaggerHandler() {
        return new Tagger.Handler();
    }

    public Rules createRules() {
        return new Rules();
    }

    public Rule.Handler createRuleHandler() {
        return new Rule.Handler();
    }

    public Collectors createCollectors() {
        return new Collectors();
    }

    public Command createCommand() {
        return new Command();
    }

    public AllowDenyList.Allowed createAllowDenyListAllowed() {
        return new AllowDenyList.Allowed();
    }

    public AllowDenyList.Disallowed createAllowDenyListDisallowed() {
        return new AllowDenyList.Disallowed();
    }

    public File createFile() {
        return new File();
    }

    public Socket createSocket() {
        return new Socket();
    }

    public Reflection createReflection() {
        return new Reflection();
    }

    public SandboxPolicy createSandboxPolicy() {
        return new SandboxPolicy();
    }

    public CheckerRelationship createCheckerRelationship() {
        return new CheckerRelationship();
    }

    public BlockAction createBlockAction() {
        return new BlockAction();
    }

    public LogAction createLogAction() {
        return new LogAction();
    }

    public SkipAction createSkipAction() {
        return new SkipAction();
    }

    public CustomAction createCustomAction() {
        return new CustomAction();
    }

    public TagAction createTagAction() {
        return new TagAction();
    }

    public Matchable createMatchable() {
        return new Matchable();
    }

    public MatchableList.Matcher createMatchableListMatcher() {
        return new MatchableList.Matcher();
    }

    public SelfOrCustomProbe.ProbeRef createSelfOrCustomProbeProbeRef() {
        return new SelfOrCustomProbe.ProbeRef();
    }

    public SelfOrCustomProbe.Probe createSelfOrCustomProbeProbe() {
        return new SelfOrCustomProbe.Probe();
    }

    public DataCollections.Collection createDataCollectionsCollection() {
        return new DataCollections.Collection();
    }

    public ValueChecker.Object createValueCheckerObject() {
        return new ValueChecker.Object();
    }

    public ValueChecker.Thread createValueCheckerThread() {
        return new ValueChecker.Thread();
    }

    public ValueChecker.Param createValueCheckerParam() {
        return new ValueChecker.Param();
    }

    public ParamMappings.Mapping createParamMappingsMapping() {
        return new ParamMappings.Mapping();
    }

    public StackChecker.Cursor createStackCheckerCursor() {
        return new StackChecker.Cursor();
    }

    public StackChecker.Relation createStackCheckerRelation() {
        return new StackChecker.Relation();
    }

    /**
     * Deeper nesting joins every enclosing name in the same way: Collector.Handler.Relation
     * becomes createCollectorHandlerRelation.
     */
    public Collector.Handler.Relation createCollectorHandlerRelation() {
        return new Collector.Handler.Relation();
    }

    public Collector.Event.ProbeRef createCollectorEventProbeRef() {
        return new Collector.Event.ProbeRef();
    }

    public Collector.Event.Probe createCollectorEventProbe() {
        return new Collector.Event.Probe();
    }

    public Rule.Event.ProbeRef createRuleEventProbeRef() {
        return new Rule.Event.ProbeRef();
    }

    public Rule.Event.Probe createRuleEventProbe() {
        return new Rule.Event.Probe();
    }

    public Tagger.Event.ProbeRef createTaggerEventProbeRef() {
        return new Tagger.Event.ProbeRef();
    }

    public Tagger.Event.Probe createTaggerEventProbe() {
        return new Tagger.Event.Probe();
    }

    public Probes.Probe.Classpath createProbesProbeClasspath() {
        return new Probes.Probe.Classpath();
    }

    public Probes.Probe.Method createProbesProbeMethod() {
        return new Probes.Probe.Method();
    }

    /**
     * Like the other three-level classes, CombinePolicy is returned empty, and the caller or the
     * unmarshaller must fill its fields.
     */
    public Meta.Policies.CombinePolicy createMetaPoliciesCombinePolicy() {
        return new Meta.Policies.CombinePolicy();
    }

}
