/*
 * Builds the global sandbox socket checker by giving a new SandboxSocketChecker to a
 * SocketCheckTransformationService, which configures it from the Socket schema.
 */
package com.aliyun.rasp.core.transformer.checker.sandbox;

import com.aliyun.rasp.core.rule.checker.extension.sandbox.SandboxSocketChecker;
import com.aliyun.rasp.core.schema.Socket;
import com.aliyun.rasp.core.transformer.annotation.Transformer;
import com.aliyun.rasp.core.transformer.checker.SocketCheckTransformationService;
import com.aliyun.rasp.core.transformer.support.StatelessTransformer;
import com.aliyun.rasp.core.util.matcher.DummyStringMatcher;

@Transformer
public class SandboxSocketCheckerTransformer extends StatelessTransformer<Socket, SandboxSocketChecker> {

    @Override
    public SandboxSocketChecker transform(Socket source) {
        SandboxSocketChecker checker = new SandboxSocketChecker("global-sandbox-socket-checker");
        // A service is made per call, bound to this checker and two DUMMY_FALSE matchers; no
        // enabled check happens here, so a disabled source is left to the service.
        SocketCheckTransformationService transformationService = new SocketCheckTransformationService(
                checker,
                DummyStringMatcher.DUMMY_FALSE,
                DummyStringMatcher.DUMMY_FALSE
        );
        transformationService.transform(source);
        // The service's own return value is ignored; the checker handed to it is returned, so its
        // configuration must land on that instance.
        return checker;
    }

    @Override
    public Class<Socket> getSourceClass() {
        return Socket.class;
    }

    @Override
    public Class<SandboxSocketChecker> getTargetClass() {
        return SandboxSocketChecker.class;
    }
}
