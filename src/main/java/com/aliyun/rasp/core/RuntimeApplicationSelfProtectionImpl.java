/*
 * Implements the RASP lifecycle on the JVM sandbox module API. initialize loads configuration,
 * installs a manual circuit breaker, a full-GC monitor and two policy sources (a reload monitor
 * and a gRPC fetch callback), then doInit reads the policy and turns probes into event watchers.
 * Probes built from fixed method signatures collect in bootProbes, policy probes in
 * probeAggregator, and both are watched through moduleEventWatcher. Later policies arrive through
 * either source and go to reload, which diffs the new probe set against the watched one and
 * unwatches, rewires or adds watchers. The shared status reference decides which steps may run,
 * and status and grpcClient must be injected before initialize dereferences them.
 */
package com.aliyun.rasp.core;

import com.alibaba.jvm.sandbox.api.listener.ext.AdviceAdapterListener;
import com.alibaba.jvm.sandbox.api.listener.ext.EventWatcher;
import com.alibaba.jvm.sandbox.api.resource.ConfigInfo;
import com.alibaba.jvm.sandbox.api.resource.ModuleEventWatcher;
import com.alibaba.jvm.sandbox.api.resource.ModuleManager;
import com.alibaba.jvm.sandbox.api.util.SandboxProtector;
import com.alibaba.jvm.sandbox.api.util.StopAllSandboxProtector;
import com.alibaba.jvm.sandbox.api.watcher.EventWatcherContainer;
import com.alibaba.jvm.sandbox.api.watcher.OnceEventWatchContext;
import com.alibaba.jvm.sandbox.api.watcher.stateful.StatefulEventWatcher;
import com.aliyun.rapt.commons.autoreload.PolicyReloadedListener;
import com.aliyun.rapt.commons.autoreload.PolicyResourceReloadMonitor;
import com.aliyun.rapt.commons.autoreload.PolicyResourceReloadMonitors;
import com.aliyun.rapt.commons.autoreload.PolicyResourceReloadingException;
import com.aliyun.rapt.commons.autoreload.config.AutoReloadConfig;
import com.aliyun.rapt.commons.circuitbreaker.CircuitBreakEventListener;
import com.aliyun.rapt.commons.circuitbreaker.CircuitBreaker;
import com.aliyun.rapt.commons.circuitbreaker.CircuitBreakerMonitor;
import com.aliyun.rapt.commons.communication.grpc.command.CommandHandler;
import com.aliyun.rapt.commons.communication.grpc.command.CommandProcessor;
import com.aliyun.rapt.commons.communication.grpc.command.ProcessContext;
import com.aliyun.rapt.commons.communication.grpc.command.commands.CircuitBreakCommand;
import com.aliyun.rapt.commons.communication.grpc.command.commands.ResumeCommand;
import com.aliyun.rapt.commons.config.ConfigLoaders;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass;
import com.aliyun.rapt.commons.utils.FileUtils;
import com.aliyun.rapt.commons.utils.JavaVersion;
import com.aliyun.rapt.commons.utils.SystemUtils;
import com.aliyun.rapt.commons.utils.stack.StackTraceElementProviders;
import com.aliyun.rasp.agent.RaspAgentContext;
import com.aliyun.rasp.api.RuntimeApplicationSelfProtection;
import com.aliyun.rasp.api.config.ConfigLoader;
import com.aliyun.rasp.api.config.RaspConfig;
import com.aliyun.rasp.api.context.RaspContext;
import com.aliyun.rasp.core.collector.event.DataCollectorEventManager;
import com.aliyun.rasp.core.communication.GrpcClient;
import com.aliyun.rasp.core.config.AutoProviderRegistrar;
import com.aliyun.rasp.core.config.RaspConfigCenter;
import com.aliyun.rasp.core.context.GlobalRaspContext;
import com.aliyun.rasp.core.context.TagsContext;
import com.aliyun.rasp.core.context.eventwatcher.EventWatcherManager;
import com.aliyun.rasp.core.context.eventwatcher.EventWatchers;
import com.aliyun.rasp.core.probe.CompositeProbeListener;
import com.aliyun.rasp.core.probe.Probe;
import com.aliyun.rasp.core.probe.ProbeAggregator;
import com.aliyun.rasp.core.probe.ProbeBuilderHelper;
import com.aliyun.rasp.core.probe.ProbeListener;
import com.aliyun.rasp.core.probe.Probes;
import com.aliyun.rasp.core.probe.RunForeverCompositeListener;
import com.aliyun.rasp.core.probe.helper.IHsfInvocation;
import com.aliyun.rasp.core.probe.helper.IHttpClient5Request;
import com.aliyun.rasp.core.probe.helper.IHttpClientRequest;
import com.aliyun.rasp.core.probe.interceptor.CircuitBreakInterceptor;
import com.aliyun.rasp.core.probe.listener.GrpcSource;
import com.aliyun.rasp.core.probe.listener.HsfSource;
import com.aliyun.rasp.core.probe.listener.RamAuthListener;
import com.aliyun.rasp.core.probe.listener.SafeParamCleaner;
import com.aliyun.rasp.core.probe.listener.ServletRequestFilter;
import com.aliyun.rasp.core.probe.listener.ServletSource;
import com.aliyun.rasp.core.probe.listener.SimpleHttpHandlerSource;
import com.aliyun.rasp.core.probe.listener.ThreadLocalManager;
import com.aliyun.rasp.core.probe.listener.UdfSandboxManager;
import com.aliyun.rasp.core.probe.listener.filter.RequestFilterResolver;
import com.aliyun.rasp.core.probe.listener.tracer.OkHttpClientRequestTracer;
import com.aliyun.rasp.core.probe.listener.tracer.RequestTracer;
import com.aliyun.rasp.core.probe.listener.tracer.UrlConnectionTracer;
import com.aliyun.rasp.core.resolver.PolicyParser;
import com.aliyun.rasp.core.resolver.PolicyResolver;
import com.aliyun.rasp.core.resolver.SandboxPolicyResolver;
import com.aliyun.rasp.core.resolver.comparator.ProbeComparator;
import com.aliyun.rasp.core.schema.RaspPolicy;
import com.aliyun.rasp.core.threadlocal.ThreadLocalHolder;
import com.aliyun.rasp.core.trace.TraceController;
import com.aliyun.rasp.core.trace.policy.TracePolicy;
import com.aliyun.rasp.core.transformer.AutoTransformerRegistrar;
import com.aliyun.rasp.core.transformer.TransformationService;
import com.aliyun.rasp.core.util.ClassUtil;
import com.aliyun.rasp.core.util.DeadLockDetector;
import com.aliyun.rasp.core.util.FullGCMonitor;
import com.aliyun.rasp.core.util.InterfaceProxyUtils;
import com.aliyun.rasp.core.util.ReflectionUtils;
import com.aliyun.rasp.core.util.policy.DynamicJsonPolicyLoader;
import com.aliyun.rasp.core.util.tpslimit.TokenBuckets;
import com.aliyun.rasp.core.waf.policy.WafPolicy;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;
import com.google.auto.service.AutoService;
import com.google.common.collect.BiMap;
import com.google.common.collect.Lists;
import com.google.protobuf.ByteString;

