/*
 * Keys elements by tag name, so same-named siblings are paired.
 */
package com.aliyun.rasp.core.resolver.merger;

import org.w3c.dom.Element;

public class MergeByName extends MergeStrategy{

    @Override
    public String key(Element e) {
        return e.getTagName();
    }
}
