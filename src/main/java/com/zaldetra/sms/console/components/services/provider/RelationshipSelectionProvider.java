/*
 * A Swing detail panel that lists the components one relationship step away from a selected
 * service-model component, showing either what it provides to or what it consumes, depending on
 * the mode. setSmc fills the type combo and writes the root component's cell and id onto the add,
 * edit and remove actions. The search button clears the table and sends a RetrieveComponentGraph
 * bus request for each cell to query, and SmGraphConsumer parses each reply and appends its
 * components and relationships to the table. Selecting a row passes the child component to the
 * edit and remove actions, a finished remove re-runs the search, and destruct detaches every
 * listener and the bus consumer.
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
import com.zaldetra.sms.console.components.services.SMO;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SMORelationship;
import com.zaldetra.sms.console.components.services.Services;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.actions.AddRelationshipAction;
import com.zaldetra.sms.console.components.services.actions.EditRelationshipAction;
import com.zaldetra.sms.console.components.services.actions.RemoveRelationshipAction;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.components.services.cache.SMOCache;
import com.zaldetra.sms.console.components.services.cache.SMOTypeCache;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class RelationshipSelectionProvider extends AbstractDetailProvider implements SmcProvider
{

    // context config keys
    private static final String MODE_CONFIG_PARAM = "mode";
    /**
     * Mode values read from the context config's "mode" entry; any other value leaves the current
     * mode unchanged. Provider mode becomes dir "c" in the graph query and consumer mode becomes
     * dir "i".
     */
    private static final String MODE_PARAM_PROVIDER = "provider";
    private static final String MODE_PARAM_CONSUMER = "consumer";
    /**
     * Applied by the constructor, so the panel runs in provider mode until a context config says
     * otherwise.
     */
    private static final String DEFAULT_MODE = MODE_PARAM_PROVIDER;
    // slots requested in the service graph query
    public static final String[] SMGRAPH_COMPONENT_SLOTS = {
    Constants.SMO_COMPONENT_MC_UDID_SLOT, Constants.SMO_COMPONENT_HOME_CELL_SLOT};
    /**
     * The two slot arrays serve twice: they are written into the query's compinfo and relinfo
     * lists, and they are passed to the parser to name the slots it extracts from a reply, so a
     * change to either array affects both the request and the parsing.
     */
    public static final String[] SMGRAPH_RELATIONSHIP_SLOTS = {
    Constants.SMO_COMPONENT_MC_UDID_SLOT, Constants.CLASS_SLOT_NAME, Constants.SMO_RELATIONSHIP_STATE_SLOT, Constants.SMO_RELATIONSHIP_PROPAGATION_MODEL};
    // bundle keys
    private static final String BUNDLE_NAME = "relate_edit";
    private static final String RESULTS_LBL_KEY = "results_label";
    private static final String MODE_TYPE_LBL_KEY = "mode_type_label";
    private static final String MODE_PROVIDER_KEY = "mode_provider";
    private static final String MODE_CONSUMER_KEY = "mode_consumer";
    private static final String SEARCH_BTN_LABEL_KEY = "search_button_label";
    /**
     * Holds one of the two mode strings; buildSmGraphQuery reads it to pick the direction and
     * retrieveOneLevel reads it to decide on shadow-cell fan-out.
     */
    private String _mode;
    private JLabel _modeLabel;
    private JComboBox _typeCombo;
    private SmcRelationshipJTable _resultTable;
    private JLabel _resultsLabel;
    private JPanel _chkBxPnl;
    private JButton _searchBtn;
    private JPanel _actionPnl;
    private static ResourceBundle _bundle;
    private static ComponentBusCoordinator _busCoord;
    /**
     * Registered on the bus only while a request is outstanding: fireGraphRequest adds it, and it
     * is removed when its reply arrives or in destruct.
     */
    private SmGraphConsumer _graphConsumer;
    /**
     * Cell of the most recent graph request. When several shadow cells are queried, only the cell
     * of the last request fired is kept, and a disconnect of that cell clears the results.
     */
    private String _lastSearchCell = null;
    private AddRelationshipAction _addAction;
    private EditRelationshipAction _editAction;
    private RemoveRelationshipAction _removeAction;
    private RootSearchCellStatusListener _cellStatListener;
    private ActionListener _srchBtnActListener;
    private ListSelectionListener _rsltSelectListener;
    /**
     * Resolved once when the class loads, so all instances share one resource bundle and one bus
     * coordinator.
     */
    static
    {

        I18NCoordinator i18n = SingletonFactory.getI18NInstance();
        _bundle = i18n.getResource(BUNDLE_NAME);
        _busCoord = SingletonFactory.getBusInstance();
    }

    /**
     * The order matters here: setMode is called only after the actions, the table and the results
     * label exist, because it writes values onto the actions, sets the table mode and clears the
     * results.
     */
    public RelationshipSelectionProvider() {

        _graphConsumer = new SmGraphConsumer();
        _modeLabel = new JLabel();
        _modeLabel.setForeground(Color.black);
        _typeCombo = new JComboBox(new DefaultComboBoxModel());
        _typeCombo.setBackground(Color.white);
        _typeCombo.setFont(getSearchFont(_typeCombo.getFont()));
        _resultTable = new SmcRelationshipJTable();
        _rsltSelectListener = new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e)
            {

                // Intermediate events during a drag are ignored, so the actions are updated only
                // once the selection settles.
                if (!e.getValueIsAdjusting())
                {
                    ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                    if (lsm.isSelectionEmpty())
                    {
                        setChildSMO(null);
                    }
                    else
                    {
                        // Only the lowest selected index is used, so in a multi-row selection the
                        // topmost row becomes the child given to the edit and remove actions.
                        setChildSMO(_resultTable.getSMOAtRow(lsm.getMinSelectionIndex()));
                    }
                }
            }
        };
        ListSelectionModel rowSM = _resultTable.getSelectionModel();
        rowSM.addListSelectionListener(_rsltSelectListener);
        _resultsLabel = createJLabel(_bundle.getString(RESULTS_LBL_KEY));
        // The bold results label follows the look-and-feel's default label font rather than the
        // plain search font used by the other labels.
        Font labelFont = UIManager.getFont("Label.font");
        Font boldFont = labelFont.deriveFont(Font.BOLD);
        _resultsLabel.setFont(boldFont);
        // relationship action buttons
        _addAction = new AddRelationshipAction();
        // Add is enabled at once because it needs only the root component; edit and remove get
        // their child values later, from the row selection.
        _addAction.setEnabled(true);
        _editAction = new EditRelationshipAction();
        _removeAction = new RemoveRelationshipAction("services");
        // After a remove completes, this listener re-runs the search so the removed relationship
        // leaves the table.
        _removeAction.addConsoleActionListener(new RemoveActionListener());
        JButton addBtn = new JButton(_addAction);
        JButton editBtn = new JButton(_editAction);
        JButton removeBtn = new JButton(_removeAction);
        _actionPnl = new JPanel();
        _actionPnl.setLayout(new FlowLayout(FlowLayout.CENTER));
        _actionPnl.add(addBtn);
        _actionPnl.add(editBtn);
        _actionPnl.add(removeBtn);
        // search button
        _searchBtn = new JButton(_bundle.getString(SEARCH_BTN_LABEL_KEY));
        Font btnFnt = getSearchFont(_searchBtn.getFont());
        // The search button font is one point smaller than the plain form of its default font; for
        // example, 12pt becomes 11pt.
        btnFnt = btnFnt.deriveFont(btnFnt.getSize2D() - 1.0f);
        _searchBtn.setFont(btnFnt);
        _searchBtn.setBorder(BorderFactory.createRaisedBevelBorder());
        _srchBtnActListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e)
            {

                performSearch();
            }
        };
        _searchBtn.addActionListener(_srchBtnActListener);
        // build the top panel
        JPanel infoPnl = new JPanel();
        infoPnl.setLayout(new BorderLayout());
        JPanel criteriaPnl = new JPanel();
        criteriaPnl.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        JPanel typeLblPnl = new JPanel();
        typeLblPnl.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        typeLblPnl.add(_modeLabel);
        criteriaPnl.add(_typeCombo);
        JPanel btnPnl = new JPanel();
        btnPnl.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
        btnPnl.add(_searchBtn);
        criteriaPnl.add(btnPnl);
        infoPnl.add(typeLblPnl, BorderLayout.NORTH);
        infoPnl.add(criteriaPnl, BorderLayout.CENTER);
        // build the results panel
        JPanel listPnl = new JPanel();
        listPnl.setLayout(new BorderLayout());
        listPnl.add(BorderLayout.CENTER, _resultTable);
        listPnl.setBorder(BorderFactory.createRaisedBevelBorder());
        JPanel resultPnl = new JPanel();
        resultPnl.setLayout(new BorderLayout());
        resultPnl.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
        resultPnl.add(_resultsLabel, BorderLayout.NORTH);
        resultPnl.add(BorderLayout.CENTER, listPnl);
        // assemble provider content panel
        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.add(infoPnl, BorderLayout.NORTH);
        contentPanel.add(resultPnl, BorderLayout.CENTER);
        contentPanel.add(_actionPnl, BorderLayout.SOUTH);
        contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // build provider scroll pane
        // panel will be added to the scrollPane viewport
        JScrollPane scrollPane = new JScrollPane();
        // The whole content panel, including the results table, scrolls as one unit inside this
        // scroll pane.
        scrollPane.setViewportView(contentPanel);
        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);
        // default setup
        setMode(DEFAULT_MODE);
        // listener to clear the results when a cell disconnects
        _cellStatListener = new RootSearchCellStatusListener();
        // Registered on the CellCache singleton; destruct removes it, otherwise the cache would
        // keep calling into this provider after the panel is gone.
        CellCache.getInstance().addCellStatusListener(_cellStatListener);
    }

    /**
     * Results are cleared first so rows from the previous component never remain. With a null
     * component, the actions keep their old root values, but getSmc returns null, so later
     * searches return without sending a request. Action-panel visibility is checked again on every
     * call.
     */
    @Override
    public void setSmc(ISmc smc)
    {

        // zap the list
        clearResultList();
        if (smc != null)
        {
            // populate the type combo
            populateTypeCombo(smc.getCellName());
            _addAction.putValue("root_smo_cellname", smc.getCellName());
            _addAction.putValue("root_smoid", smc.getId());
            _editAction.putValue("root_smo_cellname", smc.getCellName());
            _editAction.putValue("root_smoid", smc.getId());
            _removeAction.putValue("root_smo_cellname", smc.getCellName());
            _removeAction.putValue("root_smoid", smc.getId());
        }
        setMcObject(smc);
        _actionPnl.setVisible(Services.isEditAllowed());
    }

    @Override
    public ISmc getSmc()
    {

        return ((ISmc) getMcObject());
    }

    @Override
    public void setContextConfig(Object config)
    {

        // Expects config to be a LinkedList of ProviderContextConfig, and a cast fails otherwise.
        // The scan stops at the first entry named "mode". If no such entry exists, an error is
        // printed and the current mode stays in place.
        super.setContextConfig(config);
        ProviderContextConfig pcc = null;
        for (Iterator i = ((LinkedList) config).iterator(); i.hasNext();)
        {
            ProviderContextConfig tstpcc = (ProviderContextConfig) i.next();
            if (tstpcc.getName().equals(MODE_CONFIG_PARAM))
            {
                pcc = tstpcc;
                break;
            }
        }
        if (pcc == null)
        {
            System.out.println("RootSearchDetailProvider: ERROR: mode config param not defined.");
            return;
        }
        // check mode
        if (pcc.getValue().equals(MODE_PARAM_PROVIDER))
        {
            setMode(MODE_PARAM_PROVIDER);
        }
        else if (pcc.getValue().equals(MODE_PARAM_CONSUMER))
        {
            setMode(MODE_PARAM_CONSUMER);
        }
    }

    /**
     * Undoes every registration made in the constructor and in fireGraphRequest; the bus consumer
     * is removed in case a request is still pending. After this call the nulled fields make the
     * provider unusable.
     */
    @Override
    public void destruct()
    {

        // clean up listeners
        ListSelectionModel rowSM = _resultTable.getSelectionModel();
        rowSM.removeListSelectionListener(_rsltSelectListener);
        _resultTable.destruct();
        CellCache.getInstance().removeCellStatusListener(_cellStatListener);
        _searchBtn.removeActionListener(_srchBtnActListener);
        _removeAction.destruct();
        _busCoord.removeConsumer(_graphConsumer, "RetrieveComponentGraph");
        // facilitate garbage collection
        _removeAction = null;
        _resultTable = null;
        _graphConsumer = null;
        _cellStatListener = null;
        _srchBtnActListener = null;
        _rsltSelectListener = null;
        super.destruct();
    }

    /**
     * The clear must come before the request, because displaySearchResult appends to whatever the
     * table already holds; without it, repeated searches would pile up rows.
     */
    private void performSearch()
    {

        clearResultList();
        retrieveOneLevel();
    }

    /**
     * Writes the direction onto all three actions, sets the table to the same mode, and builds the
     * label as mode text plus a space plus the type label text. Results are cleared because rows
     * found in the other direction no longer apply.
     */
    private void setMode(String mode)
    {

        _mode = mode;
        // build the mode lable based on direction mode of operation
        StringBuffer sb = new StringBuffer();
        // label based on mode
        if (_mode.equals(MODE_PARAM_PROVIDER))
        {
            sb.append(_bundle.getString(MODE_PROVIDER_KEY));
            sb.append(" ");
            sb.append(_bundle.getString(MODE_TYPE_LBL_KEY));
            _addAction.putValue("relationship_direction", "provider");
            _editAction.putValue("relationship_direction", "provider");
            _removeAction.putValue("relationship_direction", "provider");
        }
        else if (_mode.equals(MODE_PARAM_CONSUMER))
        {
            sb.append(_bundle.getString(MODE_CONSUMER_KEY));
            sb.append(" ");
            sb.append(_bundle.getString(MODE_TYPE_LBL_KEY));
            _addAction.putValue("relationship_direction", "consumer");
            _editAction.putValue("relationship_direction", "consumer");
            _removeAction.putValue("relationship_direction", "consumer");
        }
        _resultTable.setMode(_mode);
        _modeLabel.setText(sb.toString());
        // zap the end results table
        clearResultList();
    }

    /**
     * Removes the child values from edit and remove so neither acts on a row that is no longer
     * shown or selected.
     */
    private void setNullActionComponents()
    {

        _editAction.putValue("child_smo_cellname", null);
        _editAction.putValue("child_smoid", null);
        _removeAction.putValue("child_smo_cellname", null);
        _removeAction.putValue("child_smoid", null);
    }

    private void setChildSMO(SMOComponent smo)
    {

        if (smo == null)
        {
            setNullActionComponents();
            return;
        }
        _editAction.putValue("child_smo_cellname", smo.getCellName());
        _editAction.putValue("child_smoid", smo.getId());
        _removeAction.putValue("child_smo_cellname", smo.getCellName());
        _removeAction.putValue("child_smoid", smo.getId());
    }

    private String getMode()
    {

        return (_mode);
    }

    /**
     * Returns silently when no component is set, and the component is cast to SMO and, in consumer
     * mode, to SMOComponent. In consumer mode, a component with shadows gets one request per cell
     * listed in its shadow-cells slot; for example, a slot naming two cells sends two requests,
     * and both replies are merged into the table.
     */
    private void retrieveOneLevel()
    {

        if (getSmc() == null)
        {
            return;
        }
        SMO smo = (SMO) getSmc();
        // for consumers with shadows, issue a graph request for each
        // shadow cell; otherwise query the component's own cell
        if (getMode().equals(MODE_PARAM_CONSUMER) && ((SMOComponent) smo).hasShadows())
        {
            String shadowCells = smo.getSlot(Constants.SHADOW_CELLS_SLOT);
            for (Iterator i = StringUtilities.parseList(shadowCells).iterator(); i.hasNext();)
            {
                String cell = (String) i.next();
                fireGraphRequest(cell, smo);
            }
        }
        else
        {
            fireGraphRequest(smo.getCellName(), smo);
        }
    }

    /**
     * The consumer is registered before the request is fired so the reply has somewhere to land.
     * The arguments must stay in this order: the cell identifier from CellCache first, then the
     * query string, which always asks for exactly one level here.
     */
    private void fireGraphRequest(String cell, SMO smo)
    {

        _busCoord.addConsumer(_graphConsumer, "RetrieveComponentGraph");
        _lastSearchCell = cell;
        // provide the cell identifier
        Vector args = new Vector();
        args.add(CellCache.getInstance().getCellIdentifier(cell));
        args.add(buildSmGraphQuery(smo, 1));
        _busCoord.fireDataRequest(_graphConsumer, "RetrieveComponentGraph", args);
    }

    /**
     * Returns a plain, non-bold copy of the given font at the same size, used by the combo, the
     * labels and the search button.
     */
    private Font getSearchFont(Font f)
    {

        Font newFnt = f.deriveFont(Font.PLAIN);
        return (newFnt);
    }

    /**
     * Synchronized because several replies may arrive for one search. New rows are appended to the
     * lists the table reports as current; if the table reports none, the new lists are used
     * directly. The count covers the merged components; for example, 3 shown plus 2 new gives the
     * results label followed by 5.
     */
    private synchronized void displaySearchResult(LinkedList comps, LinkedList relations)
    {

        LinkedList exComps = _resultTable.getCurrentComponents();
        LinkedList exRelate = _resultTable.getCurrentRelationships();
        if (exComps != null)
        {
            exComps.addAll(comps);
        }
        else
        {
            exComps = comps;
        }
        if (exRelate != null)
        {
            exRelate.addAll(relations);
        }
        else
        {
            exRelate = relations;
        }
        _resultsLabel.setText(_bundle.getString(RESULTS_LBL_KEY) + " " + exComps.size());
        _resultTable.displayAndSortTable(getSmc(), exComps, exRelate);
    }

    private void clearResultList()
    {

        // Resets the label to the bare results text with no count, and clears the child action
        // values since the selected row disappears.
        _resultTable.clear();
        _resultsLabel.setText(_bundle.getString(RESULTS_LBL_KEY));
        setNullActionComponents();
    }

    private JLabel createJLabel(String lblTxt)
    {

        JLabel label = new JLabel(lblTxt);
        label.setForeground(Color.black);
        label.setFont(getSearchFont((label.getFont())));
        return (label);
    }

    /**
     * Returns early, keeping the previous entries, when the cell is unknown to CellCache or no
     * type list is available. Otherwise the combo contents are fully replaced with the formatted
     * types for that cell.
     */
    private void populateTypeCombo(String cellName)
    {

        // get the cell identifier
        CellIdentifier cell = CellCache.getInstance().getCellIdentifier(cellName);
        if (cell == null)
        {
            return;
        }
        List types = SMOTypeCache.getInstance().getFormattedSMOTypeList(cell);
        if (types != null)
        {
            DefaultComboBoxModel tmod = (DefaultComboBoxModel) _typeCombo.getModel();
            tmod.removeAllElements();
            for (Iterator i = types.iterator(); i.hasNext();)
            {
                tmod.addElement(i.next());
            }
        }
    }

    /**
     * Builds the graph request in the form {
     * comp="<id>",dir="c",lvls="1",compinfo=["slotA","slotB"],relinfo=[four quoted slots] }, with
     * dir "i" in consumer mode. If _mode were neither mode, dir would be written as an empty
     * quoted value.
     */
    private String buildSmGraphQuery(SMO smo, int lvls)
    {

        StringBuffer sb = new StringBuffer();
        // begin query
        sb.append("{ ");
        // uid of SMO
        sb.append("comp=");
        sb.append("\"");
        sb.append(smo.getId());
        sb.append("\"");
        sb.append(",");
        // direction
        // provider -> c
        // consumer -> i
        sb.append("dir=");
        sb.append("\"");
        if (_mode.equals(MODE_PARAM_PROVIDER))
        {
            sb.append("c");
        }
        else if (_mode.equals(MODE_PARAM_CONSUMER))
        {
            sb.append("i");
        }
        sb.append("\"");
        sb.append(",");
        // levels
        sb.append("lvls=");
        sb.append("\"");
        sb.append(lvls);
        sb.append("\"");
        sb.append(",");
        // component info
        sb.append("compinfo=");
        sb.append("[");
        // add requested slots
        int compIndex = 0;
        while (compIndex < SMGRAPH_COMPONENT_SLOTS.length)
        {
            sb.append("\"");
            sb.append(SMGRAPH_COMPONENT_SLOTS[compIndex]);
            sb.append("\"");
            compIndex++;
            // A separator is written only when another slot follows, so the list never ends with a
            // trailing comma; the relationship loop below uses the same rule.
            if (compIndex != SMGRAPH_COMPONENT_SLOTS.length)
            {
                sb.append(",");
            }
        }
        sb.append("]");
        sb.append(",");
        // component relationships
        sb.append("relinfo=");
        sb.append("[");
        int relIndex = 0;
        while (relIndex < SMGRAPH_RELATIONSHIP_SLOTS.length)
        {
            sb.append("\"");
            sb.append(SMGRAPH_RELATIONSHIP_SLOTS[relIndex]);
            sb.append("\"");
            relIndex++;
            if (relIndex != SMGRAPH_RELATIONSHIP_SLOTS.length)
            {
                sb.append(",");
            }
        }
        sb.append("]");
        // end query
        sb.append(" }");
        return (sb.toString());
    }

    /**
     * One parser is kept per consumer and reused for every reply; dataAvailable is synchronized on
     * the consumer, so replies are parsed one at a time.
     */
    private class SmGraphConsumer implements ICBDataConsumer
    {

        private DataParser _dataParser;

        public SmGraphConsumer()
        {

            _dataParser = new DataParser();
        }

        @Override
        public synchronized void dataAvailable(IComponentBusEvent cbe)
        {

            // verify message
            if (cbe.getSource() == this)
            {
                // Only events whose source is this consumer are handled. The consumer deregisters
                // as soon as its reply arrives, and fireGraphRequest registers it again for the
                // next search.
                _busCoord.removeConsumer(this, "RetrieveComponentGraph");
                // grab data response
                CellResponseData respData = (CellResponseData) cbe.getData();
                // grab the cell name
                String cellName = respData.getIdentity().getIdentifier();
                // check type
                if (respData.isACK())
                {
                    String data = respData.getI18NResponseStr();
                    // The parser returns two lists, index 0 holding component maps and index 1
                    // holding relationship maps, each keyed by the slot names requested. The reply
                    // text is converted to bytes with the platform default charset.
                    ArrayList[] crAry = _dataParser.parseSmGraph(data.getBytes(), SMGRAPH_COMPONENT_SLOTS, SMGRAPH_RELATIONSHIP_SLOTS);
                    ArrayList neighbors = crAry[0];
                    LinkedList comps = new LinkedList();
                    // grab the components
                    for (Iterator i = neighbors.iterator(); i.hasNext();)
                    {
                        HashMap map = (HashMap) i.next();
                        String smoid = (String) map.get(Constants.SMO_COMPONENT_MC_UDID_SLOT);
                        String homeCell = (String) map.get(Constants.SMO_COMPONENT_HOME_CELL_SLOT);
                        // Components are looked up in SMOCache under the name of the cell that
                        // answered, paired with the id slot from the reply.
                        SMOComponent smoc = SMOCache.getInstance().getSMOComponent(cellName, smoid);
                        ISmc tstSmc = getSmc();
                        // Ids not found in the cache are skipped, as is the root component itself,
                        // so the root never shows up as its own neighbour; if the root was cleared
                        // meanwhile, no components are added.
                        if (smoc != null && tstSmc != null && !smoc.getId().equals(tstSmc.getId()))
                        {
                            // grab the SMOComponent and add to list
                            // could be a concrete or a shadow component
                            comps.add(smoc);
                        }
                    }
                    // grab the relationships
                    ArrayList relationshipList = crAry[1];
                    LinkedList relations = new LinkedList();
                    for (Iterator i = relationshipList.iterator(); i.hasNext();)
                    {
                        HashMap map = (HashMap) i.next();
                        String smoid = (String) map.get(Constants.SMO_COMPONENT_MC_UDID_SLOT);
                        // Each relationship is looked up by its id slot in the same answering
                        // cell, and the lookup result is added to the list as returned.
                        SMORelationship smoRelationship = SMOCache.getInstance().getSMORelationship(cellName, smoid);
                        relations.add(smoRelationship);
                    }
                    displaySearchResult(comps, relations);
                }
                else if (respData.isNAK())
                {
                    // NAK and ERR replies are only logged to standard output, so the table stays
                    // as it was after the search cleared it.
                    String msg = respData.getI18NResponseStr();
                    System.out.println("NAK (RelationshipSelectionProvider.SmGraphConsumer): " + msg);
                }
                else if (respData.isERR())
                {
                    System.out.println("ERROR (RelationshipSelectionProvider.SmGraphConsumer): in search query.");
                }
            }
        }
    }

    /**
     * Only disconnects matter here; connecting a cell triggers no refresh.
     */
    private class RootSearchCellStatusListener implements CellStatusListener
    {

        @Override
        public void cellConnected(CellStatusEvent event)
        {

        }

        @Override
        public void cellDisconnected(CellStatusEvent event)
        {

            // check to see if this cell was used as the last search cell
            if (_lastSearchCell != null && _lastSearchCell.equals(event.getCell().getIdentifier()))
            {
                // Clears the results only when the disconnected cell's identifier matches the last
                // cell searched, because those rows came from that cell.
                clearResultList();
            }
        }
    }

    /**
     * postAction re-runs the search after a remove, so the table reflects the change; nothing
     * happens before the action runs.
     */
    private class RemoveActionListener implements IConsoleActionListener
    {

        @Override
        public void priorAction(AbstractConsoleAction action, Object actionArgument)
        {

        }

        @Override
        public void postAction(AbstractConsoleAction action, Object actionArgument)
        {

            performSearch();
        }
    }
}
