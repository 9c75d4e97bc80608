/*
 * Builds and runs a Swing editor for dashboard dynamic filters. The user picks a filter type, a
 * match criterion and a value, and each accepted triple becomes a DashboardDynamicFilter
 * registered with DynamicFilterManager, whose display strings are then shown in a list. Lookup
 * maps built at construction translate in both directions between localized labels and internal
 * slot names, operators and enumeration values. This lets the list show readable text and lets
 * deletion find the stored filter again. The test action fires a chain of component-bus requests
 * (select, fetch, close), each handled by its own inner consumer, and shows the readable matches
 * in a modal dialog.
 */
package com.zaldetra.sms.console.components.dashboard.profile;

import com.zaldetra.sms.beans.dataparser.DataParser;
import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.EnumerationType;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.console.components.dashboard.SingletonFactory;
import com.zaldetra.sms.console.components.dashboard.util.DashboardDynamicFilter;
import com.zaldetra.sms.console.components.dashboard.util.DynamicFilterManager;
import com.zaldetra.sms.console.components.dashboard.view.ImportantObjectPanel;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SMOTypeNode;
import com.zaldetra.sms.console.components.services.cache.SMOTypeCache;
import com.zaldetra.sms.console.components.services.util.SmoJList;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.gui.GridBagPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Calls are expected in this order: construct the panel, place getDynamicFilterPanel() in a
 * container, call refreshDynamicFilterGUI with a cell, then call InitializeFiltersListInEditMode
 * for stored filters, and read the result with setDynamicFilterProfile followed by
 * getDynamicFilter. Edit-mode filters must be loaded after the refresh, because the refresh
 * empties DynamicFilterManager.
 */
public class DynamicFilterPanel extends JPanel {

	/**
	 * Name passed to the I18N coordinator to load this panel's resource bundle; every key constant
	 * below is resolved against that bundle.
	 */
	public static final String BUNDLE_NAME= "dynamic_filter_panel";
	
	/**
	 * Keys of the six location filter types. Their localized text is used both as combo items and
	 * as keys of the lookup maps, so two keys resolving to the same text would share one map
	 * entry.
	 */
	private static final String LOCATION_DEPT = "location.department";
	private static final String LOCATION_FLR = "location.floor";
	private static final String LOCATION_REGION = "location.region";
	private static final String LOCATION_ROOM = "location.room";
	private static final String LOCATION_SITE = "location.site";
	private static final String LOCATION_SITEGRP = "location.sitegroup";
	/**
	 * Used by the result dialog's count label, which reads as the results label, a space, then
	 * either the zero string or the list size.
	 */
	private static final String RESULTS_LABEL = "results.label";
	private static final String ZERO_INTEGER = "zero.integer";
	/**
	 * The constructor picks one of these titles; the chosen title is shown only on the
	 * duplicate-filter message.
	 */
	private static final String ADD_TITLE = "add.title";
	private static final String EDIT_TITLE = "edit.title";
	/**
	 * Description shown above the editors: the first when _bImpCompPane is true, the second
	 * otherwise.
	 */
	private static final String LBL_DYNAMIC_FILTER_DESC_COMP = "dynamic.filter.desc.comp";
	private static final String LBL_DYNAMIC_FILTER_DESC_TROUB = "dynamic.filter.desc.troub";
	
	//Label for buttons
	private static final String TEST_FILTERS_BTN_LABEL =  "test.filters.btn.label";
	private static final String ADD_DYNAMIC_FILTER_BTN_LBL = "add.dynamic.filter.btn.lbl";
	private static final String DELETE_DYNAMIC_FILTER_BTN_LBL = "delete.dynamic.filter.btn.lbl";
	
	//Titles Label
	private static final String FILTER_LIST_TITLE = "filter.list.title";
	private static final String AVAILABLE_FILTERS_LBL = "available.filters.lbl";
	
	//Filter Types
	private static final String NAME_FILTER_TYPE = "name.filter.type" ;
	private static final String PRIORITY_FILTER_TYPE = "priority.filter.type";
	private static final String STATUS_FILTER_TYPE = "status.filter.type";
	private static final String OWNER_FILTER_TYPE = "owner.filter.type";
	private static final String TYPE_FILTER_TYPE = "type.filter.type";
	/**
	 * Both cost types map to the same impact cost slot. They are not part of FILTER_TYPES;
	 * changeDisplayForImpOrTroub keeps exactly one of them at the end of the filter type combo.
	 */
	private static final String COST_FILTER_TYPE_COMP = "cost.filter.type.comp";
	private static final String COST_FILTER_TYPE_TROUB = "cost.filter.type.troub";
	
	//Match Criterias
	private static final String EQUALS = "equals";
	private static final String CONTAINS = "contains";
	private static final String HAS_SUFFIX = "has.suffix";
	private static final String HAS_PREFIX = "has.prefix";
	private static final String ALL_SUBCLASSES_OF = "all.subclasses.of";
	private static final String ALL_SUPERCLASSES_OF = "all.superclasses.of";
	
	//Other Properties
	private static final String PER_SECOND = "per.second.label";
	private static final String FILTER_ALREADY_ADDED = "filter.already.added";
	private static final String DYNAMIC_FILTER_TEST_RESULT_TITLE = "dynamic.filter.test.result.title";
	private static final String DYNAMIC_TEST_RESULT_TITLE_ERROR = "dynamic.filter.test.result.title.error";
	private static final String DYNAMIC_TEST_RESULT_NO_COMPS = "dynamic.filter.test.result.no.comps";
	private static final String DYNAMIC_TEST_RESULT_ERROR = "dynamic.filter.test.result.error";
	private static final String DYNAMIC_FILTER_RESULT_DESC = "dynamic.filter.result.desc";
	private static final String CLOSE_BTN_LBL = "close.btn.lbl";
	
	/**
	 * Shows the display form of each registered filter; only even rows survive a mouse selection
	 * (see its mouse listener).
	 */
	private JList _filtersList = null;
	/**
	 * Holds SMOTypeNode items for the selected cell and allows several picks, each of which
	 * becomes a separate filter.
	 */
	private JList _listCompType = null;
	private JLabel _perSecLbl = null;
	private JButton _testFilterBtn = null;
	private JButton _addFilterBtn = null;
	private JButton _deleteFilterBtn = null;
	
	/**
	 * Changing the selection in this combo repopulates _matchCriteriaCombo and swaps the visible
	 * value editor.
	 */
	private JComboBox _filterNameCombo =  null;
	private JComboBox _matchCriteriaCombo = null;
	private JComboBox _priorityCombo = null;
	private JComboBox _statusCombo = null;
	private JTextArea _lblDynFilterDesc = null;
	/**
	 * A single text editor shared by the name, owner, location and cost types, so switching
	 * between any of those types clears it.
	 */
	private JTextField _matchText = null;	
	private GridBagPanel _dynamicFilterPanel = null;
	private DefaultListModel _filtersListModel = null;
	/**
	 * True in the component mode. It decides which cost type and description are shown, and which
	 * cost label getDisplayKeyFromMap returns for the cost slot.
	 */
	private boolean _bImpCompPane = true;
	/**
	 * Where clause captured by setDynamicFilterProfile; it stays empty until that method is
	 * called.
	 */
	private String _StrDynamicFilter = "";
	private String _strTitle = "";
	private SearchSelectConsumer _searchSlctConsumer = null;
	/**
	 * Set by refreshDynamicFilterGUI and sent with the test search request; it is null before the
	 * first refresh.
	 */
	private CellIdentifier _selectedCell = null;	
	private DataParser _dataParser = null;

