/*
 * Turns a File config into a CompositeFileChecker holding a read, a write and a delete checker.
 * They are added in that order, and makeGlobalFileChecker configures each one from its own
 * allow/deny list. A null or disabled list still adds its checker, only without lists applied.
 */
package com.aliyun.rasp.core.transformer.checker;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.core.rule.checker.extension.CompositeFileChecker;
import com.aliyun.rasp.core.rule.checker.extension.FileChecker;
import com.aliyun.rasp.core.rule.checker.extension.FileDeleteChecker;
import com.aliyun.rasp.core.rule.checker.extension.FileReadChecker;
import com.aliyun.rasp.core.rule.checker.extension.FileWriteChecker;
import com.aliyun.rasp.core.schema.AllowDenyList;
import com.aliyun.rasp.core.schema.File;
import com.aliyun.rasp.core.transformer.annotation.Transformer;
import com.aliyun.rasp.core.transformer.support.StatelessTransformer;
import com.aliyun.rasp.core.util.matcher.DummyStringMatcher;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

@Transformer
public class FileCheckerTransformer extends StatelessTransformer<File, CompositeFileChecker> {
    /**
     * Shared logger named "rasp", used only for the build failure warning.
     */
    private static final Logger logger = SecurityLogManager.getLogger("rasp");

    @Override
    public CompositeFileChecker transform(File source) {

        // A fresh composite per call, so no checker state carries over between configs.
        CompositeFileChecker compositeChecker = new CompositeFileChecker();

        // The try also covers the getters, so a null source ends in the warning and a null result.
        try {
            compositeChecker.addChecker(makeGlobalFileChecker(
                    source.getRead(),
                    new FileReadChecker("global-file-read-checker"))
            );

            compositeChecker.addChecker(makeGlobalFileChecker(
                    source.getWrite(),
                    new FileWriteChecker("global-file-write-checker"))
            );

            compositeChecker.addChecker(makeGlobalFileChecker(
                    source.getDelete(),
                    new FileDeleteChecker("global-file-delete-checker"))
            );

        }  catch (Exception e) {
            // Any failure while building is logged and yields null instead of a partly built
            // composite.
            logger.warn("build file checker error", e);
            return null;
        }


        return compositeChecker;
    }

    @Override
    public Class<File> getSourceClass() {
        return File.class;
    }

    @Override
    public Class<CompositeFileChecker> getTargetClass() {
        return CompositeFileChecker.class;
    }

    /**
     * Configures the given checker in place and returns the same instance, which lets each call
     * site build and add in one expression.
     */
    private FileChecker makeGlobalFileChecker(AllowDenyList list,
                                      FileChecker fileChecker) {

        // A missing list is treated like a disabled one.
        if (list == null || !list.isEnabled()) {
            return fileChecker;
        }

        fileChecker.fromAllowDenyList(
                list.getAllowed(),
                list.getDisallowed(),
                DummyStringMatcher.DUMMY_FALSE,
                DummyStringMatcher.DUMMY_FALSE);

        return fileChecker;
    }
}
