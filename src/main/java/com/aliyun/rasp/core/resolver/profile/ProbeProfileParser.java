/*
 * Builds a ProbeProfile from a Probes.Probe definition. Identity, class expression, matcher types,
 * inherit, access and probe types are copied directly. The method signature string is parsed for
 * optional leading generic types, the method name and the parameter types. A malformed signature
 * raises IllegalArgumentException.
 */
package com.aliyun.rasp.core.resolver.profile;

import com.aliyun.rasp.core.schema.ProbeType;
import com.aliyun.rasp.core.schema.Probes;
import com.google.common.base.Preconditions;
import com.google.common.base.Splitter;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ProbeProfileParser implements IProbeProfileParser {
    private final Probes.Probe probeDefinition;

    /**
     * JVM internal name used for every constructor probe.
     */
    private static final String CONSTRUCTOR = "<init>";

    public ProbeProfileParser(Probes.Probe probeDefinition) {
        // Rejects a null definition up front with NullPointerException, before parse can run.
        this.probeDefinition = Preconditions.checkNotNull(probeDefinition);
    }

    /**
     * Parses a method signature of the form
     * [generic types] method name(param type, param type...);
     * a method name starting with '#' marks a constructor.
     *
     * @return the parsed probe profile
     */
    @Override
    public ProbeProfile parse() {
        ProbeProfile.ProbeProfileBuilder probeProfileBuilder = ProbeProfile.builder()
                .identity(probeDefinition.getId())
                .className(probeDefinition.getClasspath().getExpression())
                .classMatchType(probeDefinition.getClasspath().getMatcherType())
                .methodMatchType(probeDefinition.getMethod().getMatcherType())
                .inherit(probeDefinition.isInherit())
                .access(probeDefinition.getAccess());

        // Each ProbeType is stored as its toString form, in iteration order.
        for (ProbeType probeType : probeDefinition.getProbeTypes()) {
            probeProfileBuilder.probeType(probeType.toString());
        }

        Probes.Probe.Method method = probeDefinition.getMethod();
        String signature = method.getSignature();

        int startParamIndex = signature.indexOf('(');
        int endParamIndex = signature.indexOf(')');
        // Same bounds rule as the anonymous parser: '(' after at least one character and a later
        // ')', using the first occurrence of each.
        if (startParamIndex > 0 && endParamIndex > 0 && startParamIndex < endParamIndex) {
            String genericTypeAndMethodName = signature.substring(0, startParamIndex).trim();
            int methodIndex = 0;
            // Using lastIndexOf('>') lets nested generics such as "<T extends List<String>> get"
            // keep their inner brackets, giving the generic part "T extends List<String>".
            if (genericTypeAndMethodName.length() > 1 && genericTypeAndMethodName.charAt(0) == '<') {
                int endGenericTypeIndex = genericTypeAndMethodName.lastIndexOf('>');
                // A missing '>', or one at the very end, leaves no method name, so the signature
                // is rejected.
                if (endGenericTypeIndex == -1 || endGenericTypeIndex == genericTypeAndMethodName.length() - 1) {
                    throw new IllegalArgumentException("Bad method signature: " + signature);
                }

                // Example: "<T, U>get" or "<T, U> get" gives generics [T, U] and method "get".
                String genericTypeString = genericTypeAndMethodName.substring(1, endGenericTypeIndex);
                probeProfileBuilder.genericTypes(resolveParams(genericTypeString));
                methodIndex = endGenericTypeIndex + 1;
            }

            String methodString = genericTypeAndMethodName.substring(methodIndex).trim();
            // Only the first character is checked; whatever follows '#' is discarded.
            if (methodString.charAt(0) == '#') {
                probeProfileBuilder.methodName(CONSTRUCTOR);
            } else {
                probeProfileBuilder.methodName(methodString);
            }

            String paramString = signature.substring(startParamIndex + 1, endParamIndex);
            if (!StringUtils.isBlank(paramString)) {
                probeProfileBuilder.params(resolveParams(paramString));
            }
            return probeProfileBuilder.build();
        } else {
            throw new IllegalArgumentException("Bad method signature: " + signature);
        }
    }

    /**
     * Splits on commas and trims each piece. Unlike String.split, Splitter keeps empty pieces, so
     * "int," yields [int, ""].
     */
    private List<String> resolveParams(String paramString) {
        return Splitter.on(',')
                .trimResults()
                .splitToList(paramString);
    }
}
