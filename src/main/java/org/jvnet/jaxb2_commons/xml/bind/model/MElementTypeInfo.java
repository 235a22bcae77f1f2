/*
 * Joins typing, nillability and a default value with an element name to describe an element's
 * type.
 */
package org.jvnet.jaxb2_commons.xml.bind.model;

import javax.xml.namespace.QName;

public interface MElementTypeInfo<T, C extends T> extends
        MTyped<T, C>, MNillable, MDefaultValue {
    
    QName getElementName(); 
}
