package com.aliyun.rasp.core.resolver.merger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * children merge by id, and the children of matched elements are merged by id as well.
 */
public class MergeByChildId extends MergeById{

    @Override
    void merge(Document doc, Element srcParent, Element destParent, Element newChild, Element oldChild) {
        new ElementMerger(doc).merge(newChild, oldChild, MergeStrategies.byId);
    }
}
