/*
 * Builds a minimal HttpRequest from an IHttpExchange, filling only the method, remote address and
 * URI. Headers, cookies, parameters and URL are left unset.
 */
package com.aliyun.rasp.core.transformer.http;

import com.aliyun.rasp.agent.http.HttpMethod;
import com.aliyun.rasp.agent.http.HttpRequest;
import com.aliyun.rasp.core.probe.helper.IHttpExchange;
import com.aliyun.rasp.core.transformer.annotation.Transformer;
import com.aliyun.rasp.core.transformer.support.StatelessTransformer;

@Transformer
public class HttpExchange2HttpRequestTransformer extends StatelessTransformer<IHttpExchange, HttpRequest> {
    @Override
    public HttpRequest transform(IHttpExchange source) {
        // HttpMethod.resolve maps the method string. The remote address and URI are rendered with
        // toString, so neither getter may return null.
        return HttpRequest.builder()
                .httpMethod(HttpMethod.resolve(source.getRequestMethod()))
                .remoteAddress(source.getRemoteAddress().toString())
                .uri(source.getRequestURI().toString()).build();
    }

    @Override
    public Class<IHttpExchange> getSourceClass() {
        return IHttpExchange.class;
    }

    @Override
    public Class<HttpRequest> getTargetClass() {
        return HttpRequest.class;
    }
}
