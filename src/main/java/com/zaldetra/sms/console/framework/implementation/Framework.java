/*
 * Holds a single application-wide framework that builds its service objects by reflection, wires
 * them to the Swing main frame and talks to other components over the component bus. getInstance
 * creates the object and its services; init must then be given the main frame before anything that
 * touches the frame, the panels or the bus registrations is used. Login-state events record
 * whether a user is logged in and, for a new user, request roles; the role answer sets the ACL and
 * shows each visual component the ACL allows. Logout hides those components again, and shutdown
 * either exits at once or, while a user is still logged in, leaves the exit to the next logged-out
 * event.
 */
package com.zaldetra.sms.console.framework.implementation;

import com.zaldetra.sms.console.Console;
import com.zaldetra.sms.console.components.httptunnel.HttpChannelList;
import com.zaldetra.sms.console.framework.ConfigurationLoadAdapter;
import com.zaldetra.sms.console.framework.IAclSite;
import com.zaldetra.sms.console.framework.IConfigurationSite;
import com.zaldetra.sms.console.framework.IDebugSite;
import com.zaldetra.sms.console.framework.II18NSite;
import com.zaldetra.sms.console.framework.IMacroSite;
import com.zaldetra.sms.console.framework.IMenuSite;
import com.zaldetra.sms.console.framework.IMessageSite;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.IPolicySite;
import com.zaldetra.sms.console.framework.IResourceSite;
import com.zaldetra.sms.console.framework.IStateMachineSite;
import com.zaldetra.sms.console.framework.IStatusbarSite;
import com.zaldetra.sms.console.framework.IToolbarSite;
import com.zaldetra.sms.console.framework.IVisualSite;
import com.zaldetra.sms.console.framework.RemoteConsoleServer;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.ICBDataProducer;
import com.zaldetra.sms.console.framework.componentbus.ICBResponseData;
import com.zaldetra.sms.console.framework.componentbus.IComponentBus;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.ixscomm.client.IRole;
import com.zaldetra.sms.util.MccsResponseData;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * As a consumer it handles the title, login, logout-cancel and role channels; as a producer it
 * answers title requests.
 */
