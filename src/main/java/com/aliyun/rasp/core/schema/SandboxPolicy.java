/*
 * Root JAXB binding of the sandbox-policy element, holding the command, file, socket and
 * reflection sections in that schema order.
 */
package com.aliyun.rasp.core.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Allow/deny sections for code run inside the UDF sandbox; each section is optional.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SandboxPolicy", propOrder = {
    "command",
    "file",
    "socket",
    "reflection"
})
@XmlRootElement(name = "sandbox-policy")
public class SandboxPolicy
{

    // Each section stays null when its element is absent, and the getters return the field
    // unchanged, so callers must check for null before use.
    protected Command command;
    protected File file;
    protected Socket socket;
    protected Reflection reflection;

    public Command getCommand() {
        return command;
    }

    public File getFile() {
        return file;
    }

    public Socket getSocket() {
        return socket;
    }

    public Reflection getReflection() {
        return reflection;
    }

}
