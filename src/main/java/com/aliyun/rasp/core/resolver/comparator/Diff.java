package com.aliyun.rasp.core.resolver.comparator;

/**
 * Generator diff
 */
public interface Diff<R> {

    /**
     * @return additional probes to add
     */
    R additionalParts();

    /**
     * @return missing parts
     */
    R missingParts();

    /**
     * @return modified parts
     */
    R modifiedParts();

    /**
     * @return true if has no diff
     */
    boolean noDiff();
}
