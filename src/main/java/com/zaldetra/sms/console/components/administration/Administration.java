/*
 * Builds the administration console component: a tabbed left panel inside a three-part split pane,
 * whose top and bottom panels show the list and details of whichever sub-component owns the
 * selected tab. It talks to the rest of the console only through component bus consumers. One asks
 * once for the current login state at the end of init, another listens for login state changes on
 * two channels, and a third fetches the user's menubar file once per login. Both login consumers
 * feed handleUserStateChange, which does its work only when the state goes from logged out to
 * logged in. init must run first because it builds every field the other methods use, and destruct
 * unregisters the consumers.
 */
package com.zaldetra.sms.console.components.administration;

import com.zaldetra.sms.console.beans.celltree.ConsoleCellTree;
import com.zaldetra.sms.console.components.administration.centraladmin.console.CentralAdminSubComponent;
import com.zaldetra.sms.console.components.administration.dataeditor.DataEditorSubComponent;
import com.zaldetra.sms.console.components.administration.pnadmin.PnetAdmin;
import com.zaldetra.sms.console.components.administration.policyeditor.PolicyEditorSubComponent;
import com.zaldetra.sms.console.components.httptunnel.IHttpChannelData;
import com.zaldetra.sms.console.components.mccscmpnt.LogonDialog;
import com.zaldetra.sms.console.framework.AbstractComponentPanel;
import com.zaldetra.sms.console.framework.AbstractPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.ICBResponseData;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.util.MccsResponseData;

import java.awt.BorderLayout;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 *  This class is implementation of administration user control.
 *  It is inherited from AbstractPluggableComponent class.
 *
 *
 */

public class Administration extends AbstractPluggableComponent
{

    /**
     *
     *  Variables that determine the Ids.
     */
    private final static String COMPONENT_NAME = "Administration";
    /**
     * Returned by getID, so it prefixes config keys and names the menubar file requested at login,
     * "administration.xml".
     */
    private final static String COMPONENT_ID = "administration";
    /**
     * Resource key for the localized display name; when the bundle lacks it, init keeps
     * COMPONENT_NAME.
     */
    private final static String COMPONENTNAME_KEY = "componentName";

    /**
     * Icon files and bundle keys for the tab labels; the labels are read with unguarded
     * rb.getString calls in init, so a missing key throws MissingResourceException there.
     */
    private final static String POLICIES_ICON_FILE = "PolicyEditor.gif";
    private final static String POLICIES_KEY = "Policies";
    private final static String DYNAMICDATAEDITOR_ICON_FILE = "dynamicDataEditor.gif";
    private final static String DYNAMICDATAEDITOR_KEY = "dynamicDataEditor";
    private final static String CENTRAL_ADMIN_TAB_ICON_FILE = "cadmin.gif";
    private final static String CENTRALADMIN_KEY = "centralAdmin";
    private final static String PNET_ADMIN_TAB_ICON_FILE = "pnetadmin.gif";
    private final static String PENT_ADMIN_TAB_LABEL_KEY = "pentadminlabel";

    /**
     * Left side holds the tab panel; top and bottom hold the active sub-component's list and
     * details panels, or null when nothing is shown.
     */
    private AdminTrioSplitPane _administrationPane;

    /**
     * Set to null once a menubar reply is handled; _userMenuBarConsumer keeps the same instance so
     * a later login can register it again.
     */
    private ICBDataConsumer _menuBarConsumer;
    private ICBDataConsumer _userMenuBarConsumer;
    /**
     * Last known login state; handleUserStateChange compares against it so login work runs only on
     * a false-to-true change.
     */
    private boolean _loggedIn;
    /**
     * Non-null only until its one reply arrives, so destruct and the change consumer know whether
     * it is still registered.
     */
    private ICBDataConsumer _currentLoginStateConsumer;
    private ICBDataConsumer _changedLoginStateConsumer;
    private JTabbedPane _adminViews;

    /**
     * Sub-component whose list and details panels fill the split pane; null until the first login
     * or tab change, which show() checks for.
     */
    private AdminComponent _activeSubComponent;

