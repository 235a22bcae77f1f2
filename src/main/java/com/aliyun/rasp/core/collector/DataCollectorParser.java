/*
 * Turns one DataCollections rule into a key-to-value map for a single advice. Each collection
 * picks a root object with TargetSelector and, if it has an OGNL expression, evaluates that
 * expression against the root; all results go into the one map that parseObjects returns. Parsed
 * expressions live in a static map shared by every instance, and every evaluation uses the static
 * member access defined below.
 */
package com.aliyun.rasp.core.collector;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.core.rule.checker.support.TargetSelector;
import com.aliyun.rasp.core.schema.DataCollections;
import com.aliyun.rasp.core.util.GsonUtil;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import ognl.AbstractMemberAccess;
import ognl.MemberAccess;
import ognl.Ognl;

public class DataCollectorParser {
    private static final Logger logger = SecurityLogManager.getLogger("rasp");

    private final DataCollections dataCollections;

    /**
     * Keyed by expression text; nothing here removes entries, so it grows with the number of
     * distinct expressions seen.
     */
    private static final Map<String, Object> expressionMap = new ConcurrentHashMap<String, Object>();
    private static final MemberAccess innerMemberAccess = new DataCollectorMemberAccess();

    public DataCollectorParser(DataCollections dataCollections) {
        this.dataCollections = dataCollections;
    }

    public Map<String, Object> parseObjects(Advice advice) {
        Map<String, Object> returnObjects = new HashMap<String, Object>(dataCollections.getCollection().size());
        Set<String> keySets = new HashSet<String>(dataCollections.getCollection().size());
        Map<String, String> errorMap = new HashMap<String, String>();
        for (DataCollections.Collection collection : dataCollections.getCollection()) {
            keySets.add(collection.getKey());
            // For duplicate keys the first collection that produced a value wins; a later one is
            // tried only if the earlier left the key unset, for example after an expression error.
            if (returnObjects.containsKey(collection.getKey())) {
                continue;
            }
            String rootIndex = collection.getIndex();
            Object rootTarget = new TargetSelector(rootIndex).selectObject(advice);
            if (rootTarget == null) {
                logger.debug("root target is null! id: {}, index: {}", dataCollections.getId(), collection.getIndex());
                // A missing root still gets an entry, the empty string, so it counts as collected.
                returnObjects.put(collection.getKey(), "");
                continue;
            }

            if (collection.getExpression() == null) {
                returnObjects.put(collection.getKey(), rootTarget);
                continue;
            }

            Object collectedTarget = null;
            try {
                // The root is also bound as the variable collection, so an expression can refer to
                // it as #collection.
                Map ognlContext = Ognl.createDefaultContext(rootTarget, innerMemberAccess);
                ognlContext.put("collection", rootTarget);
                String expression = collection.getExpression();
                // Parsed expressions are cached by their source text
                if (!expressionMap.containsKey(expression)) {
                    expressionMap.put(expression, Ognl.parseExpression(collection.getExpression()));
                }
                collectedTarget = Ognl.getValue(expressionMap.get(expression), ognlContext, rootTarget);
            } catch (Throwable e) {
                // A failure is recorded under its expression text and the key is left out of the
                // result; a null result is also left out but records no error.
                errorMap.put(collection.getExpression(), e.getMessage());
            }
            if (collectedTarget != null) {
                returnObjects.put(collection.getKey(), collectedTarget);
            }
        }
        // Warns only when some key is missing and at least one expression failed: with keys a, b
        // and c where b threw, 2 < 3 triggers it, unless the rule id is the excluded JDBC one.
        if (returnObjects.size() < keySets.size() && !errorMap.isEmpty() && !"probeJDBC-DataSource-getConnection-collections".equals(dataCollections.getId())) {
            logger.warn("parse expression error for {}, you can check following error details: {}", dataCollections.getId(), GsonUtil.toJson(errorMap));
        }

        return returnObjects;
    }

    // Grants OGNL access to any field or method, including non-public ones
    private final static class DataCollectorMemberAccess extends AbstractMemberAccess {
        @Override
        public boolean isAccessible(Map map, Object o, Member member, String s) {
            // Constructors and other members are accepted too, only without the setAccessible
            // call.
            if (member instanceof Field || member instanceof Method) {
                ((AccessibleObject) member).setAccessible(true);
            }
            return true;
        }
    }

}
