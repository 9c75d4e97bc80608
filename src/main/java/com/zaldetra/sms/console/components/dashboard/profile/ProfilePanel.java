package com.zaldetra.sms.console.components.dashboard.profile;

import com.zaldetra.sms.beans.dashboard.DashboardIndexProfile;
import com.zaldetra.sms.beans.dashboard.DashboardIndexProfiles;
import com.zaldetra.sms.beans.dashboard.DashboardProfile;
import com.zaldetra.sms.console.beans.common.cache.CellStatusEvent;
import com.zaldetra.sms.console.beans.common.cache.CellStatusListener;
import com.zaldetra.sms.console.beans.eventop.EventOperationDelegate;
import com.zaldetra.sms.console.beans.util.gui.AbstractConsoleDialog;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.CellCache;
import com.zaldetra.sms.console.components.dashboard.Dashboard;
import com.zaldetra.sms.console.components.dashboard.DashboardComponentMainPanel;
import com.zaldetra.sms.console.components.dashboard.DashboardComponentPanel;
import com.zaldetra.sms.console.components.dashboard.SingletonFactory;
import com.zaldetra.sms.console.components.dashboard.action.ShowProfileAction;
import com.zaldetra.sms.console.components.mccscmpnt.LogonDialog;
import com.zaldetra.sms.console.components.mccscmpnt.MccsChannel;
import com.zaldetra.sms.console.components.mccscmpnt.MccsSingletonFactory;
import com.zaldetra.sms.console.components.mcobject.AclCache;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.ixscomm.client.IXSClient;
import com.zaldetra.sms.ixscomm.util.exception.MccsException;
import com.zaldetra.sms.util.CellIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The Profile Panel
 */
public class ProfilePanel extends AbstractConsoleDialog {

  // Resource bundle information
  public static final String BUNDLE_NAME = "profile_panel";

  public static final String ERROR_TITLE = "error.title";

  public static final String COPY_OF_STRING = "copy.of.string";
  public static final String UNIQUE_NAME_PLAIN = "unique.name.plain";
  public static final String UNIQUE_NAME_COUNT = "unique.name.count";

  // strings
  public static final String COPY_ACTION = "copyAction";
	public static final String EDIT_ACTION = "editAction";

  private static final String EDIT_ICON = "Edit.gif";

  private static final String NEW_ICON = "New.gif";
  private static final String CLONE_ICON = "Copy.gif";
  private static final String DELETE_ICON = "Delete.gif";

  private static final String DB_VIEWS_TO_SHOW_KEY = "dashboard_views_to_show";
  // the default empty value of config parameter if it is not configured yet
  private static final String DEFAULT_EMPTY_VALUE = "no_value_stored";
  private static final String COMMA_SEPERATOR = ",";
  
	private static final String CELL_DOWN_WARNING_MSG = "cell_down_warning_msg";
	
	private static final String PASSIVE_CELL_COLOR_PROPERTY = "passive_cell_color";	

  private static final String WARNING_ICON = "WARNING.gif";
  private static final ImageIcon _editIcon, _newIcon, _cloneIcon, _deleteIcon,_warningIcon;

  private static final int DEFAULT_WIDTH = 480;
  private static final int DEFAULT_HEIGHT = 610;

  // the default dafault button size
  static final Dimension DEFAULT_BUTTON_SIZE = new Dimension(70, 30);

  // the default combo box size
  static final Dimension DEFAULT_COMBO_SIZE = new Dimension(150, 20);

  // the default table dimension
  static final Dimension DEFAULT_TABLE_SIZE = new Dimension(450, 400);

