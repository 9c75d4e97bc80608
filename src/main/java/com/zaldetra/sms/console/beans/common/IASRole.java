/*
 * Holds a role name and a group name behind IRole; each field starts null and its setter stores
 * the given value as is, null included.
 */
package com.zaldetra.sms.console.beans.common;

import com.zaldetra.sms.ixscomm.client.IRole;

public class IASRole
    implements IRole
{
    private String _roleName  = null;
    private String _groupName = null;

    /**
     * Leaves both names null until the setters are called.
     */
    public IASRole()
    {}

    public String getRoleName()
    {
        return _roleName;
    }

    public void setRoleName(String strRole)
    {
        _roleName = strRole;
    }

    public String getGroupName()
    {
        return _groupName;
    }

    public void setGroupName(String strGroup)
    {
        _groupName = strGroup;
    }

}
// end of class IASRole
