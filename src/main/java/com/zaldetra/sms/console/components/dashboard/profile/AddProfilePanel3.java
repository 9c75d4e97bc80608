/*
 * Builds the profile wizard panel where the user picks which components a profile covers, either
 * statically, by searching a cell and moving results into a selected list, or dynamically through
 * a DynamicFilterPanel, with a combo deciding which of the two filter panels is visible. A search
 * runs as three chained component-bus requests: "GetdSelections" opens a query and answers with a
 * query id and a row count, "GetDataSolutions" fetches the rows, and "CloseDataQuery" releases the
 * id. refresh() pulls the cell, name and importance flag from the Profile and resets inputs when
 * the cell or flag changes, while getProfile() writes the chosen component ids and checkbox flags
 * back into it. The list _selectedComponentList is shared by the add and remove actions, the
 * filtering of new results and getProfile.
 */
package com.zaldetra.sms.console.components.dashboard.profile;

import com.zaldetra.sms.beans.dataparser.DataParser;
import com.zaldetra.sms.console.beans.common.cache.CellStatusEvent;
import com.zaldetra.sms.console.beans.common.cache.CellStatusListener;
import com.zaldetra.sms.console.components.dashboard.SingletonFactory;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SMOTypeNode;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.components.services.cache.SMOTypeCache;
import com.zaldetra.sms.console.components.services.util.SmoComparator;
import com.zaldetra.sms.console.components.services.util.SmoJList;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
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
 * Panel for selecting the components of a profile.
 *
 */
public class AddProfilePanel3 extends JPanel
{
	/**
	 * Profile being edited; refresh reads its cell id, name and importance flag, and getProfile
	 * writes the selections back into this same object rather than a new one.
	 */
	private Profile _profile;
	
	// Resource bundle information.
    public static final String BUNDLE_NAME = "add_dashboard3_panel";
    /**
     * Bundle keys for the two selection-method choices; the static text is put at combo index 0,
     * which is the index isStaticSelectionMethod tests for.
     */
    private final static String COMBO_STATIC_TEXT = "combo.static.text";
    private final static String COMBO_DYNAMIC_TEXT = "combo.dynamic.text";
    
    /**
     * Bundle keys for the six location kinds; their order fixes the combo indexes, so index 2
     * (region) is the default, and buildSearchQuery maps the shown text back to a slot by
     * comparing it with these bundle strings.
     */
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
     * Appended to the results heading when a search reports a row count of zero.
     */
    private final static String ZERO_INTEGER = "zero.integer";
    private final static String COMPONENTS_LABEL = "components.label";
    private final static String ADD_TITLE = "add.title";
    private final static String DELETE_LABEL = "delete.label";
    private final static String OPTIONAL_CONTENT_LABEL = "optional.content.label";
    private final static String EVENTS_PANE_LABEL = "events.pane.label";
    private final static String GRAPH_PANE_LABEL = "graph.pane.label";
    private final static String HOMEPAGE_LABEL = "homepage.label";
    private final static String CIEM_COMPONENT_HOMEPAGE = "ciem.component.homepage";
    private final static String DEFAULT_LABEL = "default.label";
    private final static String BORDER_IMPORTANT = "border.important";
    private final static String IMPORTANT_MSG = "important.msg";
    private final static String BORDER_CAUSAL = "border.causal";
    private final static String CAUSAL_MSG = "causal.msg";
    private final static String NAME_LABEL = "name.label";
    private final static String ADD_LABEL = "add.label";

   
	/**
	 * Single consumer reused for every "GetdSelections" reply; performSearch registers it before
	 * each request and it removes itself when the reply arrives.
	 */
	private SearchSelectConsumer        _searchSlctConsumer;
	/**
	 * Identifier of the cell the last search went to, kept as a string; the disconnect listener
	 * compares it with the disconnecting cell to drop stale results, and it is null before any
	 * search or when the search had no cell.
	 */
	private String 									_lastSearchCell = null;
	/**
	 * Importance flag seen at the last refresh; a change in it, like a change of cell, makes
	 * refresh reset all selections.
	 */
	private boolean                    _lastImportantSelection;
	/**
	 * Parser used to split the row text returned by "GetDataSolutions" into per-slot values.
	 */
	private DataParser                 _dataParser;
	/**
	 * Cell taken from the profile at the last refresh; it is the target of every search, the key
	 * for the type combo contents and the cell whose connect and disconnect events drive the
	 * search button.
	 */
	private CellIdentifier 				 		_selectedCell;
	/**
	 * Border title text, chosen in refresh from the profile's importance flag.
	 */
	private String 								   _borderTitle = "";
	/**
	 * Border of innerPanelWithBorder; refresh changes its title in place, so no new border has to
	 * be installed.
	 */
	private TitledBorder								_titledBorder;

	// listens for changes in the selected components list
	private SelectedCompDataListener 	_dataListener;

	private      AddProfileListSelectionListener _listSelectionlistener;
	
	/**
	 * Shared by all instances and set once in the static initializer; every search request and the
	 * login-state subscription go through it.
	 */
	private static           ComponentBusCoordinator 	 _busCoord;
	/**
	 * Shared bundle, loaded in the static initializer; initComponents reads it for every label, so
	 * it must be set before the first instance is built, which class initialisation guarantees.
	 */
	private static ResourceBundle         _bundle;
	/**
	 * Components moved from the results into the target list, kept sorted with SmoComparator; it
	 * backs the display of _componentList, is subtracted from new results, and supplies the ids in
	 * getProfile. It is created after initComponents, so that method must not use it.
	 */
	private LinkedList              _selectedComponentList; // components moved from the results to the target list


	/**
	 * Preferred size of both list scroll panes, so the results and selected lists line up at 180
	 * by 120 pixels.
	 */
	private Dimension  						LIST_MAX_SIZE = new Dimension(180, 120);
	/**
	 * Visible width of the cost field in columns.
	 */
	private int								MAXIMUM_COST_COLUMNS = 6;  

	// Restricts the cost field to a decimal number.
	private CostKeyAdapter                _costKeyAdapter;

	/**
	 * Wizard descriptor owning this panel; it is told to re-check the save button when the
	 * selection method changes and is asked whether the cell needs the alternate checkbox layout.
	 */
	private AddProfilePanel3Descriptor   _parent;

	/**
	 * Slots asked for by every search, in this order; buildSearchQuery lists them in the select
	 * clause and SearchGetConsumer maps each parsed row back by position, so both sides rely on
	 * this one array and its order.
	 */
	private static final String[] SEARCHSLOTS = {Constants.SMO_COMPONENT_MC_UDID_SLOT,
												 Constants.SMO_COMPONENT_NAME_SLOT,
                                                 Constants.SMO_COMPONENT_ICON_SLOT,
												 Constants.BMC_ASSETBASE_READ_SECURITY_SLOT,
												 Constants.BMC_ASSETBASE_WRITE_SECURITY_SLOT,
                                                 Constants.SMO_COMPONENT_HOME_CELL_SLOT,
                                                 Constants.CLASS_SLOT_NAME,
                                                 "sub_type"
	                                            };

