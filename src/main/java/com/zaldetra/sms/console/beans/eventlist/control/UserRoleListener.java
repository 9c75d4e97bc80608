package com.zaldetra.sms.console.beans.eventlist.control;

import java.util.EventListener;

/**
 * This interface represents an object that is interested in
 * knowing when the user roles have changed.  These roles are
 * represented as a set of objects inside a <TT>UserRoleEvent</TT>
 * object.
 * 
 */
public interface UserRoleListener extends EventListener {

    /**
     * This method is called whenever the user role information
     * changes.  
     * @param event The event containing the user role information
     */
    public void userRolesChanged(UserRoleEvent event);

} // end of Class UserRoleListener
