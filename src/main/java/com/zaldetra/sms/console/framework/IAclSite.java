package com.zaldetra.sms.console.framework;

import java.util.List;
import java.util.Vector;

public interface IAclSite extends IFrameworkService
{
    /**
     * Name and description for this site's debug module.
     */
    public static final String DEBUG_MODULE = "AclSite";
    public static final String DEBUG_MODULE_DESCRIPTION = "Manages the Access Control List";

    /**
     * Initializes the site.
     */
    public void init ();

    public void setACL (String aclBody);

    public void setUserRole (String role);

    /**
     * Overload taking the user's group names instead of a single role string.
     */
    public void setUserRole (List<String> userGroups);

    public Vector getUserRoles ();
    
    public boolean isAccessEnabled (String funcName);

    public Vector getAclRoles (String funcName);

    /**
     * Per-function query, the group counterpart of getAclRoles.
     */
    public Vector getAclUserGroups (String functName);

    public String getAccount ();
    
    /* Are there acl entries that have '<No Qualification>' as the qualification (second parameter)?
     */
    public List getNonQualifiedRoles ();
    
    /**
     * All group names, not only the current user's. Use currentUserGetUserGroups for those.
     */
    public List<String> getAllUserGroupNames ();
    
    /**
     * @return List of groups the user belongs to.
     */
    public List<String> currentUserGetUserGroups ();
    
    /**
     * 
     * @return True if current user has unrestricted component access, false otherwise.
     */
    public boolean currentUserHasUnrestrictedComponentAccess ();
    
    /**
     * 
     * @return True if current user has unrestricted access. User belongs
     * to user group(s) that have unrestricted access, false otherwise.
     */
    public boolean currentUserHasUnrestrictedAccess ();
    
    public String getPnCellName ();    
    
    /**
     * 
     * @param userGroup
     * @return True if has unrestricted access, false otherwise.
     */
    public boolean userGroupHasUnrestrictedAccess (String userGroup);
}
