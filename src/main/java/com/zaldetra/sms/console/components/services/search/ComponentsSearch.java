/*
 * Builds a Swing search panel where the user picks a connected cell, a component type for that
 * cell and optional name text, then lists the matching components found on that cell. A search
 * turns the inputs into a query string and fires it on the component bus under "GetdSelections".
 * SearchSelectConsumer reads back a query id and match count, then requests the rows under
 * "GetDataSolutions". SearchGetConsumer parses those rows into readable SMOComponent objects,
 * sorts and shows them, and then fires "CloseDataQuery". Cell status listeners, login-state
 * consumers and a component edit listener keep the cell combo, search button and result list in
 * step with outside changes until destruct unregisters the bus and edit listeners.
 */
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
import com.zaldetra.sms.console.components.services.actions.EditComponentAction;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.components.services.cache.SMOTypeCache;
import com.zaldetra.sms.console.components.services.util.SmoComparator;
import com.zaldetra.sms.console.components.services.util.SmoJList;
import com.zaldetra.sms.console.components.services.views.ServiceViews;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.util.CellGroup;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.MccsResponseData;
import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.gui.ComparableSortComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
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
import javax.swing.border.EtchedBorder;

/**
 * Creates UI components to display and manage a user interface for searching
 * service model objects.
 */
public class ComponentsSearch extends JPanel
{

    /**
     * Slots named in every query's select list; SearchGetConsumer also uses this array, passing it
     * to the data parser and keying value x of each row by SEARCHSLOTS[x], so reordering it
     * changes the query text and the attribute keys together.
     */
    private static final String[] SEARCHSLOTS =
        {
        Constants.SMO_COMPONENT_MC_UDID_SLOT, Constants.SMO_COMPONENT_NAME_SLOT, Constants.SMO_COMPONENT_ICON_SLOT, Constants.BMC_ASSETBASE_READ_SECURITY_SLOT, Constants.BMC_ASSETBASE_WRITE_SECURITY_SLOT, Constants.BPPM_READ_SECURITY_SLOT, Constants.BPPM_WRITE_SECURITY_SLOT, Constants.SMO_COMPONENT_HOME_CELL_SLOT, Constants.CLASS_SLOT_NAME };

    /**
     * Image name resolved through the resource coordinator for the title label's icon.
     */
    private static final String SEARCH_ICON_FILENAME = "search.gif";

    /**
     * Name of the resource bundle that every label key below is read from; it is loaded once in
     * the static block.
     */
    private static final String SEACRH_BUNDLE_NAME = "search";

    private static final String TITLE_KEY = "search_title";

    private static final String CELL_LBL_KEY = "cell_label";

    private static final String TYPE_LBL_KEY = "type_label";

    private static final String CRITERIA_LBL_KEY = "criteria_label";

    private static final String RESULTS_LBL_KEY = "results_label";

    private static final String SEARCH_BTN_LBL_KEY = "search_btn_label";

    private static final String SLA_LBL_KEY = "sla_target_label";

    private static final String COMPONENT_LBL_KEY = "important_comp_label";
    
    /**
     * Title text used instead of TITLE_KEY when the module owner is "services".
     */
    private static final String SEARCH_TITLE_DIALOG = "search_title_dialog";

    /**
     * Results label text used instead of RESULTS_LBL_KEY when the module owner is "services".
     */
    private static final String RESULT_LABEL_DIALOG = "result_label_dialog";

    /**
     * Shared by every instance; static initializers run in textual order, so this is set before
     * _resCoord and _busCoord are.
     */
    private static ResourceBundle _bundle;

    static
    {
        I18NCoordinator i18n = SingletonFactory.getI18NInstance();
        _bundle = i18n.getResource(SEACRH_BUNDLE_NAME);
    }

    private static final ResourceCoordinator _resCoord = SingletonFactory.getResourceInstance();

    /**
     * Bus through which every panel fires its queries and registers its consumers.
     */
    private static ComponentBusCoordinator _busCoord;
    static
    {
        _busCoord = SingletonFactory.getBusInstance();
    }

    private JComboBox _cellCombo;

    private JComboBox _typeCombo;

    private JTextField _criteriaField;

    private JLabel _resultsLabel;

    private SmoJList _resultList;

    /**
     * Read before the combo is painted white, so it holds the default background; lockCell
     * restores it to mark a locked cell choice and unlockCell goes back to white.
     */
    private Color _origCellComboBkgrndClr;

    private JButton _searchButton;

    private JCheckBox _slaTarget;

    private JCheckBox _importantComp;

    private JLabel _titleLabel;
    
    /**
     * One select consumer per panel, reused for every search; it is added to the bus before each
     * request and removes itself when a reply for it arrives.
     */
    private SearchSelectConsumer _searchSlctConsumer;

    /**
     * Splits the raw GetDataSolutions reply text into rows of slot values.
     */
    private DataParser _dataParser;

    /**
     * Identifier string of the cell used by the last performSearch call;
     * SMOSearchCellStatusListener clears the results when that cell disconnects.
     */
    private String _lastSearchCell = null;

    /**
     * When equal to "services", cell filtering is stricter and the dialog label keys are used;
     * null or any other value takes the plain branches.
     */
    private String _moduleOwner = null;

    /**
     * Cells added to the combo by SearchCellStatusListener.cellConnected, used there to skip cells
     * it has already added; cells added by the constructors are not recorded here.
     */
    HashSet<CellIdentifier> _connectedCells = null;

    /**
     * Smo Comparator object.
     */
    private SmoComparator _smoComparator = new SmoComparator();
    
    /**
     * Kept so destruct can remove it from the shared handler.
     */
    private ComponentEditListener _compEditListener = null;

    /**
     * Login-state consumers, kept so destruct can unregister them.
     */
    private ICBDataConsumer _slaLoginConsumer = null;

