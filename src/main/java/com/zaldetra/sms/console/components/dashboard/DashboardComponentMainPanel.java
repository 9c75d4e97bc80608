/*
 * Main dashboard panel that shows either the profile panes or a "no dashboard available" message,
 * driven by login events from the component bus. On login it fills the toolbar profile drop-down
 * with the user's viewable profiles, connects the default profile's cell if disconnected, blocks
 * up to ten seconds until CellStatusListener reports it connected, then selects and loads that
 * profile. On logout it clears the panes and profile caches. The wait and the listener share
 * lockObj and defaultCellConnected; ShowProfileAction.actNow is set false before the drop-down is
 * changed by code and true again at the end of each event.
 */
package com.zaldetra.sms.console.components.dashboard;

import com.zaldetra.sms.beans.dashboard.DashboardIndexProfiles;
import com.zaldetra.sms.beans.dashboard.DashboardProfile;
import com.zaldetra.sms.beans.mcobject.mccellcache.IMcCell;
import com.zaldetra.sms.beans.mcobject.mccellcache.McCellCache;
import com.zaldetra.sms.cellcomm.CellDataRequester;
import com.zaldetra.sms.console.components.dashboard.action.ShowDashboardInformationAction;
import com.zaldetra.sms.console.components.dashboard.action.ShowProfileAction;
import com.zaldetra.sms.console.components.dashboard.action.ShowProfilePanelAction;
import com.zaldetra.sms.console.components.dashboard.eventlist.DashboardEventList;
import com.zaldetra.sms.console.components.dashboard.profile.ProfilePanel;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.components.mcobject.AclCache;
import com.zaldetra.sms.console.framework.AbstractComponentPanel;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.MccsResponseData;
import com.zaldetra.sms.util.gui.GridBagPanel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class DashboardComponentMainPanel extends AbstractComponentPanel
{

    /**
     * Shared panel holding the profile panes; placed in CENTER when the user has profiles to show.
     */
    DashboardComponentPanel _componentPanel = null;
    IPluggableComponentContainer _container = null;
    ShowProfileAction showProfileAction = null;
    ShowDashboardInformationAction showDashboardInfoAction = null;

    private ICBDataConsumer _changedLoginStateConsumer;

    /**
     * Role table column order and sizes are only stored here and handed out through the getters
     * and setters below.
     */
    private ArrayList<Integer> _roleTableColumnOrder;
    private ArrayList<Integer> _roleTableColumnSizes;
    protected static DebugCoordinator _debug;
    protected static I18NCoordinator _i18nCoord;
    private ICBDataConsumer _cellStatusConsumer;
    /**
     * The label font made bold and one point smaller, derived once when the class loads; a
     * 12-point label font gives 11-point bold.
     */
    public static Font boldFont;
    
    /**
     * While false, a connected event for the default profile's cell wakes the login wait; it is
     * reset to false before each connect and can be set from outside through the setter.
     */
    private boolean isDefaultProfileLoadedFirstTime = false ;
    /**
     * Default profile chosen at the last login; CellStatusListener compares event cell names
     * against its cell name.
     */
    private DashboardProfile _defaultProfile;
    private JLabel noDashboardAvailableLabel = null;
    private JLabel noDashboardAvailableLabel1 = null;
    private JLabel noDashboardAvailableLabel2 = null;
    private JLabel noDashboardAvailableLabel3 = null;
    
    public static final String BUNDLE_NAME = "componentpanel";

    static ResourceBundle _bundle = null;
    String ID = null;

    String _userName = null;

    private boolean exitAndLoggedIn;

    private DashboardEventList _dashbaordEventList;

    /**
     * Monitor for the wait in the login consumer and the notifyAll calls from the timer task and
     * CellStatusListener.
     */
    private Object lockObj = new Object();

    /**
     * Set under lockObj when the default profile's cell reports connected; cleared before connecting.
     */
    private boolean defaultCellConnected = false;

    /**
     * Icon shown beside the third no-dashboard message line.
     */
    private static ImageIcon _icon = null;

    /**
     * Runs at class load and reads the shared factory, so the factory must already be initialised;
     * Dashboard.init does this before constructing the panel. It also registers the "dashboard"
     * debug module with level 3.
     */
    static
    {
        _debug = SingletonFactory.getDebugInstance();
        _i18nCoord = SingletonFactory.getI18NInstance();

        ResourceBundle resource = _i18nCoord
                .getResource(Constants.DEBUG_MODULES_RESOURCE);
        _bundle = _i18nCoord.getResource(Constants.COMPONENT_PANEL_RESOURCE);

        _debug.addDebugModule(Constants.COMPONENT_ID, resource
                .getString(Constants.COMPONENT_ID), 3);
        Font labelFont = UIManager.getFont("Label.font");
        boldFont = labelFont.deriveFont(Font.BOLD, labelFont.getSize2D() - 1);
        
        _icon = (SingletonFactory.getResourceInstance()
                .getImageResource("Edit.gif"));
    }

    public DashboardComponentMainPanel(IPluggableComponentContainer container,
            String name, String id)
    {
        super(name);

        _container = container;

        ID = id;
        // Labels are built once; reloadDashboardMainPanel re-reads the texts of the first two on
        // each call.
        noDashboardAvailableLabel = new JLabel(_bundle
                .getString("no_dashboard_available_message"));
        noDashboardAvailableLabel1 = new JLabel(_bundle
                .getString("no_dashboard_available_message1"));
        // The third constructor argument 2 is SwingConstants.LEFT, the label's horizontal
        // alignment.
        noDashboardAvailableLabel2 = new JLabel(_bundle
                .getString("no_dashboard_available_message2"),_icon,2);
        noDashboardAvailableLabel3 = new JLabel(_bundle
                .getString("no_dashboard_available_message3"));
        // Puts the text to the right of the icon.
        noDashboardAvailableLabel2.setHorizontalTextPosition(SwingConstants.RIGHT);
        
        // Add the Show Profile drop down to toolbar 
        showProfileAction = ShowProfileAction.getInstance();
        showProfileAction.setDashboardMainPanel(this);
        SingletonFactory.getToolbarInstance().addDropDown(showProfileAction, null);
        
        // Add the Show Add Profile action to toolbar 
        ShowProfilePanelAction showProfilePanelAction = ShowProfilePanelAction.getInstance();
        SingletonFactory.getToolbarInstance().addButton(showProfilePanelAction);

        // Obtains the shared pane panel, giving it this panel as its parent.
        _componentPanel = DashboardComponentPanel.getInstance(_container,
                this.getName(), ID, this);

        isDefaultProfileLoadedFirstTime = false;
        
        _roleTableColumnOrder = new ArrayList<Integer>();
        _roleTableColumnSizes = new ArrayList<Integer>();
        
        // Loads the available user profiles on login and cleans up on logout;
        // the changedLoginState event occurs for both logon and logout 
        _changedLoginStateConsumer = new ICBDataConsumer()
        {
            // Payload is a Vector whose element 0 is the Boolean login state and element 1, when
            // present, the user name.
            public void dataAvailable(IComponentBusEvent cbe)
            {
                Vector data = (Vector) ((MccsResponseData) cbe.getData())
                        .getData();
                boolean loggedIn = (Boolean) data.get(0);

                // More than one element is handled as a login-carrying event; a single-element
                // event goes to the logout branch regardless of the Boolean.
                if (data.size() > 1)
                {                    
                    // User logged in 
                    if (loggedIn)
                    {
                        // add "loading profile" name to show dropDown and 
                        // this will disable the profile drop down till load is done.
                        List list = new LinkedList();
                        String profileLoading = 
                                _i18nCoord
                                .getResource(Constants.COMPONENT_PANEL_RESOURCE).getString(Constants.LOADING);
                        list.add(profileLoading);
                        SingletonFactory.getToolbarInstance().loadDropDown(showProfileAction, list, false);
                        
                        // user account id 
                        _userName = (String) data.get(1);
                        showProfileAction.setUserName(_userName);
                        
                        // user role
                        List userRoles = AclCache.getInstance().getUserRoles();
                        String defaultProfileName = null ;
 
                        // get the profile list for this user and role
                        DashboardIndexProfiles profiles = DashboardIndexProfiles.getInstance();
                        List profileListFull = profiles.getDashboardProfileList(_userName,
                                (String)userRoles.get( 0 ));
                        
                        // Narrows the full profile list to the views that are to be shown; the
                        // rest of the method works only on this subset.
                        List profileList = profiles.getDashboardViewsListToShow(profileListFull);
                                            
                        // check no of profiles configured 
                        if(profileList !=null && profileList.size() >0){ 
                                        
                            // make the main panel visible 
                            reloadDashboardMainPanel(true);
                            
                            // Drop-down entries are the profile names in list order, replacing the
                            // loading placeholder.
                            List profileNameList = new LinkedList();      
                            for (int i = 0; i < profileList.size(); i++) { 
                                String profileName = ((DashboardProfile)profileList.get(i)).
                                    getDashboardProfileName() ;
                                                       
                                profileNameList.add(profileName);
                            }
                            showProfileAction = ShowProfileAction.getInstance();
                            ShowProfileAction.actNow = false;
                            SingletonFactory.getToolbarInstance().loadDropDown(showProfileAction,profileNameList,false);    
                            
                            // Chosen from the viewable subset, so the default can be null even
                            // when the user has profiles.
                            _defaultProfile = profiles.getDefaultDashboardProfile( 
                                    profileList);
                            
                            // check for default profile
                            if (_defaultProfile != null) {
                                    
                                // Reset so CellStatusListener will notify for the default cell
                                // during this login.
                                DashboardComponentMainPanel.
                                    this.isDefaultProfileLoadedFirstTime = 
                                        false;
                                
                                String cellName = _defaultProfile.getDashboardProfileCellName();
                                
                                //connect to the cell if required...
                                IMcCell cell = 
                                    McCellCache.getInstance().getCellByName(cellName) ;
                                
                                if(cell.getStatus().
                                        equals(McCellCache.MCCELLSTATUS_DISCONNECTED)){
                                    _debug.debugIt(" connecting to default profile cell.." + 
                                            cellName,Constants.COMPONENT_ID,3);
                                    
                                    // Cleared under the lock before connecting so a connected
                                    // event from an earlier login cannot end this wait; the
                                    // listener sets it true under the same lock.
                                    synchronized(lockObj){
                                        defaultCellConnected = false;
                                    }
                                    connectCell(cell);
                                    // wait for the connect to come in; the timer
                                    // releases the wait if it does not
                                    int timeOut = 10*1000 ; // 10 sec 
                                    // A daemon timer does not keep the JVM alive; its task wakes
                                    // the waiter after ten seconds even if no connected event
                                    // arrives.
                                    Timer timeOutTimer = new Timer(true) ; // daemon 
                                    TimerTask timeOutTask = new TimerTask(){
                                        public void run(){
                                            synchronized(lockObj){
                                                _debug.debugIt("TIME OUT .. notifying to proceed and show error msg if cell is yet disconnected..",
                                                        Constants.COMPONENT_ID,3);
                                                lockObj.notifyAll();
                                            }
                                        }
                                    };
                                    timeOutTimer.schedule(timeOutTask, timeOut);
                                    
                                    try{
                                        _debug.debugIt(" waiting for response after sending connect to " 
                                               +cellName,Constants.COMPONENT_ID,3);
                                        
                                        SingletonFactory.getStatusbarInstance()
                                            .showStatus(" Connecting to default profile cell ..");
                                        
                                        synchronized(lockObj){
                                            long deadline = System.currentTimeMillis() + timeOut;
                                            long remaining = timeOut;
                                            // Re-checks the flag after each wake-up and waits only
                                            // the time left, so spurious wake-ups do not end the
                                            // wait early; e.g. a wake-up at 4000 ms with the flag
                                            // still false leaves 6000 ms to wait. wait releases
                                            // lockObj, letting the listener enter and set the
                                            // flag.
                                            while(!defaultCellConnected && remaining > 0){
                                                lockObj.wait(remaining) ;
                                                remaining = deadline - System.currentTimeMillis();
                                            }
                                        }    
                                    }catch ( InterruptedException e) {
                                        System.out.println(" Interrupted exception.. " + e);
                                        e.printStackTrace();
                                    }
                                    _debug.debugIt("WAIT OVER.. default profile cell is connected " + 
                                            cellName ,Constants.COMPONENT_ID,3);
                                    
                                }else{
                                    _debug.debugIt(cellName + " cell is already connected" +
                                            "..NO NEED FOR WAIT.." + 
                                            cellName ,Constants.COMPONENT_ID,3);
                                    
                                }
                                
                                // make this profile selected
                                ShowProfileAction.actNow = false ;
                                // The default profile is selected and loaded whether or not its
                                // cell connected within the timeout.
                                SingletonFactory.getToolbarInstance()
                                         .setSelectedInDropDown(showProfileAction,
                                        _defaultProfile.getDashboardProfileName());                            
                                
                                // load profile and init services
                                _debug.debugIt("Loading profile  : " + 
                                        _defaultProfile.getDashboardProfileName(),
                                        Constants.COMPONENT_ID,3);                            
                                _componentPanel.loadProfile(_defaultProfile) ;
                                
                            }
                        }else{
                        // there is no profile to show 
                            // no drop down
                            String userRole = (String)userRoles.get(0);
                            // Only a user with dashboard access gets the drop-down removed, the
                            // status message and the no-dashboard panel; otherwise the display is
                            // left unchanged.
                            boolean showStatus = SingletonFactory.getAclInstance().isAccessEnabled(
                                    "dashboard_tab_view_and_access") ;
                            
                            if(showStatus){
                            
                                SingletonFactory.getToolbarInstance().unloadDropDown(showProfileAction) ;
                                // error msg in status bar
                                SingletonFactory.getStatusbarInstance().showStatus
                                    (_bundle.getString("msg_dashboard_status"));
                                reloadDashboardMainPanel(false);
                            }
                        }   
                    }
                
                }else{
                    // User logged out .. 
                    
                    // clear dashboard pane forcibly
                    _componentPanel.clear(true);
                    
                    // clean up profile related objects 
                    DashboardIndexProfiles.getInstance().destruct();
                    // Cleared so getUserName returns null after logout.
                    _userName = null;
                    
                    _componentPanel.clearPaneLists();
                    // reset the profile panels .. 
                    ProfilePanel.cleanUpProfilePanel();
                }
                
                // Reached after both branches, restoring the flag cleared before the drop-down was
                // changed.
                ShowProfileAction.actNow = true ;
            } // end of data available 
        };
       
        SingletonFactory.getBusInstance().addConsumer(_changedLoginStateConsumer,
                "produce_login_state");

        // Receives cell connect and disconnect notifications that end the default-cell wait.
        _cellStatusConsumer = new CellStatusListener() ;
        SingletonFactory.getBusInstance().addConsumer(
                _cellStatusConsumer, "ChangedCellStatus");
        
        _dashbaordEventList = SingletonFactory.getDashboardEventList(
                _container);

        setLayout(new BorderLayout());

    }  
    
    /**
     * Rebuilds the panel from scratch: true puts the pane panel in CENTER, false puts the message
     * layout in NORTH. The look-and-feel refresh runs both before and after the swap.
     */
    public void reloadDashboardMainPanel(boolean isdashboardAvailable){
        this.removeAll();
        SwingUtilities.updateComponentTreeUI(this);
        if (isdashboardAvailable) {
            setLayout(new BorderLayout());
            _debug.debugIt("  reload main dashboard panel -- add componnent 5 panes.. " + Constants.COMPONENT_ID,3);
            add(_componentPanel, BorderLayout.CENTER); 
        }
        else {
            // display error msg
            _debug.debugIt("  reload main dashboard panel -- SHOW ERROR MESSAGE..remove all .. " + Constants.COMPONENT_ID,3);
            // Texts are re-read from the bundle on each call.
            noDashboardAvailableLabel.setText(_bundle.getString("no_dashboard_available_message"));
            noDashboardAvailableLabel1.setText(_bundle.getString("no_dashboard_available_message1"));
            
            noDashboardAvailableLabel.setHorizontalAlignment(SwingConstants.LEFT);
            noDashboardAvailableLabel1.setHorizontalAlignment(SwingConstants.LEFT);
            Box boxH2 = Box.createHorizontalBox();
            
            boxH2.add(noDashboardAvailableLabel1);
            boxH2.add(noDashboardAvailableLabel2);
            
            // Holds the heading label, the horizontal box with the second line and icon label, and
            // the third label.
            GridBagPanel box = new GridBagPanel();
            
            box.setInsets(2, 2, 5, 5);
            
            box.addFilledComponent(noDashboardAvailableLabel,0,0,5,1,GridBagConstraints.HORIZONTAL );
            box.addAnchoredComponent(boxH2,1,0,1,1,GridBagConstraints.NORTHWEST);

            box.addFilledComponent(noDashboardAvailableLabel3,2,0,5,1,GridBagConstraints.HORIZONTAL );
           
            add(box, BorderLayout.NORTH);
        }
        
        SwingUtilities.updateComponentTreeUI(this);
    }
    
    /**
     * Skips null and already-connected cells; otherwise asks the cell master to connect using a
     * requester built from the cell's id. It returns nothing, so the caller learns of the
     * connection only through CellStatusListener.
     */
    protected void connectCell(IMcCell cell) {
         if(cell != null && 
            cell.getStatus().equals(
                      McCellCache.MCCELLSTATUS_DISCONNECTED)){
              CellIdentifier cellId = cell.getCellId();
              MCCompSingletonFactory.getCellMasterInstance().connect(new CellDataRequester(cellId));
          }
    }

    /**
     * Handles ChangedCellStatus events whose source is the CellIdentifier and whose data is the
     * status string; only "connected" triggers any work.
     */
    private class CellStatusListener implements ICBDataConsumer
    {
        public void dataAvailable(IComponentBusEvent cbe)
        {
            CellIdentifier cellId = (CellIdentifier) cbe.getSource();
            String connect = (String) cbe.getData();

            if (connect.equals("connected"))
            {
                _debug.debugIt(" cell connected event for  " + 
                        cellId.getIdentifier(),Constants.COMPONENT_ID,3);
                
                // Wakes the login wait only while the default profile is not marked loaded and the
                // event's cell identifier equals the default profile's cell name.
                if(!isDefaultProfileLoadedFirstTime){
                    if (_defaultProfile != null && 
                            cellId.getIdentifier().equals(_defaultProfile.
                                getDashboardProfileCellName())){
                        
                        //  notify if cell is default cell 
                        synchronized(lockObj){
                            _debug.debugIt(cellId.getIdentifier() + " default profile cell is connected.. NOTIFYING now ",Constants.COMPONENT_ID,3);
                            // Set before notifyAll so the waiting loop sees true when it
                            // re-checks.
                            defaultCellConnected = true;
                            lockObj.notifyAll();
                        }   
                    }
                }
            }
            else if (connect.equals("disconnected"))
            {
                // nothing to do on disconnect
            }
        }
    }

    public String getUserName() {
        return _userName;
    }

    public ArrayList<Integer> get_roleTableColumnSizes() {
        return _roleTableColumnSizes;
    }

    public void set_roleTableColumnSizes(
            ArrayList<Integer> tableColumnSizes) {
        _roleTableColumnSizes = tableColumnSizes;
    }

    public ArrayList<Integer> get_roleTableColumnOrder() {
        return _roleTableColumnOrder;
    }

    public void set_roleTableColumnOrder(
            ArrayList<Integer> tableColumnOrder) {
        _roleTableColumnOrder = tableColumnOrder;
    }

    public DashboardComponentPanel getDashbaordPanel() {
        return _componentPanel;
    }

    /**
     * @return the isDefaultProfileLoadedFirstTime
     */
    public boolean isDefaultProfileLoadedFirstTime()
    {
        return isDefaultProfileLoadedFirstTime;
    }

    /**
     * @param isDefaultProfileLoadedFirstTime the isDefaultProfileLoadedFirstTime to set
     */
    public void setDefaultProfileLoadedFirstTime(boolean isDefaultProfileLoadedFirstTime)
    {
        this.isDefaultProfileLoadedFirstTime = isDefaultProfileLoadedFirstTime;
    }

    
    
}
