/*
 * Rewrites an advice's parameters from a list of ParamMappings. Each mapping either hands the
 * advice to a named extension mapper, or copies a value from a source target into a destination
 * parameter, optionally transformed by an OGNL expression. Expressions are parsed once in the
 * constructor and cached by their source text; map applies the mappings in list order to
 * advice.copy(), so each mapping sees the changes of the earlier ones.
 */
package com.aliyun.rasp.core.rule.checker.param;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.core.rule.checker.extension.ExtentMapperAdapterFactory;
import com.aliyun.rasp.core.rule.checker.support.TargetSelector;
import com.aliyun.rasp.core.schema.ParamMappings;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;
import com.google.common.collect.Maps;

import java.util.Map;

import ognl.Ognl;
import ognl.OgnlException;

import org.apache.commons.lang3.StringUtils;

public class BasicParamMapper implements IdentifiableMapper {

    private static final Logger logger = SecurityLogManager.getLogger("rasp");
    private final String id;
    private final ParamMappings paramMappings;
    /**
     * extension mapper adapter
     */
    private final ExtentMapperAdapterFactory extentMapperAdapterFactory;

    /**
     * Parsed OGNL trees keyed by expression text; only expressions that parsed have an entry, and
     * identical texts share one entry.
     */
    private Map<String, Object> expressions;

    public BasicParamMapper(ParamMappings paramMappings) {
        this.id = paramMappings.getId();
        this.paramMappings = paramMappings;
        this.extentMapperAdapterFactory = ExtentMapperAdapterFactory.INSTANCE;
        // parse expression, and feed the results into caches (lookup table)
        parseExpressions();
    }

    /**
     * parse expressions at load time.
     */
    private void parseExpressions() {
        expressions = Maps.newHashMap();

        // expression, compile into runtime
        for (ParamMappings.Mapping mapping : paramMappings.getMapping()) {
            if (!StringUtils.isBlank(mapping.getMapper())) {
                // Looked up at load time only; the returned mapper is discarded here and fetched
                // again in map.
                extentMapperAdapterFactory.getMapper(mapping.getMapper(), id);
            }

            if (!StringUtils.isBlank(mapping.getExpression())) {
                try {
                    Object node = Ognl.parseExpression(mapping.getExpression());
                    expressions.put(mapping.getExpression(), node);
                } catch (OgnlException e) {
                    // A parse failure is logged and skipped; map then writes the raw source value
                    // for that mapping.
                    logger.info("[ParamMapping] expression parse failed", e);
                }
            }
        }
    }

    @Override
    public Advice map(Advice advice) {
        Advice result = advice.copy();
        for (ParamMappings.Mapping mapping : paramMappings.getMapping()) {
            TargetSelector fromTargetSelector = new TargetSelector(mapping.getFromIndex());
            TargetSelector toTargetSelector = new TargetSelector(mapping.getToIndex());

            if (!StringUtils.isBlank(mapping.getMapper())) {
                // if mapper (extension transformer) is declared, ignore expression
                IdentifiableMapper mapper = extentMapperAdapterFactory.getMapper(mapping.getMapper(), id);
                // The extension mapper receives the current result, and its output replaces
                // everything mapped so far and feeds the next mapping.
                result = mapper.map(result);
                continue;
            }

            int toParamIndex = toTargetSelector.paramIndex();
            // A destination index of -1 makes the mapping do nothing.
            if (toParamIndex != -1) {
                // The bound is taken from the original advice's parameter count; writing null at
                // that index is tried first, and an IndexOutOfBoundsException is only logged.
                if (toParamIndex >= advice.getParameterArray().length) {
                    try {
                        result.changeParameter(toParamIndex, null);
                    } catch (IndexOutOfBoundsException e) {
                        logger.info("[ParamMapping] toParamIndex out of bound", e);
                    }
                }
            }

            if (toParamIndex != -1) {
                // Both targets are read from result, not advice, so values written by earlier
                // mappings are visible here.
                Object from = fromTargetSelector.selectObject(result);
                Object to = toTargetSelector.selectObject(result);

                // A blank expression never gets an entry, so a mapping without one simply copies
                // the source value.
                if (expressions.containsKey(mapping.getExpression())) {
                    // The source value is both the OGNL root and the context variable from, with
                    // the current destination value available as to.
                    Map ognlctx = Ognl.createDefaultContext(from);
                    ognlctx.put("from", from);
                    ognlctx.put("to", to);
                    try {
                        from = Ognl.getValue(expressions.get(mapping.getExpression()), ognlctx, from);
                    } catch (OgnlException e) {
                        // A failed evaluation keeps the raw source value, which is still written
                        // below.
                        logger.info("[ParamMapping] expression evaluate failed", e);
                    }
                }
                result.changeParameter(toParamIndex, from);
            }
        }
        return result;
    }

    @Override
    public String getId() {
        return id;
    }

    public ParamMappings getParamMappings() {
        return paramMappings;
    }

    public ExtentMapperAdapterFactory getExtentMapperAdapterFactory() {
        return extentMapperAdapterFactory;
    }

    /**
     * Holds only the expressions that parsed, keyed by their source text.
     */
    public Map<String, Object> getExpressions() {
        return expressions;
    }

}
