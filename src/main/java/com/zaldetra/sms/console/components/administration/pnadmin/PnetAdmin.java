/*
 * Adds an administration sub-component to the console that opens a server console once the
 * component bus reports a successful login. The login consumer copies the user name, password,
 * host and connection type onto the registered instance of this class, then calls getConsole().
 * getConsole() reuses or creates the client platform in mCP and builds the console on it. It then
 * enables or disables menu actions by license list and user policy, attaches tree listeners and
 * registers for connection-lost callbacks. init() must run first, because it creates the panel
 * that hosts the console and constructs every menu action that the enablement passes later fetch
 * through static getters.
 */
package com.zaldetra.sms.console.components.administration.pnadmin;

import com.zaldetra.sms.console.ConsoleJFrame;
import com.zaldetra.sms.console.components.administration.AdminComponent;
import com.zaldetra.sms.console.components.administration.Administration;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.zaldetra.sms.console.components.administration.centraladmin.console.ConfigurationPanel;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.CellCache;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.AdapterForMomAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.AddAdapterAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.BmcPatrolProxyAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.BmcPcmAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.BmcTmartAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.CellConfigAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.ChangeDeviceAssociationAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.CompileMibsAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.ConfigAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.ConfigEditAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.ConfigureAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.DeleteSelectedAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.DeviceAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.DiagnosticWizardAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.DiagonosticScriptAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.EditAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.EditSelectedAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.ExportAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.GenMonBaseAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.GroupAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.HpovAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.ImportMonitorTypesAndAddAdapterAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.JmxAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.KPIAdminAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.LaunchWebCaptureAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.LogFilesAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.MomAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.MonitorWizardAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.PatrolAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.PortalAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.RemoteAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.ResourcePoolAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.SQLQueryForDatastoreAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.ScheduleDeviceDownTimeAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.ScomAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.ScriptAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.SearchAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.SnmpAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.TransferFilesToAgentsAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.TrapFilterFileAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.UnselectAllAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.UserAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.VamExportAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.VmWareAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.WebTransactionCaptureAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.WinperfctrAction;
import com.zaldetra.sms.console.components.administration.pnadmin.actions.WmiAction;
import com.zaldetra.sms.console.components.httptunnel.IHttpUser;
import com.zaldetra.sms.console.components.mccscmpnt.LogonDialog;
import com.zaldetra.sms.console.components.mccscmpnt.MccsSingletonFactory;
import com.zaldetra.sms.console.components.services.actions.AEExplorerAction;
import com.zaldetra.sms.console.framework.AbstractComponentPanel;
import com.zaldetra.sms.console.framework.IConfigurationChangeListener;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.ICBResponseData;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.MenuCoordinator;
import com.zaldetra.sms.ixscomm.util.Encryptor;
import com.zaldetra.sms.ixscomm.util.exception.MccsLoginException;
import com.zaldetra.sms.util.MccsResponseData;
import com.zaldetra.sms.util.message.MessageInfo;
import com.zaldetra.sms.util.message.MessageParam;
import com.quamevan.api.admin.AdminPlatform;
import com.quamevan.api.admin.AdminTemplate;
import com.quamevan.api.admin.adapter.AdapterInfo;
import com.quamevan.api.mo.MOTypeMeta;
import com.quamevan.api.properties.User;
import com.quamevan.apps.console.Console;
import com.quamevan.apps.console.Tree;
import com.quamevan.apps.console.UserPolicy;
import com.quamevan.apps.mo.admin.MOPopupMenu;
import com.quamevan.server.ClientPlatform;
import com.quamevan.server.ClientPlatformConnectionListener;
import com.quamevan.server.PlatformFactory;
import com.quamevan.server.adapter.AdapterType;
import com.quamevan.util.Log;
import com.quamevan.util.Util;

import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

// pnetadmin class is the main which called by admin componenet

public class PnetAdmin extends AdminComponent implements ClientPlatformConnectionListener{
    /**
     * Used by the login consumer to find the Administration component in the framework's component
     * list.
     */
    private static String ADMIN_COMPONENT_ID = "administration";         //Administration component ID
    /**
     * Passed to Administration.getAdminComponent to fetch the instance that receives the login
     * credentials; it holds the same text as ID below.
     */
    private static String PNET_ADMIN_COMP_ID = "administration.pnetadmin";         //Pnet admin sub-component ID

    /**
     * Returned by getID(); equal to PNET_ADMIN_COMP_ID.
     */
    protected static final String ID = "administration.pnetadmin";
    protected static final String NAME = "Administration";

    /**
     * Created by add(); it delegates both callbacks to the ConfigurationPanel singleton.
     */
    private ConfigChangeListener _configChangeListener;
    private MenuCoordinator _menuCord;
    private CustomAdmin _ca = null;
    /**
     * Single-cell panel created in init(). getConsole() swaps the console inside it, so it is null
     * until init() has run.
     */
    private JPanel _pnetTree = null;

    /**
     * login, host and password are filled in by the login consumer through the setters before
     * getConsole() runs; host is what a new ClientPlatform connects to.
     */
    private String login;
    private String host;
    private String password;
    private ClientPlatform clientP;
    private Console pnetConsole;
    
    /**
     * Cached user for the console. getConsole() reloads it when it is null or its login differs
     * from the current login.
     */
    private User mUser = null;
    private int mLoginAttempt = 1;
  
    /**
     * Platform connection reused across getConsole() calls. It is cleared by setHost() when the
     * host changes and by a failed connect, so the next call builds a fresh one.
     */
    private ClientPlatform mCP;
    /**
     * The platform this object is already registered on as a connection listener, so
     * finishConnect() registers only once per platform instance.
     */
    private ClientPlatform mListenedCP = null;
    /**
     * The tree that already carries this class's selection and mouse listeners, so a tree that
     * comes back unchanged is not given duplicate listeners.
     */
    private Tree mListenedTree = null;

