/*
 * Plugs the dashboard into the console framework and ties its menu bar to the login state. init
 * prepares the shared singletons, resolves the display name, creates the main panel and registers
 * bus consumers: one for the menu bar file reply, one for login state changes and a one-shot one
 * for the current login state, which it requests at once. Both login consumers pass the state to
 * handleUserStateChangeForMenu, which requests the menu bar file only on a change from logged out
 * to logged in. The reply is installed as a menu bar or reported in the status bar, and destruct
 * unregisters what init registered.
 */
package com.zaldetra.sms.console.components.dashboard;

import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.framework.AbstractComponentPanel;
import com.zaldetra.sms.console.framework.AbstractPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.IVisualSite;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.util.MccsResponseData;

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Implements a component for querying events and services in a topological
 * form.
 * 
 * @see AbstractPluggableComponent
 * 
 */
public class Dashboard extends AbstractPluggableComponent
{
    /**
     * Returned by getID; NAME is only the fallback display name when the bundle has no usable
     * "component_name".
     */
    protected static final String ID = "dashboard";
    protected static final String NAME = "Dashboard";

    private DashboardComponentMainPanel _componentPanel;
    /**
     * The registered GetUserFile consumer, or null once it has handled its reply or been removed;
     * null therefore means not currently registered.
     */
    private ICBDataConsumer _menuBarConsumer;
    /**
     * Keeps the same consumer instance so a later login can register it again after
     * _menuBarConsumer was cleared.
     */
    private ICBDataConsumer _menuBarHandler;
    /**
     * This instance's last known login state, compared with each new state so that only
     * transitions trigger work.
     */
    private boolean _loggedIn;
    /**
     * One-shot consumer for the current-state reply; set to null once it has fired.
     */
    private ICBDataConsumer _currentLoginStateConsumer;
    private ICBDataConsumer _changedLoginStateConsumer;
    private String _displayName;
    protected String _userName;
    /**
     * Static, so getLoginStatus reports the last transition seen by any Dashboard instance.
     */
    private static boolean _loginStatus;

    public Dashboard()
    {
    }

    public String getID()
    {
        return ID;
    }

    public String getName()
    {
        return _displayName;
    }

    public void init(IPluggableComponentContainer container)
    {
        // Chain first ...
        super.init(container);
        // The factory is initialised with the container and this component before any of the later
        // calls fetch the i18n, bus, menu or status bar instances from it.
        SingletonFactory.init(container, this);
        ResourceBundle rb = SingletonFactory.getI18NInstance().getResource(
                Constants.COMPONENT_PANEL_RESOURCE);
        try
        {
            _displayName = rb.getString("component_name");
        }
        catch (MissingResourceException mre)
        {
            _displayName = null;
        }
        // A missing key (caught above) and a null value both end up as NAME.
        _displayName = (_displayName == null) ? NAME : _displayName;

        _menuBarConsumer = new ICBDataConsumer()
        {
            public void dataAvailable(IComponentBusEvent cbe)
            {
                // Inside this anonymous class, this is the consumer itself, so only replies to its
                // own request are handled.
                if (cbe.getSource() == this)
                {
                    // Removed after the first reply; handleUserStateChangeForMenu registers it
                    // again through _menuBarHandler on the next login.
                    SingletonFactory.getBusInstance().removeConsumer(this,
                            "GetUserFile");
                    _menuBarConsumer = null;

                    MccsResponseData mrd = (MccsResponseData) cbe.getData();
                    // Error code 1 is treated as success: the data is the file content, handed to
                    // the menu coordinator as bytes. Any other code means the data holds a
                    // message, which is trimmed and formatted with the component id into the
                    // status-bar text.
                    if (mrd.getErrorCode() == 1)
                    {
                        SingletonFactory.getMenuInstance().addMenubar(
                                ((String) mrd.getData()).getBytes());
                    }
                    else
                    {
                        String mccsMsg = ((String) mrd.getData()).trim();
                        String arr[] = {Dashboard.this.getID(), mccsMsg};
                        String finalMsg = MsgUtil
                                .formatMessage("BMC-BIX010209E",arr);
                        
                        SingletonFactory.getStatusbarInstance().showStatus(finalMsg);
                    }
                }
            }
        };
        SingletonFactory.getBusInstance().addConsumer(_menuBarConsumer,
                "GetUserFile");
        _menuBarHandler = _menuBarConsumer;

        _componentPanel = new DashboardComponentMainPanel(container, NAME,
                ID);

        // Both flags start false, so the first true state received counts as a login transition.
        _loggedIn = false;
        _loginStatus = false;
        _currentLoginStateConsumer = new ICBDataConsumer()
        {
            public void dataAvailable(IComponentBusEvent cbe)
            {
                // Unregisters on its first reply, making this a one-shot query.
                SingletonFactory.getBusInstance().removeConsumer(this,
                        "get_current_login_state");
                
                _currentLoginStateConsumer = null;

                // The payload is a Vector whose element 0 is the Boolean login state.
                Vector data = (Vector) ((MccsResponseData) cbe.getData())
                        .getData();
                boolean state = ((Boolean) data.get(0)).booleanValue();

                handleUserStateChangeForMenu(state);
            }
        };

        _changedLoginStateConsumer = new ICBDataConsumer()
        {
            public void dataAvailable(IComponentBusEvent cbe)
            {
                // A change notification supersedes any pending current-state reply, so that
                // consumer is removed; the field is left as is and destruct removes it again.
                if (_currentLoginStateConsumer != null)
                {
                    SingletonFactory.getBusInstance().removeConsumer(
                            _currentLoginStateConsumer, "get_current_login_state");
                }
                Vector data = (Vector) ((MccsResponseData) cbe.getData())
                        .getData();
                boolean state = ((Boolean) data.get(0)).booleanValue();

                handleUserStateChangeForMenu(state);
            }
        };
        
        SingletonFactory.getBusInstance().addConsumer(
                _changedLoginStateConsumer, "produce_login_state");

        // The one-shot consumer is registered before the request is fired, so the reply has a
        // receiver.
        SingletonFactory.getBusInstance().addConsumer(
                _currentLoginStateConsumer, "get_current_login_state");

        SingletonFactory.getBusInstance().fireDataRequest(
                _currentLoginStateConsumer, "get_current_login_state");
    }

