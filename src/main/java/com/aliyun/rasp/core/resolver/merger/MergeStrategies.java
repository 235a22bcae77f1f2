/*
 * Shared strategy instances behind ElementMerger's mergeByName, mergeById and mergeByChildId
 * methods.
 */
package com.aliyun.rasp.core.resolver.merger;

public class MergeStrategies {

    public static MergeStrategy byId = new MergeById();
    public static MergeStrategy byName = new MergeByName();
    public static MergeStrategy byChildId = new MergeByChildId();
}
