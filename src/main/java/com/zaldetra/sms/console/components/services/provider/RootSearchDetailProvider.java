/*
 * Shows, inside a Swing detail panel, the components that cause or are impacted by the currently
 * selected SMC, and lets the user keep following those relationships across cells. The mode (cause
 * or impact) comes from the context config, and the search style and component type are chosen in
 * combo boxes. The search button builds a brace-delimited query string and sends it as a
 * "RetrieveComponents" data request on the component bus, either to the component's home cell or
 * to each of its shadow cells. The inner SearchConsumer parses the reply into SMOComponent rows
 * and appends them to the result table. Rows that stand for a relationship in another cell render
 * as buttons, and clicking one runs a new search whose results are appended. A cell status
 * listener clears the results when the cell last searched disconnects.
 */
package com.zaldetra.sms.console.components.services.provider;

import com.zaldetra.sms.beans.dataparser.DataParser;
import com.zaldetra.sms.beans.mcobject.ISmc;
import com.zaldetra.sms.console.beans.common.cache.CellStatusEvent;
import com.zaldetra.sms.console.beans.common.cache.CellStatusListener;
import com.zaldetra.sms.console.beans.extdetails.AbstractDetailProvider;
import com.zaldetra.sms.console.beans.extdetails.ProviderContextConfig;
import com.zaldetra.sms.console.beans.extdetails.SmcProvider;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SMOTypeNode;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.components.services.cache.SMOCache;
import com.zaldetra.sms.console.components.services.cache.SMOTypeCache;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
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
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Holds the state shared by the UI callbacks, the bus consumer and the cell listener: the mode,
 * the combo boxes, the result table and the last cell searched.
 */
