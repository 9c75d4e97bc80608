/*
 * Builds a Swing panel where the user picks a connected cell and a dashboard type for a Profile,
 * then writes those choices back into it. The constructor lays out the widgets, reads a
 * cell-to-allowed-roles map from the server's cell info text and loads the current user's groups.
 * After setProfile, refresh fills the cell combo with connected, non-passive cells whose allowed
 * roles match the profile's roles. A cell status listener then adds or removes cells as they
 * connect or disconnect. Choosing a cell runs changeDisplay, which enables or disables the second
 * dashboard type and tells the parent descriptor to update its buttons; getProfile copies the
 * selected cell and radio choice into the profile.
 */
package com.zaldetra.sms.console.components.dashboard.profile;

import com.zaldetra.sms.beans.dashboard.utilities.DashboardUtilities;
import com.zaldetra.sms.console.beans.common.cache.CellStatusEvent;
import com.zaldetra.sms.console.beans.common.cache.CellStatusListener;
import com.zaldetra.sms.console.beans.eventop.EventOperationDelegate;
import com.zaldetra.sms.console.components.dashboard.SingletonFactory;
import com.zaldetra.sms.console.components.mccomponent.CellDataType;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.components.mccscmpnt.MccsChannel;
import com.zaldetra.sms.console.components.mccscmpnt.MccsSingletonFactory;
import com.zaldetra.sms.console.components.services.ServiceViewUtils;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.ixscomm.client.IXSClient;
import com.zaldetra.sms.ixscomm.util.exception.MccsException;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.gui.ComparableSortComboBoxModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

/**
 * Holds the profile being edited and the cell roles map. setProfile must run before refresh,
 * getProfile, checkIfProfileForAdminGroup or any cell connect event that gets past the combo
 * check, because each of these reads _profile.
 */
public class AddProfilePanel2 extends JPanel 
{
	/**
	 * Base name of the resource bundle that the static block loads; every label text below is
	 * looked up in it by the property keys that follow.
	 */
	public static final String BUNDLE_NAME = "add_dashboard2_panel";

	//
	// Property keys.
	//
	private static final String ADD_TITLE = "add.title";
	private static final String NAME_LABEL = "name.label";
	private static final String SELECT_LABEL = "select.label";
	private static final String CELL_LABEL = "cell.label";
	private static final String LIST_LABEL = "list.label";
	private static final String FIND_LABEL = "find.label";
	private static final String TYPE_LABEL = "type.label";
	private static final String IMPORTANT_RADIO_LABEL = "important.radio.label";
	private static final String IMPORTANT_TOP = "important.top";
	private static final String IMPORTANT_SECOND = "important.second";
	private static final String EVENTS_SECOND = "events.second";
	private static final String CAUSAL_RADIO_LABEL = "causal.radio.label";
	private static final String CAUSAL_TOP = "causal.top";
	private static final String CAUSAL_SECOND = "causal.second";
	

	//
	// Data
	//
	private  CellIdentifier _selectedCell;
	
	private AddProfilePanel2 _panel2;

	private Color _origCellComboBkgrndClr;
	
	//
	// The data model.
	//
	private Profile _profile;
	
	/**
	 * Maps a cell identifier to its allowed-roles string, such as "ops, dev" or "*". It is filled
	 * once by getCellRolesMap in the constructor, and a cell missing from it is never offered in
	 * the combo.
	 */
	private Map cellVsAllowedRolesMap;
	private String currentUserName;
	
	/**
	 * Copy of the profile roles used for the last combo fill, so refresh rebuilds the combo only
	 * when the roles differ from it.
	 */
	public ArrayList _lastSelectedGroups = new ArrayList();
    private Collection _groups;
    private String[] _groupsArray;
    
    private Boolean _currentUserIsAdmin = new Boolean(true);

    /**
     * Name that checkIfCurrentCellIsAdmin treats as an admin cell, in addition to the central
     * admin cell's own string form.
     */
    private static final String ADMIN_CELL = "Admin";
	
    private static final String ADMINS_GROUP = "Admins";
	private static final String FULL_ACCESS_GROUP = "Full Access";
	private static final String SERVICE_ADMINISTRATORS_GROUP = "Service Administrators";
	
	private ArrayList<String> _adminGroups;

