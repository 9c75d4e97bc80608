/*
 * Stand-in (stubs/) for the host platform's template kinds com.quamevan.api.admin.AdminTemplateType.
 * Plain stand-in: the one kind the console names.
 */
package com.quamevan.api.admin;

public class AdminTemplateType {

    public static final AdminTemplateType MONITOR_DEFAULTS = new AdminTemplateType("Monitor Defaults");

    private final String name;

    private AdminTemplateType(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