import io.grpc.stub.StreamObserver;

import java.beans.Introspector;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.io.IOUtils;

import static com.aliyun.rasp.api.RaspConstants.TRACE_POLICY_PATH;
import static com.aliyun.rasp.api.RaspConstants.TRACE_POLICY_PATH_PROPERTY;
import static com.aliyun.rasp.api.RaspConstants.WAF_POLICY_PATH;
import static com.aliyun.rasp.api.RaspConstants.WAF_POLICY_PATH_PROPERTY;

/**
 * RASP 防护
 * 
 */
@AutoService(RuntimeApplicationSelfProtection.class)
public class RuntimeApplicationSelfProtectionImpl implements RuntimeApplicationSelfProtection {
    private final static Logger logger = SecurityLogManager.getLogger("rasp");
    /**
     * Shared lifecycle state injected through setStatus. The compareAndSet calls let initialize
     * run only from INIT and reload only from ACTIVE, so a repeated, concurrent or out-of-state
     * call just logs and returns. changeStatus, by contrast, overwrites it unconditionally.
     */
    private AtomicReference<Status> status;
    /**
     * Probes built from fixed signatures rather than from the policy. registerBootProbes fills it
     * once, watchSandboxProbes appends to it, and registerPolicy adds the whole list to every
     * reloaded target set, so a policy change does not drop these probes unless
     * WITHOUT_INNER_PROBES is active and empties the list.
     */
    private final List<Probe> bootProbes = Lists.newArrayList();
    /**
     * Target set for the first watch only: addPolicyProbes puts the policy probes here and
     * watchProbes adds bootProbes. registerPolicy builds its own local aggregator and leaves this
     * one as it was at init.
     */
    private final ProbeAggregator probeAggregator = new ProbeAggregator();
    private ModuleEventWatcher moduleEventWatcher;
    private ModuleManager          moduleManager;
    private ConfigInfo             configInfo;
    private RaspConfig             raspConfig;
    /**
     * Records which EventWatcher belongs to each watched probe; registerPolicy reads its key set
     * as the currently watched probes when computing the reload diff.
     */
    private EventWatcherManager    eventWatcherManager;
    /**
     * Created in initialize and started in doInit; each reloaded file is decrypted if needed and
     * handed to reload. terminate destroys it.
     */
    private PolicyResourceReloadMonitor policyResourceReloadMonitor;
    /**
     * Manual breaker from CircuitBreakerMonitor. CircuitBreakCommand opens it, ResumeCommand
     * closes it, and CircuitBreakInterceptor on the global interceptor list consults it.
     */
    private CircuitBreaker<?> circuitBreaker;
    private GrpcClient grpcClient;
    private FullGCMonitor fullGCMonitor;
    /**
     * Kept as a field, like tracePolicyLoader below, so terminate can stop its file monitor.
     */
    private DynamicJsonPolicyLoader<WafPolicy> wafPolicyLoader;
    private DynamicJsonPolicyLoader<TracePolicy> tracePolicyLoader;

    /**
     * Set once the boot probes are in bootProbes, so calling registerBootProbes again on a reload
     * does not append duplicates. It is reset when WITHOUT_INNER_PROBES empties the list, which
     * lets the probes be rebuilt on a later reload once the flag is off.
     */
    private volatile boolean bootProbesRegistered = false;

    static {
        // Runs once at class load, before initialize or any probe callback can use stack trace
        // providers.
        StackTraceElementProviders.initialize();
    }

    @Override
    public void initialize() {
        // The CAS from INIT to INITIALIZING lets exactly one caller through. A second call, or a
        // call after init, only logs the current status. A NullPointerException is thrown here if
        // setStatus has not been called.
        if (status.compareAndSet(Status.INIT, Status.INITIALIZING)) {
            DeadLockDetector.start();
            // Loads the rule, probe and threadlocal packages eagerly, before any probe is watched.
            preloadClasses();
            new AutoProviderRegistrar().register();
            logger.info("Initializing client...");
            eventWatcherManager = new EventWatcherManager();
            // raspConfig must be loaded before the breaker check below and before readPolicy and
            // addPolicyProbes, which read its version prefix, rule path and TPS flag.
            this.raspConfig = ConfigLoader.loadSecurityConfig();
            // stop all sandbox protection during init, restore the previous protector afterwards
            SandboxProtector stopAllSandboxProtector = new StopAllSandboxProtector();
            // The current protector is kept so the finally block around doInit can restore it even
            // when doInit throws. Everything between the swap and that finally, including the
            // monitors started below, runs under the stop-all protector.
            SandboxProtector currentProtector = SandboxProtector.SandboxProtectors.getInstance();
            SandboxProtector.SandboxProtectors.force2resetInstance(stopAllSandboxProtector);
            // Load-based breaking is optional, but the manual breaker below is fetched and wired
            // in either case.
            if(raspConfig.isLoadBasedCircuitBreakerEnabled()) {
                CircuitBreakerMonitor.getInstance().start();
            }
            circuitBreaker = CircuitBreakerMonitor.getInstance().getCircuitBreaker(RaspConstants.MANUAL_CIRCUIT_BREAKER_INDICATOR);
            // true maps to ACTIVE and false to CIRCUIT_BREAK. On false, tags and thread-local
            // state are first removed from every thread so nothing stale survives the break.
            // Either way changeStatus reports the new status over gRPC.
            circuitBreaker.setEventListener(new CircuitBreakEventListener() {
                @Override
                public void statusChanged(boolean status) {
                    if (!status) {
                        TagsContext.removeTagsFromAllThread();
                        ThreadLocalHolder.clear();
                    }
                    changeStatus(status ? Status.ACTIVE : Status.CIRCUIT_BREAK);
                }
            });
            // The breaker joins the global interceptor list, which registerPolicy later attaches
            // to every rewired composite listener, so breaking applies to those probes too.
            GlobalRaspContext.getGlobalInterceptor().add(new CircuitBreakInterceptor(circuitBreaker));

            // The callback only logs. It changes neither status nor the breaker.
            fullGCMonitor = new FullGCMonitor(new Runnable() {
                @Override
                public void run() {
                    logger.error("FullGC too frequently.");
                }
            }, 10, 120 * 1000L);
            fullGCMonitor.start();

            AutoReloadConfig autoReloadConfig = ConfigLoaders.loadConfig(AutoReloadConfig.class);
            // File content may be encrypted, so this listener passes it through
            // PolicyParser.decryptIfNeed before reload. The gRPC callback below passes its content
            // as UTF-8 text without that step.
            policyResourceReloadMonitor = new PolicyResourceReloadMonitors(autoReloadConfig, new PolicyReloadedListener() {
                @Override
                public void reload(String content) {
                    RuntimeApplicationSelfProtectionImpl.this.reload(PolicyParser.decryptIfNeed(content));
                }
            });
            // Messages for another agent name are ignored. For this agent, the policy bytes are
            // decoded as UTF-8 and given to reload, which acts only in ACTIVE; a policy pushed
            // while status is still INITIALIZING is therefore dropped.
            grpcClient.registerFetchConfigCallback(new StreamObserver<ControlMessageOuterClass.ControlAgentMessage>() {
                @Override
                public void onNext(ControlMessageOuterClass.ControlAgentMessage controlAgentMessage) {
                    if (!controlAgentMessage.getAgentName().equals(RaspConstants.AGENT_NAME)) {
                        return;
                    }

                    ByteString content = controlAgentMessage.getPolicy().getContent();
                    RuntimeApplicationSelfProtectionImpl.this.reload(content.toStringUtf8());
                }

                @Override
                public void onError(Throwable throwable) {
                    // Fetch errors are only logged; the callback stays registered and status is
                    // unchanged.
                    logger.error("fetch config error", throwable);
                }

                @Override
                public void onCompleted() {
                }
            });
            // key init work
            try {
                // If doInit throws, the exception propagates after the protector is restored and
                // status stays INITIALIZING. Because reload requires ACTIVE, no reload will run in
                // that case.
                doInit();
            } finally {
                SandboxProtector.SandboxProtectors.force2resetInstance(currentProtector);
            }
            
        } else {
            logger.info("Rasp has not been init state, the status now is : {} ", status.get());
        }

    }
    
