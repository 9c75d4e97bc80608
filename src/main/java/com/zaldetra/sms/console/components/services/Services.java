/*
 * Plugs the services component into the console. init sets up the shared singletons, registers the
 * scriptable with the macro facility and resolves the display name. It then subscribes bus
 * consumers that track login state and fetch the user's menubar file. Both login-state consumers
 * pass their state to handleUserStateChange. On a logged-out-to-logged-in change, that method
 * re-subscribes the menubar consumer and fires a GetUserFile request. The reply installs either
 * the user's menubar or the no-edit menubar, as isEditAllowed decides. add and remove register and
 * drop the configuration listener, and destruct removes whichever consumers are still subscribed.
 */
package com.zaldetra.sms.console.components.services;

import com.zaldetra.sms.console.beans.severityengine.SeverityEngine;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.framework.AbstractComponentPanel;
import com.zaldetra.sms.console.framework.AbstractPluggableComponent;
import com.zaldetra.sms.console.framework.IConfigurationChangeListener;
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
 * Service we call layer to add the components into the MSO console. The Service part 
 * works as the connector with the MSO console.
 * It displays all the services which SMSCom provides for the user.
 */
public class Services extends AbstractPluggableComponent {

    /**
     * Also forms the requested menubar file name ("services" + ".xml" gives "services.xml") and is
     * passed to the component panel.
     */
    protected static final String ID = "services";

    /**
     * Fallback display name when the "componentpanel" bundle has no component_name entry; it is
     * also the panel name passed to ServicesComponentPanel.
     */
    protected static final String NAME = "Services";

    private ServicesComponentPanel _componentPanel;

    private ConfigChangeListener _configChangeListener;

    private ICBDataConsumer _menuBarConsumer; // get the menu bar

    /**
     * Keeps the single menubar consumer instance after the consumer nulls _menuBarConsumer on its
     * reply, so handleUserStateChange can subscribe the same object again.
     */
    private ICBDataConsumer _userMenuBarConsumer; // kept for re-registration on each login
    
    /**
     * Remembers the last known login state, so only a false-to-true change triggers a menubar
     * request.
     */
    private boolean _loggedIn; // yes == true
    
    private ICBDataConsumer _currentLoginStateConsumer;
    
    private ICBDataConsumer _changedLoginStateConsumer;
    
    private OpenServiceViewScriptable _openServiceViewScriptable;
    
    private String _displayName;
    
    public String getID() {
        return ID;
    }

    public String getName() {
        return _displayName;
    }

