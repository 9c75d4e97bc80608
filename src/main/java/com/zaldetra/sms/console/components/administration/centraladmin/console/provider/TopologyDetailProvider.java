/*
 * Shows, for the selected component, its topology neighbours found over the component bus, either
 * in a component table (cause and impact modes) or in a component-and-relationship table (provider
 * and consumer modes). The relationship-type combo picks the mode and search style, the
 * component-type combo narrows results by class, and the search button sends a cause query, a
 * component search or a one-level graph query. Inner consumer classes receive the asynchronous
 * answers and append rows, so results accumulate until clearResultList runs. Cause searches chain
 * a cause-id query with per-cell name queries, holding partial results in shared fields until
 * every queried cell has answered.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.provider;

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
import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMO;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMORelationship;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOTypeNode;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.administration.centraladmin.console.actions.OpenRelationShipEditAction;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.CellCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.IMOCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.IMOTypeCache;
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
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The topology detail provider for the Detail Window.  Provides both component
 * search as well as relationship search. 
 * 
 * Results include any shadow occurrence of SMO's as well.
 */
public class TopologyDetailProvider extends AbstractDetailProvider implements SmcProvider
{

    private static final String MODE_CONFIG_PARAM   = "mode";
    /**
     * Mode names: cause and impact show the component table, while provider and consumer show the
     * relationship table. setMode passes these same strings to the result tables.
     */
    private static final String MODE_PARAM_CAUSE    = "cause";
    private static final String MODE_PARAM_IMPACT   = "impact";
    private static final String MODE_PARAM_PROVIDER = "provider";
    private static final String MODE_PARAM_CONSUMER = "consumer";
    private static final String DEFAULT_MODE        = MODE_PARAM_CAUSE;

    /**
     * Sentinel item in the relationship-type combo. ComboBoxRenderer draws it as a horizontal
     * line, and the combo listener puts the previous item back if it is picked, so it never stays
     * selected.
     */
    private static final String COMBOBOX_SEPARATOR  = "SEPARATOR";
    /**
     * Values for cause_type in the first cause query: ROOT for the external-causes item, POSSIBLE
     * for direct causes. They are written into the query without quotes.
     */
    private static final String ROOT_CAUSE          = "ROOT";
    private static final String POSSIBLE_CAUSE      = "POSSIBLE";

    /**
     * Columns of the first cause query. Each parsed record is {cause id, cause cell}, and
     * resultUdidCellToMap reads them by index 0 and 1.
     */
    private static final String[] CAUSECELL_SLOTS   = { "cause_udid",
                                                        "cause_cell" };
    
    /**
     * Columns of the per-cell name query. showResults reads parsed records by position as id,
     * name, class and sub type, so this order must match.
     */
    private static final String[] CAUSENAME_SLOTS   = {"mc_udid",
        "Name",
        Constants.CLASS_SLOT_NAME,
        "sub_type"
        };
    
    /**
     * Consumer for the first cause query only; name queries get a fresh consumer per cell in
     * fireQueryToGetNameFromUdid.
     */
    private GetDataSelectionForCauseConsumer _searchCauseConsumer;
    /**
     * Raw answer of the first cause stage, where the empty string marks that stage as pending.
     * causeSearch sets it empty, and GetDataSolutionForCauseConsumer stores the first answer here
     * and treats every later answer as a name-stage result.
     */
    private String _resultForCauseUdidWithCell;
    /**
     * Maps each cell name to its quoted, comma-separated cause ids, built by resultUdidCellToMap,
     * e.g. c1 -> 'a','b'.
     */
    private HashMap _resultCauseUdidsForEachCell;
    /**
     * Maps each cell name to that cell's name-query answer, or to an empty string when the cell is
     * down or gave nothing. showResults runs once this holds one entry per expected cell.
     */
    private HashMap _resultForCauseUdidWithName;
    /**
     * False during the first stage, true once name queries are sent. noResponse uses it to decide
     * whether a failure ends the whole search or counts as one cell's answer.
     */
    private boolean _queryToCellsFired = false;
    /**
     * Number of cells expected in the name stage, down cells included; compared against the size
     * of the name map.
     */
    private int _totalUniqueCellsQueried = 0;
    
    /**
     * Consumers created for the name stage, one per reachable cell; dropped in
     * freeResourcesForCauses.
     */
    private ArrayList _searchCauseConsumersForName;
    
    private static final String NO_NAME_AVAILABLE="no_name_available";
    private static final String CELL_IS_UNREACHABLE="cell_is_unreachable";
    private static final String UNKNOWN_PROVIDERS = "providers_of_this_component_unknown";
    private static final String UNKNOWN_CONSUMERS = "consumers_of_this_component_unknown";

    /**
     * Columns requested by component searches and the order their answers are parsed in.
     * showResults writes rebuilt records by position (id at 0, name at 1, home cell at 3, class at
     * 7, sub type at 8), so reordering this array breaks the cause display.
     */
    private static final String[] COMPONENT_SLOTS =
    {
        Constants.SMO_COMPONENT_MC_UDID_SLOT,
        Constants.SMO_COMPONENT_NAME_SLOT,
        Constants.SMO_COMPONENT_ICON_SLOT,
        Constants.SMO_COMPONENT_HOME_CELL_SLOT,
        Constants.BMC_ASSETBASE_READ_SECURITY_SLOT,
        Constants.BMC_ASSETBASE_WRITE_SECURITY_SLOT,
        Constants.SHADOW_CELLS_SLOT,
        Constants.CLASS_SLOT_NAME,
        "sub_type"
    };

    /**
     * Columns for shadow occurrences; sent in the query's shadowinfo list and passed to the parser
     * with the component columns.
     */
    private static final String[] SHADOW_SLOTS =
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
     * Component columns for one-level graph queries. SmGraphConsumer reads the id, home cell and
     * class from each parsed neighbour map.
     */
    public static final String[] SMGRAPH_COMPONENT_SLOTS =
    {
        Constants.SMO_COMPONENT_MC_UDID_SLOT,
        Constants.SMO_COMPONENT_HOME_CELL_SLOT,
        Constants.CLASS_SLOT_NAME
    };

    /**
     * Relationship columns for graph queries; only the id is read back, to look the relationship
     * up in IMOCache.
     */
    public static final String[] SMGRAPH_RELATIONSHIP_SLOTS =
    {
        Constants.SMO_COMPONENT_MC_UDID_SLOT,
        Constants.CLASS_SLOT_NAME,
        Constants.SMO_RELATIONSHIP_STATE_SLOT,
        Constants.SMO_RELATIONSHIP_PROPAGATION_MODEL
    };

    /**
     * Bundle that supplies every label, button text and message key used below.
     */
    private static final String BUNDLE_NAME = 
        "centraladmin_topologydtl";

    private static final String RESULTS_LBL_COMPONENT_KEY      = 
        "results_label_component";
    private static final String RESULTS_LBL_RELATIONSHIP_KEY      = 
        "results_label_relationship"; 
    private static final String COMPONENT_TYPE_LBL_KEY  = 
        "component_type_label";
    private static final String RELATIONSHIP_TYPE_LBL_KEY  = 
        "relationship_type_label";
    private static final String SEARCH_BTN_LABEL_KEY   = 
        "search_button_label";
    private static final String CONTINUE_SEARCH_BTN_LABEL_KEY   = 
        "continue_search_button_label";

    private static final String EXT_CAUSES_KEY          = "ext_causes";
    private static final String DIRECT_CAUSES_KEY          = "direct_causes";
    private static final String ALL_PROVIDERS_KEY          = "all_providers";
    private static final String DIRECT_IMPACTS_KEY         = "direct_impacts";
    private static final String ALL_CONSUMERS_KEY          = "all_consumers";
    private static final String DIRECT_CONSUMERS_KEY       = "direct_consumers";
    private static final String DIRECT_PROVIDERS_KEY       = "direct_providers";

    private static final String TOPOLOGY_MODULE       = "TopologyDetail";
    private static final String TOPOLOGY_MODULE_DESC  = "Information about the Topology view";
    
    private OpenRelationShipEditAction _openRelnEditAction; 

    private ActionListener _editBtnActListener;

    /**
     * Current mode. It decides the visible result panel and the query each search path builds, and
     * is changed only through setMode.
     */
    private String _mode;

    /**
     * Mode that was current before the last setMode call.
     */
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

    private JButton editRelnBtn;
    
    private ContinueSearchSmcJTable _resultTableComponent;
    private JLabel _resultsLabelComponent;
    
    private ImcRelationshipJTable _resultTableRelationship;
    private JLabel _resultsLabelRelationship;
    
    private static ResourceBundle _searchBundle;

    private static ComponentBusCoordinator _busCoord;

    private static DebugCoordinator _debugCoord;

    private SearchConsumer _searchConsumer;
    
    private SmGraphConsumer _graphConsumer;

    /**
     * Identifier of the cell the latest component or cause query went to;
     * RootSearchCellStatusListener clears the results when that cell disconnects.
     */
    private String _lastSearchCell = null;

    /**
     * Kept so destruct can remove it from the cell cache.
     */
    private RootSearchCellStatusListener _cellStatListener;

    /**
     * Kept so destruct can detach it from the search button.
     */
    private ActionListener _srchBtnActListener;

