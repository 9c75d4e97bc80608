package com.zaldetra.sms.console.components.dashboard.profile;

import com.zaldetra.sms.beans.dashboard.DashboardProfile;
import com.zaldetra.sms.beans.dashboard.utilities.DashboardUtilities;
import com.zaldetra.sms.beans.dataparser.DataParser;
import com.zaldetra.sms.console.beans.common.cache.CellStatusEvent;
import com.zaldetra.sms.console.beans.common.cache.CellStatusListener;
import com.zaldetra.sms.console.components.dashboard.SingletonFactory;
import com.zaldetra.sms.console.components.mccscmpnt.MccsChannel;
import com.zaldetra.sms.console.components.mccscmpnt.MccsSingletonFactory;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SMOTypeNode;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.components.services.cache.SMOCache;
import com.zaldetra.sms.console.components.services.cache.SMOTypeCache;
import com.zaldetra.sms.console.components.services.util.SmoComparator;
import com.zaldetra.sms.console.components.services.util.SmoJList;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.ixscomm.client.IXSClient;
import com.zaldetra.sms.ixscomm.util.exception.MccsException;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.MccsResponseData;
import com.zaldetra.sms.util.gui.GridBagPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.MaskFormatter;

/**
*  This panel is used as the Edit/Add Profile panel when an Edit or Add action is performed on a Profile.
*  Since Edit and Add Profile work the same way, this same panel is required.
*/

public class EditProfilePanel extends javax.swing.JPanel {

    //profile button action - string to indicate that from where this call is made
    private String _profileButtonAction ;

    /**
     * Index of the component selection method last confirmed or restored: 0 is static and 1 is
     * dynamic, matching the order of comboCompSel's entries. switchConfirmation compares a newly
     * chosen index with it to decide whether to ask the user, and setComponentSelMethod updates it
     * before changing the combo so the nested item event finds equal indexes.
     */
    private int _nLastSelectedSelMethodIndex = 0;
    //Define the Profile object which will be returned from this panel
    private Profile _profile;
    //This is the profile Bean object , this contains all the necessary atributes and method to communicate with UDS server/MCCS.
    private DashboardProfile _dbProfile;
    //This variable can contains all the user groups as a string , which were gor via some ixs client calls.
    private String _currentUsersGroups;
    //This will be the list of user groups ; basically This is a Collection
    private Collection _userGroups;
    //ixs client
    private IXSClient _tempClient;
    //Flag to determine if the current user has admin previlages.
    private Boolean _currentUserIsAdmin=new Boolean(true);
    //Linked List to hold the components that constitues a profile.
    private LinkedList _profileComponentLinkedList;
    /* Inner class to handle the key events on the JTextFields */
    private EditProfileKeyAdapter _keyAdapter;

    /* Inner class to handle the key events on the JTextFields */
    private EditCostKeyAdapter _costKeyAdapter;
    //Constant for Maximum length Description.
    private int MAXIMUM_DESCRIPTION_COLUMNS = 256;
    //Constant for Maximum length Name
    private int MAXIMUM_NAME_COLUMNS = 64;
    //Names of the admin groups.
    private ArrayList<String> _adminGroups;

    /**
    * Constructor, will instantiate necessary variables for theis class
    * Before the panel gets displayed , it will call the init components
    */
    public EditProfilePanel (Profile profileToEdit, DashboardProfile dbProfileToEdit, String profileButtonAction,EditProfilePanelDescriptor parent) {
        // Order matters here: _parent, _dbProfile, _profile, _selectedCell and
        // _selectedComponentList must all be set before initComponents. Building the widgets reads
        // the profile's fields and components, fills _selectedComponentList, and calls
        // changeDisaply, which calls _parent.
        super();
        //Set the profile button Action.
        setProfileButtonAction(profileButtonAction);
        // This placeholder Profile is replaced by setProfile further down, so profileToEdit itself
        // is the object that getProfile later fills and returns.
        _profile = new Profile();
        _parent=parent;
        //Set the dashboard profile
        _dbProfile=dbProfileToEdit;
        //Get the admin groups.
        _adminGroups = new ArrayList<String>();
        _adminGroups.add("Admins");
        _adminGroups.add("Full Access");
        _adminGroups.add("Service Administrators");
        //get the user groups
        MccsChannel channel = MccsSingletonFactory.getChannelInstance();
        // The IXS client comes from the shared MCCS channel; getUserGroups may throw
        // MccsException, which is handled below without stopping construction.
        _tempClient = channel.getIXSClient();
        _userGroups = new ArrayList();
        try{
            // The raw group text is kept in _currentUsersGroups and also split into _userGroups,
            // one entry per line.
            _currentUsersGroups = _tempClient.getUserGroups();
            String strTempGroups = _currentUsersGroups;
            //The groups arrive as one newline separated string
            StringTokenizer strTok = new StringTokenizer(strTempGroups,"\n");
            while(strTok.hasMoreTokens())
            {
                // Example: the text Admins, newline, Operators yields two entries; consecutive
                // newlines produce no empty entries because StringTokenizer skips runs of
                // delimiters.
                _userGroups.add((String)strTok.nextElement());
            }
        }
        catch(MccsException mexp){
            // On failure _userGroups stays an empty list and _currentUsersGroups stays null; the
            // error goes to stdout and to the debug channel at level 3, and the panel is still
            // built.
            System.out.println("Unable to retrieve Groups. Received an exception : "+mexp);
            SingletonFactory.getDebugInstance().debugIt("Unable to retrieve Groups.",3);

        }

        //Set the admin flag
        _currentUserIsAdmin  = ProfilePanel.getInstance().isCurrentUserAdmin();

        // profileToEdit must not be null: the next statement and initComponents call its getters
        // directly.
        setProfile(profileToEdit);

        //Assume the possible changed cell .
        _selectedCell = _profile.getCellId();
        //Copy the profile to the local variable
        setDbProfileToEdit(dbProfileToEdit);
        //Instantiate _selectedComponentList
        _selectedComponentList = new LinkedList();
        initComponents();

    }
    /**
     * Attached to the name and description fields; it corrects the text after each key release
     * instead of blocking keys, so text over a limit is cut once the key that produced it is
     * released.
     */
    private class EditProfileKeyAdapter extends KeyAdapter {

        public void keyReleased(KeyEvent keyEvt){

            //Max. 256 char restriction on Description
            if (txtDesc.getText().length() > MAXIMUM_DESCRIPTION_COLUMNS){
                // Example: a 300 character description is cut to its first 256 characters, and a
                // 70 character name to its first 64.
                txtDesc.setText(txtDesc.getText().substring(0,MAXIMUM_DESCRIPTION_COLUMNS));
            }
            //Max. 64 char restriction on Name
            if (txtName.getText().length() > MAXIMUM_NAME_COLUMNS){
                txtName.setText(txtName.getText().substring(0,MAXIMUM_NAME_COLUMNS));
            }
            //Blank name - strip the whitespace
            if ( txtName.getText().trim().length() <= 0 ){
                // A name made only of whitespace, such as three spaces, becomes empty, so both
                // name checks report no name; a name with other characters keeps its spaces here
                // and is trimmed only by getProfile.
                String nameTrimmed = new String(txtName.getText().trim());
                txtName.setText(nameTrimmed);
            }
        }

    }
    /**
     * Filters typing in the cost field during keyTyped so the text holds at most one decimal point
     * and at most two decimals; consuming the event stops the typed character from being inserted.
     */
    private class EditCostKeyAdapter extends KeyAdapter {

	   	public void keyTyped(KeyEvent e)
    	{
    	    char c = e.getKeyChar();
    	    // Any character other than a digit or '.' is blocked while nothing is selected; with a
    	    // selection in the field it is let through.
    	    if(!(Character.isDigit(c) || (c == '.') ))
    	    {
    	        if(_costField.getSelectedText() == null)
    	            e.consume();
    	    }
    	    else if(Character.isDigit(c)){

    	    	float cost = 0;
    	    	String inputCost = _costField.getText().trim();
    	    	if(inputCost.indexOf('.') >= 0 ){
    	    		int position = inputCost.indexOf('.');
    	    		// A digit is checked only when the text already has a point with at least two
    	    		// characters after it. Example: in '12.34' the point is at 2 and the length is
    	    		// 5 > 4, so a digit typed after the point is dropped and the text reset to
    	    		// '12.34'; a digit typed before the point is still accepted.
    	    		if(inputCost.length() > position + 2){
    	    			int carPos = _costField.getCaretPosition();
    	    			if(carPos > position){
    	    				if(_costField.getSelectedText() == null){
    	    					// substring(0, position + 3) keeps the point and the two
    	    					// characters after it; the caret is put back because replacing the
    	    					// text can move it.
    	    					inputCost = inputCost.substring(0,position + 3);
    	    					e.consume();
    	    					_costField.setText(inputCost);
    	    					_costField.setCaretPosition(carPos);
    						}
    					}
					}

				}

			}
			else if((c == '.')){

				String inputCost = _costField.getText().trim();
    	    	// A second decimal point is blocked: with no selection it is consumed, and with a
    	    	// selection it is consumed unless the selection itself contains the existing
    	    	// point, since the typed point then replaces it.
    	    	if(inputCost.indexOf('.') >= 0 ){
    	    		int position = inputCost.indexOf('.');
    	    		if(_costField.getSelectedText() == null)
    	    			e.consume();
    	    		else if(_costField.getSelectedText().indexOf('.') < 0)
    	    			e.consume();
    			}

    	    }


    	}

	}
    /**
     * Trims before testing, so a name of only spaces counts as missing; isProfileNameEntered tests
     * the untrimmed length instead.
     */
    boolean getNameEntered(){

        if(txtName.getText().trim().equals(""))
        	return false;

        return true;

    }
    /**
     * Adds the descriptor's key adapter to the name field, alongside the internal length limiter,
     * so the descriptor also receives name keystrokes.
     */
    public void addKeyAdapter(EditProfilePanelDescriptor.EditProfileDesKeyAdapter k){

        txtName.addKeyListener(k);

    }

