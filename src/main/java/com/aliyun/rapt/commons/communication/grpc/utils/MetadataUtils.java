/*
 * Looks up cloud instance metadata such as hostname, region, instance ID and VPC details, first
 * over HTTP from the metadata service and then from local cloud-init files. Every public getter
 * passes its path to dispatch, which checks a shared per-path cache and otherwise calls doRequest
 * (a tokenless GET, retried once with a freshly created token) and, when that yields null,
 * doFallback. Fallbacks read the cloud instance symlink for the instance ID and a cloud-init JSON
 * file, parsed lazily at most once, for every field. Results, misses included, stay cached for the
 * life of the class.
 */
package com.aliyun.rapt.commons.communication.grpc.utils;

import com.aliyun.rapt.commons.com.google.common.base.Strings;
import com.aliyun.rapt.commons.utils.FileUtils;
import com.aliyun.security.com.google.gson.Gson;
import com.aliyun.security.com.google.gson.JsonObject;
import com.aliyun.security.com.google.gson.annotations.SerializedName;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class MetadataUtils {

    /**
     * One shared client for all lookups, so clear can evict its pooled connections; its timeouts
     * are set in the static block.
     */
    private static final OkHttpClient okHttpClient = new OkHttpClient();
    private static final String metadataEndpoint = "http:/100.100.100.200";

    /**
     * Keyed by endpoint path. Once a lookup finishes, later calls for that path are served from
     * here and never reach the network or files again.
     */
    private static final Map<String, String> resourceMap;
    /**
     * Stored in place of null, since ConcurrentHashMap rejects null values; dispatch turns it back
     * into null.
     */
    private static final String NOT_FOUND = "[METADATA_NOT_FOUND]";
    // 获取访问Token的Endpoint
    private static final String endpointCreateToken = "/latest/api/token";
    private static final String endpointHostname = "/latest/meta-data/hostname";
    private static final String endpointRegionID = "/latest/meta-data/region-id";
    private static final String endpointInstanceID = "/latest/meta-data/instance-id";
    private static final String endpointInstanceName = "/latest/meta-data/instance/instance-name";
    private static final String endpointZoneID = "/latest/meta-data/zone-id";
    private static final String endpointVPCID = "/latest/meta-data/vpc-id";
    private static final String endpointMACAddr = "/latest/meta-data/mac";
    private static final String endpointNetworkType = "/latest/meta-data/network-type";
    private static final String endpointImageID = "/latest/meta-data/image-id";
    private static final String endpointVPCCIDRBlock = "/latest/meta-data/vpc-cidr-block";

    private static final String metadataTokenHeader = "X-aliyun-ecs-metadata-token";
    private static final String metadataTokenTTLHeader = "X-aliyun-ecs-metadata-token-ttl-seconds";
    // Token的有效时长，单位：秒。
    private static final String tokenTTL = "180";

    private static final String instanceSymbolLink = "/var/lib/cloud/instance";
    private static final String instanceDirPrefix = "/var/lib/cloud/instances/";
    private static final String instanceDataFile = "/run/cloud-init/instance-data.json";
    /**
     * Stays null when the file is missing, unreadable or lacks ds.meta-data; instanceDataInited
     * prevents a second parse attempt.
     */
    private static InstanceData instanceData;
    private static boolean instanceDataInited;

    static {
        // One second per phase keeps a lookup short when the metadata service is unreachable, so
        // the file fallbacks are reached quickly.
        okHttpClient.setConnectTimeout(1, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(1, TimeUnit.SECONDS);
        okHttpClient.setWriteTimeout(1, TimeUnit.SECONDS);
        resourceMap = new ConcurrentHashMap<>();
        instanceDataInited = false;
    }

    public static String getHostname() {
        return dispatch(endpointHostname);
    }

    public static String getRegionID() {
        return dispatch(endpointRegionID);
    }

    public static String getInstanceID() {
        return dispatch(endpointInstanceID);
    }

    public static String getInstanceName() {
        return dispatch(endpointInstanceName);
    }

    public static String getZoneID() {
        return dispatch(endpointZoneID);
    }

    public static String getVPCID() {
        return dispatch(endpointVPCID);
    }

    public static String getMACAddr() {
        return dispatch(endpointMACAddr);
    }

    public static String getNetworkType() {
        return dispatch(endpointNetworkType);
    }

    public static String getImageID() {
        return dispatch(endpointImageID);
    }

    public static String getVPCCIDRBlock() {
        return dispatch(endpointVPCCIDRBlock);
    }

    /**
     * Only closes idle pooled connections; cached values in resourceMap are kept.
     */
    public static void clear() {
        if (okHttpClient.getConnectionPool() != null) {
            okHttpClient.getConnectionPool().evictAll();
        }
    }

    /**
     * Example: the first getZoneID call misses the cache, doRequest returns null, the file has no
     * zone-id, so NOT_FOUND is cached and null returned; a second call returns null from the cache
     * without any I/O.
     */
    private static String dispatch(String endpoint) {
        if (resourceMap.containsKey(endpoint)) {
            String result = resourceMap.get(endpoint);
            // Identity comparison is enough because only the NOT_FOUND constant itself is stored
            // as a marker; a fetched value with the same text is a different object and is
            // returned as is.
            if (result == NOT_FOUND) {
                return null;
            }
            return result;
        }
        // request and fallback
        String result = doRequest(endpoint, null);
        if (result == null) {
            result = doFallback(endpoint);
        }
        resourceMap.put(endpoint, result == null ? NOT_FOUND : result);
        return result;
    }

    /**
     * request fallback for special metadata resource
     */
    private static String doFallback(String endpoint) {
        // Only the instance ID has the extra symlink source, tried before the JSON file.
        if (endpointInstanceID.equals(endpoint)) {
            // 通过 instanceSymbolLink
            String result = getInstanceIDByCloudInstance();
            if (result != null) {
                return result;
            }
        }
        // 通过 instanceDataFile
        return getFromInstanceData(endpoint);
    }

    /**
     * The first attempt is sent without a token. If it is not successful, a token is created and
     * the request is retried. A failure that already carried a token, or for which no token could
     * be created, returns null.
     */
    private static String doRequest(String resource, String token) {
        String endpoint = metadataEndpoint + resource;
        try {
            Request.Builder requestBuilder = new Request.Builder()
                    .url(endpoint)
                    .method("GET", null);
            // An empty token sends no header but is still non-null at the retry check below, so
            // recursion never goes deeper than one retry.
            if (!Strings.isNullOrEmpty(token)) {
                requestBuilder.header(metadataTokenHeader, token);
            }
            Response response = okHttpClient.newCall(requestBuilder.build()).execute();
            // Any 2xx status counts as success, and the whole body is the value;
            // try-with-resources closes it.
            if (response.isSuccessful()) {
                try (ResponseBody body = response.body()) {
                    return body.string();
                }
            }
            // The body is closed before retrying so the failed response releases its connection.
            response.body().close();
            // 未带token请求失败时，创建token后重试一次
            if (token != null) {
                // failed with token
                return null;
            }
            String newToken = createToken();
            // Example: a tokenless GET answers 401, createToken PUTs and gets a token, and the
            // same path is requested again with the token header; a second failure returns null.
            return newToken == null ? null : doRequest(resource, newToken);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Returns the response body of a PUT with an empty body as the token, or null on a non-2xx
     * status or an IOException.
     */
    private static String createToken() {
        // "PUT" = create, with an empty body
        Request request = new Request.Builder()
                .url(metadataEndpoint + endpointCreateToken)
                .method("PUT", RequestBody.create(null, new byte[0]))
                .header(metadataTokenTTLHeader, tokenTTL)
                .build();
        try {
            Response response = okHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                try (ResponseBody body = response.body()) {
                    return body.string();
                }
            } else {
                response.body().close();
                return null;
            }
        } catch (IOException e) {
            return null;
        }
    }

    private static String getInstanceIDByCloudInstance() {
        try {
            // Throws IOException when the path is missing or is not a symbolic link, which leads
            // to null.
            String symbolValue = Files.readSymbolicLink(Paths.get(instanceSymbolLink)).toString();
            // Example: a link target of /var/lib/cloud/instances/i-abc passes this check and
            // yields i-abc as the file name below; a target elsewhere yields null.
            if (!symbolValue.startsWith(instanceDirPrefix)) {
                return null;
            }
            Path value = Paths.get(symbolValue);
            return value.getFileName().toString();
        } catch (IOException e) {
            return null;
        }
    }

    private static String getFromInstanceData(String endpoint) {
        // The flag is set before parsing so a missing or broken file is read only once, not on
        // every miss.
        if (instanceData == null && !instanceDataInited) {
            instanceDataInited = true;
            getInstanceData();
        }
        if (instanceData != null) {
            // Maps each known endpoint path to its parsed field; an unknown path or an absent key
            // gives null.
            switch (endpoint) {
                case endpointHostname:
                    return instanceData.hostname;
                case endpointRegionID:
                    return instanceData.regionID;
                case endpointInstanceID:
                    return instanceData.instanceID;
                case endpointInstanceName:
                    // The instance name sits in a nested object that may be absent from the JSON.
                    if (instanceData.instance == null) {
                        return null;
                    }
                    return instanceData.instance.instanceName;
                case endpointZoneID:
                    return instanceData.zoneID;
                case endpointVPCID:
                    return instanceData.vpcID;
                case endpointMACAddr:
                    return instanceData.macAddr;
                case endpointNetworkType:
                    return instanceData.networkType;
                case endpointImageID:
                    return instanceData.imageID;
                case endpointVPCCIDRBlock:
                    return instanceData.vpcCIDRBlock;
            }
        }
        return null;
    }

    private static void getInstanceData() {
        File file = new File(instanceDataFile);
        if (!file.exists() || !file.canRead()) {
            // file is not exist
            return;
        }
        try {
            String dataJson = FileUtils.readFileToString(file);
            // A null read means the file could not be read, and instanceData stays null.
            if (dataJson == null) {
                return;
            }
            Gson gson = new Gson();
            // Only ds.meta-data is bound. Malformed JSON or a ds that is not an object throws, and
            // the catch below leaves instanceData null.
            JsonObject instanceDataJson = gson.fromJson(dataJson, JsonObject.class);
            if (instanceDataJson.has("ds")) {
                JsonObject ds = instanceDataJson.getAsJsonObject("ds");
                if (ds.has("meta-data")) {
                    instanceData = gson.fromJson(ds.get("meta-data"), InstanceData.class);
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Gson fills fields by the SerializedName keys of the meta-data object, and keys that are
     * absent leave their fields null.
     */
    private static class InstanceData {
        @SerializedName("hostname")
        private String hostname;
        @SerializedName("region-id")
        private String regionID;
        @SerializedName("instance-id")
        private String instanceID;
        @SerializedName("instance")
        private Instance instance;
        @SerializedName("zone-id")
        private String zoneID;
        @SerializedName("vpc-id")
        private String vpcID;
        @SerializedName("mac")
        private String macAddr;
        @SerializedName("network-type")
        private String networkType;
        @SerializedName("image-id")
        private String imageID;
        @SerializedName("vpc-cidr-block")
        private String vpcCIDRBlock;
    }

    /**
     * Holds the nested instance object, of which only instance-name is read.
     */
    private static class Instance {
        @SerializedName("instance-name")
        private String instanceName;
    }
}
