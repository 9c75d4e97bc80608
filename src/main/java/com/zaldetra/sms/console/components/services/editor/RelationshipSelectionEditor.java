/*
 * A singleton Swing dialog that lists the direct neighbours of one selected service object (the
 * root) and lets the user add, edit or remove relationships to them. setSmc stores the root, fills
 * the type combo from the root's cell, loads root parameters into the three relationship actions
 * and starts performSearch. retrieveOneLevel then sends a provider query and a consumer query over
 * the component bus to the root's cell, and to each known shadow cell, and waits for each reply.
 * SmGraphConsumer handles each reply on the bus side: it filters the parsed neighbours by the
 * combo selection, appends them to the shared comps and relations lists, and sets the done flag
 * for the current mode. displaySearchResult then fills the table. Selecting a row passes the
 * child, the relationship and the direction to the actions, and a finished edit or remove runs the
 * search again.
 */
package com.zaldetra.sms.console.components.services.editor;

import com.zaldetra.sms.beans.dataparser.DataParser;
import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.ISmc;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.console.beans.common.cache.CellStatusEvent;
import com.zaldetra.sms.console.beans.common.cache.CellStatusListener;
import com.zaldetra.sms.console.beans.util.gui.AbstractConsoleDialog;
import com.zaldetra.sms.console.components.administration.centraladmin.console.CentralAdminUtils;
import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.IMOTypeCache;
import com.zaldetra.sms.console.components.services.SMO;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SMORelationship;
import com.zaldetra.sms.console.components.services.SMOTypeNode;
import com.zaldetra.sms.console.components.services.Services;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.actions.AddRelationshipAction;
import com.zaldetra.sms.console.components.services.actions.EditRelationshipAction;
import com.zaldetra.sms.console.components.services.actions.RemoveRelationshipAction;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.components.services.cache.SMOCache;
import com.zaldetra.sms.console.components.services.cache.SMOTypeCache;
import com.zaldetra.sms.console.components.services.provider.SmcRelationshipJTable;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;
import com.zaldetra.sms.console.framework.action.IConsoleActionListener;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * Used to search for modelling Cells and Cell Objects to then perform Add,
 * Edit, Remove relational operations. The user can select SMOComponents or
 * SMORelationships that fall in the selected family (either providers or
 * consumers) or matching the component type.
 * 
 */
public class RelationshipSelectionEditor extends AbstractConsoleDialog {

    // parameter keys.
    private static final String MODE_PARAM_PROVIDER = "provider"; //$NON-NLS-1$
	/**
	 * Bundle key for the dialog title, read in the constructor.
	 */
	private static final String DIALOG_TITLE = "dialog_title"; //$NON-NLS-1$
	private static final String MODE_PARAM_CONSUMER = "consumer"; //$NON-NLS-1$
	private static final String DEFAULT_MODE = MODE_PARAM_PROVIDER;

    /**
     * Shared singleton instance.
     */
    private static volatile RelationshipSelectionEditor _singleton;
    /**
     * Identifier passed to the parent dialog with the title.
     */
    private static final String DIALOG_ID = "relationship_editor_creator"; //$NON-NLS-1$
    /**
     * Width and height used by getDefaultSize: a 620 by 250 rectangle at the origin.
     */
    private static final int DEFAULT_WIDTH = 620;

    private static final int DEFAULT_HEIGHT = 250;
    private static final int TEXTFIELD_MAX_SZ = 250;

    /**
     * Root object of the current search, set only by a non-null setSmc, read by getSmc,
     * retrieveOneLevel and the cell status listener.
     */
    private SMO _smo;
    
    /**
     * The same array is written into the query's compinfo list and passed to
     * DataParser.parseSmGraph, so the fields requested and the fields parsed stay in step; its
     * entries are also the map keys the consumer reads.
     */
    public static final String[] SMGRAPH_COMPONENT_SLOTS = {
        Constants.SMO_COMPONENT_MC_UDID_SLOT,
        Constants.SMO_COMPONENT_HOME_CELL_SLOT,
        Constants.IMO_COMPONENT_SUBTYPE_SLOT,
        Constants.CLASS_SLOT_NAME
    };
    /**
     * Sent as relinfo and used to parse relationship entries; publish_env_id is read by the
     * consumer to choose the EditableHere text.
     */
    public static final String[] SMGRAPH_RELATIONSHIP_SLOTS = {
        Constants.SMO_COMPONENT_MC_UDID_SLOT,
        Constants.CLASS_SLOT_NAME, 
        Constants.SMO_RELATIONSHIP_STATE_SLOT,
        Constants.SMO_RELATIONSHIP_PROPAGATION_MODEL,
        "sub_type", "publish_env_id"
    };
    

    /**
     * Bundle holding this dialog's labels and the title.
     */
    private static final String BUNDLE_NAME = "relate_edit";
    /**
     * Bundle for the yes and no texts put in the EditableHere slot.
     */
    private static final String VIEW_BUNDLE = "view";
    private static final String RESULTS_LBL_KEY = "results_label"; //$NON-NLS-1$
    private static final String MODE_TYPE_LBL_KEY = "mode_type_label";

    private static final String MODE_PROVIDER_KEY = "mode_provider";
    private static final String MODE_CONSUMER_KEY = "mode_consumer";
    private static final String SEARCH_BTN_LABEL_KEY = "search_button_label"; //$NON-NLS-1$
    private static final String CONTINUE_SEARCH_BTN_LABEL_KEY = "continue_search_button_label"; //$NON-NLS-1$