  // the default window size
  static final Dimension DEFAULT_WINDOW_SIZE = new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);

  // buttons
  private JButton _newButton;
  private JButton _editButton;
  private JButton _cloneButton;
  private JButton _deleteButton;

  private JComboBox _rolesComboBox;
  private JTable _roleTable;

	// warning label shown if cell is down
  private JLabel _cellDownWarningLbl;

	boolean bCellUp = false;

	private JTable _NewProfileListTable;

	private RoleTableModel _tableModel;

	// table column model instace
  private TableColumnModel _roleTableColumnModel;
	
	// MainPanel to get ComponentPanel of Main Roster Panel
	private DashboardComponentMainPanel _mainDashboardbViewComponentPanel;

  // ComponentPanel instance of Main Roster Panel
  private DashboardComponentPanel _dbVwCompPanel;

  // ArrayList to hold the role table columnsizes
  private ArrayList<Integer> _roleTableColumnSizes;

  // ArrayList to hold the role table column order
	private ArrayList<Integer> _roleTableColumnOrder;

	// row selection listener
  private ProfileSelectionListener _selectionListener;

	// button selection listener
  private ProfileActionListener _actionListener;

	// click listener
  private ProfileMouseListener _mouseListener;

	// item selection listener
  private RoleItemListener _itemListener;

	private Profile _profileToEdit;

	private DashboardProfile _dbProfileToEdit;

	private DashboardProfile _dbProfileToCopy;

	private DashboardProfile _dbProfileToDelete;

  private JButton _closeButton;

  private List rolesList;

  // added for items of group combo list and retrieved from the current group
  // list
  private Collection _groups;

  private String[] _groupsArray;

  private List _profiles;

  private List _dbIndProfilesList;

	private ConfigurationCoordinator _configCoord;

  private Map<String, String> _mapDbFnToVn;

  private Boolean _currentUserIsAdmin = new Boolean(true);

	private Boolean _resultOfProfileAction = new Boolean(false);

	private String _actedUponProfileName = new String("");

	private ArrayList<String> _adminGroups;

  private String _currentUsersGroups;

  private Collection _userGroups;

  private String[] _userGroupsArray;

  private IXSClient _tempClient;

	private DashboardIndexProfiles _dashboardIndexProfiles;

	private DashboardIndexProfile _dbIndexProfile;

  private String SERVICE_ADMIN = "Service Administrators";
	
	private static String TITLE_PROFILE_PANEL = "title.profile.panel";
	private static String EDIT_TOOLTIP = "edit.tooltip";
	private static String NEW_TOOLTIP = "new.tooltip";
	private static String CLONE_TOOLTIP = "clone.tooltip";
	private static String DELETE_TOOLTIP = "delete.tooltip";
	private static String CLOSE_BUTTON_TEXT = "close.button.text";
	private static String ADD_TITLE = "add.title";
	private static String EDIT_TITLE = "edit.title";
  private static String SHOW_COLUMN = "show.column";
	private static String NAME_COLUMN = "name.column";
	private static String DESC_COLUMN = "desc.column";
  private static String PUBLIC_COLUMN = "public.column";
	private static String ROLES_COLUMN = "roles.column";
  private static String GROUPS_COLUMN = "groups.column";
  private static String ALL_GROUPS_COMBO_ITEM = "all.groups.combo.item";
	private static String ERROR_CELL_NOT_FOUND = "error.cell.not.found";

	// resource bundle
  private static final ResourceCoordinator _resCoord;
	// debug
  private static final DebugCoordinator _debug;
  private String _currentUserName;

  private static final String DBPROFILE_NAME_SEPARATOR = ", ";
	private static final String NON_BREAKING_SPACE = "&nbsp;";

	private static final String MSG_DELETE_CONFIRMATION = "msg.delete.confirmation";
	private static final String DBPROFILE_BUTTON_CANCEL = "button.cancel";
	private static final String DBPROFILE_BUTTON_DELETE = "button.delete";
  private static final String DBPROFILE_TITLE_DELETE_CONFIRMATION = "title.delete.confirmation";
  private static final String DBPROFILE_STATUS_MSG = "msg.dashboard.status";

  private static final String DIALOG_ID = "profile";

  private static ResourceBundle _bundle;

  private static String ALL_GROUPS = "All Groups";	// ALL_GROUPS_COMBO_ITEM
	
	private static final String  DASHBOARD_CI_THRESHOLD_COUNT_KEY="dashboard_ci_threshold_count";
	private static final String  DASHBOARD_CI_THRESHOLD_MSG_KEY="dashboard_ci_threshold_message";
	
	private static int _dashboard_ci_threshold_count = 0;
	private static String _dashboard_ci_threshold_msg = "";
	
	private static ProfilePanel _profilePanel = null; 
	private static Object _sync=new Object();

  static {
    I18NCoordinator i18n = SingletonFactory.getI18NInstance();
    _bundle = i18n.getResource(BUNDLE_NAME);

    _resCoord = SingletonFactory.getResourceInstance();
    _debug = SingletonFactory.getDebugInstance();

    // ALL_GROUPS is replaced by the localized label. The combo's first item and the filter in
    // getDashboardViewListForSelectedRole must compare against this same string.
    ALL_GROUPS = _bundle.getString(ALL_GROUPS_COMBO_ITEM);

    _editIcon = _resCoord.getImageResource(EDIT_ICON);

    _newIcon = _resCoord.getImageResource(NEW_ICON);

    _cloneIcon = _resCoord.getImageResource(CLONE_ICON);

    _deleteIcon = _resCoord.getImageResource(DELETE_ICON);
    
    _warningIcon = _resCoord.getImageResource(WARNING_ICON);

  }

	// private constructor
  private ProfilePanel() {

    super(_bundle.getString(TITLE_PROFILE_PANEL), DIALOG_ID);
		
		// The bundle value must be a decimal integer, or NumberFormatException aborts
		// construction. It is read on every construction, not once per class.
		_dashboard_ci_threshold_count = Integer.valueOf(_bundle.getString(DASHBOARD_CI_THRESHOLD_COUNT_KEY));
		_dashboard_ci_threshold_msg = _bundle.getString(DASHBOARD_CI_THRESHOLD_MSG_KEY);
	
    // singleton Instance of EventOperationDelegate class
    _currentUserName = EventOperationDelegate.getInstance().getUserName();

    // get the user groups
    rolesList = AclCache.getInstance().getUserRoles();

    // get the ComponentPanel of MainPanel
    _dbVwCompPanel = DashboardComponentPanel.getInstance();

    // get the MainPanel
    _mainDashboardbViewComponentPanel = ((Dashboard) SingletonFactory
        .getComponentInstance()).get_componentPanel();
    // get the Role Table columnsize and label from MainPanel
    _roleTableColumnOrder = _mainDashboardbViewComponentPanel
        .get_roleTableColumnOrder();
    _roleTableColumnSizes = _mainDashboardbViewComponentPanel
        .get_roleTableColumnSizes();

    //DashboardProfiles Instance
    _dashboardIndexProfiles = DashboardIndexProfiles.getInstance();

    // admin group List Added for enabling Edit Dashboard permission
    _adminGroups = new ArrayList<String>();
    _adminGroups.add("Admins");
    _adminGroups.add("Full Access");
    _adminGroups.add(SERVICE_ADMIN);  // "Service Administrators";

    // IXSClient used to Retrieve the CurrentGroups of the User
    MccsChannel channel = MccsSingletonFactory.getChannelInstance();
    _tempClient = channel.getIXSClient();

    _userGroups = new ArrayList();
    // get the current groups
    initCurUserGroups();
    // initializations
    // check if current User is Admin or Not
    _currentUserIsAdmin = checkIfCurrentUserIsAdmin(_userGroups);

    // Profiles are loaded for the first group returned by the server only. If initCurUserGroups
    // got nothing, toArray()[0] throws ArrayIndexOutOfBoundsException here, and every later reload
    // has the same requirement.
    _profiles = _dashboardIndexProfiles.getDashboardProfileList(
        _currentUserName, (String) _userGroups.toArray()[0]);

    _dbIndProfilesList = _dashboardIndexProfiles
        .getDashboardIndexProfileList(_currentUserName,
            (String) _userGroups.toArray()[0]);

    _mapDbFnToVn = new HashMap<String, String>();
    // The map must be filled before initDbVwsToShow, which translates stored file names into view
    // names through it.
    populateMapFntoVn(_mapDbFnToVn, _dbIndProfilesList); // make entry in map:
																													// <filename,view_name>

    _configCoord = SingletonFactory.getConfigInstance();

		initDbVwsToShow();
		
    // The components must be built before the cell listener is registered, because the listener
    // reads _roleTable and the buttons.
    initComponents();
		
		// set the host connection listener
    CellCache.getInstance().addCellStatusListener(new SearchCellStatusListener());
  }
  
  /**
   * gets the dashboard views to be displayed for currently logged in user
   * from config paramas
   * decides whether dashboard views needs to be configured freshly on the basis of filenames (unique Id to identify config file of a dashboard view) stored in repository 
   */
  private void initDbVwsToShow(){
  	// get the dashboard views to be shown
		String dVsToShowStr = _configCoord.getConfParam(
				DB_VIEWS_TO_SHOW_KEY, DEFAULT_EMPTY_VALUE);
    // The config parameter has never been set for this user. Seed it with the file names of every
    // view the user can see, so all of them start checked. If the user has no views, the parameter
    // stays unset and this branch runs again next time.
    if (dVsToShowStr.trim().equals(DEFAULT_EMPTY_VALUE)) {
      if (_dbIndProfilesList.size() > 0) {
        String dVFnstr = "";
				// take out filenames of dashboard views available for this user
        dVFnstr = convertDIndListToFnStr(_dbIndProfilesList, dVFnstr);
        // first time,(all) the dashboard views of a user to Show
				_configCoord.setConfParam(DB_VIEWS_TO_SHOW_KEY, dVFnstr);
				// The value is read back rather than reusing dVFnstr, so the flags follow what the
				// configuration actually holds.
				dVsToShowStr = _configCoord.getConfParam(
						DB_VIEWS_TO_SHOW_KEY, DEFAULT_EMPTY_VALUE);
				// all the dashboard views available for user is configured for show
        if (!dVsToShowStr.trim().equals(DEFAULT_EMPTY_VALUE)) {
          refreshDbVwShowValues(_profiles, dVsToShowStr);
        }
      }
    } else {
      // A stored empty string means the user unchecked everything. The flags are then left exactly
      // as loaded.
      if (dVsToShowStr.length() > 0) {
        refreshDbVwShowValues(_profiles, dVsToShowStr);
      }
    }
  }
	
		// sets the show value of the profiles whose file names are listed in fnStr
  private void refreshDbVwShowValues(List profiles, String fnStr) {
    // A profile is shown only if its trimmed name appears among the view names mapped from the
    // stored file names. For example, "a.xml,b.xml" with a.xml mapped to "Ops" marks only the
    // profile named "Ops". Null entries in the list are skipped.
    if (profiles != null && profiles.size() > 0) {
      List dBVnList = new LinkedList();
      
			fnStrToVnList(dBVnList, fnStr, COMMA_SEPERATOR, _mapDbFnToVn);
      
			for (int i = 0; i < profiles.size(); i++) {
        DashboardProfile dBP = (DashboardProfile) profiles.get(i);
				
        if (dBP != null) {
          if (dBP.getDashboardProfileName() != null && dBVnList
              .contains(dBP.getDashboardProfileName().trim())) {
            dBP.setDashboardProfileShowValue(true);
          } else {
            dBP.setDashboardProfileShowValue(false);
          }
        }
      }
    }
  }

  private void fnStrToVnList(List vnList, String fnStr, String SEPERATOR, Map mapKV) {
    StringTokenizer strTok = new StringTokenizer(fnStr, SEPERATOR);
    while ( strTok.hasMoreTokens() ) {
      // Tokens are trimmed before lookup. A file name missing from the map adds null, which
      // matches no profile name.
      vnList.add(mapKV.get(((String) strTok.nextElement()).trim()));
    } 
  }

  /**
   * This returns fNameStr unchanged for an empty list. Otherwise it joins the trimmed file names
   * with commas, e.g. ["a.xml ", "b.xml"] gives "a.xml,b.xml".
   */
  private String convertDIndListToFnStr(List dIndPList, String fNameStr) {
    if(dIndPList.size() > 0) {      
			DashboardIndexProfile dIP = (DashboardIndexProfile) dIndPList.get(0);
      fNameStr = dIP.getDashboardIndexProfileFilename().trim();
      
			for (int i = 1; i < dIndPList.size(); i++) {
        dIP = (DashboardIndexProfile) dIndPList.get(i);
				fNameStr = fNameStr + COMMA_SEPERATOR + dIP.getDashboardIndexProfileFilename().trim();
      }
    } 
    return fNameStr;
  }

  /**
   * Keys are the untrimmed file names, while lookups in fnStrToVnList use trimmed tokens. Stored
   * file names therefore need no surrounding spaces to match.
   */
  private void populateMapFntoVn(Map mapFV, List dIndPList) {	// filename and view name
		for (int i = 0; i < dIndPList.size(); i++) {
      DashboardIndexProfile dIP = (DashboardIndexProfile) dIndPList.get(i);
      mapFV.put(dIP.getDashboardIndexProfileFilename().trim(), dIP.getDashboardIndexProfileName().trim());
    }
  }

  private void populateMapVntoFn(Map mapVF, List dIndPList) {
    for (int i = 0; i < dIndPList.size(); i++) {
      DashboardIndexProfile dIP = (DashboardIndexProfile) dIndPList.get(i);
      mapVF.put(dIP.getDashboardIndexProfileName(), dIP.getDashboardIndexProfileFilename());
    }
  }

  private void initCurUserGroups() {

    try {
      // The server answers with one group name per line. On MccsException the list stays empty.
      _currentUsersGroups = _tempClient.getUserGroups();
      String strTempGroups = _currentUsersGroups;
      StringTokenizer strTok = new StringTokenizer(strTempGroups, "\n");
      while (strTok.hasMoreTokens()) {
        _userGroups.add(strTok.nextElement());
      }
    } catch (MccsException mexp) {
      System.out.println(
          "Unable to retrieve Groups. " + "Received an exception : " + mexp);
      SingletonFactory.getDebugInstance()
          .debugIt("Unable to retrieve Groups.", 3);
    }
  }

	// returns an instance of this class
  public static ProfilePanel getInstance() {
		// The panel is built lazily. Only cleanupGUI and cleanUpProfilePanel reset the field, so
		// the next call after either builds a new panel that reloads groups, profiles and
		// settings.
		if (null == _profilePanel) {
      _profilePanel = new ProfilePanel();
    }
		return _profilePanel;
  }

  public Boolean checkIfCurrentUserIsAdmin(Collection userGroups) {
    // The decision rests only on the ACL permission "dashboard_edit_create". The groups argument
    // is not read.
    return SingletonFactory.getAclInstance().isAccessEnabled("dashboard_edit_create");
  }

	/**
	 * This copies every field except the owner, which becomes the current user. The name is kept,
	 * so the caller must rename the copy before saving it.
	 */
	private DashboardProfile createDbProfileCopy(DashboardProfile dbProfile) {
		DashboardProfile dashBoardProfile = new DashboardProfile();
			dashBoardProfile.setDashboardProfileName(dbProfile.
					getDashboardProfileName());
			dashBoardProfile.setDashboardProfileAdminValue(dbProfile.
					getDashboardProfileAdminValue());
			dashBoardProfile.setDashboardProfileUserName(_currentUserName);
			dashBoardProfile.setDashboardProfileDesc(dbProfile.
					getDashboardProfileDesc());
			dashBoardProfile.setDashboardProfileTypeOfDashbaord(dbProfile.
					getDashboardProfileTypeOfDashboard());
			dashBoardProfile.setDashboardProfilePuclicValue(dbProfile.
					getDashboardProfilePublicValue());
			dashBoardProfile.setDashboardProfileRoles(dbProfile.
					getDashboardProfileRolesInString());
			dashBoardProfile.setDashboardProfileCellname(dbProfile.
					getDashboardProfileCellName());
			dashBoardProfile.setDashboardProfileComponentSelectionMethod(dbProfile.
					getDashboardProfileComponentSelectionMethod());
			dashBoardProfile.setDashboardProfileStaticCIToShow(dbProfile.
					getDashboardProfileStaticCIsInString());
			dashBoardProfile.setDashboardProfileFilterSlots(dbProfile.
					getDashboardProfileFiliterSlotsInString());
			dashBoardProfile.setDashboardProfilePaneFormat(dbProfile.
					getDashboardProfilePaneFormat());
			dashBoardProfile.setDashboardProfileDefaultValue(dbProfile.
					getDashboardProfileDefaultValue());
			dashBoardProfile.setDashboardProfileEventPaneValue(dbProfile.
					getDashboardProfileEventPaneValue());
			dashBoardProfile.setDashboardProfileEventPaneToolbarValue(dbProfile.
					getDashboardProfileEventPaneToolbarValue());
			dashBoardProfile.setDashboardProfileGraphPaneValue(dbProfile.
					getDashboardProfileGraphPaneValue());
			dashBoardProfile.setDashboardProfileCausalCIHomePageValue(dbProfile.
					isCausalCIHomepageToShow());
			dashBoardProfile.setDashboardProfileShowValue(dbProfile.
					isDashBoardViewForShow());
			return dashBoardProfile;
	}

  private void initComponents() {

		setResultOfProfileAction(false);

		// listeners
    _mouseListener = new ProfileMouseListener();
    _selectionListener = new ProfileSelectionListener();
    _actionListener = new ProfileActionListener();

		// initalize the role table
    _tableModel = new RoleTableModel();
    _roleTable = new JTable(_tableModel);
    _roleTable.addMouseListener(_mouseListener);
    _roleTable.setColumnSelectionAllowed(false);
    _roleTable.setShowGrid(true);

    _roleTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    _roleTable.setPreferredScrollableViewportSize(DEFAULT_TABLE_SIZE);
    _roleTable.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
    _roleTable.getSelectionModel().addListSelectionListener(_selectionListener);
    _roleTable.setDefaultRenderer(Object.class, new AttributiveCellRenderer());
    _roleTable.setDefaultRenderer(Boolean.class, new CheckboxCellRenderer());

    // Column Sizes while initialization of grid
		_roleTable.getColumnModel().getColumn(0).setPreferredWidth(35);
		_roleTable.getColumnModel().getColumn(1).setPreferredWidth(70);
		_roleTable.getColumnModel().getColumn(2).setPreferredWidth(100);
		_roleTable.getColumnModel().getColumn(3).setPreferredWidth(35);
		_roleTable.getColumnModel().getColumn(4).setPreferredWidth(250);

		// The saved lists are read in step. Each order entry must be a valid column index (0 to
		// 4), and the order list must be at least as long as the sizes list. These widths replace
		// the fixed ones set above.
		int roleTableColumnsCount = _roleTableColumnSizes.size();
    _roleTableColumnModel = _roleTable.getColumnModel();
    // Applying column re-ordering to table
    for (int index = 0; index < roleTableColumnsCount; index++) {
      int columnOrder = _roleTableColumnOrder.get(index);
      int columnSize = _roleTableColumnSizes.get(index);
      _roleTableColumnModel.getColumn(columnOrder).setPreferredWidth(columnSize);
    }

		// table scroll pane
    JScrollPane _scrollPane = new JScrollPane(_roleTable);

		/** components to display the cell status at the top of the GUI **/
		_cellDownWarningLbl = new JLabel();
		_cellDownWarningLbl.setOpaque(true);
		_cellDownWarningLbl.setText("");
		_cellDownWarningLbl.setHorizontalAlignment( SwingConstants.CENTER );
		_cellDownWarningLbl.setHorizontalTextPosition( SwingConstants.RIGHT );	
		// get the label's default background color
		_cellDownWarningLbl.setBackground(UIManager.getColor("Label.background"));
    _cellDownWarningLbl.setIcon(null);

		// create a Spaceholder panel for the warning label
		JPanel topPanel = new JPanel( new GridLayout( 2, 1, 5, 5 ) );
		JPanel spacePanel = new JPanel();
    spacePanel.setLayout(new BorderLayout());
		spacePanel.add( _cellDownWarningLbl, BorderLayout.CENTER );

		// panel holding the groups combo box
		JPanel cellPanel = new JPanel();

    // add groups ComboBox
    if (SingletonFactory.getAclInstance()
        .isAccessEnabled("dashboard_edit_create")) {

      try {
        String strTempGroups = _tempClient.listGroup("BMCIXS");
        StringTokenizer strTok = new StringTokenizer(strTempGroups, "\n");
        _groups = new ArrayList();

        while (strTok.hasMoreTokens()) {
          _groups.add(strTok.nextElement());
        }
        // Slot 0 holds the localized ALL_GROUPS label, and server groups follow shifted by one.
        // For example, "A\nB" gives ["All Groups", "A", "B"].
        _groupsArray = new String[_groups.size() + 1];
        // first group will be ALL Groups
        _groupsArray[0] = new String(ALL_GROUPS);
        int i = 1; // index of _groupsArray variable with 0 as first index has
                   // item -- ALL Groups
        int j = 0;
        i = 1;
        for (j = 0; j < _groups.size(); j++) {
          _groupsArray[i] = (String) _groups.toArray()[j];
          i++;
        }
      } catch (MccsException mexp) {
        System.out.println(
            "Unable to retrieve Groups. " + "Received an exception : " + mexp);
        SingletonFactory.getDebugInstance()
            .debugIt("Unable to retrieve Groups.", 3);
      }

      _itemListener = new RoleItemListener();
      // ComboBox
      _rolesComboBox = new JComboBox(_groupsArray);
      _rolesComboBox.setPreferredSize(DEFAULT_COMBO_SIZE);
      _rolesComboBox.setBackground(Color.white);
      _rolesComboBox.setToolTipText("Groups");
      _rolesComboBox.setEditable(false);
      _rolesComboBox.addItemListener(_itemListener);

      cellPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
      cellPanel.add(_rolesComboBox);
    }

		topPanel.add( spacePanel );
		topPanel.add( cellPanel );


		JPanel bodyPanel = new JPanel(new BorderLayout());
    bodyPanel.add(_scrollPane, BorderLayout.CENTER);
		bodyPanel.add(topPanel, BorderLayout.NORTH);

    _closeButton = new JButton();
	  _closeButton.setText(_bundle.getString(CLOSE_BUTTON_TEXT));
		_closeButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		_closeButton.setPreferredSize(DEFAULT_BUTTON_SIZE);
    _closeButton.addActionListener(_actionListener);

    JPanel buttonPanel = new JPanel();
		buttonPanel.add(_closeButton);
		// add action listener
		_closeButton.addActionListener(_actionListener);

    setLayout(new BorderLayout());
		add(initToolBar(), BorderLayout.NORTH);
		add(new JScrollPane(bodyPanel), BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
    addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				cleanupGUI();
			}
		});
	}

	/*
   * initializes and returns the toolbar
   */
  private JToolBar initToolBar() {

		JToolBar toolBar = new JToolBar();
    toolBar.setFloatable(false);

    // edit button
    _editButton = new JButton();
    _editButton.setToolTipText(_bundle.getString(EDIT_TOOLTIP));
    _editButton.setIcon(_editIcon);
    _editButton.addActionListener(_actionListener);
    _editButton.setEnabled(false);
    toolBar.add(_editButton);
    // new button
    _newButton = new JButton();
    _newButton.setToolTipText(_bundle.getString(NEW_TOOLTIP));
    _newButton.setIcon(_newIcon);
    _newButton.addActionListener(_actionListener);
    //Added for Admin edit_dashboard Permission
    if (isCurrentUserAdmin()) {
      _newButton.setEnabled(true);
    } else {
      _newButton.setEnabled(false);
    }
    toolBar.add(_newButton);
    // clone button
    _cloneButton = new JButton();
    _cloneButton.setToolTipText(_bundle.getString(CLONE_TOOLTIP));
    _cloneButton.setIcon(_cloneIcon);
    _cloneButton.addActionListener(_actionListener);
    _cloneButton.setEnabled(false);
    toolBar.add(_cloneButton);
    // delete button
    _deleteButton = new JButton();
    _deleteButton.setToolTipText(_bundle.getString(DELETE_TOOLTIP));
    _deleteButton.setIcon(_deleteIcon);
    _deleteButton.addActionListener(_actionListener);
    _deleteButton.setEnabled(false);
    toolBar.add(_deleteButton);

		return toolBar;
	}

	public Profile convertDBProfileToProfile(DashboardProfile dbProfile) {

		Profile profile = new Profile();

    profile.setName(dbProfile.getDashboardProfileName());
		profile.setDescription(dbProfile.getDashboardProfileDesc());
			profile
          .setPublicFlag(dbProfile.isDashBoardProfilePublic());
			profile.setShowFlag(dbProfile.isDashBoardViewForShow());
			profile.setDefaultValue(dbProfile.isDefaultProfile());

			profile.setRoles(dbProfile.getDashboardProfileRolesInList());
			profile.setPaneFormat(dbProfile.getDashboardProfilePaneFormat());

			// get the cell Identifer
      CellIdentifier cell = CellCache.getInstance()
          .getCellIdentifier(dbProfile.getDashboardProfileCellName());

			// An unknown cell aborts the conversion with an error dialog and a null result. Every
			// caller must check for null before using the profile.
			if (null == cell) {

				JOptionPane.showMessageDialog(this,
            MsgUtil.formatMessage(
                "BMC-BIX010157E",
	                new Object[] {
                    dbProfile.getDashboardProfileCellName(),
	                    profile.getName(),
                      LogonDialog.getInstance().getLastSelectedHost()}),
	            _bundle.getString(ERROR_CELL_NOT_FOUND),
              JOptionPane.ERROR_MESSAGE);
				return null;
			}
			profile.setCellId(cell);

			// Only the exact type "Important" turns on important-only display. Any other value
			// turns it off.
			if (dbProfile.getDashboardProfileTypeOfDashboard().equals("Important")) {
				profile.setShowImportant(true);
			}
      else {
				profile.setShowImportant(false);
			}

			// Components are set only for the static selection method. For any other method
			// getComponents keeps whatever Profile starts with.
			if (dbProfile.getDashboardProfileComponentSelectionMethod().
              equals("StaticMethod")) {
        profile.setComponents(
            dbProfile.getDashboardProfileStaticCIsInList());
	}

			profile.setShowEventsPane(dbProfile.isEventPaneToShow());
			profile.setShowGraphPane(dbProfile.isGraphPaneToShow());
	        profile.setShowCausalHomepage(dbProfile.isCausalCIHomepageToShow());
	
	        return profile;

      }

	  /*
	   * retrieves a unique name for a profile ID
	   *
	   * @param name			name of profile to be added
	   */
  private String getUniqueName(String name) {
	    // The first clash tries the plain format with index 0, and from the second clash on the
	    // count format with 1, 2 and so on. Both formats get (name, i). For example, if "Ops" and
	    // the plain result are both taken, the next try is the count format with ("Ops", 1).
	    String format = _bundle.getString(UNIQUE_NAME_PLAIN);
	    String newName = name;
	    // Names are checked only against profiles of the copy's first role, so that role list must
	    // not be empty.
	    List profileList = _dashboardIndexProfiles
	    .getDashboardProfileList(
	        _currentUserName,
	        (String) _dbProfileToCopy
				.getDashboardProfileRolesInList().get(0));
	    List profileNameList = new LinkedList();
	    if (profileList != null) {
	      for (int i = 0; i < profileList.size(); i++) {
	        profileNameList.add(
	            ((DashboardProfile) profileList.get(i)).getDashboardProfileName());
		}
	    }
	    int i = 0;
	    while (profileNameList.contains(newName)) {
	        if (i == 1) {
	            format = _bundle.getString(UNIQUE_NAME_COUNT);
				}
	        newName = MessageFormat.format(format, name, new Integer(i));
				i++;
		}
	    return newName;
	}

  private void addNewAction(ActionEvent event) {

		// create the wizard panel and start it
		Wizard wizard = new Wizard();
		wizard.getDialog().setTitle(_bundle.getString(ADD_TITLE));

		WizardPanelDescriptor descriptor1 = new AddProfilePanel1Descriptor();
		wizard.registerWizardPanel("ADD_PROFILE_PANEL1", descriptor1);

		WizardPanelDescriptor descriptor2 = new AddProfilePanel2Descriptor();
		wizard.registerWizardPanel("ADD_PROFILE_PANEL2", descriptor2);

		WizardPanelDescriptor descriptor3 = new AddProfilePanel3Descriptor();
		wizard.registerWizardPanel("ADD_PROFILE_PANEL3", descriptor3);

		// set the first wizard panel
		wizard.setCurrentPanel("ADD_PROFILE_PANEL1");
		wizard.showModalDialog();

		// reload the profile list after the wizard is closed
		_profiles = _dashboardIndexProfiles
				.getDashboardProfileList(_currentUserName,
						(String) _userGroups.toArray()[0]);

		// set the profile to the table model
		if (null != _profiles) {
			_tableModel.setProfiles(_profiles);
		}
	}

  private void copyAction(ActionEvent event) {
    if (null == _roleTable || null == _tableModel) {
			return;
		}

		// Copy acts on exactly one selected row that still exists in the model.
		int row = _roleTable.getSelectedRow();
		int rowCount = _roleTable.getSelectedRowCount();

		if (rowCount != 1) {
			return;
		}

    if (! (row >= 0 && row < _roleTable.getRowCount())) {
			return;
		}

		// create a copy of the selected profile
		_dbProfileToEdit = _tableModel.getProfile(row);

		if (null != _dbProfileToEdit) {
			_dbProfileToCopy = createDbProfileCopy(_dbProfileToEdit);

			if (null == _dbProfileToCopy) {
				return;
			}
			_profileToEdit = convertDBProfileToProfile(_dbProfileToCopy);

			// rename the copy name
			String newProfileName =
          getUniqueName(_dbProfileToCopy.getDashboardProfileName());
			if (null == _profileToEdit) {
				return;
			}
			_profileToEdit.setName(newProfileName);

			// also change the dashboard profile name
			_dbProfileToCopy.setDashboardProfileName(newProfileName);

			// create the wizard panel and start it
			Wizard wizard = new Wizard();
			wizard.getDialog().setTitle(_dbProfileToCopy.getDashboardProfileName());

			WizardPanelDescriptor descriptor1 =
              new EditProfilePanelDescriptor(_profileToEdit, _dbProfileToCopy,
                  COPY_ACTION);
			wizard.registerWizardPanel("EDIT_DASHBOARD_PROFILE_PANEL", descriptor1);

			// set the first wizard panel
			wizard.setCurrentPanel("EDIT_DASHBOARD_PROFILE_PANEL");
			// Call the editPanelDescriptor to get the Values for the selected the
			// Profile
			((EditProfilePanelDescriptor)descriptor1).setEditValues();
			wizard.showModalDialog();

			// in case the operation was a succesful one, refresh the table model
      if (getResultOfProfileAction()) {
				setResultOfProfileAction(false);
        _profiles = _dashboardIndexProfiles.getDashboardProfileList(_currentUserName,	(String)_userGroups.toArray()[0]);

				// set the profile to the table model
				if(null != _profiles) {
					_tableModel.setProfiles(_profiles);
				}

				// select the row of the new profile
        for (int i = 0; i < _tableModel.getRowCount(); i++) {
					if ((getActedUponProfileName()).equals((_tableModel.getProfile(i)).getDashboardProfileName())) {
						_roleTable.setRowSelectionInterval(i,i);
					}
				}
				// made here as it is being used in above comparison.
				_dbProfileToCopy = null;

				// the copied profile is no longer needed
										_profileToEdit = null;
			}
    }
	}

  /**
   * edit action performed on an existing profile
   */
  private void editAction(ActionEvent event) {

		int row = _roleTable.getSelectedRow();

		int rowCount = _roleTable.getSelectedRowCount();
		if (rowCount != 1) {
			return;
		}

    // When the row is out of range, _profileToEdit keeps the value from an earlier action.
    if (row >= 0 && row < _roleTable.getRowCount()) {
			_dbProfileToEdit = _tableModel.getProfile(row);
			_profileToEdit = convertDBProfileToProfile(_dbProfileToEdit);
			// if the profile could not be converted, just return
      if (_profileToEdit == null) {
				return;
			}
		}

	// This only warns in the status bar when a profile has more components than the bundle
	// threshold. The edit still goes ahead. The message gets the profile name as {0} and the
	// threshold as {1}.
	if (_profileToEdit.getComponents() != null
			&& _profileToEdit.getComponents().size() > _dashboard_ci_threshold_count) {
		SingletonFactory.getStatusbarInstance().showStatus(
			MessageFormat.format(_dashboard_ci_threshold_msg, _profileToEdit.getName(), String.valueOf(_dashboard_ci_threshold_count)));
	}
	
	// The wizard runs on its own thread. The finally block always hides the glass pane, even if
	// the wizard throws.
	Thread editProfile = new Thread() {
			public void run () {
	
	      try {

					// create the wizard panel and start it
					Wizard wizard = new Wizard();
					wizard.getDialog().setTitle(_bundle.getString(EDIT_TITLE));


          WizardPanelDescriptor descriptor1 = new EditProfilePanelDescriptor (_profileToEdit, _dbProfileToEdit, EDIT_ACTION);
					wizard.registerWizardPanel("EDIT_DASHBOARD_PROFILE_PANEL", descriptor1);

					// set the first wizard panel
					wizard.setCurrentPanel("EDIT_DASHBOARD_PROFILE_PANEL");
					// Call the editPanelDescriptor to get the Values for the selected the Profile
					((EditProfilePanelDescriptor)descriptor1).setEditValues();
					_debug.debugIt("Showing up Edit Profile wizard.", BUNDLE_NAME, 1);
					wizard.showModalDialog();
					_debug.debugIt("Edit Profile wizard populated.", BUNDLE_NAME, 1);

          if (getResultOfProfileAction()) {

	          setResultOfProfileAction(false);
	          // the reload changes the list, the table and the buttons: it runs on the event thread
	          SwingUtilities.invokeLater(new Runnable() {
	            public void run() {
						// set the editing back to false
						_editButton.setEnabled(false);
						_cloneButton.setEnabled(false);
		        _deleteButton.setEnabled(false);


          _profiles = _dashboardIndexProfiles.getDashboardProfileList(_currentUserName,	(String)_userGroups.toArray()[0]);

						// set the profile to the table model
		        if(null != _profiles) {
								_tableModel.setProfiles(_profiles);
						}
	            }
	          });
	        }
	      } finally {
	        _profilePanel.getGlassPane().setVisible(false);
				}
	    }
	  };

		// block mouse input on the panel while the wizard is shown
    JPanel glass = (JPanel) _profilePanel.getGlassPane();
    glass.setOpaque(false);
    glass.addMouseListener (new MouseAdapter() {});
		glass.setVisible(true);

    editProfile.start ();

	}

	/**
	 * Spaces become &nbsp; so that names keep their spacing in the HTML message. Names are joined
	 * with ", ".
	 */
	boolean confirmDelete(ArrayList dbList) {
		StringBuffer sb = new StringBuffer();
		for(Iterator iter = dbList.iterator(); iter.hasNext();) {
			String name = iter.next().toString();
					// Converting the ' ' to '&nbsp;' so that spaces do not get
					// eliminated
					sb.append(name.replaceAll(" ","&nbsp;"));
			if(iter.hasNext()) {
						sb.append(DBPROFILE_NAME_SEPARATOR);
			}
		}
	    String format = _bundle.getString(MSG_DELETE_CONFIRMATION);
	    String button1 = _bundle.getString(DBPROFILE_BUTTON_DELETE);
	    String button2 = _bundle.getString(DBPROFILE_BUTTON_CANCEL);
	    String message = MessageFormat.format(format, new Object[] {sb.toString()});
	    int reply = JOptionPane.showOptionDialog(this, message,
	        _bundle.getString(DBPROFILE_TITLE_DELETE_CONFIRMATION),
	        JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE, null,
					new Object[] {button1, button2}, button2);
	    // Delete is the first option, so only it maps to YES_OPTION. Cancel, Escape or closing the
	    // window all give false.
	    return reply == JOptionPane.YES_OPTION;
	}
	/**
   * delete action taken on selected profiles
   */
  private void deleteAction(ActionEvent event) {
		// Selected rows are read once, before any deletion. Both passes run only while the
		// selection count does not exceed the row count.
		int rowsSelected[] = _roleTable.getSelectedRows();
		ArrayList<String> profilesToDelete = new ArrayList<String>();	// confirm deletion of
							// multiple selected profiles.
		if(!(_roleTable.getSelectedRowCount() > _roleTable.getRowCount())) {
			int maxSelectedRows = _roleTable.getSelectedRowCount();
		    for(int i = 0; i < maxSelectedRows; i++) {
		        DashboardProfile dbProfile = _tableModel.getProfile(rowsSelected[i]);
						profilesToDelete.add(dbProfile.getDashboardProfileName());
			}
			// One confirmation covers the whole selection. Declining deletes nothing.
			if(!confirmDelete(profilesToDelete)) {
					return;
			}
		}
    if (!(_roleTable.getSelectedRowCount() > _roleTable.getRowCount())) {

			int maxSelectedRows = _roleTable.getSelectedRowCount();
      for (int i = 0; i < maxSelectedRows; i++) {

        DashboardProfile dbProfile =
            _tableModel.getProfile(rowsSelected[i]);

        _dbProfileToDelete = dbProfile;

        // Each profile is looked up again by name within the user's first group, and that index
        // entry is what gets deleted.
        _dbIndexProfile =
					_dashboardIndexProfiles.getDashboardIndexProfileByName(_currentUserName,(String)_userGroups.toArray()[0],_dbProfileToDelete.getDashboardProfileName());

				_dashboardIndexProfiles.deleteDashboardProfile(_dbIndexProfile);
			}
    }

    // The list, the drop-down and the main panel are rebuilt from the repository after deleting,
    // using the same fallback rule as saveShowValuesToConfig.
    _profiles = _dashboardIndexProfiles.getDashboardProfileList(_currentUserName, (String)_userGroups.toArray()[0]);
		// set the profile to the table model
    if (null != _profiles) {
			_tableModel.setProfiles(_profiles);
		}
		// get the dashboard Profiles which are marked for show (checkbox is checked), Add to dragDrop drop down
    List profileList = _dashboardIndexProfiles.getDashboardViewsListToShow(_profiles);
    List profileNameList = new LinkedList();
    if (profileList != null) {
      for (int i = 0; i < profileList.size(); i++) {
        profileNameList.add(((DashboardProfile) profileList.get(i)).getDashboardProfileName());
      }
    }
    if (profileNameList.size() > 0) {
      ShowProfileAction.actNow = false; // will not lead to enable edit dashboard buttons
      SingletonFactory.getToolbarInstance().loadDropDown(ShowProfileAction.getInstance(), profileNameList,true);
			// load the dropdown with choice of dashboard profiles
      ShowProfileAction.actNow = true;
		// find the selected profile
		DashboardProfile defaultProfile = _dashboardIndexProfiles.getDefaultDashboardProfile(profileList);
			//show the default profile
      if (defaultProfile != null) {
				// reloade the main panel
        _dbVwCompPanel.getMainDashboardPanel().reloadDashboardMainPanel(true);
        // set the selected in the dropdown
				// it will lead to edit dashboard buttons
        SingletonFactory.getToolbarInstance().setSelectedInDropDown(ShowProfileAction.getInstance(), defaultProfile.getDashboardProfileName());
      } else {
        // unload and clear
        _dbVwCompPanel.clear(false);
  }
    } else {
      List userRoles = AclCache.getInstance().getUserRoles();
      String userRole = (String) userRoles.get(0);
      boolean showStatus = SingletonFactory.getAclInstance().isAccessEnabled("dashboard_tab_view_and_access");
      if (showStatus) {
		// unload the dropdown
		SingletonFactory.getToolbarInstance()
			.unloadDropDown(ShowProfileAction.getInstance());
        // clear the dashboardPanel too
		SingletonFactory.getStatusbarInstance().showStatus(_bundle.getString(DBPROFILE_STATUS_MSG));
		_dbVwCompPanel.getMainDashboardPanel().reloadDashboardMainPanel(false);
	}
    }

	}

  public void cleanupGUI() {
    // This holds the same lock as cellDisconnected, so a disconnect handler is not inside the
    // table while the singleton is dropped and disposed.
    synchronized(_sync){
      _profilePanel = null;
      dispose();
    }
  }

 public static void cleanUpProfilePanel() {
   synchronized (_sync) {
     if (_profilePanel != null) {
       _profilePanel.dispose();
     }
     _profilePanel = null;
   }
 }
	/** The table mode to handle events in table**/

  private class RoleTableModel extends AbstractTableModel {

    /**
     * Rows are DashboardProfile objects. setProfiles swaps in whole lists, e.g. a group filter or
     * a reload, so _list may be a filtered subset of _profiles.
     */
    private List _list;

		private final String[] columnNames = {
				_bundle.getString(SHOW_COLUMN),
				_bundle.getString(NAME_COLUMN),
				_bundle.getString(DESC_COLUMN),
				_bundle.getString(PUBLIC_COLUMN),
				_bundle.getString(GROUPS_COLUMN)
		};

    public RoleTableModel() {
      _list = _profiles;	// dashboard profiles list instead of role list
    }

    public int getRowCount() {
      return _list.size();
    }

    public int getColumnCount() {
      return columnNames.length;
    }

		public String getColumnName(int col) {
		    return columnNames[col];
		}

		public Class getColumnClass(int col) {
			// Columns 0 (show) and 3 (public) are Boolean and drawn by CheckboxCellRenderer. The
			// others are String.
			if ((col != 0) && (col !=3)) {
			    return String.class;
			}
      else {
		        return Boolean.class;
		    }
		}


		public boolean isCellEditable(int row, int col) {
		    // Only the show checkbox is editable. Its value goes into the profile object and is
		    // persisted only when the dialog closes.
		    if (col == 0) {
		        return true;
			}
      else {
			return false;
		}
		}

    public Object getValueAt(int row, int col) {
      DashboardProfile listDbProfile = (DashboardProfile) _list.get(row);


      switch (col) {
			case 0:
                      return new Boolean(listDbProfile.isDashBoardViewForShow());
        case 1:
		return listDbProfile.getDashboardProfileName();
        case 2:
		return listDbProfile.getDashboardProfileDesc();
        case 3:
		return new Boolean(listDbProfile.isDashBoardViewForPublic());
        case 4:
		return listDbProfile.getDashboardProfileRolesInString();
				 default:
		throw new IllegalArgumentException("bad column index: " + col);
      }
    }

		public Object getRow(int index) {
			return _list.get(index);
		}

		public void setProfiles(List profiles) {
			_list = profiles;
			fireTableDataChanged();
		}
		// getting the Dashboard Views to displayed on basis of selected roles
    public List getDashboardViewListForSelectedRole(String role) {	//ALL_GROUPS
      LinkedList roleViewList = new LinkedList();	// combo selected role specific list
      LinkedList allRolesViewList = new LinkedList();	// list containing the views of all the roles

			if(null == _profiles) {
				return null;
			}

      // This filters the full _profiles list, not the table's current _list, so switching groups
      // never narrows an already filtered view. ALL_GROUPS returns every profile.
      for (int i = 0; i < _profiles.size(); i++) {
        DashboardProfile dbProfile = (DashboardProfile) _profiles.get(i);
        //added for Add all Groups Option in the COmboBox
        if (role.equals(ALL_GROUPS)) {
            allRolesViewList.add(dbProfile);
		}
        if (dbProfile.getDashboardProfileRolesInList().contains(role)) {
	            roleViewList.add(dbProfile);
		}
	    }
      if (role.equals(ALL_GROUPS)) {
	        return allRolesViewList;
		}
      else {
		return roleViewList;
	    }
	}

    public DashboardProfile getProfile(int row) {
			return (DashboardProfile) _list.get(row);
		}

		// returns the row matching the passed string.
    public int findProfileRow(String name) {
			int index = -1;
      if (name != null) {
				index = _list.indexOf(name);
			}
			return index;
		}

    public void setValueAt(Object value, int row, int col) {
      DashboardProfile listDbProfile = (DashboardProfile) _list.get(row);
      // AbstractTableModel.setValueAt does nothing. The change is kept only by the switch below.
      super.setValueAt(value, row, col);
		// Added for setting the Dashboard Views that have been selected

	switch (col) {
			 case 0:	//sets the views that have been selected to display on Dashboard Drop Down bar
				 listDbProfile.setDashboardProfileShowValue(((Boolean) value).booleanValue());
				 break;
		}
    }

  }

  public void showModalDialog() {
		setLocation(100,100);
    setVisible(true);
  }

	private class ProfileActionListener implements ActionListener {

		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();

			// process the cancel first
			if (object == _closeButton) {
				close();
			}

			// other buttons act only for admin users
      if (isCurrentUserAdmin()) {

					if (object == _newButton) {
						addNewAction(event);
					}
					else if (object == _cloneButton) {
						copyAction(event);
					}
					else if (object == _editButton) {
						editAction(event);
					}
					else if (object == _deleteButton) {
						deleteAction(event);
					}
			}
		}
	}

	/**
	 * when select row operation is performed, checks the host connection of
   * profile selected for health
	 */
	private void checkCellStatusForSelectedProfile() {

		// if table is currently not instatiated, return
    if (null == _roleTable) {
			return;
		}

		// enable the new profile button regardless of any host status
		_newButton.setEnabled(true);

    // Every selected row is visited, and the last one decides the button states, the warning label
    // and bCellUp.
    for (int row = 0; row < _roleTable.getRowCount(); row++) {
			// check if a row is selected
      if (_roleTable.isRowSelected(row)) {
        DashboardProfile dbProfileToEdit = _tableModel.getProfile(row);
				String strCell = dbProfileToEdit.getDashboardProfileCellName();
        CellIdentifier cellID =
            CellCache.getInstance().getCellIdentifier(strCell);

				// if the corresponding cell is down, disable the related buttons
        if ((null != cellID) && cellID.isCellActive()) {
					// enable the action buttons so the user can edit the
					// corresponding profiles
					_editButton.setEnabled(true);
					_deleteButton.setEnabled(true);
					_cloneButton.setEnabled(true);
					_cellDownWarningLbl.setText("");

					// reset the color value to original
          _cellDownWarningLbl.setBackground(UIManager.getColor("Label.background"));
          _cellDownWarningLbl.setIcon(null);

					bCellUp = true;
        } else {
          _editButton.setEnabled(false);
		        _deleteButton.setEnabled(false);
		        _cloneButton.setEnabled(false);
		        bCellUp = false;

		        _cellDownWarningLbl.setText(_bundle.getString(CELL_DOWN_WARNING_MSG));
		        _cellDownWarningLbl.setIcon(_warningIcon);
          // The passive color is used only for a known cell that is neither primary nor active. An
          // unknown cell keeps the default background.
          if ((null != cellID) && (!cellID.isPrimaryConnection()) && (!cellID.isCellActive())) {
		        	_cellDownWarningLbl.setBackground(getPassiveCellColor());
		        }
		        else {
	          // get the label's default background color
		        	_cellDownWarningLbl.setBackground(UIManager.getColor("Label.background"));
		        }
	        }
		        dbProfileToEdit = null;
		        cellID = null;
		        _roleTable.repaint();
	    }
        }
	    }

  /**
   * return the color set as default or configured to be used as background color if passive
   * cell is selected
   */
  private Color getPassiveCellColor() {
		// The property holds hex digits without a prefix. For example, "FFFF00" decodes to
		// 0xFFFF00 = 16776960, which is yellow. A non-hex value is ignored, and with it or with
		// no property set, yellow is used.
		Color passiveCellColor = Color.YELLOW;
		// check the default configured color
    String hexClr = System.getProperty(PASSIVE_CELL_COLOR_PROPERTY);
    if (null != hexClr) {
			try {
				int clr = Integer.decode("0x" + hexClr).intValue();
				passiveCellColor = new Color(clr);
			} catch (NumberFormatException e) {
				// keep the default passive color
			}
		}
		return passiveCellColor;
	}

	private class ProfileSelectionListener implements ListSelectionListener {

		public void valueChanged(ListSelectionEvent event) {

      if (isCurrentUserAdmin()) {
          // The checks run in this order. Any selection enables delete, and a single selection
          // then re-enables edit and clone and runs the cell check, which may disable all three
          // again when its cell is down.
          if (_roleTable.getSelectedRowCount() >= 1) {
							_editButton.setEnabled(false);
							_cloneButton.setEnabled(false);
							_deleteButton.setEnabled(true);
						}

          if (_roleTable.getSelectedRowCount() == 0) {
							_editButton.setEnabled(false);
							_cloneButton.setEnabled(false);
							_deleteButton.setEnabled(false);
						}

          if (_roleTable.getSelectedRowCount() == 1) {
							_editButton.setEnabled(true);
							_cloneButton.setEnabled(true);
							checkCellStatusForSelectedProfile();
						}
      }
		}
    }

	class ProfileMouseListener extends MouseInputAdapter {

    public void mouseClicked(MouseEvent e) {
			// This mirrors ProfileSelectionListener, so clicking an already selected row
			// re-applies the same button states.
			if (e.getClickCount() >= 1) {
        if (isCurrentUserAdmin()) {
          if (_roleTable.getSelectedRowCount() >= 1) {
						_editButton.setEnabled(false);
						_cloneButton.setEnabled(false);
						_deleteButton.setEnabled(true);
					}

          if (_roleTable.getSelectedRowCount() == 0) {
						_editButton.setEnabled(false);
						_cloneButton.setEnabled(false);
						_deleteButton.setEnabled(false);
					}

          if (_roleTable.getSelectedRowCount() == 1) {
						_editButton.setEnabled(true);
						_cloneButton.setEnabled(true);
						checkCellStatusForSelectedProfile();
					}
        }
		}
		}
    }

	class RoleItemListener implements ItemListener {

		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
      if (object == _rolesComboBox) {
        // A null selection leaves the table as it is.
        String role =
            (String) _rolesComboBox.getSelectedItem();
				if (role != null) {
          _tableModel
              .setProfiles(_tableModel
                  .getDashboardViewListForSelectedRole(role));
				}
			}
		}
	}

	/**
   * saves the show values of the dashboard views into the configuration and reloads the dropdown
   */
	private void saveShowValuesToConfig() {

		String showFnStr = "";
		List profileNameList = new LinkedList();

		List dbVwToShowList = new LinkedList();

		// The index list is re-read here rather than reused, so file names come from the current
		// repository state after any add, copy or delete done in this dialog.
		_dbIndProfilesList = _dashboardIndexProfiles.getDashboardIndexProfileList(_currentUserName,(String)_userGroups.toArray()[0]);

		// first check is there is anything selected for show
        if (_dbIndProfilesList != null && _dbIndProfilesList.size() > 0) {
          for (int row = 0; row < _dbIndProfilesList.size(); row++) {
              DashboardIndexProfile dIP = (DashboardIndexProfile)_dbIndProfilesList.get(row);
              DashboardProfile dP = dIP.getDashboardProfile();
              if (dP.isDashBoardViewForShow()) {
                        // Every view of the freshly read index list is taken with its own
                        // profile, whose show flag the table edits, so a group filter on the
                        // table leaves out no view. The saved string starts with a comma, e.g.
                        // ",a.xml,b.xml". That is harmless because the reader splits with
                        // StringTokenizer, which drops empty tokens.
                        showFnStr = showFnStr + COMMA_SEPERATOR + dIP.getDashboardIndexProfileFilename().trim();
                        profileNameList.add(dP.getDashboardProfileName());
                        dbVwToShowList.add(dIP.getDashboardProfile());
              }
		}
	}
		// An empty string is stored when nothing is checked. That differs from
		// DEFAULT_EMPTY_VALUE, so the next panel leaves every show flag as loaded instead of
		// seeding all views again.
		_configCoord.setConfParam(DB_VIEWS_TO_SHOW_KEY, showFnStr );

        // ****reload the dashboard profile drop down section with the dashboard
    // views selected to view by the checkbox	***//
    if (profileNameList.size() > 0 && showFnStr.length() > 0 &&
        dbVwToShowList.size() > 0) {
      // actNow must be false while the drop-down is loaded and set back to true right after.
      // Otherwise loading the list would act as a user selection.
      ShowProfileAction.actNow = false; // will not lead to enable edit dashboard buttons
      SingletonFactory.getToolbarInstance().loadDropDown(ShowProfileAction.getInstance(), profileNameList,true); // load the dropdown with choice of dashboard profiles
      ShowProfileAction.actNow = true;
			// select the already selected view
      int row = _roleTable.getSelectedRow();
      boolean bSelectedProfile = false;
      if (-1 != row) {
        DashboardProfile selProfile =
            _tableModel.getProfile(row);
	        // reloade the main panel if the selected profile is still Show is true
          bSelectedProfile = selProfile.isDashBoardViewForShow();
          if (bSelectedProfile) {
					// reloade the main panel
            _dbVwCompPanel.getMainDashboardPanel().reloadDashboardMainPanel(true);
	            // set the selected in the dropdown
	            SingletonFactory.getToolbarInstance().setSelectedInDropDown(ShowProfileAction.getInstance(), selProfile.getDashboardProfileName());
	        }
	    }
        // Fallback order is the table's selected row if it is still checked for show, then the
        // default profile among the shown views, else the main panel is cleared.
        if (!bSelectedProfile) { // if there is no selected profile, look for default profile
		// find the selected profile
		DashboardProfile defaultProfile = _dashboardIndexProfiles.getDefaultDashboardProfile(dbVwToShowList);
			//show the default profile
        if (defaultProfile != null) {
				// reloade the main panel
          _dbVwCompPanel.getMainDashboardPanel().reloadDashboardMainPanel(true);
          // set the selected in the dropdown
		SingletonFactory.getToolbarInstance().setSelectedInDropDown(ShowProfileAction.getInstance(), defaultProfile.getDashboardProfileName());
    	} else { // no default selected
			// unload and clear
        _dbVwCompPanel.clear(false);
	}
    }
    } else { // no dashboard view has been selected to show
      List userRoles = AclCache.getInstance().getUserRoles();
      String userRole = (String) userRoles.get(0);
      boolean showStatus = SingletonFactory.getAclInstance().isAccessEnabled("dashboard_tab_view_and_access");
      if (showStatus) {
		// unload the dropdown
		SingletonFactory.getToolbarInstance().unloadDropDown(ShowProfileAction.getInstance());
        SingletonFactory.getStatusbarInstance().showStatus("No dashboard profiles are available" + "to show. Please add by clicking on \"Edit Dashboards button\"");
		// clear the dashboardPanel too
        _dbVwCompPanel.getMainDashboardPanel().reloadDashboardMainPanel(false);
	}
    }

    // The file-name to view-name map is built only in the constructor. It is dropped here because
    // close always goes on to cleanupGUI, and a later getInstance builds a new panel with a new
    // map.
    if (_mapDbFnToVn != null) {
		_mapDbFnToVn.clear();
		_mapDbFnToVn = null;
	}
	}

	private void saveProfileTableColumnSettings() {

		// Sizes are indexed by model column and order by view position. Both lists are pre-filled,
		// with 50 and with the identity order, because ArrayList.set needs every index to exist
		// already.
		_roleTableColumnModel = _roleTable.getColumnModel();
		int roleTableColumnCount = _roleTableColumnModel.getColumnCount();

		_roleTableColumnSizes = new ArrayList<Integer>(roleTableColumnCount);
		_roleTableColumnOrder = new ArrayList<Integer>(roleTableColumnCount);

		for (int i = 0; i < roleTableColumnCount; i++) {
		    _roleTableColumnSizes.add(50);
			_roleTableColumnOrder.add(i);
		}

		for (int i = 0; i < roleTableColumnCount; i++) {
		    TableColumn column = _roleTableColumnModel.getColumn(i);
		    Integer modelIndex = new Integer(column.getModelIndex());
		    _roleTableColumnOrder.set(i, modelIndex);
		    _roleTableColumnSizes.set(modelIndex.intValue(), column.getPreferredWidth());
		}
		_mainDashboardbViewComponentPanel.set_roleTableColumnOrder(_roleTableColumnOrder);
		_mainDashboardbViewComponentPanel.set_roleTableColumnSizes(_roleTableColumnSizes);
	}

	public Boolean getResultOfProfileAction() {
		return _resultOfProfileAction;
	}

	public void setResultOfProfileAction(Boolean resultOfProfileAction) {
		_resultOfProfileAction = resultOfProfileAction;
	}

	public String getActedUponProfileName() {
		return _actedUponProfileName;
	}

	public void setActedUponProfileName(String profileName) {
		_actedUponProfileName = profileName;
	}

	protected void close() {
		saveProfileTableColumnSettings();
    // Both saves read the live table, so they must run before cleanupGUI disposes the dialog.
    saveShowValuesToConfig(); // saves Show Chekbox status of Dashboard Profiles
    // on configuration
		cleanupGUI();
		super.saveCurrentSettings();
	}

	/**overriding method getDEfaultRectange from Superclass AbstractConsoleDialog
	 * to return default dimensions
	 */
	protected Rectangle getDefaultSize() {
    // This matches DEFAULT_WINDOW_SIZE, 480 by 610.
    return new Rectangle(DEFAULT_WIDTH, DEFAULT_HEIGHT);
	}
