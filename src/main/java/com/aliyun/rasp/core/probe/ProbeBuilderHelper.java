/*
 * Turns a text probe signature of the form "class:method(params)", optionally ending in ":I", into
 * builder fields, and then into a Probe. fromSignature validates and parses the text and attaches
 * the given listeners. toProbe wraps the parsed fields in a ProbeProfile and derives both ids from
 * the same stored id.
 */
package com.aliyun.rasp.core.probe;

import com.aliyun.rasp.core.resolver.profile.ProbeProfile;
import com.aliyun.rasp.core.schema.ClassOrMethodMatchType;
import com.google.common.base.Splitter;

import java.util.List;

import lombok.Builder;
import lombok.Singular;

import org.apache.commons.lang3.StringUtils;

@Builder
public class ProbeBuilderHelper {

    /**
     * Example: " com.a.B:run(int, java.lang.String):I " trims to id "com.a.B:run(int,
     * java.lang.String):I", sets inherit true, className "com.a.B", methodName "run" and params
     * ["int", "java.lang.String"].
     */
    public static ProbeBuilderHelper fromSignature(String signature, ProbeListener... probeListeners) {

        if (signature == null)throw new IllegalArgumentException("signature should not be null");

        ProbeBuilderHelperBuilder builder = builder();

        signature = signature.trim();
        // The id is set before the ":I" suffix is stripped, so it keeps the whole trimmed text,
        // suffix included.
        builder.id(signature);

        // inherit handling
        if (signature.endsWith(":I")) {
            // inherit
            builder.inherit(true);
            signature = signature.substring(0, signature.length() - 2);
        } else {
            // This is set explicitly because the builder default for inherit is true.
            builder.inherit(false);
        }

        // split classname && method
        final int i = signature.indexOf(":");
        // The first colon splits class from method, so it must be neither the first nor the last
        // character; "B:" or ":run()" fall through to the "bad signature" error below.
        if (i > 0 && i < signature.length() - 1) {

            final String className = signature.substring(0, i);
            final String methodSign = signature.substring(i + 1);

            builder.className(className);

            final int startParamIndex = methodSign.indexOf('(');
            final int endParamIndex = methodSign.indexOf(')');
            // A method name is required before '(' and a ')' after it, so "B:run" and "B:(int)"
            // are rejected; any text after ')' is ignored.
            if (startParamIndex > 0 && endParamIndex > 0 && startParamIndex < endParamIndex) {

                // method match
                final String methodName = methodSign.substring(0, startParamIndex);
                builder.methodName(methodName);

                // param match
                final String paramString = methodSign.substring(startParamIndex + 1, endParamIndex);
                // For "()" or "(  )" no param is added, so params stays empty.
                if (!StringUtils.isBlank(paramString)) {
                    builder.params(Splitter.on(',')
                            .trimResults()
                            .splitToList(paramString));
                }

                // Listeners are attached only after the signature has parsed; with no varargs the
                // probe has no listeners.
                for (ProbeListener probeListener : probeListeners) {

                    builder.listener(probeListener);

                }
                return builder.build();
            } else {
                throw new IllegalArgumentException("Bad method signature: " + signature);
            }
        }
        throw new IllegalArgumentException("bad signature " + signature);
    }

    public Probe toProbe(){
        // For id "B:run()" the profile identity becomes "probeProfile-B:run()" and the probe id
        // "probe-B:run()".
        ProbeProfile probeProfile = ProbeProfile.builder()
                                                .identity("probeProfile-" + id)
                                                .className(className)
                                                .classMatchType(classMatchType)
                                                .methodName(methodName)
                                                .methodMatchType(methodMatchType)
                                                .inherit(inherit)
                                                .params(params)
                                                .build();
        return Probe.builder()
                    .id("probe-" + id)
                    .probeProfile(probeProfile)
                    .probeListeners(listeners)
                    .build();
    }

    private String id;

    private String className;

    /**
     * fromSignature never sets the class or method match type, so probes parsed from text always
     * use PRECISE matching.
     */
    @Builder.Default
    private ClassOrMethodMatchType classMatchType = ClassOrMethodMatchType.PRECISE;

    private String methodName;

    /**
     * 方法匹配模式
     * 模糊(RASP)or精准
     */
    @Builder.Default
    private ClassOrMethodMatchType methodMatchType = ClassOrMethodMatchType.PRECISE;

    /**
     * 是否对父类做匹配
     */
    @Builder.Default
    private boolean inherit = true;

    @Singular("param")
    private List<String> params;

    private Integer access;

    @Singular("listener")
    private List<ProbeListener> listeners;
}