    /**
     * Kept so destruct can detach it from the relationship-type combo.
     */
    private ActionListener _relationshipTypeComboActListener;

    private Hashtable _causeHT = null;
    
    private Object _fetchingCauseLock = new java.lang.Integer(10);
    private Object _processNdeductCauseLock = new java.lang.Integer(20);
    
    
    /**
     * The displayed component as an IMO, kept beside the base class's object so the
     * edit-relationship action can read its cell name and id.
     */
    private IMO _smo;

    public IMO getSMO()
    {
        return this._smo;
    }

    public void setSMO(IMO _smo)
    {
        this._smo = _smo;
    }
    

    static {
        // Runs once when the class loads. The bundle must exist before any constructor runs,
        // because createGUIElements reads its labels from it.
        I18NCoordinator i18n = SingletonFactory.getI18NInstance();
        _searchBundle = i18n.getResource(BUNDLE_NAME);
        _busCoord = SingletonFactory.getBusInstance();
        _debugCoord  = SingletonFactory.getDebugInstance();
        // Registers the debug module that debugMessage writes to.
        _debugCoord.addDebugModule(TOPOLOGY_MODULE,
                                   TOPOLOGY_MODULE_DESC);
    }
    /**
     * Create an instance of this provider.
     */
    public TopologyDetailProvider()
    {
        // Must run first, because the panels built below wrap the labels, combos, buttons and
        // tables it creates.
        createGUIElements();
           
        _componentTypePnl = new JPanel();
        _componentTypePnl.setLayout(new BorderLayout());
        _componentTypePnl.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        _componentTypePnl.add(_componentTypeLabel ,BorderLayout.NORTH);
        _componentTypePnl.add(_componentTypeCombo ,BorderLayout.CENTER);
                
        _relationshipTypePnl = new JPanel();
        _relationshipTypePnl.setLayout(new BorderLayout());
        _relationshipTypePnl.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        _relationshipTypePnl.add(_relationshipTypeLabel ,BorderLayout.NORTH);
        _relationshipTypePnl.add(_relationshipTypeCombo ,BorderLayout.CENTER); 

        JPanel searchBtnPnl = new JPanel();
        searchBtnPnl.setLayout(new BorderLayout());
        searchBtnPnl.setBorder(BorderFactory.createEmptyBorder(15, 5, 0, 5));
        searchBtnPnl.add(_searchBtn, BorderLayout.CENTER);

        
        JPanel editRelnBtnPnl = new JPanel();
        editRelnBtnPnl.setLayout(new BorderLayout());
        editRelnBtnPnl.setBorder(BorderFactory.createEmptyBorder(15, 5, 0, 5));
        editRelnBtnPnl.add(editRelnBtn, BorderLayout.CENTER);

        // Criteria row holding relationship type, component type, the search button and the edit
        // button, left-aligned with no gaps.
        _criteriaPnl = new JPanel();
        _criteriaPnl.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
        _criteriaPnl.add(_relationshipTypePnl);
        _criteriaPnl.add(_componentTypePnl);
        _criteriaPnl.add(searchBtnPnl);
        _criteriaPnl.add(editRelnBtnPnl);

        
        _resultListPnlComponent = new JPanel();
        _resultListPnlComponent.setLayout(new BorderLayout());
        _resultListPnlComponent.add(BorderLayout.CENTER, _resultTableComponent);
        _resultListPnlComponent.setBorder(BorderFactory.createRaisedBevelBorder());
        
        _resultPnlComponent = new JPanel();
        _resultPnlComponent.setLayout(new BorderLayout());
        _resultPnlComponent.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
        _resultPnlComponent.add(_resultsLabelComponent, BorderLayout.NORTH);
        _resultPnlComponent.add(BorderLayout.CENTER, _resultListPnlComponent);

        _resultListPnlRelationship = new JPanel();
        _resultListPnlRelationship.setLayout(new BorderLayout());
        _resultListPnlRelationship.add(BorderLayout.CENTER, _resultTableRelationship);
        _resultListPnlRelationship.setBorder(BorderFactory.createRaisedBevelBorder());
       
        _resultPnlRelationship = new JPanel();
        _resultPnlRelationship.setLayout(new BorderLayout());
        _resultPnlRelationship.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
        _resultPnlRelationship.add(_resultsLabelRelationship, BorderLayout.NORTH);
        _resultPnlRelationship.add(BorderLayout.CENTER, _resultListPnlRelationship);

                        
        // Holds the criteria row plus one of the two result panels; setMode swaps the result
        // panel.
        _contentPanel = new JPanel(new BorderLayout());
        
        _scrollPane = new JScrollPane();
        _scrollPane.setViewportView(_contentPanel);

        this.setLayout(new BorderLayout());
        this.add(_scrollPane, BorderLayout.CENTER);

        // Switching to consumer first is the only start-up path that gives the relationship table
        // a mode. Switching to cause then shows the component panel, matching the external-causes
        // item selected at index 0. Both calls need the content panel and scroll pane built above.
        this.setMode(MODE_PARAM_CONSUMER);
        this.setMode(MODE_PARAM_CAUSE);

        // Registered with the cell cache for the provider's lifetime; destruct removes it.
        _cellStatListener = new RootSearchCellStatusListener();
        CellCache.getInstance().addCellStatusListener(_cellStatListener);
    }
    /*
     * Creates the GUI elements for this panel's header and the result panel.
     */
    private void createGUIElements()
    {
        // Consumers are created before the widgets so every search path can use them once a
        // component is set.
        _searchConsumer = new SearchConsumer(); 
        
        _graphConsumer = new SmGraphConsumer();

        _searchCauseConsumer = new GetDataSelectionForCauseConsumer (); 
        
        _componentTypeLabel = new JLabel();
        _componentTypeLabel.setForeground(Color.black);
        _componentTypeLabel.setText(_searchBundle.getString(COMPONENT_TYPE_LBL_KEY));

        _componentTypeCombo = new JComboBox(new DefaultComboBoxModel());
        _componentTypeCombo.setBackground(Color.white);
        _componentTypeCombo.setFont(
            _componentTypeCombo.getFont().deriveFont(Font.PLAIN));

        _relationshipTypeLabel = new JLabel();
        _relationshipTypeLabel.setForeground(Color.black);
        _relationshipTypeLabel.setText(_searchBundle.getString(RELATIONSHIP_TYPE_LBL_KEY));

        // Takes the component combo's font so both combos match.
        _relationshipTypeCombo = new JComboBox(new DefaultComboBoxModel());
        _relationshipTypeCombo.setBackground(Color.white);
        _relationshipTypeCombo.setFont(_componentTypeCombo.getFont().deriveFont(Font.PLAIN));

        // Item order sets the default, since index 0 (external causes) is selected below. The
        // separator splits the cause and provider items from the impact and consumer items.
        DefaultComboBoxModel model = (DefaultComboBoxModel)_relationshipTypeCombo.getModel();
        model.addElement(_searchBundle.getString(EXT_CAUSES_KEY));
        model.addElement(_searchBundle.getString(DIRECT_CAUSES_KEY));
        model.addElement(_searchBundle.getString(ALL_PROVIDERS_KEY));
        model.addElement(_searchBundle.getString(DIRECT_PROVIDERS_KEY));
        model.addElement(COMBOBOX_SEPARATOR);
        model.addElement(_searchBundle.getString(DIRECT_IMPACTS_KEY));
        model.addElement(_searchBundle.getString(ALL_CONSUMERS_KEY));
        model.addElement(_searchBundle.getString(DIRECT_CONSUMERS_KEY));

        _relationshipTypeCombo.setRenderer(new ComboBoxRenderer());
        // Selected before the listener is attached, so no mode change fires here.
        _relationshipTypeCombo.setSelectedIndex(0);

        // Maps each real combo item to a mode. External causes, direct causes and all providers
        // give cause; direct impacts and all consumers give impact; direct consumers gives
        // consumer; the remaining item, direct providers, gives provider.
        _relationshipTypeComboActListener = new ActionListener(){
            // Last real item chosen, used both to undo a separator pick and to ignore re-selection
            // of the same item.
            Object oldItem = null;
            public void actionPerformed(ActionEvent evt) {
                JComboBox cb = (JComboBox)evt.getSource();
                Object newItem = cb.getSelectedItem();
                // Picking the separator restores the previous item, which fires this listener
                // again with that item.
                if (COMBOBOX_SEPARATOR.equals(newItem)){
                    cb.setSelectedItem(oldItem);
                    return;
                }
                boolean same = newItem.equals(oldItem);
                oldItem = newItem;
                // JComboBox sends comboBoxChanged on a selection change. The same-item check stops
                // re-selecting the current item from resetting the mode and clearing the results.
                if((!same)&& ("comboBoxChanged".equals(evt.getActionCommand())) ) {
                    // Execute when combo box's item changed
                    if ((newItem.equals(_searchBundle.getString(EXT_CAUSES_KEY)) || newItem.equals(_searchBundle.getString(DIRECT_CAUSES_KEY) )) || newItem.equals(_searchBundle.getString(ALL_PROVIDERS_KEY)))
                    {
                        setMode(MODE_PARAM_CAUSE);
                    }
                    else
                    if (newItem.equals(_searchBundle.getString(DIRECT_IMPACTS_KEY)) || newItem.equals(_searchBundle.getString(ALL_CONSUMERS_KEY)))
                    {
                        setMode(MODE_PARAM_IMPACT);
                    }
                    else
                    if (newItem.equals(_searchBundle.getString(DIRECT_CONSUMERS_KEY)))
                    {
                        setMode(MODE_PARAM_CONSUMER);
                    }
                    else
                    {
                        setMode(MODE_PARAM_PROVIDER);
                    }
                }
            }
        };
        _relationshipTypeCombo.addActionListener(_relationshipTypeComboActListener);

        _resultTableComponent = new ContinueSearchSmcJTable();

        _resultsLabelComponent = 
            this.createJLabel(_searchBundle.getString(RESULTS_LBL_COMPONENT_KEY));

        // The search and edit buttons share a plain font one point smaller than the default, with
        // a raised bevel.
        _searchBtn = new JButton(_searchBundle.getString(SEARCH_BTN_LABEL_KEY));
        Font btnFnt = _searchBtn.getFont().deriveFont(Font.PLAIN);
        btnFnt = btnFnt.deriveFont(btnFnt.getSize2D()-1);
        _searchBtn.setFont(btnFnt);
        _searchBtn.setBorder(BorderFactory.createRaisedBevelBorder());

        // Each click empties both tables before searching, so earlier results are not mixed in.
        // Continued searches started from a table row skip this step.
        _srchBtnActListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                clearResultList ();
                performSearch (getSmc());
            }
        };
        _searchBtn.addActionListener(_srchBtnActListener);
             

        // The edit action is a shared instance, so its values are set just before each fire.
        _openRelnEditAction = OpenRelationShipEditAction.getInstance();
        
        editRelnBtn = new JButton(_openRelnEditAction);
        btnFnt = editRelnBtn.getFont().deriveFont(Font.PLAIN);
        btnFnt = btnFnt.deriveFont(btnFnt.getSize2D()-1);
        editRelnBtn.setFont(btnFnt);
        editRelnBtn.setBorder(BorderFactory.createRaisedBevelBorder());

        // Does nothing until a component is set. Otherwise it loads the shown component's cell
        // name and id plus a fixed module owner into the shared action, enables it, and fires it
        // with the click event.
        _editBtnActListener = new ActionListener(){
            public void actionPerformed(ActionEvent e) 
              {
                  if (getSMO()!=null)
                  {  
                      _openRelnEditAction.putValue("cellname", getSMO().getCellName());
                      _openRelnEditAction.putValue("smoid",getSMO().getId());
                      _openRelnEditAction.putValue("module_owner", "centraladmin");
                      _openRelnEditAction.setEnabled(true);
                      _openRelnEditAction.fireAction(e);
                  }
              }
        };
        
        editRelnBtn.addActionListener(_editBtnActListener);

        
        // The relationship table uses the same module owner as the edit action.
        _resultTableRelationship = new ImcRelationshipJTable();
        _resultTableRelationship.setModuleOwner("centraladmin");
        _resultsLabelRelationship = 
            this.createJLabel(_searchBundle.getString(RESULTS_LBL_RELATIONSHIP_KEY));
        Font labelFont = UIManager.getFont("Label.font");
        Font boldFont = labelFont.deriveFont(Font.BOLD);
        _resultsLabelRelationship.setFont(boldFont);


    }
    /**
     * Renders the separator sentinel as one shared JSeparator and every other item as this label,
     * coloured by selection state like the list.
     */
    private class ComboBoxRenderer extends JLabel implements ListCellRenderer {
        JSeparator separator;
        public ComboBoxRenderer() {
            setOpaque(true);
            setBorder(new EmptyBorder(1, 1, 1, 1));
            separator = new JSeparator(JSeparator.HORIZONTAL);
        }
        public Component getListCellRendererComponent(
                                              JList list,
                                              Object value,
                                              int index,
                                              boolean isSelected,
                                              boolean cellHasFocus) {
            // A null item renders as empty text rather than failing.
            String str = (value == null) ? "" : value.toString();
            if (COMBOBOX_SEPARATOR.equals(str)) {
                return separator;
            }
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            setFont(list.getFont());
            setText(str);
            return this;
        }
    }

    /**
     * Writes to the module registered in the static block. Severity 1 is the default, 2 is used
     * for NAK answers and 3 for error answers.
     */
    private void debugMessage(String msg, int severity)
    {
        _debugCoord.debugIt(msg, TOPOLOGY_MODULE, severity);
    }
    private void debugMessage( String msg )
    {
        debugMessage(msg, 1);
    }
    /**
     * This method sets the SMO instance this panel is meant to display
     * information for.  The results are cleared and the component type
     * list is filled for the SMO's cell.
     *
     * @param smc, the SMO to display for
     */
    public void setSmc(ISmc smc)
    {
        // Cleared first so the old component's rows do not stay beside the new one.
        this.clearResultList();
        
        // The type combo is refilled only for a non-null component; with null, the old types stay.
        if (smc!=null)
            this.populateTypeCombo(smc.getCellName());
        
        // A non-null component must also be an IMO, or this cast throws ClassCastException.
        setSMO((IMO)smc);

        super.setMcObject(smc);
        
    }

    /**
     * This method returns the SMO instance this panel is meant to display
     * information for.
     *
     * @return the SMO instance of this provider, null if not yet set.
     */
    public ISmc getSmc()
    {
        ISmc ret = (ISmc)getMcObject();
        return ret;
    }
    /**
     * Sets the config object.
     *
     * @param config, the context configuration for the display state.
     */
    public void setContextConfig(Object config)
    {
        super.setContextConfig(config);
    }

    /**
     * Tears down in order: the tables release their renderers, the cell listener leaves the cell
     * cache, and listeners come off the button and combo. Afterwards the nulled fields make
     * clearResultList and the search paths unusable, so the provider must not be reused.
     */
    public void destruct()
    {
        _resultTableComponent.destruct();
        _resultTableComponent    = null;
        _searchConsumer          = null;

        _resultTableRelationship.destruct();
        
        CellCache.getInstance().removeCellStatusListener(_cellStatListener);
        
        _searchBtn.removeActionListener(_srchBtnActListener);
        _relationshipTypeCombo.removeActionListener(_relationshipTypeComboActListener);
        _relationshipTypeCombo.setRenderer(null);
        
        _relationshipTypeComboActListener = null;
        _relationshipTypeCombo = null; 
        _resultTableRelationship    = null;
        _graphConsumer           = null;
        _cellStatListener        = null;
        _srchBtnActListener      = null;
        super.destruct();
    }
    /**
     * Rebuilds the content panel for the new mode: cause and impact show the component panel,
     * provider and consumer show the relationship panel. Only the second case passes the mode to
     * the relationship table, while the component table always gets it. Results are then cleared
     * and the viewport relaid out so the swap is visible.
     */
    private void setMode(String mode)
    {
        _oldMode = _mode;
        _mode = mode;        
        if (_mode.equals(MODE_PARAM_CAUSE) || _mode.equals(MODE_PARAM_IMPACT))
        {
            _contentPanel.removeAll();
            _contentPanel.add(_criteriaPnl,BorderLayout.NORTH);
            _contentPanel.add(_resultPnlComponent,BorderLayout.CENTER);
            _contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        }
        else
        {
            _contentPanel.removeAll();
            _contentPanel.add(_criteriaPnl,BorderLayout.NORTH);
            _contentPanel.add(_resultPnlRelationship,BorderLayout.CENTER);
            _contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            _resultTableRelationship.setMode(_mode);
        }  
        _resultTableComponent.setMode(_mode);
        clearResultList ();

        _scrollPane.getViewport().revalidate();
        _scrollPane.getViewport().repaint();
    }

    private String getMode()
    {
        return _mode;
    }
  
    /**
     * Routes a search by the selected combo item and the mode. Both cause items go to the
     * two-stage cause search, which disables the search button until freeResourcesForCauses runs.
     * Other cause and impact items run a component search, and provider and consumer items run a
     * one-level graph query. A null component does nothing.
     */
    private void performSearch( ISmc smc )
    {
        if (smc == null)
            return;

        // The cast needs an IMOComponent; continued searches pass one taken from IMOCache.
        IMOComponent smo = (IMOComponent)smc;
        
        // The selected item is a String here because the separator cannot stay selected.
        String style = (String)((DefaultComboBoxModel)_relationshipTypeCombo.getModel()).getSelectedItem();
        
        if (style.equals(_searchBundle.getString(EXT_CAUSES_KEY)) || style.equals(_searchBundle.getString(DIRECT_CAUSES_KEY) ) )
        {
            _searchBtn.setEnabled(false);
            causeSearch (smo);
        }    
        else
        if (_mode.equals(MODE_PARAM_CAUSE) || _mode.equals(MODE_PARAM_IMPACT))
          componentSearch (smo);
        else
          retrieveOneLevel(smo);
    }



    /**
     * First cause stage: asks the component's own cell for the ids and cells of its causes, ROOT
     * causes for the external-causes item and POSSIBLE ones for direct causes. The answer comes
     * back through GetDataSelectionForCauseConsumer and then GetDataSolutionForCauseConsumer.
     */
    private void causeSearch(IMOComponent smo)
    {        
        String udid = smo.getId();
        String style = (String)((DefaultComboBoxModel)_relationshipTypeCombo.getModel()).getSelectedItem();
        
        String causeType = null;
        if (style.equals(_searchBundle.getString(EXT_CAUSES_KEY)))
        {
          causeType = ROOT_CAUSE;
        }
        else
        {
         causeType = POSSIBLE_CAUSE;
        }

        debugMessage("causeSearch Query Mode: " + this._mode + ", Style: " + style);
        String query = buildCauseSearchQueryforCells(CAUSECELL_SLOTS, udid, causeType );
        
        // If the cell cache does not know the component's cell, no query is sent.
        CellIdentifier cell = CellCache.getInstance().getCellIdentifier(smo.getCellName());
        if (cell != null) {
            // Reset to empty so the first solution answer is read as the cause-id list, not as a
            // name result.
            _resultForCauseUdidWithCell = "";
            fireSearchQuery(cell, query,_searchCauseConsumer, "GetdSelections");
        }
    }

    public void setCauseResultWithCell(String data)
    {
    _resultForCauseUdidWithCell = data;
    }

    public String getCauseResultWithCell()
    {   
        return _resultForCauseUdidWithCell;
    }
    
    /**
     * Records one cell's name-stage answer (empty when the cell is down or failed) and shows
     * everything once each expected cell has an entry. It is synchronized on the provider, so map
     * and count updates from separate consumer callbacks cannot interleave. A repeated cell name
     * overwrites its entry and does not advance the count, and with a total of zero nothing is
     * shown.
     */
    public synchronized void appendCauseResultWithName(String cellName, Object data)
    {
        _resultForCauseUdidWithName.put(cellName, data) ;
        if ( (_resultForCauseUdidWithName.size() == _totalUniqueCellsQueried) && (0 != _totalUniqueCellsQueried))
        {
        showResults();
        }
    }
    
    /**
     * Turns each cell's name answer into component rows. With names, each parsed record supplies
     * id, name, class and sub type; without them, the cell's bare ids are used with a placeholder
     * name. Each record is rebuilt in COMPONENT_SLOTS order, wrapped in the count-prefixed form
     * parseSmComps reads, parsed, and appended to the component table.
     */
    private void showResults()
    {
        Iterator KeyCounter = _resultForCauseUdidWithName.entrySet().iterator();

        // The ASCII file separator and record separator control characters, placed between fields
        // and after each record of the rebuilt answer.
        char fieldSeprator = '\u001c';
        char recordSeprator = '\u001e';

        while(KeyCounter.hasNext()){
            String mulData = "";
            int countOfCIFromAllCell = 0;
        Map.Entry me = (Map.Entry)KeyCounter.next();
        String cellName = (String)me.getKey();

    String finalResultwithUdidName = (String)_resultForCauseUdidWithName.get(cellName);
    debugMessage("Final Cuase search CI Result for cell: " + cellName + "is " + finalResultwithUdidName);

       
        Iterator it = null;
        StringTokenizer udidTokens = null;
        // A non-empty answer means the name query came back. An empty one means the cell was down
        // or gave nothing, so the ids grouped by resultUdidCellToMap are used instead.
        if ( (finalResultwithUdidName.equals("")==false) && (null != finalResultwithUdidName ))
        {
        DataParser _dataParser = new DataParser();
        ArrayList pd = _dataParser.parseSlotValues(finalResultwithUdidName, CAUSENAME_SLOTS);
        it = pd.iterator();
        }
        else
        {
        String udids = (String)_resultCauseUdidsForEachCell.get(cellName);
        udidTokens = new StringTokenizer(udids,",");
        }
        
        
       
        // Rebuild each cause as a component record so it can be parsed like a component search response
        while ( ( (it!=null) && (it.hasNext()) )
                 ||
                 ( (udidTokens != null ) && (udidTokens.hasMoreTokens()) 
                 ) 
              )
        {
        String udid = "";
        String name ="";
        String className = "";
        String sub_type = "";
        if ( it != null)
        {
        String[] singleRec = (String[])it.next() ;
        udid = singleRec[0];
        name = singleRec[1]; 
        className = singleRec[2];
        sub_type = singleRec[3];
        }
        else if ( udidTokens != null)
        {
        // Ids are stored quoted, so the first and last characters are cut: 'u1' becomes u1.
        udid = udidTokens.nextToken().substring(1);
        udid = udid.substring(0,udid.length()-1);
        // Placeholder name built from the bundle text, the cell name and an unreachable note.
        name = _searchBundle.getString(NO_NAME_AVAILABLE) + " " + cellName + " " +  _searchBundle.getString(CELL_IS_UNREACHABLE);
        className = "BMC_BaseElement";
        }
        String singleData = "";

        // Fields not listed stay empty and leave only a separator. For id u1, name N, cell c1,
        // class K and sub type S this builds u1 FS N FS FS c1 FS FS FS FS K FS S FS before the
        // trim.
        for (int i=0; i< COMPONENT_SLOTS.length; i++)
        {
                        if ( 0 == i)
             {
           singleData += udid;
                        }
                        else
                 if (1 == i)
                        {
              singleData += name;
                        }
             else
                 if ( 3 == i)
                 {
               singleData += cellName;
                        }
            else
                 if ( 7 == i)
                        {
                singleData += className;
           }
           else
                 if ( 8 == i)
           {
                    singleData += sub_type;
           }
           
                    singleData += fieldSeprator;
        }
        // Drops the separator after the last field, then ends the record.
        mulData += singleData.substring(0,singleData.length() - 1);
        mulData += recordSeprator;
        countOfCIFromAllCell += 1;
      }
      // The count comes first, then the records, then a literal 0: two records give 2 FS rec1 RS
      // rec2 RS 0.
      Integer objCounter = new java.lang.Integer(countOfCIFromAllCell);
                String finalData = objCounter.toString() + fieldSeprator + mulData;
                finalData += 0;
    
    debugMessage("Search response: " + finalData);
    DataParser _parser = new DataParser();
    // Only the first parsed list is read below.
    ArrayList[] arlst = _parser.parseSmComps(finalData.getBytes(), COMPONENT_SLOTS, SHADOW_SLOTS);
        LinkedList dataList = new LinkedList();
        LinkedList shadList = new LinkedList();

        // The cell name from the name map becomes each component's cell; unreadable components are
        // dropped.
        processComponents( cellName, arlst[0].iterator(), dataList, shadList);

        // Sorted and appended per cell, so the table and its count grow across cells.
        displayComponentResult( dataList, true);
    }
    // Runs once, after every cell's rows have been shown.
    freeResourcesForCauses();
    }
    /**
     * Handles a cause query that gave nothing. Before the name stage (the first query failed or
     * found no causes), it ends the search: the table is redisplayed with no new rows and the
     * state is reset. During the name stage, it records an empty answer for the cell so the
     * completion count still advances.
     */
    public synchronized void noResponse(String cellName)
    {
     if (_queryToCellsFired == false)
     {
     LinkedList dataList = new LinkedList();

     displayComponentResult( dataList, true);
     freeResourcesForCauses();
     }
     else
     {
        appendCauseResultWithName(cellName,"");
     }
    }
    /**
     * Resets all cause-search state so the next cause search starts clean. The stage-one answer
     * becomes empty, both maps and the consumer list are dropped, the stage flag and cell count go
     * to zero, and the search button is enabled again.
     */
    public void freeResourcesForCauses()
    {
        this._resultForCauseUdidWithCell ="";
        if (null!=_resultCauseUdidsForEachCell)
        {
            _resultCauseUdidsForEachCell.clear();
            _resultCauseUdidsForEachCell = null;
        }  
        
        if (null!=_resultForCauseUdidWithName)
        {
            _resultForCauseUdidWithName.clear();
            _resultForCauseUdidWithName = null;
        }
        
        _queryToCellsFired = false;
        _totalUniqueCellsQueried = 0;
        
        if (null!=_searchCauseConsumersForName)
        {
            
            for ( int count=0 ; count<_searchCauseConsumersForName.size() ; count++ )
            {
                Object obj = _searchCauseConsumersForName.get(count);
                if (null!=obj)
                {
                    obj=null;
                }   
            }
            
            _searchCauseConsumersForName.clear();
            _searchCauseConsumersForName = null;
        }  
        
        _searchBtn.setEnabled(true);
        
    }



    /**
     * Wraps each parsed map as a component of the given cell and keeps only readable ones;
     * shadList is not touched here.
     */
    protected void processComponents( String cellName, Iterator it, LinkedList dataList, LinkedList shadList)
    {
        while (it.hasNext())
        {
            HashMap item = (HashMap)it.next();
            IMOComponent smo = new IMOComponent(
                cellName, (String)item.get(Constants.SMO_COMPONENT_MC_UDID_SLOT), item);

            if (smo.isReadable())
            {
                dataList.add(smo);
            }
        }

    }

    

    /**
     * Second cause stage: groups the cause ids by cell, then sends each reachable cell a name
     * query for its ids against the selected component type. Cells missing from the cell cache are
     * counted but not queried. The guard makes it run once per search and only after a non-empty
     * first-stage answer.
     */
    public void fireQueryToGetNameFromUdid()
    {
    if ( (_queryToCellsFired == false) && (getCauseResultWithCell().equals("")== false ))
    {
    _resultForCauseUdidWithName = new HashMap();
    _totalUniqueCellsQueried = 0;
    _queryToCellsFired = true;
    _searchCauseConsumersForName = new ArrayList();
    ArrayList downCells = new ArrayList();
    // Fills the cell-to-ids map walked below.
    resultUdidCellToMap();
    Iterator KeyCounter = _resultCauseUdidsForEachCell.entrySet().iterator();
        while(KeyCounter.hasNext()) 
        {
         Map.Entry me = (Map.Entry)KeyCounter.next();
         String cellName = (String)me.getKey();
         //fire query 
         CellIdentifier cell = CellCache.getInstance().getCellIdentifier(cellName);
        
         // Down cells still count toward the total, because noResponse later adds an empty entry
         // for each.
         if (null == cell )
         {
          debugMessage(cellName +  "is down no query didnt get fired to get names.");
          _totalUniqueCellsQueried+=1;
          downCells.add(cellName);
          continue;
         }
         String listOfUdid = (String)_resultCauseUdidsForEachCell.get(cellName);
         DefaultComboBoxModel  tmod = (DefaultComboBoxModel)_componentTypeCombo.getModel();
         // The name query reads from the selected component type, so only that type is searched
         // for the ids.
         String fromTable = ((IMOTypeNode)tmod.getSelectedItem()).getName();
         String query = buildCauseSearchQueryForName(CAUSENAME_SLOTS, listOfUdid,fromTable);
        
          // A fresh consumer per cell: each removes itself from the bus after its first answer and
          // ignores events it did not source.
          GetDataSelectionForCauseConsumer searchCauseConsumer = new GetDataSelectionForCauseConsumer();
          if (searchCauseConsumer != null)
          {
          _searchCauseConsumersForName.add(searchCauseConsumer);
          debugMessage( "Fire query on cell."+ cellName +" qurey." + query);
          fireSearchQuery(cell, query, searchCauseConsumer, "GetdSelections");
          // Counted only after its query is fired.
          _totalUniqueCellsQueried+=1;
          }
          
          else
          {
          debugMessage("cant create object of GetDataSelectionForCauseConsumer for getting names of UDIDs");
          }
         }
        //fire for down cell
         
         
         for ( int count=0 ; count<downCells.size() ; count++ )
         {
             // Down cells are resolved only after the loop, when the total is complete, so the
             // completion check compares against the full count.
             String cellName = (String)downCells.get(count);
             noResponse(cellName);
         }        
       }
    }

    /**
     * Groups the cause records by cell into a quoted, comma-separated id list ready for a within
     * clause. Records with the same cell are merged. For example,
     * (a,c1),(b,c1),(d,c2) gives c1 -> 'a','b' and c2 -> 'd'. If c1 shows up again after c2, its
     * ids are added to the earlier c1 list.
     */
    public void resultUdidCellToMap()
    {
    // Starts a fresh map on each call, so an earlier search's grouping is discarded.
    _resultCauseUdidsForEachCell = new HashMap();    
    DataParser _dataParser = new DataParser();
    ArrayList pd = _dataParser.parseSlotValues(getCauseResultWithCell(), CAUSECELL_SLOTS);
    Iterator it = pd.iterator();
    String keyCell = "";
    String valueUdids = "";
    while (it.hasNext())
    {
        String[] singleRec = (String[])it.next() ;
        // An empty keyCell means this is the first record, which opens the first group.
        if ( keyCell.equals("") == false )
        {
        if (keyCell.equals(singleRec[1]) )
        {
            valueUdids += "," + "'" +singleRec[0] + "'";
        }
        else
        {
        // On a cell change, the finished group is stored; an existing list for the new cell is
        // continued instead of restarted.
        _resultCauseUdidsForEachCell.put(keyCell,valueUdids);
        keyCell = singleRec[1] ;
        if (_resultCauseUdidsForEachCell.containsKey(keyCell))
            valueUdids = (String)_resultCauseUdidsForEachCell.get(keyCell) + "," + "'" + singleRec[0] + "'";
        else
            valueUdids="'"+ singleRec[0]+ "'";
        }
        }
        else
        {
         valueUdids = "'"+ singleRec[0]+ "'";
         keyCell = singleRec[1] ;
        }
         
        
    }
    // Stores the group still open when the records run out.
    _resultCauseUdidsForEachCell.put(keyCell,valueUdids);
    }

    /**
     * Builds the first cause query. For id X and ROOT it gives [cause_udid,cause_cell] from
     * MC_SM_ROOT_CAUSE where [$THIS.impact_udid == 'X', $THIS.cause_type == ROOT] END. The id is
     * quoted but the cause type is not.
     */
    private String buildCauseSearchQueryforCells(final String[] slots, 
                                         final String smcID,
                                           final String causeType)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i=0;i<slots.length;i++)
        {
            sb.append(slots[i]); 
            if ((i+1)!=slots.length)
            {
                sb.append(",");
            }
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
     * Builds one cell's name query. For ids 'a','b' and table T it gives [mc_udid,Name,<class
     * slot>,sub_type] from T where [$THIS.mc_udid within ['a','b']] END. The ids arrive already
     * quoted from resultUdidCellToMap.
     */
    private String buildCauseSearchQueryForName(final String[] slots, 
                                           final String listOfUdid,
                                           final String fromTable)
    {
    StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i=0;i<slots.length;i++)
        {
            sb.append(slots[i]); 
            if ((i+1)!=slots.length)
            {
                sb.append(",");
            }
        }
        sb.append("]");
        sb.append(" from ");
        sb.append(fromTable);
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
     * Runs a component search for the selected type, with flags set by the selected item. External
     * causes sets impacts, leaf and ext. Direct causes or direct impacts set impacts, plus events
     * in cause mode. Any other item leaves all four flags false.
     */
    private void componentSearch(IMOComponent smo)
    {        
        DefaultComboBoxModel  tmod = (DefaultComboBoxModel)_componentTypeCombo.getModel();
        String type = ((IMOTypeNode)tmod.getSelectedItem()).getName();
        
        String style = (String)((DefaultComboBoxModel)_relationshipTypeCombo.getModel()).getSelectedItem();
        boolean impacts = false;
        boolean events = false;
        boolean leaf = false;
        boolean ext = false;
        
        if (style.equals(_searchBundle.getString(EXT_CAUSES_KEY)))
        {
            impacts = true;
            leaf = true;
            events = false;
            ext = true;
        }
        else if (style.equals(_searchBundle.getString(DIRECT_CAUSES_KEY)) || style.equals(_searchBundle.getString(DIRECT_IMPACTS_KEY)) )
        {
            impacts = true;
            {
              if (_mode.equals(MODE_PARAM_CAUSE))
                  events = true;
            }
        }
        String query = buildSearchQuery(smo.getId(), type, impacts, events, ext, leaf);

        debugMessage("SearchQuery Mode: " + this._mode + ", Style: " + style);
        
        // In impact mode, a component with shadows is searched in each shadow cell instead of its
        // own, skipping cells the cell cache does not know.
        if (smo.hasShadows() && _mode.equals(MODE_PARAM_IMPACT))
        {
           
            String shadCells = smo.getSlot(Constants.SHADOW_CELLS_SLOT);
            if (shadCells != null)
            {
                List cells = StringUtilities.parseList(shadCells);
                Iterator i = cells.iterator();
                while (i.hasNext())
                {
                    String cellName = (String)i.next();
                    CellIdentifier cell = CellCache.getInstance().getCellIdentifier(cellName);
                    if (cell != null)
                    {
                        fireSearchQuery(cell, query);
                    }
                }
            }
        }
        else
        {
            // Otherwise only the component's own cell is searched, if the cell cache knows it.
            CellIdentifier cell = CellCache.getInstance().getCellIdentifier(smo.getCellName());
            if (cell != null)
            {
                fireSearchQuery(cell, query);
            }
        }
    }
    
    /**
     * Component searches go to the shared SearchConsumer on the RetrieveComponents channel.
     */
    private void fireSearchQuery(CellIdentifier cell, String query)
    {
        fireSearchQuery(cell,query,_searchConsumer, "RetrieveComponents");
    }

    /**
     * Registers the consumer on the channel, then sends the cell and query as a two-element
     * vector; the consumer removes itself when its answer arrives. The target cell is remembered
     * for the disconnect listener.
     */
    private void fireSearchQuery(CellIdentifier cell, String query,ICBDataConsumer consumerCpnt, String dataChannel)
    {
        _lastSearchCell = cell.getIdentifier();
        
        debugMessage("\tto: " + cell + ": query=" + query);            

        _busCoord.addConsumer(consumerCpnt, dataChannel);
        Vector v = new Vector();
        v.add(cell);
        v.add(query);
        _busCoord.fireDataRequest(consumerCpnt, dataChannel, v);
    }

    /**
     * Builds the component search string. In cause mode, with id X, type T and only impacts set,
     * it gives { comp='X' , dir='c' , impact='t' , events='F' , ext='F' , leaf='F' , type='T' ,
     * compinfo=[...] , shadowinfo=[...] }. dir is left empty in any mode other than cause or
     * impact.
     */
    private String buildSearchQuery(final String smcID, 
                                           final String type, 
                                               final boolean impacts, 
                                               final boolean events, 
                                               final boolean ext, 
                                               final boolean leaf)
    {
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
        if (impacts)
        {
            sb.append("t");
        }
        else
        {
            sb.append("p");
        }
        sb.append("'");
        
        sb.append(" , events=");
        sb.append("'");
        if (events)
        {
            sb.append("T");
        }
        else
        {
            sb.append("F");
        }
        sb.append("'");
        
        sb.append(" , ext=");
        sb.append("'");
        if (ext)
        {
            sb.append("T");
        }
        else
        {
            sb.append("F");
        }
        sb.append("'");
        
        sb.append(" , leaf=");
        sb.append("'");
        if (leaf)
        {
            sb.append("T");
        }
        else
        {
            sb.append("F");
        }
        sb.append("'");

        
        sb.append(" , type=");
        sb.append("'");
        sb.append(type);
        sb.append("'");
        
        sb.append(" , compinfo=");
        sb.append("[");
        // Each slot name is single-quoted and comma-separated, e.g. ['a','b'].
        for (int i=0;i<COMPONENT_SLOTS.length;i++)
        {
            sb.append("'");
            sb.append(COMPONENT_SLOTS[i]);
            sb.append("'");
            if ((i+1)!=COMPONENT_SLOTS.length)
            {
                sb.append(",");
            }
        }
        sb.append("]");

        sb.append(" , shadowinfo=");
        sb.append("[");
        for (int i=0;i<SHADOW_SLOTS.length;i++)
        {
            sb.append("'");
            sb.append(SHADOW_SLOTS[i]);
            sb.append("'");
            if ((i+1)!=SHADOW_SLOTS.length)
            {
                sb.append(",");
            }
        }
        sb.append("]");
        sb.append(" }");

        return sb.toString();
    }

    /**
     * Provider and consumer searches fetch one level of the graph. In consumer mode, a component
     * with shadows is queried in every shadow cell; otherwise only its own cell is queried.
     */
    private void retrieveOneLevel(IMOComponent smo)
    {
        if(getMode().equals(MODE_PARAM_CONSUMER) && smo.hasShadows())
         {
            String shadowCells = smo.getSlot(Constants.SHADOW_CELLS_SLOT);
            Iterator i = StringUtilities.parseList(shadowCells).iterator();
            while(i.hasNext()) {
                String cell = (String)i.next();
                fireGraphRequest(cell, smo);
            }
         }
         else
         {
             fireGraphRequest(smo.getCellName(), smo);
         }
    }

    /**
     * Sends a level-1 graph query to the named cell through SmGraphConsumer on the
     * RetrieveComponentGraph channel. Unlike fireSearchQuery, it does not update the last searched
     * cell.
     */
    private void fireGraphRequest(String cell, IMO smo)
    {
        _busCoord.addConsumer(_graphConsumer, "RetrieveComponentGraph");
        Vector v = new Vector();
        v.add(CellCache.getInstance().getCellIdentifier(cell));
        v.add(buildSmGraphQuery(smo, 1));
        _busCoord.fireDataRequest(_graphConsumer, "RetrieveComponentGraph", v);
    }
  
    private Font getSearchFont(Font f)
    {
        Font newFnt = f.deriveFont(Font.BOLD);
        return newFnt;
    }

    /**
     * Appends to the rows already shown rather than replacing them, so the label shows the running
     * total. When the table has no list yet, the given list itself becomes the shown list.
     * SearchConsumer passes false for continue-search rows so they stay after the sorted results.
     */
    private void displayComponentResult(LinkedList results, boolean sort)
    {
        LinkedList exComps = _resultTableComponent.getCurrentComponents();

        if (exComps != null)
          exComps.addAll(results);
        else
          exComps = results;
    
        _resultsLabelComponent.setText(_searchBundle.getString(RESULTS_LBL_COMPONENT_KEY) +
                          " " + exComps.size());
        if (sort)
          _resultTableComponent.displayAndSortTable(getSmc(), exComps, null);
        else
          _resultTableComponent.displayTable(getSmc(), exComps, null);
    }
    /**
     * Same accumulate-then-show pattern for the relationship table, where the label counts
     * components only. It is synchronized on the provider, like the cause callbacks.
     */
    private synchronized void displayRelationshipResult(LinkedList comps, LinkedList relations)
    {
         LinkedList exComps = _resultTableRelationship.getCurrentComponents();
         LinkedList exRelate = _resultTableRelationship.getCurrentRelationships();

         if (exComps != null)
          exComps.addAll(comps);
         else
          exComps = comps;

         if (exRelate != null)
          exRelate.addAll(relations);
         else
          exRelate = relations;

          _resultsLabelRelationship.setText(_searchBundle.getString(RESULTS_LBL_RELATIONSHIP_KEY) +
                          " " + exComps.size());
        _resultTableRelationship.displayAndSortTable(getSmc(), exComps, exRelate);
    }

    /**
     * Empties both tables but resets only the label of the panel for the current mode; _mode must
     * already be set.
     */
    private void clearResultList()
    {
        _resultTableComponent.clear();
        _resultTableRelationship.clear();
        if (_mode.equals(MODE_PARAM_CAUSE) || _mode.equals(MODE_PARAM_IMPACT))
             _resultsLabelComponent.setText(_searchBundle.getString(RESULTS_LBL_COMPONENT_KEY));
        else
             _resultsLabelRelationship.setText(_searchBundle.getString(RESULTS_LBL_RELATIONSHIP_KEY));
    }

    private JLabel createJLabel(String lblTxt)
    {
        JLabel label = new JLabel(lblTxt);
        label.setForeground(Color.black);
        label.setFont(getSearchFont(label.getFont()));
        return label;
    }

    /**
     * Refills the component-type combo from IMOTypeCache for the cell. If the cell or its type
     * list is unknown, the combo keeps its old items.
     */
    private void populateTypeCombo(String cellName)
    {
        CellIdentifier cell = CellCache.getInstance().getCellIdentifier(cellName);
        if (cell == null)
            return;

        List types = IMOTypeCache.getInstance().getFormattedSMOTypeList(cell);
        if (types != null)
        {
            DefaultComboBoxModel tmod = (DefaultComboBoxModel)_componentTypeCombo.getModel();
            tmod.removeAllElements();
            Iterator i = types.iterator();
            while (i.hasNext())
            {
                tmod.addElement(i.next());
            }
        }
    }


    /**
     * Component result table where continue-search rows render as buttons. A plain left click on
     * one runs the same search from the other cell and appends to the current rows.
     */
    private class  ContinueSearchSmcJTable extends ImcJTable
    {
        public ContinueSearchSmcJTable()
        {
            super();
            this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            this.setDisplaySmcStatus(true);
            this.registerCustomCellRenderer(_bundle.getString("mc_udid_column"),
                                            new ContinueSearchTableCellRenderer());
            
            _table.addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent e)
                {
                    // Exact modifier match: a single left click with no modifier keys held.
                    if (e.getClickCount() == 1 && e.getModifiers() == MouseEvent.BUTTON1_MASK)
                    {
                        int row = _table.rowAtPoint(e.getPoint());
                        if (row > -1)
                        {

                            IMOComponent smoc = getSMOAtRow(row);        
                            CellIdentifier cell = null;
                            // Cause mode continues in the row's home cell, impact mode in the
                            // row's own cell. In other modes cell stays null and nothing happens.
                            if (getMode().equals(MODE_PARAM_CAUSE))
                              cell =  CellCache.getInstance().getCellIdentifier(smoc.getHomeCell());
                            else
                            if (getMode().equals(MODE_PARAM_IMPACT))
                            cell =  CellCache.getInstance().getCellIdentifier(smoc.getCellName());
                            if (cell != null && smoc instanceof ContinueSearchSMOComponent )
                            {
                                // The clicked row is removed before searching so it does not
                                // remain beside the results it leads to; other rows stay.
                                _resultTableComponent.removeCurrentComponent(smoc);

                                if (getMode().equals(MODE_PARAM_IMPACT))
                                {
                                  // Impact mode searches the shadow copy in the row's cell; cause
                                  // mode searches the component registered under its home cell.
                                  IMOComponent smo = 
                                        IMOCache.getInstance().getShadowSMOComponent(smoc.getCellName(), smoc.getId());
                                  performSearch(smo);
                                }
                                else
                                {
                                  IMOComponent smo = 
                                        IMOCache.getInstance().getSMOComponent(smoc.getHomeCell(), smoc.getId());
                                  performSearch(smo);
                                }
                            }
                        }
                    }
                }
            });
                
        }
        
        /**
         * Releases the renderer registered in the constructor under the same column key.
         */
        public void destruct()
        {
            this.deregisterCustomCellRenderer(_bundle.getString("mc_udid_column"));
            super.destruct();
        }
        
        /**
         * Draws the id column. Continue-search rows become buttons naming the cell to continue in,
         * disabled with an unreachable note when the cell is unknown. Other rows become plain
         * labels in table selection colours, and a null row returns null.
         */
        protected class ContinueSearchTableCellRenderer extends DefaultTableCellRenderer
        {
            private Color _selectedBckgrndColor = 
                UIManager.getColor("Table.selectionBackground");
            private Color _selectedForgrndColor = 
                UIManager.getColor("Table.selectionForeground");
            private Color _notSelectedBckgrndColor = 
                UIManager.getColor("Table.textBackground");
            private Color _notSelectedForgrndColor = 
                UIManager.getColor("Table.textForeground");

            private Font _boldFont   = null;
            private Font _plainFont  = null;
            public ContinueSearchTableCellRenderer()
            {
                Font labelFont = UIManager.getFont("Label.font");
                // Both fonts are one point smaller than the label font.
                _boldFont = labelFont.deriveFont(Font.BOLD, labelFont.getSize2D()-1);
                _plainFont = labelFont.deriveFont(Font.PLAIN, labelFont.getSize2D()-1);
            }
            
            
            public Component getTableCellRendererComponent(JTable table,
                                                           Object value,
                                                                            boolean isSelected, 
                                                                            boolean hasFocus,
                                                                            int row, 
                                                                            int column)
            {
                Component c = null;
                IMOComponent smoc = getSMOAtRow(row);
          if (smoc instanceof ContinueSearchSMOComponent)
                {
                    String cellName = "";
                    CellIdentifier cell = null;
                    String unknownString = "";
                    
                    // Impact rows are shadow copies, so their own cell is named; cause rows name
                    // their home cell.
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
                        // As with any Swing renderer component, these buttons are only painted;
                        // clicks are handled by the table's mouse listener.
                        JButton btn = new JButton();
                        btn.setFont(_boldFont);
                        btn.setText(unknownString + " " + cellName + " " + _searchBundle.getString(CELL_IS_UNREACHABLE)); 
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
                else if (smoc != null)
                {
                    JLabel label = new JLabel();
                    label.setFont(_plainFont);
                    label.setText((String)value);
                    label.setBackground(isSelected ?
                                        _selectedBckgrndColor : _notSelectedBckgrndColor);
                    label.setForeground(isSelected ?
                                        _selectedForgrndColor : _notSelectedForgrndColor);
                    label.setOpaque(true);
                    c = label;
                }
                return c;
            }

            
        }
    }

    /**
     * Receives component search answers. Primary and extended records become normal rows. Shadow
     * records become continue-search rows: in cause mode from the answer's shadow list, in impact
     * mode from each readable component's shadow cells.
     */
    private class SearchConsumer implements ICBDataConsumer 
    {
      protected DataParser _parser = new DataParser();
            /**
             * Indexes into the array that parseSmComps returns.
             */
            protected static final int PRIMARY  = 0;
          protected static final int SHADOW   = 1;
            protected static final int EXTENDED = 2;

        public SearchConsumer(){
        }
        
        
        /**
         * In impact mode, a readable component with shadows also yields one continue-search row
         * per shadow cell; shadows c2,c3 give two rows. Every readable component goes to dataList.
         */
        protected void processComponents( CellIdentifier cell, Iterator it, 
                                          LinkedList dataList , LinkedList shadList)
        {
            while (it.hasNext())
            {
              HashMap item = (HashMap)it.next();
              IMOComponent smo = 
                    new IMOComponent( cell.getIdentifier(), (String)item.get(Constants.SMO_COMPONENT_MC_UDID_SLOT), item);
              if (smo.isReadable() && smo.hasShadows() && getMode().equals(MODE_PARAM_IMPACT))
              {                
              String shadCells = smo.getSlot(Constants.SHADOW_CELLS_SLOT);
              if (shadCells != null)
              {
                    List cells = StringUtilities.parseList(shadCells);
                    Iterator i = cells.iterator();
                    while (i.hasNext())
                    {
                        String cellName = (String)i.next();
                        ContinueSearchSMOComponent csmo = 
                            new ContinueSearchSMOComponent(cellName, (String)item.get(Constants.SMO_COMPONENT_MC_UDID_SLOT), item);
                        shadList.add(csmo);
                      }
              }
              }
                if (smo.isReadable())
                  dataList.add(smo);
            }
         }

        public void dataAvailable(IComponentBusEvent cbe)
        {
            // Ignores bus events meant for other consumers, then unregisters so the next search
            // registers afresh.
            if (cbe.getSource() == this)
            {
                _busCoord.removeConsumer(this, "RetrieveComponents");

                CellResponseData respData = (CellResponseData)cbe.getData();
                if (respData.isACK())
                {
                    CellIdentifier cell = respData.getIdentity();
                    String data = respData.getI18NResponseStr();
                    debugMessage("Search response: " + data);
                    ArrayList[] arlst = _parser.parseSmComps(data.getBytes(), COMPONENT_SLOTS, SHADOW_SLOTS);
                    LinkedList dataList = new LinkedList();
                    LinkedList shadList = new LinkedList();

                    processComponents( cell, arlst[PRIMARY].iterator(), dataList, shadList);

                    processComponents( cell, arlst[EXTENDED].iterator(), dataList, shadList);

                    // In cause mode, each shadow record becomes a continue-search row of the
                    // answering cell.
                    if (getMode().equals(MODE_PARAM_CAUSE))
                    {
                        for (Iterator it2 = arlst[SHADOW].iterator(); it2.hasNext(); ) 
                        {
                          HashMap item = (HashMap)it2.next();
                          ContinueSearchSMOComponent smo = 
                            new ContinueSearchSMOComponent(cell.getIdentifier(), 
                              (String)item.get(Constants.SMO_COMPONENT_MC_UDID_SLOT), item);
                          shadList.add(smo);
                        }
                    }
                    String style = (String)((DefaultComboBoxModel)_relationshipTypeCombo.getModel()).getSelectedItem();
                    
                    // The searched component itself is dropped from the results; contains and
                    // remove rely on IMOComponent's equals.
                    IMOComponent imoRemove = (IMOComponent)getSmc();                    
                    if (dataList.contains(imoRemove))
                    {
                        dataList.remove(imoRemove);
                    }
                    
                    // Normal rows are sorted, and continue-search rows are appended after them
                    // unsorted.
                    displayComponentResult( dataList, true);
                    displayComponentResult( shadList, false);
                }
                else if (respData.isNAK())
                {
                    // NAK and error answers are only logged, and the table is left as it was.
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

  /**
   * Builds a graph query with double-quoted values. For id X in provider mode with one level it
   * gives { comp="X",dir="c",lvls="1",compinfo=[...],relinfo=[...] }. dir is empty in cause or
   * impact mode.
   */
  private String buildSmGraphQuery( IMO smo, int lvls)
    {        
        StringBuffer sb = new StringBuffer();
        sb.append("{ comp=");
        sb.append("\"");
        sb.append(smo.getId());
        sb.append("\"");

        sb.append(",dir=");
        sb.append("\"");
        if (_mode.equals(MODE_PARAM_PROVIDER))
        {
            sb.append("c");
        }
        else
        if (_mode.equals(MODE_PARAM_CONSUMER))
        {
            sb.append("i");
        }
        sb.append("\"");

        sb.append(",lvls=");
        sb.append("\"");
        sb.append(lvls);
        sb.append("\"");

        sb.append(",compinfo=[");
        for (int i=0;i<SMGRAPH_COMPONENT_SLOTS.length;i++)
        {
            sb.append("\"");
            sb.append(SMGRAPH_COMPONENT_SLOTS[i]);
            sb.append("\"");
            if ((i+1)!=SMGRAPH_COMPONENT_SLOTS.length)
            {
                sb.append(",");
            }
        }
        sb.append("],");

        sb.append("relinfo=[");
        for (int i=0;i<SMGRAPH_RELATIONSHIP_SLOTS.length;i++)
        {
            sb.append("\"");
            sb.append(SMGRAPH_RELATIONSHIP_SLOTS[i]);
            sb.append("\"");
            if ((i+1)!=SMGRAPH_RELATIONSHIP_SLOTS.length)
            {
                sb.append(",");
            }
        }
        sb.append("]");
        sb.append(" }");
        String result = sb.toString();

        debugMessage( "search type: (relationshipType/ComponentType) \n(" +
                      _relationshipTypeCombo.getSelectedItem().toString() + "/" +
                      _componentTypeCombo.getSelectedItem().toString() + ")\n" +
                      result );

        return result;
    }

  /**
   * Receives one-level graph answers. It keeps neighbours of the selected type or its subclasses,
   * looks neighbours and relationships up in IMOCache under the answering cell, and appends both
   * to the relationship table.
   */
  private class SmGraphConsumer implements ICBDataConsumer 
    {
        private DataParser _dataParser =  new DataParser();

    public SmGraphConsumer(){
      }

        public synchronized void dataAvailable(IComponentBusEvent cbe)
        {
            if (cbe.getSource() == this)
            {
                _busCoord.removeConsumer(this, "RetrieveComponentGraph");

                CellResponseData respData = (CellResponseData)cbe.getData();
                String cellName =  respData.getIdentity().getIdentifier();
        
                CellIdentifier cellIdentifier = respData.getIdentity();
                if (respData.isACK())
                {
                    String data = respData.getI18NResponseStr();
                    debugMessage("Graph data: " + data);

                    ArrayList[] crAry = 
                        _dataParser.parseSmGraph( data.getBytes(),
                                                    SMGRAPH_COMPONENT_SLOTS,
                                                      SMGRAPH_RELATIONSHIP_SLOTS);
              
                    ArrayList neighbors = crAry[0];
                    LinkedList comps = new LinkedList();
                    Iterator i = neighbors.iterator();
                    
                    while (i.hasNext()) 
                    {
                      HashMap map = (HashMap)i.next();
                      String smoid = (String)map.get(Constants.SMO_COMPONENT_MC_UDID_SLOT);
                      String homeCell = (String)map.get(Constants.SMO_COMPONENT_HOME_CELL_SLOT);
                      String typeFromQuery = (String)map.get(Constants.CLASS_SLOT_NAME);
                      DefaultComboBoxModel  tmod = (DefaultComboBoxModel)_componentTypeCombo.getModel();
                      String typeSelected = ((IMOTypeNode)tmod.getSelectedItem()).getName();
                      
                        // Neighbours are looked up under the answering cell, not their home cell.
                        IMOComponent smoc =  IMOCache.getInstance().getSMOComponent(cellName, smoid);
                        //add filtering of component types from here
                      McModel mcmodel = null;
                        // If the cell's data model is not registered, this neighbour is skipped.
                        try{
                          mcmodel = McKbCache.getInstance().getDataModel(cellIdentifier);
                          } catch (CellNotRegisteredException e) {
                             e.printStackTrace();
                             continue;
                         }
                      // The accepted classes are the selected type plus all its child classes;
                      // selecting a type with children A and B accepts neighbours of that type, of
                      // A or of B.
                      McClass mcClass = mcmodel.getClassByName(typeSelected);
                        McClass mctemp = mcmodel.getClassByName(typeFromQuery);
                      List allChildClasses = mcClass.getAllChildClasses(); 
                      allChildClasses.add(mcClass);
                      // The shown component itself and neighbours missing from the cache are left
                      // out.
                      ISmc tstSmc = getSmc();
                        //add filtering of component types to here
                        if (smoc !=null && tstSmc != null && 
                          smoc.getId().equals( tstSmc.getId())== false )
                        {
                          if ( allChildClasses.contains(mctemp) )
                        comps.add(smoc);
                        }
                    }
              
                  // Every relationship in the answer is added, whatever the type filter did to the
                  // components.
                  ArrayList relationshipList = crAry[1];
            i = relationshipList.iterator();
            LinkedList relations = new LinkedList();

                    while (i.hasNext()) 
                    {
                      HashMap map = (HashMap)i.next();
                      String smoid = (String)map.get(Constants.SMO_COMPONENT_MC_UDID_SLOT);
                        IMORelationship smoRelationship = IMOCache.getInstance().getSMORelationship(cellName, smoid);
                        relations.add(smoRelationship);                                               
                      }
                      // Appended to any earlier rows, so answers from several shadow cells add up.
                      displayRelationshipResult(comps, relations);
                }
                else if (respData.isNAK())
                {
                    String msg = respData.getI18NResponseStr();
                    debugMessage("NAK (RelationshipSelectionProvider.SmGraphConsumer): " + msg, 
                                 2);
                }
                else if (respData.isERR())
                {
                    debugMessage("ERROR (RelationshipSelectionProvider.SmGraphConsumer): in search query.", 
                                 3);
                }
            }
   }


    }

    /**
     * Clears the results when the cell of the latest query disconnects; connections are ignored.
     */
    private class RootSearchCellStatusListener implements CellStatusListener
    {
        public RootSearchCellStatusListener()
        {
        }
       
        public void cellConnected(CellStatusEvent event)
        {
        }

        public void cellDisconnected(CellStatusEvent event)
        {
            if (_lastSearchCell != null)
            {
                if (_lastSearchCell.equals(event.getCell().getIdentifier()))
                {
                    clearResultList ();
                }
            }
        }
        
    }
    /**
     * After a console action completes, reruns the current search from scratch.
     */
    private class RemoveActionListener implements IConsoleActionListener
    {
        public RemoveActionListener()
        {
        }
        
        public void priorAction(AbstractConsoleAction action, Object actionArgument)
        {
        }
        public void postAction(AbstractConsoleAction action, Object actionArgument)
        {
            clearResultList ();
            performSearch (getSmc());
        }
    }

    /**
     * Marker type: instanceof checks in the table and renderer tell continue-search rows apart
     * from normal ones.
     */
    private class ContinueSearchSMOComponent extends IMOComponent
    {
        public ContinueSearchSMOComponent(String cell, String id, HashMap slots)
        {
          super(cell, id, slots);
        }
    }


    /**
     * Handles the answer that opens a query, whose data holds a query id and a result count. With
     * results, it requests them through a new GetDataSolutionForCauseConsumer; with none, or on
     * NAK or error, it calls noResponse. It serves both the first cause stage and each name query.
     */
    private class GetDataSelectionForCauseConsumer implements ICBDataConsumer 
    {
		    public synchronized void dataAvailable(IComponentBusEvent cbe)
        {
            if (cbe.getSource() == this)
            {
                _busCoord.removeConsumer(this, "GetdSelections");
                
                CellResponseData respData = (CellResponseData)cbe.getData();
                
                CellIdentifier cell = respData.getIdentity();
                // The cell's toString is the key passed to noResponse.
                String cellName = cell.toString();
                if (respData.isACK())
                {
                    String data = respData.getI18NResponseStr();
                    debugMessage("ACK (GetDataSelectionForCauseConsumer): " + data);
                    StringTokenizer st = new StringTokenizer(data);
                    // The two values are whitespace-separated: 17 3 gives query id 17 and 3
                    // results, then a request carrying the cell, 17, 1 and 3.
                    int qid = Integer.parseInt(st.nextToken());
                    int num = Integer.parseInt(st.nextToken());
                    
                    if (num > 0)
                    {
                        // fetch the selected solutions
                        Vector v = new Vector();
                        v.add(cell);
                        v.add(new Integer(qid));
                        v.add(new Integer(1));
                        v.add(new Integer(num));

                        GetDataSolutionForCauseConsumer getConsum =  new GetDataSolutionForCauseConsumer(qid);
                        _busCoord.addConsumer(getConsum,
                                              "GetDataSolutions");
                        _busCoord.fireDataRequest(getConsum,
                                              "GetDataSolutions", v);
                    }
                    else
                    {
                      // With no results, the query is reported as empty and then closed.
                      noResponse(cellName);
                      Vector v = new Vector();
                      v.add(cell);
                      v.add(new Integer(qid));

                      CloseDataQueryForCauseConsumer cqConsumer = 
                                  new CloseDataQueryForCauseConsumer( qid);
                      _busCoord.addConsumer(cqConsumer,
                            "CloseDataQuery");
                      _busCoord.fireDataRequest(cqConsumer, 
                                              "CloseDataQuery", v);
                    }
                }
                else if (respData.isNAK())
                {
                    String msg = respData.getI18NResponseStr();
                    debugMessage("NAK (GetDataSelectionForCauseConsumer): " + msg );
                    noResponse(cellName);
                }
                else if (respData.isERR())
                {
                    debugMessage("ERROR (GetDataSelectionForCauseConsumer): in search query." );
                    noResponse(cellName);
                }
            }
        }
    }
    
    /**
     * Handles fetched results. While the stage-one answer is still empty, the data is taken as the
     * cause-id list and starts the name stage; after that, the data is one cell's name answer. NAK
     * and error answers go to noResponse.
     */
    private class GetDataSolutionForCauseConsumer implements ICBDataConsumer 
    {
        
        private int _qid;
        public GetDataSolutionForCauseConsumer( int qid)
        {
            _qid = qid;
        }
    public void dataAvailable(IComponentBusEvent cbe){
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
                        if (getCauseResultWithCell().equals("") )
                        {
                          setCauseResultWithCell(data);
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
                    noResponse( cellName );
                }
          else if (respData.isERR())
          {
          debugMessage("ERROR (GetDataSolutionForCauseConsumer): in search query." + _qid);
              noResponse( cellName );
        }
          // Every answer this consumer gets, whatever its status, is followed by a close request
          // for its query id.
          Vector v = new Vector();
              v.add(cell);
              v.add(new Integer(_qid));

              CloseDataQueryForCauseConsumer cqConsumer = new CloseDataQueryForCauseConsumer(_qid);
              _busCoord.addConsumer(cqConsumer,
                                "CloseDataQuery");
              _busCoord.fireDataRequest(cqConsumer, "CloseDataQuery", v);
         }
    }
  }
    
    /**
     * Only logs the outcome of closing a query; nothing else reads it.
     */
    private class CloseDataQueryForCauseConsumer implements ICBDataConsumer 
    {
        
        private int _qid;
        public CloseDataQueryForCauseConsumer( int qid)
        {
            _qid = qid;
        }
        
        public void dataAvailable(IComponentBusEvent cbe)
        {
            if (cbe.getSource() == this)
            {
                _busCoord.removeConsumer(this, "CloseDataQuery");
                CellResponseData respData = (CellResponseData)cbe.getData();
                if (respData.isACK())
                {
                    debugMessage("close query id "+ _qid + " ACK: " + respData.getI18NResponseStr());
                }
                else if (respData.isNAK())
                {
                    String msg = respData.getI18NResponseStr();
                    debugMessage("Error in close query id "+ _qid +" NAK (CloseDataQueryForCauseConsumer): " + msg);
                }
                else if (respData.isERR())
                {
                    debugMessage("ERROR (CloseDataQueryForCauseConsumer): in closing query id:" + _qid );
                }
            }
        }
    }


}
