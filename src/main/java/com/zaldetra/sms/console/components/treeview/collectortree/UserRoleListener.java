package com.zaldetra.sms.console.components.treeview.collectortree;

import java.util.EventListener;

/**
 * Notified by UserRoleMgr once the non-qualified roles are read in after login.
 */
public interface UserRoleListener extends EventListener {

    /**
     * Invoked when user roles of any kind change.  For notification of any non-qualified
     * role changes.
     */
    public void userRolesChanged( UserRoleEvent e );
}
