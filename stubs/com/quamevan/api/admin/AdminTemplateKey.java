/*
 * Stand-in (stubs/) for the host platform's template key com.quamevan.api.admin.AdminTemplateKey.
 * Plain stand-in: the console only tests a selected object against this type and reads its kind.
 */
package com.quamevan.api.admin;

public class AdminTemplateKey {

    private final AdminTemplateType type;
    private final String name;

    public AdminTemplateKey(AdminTemplateType type, String name) {
        this.type = type;
        this.name = name;
    }

    public AdminTemplateType getType() {
        return type;
    }

    public String toString() {
        return name;
    }
}
