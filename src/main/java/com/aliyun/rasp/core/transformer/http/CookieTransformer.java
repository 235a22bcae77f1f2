/*
 * Copies the fields of a servlet Cookie one-to-one into the agent's Cookie model through its
 * builder. HttpRequestTransformer asks the transformation service for this conversion once for
 * each request cookie.
 */
package com.aliyun.rasp.core.transformer.http;

import com.aliyun.rasp.core.transformer.annotation.Transformer;
import com.aliyun.rasp.core.transformer.support.StatelessTransformer;

import javax.servlet.http.Cookie;

@Transformer
public class CookieTransformer extends StatelessTransformer<Cookie, com.aliyun.rasp.agent.http.Cookie> {

    @Override
    public com.aliyun.rasp.agent.http.Cookie transform(Cookie cookie) {
        return com.aliyun.rasp.agent.http.Cookie.builder()
                .comment(cookie.getComment())
                .domain(cookie.getDomain())
                .isHttpOnly(cookie.isHttpOnly())
                .maxAge(cookie.getMaxAge())
                .path(cookie.getPath())
                .name(cookie.getName())
                .value(cookie.getValue())
                .version(cookie.getVersion())
                .build();
    }

    @Override
    public Class<Cookie> getSourceClass() {
        return Cookie.class;
    }

    @Override
    public Class<com.aliyun.rasp.agent.http.Cookie> getTargetClass() {
        return com.aliyun.rasp.agent.http.Cookie.class;
    }
}
