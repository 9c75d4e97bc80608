/*
 * Shows a detail panel that asks a cell for the components that cause, or are impacted by, the
 * selected component, and lists the results in a table. The context config chooses cause or impact
 * mode, which decides the search styles offered and the direction sent in the query. A search
 * builds a brace-delimited query string and sends it over the component bus to one cell. In impact
 * mode a shadowed component is queried on each of its shadow cells. The inner consumer parses the
 * reply and appends rows, including continue-search rows that start a further search on another
 * cell when clicked.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.provider;

import com.zaldetra.sms.beans.dataparser.DataParser;
import com.zaldetra.sms.beans.mcobject.ISmc;
import com.zaldetra.sms.console.beans.common.cache.CellStatusEvent;
import com.zaldetra.sms.console.beans.common.cache.CellStatusListener;
import com.zaldetra.sms.console.beans.extdetails.AbstractDetailProvider;
import com.zaldetra.sms.console.beans.extdetails.ProviderContextConfig;
import com.zaldetra.sms.console.beans.extdetails.SmcProvider;
import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOTypeNode;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.CellCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.IMOCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.IMOTypeCache;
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
import java.awt.event.InputEvent;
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

public class RootSearchDetailProvider extends AbstractDetailProvider implements SmcProvider
{
    /**
     * Name of the context config entry whose value selects the mode; the value must equal one of
     * the two strings below.
     */
    private static final String MODE_CONFIG_PARAM = "mode";

    private static final String MODE_PARAM_CAUSE = "cause";
    private static final String MODE_PARAM_IMPACT = "impact";

    /**
     * Slot names requested for each component found; the same array is sent in the query's
     * compinfo list and handed to the parser, so a change here changes both the request and how
     * the reply is read.
     */
    private static final String [] COMPONENT_SLOTS =
    {
        Constants.SMO_COMPONENT_MC_UDID_SLOT,
        Constants.SMO_COMPONENT_NAME_SLOT,
        Constants.SMO_COMPONENT_ICON_SLOT,
        Constants.SMO_COMPONENT_HOME_CELL_SLOT,
        Constants.BMC_ASSETBASE_READ_SECURITY_SLOT,
        Constants.BMC_ASSETBASE_WRITE_SECURITY_SLOT,
        Constants.SHADOW_CELLS_SLOT
    };

    /**
     * Slot names requested for shadow entries; like COMPONENT_SLOTS it feeds both the query's
     * shadowinfo list and the parser.
     */
    private static final String [] SHADOW_SLOTS =
    {
        Constants.SMO_COMPONENT_MC_UDID_SLOT,
        Constants.SHADOW_CELLS_SLOT,
        Constants.SMO_COMPONENT_HOME_CELL_SLOT,
        Constants.SMO_COMPONENT_NAME_SLOT,
        Constants.SMO_COMPONENT_ICON_SLOT
    };

    private static final String BUNDLE_NAME = "centraladmin_rootsearch";

    /**
     * Resource keys in the rootsearch bundle; the style keys also serve to identify the selected
     * style, because performSearch compares the combo's displayed text against these bundle
     * strings.
     */
    private static final String RESULTS_LBL_KEY = "results_label";
    private static final String MODE_TYPE_LBL_KEY = "mode_type_label";
    private static final String MODE_CAUSE_KEY = "mode_cause";
    private static final String MODE_IMPACT_KEY = "mode_impact";
    private static final String SEARCH_BTN_LABEL_KEY = "search_button_label";
    private static final String CONTINUE_SEARCH_BTN_LABEL_KEY = "continue_search_button_label";
    private static final String TOP_LVL_IMPACTS_KEY = "top_level_impacts";
    private static final String DIRECT_IMPACTS_KEY = "direct_impacts";
    private static final String ALL_CONSUMERS_KEY = "all_consumers";
    private static final String ROOT_CAUSES_KEY = "root_causes";
    private static final String DIRECT_CAUSES_KEY = "direct_causes";
    private static final String EXT_CAUSES_KEY = "ext_causes";
    private static final String ALL_PROVIDERS_KEY = "all_providers";

    // Modes: 0 = cause, 1 = impact
    private int _myMode;
    private JLabel _modeLabel;
    private JComboBox _typeCombo;
    private ContinueSearchSmcJTable _resultTable;
    private JLabel _resultsLabel;
    private JComboBox _searchStyleCombo;
    private JPanel _searchStylePnl;
    private JButton _searchBtn;

    /**
     * Loaded once when the class is initialised and shared by every instance, including the inner
     * renderer and consumer.
     */
    private static ResourceBundle _searchBundle;
    static
    {
        I18NCoordinator i18n = SingletonFactory.getI18NInstance();
        _searchBundle = i18n.getResource(BUNDLE_NAME);
    }

    private static ComponentBusCoordinator _busCoord = SingletonFactory.getBusInstance();

    /**
     * Single consumer reused for every bus request; it is registered just before each request and
     * removed again when its reply arrives.
     */
    private SearchConsumer _searchConsumer;

    /**
     * Identifier of the cell most recently queried; the cell status listener compares it with
     * disconnect events, and a search over several shadow cells leaves only the last one recorded
     * here.
     */
    private String _lastSearchCell = null;
    private RootSearchCellStatusListener _cellStatListener;
    private ActionListener _srchBtnActListener;

    /**
     * Builds the layout: the mode label on its own row, then a row holding the type combo, the
     * style combo and the search button, with the results label and table below, all inside a
     * scroll pane.
     */
    public RootSearchDetailProvider()
    {
        super();

        _searchConsumer = new SearchConsumer();

        _modeLabel = new JLabel();
        _modeLabel.setForeground(Color.black);

        _typeCombo =  new JComboBox(new DefaultComboBoxModel());
        _typeCombo.setBackground(Color.white);
        _typeCombo.setFont(_typeCombo.getFont().deriveFont(Font.PLAIN));

        _resultTable = new ContinueSearchSmcJTable();

        _resultsLabel = createJLabel(_searchBundle.getString(RESULTS_LBL_KEY));

        _searchBtn = new JButton(_searchBundle.getString(SEARCH_BTN_LABEL_KEY));

        Font btnFnt = _searchBtn.getFont();
        btnFnt = btnFnt.deriveFont(Font.PLAIN);
        // Plain button text one point smaller than the default, so a 12pt default becomes 11pt.
        btnFnt = btnFnt.deriveFont(btnFnt.getSize2D() - 1.0f);
        _searchBtn.setFont(btnFnt);

        _searchBtn.setBorder(BorderFactory.createRaisedBevelBorder());

        // Each press of the search button starts fresh: earlier results are cleared before the
        // query for the current component is sent.
        _srchBtnActListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                clearResultList();
                performSearch(getSmc());
            }
        };

        _searchBtn.addActionListener(_srchBtnActListener);

        JPanel infoPnl = new JPanel();
        infoPnl.setLayout(new BorderLayout());

        JPanel criteriaPnl = new JPanel();
        criteriaPnl.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));

        JPanel typeLblPnl =  new JPanel();
        typeLblPnl.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
        typeLblPnl.add(_modeLabel);
        criteriaPnl.add(_typeCombo);

        _searchStylePnl =  new JPanel();
        _searchStylePnl.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
        _searchStylePnl.setBorder(BorderFactory.createEmptyBorder(0,10,0,10));

        _searchStyleCombo = new JComboBox();
        _searchStyleCombo.setBackground(Color.white);
        _searchStylePnl.add(_searchStyleCombo);
        criteriaPnl.add(_searchStylePnl);

        criteriaPnl.add(_searchBtn);

        infoPnl.add(typeLblPnl,BorderLayout.NORTH);
        infoPnl.add(criteriaPnl,BorderLayout.CENTER);

        JPanel listPnl = new JPanel();
        listPnl.setLayout(new BorderLayout());
        listPnl.add(BorderLayout.CENTER, _resultTable);
        listPnl.setBorder(BorderFactory.createRaisedBevelBorder());

        JPanel resultPnl = new JPanel();
        resultPnl.setLayout(new BorderLayout());
        resultPnl.setBorder(BorderFactory.createEmptyBorder(5,0,0,0));
        resultPnl.add(_resultsLabel,BorderLayout.NORTH);
        resultPnl.add(BorderLayout.CENTER,listPnl);

        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.add(infoPnl,BorderLayout.NORTH);
        contentPanel.add(resultPnl,BorderLayout.CENTER);
        contentPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setViewportView(contentPanel);

        setLayout(new BorderLayout());
        add(scrollPane,BorderLayout.CENTER);

        // Mode 2 matches neither branch in setMode, so the mode label stays empty and the style
        // combo has no entries until setContextConfig sets cause or impact mode.
        setMode(2);

        _cellStatListener = new RootSearchCellStatusListener();
        // Registered with the shared cell cache so the results can be cleared when the queried
        // cell drops; destruct removes it again.
        CellCache.getInstance().addCellStatusListener(_cellStatListener);
    }

    /**
     * Changing the component clears old results and reloads the type list from the component's
     * cell before the new component is stored; with null only the clearing and storing happen.
     */
    public void setSmc(ISmc smc)
    {
        clearResultList();

        if (smc != null)
        {
            populateTypeCombo(smc.getCellName());
        }

        super.setMcObject(smc);
    }

    public ISmc getSmc()
    {
        return (ISmc)super.getMcObject();
    }

    /**
     * Expects config to be a LinkedList of ProviderContextConfig entries and uses the first one
     * named mode; a value other than cause or impact leaves the current mode as it is.
     */
    public void setContextConfig(Object config)
    {
        super.setContextConfig(config);

        ProviderContextConfig pcc = null;

        Iterator i = ((LinkedList)config).iterator();
        while (i.hasNext())
        {
            ProviderContextConfig tstpcc = (ProviderContextConfig)i.next();
            if (tstpcc.getName().equals(MODE_CONFIG_PARAM))
            {
                pcc = tstpcc;
                break;
            }
        }

        // Without a mode entry the provider keeps its current mode, which after construction is
        // the empty mode 2.
        if (pcc == null)
        {
            System.out.println("RootSearchDetailProvider: ERROR: mode config param not defined.");
            return;
        }

        if (pcc.getValue().equals(MODE_PARAM_CAUSE))
        {
            setMode(0);
        }
        else if (pcc.getValue().equals(MODE_PARAM_IMPACT))
        {
            setMode(1);
        }
    }

    /**
     * Detaches every listener and the bus consumer this provider added, so a pending reply or cell
     * event no longer reaches it, then drops the references before the superclass tears down.
     */
    public void destruct()
    {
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
     * Rebuilds the mode label and the list of search styles for the given mode: cause offers
     * extended causes, direct causes and all providers; impact offers direct impacts and all
     * consumers. Any other value empties both.
     */
    private void setMode(int mode)
    {
        _myMode = mode;

        DefaultComboBoxModel model = (DefaultComboBoxModel)_searchStyleCombo.getModel();
        model.removeAllElements();

        StringBuffer sb = new StringBuffer();

        if (_myMode == 0)
        {
            sb.append(_searchBundle.getString(MODE_CAUSE_KEY));
            sb.append(" ");
            sb.append(_searchBundle.getString(MODE_TYPE_LBL_KEY));

            model.addElement(_searchBundle.getString(EXT_CAUSES_KEY));
            model.addElement(_searchBundle.getString(DIRECT_CAUSES_KEY));
            model.addElement(_searchBundle.getString(ALL_PROVIDERS_KEY));
        }
        else if (_myMode == 1)
        {
            sb.append(_searchBundle.getString(MODE_IMPACT_KEY));
            sb.append(" ");
            sb.append(_searchBundle.getString(MODE_TYPE_LBL_KEY));

            model.addElement(_searchBundle.getString(DIRECT_IMPACTS_KEY));
            model.addElement(_searchBundle.getString(ALL_CONSUMERS_KEY));
        }

        _modeLabel.setText(sb.toString());

        // Results from the previous mode no longer match the new style list, so they are cleared.
        clearResultList();
    }

    private int getMode()
    {
        return _myMode;
    }

    /**
     * Turns the selected type and style into query flags and sends the query. Extended causes sets
     * impacts, leaf and ext; a direct style sets impacts, plus events only in cause mode; the
     * top-level style sets impacts, leaf and events; any other style, such as all providers or all
     * consumers, leaves every flag false.
     */
    private void performSearch(ISmc smc)
    {
        if (smc == null)
        {
            return;
        }

        // The component is treated as an IMOComponent so its cell name, shadow flag and slots can
        // be read.
        IMOComponent smo = (IMOComponent)smc;

        DefaultComboBoxModel tmod =  (DefaultComboBoxModel) _typeCombo.getModel();
        // The type combo holds IMOTypeNode items placed there by populateTypeCombo, and the query
        // uses the node's name.
        String type = ((IMOTypeNode)tmod.getSelectedItem()).getName();

        DefaultComboBoxModel smod = (DefaultComboBoxModel)_searchStyleCombo.getModel();
        String style = (String)smod.getSelectedItem();

        boolean impacts = false;
        boolean events = false;
        boolean leaf = false;
        boolean ext = false;

        // The style is matched by its localized display text, so two style keys must not resolve
        // to the same string.
        if (style.equals(_searchBundle.getString(EXT_CAUSES_KEY)))
        {
            impacts = true;
            leaf = true;
            events = false;
            ext = true;
        }
        else if (style.equals(_searchBundle.getString(DIRECT_CAUSES_KEY)) ||
                 style.equals(_searchBundle.getString(DIRECT_IMPACTS_KEY)))
        {
            impacts = true;
            if (getMode() == 0)
            {
                events = true;
            }
        }
        else if (style.equals(_searchBundle.getString(TOP_LVL_IMPACTS_KEY)))
        {
            impacts = true;
            leaf = true;
            events = true;
        }

        String query = buildSearchQuery(smc.getId(),
                                        type,
                                        impacts,
                                        events,
                                        ext,
                                        leaf);


        // In impact mode a shadowed component is searched on each of its shadow cells
        if (smo.hasShadows() && getMode() == 1)
        {
            // The shadow cells slot holds a list parsed by StringUtilities.parseList; cell names
            // the cache does not know are skipped, so no query goes to them.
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
                        fireSearchQuery(cell,query);
                    }
                }
            }
        }
        else
        {
            // Otherwise only the component's own cell is queried; if the cache has no identifier
            // for it, nothing is sent and the results stay as they were.
            CellIdentifier cell = CellCache.getInstance().getCellIdentifier(smo.getCellName());
            if (cell != null)
            {
                fireSearchQuery(cell,query);
            }
        }
    }

    /**
     * The consumer is added before the request is fired so the reply can be delivered to it;
     * SearchConsumer removes it again on arrival. The request payload is a Vector of the target
     * cell followed by the query string.
     */
    private void fireSearchQuery(CellIdentifier cell, String query)
    {
        _lastSearchCell = cell.getIdentifier();

        _busCoord.addConsumer(_searchConsumer, "RetrieveComponents");

        Vector v = new Vector();
        v.add(cell);
        v.add(query);

        _busCoord.fireDataRequest(_searchConsumer,"RetrieveComponents",v);
    }

    /**
     * Builds the query text. For example, in cause mode with direct causes and type T for
     * component 42 it yields { comp='42' , dir='c' , impact='t' , events='T' , ext='F' , leaf='F'
     * , type='T' , compinfo=[...] , shadowinfo=[...] }, where each list holds the quoted slot
     * names separated by commas.
     */
    private String buildSearchQuery(String smcID,
                                       String type,
                                       boolean impacts,
                                       boolean events,
                                       boolean ext,
                                       boolean leaf)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        sb.append(" comp=");
        sb.append("'");
        sb.append(smcID);
        sb.append("'");
        sb.append(" , dir=");
        sb.append("'");
        // The dir value comes from the mode field itself: c for cause, i for impact, and empty
        // quotes for any other mode.
        if (_myMode == 0)
        {
            sb.append("c");
        }
        else if (_myMode == 1)
        {
            sb.append("i");
        }
        sb.append("'");
        sb.append(" , impact=");
        sb.append("'");
        // A false impacts flag is sent as p rather than an F like the other flags.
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
        // The comma is written only between names, so the list has no trailing comma.
        for (int componentIndex = 0; componentIndex < COMPONENT_SLOTS.length; componentIndex++)
        {
            sb.append("'");
            sb.append(COMPONENT_SLOTS[componentIndex]);
            sb.append("'");
            if (componentIndex + 1 != COMPONENT_SLOTS.length)
            {
                sb.append(",");
            }
        }
        sb.append("]");

        sb.append(" , shadowinfo=");
        sb.append("[");
        for (int shadowIndex = 0; shadowIndex < SHADOW_SLOTS.length; shadowIndex++)
        {
            sb.append("'");
            sb.append(SHADOW_SLOTS[shadowIndex]);
            sb.append("'");
            if (shadowIndex + 1 != SHADOW_SLOTS.length)
            {
                sb.append(",");
            }
        }
        sb.append("]");

        sb.append(" }");

        return sb.toString();
    }

    private Font getSearchFont(Font f)
    {
        Font newFnt = f.deriveFont(Font.BOLD);
        return newFnt;
    }

    /**
     * Appends results to the rows already shown instead of replacing them, which lets a continued
     * search add to earlier results; the label then shows the combined count, for example 5
     * existing plus 3 new gives 8.
     */
    private void displaySearchResult(LinkedList results, boolean sort)
    {
        LinkedList exComps = _resultTable.getCurrentComponents();

        if (exComps != null)
        {
            exComps.addAll(results);
        }
        else
        {
            exComps = results;
        }

        _resultsLabel.setText(_searchBundle.getString(RESULTS_LBL_KEY) + " " + exComps.size());

        // Sorting applies to the combined list, so a later unsorted call keeps its rows after the
        // sorted ones.
        if (sort)
        {
            _resultTable.displayAndSortTable(getSmc(), exComps,null);
        }
        else
        {
            _resultTable.displayTable(getSmc(),exComps,null);
        }
    }

    /**
     * Resets the label to the bare results text, without a count.
     */
    private void clearResultList()
    {
        _resultTable.clear();
        _resultsLabel.setText(_searchBundle.getString(RESULTS_LBL_KEY));
    }

    private JLabel createJLabel(String lblTxt)
    {
        JLabel label = new JLabel(lblTxt);
        label.setForeground(Color.black);
        label.setFont(getSearchFont(label.getFont()));
        return label;
    }

    /**
     * Leaves the type combo untouched when the cell is unknown or the type cache returns no list;
     * otherwise replaces its entries with the cell's formatted types.
     */
    private void populateTypeCombo(String cellName)
    {
        CellIdentifier cell = CellCache.getInstance().getCellIdentifier(cellName);
        if (cell == null)
        {
            return;
        }

        List types = IMOTypeCache.getInstance().getFormattedSMOTypeList(cell);
        if (types != null)
        {
            DefaultComboBoxModel tmod = (DefaultComboBoxModel)_typeCombo.getModel();
            tmod.removeAllElements();

            Iterator i = types.iterator();
            while (i.hasNext())
            {
                tmod.addElement(i.next());
            }
        }
    }

    /**
     * Receives the bus reply to a search, turns the parsed entries into components and shows them.
     * The parser returns an array of lists indexed by the constants below.
     */
    private class SearchConsumer implements ICBDataConsumer
    {
        private DataParser _parser;

        private static final int PRIMARY = 0;
        private static final int SHADOW = 1;
        private static final int EXTENDED = 2;

        public SearchConsumer()
        {
            _parser = new DataParser();
        }

        /**
         * Adds each readable entry to dataList; unreadable entries are dropped. In impact mode a
         * readable shadowed entry also adds one continue-search row per shadow cell, each tagged
         * with that shadow cell's name instead of the responding cell.
         */
        private void processComponents(CellIdentifier cell, Iterator it, LinkedList dataList, LinkedList shadList)
        {
            while (it.hasNext())
            {
                HashMap item = (HashMap)it.next();
                IMOComponent smo = new IMOComponent(cell.getIdentifier(),(String)item.get(Constants.SMO_COMPONENT_MC_UDID_SLOT),item);
                if (smo.isReadable() && smo.hasShadows() && getMode() == 1)
                {
                    String shadCells = smo.getSlot(Constants.SHADOW_CELLS_SLOT);
                    if (shadCells != null)
                    {
                        List cells = StringUtilities.parseList(shadCells);
                        Iterator i = cells.iterator();
                        while (i.hasNext())
                        {
                            String cellName = (String)i.next();
                            ContinueSearchSMOComponent csmo = new ContinueSearchSMOComponent(cellName,(String)item.get(Constants.SMO_COMPONENT_MC_UDID_SLOT),item);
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
         * Replies fired by other consumers are ignored; for its own reply the consumer removes
         * itself first, so one registration serves exactly one reply.
         */
        public void dataAvailable(IComponentBusEvent cbe)
        {
            if (cbe.getSource() == this)
            {
                _busCoord.removeConsumer(this, "RetrieveComponents");

                CellResponseData respData = (CellResponseData) cbe.getData();
                if (respData.isACK())
                {
                    CellIdentifier cell = respData.getIdentity();
                    String data = respData.getI18NResponseStr();

                    // The same slot arrays used to build the query tell the parser which fields to
                    // read from the reply bytes.
                    ArrayList[] arlst = _parser.parseSmComps(data.getBytes(),
                                                                      COMPONENT_SLOTS,
                                                                      SHADOW_SLOTS);

                    LinkedList dataList = new LinkedList();
                    LinkedList shadList = new LinkedList();

                    // Primary and extended entries are merged into one list, and only the shadow
                    // list is kept apart.
                    processComponents(cell, arlst[PRIMARY].iterator(), dataList, shadList);
                    processComponents(cell, arlst[EXTENDED].iterator(), dataList, shadList);

                    // Real results are shown sorted first; continue-search rows are appended
                    // afterwards, unsorted, so they follow the results.
                    displaySearchResult(dataList,true);

                    // In cause mode the shadow entries in the reply become continue-search rows on
                    // the responding cell; in impact mode they come from processComponents
                    // instead.
                    if (getMode() == 0)
                    {
                        Iterator it = arlst[SHADOW].iterator();
                        while (it.hasNext())
                        {
                            HashMap item = (HashMap)it.next();
                            ContinueSearchSMOComponent smo = new ContinueSearchSMOComponent(cell.getIdentifier(),(String)item.get(Constants.SMO_COMPONENT_MC_UDID_SLOT),item);
                            shadList.add(smo);
                        }
                    }
                    displaySearchResult(shadList,false);
                }
                else  if (respData.isNAK())
                {
                    String msg = respData.getI18NResponseStr();
                    System.out.println("NAK (SearchSelectConsumer): " + msg);
                }
                else if (respData.isERR())
                {
                    System.out.println("ERROR (SearchSelectConsumer): in search query.");
                }
            }
        }
    }

    /**
     * Result table that renders continue-search rows as buttons and, on a plain single left click
     * on such a row, replaces that row with the results of a search on the other cell.
     */
    private class ContinueSearchSmcJTable extends ImcJTable
    {
        public ContinueSearchSmcJTable()
        {
            super();
            setSelectionMode(0);
            setDisplaySmcStatus(true);

            this.registerCustomCellRenderer(_bundle.getString("mc_udid_column"),
                new ContinueSearchTableCellRenderer());

            _table.addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent e)
                {
                    // The modifiers must equal BUTTON1_MASK exactly, so a click with Shift or Ctrl
                    // held does not continue the search.
                    if (e.getClickCount() == 1 && e.getModifiers() == InputEvent.BUTTON1_MASK)
                    {
                        int row = _table.rowAtPoint(e.getPoint());
                        if (row > -1)
                        {
                            IMOComponent smoc = getSMOAtRow(row);
                            if (smoc instanceof ContinueSearchSMOComponent)
                            {
                                // The clicked row is removed before searching; the new results are
                                // appended to the remaining rows because this path does not clear
                                // the table.
                                _resultTable.removeCurrentComponent(smoc);

                                if (RootSearchDetailProvider.this.getMode() == 1)
                                {
                                    // In impact mode the row carries the shadow cell name, so the
                                    // shadow copy of the component is looked up there; in cause
                                    // mode the regular component is looked up on the row's cell.
                                    IMOComponent smo = IMOCache.getInstance().getShadowSMOComponent(smoc.getCellName(), smoc.getId());
                                    performSearch(smo);
                                }
                                else
                                {
                                    IMOComponent smo = IMOCache.getInstance().getSMOComponent(smoc.getCellName(), smoc.getId());
                                    performSearch(smo);
                                }
                            }
                        }
                    }
                }
            });
        }

        /**
         * Renders the component id column: a bold button for continue-search rows, and a plain
         * label coloured by selection for ordinary rows.
         */
        protected class ContinueSearchTableCellRenderer extends DefaultTableCellRenderer
        {
            private Color _selectedBckgrndColor;
            private Color _selectedForgrndColor;
            private Color _notSelectedBckgrndColor;
            private Color _notSelectedForgrndColor;
            private Font _boldFont;
            private Font _plainFont;

            public ContinueSearchTableCellRenderer()
            {
                _selectedBckgrndColor = UIManager.getColor("Table.selectionBackground");
                _selectedForgrndColor = UIManager.getColor("Table.selectionForeground");
                _notSelectedBckgrndColor = UIManager.getColor("Table.textBackground");
                _notSelectedForgrndColor = UIManager.getColor("Table.textForeground");

                Font labelFont = UIManager.getFont("Label.font");
                // Both fonts are one point smaller than the default label font, for example 11pt
                // from a 12pt label font.
                _boldFont = labelFont.deriveFont(Font.BOLD,(labelFont.getSize2D() - 1.0f));
                _plainFont = labelFont.deriveFont(Font.PLAIN,(labelFont.getSize2D() - 1.0f));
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

                    JButton btn = new JButton();
                    btn.setFont(_boldFont);
                    // The button names the cell the next search will use: the shadow cell in
                    // impact mode, or the home cell slot value in cause mode.
                    if (RootSearchDetailProvider.this.getMode() == 1)
                    {
                        btn.setText(_searchBundle.getString(CONTINUE_SEARCH_BTN_LABEL_KEY) + " " + smoc.getCellName());
                    }
                    else
                    {
                        btn.setText(_searchBundle.getString(CONTINUE_SEARCH_BTN_LABEL_KEY) + " " + smoc.getSlot(Constants.SMO_COMPONENT_HOME_CELL_SLOT));
                    }
                    c = btn;
                }
                else
                {
                    if (smoc != null)
                    {
                        JLabel label = new JLabel();
                        label.setFont(_plainFont);
                        label.setText((String)value);
                        label.setBackground(isSelected ? _selectedBckgrndColor : _notSelectedBckgrndColor);
                        label.setForeground(isSelected ? _selectedForgrndColor : _notSelectedForgrndColor);
                        label.setOpaque(true);
                        c = label;
                    }
                }

                return c;
            }
        }
    }

    /**
     * Marker type: rows built from this class are recognised with instanceof as continue-search
     * rows by the renderer and the click handler.
     */
    private class ContinueSearchSMOComponent extends IMOComponent
    {
        public ContinueSearchSMOComponent(String cell, String id, HashMap slots)
        {
            super(cell,id,slots);
        }
    }

    /**
     * Clears the results when the cell last queried disconnects; disconnects of other cells are
     * ignored, as are connects.
     */
    private class RootSearchCellStatusListener implements CellStatusListener
    {
        public void cellConnected(CellStatusEvent event)
        {
            // Not needed...
        }

        public void cellDisconnected(CellStatusEvent event)
        {
            if (_lastSearchCell != null && _lastSearchCell.equals(event.getCell().getIdentifier()))
            {
                clearResultList();
            }
        }
    }
}
