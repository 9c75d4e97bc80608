/*
 * Tracks whether a user is logged in and, on each login, fetches the user's non-qualified roles
 * and account from the ACL coordinator, then tells registered listeners. At construction the
 * single instance asks the bus once for the current login state and also listens for login state
 * changes. Both replies feed handleUserStateChange. A login sends a produce_roles request, and its
 * reply copies the roles, wakes threads waiting on the role lock and fires a UserRoleEvent.
 */
package com.zaldetra.sms.console.components.treeview.collectortree;

import com.zaldetra.sms.console.components.treeview.TreeViewSingletonFactory;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.AclCoordinator;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.util.MccsResponseData;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * This class presents events when the non-qualified roles of a user
 * are read in after the user logs in.
 *
 * The following api is provided:
 * addUserRoleListener
 * removeUserRoleListener
 *
 * getInstance and destructInstance must be called externally.
 *
 */
public class UserRoleMgr {

    private static UserRoleMgr _singleton = null;

    private static ComponentBusCoordinator _busCoord;
    private AclCoordinator _aclCoord;
    private static DebugCoordinator _debug;
    private List            _listeners;
    private boolean         _loggedIn;
    private String         _usrName;
    private LinkedList _nonQualifiedRoles = null;
    private String _account;
    /**
     * Monitor exposed through getRoleLock. The roles reply calls notifyAll on it after setting
     * _readInRole, so callers can wait on it until getReadInRole returns true.
     */
    private Object _roleLock;
    private boolean _readInRole;

    private ICBDataConsumer _currentLoginStateConsumer;
    private ICBDataConsumer _changedLoginStateConsumer;

    private UserRoleMgr() {
        _busCoord = TreeViewSingletonFactory.getBusInstance();
        _debug = TreeViewSingletonFactory.getDebugInstance();
        _aclCoord = TreeViewSingletonFactory.getAclInstance();
        _listeners = Collections.synchronizedList( new LinkedList() );
        _roleLock = new Object();
        _readInRole = false;

        _loggedIn = false;
        _usrName = null;
        if( _nonQualifiedRoles != null ) {
            _nonQualifiedRoles.clear();
            _nonQualifiedRoles = null;
        }
        _account = null;

        // Read login state dynamically.  get_current_login_state consumer will be removed once
        // the current login state is read in.
        _currentLoginStateConsumer = new ICBDataConsumer() {
            public void dataAvailable(IComponentBusEvent cbe) {
                // Unregisters itself and clears the field on the first reply, so the initial query
                // is handled once, and destructInstance and the change consumer then see it as
                // gone.
                _busCoord.removeConsumer(this, "get_current_login_state");
                _currentLoginStateConsumer = null;
                // Element 0 of the Vector is the Boolean login state; element 1 is read as the
                // user name only when that state is true. For example, [true, name] leads to
                // handleUserStateChange(true, name), and [false] leads to
                // handleUserStateChange(false, null).
                MccsResponseData mccsResp = (MccsResponseData) cbe.getData();
                Vector data = (Vector) mccsResp.getData();
                boolean state = ((Boolean) data.get(0)).booleanValue();
                String usrName = null;
                if( state ) {
                    usrName = (String) data.get(1);
                }
                handleUserStateChange(state,usrName);
            }
        };
        _changedLoginStateConsumer = new ICBDataConsumer() {
            public void dataAvailable(IComponentBusEvent cbe) {
                // A change notice supersedes the one-time current-state query, so that consumer is
                // unregistered if it has not already removed itself; the field is not cleared
                // here.
                if( _currentLoginStateConsumer != null ) {
                    _busCoord.removeConsumer(_currentLoginStateConsumer, "get_current_login_state");
                }

                MccsResponseData mccsResp = (MccsResponseData) cbe.getData();
                Vector data = (Vector) mccsResp.getData();
                boolean state = ((Boolean) data.get(0)).booleanValue();
                String usrName = null;
                if( state ) {
                    usrName = (String) data.get(1);
                }
                handleUserStateChange(state,usrName);
            }
        };
        _busCoord.addConsumer(_changedLoginStateConsumer, "produce_login_state");
        _busCoord.addConsumer(_currentLoginStateConsumer, "get_current_login_state");
        _busCoord.fireDataRequest(_currentLoginStateConsumer, "get_current_login_state");
    }