    /**
     * class specific component that handles the Dynamic DataEditor tab
     */
    private DataEditorSubComponent _dataSubComponent;
    /**
     * class specific component that handles the Pnet Admin tab
     */
    private PnetAdmin _pnetAdminSubComponent;
    /**
     * class specific component that handles the Policies tab
     */
    private PolicyEditorSubComponent _policySubComponent;
    /**
     * class specific component that handles the Central Admin tab
     */
    private CentralAdminSubComponent _centralAdminSubComponent;

    private ConsoleCellTree _dataClassTree;

    private ConsoleCellTree _policiesTree;

    private String _dynamicDataName;

    private ImageIcon _dynamicDataIcon;

    private String _policiesName;

    private ImageIcon _policiesIcon;
    private String _centralAdminName;
    private ImageIcon _centralAdminIcon;
    private String _pnetAdminTabName;
    private ImageIcon _pnetAdminTabIcon;

    /**
     * Its getConType string, "Direct" or "HTTP Tunnel", picks the bus channel for the menubar
     * request and whether policy and data tabs are enabled.
     */
    LogonDialog _ld = null;

    /**
     * These indices must match the order of the addTab calls in init; setEnabledAt and
     * setSelectedIndex at login rely on them.
     */
    private final static int PNET_ADMIN_TAB_INDEX = 0;

    private final static int POLICIES_TAB_INDEX = 1;

    private final static int DDE_TAB_INDEX = 2;

    private final static int INF_MAN_TAB_INDEX = 3;

    private String _displayName;

    /**
     * Copies whether the policy and data editor tabs were enabled at the last login; false until a
     * login arrives.
     */
    private boolean mShallShowIMTab = false;


    public Administration()
    {

    }


