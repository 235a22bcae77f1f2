/*
 * Exposes a model item's default value as a string.
 */
package org.jvnet.jaxb2_commons.xml.bind.model;

public interface MDefaultValue {

	String getDefaultValue();

}
