/*
 * Builds a SocketChecker named global-socket-checker and lets SocketCheckTransformationService
 * fill its domain, IPv4 and IPv6 matchers from a Socket config. DUMMY_FALSE is used for any
 * missing allowed or disallowed list.
 */
package com.aliyun.rasp.core.transformer.checker;

import com.aliyun.rasp.core.rule.checker.extension.SocketChecker;
import com.aliyun.rasp.core.schema.Socket;
import com.aliyun.rasp.core.transformer.annotation.Transformer;
import com.aliyun.rasp.core.transformer.support.StatelessTransformer;
import com.aliyun.rasp.core.util.matcher.DummyStringMatcher;

@Transformer
public class SocketCheckerTransformer extends StatelessTransformer<Socket, SocketChecker> {

    @Override
    public SocketChecker transform(Socket source) {

        SocketChecker checker = new SocketChecker("global-socket-checker");

        // A new service per call binds it to this call's checker, so no matcher state is shared
        // between conversions.
        SocketCheckTransformationService transformationService =
                new SocketCheckTransformationService(checker,
                        DummyStringMatcher.DUMMY_FALSE,
                        DummyStringMatcher.DUMMY_FALSE);

        transformationService.transform(source);

        return checker;

    }

    @Override
    public Class<Socket> getSourceClass() {
        return Socket.class;
    }

    @Override
    public Class<SocketChecker> getTargetClass() {
        return SocketChecker.class;
    }
}
