package com.zaldetra.sms.console.components.administration.centraladmin.console;

import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.components.administration.AdminComponent;
import com.zaldetra.sms.console.components.administration.Administration;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.CellCache;
import com.zaldetra.sms.console.framework.AbstractComponentPanel;
import com.zaldetra.sms.console.framework.IConfigurationChangeListener;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;

import javax.swing.JPanel;

/**
 * This class represents central admin component as a sub component of Administration 
 */
public class CentralAdminSubComponent extends AdminComponent 
{
	
	/**
	 * Id of Component
	 */
	protected static final String ID = "administration.centralAdmin";
	
	/**
	 * Name of Component
	 */
	protected static final String NAME = "Administration";

   
    /**
     * Main ConsolePanel 
     */
    private CentralAdminConsolePanel _componentPanel;
    
    /**
     * ConfigChange Listener required for Central Admin Model Configuration 
     */
    private ConfigChangeListener _configChangeListener;
    
    
    private boolean _loggedIn;
    
    private ICBDataConsumer _currentLoginStateConsumer;
    private ICBDataConsumer _changedLoginStateConsumer;
    private CentralAdminConsoleScriptable _centralAdminConsoleScriptable;

	private String _displayName;

	
	/**
	 * Only stores the view and tab name. Everything else waits for init.
	 */
	public CentralAdminSubComponent(
			Administration adminView,
			String tabName) 
	{
        super(adminView, tabName);

	}
	
	/**
	 * Returns 'uniquely named' ID of Component 
	 */
	public String getID() 
    {
        return ID;
    }
 
    /**
	 * Returns Name of Component
	 */
	public String getName()
	{
		// Returns the tab name given to the constructor, not NAME.
		return _tabName;
	}

	
	/**
	 * Order matters. SingletonFactory must be set up before the macro coordinator is taken from
	 * it, and before the console panel is built.
	 */
	public void init() 
	{  
    	// Initialize AdminSubComponent 
    	adminSubComponentInit();
    	
    	// Initialize SingletonFactory
    	SingletonFactory.init(_adminView.getContainer(), _adminView);
    	
    	// Register the scriptable object with the macro coordinator
    	_centralAdminConsoleScriptable = new CentralAdminConsoleScriptable();
		// The scriptable must exist before the panel, which receives it as an argument.
		SingletonFactory.getMacroInstance().addScriptable(_centralAdminConsoleScriptable);
		
		// Initialize CellCache
		CellCache.getInstance();

		// Initialize ConsolePanel

        _componentPanel = new CentralAdminConsolePanel(_adminView.getContainer(),getName(), getID(),_centralAdminConsoleScriptable);
        
    }
	
	/**
	 * The cache is dropped before the superclass teardown runs.
	 */
	public void destruct()
	{
		CellCache.destructInstance();
		super.destruct();
	}

	/**
	 * Valid only after init. Before that _componentPanel is null.
	 */
	public JPanel getListPanel()
	{
		return _componentPanel.get_serviceViews();
	}

	public JPanel getDetailsPanel()
	{
		return _componentPanel.get_extDetails();
	}

	public JPanel getleftPanel() {
		return _componentPanel.get_sp();
	}

	public void setActiveSubComponent(String tabName) {
		super.setActiveSubComponent(tabName);
		
      // The left panel is visible only while this tab is active. The comparison is case-sensitive,
      // and a null tabName throws.
      if (tabName.equals(_tabName)) {
      	  // Showing the left panel
	      getleftPanel().setVisible(true);
	  }
	  else {
		  // Hiding the left panel
	      getleftPanel().setVisible(false);
	  }
	}
	  
	public AbstractComponentPanel getComponentDisplay() {
		return _componentPanel;
	}

	/*
	 * Access for Central Admin service view tab
	 */
	public String getAclAccessFunction()
	{
		return "services_tab_view_and_access";
	}
	
	public void add()
	{
		_configChangeListener = new ConfigChangeListener();
		
		/**
	     * Register Configuration ChangeListener and Panel with Coordinator 
	     */

	    SingletonFactory.getConfigInstance().addMyPanel
                            (_configChangeListener,
                             ConfigurationPanel.getInstance());

	    /**
	     * Register Configuration Load Listener with coordinator
	     */
	    SingletonFactory.getConfigInstance().addConfigurationLoadListener
			    (ConfigurationPanel.getInstance());
	    
	} 
	

    /**
     * Listener for Central Admin Model Confiugration changes.
     */
    private class ConfigChangeListener implements IConfigurationChangeListener
    {
        /**
         * Sends a message to the configuration panel to check for various
         * edits of the local panel.
         */
		public void 
        checkPropertyChange()
        {
            // Both callbacks go to the shared ConfigurationPanel singleton, not to a per-component
            // panel.
            ConfigurationPanel.getInstance().checkPropertyChange();
        }
            
        public void 
        resetGUI()
        {
            ConfigurationPanel.getInstance().resetGUI();
        }

    }
    
    /**
     * Returns whether Edit access is allowed to Central Admin Model graph
     * @return 	true if Edit is allowed
     * 			false if Edit is not allowed
     */
    public static boolean isEditAllowed()
    {
	    // An absent property, or any value other than "true" (ignoring case), gives false.
	    String setting = System.getProperty(Constants.CENTRAL_ADMIN_MODEL_EDIT_PROPERTY, "false");
	    return (new Boolean(setting)).booleanValue();
    }
}