    /**
     * Order matters here. Transformers are registered before any transform call. readPolicy sets
     * the current policy that addPolicyProbes reads. Boot probes must be in bootProbes before
     * watchProbes merges them. Status turns ACTIVE and the global switch turns on only after
     * probes are watched, and sendModification then reports that state.
     */
    private void doInit() {
        // Published globally before the transformers run.
        GlobalRaspContext.setModuleEventWatcher(moduleEventWatcher);
        logger.info("Initializing transformers...");
        new AutoTransformerRegistrar().registerTransformers(TransformationService.instance);
        // Throws RuntimeException on a parse or IO error, which aborts init.
        readPolicy();
        registerBootProbes();

        logger.info("Registering default policies...");
        // Adds policy probes to probeAggregator only; they are watched in the next step together
        // with the boot probes.
        addPolicyProbes();

        logger.info("Watching probes...");
        watchProbes();

        logger.info("Starting resource reload monitor...");
        try {
            // A failure to start the monitor is logged. Init still completes, but file-based
            // policy reload will not happen.
            policyResourceReloadMonitor.start();
        } catch (PolicyResourceReloadingException e) {
            logger.warn("start resource reload monitor error", e);
        }

        // The two breaker command processors are registered after probes are watched and the
        // reload monitor is started.
        registerCommunicationCommand();
        // Only from this point can reload pass its ACTIVE check.
        status.set(Status.ACTIVE);
        GlobalRaspContext.globalEnabled(true);
        grpcClient.sendModification();
        logger.info("Initialization finished!");
    }

    /**
     * Called from doInit and again from every applied policy in registerPolicy. With
     * WITHOUT_INNER_PROBES active, the list is emptied and the flag reset, so the next reload diff
     * unwatches the inner probes. Otherwise the flag lets the add calls run only once, because
     * each call appends to bootProbes and also creates new policy loaders with their own monitors.
     */
    private void registerBootProbes() {
        if (RaspConfigCenter.WITHOUT_INNER_PROBES.isActive()) {
            bootProbes.clear();
            bootProbesRegistered = false;
            return;
        }
        if (bootProbesRegistered) {
            return;
        }
        // Set before the add calls. If one of them throws, a later call does not retry the
        // remaining ones.
        bootProbesRegistered = true;
        // - servlet
        logger.info("Registering http servlet...");
        // Must run before any probe that expects the WAF loader, since this step creates
        // wafPolicyLoader.
        addHttpServletProbes();
        // - hsf
        logger.info("Registering hsf servlet...");
        addHsfProbes();
        // - udf sandbox
        logger.info("Registering udf probes...");
        addUdfSandboxProbes();
        // - security sdk
        logger.info("Registering security sdk probes...");
        addSecuritySdkProbes();
        // - threadlocal probes
        logger.info("Registering threadLocal probes...");
        addThreadLocalProbes();
        // - tracer probes
        logger.info("Registering tracer probes...");
        addTracerProbes();
        // - ram auth probe
        logger.info("Registering ram auth probes...");
        addRamAuthProbes();
    }

    /**
     * Remote commands control only the manual breaker. open and close change its state, and the
     * listener installed in initialize turns that change into a status update and a gRPC report.
     */
    private void registerCommunicationCommand() {
        CommandHandler.registerProcessor(new CommandProcessor<CircuitBreakCommand>() {
            @Override
            public void process(ProcessContext processContext, CircuitBreakCommand command) {
                circuitBreaker.open();
            }

            @Override
            public Class<CircuitBreakCommand> getCommandType() {
                return CircuitBreakCommand.class;
            }
        });
        CommandHandler.registerProcessor(new CommandProcessor<ResumeCommand>() {
            @Override
            public void process(ProcessContext processContext, ResumeCommand command) {
                circuitBreaker.close();
            }

            @Override
            public Class<ResumeCommand> getCommandType() {
                return ResumeCommand.class;
            }
        });

    }

    /**
     * WAF filters come from the JSON policy at the path in the WAF_POLICY_PATH_PROPERTY system
     * property, or WAF_POLICY_PATH when the property is unset. One ServletSource backs both the
     * javax and the jakarta servlet probes, so a single reload swaps filters for both.
     */
    private void addHttpServletProbes() {

        String wafPolicyPath = System.getProperty(WAF_POLICY_PATH_PROPERTY, WAF_POLICY_PATH);
        wafPolicyLoader = new DynamicJsonPolicyLoader<WafPolicy>(wafPolicyPath, WafPolicy.class);

        // The filters are resolved before the monitor starts, so the source has filters even if
        // starting the monitor fails.
        List<ServletRequestFilter> requestFilters = RequestFilterResolver.resolve(wafPolicyLoader.load());
        final ServletSource servletSource = new ServletSource(requestFilters);
        try {
            // The reload keeps the previous filters when new content resolves to an empty list or
            // throws. The monitor callback never sees the exception, because it is logged here.
            wafPolicyLoader.startMonitor(new PolicyReloadedListener() {
                @Override
                public void reload(String content) {
                    logger.info("reloading rasp waf");
                        try {
                            List<ServletRequestFilter> requestFilters = RequestFilterResolver.resolve(wafPolicyLoader.fromString(content));
                            if (!requestFilters.isEmpty()) {
                                servletSource.setServletRequestFilter(requestFilters);
                                logger.info("rasp waf reloaded");
                            } else {
                                logger.info("no filters found, ignore");
                            }
                        } catch (Throwable e) {
                            logger.warn("reload waf policy error", e);
                        }
                }
            });
        } catch (PolicyResourceReloadingException e) {
            logger.warn("start waf policy reload monitor error", e);
        }

        // Each probe pairs a signature string, parsed by ProbeBuilderHelper, with the listener
        // that receives its events.
        Probe httpProbe = ProbeBuilderHelper
                .fromSignature("javax.servlet.http.HttpServlet:service(javax.servlet.http.HttpServletRequest,javax.servlet.http.HttpServletResponse):I", servletSource)
                .toProbe();

        // The JDK HttpServer handler gets its own source and does not share the WAF filters held
        // by servletSource.
        Probe httpProbeSimpleHttpHandler = ProbeBuilderHelper
            .fromSignature("com.sun.net.httpserver.HttpHandler:handle(com.sun.net.httpserver.HttpExchange):I", new SimpleHttpHandlerSource())
            .toProbe();

        bootProbes.add(httpProbe);
        bootProbes.add(httpProbeSimpleHttpHandler);

        // Shares servletSource with the javax probe, so both namespaces see the same filter list.
        Probe jakartaHttpProbe = ProbeBuilderHelper
                .fromSignature("jakarta.servlet.http.HttpServlet:service(jakarta.servlet.http.HttpServletRequest,jakarta.servlet.http.HttpServletResponse):I", servletSource)
                .toProbe();
        bootProbes.add(jakartaHttpProbe);
    }