    private boolean _blConnectionType = false; // false -> Direct; true-> HTTP; default is direct Connection
    @SuppressWarnings("unused")
    private boolean isEnabled;
    /**
     * Replaced on each license check by the map loaded from the server; only its "Licensed" entry,
     * a Vector of adapter type names, is read.
     */
    private HashMap adapterTypes = new HashMap();
    /** The Bus Event Consumer - responds to Login bus events */
    private ICBDataConsumer _loginConsumer;

    private ResourceBundle _bundle = null;
	/**
	 * Created afresh on each successful login event and used only to decrypt the stored password
	 * bytes of a direct connection.
	 */
	private Encryptor _encryptor = null;
	
	/**
	 * Assigned in init(); the second assignment replaces the first, so it ends up holding the
	 * "jserver" log instance.
	 */
	private static Log log = null;
	public static final String CELL_NOT_UP_MESSAGE = "Please make sure that mcell is up and running.";
    
    /**
     * The constructor loads the resource bundle and subscribes one login consumer to two bus
     * topics. No connection is opened until a login event reports success.
     */
    public PnetAdmin(Administration adminView, String tabName) {
        super(adminView, tabName);

        _bundle = SingletonFactory.getI18NCoord().getResource(SingletonFactory.COMPONENTPANEL_RESOURCE);

        /*
         * Registers for Login events from the Component Bus.
         * */
         _loginConsumer = new ICBDataConsumer() {
 			// The payload is either an MccsResponseData or an ICBResponseData; both are unwrapped
 			// to a Vector whose element 0 must be a Boolean login flag. A false flag makes the
 			// consumer do nothing.
 			@SuppressWarnings("unchecked")
			public void dataAvailable(IComponentBusEvent cbe) {
 				Vector data = null; 
 				Object objTemp = cbe.getData();
 				if (objTemp instanceof MccsResponseData) {
 					data = (Vector)((MccsResponseData) objTemp).getData();
 				}
 				else {
 					ICBResponseData ird = (ICBResponseData) cbe.getData();
 					data = (Vector)ird.getData();
 				}
 				
 				boolean loggedIn = ((Boolean) data.get(0)).booleanValue();
 				if(loggedIn) {
 					
 					// The rest of this block reaches the instance through the framework's
 					// registry, not through the enclosing object, so the credentials land on
 					// whatever component the Administration component returns for the
 					// sub-component ID.
 					_encryptor = new Encryptor();
 					Iterator<IPluggableComponent> itComps = null;
 					IPluggableComponent ipcAdminComp = null;
 					String strCompId = null;

 					LinkedList<IPluggableComponent> lstComps = Framework.getInstance().getComponents();


 					// If the framework returns no component list, the iterator stays null, the
 					// search loop is skipped and ipcAdminComp stays null, so the event is ignored.
 					if(null != lstComps) {
 						itComps = lstComps.iterator();
 					}

 					// Locate the Administration Component
 					while(null != itComps && itComps.hasNext()) {
 						// On each mismatch ipcAdminComp is reset to null, so a full pass with no
 						// match leaves it null rather than holding the last component visited.
 						ipcAdminComp = itComps.next();
 						strCompId = ipcAdminComp.getID();

 						if(strCompId.equals(ADMIN_COMPONENT_ID)) {
 							break;
 						}
 						else {
 							ipcAdminComp = null;
 						}
 					}

 					if(null != ipcAdminComp) {
 						
 						// The cast assumes the component registered under the administration ID is
 						// an Administration.
 						Administration admin = (Administration) ipcAdminComp;
 						PnetAdmin ac=null;
 						try {
 							 // Any exception from the lookup is printed and treated like a missing
 							 // component: the null check below logs a debug message and returns.
 							 ac = (PnetAdmin)admin.getAdminComponent(PNET_ADMIN_COMP_ID);
 						} catch (Exception exp) {
 							exp.printStackTrace();
 						}
 						
 						if(null==ac) {
 							SingletonFactory.getDebugCoord().debugIt("Unable to retrieve Pnet admin component", 3);
 							return;
 						}
 						
 						String strUserName = null;
 						byte[] btPassword = null;
 						
 						// if Connection type is direct.. follow this code to get the username and password
 						if (Framework.getInstance().isUserConTypeDirect()){
 							// On a direct connection the user name and encrypted password bytes
 							// come from the channel. The bytes are decrypted, turned into a String
 							// with the platform charset and trimmed. If the connection type is
 							// neither direct nor HTTP, the instance keeps the login and password
 							// from the previous logon.
 							strUserName = MccsSingletonFactory.getChannelInstance().getUserName(); 
 	 						btPassword = MccsSingletonFactory.getChannelInstance().getUserPassword();

 	 						ac.setLogin(strUserName);
 	 						ac.setPassword(new String(_encryptor.decrypt(btPassword)).trim());  	 	
 							
 						}else if (Framework.getInstance().isUserConTypeHttp()) {// if Connection type is HTTP.. follow this code to get the username and password
 							
							// On an HTTP connection the tunnel's user object supplies both the
							// user name and the password, with no decryption step.
							IHttpUser hu = com.zaldetra.sms.console.components.httptunnel.SingletonFactory
									.getChannelInstance().getUser();
							strUserName = hu.getUserName();

							ac.setLogin(strUserName);
							ac.setPassword(hu.getPassword());
 						}

 						// setHost() must run before getConsole(): it compares the new host with
 						// the old one and drops the cached platform when they differ.
 						ac.setHost(LogonDialog.getInstance().getLastSelectedHost());
 						
						// Only the exact text "Direct" selects a direct connection; any other
						// connection type is stored as HTTP.
						if(LogonDialog.getInstance().getConType().equals("Direct")){
							ac.setConnetionType(false); //false - Direct; true - HTTP
						}else{
							ac.setConnetionType(true); //false - Direct; true - HTTP
						}
			
						
						// On successful login for profile, retrieve console 
 						try {
							// A failure to build the console is only printed here, so the bus
							// consumer always returns normally.
							ac.getConsole();
						} catch (MccsLoginException mle) {
							mle.printStackTrace();
						}
 						
 					}
 				}
 			}
 		}; // End of Login Consumer
 		
    	/* Registers for the standard login event and
		 * the http-login event. */
		SingletonFactory.getBusCoord().addConsumer(_loginConsumer, "produce_login_state");
		// The same consumer object serves both the standard and the HTTP login topic, so both
		// paths run identical code.
		SingletonFactory.getBusCoord().addConsumer(_loginConsumer, "http_produce_data_login_state");
    }

