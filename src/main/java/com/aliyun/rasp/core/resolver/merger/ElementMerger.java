/*
 * Merges the child elements of a source DOM element into a destination element, pairing them by a
 * key that a MergeStrategy computes. Each matched pair is handed to the strategy's merge. Source
 * children left unmatched are imported into the destination document and appended. Children whose
 * key is null are ignored on both sides, and the document given to the constructor owns every
 * imported node.
 */
package com.aliyun.rasp.core.resolver.merger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Just merge the two trees based on the unique identification of a node in the tree. If same, merge or replace; items that do not exist in the destination are appended.
 */
public class ElementMerger {

    private final Document destDocument;

    public ElementMerger(Document doc) {
        this.destDocument = doc;
    }

    public void mergeByName(Element src, Element dest) {
        this.merge(src, dest, MergeStrategies.byName);
    }

    public void mergeById(Element src, Element dest) {
        this.merge(src, dest, MergeStrategies.byId);
    }

    public void mergeByChildId(Element src, Element dest) {
        this.merge(src, dest, MergeStrategies.byChildId);
    }

    public void merge(Element src, Element dest, MergeStrategy strategy) {
        // When several source children share a key, the last one overwrites the earlier ones, so
        // only it is merged or appended.
        Map<String, Element> srcNameMap = new HashMap<>();

        NodeList srcChildren = src.getChildNodes();
        for (int i = 0; i < srcChildren.getLength(); i++) {
            Node node = srcChildren.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element e = (Element) node;
                String key = strategy.key(e);
                if(key != null)  srcNameMap.put(key, e);
            }
        }

        NodeList destChildren = dest.getChildNodes();
        // The length is read once, before the loop; elements are appended only after the loop
        // ends.
        int len = destChildren.getLength();
        for (int i = 0; i < len; i++) {
            Node node = destChildren.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element e = (Element) node;
                String key = strategy.key(e);
                if(key == null)
                    continue;

                Element srcElement = srcNameMap.get(key);
                if (srcElement != null) {
                    strategy.merge(destDocument, src, dest, srcElement, e);
                    // Removing the key keeps this source child from being appended later, and a
                    // second dest child with the same key finds no match.
                    srcNameMap.remove(key);
                }
            }
        }

        /**
         * Copy left new element to destDocument
         */
        Iterator<Map.Entry<String, Element>> mapIt = srcNameMap.entrySet().iterator();
        // HashMap iteration order decides the append order, so it can differ from the order of the
        // source children.
        while (mapIt.hasNext()) {
            Map.Entry<String, Element> entry = mapIt.next();
            dest.appendChild(destDocument.importNode(entry.getValue(), true));
        }
    }
}
