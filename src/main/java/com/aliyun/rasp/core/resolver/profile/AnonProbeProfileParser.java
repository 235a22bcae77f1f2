/*
 * Turns a rule's probe signature string into a ProbeProfile by splitting it into class name,
 * method name and parameter types. The probe's single matcher type is used for both class and
 * method matching. A colon before the parameter list marks a constructor; otherwise the last dot
 * splits the class from the method. A malformed signature raises IllegalArgumentException.
 */
package com.aliyun.rasp.core.resolver.profile;

import com.aliyun.rasp.core.schema.Rule;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AnonProbeProfileParser implements IProbeProfileParser {
    private final Rule.Event.Probe probeDefinition;

    public AnonProbeProfileParser(Rule.Event.Probe probeDefinition) {
        this.probeDefinition = probeDefinition;
    }

    /**
     * <classpath>.<method name>(<param type>,<param type>...)
     */
    @Override
    public ProbeProfile parse() {
        String signature = probeDefinition.getSignature(); // : 分隔类和构造函数

        int startParamIndex = signature.indexOf('(');
        int endParamIndex = signature.indexOf(')');
        // Needs a '(' after at least one character and a later ')'. indexOf takes the first of
        // each, so any text after the first ')' is ignored.
        if (startParamIndex > 0 && endParamIndex > 0 && startParamIndex < endParamIndex) {
            String classAndMethodName = signature.substring(0, startParamIndex); // class path &method name
            int colonIndex = classAndMethodName.indexOf(":");
            // Example: "java.io.File:File(java.lang.String)" has colonIndex 12, giving class
            // "java.io.File" and method "<File>". "java.lang.Runtime.exec(java.lang.String)" has
            // no colon, so lastIndexOf('.') gives class "java.lang.Runtime" and method "exec".
            boolean isConstructor = colonIndex > 0;
            int methodIndex = isConstructor ? colonIndex : classAndMethodName.lastIndexOf('.');
            // A name with no dot (index -1) or one starting with a dot (index 0) leaves no class
            // name, so it is rejected.
            if (methodIndex <= 0) {
                throw new IllegalArgumentException("Bad method signature: " + signature);
            }
            String className = classAndMethodName.substring(0, methodIndex);
            String methodName;
            if (isConstructor) {
                methodName = '<' + classAndMethodName.substring(methodIndex + 1) + '>';
            } else {
                methodName = classAndMethodName.substring(methodIndex + 1);
            }
            ProbeProfile.ProbeProfileBuilder builder = ProbeProfile.builder()
                    .className(className)
                    .classMatchType(probeDefinition.getMatcherType())
                    .methodName(methodName)
                    .methodMatchType(probeDefinition.getMatcherType())
                    ;
            String paramString = signature.substring(startParamIndex + 1, endParamIndex);
            // Blank parentheses leave params unset, and build() then supplies an empty list.
            if (!StringUtils.isBlank(paramString)) {
                builder.params(resolveParams(paramString));
            }
            return builder.build();
        } else {
            throw new IllegalArgumentException("Bad method signature: " + signature);
        }
    }

    /**
     * Removes every whitespace character and then splits on commas, so " int, long " becomes [int,
     * long]. String.split drops trailing empty entries.
     */
    private List<String> resolveParams(String paramString) {
        return Arrays.asList(paramString.replaceAll("\\s+", "")
                .split(","));
    }
}
