/*
 * Stand-in (stubs/) for the host platform's authentication service
 * com.quamevan.security.jaas.verifier.AuthenticationPlatform. Plain stand-in: a login is good when
 * the platform knows the user, the account is enabled and the password matches.
 */
package com.quamevan.security.jaas.verifier;

import com.quamevan.api.properties.Encrypt;
import com.quamevan.api.properties.User;
import com.quamevan.api.properties.UserPlatform;
import com.quamevan.server.ClientPlatform;

import java.rmi.RemoteException;

public class AuthenticationPlatform {

    public boolean authenticate(String host, String ip, String application, String login, String password,
            boolean unused) throws RemoteException {
        User u = ((UserPlatform) ClientPlatform.service(UserPlatform.class.getName())).getUser(login);
        return u != null && !u.getDisableUserAccount() && password != null
                && Encrypt.encrypt(password).equals(u.getPassword());
    }
}