    /**
     * Allows the component to free resources and exit cleanly.
     */
    public void destruct()
    {
        // Null here means the consumer already removed itself after its reply.
        if (_menuBarConsumer != null)
        {
            SingletonFactory.getBusInstance().removeConsumer(_menuBarConsumer,
                    "GetUserFile");
            _menuBarConsumer = null;
        }

        SingletonFactory.getBusInstance().removeConsumer(
                _changedLoginStateConsumer, "produce_login_state");
        if (_currentLoginStateConsumer != null)
        {
            SingletonFactory.getBusInstance().removeConsumer(
                    _currentLoginStateConsumer, "get_current_login_state");
        }
        // Cleared so the consumers are not reused after teardown.
        _changedLoginStateConsumer = null;
        _currentLoginStateConsumer = null;
        
        CellCache.destructInstance();
        
        super.destruct();
    }

    /**
     * Used to add the component to the panel container.
     */
    public void add()
    {
        super.add();

        IVisualSite visualSite = getContainer().getVisualSite();
        // Places this component in the container's visual site after the framework's own add.
        visualSite.add(this);
    }

    public AbstractComponentPanel getComponentDisplay()
    {
        return _componentPanel;
    }

    /**
     * Handles the user state change for the component: requests the menu bar
     * file when the user logs in and resets the login flags when the user
     * logs out.
     * 
     * @param loggedIn
     */
    public void handleUserStateChangeForMenu(boolean loggedIn)
    {
        // Acts only on transitions: a second true while already logged in does nothing, so the
        // current-state reply and a change event together cause at most one menu request.
        if (loggedIn)
        {
            if (!_loggedIn)
            {
                _loggedIn = true;
                _loginStatus = true;
                // Only need to do something if the current login state is false
                // and the new login state is true.
                Vector vt = new Vector(2);
                // Request arguments are the directory and the file name, "ix/menubars" and
                // "dashboard.xml".
                vt.add(Constants._menubarsDirName);
                vt.add(Constants.COMPONENT_ID + ".xml");
                // After a previous reply the consumer removed itself and was nulled, so the saved
                // handler is registered again before the request is fired.
                if (_menuBarConsumer == null)
                {
                    _menuBarConsumer = _menuBarHandler;
                    SingletonFactory.getBusInstance().addConsumer(
                            _menuBarConsumer, "GetUserFile");
                }
                SingletonFactory.getBusInstance().fireDataRequest(
                        _menuBarConsumer, "GetUserFile", vt);
            }
        }
        else
        {
            if (_loggedIn)
            {
                _loggedIn = false;
                // Logging out only resets the flags; menus are cleared in remove.
                _loginStatus = false;
            }
        }
    }

    public static boolean getLoginStatus()
    {
        return _loginStatus;
    }

    public String getUserName()
    {
        return _userName;
    }
    
    /**
     * ACL function name; the main panel checks the same string before showing its no-dashboard
     * message.
     */
    public String getAclAccessFunction()
    {
        return "dashboard_tab_view_and_access";
        
    }
    public void remove()
    {
        super.remove();

        // Undoes add and clears every menu and toolbar entry through the shared coordinators.
        getContainer().getVisualSite().remove(this);
        SingletonFactory.getMenuInstance().removeAll();
        SingletonFactory.getToolbarInstance().removeAll();
    }

    public DashboardComponentMainPanel get_componentPanel() {
        return _componentPanel;
    }

}// class
