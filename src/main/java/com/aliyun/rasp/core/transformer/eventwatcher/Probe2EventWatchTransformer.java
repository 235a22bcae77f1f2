/*
 * Turns a Probe into a JVM-sandbox event watcher that sends events from the probe's target class
 * and method to the probe's listeners. Both transform paths wrap those listeners in a composite
 * listener that carries the global interceptors, and both store the resulting watcher on the
 * probe. Without a context, or with a context that is not an EventWatcherContainer, the fluent
 * EventWatchBuilder is configured and onWatch is called. With an EventWatcherContainer, a
 * StatefulEventWatcher is built from class and behavior conditions and added to that container
 * instead.
 */
package com.aliyun.rasp.core.transformer.eventwatcher;

import com.alibaba.jvm.sandbox.api.listener.ext.AdviceAdapterListener;
import com.alibaba.jvm.sandbox.api.listener.ext.EventWatchBuilder;
import com.alibaba.jvm.sandbox.api.listener.ext.EventWatcher;
import com.alibaba.jvm.sandbox.api.resource.ModuleEventWatcher;
import com.alibaba.jvm.sandbox.api.watcher.EventWatcherContainer;
import com.alibaba.jvm.sandbox.api.watcher.condition.BehaviorCondition;
import com.alibaba.jvm.sandbox.api.watcher.condition.ClassCondition;
import com.alibaba.jvm.sandbox.api.watcher.condition.ClassOrMethodMatchType;
import com.alibaba.jvm.sandbox.api.watcher.condition.EventWatcherCondition;
import com.alibaba.jvm.sandbox.api.watcher.stateful.StatefulEventWatcher;
import com.alibaba.jvm.sandbox.api.watcher.stateful.StatefulEventWatcherImpl;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.core.context.GlobalRaspContext;
import com.aliyun.rasp.core.probe.CompositeProbeListener;
import com.aliyun.rasp.core.probe.Probe;
import com.aliyun.rasp.core.probe.RunForeverCompositeListener;
import com.aliyun.rasp.core.resolver.profile.ProbeProfile;
import com.aliyun.rasp.core.transformer.annotation.Transformer;
import com.aliyun.rasp.core.util.PatternTypeMapping;
import com.aliyun.rasp.core.util.SchemaMatchType2ClassOrMethodMatchTypeMapper;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

import java.util.Arrays;

@Transformer
public class Probe2EventWatchTransformer extends EventWatcherTransformer<Probe> {

    private static final Logger logger = SecurityLogManager.getLogger("rasp");

    /**
     * This is read once, when the class initializes, so GlobalRaspContext must already hold the
     * module event watcher before the class is first loaded; both paths share it.
     */
    private static final ModuleEventWatcher moduleEventWatcher = GlobalRaspContext.getModuleEventWatcher();

    public Probe2EventWatchTransformer() {
        super(Probe.class);
    }

    @Override
    public EventWatcher transform(Probe probe) {
        ProbeProfile profile = probe.getProbeProfile();

        CompositeProbeListener compositeProbeListener;
        // A probe whose id starts with this SandboxInterface prefix gets a
        // RunForeverCompositeListener; every other probe gets a plain CompositeProbeListener over
        // the same listeners.
        if(probe.getId().startsWith("probe-com.aliyun.securitysdk.sandbox.SandboxInterface")){
            compositeProbeListener = new RunForeverCompositeListener(probe.getProbeListeners());
        }else{
            compositeProbeListener = new CompositeProbeListener(probe.getProbeListeners());
        }
        // Interceptors are set after construction, so the listener uses whatever global
        // interceptors exist when the transform runs.
        compositeProbeListener.setInterceptors(GlobalRaspContext.getGlobalInterceptor());

        // The profile's class match type is mapped to the builder's pattern type, which decides
        // how getClassName is matched against loaded classes.
        EventWatchBuilder.PatternType patternType = PatternTypeMapping.methodMatcherType2PatternType(profile.getClassMatchType());
        EventWatchBuilder.IBuildingForClass eventWatchBuildingForClass = new EventWatchBuilder(moduleEventWatcher, patternType)
                .onClass(profile.getClassName());
        // includeSubClasses is called only for inherit profiles; otherwise subclasses are not
        // added to the match.
        if(profile.isInherit()){
            eventWatchBuildingForClass.includeSubClasses();
        }
        // Bootstrap classes are always included, and the method name and parameter types come from
        // the profile; getParams must not be null. The profile's method match type is not used on
        // this path.
        EventWatcher eventWatcher = eventWatchBuildingForClass
                .includeBootstrap()
                .onBehavior(profile.getMethodName())
                .withLazyReload(true)
                .withParameterTypes(profile.getParams().toArray(new String[0]))
                .onWatch(
                        compositeProbeListener,
                        EventWatchBuilder.IBuildingForBehavior.DEFAULT_EVENT_TYPE_ARRAY
                );
        // The watcher is kept on the probe as well as returned, so the probe can later reach the
        // watcher that serves it.
        probe.setEventWatcher(eventWatcher);
        return eventWatcher;
    }

