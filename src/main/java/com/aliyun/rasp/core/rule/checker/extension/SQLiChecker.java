/*
 * Flags a SQL string as injected when an HTTP request parameter value of at least 8 characters
 * appears in it and either equals the whole SQL or spans a token boundary. It returns false in
 * that case and true otherwise. Parameters tagged SAFE in ParamsContext are skipped. Calls without
 * an HttpRequest in RequestContainer, or without a parameter map, give true. The SQL is lexed at
 * most once per call, lazily, with a dialect picked from the driver class of the advice target.
 */
package com.aliyun.rasp.core.rule.checker.extension;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rapt.commons.utils.StringUtils;
import com.aliyun.rasp.agent.Request;
import com.aliyun.rasp.agent.http.HttpRequest;
import com.aliyun.rasp.core.context.ParamTagType;
import com.aliyun.rasp.core.context.ParamsContext;
import com.aliyun.rasp.core.context.RequestContainer;
import com.aliyun.rasp.core.rule.checker.AbstractChecker;
import com.aliyun.rasp.core.rule.checker.CheckContext;
import com.aliyun.rasp.core.util.druid.DbType;
import com.aliyun.rasp.core.util.druid.LexerUtil;
import com.aliyun.rasp.core.util.druid.TokenWrap;

import java.util.Map;

public class SQLiChecker extends AbstractChecker {
    public SQLiChecker(String id) {
        super(id);
    }

    @Override
    public void doInit(CheckContext context) {
    }

    @Override
    public boolean doCheck(Advice advice, CheckContext context) {
        Object sqlParam = advice.getParameterArray()[0];

        if(!(sqlParam instanceof String)) {
            return true;
        }

        String sql = (String) sqlParam;
        if(StringUtils.isBlank(sql)){
            return true;
        }

        // Filled by the first parameter that reaches the lexing step and reused for all later
        // parameters in this call.
        TokenWrap[] sqlTokens = null;

        // sql注入 参数过滤
        Request request = RequestContainer.getRequest();

        if(!(request instanceof HttpRequest)) {
            return true;
        }

        Map<String, String[]> paramMap = ((HttpRequest)request).getParameterMap();
        if( paramMap == null) {
            return true;
        }

        for(Map.Entry<String, String[]> paramEntry: paramMap.entrySet()){
            String[] paramValues = paramEntry.getValue();
            for(String param : paramValues){
                // userParam 长度至少为8个字符
                if(param.length() < 8){
                    continue;
                }
                // A parameter tagged SAFE is exempt; the others are still checked.
                if(ParamsContext.INSTANCE.hasParam(param, ParamTagType.SAFE)) {
                    continue;
                }
                // 参数值与SQL完全一样
                int pos = sql.indexOf(param);
                if(pos == -1){
                    continue;
                }else if(param.equals(sql)){
                    return false;
                }
                // 词法分析：参数跨越token边界则判定为SQL注入
                if(sqlTokens == null) {
                    sqlTokens = LexerUtil.getTokens(sql, getSqlType(advice));
                }
                if(isUserParamCrossToken(param, pos, sql, sqlTokens)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Chooses the lexer dialect by the package prefix of the target's class name; other drivers
     * give null, which is passed to LexerUtil as is.
     */
    private DbType getSqlType(Advice advice) {
        String className = advice.getTarget().getClass().getName();
        if (className.startsWith("com.mysql.cj"))            return DbType.mysql;
        if (className.startsWith("org.mariadb.jdbc"))        return DbType.mariadb;
        if (className.startsWith("org.postgresql"))          return DbType.postgresql;
        if (className.startsWith("com.microsoft.sqlserver.jdbc")) return DbType.sqlserver;
        if (className.startsWith("oracle."))                 return DbType.oracle;
        return null;
    }

    /**
     * Finds the first token whose getPos is greater than paramPos and reports a crossing when that
     * position lies before the value's end. For example, a value of length 10 at 20 with the next
     * token at 25 gives 25 < 30, which is true; a next token at 30 gives false. If no later token
     * exists, the result is false.
     */
    private boolean isUserParamCrossToken(String userParam, int paramPos, String rawSql, TokenWrap[] tokens) {
        int tokenIdxStart = -1;
        for(int i=0; i<tokens.length; i++){
            if(tokens[i].getPos() > paramPos){
                tokenIdxStart = i;
                break;
            }
        }
        if(tokenIdxStart == -1){
            return false;
        } else {
            return tokens[tokenIdxStart].getPos() < paramPos + userParam.length();
        }
    }
}
