/*
 * Tracks whether a console user is logged in, using messages on the component bus, and on login
 * fetches that user's roles to decide supervisor access for event actions. The constructor
 * registers components and coordinators through SingletonFactory. It then subscribes a listener
 * for every login change on "produce_login_state" and a one-shot listener that asks
 * "get_current_login_state" once. Both listeners feed handleUserStateChange, which acts only on a
 * real transition. On login it starts a one-shot roles request; on logout it clears the user
 * state. destruct unregisters whichever listeners are still registered.
 */
package com.zaldetra.sms.console.beans.eventop;

import com.zaldetra.sms.console.beans.eventop.localaction.HotButtonMgr;
import com.zaldetra.sms.console.framework.IConsoleBean;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.AclCoordinator;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.util.MccsResponseData;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public abstract class AbstractEventOperationDelegate implements IConsoleBean {
    private static final String COMPONENT_NAME = "Event Operation Delegate";

    private static final String COMPONENT_ID = "event_op";

    protected ComponentBusCoordinator _busCoord;

    protected DebugCoordinator _debug;

    /**
     * These coordinators are static, so they are shared by every instance, and each new instance
     * overwrites them in its constructor.
     */
    protected static I18NCoordinator _i18n;

    protected static ConfigurationCoordinator _config;

    protected static ResourceCoordinator _resource;

    protected static AclCoordinator _aclCoord;

    protected String _userName = "";

    /**
     * Null until the roles reply arrives, and again after logout; each reply builds a fresh list
     * from the ACL coordinator.
     */
    protected LinkedList _userRoles = null;

    /**
     * Read only through isSupervisor, which reports false while logged out whatever this holds.
     */
    private boolean _isSupervisor;

    protected ActionMgr _actionMgr;

    /**
     * Non-null only while the one-shot current-state query has not been answered and destruct has
     * not run.
     */
    private ICBDataConsumer _currentLoginStateConsumer;

    private ICBDataConsumer _changedLoginStateConsumer;

    /**
     * Non-null only while a roles request started by handleLoggedIn is outstanding.
     */
    private MccsRoleConsumer _rolesConsumer;

    private boolean _loggedIn;

    public AbstractEventOperationDelegate(IPluggableComponentContainer componentContainer, List componentIds) {
        // init runs before addComponents and the coordinator lookups, both of which go through
        // SingletonFactory.
        SingletonFactory.init(componentContainer, this);
        addComponents(componentIds);
        _busCoord = SingletonFactory.getBusInstance();
        _debug = SingletonFactory.getDebugInstance();
        _i18n = SingletonFactory.getI18NInstance();
        _config = SingletonFactory.getConfigInstance();
        _resource = SingletonFactory.getResourceInstance();
        _aclCoord = SingletonFactory.getAclInstance();

        _actionMgr = new ActionMgr();

        _debug.addDebugModule("EventOperationDelegate", "Responsible for all event based UI actions in the Explorer.");

        // start off assuming we are not logged in:
        _loggedIn = false;

        /*
         * this listens for a response to fireDataRequest
         */
        _currentLoginStateConsumer = new ICBDataConsumer() {
            // The listener removes itself and clears its field before handling the data. That way
            // the reply is processed once, and destruct later skips removing it.
            public void dataAvailable(IComponentBusEvent cbe) {
                _busCoord.removeConsumer(this, "get_current_login_state");
                _currentLoginStateConsumer = null;
                // The payload is a Vector whose element 0 is a Boolean login flag. Element 1, the
                // user name, is read only when that flag is true.
                Vector data = (Vector) ((MccsResponseData) cbe.getData()).getData();
                boolean state = ((Boolean) data.get(0)).booleanValue();
                String usrName = null;
                if (state) {
                    usrName = (String) data.get(1);
                }
                handleUserStateChange(state, usrName);
            }
        };

        /*
         * this listens to all user login state changes
         */
        _changedLoginStateConsumer = new ICBDataConsumer() {
            public void dataAvailable(IComponentBusEvent cbe) {
                // A pushed change makes the pending initial query redundant, so that listener is
                // unregistered before the new state is applied.
                if (_currentLoginStateConsumer != null) {
                    _busCoord.removeConsumer(_currentLoginStateConsumer, "get_current_login_state");
                }

                Vector data = (Vector) ((MccsResponseData) cbe.getData()).getData();
                boolean state = ((Boolean) data.get(0)).booleanValue();
                String usrName = null;
                if (state) {
                    usrName = (String) data.get(1);
                }
                handleUserStateChange(state, usrName);
            }
        };

        _busCoord.addConsumer(_changedLoginStateConsumer, "produce_login_state");
        _busCoord.addConsumer(_currentLoginStateConsumer, "get_current_login_state");
        // The request is fired only after both listeners are registered on their topics.
        _busCoord.fireDataRequest(_currentLoginStateConsumer, "get_current_login_state");
    }

    public ActionMgr getActionMgr() {
        return _actionMgr;
    }

    public String getID() {
        return COMPONENT_ID;
    }

    public String getName() {
        return COMPONENT_NAME;
    }

    public String getUserName() {
        return _userName;
    }

    public LinkedList getUserRoles() {
        return _userRoles;
    }

    /**
     * Guarding on _loggedIn keeps a stale supervisor flag from leaking out after a logout.
     */
    public boolean isSupervisor() {
        if (!_loggedIn) {
            return false;
        }
        return _isSupervisor;
    }

    /**
     * Login state and the toolbar are set before any roles are known. Until MccsRoleConsumer runs,
     * getUserRoles returns null and isSupervisor returns false.
     */
    private void handleLoggedIn(String usrName) {
        _debug.debugIt("Impact Explorer Server login detected", "EventOperationDelegate", 1);

        _loggedIn = true;
        _userName = usrName;
        HotButtonMgr.enableToolbarVisibility();

        // get a list of all of the USER's roles:
        _rolesConsumer = new MccsRoleConsumer();
        _busCoord.addConsumer(_rolesConsumer, "produce_roles");
        _busCoord.fireDataRequest(_rolesConsumer, "produce_roles");
    }

    /**
     * Undoes handleLoggedIn and also cancels any roles request still pending. The hot button
     * manager is torn down and the toolbar hidden.
     */
    private void handleLoggedOut() {
        _debug.debugIt("Impact Explorer Server logout detected", "EventOperationDelegate", 1);

        _userName = null;
        if (_userRoles != null) {
            _userRoles.clear();
            _userRoles = null;
        }
        _isSupervisor = false;
        _loggedIn = false;
        if (_rolesConsumer != null) {
            _busCoord.removeConsumer(_rolesConsumer, "produce_roles");
            _rolesConsumer = null;
        }
        HotButtonMgr.destructInstance();
        HotButtonMgr.disableToolbarVisibility();
    }

    /**
     * Unlike handleLoggedOut, this leaves the user name, roles and toolbar visibility untouched
     * and only releases bus listeners and the hot button manager.
     */
    public void destruct() {
        _busCoord.removeConsumer(_changedLoginStateConsumer, "produce_login_state");

        if (_currentLoginStateConsumer != null) {
            _busCoord.removeConsumer(_currentLoginStateConsumer, "get_current_login_state");
        }

        _changedLoginStateConsumer = null;
        _currentLoginStateConsumer = null;

        if (_rolesConsumer != null) {
            _busCoord.removeConsumer(_rolesConsumer, "produce_roles");
            _rolesConsumer = null;
        }

        HotButtonMgr.destructInstance();
    }

    /**
     * handles the state change of the user ('logged in' or 'logged out')
     */
    private void handleUserStateChange(boolean state, String usrName) {
        // Repeated notifications are absorbed here. For example, a second true while _loggedIn is
        // already true does nothing, so no second roles request is fired.
        if (state) {
            if (!_loggedIn) {
                handleLoggedIn(usrName);
            }
        } else {
            if (_loggedIn) {
                handleLoggedOut();
            }
        }
    }

    /**
     * Each element is cast to String, so a non-String entry throws ClassCastException partway
     * through, after the earlier entries were already added.
     */
    public void addComponents(List componentIds) {

        Iterator iter = componentIds.iterator();

        while (iter.hasNext()) {
            SingletonFactory.getInstance().addComponent((String) iter.next());
        }
    }

    public void addComponent(String component) {
        SingletonFactory.getInstance().addComponent(component);
    }

    public void removeComponent(String component) {
        SingletonFactory.getInstance().removeComponent(component);
    }

    /**
     * one-shot listener for the user roles. after receiving them, it copies the
     * user roles from the acl coordinator and determines supervisor access
     */
    private class MccsRoleConsumer implements ICBDataConsumer {
        /**
         * The lock belongs to this consumer object, and handleLoggedIn creates a new consumer per
         * login. It therefore serialises only deliveries to the same consumer.
         */
        private Object _syncLock = new Object();

        public void dataAvailable(IComponentBusEvent cbe) {
            _busCoord.removeConsumer(this, "produce_roles");
            // The field is cleared only if it still points at this consumer, so a newer consumer
            // created by a later login stays registered.
            if (_rolesConsumer == this) {
                _rolesConsumer = null;
            }

            synchronized (_syncLock) {
                _userRoles = new LinkedList();
                _userRoles.addAll(_aclCoord.getUserRoles());

                // figure out if the user is a supervisor:
                Vector supervisorRoles = _aclCoord.getAclRoles("events_tab_supervisor_access");
                // The flag is reset before the search so that an empty supervisor or user role
                // list leaves it false.
                _isSupervisor = false;

                String supervisorRole = null;
                String userRole = null;
                // The search stops at the first supervisor role equal to any user role. The flag
                // is reassigned on every comparison, so both breaks are needed to keep a true
                // result. For example, supervisor roles [A, B] and user roles [C, B] give: A
                // misses C and B, then B misses C, then B matches B, and both loops exit with
                // true.
                Iterator itSupervisor = supervisorRoles.iterator();
                while (itSupervisor.hasNext()) {
                    supervisorRole = (String) itSupervisor.next();
                    Iterator itRoles = _userRoles.iterator();
                    while (itRoles.hasNext()) {
                        userRole = (String) itRoles.next();
                        _isSupervisor = supervisorRole.equals(userRole);
                        if (_isSupervisor) {
                            break;
                        }
                    }
                    if (_isSupervisor) {
                        break;
                    }
                }

                _actionMgr.setUserRoles(_userRoles);

                // The hot button manager is discarded and recreated once the roles have been
                // passed to the action manager.
                HotButtonMgr.destructInstance();
                HotButtonMgr.getInstance();

                _debug.debugIt("Impact Explorer Server user roles detected. roles=" + _userRoles, "EventOperationDelegate", 1);
            }
        }
    }
}
