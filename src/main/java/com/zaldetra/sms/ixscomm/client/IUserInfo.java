package com.zaldetra.sms.ixscomm.client;

import java.util.List;

/**
 * An interface that defines user in IXS
 */
public interface IUserInfo {
    /**
     * get the name of the user
     * @return user name
     */
    public String getName();

    /**
     * get the password of the user
     * @return password
     */
    public String getPassword();

    /**
     * get the description of the user
     * @return description
     */
    public String getDescription();

    /**
     * get the list of group names for the user
     * @return a ArrayList of the groups the user is part of
     */
    public List<String> getGroups();
}