    public static UserRoleMgr getInstance() {
        if( _singleton == null ) {
            _singleton = new UserRoleMgr();
        }
        return( _singleton );
    }

    /**
     * Does nothing when no instance exists. Otherwise it unregisters the change consumer and, if
     * still set, the current-state consumer, then drops the instance so the next getInstance
     * builds a fresh one and queries the login state again.
     */
    public static void destructInstance() {
        if( _singleton == null ) {
            return;
        }
        _busCoord.removeConsumer(_singleton._changedLoginStateConsumer, "produce_login_state");
        if( _singleton._currentLoginStateConsumer != null ) {
            _busCoord.removeConsumer(_singleton._currentLoginStateConsumer, "get_current_login_state");
        }
        _singleton._changedLoginStateConsumer = null;
        _singleton._currentLoginStateConsumer = null;
        _singleton = null;
    }

    /**
     * @TODO make sure this is synchronized properly
     */
    public List getNonQualifiedRoles() {
        // Returns the manager's own list, not a copy; it is null before roles have been read and
        // after logout.
        return _nonQualifiedRoles;
    }

    public String getAccount() {
        return _account;
    }

    public void addUserRoleListener( UserRoleListener listener ) {
        _listeners.add( listener );
    }


    public void removeUserRoleListener( UserRoleListener listener ) {
        _listeners.remove( listener );
    }


    protected void fireUserRoleEvent( UserRoleEvent e ) {
        Iterator i = _listeners.iterator();
        while( i.hasNext() ) {
            UserRoleListener listener = (UserRoleListener) i.next();
            listener.userRolesChanged( e );
        }
    }

    /**
     * Only a transition acts. A login while already logged in, or a logout while already logged
     * out, is ignored, so repeated state notices do not fetch the roles again.
     */
    public void handleUserStateChange( boolean loggedIn, String usrName ) {
        if( loggedIn ) {
            // User Logged In.
            if( !_loggedIn ) {
                handleUserLoggedIn( usrName );
            }
        } else {
            // User logged out
            if( _loggedIn ) {
                handleUserLoggedOut();
            }
        }
    }

    public void handleUserLoggedIn( String usrName ) {
        _loggedIn = true;
        _usrName = usrName;

        // A new consumer is created for each login. It is added under produce_roles and named as
        // the requester, and it handles only events whose source is itself.
        ICBDataConsumer rolesConsumer = new ICBDataConsumer() {
            public void dataAvailable(IComponentBusEvent cbe) {
                if( cbe.getSource() == this ) {
                    _busCoord.removeConsumer( this, "produce_roles" );
                    synchronized( _roleLock ) {
                        // Roles are filled only while the list is null, which holds before the
                        // first read and after handleUserLoggedOut; a reply that arrives while
                        // roles are present changes nothing.
                        if( _nonQualifiedRoles == null ) {
                            _nonQualifiedRoles = new LinkedList();
                            _nonQualifiedRoles.addAll( _aclCoord.getNonQualifiedRoles() );
                            _account = _aclCoord.getAccount();
                            _readInRole = true;
                            synchronized( _roleLock ) {
                                _roleLock.notifyAll();
                            }
                            // Listeners get a copy, so clearing the manager's list on logout does
                            // not empty the list inside an event already sent.
                            LinkedList userRoles = new LinkedList(_nonQualifiedRoles);
                            fireUserRoleEvent( new UserRoleEvent(UserRoleMgr.this, userRoles) );
                            _debug.debugIt("MCCS user roles detected. " + userRoles, "EventsView",
                            		        1);

                        }
                    }
                }
            }
        };
        _busCoord.addConsumer( rolesConsumer, "produce_roles" );
        _busCoord.fireDataRequest( rolesConsumer, "produce_roles" );
    }

    public void handleUserLoggedOut() {
        _loggedIn = false;
        _usrName = null;
        // Resetting the list to null lets the next login's roles reply fill it again.
        if( _nonQualifiedRoles != null ) {
            _nonQualifiedRoles.clear();
            _nonQualifiedRoles = null;
        }
    }

    public Object getRoleLock() {
        return _roleLock;
    }

    public boolean getReadInRole() {
        return _readInRole;
    }
}