    public void init(IPluggableComponentContainer container) {
        super.init(container);

        // Runs ahead of every SingletonFactory.get*Instance call in this method and in the panels
        // constructed below.
        SingletonFactory.init(container, this);
        _openServiceViewScriptable = new OpenServiceViewScriptable();
        SingletonFactory.getMacroInstance().addScriptable(
        		_openServiceViewScriptable);
        
        ResourceBundle rb = SingletonFactory.getI18NInstance().getResource("componentpanel");
        // A missing key throws MissingResourceException, which leaves the name null so that it
        // falls back to NAME below.
        try {
        	_displayName = rb.getString("component_name");
        } catch (MissingResourceException mre) {
        	_displayName = null;
        }
        
        _displayName = (_displayName == null) ? NAME : _displayName;
        
        // This consumer fetches the user's own menubar file. It unsubscribes after the first reply
        // addressed to it and nulls its field, so it handles at most one answer per request. A
        // later login registers it again.
        _menuBarConsumer = new ICBDataConsumer() {
            public void dataAvailable(IComponentBusEvent cbe) {
                // Only a reply whose source is this consumer is handled, because GetUserFile
                // replies requested by other consumers reach it too.
                if (cbe.getSource() == this) {
                    SingletonFactory.getBusInstance().removeConsumer(this,
                            "GetUserFile");
                    _menuBarConsumer = null;
                    MccsResponseData mrd = (MccsResponseData) cbe.getData();
                    // Error code 1 means the data is the menubar XML string, converted with
                    // getBytes in the platform default charset. Any other code is treated as a
                    // message string, formatted with the component ID and shown on the status bar.
                    if (mrd.getErrorCode() == 1) {
                        if(Services.isEditAllowed()){
                            SingletonFactory.getMenuInstance().addMenubar(((String)mrd.getData()).getBytes());
                        }
                        else{
                            byte[] menubarXml = SingletonFactory.getResourceInstance().getFileResource(Constants.SERVICES_NO_EDIT_MENUBAR);
                            SingletonFactory.getMenuInstance().addMenubar(menubarXml);
                        }
                    } else {
                        String mccsMsg = ((String) mrd.getData()).trim();

                        String[] args = { getID(), mccsMsg };
                        String finalMsg = MsgUtil.formatMessage(
                                Constants.MSG_RETRIEVE_MENUBAR, args);
                        SingletonFactory.getStatusbarInstance().showStatus(
                                finalMsg);
                    }
                }
            }
        };
        // Same instance as _menuBarConsumer, so the source check above still matches after
        // re-subscription.
        _userMenuBarConsumer = _menuBarConsumer;
        SingletonFactory.getBusInstance().addConsumer(_menuBarConsumer,
                "GetUserFile");

        _loggedIn = false; // not logged in initially...

        // One-shot consumer for the initial query fired below; it unsubscribes and nulls its field
        // on the first reply, so later code skips removing it.
        _currentLoginStateConsumer = new ICBDataConsumer() {
            public void dataAvailable(IComponentBusEvent cbe) {
                SingletonFactory.getBusInstance().removeConsumer(this,
                        "get_current_login_state");
                _currentLoginStateConsumer = null;
                Vector data = (Vector) ((MccsResponseData) cbe.getData())
                        .getData();
                // The login state is the Boolean in the first element of the reply Vector.
                boolean state = ((Boolean) data.get(0)).booleanValue();

                handleUserStateChange(state);
            }
        };

        // Handles pushed login-state changes; if the initial query consumer is still set, it is
        // unsubscribed first so that its reply is no longer delivered after this newer state.
        _changedLoginStateConsumer = new ICBDataConsumer() {
            public void dataAvailable(IComponentBusEvent cbe) {
                if (_currentLoginStateConsumer != null) {
                    SingletonFactory.getBusInstance().removeConsumer(
                            _currentLoginStateConsumer,
                            "get_current_login_state");
                }
                Vector data = (Vector) ((MccsResponseData) cbe.getData())
                        .getData();
                boolean state = ((Boolean) data.get(0)).booleanValue();

                handleUserStateChange(state);
            }
        };

        // Subscribed before the current-state query is fired, so changes published while the query
        // is outstanding still reach handleUserStateChange.
        SingletonFactory.getBusInstance().addConsumer(_changedLoginStateConsumer,
                "produce_login_state");

        SingletonFactory.getBusInstance().addConsumer(_currentLoginStateConsumer,
                "get_current_login_state");
        // The consumer passed as the request source receives the reply, which goes through its
        // dataAvailable above.
        SingletonFactory.getBusInstance().fireDataRequest(
        		_currentLoginStateConsumer, "get_current_login_state");
        
        // initialize the cell cache to get events
        CellCache.getInstance();

        // initialize the severity engine
        SeverityEngine.init(container);

        // create the component panel
        _componentPanel = new ServicesComponentPanel(container, NAME, ID
                , _openServiceViewScriptable);

        // add the JMenuBar to the MDI Console
        byte[] menubarXml = SingletonFactory.getResourceInstance()
                .getFileResource("menubar.xml");
        // The bundled menubar is added at init whenever the resource exists; the user's menubar is
        // added later, once a login has been reported.
        if (menubarXml != null) {
            SingletonFactory.getMenuInstance().addMenubar(menubarXml);
        }

    }

