/*
 * Shows, for the selected service component, related components or relationships found by querying
 * cells over the component bus, in one of two Swing result tables. A relationship-type combo sets
 * the mode: the all-providers and all-consumers styles run a component search into the component
 * table, and the direct styles run a one-level graph query into the relationship table. Each query
 * registers a consumer on a named channel; the consumer unregisters on its answer and appends
 * parsed rows through the display helpers. A cause chain instead runs selection, solution, name
 * and close requests, collecting per-cell answers in shared fields until every cell has answered.
 */
package com.zaldetra.sms.console.components.services.provider;

import com.zaldetra.sms.beans.dataparser.DataParser;
import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.ISmc;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.console.beans.common.cache.CellStatusEvent;
import com.zaldetra.sms.console.beans.common.cache.CellStatusListener;
import com.zaldetra.sms.console.beans.extdetails.AbstractDetailProvider;
import com.zaldetra.sms.console.beans.extdetails.SmcProvider;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMO;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SMORelationship;
import com.zaldetra.sms.console.components.services.SMOTypeNode;
import com.zaldetra.sms.console.components.services.Services;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.actions.OpenRelationshipEditAction;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.components.services.cache.SMOCache;
import com.zaldetra.sms.console.components.services.cache.SMOTypeCache;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;
import com.zaldetra.sms.console.framework.action.IConsoleActionListener;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The TopologyDetailProvider class is the provider responsible
 * for obtaining specific detail information for an {@link ISmc}
 * object.
 *
 * It extends the {@link AbstractDetailProvider} to register the
 * providers capabilities and provide the framework with the
 * provider needed on-demand. Also implements {@link SmcProvider}
 * to participate in the general {@link ISmc} notification.
 */
