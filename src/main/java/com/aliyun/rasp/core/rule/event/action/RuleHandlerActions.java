/*
 * Static registry that maps each HandlerAction class to its single handler instance, filled once
 * when the class loads.
 */
package com.aliyun.rasp.core.rule.event.action;

import com.aliyun.rasp.core.schema.HandlerAction;
import com.google.common.collect.Maps;

import java.util.Map;

public class RuleHandlerActions {

    private static final Map<Class<? extends HandlerAction>, RuleHandlerAction<?>> handlerActionMap = Maps.newHashMap();

    static {
        register(new RuleHandlerBlockAction());
        register(new RuleHandlerLogAction());
        register(new  RuleHandlerSkipAction());
        register(new TaggerHandlerTagAction());

    }
    private static void register(RuleHandlerAction<?> ruleHandlerAction)
    {
        // Keyed by getActionClass, so a second handler for the same class replaces the first.
        handlerActionMap.put(ruleHandlerAction.getActionClass(), ruleHandlerAction);
    }

    /**
     * Looks up by the exact runtime class, so a subclass of a registered action type finds nothing
     * and gets null; the unchecked cast relies on register pairing each class with its own
     * handler.
     */
    public static <T extends HandlerAction> RuleHandlerAction<T> getRuleHandlerAction(T handlerAction)
    {
        return (RuleHandlerAction<T>)handlerActionMap.get(handlerAction.getClass());
    }

}
