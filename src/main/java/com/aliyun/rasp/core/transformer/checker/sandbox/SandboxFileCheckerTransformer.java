/*
 * Assembles one SandboxCompositeFileChecker from a File schema. It builds a read checker, a write
 * checker and a delete checker, in that order, and adds each one to the composite. Each checker
 * has a fixed name and is configured from its own AllowDenyList through makeGlobalFileChecker. A
 * missing or disabled list still adds its checker, only without entries. Nothing is kept between
 * calls, so every transform yields a new composite.
 */
package com.aliyun.rasp.core.transformer.checker.sandbox;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.core.rule.checker.extension.FileChecker;
import com.aliyun.rasp.core.rule.checker.extension.sandbox.SandboxCompositeFileChecker;
import com.aliyun.rasp.core.rule.checker.extension.sandbox.SandboxFileDeleteChecker;
import com.aliyun.rasp.core.rule.checker.extension.sandbox.SandboxFileReadChecker;
import com.aliyun.rasp.core.rule.checker.extension.sandbox.SandboxFileWriteChecker;
import com.aliyun.rasp.core.schema.AllowDenyList;
import com.aliyun.rasp.core.schema.File;
import com.aliyun.rasp.core.transformer.annotation.Transformer;
import com.aliyun.rasp.core.transformer.support.StatelessTransformer;
import com.aliyun.rasp.core.util.matcher.DummyStringMatcher;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

@Transformer
public class SandboxFileCheckerTransformer extends StatelessTransformer<File, SandboxCompositeFileChecker> {
    private static final Logger logger = SecurityLogManager.getLogger("rasp");

    @Override
    public SandboxCompositeFileChecker transform(File source) {
        // The composite is created outside the try so all three additions go to one instance; if
        // any step throws, the partly filled composite is abandoned.
        SandboxCompositeFileChecker compositeChecker = new SandboxCompositeFileChecker();
        try{


            //文件读
            compositeChecker.addChecker(
                    makeGlobalFileChecker(
                            source.getRead(),
                            new SandboxFileReadChecker("global-sandbox-file-read-checker")
                    )
            );

            //文件写
            compositeChecker.addChecker(
                    makeGlobalFileChecker(
                            source.getWrite(),
                            new SandboxFileWriteChecker("global-sandbox-file-write-checker")
                    )
            );

            //文件删除
            compositeChecker.addChecker(
                    makeGlobalFileChecker(
                            source.getDelete(),
                            new SandboxFileDeleteChecker("global-sandbox-file-delete-checker")
                    )
            );
        }catch(Exception e){
            // Any exception while building is logged and discards the whole composite, returning
            // null, so callers must handle a null result.
            logger.warn("build sandbox file checker error", e);
            return null;
        }
        return compositeChecker;
    }

    @Override
    public Class<File> getSourceClass() {
        return File.class;
    }

    @Override
    public Class<SandboxCompositeFileChecker> getTargetClass() {
        return SandboxCompositeFileChecker.class;
    }

    /**
     * Loads the list's allowed and disallowed entries into the given checker and hands back that
     * same instance, so the caller can add it to the composite directly.
     */
    private FileChecker makeGlobalFileChecker(AllowDenyList list, FileChecker fileChecker) {
            // A null list is treated like a disabled one, so an absent read, write or delete
            // section yields an unconfigured checker instead of an exception.
            if (list == null || !list.isEnabled()) {
                return fileChecker;
            }
            fileChecker.fromAllowDenyList(
                    list.getAllowed(),
                    list.getDisallowed(),
                    DummyStringMatcher.DUMMY_FALSE,
                    DummyStringMatcher.DUMMY_FALSE
            );
            return fileChecker;
    }

}