    /**
     * HSF request handling and both gRPC server call shapes are hooked as request sources.
     * Streaming calls are caught per message in onMessage and unary calls at onHalfClose, each
     * probe with its own GrpcSource instance.
     */
    private void addHsfProbes() {
        Probe hsfProbe = ProbeBuilderHelper
                .fromSignature("com.taobao.hsf.io.RequestProcessor:handleRequest(com.taobao.hsf.invocation.Invocation,com.taobao.hsf.io.Output):I", new HsfSource())
                .toProbe();

        Probe streamingGrpcProbe = ProbeBuilderHelper
                .fromSignature("io.grpc.stub.ServerCalls$StreamingServerCallHandler$StreamingServerCallListener:onMessage(java.lang.Object):I", new GrpcSource())
                .toProbe();

        Probe unaryGrpcProbe = ProbeBuilderHelper
                .fromSignature("io.grpc.stub.ServerCalls$UnaryServerCallHandler$UnaryServerCallListener:onHalfClose():I", new GrpcSource())
                .toProbe();

        bootProbes.add(hsfProbe);
        bootProbes.add(streamingGrpcProbe);
        bootProbes.add(unaryGrpcProbe);
    }

    /**
     * Merges bootProbes into the init aggregator, transforms the merged set into event watchers
     * recorded in eventWatcherManager, then watches them through one OnceEventWatchContext. With
     * no probes at all it returns before touching moduleEventWatcher.
     */
    private void watchProbes() {
        probeAggregator.addProbes(bootProbes);
        Probes probes = probeAggregator.probes();
        logger.info("transforming probes [{}]", probes.size());
        if (probes.isEmpty()){
            return;
        }
        final EventWatcherContainer eventWatcherContainer = new OnceEventWatchContext(moduleEventWatcher);
        // transform the probes into event watchers and watch them
        eventWatcherManager.register(TransformationService.instance.transform(probeAggregator.probes(), EventWatchers.class, eventWatcherContainer));
        moduleEventWatcher.watch(eventWatcherContainer);
    }

    /**
     * Prefers the dynamic policy file when auto-reload is enabled and the file exists, and
     * otherwise loads the rule path as a resource from the loader of the api interface. A file
     * policy whose version lacks the configured prefix is dropped in favour of the resource; with
     * prefix "2." and file version "1.4", a warning is logged and the bundled rules load. If both
     * fail, it logs and returns without setting a policy. Any exception is rethrown as
     * RuntimeException.
     */
    private void readPolicy(){
        String compatiblePrefix = raspConfig.getPolicyVersionPrefix() == null ? "" : raspConfig.getPolicyVersionPrefix();
        InputStream policyStream = null;
        try {
            AutoReloadConfig autoReloadConfig = ConfigLoaders.loadConfig(AutoReloadConfig.class);
            RaspPolicy policy = null;
            String rulePath = autoReloadConfig.getDynamicPolicyPath();
            if(autoReloadConfig.isEnabled() && Files.exists(Paths.get(rulePath))) {
                policyStream = FileUtils.openInputStreamQuietly(new File(rulePath));
                logger.info("trying to load policy in " + rulePath);
                policy = PolicyParser.parse(PolicyParser.decryptIfNeed(policyStream), RaspPolicy.class);
                if (policy != null && !policy.getVersion().startsWith(compatiblePrefix)) {
                    logger.warn("policy version not compatible, required {}* but provided {} ", compatiblePrefix, policy.getVersion());
                    policy = null;
                }
            }
            if (policy == null) {
                // Closes the file stream, if one was opened, before the variable is reused for the
                // resource stream; the finally closes whichever stream was assigned last.
                IOUtils.closeQuietly(policyStream);
                rulePath = raspConfig.getRulePath();
                logger.info("trying to load policy in " + rulePath);
                ClassLoader classLoader = RuntimeApplicationSelfProtection.class.getClassLoader();
                policyStream = classLoader.getResourceAsStream(rulePath);
                policy = PolicyParser.parse(policyStream, RaspPolicy.class);
            }
            if (policy == null) {
                logger.warn("Fail to load the policy...");
                return;
            }
            GlobalRaspContext.setCurrentPolicy(policy);
        } catch (Exception e) {
            logger.warn("set current Policy error", e);
            throw new RuntimeException(e);
        } finally {
            IOUtils.closeQuietly(policyStream);
        }
    }
    /**
     * Reads the policy set by readPolicy, publishes its tags and global checkers, and adds its
     * probes to probeAggregator; watching happens later in watchProbes. Any error is logged and
     * rethrown, which aborts doInit.
     */
    private void addPolicyProbes() {
        try {
            RaspPolicy policy = GlobalRaspContext.getCurrentPolicy();
            PolicyResolver policyResolver = new PolicyResolver(policy);
            GlobalRaspContext.setGlobalTags(policyResolver.resolveTags());
            GlobalRaspContext.setGlobalCheckers(policyResolver.resolveGlobalCheckers());
            // The token bucket is installed only when TPS limiting is on. It starts with
            // TPS_LIMIT_INIT_TOKENS, holds at most TPS_LIMIT_CAPABILITY, and refills
            // TPS_LIMIT_RATE tokens on a fixed one-second interval.
            if(raspConfig.isTpsLimitEnabled()) {
                GlobalRaspContext.setTokenBucket(TokenBuckets.builder()
                    .withCapacity(RaspConstants.TPS_LIMIT_CAPABILITY) // max tokens when tokens full
                    .withFixedIntervalRefillStrategy(RaspConstants.TPS_LIMIT_RATE, 1L, TimeUnit.SECONDS)
                    .withInitialTokens(RaspConstants.TPS_LIMIT_INIT_TOKENS)
                    .build());
            }
            Probes probes = policyResolver.resolve();
            logger.info("policy probes size [{}]", probes.size());
            // - policy probes
            probeAggregator.addProbes(probes);
        } catch (Exception e) {
            logger.warn("add policy probes error", e);
            throw new RuntimeException(e);
        }

    }

    private void addSecuritySdkProbes() {
        //hook 如果用户调用com.aliyun.securitysdk.SecurityUtil.getSafeCommandLine 会清理安全异常的标记
        Probe safeCommandLineProbe = ProbeBuilderHelper.fromSignature("com.aliyun.securitysdk.SecurityUtil:getSafeCommandLine(java.lang.String)", new SafeParamCleaner()).toProbe();
        bootProbes.add(safeCommandLineProbe);

        Probe trimSqlProbe = ProbeBuilderHelper.fromSignature("com.aliyun.securitysdk.SecurityUtil:trimSql4OrderBy(java.lang.String)", new SafeParamCleaner()).toProbe();
        bootProbes.add(trimSqlProbe);

    }

