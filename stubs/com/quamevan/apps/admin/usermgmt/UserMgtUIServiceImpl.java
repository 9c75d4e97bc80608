/*
 * Stand-in (stubs/) for the host platform's com.quamevan.apps.admin.usermgmt.UserMgtUIServiceImpl.
 * Plain stand-in: answers from the platform's UserPlatform (in memory) for the given login.
 */
package com.quamevan.apps.admin.usermgmt;

import com.quamevan.api.properties.User;
import com.quamevan.api.properties.UserClass;
import com.quamevan.api.properties.UserPlatform;
import com.zaldetra.sas.domain.user.Role;
import com.zaldetra.sas.domain.user.UserGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class UserMgtUIServiceImpl implements UserMgtUIService {

    private final UserPlatform up;
    private final String login;

    public UserMgtUIServiceImpl(UserPlatform up, String login, boolean unused) {
        this.up = up;
        this.login = login;
    }

    private UserPlatform platform() throws Exception {
        if (up == null) {
            throw new Exception("No user platform");
        }
        return up;
    }

    public Collection<UserGroup> getAllUserGroups() throws Exception {
        return platform().getUserGroups();
    }

    /** The logged-in user as a domain user: its groups, their roles, super admin if any role is. */
    public com.zaldetra.sas.domain.user.User getCurrentUser() throws Exception {
        User u = platform().getUser(login);
        if (u == null) {
            throw new Exception("User " + login + " is not known to the platform.");
        }
        com.zaldetra.sas.domain.user.User d = new com.zaldetra.sas.domain.user.User();
        d.setUserName(u.getLogin());
        d.setDisplayName(u.getName());
        d.setExternalUser(u.isIsExternalFlag());
        List<UserGroup> groups = new ArrayList<UserGroup>();
        List<Role> roles = new ArrayList<Role>();
        boolean superAdmin = UserClass.SUPERUSER.equals(u.getUserClass());
        for (String name : u.getGroups()) {
            UserGroup g = up.getUserGroup(name);
            if (g != null) {
                groups.add(g);
                for (Role r : g.getRoles()) {
                    roles.add(r);
                    superAdmin |= r.isSuperAdmin();
                }
            }
        }
        d.setUserGroups(groups);
        d.setRoles(roles);
        d.setSuperAdmin(superAdmin);
        return d;
    }

    public UserGroup loadUserGroup(String name) throws Exception {
        return platform().getUserGroup(name);
    }

    public void addUser(User user) throws Exception {
        if (platform().getUser(user.getLogin()) != null) {
            throw new Exception("User " + user.getLogin() + " already exists.");
        }
        up.saveUser(user);
    }
}
