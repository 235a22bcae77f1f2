/*
 * Holds one trace value with its TraceDataType flags; reads are type-checked and printing yields
 * an empty string for null.
 */
package com.aliyun.rasp.core.trace.data;

public class TraceDataObject {
    Object data;

    int type;

    @Override
    public String toString() {
        if (data != null) {
            return data.toString();
        }
        return "";
    }

    public <T> T getData(Class<T> clazz) {

        // A null data fails isInstance, and building the message then throws NullPointerException
        // from data.getClass().
        if (clazz.isInstance(data)) {
            return clazz.cast(data);
        }

        throw new ClassCastException("cast failed from " + data.getClass().getName() + " to " + clazz.getName());
    }

    public TraceDataObject(Object data, int type) {
        this.data = data;
        this.type = type;
    }
}