	/**
	 * These arrays are static and refilled by every constructor call, so all instances share the
	 * latest localized text. Their sizes must match the number of assignments in
	 * buildDynamicFilterPanel.
	 */
	private static String[] FILTER_TYPES = new String[11];
	private static String[] MATCH_CRITERIAS = new String[4];
	private static String[] MATCH_CRITERIAS_EQUALS = new String[1];
	private static String[] MATCH_CRITERIAS_TYPE = new String[3];
	private static String[] MATCH_CRITERIAS_COST = new String[1];
	/**
	 * _bundle and _busCoord are set once, in the static initializer.
	 */
	private static ResourceBundle _bundle = null;
	private static ComponentBusCoordinator _busCoord = null;
	/**
	 * Maps filter type label to slot name. All these maps are static but recreated by each
	 * buildDynamicFilterPanel, so the newest panel replaces the maps that every instance reads.
	 */
	private static Map<String,String> _mapFilterTypeAndSlotNames = null;
	/**
	 * Maps criterion label to operator name; the cost criterion ">=" maps to itself.
	 */
	private static Map<String,String> _mapMatchCriteriaAndOperators = null;
	/**
	 * Maps localized priority, status and type display text to the internal value. Three populate
	 * methods fill it and nothing clears it, so a display text found in two sources keeps the
	 * value stored last.
	 */
	private static Map<String,String> _mapFilterValueAndSlotValue = null;
	/**
	 * Maps list row text to the raw string from DynamicFilterManager. populateFilterListGUI
	 * rebuilds it and deleteFilters reads it.
	 */
	private static Map<String,String> _mapDisplayStringAndInternalQueryString = null;	
	/**
	 * Maps filter type label to the array of criteria offered for it.
	 */
	private static Map<String, String[]> _mapFilterTypeAndMatchCriteria = null;
	/**
	 * Maps filter type label to the editor component that takes its value.
	 */
	private static Map<String, Component> _mapFilterTypeAndComponent = null;	
	/**
	 * Maps a filter's toString to the filter object, so deleteFilters can hand the exact object
	 * back to DynamicFilterManager.remove.
	 */
	private static Map<String, DashboardDynamicFilter> _mapFilterNameAndDynFilterObjects = null;
	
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

	static {
		
		// Runs once when the class loads, before any constructor, because buildDynamicFilterPanel
		// reads _bundle for every label.
		I18NCoordinator i18n = SingletonFactory.getI18NInstance();
		_bundle = i18n.getResource(BUNDLE_NAME);
		_busCoord = SingletonFactory.getBusInstance();
		
	}

	public DynamicFilterPanel(boolean bNewDashBoard) {
			
		if(true == bNewDashBoard) {
				_strTitle = _bundle.getString(ADD_TITLE);
		} else {
				_strTitle = _bundle.getString(EDIT_TITLE);
		}
		
		// The UI is built first. _dataParser and _searchSlctConsumer are needed only once a test
		// search runs.
		buildDynamicFilterPanel();
		
		_dataParser = new DataParser();		
		_searchSlctConsumer = new SearchSelectConsumer();

	}

