package com.aliyun.rasp.core.resolver.merger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class MergeStrategy {

    // merge by name or id

    /**
     * get the key, null means ignore it
     */
    abstract String key(Element e);

    /*
    merge strategy for children, simply replace source(old) with new(latest) one.
    如果该方法不能满足需求，可重写
     */
    void merge(Document doc, Element srcParent, Element destParent, Element newChild, Element oldChild) {
        // The new child is imported deeply into doc and takes the old child's position.
        destParent.replaceChild(doc.importNode(newChild, true), oldChild);
    }


}