	/**
	 * Makes refresh load the dynamic filters only on its first run; later loads happen only when
	 * the cell or importance flag changes.
	 */
	private boolean 									 bInitializedOnce = false;

    /**
     * Restricts typing in the cost field to digits and at most one decimal point, with no more
     * than two digits after it; it consumes the key event to refuse a character.
     */
    private class CostKeyAdapter extends KeyAdapter 
	{
		public void keyTyped(KeyEvent e) 
		{
			char c = e.getKeyChar();
			// Any key that is neither a digit nor a point is dropped only when no text is
			// selected, so with a selection the key still goes through and can replace or cut it.
			if(!(Character.isDigit(c) || (c == '.') )) 
			{
				// This allows using CNTRL & X to delete the Cost field completely  
				if(_costField.getSelectedText() == null) 
				{
					// Number is not between 0 and 9 or a decimal point.
					e.consume();  // ignore event
				}
			} 
			else if(Character.isDigit(c)) 
			{
				float cost = 0;
				String inputCost = _costField.getText().trim();
				// Only text that already contains a point can break the two-decimal limit, so
				// digits in text without a point are always accepted.
				if(inputCost.indexOf('.') >= 0) 
				{
					int position = inputCost.indexOf('.');
					// Example: in "1.25" the point is at 1 and the length 4 is above 3, so two
					// decimals are already there and a further digit after the point must be
					// refused.
					if(inputCost.length() > (position + 2)) 
					{ // Do not allow 3 or more numbers after decimal point.
						// First get the caret position.
						int carPos = _costField.getCaretPosition();
						// A digit is refused only when the caret is after the point and nothing is
						// selected; digits typed before the point still go in. Example: "1.25"
						// with the caret at 4 and '7' typed is consumed and the text stays "1.25".
						if(carPos > position && _costField.getSelectedText() == null) 
						{
							// Cutting to the point plus two digits also trims longer text, so
							// "1.256" becomes "1.25".
							inputCost = inputCost.substring(0, position+3);
							e.consume();
							_costField.setText(inputCost);
							// setText moves the caret to the end, so the caret is put back where
							// the user was typing.
							_costField.setCaretPosition(carPos);  // puts caret in new correct position.
						}
					}
				}
			} 
			else if(c=='.') 
			{
				// A second point is refused when nothing is selected; it is allowed only when the
				// selection contains the existing point, because typing then replaces that point
				// and the text still holds one.
				String inputCost = _costField.getText().trim();
				if(inputCost.indexOf('.') >= 0) 
				{
					int position = inputCost.indexOf('.');
					if(_costField.getSelectedText() == null) 
					{  // If any text selected then ok. Else not ok.
						e.consume();
					} 
					else if(_costField.getSelectedText().indexOf('.') >= 0) 
					{   // good. If something belonging to the period is selected then allow. Else not ok.
					} 
					else 
					{
						e.consume();
					}
				}
			}
		}
    }

	/**
	 * Adds the descriptor's key listener to the cost field next to CostKeyAdapter, so the
	 * descriptor also sees what is typed there.
	 */
	public void addKeyAdapter(AddProfilePanel1Descriptor.ProfileKeyAdapter k) 
	{
		_costField.addKeyListener(k);
	}
	
    /**
     * Order matters: initComponents builds both filter panels, then the selected list is created,
     * then changeDisaply shows the static panel because the method combo starts at index 0.
     */
    public AddProfilePanel3(Profile profile, AddProfilePanel3Descriptor parent) 
    {
		_profile = profile;
    	_parent = parent;
        initComponents();
    	_selectedComponentList = new LinkedList();
    	changeDisaply();
	}