    /**
     * Registered for every instance, unlike _slaLoginConsumer, which exists only when the sla flag
     * is set.
     */
    private ICBDataConsumer _loginConsumer = null;

    /**
     * Constructor.
     */
    public ComponentsSearch(String mdl)
    {
        // Delegates with both the SLA check box and the important-component check box placed.
        this(mdl, true, true);
    }

    /**
     * sla decides whether the SLA check box is placed and its login consumer registered; prop
     * decides whether the important-component check box is placed.
     */
    public ComponentsSearch(String mdl, boolean sla, boolean prop)
    {
        _moduleOwner = mdl;
        initSMOSearch(sla, prop);
        // populate cell combo
        ComparableSortComboBoxModel cmod = (ComparableSortComboBoxModel) _cellCombo
                .getModel();
        // Seeds the combo from cells already connected at construction; cells that connect later
        // arrive through SearchCellStatusListener.
        Iterator i = CellCache.getInstance().getConnectedCells();
        while (i.hasNext())
        {
            CellIdentifier cell = (CellIdentifier) i.next(); 
            if ( null == cell ) continue;
            String ctype = null;
            // In "services" mode a cell is offered only if it has a known type other than Admin or
            // Adapter after trimming and ServiceViewUtils.isHACellPassive is false; a cell with no
            // CellDataType is skipped because ctype stays null. Other modes add every non-null
            // connected cell.
            if (_moduleOwner != null && _moduleOwner.equals("services") )
            {
                CellDataType cellDataType = MCCompSingletonFactory
                .getMCCompDataSiteInstance().getCell(cell);
                if (null != cellDataType)
                    ctype = cellDataType.getCellType();
                if (ctype != null && !ctype.trim().equals("Admin")
                        && !ctype.trim().equals("Adapter")
                        && !ServiceViewUtils.isHACellPassive(cell))
                {
                    cmod.addElementUniquely(cell);
                }
            }
            else
                cmod.addElementUniquely(cell);
        }
        // Switches the title to the dialog wording for the "services" owner.
        if (_moduleOwner != null && _moduleOwner.equals("services"))
        {
            _resultsLabel.setText(_bundle.getString(RESULTS_LBL_KEY));
            _titleLabel.setText(_bundle.getString(SEARCH_TITLE_DIALOG));
        }

    }

    /**
     * Leaves _moduleOwner null, so every later check takes the non-"services" branch.
     */
    public ComponentsSearch()
    {
        initSMOSearch(true, true);
        // populate cell list that are present in HAWorkSpace
        Vector<CellGroup> cslist = MCCompSingletonFactory
                .getMCCompDataSiteInstance().getSelectedCells();

        ComparableSortComboBoxModel cmod = (ComparableSortComboBoxModel) _cellCombo
                .getModel();
        Iterator i = CellCache.getInstance().getConnectedCells();
        while (i.hasNext())
        {
            CellIdentifier aCell = (CellIdentifier) i.next();
            if ( null == aCell ) continue;
            String ctype = null;
            CellDataType cellDataType = MCCompSingletonFactory
                    .getMCCompDataSiteInstance().getCell(aCell);
            if (null != cellDataType)
                ctype = cellDataType.getCellType();
            // Unlike the "services" filter, Admin cells are kept here; only untyped and Adapter
            // cells are dropped. A cell is added at the first group that contains it, and the
            // break stops the scan of the remaining groups.
            if (ctype != null 
                    && !ctype.trim().equals("Adapter"))
            {
                for (int cnt = 0; cnt < cslist.size(); cnt++)
                {
                    CellGroup cgrp = cslist.get(cnt);
                    if (cgrp.containsCell(aCell))
                    {
                        cmod.addElementUniquely(aCell);
                        break;
                    }
                }
            }
        }
        cslist.clear();
        cslist = null;
    }