    /**
     * The trace policy is resolved into TraceController.INSTANCE when loaded and again on each
     * file change, which passes the parsed content straight to resolve. The probes then cover
     * outgoing calls from HSF, Apache HttpClient 4 and 5, OkHttp 2 (com.squareup.okhttp) and 3
     * (okhttp3), and HttpURLConnection.
     */
    private void addTracerProbes() {
        String tracePolicyPath = System.getProperty(TRACE_POLICY_PATH_PROPERTY, TRACE_POLICY_PATH);
        tracePolicyLoader = new DynamicJsonPolicyLoader<TracePolicy>(tracePolicyPath, TracePolicy.class);

        TraceController.INSTANCE.resolve(tracePolicyLoader.load());
        try {
            tracePolicyLoader.startMonitor(new PolicyReloadedListener() {
                @Override
                public void reload(String content) {
                    logger.info("reloading rasp trace");
                    TraceController.INSTANCE.resolve(tracePolicyLoader.fromString(content));
                }
            });
        } catch (PolicyResourceReloadingException e) {
            logger.warn("start trace policy reload monitor error", e);
        }


        // Each RequestTracer is built with 0 and the helper interface that matches the request
        // type of that client; the OkHttp and URLConnection probes use their own tracer classes
        // instead.
        Probe hsfTracerProbe = ProbeBuilderHelper.fromSignature("com.taobao.hsf.registry.RegistryInvocationHandler:invoke(com.taobao.hsf.invocation.Invocation)", new RequestTracer(0, IHsfInvocation.class))
                .toProbe();
        bootProbes.add(hsfTracerProbe);

        Probe httpClientProbe = ProbeBuilderHelper.fromSignature("org.apache.http.protocol.HttpRequestExecutor:execute(org.apache.http.HttpRequest, org.apache.http.HttpClientConnection, org.apache.http.protocol.HttpContext)", new RequestTracer(0, IHttpClientRequest.class))
            .toProbe();
        bootProbes.add(httpClientProbe);

        Probe httpClient5Probe = ProbeBuilderHelper.fromSignature("org.apache.hc.core5.http.impl.io.HttpRequestExecutor:execute(org.apache.hc.core5.http.ClassicHttpRequest, org.apache.hc.core5.http.io.HttpClientConnection, org.apache.hc.core5.http.io.HttpResponseInformationCallback, org.apache.hc.core5.http.protocol.HttpContext)", new RequestTracer(0, IHttpClient5Request.class))
            .toProbe();
        bootProbes.add(httpClient5Probe);

        Probe okHttpClientProbe = ProbeBuilderHelper.fromSignature("com.squareup.okhttp.OkHttpClient:newCall(com.squareup.okhttp.Request)", new OkHttpClientRequestTracer())
            .toProbe();
        bootProbes.add(okHttpClientProbe);
        Probe okHttp3ClientProbe = ProbeBuilderHelper.fromSignature("okhttp3.OkHttpClient:newCall(okhttp3.Request)", new OkHttpClientRequestTracer())
            .toProbe();
        bootProbes.add(okHttp3ClientProbe);

        Probe urlConnectionProbe = ProbeBuilderHelper.fromSignature("java.net.HttpURLConnection:connect():I", new UrlConnectionTracer())
            .toProbe();
        bootProbes.add(urlConnectionProbe);
    }