    /**
     * Order matters here: the singleton factory, bus consumers, labels, sub-components, tabs and
     * split pane are built in turn, and the login state request goes out last.
     */
    public void init( IPluggableComponentContainer container )
    {
        super.init( container );
        // Every getXxxCoord call below goes through the factory, so it has to be set up before
        // anything else.
        SingletonFactory.init( container, this );
        _displayName = Administration.COMPONENT_NAME;

        // The same bundle supplies the display name and all four tab labels.
        ResourceBundle rb =
                SingletonFactory.getI18NCoord().getResource( SingletonFactory.COMPONENTPANEL_RESOURCE );
        try
        {
            _displayName = rb.getString( COMPONENTNAME_KEY );
        }
        catch( MissingResourceException mre )
        {   // key wasn't there, assume English default.
        }

        _ld = LogonDialog.getInstance();

        //1. register the menu data request
        _menuBarConsumer = new ICBDataConsumer()
        {
            public void dataAvailable( IComponentBusEvent cbe )
            {
                // Only answers to this consumer's own request are handled. It then drops both
                // channel registrations and clears the field, so the menubar is loaded once per
                // login and destruct skips the removal.
                if( cbe.getSource() == this )
                {
                    SingletonFactory.getBusCoord().removeConsumer( this, "GetUserFile" );
                    _menuBarConsumer = null;
                    SingletonFactory.getBusCoord().removeConsumer( this, "http_get_user_file" );
                    //retrieve the data
                    String data = null;

                    boolean blValidRes = true;

                    MccsResponseData mrd = null;
                    // The reply comes in one of two shapes: MccsResponseData holding the text
                    // directly, or ICBResponseData wrapping IHttpChannelData; in both, error code
                    // 2 marks a failed fetch.
                    Object objTemp = ( cbe.getData() );
                    if( objTemp instanceof MccsResponseData )
                    {
                        mrd = (MccsResponseData) objTemp;
                        data = (String) mrd.getData();
                        if( mrd.getErrorCode() == 2 )
                        {
                            blValidRes = false;
                        }
                    }
                    else
                    {
                        ICBResponseData ird = (ICBResponseData) cbe.getData();
                        IHttpChannelData hcd = (IHttpChannelData) ird.getData();
                        data = (String) hcd.getHttpChannelData();
                        if( ird.getErrorCode() == 2 )
                        {
                            blValidRes = false;
                        }
                    }
                    if( blValidRes )
                    {
                        // On success the data is the menubar text, handed over as bytes in the
                        // platform default charset.
                        SingletonFactory.getMenuCoord().addMenubar( data.getBytes() );
                    }
                    else
                    {
                        //Failed to retrieve administration menu from mccs
                        String mccsMsg = data.trim();
                        // On failure the data holds the server's message; the component id and the
                        // trimmed message fill MSG_RETRIEVE_MENUBAR, which is shown in the status
                        // bar and logged at level 3.
                        String[] args =
                                new String[] {getID(), mccsMsg};
                        String finalMsg =
                                MsgUtil.formatMessage( SingletonFactory.MSG_RETRIEVE_MENUBAR, args );
                        SingletonFactory.getStatusbarCoord().showStatus( finalMsg );
                        SingletonFactory.getDebugCoord().debugIt( finalMsg,
                                SingletonFactory.ADMINISTRATION_MODULE, 3 );
                    }
                }
            }
        };
        // Second reference to the same consumer, kept so handleUserStateChange can re-register it
        // after the handler above nulls _menuBarConsumer.
        _userMenuBarConsumer = _menuBarConsumer;
        // Registered on both channels because handleUserStateChange fires on whichever one the
        // connection type selects.
        SingletonFactory.getBusCoord().addConsumer( _menuBarConsumer, "GetUserFile" );
        SingletonFactory.getBusCoord().addConsumer( _menuBarConsumer, "http_get_user_file" );

        _loggedIn = false;
        //consumer for the current login state
        _currentLoginStateConsumer = new ICBDataConsumer()
        {
            public void dataAvailable( IComponentBusEvent cbe )
            {
                // One-shot: it unregisters itself and clears the field before use, so destruct and
                // the change consumer skip removing it; element 0 of the reply vector is the
                // Boolean login state.
                SingletonFactory.getBusCoord().removeConsumer( this, "get_current_login_state" );
                _currentLoginStateConsumer = null;
                Vector data = (Vector) ( (MccsResponseData) cbe.getData() ).getData();
                boolean state = (Boolean) data.get( 0 );
                handleUserStateChange( state );
            }
        };
        //register with the component bus for login change state
        _changedLoginStateConsumer = new ICBDataConsumer()
        {
            public void dataAvailable( IComponentBusEvent cbe )
            {
                // A state change makes the pending current-state query unnecessary, so that
                // consumer's registration is dropped here.
                if( _currentLoginStateConsumer != null )
                {
                    SingletonFactory.getBusCoord().removeConsumer( _currentLoginStateConsumer,
                            "get_current_login_state" );
                }
                Vector data = null;
                Object objTemp = ( cbe.getData() );
                if( objTemp instanceof MccsResponseData )
                {
                    data = (Vector) ( (MccsResponseData) objTemp ).getData();
                }
                else
                {
                    ICBResponseData ird = (ICBResponseData) cbe.getData();
                    data = (Vector) ird.getData();
                }

                // Like the menubar reply, the state arrives either in MccsResponseData or
                // ICBResponseData; element 0 is the Boolean state.
                boolean state = (Boolean) data.get( 0 );
                if( state )
                {
                    boolean blEnableTab = true;
                    // "Direct" enables the policy and data editor tabs and "HTTP Tunnel" disables
                    // them; any other value is logged and leaves blEnableTab true, so the tabs
                    // stay enabled.
                    if( _ld.getConType().equals( "Direct" ) )
                    {
                        blEnableTab = true;
                    }
                    else if( _ld.getConType().equals( "HTTP Tunnel" ) )
                    {
                        blEnableTab = false;
                    }
                    else
                    {
                        SingletonFactory.getDebugCoord().debugIt(
                                "Invalid connection type received.",
                                SingletonFactory.ADMINISTRATION_MODULE, 3 );
                    }
                    _adminViews.setEnabledAt( POLICIES_TAB_INDEX, blEnableTab );
                    _adminViews.setEnabledAt( DDE_TAB_INDEX, blEnableTab );
                    mShallShowIMTab = blEnableTab;
                    // The pnet admin sub-component becomes active before its tab is selected and
                    // its list and details panels are installed, so the split pane shows pnet
                    // admin right after login.
                    _activeSubComponent = _pnetAdminSubComponent;

                    _adminViews.setSelectedIndex( PNET_ADMIN_TAB_INDEX );
                    _administrationPane.setTopPanel( _activeSubComponent.getListPanel() );
                    _administrationPane.setBottomPanel( _activeSubComponent.getDetailsPanel() );
                    SingletonFactory.getToolbarCoord().enableToolbarVisibility();
                    // For HTTP user connections the saved user config is loaded, and the toolbar
                    // shown just above is hidden again.
                    if( Framework.getInstance().isUserConTypeHttp() )
                    {
                        _administrationPane.loadUserConfig();
                        SingletonFactory.getToolbarCoord().disableToolbarVisibility();
                    }
                }
                // Runs for both true and false so _loggedIn always follows the latest reported
                // state.
                handleUserStateChange( state );
            }
        };

        SingletonFactory.getBusCoord().addConsumer( _changedLoginStateConsumer,
                "produce_login_state" );
        SingletonFactory.getBusCoord().addConsumer( _changedLoginStateConsumer,
                "http_produce_data_login_state" );

        _dynamicDataName = rb.getString( DYNAMICDATAEDITOR_KEY );
        _dynamicDataIcon =
                SingletonFactory.getResourceCoord().getImageResource( DYNAMICDATAEDITOR_ICON_FILE );
        _policiesName = rb.getString( POLICIES_KEY );
        _policiesIcon =
                SingletonFactory.getResourceCoord().getImageResource( POLICIES_ICON_FILE );
        _centralAdminName = rb.getString( CENTRALADMIN_KEY );
        _centralAdminIcon =
                SingletonFactory.getResourceCoord().getImageResource( CENTRAL_ADMIN_TAB_ICON_FILE );
        _pnetAdminTabName = rb.getString( PENT_ADMIN_TAB_LABEL_KEY );
        _pnetAdminTabIcon =
                SingletonFactory.getResourceCoord().getImageResource( PNET_ADMIN_TAB_ICON_FILE );

        //Instantiate PolicyEditor subcomponent
        _policySubComponent = new PolicyEditorSubComponent( this, _policiesName );
        // The policy and data editor init calls return the trees that serve directly as tab
        // contents; pnet admin supplies its tab through getleftPanel.
        _policiesTree = _policySubComponent.init();
        //instantiate  DataEditor subcomponent
        _dataSubComponent = new DataEditorSubComponent( this, _dynamicDataName );
        _dataClassTree = _dataSubComponent.init();
        _pnetAdminSubComponent = new PnetAdmin( this, _pnetAdminTabName );
        _pnetAdminSubComponent.init();
        //instantiate CentralAdmin subcomponent
        _centralAdminSubComponent = new CentralAdminSubComponent( this, _centralAdminName );
        _centralAdminSubComponent.init();

        // Nothing is active until login or a tab change sets it.
        _activeSubComponent = null;

        //create the tabs
        _adminViews = new JTabbedPane();
        _adminViews.setName( "administration_adminViews" );

        // Tab titles are null and the label goes in as the tooltip; isActiveTab compares tooltip
        // text, so the tooltips must stay equal to these names.
        _adminViews.addTab( null, _pnetAdminTabIcon, _pnetAdminSubComponent.getleftPanel(), _pnetAdminTabName );
        _adminViews.addTab( null, _policiesIcon, _policiesTree, _policiesName );
        _adminViews.addTab( null, _dynamicDataIcon, _dataClassTree, _dynamicDataName );

        JPanel pnl = new JPanel();
        pnl.setLayout( new BorderLayout() );
        pnl.add( _adminViews, BorderLayout.CENTER );
        pnl.setName( "administration_pnl" );
        // The first addTab on an empty JTabbedPane selects tab 0 and fires a change event; adding
        // the listener afterwards keeps stateChanged from running while _administrationPane is
        // still null.
        _adminViews.addChangeListener( new TabChangeListener() );
        //create the actual administration pane
        _administrationPane = new AdminTrioSplitPane( this.getID() );
        _administrationPane.setLeftPanel( pnl );
        // Top and bottom stay empty until login or a tab change fills them.
        _administrationPane.setTopPanel( null );
        _administrationPane.setBottomPanel( null );

        // Ask for the current login state once everything it touches has been built.
        SingletonFactory.getBusCoord().addConsumer( _currentLoginStateConsumer,
                "get_current_login_state" );
        SingletonFactory.getBusCoord().fireDataRequest( _currentLoginStateConsumer,
                "get_current_login_state", null );
    }