    /**
     * The results label shows the text for RESULTS_LBL_KEY followed by the number of components
     * found.
     */
    private static final String RESULTS_LBL_COMPONENT_KEY = "results_label_component"; //$NON-NLS-1$

    /**
     * Bundle and key for the header of the extra column the constructor adds to the result table.
     */
    private static final String SERVICE_PANEL_BUNDLE_NAME = "smcrelationshiptable";
    private static final String EDITABLE_HERE = "editable_here";

    // fields
    private String _mode;

    /**
     * Shows the component_name text followed by the root's formatted Name slot.
     */
    private JLabel _componentName;
    private JLabel _modeLabel;
    /**
     * Type filter; its selected item is read by SmGraphConsumer as each reply arrives, so the
     * filter in force is the one selected at reply time.
     */
    private JComboBox _typeCombo;
    private SmcRelationshipJTable _resultTable;
    private JLabel _resultsLabel;
    private JButton _searchBtn;

    /**
     * Panel holding the three action buttons; setSmc shows or hides it from the owner module's
     * edit permission.
     */
    private JPanel _actionPnl;
    
    /**
     * Kept in a field so destruct can remove the same instance.
     */
    private WindowFocusListener _wfl;

    // resource bundles
    private static ResourceBundle _bundle;
    /**
     * Loaded once in the static block.
     */
    private static ResourceBundle _vbundle;
    // bus components
    private static ComponentBusCoordinator _busCoord;

    /**
     * Registered on the bus before each request and removed by itself when its reply arrives.
     */
    private SmGraphConsumer _graphConsumer;
    // search
    private String _lastSearchCell = null;
    private static ResourceBundle _searchBundle;
    // actions handled by this panel
    private AddRelationshipAction _addAction;
    private EditRelationshipAction _editAction;
    private RemoveRelationshipAction _removeAction;

    // listeners
    private RootSearchCellStatusListener _cellStatListener;
    /**
     * The search button and table selection listeners are kept so destruct can detach the exact
     * instances.
     */
    private ActionListener _srchBtnActListener;
    private ListSelectionListener _rsltSelectListener;
    
    /**
     * Components and relationships gathered across every pass of one search; retrieveOneLevel
     * replaces both with new lists at its start and the consumer appends to them.
     */
    private LinkedList comps = new LinkedList();
    private LinkedList relations = new LinkedList();
    /**
     * Done flags for the provider and consumer passes, set by SmGraphConsumer and polled by
     * retrieveOneLevel; volatile so the polling thread sees writes made by the bus thread.
     */
    private volatile boolean _gotModeProvider;
    private volatile boolean _gotModeConsumer;
    /**
     * Insert positions for comps and relations; they are reset to 0 for each shadow cell while the
     * lists are kept, so that cell's entries go in front of those already gathered, in arrival
     * order.
     */
    private int compindex;
    private int relnindex;
    /**
     * Owner module name; the code handles the values "centraladmin" and "services", which decide
     * the combo contents, the consumer's filter and the edit permission check.
     */
    private String module_owner;
    

    static {
        // Static initialisation runs before any constructor, so _bundle is ready when the
        // constructor reads the dialog title.
        I18NCoordinator i18n = SingletonFactory.getI18NInstance();
        _bundle = i18n.getResource(BUNDLE_NAME);
        _vbundle = i18n.getResource(VIEW_BUNDLE);
        _busCoord = SingletonFactory.getBusInstance();

    }

    /**
     * Double-checked locking on the volatile field creates one dialog for all callers; the first
     * call passes the owner to the constructor, and any later call moves the existing dialog, its
     * actions and its table to the new owner, for example getInstance("services") and then
     * getInstance("centraladmin") returns the same dialog now set to "centraladmin".
     */
    public static RelationshipSelectionEditor getInstance(String owner) {
        if (_singleton == null) {
            synchronized (RelationshipSelectionEditor.class) {
                if (_singleton == null) {
                    _singleton = new RelationshipSelectionEditor(owner);
                }
             
            }
        } else {
        	_singleton.setModuleOwner(owner);
        }
        return _singleton;
    }

    private String getModuleQwner() {
		return module_owner;
	}
    
    /**
     * Needs the three actions and the table to exist, so getInstance calls it only for an instance
     * that is already built.
     */
    private void setModuleOwner(String module_owner){
    	this.module_owner = module_owner;
    	_addAction.putValue("module_owner", module_owner);
    	_editAction.putValue("module_owner",module_owner);
    	_removeAction.putValue("module_owner",module_owner);
        _resultTable.setModuleOwner(module_owner);
    }
    