public class Framework implements IPluggableComponentContainer,
    ICBDataConsumer, ICBDataProducer {

  /**
   * System property read by getTitle; when it is unset getTitle returns null.
   */
  public static final String FRAMEWORK_TITLE_PROPERTY = "framework_title";

  public static final String FRAMEWORK_HOME_PROPERTY = "framework_home";

  public static final String FRAMEWORK_DEBUG_MODULE = "Framework";

  public static final String FRAMEWORK_DEBUG_MODULE_DESCRIPTION = "The application framework.";

  /**
   * Channel whose payload is an MccsResponseData wrapping the new title String; other payload
   * types are only logged.
   */
  public static final String SET_FRAMEWORK_TITLEBAR = "setframeworktitlebar";

  /**
   * Channel on which dataRequest publishes the current main-frame title.
   */
  public static final String GET_FRAMEWORK_TITLEBAR = "getframeworktitlebar";

  final static String I18N_ID = "framework";

  /**
   * Configuration key holding saved frame bounds as "x,y,width,height", read by ConfigLoadListener
   * with the default bounds as fallback.
   */
  public final static String CFG_FMWK_BOUNDS = "framework_bounds";
  
  private static final String ADMINISTRATION_ID = "administration";

  protected static final String SERVICES_ID = "services";

  private static final String CFG_FMWK_CMP_VIEW = "framework_component_viewstate"; 
  
  private static final String MCCS_MODE_KEY = "mccs_mode";
  /**
   * Built once in the constructor as "0,0,860,590" from the two bound constants below; shutdown
   * and loadDefaults parse it back into a Rectangle.
   */
  private String _framework_default_bounds;

  // default bounds for framework part.
  private static final int _FRAMEWORK_WIDTH_BOUND = 860;

  private static final int _FRAMEWORK_HEIGHT_BOUND = 590;
  
  private static final String CFG_FMWK_CMP_VIEW_DFLT = "true";

  /**
   * Lazily created by getInstance and not replaced once set.
   */
  private static Framework _framework = null;

  private ApplicationJFrame _mainFrame;

  private JPanel _statusbarPnl;

  private JPanel _visualPnl;

  private IMenuSite _menu_site;

  private IStatusbarSite _statusbar_site;

  private IToolbarSite _toolbar_site;

  private IVisualSite _visual_site;

  private IComponentBus _componentBus;

  private IConfigurationSite _configuration_site;

  private IDebugSite _debug_site;

  private II18NSite _i18n_site;

  private IResourceSite _resource_site;

  private IMessageSite _message_site;

  private IMacroSite _macro_site;

  private IAclSite _acl_site;
  
  private IPolicySite _policySite;
  
  private IStateMachineSite _state_site;

  /**
   * Updated by every login-state event; shutdown exits immediately only while this is false.
   */
  private boolean _logged_in;

  /**
   * Set by shutdown and cleared by a logout-cancelled event; a logged-out event arriving while it
   * is set ends the VM.
   */
  private boolean _framework_closing = false; // Only true if the

                                              // application is quiting.

  private LinkedList _components;

  /**
   * Components made visible after the last role answer; a logout hides exactly these and empties
   * the list.
   */
  private LinkedList _componentShown;

  // This holds valid user name whoever is logined.
  private String _userName = "";

  private ICBDataConsumer _serverSwitchListener;

  private static final String MACRO_HOME = "macros";

  private static final String RESOURCE_FILE_NAME = "misc";

  private static final String NO_VISUAL_COMPONENTS = "no.visual.components";

  private static final String NO_VISUAL_RIGHTS = "no.visual.rights";

  public static boolean bLoginState = false;

  public static boolean bGroupsAddedSucc = false;

  /**
   * Connection type; only the exact strings "Direct" and "HTTP Tunnel" are recognised, and it
   * selects which bus channels shutdown and the role request use.
   */
  private String _userConType = "Direct";

  /**
   * Creates the instance on first call; if the constructor throws, the exception is printed, the
   * field stays null and null is returned, so the next call tries again.
   */
  public static Framework getInstance() {

    if (_framework == null) {
      try {
        _framework = new Framework();
      } catch (Exception e) {
        System.out.println(e.toString());
      }
    }

    return _framework;
  }

  /**
   * Records this class name in system property container_name, then creates every service through
   * FrameworkServiceCreator; each class name comes from a system property with a built-in default,
   * so setting i18n_service to X loads class X from this package instead of FileI18NSite. Any
   * creation failure propagates out.
   */
  private Framework() throws Exception {
    // We cache the name of the container to access our metadata
    // via System.getProperty("container_name")
    Properties prop = System.getProperties();
    prop.put("container_name", this.getClass().getName());
    System.setProperties(prop);

    _components = new LinkedList();
    _componentShown = new LinkedList();

    Toolkit ktoo = Toolkit.getDefaultToolkit();
    ktoo.getScreenSize();
    int xpos = 0;
    int ypos = 0;

    // With xpos and ypos both 0 this yields "0,0,860,590".
    _framework_default_bounds = new String(String.valueOf(xpos) + "," + String.valueOf(ypos)
        + "," + _FRAMEWORK_WIDTH_BOUND + "," + _FRAMEWORK_HEIGHT_BOUND);

    FrameworkServiceCreator srvCreator = new FrameworkServiceCreator();

    try {
      // We have to initialize the services in a special order
      // so that no problems arise.

      String srvParam = System.getProperty("policy_service", "PolicySite");
      // Creation only; none of the services is initialised until init runs.
      _policySite = (IPolicySite) srvCreator.createService(srvParam);
      
      srvParam = System.getProperty("i18n_service", "FileI18NSite");
      _i18n_site = (II18NSite) srvCreator.createService(srvParam);

      srvParam = System.getProperty("message_service", "MessageSite");
      _message_site = (IMessageSite) srvCreator.createService(srvParam);

      srvParam = System.getProperty("debug_service", "DebugSite");
      _debug_site = (IDebugSite) srvCreator.createService(srvParam);

      srvParam = System.getProperty("componentbus_service", "ComponentBus");
      _componentBus = (IComponentBus) srvCreator.createService(srvParam);

      srvParam = System.getProperty("visual_service", "VisualSite");
      _visual_site = (IVisualSite) srvCreator.createService(srvParam);

      srvParam = System.getProperty("configuration_service",
          "ConfigurationSite");
      _configuration_site = (IConfigurationSite) srvCreator
          .createService(srvParam);

      srvParam = System.getProperty("menu_service", "XMLMenuSite");
      _menu_site = (IMenuSite) srvCreator.createService(srvParam);

      srvParam = System.getProperty("resource_service", "FileSystemResourceSite");
      _resource_site = (IResourceSite) srvCreator.createService(srvParam);

      srvParam = System.getProperty("statusbar_service", "StatusbarSite");
      _statusbar_site = (IStatusbarSite) srvCreator.createService(srvParam);

      srvParam = System.getProperty("toolbar_service", "XMLToolbarSite");
      _toolbar_site = (IToolbarSite) srvCreator.createService(srvParam);

      srvParam = System.getProperty("macro_service", "ComponentMacroSite");
      _macro_site = (IMacroSite) srvCreator.createService(srvParam);
      
      srvParam = System.getProperty("acl_service", "AclSite");
      _acl_site = (IAclSite) srvCreator.createService(srvParam);
      
      srvParam = System.getProperty("state_service", "StateMachineSite");
      _state_site = (IStateMachineSite) srvCreator.createService(srvParam);

    } catch (Exception e) {
      throw e;
    }
  }

  /**
   * Precondition: mainframe must be an ApplicationJFrame, otherwise the cast in
   * setApplicationFrame throws. Services are initialised here in an order that differs from their
   * creation order, with the main frame and then the menu last, and the bus registrations come
   * after all of them.
   */
  public void init(JFrame mainframe) {
    setApplicationFrame(mainframe);

    _policySite.init();
    _i18n_site.init();
    _message_site.init();
    _macro_site.init();
    // Exposes message display and component selection to macros.
    _macro_site.addScriptable(new DisplayMessageScriptable());
    _macro_site.addScriptable(new SelectComponentScriptable());

    _configuration_site.init();

    _debug_site.init();

    // Registers the modules used by debugIt calls, including the Framework module this class logs
    // to.
    _debug_site.addDebugModule("Framework", "The application framework.");
    _debug_site.addDebugModule("StatusbarSite", "Manages the statusbar.");
    _debug_site.addDebugModule("ComponentBus",
        "Manages inter-component communication.");
    _debug_site.addDebugModule("ResourceSite",
        "Manages loading and saving of application resources.");
    _debug_site.addDebugModule("AclSite","Manages the Access Control List");

    _componentBus.init();

    _visual_site.init();

    _resource_site.init();

    _statusbar_site.init();

    _toolbar_site.init();

    _acl_site.init();
    _state_site.init();

    String serverEnabled = System.getProperty("remote_server_enabled",
        "false");
    // The remote server starts only when remote_server_enabled equals "true", ignoring case; any
    // other value just logs that it is disabled.
    if (serverEnabled.equalsIgnoreCase("true")) {
      RemoteConsoleServer.getInstance().start();
      _debug_site.debugIt("Console remote server started.",
          FRAMEWORK_DEBUG_MODULE, 1);
    } else
      _debug_site.debugIt("Console remote server disabled.",
          FRAMEWORK_DEBUG_MODULE, 1);

    // Last: mainframe (the visual part). It has to know about IMenuSite etc ..
    _mainFrame.init();
    // Then the menu can be painted
    _menu_site.init();

    // Save the configuration whenever the server is switched.
    _serverSwitchListener = new ICBDataConsumer() {

      // Persists the configuration each time a ServerSwitched event arrives.
      public void dataAvailable(IComponentBusEvent cbe) {
        if (cbe.getDataType().equals("ServerSwitched")) {
          _configuration_site.saveConfiguration();
        }
      }
    };

    _componentBus.addConsumer(_serverSwitchListener, "ServerSwitched");

    // we need a listener to restore the frame bounds on configuration load
    _configuration_site.addConfigurationLoadListener(new ConfigLoadListener());

    // Title setting and title requests use the two public channel constants.
    _componentBus.addConsumer(this, SET_FRAMEWORK_TITLEBAR);
    _componentBus.addProducer(this, GET_FRAMEWORK_TITLEBAR);
    
	// Direct and HTTP-tunnel variants of the login-state and role channels all route to
	// dataAvailable.
	_componentBus.addConsumer(this,
    		"produce_login_state");
    _componentBus.addConsumer(this,
  			"produce_logout_cancelled");

    // For HTTPTunnel Channel
	_componentBus.addConsumer(this,
			"http_produce_data_login_state");
	_componentBus.addConsumer(this,
	  	    "produce_roles");
	_componentBus.addConsumer(this,
    	    "http_get_data_role");
	
	
	
  }

  /**
   * Returns the framework_title property, which is null when unset; Console.getTitle is used only
   * when reading the property raises a SecurityException.
   */
  public String getTitle() {
    try {
      return System.getProperty(FRAMEWORK_TITLE_PROPERTY);
    } catch (SecurityException se) {
      return Console.getTitle();
    }
  }

  public IAclSite getAclSite() {	  
      return this._acl_site;
  }
  
  public IPolicySite getPolicySite() {
      return this._policySite;
  }
  
  public IConfigurationSite getConfigurationSite() {
    return this._configuration_site;
  }

  public IMenuSite getMenuSite() {
    return this._menu_site;
  }

  public IToolbarSite getToolbarSite() {
    return this._toolbar_site;
  }

  public IStatusbarSite getStatusbarSite() {
    return this._statusbar_site;
  }

  public IComponentBus getComponentBus() {
    return this._componentBus;
  }

  public IVisualSite getVisualSite() {
    return this._visual_site;
  }

  public IDebugSite getDebugSite() {
    return this._debug_site;
  }

  public II18NSite getI18NSite() {
    return this._i18n_site;
  }

  public IResourceSite getResourceSite() {
    return this._resource_site;
  }

  public IMessageSite getMessageSite() {
    return this._message_site;
  }

  public IMacroSite getMacroSite() {
    return this._macro_site;
  }
  
  public IStateMachineSite getStateMachineSite() {
		return this._state_site;
	}

  /**
   * Initialises the component against this container and lets it add itself before recording it; a
   * component with the administration ID goes to the head of the list, so it comes first when the
   * role answer walks the list to show components.
   */
  public void addPluggableComponent(IPluggableComponent component, boolean addSecond) {
    component.init(this);
    component.add();
    if (addSecond) {
      _components.add(4,component);
    }
    
    if (component.getID().equals(ADMINISTRATION_ID)) {
      _components.addFirst(component);
    } else {
      _components.add(component);
    }
  }

  /**
   * @see com.zaldetra.sms.console.framework.IPluggableComponentContainer#removePluggableComponent(IPluggableComponent)
   */
  public void removePluggableComponent(IPluggableComponent component) {
    // Only drops the component from the list; it is not hidden or removed from the shown list
    // here.
    _components.remove(component);
  }

  /**
   * Caches the frame's status bar and visual panels for the getters below; init calls this before
   * initialising any service.
   */
  private void setApplicationFrame(JFrame mainframe) {
    _mainFrame = (ApplicationJFrame) mainframe;
    _statusbarPnl = _mainFrame.getStatusBarPanel();
    _visualPnl = _mainFrame.getVisualPanel();
  }

  public JFrame getApplicationFrame() {
    return _mainFrame;
  }

  public TreeMap getFrameActions() {
    return _mainFrame.getFrameActions();
  }

  public JPanel getVisualPanel() {
    return _visualPnl;
  }

  public JPanel getStatusbarPanel() {
    return _statusbarPnl;
  }

  /**
   * Returns the live list, so changes by callers affect the order used when showing components.
   */
  public LinkedList getComponents() {
    return _components;
  }

  /**
   * Selects the (pluggable) component with the name compName. If
   * such a component was found, then its content is displayed as active tab in
   * the window frame.
   * 
   */
  public void selectComponent(String compName) {
    // Compares display names ignoring case and stops at the first match; an unknown name does
    // nothing.
    Iterator it = _components.iterator();
    while (it.hasNext()) {
      IPluggableComponent pluggable = (IPluggableComponent) it.next();
      if (compName.equalsIgnoreCase(pluggable.getName())) {
        _visual_site.selectComponent(pluggable);
        // Request that the frame is brought in front of other windows.
        _mainFrame.toFront();
        break;
      }
    }
  }

  /**
   * Announces shutdown on the closing channel matching the connection type, resets the frame to
   * the default bounds and exits only if no user is logged in; otherwise the exit happens when a
   * later logged-out event arrives, unless a logout-cancelled event clears the closing flag first.
   * If the connection type is neither recognised value, no closing event is fired.
   */
  public void shutdown() {
    _framework_closing = true; // Ensure that we (later) know that we're

                               // quitting the application.
    // Announce the shutdown on the channel matching the connection type.
    if (Framework.getInstance().isUserConTypeDirect())
    {
    
    CBDataAvailableEvent event = new com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent(
    		this, "framework_closing",null);
    _componentBus.fireSyncDataAvailable(event, "framework_closing");
    }
    else if (Framework.getInstance().isUserConTypeHttp())
    {
     CBDataAvailableEvent event = new com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent(
    		this, "framework_closing_http_login",null);
    _componentBus.fireSyncDataAvailable(event, "framework_closing_http_login");    	
    }
  
    // Each loop pass takes four tokens, so the string must hold a multiple of four integers;
    // "0,0,860,590" gives x 0, y 0, width 860, height 590.
    String rect_str = Framework.getInstance().getDefaultBound();
    StringTokenizer strtok = new StringTokenizer(rect_str, ",");
    Rectangle r = new Rectangle();

    while (strtok.hasMoreTokens()) {
      r.x = new Integer(strtok.nextToken()).intValue();
      r.y = new Integer(strtok.nextToken()).intValue();
      r.width = new Integer(strtok.nextToken()).intValue();
      r.height = new Integer(strtok.nextToken()).intValue();
    }
    _mainFrame.setBounds(r);

    // If we're still logged-in, let's wait until the user decides to stop or to
    // log out.
    if (!_logged_in) {
      System.out.println("stopped.");
      System.exit(0);
    }
  }

  public String getDefaultBound() {

    return _framework_default_bounds;
  }

  /**
   * Registered in init; when the configuration is loaded it applies the saved bounds, or the
   * centred defaults if framework_use_default_bounds is true.
   */
  private class ConfigLoadListener extends ConfigurationLoadAdapter {
    public void reloadConfig() {
      // Falls back to the default bounds string when no bounds are saved.
      String rect_str = _configuration_site
          .getConfParam(CFG_FMWK_BOUNDS, _framework_default_bounds);

      StringTokenizer strtok = new StringTokenizer(rect_str, ",");
      Rectangle r = new Rectangle();

      String strPropFrameworkLoc = System.getProperty(
          "framework_use_default_bounds", "false");
      // parseBoolean yields true only for "true" ignoring case, so any other value keeps the saved
      // bounds.
      boolean bUseDefaultFrameworkLoc = Boolean.parseBoolean(strPropFrameworkLoc
          .trim());

      if (bUseDefaultFrameworkLoc)
        loadDefaults();

      else {

        // Same four-token parsing as shutdown; a saved value with fewer than four numbers throws
        // NoSuchElementException and a non-number throws NumberFormatException.
        while (strtok.hasMoreTokens()) {
          r.x = new Integer(strtok.nextToken()).intValue();
          r.y = new Integer(strtok.nextToken()).intValue();
          r.width = new Integer(strtok.nextToken()).intValue();
          r.height = new Integer(strtok.nextToken()).intValue();
        }

        _mainFrame.setBounds(r);
        _mainFrame.repaint();
      }
    }

    public void loadDefaults() {
      StringTokenizer strtok = new StringTokenizer(_framework_default_bounds,
          ",");
      Rectangle r = new Rectangle();

      while (strtok.hasMoreTokens()) {
        r.x = new Integer(strtok.nextToken()).intValue();
        r.y = new Integer(strtok.nextToken()).intValue();
        r.width = new Integer(strtok.nextToken()).intValue();
        r.height = new Integer(strtok.nextToken()).intValue();
      }

      _mainFrame.setBounds(r);
      // Passing null centres the frame on the screen while keeping the default width and height.
      _mainFrame.setLocationRelativeTo(null);
      _mainFrame.repaint();
    }
  }

  /**
   * Handles title changes, login state, logout cancellation and role data.
   */

  public void dataAvailable(IComponentBusEvent cbe) {
    // Dispatches on the event's data type; the title, logout-cancel and role channels compare
    // ignoring case, while the HTTP login-state channel is matched exactly.
    String strDataType = cbe.getDataType();
    if (strDataType.equalsIgnoreCase(SET_FRAMEWORK_TITLEBAR)) {
    	
    	//
    	// Classic Data
    	
    	MccsResponseData mrd = (MccsResponseData) cbe.getData();
    	// The payload cast just above must be an MccsResponseData; its inner data is the requested
    	// title.
    	Object data = mrd.getData();
    
    	if (data instanceof String) {
    		_mainFrame.setTitle((String) data);
    	} else {
    		// A non-string title is only logged at level 3 and leaves the title unchanged.
    		_debug_site.debugIt("Invalid value setting Framework titlebar.",
    				FRAMEWORK_DEBUG_MODULE, 3);
    	}
    	
    } else if (strDataType.equalsIgnoreCase("produce_login_state") || strDataType.equals("http_produce_data_login_state") ) 
    {
        Vector data = null;
        
        //
        // Look out for HTTP Data
        
        Object objTemp = cbe.getData();
        
        //
        // OLD data
        if ( objTemp instanceof MccsResponseData )
        {
        	// Direct channel payload: an MccsResponseData wrapping a Vector; any other payload is
        	// treated as HTTP-tunnel ICBResponseData.
        	data = (Vector) ((MccsResponseData) objTemp).getData();
          
        } 
        else 
        {
          //
          // HTTP Tunnel Data
          
          ICBResponseData ird = (ICBResponseData)cbe.getData(); 
          
          
          data = (Vector)ird.getData(); 
          
          

        }
        
        // Element 0 is the Boolean login state; element 1, read only when the vector has exactly
        // two elements, is the user name.
        Boolean state = (Boolean) data.get(0);
        
        _logged_in = state.booleanValue();
      
        String userName = null;
        if (data.size() == 2) {
          userName = (String) data.get(1);
        }
        
        // Roles are requested only on a login whose user name differs from the stored one; a
        // repeated login event for the same user sends no second request, while after a logout the
        // cleared name makes the next login request roles again.
        if (_logged_in && (userName != null) && !userName.equals(_userName)) 
        {
          _userName = userName;
          
          if (_framework.isUserConTypeDirect())
          {
        	 
        	  // The answer returns through dataAvailable on the same channel with this object as
        	  // source.
        	  _componentBus.fireDataRequest(this, "produce_roles");
          }
          else if (_framework.isUserConTypeHttp())
          {
        	  
        	  _componentBus.fireDataRequest(this, "http_get_data_role");
          }
        }
        
        if (!_logged_in) 
        {
          _userName = "";
          // Hides only components shown after the last role answer, then empties the list so the
          // next role answer starts fresh.
          _visual_site.hideComponents(_componentShown);
          _componentShown.clear();
        }

        if (!_logged_in && _framework_closing) {
          // If we're quitting the application and the user is logged
          // out then we'll exit.
          System.out.println("stopped.");
          System.exit(0);
        }
    } 
    else if ( strDataType.equalsIgnoreCase("produce_logout_cancelled"))
    {
    	// Cancels a pending shutdown so the next logged-out event no longer exits.
    	_framework_closing = false;
    }
    else if ( strDataType.equalsIgnoreCase( "produce_roles" ) || strDataType.equalsIgnoreCase("http_get_data_role") )
    {
      // only handle the roles this framework requested
      if (cbe.getSource() == this) 
      {
        Object objTemp = cbe.getData();
        
        String roles = null;
        
        
        if (objTemp instanceof MccsResponseData )
        {
        	// Direct answer: a single role String passed straight to the ACL site.
        	roles = (String) ((MccsResponseData) objTemp).getData();
        	_acl_site.setUserRole(roles);
        }
        else
        {
        	ICBResponseData ird = (ICBResponseData)cbe.getData(); 
            // HTTP answer: a list of IRole objects carried in an HttpChannelList, grouped below
            // into one string per group.
            HttpChannelList hcl = (HttpChannelList)ird.getData(); 
        	List<IRole> lstRole = (List<IRole>)hcl.getHttpChannelData();
        	
        	Iterator<IRole> itrRoles = lstRole.iterator();
        	IRole irTemp = null;
        	StringBuffer sb = null;
        	ArrayList<String> alRoles = null;
        	String strGroupName = null;
        	String strRoleName = null;
        	HashMap<String , StringBuffer> hmGroupRoles = null;
        	// With an empty list alRoles stays null and null is handed to setUserRole.
        	if ( null != itrRoles && itrRoles.hasNext() )
        	{
        		//
        		// We have to separate roles by groups and then transform the
        		// groups and their corresponding roles into a single String
        		// per group. The string has the format
        		// GroupName,BMCIXS::role1,role2
        		//
        		
        		sb = new StringBuffer();
        		hmGroupRoles = new HashMap<String, StringBuffer>();
        		// First collect the roles of each group, then build one
        		// string per group from the key list.
        		while ( itrRoles.hasNext() )
        		{
        			irTemp = itrRoles.next();
        			strGroupName = irTemp.getGroupName();
        			strRoleName  = irTemp.getRoleName();
        			
        			// Each role is appended with a trailing comma to its group's buffer; the last
        			// comma is removed when the final strings are built.
        			sb = hmGroupRoles.get( strGroupName );
        			if ( null != sb )
        			{
        				sb.append(strRoleName);
        				sb.append(',');//Looks ugly but has to be removed from next logic
        				hmGroupRoles.put(strGroupName, sb);
        			}
        			else
        			{
        				sb = new StringBuffer();
        				sb.append(strRoleName);
        				sb.append(',');//Looks ugly but has to be removed from next logic
        				hmGroupRoles.put(strGroupName, sb);
        			}
        			
        		}
        		
        		// HashMap key order is unspecified, so the order of groups in the result is not
        		// fixed.
        		Iterator<String> itrGroups = hmGroupRoles.keySet().iterator();
        		StringBuffer sbFinalRecord = new StringBuffer();
        	
        		alRoles = new ArrayList<String>();
        		while ( itrGroups.hasNext() )
        		{
        			
        			strGroupName =  itrGroups.next();
        			
        			//
        			// Extract roles then
        			
        			sb = hmGroupRoles.get( strGroupName );
        			// Example: roles r1 and r2 in group G give "r1,r2," which becomes "r1,r2" and
        			// then the record "G,BMCIXS::r1,r2".
        			sb.deleteCharAt( sb.length() - 1);
        			sbFinalRecord = new StringBuffer();
        			sbFinalRecord.append( strGroupName );
        			sbFinalRecord.append( ',' );
        			sbFinalRecord.append("BMCIXS");
        			sbFinalRecord.append( "::" );
        			sbFinalRecord.append( sb.toString() );
        			
        			alRoles.add( sbFinalRecord.toString() );
        			
        			
        		}
        	}
        	_acl_site.setUserRole(alRoles);
        }
        
        // Walks the components in list order; each one with a display is shown if the ACL grants
        // its access function, and is added to the shown list for the next logout.
        int size = _components.size();
        boolean noVisualRight = true;
        boolean existsVisualComponent = false;
        for (int i = 0; i < size; i++) {
          IPluggableComponent component = (IPluggableComponent) _components
              .get(i);
          boolean visualComponent = (component.getComponentDisplay() != null);
          if (component.getComponentDisplay() != null) {
            existsVisualComponent = true;
            if (_acl_site.isAccessEnabled(component.getAclAccessFunction())) {
              _componentShown.add(component);
              _visual_site.showComponent(component);
              noVisualRight = false;
            }
          }
        }
        
        // If no component has a display, the no-visual-components text is shown; if some do but
        // none is allowed, the no-visual-rights text is shown instead.
        if (!existsVisualComponent) {
          _statusbar_site.showStatus(_i18n_site.getFrameworkResource(
              RESOURCE_FILE_NAME).getString(NO_VISUAL_COMPONENTS));
        } else if (noVisualRight) {
          _statusbar_site.showStatus(_i18n_site.getFrameworkResource(
              RESOURCE_FILE_NAME).getString(NO_VISUAL_RIGHTS));
        }
      }
    }
  }

  /**
   * Answers a title request by publishing the current frame title, wrapped in MccsResponseData, on
   * the same channel.
   */
  public void dataRequest(IComponentBusEvent cbe) {
    if (cbe.getDataType().equalsIgnoreCase(GET_FRAMEWORK_TITLEBAR)) {

      CBDataAvailableEvent data = new CBDataAvailableEvent(this,
          GET_FRAMEWORK_TITLEBAR, new MccsResponseData(_mainFrame.getTitle()
              ,1));
      _componentBus.fireDataAvailable(data, GET_FRAMEWORK_TITLEBAR);
    }
  }
  public boolean isUserConTypeDirect()
  {
	  // Case-sensitive; an unrecognised value makes both this and isUserConTypeHttp false.
	  return _userConType.equals("Direct");
  }
  public boolean isUserConTypeHttp()
  {
	  return _userConType.equals("HTTP Tunnel");
  }
  /**
   * Stores the value as given; only "Direct" and "HTTP Tunnel" change behaviour.
   */
  public void setUserConType( String strConType )
  {
	  _userConType = strConType;
  }
  
  
}
