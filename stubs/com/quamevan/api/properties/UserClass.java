/*
 * Stand-in (stubs/) for the host platform's user classes com.quamevan.api.properties.UserClass.
 * Plain stand-in: a plain user (USER) may not run the administration console; administrators may,
 * and super users also hold the rights kept for them.
 */
package com.quamevan.api.properties;

public class UserClass {

    public static final UserClass USER = new UserClass("USER");
    public static final UserClass ADMINISTRATOR = new UserClass("ADMINISTRATOR");
    public static final UserClass SUPERUSER = new UserClass("SUPERUSER");

    private final String name;

    private UserClass(String name) {
        this.name = name;
    }

    /** The class named (any case); USER for an unknown name. */
    public static UserClass valueOf(String name) {
        if (ADMINISTRATOR.name.equalsIgnoreCase(name)) {
            return ADMINISTRATOR;
        }
        if (SUPERUSER.name.equalsIgnoreCase(name)) {
            return SUPERUSER;
        }
        return USER;
    }

    public String toString() {
        return name;
    }
}
