/*
 * JAXB action type that adds nothing to HandlerAction; only its type name sets it apart.
 */
package com.aliyun.rasp.core.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SkipAction")
public class SkipAction
    extends HandlerAction
{

}
