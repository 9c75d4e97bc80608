/*
 * Stand-in (stubs/) for the host platform's user-management service interface
 * com.quamevan.apps.admin.usermgmt.UserMgtUIService. Plain stand-in.
 */
package com.quamevan.apps.admin.usermgmt;

import com.quamevan.api.properties.User;
import com.zaldetra.sas.domain.user.UserGroup;

import java.util.Collection;

public interface UserMgtUIService {

    Collection<UserGroup> getAllUserGroups() throws Exception;

    com.zaldetra.sas.domain.user.User getCurrentUser() throws Exception;

    UserGroup loadUserGroup(String name) throws Exception;

    /** Adds a new platform user; an Exception if the login is taken. */
    void addUser(User user) throws Exception;
}