    /**
     * intialize 
     */
    private void initSMOSearch(boolean sla, boolean prop)
    {

        // Builds every widget and registers all listeners and bus consumers; each constructor
        // calls it first because the cell-filling code that follows uses _cellCombo and the labels
        // created here.
        _connectedCells = new HashSet<CellIdentifier>();
        // create north panel and all the sub panels.
        JPanel northPnl = new JPanel();
        northPnl.setLayout(new BorderLayout());

        // create panel for criteria panel
        JPanel centerPnl = new JPanel();
        centerPnl.setLayout(new BorderLayout());

        // setup the title and the panel in which to host the title.
        _titleLabel = new JLabel(_bundle.getString(TITLE_KEY));
        // Icon comes from the shared resource coordinator by file name.
        _titleLabel.setIcon(_resCoord.getImageResource(SEARCH_ICON_FILENAME));
        _titleLabel.setForeground(Color.black);

        JPanel titlePnl = new JPanel();
        titlePnl.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        titlePnl.setBorder(new EtchedBorder());
        titlePnl.add(_titleLabel);

        // setup cell combo,type combo, criteria field and their
        // container panel.
        JPanel criteriaPnl = new JPanel();
        // A single column with zero rows stacks the cell, type and criteria rows at equal height.
        criteriaPnl.setLayout(new GridLayout(0, 1));
        criteriaPnl.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));

        // cell combo panel.
        JPanel cellComboPnl = new JPanel();
        cellComboPnl.setLayout(new BorderLayout());
        JLabel cellLabel = createJLabel(_bundle.getString(CELL_LBL_KEY));
        cellComboPnl.add(BorderLayout.NORTH, cellLabel);
        _cellCombo = new JComboBox(new ComparableSortComboBoxModel());
        // Choosing a cell refills the type combo and empties the result list.
        _cellCombo.addActionListener(new ComboActionListener());
        // Captured before setBackground(Color.white) below.
        _origCellComboBkgrndClr = _cellCombo.getBackground();
        _cellCombo.setBackground(Color.white);
        _cellCombo.setFont(getSearchFont(_cellCombo.getFont()));
        // The renderer shows passive secondary cells in the passive colors.
        _cellCombo.setRenderer(new CellComboRenderer());
        cellComboPnl.add(BorderLayout.CENTER, _cellCombo);

        // type combo panel.
        JPanel typeComboPnl = new JPanel();
        typeComboPnl.setLayout(new BorderLayout());
        JLabel typeLabel = createJLabel(_bundle.getString(TYPE_LBL_KEY));
        typeComboPnl.add(BorderLayout.NORTH, typeLabel);
        _typeCombo = new JComboBox(new DefaultComboBoxModel());
        _typeCombo.setBackground(Color.white);
        _typeCombo.setFont(getSearchFont(_typeCombo.getFont()));
        typeComboPnl.add(BorderLayout.CENTER, _typeCombo);

        // criteria field
        JPanel criteriaFieldPnl = new JPanel();
        criteriaFieldPnl.setLayout(new BorderLayout());
        JLabel criteriaLabel = createJLabel(_bundle.getString(CRITERIA_LBL_KEY));
        criteriaFieldPnl.add(BorderLayout.NORTH, criteriaLabel);
        _criteriaField = new JTextField();
        _criteriaField.setBackground(Color.white);
        _criteriaField.setFont(getSearchFont(_criteriaField.getFont()));
        criteriaFieldPnl.add(BorderLayout.CENTER, _criteriaField);

        // Selecting all text on focus lets the user replace the previous criteria simply by
        // typing.
        _criteriaField.addFocusListener(new FocusListener()
        {

            public void focusGained(FocusEvent e)
            {
                _criteriaField.selectAll();
            }

            public void focusLost(FocusEvent e)
            {

            }
        });

        _searchButton = new JButton(_bundle.getString(SEARCH_BTN_LBL_KEY));
        Font btnFnt = getSearchFont(_searchButton.getFont());
        // One point below the plain derived font; for example, a 12 pt button font becomes 11 pt.
        btnFnt = btnFnt.deriveFont(btnFnt.getSize2D() - 1);
        _searchButton.setFont(btnFnt);
        _searchButton.setBorder(BorderFactory.createRaisedBevelBorder());
        // Evaluated once here; the cell status listener runs it again on every connect and
        // disconnect.
        setSearchButtonEnabledState();
        _searchButton.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                performSearch();
            }
        });

        JPanel btnPnl = new JPanel();
        btnPnl.setBorder(BorderFactory.createEmptyBorder(2, 6, 0, 10));
        btnPnl.setLayout(new BorderLayout());
        btnPnl.add(BorderLayout.EAST, _searchButton);

        // sla target check box
        _slaTarget = new JCheckBox(_bundle.getString(SLA_LBL_KEY));
        _slaTarget.setFont(getSearchFont(_slaTarget.getFont()));
        if (sla)
        {
            // add a login state change data consumer.
            _slaLoginConsumer = new ICBDataConsumer()
            {

                public void dataAvailable(IComponentBusEvent cbe)
                {

                    // The login event carries a Vector whose first element is the Boolean login
                    // state.
                    Vector data = (Vector) ((MccsResponseData) cbe.getData())
                            .getData();
                    boolean state = ((Boolean) data.get(0)).booleanValue();
                    // Only login events act, and logouts leave the box's visibility as it was; on
                    // login the box is shown only if ServiceViews reports SLM present, and
                    // buildSearchQuery applies the SLA clause only while the box is visible and
                    // checked.
                    if (state)
                    {
                        // on login, show the check box only if SLM is
                        // present.
                        _slaTarget.setVisible(ServiceViews.getInstance()
                                .isSLMPresent());
                    }
                }
            };
            _busCoord.addConsumer(_slaLoginConsumer, "produce_login_state");

            // Placed under the search button in the button panel.
            btnPnl.add(BorderLayout.SOUTH, _slaTarget);
        }

        // check box for important component.
        _importantComp = new JCheckBox(_bundle.getString(COMPONENT_LBL_KEY));
        _importantComp.setFont(getSearchFont(_importantComp.getFont()));
        // When prop is false the box is still created, so buildSearchQuery can read it, but it is
        // never placed in a container.
        if (prop)
            btnPnl.add(BorderLayout.WEST, _importantComp);

        // now add all the fields containers to the criteria panel
        criteriaPnl.add(cellComboPnl);
        criteriaPnl.add(typeComboPnl);
        criteriaPnl.add(criteriaFieldPnl);

        // finally adding  title panel and the criteria
        // panel into north panel.
        northPnl.add(BorderLayout.NORTH, titlePnl);
        northPnl.add(BorderLayout.CENTER, criteriaPnl);
        northPnl.add(BorderLayout.SOUTH, btnPnl);

        // create and add label and list to panel
        JPanel resultsPnl = new JPanel();
        resultsPnl.setLayout(new BorderLayout());
        // results label
        JPanel resultsLabelPnl = new JPanel();
        resultsLabelPnl.setLayout(new BorderLayout());
        resultsLabelPnl.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        _resultsLabel = createJLabel(_bundle.getString(RESULTS_LBL_KEY));
        resultsLabelPnl.add(BorderLayout.CENTER, _resultsLabel);
        resultsPnl.add(BorderLayout.NORTH, resultsLabelPnl);

        // result id field.
        JPanel listPnl = new JPanel();
        listPnl.setLayout(new BorderLayout());

        // The list's owner is fixed to "services" whatever this panel's _moduleOwner is.
        _resultList = new SmoJList();
        _resultList.setModuleOwner("services");
        // Several results can be selected at once.
        _resultList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        JScrollPane scroller = new JScrollPane(_resultList);
        listPnl.add(BorderLayout.CENTER, scroller);

        // add border to result list field.
        Border border1 = BorderFactory.createEmptyBorder(0, 10, 10, 10);
        Border border2 = BorderFactory.createRaisedBevelBorder();
        listPnl.setBorder(BorderFactory.createCompoundBorder(border1, border2));
        // now so the result list panel to results panel.
        resultsPnl.add(BorderLayout.CENTER, listPnl);
        // now the main panel for this ui component.
        centerPnl.add(BorderLayout.CENTER, resultsPnl);

        // now lay out the this ui component.
        this.setLayout(new BorderLayout());
        this.add(BorderLayout.NORTH, northPnl);
        this.add(BorderLayout.CENTER, centerPnl);
        // adding a cell listener to check the cell life status
        // in order to update the cell combo the search panel.
        CellCache.getInstance().addCellStatusListener(
                new SearchCellStatusListener());

        // Single parser reused for every reply that SearchGetConsumer handles.
        _dataParser = new DataParser();
        _searchSlctConsumer = new SearchSelectConsumer();
        
        // add a login state change data consumer.
        _loginConsumer = new ICBDataConsumer()
        {
            // Starts true, so the first logout event counts as a change and clears the list.
            private boolean _previousState = true;

            public void dataAvailable(IComponentBusEvent cbe)
            {

                Vector data = (Vector) ((MccsResponseData) cbe.getData())
                        .getData();
                boolean state = ((Boolean) data.get(0)).booleanValue();
                // Clears only on a true-to-false transition; repeated logout events do nothing,
                // and a login only updates _previousState.
                if (!state)
                {
                    if (_previousState != state)
                    // the state has just change from true to false, clear
                    // the result list
                    {
                        clearResultList();
                    }
                }
                _previousState = state;
            }
        };
        _busCoord.addConsumer(_loginConsumer, "produce_login_state");

        // add cell listener
        CellCache.getInstance().addCellStatusListener(
                new SMOSearchCellStatusListener());
        
        // add component edit listener
        _compEditListener = new ComponentEditListener()
        {
            // A new component of the selected cell and type reruns the query for its class and
            // cell with the current criteria text instead of inserting the component directly, so
            // every filter still applies.
            public void componentAdded(SMO smo)
            {
                if(null == smo)
                    return;
                if(!isSameResultListCriteriaForSMO(smo))
                    return ;
                getSMOList(smo.getSlotValueByName(Constants.SMO_COMPONENT_CLASS_SLOT), smo.getCellId());
            }

            public void componentDeleted(SMO smo)
            {
                if(null == smo)
                    return;
                // Returns early only when the component is neither listed nor matching the
                // selected cell and type. Otherwise it is removed, which does nothing if it is
                // absent, and the label becomes the bundle text followed by the new size, e.g. 4
                // after removing one of five.
                if(_resultList.getModel().getIndexOf(smo) < 0 && !isSameResultListCriteriaForSMO(smo))
                    return;
                _resultList.getModel().removeElement(smo);
                _resultsLabel
                .setText(_bundle.getString(RESULTS_LBL_KEY) + " "
                        + _resultList.getModel().getSize());
            }
        };
        // The handler is shared; destruct removes this listener from it.
        ComponentEditListenerHandler.getInstance().addComponentEditListener(_compEditListener);
    }

    /**
     * Same request as performSearch but without clearing the list, recording _lastSearchCell or
     * reading the combos: the type and cell come from the caller. The consumer is re-added each
     * time because it removes itself after each reply.
     */
    private void getSMOList(String type, CellIdentifier cell)
    {
        String query = buildSearchQuery(type, _criteriaField.getText());
        _busCoord.addConsumer(_searchSlctConsumer, "GetdSelections");
        Vector v = new Vector();
        v.add(cell);
        v.add(query);
        _busCoord.fireDataRequest(_searchSlctConsumer, "GetdSelections", v);
    }

    /**
     * True only when the selected cell equals the component's cell and the selected type node's
     * name matches its class slot, ignoring case and surrounding spaces; for example, "Service "
     * matches "service". Any null along the way yields false.
     */
    private boolean isSameResultListCriteriaForSMO(SMO smo)
    {
        boolean bOK = false;
        if (null == smo || null == _cellCombo || null == _typeCombo)
            return bOK;
        CellIdentifier smoCell = smo.getCellId();
        if (null == smoCell)
            return bOK;
        String smoType = smo
                .getSlotValueByName(Constants.SMO_COMPONENT_CLASS_SLOT);
        if (null == smoType)
            return bOK;

        Object objSelectedCell = _cellCombo.getSelectedItem();
        DefaultComboBoxModel tmod = (DefaultComboBoxModel) _typeCombo
                .getModel();
        Object objSelectedType = tmod.getSelectedItem();        
        String strSelectedtype = null;
        // Only an SMOTypeNode selection supplies a type name; anything else leaves strSelectedtype
        // null, so the check below fails.
        if(null != objSelectedType && objSelectedType instanceof SMOTypeNode)
            {
                strSelectedtype = ((SMOTypeNode) tmod
                    .getSelectedItem()).getName();
            }

        if (null != objSelectedCell && null != objSelectedType && null != strSelectedtype)
        {
            if (objSelectedCell.equals(smoCell)
                    && smoType.trim().equalsIgnoreCase(strSelectedtype.trim()))
            {
                bOK = true;
            }

        }
        return bOK;
    }

    /**
     * locks the given cell so that it cannot be change, until unlocked
     * 
     * @param cellName
     *            The cell to be locked; if it is not known, nothing is
     *            locked.
     */
    public void lockCell(String cellName)
    {
        // A name that CellCache does not know leaves the selection unchanged and the combo
        // enabled.
        CellIdentifier cell = CellCache.getInstance()
                .getCellIdentifier(cellName);
        if (cell != null)
        {
            ((ComparableSortComboBoxModel) _cellCombo.getModel())
                    .setSelectedItem(cell);
            // The disabled combo gets the original background back, so it looks different from the
            // white editable state.
            _cellCombo.setEnabled(false);
            _cellCombo.setBackground(_origCellComboBkgrndClr);
        }
    }

    /**
     * Called to allow changing the cell combo box again.
     */
    public void unlockCell()
    {
        // Re-enables the combo without changing its selection.
        _cellCombo.setEnabled(true);
        _cellCombo.setBackground(Color.white);
    }

    /**
     * Enables or disabled the ability to display a popup menu over objects in
     * the search results list.
     */
    public void setPopupEnabled(boolean enabled)
    {
        _resultList.setPopupEnabled(enabled);
    }

    /**
     * Get a selected smo component from the result list.
     * @return a smo component.
     */
    public SMOComponent getSelectedSMO()
    {
        return _resultList.getSelectedSMO();
    }

    /**Clear the selected SMO object from SmoJList
     */
    public void clearSmoSelection()
    {
        _resultList.clearSmoSelection();
    }
    
    /**
     * Clear out the search results list.
     */
    public void clearResultList()
    {
        // Empties the list, resets the label to its count-free wording for the current owner, and
        // stores false under "action_argument" on the shared EditComponentAction.
        _resultList.clear();
        if (_moduleOwner != null && _moduleOwner.equals("services"))
        {
            _resultsLabel.setText(_bundle.getString(RESULT_LABEL_DIALOG));
        }
        else
        {
            _resultsLabel.setText(_bundle.getString(RESULTS_LBL_KEY));
        }
        EditComponentAction.getInstance().putValue("action_argument", new Boolean(
                false));
    }

    /**
     * Does nothing when no cell is selected. Requires a selected SMOTypeNode; with none, the
     * cast or getName call throws.
     */
    private void performSearch()
    {
        // Clearing first means a search that fails, is rejected or finds nothing never leaves
        // earlier results on screen.
        clearResultList();
        
        ComparableSortComboBoxModel cmod = (ComparableSortComboBoxModel) _cellCombo
                .getModel();
        CellIdentifier cell = (CellIdentifier) cmod.getSelectedItem();
        if (null == cell)
            return;
        // Set before the request is fired, so a disconnect of this cell while the query runs still
        // clears the results.
        _lastSearchCell = cell.getIdentifier();

        DefaultComboBoxModel tmod = (DefaultComboBoxModel) _typeCombo
                .getModel();
        String type = ((SMOTypeNode) tmod.getSelectedItem()).getName();

        String query = buildSearchQuery(type, _criteriaField.getText());
        // The consumer must be on the bus before the request fires so it can receive the reply; it
        // removes itself when the reply comes, so every search adds it again.
        _busCoord.addConsumer(_searchSlctConsumer, "GetdSelections");
        Vector v = new Vector();
        v.add(cell);
        v.add(query);
        _busCoord.fireDataRequest(_searchSlctConsumer, "GetdSelections", v);
    }

    /**
     * Produces the form "[s1,...,s9] from TYPE where [component_scope: equals LOCAL AND ...]
     * options {lnsz=0} END", where s1 to s9 are the SEARCHSLOTS names. For example, type Foo with
     * criteria "web" and no boxes checked adds one name clause: the name slot, then ": contains ",
     * then the quoted text.
     */
    private String buildSearchQuery(String type, String criteria)
    {
        StringBuffer sb = new StringBuffer();

        // define the slots
        sb.append("[");
        // The index is advanced inside the body so a comma goes between slots but not after the
        // last one; nine slots give eight commas.
        for (int i = 0; i < SEARCHSLOTS.length;)
        {
            sb.append(SEARCHSLOTS[i]);
            if (++i != SEARCHSLOTS.length)
                sb.append(",");
        }
        sb.append("]");

        // start query
        sb.append(" from ");
        sb.append(type);
        sb.append(" where [");
        sb.append("component_scope");
        sb.append(": equals LOCAL");

        // define criteria
        if (!criteria.trim().equals(""))
        {
            // Blank or whitespace-only criteria add no name clause, while non-blank text is passed
            // untrimmed to quote4Baroc; a null criteria string would throw at the trim call.
            sb.append(" AND ");
            sb.append(Constants.SMO_COMPONENT_NAME_SLOT);
            sb.append(": contains ");
            sb.append(StringUtilities.quote4Baroc(criteria));
        }

        // sla target
        if (_slaTarget.isVisible() && _slaTarget.isSelected())
        {
            // Excludes components whose SLA rollup status equals SLA_STATUS_NO_SLAS, only while
            // the SLA box is both visible and checked.
            sb.append(" AND ");
            sb.append(Constants.SMO_COMPONENT_SLA_ROLLUP_STATUS_SLOT);
            sb.append(": != '");
            sb.append(Constants.SLA_STATUS_NO_SLAS);
            sb.append("'");
        }

        // important component
        if (_importantComp.isVisible() && _importantComp.isSelected())
        {
            // Keeps only components whose priority watchdog slot equals PRIORITYWATCHDOG_YES, only
            // while that box is both visible and checked.
            sb.append(" AND ");
            sb.append(Constants.SMO_COMPONENT_PRIORITYWATCHDOG_SLOT);
            sb.append(": == '");
            sb.append(Constants.PRIORITYWATCHDOG_YES);
            sb.append("'");
        }

        // Closes the bracket opened after "where", so every optional clause must be appended
        // before this line.
        sb.append("]");

        sb.append(" options {lnsz=0}");
        
        sb.append(" END");

        return sb.toString();
    }

    // create a label with the following parameters.
    private JLabel createJLabel(String lblTxt)
    {
        JLabel label = new JLabel(lblTxt);
        label.setForeground(Color.black);
        label.setFont(getSearchFont(label.getFont()));
        return label;
    }

    // return the search dialog default font.
    private Font getSearchFont(Font f)
    {
        // Keeps the font's family and size and forces only the plain style.
        Font newFnt = f.deriveFont(Font.PLAIN);
        return newFnt;
    }

    // populate cell combo.
    private void populateCellCombo()
    {
        // In "services" mode a cell is skipped when its type is exactly "Admin", untrimmed, or
        // when isHACellPassive is true; cells with no type, and Adapter cells, are still added.
        // Other modes add every connected cell.
        ComparableSortComboBoxModel cmod = (ComparableSortComboBoxModel) _cellCombo
                .getModel();
        Iterator i = CellCache.getInstance().getConnectedCells();
        while (i.hasNext())
        {
            CellIdentifier cell = (CellIdentifier) i.next();
            String ctype = null;
            if (_moduleOwner != null && _moduleOwner.equals("services") )
            {
                CellDataType cellDataType = MCCompSingletonFactory
                .getMCCompDataSiteInstance().getCell(cell);
                if (null != cellDataType)
                    ctype = cellDataType.getCellType();
                if (ctype != null && ctype.equals("Admin") || ServiceViewUtils.isHACellPassive(cell))
                    continue;
                cmod.addElementUniquely(cell);
            }
            else
                cmod.addElementUniquely(cell);
        }
    }

    // populate type combo.
    private void populateTypeCombo(CellIdentifier cell)
    {
        // A null list leaves the type combo as it was, still holding the previous cell's types;
        // otherwise the whole list is replaced.
        List types = SMOTypeCache.getInstance().getFormattedSMOTypeList(cell);
        if (types != null)
        {
            DefaultComboBoxModel tmod = (DefaultComboBoxModel) _typeCombo
                    .getModel();
            tmod.removeAllElements();
            Iterator i = types.iterator();
            while (i.hasNext())
                tmod.addElement(i.next());
        }
    }

    // display the search result.
    private void displaySearchResult(LinkedList results)
    {
        // The count is the number of readable components received; the list is then sorted in
        // place with SmoComparator before it is handed to the result list.
        if (_moduleOwner != null && _moduleOwner.equals("services"))
        {
            _resultsLabel.setText(_bundle.getString(RESULT_LABEL_DIALOG) + " " + results.size());
        }
        else
        {
            _resultsLabel.setText(_bundle.getString(RESULTS_LBL_KEY) + " " + results.size());
        }
        Collections.sort(results, _smoComparator);
        _resultList.displayList(results);
    }

    /**
     * Enabled when at least one connected cell has a known type other than Adapter; with only
     * Adapter or untyped cells connected, the button is disabled. Admin cells count here even
     * though the "services" combo filter drops them.
     */
    private void setSearchButtonEnabledState()
    {
        boolean bSearchEnable = false;

        Iterator it = CellCache.getInstance().getConnectedCells();
        if (null != it)
        {
            while (it.hasNext())
            {
                Object obj = it.next();
                if (null != obj && obj instanceof CellIdentifier)
                {
                    CellIdentifier cell = (CellIdentifier) obj;
                    CellDataType dataType =
                        MCCompSingletonFactory.getMCCompDataSiteInstance().getCell(cell);
                    String ctype = null;
                    if (dataType != null)
                    {
                        ctype = dataType.getCellType();
                    }
                    if (ctype != null && !ctype.equals("Adapter"))
                    {
                        bSearchEnable = true;
                        break;
                    }
                }
            }
        }
        _searchButton.setEnabled(bSearchEnable);
    }

    // cell status listener
    private class SearchCellStatusListener implements CellStatusListener
    {
        /**
         * Adds a newly connected cell only once, tracked through _connectedCells, only if some
         * selected cell group contains it, and with the same type rules as the constructors for
         * the current owner.
         */
        public void cellConnected(CellStatusEvent e)
        {
            CellIdentifier cell = e.getCell();
            if ( null == cell ) return;
            ComparableSortComboBoxModel cmod = (ComparableSortComboBoxModel) _cellCombo
                    .getModel();
            String ctype = null;
            CellDataType cellDataType = MCCompSingletonFactory
                    .getMCCompDataSiteInstance().getCell(cell);
            if (null != cellDataType)
            ctype = cellDataType.getCellType();
            // An untyped cell returns here, before the button state is recomputed.
            if ( null == ctype ) return;
            // populate cell list that are present in HAWorkSpace
            Vector<CellGroup> cslist = MCCompSingletonFactory
                    .getMCCompDataSiteInstance().getSelectedCells();
            if (!_connectedCells.contains(cell))
            {
                //Check whether Selected Workspace contains this cell. If selected Workspace contains
                //then only add that cell in Cell Combo Box
                if (_moduleOwner != null && _moduleOwner.equals("services")) 
                {
                    if (ctype != null && !ctype.trim().equals("Admin")
                            && !ctype.trim().equals("Adapter")
                            && !ServiceViewUtils.isHACellPassive(cell))
                    {
                        for (int cnt = 0; cnt < cslist.size(); cnt++)
                        {
                            CellGroup cgrp = cslist.get(cnt);
                            if (cgrp.containsCell(cell))
                            {
                                cmod.addElementUniquely(cell);
                                _connectedCells.add(cell);
                                break;
                            }
                        }
                    }
                }
                else if (!ctype.trim().equals("Adapter"))
                {
                    for (int cnt = 0; cnt < cslist.size(); cnt++)
                    {
                        CellGroup cgrp = cslist.get(cnt);
                        if (cgrp.containsCell(cell))
                        {
                            cmod.addElementUniquely(cell);
                            _connectedCells.add(cell);
                            break;
                        }
                    }
                }
                
            }
            cslist.clear();
            cslist = null;
            // Recomputed after each connect, whether or not the cell was added.
            setSearchButtonEnabledState();
        }

        /**
         * The cell is removed from the combo and the tracking set only if the combo holds it; the
         * button state is recomputed either way.
         */
        public void cellDisconnected(CellStatusEvent e)
        {
            ComparableSortComboBoxModel cmod = (ComparableSortComboBoxModel) _cellCombo
                    .getModel();
            if (cmod.getIndexOf(e.getCell()) >= 0)
            {
                cmod.removeElement(e.getCell());
                _connectedCells.remove(e.getCell());
            }
            setSearchButtonEnabledState();
        }
    }

    // query close consumer for Search
    private class SearchCloseQueryConsumer implements ICBDataConsumer
    {
        /**
         * Query id, used only in the log lines.
         */
        private int _qid;

        public SearchCloseQueryConsumer(int qid)
        {
            _qid = qid;
        }

        /**
         * The outcome is only logged; the consumer removes itself from CloseDataQuery after any
         * reply of its own, whatever the result.
         */
        public void dataAvailable(IComponentBusEvent cbe)
        {
            // Events whose source is another consumer are ignored and leave this one registered.
            if (cbe.getSource() == this) // only respond to our feeds
            {
                CellResponseData respData = (CellResponseData) cbe.getData();
                if (respData.isACK())
                { // all is well.
                }
                else if (respData.isNAK())
                {
                    String msg = respData.getI18NResponseStr();
                    System.out
                            .println("close query id " + _qid
                                    + " NAK (SearchCloseQueryConsumer): " + msg);
                }
                else if (respData.isERR())
                {
                    System.out
                            .println("ERROR (SearchCloseQueryConsumer): in closing query id:"
                                    + _qid);
                }
                // we're done, remove ourselves.
                _busCoord.removeConsumer(this, "CloseDataQuery");
            }
        }
    }

    // search get data consumer
    private class SearchGetConsumer implements ICBDataConsumer
    {
        private int _qid;

        public SearchGetConsumer(int qid)
        {
            _qid = qid;
        }

        /**
         * On ACK the rows are parsed, shown, and query _qid on that cell is closed through a fresh
         * SearchGetConsumer-style close consumer; NAK and ERR are only logged and the query is not
         * closed. Either way this consumer then unregisters from GetDataSolutions.
         */
        public void dataAvailable(IComponentBusEvent cbe)
        {
            if (cbe.getSource() == this) // only respond to our feeds
            {
                CellResponseData respData = (CellResponseData) cbe.getData();
                if (respData.isACK())
                { // all is well.
                    // get the dataset attributes.
                    CellIdentifier cell = respData.getIdentity();
                    String value = respData.getI18NResponseStr();
                    // parse the line into the respective data chunks.
                    List<String[]> sv = _dataParser.parseStrSlotValues(value, SEARCHSLOTS);
                    // for each set of slot values on the list add to the model.
                    // at the end of the list, update the JLabel.
                    LinkedList<SMOComponent> dataList = new LinkedList<SMOComponent>();
                    Iterator<String[]> it = sv.iterator();
                    HashMap<String, String> attrs = null;
                    while (it.hasNext())
                    {
                        attrs = new HashMap<String, String>();
                        String[] slotValues = it.next();
                        // Value x of a row is stored under SEARCHSLOTS[x]; a shorter row leaves
                        // the later slots absent, and a longer row would index past the array and
                        // throw.
                        for (int x = 0; x < slotValues.length; x++)
                        {
                            attrs.put(SEARCHSLOTS[x], slotValues[x]);
                        }
                        // Each component is built from the reply's cell identifier and the value
                        // under SMO_COMPONENT_MC_UDID_SLOT, with all parsed slots as attributes.
                        SMOComponent smo = new SMOComponent(cell
                                .getIdentifier(), attrs
                                .get(Constants.SMO_COMPONENT_MC_UDID_SLOT),
                                attrs);
                        // Components for which isReadable is false are dropped, so the shown count
                        // can be lower than the number of rows.
                        boolean isReadable = smo.isReadable();
                        if (isReadable)
                        {
                            dataList.add(smo);
                        }
                    }
                    // The results are shown before the close request is sent, so the list does not
                    // depend on the close reply.
                    displaySearchResult(dataList);
                    // array we need to close the a data query
                    Vector v;
                    v = new Vector();
                    v.add(respData.getIdentity());
                    v.add(new Integer(_qid));
                    SearchCloseQueryConsumer cqConsumer = new SearchCloseQueryConsumer(
                            _qid);
                    _busCoord.addConsumer(cqConsumer, "CloseDataQuery");
                    _busCoord
                            .fireDataRequest(cqConsumer, "CloseDataQuery", v);
                }
                else if (respData.isNAK())
                {
                    String msg = respData.getI18NResponseStr();
                    System.out.println("NAK (SearchGetConsumer): " + msg);
                }
                else if (respData.isERR())
                {
                    System.out
                            .println("ERROR (SearchGetConsumer): in search query.");
                }
                // we're done, remove ourselves.
                _busCoord.removeConsumer(this, "GetDataSolutions");
            }
        }
    }

    // search select data consumer
    private class SearchSelectConsumer implements ICBDataConsumer
    {

        /**
         * The ACK text holds two whitespace-separated integers, the query id and the match count;
         * for example, "17 42" fires GetDataSolutions with cell, 17, 1 and 42. A count of 0 only
         * sets the label to 0 and fetches nothing.
         */
        public void dataAvailable(IComponentBusEvent cbe)
        {
            if (cbe.getSource() == this) // only respond to our feeds
            {
                // our select is done, remove us as a consumer
                _busCoord.removeConsumer(_searchSlctConsumer, "GetdSelections");
                // Removal happens before the reply is parsed, so a parsing exception still leaves
                // the consumer unregistered.
                CellResponseData respData = (CellResponseData) cbe.getData();
                if (respData.isACK())
                { // all is well.
                    String data = respData.getI18NResponseStr();
                    StringTokenizer st = new StringTokenizer(data);
                    // A missing token throws NoSuchElementException, and a non-numeric one throws
                    // NumberFormatException.
                    int qid = Integer.parseInt(st.nextToken());
                    int num = Integer.parseInt(st.nextToken());
                    if (num > 0)
                    {
                        Vector v = new Vector();
                        v.add(respData.getIdentity());
                        v.add(new Integer(qid));
                        v.add(new Integer(1));
                        v.add(new Integer(num));
                        SearchGetConsumer getConsum = new SearchGetConsumer(qid);
                        _busCoord.addConsumer(getConsum, "GetDataSolutions");
                        _busCoord.fireDataRequest(getConsum, "GetDataSolutions",
                                v);
                    }
                    else
                    { // show the count on the ui.
                        if (_moduleOwner != null && _moduleOwner.equals("services"))
                        {
                            _resultsLabel.setText(_bundle.getString(RESULT_LABEL_DIALOG) + " 0");
                        }
                        else
                        {
                            _resultsLabel.setText(_bundle.getString(RESULTS_LBL_KEY) + " 0");
                        }
                    }
                }
                else if (respData.isNAK())
                {
                    String msg = respData.getI18NResponseStr();
                    System.out.println("NAK (SearchSelectConsumer): " + msg);
                }
                else if (respData.isERR())
                {
                    System.out
                            .println("ERROR (SearchSelectConsumer): in search query.");
                }
            }
        }
    }

    // cell combo box action listener
    private class ComboActionListener implements ActionListener
    {
        /**
         * Remembers the cell whose types are loaded, so repeated action events for the same cell
         * neither refill the types nor clear the results.
         */
        private CellIdentifier _lastSelectedCell = null;

        // select a cell in cell combo box.
        public void actionPerformed(ActionEvent e)
        {
            ComparableSortComboBoxModel cmod = (ComparableSortComboBoxModel) _cellCombo
                    .getModel();
            CellIdentifier selectedCell = (CellIdentifier) cmod
                    .getSelectedItem();
            // && binds tighter than ||, so types are reloaded when nothing is loaded yet or when a
            // different non-null cell is chosen. For example, with A loaded, choosing B reloads;
            // choosing A again does nothing.
            if (null == _lastSelectedCell || null != selectedCell
                    && null != _lastSelectedCell
                    && !selectedCell.equals(_lastSelectedCell))
            {

                _lastSelectedCell = selectedCell;
                populateTypeCombo(selectedCell);
                clearResultList();
            }
            // An empty cell combo empties the type combo and forgets the last cell, so the next
            // cell to appear always triggers a reload.
            if (cmod.getSize() <= 0)
            {
                _typeCombo.removeAllItems();
                _lastSelectedCell = null;
            }

        }
    }

    // cell renderer for cell list, showing passive secondary cells in the
    // passive colors.
    class CellComboRenderer extends JLabel implements ListCellRenderer
    {

        Color background;

        Color forground;

        Color nonSelectedBackground;

        Color nonSelectedforground;

        /**
         * Colors are read from UIManager once, when the renderer is created.
         */
        public CellComboRenderer()
        {
            background = UIManager.getColor("List.selectionBackground");
            forground = UIManager.getColor("List.selectionForeground");
            nonSelectedBackground = UIManager.getColor("List.textBackground");
            nonSelectedforground = UIManager.getColor("List.textForeground");
            setOpaque(true);
        }

        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus)
        {

            // A null value returns the renderer with whatever text and colors it last had.
            if (value == null)
            {
                return this;
            }

            setText(value.toString());

            // A cell is passive secondary when it is neither the primary connection nor active.
            // Selection colors take precedence, then the passive colors from ServiceViewUtils,
            // then the normal list colors; an unselected passive secondary cell therefore gets the
            // passive colors.
            boolean isSecondaryPassive = !((CellIdentifier) value).isPrimaryConnection() && !((CellIdentifier) value).isCellActive();

            Color color = isSelected ? background : isSecondaryPassive ? ServiceViewUtils.getPassiveColor() : nonSelectedBackground;
            setBackground(color);

            color = isSelected ? forground : isSecondaryPassive ? ServiceViewUtils.getPassiveFgColor() : nonSelectedforground;
            setForeground(color);

            return this;
        }

    }

    /**
     * The component edit listener and the login-state consumers are unregistered; the fields are
     * nulled so a second call does nothing.
     */
    public void destruct()
    {
        if(null != _compEditListener)
        {
            ComponentEditListenerHandler.getInstance().removeComponentEditListener(_compEditListener);
            _compEditListener = null;
        }
        if(null != _slaLoginConsumer)
        {
            _busCoord.removeConsumer(_slaLoginConsumer, "produce_login_state");
            _slaLoginConsumer = null;
        }
        if(null != _loginConsumer)
        {
            _busCoord.removeConsumer(_loginConsumer, "produce_login_state");
            _loginConsumer = null;
        }
    }

    // clears the results when the cell of the last search disconnects
    private class SMOSearchCellStatusListener implements CellStatusListener
    {

        /**
         * Connects need no action here; SearchCellStatusListener handles the combo.
         */
        public void cellConnected(CellStatusEvent event)
        {
        }

        public void cellDisconnected(CellStatusEvent event)
        {
            // Matches by identifier string against the cell of the last performSearch call;
            // results loaded through getSMOList do not update _lastSearchCell.
            if (_lastSearchCell != null
                    && _lastSearchCell.equals(event.getCell().getIdentifier()))
                clearResultList();
        }
    }
}
