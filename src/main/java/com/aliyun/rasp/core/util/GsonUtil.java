/*
 * Shared JSON helpers built on one Gson instance that leaves HTML characters unescaped. toJson
 * propagates failures, while the silent variants log a warning and return null. The list and map
 * converters keep String values as they are, JSON-encode everything else, and pass each encoding
 * through StringUtils.requireNonNull with a placeholder string. toLabelPairList flattens arrays
 * and lists into several pairs that share one name.
 */
package com.aliyun.rasp.core.util;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rapt.commons.rpc.model.Pair;
import com.aliyun.security.com.google.gson.Gson;
import com.aliyun.security.com.google.gson.GsonBuilder;
import com.aliyun.security.com.google.gson.JsonElement;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GsonUtil {

    private static final Logger logger = SecurityLogManager.getLogger("rasp");
    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static String toJson(final Object object) {
        // Unlike the silent variants, any serialization exception reaches the caller.
        return gson.toJson(object);
    }

    public static String toJsonSilently(final Object object) {
        try {
            return gson.toJson(object);
        } catch (Throwable e) {
            logger.warn("toJson failed for class: {}", object.getClass().getCanonicalName(), e);
            // Callers in this class pass this null to StringUtils.requireNonNull along with a
            // placeholder string.
            return null;
        }
    }

    public static Gson getGson() {
        return gson;
    }

    public static JsonElement toJsonTree(final Object object) {
        try {
            return gson.toJsonTree(object);
        } catch (Throwable e) {
            logger.warn("toJsonTree failed for class: {}", object.getClass().getCanonicalName(), e);
            return null;
        }
    }

    public static List<String> toStringList(final List<?> list) {
        final List<String> stringList = new ArrayList<>();
        if (list == null) {
            return stringList;
        }
        for (final Object object : list) {
            if (object instanceof String) {
                // Strings are kept without JSON quoting, so "abc" stays abc, while the number 5
                // becomes 5 and a map becomes {"k":"v"}; a null element is not a String and Gson
                // writes it as the text null.
                stringList.add(object.toString());
            } else {
                stringList.add(StringUtils.requireNonNull(toJsonSilently(object), "\"[#TOJSON_ERR#]\""));
            }
        }
        return stringList;
    }

    public static Map<String, String> toStringMap(final Map<String, ?> map) {
        // HashMap keeps no entry order, so the result may list keys in a different order than the
        // input.
        final Map<String, String> stringMap = new HashMap<>();
        if (map == null) {
            return stringMap;
        }
        for (final Map.Entry<String, ?> entry : map.entrySet()) {
            if (entry.getValue() instanceof String) {
                stringMap.put(entry.getKey(), entry.getValue().toString());
            } else {
                stringMap.put(entry.getKey(), StringUtils.requireNonNull(toJsonSilently(entry.getValue()), "\"[#TOJSON_ERR#]\""));
            }
        }
        return stringMap;
    }

    public static List<Pair.LabelPair> toLabelPairList(final Map<String, ?> map) {
        final List<Pair.LabelPair> labelPairList = new ArrayList<>();
        if (map == null) {
            return labelPairList;
        }
        for (final Map.Entry<String, ?> entry : map.entrySet()) {
            if (entry.getValue() instanceof String) {
                labelPairList.add(Pair.LabelPair.newBuilder().setName(entry.getKey()).setValue(entry.getValue().toString()).build());
            } else if (entry.getValue() instanceof String[]) {
                for (final String value : (String[]) entry.getValue()) {
                    labelPairList.add(Pair.LabelPair.newBuilder().setName(entry.getKey()).setValue(value).build());
                }
            } else if (entry.getValue() instanceof List) {
                // Lists flatten the same way, but non-string elements are JSON-encoded one by one.
                for (final Object value : (List<?>) entry.getValue()) {
                    if (value instanceof String) {
                        labelPairList.add(Pair.LabelPair.newBuilder().setName(entry.getKey()).setValue((String) value).build());
                    } else {
                        labelPairList.add(Pair.LabelPair.newBuilder().setName(entry.getKey()).setValue(StringUtils.requireNonNull(toJsonSilently(value), "\"[#TOJSON_ERR#]\"")).build());
                    }
                }
            } else {
                // Null values and arrays of non-String types land here and are encoded whole.
                labelPairList.add(Pair.LabelPair.newBuilder().setName(entry.getKey()).setValue(StringUtils.requireNonNull(toJsonSilently(entry.getValue()), "\"[#TOJSON_ERR#]\"")).build());
            }
        }
        return labelPairList;
    }
}
