/*
 * Stand-in (stubs/) for the host platform's user object com.quamevan.api.properties.User. Plain
 * stand-in: a user kept by the platform's UserPlatform (in the user directory it shares with the
 * administration server), with the members the console reads.
 */
package com.quamevan.api.properties;

import com.quamevan.server.ClientPlatform;

import java.util.ArrayList;
import java.util.List;

public class User {

    /** Outcome recorded by the audit for a successful login. */
    public static final int LOGIN_SUCCESS = 0;

    private final String login;
    private String name;
    private String password;
    private UserClass userClass;
    private boolean disabled;
    private boolean external;
    private final List<String> groups = new ArrayList<String>();

    public User(String login, String name, String password, UserClass userClass) {
        this.login = login;
        this.name = name;
        this.password = password;
        this.userClass = userClass;
    }

    /** The platform's user with this login; an Exception when there is none. */
    public static User get(ClientPlatform cp, String login) throws Exception {
        UserPlatform up = (UserPlatform) cp.getPlatform(UserPlatform.class.getName());
        User u = up.getUser(login);
        if (u == null) {
            throw new Exception("User " + login + " is not known to the platform.");
        }
        return u;
    }

    public String getLogin() {
        return login;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The password digest (see Encrypt). */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public UserClass getUserClass() {
        return userClass;
    }

    public void setUserClass(UserClass userClass) {
        this.userClass = userClass;
    }

    public boolean getDisableUserAccount() {
        return disabled;
    }

    public void setDisableUserAccount(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isIsExternalFlag() {
        return external;
    }

    public void setIsExternalFlag(boolean external) {
        this.external = external;
    }

    /** Names of the user groups the user belongs to (changed in place). */
    public List<String> getGroups() {
        return groups;
    }

    public String toString() {
        return login;
    }
}