    /**
     * Each listed overload becomes its own boot probe, but one RamAuthListener instance serves all
     * of them, so any state it keeps is shared across every RAM check method.
     */
    private void addRamAuthProbes() {
        String[] methodSigs = {
                "com.aliyun.ram.RamAuthChecker:checkPermissionForAuthContext(com.aliyun.ram.authcontext.AuthContext,java.lang.String):I",
                "com.aliyun.ram.RamAuthChecker:batchCheckPermissionForAuthContext(com.aliyun.ram.authcontext.AuthContext,com.aliyun.ram.BatchAuthContext,java.lang.String):I",
                "com.aliyun.ram.RamAuthChecker:checkPermissionForAuthContext(com.aliyun.ram.authcontext.AuthContext,com.aliyun.ram.V2AuthRequestAndPrincipal,java.lang.String):I",
                "com.aliyun.ram.RamAuthChecker:batchCheckPermissionForAuthContext(com.aliyun.ram.authcontext.AuthContext,com.aliyun.ram.BatchAuthContext,com.aliyun.ram.V2BatchAuthRequestAndPrincipal,java.lang.String):I",
                "com.aliyun.ram.RamAuthChecker:checkPermissionForSubUser(com.aliyun.ram.RamAuthRequest,java.lang.String,java.lang.String):I",
                "com.aliyun.ram.RamAuthChecker:checkPermissionForSubUser(com.aliyun.ram.RamAuthRequest,java.lang.String,java.lang.String,java.lang.String):I",
                "com.aliyun.ram.RamAuthChecker:checkPermissionForToken(com.aliyun.ram.RamAuthRequest,java.lang.String,java.lang.String):I",
                "com.aliyun.ram.RamAuthChecker:checkPermissionForToken(com.aliyun.ram.RamAuthRequest,java.lang.String,java.lang.String,java.lang.String):I",
                "com.aliyun.ram.RamAuthChecker:batchCheckPermissionForSubUser(com.aliyun.ram.BatchRamAuthRequest,java.lang.String,java.lang.String):I",
                "com.aliyun.ram.RamAuthChecker:batchCheckPermissionForSubUser(com.aliyun.ram.BatchRamAuthRequest,java.lang.String,java.lang.String,java.lang.String):I",
                "com.aliyun.ram.RamAuthChecker:batchCheckPermissionForToken(com.aliyun.ram.BatchRamAuthRequest,java.lang.String,java.lang.String):I",
                "com.aliyun.ram.RamAuthChecker:batchCheckPermissionForToken(com.aliyun.ram.BatchRamAuthRequest,java.lang.String,java.lang.String,java.lang.String):I",
                "com.aliyun.ram.RamAuthChecker:checkPermissionForSubUser(com.aliyun.ram.MultiVersionRamAuthRequest,java.lang.String,java.lang.String):I",
                "com.aliyun.ram.RamAuthChecker:checkPermissionForSubUser(com.aliyun.ram.MultiVersionRamAuthRequest,java.lang.String,java.lang.String,java.lang.String):I",
                "com.aliyun.ram.RamAuthChecker:batchCheckPermissionForSubUser(com.aliyun.ram.MultiVersionBatchRamAuthRequest,java.lang.String,java.lang.String):I",
                "com.aliyun.ram.RamAuthChecker:batchCheckPermissionForSubUser(com.aliyun.ram.MultiVersionBatchRamAuthRequest,java.lang.String,java.lang.String,java.lang.String):I",
                "com.aliyun.ram.RamAuthChecker:checkPermissionForToken(com.aliyun.ram.MultiVersionRamAuthRequest,java.lang.String,java.lang.String):I",
                "com.aliyun.ram.RamAuthChecker:checkPermissionForToken(com.aliyun.ram.MultiVersionRamAuthRequest,java.lang.String,java.lang.String,java.lang.String):I",
                "com.aliyun.ram.RamAuthChecker:batchCheckPermissionForToken(com.aliyun.ram.MultiVersionBatchRamAuthRequest,java.lang.String,java.lang.String):I",
                "com.aliyun.ram.RamAuthChecker:batchCheckPermissionForToken(com.aliyun.ram.MultiVersionBatchRamAuthRequest,java.lang.String,java.lang.String,java.lang.String):I",

                "com.aliyun.ram.RamAuthChecker:checkPermissonForSubUser(com.aliyun.ram.RamAuthRequest,long,long):I",
                "com.aliyun.ram.RamAuthChecker:checkPermissonForSubUser(com.aliyun.ram.RamAuthRequest,long,long,java.lang.String):I",
                "com.aliyun.ram.RamAuthChecker:checkPermissonForToken(com.aliyun.ram.RamAuthRequest,java.lang.String,java.lang.String):I",
                "com.aliyun.ram.RamAuthChecker:checkPermissonForToken(com.aliyun.ram.RamAuthRequest,java.lang.String,java.lang.String,java.lang.String):I",

                "com.aliyun.ram.RamAuthChecker:checkPermissonForSubUser(com.aliyun.ram.MultiVersionRamAuthRequest,long,long):I",
                "com.aliyun.ram.RamAuthChecker:checkPermissonForSubUser(com.aliyun.ram.MultiVersionRamAuthRequest,long,long,java.lang.String):I",
                "com.aliyun.ram.RamAuthChecker:checkPermissonForToken(com.aliyun.ram.MultiVersionRamAuthRequest,java.lang.String,java.lang.String):I",
                "com.aliyun.ram.RamAuthChecker:checkPermissonForToken(com.aliyun.ram.MultiVersionRamAuthRequest,java.lang.String,java.lang.String,java.lang.String):I",

                "com.aliyun.ram.RamAuthChecker:batchCheckPermissionForSubUser(com.aliyun.ram.RamAuthRequestList,long,long):I",
                "com.aliyun.ram.RamAuthChecker:batchCheckPermissionForSubUser(com.aliyun.ram.RamAuthRequestList,long,long,java.lang.String):I",
                "com.aliyun.ram.RamAuthChecker:batchCheckPermissionForToken(com.aliyun.ram.RamAuthRequestList,java.lang.String,java.lang.String):I",
                "com.aliyun.ram.RamAuthChecker:batchCheckPermissionForToken(com.aliyun.ram.RamAuthRequestList,java.lang.String,java.lang.String,java.lang.String):I",
                "com.aliyun.ram.RamAuthChecker:batchCheckPermissionForSubUser(com.aliyun.ram.MultiVersionRamAuthRequestList,long,long):I",
                "com.aliyun.ram.RamAuthChecker:batchCheckPermissionForSubUser(com.aliyun.ram.MultiVersionRamAuthRequestList,long,long,java.lang.String):I",
                "com.aliyun.ram.RamAuthChecker:batchCheckPermissionForToken(com.aliyun.ram.MultiVersionRamAuthRequestList,java.lang.String,java.lang.String):I",
                "com.aliyun.ram.RamAuthChecker:batchCheckPermissionForToken(com.aliyun.ram.MultiVersionRamAuthRequestList,java.lang.String,java.lang.String,java.lang.String):I",


                "com.aliyun.ram.RamAuthChecker:batchCheckPermissionForSubUser(java.util.Map,java.lang.String,java.lang.String):I",
                "com.aliyun.ram.RamAuthChecker:batchCheckPermissionForSubUser(java.util.Map,java.lang.String,java.lang.String,java.lang.String):I",
                "com.aliyun.ram.RamAuthChecker:batchCheckPermissionForToken(java.util.Map,java.lang.String,java.lang.String):I",
                "com.aliyun.ram.RamAuthChecker:batchCheckPermissionForToken(java.util.Map,java.lang.String,java.lang.String,java.lang.String):I"
        };
        RamAuthListener ramAuthListener = new RamAuthListener();
        for (String methodSig : methodSigs) {
            Probe probe = ProbeBuilderHelper.fromSignature(methodSig, ramAuthListener).toProbe();
            bootProbes.add(probe);
        }
    }

    /**
     * A sandbox policy that fails to load is logged and registration continues, and the warning
     * says a default policy is then used. The entrance listener gets this instance, the exit
     * listener does not. On reload, registerPolicy gives probes whose id starts with the
     * SandboxInterface prefix a RunForeverCompositeListener.
     */
    private void addUdfSandboxProbes() {
        logger.info("registering udf sandbox");
        //load and process sandbox policy
        SandboxPolicyResolver sandboxPolicyResolver = new SandboxPolicyResolver();
        try {
            sandboxPolicyResolver.parseAndResolve();
        } catch (Exception e) {
            logger.warn("load sandbox policy error, using default policy: ", e);
        }

        // - sandbox probes, one listener for entering and one for exiting
        Probe sandboxEntrance = ProbeBuilderHelper.fromSignature("com.aliyun.securitysdk.sandbox.SandboxInterface:enterSandbox(com.aliyun.securitysdk.sandbox.SandboxConfiguration):I", new UdfSandboxManager.SandboxEntrance(this)).toProbe();
        bootProbes.add(sandboxEntrance);
        Probe sandboxOutDoor = ProbeBuilderHelper.fromSignature("com.aliyun.securitysdk.sandbox.SandboxInterface:exitSandbox(long):I", new UdfSandboxManager.SandboxOutdoor()).toProbe();
        bootProbes.add(sandboxOutDoor);
    }

