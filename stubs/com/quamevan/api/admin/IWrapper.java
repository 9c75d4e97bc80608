/*
 * Stand-in (stubs/) for the host platform's com.quamevan.api.admin.IWrapper: one (user group, role)
 * pair of a user. Plain stand-in.
 */
package com.quamevan.api.admin;

public class IWrapper {

    private final String group;
    private final String role;

    public IWrapper(String group, String role) {
        this.group = group;
        this.role = role;
    }

    public String getGroupNameWrapper() {
        return group;
    }

    public String getRoleNameWrapper() {
        return role;
    }
}