    /**
     * Unregisters every consumer still on the bus, empties the split pane and tabs, then destructs
     * the data editor, policy and central admin sub-components.
     */
    public void destruct()
    {
        super.destruct();
        SingletonFactory.getBusCoord().removeConsumer( _changedLoginStateConsumer,
                "produce_login_state" );
        SingletonFactory.getBusCoord().removeConsumer( _changedLoginStateConsumer,
                "http_produce_data_login_state" );

        // Null once the current-state reply has been handled, since that consumer removes itself.
        if( _currentLoginStateConsumer != null )
        {
            SingletonFactory.getBusCoord().removeConsumer( _currentLoginStateConsumer,
                    "get_current_login_state" );
        }
        _changedLoginStateConsumer = null;
        _currentLoginStateConsumer = null;

        // Null when a menubar reply was already handled, because that handler unregistered it on
        // both channels.
        if( _menuBarConsumer != null )
        {
            SingletonFactory.getBusCoord().removeConsumer( _menuBarConsumer, "GetUserFile" );
            SingletonFactory.getBusCoord().removeConsumer( _menuBarConsumer, "http_get_user_file" );
            _menuBarConsumer = null;
        }

        _administrationPane.removeAll();
        _adminViews.removeAll();
        _dataClassTree = null;
        _policiesTree = null;

        _dataSubComponent.destruct();
        _policySubComponent.destruct();
        _centralAdminSubComponent.destruct();
    }

