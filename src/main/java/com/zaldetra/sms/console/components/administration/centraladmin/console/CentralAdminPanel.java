/*
 * Builds the central admin panel: a vertical split pane with a navigator on top and an optional
 * search pane below, plus the toolbar buttons and menu items that go with it. The constructor
 * registers for configuration loads, wires the actions, then calls reloadConfig, which reads
 * whether search is shown and where the divider sits. The navigator and searcher arrive later
 * through setNavigator and setSMOSearch, so setSMOSearch shows the pane if search was already
 * switched on. The search toggle, reloadConfig and divider drags share the same two configuration
 * keys, and the ACL function services_tab_search_for_component gates both the toggle and the pane.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console;

import com.zaldetra.sms.console.ConsoleJFrame;
import com.zaldetra.sms.console.components.administration.centraladmin.console.actions.ContextSensitiveMenuActionHandler;
import com.zaldetra.sms.console.components.administration.centraladmin.console.actions.CreateComponentAction;
import com.zaldetra.sms.console.components.administration.centraladmin.console.actions.DeleteComponentAction;
import com.zaldetra.sms.console.components.administration.centraladmin.console.actions.EditComponentAction;
import com.zaldetra.sms.console.components.administration.centraladmin.console.actions.OpenRelationShipEditAction;
import com.zaldetra.sms.console.components.administration.centraladmin.console.actions.UsageReportAction;
import com.zaldetra.sms.console.components.administration.centraladmin.console.nav.IMONavigator;
import com.zaldetra.sms.console.components.administration.centraladmin.console.search.IMOSearch;
import com.zaldetra.sms.console.components.services.actions.AddRelationshipAction;
import com.zaldetra.sms.console.framework.IConfigurationLoadListener;
import com.zaldetra.sms.console.framework.action.AbstractConsoleToggleAction;
import com.zaldetra.sms.console.framework.support.AclCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.MenuCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

class CentralAdminPanel extends JPanel implements IConfigurationLoadListener
{
    /**
     * This is the bundle that this panel will use
     */
    private final static String BUNDLE_NAME = "centraladmin_component";
    
    private final static String SRCH_HIDE_TIP_KEY           = "search_hide_tip";	// tooltips
	
    private final static String SEARCH_ICON_FILENAME        = "search.gif";			// icons

    private final static String SHOW_SEARCH_PANE_CONF      = "show_smo_search";		// config
    private final static String SHOW_SEARCH_PANE_CONF_DEFAULT = "true";

    private final static String SRCH_SHOW_TIP_KEY           = "search_show_tip";	// more tooltips

	// tool-tip key format: 'action_name' + TOOLTIP
    private final static String TOOLTIP = "_tool_tip";  
 
	// Divider manipulation items:
    private final static int DIVIDER_SZ  = 3;
    /**
     * Configuration key holding the divider position in pixels; the 300 default applies whenever
     * the key is absent.
     */
    private final static String LP_DIVIDER_CONFIG_KEY     = "svc_search_divider_loc";
    private final static String LP_DIVIDER_CONFIG_DEFAULT = "300"; // units are pixels
    /**
     * Bound property name JSplitPane fires when its divider moves, which lets user drags be saved
     * to configuration.
     */
    private final static String DIVIDER_LOCATION_PROPERTY_NAME= "dividerLocation";

    private static final ConfigurationCoordinator _configCoord;
    private static final ResourceCoordinator      _resCoord;
    private static final AclCoordinator           _aclCoord;
    private static final MenuCoordinator          _menuCoord;
    
    /**
     * Static, so the bundle is loaded once and shared by every panel instance.
     */
    private static ResourceBundle _bundle;
    
    private IMONavigator    	_nav;
    private IMOSearch		    _searcher;

    private JSplitPane _splitter;
	
    private SearchAction _srchAct;

    private String   _srchHideTip = "";
    private String   _srchShowTip = ""; 
    
    /** The current searchability state */
    private boolean _searchEnabled = false;	
	
    /**
     * Runs once when the class loads, so every instance uses the same bundle and coordinators.
     */
    static
    {
    	// Sets the localized text that will be displayed to the user
        I18NCoordinator i18n = SingletonFactory.getI18NInstance();
        _bundle = i18n.getResource(BUNDLE_NAME);
    	
    	_resCoord    = SingletonFactory.getResourceInstance();
    	_configCoord = SingletonFactory.getConfigInstance();
    	_aclCoord    = SingletonFactory.getAclInstance();
    	_menuCoord   = SingletonFactory.getMenuInstance();
    }  	
    
    public
	CentralAdminPanel()
    {
		_configCoord.addConfigurationLoadListener(this);
	
		// ResourceBundle.getString throws MissingResourceException for an absent key, which would
		// abort construction.
		_srchHideTip = _bundle.getString(SRCH_HIDE_TIP_KEY);
		_srchShowTip = _bundle.getString(SRCH_SHOW_TIP_KEY);	
	
		_splitter = new JSplitPane();
		_splitter.setOrientation(JSplitPane.VERTICAL_SPLIT);
		_splitter.setResizeWeight( 1.0 );  // all space goes to the 'top' of the split pane.
		// The custom UI makes the split pane use a CentralAdminSplitPaneDivider.
		_splitter.setUI( new CentralAdminSplitPaneUI() );
		// The search pane starts absent; reloadConfig or setSMOSearch puts it in place.
		_splitter.setBottomComponent( null );
		_splitter.setDividerSize( DIVIDER_SZ );
	
		PropertyChangeListener splitLocListener = 
			new PropertyChangeListener() 
			{
				public void 
				propertyChange(PropertyChangeEvent event)
				{
					// Drags are saved only while search is shown, so the divider jump caused by
					// removing the bottom pane never overwrites the saved position.
					if ( isSearchEnabled() ) {
						_configCoord.setConfParam(LP_DIVIDER_CONFIG_KEY, event.getNewValue().toString());
					}
                }
            };
            
		_splitter.addPropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, splitLocListener);
            
		setLayout(new BorderLayout());
		add(BorderLayout.CENTER, _splitter);
            
		// Empty name, so the toggle shows only its icon; reloadConfig sets its tooltip.
		_srchAct = new SearchAction("", _resCoord.getImageResource(SEARCH_ICON_FILENAME));
            
		SingletonFactory.getToolbarInstance().addToggleButton(_srchAct);
		// Enables the toggle only for users with the search ACL.
		_srchAct.checkEnableStandard();		

        // CentralAdminUtils.isEditAllowed reads a system property that defaults to false, so the
        // edit actions appear only when it is set to true.
        if (CentralAdminUtils.isEditAllowed())
        {
         	   CreateComponentAction createCompAction = CreateComponentAction.getInstance();
         	   SingletonFactory.getToolbarInstance().addButton(createCompAction);
         	   _menuCoord.addMenuItem(createCompAction, ConsoleJFrame.EDIT_MENU);         	   
         	   
         	   OpenRelationShipEditAction relEditAction = OpenRelationShipEditAction.getInstance();
         	   SingletonFactory.getToolbarInstance().addButton(relEditAction);
         	   _menuCoord.addMenuItem(relEditAction, ConsoleJFrame.EDIT_MENU);
         	   
         	   EditComponentAction editCompAction = EditComponentAction.getInstance();
         	   SingletonFactory.getToolbarInstance().addButton(editCompAction);
         	   _menuCoord.addMenuItem(editCompAction, ConsoleJFrame.EDIT_MENU);
         	   
         	   DeleteComponentAction deleteCompAction = DeleteComponentAction.getInstance();
         	   SingletonFactory.getToolbarInstance().addButton(deleteCompAction);
         	   _menuCoord.addMenuItem(deleteCompAction, ConsoleJFrame.EDIT_MENU);
         	   
         	   // Unlike the shared actions above, this one is a fresh instance and gets a toolbar
         	   // button but no menu item.
         	   AddRelationshipAction addRelAction = new AddRelationshipAction();
         	   SingletonFactory.getToolbarInstance().addButton(addRelAction);
        }
        
        
        // Added for every user, on the toolbar and in the File menu.
        UsageReportAction usageReportAction = new UsageReportAction();
        SingletonFactory.getToolbarInstance().addButton(usageReportAction);
        _menuCoord.addMenuItem(usageReportAction, ConsoleJFrame.FILE_MENU);
        

