package com.aliyun.rasp.core.probe.listener.filter;

import com.aliyun.rasp.agent.http.HttpHeaders;
import com.aliyun.rasp.agent.http.HttpRequest;
import com.aliyun.rasp.agent.util.MultivaluedHashMap;
import com.aliyun.rasp.core.exception.WafSecurityException;
import com.aliyun.rasp.core.probe.listener.ServletRequestFilter;
import com.aliyun.rasp.core.util.policy.DynamicJsonPolicyLoader;
import com.aliyun.rasp.core.waf.policy.WafPolicy;
import org.junit.Test;

import static org.junit.Assert.fail;

public class RequestContentFilterTest {

    private static HttpRequest request(String userAgent) {
        MultivaluedHashMap<String, String> headers = new MultivaluedHashMap<String, String>();
        headers.add("user-agent", userAgent);
        return HttpRequest.builder().uri("/login").httpHeaders(new HttpHeaders(headers)).build();
    }

    @Test
    public void shippedContentFilterBlocksAMatchingRequestOnly() throws Exception {
        ServletRequestFilter filter = RequestFilterResolver.resolve(
                new DynamicJsonPolicyLoader<WafPolicy>("rasp-waf.json", WafPolicy.class).load()).get(0);
        filter.filter(request("curl/8.5"), null);
        try {
            filter.filter(request("sqlmap/1.8"), null);
            fail("not blocked");
        } catch (WafSecurityException expected) {
        }
    }
}
