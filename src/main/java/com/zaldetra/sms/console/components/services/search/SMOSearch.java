package com.zaldetra.sms.console.components.services.search;

import com.zaldetra.sms.beans.dataparser.DataParser;
import com.zaldetra.sms.console.beans.common.cache.CellStatusEvent;
import com.zaldetra.sms.console.beans.common.cache.CellStatusListener;
import com.zaldetra.sms.console.beans.util.ComponentEditListener;
import com.zaldetra.sms.console.beans.util.ComponentEditListenerHandler;
import com.zaldetra.sms.console.components.mccomponent.CellDataType;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMO;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SMOTypeNode;
import com.zaldetra.sms.console.components.services.ServiceViewUtils;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.components.services.cache.SMOTypeCache;
import com.zaldetra.sms.console.components.services.util.SmoComparator;
import com.zaldetra.sms.console.components.services.util.SmoJList;
import com.zaldetra.sms.console.components.services.views.ServiceViews;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.AclCoordinator;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.util.AclUtilities;
import com.zaldetra.sms.util.CellGroup;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.MccsResponseData;
import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.gui.ComparableSortComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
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
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class SMOSearch extends JPanel {

	// serial version id
	private static final long serialVersionUID = 1L;
	
	
	// query slots
	private static final String[] SEARCHSLOTS = new String[] { 
		Constants.DATA_ID_SLOT,
		Constants.SMO_COMPONENT_MC_UDID_SLOT,
		Constants.SMO_COMPONENT_NAME_SLOT,
		Constants.SMO_COMPONENT_ICON_SLOT,
		Constants.BMC_ASSETBASE_READ_SECURITY_SLOT,
		Constants.BMC_ASSETBASE_WRITE_SECURITY_SLOT,
		Constants.BPPM_READ_SECURITY_SLOT,
		Constants.BPPM_WRITE_SECURITY_SLOT,
		Constants.SMO_COMPONENT_HOME_CELL_SLOT,
		Constants.CLASS_SLOT_NAME,
		"sub_type" 
	};
	
	private static final String SEARCH_BUNDLE_NAME = "search"; // search.properties
	
	// label keys
	public static final String CELL_LBL_KEY = "cell_label";
	public static final String TYPE_LBL_KEY = "type_label";
	public static final String CRITERIA_LBL_KEY = "criteria_label";
	public static final String RESULTS_LBL_KEY = "results_label";
	public static final String SEARCH_BTN_LBL_KEY = "search_btn_label";
	private static final String SLA_LBL_KEY = "sla_target_label";
	private static final String COMPONENT_LBL_KEY = "important_comp_label";
	
	// various factories
	private static ResourceBundle _bundle = 
		SingletonFactory.getI18NInstance().getResource(SEARCH_BUNDLE_NAME);
	
	private static ComponentBusCoordinator _busCoord = 
		SingletonFactory.getBusInstance();
	
	private static AclCoordinator _aclCoord = SingletonFactory.getAclInstance();
	
	// gui components
	private JComboBox _cellCombo;
	private JComboBox _typeCombo;
	private JTextField _criteriaField;
	private JLabel _resultsLabel;
	private SmoJList _resultList;
	private Color _origCellComboBkgrndClr;
	private JButton _searchButton;
	private JPanel _btnPnl;
	private JCheckBox _slaTarget;
	private JCheckBox _importantComp;
	// panel consumer instances
	private SearchSelectConsumer _searchSlctConsumer;
	
	private DataParser _dataParser;
	
	// keep track of the last cell used in a search
	private String _lastSearchCell = null;
	private String _moduleOwner = null;
	private boolean _pnCellOnly = false;
	private CellIdentifier _pnCell = null;
 
	//Connected cells
	HashSet<CellIdentifier> _connectedCells = null;
	
	// for sorting
	private SmoComparator _smoComparator = new SmoComparator();
	// comp edit listener
	private ComponentEditListener _compEditListener = null;
	
	
    /**
     * Public constructor for use embedding the search panel into other panels
     * 
     * @param mdl user of the search panel, mainly used for security granularity
     */
	
	public SMOSearch( String mdl ) {
		this( mdl, false, false, false );
	}
	
    /**
     * Public constructor for use embedding the search panel into other panels
     * 
     * @param mdl user of the search panel, mainly used for security granularity
     */
	
	public SMOSearch( String mdl, boolean sla, boolean prop ) {
		this( mdl, false, false, false );
	}
	
	
    /**
     * Public constructor to display the panel with an inventory cell only
     */
	public SMOSearch ( String mdl, boolean pnCellOnly ) {
		this(mdl,pnCellOnly,false,false);
	}
	
    /**
     * Public constructor to display the panel with an inventory cell only
     */
	public SMOSearch ( String mdl, boolean pnCellOnly, boolean sla, boolean prop ) {
		
		_moduleOwner = mdl;
		_pnCellOnly = pnCellOnly;		
		
		initSMOSearch(sla,prop);	
		// Must run after initSMOSearch, which creates the cell combo; in PN mode the combo is null
		// and this does nothing.
		populateCellCombo();
	}
	
	
    /**
     * Heart of the search panel's GUI rendering method
     */

	private void initSMOSearch( boolean sla, boolean prop ) {
		
		_connectedCells = new HashSet<CellIdentifier>();
				
		JPanel northPnl = new JPanel();
		northPnl.setLayout(new BorderLayout());
		
		// pnl for results
		JPanel centerPnl = new JPanel();
        centerPnl.setLayout(new BorderLayout());
        
        // pnl for criteria fields
        JPanel criteriaPnl = new JPanel();
        criteriaPnl.setLayout(new GridLayout(0,1));
        criteriaPnl.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));

        // cell pnl
        JPanel cellComboPnl = new JPanel();
        
        if (!_pnCellOnly) { // if called with PN cell no need to set the cell pull down menu
        	cellComboPnl.setLayout(new BorderLayout());
        	JLabel cellLabel = createJLabel(_bundle.getString(CELL_LBL_KEY));
        	cellComboPnl.add(BorderLayout.NORTH, cellLabel);
        	// create combo box with value sorting enabled
        	_cellCombo = new JComboBox( new ComparableSortComboBoxModel() );
        	_cellCombo.addActionListener( new ComboActionListener() ); 
        	// The default background is saved before being replaced with white so that lockCell
        	// can restore it.
        	_origCellComboBkgrndClr = _cellCombo.getBackground();
        	_cellCombo.setBackground(Color.white);
        	_cellCombo.setFont( getSearchFont(_cellCombo.getFont()) );
        	_cellCombo.setRenderer(new CellComboRenderer());
        	cellComboPnl.add(BorderLayout.CENTER, _cellCombo);
        }
        
        // type pnl
        JPanel typeComboPnl = new JPanel();
        typeComboPnl.setLayout(new BorderLayout());
        JLabel typeLabel = createJLabel(_bundle.getString(TYPE_LBL_KEY));
        typeComboPnl.add(BorderLayout.NORTH, typeLabel);
        _typeCombo = new JComboBox(new DefaultComboBoxModel());
        _typeCombo.setBackground(Color.white);
        _typeCombo.setFont(getSearchFont(_typeCombo.getFont()));
        typeComboPnl.add(BorderLayout.CENTER, _typeCombo);
        
        JPanel criteriaFieldPnl = new JPanel();
        criteriaFieldPnl.setLayout(new BorderLayout());
        JLabel criteriaLabel = createJLabel(_bundle.getString(CRITERIA_LBL_KEY));
        criteriaFieldPnl.add(BorderLayout.NORTH, criteriaLabel);
        _criteriaField = new JTextField();
        _criteriaField.setBackground( Color.white );
        _criteriaField.setFont(getSearchFont(_criteriaField.getFont()));
        criteriaFieldPnl.add(BorderLayout.CENTER, _criteriaField);
        // Selecting all text on focus lets a new term replace the previous one as soon as the user
        // types.
        _criteriaField.addFocusListener( new FocusListener(){        	
        	public void focusGained(FocusEvent e){
        		_criteriaField.selectAll();
        	}
        	public void focusLost(FocusEvent e){        		
        	}
        }    
        );
                
        _searchButton = new JButton(_bundle.getString(SEARCH_BTN_LBL_KEY));
        Font btnFnt = getSearchFont(_searchButton.getFont());
        // The button font is one point smaller than the plain search font, for example 12 becomes
        // 11.
        btnFnt = btnFnt.deriveFont( btnFnt.getSize2D()-1.0f );
        _searchButton.setFont(btnFnt);
        _searchButton.setBorder( BorderFactory.createRaisedBevelBorder() );
        // This depends only on the cell cache, not on the combo, so it can run before the combo is
        // filled.
        setSearchButtonEnabledState();
        _searchButton.addActionListener( new ActionListener(){
        	public void actionPerformed(ActionEvent e) {
        		performSearch();
        	}
        } );
        
        _btnPnl = new JPanel(); // contains buttons
        _btnPnl.setBorder(BorderFactory.createEmptyBorder(2, 6, 0, 10));
        _btnPnl.setLayout( new BorderLayout() );
        _btnPnl.add(BorderLayout.EAST, _searchButton);
        
        // GUI components added for search usability
        _slaTarget = new JCheckBox(_bundle.getString(SLA_LBL_KEY));
		_slaTarget.setFont(getSearchFont(_slaTarget.getFont()));
		sla = true;
		if(sla) {				
			// produce login state user info and subscribe consumer.
			_busCoord.addConsumer( new ICBDataConsumer() {		
				public void dataAvailable(IComponentBusEvent cbe) {				
					Vector<?> data = (Vector<?>) ((MccsResponseData) cbe.getData()).getData();
					boolean state = ( (Boolean)data.get(0) ).booleanValue();
					if(state&&ServiceViews.getInstance().isSLMPresent()) {
						_btnPnl.add(BorderLayout.SOUTH, _slaTarget);
					}					
				}				
			}, "produce_login_state" );	
		}
		_importantComp = new JCheckBox(_bundle.getString(COMPONENT_LBL_KEY));
		_importantComp.setFont(getSearchFont(_importantComp.getFont()));
		prop = true;
		if(prop) {	
			_btnPnl.add(BorderLayout.WEST, _importantComp);			
		}		

	    // On a PN, only Inventory cell may be used
        if (_pnCellOnly) {
        	// In PN mode there is no cell combo and so no listener to fill the types, so they are
        	// loaded once here from the PN cell.
        	CellIdentifier cell = getPNCell();
        	populateTypeCombo(cell);
        }
        else {	        
        	criteriaPnl.add(cellComboPnl);
        }
        criteriaPnl.add(typeComboPnl);
        criteriaPnl.add(criteriaFieldPnl);
        
        northPnl.add(BorderLayout.CENTER, criteriaPnl);
        northPnl.add(BorderLayout.SOUTH, _btnPnl);
                                          
        // layout the results panel with label and list
        JPanel resultsPnl = new JPanel();
        resultsPnl.setLayout(new BorderLayout());
        
        JPanel resultsLabelPnl = new JPanel();
        resultsLabelPnl.setLayout(new BorderLayout());
                 
        resultsLabelPnl.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        
        _resultsLabel = createJLabel(_bundle.getString(RESULTS_LBL_KEY));
        resultsLabelPnl.add(BorderLayout.CENTER, _resultsLabel);
        resultsPnl.add(BorderLayout.NORTH, resultsLabelPnl);
        
        JPanel listPnl = new JPanel();
        listPnl.setLayout(new BorderLayout());
        
        _resultList = new SmoJList(_moduleOwner);
        _resultList.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
        JScrollPane scroller = new JScrollPane( _resultList );
        listPnl.add( BorderLayout.CENTER, scroller );
        Border border1 = BorderFactory.createEmptyBorder(0, 10, 10, 10);
        Border border2 = BorderFactory.createRaisedBevelBorder();
        listPnl.setBorder(BorderFactory.createCompoundBorder(border1, border2));
       
        resultsPnl.add(BorderLayout.CENTER, listPnl);
                    
        centerPnl.add("Center", resultsPnl);
        
       	// attach the northPnl and centerPnl
        this.setLayout(new BorderLayout());
        this.add(BorderLayout.NORTH, northPnl);
        this.add(BorderLayout.CENTER, centerPnl);
        
        // add cell status listener
    	CellCache.getInstance().addCellStatusListener( new SearchCellStatusListener() );
        
        // create the parser and the select consumer; clear results on logout
        _dataParser = new DataParser();
        _searchSlctConsumer = new SearchSelectConsumer();
        _busCoord.addConsumer(
        		new ICBDataConsumer() {
        			private boolean _previousState = true;
					public void dataAvailable(IComponentBusEvent cbe) {
						Vector<?> data = (Vector<?>) ((MccsResponseData) cbe.getData()).getData();
						boolean state = ( (Boolean)data.get(0) ).booleanValue();
						// Results are cleared only on a change from logged in to logged out;
						// _previousState starts true, so the first logout also clears, while
						// repeated logout events do nothing more.
						if( !state && _previousState != state ) {
							clearResultList();
						}
						_previousState = state;
					}
        		}, "produce_login_state");
    	
    	
    	CellCache.getInstance().addCellStatusListener( 
    			new SMOSearchCellStatusListener() );
    	
    	// add edit listener
    	_compEditListener = new ComponentEditListener() {
			
			public void componentAdded(SMO addedSMO) {
				if(null == addedSMO) {
					return;
				}
				
				// A newly added object triggers a fresh query only when it matches the cell and
				// type currently selected and the event comes from the service tab; the query
				// reuses the text now in the criteria field.
				if(isSameResultListCriteriaForSMO(addedSMO) && 
						ComponentEditListenerHandler.getInstance().isEventSourceServiceTab()) {
					// get smo list
					getSMOList(addedSMO.getSlotValueByName(Constants.SMO_COMPONENT_CLASS_SLOT), 
							addedSMO.getCellId());
				}
			}
			
			public void componentDeleted(SMO deletedSMO) {
				if(null == deletedSMO) {
					return;
				}
				
				// An object is removed if it is already in the list or would match the current
				// cell and type, and the count in the label is refreshed after the removal.
				if( (_resultList.getModel().getIndexOf(deletedSMO) >= 0) || 
						isSameResultListCriteriaForSMO(deletedSMO)) {
					// remove obj from the result list
					_resultList.getModel().removeElement( deletedSMO );
					_resultsLabel.setText( _bundle.getString(RESULTS_LBL_KEY) + " " + 
							_resultList.getModel().getSize() );
				}
			}    		
    	};
    	ComponentEditListenerHandler.getInstance().addComponentEditListener(_compEditListener);
	}

	
	@Override
	public void setEnabled( boolean e ) {
		// The cell combo exists only outside PN mode, so it is skipped there to avoid a null
		// reference.
		if (!_pnCellOnly)
			_cellCombo.setEnabled(e);
		_typeCombo.setEnabled(e);
		_criteriaField.setEnabled(e);
		_slaTarget.setEnabled(e);
		_importantComp.setEnabled(e);
		_searchButton.setEnabled(e);
		_resultList.setEnabled(e);
	}
	
	
	public static String getString( String key ) {
		return _bundle.getString(key);
	}

	
		
	public void addSelectionListener( SmoListSelectionListener l ) {
		_resultList.addSelectionListener(l);
	}
	
	
	public void rmvSelectionListener( SmoListSelectionListener l ) {
		_resultList.rmvSelectionListener(l);
	}
	
	
	//Filter results when smo is renamed to match type and criteria
    private void getSMOList(String type, CellIdentifier cell) {
        
    	// build the query
    	String query = buildSearchQuery( type, _criteriaField.getText() );
    	
        // add a slct consumer
        _busCoord.addConsumer( _searchSlctConsumer, "GetdSelections" );
        
	    // make the data request
        Vector<Object> v = new Vector<Object>();
        v.add( cell );
        v.add( query );
        _busCoord.fireDataRequest( _searchSlctConsumer, "GetdSelections", v );
    }
	
	//Checks if smo values matches current filtered results
	private boolean isSameResultListCriteriaForSMO(SMO smo){
		boolean isSame = false;
		if (smo == null) {return isSame;}
		
		CellIdentifier smoCell = smo.getCellId();
		if (smoCell == null) {return isSame;}
		
		//Check if cell is same
		if(_cellCombo != null){
			Object objSelectedCell = _cellCombo.getSelectedItem();
			if (objSelectedCell == null) {return isSame;}
			
			if(!objSelectedCell.equals(smoCell)) {return isSame;}
		}
		
		//Check if smo type is same
		String smoType = smo.getSlotValueByName(Constants.SMO_COMPONENT_CLASS_SLOT);						
		if((_typeCombo != null) && (smoType != null)) {			
			DefaultComboBoxModel tmod = (DefaultComboBoxModel)_typeCombo.getModel();
			Object objSelectedType = tmod.getSelectedItem();
			String strSelectedtype = null;
			if((objSelectedType != null) && (objSelectedType instanceof SMOTypeNode)){
				strSelectedtype = ((SMOTypeNode)tmod.getSelectedItem())
					.getName();
			}
			if((objSelectedType == null) || (strSelectedtype == null)) {return isSame;}
			
			if(smoType.trim().equalsIgnoreCase(strSelectedtype.trim())) {isSame = true;}			
		}			
		return isSame;
	}
	
	
	// allows an external entity the ability to 'lock down' the Cell selection
	// this may be used by some modules that wish to use a shared instance of 
	// SMOSearch but that module prefers that the cell remain static
	public void lockCell( String cellName ) {
		CellIdentifier cell = CellCache.getInstance().getCellIdentifier(cellName);
		if (cell != null) {
			if (_cellCombo != null) {
				((ComparableSortComboBoxModel)_cellCombo.getModel()).setSelectedItem(cell);
				_cellCombo.setEnabled(false);
				_cellCombo.setBackground(_origCellComboBkgrndClr);
			}
		}
	}
	
	
	/**
	 * Re-enables the combo and restores the white background used while it is editable; it does
	 * not change the selected cell.
	 */
	public void unlockCell() {
		if (_cellCombo != null) {
			_cellCombo.setEnabled(true);
			_cellCombo.setBackground(Color.white);
		}
	}
	
	
	public void setPopupEnabled( boolean enabled ) {
		_resultList.setPopupEnabled(enabled);
	}
	
	
	public SMOComponent getSelectedSMO() {
		return _resultList.getSelectedSMO();
	}
	
	
	public List<SMOComponent> getSelectedSmos() {
		return _resultList.getSelectedSmos();
	}
	
	
	public List<String> getSelectedSmoIds() {
		return _resultList.getSelectedSmoIds();
	}
	

	public void clearSmoSelection() {
		_resultList.clearSmoSelection();
	}
	
	
	public void clearResultList(){
		_resultList.clear();
		_resultsLabel.setText( _bundle.getString(RESULTS_LBL_KEY) );
	}
	
	
	// initiates the search by selecting the type and object count of the 
	// selected type
	private void performSearch() {
		
		// prime ACL utility with latest results prior to sending the search
    	AclUtilities.setUnrestrictedAccess(_aclCoord.currentUserHasUnrestrictedAccess());
    	AclUtilities.setUnrestrictedComponentAccess(_aclCoord.currentUserHasUnrestrictedComponentAccess());
    	AclUtilities.setUserGroupNames(_aclCoord.currentUserGetUserGroups());
		
    	// prepare the result list for new content
		clearResultList();
		
	    // get the selected cell
        // if called from PN, get the cell identifier, no need to set the cell pull down menu.
        CellIdentifier cell = null;
        if (_pnCellOnly) {
        	cell = getPNCell();
        }
        else {
        	// else get the cell from the cell pull down menu
        	ComparableSortComboBoxModel cmod = (ComparableSortComboBoxModel)_cellCombo.getModel();
        	cell = (CellIdentifier) cmod.getSelectedItem();
        }
        
		if (cell == null) {
			return;
		}
		// save the cell for status toggling
		_lastSearchCell = cell.getIdentifier();
		
    	// get the selected type
    	DefaultComboBoxModel tmod = (DefaultComboBoxModel)_typeCombo.getModel();
    	// The type combo must hold a selected SMOTypeNode here; an empty selection or any other
    	// item type fails.
    	String type = ((SMOTypeNode)tmod.getSelectedItem()).getName();
    	
    	// build the query
    	String query = buildSearchQuery( type, _criteriaField.getText() );
    	
        // add a slct consumer
        _busCoord.addConsumer( _searchSlctConsumer, "GetdSelections" );
        
	    // make the data request
        Vector<Object> v = new Vector<Object>();
        v.add( cell );
        v.add( query );
        _busCoord.fireDataRequest( _searchSlctConsumer, "GetdSelections", v );
	}
	
	
	/**
	 * Builds the query text from SEARCHSLOTS, the type and the optional filters. With criteria
	 * "web" and no boxes checked the result is "[slot1,...,slotN] from type where
	 * [component_scope: equals LOCAL AND has_substring($THIS.name,quoted criteria,[IGN_CASE])]
	 * sort [ name ASC ] options {lnsz=0} END". The scope clause is always present, so each further
	 * filter starts with " AND ".
	 */
	private String buildSearchQuery( String type, String criteria ) {
    	
		// build the query
    	StringBuffer sb = new StringBuffer();
    	sb.append( "[" );
    	for (int i = 0; i < SEARCHSLOTS.length; i++) {
    		sb.append( SEARCHSLOTS[i] );
    		if ( ( i + 1) != SEARCHSLOTS.length ) {
        		sb.append( "," );
    		}
    	}
    	sb.append( "]" );
    	sb.append( " from " );
    	sb.append( type );
    	sb.append( " where [" );
    	sb.append("component_scope");
    	sb.append(": equals LOCAL");
    	// Criteria that are empty or only whitespace add no name filter, so all LOCAL objects of
    	// the type match. Non-empty criteria are passed through quote4Baroc before being put in
    	// the query.
    	if (!criteria.trim().equals( "" )) {
    		sb.append(
    			" AND has_substring($THIS." + Constants.SMO_COMPONENT_NAME_SLOT +
    			"," + StringUtilities.quote4Baroc(criteria) + ",[IGN_CASE])");
    	}
    	
    	// Each checkbox filter is added only when its box is both visible and selected.
    	if(_slaTarget.isVisible() && _slaTarget.isSelected()) {
    		sb.append(" AND ");
    		sb.append(Constants.SMO_COMPONENT_SLA_ROLLUP_STATUS_SLOT);
    		sb.append(": != '");
    		sb.append(Constants.SLA_STATUS_NO_SLAS);
    		sb.append("'");
    	}
    	
    	if(_importantComp.isVisible() && _importantComp.isSelected()) {
    		sb.append(" AND ");
    		sb.append(Constants.SMO_COMPONENT_PRIORITYWATCHDOG_SLOT);
    		sb.append(": == '");
    		sb.append(Constants.PRIORITYWATCHDOG_YES);
    		sb.append("'");
    	}
    	
    	sb.append( "]" );
    	
    	// order list by component name
    	sb.append( " sort [ ");
    	sb.append( Constants.SMO_COMPONENT_NAME_SLOT );
    	sb.append(" ASC ]");
    	
    	// list-number size option
    	sb.append(" options ");
		sb.append("{lnsz=0}");
    	sb.append(" END");
    	return sb.toString();
    }

	
	// convenience method
	public static JLabel createJLabel( String lblTxt ) {
		JLabel label = new JLabel( lblTxt );
		label.setForeground(Color.black);
		label.setFont(getSearchFont(label.getFont()));
		return label;
	}
	
	
	// get the fonts we should use in this GUI
	public static Font getSearchFont( Font f ) {
		
		Font newFnt = f.deriveFont(Font.PLAIN);
		return newFnt;
	}

	
	// find the connected SIM cell whose name matches the PN cell name
	// provided by the AclCoordinator; the result is cached
	private CellIdentifier getPNCell() {
		if (_pnCell == null) {
			String pnCellName = _aclCoord.getPnCellName();
			CellDataType cellDataType = null;
			String ctype = null;
			// no function to get it directly.
			for ( CellIdentifier pnCell : CellCache.getInstance().getConnectedCellIds() ) {
				if ( pnCell == null ) {
					continue;
				}
				ctype = null;
				cellDataType = MCCompSingletonFactory.getMCCompDataSiteInstance().getCell( pnCell );				
				if ( null != cellDataType ) {
					ctype = cellDataType.getCellType();
				}
				if (ctype != null && 
						ctype.trim().equals("SIM") &&
							pnCell.getCellName().equalsIgnoreCase( pnCellName )) {
					_pnCell = pnCell;
					break;
				}
			}
		}
		return _pnCell;
	}
	// populate the cell combo box with connected cells
	private void populateCellCombo() {
		CellDataType cellDataType = null;
		String ctype = null;
		if (_cellCombo != null) {
			
			ComparableSortComboBoxModel cmod = (ComparableSortComboBoxModel)_cellCombo.getModel();
			for ( CellIdentifier cell : CellCache.getInstance().getConnectedCellIds() ) {
				if ( cell == null ) {
					continue;
				}
				
				//Filter controller cells in case of services tab
				if((_moduleOwner != null) && (_moduleOwner.equals("services"))) {
					ctype = null;
					cellDataType = MCCompSingletonFactory.getMCCompDataSiteInstance().getCell( cell );					
					if ( null != cellDataType ) {
						ctype = cellDataType.getCellType();
					}
					//Skip admin, adapter and passive HA cells
					if(	(ctype != null) && !ctype.trim().equals("Admin") 
							&& !ctype.trim().equals("Adapter") && !ServiceViewUtils.isHACellPassive(cell)) {				
						cmod.addElementUniquely( cell );
					}
				} else {
					cmod.addElementUniquely( cell );
				}
			}
		}
	}

	
	// populate the type combo box
	private void populateTypeCombo( CellIdentifier cell ) {
		List<SMOTypeNode> types = SMOTypeCache.getInstance().getFormattedSMOTypeList( cell );
		
		if ( types != null ) {
			
			DefaultComboBoxModel tmod = (DefaultComboBoxModel)_typeCombo.getModel();
			tmod.removeAllElements();
			for ( SMOTypeNode type: types ) {
				tmod.addElement( type );
			}
		}
	}
	
	
	// display the search result
	// pass in list of SMOComponents to display
	private void displaySearchResult( LinkedList<SMOComponent> results ) {
		
		// set the label
		_resultsLabel.setText( _bundle.getString(RESULTS_LBL_KEY) + " " + results.size() );
		
		// send it to the list
		Collections.sort(results, _smoComparator);
		_resultList.displayList(results);
	}

	
	// enable or disable the Search button based upon the whether or not there are
	// any operational cells
	private void setSearchButtonEnabledState() {
		boolean bSearchEnable = false;
		for (CellIdentifier cell : CellCache.getInstance().getConnectedCellIds()) {
			// if there's a cell that's not an adapter, enable the button
			CellDataType dataType = MCCompSingletonFactory.getMCCompDataSiteInstance().getCell( cell );
			String ctype = null;
			if ( null != dataType ) {
				ctype = dataType.getCellType();
			}
			if (ctype != null && !ctype.equals( "Adapter") ) {
				bSearchEnable = true;
				break;
			}
		}
		_searchButton.setEnabled( bSearchEnable );
	}
	
	/**
	 * Unregisters the edit listener; calling this again is harmless because the field is cleared.
	 */
	public void destruct() {
		if (_compEditListener != null) {
			ComponentEditListenerHandler.getInstance().removeComponentEditListener(_compEditListener);
			_compEditListener = null;
		}
	}
	
	// inner classes
	
	private class SMOSearchCellStatusListener implements CellStatusListener {
		
		public void cellConnected( CellStatusEvent event ) {
		}
		
		/**
		 * Results are cleared only if the disconnected cell is the one the last search ran
		 * against; before any search _lastSearchCell is null and nothing happens.
		 */
		public void cellDisconnected( CellStatusEvent event ) {
			if ( _lastSearchCell != null ) { // then the user has searched atleast once
				if ( _lastSearchCell.equals( event.getCell().getIdentifier() ) ) {
					clearResultList();
				}
			}
		}
	}
	// listen for closing a query
	private class SearchCloseQueryConsumer implements ICBDataConsumer {
		
		// query number of the query just completed
		private int _qid;
		
		// constructor
		public SearchCloseQueryConsumer( int qid ) {
			_qid = qid;
		}
		
		
		// async response handler
		public void dataAvailable( IComponentBusEvent cbe ) {
			
			// process the response
			if ( cbe.getSource() == this ) {
				
	            // get response data from the event
	            CellResponseData respData = (CellResponseData) cbe.getData();
	            // process the data
	            if ( respData.isACK() ) {
	            	// not interested in ACK data
	            } else if (respData.isNAK()) {
	                String msg = respData.getI18NResponseStr();
	                System.out.println("close query id " + _qid + " NAK (SearchCloseQueryConsumer): "+ msg);
	            } else if (respData.isERR()) {
	            	System.out.println("ERROR (SearchCloseQueryConsumer): in closing query id:" + _qid);
	            }
	            
	            // be a good cell citizen and remove yourself
	            _busCoord.removeConsumer( this, "CloseDataQuery" );
			}
		}
	}
	
	// listen for the data retrieval
	private class SearchGetConsumer implements ICBDataConsumer {
		
		// query number of query just initiated
		private int _qid;
		
		// constructor
		public SearchGetConsumer( int qid ) {
			_qid = qid;
		}
		
		
		// async response handler
		public void dataAvailable( IComponentBusEvent cbe ) {
			
			// process the response
			if ( cbe.getSource() == this ) {
				
	            // get response data from the event
	            CellResponseData respData = (CellResponseData) cbe.getData();
	            // process the data
	            if ( respData.isACK() ) {
	 
	            	// get the cell
	            	CellIdentifier cell = respData.getIdentity();
	            	
	            	// parse the result string into a List of slot value arrays
	                String value = respData.getI18NResponseStr();
	                List<String[]> sv = _dataParser.parseStrSlotValues( value, SEARCHSLOTS );
	                
	                LinkedList<SMOComponent> dataList = new LinkedList<SMOComponent>();
	                HashMap<String,String> attrs = null;
	                for ( String[] slotValues : sv ) {
	                	attrs = new HashMap<String,String>();
	                	for (int x = 0; x < slotValues.length; ++x) {
	                		// Value x is stored under SEARCHSLOTS[x], so a parsed row must hold
	                		// its values in the same order as the select list; a row longer than
	                		// SEARCHSLOTS would throw an index exception here.
	                		attrs.put( SEARCHSLOTS[x], slotValues[x] );
	                	}
	                	
	                	// create a SMOComponent
	                	SMOComponent smo = new SMOComponent( cell.getIdentifier(),
	                			attrs.get(Constants.SMO_COMPONENT_MC_UDID_SLOT),
	                			attrs
	                	);
	                	
	                	// check ACL
	            		boolean isReadable = smo.isReadableForCI();
	            		// Only objects readable under the current ACL settings are kept, so the
	            		// count shown can be lower than the number the query returned.
	            		if ( isReadable ) {
	            			dataList.add( smo );
	            		}
	                }
	                
	            	// display the result
	                displaySearchResult( dataList );
	                
	            	// close the query
	                Vector<Object> v = new Vector<Object>();
	    	    	// The close request carries the same cell and query id the data came from; it
	    	    	// is sent only after a successful fetch.
	    	    	v.add(respData.getIdentity());
	    	    	v.add(new Integer(_qid));
	    	    	
	    	    	// add a close query consumer
	    	    	SearchCloseQueryConsumer cqConsumer = new SearchCloseQueryConsumer(_qid);
	    	    	_busCoord.addConsumer(cqConsumer, "CloseDataQuery");
	    	    	
	    	    	// make the close query request
	    	    	_busCoord.fireDataRequest(cqConsumer, "CloseDataQuery", v);	                
	            } else if (respData.isNAK()) {
	                String msg = respData.getI18NResponseStr();
	                System.out.println("NAK (SearchGetConsumer): "+ msg);
	            } else if (respData.isERR()) {
	            	System.out.println("ERROR (SearchGetConsumer): in search query.");
	            }
	            
	            // be a good cell citizen and remove yourself
	            _busCoord.removeConsumer( this, "GetDataSolutions" );
			}
		}
	}
	// listen for a query being prepared
	private class SearchSelectConsumer implements ICBDataConsumer {
		// async response handler
		public void dataAvailable (IComponentBusEvent cbe) {			
			// process the response
			if ( cbe.getSource() == this ) {
				
				// be a good cell citizen and remove yourself
				_busCoord.removeConsumer( _searchSlctConsumer, "GetdSelections" );
	            
	            // get response data from the event
	            CellResponseData respData = (CellResponseData) cbe.getData();
	            // process the data
	            if ( respData.isACK() ) {
	                String data = respData.getI18NResponseStr();
	                StringTokenizer st = new StringTokenizer(data);
	                // The ACK text is read as whitespace-separated tokens, the query id first and
	                // the match count second; for "17 42" the query id is 17 and 42 objects are
	                // then requested starting at block 1. A missing or non-numeric token throws
	                // here.
	                int qid = Integer.parseInt(st.nextToken());
	                int num = Integer.parseInt(st.nextToken());
	                // A count of zero opens no data fetch, and no close request is sent in this
	                // case.
	                if ( num > 0 ) {
	                	// make the query request
	                	Vector<Object> v = new Vector<Object>();
	                	v.add(respData.getIdentity());
	                	v.add(new Integer(qid));
	                	v.add(new Integer(1)); // start block;
	                	v.add(new Integer(num)); // amount of data returned
	                	
	                	// add the consumer
	                	SearchGetConsumer getConsum = new SearchGetConsumer(qid);
	                	_busCoord.addConsumer(getConsum, "GetDataSolutions");
	                	
	                	// request the objects
	                	_busCoord.fireDataRequest(getConsum, "GetDataSolutions", v);
	                	
	                } else { // none found, no query to close
	                	// set the label
	                	_resultsLabel.setText( _bundle.getString(RESULTS_LBL_KEY) + " 0" );
	                }
	            } else if (respData.isNAK()) {
	                String msg = respData.getI18NResponseStr();
	                System.out.println("NAK (SearchSelectConsumer): "+ msg);
	            } else if (respData.isERR()) {
	                System.out.println("ERROR (SearchSelectConsumer): in search query.");
	            }
			}
		}
	}
	
	// listen for cell to be selected by the operator
	public class ComboActionListener implements ActionListener {
		
		private CellIdentifier _lastSelectedCell = null;
    	
		public ComboActionListener() {
		}
		
		
		public void actionPerformed( ActionEvent e ) {
			
			// get the selected cell
			_pnCell = null; // need to re-acquire it
			ComparableSortComboBoxModel cmod = (ComparableSortComboBoxModel)_cellCombo.getModel();
			CellIdentifier selectedCell = (CellIdentifier) cmod.getSelectedItem();
			
			// repopulate the smo type combo to suit the selected cell only if
			// the last selected cell is different from the selected cell.
			if ( _lastSelectedCell == null || 
					(selectedCell != null && _lastSelectedCell != null && !selectedCell.equals(_lastSelectedCell)) ) {
				_lastSelectedCell = selectedCell;
				
				// set the types for the above cell
				populateTypeCombo( selectedCell );
				
				// clear any previously displayed results, if a different cell is selected.
				clearResultList();
			}
						
			// no cells left; clear the type list
			if ( cmod.getSize() <= 0 ) {
				_typeCombo.removeAllItems();
				_lastSelectedCell = null;
			}
		}
	}
	
	private class SearchCellStatusListener implements CellStatusListener {

		public void cellConnected( CellStatusEvent e ) {
			CellIdentifier cell = e.getCell();
			if ( cell == null ) {
				return;
			}
			
			ComparableSortComboBoxModel cmod = (ComparableSortComboBoxModel)
				( (_cellCombo == null) ? null : _cellCombo.getModel() );
			
			String ctype = null;
			CellDataType cellDataType = MCCompSingletonFactory.getMCCompDataSiteInstance().getCell( cell );
			if ( null != cellDataType ) {
				ctype = cellDataType.getCellType();
			}
			// A cell whose type is unknown is ignored, and in that case the search button state is
			// not recomputed.
			if ( ctype == null ) {
				return;
			}
			
			Vector<CellGroup> cslist = MCCompSingletonFactory.getMCCompDataSiteInstance().getSelectedCells();			
			// Cells already recorded in _connectedCells are skipped, so repeated connect events do
			// not add them again.
			if(!_connectedCells.contains(cell)) {
				if ((_moduleOwner != null) && (_moduleOwner.equals("services"))){
					if(	(ctype != null) && !ctype.trim().equals("Admin") 
							&& !ctype.trim().equals("Adapter") && !ServiceViewUtils.isHACellPassive(cell)) {
						// A cell is added only if it belongs to one of the currently selected cell
						// groups; otherwise it is neither listed nor recorded.
						for ( int cnt = 0; cnt < cslist.size(); ++cnt ) {
							CellGroup cgrp = cslist.get( cnt );
							if ( cgrp.containsCell( cell ) ) {
								if (cmod != null) {
									cmod.addElementUniquely(cell);
								}
								_connectedCells.add(cell);
								break;
							}
						}
					}
				}
				else {
					
					// ignore adapter cells
					if (ctype.trim().equals("Adapter")) {
						
					}
					else {
						for ( int cnt = 0; cnt < cslist.size(); ++cnt ) {
							CellGroup cgrp = cslist.get( cnt );
							if ( cgrp.containsCell( cell ) ) {
								if (cmod != null) {
									cmod.addElementUniquely(cell);
								}
								_connectedCells.add(cell);
								break;
							}
						}
					}
				}
			}
			
			cslist.clear();
			cslist = null;
			
			// The button state is recomputed after every connect or disconnect that reaches this
			// point, since the set of usable cells may have changed.
			setSearchButtonEnabledState();
		}
		
		public void cellDisconnected(CellStatusEvent e) {
			
			ComparableSortComboBoxModel cmod = (ComparableSortComboBoxModel)
				( (_cellCombo == null) ? null : _cellCombo.getModel() );
			// The cell is removed from the combo only if it is listed, and it is always dropped
			// from the tracking set.
			if ( (cmod != null) && (cmod.getIndexOf( e.getCell()) >= 0) ) {
				cmod.removeElement(e.getCell());
			}
			
			_connectedCells.remove(e.getCell());
			setSearchButtonEnabledState();
		}
	}
	
	public class CellComboRenderer extends JLabel implements ListCellRenderer {

		private static final long serialVersionUID = 1L;

		Color background = UIManager.getColor("List.selectionBackground");
		Color forground;
		Color nonSelectedBackground = UIManager
				.getColor("List.textBackground");
		Color nonSelectedforground;

		public CellComboRenderer() {
			forground = UIManager.getColor("List.selectionForeground");
			nonSelectedforground = UIManager.getColor("List.textForeground");
			setOpaque(true);
		}

		@Override
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {

			// A null value leaves the label showing whatever it rendered last.
			if (value == null) {
				return this;
			}
			setText(value.toString());
			
			// A cell counts as secondary passive when it is neither the primary connection nor
			// active. Selection colors take precedence over the passive colors.
			boolean isSecondaryPassive = !((CellIdentifier)value).isPrimaryConnection()
				&& !(((CellIdentifier)value).isCellActive());
			
			Color color;
			color = isSelected ? background : 
				isSecondaryPassive ? ServiceViewUtils.getPassiveColor() : nonSelectedBackground;
			setBackground(color);

			color = isSelected ? forground : 
				isSecondaryPassive ? ServiceViewUtils.getPassiveFgColor() : nonSelectedforground;
			setForeground(color);
			return this;
		}
	}
}