    /**
     * Public entry that hooks JVM internals: finalizer registration and invocation, the
     * ClassLoader constructor, the defineClass natives, Thread control methods, and System
     * property and environment access. It watches them right away through its own context,
     * separate from watchProbes, and also appends them to bootProbes so the next reload diff keeps
     * them. Each call builds, watches and appends a fresh set.
     */
    public void watchSandboxProbes() {
        logger.info("Watching sandbox probes...");

        OnceEventWatchContext onceEventWatchContext = new OnceEventWatchContext(this.moduleEventWatcher);

        Probe finalizerRegisterProbe = ProbeBuilderHelper
                .fromSignature("java.lang.ref.Finalizer:register(java.lang.Object)", new UdfSandboxManager.FinalizeeManager())
                .toProbe();

        String jlaClassName = "sun.misc.JavaLangAccess";
        // From Java 9 on, JavaLangAccess lives in jdk.internal.misc instead of sun.misc.
        if (SystemUtils.isJavaVersionAtLeast(JavaVersion.JAVA_9)) {
            jlaClassName = "jdk.internal.misc.JavaLangAccess";
        }

        Probe invokeFinalizeProbe = ProbeBuilderHelper
                .fromSignature(jlaClassName + ":invokeFinalize(java.lang.Object):I", new UdfSandboxManager.FinalizeListener())
                .toProbe();

        Probe newClassLoader = ProbeBuilderHelper
                .fromSignature("java.lang.ClassLoader:<init>(java.lang.Void,java.lang.ClassLoader)", new UdfSandboxManager.ClassLoaderManager())
                .toProbe();

        // One DefineClassListener instance covers all three defineClass natives.
        ProbeListener defClassListener = new UdfSandboxManager.DefineClassListener();
        Probe defClass0 = ProbeBuilderHelper
                .fromSignature("java.lang.ClassLoader:defineClass0(java.lang.String,byte[],int,int,java.security.ProtectionDomain)", defClassListener)
                .toProbe();

        Probe defClass1 = ProbeBuilderHelper
                .fromSignature("java.lang.ClassLoader:defineClass1(java.lang.String,byte[],int,int,java.security.ProtectionDomain,java.lang.String)", defClassListener)
                .toProbe();

        Probe defClass2 = ProbeBuilderHelper
                .fromSignature("java.lang.ClassLoader:defineClass2(java.lang.String,java.nio.ByteBuffer,int,int,java.security.ProtectionDomain,java.lang.String)", defClassListener)
                .toProbe();

        // A mutable ArrayList copy is needed because Arrays.asList is fixed-size and the loops
        // below append to it.
        List<Probe> udfProbes = new ArrayList<Probe>(Arrays.asList(finalizerRegisterProbe, invokeFinalizeProbe, newClassLoader, defClass0, defClass1, defClass2));

        ProbeListener threadOperations = new UdfSandboxManager.ThreadOperations();
        List<String> threadOperationsSignatures = Arrays.asList("java.lang.Thread:stop()", "java.lang.Thread:suspend()",
                "java.lang.Thread:resume()", "java.lang.Thread:interrupt()",
                "java.lang.Thread:destroy()");
        for (String sig : threadOperationsSignatures) {
            udfProbes.add(ProbeBuilderHelper.fromSignature(sig, threadOperations).toProbe());
        }

        ProbeListener propertiesListener = new UdfSandboxManager.PropertiesListener();
        List<String> propertiesSignatures = Arrays.asList("java.lang.System:getProperties()",
                "java.lang.System:getProperty(java.lang.String)",
                "java.lang.System:getProperty(java.lang.String,java.lang.String)",
                "java.lang.System:setProperty(java.lang.String,java.lang.String)",
                "java.lang.System:setProperties(java.util.Properties)",
                "java.lang.System:getenv()",
                "java.lang.System:getenv(java.lang.String)");
        for (String sig : propertiesSignatures) {
            udfProbes.add(ProbeBuilderHelper.fromSignature(sig, propertiesListener).toProbe());
        }

        // Added before watching, so a registerPolicy that runs afterwards includes these probes in
        // its target set and does not unwatch them.
        bootProbes.addAll(udfProbes);

        // Only the new sandbox probes are transformed here, not the whole of bootProbes.
        Probes probes = Probes.builder()
                .probes(udfProbes)
                .build();

        eventWatcherManager.register(TransformationService.instance.transform(probes, EventWatchers.class, onceEventWatchContext));

        moduleEventWatcher.watch(onceEventWatchContext);

        logger.info("Watch sandbox probe finished");

    }

    /**
     * execute runs on the submitting thread and beforeExecute on the worker thread just before the
     * task, so the listeners see both sides of a hand-off to a pool.
     */
    private void addThreadLocalProbes() {
        Probe threadPoolExecuteProbe = ProbeBuilderHelper.fromSignature("java.util.concurrent.ThreadPoolExecutor:execute(java.lang.Runnable)", new ThreadLocalManager.ThreadPoolExecute()).toProbe();
        bootProbes.add(threadPoolExecuteProbe);

        Probe threadPoolGetTaskProbe = ProbeBuilderHelper.fromSignature("java.util.concurrent.ThreadPoolExecutor:beforeExecute(java.lang.Thread,java.lang.Runnable)", new ThreadLocalManager.ThreadPoolBeforeExecute()).toProbe();
        bootProbes.add(threadPoolGetTaskProbe);
    }

    /**
     * Runs only from ACTIVE. The CAS to RELOADING rejects concurrent reloads, and reloads during
     * init or a circuit break, by returning false. While reloading, the global switch is off and
     * the status is reported before and after. Any error from registerPolicy is logged and
     * swallowed, and the method still returns true, so true means a reload was attempted, not that
     * the policy changed.
     */
    @Override
    public boolean reload(String configInfo) {
        logger.info("Trying to reload rasp policy");
        if (this.status.compareAndSet(Status.ACTIVE, Status.RELOADING)) {
            grpcClient.sendModification();
            GlobalRaspContext.globalEnabled(false);
            try {
                // Tags and thread-local state are cleared only when a new policy was applied, so
                // values set under the previous policy do not carry over.
                boolean policyChanged = registerPolicy(configInfo);
                if (policyChanged) {
                    TagsContext.removeTagsFromAllThread();
                    ThreadLocalHolder.clear();
                }
            } catch(Throwable e) {
                logger.warn("reload rasp policy error", e);
            }
            // Re-enabled even after an error, so a failed reload does not leave protection
            // switched off.
            GlobalRaspContext.globalEnabled(true);
            // A circuit break during the reload keeps its status.
            status.compareAndSet(Status.RELOADING, Status.ACTIVE);
            // Sent after the status settles, so the report shows ACTIVE or CIRCUIT_BREAK.
            grpcClient.sendModification();
            logger.info("Finished reloading rasp policy");
            return true;
        }
        logger.info("No need to reload.");
        return false;
    }

    @Override
    public void suspend() {
        // noop
    }

    @Override
    public void resume() {
        // noop
    }

    /**
     * Tears down in order. The global switch goes off first so probes stop acting, then the file
     * monitors are stopped with failures ignored; the WAF and trace monitors share one try, so a
     * failure in the first skips the second. Shared services are shut down, caches cleared, the
     * breaker listener detached, and global interceptors and checkers unset. Watchers stay
     * registered with moduleEventWatcher.
     */
    @Override
    public void terminate() {
        DeadLockDetector.stop();
        GlobalRaspContext.globalEnabled(false);
        try {
            policyResourceReloadMonitor.destroy();
        } catch (Exception e) {
            // ignore
        }
        try {
            wafPolicyLoader.destroyMonitor();
            tracePolicyLoader.destroyMonitor();
        } catch (Exception e) {
            // ignore
        }
        CircuitBreakerMonitor.getInstance().shutdown();
        DataCollectorEventManager.INSTANCE.shutdown();
        ReflectionUtils.clearCache();
        Introspector.flushCaches();
        fullGCMonitor.stop();
        circuitBreaker.setEventListener(null);
        GlobalRaspContext.setGlobalInterceptor(null);
        GlobalRaspContext.setGlobalCheckers(null);
        ThreadLocalHolder.clear();
        InterfaceProxyUtils.clear();
    }

    /**
     * No agent context is held: this getter returns null and the setter below discards its
     * argument.
     */
    @Override
    public RaspAgentContext getRaspAgentContext() {
        return null;
    }

    @Override
    public void setRaspAgentContext(RaspAgentContext raspAgentContext) {
    }

    /**
     * Same for the RASP context: this getter returns null and the setter below ignores its
     * argument.
     */
    @Override
    public RaspContext getRaspContext() {
        return null;
    }

    @Override
    public void setRaspContext(RaspContext raspContext) {
    }

