/*
 * Immutable description of an HTTP response, built the same way as the request: a package-private
 * constructor reached only through builder(). Lombok's @Builder adds the per-field setters to the
 * nested builder, and build() forwards them all.
 */
package com.aliyun.rasp.agent.http;

import com.aliyun.rasp.agent.Response;
import lombok.Builder;

import java.util.List;
import java.util.Locale;

public class HttpResponse implements Response {

    /**
     * Marked transient, so Java serialization skips it.
     */
    private transient Object origin;

    private HttpHeaders httpHeaders;

    private List<Cookie> cookies;

    private String characterEncoding;

    private String contentType;

    private int bufferSize;

    private Locale locale;

    private String mimeType;

    /**
     * The order of these parameters is the order build() must pass them in.
     */
    @Builder
    HttpResponse(Object origin, HttpHeaders httpHeaders, List<Cookie> cookies, String characterEncoding, String contentType, int bufferSize, Locale locale,
                       String mimeType) {
        this.origin = origin;
        this.httpHeaders = httpHeaders;
        this.cookies = cookies;
        this.characterEncoding = characterEncoding;
        this.contentType = contentType;
        this.bufferSize = bufferSize;
        this.locale = locale;
        this.mimeType = mimeType;
    }

    public static HttpResponseBuilder builder() {
        return new HttpResponseBuilder();
    }

    public static class HttpResponseBuilder {
        private Object origin;
        private HttpHeaders httpHeaders;
        private List<Cookie> cookies;
        private String characterEncoding;
        private String contentType;
        private int bufferSize;
        private Locale locale;
        private String mimeType;

        HttpResponseBuilder() {
        }

        /**
         * If no buffer size was set, it reaches the response as 0, the default for an unset int;
         * unset reference fields reach it as null.
         */
        public HttpResponse build() {
            return new HttpResponse(origin, httpHeaders, cookies, characterEncoding, contentType, bufferSize, locale, mimeType);
        }

    }

}
