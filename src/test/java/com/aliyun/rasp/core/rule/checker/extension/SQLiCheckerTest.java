/*
 * Puts a request with two parameters in the shared request container and tags one parameter's
 * value as safe. It then runs the SQL injection checker on a statement that holds the other value
 * verbatim, and expects check to return false, so the tag does not exempt the statement.
 */
package com.aliyun.rasp.core.rule.checker.extension;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rasp.agent.http.HttpRequest;
import com.aliyun.rasp.core.context.ParamTagType;
import com.aliyun.rasp.core.context.ParamsContext;
import com.aliyun.rasp.core.context.RequestContainer;
import com.aliyun.rasp.core.rule.checker.CheckContext;

import org.junit.After;
import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertFalse;

public class SQLiCheckerTest {

    @After
    public void leaveRequest() {
        ParamsContext.INSTANCE.clear();
        RequestContainer.setRequest(null);
    }

    @Test
    public void safeParameterExemptsOnlyItself() {
        Map<String, String[]> params = new LinkedHashMap<String, String[]>();
        params.put("note", new String[]{"harmless text"});
        params.put("id", new String[]{"1 or 1=1"});
        RequestContainer.setRequest(HttpRequest.builder().parameterMap(params).build());
        // The tag is attached to the value text harmless text, not to the parameter name note.
        ParamsContext.INSTANCE.addParam("harmless text", ParamTagType.SAFE);
        SQLiChecker checker = new SQLiChecker("sqli");
        checker.init(new CheckContext());

        // The Advice has no method, a dummy target and the SQL as its only argument; the statement
        // embeds the id value 1 or 1=1.
        Advice advice = new Advice(null, new Object(), new Object[]{"select * from t where id = 1 or 1=1"}, true);
        assertFalse(checker.check(advice, new CheckContext()));
    }
}