    /**
     * A true state while already logged in does nothing, and false only resets the flag; so a
     * later true repeats the menubar request and the sub-component login calls.
     */
    public void handleUserStateChange( boolean loggedIn )
    {
        if( loggedIn )
        {
            if( !_loggedIn )
            {
                _loggedIn = true;
                //run the admin menu code when first login occurs
                Vector vt = new Vector( 2 );
                vt.add( "ix/menubars" );
                vt.add( getID() + ".xml" );
                String strDataChannel = null;
                // The request channel must match the connection type, since the consumer listens
                // on both but the request is sent on one.
                if( _ld.getConType().equals( "Direct" ) )
                {
                    strDataChannel = "GetUserFile";
                }
                else if( _ld.getConType().equals( "HTTP Tunnel" ) )
                {
                    strDataChannel = "http_get_user_file";
                }
                // From the second login on, the earlier reply has removed the consumer, so the
                // retained instance is registered again before the request is sent.
                if( _menuBarConsumer == null )
                {
                    _menuBarConsumer = _userMenuBarConsumer;
                    SingletonFactory.getBusCoord().addConsumer( _menuBarConsumer, "GetUserFile" );
                    SingletonFactory.getBusCoord().addConsumer( _menuBarConsumer, "http_get_user_file" );
                }
                SingletonFactory.getBusCoord()
                    .fireDataRequest( _menuBarConsumer, strDataChannel, vt );

                //handle the loging code for each sub component;
                _pnetAdminSubComponent.handleUserLoggedIn();
                _dataSubComponent.handleUserLoggedIn();
                _policySubComponent.handleUserLoggedIn();
                _centralAdminSubComponent.handleUserLoggedIn();
            }
        }
        else if( _loggedIn )
        {
            _loggedIn = false;
        }
    }


    /**
     * Adds the central admin sub-component, then places this component in the container's visual
     * site.
     */
    public void add()
    {
        super.add();
        _centralAdminSubComponent.add();
        getContainer().getVisualSite().add( this );
    }

    /**
     * Besides leaving the visual site, this clears every menu and toolbar entry held by the
     * coordinators.
     */
    public void remove()
    {
        super.remove();
        getContainer().getVisualSite().remove( this );
        SingletonFactory.getMenuCoord().removeAll();
        SingletonFactory.getToolbarCoord().removeAll();
    }