	/**
	 * Creates every lookup map, label array and widget, wires the listeners and lays them out. It
	 * returns the same object stored in _dynamicFilterPanel. All other methods read what it
	 * creates, so it must run first.
	 */
	private GridBagPanel buildDynamicFilterPanel(){

		_mapFilterTypeAndMatchCriteria = new HashMap<String,String[]>();
		_mapFilterTypeAndSlotNames = new HashMap<String, String>();
		_mapFilterTypeAndComponent = new HashMap<String, Component>();
		_mapFilterNameAndDynFilterObjects = new HashMap<String, DashboardDynamicFilter>();
		_mapMatchCriteriaAndOperators = new HashMap<String,String>();
		_mapFilterValueAndSlotValue = new HashMap<String,String>();
		_mapDisplayStringAndInternalQueryString = new HashMap<String,String>();

		// The index order here is the order of the filter type combo. Index 0, the name type, is
		// the item selected after every reset.
		FILTER_TYPES[0] = _bundle.getString(NAME_FILTER_TYPE);
		FILTER_TYPES[1] = _bundle.getString(PRIORITY_FILTER_TYPE);
		FILTER_TYPES[2] = _bundle.getString(STATUS_FILTER_TYPE);
		FILTER_TYPES[3] = _bundle.getString(OWNER_FILTER_TYPE);
		FILTER_TYPES[4] = _bundle.getString(TYPE_FILTER_TYPE);
		FILTER_TYPES[5] = _bundle.getString(LOCATION_REGION);
		FILTER_TYPES[6] = _bundle.getString(LOCATION_SITEGRP);
		FILTER_TYPES[7] = _bundle.getString(LOCATION_SITE);
		FILTER_TYPES[8] = _bundle.getString(LOCATION_FLR);
		FILTER_TYPES[9] = _bundle.getString(LOCATION_ROOM);
		FILTER_TYPES[10] = _bundle.getString(LOCATION_DEPT);

		MATCH_CRITERIAS[0] = _bundle.getString(EQUALS);
		MATCH_CRITERIAS[1] = _bundle.getString(CONTAINS);
		MATCH_CRITERIAS[2] =_bundle.getString(HAS_PREFIX);
		MATCH_CRITERIAS[3] = _bundle.getString(HAS_SUFFIX);

		MATCH_CRITERIAS_EQUALS[0] = _bundle.getString(EQUALS);
		
		// The cost criterion is a literal operator rather than a bundle key, which is why the
		// operator map later also holds it under itself.
		MATCH_CRITERIAS_COST[0] = ">=";
		
		MATCH_CRITERIAS_TYPE[0] = _bundle.getString(EQUALS);
		MATCH_CRITERIAS_TYPE[1] = _bundle.getString(ALL_SUBCLASSES_OF);
		MATCH_CRITERIAS_TYPE[2] = _bundle.getString(ALL_SUPERCLASSES_OF);

		_matchText = new JTextField();

		// Priority and status combos start empty; populatePriorityComboList and
		// populateStatusComboList fill them once a cell is known.
		_priorityCombo = new myCombo();
		DefaultComboBoxModel dm = new DefaultComboBoxModel();
		_priorityCombo.setModel(dm);
		
		_statusCombo = new myCombo();
		DefaultComboBoxModel dm1 = new DefaultComboBoxModel();
		_statusCombo.setModel(dm1);

		_listCompType = new JList(new DefaultListModel());
		JScrollPane compTypeScrollpane = new JScrollPane(_listCompType);
		compTypeScrollpane.setPreferredSize(new Dimension(200,150));
		compTypeScrollpane.setBorder(BorderFactory.createLoweredBevelBorder());

		// Name, owner and location types offer the four text criteria. Priority and status offer
		// only equals, the component type adds the subclass and superclass criteria, and cost
		// offers only >=.
		_mapFilterTypeAndMatchCriteria.put(_bundle.getString(NAME_FILTER_TYPE), MATCH_CRITERIAS);
		_mapFilterTypeAndMatchCriteria.put(_bundle.getString(PRIORITY_FILTER_TYPE), MATCH_CRITERIAS_EQUALS);
		_mapFilterTypeAndMatchCriteria.put(_bundle.getString(STATUS_FILTER_TYPE), MATCH_CRITERIAS_EQUALS);
		_mapFilterTypeAndMatchCriteria.put(_bundle.getString(OWNER_FILTER_TYPE), MATCH_CRITERIAS);
		_mapFilterTypeAndMatchCriteria.put(_bundle.getString(TYPE_FILTER_TYPE), MATCH_CRITERIAS_TYPE);
		_mapFilterTypeAndMatchCriteria.put(_bundle.getString(LOCATION_REGION), MATCH_CRITERIAS);
		_mapFilterTypeAndMatchCriteria.put(_bundle.getString(LOCATION_SITEGRP), MATCH_CRITERIAS);
		_mapFilterTypeAndMatchCriteria.put(_bundle.getString(LOCATION_SITE), MATCH_CRITERIAS);
		_mapFilterTypeAndMatchCriteria.put(_bundle.getString(LOCATION_FLR), MATCH_CRITERIAS);
		_mapFilterTypeAndMatchCriteria.put(_bundle.getString(LOCATION_ROOM), MATCH_CRITERIAS);
		_mapFilterTypeAndMatchCriteria.put(_bundle.getString(LOCATION_DEPT), MATCH_CRITERIAS);
		_mapFilterTypeAndMatchCriteria.put(_bundle.getString(COST_FILTER_TYPE_COMP), MATCH_CRITERIAS_COST);
		_mapFilterTypeAndMatchCriteria.put(_bundle.getString(COST_FILTER_TYPE_TROUB), MATCH_CRITERIAS_COST);

		// Both cost labels map to one slot. A reverse lookup could therefore return either label,
		// so getDisplayKeyFromMap special-cases this slot.
		_mapFilterTypeAndSlotNames.put(_bundle.getString(NAME_FILTER_TYPE), Constants.SMO_COMPONENT_NAME_SLOT);
		_mapFilterTypeAndSlotNames.put(_bundle.getString(PRIORITY_FILTER_TYPE), Constants.SMO_COMPONENT_PRIORITY_SLOT);
		_mapFilterTypeAndSlotNames.put(_bundle.getString(STATUS_FILTER_TYPE), Constants.SMO_COMPONENT_PRIMARY_STATUS_SLOT);
		_mapFilterTypeAndSlotNames.put(_bundle.getString(OWNER_FILTER_TYPE), Constants.SMO_COMPONENT_OWNER_NAME_SLOT);
		_mapFilterTypeAndSlotNames.put(_bundle.getString(TYPE_FILTER_TYPE), Constants.SMO_COMPONENT_CLASS_SLOT);
		_mapFilterTypeAndSlotNames.put(_bundle.getString(LOCATION_REGION), Constants.SMO_COMPONENT_REGION_SLOT);
		_mapFilterTypeAndSlotNames.put(_bundle.getString(LOCATION_SITEGRP), Constants.SMO_COMPONENT_SITE_GROUP_SLOT);
		_mapFilterTypeAndSlotNames.put(_bundle.getString(LOCATION_SITE), Constants.SMO_COMPONENT_SITE_SLOT);
		_mapFilterTypeAndSlotNames.put(_bundle.getString(LOCATION_FLR), Constants.SMO_COMPONENT_FLOOR_SLOT);
		_mapFilterTypeAndSlotNames.put(_bundle.getString(LOCATION_ROOM), Constants.SMO_COMPONENT_ROOM_SLOT);
		_mapFilterTypeAndSlotNames.put(_bundle.getString(LOCATION_DEPT), Constants.SMO_COMPONENT_DEPARTMENT_SLOT);
		_mapFilterTypeAndSlotNames.put(_bundle.getString(COST_FILTER_TYPE_COMP), Constants.BMC_ASSETBASE_IMPACT_COST_PER_SEC_SLOT);
		_mapFilterTypeAndSlotNames.put(_bundle.getString(COST_FILTER_TYPE_TROUB), Constants.BMC_ASSETBASE_IMPACT_COST_PER_SEC_SLOT);

		// Ten of the thirteen types share _matchText, so values() yields it several times.
		// showEditor tolerates this because resetting the same field twice has the same effect as
		// once.
		_mapFilterTypeAndComponent.put(_bundle.getString(NAME_FILTER_TYPE), _matchText);
		_mapFilterTypeAndComponent.put(_bundle.getString(PRIORITY_FILTER_TYPE), _priorityCombo);
		_mapFilterTypeAndComponent.put(_bundle.getString(STATUS_FILTER_TYPE), _statusCombo);
		_mapFilterTypeAndComponent.put(_bundle.getString(OWNER_FILTER_TYPE), _matchText);
		_mapFilterTypeAndComponent.put(_bundle.getString(TYPE_FILTER_TYPE), compTypeScrollpane);
		_mapFilterTypeAndComponent.put(_bundle.getString(LOCATION_REGION), _matchText);
		_mapFilterTypeAndComponent.put(_bundle.getString(LOCATION_SITEGRP),_matchText);
		_mapFilterTypeAndComponent.put(_bundle.getString(LOCATION_SITE), _matchText);
		_mapFilterTypeAndComponent.put(_bundle.getString(LOCATION_FLR), _matchText);
		_mapFilterTypeAndComponent.put(_bundle.getString(LOCATION_ROOM), _matchText);
		_mapFilterTypeAndComponent.put(_bundle.getString(LOCATION_DEPT), _matchText);
		_mapFilterTypeAndComponent.put(_bundle.getString(COST_FILTER_TYPE_COMP), _matchText);
		_mapFilterTypeAndComponent.put(_bundle.getString(COST_FILTER_TYPE_TROUB), _matchText);

		// Values are the operator names stored in each DashboardDynamicFilter; the subclass and
		// superclass operators are offered only for the type filter.
		_mapMatchCriteriaAndOperators.put(_bundle.getString(EQUALS), "equals");
		_mapMatchCriteriaAndOperators.put(_bundle.getString(CONTAINS), "contains");
		_mapMatchCriteriaAndOperators.put(_bundle.getString(HAS_SUFFIX), "has_suffix");
		_mapMatchCriteriaAndOperators.put(_bundle.getString(HAS_PREFIX), "has_prefix");
		_mapMatchCriteriaAndOperators.put(_bundle.getString(ALL_SUBCLASSES_OF), "subclass_of");
		_mapMatchCriteriaAndOperators.put(_bundle.getString(ALL_SUPERCLASSES_OF), "superclass_of");
		_mapMatchCriteriaAndOperators.put(">=", ">=");

		_dynamicFilterPanel = new GridBagPanel();
		// Created hidden; whoever places this panel must make it visible.
		_dynamicFilterPanel.setVisible(false);
		_dynamicFilterPanel.setInsets(0,5,0,0);

		_lblDynFilterDesc = new JTextArea();
		_lblDynFilterDesc.setPreferredSize(new Dimension(500,70));
		_lblDynFilterDesc.setAlignmentY(0.0f);
		_lblDynFilterDesc.setAlignmentX(0.0f);
		_lblDynFilterDesc.setEditable(false);
		_lblDynFilterDesc.setWrapStyleWord(true);
		_lblDynFilterDesc.setLineWrap(true);
		_lblDynFilterDesc.setForeground(Color.black);
		// A read-only text area painted like a label, so a long description wraps at word
		// boundaries.
		_lblDynFilterDesc.setBackground( UIManager.getColor("Label.background"));
		_lblDynFilterDesc.setText(_bundle.getString(LBL_DYNAMIC_FILTER_DESC_COMP));

		JLabel filterListTitlelbl = new JLabel(_bundle.getString(FILTER_LIST_TITLE));

		JLabel availableFilterslbl = new JLabel(_bundle.getString(AVAILABLE_FILTERS_LBL));

		_filtersListModel  = new DefaultListModel();

		_filtersList = new JList(_filtersListModel);

		_filtersList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	
		// On mouse release, a selection on an odd row (1, 3, ...) is cleared and Delete disabled;
		// a selection on an even row (0, 2, ...) enables Delete. Selection changed by keyboard
		// does not go through this check.
		_filtersList.addMouseListener(new MouseAdapter() {

			public void mouseReleased(MouseEvent e) {

				if(!_filtersList.isSelectionEmpty()){
					int n = _filtersList.getSelectedIndex();
					if(0 != n%2){
						_filtersList.clearSelection();
						_deleteFilterBtn.setEnabled(false);
					}else{
						_deleteFilterBtn.setEnabled(true);
					}
				}
			}
		});

		JScrollPane filterScrollpane = new JScrollPane(_filtersList);
		filterScrollpane.setPreferredSize(new Dimension(200,250));
		filterScrollpane.setBorder(BorderFactory.createLoweredBevelBorder());

		_testFilterBtn = new JButton(_bundle.getString(TEST_FILTERS_BTN_LABEL));
		_testFilterBtn.setBorder(BorderFactory.createRaisedBevelBorder());
		_testFilterBtn.setPreferredSize(new Dimension(80, 25));
		_testFilterBtn.setHorizontalAlignment(SwingConstants.CENTER);
		_testFilterBtn.setHorizontalTextPosition(SwingConstants.CENTER);
		// Only populateFilterListGUI enables Test, and only when at least one filter is listed.
		_testFilterBtn.setEnabled(false);
		_testFilterBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {	

				getDynamicFilterTestResult();
			}
		});

		// Add and Delete get no listener in this class; addActionListeners attaches the caller's,
		// which decides what a click does.
		_addFilterBtn =  new JButton(_bundle.getString(ADD_DYNAMIC_FILTER_BTN_LBL));
		_addFilterBtn.setBorder(BorderFactory.createRaisedBevelBorder());
		_addFilterBtn.setPreferredSize(new Dimension(80, 25));
		_addFilterBtn.setHorizontalAlignment(SwingConstants.CENTER);
		_addFilterBtn.setHorizontalTextPosition(SwingConstants.CENTER);
		// Starts disabled; the editor listeners enable it once a usable value is typed or picked.
		_addFilterBtn.setEnabled(false);

		_deleteFilterBtn =  new JButton(_bundle.getString(DELETE_DYNAMIC_FILTER_BTN_LBL));
		_deleteFilterBtn.setBorder(BorderFactory.createRaisedBevelBorder());
		_deleteFilterBtn.setPreferredSize(new Dimension(80, 25));
		_deleteFilterBtn.setHorizontalAlignment(SwingConstants.CENTER);
		_deleteFilterBtn.setHorizontalTextPosition(SwingConstants.CENTER);
		_deleteFilterBtn.setEnabled(false);

		_matchCriteriaCombo = new myCombo();

		DefaultComboBoxModel dm2 = new DefaultComboBoxModel();

		_matchCriteriaCombo.setModel(dm2); 
		_matchCriteriaCombo.setForeground(Color.black);
		_matchCriteriaCombo.setBackground(Color.white);
		_matchCriteriaCombo.setPreferredSize(new Dimension(200,20));
		_matchCriteriaCombo.addItemListener(new ItemListener(){

			public void itemStateChanged(ItemEvent e){
				if(ItemEvent.SELECTED==e.getStateChange()){
				}
			}
		});

		// Hidden until showEditor selects a type that uses it.
		_matchText.setVisible(false);
		_matchText.setPreferredSize(new Dimension(75,20));
		// Each key event first lets setCostConfig trim the text for cost types, then enables Add
		// only if the trimmed text is not empty; a lone space leaves Add disabled. keyPressed and
		// keyTyped see the text before the character is inserted and keyReleased sees it after, so
		// the final state is set on release.
		_matchText.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				setCostConfig(e);
				setAddFilterBtn((_matchText.getText().trim().length() > 0));
			}

			public void keyTyped(KeyEvent kevt) {
				setCostConfig(kevt);
				setAddFilterBtn((_matchText.getText().trim().length() > 0));
			}

			public void keyReleased(KeyEvent kevt) {
				setCostConfig(kevt);
				setAddFilterBtn((_matchText.getText().trim().length() > 0));
			}
		});

		_priorityCombo.setVisible(false);
		_priorityCombo.setForeground(Color.black);
		_priorityCombo.setBackground(Color.white);
		_priorityCombo.setPreferredSize(new Dimension(150,20));
		// Every action on this combo enables Add only while the combo is shown, including the
		// programmatic selections made by showEditor; setAddFilterBtn also drops the filter list
		// selection.
		_priorityCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setAddFilterBtn(_priorityCombo.isVisible()); 
			}
		});

		_statusCombo.setVisible(false);
		_statusCombo.setForeground(Color.black);
		_statusCombo.setBackground(Color.white);
		_statusCombo.setPreferredSize(new Dimension(150,20));
		// Same rule as the priority combo: Add follows the combo's visibility at the time of the
		// action.
		_statusCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setAddFilterBtn(_statusCombo.isVisible()); 
			}
		});

		compTypeScrollpane.setVisible(false);
		_listCompType.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Enables Add on mouse release when at least one type is selected; a selection made only
		// by keyboard leaves Add as it was.
		_listCompType.addMouseListener(new MouseAdapter() {

			public void mouseReleased(MouseEvent e) {

				if(false == _listCompType.isSelectionEmpty()){
					setAddFilterBtn(_listCompType.isVisible());
				}
			}
		});

		// Shown only beside the cost value, so the number reads as an amount per second.
		_perSecLbl = new JLabel(_bundle.getString(PER_SECOND));
		_perSecLbl.setVisible(false);

		_filterNameCombo = new myCombo();

		// Only the eleven FILTER_TYPES entries are added here; changeDisplayForImpOrTroub appends
		// the cost type later.
		for (int i=0; i<FILTER_TYPES.length;i++) {
			_filterNameCombo.addItem(FILTER_TYPES[i]);
		}

		_filterNameCombo.setSelectedIndex(0);
		_filterNameCombo.setPreferredSize(new Dimension(200,20));
		// Called directly for the initial item, because the item listener is attached afterwards
		// and does not see this selection.
		populateMatchCriterias(_filterNameCombo.getSelectedItem().toString());
		showEditor(_filterNameCombo.getSelectedItem().toString());
		_filterNameCombo.setForeground(Color.black);
		_filterNameCombo.setBackground(Color.white);
		_filterNameCombo.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				// Reacts only to SELECTED, ignoring the DESELECTED event that each change also
				// fires for the previous item.
				if(ItemEvent.SELECTED==e.getStateChange()){
					String strFilterType =(String)_filterNameCombo.getSelectedItem();
					if((null!=strFilterType)&&(strFilterType.trim().length() > 0)){
						populateMatchCriterias(strFilterType);
						showEditor(strFilterType);
					}

				}
			}
		});

		// The text field and per-second label sit on one row. The priority, status and type
		// editors are stacked under it, and showEditor keeps only one editor visible.
		Box boxH = Box.createHorizontalBox();
		boxH.add(_matchText);
		boxH.add(Box.createRigidArea(new Dimension(2,0)));
		boxH.add(_perSecLbl);

		Box box = Box.createVerticalBox();
		box.add(_filterNameCombo);
		box.add(Box.createRigidArea(new Dimension(0,2)));
		box.add(_matchCriteriaCombo);
		box.add(Box.createRigidArea(new Dimension(0,2)));
		box.add(boxH);
		box.add(_priorityCombo);
		box.add(_statusCombo);
		box.add(compTypeScrollpane);

		_dynamicFilterPanel.addAnchoredComponent(_lblDynFilterDesc, 0, 0, 6, 1, GridBagConstraints.NORTHWEST);
		_dynamicFilterPanel.setInsets(5,15,0,0);
		_dynamicFilterPanel.addAnchoredComponent(filterListTitlelbl, 1, 0, 1, 1, GridBagConstraints.NORTHWEST);
		_dynamicFilterPanel.addAnchoredComponent(filterScrollpane, 2, 0,2, 5, GridBagConstraints.NORTHWEST);
		_dynamicFilterPanel.setInsets(5,15,0,0);
		_dynamicFilterPanel.addAnchoredComponent(_addFilterBtn, 2, 3,1, 1, GridBagConstraints.NORTHWEST);
		_dynamicFilterPanel.setInsets(10,15,0,0);
		_dynamicFilterPanel.addAnchoredComponent(_deleteFilterBtn, 3, 3,1, 1, GridBagConstraints.NORTHWEST);
		_dynamicFilterPanel.setInsets(5,15,0,15);
		_dynamicFilterPanel.addAnchoredComponent(availableFilterslbl, 1, 4,1, 1, GridBagConstraints.NORTHWEST);
		_dynamicFilterPanel.addAnchoredComponent(box, 2, 4,1, 3, GridBagConstraints.NORTHWEST);
		_dynamicFilterPanel.setInsets(5,15,0,0);
		_dynamicFilterPanel.addAnchoredComponent(_testFilterBtn,7 , 0,1, 1, GridBagConstraints.NORTHWEST);

		return _dynamicFilterPanel;
	}

	/**
	 * Replaces the criteria items with those allowed for the type; for example, the priority type
	 * leaves only the equals label. A blank or unknown type leaves the current items untouched.
	 */
	private void populateMatchCriterias(String strFilterType) {

		if((null!=strFilterType)&&(strFilterType.trim().length() > 0)){
			String[] arrMatchCriteria = _mapFilterTypeAndMatchCriteria .get(strFilterType);
			if(null==arrMatchCriteria){
				return;
			}
			_matchCriteriaCombo.removeAllItems();
			for(int i=0;i<arrMatchCriteria.length;i++){
				_matchCriteriaCombo.addItem(arrMatchCriteria[i]);
			}
		}

	}

	/**
	 * Resets every editor, hides them all, then shows the one mapped to the type. A blank type or
	 * one with no editor changes nothing.
	 */
	private void showEditor(String strFilterType) {

		if((null!=strFilterType) && (strFilterType.trim().length() > 0)){

			Component editor = _mapFilterTypeAndComponent.get(strFilterType);
			if(null==editor){
				return;
			}
			Iterator it = _mapFilterTypeAndComponent.values().iterator();
			for(;it.hasNext();){
				Component comp = (Component)it.next();
				if(comp instanceof JTextField){
					((JTextField)comp).setText("");
					// Clearing the text also disables Add, since an empty text is not a usable
					// value.
					setAddFilterBtn(false);
				}else if(comp instanceof JComboBox){
					// Setting the index fires the combo's action listener, which sets Add
					// according to whether that combo is visible at this moment.
					if(((JComboBox)comp).getItemCount() > 0){
						((JComboBox)comp).setSelectedIndex(0);
					}
				}else if(comp instanceof JScrollPane){
					JScrollPane scrollPane  = (JScrollPane)comp;
					if(null!=scrollPane){
						// Reaches the type list through the viewport, child 0 of the scroll pane,
						// to clear its selection; any other structure is skipped by the instanceof
						// checks.
						Component objList = scrollPane.getComponent(0);
						if(objList instanceof JViewport){
							JViewport viewPort = (JViewport)objList;
							Component compList = viewPort.getView();
							if(compList instanceof JList){
								JList list = (JList)compList;
								if(null!=list){
									list.clearSelection();
								}
							}
						}
					}
				}
				// Hidden only after its reset, so listeners fired by the reset still see the old
				// visibility.
				comp.setVisible(false);
			}
			// The per-second label is visible exactly when the type is one of the two cost types.
			_perSecLbl.setVisible((strFilterType.equals(_bundle.getString(COST_FILTER_TYPE_COMP)) || 
					strFilterType.equals(_bundle.getString(COST_FILTER_TYPE_TROUB))));
			editor.setVisible(true);
			
			// Selecting index 0 again on the now visible combo fires its action listener, which
			// enables Add because the combo is visible. A priority or status filter can therefore
			// be added without touching the combo.
			if((editor instanceof JComboBox) && (((JComboBox)editor).getItemCount() > 0)){
				((JComboBox)editor).setSelectedIndex(0);
			} 

		}

	}

	/**
	 * Every editor change also clears the filter list selection and disables Delete, so Delete
	 * acts only on a row selected after the last edit.
	 */
	private void setAddFilterBtn(boolean bEnable){
		_addFilterBtn.setEnabled(bEnable);
		_filtersList.clearSelection();
		_deleteFilterBtn.setEnabled(false);
	}

	/**
	 * For the two cost types, limits the text to digits and a point with at most two decimals; for
	 * any other type it returns at once.
	 */
	private void setCostConfig(KeyEvent e){

		String strFilterType  = _filterNameCombo.getSelectedItem().toString();
		if(!strFilterType.equals(_bundle.getString(COST_FILTER_TYPE_COMP)) &&
				!strFilterType.equals(_bundle.getString(COST_FILTER_TYPE_TROUB))){
			return;
		}
		
		char c = e.getKeyChar();
		// A character other than a digit, '.', backspace or delete cuts the text at that
		// character's first occurrence. For example, after '12' the key 'x' makes '12x' by key
		// release; indexOf gives 2, so the text becomes '12', and anything after the cut is lost
		// too.
		if((false == Character.isDigit(c)) && (c != '.') && (c != KeyEvent.VK_BACK_SPACE) && (c!= KeyEvent.VK_DELETE)){
			int n = _matchText.getText().indexOf(c);
			if( -1 != n){
				String str = _matchText.getText().substring(0, n);
				_matchText.setText(str);
			}
		}else{
			if((Character.isDigit(c)) || (c == '.')){
				
				String inputCost = _matchText.getText().trim();
				
				// Once two digits follow the point, a further digit or point typed after the point
				// with no selection is stopped. For '3.14' the point is at 1 and 4 > 3, so the
				// text is cut to substring(0, 4) and the event is consumed, which on keyTyped
				// keeps the character out; the caret is restored after setText.
				if(inputCost.indexOf('.') >= 0){
					int position = inputCost.indexOf('.');
					if(inputCost.length() > (position + 2) ){
						int carPos = _matchText.getCaretPosition();
						if((carPos > position) && (_matchText.getSelectedText()==null)){
							inputCost = inputCost.substring(0, position + 3);
							e.consume();
							_matchText.setText(inputCost);
							_matchText.setCaretPosition(carPos);
						}
					}			
				}
			}
			
		}
	}
	
	/**
	 * Starts the test chain by registering _searchSlctConsumer under GetdSelections, then firing a
	 * request that holds the selected cell and a query built from the manager's current where
	 * clause. The consumer is added before the request so it is registered when the reply arrives.
	 * The result is shown later by SearchSelectConsumer, not here.
	 */
	private void getDynamicFilterTestResult() {

		/** Search Selections for comps matching filters **/
		_busCoord.addConsumer(_searchSlctConsumer, "GetdSelections");
		Vector v = new Vector();
		v.add(_selectedCell);
		v.add(ImportantObjectPanel.buildDynamicFilterIMPCIsQuery(DynamicFilterManager.getWhereClause(true)));
		_busCoord.fireDataRequest(_searchSlctConsumer, "GetdSelections", v);

	}

	/**
	 * Returns the panel holding all the widgets; this JPanel itself has no children added by the
	 * shown code.
	 */
	public GridBagPanel getDynamicFilterPanel(){
		return _dynamicFilterPanel;
	}
	
	/**
	 * Loads the cell's enumerations and component types, then resets the panel for the mode. The
	 * reset empties DynamicFilterManager and the filter list.
	 */
	public void refreshDynamicFilterGUI(CellIdentifier cellID, boolean bImpCompPane){
		
		_selectedCell = cellID;
		_bImpCompPane = bImpCompPane;
		populatePriorityComboList(cellID);
		populateStatusComboList(cellID);
		populateComponentTypeList(cellID);
		this.changeDisplayForImpOrTroub(bImpCompPane);
	}

	/**
	 * Refills the priority combo with the localized names of the cell's MC_PRIORITY values and
	 * records each name against its raw value for addDynamicFilter and the display text. Values
	 * without a localized name are skipped, and a null cell leaves the combo as it was.
	 */
	private void populatePriorityComboList(CellIdentifier cellId) {

		if(null == cellId){
			return;
		}
		try {
			// Items are removed before the enumeration lookup, so an unregistered cell leaves the
			// combo empty, and the exception is only printed.
			_priorityCombo.removeAllItems();
			EnumerationType priorityEnum = McKbCache.getInstance().getEnumType(cellId,"MC_PRIORITY");
			String[] priorityValues = priorityEnum.getEnumValues();
			for(int i=0;i< priorityValues.length;i++){
				String i18nValue = priorityEnum.getValueResourceString(priorityValues[i]);
				if((null!=i18nValue) && (i18nValue.length() > 0 )){
					_mapFilterValueAndSlotValue.put(i18nValue, priorityValues[i]);
					_priorityCombo.addItem(i18nValue);
				}
			}
		} catch (CellNotRegisteredException cnre) {
			cnre.printStackTrace();
		}	
	}

	private void populateStatusComboList(CellIdentifier cellId) {

		if(null == cellId){
			return;
		}
		try {
			_statusCombo.removeAllItems();
			// Same pattern as the priority list but for MC_SM_COMPONENT_STATUS, writing into the
			// same value map as priority.
			EnumerationType statusEnum = McKbCache.getInstance().getEnumType(cellId,"MC_SM_COMPONENT_STATUS");
			String[] statusValues = statusEnum.getEnumValues();

			for(int i=0;i< statusValues.length;i++){
				String i18nValue = statusEnum.getValueResourceString(statusValues[i]);

				if((null!=i18nValue) && (i18nValue.length() > 0 )){
					_mapFilterValueAndSlotValue.put(i18nValue, statusValues[i]);
					_statusCombo.addItem(i18nValue);
				}
			}
		} catch (CellNotRegisteredException cnre) {
			cnre.printStackTrace();
		}
	}
	
	private void populateComponentTypeList(CellIdentifier cell) {
		
		// populate the list of smo component types for selected cell
		List types = SMOTypeCache.getInstance().getFormattedSMOTypeList(cell);
		
		if(null!=types) {
			
			// A null result from the cache leaves the previous types listed.
			DefaultListModel tmod = (DefaultListModel)_listCompType.getModel();
			tmod.clear();
			Iterator i = types.iterator();
			int n=0;
			
			while (i.hasNext()) {
				tmod.addElement(i.next());
				// Maps each node's display name to its internal name, so getDisplayFilterString
				// can show the display name for a stored class value.
				_mapFilterValueAndSlotValue.put(((SMOTypeNode)tmod.elementAt(n)).getDisplayName(), ((SMOTypeNode)tmod.elementAt(n)).getName());
				n++;
			}
		}
		
	}

	/**
	 * Clears every registered filter and the editor state, then swaps the cost type in the filter
	 * type combo to match the mode.
	 */
	private void changeDisplayForImpOrTroub(boolean bImpCompPane) {
		
		DynamicFilterManager.removeAll();
		
		_matchText.setText("");
		
		_filtersList.clearSelection();
		((DefaultListModel)_filtersList.getModel()).removeAllElements();
		
		_testFilterBtn.setEnabled(false);
		// Index 0 is selected before the cost items are removed, so the removal never hits the
		// selected entry; if the selection changes, the item listener resets the editors.
		_filterNameCombo.setSelectedIndex(0);
		_lblDynFilterDesc.setText("");
		if(bImpCompPane)		{
			// Both cost labels are removed before one is appended, so repeated calls leave exactly
			// one cost item as the last entry; removing an absent item does nothing.
			_filterNameCombo.removeItem(_bundle.getString(COST_FILTER_TYPE_TROUB));
			_filterNameCombo.removeItem(_bundle.getString(COST_FILTER_TYPE_COMP));
			_filterNameCombo.addItem(_bundle.getString(COST_FILTER_TYPE_COMP));
			_lblDynFilterDesc.setText(_bundle.getString(LBL_DYNAMIC_FILTER_DESC_COMP));
		} else {
			_filterNameCombo.removeItem(_bundle.getString(COST_FILTER_TYPE_COMP));
			_filterNameCombo.removeItem(_bundle.getString(COST_FILTER_TYPE_TROUB));
			_filterNameCombo.addItem(_bundle.getString(COST_FILTER_TYPE_TROUB));
			_lblDynFilterDesc.setText(_bundle.getString(LBL_DYNAMIC_FILTER_DESC_TROUB));
		}

	}

	/**
	 * Turns the current editor value into filters. Text gives its trimmed raw text, and a combo
	 * gives the raw value stored for its localized name, or null if none is stored. The type list
	 * gives one filter per selected node using its internal name, so three picked types add three
	 * filters, and no pick adds none.
	 */
	public void addDynamicFilter() {

		String strFilterType =_filterNameCombo.getSelectedItem().toString();
		String strFilterCondition =_matchCriteriaCombo.getSelectedItem().toString();
		String strFilterValue = "";
		Component editor = _mapFilterTypeAndComponent.get(strFilterType);
		if(editor instanceof JTextField){
			strFilterValue = ((JTextField)editor).getText().trim();
			populateFiltersList(strFilterType, strFilterCondition, strFilterValue);
		}else if(editor instanceof JComboBox){
			strFilterValue =((JComboBox)editor).getSelectedItem().toString().trim();
			populateFiltersList(strFilterType, strFilterCondition, _mapFilterValueAndSlotValue.get(strFilterValue));
		}else if(editor instanceof JScrollPane){

			JScrollPane scrollPane  = (JScrollPane)editor;

			if(null!=scrollPane){
				Component objList = scrollPane.getComponent(0);
				if(objList instanceof JViewport){
					JViewport viewPort = (JViewport)objList;
					Component compList = viewPort.getView();
					if(compList instanceof JList){
						JList list = (JList)compList;
						if(null!=list){
							Object[] strValues = list.getSelectedValues();
							for(int i=0;i<strValues.length;i++){
								if(strValues[i] instanceof SMOTypeNode)
								populateFiltersList(strFilterType, strFilterCondition,((SMOTypeNode)strValues[i]).getName());
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Translates the type label to a slot and the criterion label to an operator; if either is
	 * missing, it returns false and adds nothing. A filter that DynamicFilterManager.alreadyExist
	 * reports as present is rejected with a message. Otherwise the filter is keyed by its toString
	 * for deleteFilters, added to the manager, the list is redrawn, and true is returned.
	 */
	private boolean populateFiltersList(String strFilterType, String strFilterCondition, String strFilterValue) {

		String strSlotName = _mapFilterTypeAndSlotNames.get(strFilterType);
		if((null!=strSlotName)&&(strSlotName.trim().length()>0)){
			String strOperator = _mapMatchCriteriaAndOperators.get(strFilterCondition);

			if((null!=strOperator)&&(strOperator.trim().length()>0)){
				DashboardDynamicFilter objDynaFilter = new DashboardDynamicFilter(strSlotName, strOperator, strFilterValue);

				if(DynamicFilterManager.alreadyExist(objDynaFilter)){

					JOptionPane.showMessageDialog(this, _bundle.getString(FILTER_ALREADY_ADDED), _strTitle, JOptionPane.INFORMATION_MESSAGE);
					return false;
				}
				_mapFilterNameAndDynFilterObjects.put(objDynaFilter.toString(), objDynaFilter);
				DynamicFilterManager.add(objDynaFilter);
				populateFilterListGUI();
				return true;
			}

		}else
			return false;
		return false;
	}

	/**
	 * Rebuilds the list from the manager's display entries. The row-to-raw map is cleared first,
	 * so deleteFilters can resolve only rows of the current list, and Test ends enabled exactly
	 * when at least one row was added. A null result from the manager leaves the list, map and
	 * Test as they were.
	 */
	private void populateFilterListGUI() {

		List listFilters=null;

		listFilters = DynamicFilterManager.getWhereClauseToDisplay();
		if(null == listFilters){
			return;
		}
		_filtersListModel.clear();
		_testFilterBtn.setEnabled(false);
		_mapDisplayStringAndInternalQueryString.clear();

		for(Iterator it = listFilters.iterator();it.hasNext();){
			String strFilter = it.next().toString();
			strFilter = getDisplayFilterString(strFilter);

			_filtersListModel.addElement(strFilter);
			_testFilterBtn.setEnabled(true);
		}

	}

	/**
	 * Re-creates filters from a stored where clause whose entries have the form slot, colon,
	 * operator, then a quoted value. Entries without a colon are skipped. The parsed parts stay
	 * internal, since only getDisplayFilterString translates them into labels.
	 */
	public void InitializeFiltersListInEditMode(String strEditValue){
		List listFilters=null;

		listFilters = DynamicFilterManager.getWhereClauseToDisplay(strEditValue);
		if(null == listFilters){
			return;
		}
		for(Iterator it = listFilters.iterator();it.hasNext();){
			String strFilter = it.next().toString(); 
			String strFilterType = "";
			String strFilterOperator = "";
			String strFilterValue = "";

			if(!strFilter.contains(":")){
				continue;
			}
			// For the entry name: contains 'web', splitting on colon and space gives 'name' as the
			// type.
			StringTokenizer st = new StringTokenizer(strFilter, ": ");
			if(st.hasMoreTokens()){
				strFilterType = st.nextToken();
			}
			st = null;

			// Splitting the same entry on spaces gives 'name:' then 'contains', and the second
			// token is the operator; an entry with one token keeps that token.
			StringTokenizer st1 = new StringTokenizer(strFilter, " ");
			if(st1.hasMoreTokens()){
				strFilterOperator = st1.nextToken();
				if(st1.hasMoreTokens()){
					strFilterOperator = st1.nextToken();
				}
			}
			st1 = null;

			// Splitting on quotes gives 'name: contains ' then 'web', and the second token is the
			// value; an entry with no quote keeps the whole entry as its value.
			StringTokenizer st2 = new StringTokenizer(strFilter, "'");
			if(st2.hasMoreTokens()){
				strFilterValue = st2.nextToken();
				if(st2.hasMoreTokens()){
					strFilterValue = st2.nextToken();
				}
			}
			st2 = null;

			strFilterValue = StringUtilities.unquoteBaroc(strFilterValue);

			if((null != strFilterType) && (null != strFilterOperator) && (null != strFilterValue)){
				DashboardDynamicFilter objDynaFilter = new DashboardDynamicFilter(strFilterType, strFilterOperator, strFilterValue);
				_mapFilterNameAndDynFilterObjects.put(objDynaFilter.toString(), objDynaFilter);
				DynamicFilterManager.add(objDynaFilter);
			}
			// Redrawn after each entry, so when the loop ends the list shows every filter restored
			// so far.
			populateFilterListGUI();
		}
	}

	/**
	 * Parses a raw entry the same way as InitializeFiltersListInEditMode, then reverse-maps the
	 * slot to a type label, the operator to a criterion label and the raw value to a display
	 * value. The name slot with contains and web becomes the name label, colon, the contains label
	 * and 'web', because web has no entry in the value map and so stays as it is.
	 */
	private String getDisplayFilterString(String strFilter) {

		String strDisplayFilter = strFilter;
		String strFilterType = "";
		String strFilterOperator = "";
		String strFilterValue = "";

		if(!strFilter.contains(":")){
			return strDisplayFilter;
		}

		StringTokenizer st = new StringTokenizer(strFilter, ": ");
		if(st.hasMoreTokens()){
			strFilterType = st.nextToken();
		}
		st = null;

		StringTokenizer st1 = new StringTokenizer(strFilter, " ");
		if(st1.hasMoreTokens()){
			strFilterOperator = st1.nextToken();
			if(st1.hasMoreTokens()){
				strFilterOperator = st1.nextToken();
			}
		}
		st1 = null;

		StringTokenizer st2 = new StringTokenizer(strFilter, "'");
		if(st2.hasMoreTokens()){
			strFilterValue = st2.nextToken();
			if(st2.hasMoreTokens()){
				strFilterValue = st2.nextToken();
			}
		}
		st2 = null;

		strFilterValue = StringUtilities.unquoteBaroc(strFilterValue);

		strFilterType = getDisplayKeyFromMap(_mapFilterTypeAndSlotNames, strFilterType);

		strFilterOperator = getDisplayKeyFromMap(_mapMatchCriteriaAndOperators, strFilterOperator);
		strFilterValue = getDisplayKeyFromMap(_mapFilterValueAndSlotValue, strFilterValue);

		// A null part, which happens only when that part was blank, keeps the raw string as the
		// row text.
		if((null!=strFilterType) && (null!=strFilterOperator) &&  (null!=strFilterValue)){
			StringBuffer filterStr = new StringBuffer();
			filterStr.append(strFilterType);
			filterStr.append(": ");
			filterStr.append(strFilterOperator);
			filterStr.append(" '");
			filterStr.append(strFilterValue);
			filterStr.append("'");

			strDisplayFilter =  filterStr.toString();
		}

		// Recorded even when nothing was translated, so a row showing the raw string still maps to
		// itself.
		_mapDisplayStringAndInternalQueryString.put(strDisplayFilter, strFilter);
		return strDisplayFilter;
	}

	/**
	 * Reverse lookup that returns a key whose value equals the internal value, or the value itself
	 * when no key matches. It returns null for a blank value or a null map. The cost slot returns
	 * the current mode's cost label directly, because both cost labels share that slot.
	 */
	private String getDisplayKeyFromMap(Map<String,String> map, String strInternalValue){

		if((null==strInternalValue)||(strInternalValue.trim().length()==0)||(null==map)){
			return null;
		}

		String strDisplayValue = strInternalValue;
		String strKey="";
		String strTempValue="";

		if (strInternalValue.equals(Constants.BMC_ASSETBASE_IMPACT_COST_PER_SEC_SLOT)) {
			if (_bImpCompPane) {
				strDisplayValue = _bundle.getString(COST_FILTER_TYPE_COMP);
			} else {
				strDisplayValue = _bundle.getString(COST_FILTER_TYPE_TROUB);
			}
			return strDisplayValue;
		}

		if(map.containsValue(strInternalValue)){
			// HashMap key order is unspecified, so when several keys share one value, which key is
			// returned is not fixed.
			for (Iterator<String> it = map.keySet().iterator();it.hasNext();){
				strKey = it.next();
				strTempValue = map.get(strKey);
				if(strTempValue.equals(strInternalValue)){
					strDisplayValue = strKey;
					break;
				}

			}
		}
		return strDisplayValue;
	}

	/**
	 * Maps the selected row to its raw string, then to the stored filter object; if either lookup
	 * fails, nothing is removed. The second lookup succeeds only when the manager's raw string
	 * equals the filter's toString used as the key when it was added.
	 */
	public void deleteFilters() {

		if(!_filtersList.isSelectionEmpty()){
			String strSelectedFilter = _mapDisplayStringAndInternalQueryString.get(_filtersList.getSelectedValue().toString());

			if(null == strSelectedFilter){
				return;
			}
			DashboardDynamicFilter objFilters =  _mapFilterNameAndDynFilterObjects.get(strSelectedFilter);
			if(null == objFilters){
				return;
			}

			// Removed from both the manager and the key map before the redraw, which also disables
			// Test if the list becomes empty.
			DynamicFilterManager.remove(objFilters);
			_mapFilterNameAndDynFilterObjects.remove(strSelectedFilter);
			populateFilterListGUI();
			_deleteFilterBtn.setEnabled(false);
		}
	}

	/**
	 * Snapshots the manager's where clause; later filter changes are not seen by getDynamicFilter
	 * until this runs again.
	 */
	public void setDynamicFilterProfile(){

		_StrDynamicFilter = DynamicFilterManager.getWhereClause(true);
	}

	public String getDynamicFilter(){
		return _StrDynamicFilter;
	}

	/**
	 * True when the last list redraw showed at least one filter and no reset has happened since,
	 * so callers can use it as a check that filters exist.
	 */
	public boolean isTestFilterEnabled(){
		return _testFilterBtn.isEnabled();
	}

	/**
	 * The listener is attached to both buttons, so it must tell them apart by the event source or
	 * command.
	 */
	public void addActionListeners(ActionListener listener){
		_deleteFilterBtn.addActionListener(listener);
		_addFilterBtn.addActionListener(listener);
	}

	/**
	 * The dialog is modal, so this call returns only after the user closes it.
	 */
	private void displayDynamicFilterTestResult(boolean bTestStatus, LinkedList testResultList) {
		DynamicFilterTestResult objDynaTestResult = new DynamicFilterTestResult(bTestStatus, testResultList);
		objDynaTestResult.showResultScreen();

	}

	/**
	 * Modal result dialog built from a success flag and an optional list of matched components.
	 */
	private class DynamicFilterTestResult extends JDialog {

		private JLabel _lblResultCount = null;
		private JButton _closeBtn = null;
		private SmoJList _listResult = null;
		private JTextPane _textPane = null;
		private LinkedList _testResultList = null;
		private boolean  _bTestStatus = false;

		public DynamicFilterTestResult(boolean bTestStatus, LinkedList testResultList) {
			// Owned by the application frame and modal, so setVisible(true) blocks the caller
			// until the dialog closes.
			super(Framework.getInstance().getApplicationFrame(),_bundle.getString(DYNAMIC_FILTER_TEST_RESULT_TITLE), true);
			_testResultList = testResultList;
			_bTestStatus = bTestStatus;
			init();
		}

		private void init() {

			setLocation(300,150);

			_textPane = new JTextPane();
			// The description is set before styling, because the bold range is measured on that
			// text.
			setTestResultDesc();
			_textPane.setPreferredSize(new Dimension(500,70));
			_textPane.setEditable(false);
			_textPane.setBackground( UIManager.getColor("Label.background"));

			// Bolds the description up to the first '(' or all of it when there is none; for
			// 'Matches (3)', n is 8, so 'Matches ' is bold.
			StyledDocument doc = _textPane.getStyledDocument();
			Style style = _textPane.addStyle("Bold", null);
			StyleConstants.setBold(style, true);
			String str = _textPane.getText();
			if(null!=str){
				int n = str.indexOf("(");
				if(-1==n){
					n=str.length();
				}
				doc.setCharacterAttributes(0, n, _textPane.getStyle("Bold"), true);
			}

			_lblResultCount = new JLabel();
			_lblResultCount.setHorizontalAlignment(SwingConstants.LEFT);

			setTestResultCount();

			_listResult = new SmoJList();
			// Popup disabled so the result list is read-only in this dialog.
			_listResult.setPopupEnabled(false);

			setTestResultList();

			JScrollPane resultScrollpane = new JScrollPane(_listResult);
			resultScrollpane.setPreferredSize(new Dimension(500,300));
			resultScrollpane.setBorder(BorderFactory.createLoweredBevelBorder());
			resultScrollpane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

			_closeBtn =  new JButton(_bundle.getString(CLOSE_BTN_LBL));
			_closeBtn.setBorder(BorderFactory.createRaisedBevelBorder());
			_closeBtn.setPreferredSize(new Dimension(80, 25));
			_closeBtn.setHorizontalAlignment(SwingConstants.CENTER);
			_closeBtn.setHorizontalTextPosition(SwingConstants.CENTER);
			_closeBtn.setEnabled(true);
			_closeBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Hiding and then disposing releases the dialog; each test builds a new one.
					setVisible(false);
					dispose();
				}
			}
					);

			JPanel buttonPnl = new JPanel();
			buttonPnl.add(_closeBtn);

			GridBagPanel componentsPnl = new GridBagPanel();
			componentsPnl.setInsets(5,5,5,5);
			componentsPnl.addAnchoredComponent(_lblResultCount, 0, 0,1, 1, GridBagConstraints.NORTHWEST);
			componentsPnl.addAnchoredComponent(resultScrollpane, 1, 0,1, 1, GridBagConstraints.NORTHWEST);

			this.getContentPane().setLayout(new BorderLayout());
			this.getContentPane().add(_textPane,BorderLayout.NORTH);
			this.getContentPane().add(componentsPnl ,BorderLayout.CENTER);
			this.getContentPane().add(buttonPnl,BorderLayout.SOUTH);
			this.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					setVisible(false);
					dispose();
				}
			});

			pack();
		}

		/**
		 * A null list with success means no matches, and a null list with failure means the search
		 * failed, which also changes the title. A non-null list, even an empty one, gets the
		 * results description.
		 */
		private void setTestResultDesc(){
			if(null==_testResultList){

				if(true==_bTestStatus){
					_textPane.setText(_bundle.getString(DYNAMIC_TEST_RESULT_NO_COMPS));
				} else{
					_textPane.setText(_bundle.getString(DYNAMIC_TEST_RESULT_ERROR));
					this.setTitle( _bundle.getString(DYNAMIC_TEST_RESULT_TITLE_ERROR));
				}
			}else{
				_textPane.setText(_bundle.getString(DYNAMIC_FILTER_RESULT_DESC));
			}

		}

		/**
		 * For 17 matches the label reads as the results label, a space and 17.
		 */
		private void setTestResultCount(){
			if(null==_testResultList){

				_lblResultCount.setText(_bundle.getString(RESULTS_LABEL) +" "+ _bundle.getString(ZERO_INTEGER));
			}else{
				_lblResultCount.setText(_bundle.getString(RESULTS_LABEL) +" "+ _testResultList.size());
			}
		}

		private void setTestResultList() {
			if(null!=_testResultList){
				_listResult.displayList(_testResultList);
			}
		}

		public void showResultScreen() {
			this.setVisible(true);
		}
	}

	/**
	 * First consumer in the test chain: it handles the selection reply and either requests the
	 * matching rows or reports no matches or an error.
	 */
	private class SearchSelectConsumer implements ICBDataConsumer {

		public void dataAvailable(IComponentBusEvent cbe) {
			if (cbe.getSource() == this) {  // check if this is the right consumer
				// Deregisters first, whatever the reply, so each test run registers it again in
				// getDynamicFilterTestResult.
				_busCoord.removeConsumer(_searchSlctConsumer, "GetdSelections");
				CellResponseData respData = (CellResponseData) cbe.getData();
				if (respData.isACK()) {
					// The ACK text begins with the query id and the match count separated by
					// whitespace. For example, '42 17' gives qid 42 and num 17, which leads to a
					// fetch request carrying the cell, 42, 1 and 17.
					String data = respData.getI18NResponseStr();
					StringTokenizer st = new StringTokenizer(data);
					int qid = Integer.parseInt(st.nextToken());
					int num = Integer.parseInt(st.nextToken());
					if (num > 0 ) {
						Vector v = new Vector();
						v.add(respData.getIdentity());
						v.add(new Integer(qid));
						v.add(new Integer(1));
						v.add(new Integer(num));
						// A new consumer per fetch carries the query id into the close step.
						SearchGetConsumer getConsum = new SearchGetConsumer(qid);
						_busCoord.addConsumer(getConsum, "GetDataSolutions");
						_busCoord.fireDataRequest(getConsum, "GetDataSolutions", v);
					} else {
						// Zero matches counts as success with no list, shown as the no-components
						// message.
						displayDynamicFilterTestResult(true, null);
					}
				} else if (respData.isNAK()) {
					// NAK and ERR both end in the error version of the dialog.
					displayDynamicFilterTestResult(false, null);

				} else if (respData.isERR()){
					displayDynamicFilterTestResult(false, null);
				}

			}
		}

	}

	/**
	 * Consumer that waits for data from the results of the query
	 * The data with be the respData object that contains the simple values
	 */
	private class SearchGetConsumer implements ICBDataConsumer {

		/**
		 * Query id needed to close the query once its rows are read.
		 */
		private int _qid;

		public SearchGetConsumer(int qid) {
			_qid = qid;           
		}

		public void dataAvailable(IComponentBusEvent cbe) {
			if (cbe.getSource() == this) {  // check if this is the right consumer
				CellResponseData respData = (CellResponseData) cbe.getData();
				if (respData.isACK()) {
					CellIdentifier cell = respData.getIdentity();
					String value = respData.getI18NResponseStr();
					// Each parsed row is an array of slot values in the order of
					// ImportantObjectPanel.getIMPCIS_SLOTS(). Value x is stored under slot x to
					// build the attribute map for an SMOComponent.
					ArrayList pd = _dataParser.parseSlotValues(value, ImportantObjectPanel.getIMPCIS_SLOTS());
					LinkedList dataList = new LinkedList();
					Iterator it = pd.iterator();
					while (it.hasNext()) {
						HashMap item = new HashMap();
						String[] s = (String[])it.next();
						for (int x = 0; x<s.length;x++)
							item.put(ImportantObjectPanel.getIMPCIS_SLOTS()[x],s[x]);
						SMOComponent smo = new SMOComponent(cell.getIdentifier(), (String)item.get(Constants.SMO_COMPONENT_MC_UDID_SLOT), item);
						// Only components that report themselves readable reach the result list.
						if (smo.isReadable())
							dataList.add(smo);
					}

					// The dialog is modal, so the close-query request below is sent only after the
					// user closes the result dialog.
					displayDynamicFilterTestResult(true, dataList);
					
					Vector v = new Vector();
					v.add(respData.getIdentity());
					v.add(new Integer(_qid));
					SearchCloseQueryConsumer cqConsumer = new SearchCloseQueryConsumer(_qid);
					_busCoord.addConsumer(cqConsumer, "CloseDataQuery");
					// Releases the query on the cell; the reply goes to SearchCloseQueryConsumer.
					_busCoord.fireDataRequest(cqConsumer, "CloseDataQuery", v);
				} else if (respData.isNAK()) {
					respData.getI18NResponseStr();
					displayDynamicFilterTestResult(false, null);

				} else if (respData.isERR()) {
					displayDynamicFilterTestResult(false, null);

				}
				// Deregistered after any reply, including NAK and ERR, and only after the modal
				// dialog has closed.
				_busCoord.removeConsumer(this, "GetDataSolutions");
			}
		}
	}

	/**
	 * Last step of the chain: an ACK needs no action, while NAK and ERR are printed together with
	 * the query id.
	 */
	private class SearchCloseQueryConsumer implements ICBDataConsumer {
		private int _qid;

		public SearchCloseQueryConsumer(int qid) {
			_qid = qid;
		}

		public void dataAvailable(IComponentBusEvent cbe) {
			if (cbe.getSource() == this) {  // check if this is the right consumer
				CellResponseData respData = (CellResponseData) cbe.getData();
				if (respData.isACK()) {
				} else if (respData.isNAK()) {
					String msg = respData.getI18NResponseStr();
					System.out.println("close query id " + _qid + " NAK (SearchCloseQueryConsumer): " + msg);
				} else if (respData.isERR()) {
					System.out.println("ERROR (SearchCloseQueryConsumer): in closing query id:" + _qid);
				}
				// Deregisters after any reply to its own request.
				_busCoord.removeConsumer(this, "CloseDataQuery");
			}
		}

	}

	/**
	 * Combo with a black line border whose popup list always shows a vertical scroll bar; the
	 * filter type, criteria, priority and status combos use it.
	 */
	public class myCombo extends JComboBox {

		public myCombo() {
			setUI(new myComboUI());
			setBorder(BorderFactory.createLineBorder(Color.black));

		}
		public class myComboUI extends BasicComboBoxUI {

			protected ComboPopup createPopup() {
				BasicComboPopup popup = new BasicComboPopup(comboBox) {
					// list and comboBox are the protected fields of BasicComboPopup and
					// BasicComboBoxUI; only the scroll bar policy differs from the default
					// scroller.
					protected JScrollPane createScroller() {

						return new JScrollPane(list, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

					}

				};
				return popup;
			}

		}
	}

}