public class TopologyDetailProvider extends AbstractDetailProvider 
                                  implements SmcProvider
{
    //mode configuration parameter, to determine operation style.
    // supported values are: impact, cause, consumer and provider.
    private static final String MODE_CONFIG_PARAM = "mode";
    /**
     * The four mode values. The combo listener maps the selected style to one of them, and setMode
     * uses cause and impact to pick the component table and the other two to pick the relationship
     * table.
     */
    private static final String MODE_PARAM_CAUSE = "cause"; 
    private static final String MODE_PARAM_IMPACT = "impact";
    private static final String MODE_PARAM_PROVIDER = "provider";
    private static final String MODE_PARAM_CONSUMER = "consumer";
    private static final String DEFAULT_MODE = MODE_PARAM_CAUSE;
    /**
     * Sentinel entry in the relationship combo. ComboBoxRenderer draws it as a horizontal
     * separator, and the combo listener refuses to keep it selected.
     */
    private static final String COMBOBOX_SEPARATOR = "SEPARATOR";
    /**
     * Cause types inserted unquoted into the root-cause query. The extended-causes style selects
     * ROOT and every other style selects POSSIBLE.
     */
    private static final String ROOT_CAUSE = "ROOT";
    private static final String POSSIBLE_CAUSE = "POSSIBLE";
    /**
     * Slots of the first-stage cause query. resultUdidCellToMap reads position 0 as the cause id
     * and position 1 as its cell, so this order must stay.
     */
    private static final String[] CAUSECELL_SLOTS = new String[] 
    {
    	"cause_udid",
        "cause_cell"
    };
    /**
     * Slots of the first-stage impact query, used only when causeOrImpactSearch runs with
     * searchImpacted set.
     */
    private static final String[] IMPACTCELL_SLOTS = new String[] 
    {
    	"impact_udid",
        "impact_cell"
    };
    /**
     * Slots of the per-cell name query. showResults reads each parsed record by position as id,
     * name, class and sub_type, so the order here is relied on.
     */
    private static final String[] CAUSENAME_SLOTS = new String[] 
    {
    	"mc_udid",
        "Name",
        Constants.CLASS_SLOT_NAME,
        "sub_type"
    };
    /**
     * Consumer for the first-stage cause or impact query; the per-cell name queries use fresh
     * instances kept in _searchCauseConsumersForName.
     */
    private GetDataSelectionForCauseConsumer _searchCauseConsumer;
    /**
     * Raw response of the first-stage cause query. An empty string means that response has not
     * arrived yet, which is how GetDataSolutionForCauseConsumer tells a first-stage answer from a
     * name answer.
     */
    private String _resultForCauseUdidWithCell;
    /**
     * Maps a cell name to a comma-separated list of quoted cause ids. It is built by
     * resultUdidCellToMap and used both for the name queries and as the fallback when a cell gives
     * no names.
     */
    private HashMap _resultCauseUdidsForEachCell;
    /**
     * Maps a cell name to that cell's raw name response, or to an empty string when the cell was
     * down or failed. When its size reaches _totalUniqueCellsQueried, showResults is triggered.
     */
    private HashMap _resultForCauseUdidWithName;
    /**
     * Set once the name queries have been fired. It stops a second firing and makes noResponse
     * record an empty answer for the cell instead of ending the whole search.
     */
    private boolean _queryToCellsFired = false;
    /**
     * Number of cells expected to answer the name stage, counting down cells as well as queried
     * ones; zero means nothing is pending.
     */
    private int _totalUniqueCellsQueried = 0;
    private ArrayList _searchCauseConsumersForName;
    /**
     * Bundle keys for the placeholder texts shown when a cell cannot be reached or when the far
     * side of a shadow is unknown.
     */
    private static final String NO_NAME_AVAILABLE = "no_name_available";
    private static final String CELL_IS_UNREACHABLE = "cell_is_unreachable";
    private static final String UNKNOWN_PROVIDERS = "providers_of_this_component_unknown";
    private static final String UNKNOWN_CONSUMERS = "consumers_of_this_component_unknown";

    //Component Search return slots
    private static final String[] COMPONENT_SLOTS = new String[]
    {
        Constants.SMO_COMPONENT_MC_UDID_SLOT,
        Constants.SMO_COMPONENT_NAME_SLOT,
        Constants.SMO_COMPONENT_ICON_SLOT,
        Constants.SMO_COMPONENT_HOME_CELL_SLOT,
        Constants.BMC_ASSETBASE_READ_SECURITY_SLOT,
        Constants.BMC_ASSETBASE_WRITE_SECURITY_SLOT,
        Constants.SHADOW_CELLS_SLOT,
        Constants.CLASS_SLOT_NAME,
        "sub_type",
        Constants.BPPM_READ_SECURITY_SLOT,
        Constants.BPPM_WRITE_SECURITY_SLOT
    };
    
    /**
     * Slots asked for shadow entries in the component search. They are passed with COMPONENT_SLOTS
     * to parseSmComps, whose result the consumers read as primary, shadow and extended lists.
     */
    private static final String[] SHADOW_SLOTS = new String[]
    {
        Constants.SMO_COMPONENT_MC_UDID_SLOT,
        Constants.SHADOW_CELLS_SLOT,
        Constants.SMO_COMPONENT_HOME_CELL_SLOT,
        Constants.SMO_COMPONENT_NAME_SLOT,
        Constants.SMO_COMPONENT_ICON_SLOT,
        Constants.CLASS_SLOT_NAME,
        "sub_type"
    };
    
    /**
     * I18N GUI element constants.
     */
    private static final String BUNDLE_NAME = "topology_detail";
    /**
     * Resource keys looked up in the topology_detail bundle. The combo listener and the search
     * dispatch compare the selected item with these translated strings, so matching is by
     * displayed text.
     */
    private static final String RESULTS_LBL_COMPONENT_KEY = "results_label_component";
    private static final String RESULTS_LBL_RELATIONSHIP_KEY = "results_label_relationship";
    private static final String COMPONENT_TYPE_LBL_KEY = "component_type_label";
    private static final String RELATIONSHIP_TYPE_LBL_KEY = "relationship_type_label";
    private static final String SEARCH_BTN_LABEL_KEY = "search_button_label";
    private static final String CONTINUE_SEARCH_BTN_LABEL_KEY = "continue_search_button_label";
    private static final String EXT_CAUSES_KEY = "ext_causes";
    private static final String DIRECT_CAUSES_KEY = "direct_causes";
    private static final String ALL_PROVIDERS_KEY = "all_providers";
    private static final String DIRECT_IMPACTS_KEY = "direct_impacts";
    private static final String ALL_CONSUMERS_KEY = "all_consumers";
    private static final String DIRECT_CONSUMERS_KEY = "direct_consumers";
    private static final String DIRECT_PROVIDERS_KEY = "direct_providers";
    
    /**
     * Slots requested by the sm graph query.
     */
    public static final String[] SMGRAPH_COMPONENT_SLOTS = new String[]
    {
        Constants.SMO_COMPONENT_MC_UDID_SLOT,
        Constants.SMO_COMPONENT_HOME_CELL_SLOT,
        Constants.CLASS_SLOT_NAME
    };

    /**
     * Relationship slots requested by the one-level graph query. SmGraphConsumer uses only the id
     * of each relationship, to fetch it from the SMO cache.
     */
    public static final String[] SMGRAPH_RELATIONSHIP_SLOTS = new String[]
    {
        Constants.SMO_COMPONENT_MC_UDID_SLOT,
        Constants.CLASS_SLOT_NAME,
        Constants.SMO_RELATIONSHIP_STATE_SLOT,
        Constants.SMO_RELATIONSHIP_PROPAGATION_MODEL
    };
    

    /**
     * Components for Module registrations.
     */
    private static final String TOPOLOGY_MODULE = "TopologyDetail";
    private static final String TOPOLOGY_MODULE_DESC = "Information about the Topology view";

    /**
     * Current operation mode, set by setMode and read by the query builders, consumers and
     * renderer. Each response is therefore interpreted in the mode current when it arrives, not
     * the mode current when its query was fired.
     */
    private String _mode;
    private String _oldMode = null;
    private JLabel _componentTypeLabel;
    private JComboBox _componentTypeCombo;
    private JPanel _componentTypePnl;
    private JLabel _relationshipTypeLabel;
    private JComboBox _relationshipTypeCombo;
    private JPanel _relationshipTypePnl;
    private JButton _searchBtn;
    private JPanel _criteriaPnl;
    private JPanel _resultListPnlComponent;
    private JPanel _resultPnlComponent;
    private JPanel _resultListPnlRelationship;
    private JPanel _resultPnlRelationship;
    private JPanel _contentPanel;
    private JScrollPane _scrollPane;
    /**
     * Edit-relationship button; it stays null unless Services.isEditAllowed() held when the GUI
     * was built.
     */
    private JButton editRelnBtn;
    private ContinueSearchSmcJTable _resultTableComponent;
    private JLabel _resultsLabelComponent;
    private SmcRelationshipJTable _resultTableRelationship;
    private JLabel _resultsLabelRelationship;
    /**
     * The bundle and coordinators are static and filled once by the static initializer, so every
     * provider instance shares them.
     */
    private static ResourceBundle _searchBundle;
    private static ComponentBusCoordinator _busCoord;
    private static DebugCoordinator _debugCoord;
    private SearchConsumer _searchConsumer;
    private SmGraphConsumer _graphConsumer;
    private ActionListener _relationshipTypeComboActListener;
    private Hashtable _causeHT = null;
    private Object _fetchingCauseLock = new Integer(10);
    private Object _processNdeductCauseLock = new Integer(20);

    /**
     * Runs once per class load. It fetches the bundle and the bus and debug coordinators from
     * SingletonFactory, and registers the debug module name that debugMessage tags its output
     * with.
     */
    static
    {
        I18NCoordinator i18n = SingletonFactory.getI18NInstance();
        _searchBundle = i18n.getResource(BUNDLE_NAME);
        _busCoord = SingletonFactory.getBusInstance();
        _debugCoord = SingletonFactory.getDebugInstance();
        _debugCoord.addDebugModule(TOPOLOGY_MODULE, TOPOLOGY_MODULE_DESC);
    }

	/**
	 * The focus object as an SMO, stored alongside the inherited mc object by setSmc so that the
	 * edit button can read its cell name and id.
	 */
	private SMO _smo;
    private OpenRelationshipEditAction _openRelnEditAction;
    private ActionListener _editBtnActListener;
    public SMO getSMO(){
    	return _smo;
    }
    public void setSMO(SMO smo){
    	_smo = smo;
    }

    /**
     * Builds the controls, nests them in bordered panels and wraps the content panel in a scroll
     * pane. It also registers a cell status listener that destruct must later remove.
     */
    public TopologyDetailProvider()
    {
        super();
        createGUIElements();
        
        //put content panel together
        // 1) component holder
        _componentTypePnl = new JPanel();
        _componentTypePnl.setLayout(new BorderLayout());
        _componentTypePnl.setBorder(
            BorderFactory.createEmptyBorder(0, 0, 0, 5));
        _componentTypePnl.add(_componentTypeLabel, BorderLayout.NORTH);
        _componentTypePnl.add(_componentTypeCombo, BorderLayout.CENTER);

        // 2) relationship holder
        _relationshipTypePnl = new JPanel();
        _relationshipTypePnl.setLayout(new BorderLayout());
        _relationshipTypePnl.setBorder(
            BorderFactory.createEmptyBorder(0, 5, 0, 5));
        _relationshipTypePnl.add(_relationshipTypeLabel, BorderLayout.NORTH);
        _relationshipTypePnl.add(_relationshipTypeCombo, BorderLayout.CENTER);        

        // 3) search button holder
        JPanel searchBtnPnl = new JPanel();
        searchBtnPnl.setLayout(new BorderLayout());
        searchBtnPnl.setBorder(BorderFactory.createEmptyBorder(15, 5, 0, 5));
        searchBtnPnl.add(_searchBtn, BorderLayout.CENTER);

        // 4) edit button holder
        JPanel editRelnBtnPnl = null;
        // The edit holder is built only when the button exists and editing is allowed, so the
        // criteria row has three or four holders.
        if ((editRelnBtn != null) && Services.isEditAllowed()) { 
            editRelnBtnPnl = new JPanel();
            editRelnBtnPnl.setLayout(new BorderLayout());
            editRelnBtnPnl.setBorder(BorderFactory.createEmptyBorder(15, 5, 0, 5));
            editRelnBtnPnl.add(editRelnBtn, BorderLayout.CENTER);        
        }
        
        // 5) criteria selection panel
        _criteriaPnl = new JPanel();
        // The relationship type selector comes first, then component type, the search button and
        // the optional edit button, laid out left to right with no gaps.
        _criteriaPnl.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        _criteriaPnl.add(_relationshipTypePnl);
        _criteriaPnl.add(_componentTypePnl);
        _criteriaPnl.add(searchBtnPnl);
        if (editRelnBtnPnl != null) {
            _criteriaPnl.add(editRelnBtnPnl);
        }
        
        //6) holder for component table
        _resultListPnlComponent = new JPanel();
        _resultListPnlComponent.setLayout(new BorderLayout());
        _resultListPnlComponent.add(BorderLayout.CENTER, _resultTableComponent);
        _resultListPnlComponent.setBorder(BorderFactory.createRaisedBevelBorder());
        //7) holder for result label and table in north/center
        _resultPnlComponent = new JPanel();
        _resultPnlComponent.setLayout(new BorderLayout());
        _resultPnlComponent.setBorder(
            BorderFactory.createEmptyBorder(5, 0, 0, 0));
        _resultPnlComponent.add(_resultsLabelComponent, BorderLayout.NORTH);
        _resultPnlComponent.add(BorderLayout.CENTER, _resultListPnlComponent);

        //8) holder for relationship table
        _resultListPnlRelationship = new JPanel();
        _resultListPnlRelationship.setLayout(new BorderLayout());
        _resultListPnlRelationship.add(BorderLayout.CENTER, _resultTableRelationship);
        _resultListPnlRelationship.setBorder(BorderFactory.createRaisedBevelBorder());
        //9) holder for result label and table in north/center
        _resultPnlRelationship = new JPanel();
        _resultPnlRelationship.setLayout(new BorderLayout());
        _resultPnlRelationship.setBorder(
            BorderFactory.createEmptyBorder(5, 0, 0, 0));
        _resultPnlRelationship.add(_resultsLabelRelationship, BorderLayout.NORTH);
        _resultPnlRelationship.add(BorderLayout.CENTER, _resultListPnlRelationship);

        //put it all together
        _contentPanel = new JPanel(new BorderLayout());
        _scrollPane = new JScrollPane();
        _scrollPane.setViewportView(_contentPanel);
        setLayout(new BorderLayout());
        add(_scrollPane, BorderLayout.CENTER);
        
        // start with "cause"
        setMode(MODE_PARAM_CONSUMER);
        // The consumer call above has already given the relationship table a mode, which setMode
        // sets only outside cause and impact. This call then shows the component view and leaves
        // the provider in cause mode.
        setMode(MODE_PARAM_CAUSE);        

        // The listener clears results when the cell of the last component or cause query
        // disconnects.
        _cellStatListener = new RootSearchCellStatusListener();
        
    	// add a listener for cell status . . . 
        CellCache.getInstance().addCellStatusListener(_cellStatListener);        
    }

    /**
     * Creates the GUI elements held in this provider for layout.
     */
    private void createGUIElements()
    {
        // All three consumers are created before any control so the listeners below can use them;
        // each is registered on its channel only when a query is fired.
        _searchConsumer = new SearchConsumer();
        _graphConsumer = new SmGraphConsumer();
        _searchCauseConsumer = new GetDataSelectionForCauseConsumer();
        
        //component label
        _componentTypeLabel = new JLabel();
        _componentTypeLabel.setForeground(Color.black);
        _componentTypeLabel.setText(_searchBundle.getString(COMPONENT_TYPE_LBL_KEY));
        
        //component type combobox
        _componentTypeCombo = new JComboBox(new DefaultComboBoxModel());
        _componentTypeCombo.setBackground(Color.white);
        _componentTypeCombo.setFont(
            _componentTypeCombo.getFont().deriveFont(Font.PLAIN));

        //relationship type label
        _relationshipTypeLabel = new JLabel();
        _relationshipTypeLabel.setForeground(Color.black);
        _relationshipTypeLabel.setText(_searchBundle.getString(RELATIONSHIP_TYPE_LBL_KEY));
        
        //relationship type combobox
        _relationshipTypeCombo = new JComboBox(new DefaultComboBoxModel());
        _relationshipTypeCombo.setBackground(Color.white);
        _relationshipTypeCombo.setFont(
            _componentTypeCombo.getFont().deriveFont(Font.PLAIN));
        // Combo entries are the translated style names plus the separator sentinel; the listener
        // maps each name back to a mode.
        DefaultComboBoxModel model = (DefaultComboBoxModel) _relationshipTypeCombo.getModel();
        model.addElement(_searchBundle.getString(ALL_PROVIDERS_KEY));
        model.addElement(_searchBundle.getString(DIRECT_PROVIDERS_KEY));
        model.addElement(COMBOBOX_SEPARATOR);
        model.addElement(_searchBundle.getString(ALL_CONSUMERS_KEY));
        model.addElement(_searchBundle.getString(DIRECT_CONSUMERS_KEY));
        _relationshipTypeCombo.setRenderer(new ComboBoxRenderer());
        // Index 0 is selected before the action listener is attached, so this initial selection
        // causes no mode change.
        _relationshipTypeCombo.setSelectedIndex(0);
        
        _relationshipTypeComboActListener = new ActionListener()
        {
        	// Last accepted selection. It is restored when the user picks the separator, and
        	// compared with each new selection to drop repeated events.
        	Object oldItem = null;
            /**
             * Invoked when an action occurs.
             */
            public void actionPerformed(ActionEvent evt)
            {
            	JComboBox cb = (JComboBox)evt.getSource();
            	Object newItem = cb.getSelectedItem();                
                //Don't allow a click on the separator to get in.
            	if ( COMBOBOX_SEPARATOR.equals(newItem) )
            	{
                    // Re-selecting the previous item fires this listener once more, but then the
                    // new and old items are equal, so no mode change follows.
                    cb.setSelectedItem(oldItem);
                    return;
            	}                
                boolean same = newItem.equals(oldItem);
                oldItem = newItem;

                // Only execute when the event is fired due to combox 
                // selection change by user and there is a real change.
                if (!same && "comboBoxChanged".equals(evt.getActionCommand()) )  //$NON-NLS-1$
                {
                	// Maps the translated name to a mode. All providers and the cause styles give
                	// cause, all consumers and direct impacts give impact, and direct consumers
                	// gives consumer. Anything else, which in this combo is direct providers,
                	// gives provider.
                	if ( newItem.equals(_searchBundle.getString(EXT_CAUSES_KEY)) 
                			|| newItem.equals(_searchBundle.getString(DIRECT_CAUSES_KEY))
                			|| newItem.equals(_searchBundle.getString(ALL_PROVIDERS_KEY)) )
                		setMode(MODE_PARAM_CAUSE);
                	else if ( newItem.equals(_searchBundle.getString(DIRECT_IMPACTS_KEY)) 
                			|| newItem.equals(_searchBundle.getString(ALL_CONSUMERS_KEY)) )
                		setMode(MODE_PARAM_IMPACT);
                	else if ( newItem.equals(_searchBundle.getString(DIRECT_CONSUMERS_KEY)) )
                		setMode(MODE_PARAM_CONSUMER);
                	else
                		setMode(MODE_PARAM_PROVIDER);                		
                }
            }
        };

        _relationshipTypeCombo.addActionListener(_relationshipTypeComboActListener);

        //search component result table
        _resultTableComponent = new ContinueSearchSmcJTable();

        //search component result label
        _resultsLabelComponent = createJLabel(_searchBundle.getString(RESULTS_LBL_COMPONENT_KEY));
        
        //search button
        _searchBtn = new JButton(_searchBundle.getString(SEARCH_BTN_LABEL_KEY));
        // Both buttons use a plain font one point smaller than the default; a 12-point default
        // becomes 11 points.
        Font btnFnt = _searchBtn.getFont().deriveFont(Font.PLAIN);
        btnFnt = btnFnt.deriveFont(btnFnt.getSize2D() - 1 );
        _searchBtn.setFont(btnFnt);
        _searchBtn.setBorder(BorderFactory.createRaisedBevelBorder());

        // Each click discards the current rows before searching, because the display helpers
        // append to whatever the tables already hold.
        _srchBtnActListener = new ActionListener()
        {
            /**
             * Invoked when an action occurs.
             */
            public void actionPerformed(ActionEvent e)
            {
                clearResultList();
                performSearch(getSmc());
            }
        };

        _searchBtn.addActionListener(_srchBtnActListener);

        //search relationship result table
        _resultTableRelationship = new SmcRelationshipJTable();

        //search relationship result label
        _resultsLabelRelationship = createJLabel(_searchBundle.getString(RESULTS_LBL_RELATIONSHIP_KEY));
        Font labelFont = UIManager.getFont("Label.font");
		Font boldFont = labelFont.deriveFont(Font.BOLD);
        _resultsLabelRelationship.setFont(boldFont);
        // edit relationship
        if (Services.isEditAllowed()) {
            _openRelnEditAction = OpenRelationshipEditAction.getInstance();
        	editRelnBtn = new JButton(_openRelnEditAction);
            btnFnt = editRelnBtn.getFont().deriveFont(Font.PLAIN);
            btnFnt = btnFnt.deriveFont(btnFnt.getSize2D() - 1 );
            editRelnBtn.setFont(btnFnt);
            editRelnBtn.setBorder(BorderFactory.createRaisedBevelBorder());
        
            _editBtnActListener = new ActionListener() {
            	/**
            	 * Invoked when an action occurs.
            	 */
            	public void actionPerformed(ActionEvent e)
            	{
            		// With no SMO set, the click does nothing. Otherwise the cell name, id and
            		// owning module are put on the action, which is then enabled and fired with
            		// this event.
            		if (getSMO() != null) {
            			_openRelnEditAction.putValue("cellname", getSMO().getCellName());
            			_openRelnEditAction.putValue("smoid", getSMO().getId());
            			_openRelnEditAction.putValue("module_owner", "services");
            			_openRelnEditAction.setEnabled(true);
            			_openRelnEditAction.fireAction(e);
            		}
            	}
            };
            editRelnBtn.addActionListener(_editBtnActListener);
        }            
    }

    /**
     * Draws the separator sentinel as a horizontal JSeparator and every other entry as this single
     * label, recoloured for its selection state on each call.
     */
    private class ComboBoxRenderer extends JLabel
    implements ListCellRenderer {

    	JSeparator separator;

    	public ComboBoxRenderer() {
    		setOpaque(true);
    		setBorder(new EmptyBorder(1, 1, 1, 1));
    		separator = new JSeparator(SwingConstants.HORIZONTAL);
    	}

    	public Component getListCellRendererComponent(
    			JList list,
    			Object value,
    			int index,
    			boolean isSelected,
    			boolean cellHasFocus) {

    		// A null value is drawn as empty text, as happens when the combo has no selection.
    		String text = (value == null) ? "" : value.toString();        	

    		if ( COMBOBOX_SEPARATOR.equals(text) )
    			return separator;
    		if (isSelected) {
    			setBackground(list.getSelectionBackground());
    			setForeground(list.getSelectionForeground());
    		} else {
    			setBackground(list.getBackground());
    			setForeground(list.getForeground());
    		}

    		setFont(list.getFont());
    		setText(text);
    		return this;
    	}
    }    

    /**
     * Helper method to issue standard debug message.
     *
     * @param msg The debug message.
     * @param severity The severity/level of the message.
     */
    private void debugMessage(String msg, int severity)
    {
        _debugCoord.debugIt(msg, TOPOLOGY_MODULE, severity);
    }

    /**
     * Helper method to issue standard debug message.
     *
     * @param msg The debug message.
     */
    private void debugMessage(String msg)
    {
        // Uses severity 1; the consumers pass 2 for NAK answers and 3 for error answers.
        debugMessage(msg, 1);
    }

    /**
     * Clears old rows and refills the component types from the new component's cell, because the
     * type list is read per cell. It then stores the component both as SMO and as the inherited mc
     * object. The cast requires any non-null argument to be an SMO.
     */
    public void setSmc(ISmc smc)
    {
        clearResultList();
        if (smc != null)
        {
            //need to populate the component type since we have a new cell
            populateTypeCombo(smc.getCellName());
        }
        this.setSMO((SMO)smc);
        super.setMcObject(smc);
    }

    public ISmc getSmc()
    {
        return (ISmc)getMcObject();
    }

    public void setContextConfig(Object config)
    {
        super.setContextConfig(config);
    }

    /**
     * Tears down the tables, listeners and consumers. Removing the cell status listener stops
     * CellCache from calling back into this provider. No other method may be called afterwards,
     * since they use the fields nulled here.
     */
    public void destruct()
    {
        //MC elements
        _resultTableComponent.destruct();
        _resultTableComponent = null;
        _searchConsumer = null;
        if (_resultTableRelationship != null)
        {
            _resultTableRelationship.clear();
            _resultTableRelationship.destruct();
        }
        CellCache.getInstance().removeCellStatusListener(_cellStatListener);
        //GUI elements
        _searchBtn.removeActionListener(_srchBtnActListener);
        _relationshipTypeCombo.removeActionListener(_relationshipTypeComboActListener);
        _relationshipTypeCombo.setRenderer(null);
        _relationshipTypeComboActListener = null;
        _relationshipTypeCombo = null;
        _resultTableRelationship = null;
        _graphConsumer = null;
        _cellStatListener = null;
        _srchBtnActListener = null;

        //let super cleanup
        super.destruct();
    }

    /**
     * Setting the operation mode for this provider.
     *
     * In cause and impact mode the component result table is shown;
     * in provider and consumer mode the relationship result table is
     * shown instead.
     *
     * @param mode The operation mode: MODE_PARAM_CAUSE, MODE_PARAM_IMPACT,
     * MODE_PARAM_PROVIDER or MODE_PARAM_CONSUMER.
     */
    private void setMode(String mode)
    {
    	_oldMode = _mode;
    	_mode = mode;

    	// Cause and impact show the component results. Provider and consumer swap in the
    	// relationship results and pass the mode to that table.
    	if ((_mode.equals(MODE_PARAM_CAUSE) || _mode.equals(MODE_PARAM_IMPACT))) {
    		_contentPanel.removeAll();
    		_contentPanel.add(_criteriaPnl, BorderLayout.NORTH);
    		_contentPanel.add(_resultPnlComponent, BorderLayout.CENTER);
    		_contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    	} else {
    		_contentPanel.removeAll();
    		_contentPanel.add(_criteriaPnl, BorderLayout.NORTH);
    		_contentPanel.add(_resultPnlRelationship, BorderLayout.CENTER);
    		_contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    		_resultTableRelationship.setMode(_mode);
    	}

    	// The component table always receives the mode. Results are then cleared so that no rows
    	// from the previous mode remain, and the viewport is revalidated because its content panel
    	// was rebuilt.
    	_resultTableComponent.setMode(_mode);                
    	clearResultList();
    	_scrollPane.getViewport().revalidate();
    	_scrollPane.getViewport().repaint();
    }

    private String getMode()
    {
    	return _mode;
    }

    /**
     * Dispatches on the selected style first and the mode second. The cause styles start the
     * multi-stage cause chain, with the search button disabled until the chain ends. Direct
     * impacts starts the impact variant, cause and impact modes run the component search, and
     * provider and consumer modes walk one graph level. A null component does nothing; a non-null
     * one must be an SMOComponent.
     */
    private void performSearch(ISmc smc)
    {
    	if (smc != null)
    	{
    		SMOComponent smo = (SMOComponent)smc;
    		String style = (String) ((DefaultComboBoxModel) 
    				_relationshipTypeCombo.getModel()
    		).getSelectedItem();

    		if(style.equals(_searchBundle.getString(EXT_CAUSES_KEY)) 
    				|| style.equals(_searchBundle.getString(DIRECT_CAUSES_KEY)))
    		{
    			_searchBtn.setEnabled(false);
    			causeOrImpactSearch(smo);
    		}else if(style.equals(_searchBundle.getString(DIRECT_IMPACTS_KEY)))
    		{
    			causeOrImpactSearch(smo, true);		
    		}else if (_mode.equals(MODE_PARAM_CAUSE) || _mode.equals(MODE_PARAM_IMPACT))
    		{
    			componentSearch(smo);
    		}else
    		{
    			//walk one level using the graph query
    			retrieveOneLevel(smo);
    		}
    	}
    }

    /**
     * Fires the cause (or impact) selection query for the smo on its
     * own cell.
     *
     * @param smo The smo object to center the search on.
     */
    private void causeOrImpactSearch(SMOComponent smo)
    {
    	causeOrImpactSearch(smo, false);
    }
    private void causeOrImpactSearch(SMOComponent smo, boolean searchImpacted)
    {
    	String udid = smo.getId();
    	String style = (String) ((DefaultComboBoxModel) 
    			_relationshipTypeCombo.getModel()
    	).getSelectedItem();
    	// Extended causes asks for ROOT entries and every other style for POSSIBLE; the impact
    	// variant builds its query without the cause type.
    	String causeType;
    	if ( style.equals(_searchBundle.getString(EXT_CAUSES_KEY)) )
    		causeType = ROOT_CAUSE;
    	else
    		causeType = POSSIBLE_CAUSE;
    	debugMessage("causeSearch Query Mode: " + _mode + ", Style: " + style);
    	String query = null;
    	if(searchImpacted)
    		query = buildSearchQueryforCells(IMPACTCELL_SLOTS, udid, causeType, "MC_SM_IMPACTS");
    	else
    		query = buildCauseSearchQueryforCells(CAUSECELL_SLOTS, udid, causeType);

    	// The first-stage result is reset to empty before firing, so
    	// GetDataSolutionForCauseConsumer treats the next answer as the id list. If the cell is
    	// unknown, nothing is fired and the search button stays as it was.
    	CellIdentifier cell = CellCache.getInstance().getCellIdentifier(smo.getCellName());
    	if (cell != null)
    	{
    		_resultForCauseUdidWithCell = "";
    		fireSearchQuery(cell, query, _searchCauseConsumer, "GetdSelections");
    	}
    }
    /**
     * Holds the raw id and cell list from the first stage, which fireQueryToGetNameFromUdid later
     * parses.
     */
    public void setCauseResultWithCell(String data)
    {
    	_resultForCauseUdidWithCell = data;
    }

    public String getCauseResultWithCell()
    {
    	return _resultForCauseUdidWithCell;
    }

    /**
     * Synchronized because per-cell answers arrive through separate consumers. Each cell's answer
     * is stored under its name. Once as many distinct cells have answered as were counted, the
     * results are built; with three cells counted, the third distinct answer triggers showResults.
     * A repeated cell name overwrites its entry and does not advance the count.
     */
    public synchronized void appendCauseResultWithName(String cellName,Object data)
    {
    	_resultForCauseUdidWithName.put(cellName, data);
    	if(_resultForCauseUdidWithName.size() == _totalUniqueCellsQueried && 0 != _totalUniqueCellsQueried)
    		showResults();    	
    }

    /**
     * Turns each cell's name answer into a synthetic component-search response and passes it
     * through the same parser and display path as a normal search. A cell with an empty answer
     * falls back to its id list, with placeholder names and a base element class. At the end,
     * resources are freed and the search button is re-enabled.
     */
    private void showResults()
    {
    	Iterator KeyCounter = _resultForCauseUdidWithName.entrySet().iterator();
    	// Field and record separators of the synthetic response, the ASCII control characters 28
    	// and 30.
    	char fieldSeprator = 28;
    	char recordSeprator = 30;

    	while(KeyCounter.hasNext())
    	{
    		String mulData = "";
    		int countOfCIFromAllCell = 0;
    		Map.Entry me = (Map.Entry) KeyCounter.next();
    		String cellName = (String)me.getKey();
    		String finalResultwithUdidName = (String)_resultForCauseUdidWithName.get(cellName);
    		debugMessage("Final Cuase search CI Result for cell: " + cellName + "is " + finalResultwithUdidName);
    		Iterator it = null;
    		StringTokenizer udidTokens = null;
    		//can be mutiple records in one string
    		if(finalResultwithUdidName.equals("") || null == finalResultwithUdidName)
    		{
    			// Fallback for cells that were down or failed: their ids come from the first-stage
    			// map.
    			String udids = (String)_resultCauseUdidsForEachCell.get(cellName);
    			udidTokens = new StringTokenizer(udids,",");
    		}
    		else
    		{
    			DataParser _dataParser = new DataParser();
    			// Each parsed record is a String array in CAUSENAME_SLOTS order.
    			ArrayList pd = _dataParser.parseSlotValues(finalResultwithUdidName, CAUSENAME_SLOTS);
    			it = pd.iterator();
    		}
    		while((null != it && it.hasNext()) || (null != udidTokens && udidTokens.hasMoreTokens()))
    		{
    			String udid = "";
    			String name = "";
    			String className = "";
    			String sub_type= "";
    			if(null != it)
    			{
    				String[] singleRec =  (String[]) it.next();
    				udid = singleRec[0];
    				name = singleRec[1];
    				className = singleRec[2];
    				sub_type = singleRec[3];
    			}else
    				if(null != udidTokens)
    				{
    					// Ids in the map are quoted, so the first and last characters are cut:
    					// 'abc' becomes abc.
    					udid = udidTokens.nextToken().substring(1);
    					udid = udid.substring(0,udid.length() - 1);
    					name = _searchBundle.getString(NO_NAME_AVAILABLE)+" "+cellName+" "+_searchBundle.getString(CELL_IS_UNREACHABLE);
    					className = "BMC_BaseElement";
    				}

    			// Builds one record with a field for each of the eleven COMPONENT_SLOTS. Only
    			// positions 0, 1, 3, 7 and 8 are filled (id, name, home cell, class and sub_type);
    			// the rest stay empty. For id u1, name N, cell c1, class K and sub_type s, the
    			// record is u1,N,,c1,,,,K,s,, with the field separator in place of each comma once
    			// the trailing one is cut.
    			String singleData = "";
    			for(int i = 0 ; i< COMPONENT_SLOTS.length ; i++)
    			{
    				//only these fields shown in CI table so assinging value to the fields below
    				if(0 == i)
    					singleData += udid;
    				else
    					if(1 == i)
    						singleData += name;
    					else
    						if(3 == i)
    							singleData += cellName;
    						else
    							if(7 == i)
    								singleData += className;
    							else
    								if(8 == i)
    									singleData += sub_type;

    				singleData += fieldSeprator;
    			}
    			// The last field separator is dropped, and a record separator ends the record.
    			mulData += singleData.substring(0, singleData.length() - 1);
    			mulData += recordSeprator;
    			countOfCIFromAllCell++;
    		}
			// The response is the record count followed by a field separator, then the records,
			// then the character 0 appended literally.
			Integer objCounter = new Integer(countOfCIFromAllCell);
			String finalData = objCounter.toString()+fieldSeprator;
			finalData +=mulData;
			finalData +=0;

			debugMessage("Search response: " + finalData);
			DataParser _parser = new DataParser();
			ArrayList[] arlst = _parser.parseSmComps(finalData.getBytes(), COMPONENT_SLOTS, SHADOW_SLOTS);
			LinkedList dataList = new LinkedList();
			LinkedList shadList = new LinkedList();

			// Only the primary list of the parse is used, and only readable components reach the
			// table.
			processComponents(cellName, arlst[0].iterator(), dataList, shadList);    		

			// A sorted display appends to the rows already shown, so every cell's records
			// accumulate in one table.
			displayComponentResult(dataList, true); 

    	}
    	freeResourcesForCauses();
    }

    /**
     * Called when a cell gives nothing usable. Before the name stage has started, this ends the
     * search with an empty display and freed state. Afterwards, it records an empty answer for
     * that cell, which counts the cell as done and makes showResults use placeholder names.
     */
    public synchronized void noResponse(String cellName)
    {
    	if(!_queryToCellsFired)
    	{
    		LinkedList dataList = new LinkedList();
    		displayComponentResult(dataList, true);
    		freeResourcesForCauses();
    	}else
    		appendCauseResultWithName(cellName,"");
    }

    /**
     * Resets every field of the cause chain to its start state and re-enables the search button,
     * so a new cause search can begin.
     */
    public void freeResourcesForCauses()
    {
    	_resultForCauseUdidWithCell = "";
    	if( null != _resultCauseUdidsForEachCell )
    	{
    		_resultCauseUdidsForEachCell.clear();
    		_resultCauseUdidsForEachCell = null;
    	}
    	if( null != _resultForCauseUdidWithName)
    	{
    		_resultForCauseUdidWithName.clear();
    		_resultForCauseUdidWithName = null;
    	}
    	_queryToCellsFired = false;
    	_totalUniqueCellsQueried = 0;
    	if( null != _searchCauseConsumersForName )
    	{
    		for(int count = 0; count < _searchCauseConsumersForName.size(); count++)
    		{
    			Object obj = _searchCauseConsumersForName.get(count);
    			if(null != obj) obj = null;
    		}
    		_searchCauseConsumersForName.clear();
    		_searchCauseConsumersForName = null;
    	}
    	_searchBtn.setEnabled(true);
    }

    /**
     * Wraps each parsed row as an SMOComponent of the given cell and keeps only the readable ones.
     */
    protected void processComponents(String cellName, Iterator it,
    		LinkedList dataList, LinkedList shadList)
    {
    	while (it.hasNext())
    	{
    		HashMap item = (HashMap)it.next();
    		SMOComponent smo = 
    			new SMOComponent(cellName, 
    					(String)item.get(Constants.SMO_COMPONENT_MC_UDID_SLOT),
    					item);

    		if (smo.isReadable())
    		{
    			dataList.add(smo);
    		}
    	}
    }

    /**
     * Second stage of the cause chain. It groups the first-stage ids by cell and fires one name
     * query per reachable cell, reading from the class chosen in the component type combo. It
     * returns at once if names were already queried or the first stage has not answered.
     */
    public void fireQueryToGetNameFromUdid()
    {
    	// if names have been queried, then we don't need to build and fire the query
    	if ( _queryToCellsFired || getCauseResultWithCell().equals("") )
    		return;

    	// build and fire the query
    	_resultForCauseUdidWithName = new HashMap();
    	// Counting restarts at zero, and the fired flag is set before any query goes out.
    	_totalUniqueCellsQueried = 0;
    	_queryToCellsFired = true;
    	_searchCauseConsumersForName = new ArrayList();
    	ArrayList<String> downCells = new ArrayList<String>(); 

    	resultUdidCellToMap();
    	Iterator KeyCounter = _resultCauseUdidsForEachCell.entrySet().iterator();
    	while(KeyCounter.hasNext())
    	{
    		Map.Entry me = (Map.Entry) KeyCounter.next();
    		String cellName = (String)me.getKey();
    		CellIdentifier cell = CellCache.getInstance().getCellIdentifier(cellName);
    		if(null == cell)
    		{
    			debugMessage(cellName + "is down no query didnt get fired to get names.");
    			++_totalUniqueCellsQueried;
    			downCells.add(cellName);
    			continue;
    		}
    		String listOfUdid = (String)_resultCauseUdidsForEachCell.get(cellName);

			// The selected component type is read on each pass and must be an SMOTypeNode.
			DefaultComboBoxModel tmod = 
				(DefaultComboBoxModel)_componentTypeCombo.getModel();
    		String fromTable = 
				((SMOTypeNode)tmod.getSelectedItem()).getName();
    		String query = buildCauseSearchQueryForName(CAUSENAME_SLOTS,listOfUdid,fromTable);

    		// A fresh consumer per cell, so each cell's answer is matched to its own request by
    		// the source check.
    		GetDataSelectionForCauseConsumer searchCauseConsumer = new GetDataSelectionForCauseConsumer();
    		if( searchCauseConsumer!= null)
    		{
    			_searchCauseConsumersForName.add(searchCauseConsumer);
    			debugMessage("Fire query on cell."+ cellName +" qurey."+query);
    			fireSearchQuery(cell, query, searchCauseConsumer, "GetdSelections");
    			++_totalUniqueCellsQueried;
    		}else
    			debugMessage("cant create object of GetDataSelectionForCauseConsumer for getting names of UDIDs");
    	}

    	// Down cells are reported only after every query has been counted. Reporting one inside
    	// the loop could let the stored answers equal a still-growing total and show results
    	// early; for example, a first cell that is down would make both counts 1.
    	for (int count = 0; count < downCells.size(); count++) {
    		String cellName = downCells.get(count);
    		noResponse(cellName);
    	}
    }

    /**
     * Groups the first-stage records [udid, cell] into a map from cell to quoted udid list.
     * Records (a,c1),(b,c1),(c,c2) give {c1="'a','b'", c2="'c'"}. A cell that reappears after
     * another one has its ids added to its earlier entry.
     */
    public void resultUdidCellToMap()
    {
    	// Adjacent records with the same cell extend the current run. A change of cell stores the
    	// run and starts a new one, merged with any earlier run for that cell.
    	_resultCauseUdidsForEachCell = new HashMap();
    	DataParser _dataParser = new DataParser();
    	ArrayList pd = _dataParser.parseSlotValues(getCauseResultWithCell(), CAUSECELL_SLOTS);
    	Iterator it = pd.iterator();
    	String keyCell = "";
    	String valueUdids = "";
    	//can be mutiple records in one string
    	while(it.hasNext())
    	{
    		String[] singleRec =  (String[]) it.next();
    		if(keyCell.equals("") || !keyCell.equals(singleRec[1]))
    		{
    			if(!keyCell.equals(""))
    				_resultCauseUdidsForEachCell.put(keyCell, valueUdids);
    			valueUdids = "'"+singleRec[0]+"'";
    			keyCell = singleRec[1]; //cell
    			if(_resultCauseUdidsForEachCell.containsKey(keyCell))
    				valueUdids = (String)_resultCauseUdidsForEachCell.get(keyCell) + "," + valueUdids;
    		}else
    			valueUdids += ",'"+singleRec[0]+"'";
    	}
    	// The final run is stored after the loop.
    	_resultCauseUdidsForEachCell.put(keyCell, valueUdids);
    }

    /**
     * Builds the first-stage cause query. For id X and type ROOT it gives [cause_udid,cause_cell]
     * from MC_SM_ROOT_CAUSE where [$THIS.impact_udid == 'X', $THIS.cause_type == ROOT] END, with
     * the id quoted and the type not.
     */
    private String buildCauseSearchQueryforCells (String[] slots, String smcID,String causeType)
    {
    	StringBuffer sb = new StringBuffer();
    	sb.append("[");
    	for (int i  = 0; i < slots.length; i++)
    	{
    		sb.append(slots[i]);
    		if ((i+1) != slots.length)
    			sb.append(",");
    	}
    	sb.append("]");
    	sb.append(" from ");
    	sb.append("MC_SM_ROOT_CAUSE");
    	sb.append(" where [");
    	sb.append("$THIS.");
    	sb.append("impact_udid");
    	sb.append(" == ");
    	sb.append("'");
    	sb.append(smcID);
    	sb.append("'");
    	sb.append(", ");
    	sb.append("$THIS.");
    	sb.append("cause_type");
    	sb.append(" == ");
    	sb.append(causeType);
    	sb.append("]");
    	sb.append(" END");

    	return sb.toString();
    }

    /**
     * Same shape for any class. Only MC_SM_ROOT_CAUSE filters on impact_udid and cause type. Any
     * other class filters on cause_udid alone; for example, the impact query gives
     * [impact_udid,impact_cell] from MC_SM_IMPACTS where [$THIS.cause_udid == 'X'] END.
     */
    private String buildSearchQueryforCells(String[] slots, String smcID, String causeType,String cellClassName)
    {
    	StringBuffer sb = new StringBuffer();
    	sb.append("[");
    	for (int i  = 0; i < slots.length; i++)
    	{
    		sb.append(slots[i]);
    		if ((i+1) != slots.length)
    			sb.append(",");
    	}
    	sb.append("]");
    	sb.append(" from ");
    	sb.append(cellClassName);
    	sb.append(" where [");
    	sb.append("$THIS.");
    	if(cellClassName.equals("MC_SM_ROOT_CAUSE"))
    		sb.append("impact_udid");
    	else
    		sb.append("cause_udid");
    	sb.append(" == ");
    	sb.append("'");
    	sb.append(smcID);
    	sb.append("'");

    	if(cellClassName.equals("MC_SM_ROOT_CAUSE"))
    	{
    		sb.append(", ");
    		sb.append("$THIS.");
    		sb.append("cause_type");
    		sb.append(" == ");
    		sb.append(causeType);
    	}
    	sb.append("]");
    	sb.append(" END");

    	return sb.toString();
    }

    /**
     * Builds the name query for one cell, inserting the already-quoted id list as given. For ids
     * 'a','b' and class T it gives [mc_udid,Name,<class slot>,sub_type] from T where
     * [$THIS.mc_udid within ['a','b']] END.
     */
    private String buildCauseSearchQueryForName(String[] slots, String listOfUdid, String fromTable)
    {
    	StringBuffer sb = new StringBuffer();
    	sb.append("[");
    	for (int i  = 0; i < slots.length; i++)
    	{
    		sb.append(slots[i]);
    		if ((i+1) != slots.length)
    			sb.append(",");
    	}
    	sb.append("]");
    	sb.append(" from ");
    	sb.append(fromTable); //CI class name
    	sb.append(" where [");
    	sb.append("$THIS.");
    	sb.append("mc_udid");
    	sb.append(" within ");
    	sb.append("[");
    	sb.append(listOfUdid);
    	sb.append("]");
    	sb.append("]");
    	sb.append(" END");

    	return sb.toString();
    }

    /**
     * Performing the primary search query, using the smo passed in as 
     * the search focus.
     *
     * @see SMO
     * @param smo The object to center the search focus on.
     */
    private void componentSearch(SMOComponent smo)
    {
        DefaultComboBoxModel tmod = 
            (DefaultComboBoxModel)_componentTypeCombo.getModel();
        String type = ((SMOTypeNode)tmod.getSelectedItem()).getName();
        String style = (String) ((DefaultComboBoxModel) 
            _relationshipTypeCombo.getModel()
            ).getSelectedItem();

        //set basic parameters fro search-type, then adjust as needed.
        boolean impacts = false;
        boolean events = false;
        boolean leaf = false;
        boolean ext = false;

        // Extended causes sets impacts, leaf and ext. Direct causes or direct impacts sets
        // impacts, plus events in cause mode. The provider and consumer styles offered by the
        // combo leave all four flags false.
        if ( style.equals(_searchBundle.getString(EXT_CAUSES_KEY)) )
        {
            impacts = true;
            leaf = true;
            events = false;
            ext = true;
        }
        else if (style.equals(_searchBundle.getString(DIRECT_CAUSES_KEY)) 
        		|| style.equals(_searchBundle.getString(DIRECT_IMPACTS_KEY)))
        {
            impacts = true;
            if (_mode.equals(MODE_PARAM_CAUSE))
                events = true;
        }

        String query = buildSearchQuery(smo.getId(), type, 
                                        impacts, events, ext, leaf);
        debugMessage("SearchQuery Mode: " + _mode + ", Style: " + style);
        
        // In impact mode, a component with shadows is searched on each known shadow cell instead
        // of its own cell, and unknown cells are skipped. Otherwise only its own cell is queried,
        // if that cell is known.
        if (smo.hasShadows() && _mode.equals(MODE_PARAM_IMPACT))
        {
            String shadCells = 
                smo.getSlot(Constants.SHADOW_CELLS_SLOT);
            if (shadCells != null)
            {
                List cells = StringUtilities.parseList(shadCells);
                Iterator i = cells.iterator();
                while (i.hasNext())
                {
                    String cellName = (String)i.next();

                    CellIdentifier cell = 
                        CellCache.getInstance().getCellIdentifier(cellName);
                    if (cell != null)
                    {
                        fireSearchQuery(cell, query);
                    }
                }
            }
        }
        else
        {
            CellIdentifier cell = 
                CellCache.getInstance().getCellIdentifier(smo.getCellName());
            if (cell != null)
            {
                fireSearchQuery(cell, query);
            }
        }
    }

    /**
     * Helper method for firing a query and registering for the
     * response.
     *
     * @param cell The cell to fire the query.
     * @param query The query to send.
     */
    private void fireSearchQuery(CellIdentifier cell, String query)
    {
        fireSearchQuery(cell, query, _searchConsumer, "RetrieveComponents");
    }
    /**
     * Helper method for firing a query and registering for the
     * response.
     *
     * @param cell The cell to fire the query.
     * @param query The query to send.
     * @param consumerCpnt The consumer receiving the response.
     * @param dataChannel The data channel to use.
     */
    private void fireSearchQuery(CellIdentifier cell, String query, ICBDataConsumer consumerCpnt, String dataChannel)
    {
        // Remembers the target so the cell status listener can clear results if this cell drops;
        // graph requests do not update it.
        _lastSearchCell = cell.getIdentifier();

        debugMessage("\tto: " + cell + ": query=" + query);

        // The consumer is registered before the request so the response can reach it; each
        // consumer unregisters itself when its answer arrives.
        _busCoord.addConsumer(consumerCpnt, dataChannel);
        Vector args = new Vector();
        args.add(cell);
        args.add(query);
        _busCoord.fireDataRequest(consumerCpnt, dataChannel, args);
    }

    /**
     * Building the search query.
     *
     * @param smcID The id of the smc object to focus on.
     * @param type The title of the type of object to focus on.
     * @param impacts Should we include link level items?
     * @param events Should we include non-SMO children (events)?
     * @param ext Extended search? (bubbles up to root-causes).
     * @param leaf Do we only want leaves? (works with ext)
     * @return The String representation of the built query.
     */
    private String buildSearchQuery(String smcID, String type,
                                    boolean impacts, boolean events,
                                    boolean ext, boolean leaf)
    {
        // With the all-providers style in cause mode, id X and type T, the query reads { comp='X'
        // , dir='c' , impact='p' , events='F' , ext='F' , leaf='F' , type='T' , compinfo=[...] ,
        // shadowinfo=[...] }, with every slot name single-quoted. Impact mode writes dir='i'.
        StringBuffer sb = new StringBuffer();

        sb.append("{");
        sb.append(" comp=");
        sb.append("'");
        sb.append(smcID);
        sb.append("'");
        sb.append(" , dir=");
        sb.append("'");
        if (_mode.equals(MODE_PARAM_CAUSE))
            sb.append("c");
        else
        if (_mode.equals(MODE_PARAM_IMPACT))
            sb.append("i");
        sb.append("'");
        sb.append(" , impact=");
        sb.append("'");
        if (impacts) sb.append("t");
        else sb.append("p");
        sb.append("'");
        sb.append(" , events=");
        sb.append("'");
        if (events) sb.append("T");
        else sb.append("F");
        sb.append("'");
        sb.append(" , ext=");
        sb.append("'");
        if (ext) sb.append("T");
        else sb.append("F");
        sb.append("'");
        sb.append(" , leaf=");
        sb.append("'");
        if (leaf) sb.append("T");
        else sb.append("F");
        sb.append("'");
        sb.append(" , type=");
        sb.append("'");
        sb.append(type);
        sb.append("'");
        sb.append(" , compinfo=");
        sb.append("[");
        for (int i = 0; i < COMPONENT_SLOTS.length; i++)
        {
            sb.append("'");
            sb.append(COMPONENT_SLOTS[i]);
            sb.append("'");
            if ((i+1) != COMPONENT_SLOTS.length)
                sb.append(",");
        }
        sb.append("]");
        sb.append(" , shadowinfo=");
        sb.append("[");
        for (int i = 0; i < SHADOW_SLOTS.length; i++)
        {
            sb.append("'");
            sb.append(SHADOW_SLOTS[i]);
            sb.append("'");
            if ((i+1) != SHADOW_SLOTS.length)
                sb.append(",");
        }
        sb.append("]");
        sb.append(" }");
        return sb.toString();
    }

    /**
     * Retrieve a smo's immediate consumers/providers.
     *
     * @param smo The SMO to walk down from (consumers)/up thru (providers)
     */
    private void retrieveOneLevel(SMOComponent smo)
    {
        // Consumer mode on a component with shadows asks each shadow cell for one level; every
        // other case asks the component's own cell. Each response is appended, so answers from
        // several cells collect in one table.
        if (getMode().equals(MODE_PARAM_CONSUMER) && smo.hasShadows())
        {
            //retrieve each shadow's graph
            String shadowCells = smo.getSlot(Constants.SHADOW_CELLS_SLOT);
            Iterator i = StringUtilities.parseList(shadowCells).iterator();
            while (i.hasNext())
            {
                String cell = (String)i.next();
                fireGraphRequest(cell, smo);
            }
        }
        else
        {
            //retrieve the primary cell's graph
            fireGraphRequest(smo.getCellName(), smo);
        }
    }

    /**
     * Firing a smo graph request.
     *
     * @param cell The cell to fire the request.
     * @param smo The smo to build the request upon.
     */
    private void fireGraphRequest(String cell, SMO smo)
    {
        // The graph consumer is registered on its channel before each request, and the query
        // always asks for one level.
        _busCoord.addConsumer(_graphConsumer, "RetrieveComponentGraph");
        Vector args = new Vector();
        args.add(CellCache.getInstance().getCellIdentifier(cell));
        args.add(buildSmGraphQuery(smo, 1));
        _busCoord.fireDataRequest(_graphConsumer, "RetrieveComponentGraph",
                                  args);
    }

    /**
     * Simple helper method to generate font.
     *
     * @param f The font to derive from.
     * @return The new search font based on f.
     */
    private Font getSearchFont(Font f)
    {
        Font newFnt = f.deriveFont(Font.BOLD);
        return newFnt;
    }

    /**
     * Simple helper method to display components in the result table.
     *
     * @param results THe components to show.
     * @param sort Whether the table should be sorted.
     */
    private void displayComponentResult(LinkedList results, boolean sort)
    {
        // Appends to the rows the table currently holds when it reports a list, so successive
        // calls accumulate until clearResultList runs. The label then shows the total, such as the
        // results label followed by 7.
        LinkedList exComps = _resultTableComponent.getCurrentComponents();
        if (exComps != null)
        {
            exComps.addAll(results);
        }
        else
            exComps = results;
        
        _resultsLabelComponent.setText(
            _searchBundle.getString(RESULTS_LBL_COMPONENT_KEY)+
            " " + exComps.size());
        
        // Sorting is requested for search results; continue-search rows are added unsorted after
        // them.
        if (sort)
            _resultTableComponent.displayAndSortTable(getSmc(), exComps, null);
        else
            _resultTableComponent.displayTable(getSmc(), exComps, null);
    }

    /**
     * Simple helper method to display relationships in the result
     * table.
     *
     * @param comps THe components to show.
     * @param relations The relationships to show.
     */
    private synchronized void displayRelationshipResult(LinkedList comps, LinkedList relations)
    {
        // Synchronized on the provider so that graph answers from several cells append one at a
        // time. Components and relationships are merged separately, and the label counts
        // components only.
        LinkedList exComps = _resultTableRelationship.getCurrentComponents();
        LinkedList exRelate = _resultTableRelationship.getCurrentRelationships();
        if (exComps != null)
        {
            exComps.addAll(comps);
        }
        else
            exComps = comps;
        
        if (exRelate != null)
        {
            exRelate.addAll(relations);
        }
        else
            exRelate = relations;
        
        _resultsLabelRelationship.setText(
            _searchBundle.getString(RESULTS_LBL_RELATIONSHIP_KEY) + 
            " " + exComps.size());
        
        _resultTableRelationship.displayAndSortTable(getSmc(), exComps, exRelate);
    }

    /**
     * Helper method to clear the result lists.
     */
    private void clearResultList()
    {
        // Both tables are emptied whatever the mode, but only the visible view's label loses its
        // count.
        _resultTableComponent.clear();
        _resultTableRelationship.clear();
        if (_mode.equals(MODE_PARAM_CAUSE) || _mode.equals(MODE_PARAM_IMPACT))
        {
            _resultsLabelComponent.setText(
                _searchBundle.getString(RESULTS_LBL_COMPONENT_KEY));
        }
        else
        {
            _resultsLabelRelationship.setText(
                _searchBundle.getString(RESULTS_LBL_RELATIONSHIP_KEY));
        }
    }

    /**
     * Helper method to generate a label.
     *
     * @param lblTxt The text for the label.
     * @return The generated label component.
     */
    private JLabel createJLabel(String lblTxt)
    {
        JLabel label = new JLabel(lblTxt);
        label.setForeground(Color.black);
        label.setFont(getSearchFont(label.getFont()));
        return label;
    }

    /**
     * Populate the type combo-box with types found for this smc's
     * cell connection.
     *
     * @param cellName The name of the cell to populate the combobox.
     */
    private void populateTypeCombo(String cellName)
    {
        // When the cell is unknown or has no type list, the combo keeps its previous entries.
        CellIdentifier cell = CellCache.getInstance().getCellIdentifier(cellName);
        if (cell != null)
        {
           List types = SMOTypeCache.getInstance().getFormattedSMOTypeList(cell);
            if (types != null)
            {
                DefaultComboBoxModel tmod = 
                    (DefaultComboBoxModel)_componentTypeCombo.getModel();
                tmod.removeAllElements();

                Iterator i = types.iterator();
                while (i.hasNext())
                {
                    tmod.addElement(i.next());
                }
            }
        }
    }

    /**
     * Consumer of search components query.
     */
    private class SearchConsumer implements ICBDataConsumer
    {
        /**
         * Index of each list in the parseSmComps result: primary components, shadow entries and
         * extended components.
         */
        protected DataParser _parser = new DataParser();
        protected static final int PRIMARY = 0;
        protected static final int SHADOW = 1;
        protected static final int EXTENDED = 2;

        public SearchConsumer()
        {
        }

        /**
         * Wraps each row as a component of the answering cell. In impact mode, a readable
         * component with shadows also yields one continue-search row per shadow cell, named with
         * that cell, so the search can be carried on there. Only readable components go into
         * dataList.
         */
        protected void processComponents(CellIdentifier cell, Iterator it,
                                       LinkedList dataList, LinkedList shadList)
        {
            while (it.hasNext())
            {
                HashMap item = (HashMap)it.next();
                SMOComponent smo = 
                    new SMOComponent(cell.getIdentifier(), 
                                     (String)item.get(Constants.SMO_COMPONENT_MC_UDID_SLOT),
                                     item);

                if (smo.isReadable() && 
                    smo.hasShadows() && 
                    getMode().equals(MODE_PARAM_IMPACT))
                {
                    String shadCells = 
                        smo.getSlot(Constants.SHADOW_CELLS_SLOT);
                    if (shadCells != null)
                    {
                        List cells = StringUtilities.parseList(shadCells);
                        Iterator i = cells.iterator();
                        while (i.hasNext())
                        {
                            String cellName = (String)i.next();
                            ContinueSearchSMOComponent csmo = 
                                new ContinueSearchSMOComponent(cellName, 
                                                               (String)item.get(Constants.SMO_COMPONENT_MC_UDID_SLOT),
                                                               item);
                            shadList.add(csmo);
                        }
                    }
                }

                if (smo.isReadable())
                {
                    dataList.add(smo);
                }
            }
        }
        
        /**
         * This consumer is responsible for processing
         * <matching component query results> query data from all
         * cells.
         *
         * @param cbe, response from cell/controller
         */
        public void dataAvailable(IComponentBusEvent cbe)
        {
        	// Responses sourced by other consumers on the channel are ignored; this consumer
        	// unregisters itself on its own response.
        	if (cbe.getSource() == this)
        	{
        		_busCoord.removeConsumer(this, "RetrieveComponents");
            
        		CellResponseData respData = (CellResponseData)cbe.getData();
        		if (respData.isACK())
        		{
        			CellIdentifier cell = respData.getIdentity();
        			String data = respData.getI18NResponseStr();
        			
        			debugMessage("Search response: " + data);
        			ArrayList[] arlst = _parser.parseSmComps(data.getBytes(), 
        					COMPONENT_SLOTS, 
        					SHADOW_SLOTS);
        			LinkedList dataList = new LinkedList();
        			LinkedList shadList = new LinkedList();
        			// Primary and extended lists are handled alike. In cause mode, every shadow
        			// entry also becomes a continue-search row for the answering cell.
        			processComponents(cell, arlst[PRIMARY].iterator(), dataList, shadList);    		
        			processComponents(cell, arlst[EXTENDED].iterator(), dataList, shadList);
        			
        			if(getMode().equals(MODE_PARAM_CAUSE) )
        			{
	            		Iterator it2 = arlst[SHADOW].iterator();
        				while (it2.hasNext())
        				{
        					HashMap item = (HashMap)it2.next();
                    		ContinueSearchSMOComponent smo =
                    			new ContinueSearchSMOComponent(cell.getIdentifier(),
                    					(String)item.get(Constants.SMO_COMPONENT_MC_UDID_SLOT),
                                    item);

                    		shadList.add(smo);
        				}
        			}

        			String style = (String)((DefaultComboBoxModel)_relationshipTypeCombo.getModel()).getSelectedItem();
    				// the searched component itself is not part of the result
    				SMOComponent smoRemove = (SMOComponent) getSmc();
					// The focus component is removed if the list holds an element equal to it, so
					// it does not appear as its own relative.
					if(dataList.contains(smoRemove))
						dataList.remove(smoRemove);
    				
        			// Results are sorted, and continue-search rows are then appended unsorted
        			// below them.
        			displayComponentResult(dataList, true);
        			displayComponentResult(shadList, false);
        		}
        		else if (respData.isNAK())
        		{
        			// NAK and error answers are only logged, so the table keeps whatever it
        			// already shows.
        			String msg = respData.getI18NResponseStr();
        			debugMessage("NAK (SearchSelectConsumer): " + msg, 
        					2);
        		}
        		else if (respData.isERR())
        		{
        			debugMessage("ERROR (SearchSelectConsumer): in search query.", 
        					3);
        		}
        	}
        }
    }

    /** Builds the SM Graph Query.
     *
     * @return The query with the search parameters added.
     */
    private String buildSmGraphQuery(SMO smo, int lvls)
    {
        // Builds the graph query with double quotes. For id X in provider mode with one level it
        // gives { comp="X",dir="c",lvls="1",compinfo=[...],relinfo=[...] }; consumer mode writes
        // dir="i".
        StringBuffer sb = new StringBuffer();
        sb.append("{ comp=");
        sb.append("\"");
        sb.append(smo.getId());
        sb.append("\"");
        sb.append(",dir=");
        sb.append("\"");
        if(_mode.equals(MODE_PARAM_PROVIDER)) {
        	sb.append("c"); 
        } else if ( _mode.equals(MODE_PARAM_CONSUMER) ){
        	sb.append("i");
        }
        sb.append("\"");
        sb.append(",lvls=");
        sb.append("\"");
        sb.append(lvls);
        sb.append("\"");
        sb.append(",compinfo=[");
        for (int i = 0; i < SMGRAPH_COMPONENT_SLOTS.length; i++)
        {
            sb.append("\"");
            sb.append(SMGRAPH_COMPONENT_SLOTS[i]);
            sb.append("\"");
            if ((i+1) != SMGRAPH_COMPONENT_SLOTS.length)
                sb.append(",");
        }
        sb.append("]");
        sb.append(",relinfo=[");
        for (int i = 0; i < SMGRAPH_RELATIONSHIP_SLOTS.length; i++)
        {  
            sb.append("\"");
            sb.append(SMGRAPH_RELATIONSHIP_SLOTS[i]);
            sb.append("\"");
            if ((i+1) != SMGRAPH_RELATIONSHIP_SLOTS.length) { 
                sb.append(",");
            }
        }
        sb.append("]");
        sb.append(" }");
        String result = sb.toString();
        // Logs the query with both combo selections, so both combos must have a selection here.
        debugMessage("search type: (relationshipType/ComponentType) \n(" 
        		+_relationshipTypeCombo.getSelectedItem().toString()
        		+ "/"+_componentTypeCombo.getSelectedItem().toString()+")\n" + result);
        return result;
    }

    /**
     * Inner class use as a unique handler for the smGraph query response.
     */
    private class SmGraphConsumer implements ICBDataConsumer
    {
        private DataParser _dataParser = new DataParser();

        /** Handles the graph query response from the ComponentBus.
         *
         * @param cbe The ComponentBusEvent that represents the retrieved
         *        data.
         */
        public synchronized void dataAvailable(IComponentBusEvent cbe)
        {
        	// Handles one graph answer. After unregistering, it keeps neighbours found in the SMO
        	// cache for the answering cell whose class is the selected type or one of its
        	// subclasses, excluding the focus component. It then looks up each returned
        	// relationship in the cache.
        	if (cbe.getSource() == this)
        	{
        		_busCoord.removeConsumer(this, "RetrieveComponentGraph");
            
        		CellResponseData respData = (CellResponseData)cbe.getData();
        		String cellName = respData.getIdentity().getIdentifier();
        		CellIdentifier cellIdentifier = respData.getIdentity();
        		if (respData.isACK())
        		{
        			String data = respData.getI18NResponseStr();
        			debugMessage("Graph data: " + data);
        			ArrayList[] crAry = 
        				_dataParser.parseSmGraph(data.getBytes(),
        						SMGRAPH_COMPONENT_SLOTS, 
        						SMGRAPH_RELATIONSHIP_SLOTS);

        			// retrieve the neighbors . . .
        			ArrayList neighbors = crAry[0];
        			LinkedList comps = new LinkedList();
        			Iterator i = neighbors.iterator();
        			while (i.hasNext())
        			{
        				HashMap map = (HashMap)i.next();
        				String smoid = (String)map.get(Constants.SMO_COMPONENT_MC_UDID_SLOT);
        				// Home Cell Slot
        				String homeCell = (String)map.get(Constants.SMO_COMPONENT_HOME_CELL_SLOT);
        				// Class Name slot
        				String typeFromQuery = (String)map.get(Constants.CLASS_SLOT_NAME);

        				DefaultComboBoxModel tmod = 
        					(DefaultComboBoxModel)_componentTypeCombo.getModel();
        				// SMO Type selected in the Condtional values
        				String typeSelected = ((SMOTypeNode)tmod.getSelectedItem()).getName();

        				// Lookups use the answering cell's name, so a neighbour is kept only if
        				// the cache holds it for that cell.
        				SMOComponent smoc = SMOCache.getInstance().getSMOComponent(cellName,smoid);
        				// get the mc model
        				McModel mcmodel = null;
						// A neighbour is skipped when the cell's data model is not registered.
						try {
							mcmodel = McKbCache.getInstance().getDataModel(cellIdentifier);
						} catch (CellNotRegisteredException e) {
							e.printStackTrace();
							continue;
						}
						// get the McClass objects of the selected and the returned type
        				McClass mcClass = mcmodel.getClassByName(typeSelected);
        				McClass mctemp = mcmodel.getClassByName(typeFromQuery);
        				List allChildClasses = mcClass.getAllChildClasses();
        				
        				// The selected class is added to its descendants, so an exact type match
        				// also passes the filter.
        				allChildClasses.add(mcClass);
        				ISmc tstSmc = getSmc();
        				
        				if( smoc != null && tstSmc!=null && !smoc.getId().equals(tstSmc.getId()) 
        						&& allChildClasses.contains(mctemp) ) {
        					comps.add(smoc);
        				}
        			}

        			// retrieve the relationships . . .
        			ArrayList relationshipList = crAry[1];
        			i = relationshipList.iterator();
        			LinkedList relations = new LinkedList();
        			while (i.hasNext())
        			{
        				HashMap map = (HashMap)i.next();
        				String smoid = (String)map.get(Constants.SMO_COMPONENT_MC_UDID_SLOT);
        				// Every relationship returned is shown, without the type filter applied to
        				// components.
        				SMORelationship smoRelationship = SMOCache.getInstance().getSMORelationship(cellName, smoid);
        				relations.add(smoRelationship);
        			}

        			// now display
        			displayRelationshipResult(comps,relations);
        		}
        		else if (respData.isNAK())
        		{
        			String msg = respData.getI18NResponseStr();
        			debugMessage("NAK (RelationshipSelectionProvider.SmGraphConsumer): " +
        					msg, 2);
        		}
        		else if (respData.isERR())
        		{
        			debugMessage(
        					"ERROR (RelationshipSelectionProvider.SmGraphConsumer): in search query." , 
        					3);
        		}
        	}
        }
    	}

    /**
     * Identifier of the cell the last component or cause query went to; null until the first such
     * query.
     */
    private String _lastSearchCell = null;
    private RootSearchCellStatusListener _cellStatListener;
    private ActionListener _srchBtnActListener;

    /**
     * Clears both result tables when the cell of the last component or cause query disconnects;
     * connections are ignored.
     */
    private class RootSearchCellStatusListener implements CellStatusListener
    {
        public void cellConnected(CellStatusEvent event)
        {
        }

        public void cellDisconnected(CellStatusEvent event)
        {
            if (_lastSearchCell != null &&
                _lastSearchCell.equals(event.getCell().getIdentifier()))
            {
                clearResultList();
            }
        }
    }


    /**
     * After an action completes, reruns the current search from a cleared table.
     */
    private class RemoveActionListener implements IConsoleActionListener
    {
        public void priorAction(AbstractConsoleAction action, Object arg)
        {
        }
    
        public void postAction(AbstractConsoleAction action, Object arg)
        {
            clearResultList();
            performSearch(getSmc());
        }
    }

    
    /**
     * Adds nothing to SMOComponent. The type marks a row as a shadow placeholder, so the renderer
     * and the click handler can tell it apart with instanceof.
     */
    private class ContinueSearchSMOComponent extends SMOComponent
    {

        public ContinueSearchSMOComponent(String cell,
                                          String id,
                                          HashMap slots)
        {
            super(cell, id, slots);
        }
    }

    /**
     * Component result table whose continue-search rows render as buttons. A plain single left
     * click on such a row replaces it with a search run from that row's component.
     */
    private class ContinueSearchSmcJTable extends SmcJTable
    {
        public ContinueSearchSmcJTable()
        {
        	
            super();
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);            
            setDisplaySmcStatus(true);
            registerCustomCellRenderer(_bundle.getString("mc_udid_column"),
                                        new ContinueSearchTableCellRenderer());

            // A click counts only if it is a single click whose modifiers equal the button-1 mask
            // exactly, so holding a key such as Shift cancels it.
            _table.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    // Action on a single left-click.
                    if ( e.getClickCount() == 1 && 
                         e.getModifiers() == MouseEvent.BUTTON1_MASK )
                    {
                        // rowAtPoint gives -1 outside any row, so clicks below the rows are
                        // ignored.
                        int row = _table.rowAtPoint(e.getPoint());
                        if (row > -1) {
                        	SMOComponent smoc = getSMOAtRow(row);

                            // The target cell must be known: cause mode checks the row's home cell
                            // and impact mode its cell name, while other modes never continue.
                            CellIdentifier cell = null;
                            if (getMode().equals(MODE_PARAM_CAUSE))
                                cell = CellCache.getInstance().
                                	getCellIdentifier(smoc.getHomeCell());
                            else
                            if (getMode().equals(MODE_PARAM_IMPACT))
                                cell = CellCache.getInstance().
                            		getCellIdentifier(smoc.getCellName());
		                    if (cell != null &&
		                    		smoc instanceof ContinueSearchSMOComponent)
		                    {
								// the continue-search row is replaced by the
		                    	// results of the continued search
		                    	_resultTableComponent.
		                    	removeCurrentComponent(smoc);
		                    	// Impact mode continues from the shadow copy on the row's cell,
		                    	// and cause mode from the cached component of that cell.
		                    	// performSearch then uses the current combo style and appends its
		                    	// answers without clearing.
		                    	if (getMode().equals(MODE_PARAM_IMPACT))
		                    	{
		                    		SMOComponent smo = 
		                    			SMOCache.getInstance().
		                    			getShadowSMOComponent(smoc.getCellName(), smoc.getId());
		                    		performSearch(smo);                        	
		                    	}
		                    	else
		                    	{
		                    		SMOComponent smo = 
		                    			SMOCache.getInstance().
		                    			getSMOComponent(smoc.getCellName(), smoc.getId());
		                    		performSearch(smo);
		                    	}
		                    }    		
		                }
                    }
                }
            });
        }

        /**
         * The custom renderer is deregistered before the parent cleanup runs.
         */
        public void destruct()
        {
            deregisterCustomCellRenderer(_bundle.getString("mc_udid_column"));

            super.destruct();
        }

        /**
         * Renders continue-search rows as buttons and other rows as plain labels coloured for
         * selection, using the label font one point smaller.
         */
        protected class ContinueSearchTableCellRenderer 
        extends DefaultTableCellRenderer
        {
        	private Color _selectedBckgrndColor = 
        		UIManager.getColor("Table.selectionBackground");
        	private Color _selectedForgrndColor = 
        		UIManager.getColor("Table.selectionForeground");
        	private Color _notSelectedBckgrndColor = 
        		UIManager.getColor("Table.textBackground");
        	private Color _notSelectedForgrndColor = 
        		UIManager.getColor("Table.textForeground");
        	private Font _boldFont;
        	private Font _plainFont;
        	
        	public ContinueSearchTableCellRenderer()
        	{
        		Font labelFont = UIManager.getFont("Label.font");
        		_boldFont = labelFont.deriveFont(Font.BOLD, 
        				(labelFont.getSize2D()-1));
        		_plainFont = labelFont.deriveFont(Font.PLAIN,
        				(labelFont.getSize2D()-1));
        	}

            public Component getTableCellRendererComponent(
                JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column)
            {
                Component c = null;
                SMOComponent smoc = getSMOAtRow(row);

                //figure out the cell attribute
                if (smoc instanceof ContinueSearchSMOComponent)
                {
                	String cellName = "";
                	String unknownString = "";
                	CellIdentifier cell = null;
                	// Impact rows name the shadow cell and use the unknown-consumers text; other
                	// rows name the home cell and use the unknown-providers text. If that cell is
                	// unknown, the button is disabled and shows that text, the cell name and the
                	// unreachable text. Otherwise it shows the continue-search label and the cell,
                	// such as the label followed by c2.
                	if (getMode().equals(MODE_PARAM_IMPACT))                    	
                	{
                		cellName = smoc.getCellName();
                		cell = CellCache.getInstance().getCellIdentifier(cellName);
                		unknownString = _searchBundle.getString(UNKNOWN_CONSUMERS);
                	}
                	else
                	{
                		cellName = smoc.getSlot(Constants.SMO_COMPONENT_HOME_CELL_SLOT);
                		cell = CellCache.getInstance().getCellIdentifier(
                				smoc.getSlot(Constants.SMO_COMPONENT_HOME_CELL_SLOT));
                		unknownString = _searchBundle.getString(UNKNOWN_PROVIDERS);
                	}
                	if (cell == null)
            		{
                		JButton btn = new JButton();
                        btn.setFont(_boldFont);
                        btn.setText(unknownString +" "+ cellName + " " +
                                    _searchBundle.getString(CELL_IS_UNREACHABLE));
                        btn.setEnabled(false);
                        c = btn;
                	}
                	else
                	{
                		JButton btn = new JButton();
                		btn.setFont(_boldFont);
                		btn.setText(_searchBundle.getString(CONTINUE_SEARCH_BTN_LABEL_KEY) +
                				" " + cellName);
                		c = btn;
                	}
                }
                else
                if (smoc != null)
                {
                    // Normal rows draw the cell value as text, and that value must be a String.
                    JLabel label = new JLabel();
                    label.setFont(_plainFont);
                    label.setText((String)value);
                    label.setBackground(
                        isSelected ? _selectedBckgrndColor : _notSelectedBckgrndColor);
                    label.setForeground(
                        isSelected ? _selectedForgrndColor : _notSelectedForgrndColor);
                    label.setOpaque(true);

                    c = label;
                }

                return c;
            }
        }
    }
    /**
     * Handles the selection answer of a cause query, for both the first stage and each per-cell
     * name stage. The ACK data starts with two whitespace-separated integers, a query id and a
     * count; with 17 and 3, it asks for the solutions of query 17 with arguments 1 and 3. A zero
     * count marks the cell as giving nothing and closes the query. NAK and error answers also go
     * to noResponse.
     */
    private class GetDataSelectionForCauseConsumer implements ICBDataConsumer
    {
        public GetDataSelectionForCauseConsumer()
        {
        }

        /**
         * This consumer is responsible for processing the selection
         * results of the cause queries from all cells/controllers.
         * If the selection holds data, the solutions are requested
         * through a GetDataSolutionForCauseConsumer; otherwise the
         * query is closed.
         *
         * @param cbe, response from cell/controller
         */
        public synchronized void dataAvailable(IComponentBusEvent cbe)
        {
        	if (cbe.getSource() == this)
        	{
        		// Each instance reacts only to events it sourced and then unregisters, which is
        		// why the name stage uses a fresh instance per cell.
        		_busCoord.removeConsumer(this, "GetdSelections");

        		CellResponseData respData = (CellResponseData)cbe.getData();
        		CellIdentifier cell = respData.getIdentity();
        		String cellName = cell.toString();
        		if (respData.isACK())
        		{
        			String data = respData.getI18NResponseStr();
        			debugMessage("ACK (GetDataSelectionForCauseConsumer): " + data);

        			//based on the num of data returned from query we fire
        			//GetDataSolutionForCauseConsumer
        			StringTokenizer st = new StringTokenizer(data);
        			int qid = Integer.parseInt(st.nextToken());
        			int num = Integer.parseInt(st.nextToken());
        			if (num > 0)
        			{
        				Vector args = new Vector();
        				args.add(cell);
        				args.add(new Integer(qid));
        				args.add(new Integer(1));
        				args.add(new Integer(num));
        				GetDataSolutionForCauseConsumer getConsum = 
        					new GetDataSolutionForCauseConsumer(qid);
        				_busCoord.addConsumer(getConsum, "GetDataSolutions");
        				_busCoord.fireDataRequest(getConsum, "GetDataSolutions", args);
        			}
        			else
        			{
        				noResponse(cellName);
        				//close the qid only
        				Vector args = new Vector();
        				args.add(cell);
        				args.add(new Integer(qid));
        				CloseDataQueryForCauseConsumer cqConsumer = 
        					new CloseDataQueryForCauseConsumer(qid);
        				_busCoord.addConsumer(cqConsumer, "CloseDataQuery");
        				_busCoord.fireDataRequest(cqConsumer, "CloseDataQuery", args);
        			}	
        		}
        		else if (respData.isNAK())
        		{
        			String msg = respData.getI18NResponseStr();
        			debugMessage("NAK (GetDataSelectionForCauseConsumer): " + msg);
        			noResponse(cellName);
        		}
        		else if (respData.isERR())
        		{
        			debugMessage("ERROR (GetDataSelectionForCauseConsumer): in search query.");
        			noResponse(cellName);
        		}
        	}
        }
    }

    /**
     * Handles the solutions of one selection query. While the first-stage result is empty, the
     * answer is taken as the id and cell list and starts the name stage. Later answers are stored
     * as that cell's names.
     */
    private class GetDataSolutionForCauseConsumer implements ICBDataConsumer
    {
    	private int _qid;

    	public GetDataSolutionForCauseConsumer(int qid)
    	{
    		_qid = qid;
    	}
    	/**
    	 * This consumer is responsible for processing
    	 * <matching cause component query results> query result from  all
    	 * cells/controllers. The first result holds the cause udids with
    	 * their cells, later results hold the names for those udids.
    	 *
    	 * @param cbe, response from cell/controller
    	 */
    	public void dataAvailable(IComponentBusEvent cbe)
    	{
    		if (cbe.getSource() == this)
    		{
    			_busCoord.removeConsumer(this, "GetDataSolutions");
    			CellResponseData respData = (CellResponseData)cbe.getData();
    			CellIdentifier cell = respData.getIdentity();
    			String cellName = cell.toString();
    			if (respData.isACK())
    			{
    				String data = respData.getI18NResponseStr();
    				debugMessage("ACK (GetDataSolutionForCauseConsumer): " + data);
    				if (getCauseResultWithCell().equals(""))
    				{
    					setCauseResultWithCell(data);
    					//now fire DatafromUdid request
    					fireQueryToGetNameFromUdid(); 
    				}
    				else
    				{
    					appendCauseResultWithName(cell.toString(),data);
    				}

    			}
    			else if (respData.isNAK())
    			{
    				String msg = respData.getI18NResponseStr();
    				debugMessage("NAK (GetDataSolutionForCauseConsumer): " + msg);
    				noResponse(cellName);
    			}
    			else if (respData.isERR())
    			{
    				debugMessage("ERROR (GetDataSolutionForCauseConsumer): in search query." + _qid);
    				noResponse(cellName);
    			}

    			//close the qid here . . .
    			Vector args = new Vector();
    			// The close request is sent after ACK, NAK and error alike, so every query id this
    			// consumer received is closed.
    			args.add(cell);
    			args.add(new Integer(_qid));
    			CloseDataQueryForCauseConsumer cqConsumer = new CloseDataQueryForCauseConsumer(_qid);
    			_busCoord.addConsumer(cqConsumer, "CloseDataQuery");
    			_busCoord.fireDataRequest(cqConsumer, "CloseDataQuery", args);
    		}
    	}
    }

    /**
     * Consumer for the close request of one query id; it only logs the outcome and unregisters
     * itself.
     */
    private class CloseDataQueryForCauseConsumer implements ICBDataConsumer
    {
    	private int _qid;

    	public CloseDataQueryForCauseConsumer(int qid)
    	{
    		_qid = qid;
    	}
    	/**
    	 * It closes the query with the query Id.
    	 *
    	 * @param cbe, response from cell/controller
    	 */
    	public void dataAvailable(IComponentBusEvent cbe)
    	{
    		if (cbe.getSource() == this)
    		{
    			_busCoord.removeConsumer(this, "CloseDataQuery");
    			CellResponseData respData = (CellResponseData)cbe.getData();
    			if (respData.isACK())
    			{
    				debugMessage("close query id " + _qid + " ACK: " + 
    						respData.getI18NResponseStr());
    			}
    			else if (respData.isNAK())
    			{
    				String msg = respData.getI18NResponseStr();
    				debugMessage("Error in close query id " + _qid + " NAK (CloseDataQueryForCauseConsumer): " + msg);
    			}
    			else if (respData.isERR())
    			{
    				debugMessage("ERROR (CloseDataQueryForCauseConsumer): in closing query id:" + _qid);
    			}
    		}
    	}
    }

}