    /**
     * Shows user control
     */
    public void show()
    {
        // Re-applies the active sub-component's own name to it each time the component is shown;
        // before any sub-component is active, only the superclass show runs.
        super.show();
        //nothing to activate yet
        if( _activeSubComponent == null )
        {
            return;
        }
        _activeSubComponent.setActiveSubComponent( _activeSubComponent.getName() );
    }


    /**
     * Tells every sub-component except the one owning the selected tab which tab is selected; an
     * unmatched tab is only logged at level 3.
     */
    public void hide()
    {
        super.hide();

        if( isActiveTab( _dynamicDataName ) )
        {
            _policySubComponent.setActiveSubComponent( _dynamicDataName );
            _centralAdminSubComponent.setActiveSubComponent( _dynamicDataName );
            _pnetAdminSubComponent.setActiveSubComponent( _dynamicDataName );
        }
        else if( isActiveTab( _policiesName ) )
        {
            _dataSubComponent.setActiveSubComponent( _policiesName );
            _centralAdminSubComponent.setActiveSubComponent( _policiesName );
            _pnetAdminSubComponent.setActiveSubComponent( _policiesName );
        }
        else if( isActiveTab( _centralAdminName ) )
        {
            _policySubComponent.setActiveSubComponent( _centralAdminName );
            _dataSubComponent.setActiveSubComponent( _centralAdminName );
            _pnetAdminSubComponent.setActiveSubComponent( _centralAdminName );
        }
        else if( isActiveTab( _pnetAdminTabName ) )
        {
            _policySubComponent.setActiveSubComponent( _pnetAdminTabName );
            _dataSubComponent.setActiveSubComponent( _pnetAdminTabName );
            _centralAdminSubComponent.setActiveSubComponent( _pnetAdminTabName );
        }
        else
        {
            SingletonFactory.getDebugCoord().debugIt( "unknown tab active in change listener",
                    SingletonFactory.ADMINISTRATION_MODULE, 3 );
        }
    }

    public String getName()
    {
        return _displayName;
    }


    public String getID()
    {
        return COMPONENT_ID;
    }


    /**
     * For example, getConfigKey("dividerLocation") gives "administration_dividerLocation".
     */
    public String getConfigKey( String key )
    {
        return getID() + "_" + key;
    }


    public AbstractComponentPanel getComponentDisplay()
    {
        return _administrationPane;
    }


    /**
     * Besides returning the access function name, this removes the central admin left panel from
     * the tabs if it is one of them.
     */
    public String getAclAccessFunction()
    {
        _adminViews.remove( _centralAdminSubComponent.getleftPanel() );
        return "administration_tab_view_and_access";
    }


    /**
     * Compares the selected tab's tooltip with tabName; when no tab is selected the index is -1
     * and the result is false.
     */
    public boolean isActiveTab( String tabName )
    {
        boolean isActive = false;
        //get the active tab index
        int tabIndex = _adminViews.getSelectedIndex();
        if( tabIndex != -1 )
        {
            String name = _adminViews.getToolTipTextAt( tabIndex );
            isActive = ( name.equals( tabName ) );
        }
        return isActive;
    }


    /**
     * Sub-components call this and setTopPanel with their tab name, so only the owner of the
     * selected tab can change the split pane.
     */
    public void setBottomPanel( String tabName, JPanel bottomPanel, boolean setDivider )
    {
        if( isActiveTab( tabName ) )
        {
            _administrationPane.setBottomPanel( bottomPanel, setDivider );
        }
    }


    public void setTopPanel( String tabName, JPanel topPanel, boolean setDivider )
    {
        if( isActiveTab( tabName ) )
        {
            _administrationPane.setTopPanel( topPanel, setDivider );
        }
    }

    /**
     * selectBottomPanel
     *
     * @param select boolean
     *
     * This method is used to select the bottom panel of a split pane
     */
    public void selectBottomPanel( boolean select )
    {
        // The pane passes itself as the first argument to its own selectBottomPanel.
        _administrationPane.selectBottomPanel( _administrationPane, select );
    }

    //repaints the administration main view
    public void repaintView()
    {
        _administrationPane.repaintTrioPane();
    }