    @Override
    public EventWatcher transform(Probe probe, Object context) {
        // Any other context, null included, falls through to the single-argument transform at the
        // end.
        if(context instanceof EventWatcherContainer){
            EventWatcherContainer eventWatcherContainer = (EventWatcherContainer) context;
            ProbeProfile profile = probe.getProbeProfile();

            CompositeProbeListener compositeProbeListener;
            if(probe.getId().startsWith("probe-com.aliyun.securitysdk.sandbox.SandboxInterface")){
                compositeProbeListener = new RunForeverCompositeListener(probe.getProbeListeners());
            }else{
                compositeProbeListener = new CompositeProbeListener(probe.getProbeListeners());
            }
            compositeProbeListener.setInterceptors(GlobalRaspContext.getGlobalInterceptor());

            // This targets the same class as the builder path, but the match type goes through
            // SchemaMatchType2ClassOrMethodMatchTypeMapper, and inheritance is a flag instead of a
            // conditional call.
            ClassCondition classCondition = ClassCondition.builder()
                    .classPath(profile.getClassName())
                    .classPathMatchType(SchemaMatchType2ClassOrMethodMatchTypeMapper.map(profile.getClassMatchType()))
                    .isIncludeSubClasses(profile.isInherit())
                    .isIncludeBootstrap(true)
                    .build();

            // Unlike the builder path, this one honours the method match type: its value is turned
            // into a ClassOrMethodMatchType through fromValue. The event types are the same
            // default array.
            BehaviorCondition behaviorCondition = BehaviorCondition.builder()
                    .methodNameExpression(profile.getMethodName())
                    .parameters(profile.getParams())
                    .methodNameMatchType(ClassOrMethodMatchType.fromValue(profile.getMethodMatchType().value()))
                    .eventTypes(Arrays.asList(EventWatchBuilder.IBuildingForBehavior.DEFAULT_EVENT_TYPE_ARRAY))
                    .build();

            EventWatcherCondition eventWatcherCondition = EventWatcherCondition.builder()
                    .classCondition(classCondition)
                    .behaviorCondition(behaviorCondition)
                    .build();

            // The stateful watcher gets the shared module event watcher and the combined
            // condition; no onWatch call is made in this method.
            StatefulEventWatcher statefulEventWatcher = StatefulEventWatcherImpl.builder()
                    .moduleEventWatcher(moduleEventWatcher)
                    .eventWatcherCondition(eventWatcherCondition)
                    .build();
            // The stateful watcher takes listeners through its event listener, so the composite is
            // wrapped in an AdviceAdapterListener instead of being passed to onWatch.
            statefulEventWatcher.getEventListener().addEventListener(
                    new AdviceAdapterListener(
                            compositeProbeListener
                    )
            );


            // The watcher is added to the caller's container and stored on the probe before being
            // returned.
            eventWatcherContainer.addEventWatcher(statefulEventWatcher);
            probe.setEventWatcher(statefulEventWatcher);

            return statefulEventWatcher;
        }
        return this.transform(probe);
    }
}