	/**
	 * Builds widgets, listeners, actions and layout in an order that matters: the table and the
	 * three actions must exist before setMode runs near the end, and the selection listener uses
	 * the actions only when a row is later selected.
	 */
	private RelationshipSelectionEditor(String moduleOwner) {
        super(_bundle.getString( DIALOG_TITLE ), DIALOG_ID );
        module_owner = moduleOwner;
        _graphConsumer = new SmGraphConsumer();
        _modeLabel = new JLabel();
        _modeLabel.setForeground(Color.black);
        _componentName = new JLabel();
        _componentName.setForeground(Color.black);
        // The combo gets a DefaultComboBoxModel because populateTypeCombo and the consumer cast
        // its model to that class.
        _typeCombo = new JComboBox(new DefaultComboBoxModel());
        _typeCombo.setBackground( Color.white );
        _typeCombo.setFont( getSearchFont( _typeCombo.getFont() ) );
        _resultTable = new SmcRelationshipJTable();
        _resultTable.getModel().addColumn(
                SingletonFactory.getI18NInstance().getResource(
                        SERVICE_PANEL_BUNDLE_NAME).getString(EDITABLE_HERE));

 
        // Ignores events while the selection is still adjusting; an empty selection clears the
        // child parameters, otherwise the first selected row supplies the child, its relationship
        // and its direction.
        _rsltSelectListener = new ListSelectionListener() {
            public void valueChanged( ListSelectionEvent e ) {
                if( !e.getValueIsAdjusting() ) {
                    ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                    
                    
                    if(lsm.isSelectionEmpty() ){
                        setChildSMO( null );
                    }else{
                     	
                     	// The relationship is found through the id of the object shown in the row,
                     	// and its id and cell name go to edit and remove, which act on that
                     	// relationship.
                     	String smoID = _resultTable.getSMOAtRow(lsm
								.getMinSelectionIndex()).getId();
                     	
                    	SMORelationship smor = _resultTable
								.getRelationship4ProviderID(smoID);
                    
                    	_editAction.putValue("rel_id", smor.getId());
        	        	_editAction.putValue("rel_cell_name", smor.getCellName());
        	        	
        	        	_removeAction.putValue("rel_id", smor.getId());
       	        		_removeAction.putValue("rel_cell_name", smor.getCellName());
       	        		
						setChildSMO(_resultTable.getSMOAtRow(lsm.getMinSelectionIndex()));
						// Column 1 holds the row's direction text; the compare ignores case, and
						// any other text leaves the direction the actions already hold.
						String mode = (String)_resultTable.getModel().getValueAt(lsm.getMinSelectionIndex(),1);
						if (mode.equalsIgnoreCase("consumer")){
							_addAction.putValue("relationship_direction", "consumer");
							_editAction.putValue("relationship_direction", "consumer");
							_removeAction.putValue("relationship_direction", "consumer");
						}else if (mode.equalsIgnoreCase("provider")){
							_addAction.putValue("relationship_direction", "provider");
							_editAction.putValue("relationship_direction", "provider");
							_removeAction.putValue("relationship_direction", "provider");
						}
                    }
                }
            }
        };
        
        ListSelectionModel rowSM = _resultTable.getSelectionModel();
        rowSM.addListSelectionListener(_rsltSelectListener);
        
        

        _resultTable.setModuleOwner(moduleOwner);
        
        // The results label is bold, derived from the look and feel's label font.
        _resultsLabel = createJLabel( _bundle.getString( RESULTS_LBL_KEY ) );
        Font labelFont = UIManager.getFont("Label.font");
        Font boldFont = labelFont.deriveFont(Font.BOLD);
        _resultsLabel.setFont(boldFont);

        // remove the menu in the table.
        MouseListener[] msListeners = _resultTable.getMouseListeners();
        // Removes every mouse listener registered on the table by this point; listeners added
        // later are not affected.
        for (int i = 0; i < msListeners.length; i++) {
            _resultTable.removeMouseListener(msListeners[i]);
        }

        // create action instance and add actionlistener
        _addAction = new AddRelationshipAction();
        _addAction.setEnabled(true);
        if (moduleOwner.equals("centraladmin")){
        	_addAction.putValue("module_owner","centraladmin");
        }
        else if (moduleOwner.equals("services")){
        	_addAction.putValue("module_owner","services");
        }
        _editAction = new EditRelationshipAction();
        if (moduleOwner.equals("centraladmin")){
        	_editAction.putValue("module_owner","centraladmin");
        }
        else if (moduleOwner.equals("services")){
        	_editAction.putValue("module_owner","services");
        }

        // Only edit and remove get a RelationshipActionListener, so only their completion runs the
        // search again.
        _editAction.addConsoleActionListener(new RelationshipActionListener());
        _removeAction = new RemoveRelationshipAction(moduleOwner);
        _removeAction.addConsoleActionListener(new RelationshipActionListener());
       
        // setup the actions for the buttons
        JButton addBtn = new JButton(_addAction);
        // Icons are cleared so the buttons show only the action names.
        addBtn.setIcon(null);
        JButton editBtn = new JButton( _editAction);
        editBtn.setIcon(null);        
        JButton removeBtn = new JButton( _removeAction);
        removeBtn.setIcon(null);

        _actionPnl= new JPanel();
        _actionPnl.setLayout( new FlowLayout(FlowLayout.CENTER));
        _actionPnl.add( addBtn );        
        _actionPnl.add( editBtn );
        _actionPnl.add( removeBtn );
        
        _searchBtn = new JButton(_bundle.getString(SEARCH_BTN_LABEL_KEY));
        Font btnFnt = getSearchFont(_searchBtn.getFont());
        // The search button font is the plain variant made one point smaller.
        btnFnt = btnFnt.deriveFont(btnFnt.getSize2D() -1.0f);
        _searchBtn.setFont(btnFnt);
        _searchBtn.setBorder(BorderFactory.createRaisedBevelBorder());
        _srchBtnActListener = new ActionListener() {
              public void actionPerformed(ActionEvent e){
                  performSearch();
              }
        };
        _searchBtn.addActionListener( _srchBtnActListener );
        
        // component name, mode label, type combo and search button
        JPanel infoPnl = new JPanel();
        infoPnl.setLayout( new BorderLayout());
        JPanel criteriaPnl = new JPanel();
        criteriaPnl.setLayout( new FlowLayout(FlowLayout.LEFT, 0,0));
        JPanel typeLblPnl = new JPanel();
        typeLblPnl.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
        typeLblPnl.add(_componentName);
        criteriaPnl.add(_modeLabel);
        criteriaPnl.add(_typeCombo);
        JPanel btnPnl = new JPanel();
        btnPnl.setBorder(BorderFactory.createEmptyBorder(0,10,0,0) );
        btnPnl.add(_searchBtn);
        criteriaPnl.add( btnPnl );
        
        infoPnl.add( typeLblPnl, BorderLayout.NORTH );
        infoPnl.add( criteriaPnl, BorderLayout.CENTER );
        
        // result list panel
        JPanel listPnl = new JPanel();
        listPnl.setLayout(new BorderLayout());
        // The string "Center" is the BorderLayout.CENTER constraint.
        listPnl.add("Center", _resultTable);
        listPnl.setBorder(BorderFactory.createRaisedBevelBorder());
        // results label on top, table in the center
        JPanel resultPnl = new JPanel();
        resultPnl.setLayout(new BorderLayout());
        resultPnl.setBorder(BorderFactory.createEmptyBorder(5,0,0,0));
        resultPnl.add(_resultsLabel, BorderLayout.NORTH);
        resultPnl.add("Center", listPnl);

        // main panel: search criteria, results and action buttons
        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.add(infoPnl, BorderLayout.NORTH);
        contentPanel.add(resultPnl, BorderLayout.CENTER);
        contentPanel.add(_actionPnl,BorderLayout.SOUTH);
        contentPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

        // All content sits in a scroll pane so that every control can still be reached in a small
        // dialog.
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setViewportView(contentPanel);

        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);