	/**
	 * Creates every widget, wires the button, list, combo and cell listeners, subscribes to the
	 * login state on the bus and lays out the grid; all label texts come from _bundle.
	 */
	private void initComponents() 
	{
    	_costKeyAdapter = new CostKeyAdapter();
		_dataListener = new SelectedCompDataListener();
		_listSelectionlistener   = new AddProfileListSelectionListener();
		
		
        lblHeading = new JLabel();
        blankLbl = new JLabel();
        dashboardNamePanel = new JPanel();
        lblName = new JLabel();
        label1 = new JLabel();
        _titledBorder = BorderFactory.createTitledBorder(_borderTitle);
        _titledBorder.setTitleJustification(TitledBorder.LEFT);
        innerPanelWithBorder = new JPanel();
        innerPanelWithBorder.setBorder(_titledBorder);
        compSelPanel = new JPanel();
        lblCompSel = new JLabel();
        // Index 0 is the static method and index 1 the dynamic one; isStaticSelectionMethod relies
        // on this order.
        String []comboList = {_bundle.getString(COMBO_STATIC_TEXT), _bundle.getString(COMBO_DYNAMIC_TEXT) };
        comboCompSel = new JComboBox(comboList);
        comboCompSel.setSelectedIndex(0);
        comboCompSel.setBackground(Color.white);
        comboCompSel.setEditable(false);
        // A combo change fires a deselect event for the old item and a select event for the new
        // one; only the select event is handled, so each change swaps the visible panel and asks
        // the descriptor to re-check the save button once.
        comboCompSel.addItemListener(new ItemListener()
        {
			public void itemStateChanged(ItemEvent e) 
			{
				if(ItemEvent.SELECTED == e.getStateChange())
				{
					String strSelMethod = (String) comboCompSel.getSelectedItem();
					if(null != strSelMethod && 0 < strSelMethod.trim().length())
					{
						changeDisaply();
						_parent.setSaveButton();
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
        // Starts empty; populateTypeCombo fills it from SMOTypeCache once a cell is known, and
        // performSearch sends nothing while it has no selected item.
        _typeCombo = new JComboBox(new DefaultComboBoxModel());
        _typeCombo.setBackground(Color.white);
       
        MaskFormatter myFormat = new MaskFormatter();
        myFormat.setValidCharacters( "1234567890" );
        try 
        {
			myFormat.setMask( "######" );
		} catch (ParseException e) 
		{
			e.printStackTrace();
		}
        myFormat.setAllowsInvalid(false);
        
		
        costPanel = new JPanel();
        _costLbl = new JLabel();
        // Free-text field guarded by CostKeyAdapter; performSearch reads it as a float lower bound
        // for the cost slot.
        _costField = new JTextField(); 
        _costField.setText("");
        _costField.setColumns(MAXIMUM_COST_COLUMNS);
        _costField.addKeyListener(_costKeyAdapter);
        lblPerSecond = new JLabel();
        lblLocation = new JLabel();
        locationComboPanel = new JPanel();
        String[] locationArray = {_bundle.getString(LOCATION_DEPT), _bundle.getString(LOCATION_FLR), _bundle.getString(LOCATION_REGION), _bundle.getString(LOCATION_ROOM), _bundle.getString(LOCATION_SITE), _bundle.getString(LOCATION_SITEGRP)};
        _locationCombo = new JComboBox(locationArray);
        _locationCombo.setBackground(Color.white);
        // Index 2 is the region entry, the default location slot; clearSelections restores the
        // same index.
        _locationCombo.setSelectedIndex(2);
        _locationField = new JTextField();
        findBtnPanel = new JPanel();
        _searchButton = new JButton();
        // The Find button starts a new search, which first empties the current results.
        _searchButton.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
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
        _resultList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // Selecting in the results enables Add, disables Remove and clears the selected list's
        // selection, so only one side ever has a selection and each button acts on one list.
        _resultList.getSMOJList().addListSelectionListener(new ListSelectionListener() 
        {
            public void valueChanged(ListSelectionEvent e) 
            {
               JList list = (JList)e.getSource();
               if (!list.isSelectionEmpty())
               {
                  _addBtn.setEnabled(true);
                  _delBtn.setEnabled(false);
					_componentList.getSMOJList().clearSelection();
               }
            }
         });
		
		
		
        panel1 = new JPanel();
        _addBtn = new JButton();
        _delBtn = new JButton();
        scrollPane2 = new JScrollPane();
        scrollPane2.setPreferredSize(LIST_MAX_SIZE);
        _componentList = new SmoJList();
        _componentList.setPopupEnabled(false);
        _componentList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Every change to the selected list's model is reported to SelectedCompDataListener.
        _componentList.getModel().addListDataListener(_dataListener);
        
        // Mirror of the results listener: selecting here enables Remove, disables Add and clears
        // the results selection.
        _componentList.getSMOJList().addListSelectionListener(new ListSelectionListener() 
        {
            public void valueChanged(ListSelectionEvent e) 
            {
               JList list = (JList)e.getSource();
               if (!list.isSelectionEmpty())
               {
                  _delBtn.setEnabled(true);
                  _addBtn.setEnabled(false);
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
        // Events, graph and negative-change start checked while causal and default-dashboard start
        // unchecked; clearSelections restores these same defaults.
        _chkEventsPane.setSelected(true);
        _chkGraph.setSelected(true);
        _chkNegative.setSelected(true);
        panel25 = new JPanel();
        _lblDefaultDashboard = new JLabel();
        _chkDefaultDashboard = new JCheckBox();
        
        
        // Both lists are empty here, so this disables Add and Remove; Find is enabled only if some
        // cell is already connected.
        setAddRemoveButtonsEnabledState();
        setSearchButtonEnabledState();

        // Register cell status listeners.
        CellCache.getInstance().addCellStatusListener(new SearchCellStatusListener());

        _dataParser = new DataParser();
        _searchSlctConsumer = new SearchSelectConsumer();
        // Login-state subscription; the first element of the data vector is the logged-in flag.
        // Results are cleared only on a change from true to false, and _previousState starts true,
        // so the first logout report clears them. Example: reports true, false, false clear once,
        // on the second report.
        _busCoord.addConsumer(new ICBDataConsumer() 
        {
        	private boolean _previousState = true;
			public void dataAvailable(IComponentBusEvent cbe) 
			{
                 Vector data = (Vector)((MccsResponseData)cbe.getData()).getData();
                 boolean state = ((Boolean)data.get(0)).booleanValue();
               
                 // clear out results from search only if user logged out
                 if(!state && _previousState != state)
                 {
                    clearResultList();  
                 }
                 
                 _previousState = state;
                
			}
        }, "produce_login_state");
        
        // Second cell listener; it drops the shown results when the cell that was last searched
        // disconnects.
        CellCache.getInstance().addCellStatusListener(new SMOSearchCellStatusListener());
            
        // Two columns, a 31-pixel margin and the content column; rows hold the heading, the
        // profile name, the bordered selection area, the optional content checkboxes and the
        // default-dashboard checkbox.
        setLayout(new GridBagLayout());
        ((GridBagLayout)getLayout()).columnWidths = new int[] {31, 399, 0};
        ((GridBagLayout)getLayout()).rowHeights = new int[] {37, 23, 465, 0, 0, 0};
        ((GridBagLayout)getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0E-4};
        ((GridBagLayout)getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

        //---- lblHeading ----
        lblHeading.setText(_bundle.getString(ADD_TITLE));
        // Keeps the current font style and adds bold to it.
        lblHeading.setFont(lblHeading.getFont().deriveFont(lblHeading.getFont().getStyle() | Font.BOLD));
        add(lblHeading, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 0), 0, 0));
        add(blankLbl, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        //======== dashboardNamePanel ========
        {
            dashboardNamePanel.setLayout(new GridBagLayout());
            ((GridBagLayout)dashboardNamePanel.getLayout()).columnWidths = new int[] {113, 268, 0};
            ((GridBagLayout)dashboardNamePanel.getLayout()).rowHeights = new int[] {0, 0};
            ((GridBagLayout)dashboardNamePanel.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0E-4};
            ((GridBagLayout)dashboardNamePanel.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

            //---- lblName ----
            lblName.setText(_bundle.getString(NAME_LABEL));
            dashboardNamePanel.add(lblName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 5), 0, 0));
            // Shows the profile name, which refresh fills in.
            dashboardNamePanel.add(label1, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        }
        add(dashboardNamePanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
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

                //---- comboCompSel ----
                compSelPanel.add(comboCompSel);
            }
            innerPanelWithBorder.add(compSelPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 0), 0, 0));

            // The dynamic and the static filter panel are put in the same grid cell (0,1) of the
            // bordered panel; changeDisaply keeps exactly one of them visible.
            _objDynamicFilterPanel = new DynamicFilterPanel(true);/* custom create */
            _dynamicFilterPanel = _objDynamicFilterPanel.getDynamicFilterPanel();
            innerPanelWithBorder.add(_dynamicFilterPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 0), 0, 0));
            
            //======== _staticFilterPanel ========
            _staticFilterPanel = new GridBagPanel();
            // Hidden at first; the constructor's call to changeDisaply shows it because the method
            // combo starts on the static entry.
            _staticFilterPanel.setVisible(false);
            _staticFilterPanel.setInsets(0, 5, 0, 10);
            innerPanelWithBorder.add(_staticFilterPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 0), 0, 0));
            
            //======== searchLblPanel ========
            {
                searchLblPanel.setLayout(new GridBagLayout());
                ((GridBagLayout)searchLblPanel.getLayout()).columnWidths = new int[] {0, 0, 0};
                ((GridBagLayout)searchLblPanel.getLayout()).rowHeights = new int[] {0, 0};
                ((GridBagLayout)searchLblPanel.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0E-4};
                ((GridBagLayout)searchLblPanel.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

                //---- lblDoSearch ----
                lblDoSearch.setText("");
                // Text is set by refresh to the important or causal search hint.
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
                    // The type combo sits under its label, next to the cost panel in the same row.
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
                        // Location kind combo above the value field; buildSearchQuery tests the
                        // field's text against the slot chosen here.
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
                    // Three columns: results on the left, the Add and Remove buttons in the
                    // middle, the selected components on the right.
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

                    //---- _resultList ----
                    scrollPane1.setViewportView(_resultList);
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

                    //---- _componentList ----
                    scrollPane2.setViewportView(_componentList);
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
        add(innerPanelWithBorder, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 0), 0, 0));

        //======== bottomPanel ========
        {
            // Optional content section: label in the first column and the checkboxes in the
            // second.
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
                panel23.add(_chkEventsPane);

                //---- _chkGraph ----
                _chkGraph.setText(_bundle.getString(GRAPH_PANE_LABEL));
                panel23.add(_chkGraph);

                //---- _chkCausal ----
                _chkCausal.setText(_bundle.getString(HOMEPAGE_LABEL));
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
        add(bottomPanel, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 0), 0, 0));

        //======== panel25 ========
        {
            // Row with the default-dashboard label and its checkbox.
            panel25.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));

            //---- _lblDefaultDashboard ----
            _lblDefaultDashboard.setText(_bundle.getString(DEFAULT_LABEL));
            panel25.add(_lblDefaultDashboard);
            panel25.add(_chkDefaultDashboard);
        }
        add(panel25, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Java runs these initializers before the constructor body, so the null here is set before
     * initComponents assigns the real panels and never overwrites them.
     */
    private GridBagPanel _staticFilterPanel   = null;
    private GridBagPanel _dynamicFilterPanel  = null;
    /**
     * Owns the dynamic filter GUI; its panel is shown for the dynamic method and it answers filter
     * queries and builds the dynamic part of the profile.
     */
    private DynamicFilterPanel _objDynamicFilterPanel = null;

    /**
     * Runs once when the class is loaded, before any instance exists, so the bundle and bus
     * coordinator are ready for initComponents and shared by all instances.
     */
    static
    {
        I18NCoordinator i18n = SingletonFactory.getI18NInstance();
        _bundle = i18n.getResource(BUNDLE_NAME);
        _busCoord = SingletonFactory.getBusInstance();
    }
    
    private JLabel lblHeading;
    private JLabel blankLbl;
    private JPanel dashboardNamePanel;
    private JLabel lblName;
    private JLabel label1;
    private JPanel innerPanelWithBorder;
    private JPanel compSelPanel;
    private JLabel lblCompSel;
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
    private SmoJList _resultList;
    private JPanel panel1;
    private JButton _addBtn;
    private JButton _delBtn;
    private JScrollPane scrollPane2;
    private SmoJList _componentList;
    private JPanel bottomPanel;
    private JLabel _optionalContentLbl;
    private JPanel panel23;
    private JCheckBox _chkEventsPane;
    private JCheckBox _chkGraph;
    private JCheckBox _chkCausal;
    private JPanel panel24;
    private JCheckBox _chkNegative;
    private JPanel panel25;
    private JLabel _lblDefaultDashboard;
    private JCheckBox _chkDefaultDashboard; 
    
    /* End Of Variable Declaration */
   
    /**
     * Performs a search against the currently selected cell and obtains the
     * components that satisfy the query.
     */
	private void performSearch() 
	{
		// Results are cleared first, so a search that returns early or gets no reply leaves an
		// empty list with a heading without a count.
		clearResultList();

		// The cell from the last refresh is used as is and sent in the request.
		CellIdentifier cell = _selectedCell;
		DefaultComboBoxModel tmod = (DefaultComboBoxModel) _typeCombo.getModel();
		// The type combo must hold a selection. With an empty combo, getSelectedItem is null
		// and no search is sent.
		Object selectedType = tmod.getSelectedItem();
		if (selectedType == null)
			return;
		String type = ((SMOTypeNode) selectedType).getName();

		// A blank or unparseable cost becomes 0. Example: "abc" gives 0 and "2.5" gives 2.5, which
		// goes into the query as the lower bound.
		float cost = 0;
		try 
		{
			String inputCost = _costField.getText().trim();
			if (inputCost.equals("") || inputCost == null)
				cost = 0;
			else
				cost = Float.parseFloat(inputCost);
		} catch (NumberFormatException nfe) 
		{
			cost = 0;
		}

		// All text inputs are trimmed before they go into the query.
		String query = buildSearchQuery(type, _criteriaField.getText().trim(), _locationField.getText().trim(), _ownerField.getText().trim(), cost);

		// The consumer is registered before the request fires so the reply can reach it; it
		// unregisters itself when the reply comes.
		_busCoord.addConsumer(_searchSlctConsumer, "GetdSelections");

		// Kept so the disconnect listener can tell whether the shown results came from the cell
		// that dropped.
		_lastSearchCell = (cell != null) ? String.valueOf(cell.getIdentifier()) : null;
		// Request payload for "GetdSelections" is the cell followed by the query text.
		Vector v = new Vector();
		v.add(cell);
		v.add(query);

		_busCoord.fireDataRequest(_searchSlctConsumer, "GetdSelections", v);
	}

	/**
	 * Empties the results list and resets the heading to the plain label, without the count
	 * displayDisplay adds.
	 */
	public void clearResultList() 
	{
		_resultList.clear();
		String rHeading = _bundle.getString(RESULTS_LABEL);
		resultsHeading.setText(rHeading);
    }

    /**
     * Builds the query text. Example with type T, name "db", no location or owner and cost 0:
     * "[<slots>] from T where [component_scope: equals LOCAL AND <name slot>: contains 'db' AND
     * <cost slot>: >= '0.0'] sort [ <name slot> ASC ] options {lnsz=0} END", where <slots> is
     * SEARCHSLOTS joined by commas.
     */
    private String buildSearchQuery(String type, String criteria,
                String location, String owner, float cost) 
    {
		// The slot is found by comparing the selected item's text with each location bundle
		// string; it is used only when the location field has text.
		String locationSlot = "";
		if(_locationCombo.getSelectedItem().equals(_bundle.getString(LOCATION_DEPT)))
		{
			locationSlot = Constants.SMO_COMPONENT_DEPARTMENT_SLOT;	
		}
		else if(_locationCombo.getSelectedItem().equals(_bundle.getString(LOCATION_FLR)))
		{
			locationSlot = Constants.SMO_COMPONENT_FLOOR_SLOT;
		}
		else if(_locationCombo.getSelectedItem().equals(_bundle.getString(LOCATION_REGION)))
		{
			locationSlot = Constants.SMO_COMPONENT_REGION_SLOT;
		}
		else if(_locationCombo.getSelectedItem().equals(_bundle.getString(LOCATION_ROOM)))
		{
			locationSlot = Constants.SMO_COMPONENT_ROOM_SLOT;
		}
		else if(_locationCombo.getSelectedItem().equals(_bundle.getString(LOCATION_SITE)))
		{
			locationSlot = Constants.SMO_COMPONENT_SITE_SLOT;
		}
		else if(_locationCombo.getSelectedItem().equals(_bundle.getString(LOCATION_SITEGRP)))
		{
			locationSlot = Constants.SMO_COMPONENT_SITE_GROUP_SLOT;
		}
		
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        // Joins the slots with a comma between each pair and none after the last one.
        for (int i = 0; i < SEARCHSLOTS.length; i++) 
        {
            sb.append(SEARCHSLOTS[i]);
            if (i + 1 != SEARCHSLOTS.length)
                sb.append(",");
        }

        sb.append("]");
        sb.append(" from ");
        sb.append(type);
        sb.append(" where [");
        sb.append("component_scope");
        sb.append(": equals ");
        sb.append("LOCAL");
    
        // The name, location and owner clauses are added only for non-blank input and wrap the
        // value, as typed, in single quotes.
        if (!criteria.trim().equals(""))
        {
            sb.append(" AND ");
            sb.append(Constants.SMO_COMPONENT_NAME_SLOT);
            sb.append(": contains '");
            sb.append(criteria);
            sb.append("'");
        }

        if (!location.trim().equals(""))
        {
            sb.append(" AND ");
            sb.append(locationSlot);
            sb.append(": equals '");
            sb.append(location);
            sb.append("'");
        }

        if (!owner.trim().equals(""))
        {
            sb.append(" AND ");
            sb.append(Constants.SMO_COMPONENT_OWNER_NAME_SLOT);
            sb.append(": contains '");
            sb.append(owner);
            sb.append("'");
        }

        // The cost clause is always present, so every search filters on cost, with 0 as the bound
        // when the field is blank.
        sb.append(" AND ");
        sb.append(Constants.BMC_ASSETBASE_IMPACT_COST_PER_SEC_SLOT);
        sb.append(": >= '");
        sb.append(cost);
        sb.append("'");
        sb.append("]");

        // Results are asked for in ascending name order; displaySearchResult sorts them again with
        // SmoComparator anyway.
        sb.append(" sort [ ");
        sb.append(Constants.SMO_COMPONENT_NAME_SLOT);
        sb.append(" ASC ]");

        sb.append(" options {lnsz=0}");
        sb.append(" END");
        return sb.toString();
    }

	/**
	 * Handles the reply to "GetdSelections". An ACK carries the text "<qid> <count>". A count
	 * above zero triggers a fetch of that many results under the same query id. A count of zero
	 * sets the heading to the zero text and closes the query. Missing or non-numeric tokens make
	 * the parse throw.
	 */
	private class SearchSelectConsumer implements ICBDataConsumer 
    {
        public void dataAvailable(IComponentBusEvent cbe) 
        {

			// Only replies whose event source is this consumer are handled; other events on the
			// same topic are ignored.
			if (cbe.getSource() == this) 
			{
                // Unregistered before the reply is handled, so the shared instance stays
                // registered only while a request is outstanding.
                _busCoord.removeConsumer(_searchSlctConsumer,
                                "GetdSelections");
				CellResponseData respData = (CellResponseData) cbe.getData();

				if (respData.isACK()) 
				{
					
                    String data = respData.getI18NResponseStr();
    				StringTokenizer st = new StringTokenizer(data);
                    // Example: the reply text "42 17" gives query id 42 and 17 rows.
                    int qid = Integer.parseInt(st.nextToken());
    				int num = Integer.parseInt(st.nextToken());
                    if(num>0)
                    {
                        // Fetch payload is the cell, the query id, start index 1 and the row
                        // count, so all rows come in one request; for "42 17" it is [cell, 42, 1,
                        // 17].
                        Vector v = new Vector();
                        v.add(respData.getIdentity());
                        v.add(new Integer(qid));
                        v.add(new Integer(1));
                        v.add(new Integer(num));

                        // A new consumer is made for each fetch so it can carry the query id it
                        // must close afterwards.
                        SearchGetConsumer getConsum = new SearchGetConsumer(qid);
                        _busCoord.addConsumer(getConsum, "GetDataSolutions");
                        _busCoord.fireDataRequest(getConsum, "GetDataSolutions", v);

                    }
                    else
                    {
                        // The heading shows the results label followed by the zero text, and the
                        // query is closed at once because no rows will be fetched.
                        String rHeading = new String(_bundle.getString(RESULTS_LABEL) + " " + _bundle.getString(ZERO_INTEGER));
                        resultsHeading.setText(rHeading);
                        closeSearchQuery(respData.getIdentity(), qid);
                    }
                            
				}
				else if (respData.isNAK()) 
				{
                    // NAK and ERR replies are only printed to standard output; no query id was
                    // parsed, so nothing is closed.
                    String msg = respData.getI18NResponseStr();
					System.out
							.println("NAK (SearchSelectConsumer): " + msg);
				} 
				else if (respData.isERR()) 
				{
					System.out.println("ERROR (SearchSelectConsumer): in search query.");
				}
			}
		}
	}

	/**
	 * One instance is made per query id. It turns the fetched rows into components, keeps only the
	 * readable ones, drops any already in the selected list, shows the rest, and then closes the
	 * query. The consumer is unregistered and the query closed on every outcome.
	 */
	private class SearchGetConsumer implements ICBDataConsumer 
    {
        private int _qid;

        public SearchGetConsumer(int qid)
        {
            _qid = qid;
        }

        public void dataAvailable(IComponentBusEvent cbe) 
        {
			if (cbe.getSource() == this) 
			{
				// Non-ACK replies are logged and still close the query, and the consumer is
				// removed after every reply it handles.
				CellResponseData respData = (CellResponseData) cbe.getData();
				if (respData.isACK()) 
				{
					CellIdentifier   cell = respData.getIdentity();
					String value = respData.getI18NResponseStr();
					
					// Gives one String array per row, with its values in SEARCHSLOTS order.
					ArrayList pd = _dataParser.parseSlotValues(value, SEARCHSLOTS);  
					LinkedList dataList = new LinkedList();

					for (Iterator it = pd.iterator(); it.hasNext();) 
					{
						HashMap item = new HashMap();
						String[] s = (String[]) it.next();
						// Each value is stored under the slot at the same index, so a row shorter
						// than SEARCHSLOTS simply leaves the later slots absent from the map.
						for(int x = 0; x < s.length; x++)
						{
							item.put(SEARCHSLOTS[x], s[x]);
						}
						// A component is built from the cell's identifier, the value under the
						// SMO_COMPONENT_MC_UDID_SLOT slot and the full slot map.
						SMOComponent smo = new SMOComponent(cell.getIdentifier(), (String) item.get(Constants.SMO_COMPONENT_MC_UDID_SLOT), item);
						// Rows for components the user cannot read are dropped before they are
						// shown.
						if(smo.isReadable())
							dataList.add(smo);
					}
					
					//removes previously selected components from being added again in results.
					removeFromList(dataList,_selectedComponentList);
					
					// Sorted and shown only if the static method is still chosen; components
					// already in the selected list were removed on the previous line.
					displaySearchResult(dataList);

                    // Closes the query once the rows are in, freeing the query id on the cell.
                    closeSearchQuery(respData.getIdentity(), _qid);
				}
				else if (respData.isNAK()) 
				{
                    String msg = respData.getI18NResponseStr();
					System.out.println("NAK (SearchGetConsumer): " + msg);
					closeSearchQuery(respData.getIdentity(), _qid);
				}
				else if (respData.isERR()) 
				{
					System.out.println("ERROR (SearchGetConsumer): in search query.");
					closeSearchQuery(respData.getIdentity(), _qid);
				}
				// Unregistered after any reply, so a consumer handles exactly one fetch.
				_busCoord.removeConsumer(this,
								"GetDataSolutions");
			}
		}
	}

	/**
	 * Sorts the given list in place with SmoComparator and shows it with its size in the heading,
	 * for example the label followed by " 5"; when the dynamic method is chosen nothing is shown.
	 * Add and Remove also use it to redraw the results.
	 */
	private void displaySearchResult(LinkedList results) 
	{
         Collections.sort(results, new SmoComparator());
         if (isStaticSelectionMethod() ) 
		{
         	_resultList.displayList(results);
         	String rHeading = _bundle.getString(RESULTS_LABEL);
         	resultsHeading.setText(rHeading + " " + results.size());
         	// After a redraw this may disable Add or Remove if their lists became empty.
         	setAddRemoveButtonsEnabledState();  
         }
	}
	
	/**
	 * Sends "CloseDataQuery" with the cell and query id; the new consumer only logs failures and
	 * unregisters itself, so no caller waits on the result.
	 */
	private void closeSearchQuery(CellIdentifier cell, int qid) {
		Vector v = new Vector();
		v.add(cell);
		v.add(new Integer(qid));
		SearchCloseQueryConsumer cqConsumer = new SearchCloseQueryConsumer(qid);
		_busCoord.addConsumer(cqConsumer, "CloseDataQuery");
		_busCoord.fireDataRequest(cqConsumer, "CloseDataQuery", v);
	}

	/**
	 * Holds the query id only so a failed close can be logged with it; an ACK needs no action.
	 */
	private class SearchCloseQueryConsumer implements ICBDataConsumer 
    {
		private int _qid;

		public SearchCloseQueryConsumer(int qid) {
			_qid = qid;
		}

        public void dataAvailable(IComponentBusEvent cbe) {
			if (cbe.getSource() == this) {
				CellResponseData respData = (CellResponseData) cbe.getData();
				if (respData.isACK()) {
					// Do nothing.
				} else if (respData.isNAK()) {
                    String msg = respData.getI18NResponseStr();
					System.out
							.println("close query id " + _qid + " NAK (SearchCloseQueryConsumer): " + msg);
                    
				} else if (respData.isERR()) {
					System.out
							.println("ERROR (SearchCloseQueryConsumer): in closing query id:" + _qid);
				}
				_busCoord.removeConsumer(this, "CloseDataQuery");
			}
		}
	}

    /**
     * Replaces the type combo contents with the cache's formatted type list for the cell; when the
     * cache returns null the old entries stay. DefaultComboBoxModel selects the first element
     * added to an emptied model, so the first type becomes the selection.
     */
    private void populateTypeCombo(CellIdentifier cell) 
    {
    	  List types = SMOTypeCache.getInstance().getFormattedSMOTypeList(cell);
          if (types != null)
          {
              DefaultComboBoxModel tmod = (DefaultComboBoxModel) _typeCombo.getModel();
              tmod.removeAllElements();
              for (Iterator i = types.iterator(); i.hasNext();)
                 tmod.addElement(i.next());
          }
    }
	
	private class ComboActionListener implements ActionListener 
    {
		private CellIdentifier _lastSelectedCell = null;

		public void actionPerformed(ActionEvent e) 
        {
            if (_selectedCell != null) 
            {
				if (!_selectedCell.equals(_lastSelectedCell)) 
                {
                    _lastSelectedCell = _selectedCell;
					populateTypeCombo(_selectedCell);
					clearResultList();
                }
            }
		}
	}

	/**
	 * Drives the Find button from connection events for the selected cell only; events for other
	 * cells, or when no cell is selected, are ignored.
	 */
	private class SearchCellStatusListener implements CellStatusListener 
    {
		public void cellConnected(CellStatusEvent e) 
        {
            if (_selectedCell != null) 
            {
			    if (e.getCell().equals(_selectedCell)) 
                {
				    // On connect, Find is enabled only when the cell is the primary connection or
				    // is active.
				    if (_selectedCell.isPrimaryConnection() || _selectedCell.isCellActive())
                    {
					    _searchButton.setEnabled(true);
                    }
				    else{
					    _searchButton.setEnabled(false);
                    }
                }
            }
		}

		public void cellDisconnected(CellStatusEvent e) 
        {
			if (_selectedCell != null) 
            {
				if (e.getCell().equals(_selectedCell)) 
                {
					_searchButton.setEnabled(false);
                }
			}
		}
	}

    private class SMOSearchCellStatusListener implements CellStatusListener 
    {
        public void cellConnected(CellStatusEvent event) { }

        /**
         * Clears the results when the disconnecting cell's identifier equals the last searched
         * cell; connect events need no action here.
         */
        public void cellDisconnected(CellStatusEvent event) 
        {
            // clear out the results when the last searched cell disconnects
            if (_lastSearchCell != null)
                if (_lastSearchCell.equals(event.getCell().getIdentifier()))
                     clearResultList();
        }
    }
	
	/**
	 * Enabled when any cell is connected, not only the selected one; it is called once at
	 * construction and the cell status listener takes over from then on.
	 */
	private void setSearchButtonEnabledState()
	{
		Set cellNames = CellCache.getInstance().getConnectedCellNames();
		_searchButton.setEnabled(!cellNames.isEmpty());
	}
	
	// removes every element of listToBeRemoved from sourceList
	public void removeFromList(LinkedList sourceList, LinkedList listToBeRemoved)
	{
		// Each element is matched with equals and only its first occurrence in sourceList is
		// removed. Example: source [A, B, C] minus [B, D] leaves [A, C]; D is ignored.
		for(int i=0; i < listToBeRemoved.size();i++)
		{
			if(sourceList.contains(listToBeRemoved.get(i)))
			{
				sourceList.remove(listToBeRemoved.get(i));
			}
		}
	}	
	
	/**
	 * Copies the list's model into a new LinkedList in display order, so callers can change the
	 * copy without touching the displayed list; the size comes from the inner JList's model and
	 * the elements from the SmoJList's own model.
	 */
	public LinkedList getSMOComponentListForJList(SmoJList smoJList)
	{
		LinkedList smoComponentList = new LinkedList();
		for(int i=0;i<smoJList.getSMOJList().getModel().getSize();i++)
		{
			SMOComponent curSMOComponent = (SMOComponent)smoJList.getModel().getElementAt(i);
			smoComponentList.add(curSMOComponent);
		}
		return smoComponentList;
	}
	
	/**
	 * Appends each component not already present by equals, keeping the order of
	 * mainSMOComponentList and adding new ones at the end.
	 */
	public void addToList(LinkedList mainSMOComponentList, LinkedList toBeAddedList)
	{
		for(int i=0; i < toBeAddedList.size();i++)
		{
			SMOComponent curSMOComponent = (SMOComponent)toBeAddedList.get(i);
			if(!mainSMOComponentList.contains(curSMOComponent))
			{
				mainSMOComponentList.add(curSMOComponent);
			}
		}
	}
	/**
	 * Moves the components selected in the target list out of _selectedComponentList and back into
	 * the results.
	 */
	private void deleteMultipleFromList()
	{
		Boolean removed = new Boolean(false);
		SMOComponent selection = null;
		LinkedList deletedComponentsList = new LinkedList();
		LinkedList curResultList = new LinkedList();
		
		Object[] sComponents = _componentList.getSMOJList().getSelectedValues();
		
		for(int k = 0; k < sComponents.length;k++)
		{
			selection = (SMOComponent)sComponents[k];
			if(selection != null)
			{
				// A selection is removed only when the selected list is not empty; removed is set
				// for each such selection even if it was not in the list.
				if(!_selectedComponentList.isEmpty())
				{
					deletedComponentsList.add(selection);
					_selectedComponentList.remove(selection);
					removed = true;
				}
			}
		}
		// Redisplay and button reset happen only when something was removed; an empty list needs
		// no sort.
		if(removed)
		{
			if(!_selectedComponentList.isEmpty())
			{
				// update list
				Collections.sort(_selectedComponentList, new SmoComparator());
			}
				_componentList.displayList(_selectedComponentList);
				//disable remove button
				_delBtn.setEnabled(false);
				_componentList.getSMOJList().clearSelection();
				setAddRemoveButtonsEnabledState();
		}			
		// put the deleted components back into the results
		curResultList = getSMOComponentListForJList(_resultList); 
		// The removed components are merged into a copy of the current results without duplicates
		// and redisplayed; displaySearchResult sorts them back into name order.
		addToList(curResultList,deletedComponentsList);
		displaySearchResult(curResultList);
		sComponents = null;
	}
	
	/**
	 * Moves the components selected in the results into _selectedComponentList, skipping ones
	 * already there, then drops only the newly added ones from the results. Example: selected [A,
	 * B] and results selection [B, C] give selected [A, B, C] and remove C from the results, while
	 * B stays there.
	 */
	private void addMultipleToList()
	{
		LinkedList addedComponentsList = new LinkedList();
		Object[] sComponents = _resultList.getSMOJList().getSelectedValues();
		SMOComponent selection = null;
		for(int k = 0 ; k < sComponents.length; k++)
		{
			selection = (SMOComponent) sComponents[k];
			boolean present = false;
			
			if(selection != null)
			{
				// On an empty list the component is added directly, since there is nothing to
				// compare against for duplicates.
				if(_selectedComponentList.isEmpty()) 
				{ // Size is zero - list is empty.
					_selectedComponentList.add(selection);
					addedComponentsList.add(selection);
				} else {
	        // Check for duplicates - No duplicates.
					for(int i = 0; i < _selectedComponentList.size(); i++)
					{	
						if((((SMOComponent)_selectedComponentList.get(i)).equals(selection)) )
						{
							present=true;
						}
					}

					if(!present){
							_selectedComponentList.add(selection);
							addedComponentsList.add(selection);
					}
				}
			}
		}
		// The selected list is sorted with SmoComparator before display, so it is shown in the
		// same order as the results.
		Collections.sort(_selectedComponentList, new SmoComparator());
		_componentList.displayList(_selectedComponentList);
		_addBtn.setEnabled(false);
		// Redraws the results from a copy of the list without the newly added components.
		LinkedList tempList = getSMOComponentListForJList(_resultList);
		removeFromList(tempList, addedComponentsList);
		displaySearchResult(tempList);
		_resultList.getSMOJList().clearSelection();
		setAddRemoveButtonsEnabledState();
		addedComponentsList.clear();
		sComponents = null;
	}
	
	/**
	 * Only disables a button whose list is empty and never enables one; enabling is left to the
	 * list selection listeners, so after a redraw a button stays off until the user selects again.
	 */
	private void setAddRemoveButtonsEnabledState()
	{
		if(_resultList.getModel().getSize()==0)
			_addBtn.setEnabled(false);
		if(_componentList.getModel().getSize()==0)
			_delBtn.setEnabled(false);
	}
	
	
	/**
	 * Prints each change to the selected list's model to standard output; it changes no state.
	 */
	private class SelectedCompDataListener implements ListDataListener {

		public void contentsChanged(ListDataEvent e)
		{
							System.out.println(e.toString());
		}
		
		public void intervalAdded(ListDataEvent e) {
							System.out.println(e.toString());
		}
		
		public void intervalRemoved(ListDataEvent e) {
							System.out.println(e.toString());
		}
	}
	
	/**
	 * Clears the displayed list and its backing list together so the two stay in step, then
	 * updates the buttons.
	 */
	private void clearSelectedComponentsList()
	{
		_componentList.clear();
		_selectedComponentList.clear();
		setAddRemoveButtonsEnabledState();
	}
	
	private class AddProfileListSelectionListener implements ListSelectionListener {

		public void valueChanged(ListSelectionEvent e) 
		{
			  JList list = (JList)e.getSource();
			  if (!list.isSelectionEmpty())
               {
				  System.out.println("size :" + list.getSize());
               }
		}
	}

    /**
     * Copies the profile state into the panel: name, the first dynamic filter load, a reset when
     * the cell or importance flag changed, border title and hint, and the type combo. Selections
     * and buttons are cleared on every call, even with no profile.
     */
    public void refresh()
    {
    	if (_profile != null) 
        {
        	// The name label changes only for a non-empty name; otherwise it keeps its previous
        	// text.
        	if(_profile.getName() !=null && !_profile.getName().equals(""))
            	label1.setText(_profile.getName());
        	
            if(true != bInitializedOnce)
            {
                // Loads the dynamic filters for the profile's cell and importance flag on the
                // first refresh only.
                _objDynamicFilterPanel.refreshDynamicFilterGUI(_profile.getCellId(), _profile.getShowImportant());              
                bInitializedOnce = true; // So that we get the list of dynamic filters just once.
            }
            // reset the selections when the cell or the important setting changed
            if(_selectedCell != null)
            {
          
	            // Checked only once a cell is known, so the first refresh never resets anything.
	            // If the cell and flag match the last refresh the kept selection is shown again;
	            // otherwise inputs, results and selected list are reset and the dynamic filters
	            // reloaded.
	            if(_profile.getCellId() != null) 
	            {
	            	if((_selectedCell==_profile.getCellId()) && (_lastImportantSelection==_profile.getShowImportant()))
	            		_componentList.displayList(_selectedComponentList);
	            	else
	            	{
	            		clearSelections();
	            		clearSelectedComponentsList();
	            		_objDynamicFilterPanel.refreshDynamicFilterGUI(_profile.getCellId(), _profile.getShowImportant());              
	            	}
	            } 
            }
            // Stored after the comparison above so the next refresh compares against this call's
            // values.
            _selectedCell = _profile.getCellId();
          
            _lastImportantSelection = _profile.getShowImportant(); 
            String searchMsg = "";
            // The importance flag picks the border title and the search hint: the important texts
            // when set, the causal texts otherwise.
            if (_profile.getShowImportant()) 
            {
            	_borderTitle = _bundle.getString(BORDER_IMPORTANT);
            	searchMsg = _bundle.getString(IMPORTANT_MSG);
            }
            else
            {
            	_borderTitle = _bundle.getString(BORDER_CAUSAL);
            	searchMsg = _bundle.getString(CAUSAL_MSG);	
            }
            
            _titledBorder.setTitle(_borderTitle);         
            lblDoSearch.setText(searchMsg);
            // Refilled on every refresh, which also resets the selected type to the first entry
            // whenever the cache returns a list.
            populateTypeCombo(_selectedCell);           
        }
        deselectAddRemove();
        changesForCIEM();
    }
   
    /**
     * For a cell where the descriptor's isCIEMCell is true, the graph checkbox is hidden and
     * unchecked and the causal checkbox gets its alternate label; otherwise the graph checkbox is
     * shown again but its checked state is not restored.
     */
    private void changesForCIEM()
    {
    	if(_parent.isCIEMCell())
    	{
    		_chkGraph.setVisible(false);
    		_chkGraph.setSelected(false);
    		_chkCausal.setText(_bundle.getString(CIEM_COMPONENT_HOMEPAGE));
    	}
    	else
    	{
    		_chkGraph.setVisible(true);
    		_chkCausal.setText(_bundle.getString(HOMEPAGE_LABEL));
    	}
    }
    
    /**
     * Clears both list selections and disables both buttons, so no action is armed when the page
     * is shown.
     */
    private void deselectAddRemove()
    {
    	_componentList.getSMOJList().clearSelection();
    	_resultList.getSMOJList().clearSelection();
    	_addBtn.setEnabled(false);
    	_delBtn.setEnabled(false);
    }
    
    /**
     * Restores the inputs and checkboxes to their construction defaults and empties the results.
     * Setting the method combo to 0 fires its listener if it was on dynamic, which switches back
     * to the static panel and updates the save button.
     */
    private void clearSelections()
    {
    	comboCompSel.setSelectedIndex(0);
    	_locationCombo.setSelectedIndex(2);
    	_criteriaField.setText("");
    	_ownerField.setText("");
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
	
    /**
     * Only replaces the reference; the panel shows the new profile after the next refresh.
     */
    public void setProfile(Profile p) 
    { 
        _profile = p;
    }
    
    /**
     * Writes the panel state into the profile and returns it. For the static method the component
     * ids come from the selected list; for the dynamic one the filter panel fills in the profile.
     */
    public Profile getProfile() 
    {
    	if(isStaticSelectionMethod()) 
    	{
    		// fill the profile with the ids of the selected components
    		if(_selectedComponentList!=null || _selectedComponentList.isEmpty())
    		{
    			Iterator iterator = _selectedComponentList.iterator();
    			ArrayList ar = new ArrayList();
    			while(iterator.hasNext())
    			{
    				// The id is the text between the first '=' and the first ',' of each
    				// component's toString; for a text shaped like "k=v1,k2=v2" the id is "v1".
    				String smoStr = ((SMOComponent)iterator.next()).toString();

    				String id = smoStr.substring(smoStr.indexOf("=")+1, smoStr.indexOf(","));
    				ar.add(id); 
    			}
    			// add list to Profile
    			_profile.setComponents(ar);
    		}
    	} else {
            // dynamic selection method
            setDynamicFilterProfile();
    	}
        // Checkbox flags are written for both methods, and the pane format is always "table".
        _profile.setDefaultValue(_chkDefaultDashboard.isSelected());
        _profile.setShowCausalHomepage(_chkCausal.isSelected());
        _profile.setShowNegativeChangeIndicator(_chkNegative.isSelected());
        _profile.setShowEventsPane(_chkEventsPane.isSelected());
        _profile.setShowGraphPane(_chkGraph.isSelected());
        _profile.setPaneFormat(new String("table"));
        return _profile;
    }
    /**
     * The descriptor's listener is shared by the Add and Remove buttons and the dynamic filter
     * panel's buttons.
     */
    void addActionListener(AddProfilePanel3Descriptor.AddActionListener listener) 
    {
    	_addBtn.addActionListener(listener);
    	_delBtn.addActionListener(listener);
        _objDynamicFilterPanel.addActionListeners(listener);
    }

    //Determines which button is pressed then performs the action.
    public boolean isComponentSelected(String action) 
    {
    	// Dispatches on the action string: "add", "delete", "add_dyna_filter" or
    	// "delete_dyna_filter"; any other string changes nothing but still returns the current
    	// state. The result is true when the static selected list has entries, or for the dynamic
    	// method when the filter panel's test filter is enabled.
    	if(action.equals("add"))
    	{ 
    		addMultipleToList();   
    	}
    	else if(action.equals("delete"))
    	{	
    		deleteMultipleFromList();
    	}
        else if(action.equals("add_dyna_filter"))
        {
            _objDynamicFilterPanel.addDynamicFilter();
        }
        else if(action.equals("delete_dyna_filter"))
        {
            _objDynamicFilterPanel.deleteFilters();
        }

        if(isStaticSelectionMethod()) 
        {
            return !_selectedComponentList.isEmpty();
        }

        return _objDynamicFilterPanel.isTestFilterEnabled();
    }

    // Overloaded isComponentSelected()
    public boolean isComponentSelected() 
    {
        // Same answer as the version with an action, without performing any action.
        if(isStaticSelectionMethod()) 
        {
            return !_selectedComponentList.isEmpty();
        }
        return _objDynamicFilterPanel.isTestFilterEnabled();
    }
    
	public boolean isStaticSelectionMethod()
    {
    	// Index 0 of the method combo is the static entry; any other index means dynamic.
    	if(0 == comboCompSel.getSelectedIndex())
    	{
    		return true;
    	}
    	return false;
    }
    
    // based on panel selected either static of dynamic is made visible.
    private void changeDisaply()
    {
    	// Both panels are hidden first and then the one for the current method is shown, so they
    	// never show together in their shared grid cell.
    	_staticFilterPanel.setVisible(false);
        _dynamicFilterPanel.setVisible(false);
        
        if(isStaticSelectionMethod())
    	{
    		_staticFilterPanel.setVisible(true);
    	}
    	else
    	{
    		_dynamicFilterPanel.setVisible(true);
    	}
     }
	
    /**
     * Fill the Profile with data from displayed Dynamic Filters.
     */
    private void setDynamicFilterProfile()
    {
        // Delegates to the dynamic filter panel, which writes the filters into the profile.
        _objDynamicFilterPanel.setDynamicFilterProfile();
    }

    /**
     * Returns the filter text built by the dynamic filter panel.
     */
    public String getDynamicFilter()
    {
        return _objDynamicFilterPanel.getDynamicFilter();
    }

}
