/*
 * Turns a rule hit on an intercepted call into log lines, a gRPC warning report and, when the
 * subclass says so, a thrown SecurityException. Subclasses choose blocking by overriding
 * shouldBlock and name their action type through getActionClass. act reads the current request and
 * the advice, builds a message, logs the stack and the thread tags, reports, and only then decides
 * whether to throw.
 */
package com.aliyun.rasp.core.rule.event.action;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rapt.commons.rpc.report.JavaRaspAttack;
import com.aliyun.rapt.commons.utils.stack.StackTraceElementProvider;
import com.aliyun.rapt.commons.utils.stack.StackTraceElementProviders;
import com.aliyun.rasp.agent.Request;
import com.aliyun.rasp.core.communication.GrpcReporter;
import com.aliyun.rasp.core.communication.RaspWarningInfo;
import com.aliyun.rasp.core.context.RequestContainer;
import com.aliyun.rasp.core.context.TagsContext;
import com.aliyun.rasp.core.rule.event.EventData;
import com.aliyun.rasp.core.schema.HandlerAction;
import com.aliyun.rasp.core.util.GsonUtil;
import com.aliyun.rasp.core.util.StackTraceUtils;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;
import com.aliyun.security.shade.org.apache.logging.log4j.core.util.NetUtils;

public abstract class AbstractLogBlockAction<T extends HandlerAction> implements RuleHandlerAction<T>{
    private static final Logger logger = SecurityLogManager.getLogger(AbstractLogBlockAction.class);

    /**
     * Default is observe-only; act asks this several times, so an override should answer the same
     * way on each call.
     */
    protected boolean shouldBlock(T handlerAction)
    {
        return false;
    }

    @Override
    public void act(Advice advice, T handlerAction, String msg) {

        Request req = RequestContainer.getRequest();
        if(req!= null) {
            logger.warn("[RASP] request: {}", GsonUtil.toJsonSilently(req));
        }

        String warningMsg;

        EventData data = new EventData();
        data.setSource(advice.getTarget());
        data.setTarget(advice.getReturnObj());
        data.setParams(advice.getParameterArray()); //打印装饰数据.
        String methodName = advice.getBehavior().getName();
        // Serialization of the intercepted objects may throw, so the message falls back in steps:
        // the full data, then the data without the target object, then no params at all.
        try {
            warningMsg = String.format("[RASP] %s on %s, params: %s, msg: %s", shouldBlock(handlerAction)? "block":"warning" , methodName, GsonUtil.toJson(data), msg);
        } catch (Throwable ex) {
            //可能存在由于data toJson转换的时候出现异常等未知情况故多一层try
            try {
                data.setSource(null);
                warningMsg = String.format("[RASP] %s on %s, params: %s, msg: %s", shouldBlock(handlerAction)? "block":"warning" , methodName, GsonUtil.toJson(data), msg);
            } catch (Throwable ex1) {
                warningMsg = String.format("[RASP] %s on %s, msg: %s", shouldBlock(handlerAction)? "block":"warning" , methodName, msg);
            }
        }
        logger.warn(warningMsg);

        StackTraceElementProvider provider = StackTraceElementProviders.of();
        String stack = StackTraceUtils.stackTraceAsString(provider);
        logger.warn("[RASP] stack of current call: \n{}", stack);

        logger.warn("[RASP] thread tags: {}", TagsContext.INSTANCE.getTags().toString());

        // The rule id is msg without its prefix, for example "rule name: cmdi" gives "cmdi";
        // blocking maps to OPERATION and observing to OBSERVER.
        RaspWarningInfo raspWarningInfo = RaspWarningInfo.builder()
                .action(shouldBlock(handlerAction) ? JavaRaspAttack.Action.OPERATION:JavaRaspAttack.Action.OBSERVER)
                .ruleId(msg.replace("rule name: ", ""))
                .methodName(methodName)
                .request(req)
                .msg(warningMsg)
                .stack(stack)
                .threadName(Thread.currentThread().getName())
                .hostName(NetUtils.getLocalHostname())
                .build();

        // A failed report is only logged, so the block decision below still runs.
        try {
            GrpcReporter.INSTANCE.report(raspWarningInfo);
        } catch (Throwable e) {
            logger.error("[RASP] generate report failed, must recheck this.", e);
        }
        // The throw comes last, so the logs and the report are written even for blocked calls; the
        // SecurityException reaches the intercepted caller.
        if(shouldBlock(handlerAction)) {
            throw new SecurityException(msg);
        }
    }
}
