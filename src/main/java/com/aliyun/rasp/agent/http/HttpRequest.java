/*
 * Immutable snapshot of an incoming HTTP request, made through a builder. The constructor is
 * package-private, so callers go through builder(). Lombok's @Builder on the constructor fills in
 * per-field setter methods on the nested builder class, and build() passes every field to that
 * constructor. Getters return the stored references as they are, so lists, maps and arrays stay
 * shared with whoever built the request.
 */
package com.aliyun.rasp.agent.http;

import com.aliyun.rasp.agent.Request;
import lombok.Builder;

import java.util.List;
import java.util.Map;

public class HttpRequest implements Request {

    /**
     * Marked transient, so it is skipped by Java serialization while the other fields are kept.
     */
    private transient Object origin;

    private HttpHeaders httpHeaders;

    private List<Cookie> cookies;

    private HttpMethod httpMethod;

    private String uri;

    private String url;

    private String remoteAddress;

    private Map<String, String[]> parameterMap;

    @Override
    public String getSignature() {
        // Prefers the full URL and falls back to the URI only when the URL is null; an empty URL
        // string is still returned. For example, url null and uri "/login" gives "/login".
        return getUrl() == null ? getUri() : getUrl();
    }

    /**
     * Lombok generates its builder setters from this parameter list, so adding a field here also
     * adds it to the builder.
     */
    @Builder
    HttpRequest(Object origin, HttpHeaders httpHeaders, List<Cookie> cookies, HttpMethod httpMethod, String uri,
                    String url, String remoteAddress, Map<String, String[]> parameterMap) {
        this.origin = origin;
        this.httpHeaders = httpHeaders;
        this.cookies = cookies;
        this.httpMethod = httpMethod;
        this.uri = uri;
        this.url = url;
        this.remoteAddress = remoteAddress;
        this.parameterMap = parameterMap;
    }

    public static HttpRequestBuilder builder() {
        return new HttpRequestBuilder();
    }

    public Object getOrigin() {
        return origin;
    }

    public HttpHeaders getHttpHeaders() {
        return httpHeaders;
    }

    public List<Cookie> getCookies() {
        return cookies;
    }

    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    public String getUri() {
        return uri;
    }

    public String getUrl() {
        return url;
    }

    public String getRemoteAddress() {
        return remoteAddress;
    }

    public Map<String, String[]> getParameterMap() {
        return parameterMap;
    }

    public static class HttpRequestBuilder {
        private Object origin;
        private HttpHeaders httpHeaders;
        private List<Cookie> cookies;
        private HttpMethod httpMethod;
        private String uri;
        private String url;
        private String remoteAddress;
        private Map<String, String[]> parameterMap;

        HttpRequestBuilder() {
        }

        /**
         * Fields never set on the builder reach the constructor as null.
         */
        public HttpRequest build() {
            return new HttpRequest(origin, httpHeaders, cookies, httpMethod, uri, url, remoteAddress, parameterMap);
        }

    }

}
