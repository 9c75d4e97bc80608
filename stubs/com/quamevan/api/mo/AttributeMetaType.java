/*
 * Stand-in (stubs/) for the host platform's attribute kinds com.quamevan.api.mo.AttributeMetaType.
 * Plain stand-in: STATS marks the attributes a monitor collects, CONTROL those that configure it.
 */
package com.quamevan.api.mo;

public class AttributeMetaType {

    public static final AttributeMetaType STATS = new AttributeMetaType("STATS");
    public static final AttributeMetaType CONTROL = new AttributeMetaType("CONTROL");

    private final String name;

    private AttributeMetaType(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