        // Starts in provider mode; this call needs the actions and the table created above.
        setMode(MODE_PARAM_PROVIDER);

        // register actionlistener for cellDisconnect
        _cellStatListener = new RootSearchCellStatusListener();
        // Listener for cell disconnects, removed again in destruct.
        CellCache.getInstance().addCellStatusListener(_cellStatListener);
        
        // When the dialog loses focus, an always-on-top setting is turned off; gaining focus
        // changes nothing.
        _wfl = new WindowFocusListener() {
			public void windowGainedFocus(WindowEvent e) {
			}
			public void windowLostFocus(WindowEvent e) {
				if( isAlwaysOnTop()){
					setAlwaysOnTop( false );
				}
			}
        };
        this.addWindowFocusListener(_wfl);
    }


    /**
     * Overrides parent implementation. Nothing to do as we never close this
     * component.
     */
    protected void close() {
    }

    protected Rectangle getDefaultSize() {
        return new Rectangle(DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }

    /**
     * Always clears the table and child parameters first; a null argument then only updates the
     * action panel's visibility and keeps the previous root. A non-null argument is cast to SMO,
     * so it must be one.
     */
    public void setSmc(ISmc smc) {
    	
        clearResultList();
        if( smc != null){
        	
            // The combo is filled before the search because the consumer filters replies by its
            // selected item.
            populateTypeCombo(smc.getCellName());
            
            _addAction.putValue( "root_smo_cellname", smc.getCellName() );
            _addAction.putValue( "root_smoid", smc.getId() );
            _addAction.putValue("module_owner",module_owner);            
            _editAction.putValue( "root_smo_cellname", smc.getCellName() );
            _editAction.putValue( "root_smoid", smc.getId() );
            _editAction.putValue("module_owner",module_owner);
            _removeAction.putValue( "root_smo_cellname", smc.getCellName() );
            _removeAction.putValue( "root_smoid", smc.getId() );
            _removeAction.putValue("module_owner",module_owner);
            _smo = (SMO)smc;            
            performSearch();
        }
        if( smc != null){
            _componentName.setText( _bundle.getString("component_name")+smc.getFormattedSlotValueByName("Name"));
        }
        
        // An owner other than the two handled names leaves the action panel's visibility
        // unchanged.
        if(getModuleQwner().equals("centraladmin")){
        	_actionPnl.setVisible(CentralAdminUtils.isEditAllowed());
        }else if(getModuleQwner().equals("services")){
        	_actionPnl.setVisible(Services.isEditAllowed());
        }
        
    }
    public SMO getSmc() {
      return _smo;
    }

    /**
     * Undoes the constructor's registrations, then nulls the table, consumer and listeners, so
     * methods that use these fields must not be called afterwards.
     */
    public void destruct() {
        // remove SelectionListener from table
        ListSelectionModel rowSM = _resultTable.getSelectionModel();
        rowSM.removeListSelectionListener(_rsltSelectListener);
        
        // remove listeners
        _resultTable.destruct();
        
        CellCache.getInstance().removeCellStatusListener(_cellStatListener);

        _searchBtn.removeActionListener( _srchBtnActListener );
        this.removeWindowFocusListener(_wfl);        
                
        _removeAction.destruct();
        _removeAction = null;
        
        // null references
        _resultTable = null;
        _graphConsumer = null;
        _cellStatListener = null;
        _srchBtnActListener = null;
        _rsltSelectListener = null;
    }

    /**
     * True while a search runs; read and written only while holding the lock on this dialog.
     */
    private boolean _searchStat = false;

    /**
     * Action when user hits the search button. Ignored while a search is
     * already running.
     */
    public void performSearch() {
        // Test and set happen in one synchronized block, so two callers cannot both start a
        // search; a second call returns at once and is not queued.
        synchronized (this) {
            if (_searchStat) {
                return;
            }
            _searchStat = true;
        }
        
        // A hidden dialog does no search, but the flag is still reset below.
        if( this.isVisible()){
            clearResultList();
            retrieveOneLevel();
        }
        
        synchronized (this) {
            _searchStat = false;
        }
        
    }

    /**
     * The mode goes to relationship_direction on all three actions and to the table. The label
     * keeps the plain type text, as one search covers both directions. The table is cleared, but
     * comps and relations are not.
     */
    private void setMode(String mode) {
        // _mode also chooses the dir code in buildSmGraphQuery and decides which done flag the
        // consumer sets, so it must be set before each fireGraphRequest.
        _mode = mode;

        StringBuffer sb = new StringBuffer();

        if (_mode.equals(MODE_PARAM_PROVIDER)) {
            sb.append(_bundle.getString(MODE_PROVIDER_KEY)); // $NON-NLS-1$
            sb.append(" "); //$NON-NLS-1$
            sb.append(_bundle.getString(MODE_TYPE_LBL_KEY));            

            _addAction.putValue( "relationship_direction", MODE_PARAM_PROVIDER );            
            _editAction.putValue( "relationship_direction", MODE_PARAM_PROVIDER );
            _removeAction.putValue( "relationship_direction", MODE_PARAM_PROVIDER );
            
        } else if (_mode.equals(MODE_PARAM_CONSUMER)) {
            sb.append(_bundle.getString(MODE_CONSUMER_KEY)); // $NON-NLS-1$
            sb.append(" "); //$NON-NLS-1$
            sb.append(_bundle.getString(MODE_TYPE_LBL_KEY));         
            
            _addAction.putValue( "relationship_direction", MODE_PARAM_CONSUMER );            
            _editAction.putValue("relationship_direction", MODE_PARAM_CONSUMER );
            _removeAction.putValue("relationship_direction", MODE_PARAM_CONSUMER );
        }
        
        _resultTable.setMode(_mode);
        
        _modeLabel.setText(_bundle.getString(MODE_TYPE_LBL_KEY));
        clearResultList();
        
    }
    
    /**
     * Clears the child parameters on edit and remove and restates the owner; the add action
     * carries no child parameters.
     */
    private void setNullActionComponents(){
        _editAction.putValue( "child_smo_cellname",null );
        _editAction.putValue( "child_smoid", null );
        _editAction.putValue("module_owner", module_owner);
        
        _removeAction.putValue( "child_smo_cellname",null );
        _removeAction.putValue( "child_smoid", null );
        _removeAction.putValue("module_owner", module_owner);
    }
    
    /**
     * A null component clears the child parameters; otherwise its cell name and id go to edit and
     * remove.
     */
    private void setChildSMO( SMOComponent smo ) {
        if( smo == null ){
            setNullActionComponents();
            return;
        }
        
        _editAction.putValue( "child_smo_cellname",smo.getCellName() );
        _editAction.putValue( "child_smoid", smo.getId() );
        _editAction.putValue("module_owner", module_owner);
		
        _removeAction.putValue( "child_smo_cellname",smo.getCellName() );
        _removeAction.putValue( "child_smoid", smo.getId() );
        _removeAction.putValue("module_owner", module_owner);
	}
    
    private String getMode() {
        return _mode;
    	}

    /**
     * Does nothing without a root, which leaves the table empty after performSearch has cleared
     * it.
     */
    private void retrieveOneLevel()
    {
    	if(getSmc()!= null)
    	{
    		SMO smo = getSmc();
    		
    		// New lists and reset flags mean that replies from this search start from empty
    		// collections.
    		if(comps != null)
    		{
    			comps.clear();
    			comps = null;
    		}
    		if(relations != null)
    		{
    			relations.clear();
    			relations = null;
    		}

    		comps = new LinkedList();
    		relations = new LinkedList();
    		_gotModeProvider = false;
    		_gotModeConsumer = false;
    		compindex = 0;
    		relnindex = 0;
    		
    		// execute the first query
    		this.setMode(MODE_PARAM_PROVIDER);
    		// Provider pass first: the query uses dir "c" and its reply sets _gotModeProvider;
    		// each pass waits at most MAX_CELL_QUERY_TIMEOUT seconds, so a cell with no replies
    		// costs two full timeouts.
    		fireGraphRequest(smo.getCellName(), smo);

    		// Polls every 500 ms until SmGraphConsumer sets _gotModeProvider, or for at most
    		// MAX_CELL_QUERY_TIMEOUT seconds when no reply comes. The reply must arrive on another
    		// thread, because this one only sleeps here. An interrupt is printed and the wait goes
    		// on.
    		long end = System.currentTimeMillis() + Constants.MAX_CELL_QUERY_TIMEOUT * 1000L;
    		while(!_gotModeProvider && System.currentTimeMillis() < end)
    		{
    			try
				{
					Thread.sleep(500);
				}
				catch (InterruptedException e)
				{
					System.out.println("Thread interrupted");
				}
    		}
    		
    		//executing the second query
    		this.setMode(MODE_PARAM_CONSUMER);
    		// Consumer pass: the query uses dir "i" and its reply sets _gotModeConsumer.
    		fireGraphRequest(smo.getCellName(), smo);
    		
    		end = System.currentTimeMillis() + Constants.MAX_CELL_QUERY_TIMEOUT * 1000L;
    		while(!_gotModeConsumer && System.currentTimeMillis() < end)
    		{
    			try
				{
					Thread.sleep(500);
				}
				catch (InterruptedException e)
				{
					System.out.println("Thread interrupted");
				}
    		}
    		
    		// Only an SMOComponent with shadows is also queried on each cell listed in its shadow
    		// cells slot; a name that CellCache does not know is skipped, and every known cell
    		// gets both passes with the root's id.
    		if((smo instanceof SMOComponent)&&((SMOComponent)smo).hasShadows()){
                String shadowCells = smo.getSlot(Constants.SHADOW_CELLS_SLOT);
                List itr = StringUtilities.parseList(shadowCells);
                Iterator i = itr.iterator();
                while( i.hasNext() ){
                    String itrcell = (String)i.next();
                    CellIdentifier cell = CellCache.getInstance().getCellIdentifier( itrcell );
                    if( null == cell ){
                        continue;
                    }
                    		
            		// Flags and indexes are reset for this cell, but comps and relations are kept,
            		// so results from all cells add up.
            		_gotModeProvider = false;
            		_gotModeConsumer = false;
            		compindex = 0;
            		relnindex = 0;
            		
            		// execute the first query
            		this.setMode(MODE_PARAM_PROVIDER);
            		// The query names the root's id but is sent to the shadow cell.
            		fireGraphRequest( itrcell, smo);

            		end = System.currentTimeMillis() + Constants.MAX_CELL_QUERY_TIMEOUT * 1000L;
            		while(!_gotModeProvider && System.currentTimeMillis() < end)
            		{
            			try
        				{
        					Thread.sleep(500);
        				}
        				catch (InterruptedException e)
        				{
        					System.out.println("Thread interrupted");
        				}
            		}
            		//executing the second query
            		this.setMode(MODE_PARAM_CONSUMER);
            		fireGraphRequest( itrcell ,smo);
            		
            		end = System.currentTimeMillis() + Constants.MAX_CELL_QUERY_TIMEOUT * 1000L;
            		while(!_gotModeConsumer && System.currentTimeMillis() < end)
            		{
            			try
        				{
        					Thread.sleep(500);
        				}
        				catch (InterruptedException e)
        				{
        					System.out.println("Thread interrupted");
        				}
            		}    
                }
    		}    		    		
    		// put the output in tabular format
    		displaySearchResult(comps, relations);

	}
    }
    
    /**
     * The consumer removes itself from the bus after each reply, so it is added again on every
     * request; the cell is kept for the disconnect listener, and the request data is a two-element
     * Vector of the cell identifier followed by the query text.
     */
    private void fireGraphRequest( String cell , SMO smo){
        _busCoord.addConsumer(_graphConsumer, "RetrieveComponentGraph");
        _lastSearchCell = cell;
        Vector v = new Vector();
        v.add(CellCache.getInstance().getCellIdentifier(cell));

        v.add( buildSmGraphQuery(smo, 1 ));
       
        _busCoord.fireDataRequest(_graphConsumer, "RetrieveComponentGraph", v);
    }
    
    /**
     * Same font at the same size with plain style.
     */
    private Font getSearchFont(Font f) {
    	Font newFnt = f.deriveFont( Font.PLAIN);
    	return newFnt;
    	}

    /**
     * Appends the new results to the lists the table reports as current, or uses the new lists
     * when those are null, then clears and redraws the table from the merged lists.
     */
    private synchronized void displaySearchResult(LinkedList comps, LinkedList relations) {
    	
        LinkedList exComps = _resultTable.getCurrentComponents();
        LinkedList exRelate = _resultTable.getCurrentRelationships();

        if (exComps != null) {
            exComps.addAll(comps);
        } else {
            exComps = comps;
        }
        if (exRelate != null) {
            exRelate.addAll(relations);
        } else {
            exRelate = relations;
        }

        _resultTable.clear();

        // The count covers components only; for example three neighbours and four relationships
        // show the label text followed by 3.
        _resultsLabel.setText(_bundle.getString(RESULTS_LBL_KEY) + " "
                + exComps.size());
        
        _resultTable.displayAndSortTable(getSmc(), exComps, exRelate);

        DefaultTableModel tblModel = _resultTable.getModel();
        // Uses the same index for the component list and the table row, and writes the
        // relationship's EditableHere text into column 5 when a consumer relationship exists for
        // that component's id.
        for (int cnt = 0; cnt < exComps.size(); cnt++) {
                SMORelationship smRelationship = _resultTable
                        .getRelationship4ProviderID(((SMOComponent) exComps
                                .get(cnt)).getSlot(
                                Constants.SMO_COMPONENT_MC_UDID_SLOT), "consumer");
                
                if(smRelationship != null){
                	tblModel.setValueAt(smRelationship.getSlot("EditableHere"), cnt, 5); 
                }
        }
    }
	/**
	 * Also clears the child parameters, so edit and remove no longer point at a row that has gone.
	 */
	private void clearResultList() {
        _resultTable.clear();
        _resultsLabel.setText(_bundle.getString(RESULTS_LBL_KEY));
        setNullActionComponents();
    }

    /**
     * Black label in the plain variant of its default font.
     */
    private JLabel createJLabel(String lblTxt) {
        JLabel label = new JLabel(lblTxt);
        label.setForeground(Color.black);
        label.setFont(getSearchFont(label.getFont()));
        return label;
    }

    /**
     * Populates the type combo with the types known for the given cell.
     * 
     * @param cellName
     */
    private void populateTypeCombo(String cellName) {

        // An unknown cell leaves the combo unchanged.
        CellIdentifier cell = CellCache.getInstance().getCellIdentifier(
                cellName);

        if (cell == null) {
            return;
        }

        // Services mode fills the combo with formatted SMO type entries; the consumer later casts
        // the selected item to SMOTypeNode.
        if(getModuleQwner().equals("services")){

            List types = SMOTypeCache.getInstance().getFormattedSMOTypeList(
                    cell);
            
            if (types != null) {
                DefaultComboBoxModel tmod = (DefaultComboBoxModel) _typeCombo
                        .getModel();
                tmod.removeAllElements();
                for (Iterator i = types.iterator(); i.hasNext();) {
                    tmod.addElement(i.next());
                }
            }

        }else if(getModuleQwner().equals("centraladmin")){
            
        	// Central admin mode uses subtype strings; a non-empty list gains BUSINESS_SERVICE,
        	// loses its first NONE, is sorted and gets ALL in front, so {"NONE","APP","DB"}
        	// becomes {"ALL","APP","BUSINESS_SERVICE","DB"}. An empty array leaves the combo
        	// empty, with no ALL entry.
        	String[] types = IMOTypeCache.getInstance().getFormattedIMOSubType(
                    cellName);
        	List<String> x = new LinkedList<String>();
        	for(int i=0;i<types.length;i++){
        		x.add(types[i]);
        	}
        	if(types.length>0){
        		x.add("BUSINESS_SERVICE");
        		x.remove("NONE");        
        		Collections.sort(x);
        		x.add(0, "ALL");
        	}
            if(types != null) {
                DefaultComboBoxModel tmod = (DefaultComboBoxModel)_typeCombo.getModel();
                tmod.removeAllElements();
                for( Iterator i = x.iterator(); i.hasNext(); ) {
                    Object item = i.next().toString();
                    // Empty strings are left out of the combo.
                    if (!item.equals("")){
                    	tmod.addElement(item);
                    }
                }               
            }
        }
    }
    
    
    
    
    /**
     * Builds the text query for one component; for id X1 in provider mode with lvls 1 it gives {
     * comp="X1",dir="c",lvls="1",compinfo=[...],relinfo=[...] } with each slot name quoted. A mode
     * other than the two named ones leaves dir empty.
     */
    private String buildSmGraphQuery( SMO smo, int lvls )
    {
        StringBuffer sb = new StringBuffer();
        sb.append("{" );
        sb.append(" comp="); sb.append("\""); sb.append(smo.getId()); sb.append("\"");
        sb.append(",dir="); sb.append("\"");
        // direction code: "c" when searching providers, "i" when searching consumers
        if( _mode.equals( MODE_PARAM_PROVIDER )){
            sb.append("c");
        }else if( _mode.equals( MODE_PARAM_CONSUMER ) ){
            sb.append("i");
        }
        sb.append("\"");
        sb.append(",lvls="); sb.append("\""); sb.append(lvls); sb.append("\"");
        sb.append( ",compinfo=[" );
        // The index is increased inside the comma test, so commas fall only between items: four
        // slots give three commas and no trailing comma.
        for( int i = 0; i < SMGRAPH_COMPONENT_SLOTS.length; ){
            sb.append("\""); sb.append(SMGRAPH_COMPONENT_SLOTS[i]); sb.append("\"");
            if( ++i != SMGRAPH_COMPONENT_SLOTS.length ) sb.append(",");
        }
        sb.append("]");
       
        sb.append( ",relinfo=[" );
        for( int i = 0; i < SMGRAPH_RELATIONSHIP_SLOTS.length; ){
            sb.append("\""); sb.append(SMGRAPH_RELATIONSHIP_SLOTS[i]); sb.append("\"");
            if( ++i != SMGRAPH_RELATIONSHIP_SLOTS.length ) sb.append(",");
        }
        sb.append("]");
        
        sb.append(" }");
        return( sb.toString());
    }

    // bus consumers
    private class SmGraphConsumer implements ICBDataConsumer {
        /**
         * One parser per consumer; dataAvailable is synchronized, so replies are parsed one at a
         * time.
         */
        private DataParser _dataParser = new DataParser();

        /**
         * Acts only on events whose source is this consumer. It unregisters first, then for an ACK
         * parses the reply and appends matching neighbours and relationships, and for any reply
         * marks the current pass as done.
         */
        public synchronized void dataAvailable(IComponentBusEvent cbe) {
            if (cbe.getSource() == this) {
                _busCoord.removeConsumer(this, "RetrieveComponentGraph");

                CellResponseData respData = (CellResponseData) cbe.getData();
                String cellName = respData.getIdentity().getIdentifier();
                CellIdentifier cellIdentifier = respData.getIdentity();

                if (respData.isACK()) {
                    String data = respData.getI18NResponseStr(); 

                    // Element 0 holds one map per neighbour component and element 1 one map per
                    // relationship, each keyed by the slot names passed in.
                    ArrayList crAry[] = _dataParser.parseSmGraph(data.getBytes(),
                            SMGRAPH_COMPONENT_SLOTS, SMGRAPH_RELATIONSHIP_SLOTS);

                   
                    ArrayList neighbors = crAry[0];
                    
                    //IMO
                    
                    Iterator i = neighbors.iterator();
                    while (i.hasNext()) {
                        HashMap map = (HashMap) i.next();
                        String smoid = (String)map.get( Constants.SMO_COMPONENT_MC_UDID_SLOT);
                        String homeCell = (String)map.get( Constants.SMO_COMPONENT_HOME_CELL_SLOT );
                        // Central admin filter: a neighbour is kept when ALL is selected or its
                        // subtype equals the selection, when it is in SMOCache under the replying
                        // cell, and when it is not the root itself.
                        if (getModuleQwner().equals("centraladmin")) {
							String sub_type = (String) map
									.get(Constants.IMO_COMPONENT_SUBTYPE_SLOT);

							// Getting the selected combobox item.
							DefaultComboBoxModel tmod = (DefaultComboBoxModel) _typeCombo
									.getModel();
							String type = (String) tmod.getSelectedItem();
							SMOComponent smoc = SMOCache.getInstance()
									.getSMOComponent(cellName, smoid);

							if (null != smoc) {
								// The parsed subtype is written onto the cached component even
								// when the filter below rejects it.
								smoc.setSlot("sub_type", sub_type);
							}
							ISmc tstSmc = getSmc();

							if ((type.equals("ALL") || sub_type.equals(type))
									&& smoc != null && tstSmc != null) {
								
								if (!smoc.getId().equals(tstSmc.getId())){
									comps.add(compindex++, smoc);
								}
							}

                        }							
						//SMO
                      else if(getModuleQwner().equals("services")) {							
							// Services filter: a neighbour is kept when its class is the selected
							// type or any descendant of it in the replying cell's data model;
							// without a data model the neighbour is skipped.
							String sub_type = (String) map
									.get(Constants.IMO_COMPONENT_SUBTYPE_SLOT);
							String typeFromQuery = (String) map.get(Constants.CLASS_SLOT_NAME);
							// Getting the selected combobox item.
							DefaultComboBoxModel tmod = (DefaultComboBoxModel) _typeCombo
									.getModel();
							String typeSlected = ((SMOTypeNode)tmod.getSelectedItem()).getName();
							
							

							SMOComponent smoc = SMOCache.getInstance()
									.getSMOComponent(cellName, smoid);

							if (null != smoc) {
								smoc.setSlot("sub_type", sub_type);
							}
							ISmc tstSmc = getSmc();
							// getting the data model of the cell
							McModel mcmodel = null;
							try {
								mcmodel = McKbCache.getInstance().getDataModel(cellIdentifier);
							} catch (CellNotRegisteredException e) {
								e.printStackTrace();
							}
							if (mcmodel == null) {
								continue;
							}
							// the selected class and its subclasses match the component's class
							McClass mcClass = mcmodel.getClassByName(typeSlected);
							McClass mctemp = mcmodel.getClassByName(typeFromQuery);
							
							List allChildClasses = mcClass.getAllChildClasses();
							// Adds the selected class itself, so that selecting Application
							// accepts both Application and a child class such as WebApp, while an
							// unrelated class is rejected.
							allChildClasses.add(mcClass);
							if (smoc != null && tstSmc != null && !smoc.getId().equals(tstSmc.getId()) && allChildClasses.contains(mctemp)) {
								comps.add(compindex++, smoc);
							}
                      }
                    }
                    
                    //SMORelatonship 
                    ArrayList relationshipList = crAry[1];
                    i = relationshipList.iterator();
                    while (i.hasNext()) {
                        HashMap map = (HashMap) i.next();
                        // A relationship is taken from SMOCache by the id in its parsed slot and
                        // skipped when the cache does not hold it.
                        String smoid = (String) map.get(Constants.SMO_COMPONENT_MC_UDID_SLOT);
                        SMORelationship smoRelationship = SMOCache
                                .getInstance().getSMORelationship(cellName,
                                        smoid);
                        if (smoRelationship == null) {
                            continue;
                        }
                        // A relationship with a publish_env_id that is not null, not the text
                        // "null" and not blank gets the "no" text; otherwise it gets "yes", so a
                        // value of "   " counts as editable here.
                        String pub_id = (String) map.get("publish_env_id");
						if (pub_id != null && !pub_id.equals("null")
								&& pub_id.trim().length() != 0) {
							smoRelationship.setSlotValueByName("EditableHere", _vbundle
									.getString("smo_component_editable_no"));
						}else{
							smoRelationship.setSlotValueByName("EditableHere", _vbundle
									.getString("smo_component_editable_yes"));
						}
                        
                        // Relationships are kept without filtering, whatever the combo selection.
                        relations.add(relnindex++, smoRelationship);
                        
                    }
                
                } else if (respData.isNAK()) {
                    // should really parse out the error.
                    String msg = respData.getI18NResponseStr();
                    // NAK and ERR replies are only printed and add nothing to the results.
                    System.out.println("NAK (RelationshipSelectionProvider.SmGraphConsumer): " + msg); 
                } else if (respData.isERR()) {
                    System.out.println("ERROR (RelationshipSelectionProvider.SmGraphConsumer): in search query."); //$NON-NLS-1$
                }

                // Any reply, ACK, NAK or ERR, ends the pass of whatever mode is current when it
                // arrives. This is why retrieveOneLevel waits for each reply before it calls
                // setMode again.
                if(getMode().equals(MODE_PARAM_CONSUMER)){
                	_gotModeConsumer = true;
                }
                if(getMode().equals(MODE_PARAM_PROVIDER)){
                	_gotModeProvider = true;
                }
            }
        }
    }


 
    
    
    
    /**
     * Reacts only to disconnects; cellConnected does nothing.
     */
    private class RootSearchCellStatusListener implements CellStatusListener {
        public void cellConnected(CellStatusEvent event) {
        }

        /**
         * The two checks are independent: losing the last cell queried, which may be a shadow
         * cell, clears the table, and losing the root's own cell disposes of the dialog. Both can
         * happen for the same event.
         */
        public void cellDisconnected(CellStatusEvent event) {

            if (_lastSearchCell != null
                    && _lastSearchCell.equals(event.getCell().getIdentifier())) {
                clearResultList();
            }
            
            if( _smo != null && event.getCell().getIdentifier().equals( _smo.getCellName())){
                dispose();
            }
        }
    }
    
    
    /**
     * registered with the relationship actions to perform necessary actions.
     * 
     */
    private class RelationshipActionListener implements IConsoleActionListener {
        /**
         * Nothing is done before an action runs.
         */
        public void priorAction(AbstractConsoleAction action,
                Object actionArgument) {
            
        }
        
        /**
         * The refresh goes through performSearch's guard, so it is skipped when a search is
         * already running.
         */
        public void postAction(AbstractConsoleAction action,
                Object actionArgument) {
            // whether error or not.
            performSearch();
        }
    }
}