    /**
     * The one-shot consumers may already have nulled their fields, so each is removed only if
     * still set; the change consumer is subscribed in init and is removed unconditionally.
     */
    public void destruct() {
        if (_menuBarConsumer != null) {
            SingletonFactory.getBusInstance().removeConsumer(_menuBarConsumer,
                    "GetUserFile");
            _menuBarConsumer = null;
        }
        SingletonFactory.getBusInstance().removeConsumer(_changedLoginStateConsumer,
                "produce_login_state");
        if (_currentLoginStateConsumer != null) {
            SingletonFactory.getBusInstance().removeConsumer(
                    _currentLoginStateConsumer,
                    "get_current_login_state");
        }
        _changedLoginStateConsumer = null;
        _currentLoginStateConsumer = null;

        CellCache.destructInstance();
        super.destruct();
    }

    /**
     * Example: on a false-to-true change it sets the flag, builds the request Vector
     * ["ix/menubars", "services.xml"], re-subscribes the consumer if it was nulled and fires the
     * request. A true-to-true call does nothing, so repeated login notices do not refetch.
     * True-to-false only clears the flag and leaves the installed menubar.
     */
    public void handleUserStateChange(boolean loggedIn) {
        if (loggedIn) {
            if (!_loggedIn) {
                // log out -> log in case
                // -> get the user's menubar file...
                _loggedIn = true;
                Vector vt = new Vector(2);
                vt.add("ix/menubars");
                vt.add(getID() + ".xml");
                // After a previous reply the consumer has unsubscribed and nulled this field, so
                // it is restored from _userMenuBarConsumer and subscribed again before the
                // request.
                if (_menuBarConsumer == null) {
                    _menuBarConsumer = _userMenuBarConsumer;
                    SingletonFactory.getBusInstance().addConsumer(_menuBarConsumer,
                            "GetUserFile");
                }
                SingletonFactory.getBusInstance().fireDataRequest(_menuBarConsumer,
                        "GetUserFile", vt);
            }
        } else {
            if (_loggedIn) {
                // log in -> log out case
                _loggedIn = false;
            }
        }

    }

    public void show() {
        super.show();
    }

    public void hide() {
        super.hide();
    }

    public void remove() {
        super.remove();
        // Drops the listener instance stored by add.
        SingletonFactory.getConfigInstance().removeMyPanel(_configChangeListener);
    }

    public void add() {
        super.add();
        IVisualSite visualSite = getContainer().getVisualSite();

        // add ourselves to the MDI Console
        visualSite.add(this);
        // register the configuration panel and its listeners
        _configChangeListener = new ConfigChangeListener();
        // Each add creates a fresh listener, and remove unregisters the one stored last.
        SingletonFactory.getConfigInstance().addMyPanel(
                _configChangeListener,
                ConfigurationPanel.getInstance());
        SingletonFactory.getConfigInstance().addConfigurationLoadListener(
                ConfigurationPanel.getInstance());
    }

    public AbstractComponentPanel getComponentDisplay() {
        return _componentPanel;
    }

    /**
     * Forwards configuration callbacks to the shared ConfigurationPanel instance.
     */
    private class ConfigChangeListener implements IConfigurationChangeListener {
        public void checkPropertyChange() {
            ConfigurationPanel.getInstance().checkPropertyChange();
        }

        public void resetGUI() {
            ConfigurationPanel.getInstance().resetGUI();
        }

    }

	/**
	 * Returns the ACL function name checked for this component.
	 */
	public String getAclAccessFunction() {
		return "services_tab_view_and_access";
	}

	/**
     * Reads the system property that enables/disables the editing capability for the service model.
     * @return true if the model editing capability is allowed, false otherwise.
     */
    public static boolean isEditAllowed(){
        // The property defaults to "false" when unset.
        String setting = System.getProperty(Constants.SERVICE_MODEL_EDIT_PROPERTY, "false");

        // new Boolean(String) yields true only for "true", ignoring case; any other value yields
        // false.
        return new Boolean(setting).booleanValue();
    }
}
