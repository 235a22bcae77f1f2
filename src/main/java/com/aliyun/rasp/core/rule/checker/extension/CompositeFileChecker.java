/*
 * Collects file checkers and registers each in ExtentCheckerFactory under its class's canonical
 * name; if none were added, read, write and delete checkers with id dummy are registered instead.
 */
package com.aliyun.rasp.core.rule.checker.extension;

import java.util.ArrayList;
import java.util.List;

public class CompositeFileChecker {
    protected List<FileChecker> checkers = new ArrayList<>();

    public void addChecker(FileChecker checker) {
        this.checkers.add(checker);
    }

    protected void addDefaultDummyCheckers() {
        checkers.add(new FileReadChecker("dummy"));
        checkers.add(new FileWriteChecker("dummy"));
        checkers.add(new FileDeleteChecker("dummy"));
    }

    public void registerCheckers() {
        if (checkers.isEmpty()) {
            addDefaultDummyCheckers();
        }

        for (FileChecker checker: checkers) {
            // Two checkers of the same class share one key, so the later one replaces the earlier.
            ExtentCheckerFactory.INSTANCE.registerChecker(checker.getClass(), checker);
        }
    }
}
