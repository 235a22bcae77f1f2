package com.aliyun.rasp.agent.http;

import com.aliyun.rasp.agent.util.MultivaluedHashMap;
import com.aliyun.rasp.agent.util.MultivaluedMap;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Request or response headers by name. Header names are case-insensitive, so they are kept in
 * lower case and looked up in lower case.
 */
public class HttpHeaders extends MultivaluedHashMap<String, String> {

    private static final long serialVersionUID = 1L;

    public HttpHeaders(MultivaluedMap<String, String> headers) {
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            // This goes through the lower-casing put, so names that differ only in case collapse
            // and the later list wins.
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public List<String> put(String name, List<String> values) {
        // Locale.ROOT keeps locale rules, such as the Turkish dotted I, out of the key.
        return super.put(name.toLowerCase(Locale.ROOT), values);
    }

    @Override
    public List<String> get(Object name) {
        return super.get(name instanceof String ? ((String) name).toLowerCase(Locale.ROOT) : name);
    }
}