    /**
     * Returns true only when a new policy was applied. Unless POLICY_FORCE_RELOAD is active, a
     * policy is rejected if its version equals the current one, or if it lacks the configured
     * prefix. For example, current "1.2" and incoming "1.2" returns false; incoming "1.3" with
     * prefix "2." logs a warning and returns false. Otherwise it publishes the policy, builds the
     * target probe set from the policy probes plus bootProbes, diffs it against the watched keys,
     * and unwatches, rewires or newly watches probes to match.
     */
    private boolean registerPolicy(String content) {

        // A null parse result returns false before any global state changes.
        RaspPolicy policy = PolicyParser.parse(content);
        logger.info("parse over");
        if(policy == null) {
            logger.info("fail to parse policy file");
            return false;
        }
        if (!RaspConfigCenter.POLICY_FORCE_RELOAD.isActive()) {
            RaspPolicy currentPolicy = GlobalRaspContext.getCurrentPolicy();
            // Objects.equals tolerates null versions, but a current policy must already exist, as
            // doInit's readPolicy provides.
            if (Objects.equals(policy.getVersion(), currentPolicy.getVersion())) {
                logger.info("nothing changes");
                return false;
            } else {
                if (raspConfig.getPolicyVersionPrefix() != null
                    && !policy.getVersion().startsWith(raspConfig.getPolicyVersionPrefix())) {
                    logger.warn("policy version not compatible, required {}* but provided {} ",
                        raspConfig.getPolicyVersionPrefix(), policy.getVersion());
                    return false;
                }
            }
        }
        // From here the new policy is current even if a later step throws; reload catches such
        // errors and still returns to ACTIVE.
        GlobalRaspContext.setCurrentPolicy(policy);
        // Re-running this lets WITHOUT_INNER_PROBES take effect on reload. When the flag is
        // active, bootProbes is empty and the inner probes show up as missing in the diff below.
        registerBootProbes();

        PolicyResolver policyResolver = new PolicyResolver(policy);
        GlobalRaspContext.setGlobalTags(policyResolver.resolveTags());
        GlobalRaspContext.setGlobalCheckers(policyResolver.resolveGlobalCheckers());
        policyResolver.resolve();
        // A fresh aggregator holds the target set; the probeAggregator field from init is not
        // touched.
        final ProbeAggregator probeAggregator = policyResolver.resolveToProbeAggregator();
        probeAggregator.addProbes(bootProbes);
        logger.info("resolve over");


        // The keys are the probes registered with the manager so far, from watchProbes,
        // watchSandboxProbes and earlier reloads.
        BiMap<Probe, EventWatcher> eventWatcherMap = eventWatcherManager.getEventWatcherMap();

        // 当前已存在的probe
        ProbeAggregator currentProbeAggregator = new ProbeAggregator().addProbes(Lists.<Probe>newArrayList(eventWatcherMap.keySet()));

        ProbeComparator probeComparator = new ProbeComparator();
        // The three groups are used below as follows: missingParts are unwatched, modifiedParts
        // are rewired in place, and additionalParts are transformed and watched.
        ProbeComparator.ProbeDiffs diffs = probeComparator.compare(currentProbeAggregator, probeAggregator);
        logger.info("probes compare over");

        // unWatch diff probes
        logger.info("unwatching probes {}...", diffs.missingParts().size());
        if (!diffs.missingParts().isEmpty()){
            eventWatcherManager.unWatchList(diffs.missingParts());
        }
        //modify existing probes with same id
        logger.info("modify existing probes {}...", diffs.modifiedParts().size());
        // Modified probes keep their existing watcher, so no new watch is started for them. Only
        // stateful watchers can take new listeners; any other watcher is skipped and keeps its old
        // listeners.
        for (Probe probe : diffs.modifiedParts()) {
            if (!(probe.getEventWatcher() instanceof StatefulEventWatcher)){
                continue;
            }
            StatefulEventWatcher watcher = (StatefulEventWatcher) probe.getEventWatcher();
            CompositeProbeListener probeListener;
            // Probes whose id starts with the SandboxInterface prefix get
            // RunForeverCompositeListener instead of the plain composite.
            if (probe.getId().startsWith("probe-com.aliyun.securitysdk.sandbox.SandboxInterface")) {
                probeListener = new RunForeverCompositeListener(probe.getProbeListeners());
            } else {
                probeListener = new CompositeProbeListener(probe.getProbeListeners());
            }
            // The global interceptors, CircuitBreakInterceptor included, are attached so the
            // rewired listener still follows the breaker.
            probeListener.setInterceptors(GlobalRaspContext.getGlobalInterceptor());
            // replace the watcher's listeners: clear them, then add the new one
            AdviceAdapterListener adviceAdapterListener = new AdviceAdapterListener(probeListener);
            watcher.getEventListener().clear();
            watcher.getEventListener().addEventListener(adviceAdapterListener);

            // Register the event watcher with the eventWatcherManager
            eventWatcherManager.register(probe, watcher);
        }

        logger.info("watching probes {}...", diffs.additionalParts().size());
        //watch new probes
        final EventWatcherContainer eventWatcherContainer = new OnceEventWatchContext(moduleEventWatcher);
        eventWatcherManager.register(TransformationService.instance.transform(diffs.additionalParts(), EventWatchers.class, eventWatcherContainer));
        moduleEventWatcher.watch(eventWatcherContainer);
        logger.info("watching over");
        return true;
    }

    /**
     * Sets status without comparing first, so it overrides whatever state is current, RELOADING
     * included, and then reports it over gRPC. The breaker listener from initialize is its caller
     * in this class.
     */
    public void changeStatus(Status newStatus) {
        status.set(newStatus);
        grpcClient.sendModification();
    }

    /**
     * Loads every class in three fixed packages during initialize, before config and probes are
     * set up.
     */
    private void preloadClasses() {
        logger.info("preloading classes");
        String pkgs[] = {"com.aliyun.rasp.core.rule", "com.aliyun.rasp.core.probe", "com.aliyun.rasp.core.threadlocal"};
        for (String pkg : pkgs) {
            ClassUtil.loadClassInPackage(pkg);
        }
        logger.info("class loaded");
    }
    /**
     * The reference is shared, not copied, so the caller observes every status change made here.
     * It must be set before initialize.
     */
    public void setStatus(AtomicReference<Status> status) {
        this.status = status;
    }

    /**
     * Must be set before probes are watched; doInit publishes it to GlobalRaspContext and every
     * watch call goes through it.
     */
    public void setModuleEventWatcher(ModuleEventWatcher moduleEventWatcher) {
        this.moduleEventWatcher = moduleEventWatcher;
    }

    public void setModuleManager(ModuleManager moduleManager) {
        this.moduleManager = moduleManager;
    }

    public void setConfigInfo(ConfigInfo configInfo) {
        this.configInfo = configInfo;
    }

    public ConfigInfo getConfigInfo() {
        return configInfo;
    }

    /**
     * Must be set before initialize, which registers the fetch callback on it, and before any
     * status change, because changeStatus and reload call sendModification on it.
     */
    public void setGrpcClient(GrpcClient grpcClient) {
        this.grpcClient = grpcClient;
    }
}