	private ArrayList<String> _adminCells;

	/**
	 * Raw group list returned by the server, one group per line; _userGroups holds the same names
	 * split into separate entries.
	 */
	private String _currentUsersGroups;

	private Collection _userGroups;
	
	private String[] _userGroupsArray;
	
	private IXSClient _tempClient;

	/**
	 * Set by refresh from checkIfProfileForAdminGroup each time it runs with a profile.
	 */
	private boolean _showAdminCellInList = new Boolean(false);
	
	private static ResourceBundle _bundle;
	private static ComponentBusCoordinator _busCoord;

	//
	// Static initialization.
	//
	static {
		// Resolved once when the class loads, so every panel instance shares the same bundle and
		// bus instance.
		I18NCoordinator i18n = SingletonFactory.getI18NInstance();
		_bundle = i18n.getResource(BUNDLE_NAME);
		_busCoord = SingletonFactory.getBusInstance();
	}

	/**
	 * Creates the panel and loads the cell roles and the current user's groups.
	 */
	public AddProfilePanel2(Profile profile, AddProfilePanel2Descriptor parent) 
	{
		// The combo item listener and the cell status listener both call into the parent, so it
		// must be set before any selection or cell event is handled.
		_parent = parent;
		initComponents();
		_panel2 = this;
		// The roles map is read from the server only here, so later changes to the cell info are
		// not seen by this panel. getCellRolesMap also assigns the field itself before returning
		// it.
		this.cellVsAllowedRolesMap = getCellRolesMap();
		this.currentUserName = EventOperationDelegate.getInstance().getUserName();
		_adminGroups = new ArrayList<String>(); 
		
		_adminGroups.add(ADMINS_GROUP);
		_adminGroups.add(FULL_ACCESS_GROUP);
		_adminGroups.add(SERVICE_ADMINISTRATORS_GROUP);	

	    MccsChannel channel =  MccsSingletonFactory.getChannelInstance();
		_tempClient = channel.getIXSClient();
		
		_userGroups = new ArrayList();
		try 
 	    {
			// Group names arrive as one string split on newlines; for example "Admins\nOperators"
			// yields the two entries "Admins" and "Operators".
			_currentUsersGroups = _tempClient.getUserGroups();
      	    String strTempGroups = _currentUsersGroups;  
      	    StringTokenizer strTok = new StringTokenizer(strTempGroups, "\n");
      	    // populate the list of groups
      	    while (strTok.hasMoreTokens()) 
      	    {
      	    		_userGroups.add(strTok.nextElement());
      	    }
      	} catch (MccsException mexp) 
      	{
      	    // On failure the group list stays empty; the error goes to standard output and to the
      	    // debug channel at level 3.
      	    System.out.println("Unable to retrieve Groups. Received an exception : "+mexp);
      	    SingletonFactory.getDebugInstance().debugIt("Unable to retrieve Groups.", 3);
      	}
      	
      _currentUserIsAdmin = checkIfCurrentUserIsAdmin(_userGroups);
	}

	/**
	 * Returns whether the ACL grants dashboard_edit_create to the current user; the answer comes
	 * from the ACL instance alone.
	 */
	public Boolean checkIfCurrentUserIsAdmin(Collection userGroups) {
		return SingletonFactory.getAclInstance().isAccessEnabled("dashboard_edit_create");
	}
	
