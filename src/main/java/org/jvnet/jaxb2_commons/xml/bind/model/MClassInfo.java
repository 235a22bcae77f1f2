/*
 * Describes a class in the model as a class type with an origin, a base type, an element name and
 * a property list that can be changed and searched by name, along with a factory that makes
 * element info from a type and an element name.
 */
package org.jvnet.jaxb2_commons.xml.bind.model;

import java.util.List;

import javax.xml.namespace.QName;

import org.jvnet.jaxb2_commons.xml.bind.model.origin.MClassInfoOrigin;
import org.jvnet.jaxb2_commons.xml.bind.model.origin.MOriginated;

public interface MClassInfo<T, C extends T> extends MClassTypeInfo<T, C>, MOriginated<MClassInfoOrigin> {

    MClassTypeInfo<T, C> getBaseTypeInfo();

    List<MPropertyInfo<T, C>> getProperties();

    MPropertyInfo<T, C> getProperty(String name);

    QName getElementName();

    MElementInfo<T, C> createElementInfo(MTypeInfo<T, C> typeInfo, QName elementName);

    void addProperty(MPropertyInfo<T, C> property);

    void removeProperty(MPropertyInfo<T, C> property);

}
