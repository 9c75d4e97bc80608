package com.zaldetra.sms.console.beans.eventlist.control;

import java.util.EventObject;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Class representing a user role event.
 * A <TT>UserRoleEvent</TT> carries the new user role assignments.
 */
public class UserRoleEvent extends EventObject {
    /**
     * New roles
     */
    private LinkedList _roles;
	/**
	 * Constructor taking in the new user role assignments
	 * @param source the source that fired the event
	 * @param roles The roles that will be associated with the user
	 */
    public UserRoleEvent(Object source, LinkedList roles) {
        super(source);
        // The list is kept by reference, so later changes by the caller show up in getRoles.
        _roles = roles;
    } // end of UserRoleEvent()
    

	/**
	 * Return an iterator of the objects that represent the 
     * user role assignments
	 * @return Iterator of the role objects
	 */
    public Iterator getRoles() {
        // This iterates the live list, so calling remove() on the iterator changes this event's
        // roles.
        return _roles.iterator();
    } // end of getRoles()

} // end of Class UserRoleEvent
