/*
 * Parses just enough of a class file to name the class it defines. It checks the magic number,
 * then walks the constant pool, keeping UTF-8 strings and the name index of each Class entry and
 * skipping every other entry by its size. It then follows this_class to its name. An unknown tag,
 * truncated bytes or a this_class that leads to no string all end in an IOException.
 */
package com.aliyun.rasp.core.util;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the name of the class a class file defines.
 */
public class ClassReader {

    private static final int MAGIC = 0xCAFEBABE;

    private final String className;

    /**
     * @throws IOException if the bytes are not a well-formed class file
     */
    public ClassReader(byte[] classFile) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(classFile));
        if (in.readInt() != MAGIC) {
            throw new IOException("Not a class file");
        }
        in.readInt(); // minor and major version
        int count = in.readUnsignedShort();
        // Entries are numbered from 1 to count-1, so both arrays are indexed by entry number and
        // slot 0 stays unused.
        String[] utf8 = new String[count];
        int[] classNames = new int[count];
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            switch (tag) {
                case Symbol.CONSTANT_UTF8_TAG:
                    // readUTF reads the two-byte length and the modified UTF-8 that class files
                    // use.
                    utf8[i] = in.readUTF();
                    break;
                case Symbol.CONSTANT_CLASS_TAG:
                    classNames[i] = in.readUnsignedShort();
                    break;
                case Symbol.CONSTANT_STRING_TAG:
                case Symbol.CONSTANT_METHOD_TYPE_TAG:
                case Symbol.CONSTANT_MODULE_TAG:
                case Symbol.CONSTANT_PACKAGE_TAG:
                    in.readUnsignedShort();
                    break;
                case Symbol.CONSTANT_METHOD_HANDLE_TAG:
                    in.readUnsignedByte();
                    in.readUnsignedShort();
                    break;
                case Symbol.CONSTANT_INTEGER_TAG:
                case Symbol.CONSTANT_FLOAT_TAG:
                case Symbol.CONSTANT_FIELDREF_TAG:
                case Symbol.CONSTANT_METHODREF_TAG:
                case Symbol.CONSTANT_INTERFACE_METHODREF_TAG:
                case Symbol.CONSTANT_NAME_AND_TYPE_TAG:
                case Symbol.CONSTANT_DYNAMIC_TAG:
                case Symbol.CONSTANT_INVOKE_DYNAMIC_TAG:
                    // Each of these entries holds exactly four bytes, read as one int.
                    in.readInt();
                    break;
                case Symbol.CONSTANT_LONG_TAG:
                case Symbol.CONSTANT_DOUBLE_TAG:
                    // eight bytes, and the entry takes two slots
                    in.readLong();
                    // Skips the unusable slot after a long or double; for example, a long at entry
                    // 5 makes the next entry 7.
                    i++;
                    break;
                default:
                    throw new IOException("Unknown constant pool tag " + tag + " at entry " + i);
            }
        }
        in.readUnsignedShort(); // access flags
        // this_class names a Class entry whose index points at a UTF-8 entry. If it points at any
        // other kind of entry, classNames holds 0 there, which gives a null name.
        String name = utf8[classNames[in.readUnsignedShort()]];
        if (name == null) {
            throw new IOException("Malformed this_class entry");
        }
        this.className = name;
    }

    /**
     * The internal name, such as {@code java/lang/String}.
     */
    public String getClassName() {
        return className;
    }
}