    public String getID() {
        return ID;
    }

    /**
     * getMCP() and setMCP() expose the cached platform. getConsole() reads it through getMCP() to
     * decide whether a new connection is needed.
     */
    public ClientPlatform getMCP() {
        return mCP;
    }

    public void setMCP(ClientPlatform mcp) {
        mCP = mcp;
    }

    /**
     * Returns the tab name given to the constructor rather than the NAME constant.
     */
    public String getName() {
        return _tabName;
    }

    /**
     * Order matters here: the base sub-component init and the SingletonFactory init run before the
     * menu coordinator is fetched from SingletonFactory, and logging is set up before any action
     * is built.
     */
    public void init() {
        adminSubComponentInit();
        SingletonFactory.init(_adminView.getContainer(), _adminView);
        
        boolean debugOn = LogonDialog.getInstance().returnIXDebugMode();
        
        Util.initProntoProperties();
        try {
            // An IOException from logging setup is printed and init() continues, so the panel and
            // menu actions are still created without logging.
            Log.initializeLogging("Admin",Util.isOnProactiveServer());
            log = Log.getLogInstance("Admin",false);
            log = Log.getLogInstance("jserver",false);
            
        	// When the logon dialog reports debug mode, both the "Admin" and "jserver" logs are
        	// set to level 10000; a failure there is printed and ignored.
        	if(debugOn) {
                try {
                    Log.setLogLevel(10000,"Admin");
                    Log.setLogLevel(10000,"jserver");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
             
        /* Initialize the GUI */
        _pnetTree = new JPanel(new GridLayout(1, 1));
		
		/* Add the BMC Admin sub components actions to the appropriate menus
		 * each only has one action associated with it */
        MenuCoordinator mc = SingletonFactory.getMenuCoord();

        // Each action is constructed here with two null arguments and added to the File, Edit or
        // Tools menu. menuOptions() and checkForLicencedAdapters() later fetch actions through
        // static getters rather than these locals, so the constructions must happen before any
        // console is opened.
        DeviceAction da = new DeviceAction(null,null);
        mc.addMenuItem(da, ConsoleJFrame.FILE_MENU);

        GroupAction ga = new GroupAction(null,null);
        mc.addMenuItem(ga, ConsoleJFrame.FILE_MENU);

        UserAction ua = new UserAction(null,null);
        mc.addMenuItem(ua, ConsoleJFrame.FILE_MENU);

        EditSelectedAction esa = new EditSelectedAction(null,null);
        mc.addMenuItem(esa, ConsoleJFrame.EDIT_MENU);

        DeleteSelectedAction dsa = new DeleteSelectedAction(null,null);
        mc.addMenuItem(dsa, ConsoleJFrame.EDIT_MENU);

        ChangeDeviceAssociationAction cda = new ChangeDeviceAssociationAction(null,null);
        mc.addMenuItem(cda, ConsoleJFrame.EDIT_MENU);

        // Receives the three Edit actions constructed just above, so those must be constructed
        // first.
        UnselectAllAction usa = new UnselectAllAction(null,null,esa,dsa,cda);
        
        mc.addMenuItem(usa, ConsoleJFrame.EDIT_MENU);
        
        ConfigEditAction cea = new ConfigEditAction(null,null);
        mc.addMenuItem(cea, ConsoleJFrame.EDIT_MENU);

        CellConfigAction cca = new CellConfigAction(null,null);
        mc.addMenuItem(cca, ConsoleJFrame.EDIT_MENU);

        ConfigAction ccas = new ConfigAction(null,null);
        mc.addMenuItem(ccas, ConsoleJFrame.EDIT_MENU);

        SearchAction sa = new SearchAction(null,null);
        mc.addMenuItem(sa, ConsoleJFrame.EDIT_MENU);

        WebTransactionCaptureAction wtca = new WebTransactionCaptureAction(null,null);
        mc.addMenuItem(wtca, ConsoleJFrame.TOOLS_MENU);

        LaunchWebCaptureAction lwca = new LaunchWebCaptureAction(null,null);
        mc.addMenuItem(lwca, ConsoleJFrame.TOOLS_MENU);
        
        ExportAction ea = new ExportAction(null,null);
        mc.addMenuItem(ea, ConsoleJFrame.TOOLS_MENU);

        EditAction editAct = new EditAction(null,null);
        mc.addMenuItem(editAct, ConsoleJFrame.TOOLS_MENU);
        
        MonitorWizardAction mwa = new MonitorWizardAction(null,null);
        mc.addMenuItem(mwa, ConsoleJFrame.TOOLS_MENU);

        ScriptAction scriptAction = new ScriptAction(null,null);
        mc.addMenuItem(scriptAction, ConsoleJFrame.TOOLS_MENU);
        
        ResourcePoolAction rpa = new ResourcePoolAction(null,null);
        mc.addMenuItem(rpa, ConsoleJFrame.TOOLS_MENU);

        SnmpAction snmpAction = new SnmpAction(null,null);
        mc.addMenuItem(snmpAction, ConsoleJFrame.TOOLS_MENU);
        
        JmxAction ja = new JmxAction(null,null);
        mc.addMenuItem(ja, ConsoleJFrame.TOOLS_MENU);

        GenMonBaseAction gena = new GenMonBaseAction(null,null);
        mc.addMenuItem(gena, ConsoleJFrame.TOOLS_MENU);
        
        AdapterForMomAction  afma = new AdapterForMomAction(null,null);
        mc.addMenuItem(afma, ConsoleJFrame.TOOLS_MENU);

        SQLQueryForDatastoreAction sqfda = new SQLQueryForDatastoreAction(null,null);
        sqfda.setPnetConsole(pnetConsole);
        mc.addMenuItem(sqfda, ConsoleJFrame.TOOLS_MENU);
        
        WmiAction wmiAction = new WmiAction(null,null);
        mc.addMenuItem(wmiAction, ConsoleJFrame.TOOLS_MENU);
      
        WinperfctrAction winPrefCtrAction = new WinperfctrAction(null,null);
        mc.addMenuItem(winPrefCtrAction, ConsoleJFrame.TOOLS_MENU);

        DiagnosticWizardAction dwa = new DiagnosticWizardAction(null,null);
        mc.addMenuItem(dwa, ConsoleJFrame.TOOLS_MENU);
        
        VamExportAction vea = new VamExportAction(null, null);
        mc.addMenuItem(vea, ConsoleJFrame.TOOLS_MENU);
        
        DiagonosticScriptAction diagsa = new DiagonosticScriptAction(null,null);
        mc.addMenuItem(diagsa, ConsoleJFrame.TOOLS_MENU);
        
        LogFilesAction lfa = new LogFilesAction(null,null);
        mc.addMenuItem(lfa, ConsoleJFrame.TOOLS_MENU);

        RemoteAction ra = new RemoteAction(null,null);
        mc.addMenuItem(ra, ConsoleJFrame.TOOLS_MENU);
        
        ConfigureAction ca =new ConfigureAction(null,null);
        mc.addMenuItem(ca, ConsoleJFrame.TOOLS_MENU);

        TrapFilterFileAction tffa = new TrapFilterFileAction(null, null);
        mc.addMenuItem(tffa, ConsoleJFrame.TOOLS_MENU);
        
        BmcPatrolProxyAction bppa = new BmcPatrolProxyAction(null, null);
        mc.addMenuItem(bppa, ConsoleJFrame.TOOLS_MENU);
        
        BmcPcmAction bpcma = new BmcPcmAction(null, null);
        mc.addMenuItem(bpcma, ConsoleJFrame.TOOLS_MENU);
        
        ImportMonitorTypesAndAddAdapterAction imta = new ImportMonitorTypesAndAddAdapterAction(null, null);
        mc.addMenuItem(imta, ConsoleJFrame.TOOLS_MENU);
        
        PatrolAction patrolAction = new PatrolAction(null, null);
        mc.addMenuItem(patrolAction, ConsoleJFrame.TOOLS_MENU);
        
        PortalAction portalAction = new PortalAction(null, null);
        mc.addMenuItem(portalAction, ConsoleJFrame.TOOLS_MENU);
        
        MomAction momAction = new MomAction(null, null);
        mc.addMenuItem(momAction, ConsoleJFrame.TOOLS_MENU);

        ScomAction scomAction = new ScomAction(null, null);
        mc.addMenuItem(scomAction, ConsoleJFrame.TOOLS_MENU);
  
        AddAdapterAction aaa = new AddAdapterAction(null, null);
        mc.addMenuItem(aaa, ConsoleJFrame.TOOLS_MENU);
        
        HpovAction ha = new HpovAction(null, null);
        mc.addMenuItem(ha, ConsoleJFrame.TOOLS_MENU);

        BmcTmartAction bta = new BmcTmartAction(null, null);
        mc.addMenuItem(bta, ConsoleJFrame.TOOLS_MENU);
        
        VmWareAction vwa = new VmWareAction(null, null);
        mc.addMenuItem(vwa, ConsoleJFrame.TOOLS_MENU);
        
        ScheduleDeviceDownTimeAction sddta = new ScheduleDeviceDownTimeAction(null, null);
        mc.addMenuItem(sddta, ConsoleJFrame.TOOLS_MENU);
        
        CompileMibsAction cma = new CompileMibsAction(null,null);
        mc.addMenuItem(cma, ConsoleJFrame.TOOLS_MENU);
        
        KPIAdminAction kpiaa = new KPIAdminAction(null,null);
        mc.addMenuItem(kpiaa, ConsoleJFrame.TOOLS_MENU);
        
        TransferFilesToAgentsAction tfta = new TransferFilesToAgentsAction(null, null);
        mc.addMenuItem(tfta, ConsoleJFrame.TOOLS_MENU);
    }

    public void destruct()
    {
    	// Clears the cell cache singleton before the base class tears down the component.
    	com.zaldetra.sms.console.components.administration.centraladmin.console.cache.CellCache.destructInstance();
    	super.destruct();
    }
    
    /**
     * getListPanel() and getDetailsPanel() each return a new empty panel on every call.
     */
    public JPanel getListPanel() {
        return new JPanel();
    }

    public JPanel getDetailsPanel() {
        return new JPanel();
    }

    /**
     * Returns the panel that hosts the console; the value is null before init().
     */
    public JPanel getleftPanel() {
    	return _pnetTree;
    }
    
    /**
     * The console panel is visible only while the activated tab's name equals this component's tab
     * name; any other tab hides it.
     */
    public void setActiveSubComponent(String tabName) {
        super.setActiveSubComponent(tabName);
        if(tabName.equals(_tabName)) {
            getleftPanel().setVisible(true);
        }
        else {
            getleftPanel().setVisible(false);
        }
    }

    /**
     * Returns null, so this component supplies no component display panel of its own.
     */
    public AbstractComponentPanel getComponentDisplay() {
        return null;
    }


    /**
     * Name of the access-control function checked for this component.
     */
    public String getAclAccessFunction() {
        return "services_tab_view_and_access";
    }

    /**
     * Only creates the listener; nothing in this class registers it.
     */
    public void add() {
        _configChangeListener = new ConfigChangeListener();
    }

    /**
     * Static and always false, independent of user or policy.
     */
    public static boolean isEditAllowed() {
        return false;
    }

 
    /**
     * Forwards both configuration callbacks unchanged to the ConfigurationPanel singleton.
     */
    private class ConfigChangeListener implements IConfigurationChangeListener {
        public ConfigChangeListener() {
            super();
        }

        public void checkPropertyChange() {
            ConfigurationPanel.getInstance().checkPropertyChange();
        }

        public void resetGUI() {
        	ConfigurationPanel.getInstance().resetGUI();
        }
    }


    public String getLogin() {
        return login;
    }
    
    public String getPassword() {
        return password;
    }
    
    public String getHost() {
        return host;
    }
    
    /**
     * Builds the console in a fixed order: clear the old console, get a platform, get the user,
     * create the console, set enablement, attach tree listeners, register for connection events,
     * then show the console. Any exception inside the outer try, including the MccsLoginException
     * from the connect step, is wrapped again into an MccsLoginException whose message parameters
     * are the login and the error text.
     */
    public Console getConsole() throws MccsLoginException {
        String strError = null;
        try {         
        	// The old console is removed from the panel before reconnecting, so after a failed
        	// attempt the panel shows no console rather than a stale one.
        	if (null != _pnetTree &&  null != pnetConsole)
        		_pnetTree.remove(pnetConsole);
        	
			pnetConsole = null;
		
			try {
			 // An existing platform is reused. setHost() with a different host, or a failed
			 // connect here, leaves mCP null, and only then is a new connection made to the
			 // current host.
			 mCP = getMCP();
			 if(mCP == null)
				mCP = new ClientPlatform(null, host, "pronto");
			 
	        } catch (Exception e) {
	            // mCP is reset to null so the next call tries a fresh connection. The message
	            // naming the host reaches the caller as the second message parameter after the
	            // outer catch wraps it again.
	            mCP = null;
				String MESSAGE = " Failure to connect to server "+ host ;
				e.printStackTrace();
	            System.out.println(MESSAGE);
				throw new MccsLoginException(MESSAGE);
	        }
			    
			// A logon that did not pass through validate() (the scripted one) has no user yet, or
			// still has the one of the logon before it.
			if (getMUser() == null || !getMUser().getLogin().equals(login))
				setMUser(User.get(mCP, login));
			// The console is bound to the platform and user resolved just above; the application
			// frame is attached right after.
			pnetConsole = Console.getInstance(mCP, null, getMUser());
	        pnetConsole.setIXFrame(Framework.getInstance().getApplicationFrame());

            // The license pass and menuOptions() set disjoint groups of actions. If menuOptions()
            // finds a non-empty policy status, it disposes the console frame, but this method
            // still goes on.
            checkForLicencedAdapters();
            
            menuOptions();
           
            // Listeners are attached only when the console returns a tree other than the last one
            // wired up. For example, two getConsole() calls that return the same tree attach one
            // selection listener and one mouse listener, not two of each.
            Tree tree = pnetConsole.returnTreePanel().getTree();
            if (tree != mListenedTree) {
                tree.addTreeSelectionListener(new MyTreeSelectionListener(tree));

                MouseListener ml = new PnetAdmin.TreePopupListener();
                tree.addMouseListener(ml);
                mListenedTree = tree;
            }

            if(pnetConsole == null) {
    			strError = "console is NULL.";
    			
    			MessageParam param  = new MessageParam((byte) 115,login);
                List<MessageParam> list = new ArrayList<MessageParam>();
                list.add(param);
                 param  = new MessageParam((byte) 115,strError);
                list.add(param);
                MessageInfo info = new MessageInfo("BMC-BSW000002E",list);
            	
    			throw new MccsLoginException(info);
    		}
            // Runs only after the console is fully set up, because the background preload started
            // there reads the pnetConsole field.
            finishConnect();

        } catch(Exception e) {
			// An exception with a null or empty message is reported as "Unable to get console."
			strError = e.getMessage();
			if(strError == null || strError.equals(""))
				strError = "Unable to get console.";
			
			e.printStackTrace();
            System.out.println(strError);
            
            MessageParam param  = new MessageParam((byte) 115,login);
            List<MessageParam> list = new ArrayList<MessageParam>();
            list.add(param);
            param  = new MessageParam((byte) 115,strError);
            list.add(param);
            MessageInfo info = new MessageInfo("BMC-BSW000002E",list);
            
            throw new MccsLoginException(info);
        }
        // Reached only when no exception was thrown, so the panel gets only a console that
        // finished the whole setup.
        _pnetTree.add(pnetConsole);
        return pnetConsole;
    }
    
    /**
     * @return true for an HTTP tunnel connection, false for a direct one
     */
    public boolean isHTTPTunnelConnection() {
    	// Reflects the flag set through setConnetionType() by the login consumer.
    	return _blConnectionType;
    }
    
    /**
     * @return whether the cell is up
     * @throws Exception if the server cannot be reached
     */
    public boolean isValid() throws Exception {
    	// Returns false only when the admin platform reports the cell is not up, and true
    	// otherwise. A RemoteException is rethrown as a new RemoteException and any other failure
    	// as a new Exception, both without the original message. A platform created here is not
    	// stored in mCP, so each call without a cached platform opens a new connection.
    	AdminPlatform lAP=null;
    	ClientPlatform lCP = getMCP();
    	boolean throwBackException = true;
    	try {
        	if(lCP==null)
        		lCP = new ClientPlatform(null, host, "pronto", throwBackException);
        	// The platform is created with the throw flag set to true only when no cached platform
        	// exists; otherwise the cached mCP is queried.
        	lAP = AdminTemplate.getAP(lCP);
			if(!lAP.isCellUP()) {
				return false;
			}
		} 
    	catch (RemoteException e2) {
			e2.printStackTrace();
			throw new RemoteException();
		}
    	catch (Exception e) {
			e.printStackTrace();
			throw new Exception();
		}
    	finally {
    		lAP = null;
    		lCP = null;
    	}

    	
		return true;
	}
    
    /**
     * Registering only when mCP differs from the platform last registered on prevents repeated
     * connectionLost() callbacks when getConsole() runs again on the same platform.
     */
    private void finishConnect() {

        // Register for connection events
        if (mListenedCP != mCP) {
            mCP.addClientPlatformConnectionListener(this);
            mListenedCP = mCP;
        }
        
        // Preload device meta data and popup menus in the background
        Thread thread = new Thread() {
            // The background thread waits 500 ms and then preloads the Device and RemoteAgent type
            // metadata. Each failure is printed and ends the preload without affecting the
            // console.
            public void run() {
                try {
                	Thread.sleep(500);
                    // Reads the pnetConsole field when the thread runs, so a console created by a
                    // later getConsole() within the delay is the one used.
                    PlatformFactory pf = pnetConsole.getClientPlatform();
                	try {
                		MOTypeMeta deviceMM = MOTypeMeta.load(pf,"Device");
                        MOTypeMeta.load(pf,"RemoteAgent");
                        // Popup menus are built once for each of three operating-system names and
                        // once with null as the OS argument.
                        String[] OS = {"Windows NT", "SunOS", "Linux", null};
                        for(int i =0; i<OS.length; i++)
                            MOPopupMenu.getInstance(pnetConsole, pnetConsole, "", deviceMM, OS[i], true, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
                } catch (Exception e) {e.printStackTrace();}
            }
        };
        thread.start();          
    }
    
    /**
     * The status message is shown only while the console's log-status flag is set. The flag is
     * cleared afterwards, so further connection losses do not repeat the message until something
     * sets it again.
     */
    public void connectionLost() {
        System.out.println("connection Lost!");
        ResourceBundle _statusmsg_bundle = MccsSingletonFactory.getI18NInstance().getResource("statusmsg");
        if (pnetConsole != null && pnetConsole.returnLogStatusMsg()){
            MccsSingletonFactory.getStatusbarInstance().showStatus(_statusmsg_bundle.getString("login.before.retrieve"));
            pnetConsole.setLogStatusMsg(false);
        }
    }
    /**
     * Changing the login here makes the next getConsole() reload the user, because the cached
     * user's login no longer matches.
     */
    public void setLogin(String strUserName){
        login = strUserName;
    }
    
    /**
     * false means a direct connection and true means HTTP; isHTTPTunnelConnection() reports this
     * value.
     */
    public void setConnetionType(boolean conType){
        _blConnectionType = conType;
    }
    
    public void setHost(String host){
        // The cached platform is dropped only when an earlier host exists and differs. For
        // example, "a" then "b" clears mCP, "a" then "a" keeps it, and a first call with no
        // earlier host keeps whatever mCP holds.
        if (this.host != null && !this.host.equals(host))
            mCP = null;
        this.host = host;
    }
    
    public void setPassword(String password){
        this.password = password;
    }
    
    /**
     * Enables each adapter action only when its type name is on the server's licensed list and the
     * user policy allows devices and groups. Any exception is printed and leaves the actions as
     * they were at that point, so later actions in the sequence may keep their earlier state.
     */
    public void checkForLicencedAdapters(){
        Vector licensedAdapterTypesVCT = null;
        BmcTmartAction bta = BmcTmartAction.getBmcTmartAction();
        PortalAction pa = PortalAction.getPortalAction();
        ScomAction sa = ScomAction.getScomAction();
        PatrolAction pata = PatrolAction.getPatrolAction();
        MomAction ma = MomAction.getMomAction();
        VmWareAction vma = VmWareAction.getVmWareAction();
        AdapterForMomAction afma = AdapterForMomAction.getAdapterForMomAction();
        try{
           ArrayList<String> importAddAdapter = new ArrayList<String>();
        		importAddAdapter.add(AdapterInfo.PATROL_ADAPTER_INFO.getDisplayName());
        		importAddAdapter.add(AdapterInfo.BPM_ADAPTER_INFO.getDisplayName());
        		importAddAdapter.add(AdapterInfo.MOM_ADAPTER_INFO.getDisplayName());
        		importAddAdapter.add(AdapterInfo.SCOM_ADAPTER_INFO.getDisplayName());
        		 
        		// The map is loaded afresh on every license check and replaces the previous one.
        		adapterTypes = AdapterType.loadAdapterTypeNamesWithLicensedStatus(pnetConsole.getClientPlatform());
        		
        		// If the map is empty, no adapter action is touched, and each keeps its prior
        		// enablement. An empty licensed list disables every adapter action.
        		if(adapterTypes.size() >0){
                    licensedAdapterTypesVCT = (Vector) adapterTypes.get("Licensed");
                    // Licensed adapters are only enabled if the user policy allows them
                    boolean isAdpAllowed = isAdapterAllowed();
                    // A map with no "Licensed" entry also leaves every adapter action untouched.
                    if(licensedAdapterTypesVCT != null){
                        // Every adapter check below follows the same rule. For example, when the
                        // name is listed and isAdpAllowed is true, the action is enabled; when the
                        // name is missing or isAdpAllowed is false, it is disabled.
                        if(licensedAdapterTypesVCT.contains("BMC TM ART")){
                        	if(!isAdpAllowed){
                        		bta.checkEnableStandard(false);
                        	}else { bta.checkEnableStandard(true); }
                        }
                        else{
                        	bta.checkEnableStandard(false);
                        }    
                        if(licensedAdapterTypesVCT.contains("BMC PATROL")){
                        	if(!isAdpAllowed){
                        		pata.checkEnableStandard(false);
                        	}else { pata.checkEnableStandard(true); }                        	
                        }   
                        else{
                        	pata.checkEnableStandard(false);
                        }
                        if(licensedAdapterTypesVCT.contains("BMC Portal")){
                        	if(!isAdpAllowed){
                        		pa.checkEnableStandard(false);
                        	}else { pa.checkEnableStandard(true); }                        
                        }  
                        else{
                        	pa.checkEnableStandard(false);
                        }
                        if(licensedAdapterTypesVCT.contains("MOM 2005")){
                        	if(!isAdpAllowed){
                        		ma.checkEnableStandard(false);
                        	}else { ma.checkEnableStandard(true); }
                        }  
                        else{
                        	ma.checkEnableStandard(false);
                        }
                        if(licensedAdapterTypesVCT.contains("SCOM")){
                        	if(!isAdpAllowed){
                        		sa.checkEnableStandard(false);
                        	}else { sa.checkEnableStandard(true); }                        	
                        }    
                        else{
                        	sa.checkEnableStandard(false);
                        }
                         
                        if(licensedAdapterTypesVCT.contains("VMware")){
                        	if(!isAdpAllowed){
                        		vma.checkEnableStandard(false);
                        	}else { vma.checkEnableStandard(true); }                        	
                        }  
                        else{
                        	vma.checkEnableStandard(false);
                        }
                        
                        // The property defaults to "false" and is compared ignoring case. Unless
                        // it is set to true, this last adapter action is disabled even when its
                        // type is licensed.
                        if (Util.getProperty("pronet.admin.vam.showMOMVAM", "false").equalsIgnoreCase("true")) {
	                        if(licensedAdapterTypesVCT.contains("Adapter for MOM")){
	                        	if(!isAdpAllowed){
	                        		afma.checkEnableStandard(false);
	                        	}else { afma.checkEnableStandard(true); }                        	
	                        }  
	                        else{
	                        	afma.checkEnableStandard(false);
	                        }
                        }
                        else
                        {
                            afma.checkEnableStandard(false);
                        }
                    }
        		}
            
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
    }
    /**
     * Reacts to every mouse click on the tree, not only to popup triggers, and re-checks the three
     * actions that depend on the current selection.
     */
    class TreePopupListener extends MouseAdapter {
 
        public TreePopupListener() {     
        }
       
        @Override
        public void mouseClicked( MouseEvent e ){
        	checkMenuItems();
        	
        }
        
        private void checkMenuItems(){
        	 //Check to enable the Edit Selected MenuItem
       	 EditSelectedAction.getEditSelectedAction().checkEnableStandard();   
       	 ChangeDeviceAssociationAction.getChangeDeviceAssociationAction().checkEnableStandard();
       	 DeleteSelectedAction.getDeleteSelectedAction().checkEnableStandard();
        }

    }
    
    /**
     * Scrolls each newly selected path into view; it is attached once per distinct tree by
     * getConsole().
     */
    class MyTreeSelectionListener implements TreeSelectionListener {
        protected Tree tree;
    
        MyTreeSelectionListener(Tree tree) {
            this.tree = tree;
        }
    
        public void valueChanged(TreeSelectionEvent e) {
            tree.scrollPathToVisible( e.getPath());
        }
    }
    
    /**
     * Any non-empty policy status string gives false. Otherwise the result is true only when the
     * policy allows both devices and groups; for example, devices allowed but groups denied gives
     * false.
     */
    private boolean isAdapterAllowed(){
    	UserPolicy lUsrPolicy = new UserPolicy();
    	String status = lUsrPolicy.getUserPolicyStatus(pnetConsole.getClientPlatform(), pnetConsole.getUser());
    	if(!status.equals(""))
    		return false;
    	if(lUsrPolicy.isDeviceAllowed() && lUsrPolicy.isGroupAllowed()){
    		return true;
    	}
    	return false;
    }
    
    // Enables the admin menu actions according to the user's policy
    public void menuOptions(){
    	// Evaluates the user policy once and uses it for every action below. A non-empty status
    	// shows a warning and disposes the console frame, but the enablement checks still run on
    	// the same policy object.
    	UserPolicy lUsrPolicy = new UserPolicy();
    	String status = lUsrPolicy.getUserPolicyStatus(pnetConsole.getClientPlatform(), pnetConsole.getUser());
    	if(!status.equals("")){
    		JOptionPane.showMessageDialog(null, status, "Connection Warning",JOptionPane.WARNING_MESSAGE);
    		pnetConsole.getFrame().dispose();
    	}
    	
    	// These selection-dependent actions decide their own state through the no-argument check,
    	// rather than from a policy flag passed in.
    	UnselectAllAction.getUnselectAllAction().checkEnableStandard();
    	EditSelectedAction.getEditSelectedAction().checkEnableStandard();   
        DeleteSelectedAction.getDeleteSelectedAction().checkEnableStandard();
        DeviceAction da = DeviceAction.getDeviceAction();
        GroupAction ga = GroupAction.getGroupAction();
        ChangeDeviceAssociationAction.getChangeDeviceAssociationAction().checkEnableStandard();
        
        UserAction ua = UserAction.getUserAction();
        // The Device and Group actions follow the policy's device and group flags directly.
        if(!lUsrPolicy.isDeviceAllowed())
        	da.checkEnableStandard(false);
        else
        	da.checkEnableStandard(true);
        
        if(!lUsrPolicy.isGroupAllowed())
        	ga.checkEnableStandard(false);
        else
        	ga.checkEnableStandard(true);
        
        // The User action is enabled only when the console allows editing user details and the
        // policy allows users; if editing is not allowed, the policy flag is not consulted.
        if(Console.isUserDetailsEditAllowed()){
        	if(!lUsrPolicy.isUserAllowed())
        		ua.checkEnableStandard(false);
        	else
        		ua.checkEnableStandard(true);
        }
        else{
        	ua.checkEnableStandard(false);
        }
        
        
        
        LaunchWebCaptureAction lwca = LaunchWebCaptureAction.getLaunchWebCaptureAction();
        EditAction wea = EditAction.getEditAction();
        ExportAction expa = ExportAction.getExportAction();
        ScriptAction scriptAction = ScriptAction.getScriptAction();
        ResourcePoolAction rpa = ResourcePoolAction.getResourcePoolAction();
        SnmpAction snmpAction = SnmpAction.getSnmpAction();
        JmxAction ja = JmxAction.getJmxAction();
        GenMonBaseAction gena = GenMonBaseAction.getGenMonBaseAction();
        SQLQueryForDatastoreAction sqfda = SQLQueryForDatastoreAction.getSQLQueryForDatastoreAction();
        WmiAction wmiAction = WmiAction.getWmiAction();
        WinperfctrAction winPrefCtrAction = WinperfctrAction.getWinperfctrAction();
        VamExportAction vea = VamExportAction.getVamExportAction();
        DiagonosticScriptAction diagsa = DiagonosticScriptAction.getDiagonosticScriptAction();
        LogFilesAction lfa = LogFilesAction.getLogFilesAction();
        RemoteAction ra = RemoteAction.getRemoteAction();
        TrapFilterFileAction tffa = TrapFilterFileAction.getTrapFilterFileAction();
        BmcPatrolProxyAction bppa = BmcPatrolProxyAction.getBmcPatrolProxyAction();
        BmcPcmAction bpcma = BmcPcmAction.getBmcPcmAction();
        ScheduleDeviceDownTimeAction sddta = ScheduleDeviceDownTimeAction.getScheduleDeviceDownTimeAction();
        CompileMibsAction cma = CompileMibsAction.getCompileMibsAction();
        // Only fetched; its result is discarded, so the KPI admin action's enablement is not
        // changed here.
        KPIAdminAction.getKPIAdminAction();
        TransferFilesToAgentsAction tfta = TransferFilesToAgentsAction.getTransferFilesToAgentsAction();
        // There are three outcomes. With device permission, every tool action listed is enabled.
        // Without it but with device-and-monitor edit permission, the monitoring tools are
        // enabled, the capture, export, VAM export, MIB and trap filter actions are disabled, and
        // the two proxy and PCM actions keep their prior state. With neither permission, all of
        // these actions are disabled.
        if(!lUsrPolicy.isDeviceAllowed()){
        	if(lUsrPolicy.isDeviceAndMonitorEditAllowed()){
        		wea.checkEnableStandard(true);
        		scriptAction.checkEnableStandard(true);
        		rpa.checkEnableStandard(true);
        		snmpAction.checkEnableStandard(true);
        		ja.checkEnableStandard(true);
        		gena.checkEnableStandard(true);
        		sqfda.checkEnableStandard(true);
        		wmiAction.checkEnableStandard(true);
        		winPrefCtrAction.checkEnableStandard(true);
        		diagsa.checkEnableStandard(true);
        		lfa.checkEnableStandard(true);
        		ra.checkEnableStandard(true);        		
        		lwca.checkEnableStandard(false);
                expa.checkEnableStandard(false);
                vea.checkEnableStandard(false);
                cma.checkEnableStandard(false);
                tffa.checkEnableStandard(false);
        	}
        	else{
        		wea.checkEnableStandard(false);
        		scriptAction.checkEnableStandard(false);
        		lwca.checkEnableStandard(false);
                expa.checkEnableStandard(false);
                rpa.checkEnableStandard(false);
                snmpAction.checkEnableStandard(false);
                ja.checkEnableStandard(false);
                gena.checkEnableStandard(false);
                sqfda.checkEnableStandard(false);
                wmiAction.checkEnableStandard(false);
                winPrefCtrAction.checkEnableStandard(false);
                diagsa.checkEnableStandard(false);
                lfa.checkEnableStandard(false);
                ra.checkEnableStandard(false);
            	vea.checkEnableStandard(false);
                cma.checkEnableStandard(false);
                tffa.checkEnableStandard(false);
                bppa.checkEnableStandard(false);
                bpcma.checkEnableStandard(false);
        	}
        }
        else{        	
            wea.checkEnableStandard(true);       
            scriptAction.checkEnableStandard(true);
            rpa.checkEnableStandard(true);
            snmpAction.checkEnableStandard(true);
            ja.checkEnableStandard(true);
    		gena.checkEnableStandard(true);
    		sqfda.checkEnableStandard(true);
    		wmiAction.checkEnableStandard(true);
    		winPrefCtrAction.checkEnableStandard(true);
    		diagsa.checkEnableStandard(true);
    		lfa.checkEnableStandard(true);
    		ra.checkEnableStandard(true);
        	lwca.checkEnableStandard(true);
        	expa.checkEnableStandard(true);
        	cma.checkEnableStandard(true);
        	vea.checkEnableStandard(true);
        	tffa.checkEnableStandard(true);
    		bppa.checkEnableStandard(true);
    		bpcma.checkEnableStandard(true);
        }
        
        // Down-time scheduling and file transfer follow their own policy flags, independent of the
        // device-based branches above.
        if(lUsrPolicy.isScheduleDownTimeAllowed()){
    		sddta.checkEnableStandard(true);
    	}else{
    		sddta.checkEnableStandard(false);
    	}
        
        if(lUsrPolicy.isTransferFilesAllowed()) {
        	tfta.checkEnableStandard(true);
        } else {
        	tfta.checkEnableStandard(false);
		}
    	
		// Runs last and enables the explorer action only when the server reports integration.
		isCMDBIntegrated();
    }

	/**
	 * @return the mUser
	 */
	public User getMUser() {
		// Read and written by getConsole(), which reloads the user when the cached one does not
		// match the current login.
		return mUser;
	}

	/**
	 * @param user the mUser to set
	 */
	public void setMUser(User user) {
		mUser = user;
	}
	
	/**
	 * Queries the platform of the console returned by Console.getConsole() rather than the
	 * pnetConsole field. The explorer action's enabled state then mirrors the server's
	 * isCMDBIntegrated answer.
	 */
	public void isCMDBIntegrated(){
		boolean setter = false;
		try {
			Console newConsole = Console.getConsole();
			// This local variable shadows the mCP field, which this method leaves unchanged.
			ClientPlatform mCP = newConsole.getClientPlatform();
			setter = AdminTemplate.getAP(mCP).isCMDBIntegrated();
			AEExplorerAction openRelAction = AEExplorerAction.getInstance();
			if(setter)
				openRelAction.setEnabled(true);
			else
				openRelAction.setEnabled(false);
		} catch (RemoteException e) {
			// A remote or other failure is printed and leaves the explorer action's enabled state
			// as it was.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
