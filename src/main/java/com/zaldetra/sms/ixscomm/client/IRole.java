package com.zaldetra.sms.ixscomm.client;

/**
 * An interface that defines role in IXS
 */
public interface IRole {
    /**
     * set the name of the role
     *
     * @param roleName
     */
    public void setRoleName(String roleName);

    /**
     * get the name of the role
     *
     * @return the name of the role
     */
    public String getRoleName();

    /**
     * set the group to which this role belongs
     *
     * @param groupName the name of the group
     */
    public void setGroupName(String groupName);

    /**
     * get the group to which this role belongs
     *
     * @return the group
     */
    public String getGroupName();

}