	/**
	 * Creates every widget, wires listeners and bus consumers, then lays everything out; the
	 * constructor calls it once. The profile's components are loaded into the component list
	 * before layout, so the button states set afterwards already reflect them.
	 */
	private void initComponents() {

	    _keyAdapter = new EditProfileKeyAdapter();
	    _costKeyAdapter = new EditCostKeyAdapter();
		_dataListener = new SelectedCompDataListener();
		_listSelectionlistener = new AddProfileListSelectionListener();
	    lblHeading = new JLabel();
	    blankLbl = new JLabel();
	    dashboardNamePanel = new JPanel();
	    publicChkPanel = new JPanel();
	    lblName = new JLabel();
	    txtName = new JTextField();
	    txtName.addKeyListener(_keyAdapter);
	    lblDesc = new JLabel();
	    txtDesc = new JTextField() ;
	    txtDesc.addKeyListener(_keyAdapter);
	    _chkPublic = new JCheckBox();

	    lblGroups = new JLabel();
	    lblProfileGorups = new JLabel();
	    lblIMCell = new JLabel();
	    lblProfileIMCell = new JLabel();

	    lblDashboardType = new JLabel();
	    lblProfileDashboardType = new JLabel();

	    _titledBorder = BorderFactory.createTitledBorder(_borderTitle);
	    _titledBorder.setTitleJustification(TitledBorder.LEFT);

	    innerPanelWithBorder = new JPanel();
	    innerPanelWithBorder.setBorder(_titledBorder);
	    compSelPanel = new JPanel();
	    lblCompSel = new JLabel();
	    // Entry order fixes the meaning of the combo indexes: 0 is the static method and 1 the
	    // dynamic one, as isStaticSelectionMethod and setComponentSelMethod assume.
	    String[] comboList= {_bundle.getString(COMBO_STATIC_TEXT), _bundle.getString(COMBO_DYNAMIC_TEXT)};
	    comboCompSel =  new JComboBox(comboList);
        comboCompSel.setSelectedIndex(0);
        comboCompSel.setBackground(Color.white);

        comboCompSel.setEditable(false);
		// Only SELECTED events act, so each change is handled once rather than also for the
		// deselected entry. If the user declines the switch, setComponentSelMethod sets the combo
		// from the method stored in the dashboard profile.
		comboCompSel.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				if(ItemEvent.SELECTED == e.getStateChange())
				{
					String strSelMethod = (String)comboCompSel.getSelectedItem();
					if( null != strSelMethod && strSelMethod.trim().length()>0)
					{
						// switchConfirmation returns false without a dialog when the index equals
						// the last confirmed one; that ends the nested event raised by
						// setComponentSelMethod's own setSelectedIndex.
						boolean bSwitch = switchConfirmation( comboCompSel.getSelectedIndex() );
						if(true == bSwitch )
						{
							changeDisaply();
						}
						else{
							//Set Previous Selection
							setComponentSelMethod();
						}
					}
				}
			}
		});

	    searchLblPanel = new JPanel();
	    lblDoSearch = new JLabel();
	    lblFindSettings = new JLabel();
	    innerFieldsPanel = new JPanel();
	    innerPanel2 = new JPanel();
	    lblFindName = new JLabel();
	    lblOwner = new JLabel();
	    _criteriaField = new JTextField();
	    _ownerField = new JTextField();
	    lblTypeComponent = new JLabel();
	    _typeCombo = new JComboBox(new DefaultComboBoxModel());
	    _typeCombo.setBackground(Color.white);
	    MaskFormatter myFormat = new MaskFormatter();
	    myFormat.setValidCharacters("1234567890");
	    try {
	    	myFormat.setMask("######");
		} catch (ParseException e) {
			e.printStackTrace();
		}
	    myFormat.setAllowsInvalid(false);
	    costPanel = new JPanel();
	    _costLbl = new JLabel();
	    _costField = new JTextField();
	    _costField.setText("");
	    // setColumns sets only the field's preferred width; the format of the cost is enforced by
	    // EditCostKeyAdapter.
	    _costField.setColumns(MAXIMUM_COST_COLUMNS);
    	_costField.addKeyListener(_costKeyAdapter);

	    lblPerSecond = new JLabel();
	    lblLocation = new JLabel();
	    locationComboPanel = new JPanel();
	    String[] locationArray= {_bundle.getString(LOCATION_DEPT), _bundle.getString(LOCATION_FLR), _bundle.getString(LOCATION_REGION), _bundle.getString(LOCATION_ROOM), _bundle.getString(LOCATION_SITE), _bundle.getString(LOCATION_SITEGRP)};
	    _locationCombo = new JComboBox(locationArray);
	    _locationCombo.setBackground(Color.white);
	    // Index 2 is the region entry of locationArray; clearSelections resets to the same
	    // default.
	    _locationCombo.setSelectedIndex(2);
	    _locationField = new JTextField();
	    findBtnPanel = new JPanel();
	    _searchButton = new JButton();
	    _searchButton.addActionListener(new ActionListener(){
	    	public void actionPerformed(ActionEvent e){
	    		performSearch();
	    	}
	    });
	    listPanel = new JPanel();
	    resultsHeading = new JLabel();
	    componentsHeading = new JLabel();
	    scrollPane1 = new JScrollPane();
	    _resultList = new SmoJList();
	    scrollPane1.setPreferredSize(LIST_MAX_SIZE);
	    _resultList.setPopupEnabled(false);
	    _resultList.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	    // Selecting results enables Add, disables Delete and clears the component list's
	    // selection, so the two lists do not both show a selection.
	    _resultList.getSMOJList().addListSelectionListener(new ListSelectionListener(){
	    	public void valueChanged( ListSelectionEvent e ){
	    		JList list = ( JList ) e.getSource();
	    		// An emptied selection changes nothing here, so the buttons keep their state until
	    		// another path disables them.
	    		if ( !list.isSelectionEmpty() ){
		    		_addBtn.setEnabled( true );
		    		_delBtn.setEnabled( false );
		    		_componentList.getSMOJList().clearSelection();
	            }
	    	}
	    });
	    panel1 = new JPanel();
	    _addBtn = new JButton();
	    _delBtn = new JButton();
	    scrollPane2 = new JScrollPane();
	    scrollPane2.setPreferredSize(LIST_MAX_SIZE);
	    //Read the profile object components and put that into the
	    //_componentList
	    if(null != _profile && null != _profile.getComponents()){
	        _profileComponentLinkedList = new LinkedList(_profile.getComponents());
	    }else
	    {
	        _profileComponentLinkedList = new LinkedList();
	    }
	    _componentList = new SmoJList();
	    _componentList.setPopupEnabled(false);
	    _componentList.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	    _componentList.getModel().addListDataListener(_dataListener);
	    // Must follow creation of _addBtn, _delBtn and _resultList. It resolves the profile's ids
	    // through the SMO cache, then disables buttons and clears the result selection.
	    addAllProfileComponentsToList();
	    _componentList.getSMOJList().addListSelectionListener(new ListSelectionListener(){
	    	public void valueChanged( ListSelectionEvent e )
	    	{
	    		JList list = ( JList ) e.getSource();
	    		if ( !list.isSelectionEmpty() ){
		    		_delBtn.setEnabled( true );
		    		_addBtn.setEnabled( false );
		    		_resultList.getSMOJList().clearSelection();
	            }
	    	}
	    });
	    bottomPanel = new JPanel();
	    _optionalContentLbl = new JLabel();
	    panel23 = new JPanel();
	    _chkEventsPane = new JCheckBox();
	    _chkGraph = new JCheckBox();
	    _chkCausal = new JCheckBox();
	    panel24 = new JPanel();
	    _chkNegative = new JCheckBox();
	    //default - Selected
	    _chkEventsPane.setSelected(true);
	    _chkGraph.setSelected(true);
	    _chkNegative.setSelected(true);

	    panel25 = new JPanel();
	    _lblDefaultDashboard = new JLabel();
	    _chkDefaultDashboard = new JCheckBox();

	    // Initialize the Delete and Add buttons
	    setAddRemoveButtonsEnabledState();
	    // Find is enabled only if some cell is connected, but the later setEnabled(true) calls in
	    // this method override that, so the button starts enabled; SearchCellStatusListener then
	    // follows connect and disconnect events for _selectedCell.
	    setSearchButtonEnabledState();
	    // Register a cell status listener with the cache so that if a cell
       // becomes disconnected out from under us, we can disable the find
       // button.
	    CellCache.getInstance().addCellStatusListener(new SearchCellStatusListener());

	    _dataParser = new DataParser();
        _searchSlctConsumer = new SearchSelectConsumer();
        // Login state arrives on 'produce_login_state' as a Vector whose first element is a
        // Boolean. The result list is cleared only on a change to false: for states true, false,
        // false it clears once, and since _previousState starts true a first false also clears.
        _busCoord.addConsumer(new ICBDataConsumer() {
            private boolean _previousState = true;
            public void dataAvailable(IComponentBusEvent cbe) {
                Vector data = (Vector)((MccsResponseData) cbe.getData()).getData();
                boolean state = ((Boolean) data.get(0)).booleanValue();
                // Only if the state has changed, clear out the list
                if (!state && _previousState != state) {
                    clearResultList();
                }
                _previousState = state;
            }
        }, "produce_login_state");

	    // Clear the result list when cells that affect the smos in the
	    // list are disconnected out from under us. Therefore,
	    // implement a cell status listener and on disconnect that is of
	    // interest clear the list.
	    CellCache.getInstance().addCellStatusListener(new SMOSearchCellStatusListener());


	    //======== this ========
	    this.setLayout(new GridBagLayout());
	    ((GridBagLayout)this.getLayout()).columnWidths = new int[] {31, 399, 0};
	    ((GridBagLayout)this.getLayout()).rowHeights = new int[] {37, 23, 465, 0, 0, 0};
	    ((GridBagLayout)this.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0E-4};
	    ((GridBagLayout)this.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

	    //---- lblHeading ----
	    if(getProfileButtonAction().equals("copyAction"))
	        lblHeading.setText(_profile.getName());
	    else if(getProfileButtonAction().equals("editAction"))
	        lblHeading.setText(_bundle.getString(EDIT_TITLE));
	    // For 'copyAction' the heading shows the profile name and for 'editAction' the localized
	    // edit title; any other action leaves the heading empty. The derived font keeps the
	    // existing style and adds bold.
	    lblHeading.setFont(lblHeading.getFont().deriveFont(lblHeading.getFont().getStyle() | Font.BOLD));
	    this.add(lblHeading, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
	        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	        new Insets(0, 0, 5, 0), 0, 0));

	    //---- blankLbl ----
	    this.add(blankLbl, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
	        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	        new Insets(0, 0, 5, 5), 0, 0));

	    //======== dashboardNamePanel ========
	    {
	        dashboardNamePanel.setLayout(new GridBagLayout());

	        //---- lblName ----
	        lblName.setText(_bundle.getString(NAME_LABEL));
	        dashboardNamePanel.add(lblName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
	            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	            new Insets(0, 0, 0, 0), 0, 0));
	        if(_profile != null)
	            txtName.setText(_profile.getName());
	        dashboardNamePanel.add(txtName, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
	            GridBagConstraints.LINE_START, GridBagConstraints.BOTH,
	            new Insets(0, 0, 0, 0), 0, 0));

	        //---- lblDesc ----
	        lblDesc.setText(_bundle.getString(DESCRIPTION_LABEL));
	        dashboardNamePanel.add(lblDesc, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
	            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	            new Insets(0, 0, 0, 0), 0, 0));
	        if(_profile != null)
	            txtDesc.setText(_profile.getDescription());
	        dashboardNamePanel.add(txtDesc, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
	            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	            new Insets(0, 0, 0, 0), 0, 0));

	        // Only admins see and can change the public flag and the groups; getProfile likewise
	        // writes the public flag only for admins.
	        if(_currentUserIsAdmin)
	        {
	            //---- _chkPublic ----
	            _chkPublic.setText(_bundle.getString(PUBLIC_LABEL));
	            _chkPublic.setSelected(_profile.getPublicFlag());
	            // gridwidth 0 equals GridBagConstraints.REMAINDER, so the check box spans to the
	            // end of its row.
	            dashboardNamePanel.add(_chkPublic, new GridBagConstraints(0, 2, 0, 1, 0.0, 0.0,
	                GridBagConstraints.EAST, GridBagConstraints.BOTH,
	                new Insets(0, 0, 5, 0), 0, 0));
	            String groupsLabel = _bundle.getString(GROUPS_LABEL);
	            // Long labels are wrapped in HTML so the label can break into several lines; see
	            // getHTMLFormatString.
	            groupsLabel = getHTMLFormatString(groupsLabel);
	            //---- lblGroups ----
	            lblGroups.setText(groupsLabel);
	            dashboardNamePanel.add(lblGroups, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
	                GridBagConstraints.EAST, GridBagConstraints.BOTH,
	                new Insets(0, 0, 0, 5), 0, 0));
	            if(_profile != null){
	                // Groups, cell name and dashboard type come from the DashboardProfile passed
	                // in, not from the Profile being edited.
	                String dashboardProfileRoles = _dbProfile.getDashboardProfileRolesInString();
	                dashboardProfileRoles = getHTMLFormatString(dashboardProfileRoles);
	                lblProfileGorups.setText(dashboardProfileRoles);
	                dashboardNamePanel.add(lblProfileGorups, new GridBagConstraints(1, 3, 1, 2, 0.0, 0.0,
	                    GridBagConstraints.EAST, GridBagConstraints.BOTH,
	                    new Insets(0, 0, 0, 0), 0, 0));
	            }

	        }
	        //---- lblIMCell ----
	        lblIMCell.setText(_bundle.getString(IM_CELL_LABEL));
	        dashboardNamePanel.add(lblIMCell, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
	            GridBagConstraints.EAST, GridBagConstraints.BOTH,
	            new Insets(0, 0, 0, 5), 0, 0));
	        if(_profile != null){
	        	lblProfileIMCell.setText(_dbProfile.getDashboardProfileCellName());

	        }
	        dashboardNamePanel.add(lblProfileIMCell, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
	            GridBagConstraints.EAST, GridBagConstraints.BOTH,
	            new Insets(0, 0, 0, 0), 0, 0));

	        lblDashboardType.setText(_bundle.getString(DASHBOARD_TYPE_LABEL));
	        dashboardNamePanel.add(lblDashboardType, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
	            GridBagConstraints.EAST, GridBagConstraints.BOTH,
	            new Insets(0, 0, 0, 5), 0, 0));
	        if(_profile != null){
	        	String dashboardProfileTypeStr = null;
	        	// Only the exact value 'Important' gets the important description; any other value
	        	// shows the causal one. changesForCIEM may later replace this text for CIEM cells.
	        	if(_dbProfile.getDashboardProfileTypeOfDashboard().equals("Important"))
	                dashboardProfileTypeStr =_bundle.getString("important.label")+_bundle.getString("important.top")+ _bundle.getString("important.second");
	        		else
	        		dashboardProfileTypeStr = _bundle.getString("causal.label")+_bundle.getString("causal.top")+ _bundle.getString("causal.second");

	        	lblProfileDashboardType.setText(dashboardProfileTypeStr);
	        	dashboardNamePanel.add(lblProfileDashboardType, new GridBagConstraints(1, 6, 1, 2, 0.0, 0.0,
		            GridBagConstraints.EAST, GridBagConstraints.BOTH,
		            new Insets(0, 0, 0, 0), 0, 0));
	        }
	    }
	    this.add(dashboardNamePanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
	        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	        new Insets(0, 0, 5, 0), 0, 0));

	    //======== innerPanelWithBorder ========
	    {
	        innerPanelWithBorder.setLayout(new GridBagLayout());
	        ((GridBagLayout)innerPanelWithBorder.getLayout()).columnWidths = new int[] {446, 0};
	        ((GridBagLayout)innerPanelWithBorder.getLayout()).rowHeights = new int[] {0, 346, 0};
	        ((GridBagLayout)innerPanelWithBorder.getLayout()).columnWeights = new double[] {0.0, 1.0E-4};
	        ((GridBagLayout)innerPanelWithBorder.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

	        //======== compSelPanel ========
	        {
	            compSelPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

	            //---- lblCompSel ----
	            lblCompSel.setText(_bundle.getString(COMPONENTS_SELECTION));
	            compSelPanel.add(lblCompSel);
	            compSelPanel.add(comboCompSel);

	        }
	        innerPanelWithBorder.add(compSelPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
	            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	            new Insets(0, 0, 5, 0), 0, 0));

	        //Add the dynamic filter display
	        _objDynamicFilterPanel = new DynamicFilterPanel(false);
	        // The dynamic and static panels occupy the same grid cell; after changeDisaply exactly
	        // one of them is visible.
	        _dynamicFilterPanel = _objDynamicFilterPanel.getDynamicFilterPanel();
	        innerPanelWithBorder.add(_dynamicFilterPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
		            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		            new Insets(0, 0, 5, 0), 0, 0));

	        //======== static filter panel ========
	        _staticFilterPanel = new GridBagPanel();
	        _staticFilterPanel.setVisible(false);
	        _staticFilterPanel.setInsets(0,5,0,10);
	        innerPanelWithBorder.add(_staticFilterPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
	            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	            new Insets(0, 0, 5, 0), 0, 0));

	        // Called while the combo is at index 0, so the static panel is shown first; it also
	        // calls _parent.setSaveButton, which requires _parent to be set already.
	        changeDisaply();
	        //======== search label panel ========
	        {
	            searchLblPanel.setLayout(new GridBagLayout());
	            ((GridBagLayout)searchLblPanel.getLayout()).columnWidths = new int[] {0, 0, 0};
	            ((GridBagLayout)searchLblPanel.getLayout()).rowHeights = new int[] {0, 0};
	            ((GridBagLayout)searchLblPanel.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0E-4};
	            ((GridBagLayout)searchLblPanel.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

	            //---- lblDoSearch ----
	            lblDoSearch.setText("");
	            searchLblPanel.add(lblDoSearch, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
	                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	                new Insets(0, 0, 0, 0), 0, 0));
	        }
	        _staticFilterPanel.add(searchLblPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
	            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	            new Insets(0, 5, 5, 0), 0, 0));

	        //---- lblFindSettings ----
	        lblFindSettings.setText(_bundle.getString(FIND_SETTINGS));
	        _staticFilterPanel.add(lblFindSettings, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
	            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	            new Insets(0, 5, 5, 0), 0, 0));

	        //======== innerFieldsPanel ========
	        {
	            innerFieldsPanel.setLayout(new GridBagLayout());
	            ((GridBagLayout)innerFieldsPanel.getLayout()).columnWidths = new int[] {0, 0, 0};
	            ((GridBagLayout)innerFieldsPanel.getLayout()).rowHeights = new int[] {0, 125, 0};
	            ((GridBagLayout)innerFieldsPanel.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0E-4};
	            ((GridBagLayout)innerFieldsPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};

	            //======== innerPanel2 ========
	            {
	                innerPanel2.setLayout(new GridBagLayout());
	                ((GridBagLayout)innerPanel2.getLayout()).columnWidths = new int[] {225, 231, 0};
	                ((GridBagLayout)innerPanel2.getLayout()).rowHeights = new int[] {0, 22, 0, 22, 0, 0, 0, 0};
	                ((GridBagLayout)innerPanel2.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0E-4};
	                ((GridBagLayout)innerPanel2.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

	                //---- lblFindName ----
	                lblFindName.setText(_bundle.getString(NAME_FILTER));
	                innerPanel2.add(lblFindName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
	                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	                    new Insets(0, 15, 5, 5), 0, 0));

	                //---- lblOwner ----
	                lblOwner.setText(_bundle.getString(OWNER_FILTER));
	                innerPanel2.add(lblOwner, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
	                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	                    new Insets(0, 0, 5, 0), 0, 0));
	                innerPanel2.add(_criteriaField, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
	                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	                    new Insets(0, 15, 5, 5), 0, 0));
	                innerPanel2.add(_ownerField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
	                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	                    new Insets(0, 0, 5, 0), 0, 0));

	                //---- lblTypeComponent ----
	                lblTypeComponent.setText(_bundle.getString(COMPONENT_TYPE));
	                innerPanel2.add(lblTypeComponent, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
	                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	                    new Insets(0, 15, 5, 5), 0, 0));
	                innerPanel2.add(_typeCombo, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
	                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	                    new Insets(0, 15, 5, 5), 0, 0));

	                //======== costPanel ========
	                {
	                    costPanel.setLayout(new GridBagLayout());
	                    ((GridBagLayout)costPanel.getLayout()).columnWidths = new int[] {0, 35, 0, 0};
	                    ((GridBagLayout)costPanel.getLayout()).rowHeights = new int[] {0, 0};
	                    ((GridBagLayout)costPanel.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};
	                    ((GridBagLayout)costPanel.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

	                    //---- _costLbl ----
	                    _costLbl.setText(_bundle.getString(COST_LABEL));
	                    costPanel.add(_costLbl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
	                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	                        new Insets(0, 0, 0, 5), 0, 0));
	                    costPanel.add(_costField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
	                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	                        new Insets(0, 0, 0, 5), 0, 0));

	                    //---- lblPerSecond ----
	                    lblPerSecond.setText(_bundle.getString(PERSECOND_LABEL));
	                    costPanel.add(lblPerSecond, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
	                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	                        new Insets(0, 0, 0, 0), 0, 0));
	                }
	                innerPanel2.add(costPanel, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
	                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	                    new Insets(0, 0, 5, 0), 0, 0));

	                //---- lblLocation ----
	                lblLocation.setText(_bundle.getString(LOCATION_FILTER));
	                innerPanel2.add(lblLocation, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
	                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	                    new Insets(0, 15, 5, 5), 0, 0));

	                //======== locationComboPanel ========
	                {
	                    locationComboPanel.setLayout(new GridBagLayout());
	                    ((GridBagLayout)locationComboPanel.getLayout()).columnWidths = new int[] {0, 186, 0};
	                    ((GridBagLayout)locationComboPanel.getLayout()).rowHeights = new int[] {0, 0, 0};
	                    ((GridBagLayout)locationComboPanel.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0E-4};
	                    ((GridBagLayout)locationComboPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};
	                    locationComboPanel.add(_locationCombo, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
	                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	                        new Insets(0, 0, 5, 0), 0, 0));
	                    locationComboPanel.add(_locationField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
	                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	                        new Insets(0, 0, 0, 0), 0, 0));
	                }
	                innerPanel2.add(locationComboPanel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
	                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	                    new Insets(0, 30, 5, 5), 0, 0));

	                //======== findBtnPanel ========
	                {
	                    findBtnPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

	                    //---- _searchButton ----
	                    _searchButton.setText(_bundle.getString(FIND_LABEL));
	                    findBtnPanel.add(_searchButton);
	                    _searchButton.setEnabled(true);

	                }
	                innerPanel2.add(findBtnPanel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
	                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	                    new Insets(0, 12, 0, 5), 0, 0));
	            }
	            innerFieldsPanel.add(innerPanel2, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
	                GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
	                new Insets(0, 0, 5, 0), 0, 0));

	            //======== listPanel ========
	            {
	                listPanel.setLayout(new GridBagLayout());
	                ((GridBagLayout)listPanel.getLayout()).columnWidths = new int[] {184, 93, 178, 0};
	                ((GridBagLayout)listPanel.getLayout()).rowHeights = new int[] {0, 100, 0};
	                ((GridBagLayout)listPanel.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};
	                ((GridBagLayout)listPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};

	                //---- resultsHeading ----
	                resultsHeading.setText(_bundle.getString(RESULTS_LABEL));
	                listPanel.add(resultsHeading, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
	                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	                    new Insets(0, 15, 5, 5), 0, 0));

	                //---- componentsHeading ----
	                componentsHeading.setText(_bundle.getString(COMPONENTS_LABEL));
	                listPanel.add(componentsHeading, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
	                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	                    new Insets(0, 0, 5, 0), 0, 0));

	                //======== scrollPane1 ========
	                {

	                    //---- _resultList ----
	                    scrollPane1.setViewportView(_resultList);
	                }
	                listPanel.add(scrollPane1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
	                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	                    new Insets(0, 15, 0, 5), 0, 0));

	                //======== panel1 ========
	                {
	                    panel1.setLayout(new GridBagLayout());

	                    //---- _addBtn ----
	                    _addBtn.setText(_bundle.getString(ADD_LABEL));
	                    panel1.add(_addBtn, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
	                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	                        new Insets(0, 0, 5, 0), 0, 0));

	                    //---- _delBtn ----
	                    _delBtn.setText(_bundle.getString(DELETE_LABEL));
	                    panel1.add(_delBtn, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
	                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	                        new Insets(0, 0, 0, 0), 0, 0));
	                }
	                listPanel.add(panel1, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
	                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	                    new Insets(0, 0, 0, 5), 0, 0));

	                //======== scrollPane2 ========
	                {
	                    scrollPane2.setViewportView(_componentList);

	                }
	                listPanel.add(scrollPane2, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
	                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	                    new Insets(0, 0, 0, 0), 0, 0));
	            }
	            innerFieldsPanel.add(listPanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
	                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	                new Insets(0, 0, 0, 0), 0, 0));
	        }
	        _staticFilterPanel.add(innerFieldsPanel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
	            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	            new Insets(0, 5, 5, 0), 0, 0));
	    }
	    this.add(innerPanelWithBorder, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
	        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	        new Insets(0, 0, 5, 0), 0, 0));

	    //======== bottomPanel ========
	    {
	        bottomPanel.setLayout(new GridBagLayout());
	        ((GridBagLayout)bottomPanel.getLayout()).columnWidths = new int[] {0, 0, 0};
	        ((GridBagLayout)bottomPanel.getLayout()).rowHeights = new int[] {0, 0, 0};
	        ((GridBagLayout)bottomPanel.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0E-4};
	        ((GridBagLayout)bottomPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};

	        //---- _optionalContentLbl ----
	        _optionalContentLbl.setText(_bundle.getString(OPTIONAL_CONTENT_LABEL));
	        bottomPanel.add(_optionalContentLbl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
	            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	            new Insets(0, 0, 2, 2), 0, 0));

	        //======== panel23 ========
	        {
	            panel23.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));

	            //---- _chkEventsPane ----
	            _chkEventsPane.setText(_bundle.getString(EVENTS_PANE_LABEL));
	            // These options start from the profile's stored values, overriding the defaults
	            // given when the boxes were created.
	            _chkEventsPane.setSelected(_profile.getShowEventsPane());
	            panel23.add(_chkEventsPane);

	            //---- _chkGraph ----
	            _chkGraph.setText(_bundle.getString(GRAPH_PANE_LABEL));
	            _chkGraph.setSelected(_profile.getShowGraphPane());
	            panel23.add(_chkGraph);
	            //---- _chkCausal ----
	            _chkCausal.setText(_bundle.getString(HOMEPAGE_LABEL));
	            _chkCausal.setSelected(_profile.getShowCausalHomepage());
	            panel23.add(_chkCausal);
	        }
	        bottomPanel.add(panel23, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
	            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	            new Insets(0, 0, 2, 0), 0, 0));

	        //======== panel24 ========
	        {
	            panel24.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
	        }
	        bottomPanel.add(panel24, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
	            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	            new Insets(0, 0, 0, 0), 0, 0));
	    }
	    this.add(bottomPanel, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
	        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	        new Insets(0, 0, 5, 0), 0, 0));

	    //======== panel25 ========
	    {
	        panel25.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));

	        //---- _lblDefaultDashboard ----
	        _lblDefaultDashboard.setText(_bundle.getString(DEFAULT_LABEL));
	        panel25.add(_lblDefaultDashboard);

	        //---- _chkDefaultDashboard ----
	        _chkDefaultDashboard.setSelected(_profile.getDefaultValue());
	        panel25.add(_chkDefaultDashboard);
	    }
	    this.add(panel25, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
	        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	        new Insets(0, 0, 0, 0), 0, 0));

	    //---- Search Button ----
	    _searchButton.setEnabled( true );
	    // Recorded so refresh can tell whether the dashboard type changed since construction.
	    _lastImportantSelection = _profile.getShowImportant();
	}

	/**
	 * Joins the comma-separated parts with ', ' inside <html> tags and puts <br> before a part
	 * once the current line has reached 70 characters. Example: 'a,b' gives '<html>a, b</html>';
	 * null or an empty string gives '<html></html>'. Parts are not trimmed, so 'a, b' keeps its
	 * inner space.
	 */
	private String getHTMLFormatString(String dashboardProfileRoles) {

	    String result = "";
	    String line = "";
	    line = result;

	        if(dashboardProfileRoles != null){
	            StringTokenizer token = new StringTokenizer(dashboardProfileRoles,",");
	            if(token.countTokens() >= 1){
	                while(token.hasMoreTokens()){
	                    String part = token.nextToken();
	                    // The length is checked before the part is appended, so a line can exceed
	                    // 70 characters by one part and its separator.
	                    if(line.length() < 70){
	                        result +=  part+", ";
	                        line += part+", ";
	                    }
	                    else{
	                        result += "<br>"+part+", ";
	                        line = part+", ";
	                    }
	                }
	                // Drops the trailing ', ' left after the last part; at least one non-empty
	                // token was appended, so the text is long enough to cut.
	                result = result.substring(0,result.length()-2);
	            }
	        }
	        result = "<html>"+ result+"</html>";

	    return result;
	}

	private JLabel lblHeading;
	private JLabel blankLbl;
	private JPanel dashboardNamePanel;
	private JLabel lblName;
	private JTextField txtName;
	private JLabel lblDesc;
	private JTextField txtDesc;
	private JCheckBox _chkPublic;
	private JLabel lblGroups;
	private JLabel lblProfileGorups;
	private JLabel lblIMCell;
	private JLabel lblProfileIMCell;
	private JLabel lblDashboardType;
	private JLabel lblProfileDashboardType;
	private JPanel publicChkPanel;
	private JPanel innerPanelWithBorder;
	private JPanel compSelPanel;
	private JLabel lblCompSel;
	/**
	 * Index 0 selects the static search panel and index 1 the dynamic filter panel.
	 */
	private JComboBox comboCompSel;
	private JPanel searchLblPanel;
	private JLabel lblDoSearch;
	private JLabel lblFindSettings;
	private JPanel innerFieldsPanel;
	private JPanel innerPanel2;
	private JLabel lblFindName;
	private JLabel lblOwner;
	private JTextField _criteriaField;
	private JTextField _ownerField;
	private JLabel lblTypeComponent;
	private JComboBox _typeCombo;
	private JPanel costPanel;
	private JLabel _costLbl;
	private JTextField _costField;
	private JLabel lblPerSecond;
	private JLabel lblLocation;
	private JPanel locationComboPanel;
	private JComboBox _locationCombo;
	private JTextField _locationField;
	private JPanel findBtnPanel;
	private JButton _searchButton;
	private JPanel listPanel;
	private JLabel resultsHeading;
	private JLabel componentsHeading;
	private JScrollPane scrollPane1;
	/**
	 * Shows search results minus the components already in the profile list.
	 */
	private SmoJList _resultList;
	private JPanel panel1;
	private JButton _addBtn;
	private JButton _delBtn;
	private JScrollPane scrollPane2;
	/**
	 * Displays _selectedComponentList; every change to that list in this class is followed by
	 * displayList so the view matches it.
	 */
	private SmoJList _componentList;
	private JPanel bottomPanel;
	private JLabel _optionalContentLbl;
	private JPanel panel23;
	private JCheckBox _chkEventsPane;
	private JCheckBox _chkGraph;
	private JCheckBox _chkCausal;
	private JPanel panel24;
	/**
	 * Not placed in any panel, so it keeps its default selection or the one set by
	 * clearSelections, and getProfile saves that value.
	 */
	private JCheckBox _chkNegative;
	private JPanel panel25;
	private JLabel _lblDefaultDashboard;
	private JCheckBox _chkDefaultDashboard;

	/**
	 * The static and dynamic panels share one grid cell; changeDisaply toggles their visibility.
	 */
	private GridBagPanel _staticFilterPanel = null;
	private GridBagPanel _dynamicFilterPanel = null;
	private DynamicFilterPanel _objDynamicFilterPanel = null;

	/**
	 * Also passed as the category to _debug.debugIt.
	 */
	public final static String BUNDLE_NAME = "edit_dashboard_panel";
	private final static String PUBLIC_LABEL = "public.label";
	private final static String GROUPS_LABEL = "groups.label";
	private final static String IM_CELL_LABEL = "impact.manager.cell.label";
	private final static String DASHBOARD_TYPE_LABEL = "dashboard.type.label";
	private final static String COMBO_STATIC_TEXT = "combo.static.text";
	private final static String COMBO_DYNAMIC_TEXT = "combo.dynamic.text";
	private final static String LOCATION_DEPT = "location.department";
	private final static String LOCATION_FLR = "location.floor";
	private final static String LOCATION_REGION = "location.region";
	private final static String LOCATION_ROOM = "location.room";
	private final static String LOCATION_SITE = "location.site";
	private final static String LOCATION_SITEGRP = "location.sitegroup";
	private final static String COMPONENTS_SELECTION = "components.selection";
	private final static String COST_LABEL = "cost.label";
	private final static String NAME_FILTER = "name.filter";
	private final static String COMPONENT_TYPE = "component.type";
	private final static String FIND_SETTINGS = "find.settings";
	private final static String LOCATION_FILTER = "location.filter";
	private final static String OWNER_FILTER = "owner.filter";
	private final static String PERSECOND_LABEL = "persecond.label";
	private final static String FIND_LABEL = "find.label";
	private final static String RESULTS_LABEL = "results.label";
	/**
	 * Appended to the results heading when a search finds no matches.
	 */
	private final static String ZERO_INTEGER = "zero.integer";
	private final static String COMPONENTS_LABEL = "components.label";
	private final static String DESCRIPTION_LABEL = "description.label";
	private final static String EDIT_TITLE = "edit.title";
	/** Delete button label. */
	private final static String DELETE_LABEL = "delete.label";
	private static final String OPTIONAL_CONTENT_LABEL = "optional.content.label";
	private static final String EVENTS_PANE_LABEL = "events.pane.label";
	private static final String GRAPH_PANE_LABEL = "graph.pane.label";
	private static final String HOMEPAGE_LABEL = "homepage.label";
	private static final String EVENTS_SECOND = "events.second";
	private static final String CIEM_COMPONENT_HOMEPAGE = "ciem.component.homepage";
	private static final String DEFAULT_LABEL = "default.label";
	private static final String BORDER_IMPORTANT = "border.important";
	private static final String IMPORTANT_MSG = "important.msg";
	private static final String BORDER_CAUSAL = "border.causal";
	private static final String CAUSAL_MSG = "causal.msg";
	private static final String CONFIRM_SWITCH_MSG = "confirm.switch.msg";
	private static final String CONFIRM_SWITCH_TITLE = "confirm.switch.title";
	private static final String SWITCH_BTN_LBL = "switch.btn.lbl";
	private static final String CANCEL_BTN_LBL = "cancel.btn.lbl";

	/**
	 * Only sets the visible width of the cost field; it does not limit what can be typed.
	 */
	private int MAXIMUM_COST_COLUMNS = 6;
    private final static String NAME_LABEL = "name.label";
    private final static String ADD_LABEL = "add.label";
    /** Consumer for the search select query. */
    private SearchSelectConsumer _searchSlctConsumer;
    /** The cell the profile belongs to. */
    private CellIdentifier _selectedCell;
    /** The last cell searched for. */
    private String _lastSearchCell = null;
    /** Whether the profile was an important dashboard at the last refresh. */
    private boolean _lastImportantSelection;
    /** A data parser for converting data into class instances. */
    private DataParser _dataParser;
    /** The border title, set by the dashboard type of the profile */
    private String _borderTitle = "";
    /** Titled Border for the Panel */
    private TitledBorder _titledBorder;
    /** Prints the changes of the selected components list model */
    private SelectedCompDataListener _dataListener;
    /**  Selection listener for the JLists; takes no action */
    private AddProfileListSelectionListener _listSelectionlistener;
    /** Component bus used to run the search queries */
    private static ComponentBusCoordinator _busCoord;
    /** Gets the instance of Debug coordinator */
    private static DebugCoordinator _debug;
    /** Used to load the resource bundle to get labels for strings */
    private static ResourceBundle _bundle;

    //Linked List to hold the components that constitues a profile.
    private LinkedList _selectedComponentList;

    /**
     * Preferred size of both scroll panes, the one holding the results and the one holding the
     * profile's components.
     */
    private Dimension LIST_MAX_SIZE = new Dimension(180,120);

    //Whether the dynamic filter GUI was refreshed once
    private boolean bInitializedOnce = false;

    /**
     * Set by the constructor before initComponents, because changeDisaply and setEditValues call
     * its setSaveButton.
     */
    private EditProfilePanelDescriptor _parent = null;

    static {
        // Runs once when the class initializes, before any instance exists: initComponents reads
        // labels from _bundle, and every search request goes through _busCoord.
        I18NCoordinator i18n = SingletonFactory.getI18NInstance();
        _bundle  = i18n.getResource(BUNDLE_NAME);
        _busCoord = SingletonFactory.getBusInstance();
        _debug = SingletonFactory.getDebugInstance();
    }
    /**
     * Starts a static search on _selectedCell. The query is built from the type, name, location,
     * owner and minimum cost fields and sent as a 'GetdSelections' request, whose reply reaches
     * SearchSelectConsumer to continue the chain. Old results are cleared first, even when no type
     * is selected and the method returns early.
     */
    private void performSearch()
	{
	    clearResultList();

	    CellIdentifier cell = _selectedCell;
	    DefaultComboBoxModel tmod = (DefaultComboBoxModel)_typeCombo.getModel();
	    SMOTypeNode mi = (SMOTypeNode)tmod.getSelectedItem();
	    if (mi == null)
	    	return;
	    String type = mi.getName();

	    // Minimum cost; 0 when empty or not a number.
	    float cost = 0;
	    // An empty field gives cost 0 and '2.5' gives 2.5; any text Float.parseFloat rejects also
	    // falls back to 0, so the cost clause is always part of the query.
	    try{

		    String inputCost = _costField.getText().trim();
		    if(inputCost.equals("") || inputCost == null){
		    	cost = 0;
			}
			else{
				cost = Float.parseFloat(inputCost);
			}

	    }
	    catch(NumberFormatException e){

	    	cost = 0;

	    }
	    String query = buildSearchQuery(type,
	        _criteriaField.getText().trim(),
	        _locationField.getText().trim(),
	        _ownerField.getText().trim(),
	        cost);
	    // Set the consumer to be notified on the data we want and
	    // clear the list of SMO components shown on the GUI
	    _busCoord.addConsumer(_searchSlctConsumer,
	        "GetdSelections");

	    // Pass in the cell object for sending the request.
	    Vector v = new Vector();
	    v.add(cell);
	    v.add(query);

	    // The consumer was registered before this request is fired, so the reply cannot arrive
	    // with no listener; the payload is the cell followed by the query string.
	    _busCoord.fireDataRequest(_searchSlctConsumer,
	        "GetdSelections",
	        v);
	}

	/**
	 * Empties the result list and resets its heading to the plain label without a count; the
	 * login-state consumer and the cell listeners also call it.
	 */
	public void clearResultList() {
	    _resultList.clear();
	    // Reset the heading back to its originating heading
	    // indicating how many items are in the result list.
	    String rHeading = _bundle.getString(RESULTS_LABEL);
	    resultsHeading.setText(rHeading);
	}
	/**
	 * First stage of a search: receives the answer to 'GetdSelections', whose text holds the query
	 * id and the number of matches, then either fetches the rows or closes the empty query. One
	 * instance is reused for every search and leaves the bus as soon as its own reply arrives.
	 */
	private class SearchSelectConsumer implements ICBDataConsumer {
        /** A select data query consumer
         * @see com.zaldetra.sms.util.CellResponseData
         * @see com.zaldetra.sms.console.framework.componentbus
         */
        public void dataAvailable(IComponentBusEvent cbe)  {
            // We need to check the source against ourself.  Otherwise, if
            // the component bus event is posted and our consumers aren't
            // cleared out properly we will receive SMO components that we
            // are not interested in (like the explorer panel list).
            if (cbe.getSource() == this) {

                // Now that we have some search results be sure to remove
                // ourselves from the bus consumers.
                _busCoord.removeConsumer(_searchSlctConsumer,
                    "GetdSelections");

                CellResponseData respData = (CellResponseData)cbe.getData();

                if (respData.isACK()) {
                    // the number of smo's set to be returned
                    String data = respData.getI18NResponseStr();
                    // The reply text is whitespace separated: '17 42' means query id 17 with 42
                    // matches. Integer.parseInt throws if either token is not a number, and
                    // nextToken throws if one is missing.
                    StringTokenizer st = new StringTokenizer(data);
                    int qid = Integer.parseInt(st.nextToken());
                    int num = Integer.parseInt(st.nextToken());

                    if (num > 0) {
                        // Pass in the cell object for sending the request
                        // then the query id you're looking for, then~ the
                        // start, then the number of components to return.
                        Vector v = new Vector();
                        // Fetch payload: cell, query id, start 1 and the match count, so all
                        // matches are fetched at once; id 17 with 42 matches asks for rows 1 to
                        // 42.
                        v.add(respData.getIdentity());
                        v.add(new Integer(qid));
                        v.add(new Integer(1));
                        v.add(new Integer(num));
                        // A new SearchGetConsumer per query carries the id, so it can close the
                        // same query when done.
                        SearchGetConsumer getConsum = new SearchGetConsumer(qid);
                        _busCoord.addConsumer(getConsum,
                            "GetDataSolutions");

                        _busCoord.fireDataRequest(getConsum,
                            "GetDataSolutions",
                            v);
                    } else {
                        // With no matches the heading shows the label followed by the zero text,
                        // and the query is closed at once since no rows will be fetched.
                        String rHeading = new String(
                            _bundle.getString(RESULTS_LABEL) + " " + 
                            _bundle.getString(ZERO_INTEGER));

                        resultsHeading.setText(rHeading);
                        closeSearchQuery(respData.getIdentity(), qid);
                    }
                } else if (respData.isNAK()) {
                    // On NAK or ERR only a message is logged; no fetch or close is sent, and the
                    // result list stays empty after performSearch cleared it.
                    String msg = respData.getI18NResponseStr();
                    System.out.println("NAK (SearchSelectConsumer): "+msg);

                } else if (respData.isERR()) {
                    System.out.println("ERROR (SearchSelectConsumer): in search query.");
               }
          }
        }

    }

    /**
     * Second stage of a search: turns the fetched rows into SMOComponent objects, shows those not
     * already chosen, and closes the query named by _qid. It removes itself from
     * 'GetDataSolutions' after any reply it sourced.
     */
    private class SearchGetConsumer implements ICBDataConsumer {
        private int _qid;

        public SearchGetConsumer(int qid){
            _qid = qid;
        }

        public void dataAvailable(IComponentBusEvent cbe)  {
            // We need to check the source against ourself.  Otherwise, if
            // the component bus event is posted and our consumers aren't
            // cleared out properly we will receive SMO components that we
            // are not interested in (like the explorer panel list).
            if (cbe.getSource() == this) {


                CellResponseData respData = (CellResponseData)cbe.getData();

                if (respData.isACK()) {
                    // Get the query data components and display the results
                    // to the user.
                    CellIdentifier cell = respData.getIdentity();
                    String value = respData.getI18NResponseStr();

                    // Each row is a String array in SEARCHSLOTS order; the inner loop pairs slot
                    // names with values by position, so the query and this mapping must use the
                    // same slot list.
                    ArrayList pd = _dataParser.parseSlotValues(value, SEARCHSLOTS);
                    LinkedList dataList = new LinkedList();

                    for (Iterator it = pd.iterator(); it.hasNext();) {
                        HashMap item = new HashMap();
                        String[] s = (String[]) it.next();
                        for (int x = 0; x < s.length; x++) {
                            item.put(SEARCHSLOTS[x], s[x]);
                        }
                        // The component is built from the cell's identifier and the row's udid
                        // slot value, with the full slot map attached.
                        SMOComponent smo =
                            new SMOComponent(cell.getIdentifier(), (String)item.get(Constants.SMO_COMPONENT_MC_UDID_SLOT), item);
                        // Only add components that are readable by the ownership/assignment rules
                        if (smo.isReadable()) {
                            dataList.add(smo);
                        }
                     }
                    //Iterate the Search List and remove all the selected components from taht and then display it.
                     removeFromList(dataList,_selectedComponentList);
                     displaySearchResult(dataList);
                     // Remembered so SMOSearchCellStatusListener can clear these results when this
                     // cell disconnects.
                     _lastSearchCell = cell.getIdentifier();

                     // The results are read; close the query.
                     closeSearchQuery(respData.getIdentity(), _qid);
                } else if (respData.isNAK()) {
                    String msg = respData.getI18NResponseStr();
                    System.out.println("NAK (SearchGetConsumer): "+msg);
                    closeSearchQuery(respData.getIdentity(), _qid);
                } else if (respData.isERR()) {
                    System.out.println("ERROR (SearchGetConsumer): in search query.");
                    closeSearchQuery(respData.getIdentity(), _qid);
               }

               // Lastly, remove ourselves from the queue
               _busCoord.removeConsumer(this, "GetDataSolutions");
          }
        }
    }

    /**
     * Sorts the list in place with SmoComparator, shows it and puts the count in the heading, e.g.
     * the label followed by ' 5' for five rows. In dynamic mode it does nothing, so arriving
     * results and moved components are not shown.
     */
    private void displaySearchResult(LinkedList results) {
        if(isStaticSelectionMethod()){
	        Collections.sort(results, new SmoComparator());
	        _resultList.displayList(results);
	        String rHeading;
	      	rHeading = _bundle.getString(RESULTS_LABEL);
	        resultsHeading.setText(rHeading+" "+results.size());
	        setAddRemoveButtonsEnabledState();
        }
    }

    /**
     * Builds the select query text. Example: type T, name 'web', empty location and owner, cost 0
     * gives '[slots] from T where [component_scope: equals LOCAL AND name slot: contains 'web' AND
     * cost slot: >= '0.0'] sort [ name slot ASC ] options {lnsz=0} END'. Empty name, location or
     * owner clauses are left out; values go inside single quotes as typed.
     */
    private String buildSearchQuery(String type, String criteria, String location, String owner, float cost) {
		String locationSlot = "";
        // The location slot follows the combo's label; the combo holds only these six labels, so
        // one branch matches unless two labels share the same text.
        if (_locationCombo.getSelectedItem().equals(_bundle.getString(LOCATION_DEPT))) {
            locationSlot = Constants.SMO_COMPONENT_DEPARTMENT_SLOT;

        } else if (_locationCombo.getSelectedItem().equals(_bundle.getString(LOCATION_FLR))) {
                locationSlot = Constants.SMO_COMPONENT_FLOOR_SLOT;
         } else if (_locationCombo.getSelectedItem().equals(_bundle.getString(LOCATION_REGION))) {
               locationSlot = Constants.SMO_COMPONENT_REGION_SLOT;
        } else if (_locationCombo.getSelectedItem().equals(_bundle.getString(LOCATION_ROOM))) {
              locationSlot = Constants.SMO_COMPONENT_ROOM_SLOT;

        } else if (_locationCombo.getSelectedItem().equals(_bundle.getString(LOCATION_SITE))) {
            locationSlot = Constants.SMO_COMPONENT_SITE_SLOT;

        } else if (_locationCombo.getSelectedItem().equals(_bundle.getString(LOCATION_SITEGRP))) {
            locationSlot = Constants.SMO_COMPONENT_SITE_GROUP_SLOT;

        }

	    StringBuffer sb = new StringBuffer();
	    sb.append("[");
	    // The index is advanced inside the test, so a comma goes between slots but not after the
	    // last: slots a, b, c give '[a,b,c]'.
	    for(int i=0; i<SEARCHSLOTS.length;) {
	        sb.append(SEARCHSLOTS[i]);
	        if(++i != SEARCHSLOTS.length) {
	            sb.append(",");
	        }
	    }
	    sb.append("]");
	    sb.append(" from ");
	    sb.append(type);
	    sb.append(" where [");
	    sb.append("component_scope");
	    sb.append(": equals LOCAL");
	    if(!criteria.trim().equals("")) {
	        sb.append(" AND ");
	        sb.append(Constants.SMO_COMPONENT_NAME_SLOT);
	        sb.append(": contains '");
	        sb.append(criteria);
	        sb.append("'");
	    }
	    if(!location.trim().equals("")) {
	        sb.append(" AND ");
	        sb.append(locationSlot);
	        sb.append(": equals '");
	        sb.append(location);
	        sb.append("'");
	    }
	    if(!owner.trim().equals("")) {
	        sb.append(" AND ");
	        sb.append(Constants.SMO_COMPONENT_OWNER_NAME_SLOT);
	        sb.append(": contains '");
	        sb.append(owner);
	        sb.append("'");
	    }
	    sb.append(" AND ");
	    sb.append(Constants.BMC_ASSETBASE_IMPACT_COST_PER_SEC_SLOT);
	    sb.append(": >= '");
	    // StringBuffer.append(float) writes Java's float text form, so 0 becomes '0.0' and 2.5
	    // stays '2.5'.
	    sb.append(cost);
	    sb.append("'");
	    sb.append("]");
	    sb.append(" sort [ ");
	    sb.append(Constants.SMO_COMPONENT_NAME_SLOT);
	    sb.append(" ASC ]");
	    sb.append(" options {lnsz=0}");
	    sb.append(" END");
	    return sb.toString();
	}

	/**
	 * Slots requested by every search and read by SearchGetConsumer in this order; the value at
	 * index 0, the udid slot, is passed to the SMOComponent constructor with the cell id.
	 */
	private static final String[] SEARCHSLOTS = {
        Constants.SMO_COMPONENT_MC_UDID_SLOT,
        Constants.SMO_COMPONENT_NAME_SLOT,
        Constants.SMO_COMPONENT_ICON_SLOT,
        Constants.BMC_ASSETBASE_READ_SECURITY_SLOT,
        Constants.BMC_ASSETBASE_WRITE_SECURITY_SLOT,
        Constants.SMO_COMPONENT_HOME_CELL_SLOT,
    	Constants.CLASS_SLOT_NAME,
    	"sub_type"
    };

    /**
     * Asks the cell to close query qid by firing 'CloseDataQuery' with the cell and the id, using
     * a fresh consumer that logs failures and removes itself.
     */
    private void closeSearchQuery(CellIdentifier cell, int qid) {
        Vector v = new Vector();
        v.add(cell);
        v.add(new Integer(qid));
        SearchCloseQueryConsumer cqConsumer = new SearchCloseQueryConsumer(qid);
        _busCoord.addConsumer(cqConsumer, "CloseDataQuery");
        _busCoord.fireDataRequest(cqConsumer, "CloseDataQuery", v);
    }

    private class SearchCloseQueryConsumer implements ICBDataConsumer {
        private int _qid;

        public SearchCloseQueryConsumer(int qid){
            _qid = qid;
        }

        public void dataAvailable(IComponentBusEvent cbe) {
            // We need to check the source against ourself.  Otherwise, if
            // the component bus event is posted and our consumers aren't
            // cleared out properly we will receive SMO components that we
            // are not interested in (like the explorer panel list).
            if (cbe.getSource() == this) {
                CellResponseData respData = (CellResponseData)cbe.getData();
                if (respData.isACK()) {
                    // Nothing to do here.
                } else if (respData.isNAK()) {
                    String msg = respData.getI18NResponseStr();
                    System.out.println("close query id "+_qid+" NAK (SearchCloseQueryConsumer): "+msg);
                } else if (respData.isERR()) {
                    System.out.println("ERROR (SearchCloseQueryConsumer): in closing query id:"+_qid);
               }
               // Removal follows any reply sourced from this consumer, ACK included, so each close
               // leaves no consumer behind.
               _busCoord.removeConsumer(this, "CloseDataQuery");
          }
        }
    }

    /**
     * Replaces the type combo's entries with the cell's cached, formatted type list; a null list
     * keeps the previous entries. performSearch reads the selected entry as an SMOTypeNode.
     */
    private void populateTypeCombo(CellIdentifier cell) {

	    List types =
	        SMOTypeCache.getInstance().getFormattedSMOTypeList(cell);
	    if (types != null) {
	        DefaultComboBoxModel tmod = (DefaultComboBoxModel)_typeCombo.getModel();
	        // After removeAllElements, DefaultComboBoxModel selects the first element added, so a
	        // search has a type whenever the list is not empty.
	        tmod.removeAllElements();
	        for (Iterator i = types.iterator(); i.hasNext();) {
	            tmod.addElement(i.next());
	        }
	    }
	}

    /**
     * Reloads the type list and clears the results only when _selectedCell differs from the cell
     * seen on the previous call; the first call with a non-null cell reloads, because the
     * remembered cell starts as null.
     */
    private class ComboActionListener implements ActionListener {

	    private CellIdentifier _lastSelectedCell = null;

	    public void actionPerformed(ActionEvent e) {
	        if (_selectedCell != null) {
	            if (_selectedCell.equals(_lastSelectedCell)) {
	                // This is the same active cell, do nothing
	                return;
	            }
	        	else {
	                _lastSelectedCell = _selectedCell;

		            populateTypeCombo(_selectedCell);

		            clearResultList();
	            }
	        }
	    }
	}

    private class SearchCellStatusListener implements CellStatusListener {

	    public void cellConnected(CellStatusEvent e) {
	        // Enable the find button only if our cell can be used.
	        if (_selectedCell != null) {
	            if (e.getCell().equals(_selectedCell)) {

			        // The connected cell is our cell.  If the connection's
			        // not up and the cell's not active, disable the find
			        // button.
			        if (!_selectedCell.isPrimaryConnection() && !_selectedCell.isCellActive()) {
		                // Find is disabled only when the cell has neither a primary connection nor
		                // an active state; either one enables it. The state is read from
		                // _selectedCell, not from the event's cell object.
		                _searchButton.setEnabled(false);
		            }
			        else {
		                // We are only enabling the search button.
		                _searchButton.setEnabled(true);
		            }
			    }
	        }
	    }

	    public void cellDisconnected(CellStatusEvent e) {
	        // If disconnected we want to ensure that the find button is
	        // disabled.
	        if (_selectedCell != null) {
	            // Events for other cells leave the button unchanged.
	            if (e.getCell().equals(_selectedCell)) {

	                // The cell is disconnected, so disable the find button
	                _searchButton.setEnabled(false);
	        	}
	        }
	    }
	}

    /**
     * Listens for cells disconnecting that affect the SMO component
     * result list.  If the originating cell for a result list SMO
     * component is disconnecting, then clear out the list.
     *
     */
    private class SMOSearchCellStatusListener implements CellStatusListener {

        /**
         * Connections do not restore results; a new search is needed.
         */
        public void cellConnected(CellStatusEvent event) {
            // No cares are given to cells connecting.
        }

        public void cellDisconnected(CellStatusEvent event) {
            // If the cell the search results were fetched from was
            // disconnected, clear out the list.
            if (_lastSearchCell != null) {
                // Compares identifier strings, because _lastSearchCell holds the identifier of the
                // cell the current results came from.
                if (_lastSearchCell.equals(event.getCell().getIdentifier())) {
                    clearResultList();
                }
            }
        }
    }

    /** Enable/Disable the search button based upon the state of the cells in the cache. */
    private void setSearchButtonEnabledState() {
        // Any connected cell in the cache enables Find; an empty set disables it.
        Set cellNames = CellCache.getInstance().getConnectedCellNames();
        _searchButton.setEnabled(!cellNames.isEmpty());
    }

    /**
     * Removes from sourceList each element of listToBeRemoved, matched by equals.
     * LinkedList.remove drops only the first equal element, so a second equal entry in sourceList
     * would remain.
     */
    public void  removeFromList(LinkedList sourceList,LinkedList listToBeRemoved){
        for (int i =0 ; i < listToBeRemoved.size()  ;i++ ) {
            if(sourceList.contains(listToBeRemoved.get(i))){
                sourceList.remove(listToBeRemoved.get(i));
            }
        }
    }

    /**
     * Copies the elements shown in an SmoJList into a new list, casting each to SMOComponent, so
     * callers can edit the copy and redisplay it.
     */
    public LinkedList getSMOComponentListForJList(SmoJList smoJList){
        LinkedList smoComponentList = new LinkedList();
        for(int i=0; i < smoJList.getSMOJList().getModel().getSize(); i++ ){
            SMOComponent curSMOComponent = (SMOComponent)smoJList.getModel().getElementAt(i);
            smoComponentList.add(curSMOComponent);
        }
        return smoComponentList;
    }
    /**
     * Inner Method to add a list to the SmoComponentList
     *
     * @param mainSMOComponentList the A_list to which to_be added_list is to be added
     * @param toBeAddedList The list to be added
     */
    public void addToList(LinkedList mainSMOComponentList,LinkedList toBeAddedList){

        // Appends in order each element not already present: main [A, B] with added [B, C] becomes
        // [A, B, C].
        for(int i=0; i < toBeAddedList.size(); i++){
            SMOComponent curSMOComponent = (SMOComponent)toBeAddedList.get(i);
            if(!mainSMOComponentList.contains(curSMOComponent) ){
                mainSMOComponentList.add(curSMOComponent);
            }
        }
    }
   /**
    * Removes the selected components from the profile list
    * and puts them back into the result list.
	*/
	private void deleteMultipleFromList(){
	    Boolean removed = new Boolean(false);
		SMOComponent selection = null;
		LinkedList  deletedComponentsList = new LinkedList();
		LinkedList  curResultList = new LinkedList();
	    // Example: profile list [A, B, C] with B and C selected becomes [A], and B and C are
	    // appended to the current results, which displaySearchResult then sorts and shows.
	    Object[] sComponents = _componentList.getSMOJList().getSelectedValues();
	    for (int k = 0; k < sComponents.length; k++) {
		    selection = (SMOComponent)sComponents[k];

		    // Each selected component is removed from the backing list and remembered for the
		    // result list; the emptiness check stops removal once the list is empty.
		    if(selection != null && !_selectedComponentList.isEmpty()) {
		        deletedComponentsList.add(selection);
		        _selectedComponentList.remove(selection);
		    	removed = true;
		    }
	     }
	     if(removed) {
	        if(!_selectedComponentList.isEmpty()) {
	            Collections.sort(_selectedComponentList, new SmoComparator());
	        }
	        _componentList.displayList(_selectedComponentList);
	        _delBtn.setEnabled(false);
	        _componentList.getSMOJList().clearSelection();
	        setAddRemoveButtonsEnabledState();
	     }
	     //Add the deleted to the _searchList and display it
	     curResultList = getSMOComponentListForJList(_resultList);
	     addToList(curResultList,deletedComponentsList);
	     displaySearchResult(curResultList);
	     sComponents  =null;
	}
    /**
     * Adds the selected result components to the profile list
     * and removes them from the result list.
	 */
    private void addMultipleToList(){
        LinkedList  addedComponentsList = new LinkedList();
        Object[] sComponents = _resultList.getSMOJList().getSelectedValues();
        SMOComponent selection = null;
        // Each selected result is added unless an equal component is already in the profile list;
        // only the ones actually added leave the results, so a duplicate selection stays visible
        // there.
        for (int k = 0; k < sComponents.length; k++) {
            selection = (SMOComponent)sComponents[k];
            boolean present = false;
            if(selection != null){
                if(_selectedComponentList.isEmpty())
                {
                    _selectedComponentList.add(selection);
                    addedComponentsList.add(selection);	                }
                else{
                    for(int i = 0; i < _selectedComponentList.size(); i++) {
                        if(((SMOComponent)_selectedComponentList.get(i)).equals(selection)) {
                            present = true;
                        }
                    }

                    if(!present) {
                        _selectedComponentList.add(selection);
                        addedComponentsList.add(selection);
                    }
                }
            }
        }
        // The profile list is kept sorted by SmoComparator after each change, and getProfile saves
        // the ids in this order.
        Collections.sort(_selectedComponentList, new SmoComparator());
        _componentList.displayList(_selectedComponentList);
        _addBtn.setEnabled(false);
        //Remove elements from _searchList which are present in the added list to _componentList
        LinkedList tempList = getSMOComponentListForJList(_resultList);
        removeFromList(tempList,addedComponentsList);
        displaySearchResult(tempList);
        // Add stays disabled until the user selects results again, which re-enables it through the
        // result list's selection listener.
        _resultList.getSMOJList().clearSelection();
        setAddRemoveButtonsEnabledState();
        addedComponentsList.clear();
        sComponents = null;
    }
    /**
     * Add All the component which are present in the profile to the rigt panel
     */
    private void addAllProfileComponentsToList(){
        // Each stored id is resolved through the SMO cache for the profile's cell; if the cache
        // returns null for an id, a null entry is added once, and getProfile skips it when saving.
        _debug.debugIt("Fetching components for Dashboard Profile", BUNDLE_NAME, 1);
        SMOComponent selection=null;
        String profileComponent=null;
        for ( int index=0;index< _profileComponentLinkedList.size(); index++ ){
            profileComponent = (String)_profileComponentLinkedList.get(index);
            selection = SMOCache.getInstance().getSMOComponent(_profile.getCellId().toString(),profileComponent);
            if(!_selectedComponentList.contains(selection)){
                _selectedComponentList.add(selection);
            }
        }
        _debug.debugIt("All Components fetched for Dashboard Profile", BUNDLE_NAME, 1);
        Collections.sort(_selectedComponentList, new SmoComparator());
        _componentList.displayList(_selectedComponentList);
        _addBtn.setEnabled(false);
        _resultList.getSMOJList().clearSelection();
        setAddRemoveButtonsEnabledState();
    }

    /**
     * AddProfileComponent to the SmoJList
	 * @param profileComponent id of the component to be added
	 */
    private void addProfileComponentToSMOList(String profileComponent){
        // Resolves one id through the SMO cache; a null lookup changes nothing, otherwise the
        // component is added if absent, and the list is re-sorted and redisplayed with Add
        // disabled.
        SMOComponent selection = SMOCache.getInstance().getSMOComponent(_profile.getCellId().toString(),profileComponent);
        boolean present = false;
        if(selection != null){
            if(_selectedComponentList.isEmpty())
            {
                _selectedComponentList.add(selection);
            }
            else{
                for(int i = 0; i < _selectedComponentList.size(); i++) {
                    if(((SMOComponent)_selectedComponentList.get(i)).equals(selection)) {
                        present = true;
                    }
                }

                if(!present) {
                    _selectedComponentList.add(selection);
                }
            }
            Collections.sort(_selectedComponentList, new SmoComparator());
            _componentList.displayList(_selectedComponentList);
            _addBtn.setEnabled(false);
            _resultList.getSMOJList().clearSelection();
            setAddRemoveButtonsEnabledState();
        }
    }
    /** Enable/Disable the add/remove buttons based on the state of the lists to which they correspond. */
    private void setAddRemoveButtonsEnabledState() {
        // Only ever disables: Add when the results are empty and Delete when the profile list is
        // empty. Enabling is left to the two lists' selection listeners.
        if(_resultList.getModel().getSize() == 0)
        {
            _addBtn.setEnabled(false);
        }
        if(_componentList.getModel().getSize() == 0)
        {
           _delBtn.setEnabled(false);
        }
    }
    private class SelectedCompDataListener implements ListDataListener
    {
    	public void intervalAdded(ListDataEvent e)
    	{
    		// Logs each add, change and removal on the component list's model to stdout; it
    		// changes no state.
    		System.out.println( e.toString() );
    	}

        public void contentsChanged(ListDataEvent e)
    	{
    		System.out.println( e.toString() );
    	}

        public void intervalRemoved(ListDataEvent e)
    	{
    		System.out.println( e.toString() );
    	}
    }
    private void clearSelectedComponentsList(){
        // Clears both the displayed list and the backing list, which must stay in step because
        // getProfile and isComponentSelected read _selectedComponentList.
        _componentList.clear();
        _selectedComponentList.clear();
        setAddRemoveButtonsEnabledState();
    }

    private class AddProfileListSelectionListener implements ListSelectionListener
    {
         public void valueChanged(ListSelectionEvent e)
     	{
     		JList list = (JList) e.getSource();
      		if ( !list.isSelectionEmpty() ){
      		}
     	}
    }
    /**
     * Syncs the form with _profile after its cell or type may have changed; name and description
     * are overwritten only with non-empty values. The first call builds the dynamic filter GUI for
     * the profile's cell and type. Later, a change of cell object or of important/causal type
     * resets every search field, empties the component list and rebuilds the filter GUI.
     */
    public void refresh() {

		 if(_profile != null){
		 	if(_profile.getName()!= null && !_profile.getName().equals("")){
		 	txtName.setText(_profile.getName());
		 	}
		 	if(_profile.getDescription()!=null && !_profile.getDescription().equals("")){
			txtDesc.setText(_profile.getDescription());
			}
             if(true != bInitializedOnce )
				{
                    _objDynamicFilterPanel.refreshDynamicFilterGUI(_profile.getCellId(), _profile.getShowImportant());
				    bInitializedOnce = true;
				}
             if(_selectedCell != null && _profile.getCellId() != null)
             {
				// The cell is compared by reference, so only the same CellIdentifier object counts
				// as unchanged; a switch from important to causal on the same cell also takes the
				// reset branch.
				if(_selectedCell == _profile.getCellId()&& _lastImportantSelection == _profile.getShowImportant())
					_componentList.displayList(_selectedComponentList);
				else
				{
				    clearSelections();
		            clearSelectedComponentsList();
                   _objDynamicFilterPanel.refreshDynamicFilterGUI(_profile.getCellId(), _profile.getShowImportant());

				}
			}
			// Stored after the comparison, so the next refresh compares against this state.
			_selectedCell = _profile.getCellId();
			_lastImportantSelection = _profile.getShowImportant();
		    //Border title and search message follow the dashboard type of the profile.

			String searchMsg = "";
			// The border title and the hint above the search follow the dashboard type; the type
			// combo is refilled for the profile's cell, which is also the cell performSearch
			// queries.
			if(_profile.getShowImportant()){
	            _borderTitle =  _bundle.getString(BORDER_IMPORTANT);
            	searchMsg = _bundle.getString(IMPORTANT_MSG);
			}
			else{
                _borderTitle = _bundle.getString(BORDER_CAUSAL);
				searchMsg = _bundle.getString(CAUSAL_MSG);
			}

		 	_titledBorder.setTitle(_borderTitle);
		 	lblDoSearch.setText(searchMsg);
		 	populateTypeCombo(_profile.getCellId());

		 }
		 //Disable delete and add buttons
		 deselectAddRemove();
		 // Runs after _selectedCell is updated, so the CIEM check uses the current cell.
		 changesForCIEM();
	}
	/**
	 * For a CIEM cell the graph option is hidden and unchecked, so getProfile saves the graph pane
	 * as off; the homepage box gets the CIEM label and the type text gets the events wording.
	 * Other cells show the graph box and restore the homepage label, and with no cell nothing
	 * changes.
	 */
	private void changesForCIEM() {
        if(null == _selectedCell) return;
        if (DashboardUtilities.isCIEMCell(_selectedCell)) {
        	_chkGraph.setVisible(false);
            _chkGraph.setSelected(false);
            _chkCausal.setText(_bundle.getString(CIEM_COMPONENT_HOMEPAGE));
            String dashboardProfileTypeStr =_bundle.getString("important.label")+_bundle.getString("important.top")+ _bundle.getString(EVENTS_SECOND);
            lblProfileDashboardType.setText(dashboardProfileTypeStr);

       	}else {
       		_chkGraph.setVisible(true);
       		_chkCausal.setText(_bundle.getString(HOMEPAGE_LABEL));

       	}
	}

	private void deselectAddRemove(){

            //Disable delete and add buttons
            _componentList.getSMOJList().clearSelection();
            // Clearing both selections and disabling both buttons leaves the user to pick items
            // again before moving them.
            _resultList.getSMOJList().clearSelection();
            _addBtn.setEnabled( false );
            _delBtn.setEnabled( false );

	}

	private void clearSelections(){

	    // Resets every search field and display option to its default and empties the results.
	    // Setting the method combo to 0 raises its item event, which can show the switch dialog
	    // when dynamic was the last confirmed method.
	    comboCompSel.setSelectedIndex(0);
    	_locationCombo.setSelectedIndex(2);
    	_criteriaField.setText("");
        _ownerField.setText("");
        // Expects at least one type entry, since JComboBox throws IllegalArgumentException for an
        // index outside its list.
        _typeCombo.setSelectedIndex(0);
        _costField.setText("");
        _locationField.setText("");
        _chkEventsPane.setSelected(true);
        _chkGraph.setSelected(true);
        _chkNegative.setSelected(true);
        _chkCausal.setSelected(false);
        _chkDefaultDashboard.setSelected(false);
        clearResultList();

	}
	public void setProfile(Profile p){
		// Stores the reference, not a copy; getProfile writes the edited values into this same
		// object.
		_profile = p;

	}

	/** Sets the original profile object to be edited */
	public void setDbProfileToEdit(DashboardProfile dbp){
	    this._dbProfile = dbp;
	}

	/**
	 * Writes the widget state into _profile and returns it. In static mode the component ids
	 * replace the profile's components, and in dynamic mode the filter panel stores its filters.
	 * The public flag is written only for admins, so for other users the stored value stays.
	 */
	public Profile getProfile(){

	    	if(isStaticSelectionMethod()){
			    if (_selectedComponentList != null)
			    {
			        Iterator iterator = _selectedComponentList.iterator();
			        ArrayList ar = new ArrayList();
			        while(iterator.hasNext())
			        {
			            SMOComponent comp = (SMOComponent)iterator.next();
			            // Null entries, which cache misses can leave while loading, are skipped.
			            if(comp == null){
			                continue;
			            }
			            String smoStr = comp.toString();
			            // The id is the text between the first '=' and the first ',' of the
			            // component's toString form, e.g. 'x=ID1,y' yields 'ID1', so this depends
			            // on that form keeping its shape.
			            String id = smoStr.substring(smoStr.indexOf("=")+1,smoStr.indexOf(","));
			            ar.add(id);
			        }
			        _profile.setComponents(ar);
			    }
	    	}
		    else{

		    	setDynamicFilterProfile();
		    }
		    _profile.setName(txtName.getText().trim());
			_profile.setDescription(txtDesc.getText().trim());
		    if(_currentUserIsAdmin){
				_profile.setPublicFlag(_chkPublic.isSelected());
			}
			_profile.setDefaultValue(_chkDefaultDashboard.isSelected());
			_profile.setShowCausalHomepage(_chkCausal.isSelected());
			_profile.setShowNegativeChangeIndicator(_chkNegative.isSelected());
			_profile.setShowEventsPane(_chkEventsPane.isSelected());
			_profile.setShowGraphPane(_chkGraph.isSelected());

		return _profile;
	}

	/**
	 * Tells whether a profile name was entered.
	 */
	public boolean isProfileNameEntered(){
	    // Counts untrimmed characters, unlike getNameEntered; a name of only spaces is emptied on
	    // key release by EditProfileKeyAdapter.
	    if (txtName.getText().length() > 0)
				return true;
	    return false;
	}
	//Method to determine whether the selected components list is empty or not
	public boolean isSelectedComponentsListEmpty(){
		if(_selectedComponentList.isEmpty())
			return true;
		return false;
	}

    void addActionListener(EditProfilePanelDescriptor.EditActionListener listener) {
    	// Routes Add, Delete and the dynamic filter panel's buttons to the descriptor's listener,
    	// so their clicks reach the descriptor.
    	_addBtn.addActionListener(listener);
    	_delBtn.addActionListener(listener);

        _objDynamicFilterPanel.addActionListeners(listener);
    }
	/**
	 * Performs the given action and tells whether components are selected.
	 * @param action tells what type of call is this.
	 * @return boolean whether a component is selected or not.
	 */
   public boolean isComponentSelected(String action){

 		// Runs the action, then reports whether the profile can be saved. Static mode needs at
 		// least one component and a non-empty name; dynamic mode needs an enabled test filter and
 		// a name. 'add' has its own if and then falls into the next chain, where it matches
 		// nothing; an unknown action only computes the result.
 		if(action.equals("add"))
		{
	    	addMultipleToList();
		}
		if (action.equals("delete")){
			deleteMultipleFromList();
		}
		else if (action.equals("add_dyna_filter"))
		{
			_objDynamicFilterPanel.addDynamicFilter();
		}
		else if (action.equals("delete_dyna_filter")){
			_objDynamicFilterPanel.deleteFilters();
		}
		if(isStaticSelectionMethod()){
			return !_selectedComponentList.isEmpty() && isProfileNameEntered();
		}else{
			return _objDynamicFilterPanel.isTestFilterEnabled() && isProfileNameEntered();
		}

    }

    /**
     * The same test as the action variant, without the name check.
     */
    public boolean isComponentSelected(){

		if(isStaticSelectionMethod()){
			return !_selectedComponentList.isEmpty();
		}else{
			return _objDynamicFilterPanel.isTestFilterEnabled();
		}
    }
    //return the user group
    public Collection get_userGroups()
    {
    	return _userGroups;
    }
    //set the User groups
    public void set_userGroups(Collection groups){
    	_userGroups = groups;
	}
    //return the profile button action
    public String getProfileButtonAction(){
        return _profileButtonAction;
    }
    //set the profile button action
    public void setProfileButtonAction(String buttonAction){
        _profileButtonAction = buttonAction;
    }
    public boolean isStaticSelectionMethod(){
		// Index 0 means static; any other index, including -1 for no selection, counts as dynamic.
		if( 0 == comboCompSel.getSelectedIndex() )
			return true;
		return false;
	}
    private void changeDisaply(){

    	// Both panels are hidden before one is shown, so only one appears in their shared cell;
    	// the descriptor then updates its save button for the new method.
    	_staticFilterPanel.setVisible(false);
    	_dynamicFilterPanel.setVisible(false);
    	if( isStaticSelectionMethod() )
    		_staticFilterPanel.setVisible(true);
    	else
    		_dynamicFilterPanel.setVisible(true);

    	_parent.setSaveButton();

    }

	private void setDynamicFilterProfile(){
		_objDynamicFilterPanel.setDynamicFilterProfile();
	}

	public String getDynamicFilter(){
		return _objDynamicFilterPanel.getDynamicFilter();
	}

    private void setComponentSelMethod(){

		// Sets the combo from the stored method: 'StaticMethod' after trimming gives index 0, any
		// other non-null value gives 1, and null changes nothing. _nLastSelectedSelMethodIndex is
		// set first so the item event from setSelectedIndex finds equal indexes and shows no
		// dialog.
		String strCompSelMethod =_dbProfile.getDashboardProfileComponentSelectionMethod();

		if ( null == strCompSelMethod )
			return;
		if ( strCompSelMethod.trim().equals("StaticMethod") ){
		    _nLastSelectedSelMethodIndex = 0;
		    comboCompSel.setSelectedIndex(0);
		}else {
		    _nLastSelectedSelMethodIndex = 1;
			comboCompSel.setSelectedIndex(1);
		}
        changeDisaply();
	}
    public void setEditValues()
	{
        // Edit-mode setup after construction: restores the stored method, and for the dynamic
        // method loads the stored filter slots into the filter panel before updating the save
        // button.
        setComponentSelMethod();

        if(!isStaticSelectionMethod()){
	        _objDynamicFilterPanel.InitializeFiltersListInEditMode( _dbProfile.getDashboardProfileFiliterSlotsInString() );
	    	_parent.setSaveButton();

        }

	}

    /**
     * Asks before switching methods; re-choosing the last confirmed index returns false with no
     * dialog. Otherwise the first button, the switch label, returns YES_OPTION (0) and records the
     * new index. The cancel button, which is the default choice, or closing the dialog returns
     * false and keeps the old index.
     */
    private boolean switchConfirmation(int nSelectedIndex){
        boolean bSwitchConfirm = false;
		if(_nLastSelectedSelMethodIndex != nSelectedIndex){
		    final String[] choices = {_bundle.getString(SWITCH_BTN_LBL),
					_bundle.getString(CANCEL_BTN_LBL)};

			int response = JOptionPane.showOptionDialog(this, _bundle.getString(CONFIRM_SWITCH_MSG),
						_bundle.getString(CONFIRM_SWITCH_TITLE),
						JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
						null, choices, _bundle.getString(CANCEL_BTN_LBL));
			if(JOptionPane.YES_OPTION == response){
				System.out.println("Switch clicked");
				bSwitchConfirm = true;
				_nLastSelectedSelMethodIndex  = nSelectedIndex;
			}
			else{
			    System.out.println("Cancel clicked");
			}
		}
		return bSwitchConfirm;
	}

}
