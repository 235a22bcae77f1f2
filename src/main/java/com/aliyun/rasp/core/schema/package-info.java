/**
 * Places every JAXB-mapped class in this package into one XML namespace, with qualified elements.
 */
@XmlSchema(namespace = "https://www.alibaba.com/schema/security/rasp/1.0", elementFormDefault = XmlNsForm.QUALIFIED)
package com.aliyun.rasp.core.schema;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
