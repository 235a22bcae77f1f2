/*
 * Collected data whose content is a String-keyed map, written as JSON through a Gson copy that
 * flattens maps to one level. The static block registers a Map serializer that stores each value's
 * toString text as a JSON string, and toJson runs the whole object through that Gson.
 */
package com.aliyun.rasp.core.collector.data;

import com.aliyun.rasp.core.util.GsonUtil;
import com.aliyun.security.com.google.gson.Gson;
import com.aliyun.security.com.google.gson.JsonElement;
import com.aliyun.security.com.google.gson.JsonObject;
import com.aliyun.security.com.google.gson.JsonSerializationContext;
import com.aliyun.security.com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Map;

public class SingleLayerMappedDataCollection extends DataCollection<Map<String, Object>> {


    private static Gson smdcGson;
    // Serializes map values as their toString() form, falling back to the shared Gson on failure
    static {
        Gson originGson = GsonUtil.getGson();
        try {
            smdcGson = originGson.newBuilder().registerTypeAdapter(Map.class,
                    new JsonSerializer<Map<String, Object>>() {
                        @Override
                        public JsonElement serialize(Map<String, Object> stringObjectMap, Type type, JsonSerializationContext jsonSerializationContext) {
                            JsonObject jsonObject = new JsonObject();
                            for (Map.Entry<String, Object> entry : stringObjectMap.entrySet()) {
                                // Nested values are not expanded: a List holding 1 and 2 is
                                // written as the string "[1, 2]".
                                jsonObject.add(entry.getKey(), GsonUtil.toJsonTree(entry.getValue().toString()));
                            }
                            return jsonObject;
                        }
                    }
            ).create();
        } catch (Throwable ignore) {
            smdcGson = originGson;
        }
    }

    public SingleLayerMappedDataCollection(String type, String eventId, Map<String, Object> content) {

        super(type, eventId, content);
    }

    @Override
    public String toJson() {
        // Serializes the whole object, including what the constructor passed to the superclass,
        // not just the map.
        return smdcGson.toJson(this);
    }
}