//      To add the toolbar context-sensitive toolbars specified in system property
        String strTollbarContextActions = System.getProperty("toolbar_context_actions");

        // Example: "openA,,openB" yields the tokens openA and openB, since empty tokens are
        // skipped; tokens are not trimmed, so " openB" would keep its leading space in its name
        // and tooltip key.
        if(null != strTollbarContextActions && strTollbarContextActions.trim().length() > 0)
        {
        	StringTokenizer tokenize = new StringTokenizer(strTollbarContextActions, ",");
        	while(tokenize.hasMoreTokens())
        	{
        		String strContextAction = tokenize.nextToken();
                if(null != strContextAction && strContextAction.trim().length() > 0)
                {
                	ContextSensitiveMenuActionHandler contextAction = new ContextSensitiveMenuActionHandler(strContextAction, strContextAction);
                	// Each context action starts disabled.
                	contextAction.setEnabled(false);
                	
                    // Tooltip key is the action name plus "_tool_tip", e.g. openA gives
                    // openA_tool_tip; an absent key throws.
                    String strToolTip = _bundle.getString(strContextAction + TOOLTIP);
                    contextAction.putValue(Action.SHORT_DESCRIPTION, strToolTip);
                    contextAction.putValue(Action.LONG_DESCRIPTION, strToolTip);

                	SingletonFactory.getToolbarInstance().addButton(contextAction);
                }
        	}
        }


        // Runs last because it needs _srchAct, which is created above.
        reloadConfig();
    }

    protected void
    setNavigator(IMONavigator nav)
    {
	    _nav = nav;
		// The navigator fills the top side, which receives all extra space.
		_splitter.setTopComponent(_nav);

	}

    protected void
    setSMOSearch(IMOSearch searcher)
    {
	    _searcher = searcher;

		// reloadConfig may already have enabled search before a searcher existed, so the pane is
		// placed now.
		if (isSearchEnabled()) {
			showSMOSearch();
		}
	}

	/**
	 * Called whenever properties have changed.
	 */
	public void 
	reloadConfig()
	{
		// Boolean.valueOf yields true only for "true" in any case; any other text turns search
		// off.
		boolean enabled = Boolean.valueOf(_configCoord.getConfParam(SHOW_SEARCH_PANE_CONF, SHOW_SEARCH_PANE_CONF_DEFAULT)).booleanValue();

		_srchAct.checkEnableStandard();
		// Selection mirrors the configured state so the toggle and the pane agree.
		_srchAct.setSelected(enabled);
			
		// While the pane is shown, the tooltip offers hiding it, and the reverse.
		if (enabled) {
			_srchAct.putValue(Action.SHORT_DESCRIPTION,_srchHideTip);
		} else {
			_srchAct.putValue(Action.SHORT_DESCRIPTION,_srchShowTip);
		}
			
		enableSearch(enabled); // show search bar if configured to show
			
		setDividerLocFromConfig();
	} 
	
	public void 
	loadDefaults()
	{
		boolean enabled = Boolean.valueOf(SHOW_SEARCH_PANE_CONF).booleanValue();

		if (enabled) {
			_srchAct.putValue(Action.SHORT_DESCRIPTION,_srchHideTip);
		} else {
			_srchAct.putValue(Action.SHORT_DESCRIPTION,_srchShowTip);
		}
		
		enableSearch(enabled);

		// Leaves the toggle unselected and disabled, then moves the divider back to the 300-pixel
		// default.
		_srchAct.setSelected(false);
		_srchAct.setEnabled(false);
			
		_splitter.setDividerLocation(Integer.parseInt(LP_DIVIDER_CONFIG_DEFAULT));
	}

	private void
	setDividerLocFromConfig() // keep divider location from config data
	{
		// Integer.parseInt throws NumberFormatException if the stored value is not a whole number.
		int loc = Integer.parseInt(_configCoord.getConfParam(LP_DIVIDER_CONFIG_KEY, LP_DIVIDER_CONFIG_DEFAULT));
		_splitter.setDividerLocation(loc);
		_splitter.revalidate();
	}
    
	/**
	 * Enables or disables searchability with SMO
	 */
    private void 
    enableSearch(boolean enabled)
    {
       	// The flag is set before the pane is shown or hidden, so the divider listener already sees
       	// the new state; hiding therefore never saves a location.
       	_searchEnabled = enabled;

       	if (_searchEnabled)
        { 
        	showSMOSearch();
        }
       	else
       	{ 
           	hideSMOSearch(); 
       	}
    }
	
    /*
     * Returns the current search status
     * @return true, if search is enabled
     */
	private boolean 
	isSearchEnabled()
	{
		return _searchEnabled;
	}


    /*
     * Places the IMO 'search' panel within this panes' 'splitter' panel.
     */
    private void
	showSMOSearch() 
    {
    	// Only show search for users with ACL for that action
		if (_aclCoord.isAccessEnabled("services_tab_search_for_component")) {
			// Called from the constructor's reloadConfig, _searcher is still null here, leaving
			// the bottom empty until setSMOSearch supplies it.
			_splitter.setBottomComponent(_searcher);

			// Restores the saved divider position each time the pane reappears.
			setDividerLocFromConfig();
	
			revalidate();
		}
    }

	private void 
	hideSMOSearch()
	{
		// Removing the pane lets the navigator take the whole area; the saved divider position
		// stays untouched.
		_splitter.setBottomComponent(null);
		revalidate();
	}
	
	/**
	 * SearchAction handles turning on and off showing of the IMO Search bar.
	 */
	private class SearchAction extends AbstractConsoleToggleAction {
	
		private static final String SEARCH_INTERNAL_NAME = "find_topology_component";
		
		public SearchAction(String name, ImageIcon icon) { 
			super(name, icon);
			_internalName = SEARCH_INTERNAL_NAME;
		}
	
		public void fireAction(ActionEvent e) {
			
			// Applies the toggle's current selection, then saves it as "true" or "false" so
			// reloadConfig restores it later.
			enableSearch(isSelected());
			
			_configCoord.setConfParam(SHOW_SEARCH_PANE_CONF,(new Boolean(isSelected())).toString()); 
			
			if (isSelected()) {
				putValue(Action.SHORT_DESCRIPTION,_srchHideTip);
			} else {
				putValue(Action.SHORT_DESCRIPTION,_srchShowTip);
			}
		}
	
		public void checkEnableStandard() {
			// Same ACL function as showSMOSearch, so users without it get neither the toggle nor
			// the pane.
			setEnabled(_aclCoord.isAccessEnabled("services_tab_search_for_component"));
		}
	}
}
