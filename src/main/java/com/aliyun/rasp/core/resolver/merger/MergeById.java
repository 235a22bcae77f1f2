/*
 * Keys elements by their id attribute for matching in ElementMerger.
 */
package com.aliyun.rasp.core.resolver.merger;

import org.w3c.dom.Element;

public class MergeById extends MergeStrategy{

    @Override
    public String key(Element e) {
        return e.getAttribute("id");
    }
}
