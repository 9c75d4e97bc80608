/*
 * Event carrying a list of role objects from a source; getRoles iterates over the list the event
 * was built with.
 */
package com.zaldetra.sms.console.components.treeview.collectortree;

import java.util.EventObject;
import java.util.Iterator;
import java.util.LinkedList;

public class UserRoleEvent extends EventObject {
    private LinkedList _roles;


    public UserRoleEvent( Object source, LinkedList roles ) {
        super( source );
        _roles = roles;
    }

    public Iterator getRoles() {
        return _roles.iterator();
    }
}
