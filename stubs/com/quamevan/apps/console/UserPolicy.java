/*
 * Stand-in (stubs/) for the host platform's console rights com.quamevan.apps.console.UserPolicy.
 * Plain stand-in: the rights follow the platform user's class. Administrators may do everything
 * but what is kept for super users; super users may do everything; a plain user, a disabled user
 * or an unknown one may not use the administration console at all.
 */
package com.quamevan.apps.console;

import com.quamevan.api.properties.User;
import com.quamevan.api.properties.UserClass;
import com.quamevan.api.properties.UserPlatform;
import com.quamevan.server.ClientPlatform;

public class UserPolicy {

    private boolean admin;
    private boolean superUser;

    /** "" when the user may use the console (and the rights are loaded), else the reason why not. */
    public String getUserPolicyStatus(ClientPlatform cp, User user) {
        admin = false;
        superUser = false;
        if (user == null) {
            return "No user is logged on to the platform.";
        }
        User u;
        try {
            u = ((UserPlatform) cp.getPlatform(UserPlatform.class.getName())).getUser(user.getLogin());
        } catch (Exception e) {
            return "The rights of user " + user.getLogin() + " cannot be read: " + e.getMessage();
        }
        if (u == null) {
            return "User " + user.getLogin() + " is not known to the platform.";
        }
        if (u.getDisableUserAccount()) {
            return "The account of user " + u.getLogin() + " is disabled.";
        }
        if (UserClass.USER.equals(u.getUserClass())) {
            return "User " + u.getLogin() + " has no right to use the administration console.";
        }
        admin = true;
        superUser = UserClass.SUPERUSER.equals(u.getUserClass());
        return "";
    }

    public boolean isSuperUser() {
        return superUser;
    }

    public boolean isDeviceAllowed() {
        return admin;
    }

    public boolean isGroupAllowed() {
        return admin;
    }

    public boolean isGroupEditAllowed() {
        return admin;
    }

    public boolean isUserAllowed() {
        return admin;
    }

    public boolean isTemplateAllowed() {
        return admin;
    }

    public boolean isAgentAllowed() {
        return admin;
    }

    public boolean isDeviceAndMonitorEditAllowed() {
        return admin;
    }

    /** True for a user limited to editing devices and monitors; administrators are not. */
    public boolean isOnlyEditDeviceAndMonitorAllowed() {
        return false;
    }

    public boolean isScheduleDownTimeAllowed() {
        return admin;
    }

    public boolean isTransferFilesAllowed() {
        return admin;
    }
}