    /**
     * Matches only the data editor, pnet admin and policy ids; any other id, including null, is
     * logged at level 1 and returns null.
     */
    public AdminComponent getAdminComponent( String strId )
    {
        AdminComponent ac = null;
        if( _dataSubComponent.getID().equals( strId ) )
        {
            ac = _dataSubComponent;
        }
        else if( _pnetAdminSubComponent.getID().equals( strId ) )
        {
            ac = _pnetAdminSubComponent;
        }
        else if( _policySubComponent.getID().equals( strId ) )
        {
            ac = _policySubComponent;
        }
        else
        {
            SingletonFactory
                .getDebugCoord()
                .debugIt(
                        "Invalid admin component id specified. Returning null.",
                        SingletonFactory.ADMINISTRATION_MODULE, 1 );
        }
        return ac;
    }

    /**
     * Keeps _activeSubComponent and each sub-component's idea of the selected tab in step with the
     * tabs, then refills the split pane.
     */
    class TabChangeListener implements ChangeListener
    {

        public void stateChanged( ChangeEvent event )
        {
            // Each branch sets the owner as active, then tells all four sub-components the
            // selected tab name, the owner last.
            if( isActiveTab( _dynamicDataName ) )
            {
                _activeSubComponent = _dataSubComponent;
                _policySubComponent.setActiveSubComponent( _dynamicDataName );
                _centralAdminSubComponent.setActiveSubComponent( _dynamicDataName );
                _pnetAdminSubComponent.setActiveSubComponent( _dynamicDataName );
                _dataSubComponent.setActiveSubComponent( _dynamicDataName );
            }
            else if( isActiveTab( _policiesName ) )
            {
                _activeSubComponent = _policySubComponent;
                _dataSubComponent.setActiveSubComponent( _policiesName );
                _centralAdminSubComponent.setActiveSubComponent( _policiesName );
                _pnetAdminSubComponent.setActiveSubComponent( _policiesName );
                _policySubComponent.setActiveSubComponent( _policiesName );
            }
            else if( isActiveTab( _centralAdminName ) )
            {
                _activeSubComponent = _centralAdminSubComponent;
                _dataSubComponent.setActiveSubComponent( _centralAdminName );
                _policySubComponent.setActiveSubComponent( _centralAdminName );
                _pnetAdminSubComponent.setActiveSubComponent( _centralAdminName );
                _centralAdminSubComponent.setActiveSubComponent( _centralAdminName );
            }
            else if( isActiveTab( _pnetAdminTabName ) )
            {
                _activeSubComponent = _pnetAdminSubComponent;
                _dataSubComponent.setActiveSubComponent( _pnetAdminTabName );
                _policySubComponent.setActiveSubComponent( _pnetAdminTabName );
                _centralAdminSubComponent.setActiveSubComponent( _pnetAdminTabName );
                _pnetAdminSubComponent.setActiveSubComponent( _pnetAdminTabName );
            }
            else
            {
                SingletonFactory.getDebugCoord().debugIt( "unknown tab active in change listener",
                        SingletonFactory.ADMINISTRATION_MODULE, 3 );
            }
            // The pnet tab clears the top and bottom panels with hidePanels(false); any other tab
            // calls hidePanels(true) and installs the active sub-component's list and details
            // panels.
            if( isActiveTab( _pnetAdminTabName ) )
            {
                _administrationPane.hidePanels( false );
                _administrationPane.setTopPanel( null, true );
                _administrationPane.setBottomPanel( null, true );
                SingletonFactory.getToolbarCoord().enableToolbarVisibility();
            }
            else
            {
                _administrationPane.hidePanels( true );
                _administrationPane.setTopPanel( _activeSubComponent.getListPanel(), true );
                _administrationPane.setBottomPanel( _activeSubComponent.getDetailsPanel(),
                        true );
                SingletonFactory.getToolbarCoord().enableToolbarVisibility();
            }
        }

    }

    /**
     * True when the pnet admin tab, index 0, is the selected tab.
     */
    public boolean isPnetTabActive()
    {
        return isActiveTab( _pnetAdminTabName );
    }

}
