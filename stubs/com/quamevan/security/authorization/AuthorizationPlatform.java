/*
 * Stand-in (stubs/) for the host platform's authorization service
 * com.quamevan.security.authorization.AuthorizationPlatform. Plain stand-in: a platform user as a
 * domain user (groups, roles, super admin), from the platform's UserPlatform.
 */
package com.quamevan.security.authorization;

import com.quamevan.api.properties.UserPlatform;
import com.quamevan.apps.admin.usermgmt.UserMgtUIServiceImpl;
import com.quamevan.server.ClientPlatform;
import com.zaldetra.sas.domain.user.User;

import java.rmi.RemoteException;

public class AuthorizationPlatform {

    /** The user, or null when the platform does not know the login. */
    public User getUser(String login) throws RemoteException {
        UserPlatform up = (UserPlatform) ClientPlatform.service(UserPlatform.class.getName());
        if (up.getUser(login) == null) {
            return null;
        }
        try {
            return new UserMgtUIServiceImpl(up, login, false).getCurrentUser();
        } catch (Exception e) {
            throw new RemoteException(e.getMessage(), e);
        }
    }
}