	public Boolean checkIfCurrentCellIsAdmin(String cellName) 
	{
		// A null or blank name is never an admin cell.
		if (null == cellName || cellName.trim().length() <= 0) 
		{
			return false;
		}
		
		// Without a central admin cell every name returns false, "Admin" included, because this
		// check comes before the name comparison.
		CellIdentifier caCell = MCCompSingletonFactory.getMCCompDataSiteInstance().getCentralAdminCell();
		if (null == caCell) {
			return false;
		}
		
		if (cellName.equals(ADMIN_CELL) || cellName.equals(caCell.toString())) 
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Populate the combo with the connected, non-passive cells whose allowed
	 * roles match the profile's roles (or allow all roles).
	 */
	private void populateCombo() 
	{
		// Clears the combo first, so each call rebuilds the list from scratch for the profile's
		// current roles.
		ComparableSortComboBoxModel cmod = 
			(ComparableSortComboBoxModel) _cellCombo.getModel();
		
		cmod.removeAllElements();
	
		// Only connected cells are considered. A cell is skipped when the data site has no entry
		// or no type for it, when it is a passive HA cell, or when the roles map has no entry for
		// its identifier.
		Iterator i = CellCache.getInstance().getConnectedCells();
		while (i.hasNext()) 
		{
			String ctype = null;
			CellIdentifier cell = (CellIdentifier) i.next();
			CellDataType cellDataType = MCCompSingletonFactory.getMCCompDataSiteInstance().getCell(cell);
			if (null != cellDataType) 
			{
				ctype = cellDataType.getCellType();
			}
			
			if( ctype != null )
			{
				if ( false == ServiceViewUtils.isHACellPassive(cell) )
				{
					String name = cell.getIdentifier();
					if(cellVsAllowedRolesMap.containsKey(name)){
						String rolesForCell = (String) cellVsAllowedRolesMap.get(name);
						// Roles are split on commas and trimmed, so "ops, dev" gives "ops" and
						// "dev".
						String[] roles = rolesForCell.split(",");
						
						for (int j=0; j<roles.length; j++) {
							
							String role = roles[j].trim();
							// The cell is added when a role is "*", or when the profile's roles
							// contain the role and the combo does not list the cell yet; the
							// listing check is not part of the "*" case. Example: roles "dev,ops"
							// with a profile holding only ops adds the cell on the second pass of
							// the loop.
							if (role.equals("*") || _profile.getRoles().contains(role) && cmod.getIndexOf(cell) < 0)
							{
								if(checkIfCurrentCellIsAdmin(name)){
									cmod.addElementUniquely(cell);
								}
								else{
									cmod.addElementUniquely(cell);
								}
							}								
						}
					}
				}        
			}
		}
	}

	/**
	 * Fetches the cell info text from the server and parses it line by line into the roles map,
	 * storing the map in the field and returning it.
	 */
	private Map getCellRolesMap() {
 	   cellVsAllowedRolesMap = new HashMap();
 	  
   	   MccsChannel channel =  MccsSingletonFactory.getChannelInstance();
   	   IXSClient  ixsclient =  channel.getIXSClient();
   	   
   	   try {
	   		String cellInfo = ixsclient.getCellInfo();
	   		
	   		// getBytes encodes with the platform default charset, and the reader decodes with the
	   		// same default.
	   		StreamTokenizer tok = new StreamTokenizer(new InputStreamReader(new ByteArrayInputStream(cellInfo.getBytes())));
	   		// After resetSyntax every character is ordinary. The wordChars calls below then let
	   		// letters, digits, comma, hyphen, underscore, period, angle brackets and space build
	   		// words, so a field such as "ops, dev" stays one token with its spaces.
	   		tok.resetSyntax();
	   		tok.ordinaryChars(48, 57); //digits
            tok.ordinaryChars(97, 122); //small letters
            tok.ordinaryChars(65, 90); // capital letters
            tok.ordinaryChars(44, 44); //comma
            tok.ordinaryChars(45, 45); //hyphen
            tok.ordinaryChars(95, 95); //underscore
            tok.ordinaryChars(60, 60); //'<'
            tok.ordinaryChars(62, 62);//'>'
            
            tok.ordinaryChar(' '); //space

			tok.wordChars(48, 57); //digits
            tok.wordChars(97, 122); //small letters
            tok.wordChars(65, 90); // capital letters
            tok.wordChars(44, 44); //comma
            tok.wordChars(45, 45); //hyphen
            tok.wordChars(95, 95); //underscore
            tok.wordChars(46, 46); //period
            tok.wordChars(60, 60); //'<'
            tok.wordChars(62, 62); //'>'
            tok.wordChars(32, 32); //space
            
            // Colon and tab act as whitespace and split fields. Consecutive separators are skipped
            // as one, so an empty field between two colons yields no token and shifts the later
            // field numbers.
            tok.whitespaceChars(58, 58); //colon separates fields
            tok.whitespaceChars(9, 9); //tab
            
            // Line ends must come back as tokens so the inner loop can stop and restart its field
            // count for each line.
            tok.eolIsSignificant(true);
            		   			
	   			try {
					int c;
					
					// Each pass of the outer loop handles one line; c already holds that line's
					// first token when the pass starts.
					while ((c = tok.nextToken()) != tok.TT_EOF) 
					{
						// start or next line
						 
						String allowedRoles = "";
						String cellName = "";
	
						// j counts every token on the line, including single characters outside
						// the word set, so it is the zero-based field position only while each
						// field forms one token.
						int j = 0;
						while(c != tok.TT_EOL && c != tok.TT_EOF)
						{
							// 42 is the '*' character, which is not a word character and so comes
							// back as its own token type instead of a word.
							if(c == tok.TT_WORD || c == 42)
							{
								switch (j) 
								{
									// Field 1 is the cell name and field 8 the allowed roles,
									// whose arrival stores the entry. A line with fewer than nine
									// tokens stores nothing; a "*" in field 8 maps the cell from
									// field 1 to "*".
									case 1:
										cellName = tok.sval;
										break;
									case 8:
										if(c == 42){
											allowedRoles = "*"; 
										}else{
											allowedRoles = tok.sval;
										}
										
										cellVsAllowedRolesMap.put(cellName, allowedRoles);
										break;
								}
							}
							c = tok.nextToken();
							j++;
						}
					}
				} 
	   			catch (IOException e) 
				{
					System.err.println("Check the cell_info.list file.");
					e.printStackTrace();
				}

   	   
		} 
   	   catch (MccsException e) 
	   {
			// If the server call fails, the map stays empty and populateCombo offers no cells.
			e.printStackTrace();
	   }
   	   return cellVsAllowedRolesMap;
	}

	
	
	/**
	 * Set the requested cell in the "cell" combo.
	 * @param cell cell to be set
	 */
	public void setCell(CellIdentifier cell) 
	{
		
		// This stored cell is what getCell returns; a later choice in the combo does not change
		// it.
		_selectedCell = cell;
		
		ComparableSortComboBoxModel cmod = 
			(ComparableSortComboBoxModel) _cellCombo.getModel();
		// getProfile reads the selection from this model, so the cell set here is what it writes
		// back unless the user picks another.
		cmod.setSelectedItem(cell);
	}

	/**
	 * Get the selected cell.
	 * @return the selected cell
	 */
	public CellIdentifier getCell() 
	{
		return _selectedCell;
	}

	
	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
        lableTitle = new JLabel();
        lblBlank = new JLabel();
        panelName = new JPanel();
        lblName = new JLabel();
        txtName = new JLabel();
        separator1 = new JSeparator();
        lblSelectCell = new JLabel();
        panelIMCombo = new JPanel();
        lblImpactMgr = new JLabel();
        _cellCombo = new JComboBox(new ComparableSortComboBoxModel());
        // Only selection events are handled and a null selection is ignored, so clearing the model
        // leaves the radio buttons alone and does not call the parent.
        _cellCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                
                if ( ItemEvent.SELECTED == e.getStateChange())
                { /* Don't change anything on deselection */
                	CellIdentifier cellId = (CellIdentifier) _cellCombo.getSelectedItem();
                	if ( null != cellId )
                	{
                		changeDisplay(cellId);
                		setNextButtonEnabledState();
                	}
                }
            }
        });
        // Keeps the look-and-feel background before the combo is forced to white.
        _origCellComboBkgrndClr = _cellCombo.getBackground();
        _cellCombo.setBackground(Color.white);
        _cellCombo.setRenderer(new CellComboRenderer());
        _cellCombo.setPreferredSize(new Dimension(150, 20));
        panelLblList = new JPanel();
        lblList = new JLabel();
        lblTypeofDashboard = new JLabel();
        panelImpCompRadio = new JPanel();
        impRadioButton = new JRadioButton();
        // The first dashboard type is the default choice; the button group below keeps the two
        // radios mutually exclusive.
        impRadioButton.setSelected(true);
        lblImportantComp1 = new JLabel();
        lblImportantComp2 = new JLabel();
        panelTroubleRadio = new JPanel();
        troubleRadioButton = new JRadioButton();
        lblTrouble1 = new JLabel();
        lblTrouble2 = new JLabel();
        

        ButtonGroup group = new ButtonGroup();
        group.add(impRadioButton);
        group.add(troubleRadioButton);

        // Registered with the shared cell cache so the combo follows connects and disconnects; its
        // handlers read _profile and the roles map, so setProfile must precede any event that
        // reaches them.
        CellCache.getInstance().addCellStatusListener(new SearchCellStatusListener());

        // Layout
        setLayout( new GridBagLayout() );
        ((GridBagLayout)getLayout()).columnWidths = new int[]{31, 404, 0, 0};
        ((GridBagLayout)getLayout()).rowHeights = new int[]{37, 0, 0, 0, 28, 0, 25, 74, 0, 0};
        ((GridBagLayout)getLayout()).columnWeights = new double[]{0.0, 0.0, 0.0, 0.0001};
        ((GridBagLayout)getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0001};
        
        // lableTitle
        lableTitle.setText(_bundle.getString(ADD_TITLE));
        // Keeps the label's current font style and adds bold to it.
        lableTitle.setFont(lableTitle.getFont().deriveFont(lableTitle.getFont().getStyle() | java.awt.Font.BOLD));
        // In the outer grid the trailing column and row carry weight 0.0001, so they absorb all
        // extra space and the content stays at the top left. Rows 0 to 8 hold title, name,
        // separator, select label, cell combo, list label, type label and the two radio panels.
        add( lableTitle, new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0,0,5,5 ), 0,0 ) );
        
        // lblBlank
        add( lblBlank, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0,0,5,5 ), 0,0 ) );
        
        // panelName
        panelName.setLayout( new GridBagLayout() );
        ((GridBagLayout)panelName.getLayout()).columnWidths = new int[]{113, 268, 0};
        ((GridBagLayout)panelName.getLayout()).rowHeights = new int[]{0, 0};
        ((GridBagLayout)panelName.getLayout()).columnWeights = new double[]{0.0, 0.0, 0.0001};
        ((GridBagLayout)panelName.getLayout()).rowWeights = new double[]{0.0, 0.0001};

                //---- lblName --------
        lblName.setText(_bundle.getString(NAME_LABEL));
        // Name row: the label sits in the left column and the profile name, filled in by refresh,
        // in the right.
        panelName.add( lblName, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0,0,0,5 ), 0,0 ) );
        
        panelName.add( txtName, new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0,0,0,0 ), 0,0 ) );
        
        add( panelName, new GridBagConstraints( 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0,0,5,5 ), 0,0 ) );
        

        //---- separator1 ----
        add( separator1, new GridBagConstraints( 1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 0,0,5,5 ), 0,0 ) );

        //---- lblSelectCell ----
        lblSelectCell.setText(_bundle.getString(SELECT_LABEL));
        add( lblSelectCell, new GridBagConstraints( 1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0,0,5,5 ), 0,0 ) );

        //panelIMCombo
        panelIMCombo.setLayout( new GridBagLayout() );
        ((GridBagLayout)panelIMCombo.getLayout()).columnWidths = new int[]{0, 151, 21, 89, 0};
        ((GridBagLayout)panelIMCombo.getLayout()).rowHeights = new int[]{0, 0};
        ((GridBagLayout)panelIMCombo.getLayout()).columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0001};
        ((GridBagLayout)panelIMCombo.getLayout()).rowWeights = new double[]{0.0, 0.0001};

        //---- lblImpactMgr ----
        lblImpactMgr.setText(_bundle.getString(CELL_LABEL));
        panelIMCombo.add( lblImpactMgr, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0,0,0,5 ), 0,0 ) );

        //---- _cellCombo ----
        panelIMCombo.add( _cellCombo, new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0,0,0,5 ), 0,0 ) );

        // HORIZONTAL fill stretches the combo panel across its column while keeping its natural
        // height.
        add( panelIMCombo, new GridBagConstraints( 1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 0,0,5,5 ), 0,0 ) );

        //---- panelLblList ----
        panelLblList.setLayout( new GridBagLayout() );
        ((GridBagLayout)panelLblList.getLayout()).columnWidths = new int[]{115, 0, 0};
        ((GridBagLayout)panelLblList.getLayout()).rowHeights = new int[]{0, 0};
        ((GridBagLayout)panelLblList.getLayout()).columnWeights = new double[]{0.0, 0.0, 0.0001};
        ((GridBagLayout)panelLblList.getLayout()).rowWeights = new double[]{0.0, 0.0001};

        //---- lblList ----
        lblList.setText(_bundle.getString(LIST_LABEL));
        panelLblList.add( lblList, new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0,0,0,0 ), 0,0 ) );

        add( panelLblList, new GridBagConstraints( 1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0,0,5,5 ), 0,0 ) );

        //---- lblTypeofDashboard ----
        lblTypeofDashboard.setText(_bundle.getString(TYPE_LABEL));
        add( lblTypeofDashboard, new GridBagConstraints( 1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0,0,5,5 ), 0,0 ) );

        //---- panelImpCompRadio ----
        panelImpCompRadio.setLayout( new GridBagLayout() );
        ((GridBagLayout)panelImpCompRadio.getLayout()).columnWidths = new int[]{46, 251, 0};
        ((GridBagLayout)panelImpCompRadio.getLayout()).rowHeights = new int[]{0, 0, 0, 0};
        ((GridBagLayout)panelImpCompRadio.getLayout()).columnWeights = new double[]{0.0, 0.0, 0.0001};
        ((GridBagLayout)panelImpCompRadio.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0001};

        //---- impRadioButton ----
        impRadioButton.setText(_bundle.getString(IMPORTANT_RADIO_LABEL));
        // Column 0 of each radio panel is a fixed indent, so the button and its two description
        // lines line up in column 1.
        panelImpCompRadio.add( impRadioButton, new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0,0,5,0 ), 0,0 ) );

        //---- lblImportantComp1 ----
               lblImportantComp1.setText(_bundle.getString(IMPORTANT_TOP));
        panelImpCompRadio.add( lblImportantComp1, new GridBagConstraints( 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0,0,5,0 ), 0,0 ) );

        //---- lblImportantComp2 ----
        lblImportantComp2.setText(_bundle.getString(IMPORTANT_SECOND));
               
        panelImpCompRadio.add( lblImportantComp2, new GridBagConstraints( 1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0,0,0,0 ), 0,0 ) );

        add( panelImpCompRadio, new GridBagConstraints( 1, 7, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0,0,5,5 ), 0,0 ) );

        //---- panelTroubleRadio ----
        panelTroubleRadio.setLayout( new GridBagLayout() );
        ((GridBagLayout)panelTroubleRadio.getLayout()).columnWidths = new int[]{46, 429, 0};
        ((GridBagLayout)panelTroubleRadio.getLayout()).rowHeights = new int[]{0, 0, 0, 0};
        ((GridBagLayout)panelTroubleRadio.getLayout()).columnWeights = new double[]{0.0, 0.0, 0.0001};
        ((GridBagLayout)panelTroubleRadio.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0001};

        //---- troubleRadioButton ----
        troubleRadioButton.setText(_bundle.getString(CAUSAL_RADIO_LABEL));
        panelTroubleRadio.add( troubleRadioButton, new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0,0,5,0 ), 0,0 ) );

        //---- lblTrouble1 ----
        lblTrouble1.setText(_bundle.getString(CAUSAL_TOP));
        panelTroubleRadio.add( lblTrouble1, new GridBagConstraints( 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0,0,5,0 ), 0,0 ) );

        //---- lblTrouble2 ----
        lblTrouble2.setText(_bundle.getString(CAUSAL_SECOND));
        panelTroubleRadio.add( lblTrouble2, new GridBagConstraints( 1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0,0,0,0 ), 0,0 ) );

        add( panelTroubleRadio, new GridBagConstraints( 1, 8, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 5 ), 0,0 ) );

	}

	/**
	 * Adjusts the dashboard type options to the chosen cell and reports the cell kind to the
	 * parent descriptor.
	 */
	private void changeDisplay(CellIdentifier cellId) 
	{
		if ( null == cellId )
		{
			return;
		}
		
        // For a CIEM cell only the first type is allowed: the second radio is disabled and its
        // texts grayed, the second description line switches to the events text, and the selection
        // is forced back to the first radio.
        if ( DashboardUtilities.isCIEMCell(cellId) ) 
        {
        	troubleRadioButton.setEnabled(false);
              lblTrouble1.setForeground(Color.GRAY);
              lblTrouble2.setForeground(Color.GRAY);
              lblImportantComp2.setText(_bundle.getString(EVENTS_SECOND));
              impRadioButton.setSelected(true);
              troubleRadioButton.setSelected(false);
              
        	_parent.setCellType(true);
        }
        else
        {
            // For other cells the second radio is enabled again and the texts restored, but the
            // current radio selection is left as it is.
            troubleRadioButton.setEnabled(true);
            lblTrouble1.setForeground(Color.BLACK);
            lblTrouble2.setForeground(Color.BLACK);
            lblImportantComp2.setText(_bundle.getString(IMPORTANT_SECOND));
        	_parent.setCellType(false);
        }
	}
	
	   // Class to set the color on the _cellCombo as well as the font
    // If the cell is a secondary AND passive - use the passive colors.
    // Otherwise use the normal list colors.
    class CellComboRenderer extends JLabel implements ListCellRenderer {
        /**
         * Colors are read from the look and feel once, when the renderer is created.
         */
        Color background=UIManager.getColor("List.selectionBackground");
        Color foreground=UIManager.getColor("List.selectionForeground");
        Color nonSelectedBackground=UIManager.getColor("List.textBackground");
        Color nonSelectedForeground=UIManager.getColor("List.textForeground");

        public CellComboRenderer() {
            setOpaque(true);
        }
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) 
        {
            // A null value renders as an empty label, which is what an empty combo shows.
            if (value == null) {
                setText("");
                return this;
            }
    
            setText(value.toString());
    
            // See if this cell is a secondary AND passive
            boolean isSecondaryPassive = ( ! ((CellIdentifier) value).isPrimaryConnection() && ! ((CellIdentifier) value).isCellActive() );
            // Selection colors take precedence over passive colors, so a selected passive
            // secondary cell looks like any other selected cell.
            Color color = 	isSelected?background:
                            isSecondaryPassive?ServiceViewUtils.getPassiveColor():nonSelectedBackground;
	        setBackground(color);

            //   Set the foreground as well
            color = isSelected?foreground:isSecondaryPassive?ServiceViewUtils.getPassiveFgColor():nonSelectedForeground;
            setForeground(color);
            
            return this;
        }
    }
        

	 /**
	   * Class to handle cell status notices.
	   */
	  private class SearchCellStatusListener implements CellStatusListener {

	   /**
	    * Method called if a cell connects.
	    * @param e event from the cell status manager.
	    */
	   public void cellConnected(CellStatusEvent e) {
		   
		   String ctype = null;
           ComparableSortComboBoxModel cmod = 
			   (ComparableSortComboBoxModel) _cellCombo.getModel();
           // Cells already listed are skipped. Otherwise the same filter as populateCombo applies:
           // a known cell type, not a passive HA cell, present in the roles map, and a "*" role or
           // a role the profile holds.
           if(cmod.getIndexOf(e.getCell()) < 0){
        	   CellIdentifier cell = e.getCell();
			   CellDataType cellDataType = MCCompSingletonFactory.getMCCompDataSiteInstance().getCell(cell);
			   if (null != cellDataType) 
			   {
				   ctype = cellDataType.getCellType();
			   }
   			if( ctype != null )
			{
				if ( false == ServiceViewUtils.isHACellPassive(cell) )
				{	
					String name = cell.getIdentifier();
					
					if(cellVsAllowedRolesMap.containsKey(name)){
						String rolesForCell = (String) cellVsAllowedRolesMap.get(name);
						String[] roles = rolesForCell.split(",");
						
						for (int j=0; j<roles.length; j++) {
							
							String role = roles[j].trim();
						    if(role.equals("*")|| _profile.getRoles().contains(role))
							{
									cmod.addElementUniquely(cell);
							}								
						}
					}
					
				}
			}
           }
          
           // The parent is told to update its button after every connect, whether or not a cell
           // was added.
           setNextButtonEnabledState();
       }

	   /**
	    * Method called if a cell disconnects.
	    * @param e event from the cell status manager.
	    */
	   public void cellDisconnected(CellStatusEvent e) {
		   ComparableSortComboBoxModel cmod = 
			   (ComparableSortComboBoxModel) _cellCombo.getModel();
           // Only a listed cell is removed; the parent is updated either way.
           if(cmod.getIndexOf(e.getCell()) >= 0 ){
               cmod.removeElement(e.getCell());
           }
           setNextButtonEnabledState();
	   }
	  }

	  /**
	   * Delegates to the parent descriptor, which decides the state of the Next and Find buttons.
	   */
	  private void setNextButtonEnabledState() 
	  {
		// A cell was selected, connected or disconnected; let the parent
		// update the Next/Find button.
		_cellCombo.getItemCount();
		_parent.setNextButtonAccordingFindButton();
		return;
	  }
	

	/**
	 * Update this panel to match the data provided.
	 */
	public void refresh() 
	{
	   // Without a profile nothing is updated.
	   if ( null != _profile ) 
	   {
		   // A null or empty name leaves the previous label text in place.
		   if ( _profile.getName() != null && ( ! _profile.getName().equals("")) ){
			   txtName.setText(_profile.getName());
		   }
		   
		   // The admin flag follows the ACL check each time refresh runs.
		   if(true == checkIfProfileForAdminGroup()){
			   setShowAdminCellInList(true);
		   }else if(false == checkIfProfileForAdminGroup()){
			   setShowAdminCellInList(false);
		   }
		   
		   // An empty combo is filled, and a change of roles since the last fill refills it; on a
		   // first call both conditions can hold, so populateCombo may run twice.
		   if(_cellCombo.getItemCount() == 0){
			   populateCombo();
		   }
		   if(!_profile.getRoles().equals(_lastSelectedGroups)){
				_lastSelectedGroups.clear();
				// A copy is kept rather than the profile's own collection, so later edits to the
				// profile's roles are seen as a change.
				_lastSelectedGroups.addAll(_profile.getRoles());
            	populateCombo();
            }
	   }
	}


		
	
	/**
	 * Set the data model.
	 * @param p data model
	 */
	public void setProfile(Profile p) 
	{
		// Only stores the reference; refresh must be called to bring the widgets in line with it.
		_profile = p;
	}
	
	/**
	 * Get the data model.
	 * @return the data model
	 */
	public Profile getProfile() 
	{
	   ComparableSortComboBoxModel cmod = 
	           (ComparableSortComboBoxModel) _cellCombo.getModel();
	   // When no cell is selected, the profile keeps whatever cell id it already had.
	   CellIdentifier id = (CellIdentifier) cmod.getSelectedItem();
	   if(id != null)
	   {
			_profile.setCellId(id);
	   }
		
	   // true means the first dashboard type was chosen, false the second.
	   _profile.setShowImportant( impRadioButton.isSelected() );

	   return _profile;
	}

	private JLabel  lableTitle;
	private JLabel  lblBlank;
	private JPanel panelName;
	private JLabel  lblName;
	private JLabel  txtName;
	private JSeparator separator1;
	private JLabel  lblSelectCell;
	private JPanel panelIMCombo;
	private JLabel  lblImpactMgr;
	private JComboBox _cellCombo;
	private JPanel panelLblList;
	private JLabel  lblList;
	private JLabel  lblTypeofDashboard;
	private JPanel panelImpCompRadio;
	private JRadioButton impRadioButton;
	private JLabel  lblImportantComp1;
	private JLabel  lblImportantComp2;
	private JPanel panelTroubleRadio;
	private JRadioButton troubleRadioButton;
	private JLabel  lblTrouble1;
	private JLabel  lblTrouble2;
	    
	/**
	 * Descriptor that receives the cell kind from changeDisplay and the button update requests.
	 */
	private AddProfilePanel2Descriptor _parent;
	protected ICBDataConsumer _cellStatusConsumer;

	public boolean isShowAdminCellInList() {
		return _showAdminCellInList;
	}
	
	public void setShowAdminCellInList(boolean showAdminCell) {
		_showAdminCellInList = showAdminCell;
	}

	/**
	 * The result comes from the ACL dashboard_edit_create check alone; _profile must be set, since
	 * its roles are read before the check.
	 */
	public boolean checkIfProfileForAdminGroup(){
	    Boolean _currentProfileIsAdmin= new Boolean(false);
	       
	    Object[] cellAdminRoles	= _profile.getRoles().toArray();
	 
	    if (SingletonFactory.getAclInstance().isAccessEnabled("dashboard_edit_create")){
	    	_currentProfileIsAdmin = true;
	   }
	    
	    return _currentProfileIsAdmin;
	}
	
}
