/*
 * Stores trace values by key, each wrapped with a bit-flag type, and flattens them into a string
 * map. A value appended under TraceConstant.CONTEXT_KEY is not stored as one entry; it is parsed
 * as key=value pairs joined by & and stored pair by pair as GROUP entries. asMap reverses this by
 * packing every GROUP entry into one CONTEXT_KEY string beside the SINGLE entries. Typed reads go
 * through getOrDefault, which falls back to the default for missing or mismatched values.
 */
package com.aliyun.rasp.core.trace.data;

import com.aliyun.rasp.core.context.trace.TraceConstant;

import java.util.HashMap;
import java.util.Map;

public class TraceBaseData {

    /**
     * Keyed by trace key; a later append with the same key replaces the earlier entry, including
     * GROUP entries unpacked from a context string.
     */
    Map<String, TraceDataObject> dataObjectMap = new HashMap<>();


    public TraceBaseData() {

    }

    static class GroupValueConverter {
        private static final String INNER_SEPARATOR = "=";
        private static final String PAIR_SEPARATOR = "&";


        static Map<String, String> fromStr(String s) {
            Map<String, String> map = new HashMap<String, String>();
            String[] pairs = s.split(PAIR_SEPARATOR);
            for (String pair : pairs) {
                // Pairs without = are skipped and only the first = splits, so "a=1&b=x=y&c" gives
                // {a=1, b=x=y}.
                String[] keyValue = pair.split(INNER_SEPARATOR, 2);
                if (keyValue.length != 2) {
                    continue;
                }
                map.put(keyValue[0], keyValue[1]);
            }
            return map;
        }

        static String toStr(Map<String, String> map) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                sb.append(entry.getKey());
                sb.append(INNER_SEPARATOR);
                sb.append(entry.getValue());
                sb.append(PAIR_SEPARATOR);
            }
            // Removes the & left after the last pair; an empty map yields an empty string. Pair
            // order follows HashMap iteration.
            if (sb.length() > 0) {
                sb.setLength(sb.length() - PAIR_SEPARATOR.length());
            }
            return sb.toString();
        }
    }


    private void appendContext(String groupValue) {
        Map<String, String> groupValueMap = GroupValueConverter.fromStr(groupValue);
        for (Map.Entry<String, String> entry : groupValueMap.entrySet()) {
            append(entry.getKey(), entry.getValue(), TraceDataType.GROUP);
        }
    }

    public void append(String key, Object value, int type) {
        // For the context key the value must be non-null, since its toString() is parsed; the
        // passed type is ignored and every parsed pair becomes GROUP.
        if (TraceConstant.CONTEXT_KEY.equals(key)) {
            appendContext(value.toString());
            return;
        }

        dataObjectMap.put(key, new TraceDataObject(value, type));
    }

    public <T> T get(String key, Class<T> clazz) {
        return getOrDefault(key, clazz, null);
    }

    public <T> T getOrDefault(String key, Class<T> clazz, T defaultValue) {


        // Any failure, including a stored value of another class or a null stored value whose cast
        // throws, is caught and answered with defaultValue.
        try {
            TraceDataObject traceDataObject = dataObjectMap.get(key);
            if (traceDataObject == null) {
                return defaultValue;
            }

            T result = traceDataObject.getData(clazz);

            if (result == null) {
                return defaultValue;
            }

            return result;

        } catch (Throwable e) {
            return defaultValue;
        }
    }

    public Map<String, String> asMap() {
        Map<String, String> headerMap = new HashMap<>();
        Map<String, String> groupValueMap = new HashMap<>();

        for (Map.Entry<String, TraceDataObject> entry : dataObjectMap.entrySet()) {
            TraceDataObject object = entry.getValue();
            if (object == null) {
                continue;
            }

            // A type with both bits set counts as GROUP only; types with neither, such as LOCAL
            // alone, are left out of the result.
            if (TraceDataType.isGroup(object.type)) {
                groupValueMap.put(entry.getKey(), object.toString());
            } else if (TraceDataType.isSingle(object.type)) {
                headerMap.put(entry.getKey(), object.toString());
            }
        }

        // Example: GROUP entries a=1 and b=2 become one entry CONTEXT_KEY -> "a=1&b=2", in any
        // order, which append can split again.
        if (!groupValueMap.isEmpty()) {
            headerMap.put(TraceConstant.CONTEXT_KEY, GroupValueConverter.toStr(groupValueMap));
        }

        return headerMap;
    }
}