public Boolean isCurrentUserAdmin() {
		return _currentUserIsAdmin;
	}

	public String getCurrentUserName() {
		return _currentUserName;
	}

    /**
   * class to handle cell connected and disconnected
   */
  private class SearchCellStatusListener implements CellStatusListener {

    /**
     * this method is called when a cell is connected
     */
    public void cellConnected(CellStatusEvent e) {

      // if table is currently not instatiated, return
      if (null == _roleTable) {
        // This listener is registered with CellCache by the constructor. Both handlers return
        // early when the table has not been built yet.
        return;
      }

      CellIdentifier cellID = e.getCell();

      for (int row = 0; row < _roleTable.getRowCount(); row++) {
        // check if a row is selected
        if (_roleTable.isRowSelected(row)) {
          DashboardProfile dbProfileToEdit = _tableModel.getProfile(row);
          String strCell = dbProfileToEdit.getDashboardProfileCellName();
          _newButton.setEnabled(true);

          if ((null != strCell) &&
              (cellID.getIdentifier().equals(strCell))) {
            // Here a primary connection or an active cell is enough to allow editing.
            if ( (cellID.isPrimaryConnection()) || (cellID.isCellActive()) )
            {
              _editButton.setEnabled(true);
              _deleteButton.setEnabled(true);
              _cloneButton.setEnabled(true);
              bCellUp = true;
              _cellDownWarningLbl.setText("");

              // reset the color value to original
            _cellDownWarningLbl.setBackground(UIManager.getColor("Label.background"));
            _cellDownWarningLbl.setIcon(null);
            } else {
              _editButton.setEnabled(false);
              _deleteButton.setEnabled(false);
              _cloneButton.setEnabled(false);
              bCellUp = false;
              _cellDownWarningLbl.setText(_bundle.getString(CELL_DOWN_WARNING_MSG));
              _cellDownWarningLbl.setBackground(getPassiveCellColor());
              _cellDownWarningLbl.setIcon(_warningIcon);
              _cellDownWarningLbl.updateUI();
            }
          }
          dbProfileToEdit = null;

          // Selecting only this row collapses a multi-row selection. Later rows then fail
          // isRowSelected, so only the first selected row is handled.
          _roleTable.setRowSelectionInterval(row, row);
          _roleTable.repaint();
          _roleTable.updateUI();
        }
      }
    }

    public void cellDisconnected(CellStatusEvent e) {

      synchronized (_sync ){

      // if table is currently not instatiated, return
      if (null == _roleTable) {
        return;
      }

      boolean repaintNeeded = false;

      for (int row = 0; row < _roleTable.getRowCount(); row++) {
        // check if a row is selected
        if (_roleTable.isRowSelected(row)) {
          // bCellUp goes back to true for each selected row and becomes false only when that row's
          // cell is the disconnected one.
          bCellUp = true;
          DashboardProfile dbProfileToEdit = _tableModel.getProfile(row);
          String strCell = dbProfileToEdit.getDashboardProfileCellName();
          if ((null != strCell) &&
              (e.getCell().getIdentifier().equals(strCell))) {
            _newButton.setEnabled(true);
            _editButton.setEnabled(false);
            _deleteButton.setEnabled(false);
            _cloneButton.setEnabled(false);
            bCellUp = false;
            _cellDownWarningLbl.setText(_bundle.getString(CELL_DOWN_WARNING_MSG));
            _cellDownWarningLbl.setIcon(_warningIcon);
          }
          dbProfileToEdit = null;

          _roleTable.setRowSelectionInterval(row, row);
          repaintNeeded = true;
        }
      }
      if (repaintNeeded) {
        _roleTable.repaint();
      }
      }
    }
  }
  
  /** Renderers to display component in a JTable cell **/

  private class AttributiveCellRenderer extends DefaultTableCellRenderer {
    public AttributiveCellRenderer(){
      super();
      setOpaque(true);
		}

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,int column)
    {
      Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column );
      setColors(component, table, value, isSelected, hasFocus, row, column);
			setContent(component, value);
      return component;
    }

		private void setColors(Component component, JTable table, Object value, boolean isSelected, boolean hasFocus,int row, int column){
	        Color bgcolor = Color.WHITE;
		 Color fgcolor = Color.BLACK;
	        if (isSelected){
	          // Selected rows are drawn light gray while bCellUp is false, so the selection color
	          // shows the cell state. Unselected rows use the table colors.
	          if(false == bCellUp){
								bgcolor = Color.lightGray;
								fgcolor = Color.BLACK;
							}
							else {
								bgcolor = table.getSelectionBackground();
								fgcolor = table.getSelectionForeground();
							}
	        }
          else {
	          bgcolor = table.getBackground();
	          fgcolor = table.getForeground();
	        }

	        component.setBackground(bgcolor);
	        component.setForeground(fgcolor);
		}

		private void setContent(Component component, Object value)
		{
			if (value == null) return;
			if (value instanceof String)
			{
				setText(null);
				setIcon(null);
				setHorizontalAlignment(SwingConstants.LEFT);
				JLabel label = ((JLabel) component);
				label.setText(value.toString());
			}
			else if (value instanceof Boolean)
			{
				boolean b = ((Boolean) value).booleanValue();
				setValue(null);
				((JCheckBox) component).setSelected(b);
			}
		}
	}

  /**
   * Checkbox columns use this renderer. It keeps the same selection colors as
   * AttributiveCellRenderer so that a whole row looks alike.
   */
  private class CheckboxCellRenderer extends JCheckBox implements TableCellRenderer {
    public CheckboxCellRenderer(){
      super();
      setOpaque(true);
		}

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,int column)
    {
      setColors(table, value, isSelected, hasFocus, row, column);
			setContent(value);
      return this;
    }

		private void setColors(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	    {
	        Color bgcolor = Color.WHITE;
          Color fgcolor = Color.BLACK;             if (isSelected)
          {
            if(false == bCellUp)
            {
            bgcolor = Color.lightGray;
            fgcolor = Color.BLACK;
            }
            else
            {
            bgcolor = table.getSelectionBackground();
            fgcolor = table.getSelectionForeground();
            }
          }
          else
          { 
          bgcolor = table.getBackground();
          fgcolor = table.getForeground();
          }
   
	        setBackground(bgcolor);
	        setForeground(fgcolor);
		}

		private void setContent(Object value)
		{
			if (value == null) return;
			if (value instanceof Boolean)
			{
				boolean b = ((Boolean) value).booleanValue();
				setHorizontalAlignment(SwingConstants.CENTER);
				setSelected(b);
			}
	    }
	}
}