public class RootSearchDetailProvider extends AbstractDetailProvider
        implements SmcProvider {

    /**
     * Name of the ProviderContextConfig entry read by setContextConfig; its value must equal one
     * of the next two constants for a mode to be set.
     */
    private static final String MODE_CONFIG_PARAM = "mode";
    private static final String MODE_PARAM_CAUSE = "cause";
    private static final String MODE_PARAM_IMPACT = "impact";

    // These are the SMO component attributes queried when seaching
    // for impacted or causal relationship components.
    private static final String[]
            COMPONENT_SLOTS = { Constants.SMO_COMPONENT_MC_UDID_SLOT,
                    Constants.SMO_COMPONENT_NAME_SLOT,
                    Constants.SMO_COMPONENT_ICON_SLOT,
                    Constants.SMO_COMPONENT_HOME_CELL_SLOT,
                    Constants.BMC_ASSETBASE_READ_SECURITY_SLOT,
                    Constants.BMC_ASSETBASE_WRITE_SECURITY_SLOT,
                    Constants.SHADOW_CELLS_SLOT
            };

    // These are the SMO component attributes queried for shadow impact
    // relationship data.
    private static final String[]
            SHADOW_SLOTS = { Constants.SMO_COMPONENT_MC_UDID_SLOT,
                    Constants.SHADOW_CELLS_SLOT,
                    Constants.SMO_COMPONENT_HOME_CELL_SLOT,
                    Constants.SMO_COMPONENT_NAME_SLOT,
                    Constants.SMO_COMPONENT_ICON_SLOT
    };

    /**
     * Resource bundle name and keys; the localized strings for the search styles double as the
     * identifiers that performSearch compares against the selected combo item.
     */
    private static final String BUNDLE_NAME = "rootsearch";
    private static final String RESULTS_LBL_KEY = "results_label";
    private static final String MODE_TYPE_LBL_KEY = "mode_type_label";
    private static final String MODE_CAUSE_KEY = "mode_cause";
    private static final String MODE_IMPACT_KEY = "mode_impact";
    private static final String SEARCH_BTN_LABEL_KEY = "search_button_label";
    private static final String CONTINUE_SEARCH_BTN_LABEL_KEY =
            "continue_search_button_label";

    private static final String TOP_LVL_IMPACTS_KEY = "top_level_impacts";
    private static final String DIRECT_IMPACTS_KEY = "direct_impacts";

    private static final String ALL_CONSUMERS_KEY = "all_consumers";
    private static final String ROOT_CAUSES_KEY = "root_causes";
    private static final String DIRECT_CAUSES_KEY = "direct_causes";
    private static final String EXT_CAUSES_KEY = "ext_causes";
    private static final String ALL_PROVIDERS_KEY = "all_providers";

    /**
     * 0 is cause mode, 1 is impact mode, and 2 is the initial mode with no search styles and an
     * empty label; buildSearchQuery and SearchConsumer branch on this value.
     */
    private int _myMode;
    private JLabel _modeLabel;
    private JComboBox _typeCombo;
    private ContinueSearchSmcJTable _resultTable;
    private JLabel _resultsLabel;
    private JComboBox _searchStyleCombo;
    private JPanel _searchStylePnl;
    private JButton _searchBtn;
    /**
     * Loaded once in the static block and shared by every instance, including the inner classes.
     */
    private static ResourceBundle _searchBundle;
    private static ComponentBusCoordinator _busCoord;
    private SearchConsumer _searchConsumer;
    /**
     * Identifier of the cell from the most recent fireSearchQuery call; only that cell's
     * disconnect clears the results.
     */
    private String _lastSearchCell = null;
    private RootSearchCellStatusListener _cellStatListener;
    private ActionListener _srchBtnActListener;

    static
    {
        // Runs at class load, so the bundle and bus coordinator exist before any constructor uses
        // them.
        I18NCoordinator i18n = SingletonFactory.getI18NInstance();
        _searchBundle = i18n.getResource(BUNDLE_NAME);
        _busCoord = SingletonFactory.getBusInstance();
    }

    public RootSearchDetailProvider() {
        super();

        // Created before any search can run, because fireSearchQuery registers this same consumer
        // instance on the bus.
        _searchConsumer = new SearchConsumer();

        // create and add display components
        _modeLabel = new JLabel();
        _modeLabel.setForeground(Color.black);
        _typeCombo = new JComboBox(new DefaultComboBoxModel());
        _typeCombo.setBackground(Color.white);
        _typeCombo.setFont(_typeCombo.getFont().deriveFont(Font.PLAIN));

        // The table is created before setMode is called below, because setMode calls
        // clearResultList, which touches both the table and the results label.
        _resultTable = new ContinueSearchSmcJTable();
        _resultsLabel = createJLabel(_searchBundle.getString(RESULTS_LBL_KEY));

        _searchBtn =
                new JButton(_searchBundle.getString(SEARCH_BTN_LABEL_KEY));
        Font btnFnt = _searchBtn.getFont().deriveFont(Font.PLAIN);
        // Makes the button font plain and one point smaller than the default.
        btnFnt = btnFnt.deriveFont(btnFnt.getSize2D() - 1.0f);
        _searchBtn.setFont(btnFnt);
        _searchBtn.setBorder(BorderFactory.createRaisedBevelBorder());
        _srchBtnActListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e) {
                // Each button press starts from an empty table; searches started from
                // continue-search rows skip this and append instead.
                clearResultList();
                // Searches the SMC currently held by the provider; performSearch returns at once
                // if none is set.
                performSearch(getSmc());
            }
        };
        _searchBtn.addActionListener(_srchBtnActListener);

        // create mode choice panel
        JPanel infoPnl = new JPanel();
        infoPnl.setLayout(new BorderLayout());

        JPanel criteriaPnl = new JPanel();
        criteriaPnl.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
        JPanel typeLblPnl = new JPanel();
        typeLblPnl.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
        typeLblPnl.add(_modeLabel);

        criteriaPnl.add(_typeCombo);

        _searchStylePnl = new JPanel();
        _searchStylePnl.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
        _searchStylePnl.setBorder(BorderFactory.createEmptyBorder(0,10,0,10));
        // The style combo must exist before setMode runs, because setMode refills its model.
        _searchStyleCombo = new JComboBox();
        _searchStyleCombo.setBackground(Color.white);
        _searchStylePnl.add(_searchStyleCombo);

        criteriaPnl.add(_searchStylePnl);
        criteriaPnl.add(_searchBtn);

        infoPnl.add(typeLblPnl, BorderLayout.NORTH);
        infoPnl.add(criteriaPnl, BorderLayout.CENTER);

        //create result panel
        JPanel listPnl = new JPanel();
        listPnl.setLayout(new BorderLayout());
        listPnl.add(BorderLayout.CENTER, _resultTable);
        listPnl.setBorder(BorderFactory.createRaisedBevelBorder());

        JPanel resultPnl = new JPanel();
        resultPnl.setLayout(new BorderLayout());
        resultPnl.setBorder(BorderFactory.createEmptyBorder(5,0,0,0));
        resultPnl.add(_resultsLabel, BorderLayout.NORTH);
        resultPnl.add(BorderLayout.CENTER, listPnl);

        // content panel
        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.add(infoPnl, BorderLayout.NORTH);
        contentPanel.add(resultPnl, BorderLayout.CENTER);
        contentPanel.setBorder(BorderFactory.createEmptyBorder(10,
                                                               10,
                                                               10,
                                                               10));

        // add content panel to scroll pane
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setViewportView(contentPanel);

        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);

        // initial mode; the cause or impact mode is set from the context config
        setMode(2);

        // These listener is added here so the the result list can be reset
        // when a cell disconnects in order to bring the result list in line
        // with the displayed data.
        _cellStatListener = new RootSearchCellStatusListener();
        // Registered with the shared CellCache singleton, so destruct must remove it again.
        CellCache.getInstance().addCellStatusListener(_cellStatListener);
    }

    /**
     * Clears old results and refills the type combo from the new SMC's cell before storing it; a
     * null SMC still clears the results and is stored, but the type list is left as it was.
     */
    public void setSmc(ISmc smc)
    {
        clearResultList();
        if ( smc != null ) {
            populateTypeCombo(smc.getCellName());
        }
        super.setMcObject(smc);
    }

    public ISmc getSmc()
    {
        // Casts whatever the base class holds, so setMcObject must only ever receive an ISmc or
        // null.
        return (ISmc)getMcObject();
    }

    /**
     * Expects config to be a LinkedList of ProviderContextConfig entries and uses the first one
     * named "mode"; any other element type fails the cast.
     */
    public void setContextConfig(Object config) {
        super.setContextConfig(config);

        // Check configuration parameters.
        ProviderContextConfig pcc = null;
        Iterator i = ((LinkedList)config).iterator();
        while (i.hasNext()) {
            ProviderContextConfig tstpcc = (ProviderContextConfig) i.next();
            if (tstpcc.getName().equals(MODE_CONFIG_PARAM)) {
                pcc = tstpcc;
                break;
            }
        }

        // With no mode entry, the mode keeps its previous value, which is 2 right after
        // construction.
        if (pcc == null) {
            System.out.println(
              "RootSearchDetailProvider: ERROR: mode config param not defined.");
            return;
        }

        // Set up search mode from configuration info.
        if (pcc.getValue().equals(MODE_PARAM_CAUSE)) {
            setMode(0);
        }
        else if (pcc.getValue().equals(MODE_PARAM_IMPACT)) {
            setMode(1);
        }
    }

    /**
     * Unhooks the table, cell listener, bus consumer and button listener, then drops the
     * references; the instance is not usable afterward.
     */
    public void destruct() {
        _resultTable.destruct();
        CellCache.getInstance().removeCellStatusListener(_cellStatListener);
        _busCoord.removeConsumer(_searchConsumer, "RetrieveComponents");
        _searchBtn.removeActionListener(_srchBtnActListener);
        _resultTable = null;
        _searchConsumer = null;
        _cellStatListener = null;
        _srchBtnActListener = null;
        super.destruct();
    }

    /**
     * Rebuilds the search-style choices for the mode, for example cause mode offers extended
     * causes, direct causes and all providers, while impact mode offers direct impacts and all
     * consumers; any other mode leaves the combo empty.
     */
    private void setMode(int mode) {
        // Update mode and mode display label.
        _myMode = mode;
        
        DefaultComboBoxModel model = (DefaultComboBoxModel)_searchStyleCombo.getModel();
        model.removeAllElements();
            
        StringBuffer sb = new StringBuffer();
        if ( _myMode == 0 )
        {
            sb.append(_searchBundle.getString(MODE_CAUSE_KEY));
            sb.append(" ");
            sb.append(_searchBundle.getString(MODE_TYPE_LBL_KEY));
            model.addElement(_searchBundle.getString(EXT_CAUSES_KEY));
            model.addElement(_searchBundle.getString(DIRECT_CAUSES_KEY));
            model.addElement(_searchBundle.getString(ALL_PROVIDERS_KEY));

        } 
        else if ( _myMode == 1 )
        {
            sb.append(_searchBundle.getString(MODE_IMPACT_KEY));
            sb.append(" ");
            sb.append(_searchBundle.getString(MODE_TYPE_LBL_KEY));
            model.addElement(_searchBundle.getString(DIRECT_IMPACTS_KEY));
            model.addElement(_searchBundle.getString(ALL_CONSUMERS_KEY));
        }
        
        // The label reads as the mode word followed by the type label text, for example
        // "<mode_cause> <mode_type_label>"; it is empty for mode 2.
        _modeLabel.setText(sb.toString());
        
        // Clear results list. New search is required in order retrieve
        // data for the selected relationship type.
        clearResultList();
    }

    private int getMode() {
        return _myMode;
    }

    /**
     * Turns the selected type and style into query flags, builds the query, and sends it either to
     * every known shadow cell (impact mode and the component has shadows) or to the component's
     * own cell.
     */
    private void performSearch(ISmc smc)
    {
        if ( smc == null ) return;

        // The ISmc is assumed to be an SMOComponent; the shadow and cell lookups below need it.
        SMOComponent smo = (SMOComponent)smc;

        DefaultComboBoxModel tmod =
                (DefaultComboBoxModel)_typeCombo.getModel();
        // The type combo holds SMOTypeNode items filled by populateTypeCombo; only the node's name
        // goes into the query.
        String type = ((SMOTypeNode)tmod.getSelectedItem()).getName();

        String style =
            (String)((DefaultComboBoxModel)_searchStyleCombo.getModel()).getSelectedItem();
            
        boolean impacts = false;
        boolean events = false;
        boolean leaf = false;
        boolean ext = false;

        // The style is matched by its localized text. Styles that match no branch, such as all
        // providers or all consumers, keep every flag false, so the query carries impact='p' and F
        // for the other three flags.
        if ( style.equals(_searchBundle.getString(EXT_CAUSES_KEY)) )
        {
            impacts = true;
            leaf = true;
            events = false;
            ext = true;
        } 
        else if ( style.equals(_searchBundle.getString(DIRECT_CAUSES_KEY))
                || style.equals(_searchBundle.getString(DIRECT_IMPACTS_KEY)) )
        {
            // The same direct style sets events only in cause mode; in impact mode direct impacts
            // sends impact='t' with events='F'.
            impacts = true;            
            if ( getMode() == 0 )
            {
                events = true;
            }
        }
        else if ( style.equals(_searchBundle.getString(TOP_LVL_IMPACTS_KEY)) )
        {
            impacts = true;
            leaf = true;
            events = true;
        }
        
        String query = 
            buildSearchQuery(smc.getId(), type, impacts, events, ext, leaf);

        // In impact mode a component with shadows is searched in each of its shadow cells rather
        // than its home cell, and one request is fired per cell.
        if ( smo.hasShadows()
            && getMode() == 1 ) {

            String shadCells =
                    smo.getSlot(Constants.SHADOW_CELLS_SLOT);
            if ( shadCells != null ) {
                List cells = StringUtilities.parseList(shadCells);
                Iterator i = cells.iterator();
                while ( i.hasNext() ) {
                    String cellName = (String) i.next();
                     CellIdentifier cell =
                             CellCache.getInstance().getCellIdentifier(cellName);
                     // Shadow cell names that CellCache does not know are skipped without notice.
                     if ( cell != null ) {
                         fireSearchQuery(cell, query);
                     }
                }
            }
        }
        else {
            CellIdentifier cell =
                    CellCache.getInstance().getCellIdentifier(smo.getCellName());
            // If the home cell is unknown, no request is sent and the table stays as it was.
            if ( cell != null ) {
                fireSearchQuery(cell, query);
            }
        }
    }

    /**
     * Records the target cell for the disconnect listener, registers the consumer, and fires the
     * request with a two-element Vector holding the cell followed by the query.
     */
    private void fireSearchQuery(CellIdentifier cell,
                                 String query)
    {
        _lastSearchCell = cell.getIdentifier();

        // The consumer is registered before each request, and SearchConsumer.dataAvailable removes
        // it when its reply arrives.
        _busCoord.addConsumer(_searchConsumer,
                              "RetrieveComponents");
        Vector v = new Vector();
        v.add(cell);
        v.add(query);

        _busCoord.fireDataRequest(_searchConsumer,
                                  "RetrieveComponents",
                                  v);
    }

    /**
     * Builds a query such as, for cause mode and direct causes, "{ comp='<id>' , dir='c' ,
     * impact='t' , events='T' , ext='F' , leaf='F' , type='<type>' , compinfo=['..',..] ,
     * shadowinfo=['..',..] }".
     */
    private String buildSearchQuery(String smcID,
                                    String type,
                                    boolean impacts,
                                    boolean events,
                                    boolean ext,
                                    boolean leaf)
    {
        StringBuffer sb = new StringBuffer();
        sb.append ("{");
        sb.append (" comp=");  sb.append ("'");sb.append(smcID);sb.append ("'");
        sb.append (" , dir=");  sb.append ("'");
            // In mode 2 nothing is written, so dir becomes an empty quoted value.
            if ( _myMode == 0 ) {
                sb.append("c");
            }
            else if ( _myMode == 1 ) {
                sb.append("i");
            }
        sb.append("'");
        sb.append (" , impact="); sb.append ("'");
            // The impact flag is encoded as lowercase t or p, while the other flags use uppercase
            // T or F.
            if ( impacts ) sb.append("t"); else sb.append("p");
        sb.append ("'");
        sb.append (" , events="); sb.append ("'");
             if ( events ) sb.append("T"); else sb.append("F");
        sb.append ("'");
        sb.append (" , ext="); sb.append ("'");
            if ( ext ) sb.append("T"); else sb.append("F");
        sb.append ("'");
        sb.append (" , leaf="); sb.append ("'");
            if ( leaf ) sb.append("T"); else sb.append("F");
        sb.append ("'");
        sb.append (" , type="); sb.append ("'");sb.append(type);sb.append ("'");
        sb.append (" , compinfo="); sb.append ("[");
        // Lists the requested slot names, comma-separated with no trailing comma; the same arrays
        // are passed to the parser in dataAvailable, so both sides agree on the slots.
        for ( int i=0; i < COMPONENT_SLOTS.length; i++ )
        {
            sb.append ("'");sb.append(COMPONENT_SLOTS[i]);sb.append ("'");
            if ( (i+1) != COMPONENT_SLOTS.length )
            {
                sb.append (",");
            }
        }

        sb.append ("]");
        sb.append (" , shadowinfo="); sb.append ("[");
        for ( int i=0; i < SHADOW_SLOTS.length; i++ )
        {
            sb.append ("'");sb.append(SHADOW_SLOTS[i]);sb.append ("'");
            if ( (i+1) != SHADOW_SLOTS.length )
            {
                sb.append (",");
            }
        }

        sb.append ("]");
        sb.append (" }");
        return sb.toString();
    }

    /**
     * Returns a bold version of the given font.
     */
    private Font getSearchFont(Font f) {
        Font newFnt = f.deriveFont(Font.BOLD);
        return newFnt;
    }

    /**
     * Appends results to whatever the table already shows, so several replies and continue-search
     * clicks build up one list. The count label reflects the combined size, for example 4 existing
     * rows plus 3 new ones shows 7.
     */
    private void displaySearchResult(LinkedList results,
                                     boolean sort) {

        //test to see if we need to combine the components
        LinkedList exComps = _resultTable.getCurrentComponents();
        if ( exComps != null ) {
            exComps.addAll(results);

        } else {
            // When the table has no current components, the incoming list itself becomes the
            // displayed list.
            exComps = results;
        }

        // Display results count and table.
        _resultsLabel.setText(_searchBundle.getString(RESULTS_LBL_KEY) + " " +
                              exComps.size());
        // dataAvailable displays the primary rows sorted and then the continue-search rows
        // unsorted, so the continue-search rows follow the others.
        if (sort) {
            _resultTable.displayAndSortTable(getSmc(),
                                             exComps,
                                             null);
        } else {
            _resultTable.displayTable(getSmc(),
                                      exComps,
                                      null);
        }
    }

    /**
     * Empties the table and resets the label to the bare results text with no count.
     */
    private void clearResultList() {
        _resultTable.clear();
        _resultsLabel.setText(_searchBundle.getString(RESULTS_LBL_KEY));
    }

    private JLabel createJLabel(String lblTxt) {
        JLabel label = new JLabel(lblTxt);
        label.setForeground(Color.black);
        label.setFont(getSearchFont(label.getFont()));
        return label;
    }

    /**
     * Leaves the type combo as it was when the cell is unknown or the type cache returns no list;
     * otherwise the combo is replaced with the cache's formatted types.
     */
    private void populateTypeCombo(String cellName) {
        CellIdentifier cell =
                CellCache.getInstance().getCellIdentifier(cellName);
        if ( cell == null ) {
            return;
        }

        // Populate type combo box.
        List types = SMOTypeCache.getInstance().
                           getFormattedSMOTypeList(cell);

        if ( types != null ) {
            DefaultComboBoxModel tmod =
                (DefaultComboBoxModel)_typeCombo.getModel();
            tmod.removeAllElements();

            Iterator i = types.iterator();
            while ( i.hasNext() ) {
                tmod.addElement(i.next());
            }
        }
    }

    /**
     * Receives the "RetrieveComponents" reply, turns the parsed items into table rows, and reports
     * NAK and error replies on standard output.
     */
    private class SearchConsumer
            implements ICBDataConsumer {

        private DataParser _parser;
        /**
         * Indices into the array of lists returned by DataParser.parseSmComps.
         */
        private static final int PRIMARY = 0;
        private static final int SHADOW = 1;
        private static final int EXTENDED = 2;

        public SearchConsumer() {
            super();
            _parser = new DataParser();
        }

        /**
         * Each item is a HashMap of slot name to value. Unreadable components are dropped
         * entirely, and in impact mode a readable component with shadows also yields one
         * continue-search row per shadow cell name.
         */
        private void processComponents(CellIdentifier cell,
                                       Iterator it,
                                       LinkedList dataList,
                                       LinkedList shadList) {
            while ( it.hasNext() ) {
                HashMap item = (HashMap)it.next();

                // The row belongs to the cell that answered, and its id is the MC UDID slot value.
                SMOComponent smo =
                    new SMOComponent(cell.getIdentifier(),
                                     (String)item.get(Constants.
                                             SMO_COMPONENT_MC_UDID_SLOT),
                                     item);

                if ( smo.isReadable()
                   && smo.hasShadows()
                   && getMode() == 1 ) {
                    // Process shadow componenets.
                    String shadCells =
                            smo.getSlot(Constants.SHADOW_CELLS_SLOT);
                    if ( shadCells != null ) {
                        List cells = StringUtilities.parseList(shadCells);
                        Iterator i = cells.iterator();
                        while ( i.hasNext() ) {
                            String cellName = (String) i.next();
                            // Here the continue-search row is tied to the shadow cell name, and
                            // the renderer later shows that name on the button.
                            ContinueSearchSMOComponent csmo =
                                new ContinueSearchSMOComponent(cellName,
                                                      (String)item.get
                                (Constants.SMO_COMPONENT_MC_UDID_SLOT),
                                                      item);
                            shadList.add(csmo);
                        }
                    }
                }

                if ( smo.isReadable() ) {
                    dataList.add(smo);
                }
            }
        }

        /**
         * Acts only on events whose source is this consumer, and unregisters at once so later bus
         * traffic for the same request name is not handled here.
         */
        public void dataAvailable(IComponentBusEvent cbe) {
            if ( cbe.getSource() == this ) {

                _busCoord.removeConsumer(this,
                                         "RetrieveComponents");

            CellResponseData respData = (CellResponseData)cbe.getData();

            if ( respData.isACK() ) {
                CellIdentifier cell = respData.getIdentity();
                String data = respData.getI18NResponseStr();
                // The reply text is parsed with the same slot arrays the query requested.
                ArrayList[] arlst = _parser.parseSmComps(data.getBytes(),
                                                         COMPONENT_SLOTS,
                                                         SHADOW_SLOTS);
                LinkedList dataList = new LinkedList();
                LinkedList shadList = new LinkedList();
                
                // Primary and extended items both become ordinary rows; any continue-search rows
                // they yield are collected separately in shadList.
                processComponents(cell, arlst[PRIMARY].iterator(),
                                        dataList, shadList);
                processComponents(cell, arlst[EXTENDED].iterator(),
                                        dataList, shadList);                
                displaySearchResult(dataList, true);

                // In cause mode the parser's shadow list provides the continue-search rows, each
                // tied to the responding cell. In impact mode they come from processComponents
                // instead.
                if ( getMode() == 0 ) {
                    // Get shadow relationship data.
                    Iterator i2 = arlst[SHADOW].iterator();
                    while ( i2.hasNext() ) {
                        HashMap item = (HashMap)i2.next();
                        ContinueSearchSMOComponent smo =
                            new ContinueSearchSMOComponent(cell.getIdentifier(),
                               (String)item.get(Constants.SMO_COMPONENT_MC_UDID_SLOT),
                                    item);
                        shadList.add(smo);
                    }
                }
                // Called even when shadList is empty, which only refreshes the count label and
                // table.
                displaySearchResult(shadList, false);
            }
            else if ( respData.isNAK() ) {
                String msg = respData.getI18NResponseStr();
                System.out.println("NAK (SearchSelectConsumer): "+msg);
            }
            else if ( respData.isERR() ) {
                System.out.println("ERROR (SearchSelectConsumer): in search query.");
            }
            }
        }
    }

    /**
     * Clears the results when the cell last searched disconnects; a connect event does nothing.
     */
    private class RootSearchCellStatusListener
        implements CellStatusListener
    {
        public void cellConnected(CellStatusEvent event)
        {
        }

        public void cellDisconnected(CellStatusEvent event)
        {
            // Only the most recent target counts: after a search fired to several shadow cells,
            // only the last of them triggers a clear.
            if ( _lastSearchCell != null
               && _lastSearchCell.equals(event.getCell().getIdentifier()) ) {
                clearResultList();
            }
        }
    }

    // A no-op extension of SMOComponent.
    private class ContinueSearchSMOComponent
        extends SMOComponent
    {
        public ContinueSearchSMOComponent(String cell,
                                          String id,
                                          HashMap slots)
        {
            super(cell, id, slots);
        }
    }

    /**
     * Result table that renders continue-search rows as buttons and turns a click on one into a
     * follow-up search.
     */
    private class ContinueSearchSmcJTable
        extends SmcJTable
    {
        public ContinueSearchSmcJTable()
        {
            super();
            setSelectionMode(
                javax.swing.ListSelectionModel.SINGLE_SELECTION);
            setDisplaySmcStatus(true);

            // The custom renderer applies only to the column whose header is the localized
            // "mc_udid_column" text from the inherited bundle.
            registerCustomCellRenderer(_bundle.getString("mc_udid_column"),
                                       new ContinueSearchTableCellRenderer());

            _table.addMouseListener(
                new MouseAdapter() {
                    public void mouseClicked(MouseEvent e) {
                        // Requires a single click with exactly the left-button mask, so a click
                        // with a modifier key held is ignored.
                        if ( e.getClickCount() == 1
                           && e.getModifiers() == MouseEvent.BUTTON1_MASK ) {
                            int row = _table.rowAtPoint(e.getPoint());
                            if ( row > -1 ) {
                                SMOComponent smoc = getSMOAtRow(row);
                                if ( smoc instanceof ContinueSearchSMOComponent) {
                                    // The clicked button row is removed before the new search, and
                                    // the new results are appended beside the remaining rows
                                    // because the table is not cleared.
                                    _resultTable.removeCurrentComponent(smoc);

                                    // Impact mode looks up the shadow copy of the component in its
                                    // shadow cell; cause mode looks up the ordinary component. If
                                    // either lookup returns null, performSearch does nothing.
                                    if ( RootSearchDetailProvider.this.getMode() == 1 ) {
                                        // Select against the shadow cell.
                                        SMOComponent smo =
                                            SMOCache.getInstance().getShadowSMOComponent(
                                            smoc.getCellName(), smoc.getId());
                                        performSearch(smo);
                                    }
                                    else {
                                        SMOComponent smo =
                                            SMOCache.getInstance().getSMOComponent(
                                            smoc.getCellName(), smoc.getId());
                                        performSearch(smo);
                                    }
                                }
                            }
                        }
                   }
               });
        }

        // Inner class used for rendering the ContinueSearchSMOComponents.
        protected class ContinueSearchTableCellRenderer
            extends DefaultTableCellRenderer {

            /**
             * Colors come from the look and feel defaults so that label cells match the table's
             * own selection colors.
             */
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
                super();
                Font labelFont = UIManager.getFont("Label.font");
                // Both fonts are one point smaller than the default label font.
                _boldFont =
                    labelFont.deriveFont(Font.BOLD,
                                         labelFont.getSize2D() - 1.0f);
                _plainFont =
                    labelFont.deriveFont(Font.PLAIN,
                                         labelFont.getSize2D() - 1.0f);
            }

            /**
             * Renders by row, not by value: continue-search rows become a bold button, and other
             * rows become a plain opaque label. A null row yields a null component.
             */
            public Component getTableCellRendererComponent(JTable table,
                                                           Object value,
                                                           boolean isSelected,
                                                           boolean hasFocus,
                                                           int row,
                                                           int column)
            {
                Component c = null;
                SMOComponent smoc = getSMOAtRow(row);

                if ( smoc instanceof ContinueSearchSMOComponent ) {
                    JButton btn = new JButton();
                    btn.setFont(_boldFont);
                    if ( RootSearchDetailProvider.this.getMode() == 1 ) {
                        // In impact mode the button names the shadow cell the row was built for;
                        // in cause mode it names the value of the row's home-cell slot.
                        btn.setText(
                            _searchBundle.getString(
                                RootSearchDetailProvider.
                                    CONTINUE_SEARCH_BTN_LABEL_KEY)
                                + " " + smoc.getCellName());
                    }
                    else {
                        btn.setText(
                            _searchBundle.getString(
                                RootSearchDetailProvider.
                                    CONTINUE_SEARCH_BTN_LABEL_KEY)
                                + " " + smoc.getSlot(
                                        Constants.SMO_COMPONENT_HOME_CELL_SLOT));
                    }
                    c = btn;
                }
                else {
                    if ( smoc != null ) {
                        JLabel label = new JLabel();
                        label.setFont(_plainFont);
                        label.setText((String)value);
                        label.setBackground((isSelected ? _selectedBckgrndColor :
                                                        _notSelectedBckgrndColor));
                        label.setForeground((isSelected ? _selectedForgrndColor :
                                                        _notSelectedForgrndColor));
                        // Set opaque so the selection background color is actually painted.
                        label.setOpaque(true);
                        c = label;
                    }
                }

                return c;
            }
        }
    }
}
