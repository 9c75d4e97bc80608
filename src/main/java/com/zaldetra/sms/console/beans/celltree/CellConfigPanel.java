/*
 * Builds and drives a Swing form for editing one cell's connection settings (connection frequency,
 * encryption, port range, auto-bind and local IP address), optionally beside a tree of cell
 * groups. getContentPanel assembles the form, keeps the property panel in genPnl across calls, and
 * adds the tree when asked. Choosing a cell leaf in the tree loads that cell through populateData,
 * while choosing a group clears and locks the form. Checkbox actions keep the port fields,
 * auto-bind box and IP combo in step. save copies the form back into the loaded cell wrapper
 * through setData and, when the tree exists, rebuilds each group's cell list from the tree for the
 * data site; the constructor must run first because every builder reads the label bundle it loads.
 */
package com.zaldetra.sms.console.beans.celltree;

import com.zaldetra.sms.console.components.mccomponent.CellDataTypeWrapper;
import com.zaldetra.sms.console.components.mccomponent.CellGroupWrapper;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.components.mccomponent.gui.CellTree;
import com.zaldetra.sms.console.components.mccomponent.gui.MCCompVisualComponentFactory;
import com.zaldetra.sms.console.framework.implementation.AbstractI18NSite;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.util.BackupCellIdentifier;
import com.zaldetra.sms.util.CellGroup;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.HACellIdentifier;
import com.zaldetra.sms.util.gui.WholeNumberTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Registers itself as action listener of the port-range and auto-bind boxes and as selection
 * listener of the tree, so each event method below must tell its sources apart.
 */
public class CellConfigPanel extends JPanel implements ActionListener, TreeSelectionListener {

    private static final long serialVersionUID = 1L;

    // -------------------------------------------------------------------------------------------------

    MCCompVisualComponentFactory visualFactory = null;

    /**
     * Outer container returned by getContentPanel; each call empties and refills it, so callers
     * always get this same instance back.
     */
    JPanel contentPnl = null;

    /**
     * Property form built once by buildPropertyPanel and then reused; populateData and
     * valueChanged replace its border, which carries the edited cell's title.
     */
    JPanel genPnl = null;

    /**
     * Stays null until buildTreePanel runs; save treats null as the single-cell form and skips the
     * group lists.
     */
    CellTree cellTree = null;

    /**
     * Show the loaded cell's name, host and port as read-only text; setData never reads them back.
     */
    protected JLabel cellNameLbl;
    protected JLabel cellHostLbl;
    protected JLabel cellPortLbl;

    private JLabel hostLbl;
    private JLabel portLbl;
    private JLabel cellLbl;
    private JLabel connFreq;

    private WholeNumberTextField txtConnFreq;

    protected JCheckBox encryptBtn;

    protected JTextField minPortFld;
    protected JTextField maxPortFld;

    protected JCheckBox autoSwitchBtn;
    protected JCheckBox portRangeBtn;
    protected JCheckBox autoBindBtn;

    protected JComboBox ipBtn;

    protected String cellTitle = "";
    protected String groupTitle = "";

    /**
     * Text of the last IP combo item; selecting it means no address, and setData stores it as an
     * empty string.
     */
    private String ipPrompt = "";

    /**
     * Loaded in buildPortPanel from the component factory's i18n and used only for the IP prompt;
     * every label comes from _bundle instead.
     */
    private ResourceBundle bundle;

    /**
     * Values written into the port fields when the port-range box is checked; nothing here changes
     * them except raising 0 to 1 there, so the first check shows 1 and 1.
     */
    private int minPort = 0;
    private int maxPort = 0;

    /**
     * Wrapper of the cell being edited; null when no cell is loaded or a group node is selected,
     * which makes save and setData do nothing.
     */
    private CellDataTypeWrapper workingObject;

    /**
     * Identifier of current cell being edited
     */
    private CellIdentifier cellIdentifier = null;

    /**
     * Framework bundle for all labels; getString throws MissingResourceException for an absent
     * key, so a missing label fails while the form is being built.
     */
    private ResourceBundle _bundle = null;

    // --------------------------------------------------------------------------------------

    public CellConfigPanel() {

        setName("Edit Server Properties");
        contentPnl = new JPanel();
        setLayout(new BorderLayout());
        // NORTH keeps the content at its preferred height while stretching it to the panel's
        // width.
        add(contentPnl, BorderLayout.NORTH);
        contentPnl.setSize(new Dimension(350, 250));

        Framework _framework = Framework.getInstance();
        AbstractI18NSite i18n = (AbstractI18NSite) _framework.getI18NSite();
        // Must be loaded before getContentPanel, since buildCellConfigPanel, buildPortPanel and
        // buildTreePanel read their labels from it.
        _bundle = i18n.getFrameworkResource("misc");
    }

    // -------------------------------------------------------------------------------------

    public JPanel getContentPanel(final boolean isTree, final CellIdentifier _identifier) {

        // Rebuilds the content on each call: the tree panel first when requested, then the
        // property form, loaded with the given cell when an identifier is passed.
        GridBagLayout grid = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(0, 0, 0, 0);
        c.weightx = 1.0;
        // REMAINDER gives the property form its own row under the tree; the tree panel gets no
        // constraints here, so it uses the layout's defaults.
        c.gridwidth = GridBagConstraints.REMAINDER;

        contentPnl.setLayout(grid);
        // Returns the cached form after the first call, so the fields keep their state between
        // calls.
        genPnl = buildPropertyPanel();

        grid.setConstraints(genPnl, c);
        // Without clearing, each call would add another tree panel, since buildTreePanel returns a
        // new one each time; genPnl, being one component, would only be moved.
        contentPnl.removeAll();

        if (isTree) {
            // This local name hides the cellTree field; the field itself is set inside
            // buildTreePanel.
            JPanel cellTree = buildTreePanel();
            contentPnl.add(cellTree);
        }

        if (_identifier != null) {

            workingObject = MCCompSingletonFactory.getMCCompDataSiteInstance().getCell(
                    _identifier.getIdentifier());

            cellIdentifier = _identifier;
            // With the tree, fields are unlocked only when a leaf is chosen in valueChanged; the
            // standalone form unlocks them now, before populateData, so its auto-bind rule for the
            // IP combo is applied last.
            if (!isTree) {
                visible_fields(true);
            }
            populateData(cellIdentifier);
        }

        contentPnl.add(genPnl);
        return contentPnl;
    }

    // --------------------------------------------------------------------------------------

    public JPanel getGenPanel() {
        return genPnl;
    }

    // --------------------------------------------------------------------------------------


    private JPanel buildPropertyPanel() {

        // A second call returns the existing form, so the component fields created by the builders
        // below are made only once.
        if (genPnl != null) {
            return genPnl;
        }

        GridBagLayout grid = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(0, 0, 0, 0);

        genPnl = new JPanel();
        genPnl.setLayout(grid);
        TitledBorder border = new TitledBorder(BorderFactory.createEtchedBorder());
        genPnl.setBorder(border);

        /* Building the Cell config Panel */
        JPanel panel_1 = buildCellConfigPanel();
        c.weightx = 1.0;
        // REMAINDER puts the cell details and the port panel on separate rows; setConstraints
        // stores a copy of c, so reusing c for panel_2 gives it the same values.
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        grid.setConstraints(panel_1, c);
        genPnl.add(panel_1);

        /* Build the port range panel */
        JPanel panel_2 = buildPortPanel();
        grid.setConstraints(panel_2, c);
        genPnl.add(panel_2);

        genPnl.setPreferredSize(new Dimension(400, 200));
        return genPnl;

    }

    /**
     * Builds the read-only name, host and port groups side by side, then a row with the connection
     * frequency field and, under it, the encryption box.
     */
    private JPanel buildCellConfigPanel() {

        cellNameLbl = new JLabel();
        cellHostLbl = new JLabel();
        cellPortLbl = new JLabel();

        hostLbl = new JLabel(_bundle.getString("cell.host"));
        portLbl = new JLabel(_bundle.getString("cell.port"));
        cellLbl = new JLabel(_bundle.getString("cell.name"));
        connFreq = new JLabel(_bundle.getString("cell.conn.freq"));

        txtConnFreq = new WholeNumberTextField(10);
        encryptBtn = new JCheckBox(_bundle.getString("cell.encrypt"));

        // One layout object serves every sub-panel here; GridBagLayout keeps constraints per
        // component and setConstraints stores a copy, so each later change to c affects only
        // components set after it.
        GridBagLayout grid = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(0, 0, 0, 4);

        /* Panel having the Cell Name attributes */
        JPanel name_panel = new JPanel();
        name_panel.setLayout(grid);
        c.weightx = 0.0;
        // RELATIVE makes the caption the next-to-last cell of its row and REMAINDER ends the row
        // with the value, giving caption and value pairs.
        c.gridwidth = GridBagConstraints.RELATIVE;
        c.weighty = 0;
        c.gridheight = 1;
        grid.setConstraints(cellLbl, c);
        name_panel.add(cellLbl);

        // Only the value column takes extra width, so captions keep their preferred size.
        c.weightx = 1.0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        grid.setConstraints(cellNameLbl, c);
        name_panel.add(cellNameLbl);

        /* Panel having the Cell Host attributes */
        JPanel host_panel = new JPanel();
        host_panel.setLayout(grid);
        c.weightx = 0.0;
        c.gridwidth = GridBagConstraints.RELATIVE;
        grid.setConstraints(hostLbl, c);
        host_panel.add(hostLbl);

        c.weightx = 1.0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        grid.setConstraints(cellHostLbl, c);
        host_panel.add(cellHostLbl);

        /* Panel having the Cell Port attributes */
        JPanel port_panel = new JPanel();
        port_panel.setLayout(grid);
        c.weightx = 0.0;
        c.gridwidth = GridBagConstraints.RELATIVE;
        c.gridheight = 1;
        grid.setConstraints(portLbl, c);
        port_panel.add(portLbl);

        c.weightx = 1.0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        grid.setConstraints(cellPortLbl, c);
        port_panel.add(cellPortLbl);

        c.insets = new Insets(0, 2, 1, 0);
        JPanel panel_1 = new JPanel();
        panel_1.setLayout(grid);
        c.weightx = 1.0;
        // Width 1 places the name, host and port groups next to each other in one row.
        c.gridwidth = 1;
        c.gridheight = 1;
        grid.setConstraints(name_panel, c);
        panel_1.add(name_panel);
        grid.setConstraints(host_panel, c);
        panel_1.add(host_panel);
        grid.setConstraints(port_panel, c);
        panel_1.add(port_panel);
        c.insets = new Insets(0, 0, 3, 4);

        /* Panel to display the connection frequency */
        JPanel poll_panel = new JPanel();
        poll_panel.setLayout(grid);
        c.weightx = 0.0;
        c.gridwidth = GridBagConstraints.RELATIVE;
        grid.setConstraints(connFreq, c);
        poll_panel.add(connFreq);

        c.weightx = 1.0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        grid.setConstraints(txtConnFreq, c);
        poll_panel.add(txtConnFreq);

        // Following a REMAINDER cell, the encryption box starts a new row under the frequency
        // field.
        c.weightx = 0.0;
        c.gridwidth = GridBagConstraints.RELATIVE;
        grid.setConstraints(encryptBtn, c);
        poll_panel.add(encryptBtn);

        c.insets = new Insets(0, 2, 0, 0);
        JPanel panel_2 = new JPanel();
        panel_2.setLayout(grid);
        c.weightx = 1.0;
        c.gridwidth = 1;
        grid.setConstraints(poll_panel, c);
        panel_2.add(poll_panel);

        c.insets = new Insets(0, 0, 0, 0);

        JPanel main_panel_1 = new JPanel();
        main_panel_1.setLayout(grid);
        c.weightx = 1.0;
        c.gridwidth = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        grid.setConstraints(panel_1, c);
        main_panel_1.add(panel_1);
        grid.setConstraints(panel_2, c);
        main_panel_1.add(panel_2);

        c.insets = new Insets(0, 0, 0, 0);
        JPanel panel = new JPanel();
        panel.setLayout(grid);
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        grid.setConstraints(main_panel_1, c);
        panel.add(main_panel_1);

        return panel;
    }

    /**
     * Builds the port-range box on top and below it two blocks side by side: min port with the
     * auto-bind box under it, and max port with the IP combo under it.
     */
    private JPanel buildPortPanel() {

        GridBagLayout grid = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(0, 2, 0, 0);

        JPanel main_panel_1 = new JPanel();
        main_panel_1.setLayout(grid);
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.gridheight = 1;

        minPortFld = new WholeNumberTextField(60);
        maxPortFld = new WholeNumberTextField(60);
        portRangeBtn = new JCheckBox(_bundle.getString("cell.userportrange"));

        ipBtn = new JComboBox<Object>();
        ipBtn.setPreferredSize(new Dimension(22, 22));

        autoBindBtn = new JCheckBox(_bundle.getString("cell.autobind"));
        ipBtn = new JComboBox<Object>();
        ipBtn.setPreferredSize(new Dimension(22, 22));

        // Starting state with port range off: port fields and auto-bind locked, while the IP combo
        // is left usable.
        minPortFld.setEnabled(false);
        maxPortFld.setEnabled(false);
        autoBindBtn.setEnabled(false);
        ipBtn.setEnabled(true);

        // Only these two boxes report to actionPerformed; the encryption box and the combo have no
        // listener here.
        portRangeBtn.addActionListener(this);
        autoBindBtn.addActionListener(this);
        bundle = MCCompSingletonFactory.getI18NInstance().getResource("resource");

        // Any failure in the lookup, such as a missing key, falls back to a fixed prompt text.
        try {
            ipPrompt = bundle.getString("ipSelection.prompt");
        } catch (Exception e) {
            ipPrompt = "Select IP";
        }
        // Must follow the prompt lookup and the last ipBtn assignment, since initIP appends
        // ipPrompt as the combo's final item.
        initIP();

        grid.setConstraints(portRangeBtn, c);
        main_panel_1.add(portRangeBtn);

        JLabel minPortLbl = new JLabel(_bundle.getString("cell.minport"));
        JLabel maxPortLbl = new JLabel(_bundle.getString("cell.maxport"));
        JLabel ipAddressLbl = new JLabel(_bundle.getString("cell.ipAddress"));

        c.insets = new Insets(0, 0, 1, 4);
        JPanel panel_1 = new JPanel();
        panel_1.setLayout(grid);
        c.weightx = 0.0;
        c.gridwidth = GridBagConstraints.RELATIVE;
        c.weighty = 0;
        c.gridheight = 1;
        grid.setConstraints(minPortLbl, c);
        panel_1.add(minPortLbl);

        c.weightx = 1.0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        grid.setConstraints(minPortFld, c);
        panel_1.add(minPortFld);

        c.weightx = 1.0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        grid.setConstraints(autoBindBtn, c);
        panel_1.add(autoBindBtn);

        JPanel panel_2 = new JPanel();
        panel_2.setLayout(grid);
        c.weightx = 0.0;
        c.gridwidth = GridBagConstraints.RELATIVE;
        c.gridheight = 1;
        grid.setConstraints(maxPortLbl, c);
        panel_2.add(maxPortLbl);

        c.weightx = 1.0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        grid.setConstraints(maxPortFld, c);
        panel_2.add(maxPortFld);

        c.weightx = 0.0;
        c.gridwidth = GridBagConstraints.RELATIVE;
        c.gridheight = 1;
        grid.setConstraints(ipAddressLbl, c);
        panel_2.add(ipAddressLbl);

        c.weightx = 1.0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        grid.setConstraints(ipBtn, c);
        panel_2.add(ipBtn);

        c.insets = new Insets(0, 2, 0, 0);
        JPanel main_panel_2 = new JPanel();
        main_panel_2.setLayout(grid);
        c.weightx = 1.0;
        c.gridwidth = 1;
        grid.setConstraints(panel_1, c);
        main_panel_2.add(panel_1);
        grid.setConstraints(panel_2, c);
        main_panel_2.add(panel_2);

        c.insets = new Insets(0, 0, 0, 0);
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createEtchedBorder());
        panel.setLayout(grid);
        c.weightx = 1.0;
        c.gridwidth = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        grid.setConstraints(main_panel_1, c);
        panel.add(main_panel_1);

        grid.setConstraints(main_panel_2, c);
        panel.add(main_panel_2);

        return panel;
    }

    public JPanel buildTreePanel() {

        // Tree and listener are created once and reused by later calls, so this panel is never
        // registered twice.
        if (cellTree == null) {
            visualFactory = new MCCompVisualComponentFactory();
            cellTree = new CellTree(visualFactory);
            cellTree.addTreeSelectionListener(this);
        }

        // Each call wraps the same tree in a new scroll pane, which takes it out of any earlier
        // pane, and refills it with the data site's currently selected cells.
        JScrollPane pane = new JScrollPane(cellTree);
        cellTree.populate(MCCompSingletonFactory.getMCCompDataSiteInstance().getSelectedCells());

        JPanel listPanel = new JPanel();
        listPanel.setLayout(new BorderLayout());

        listPanel.add(pane, BorderLayout.CENTER);

        JPanel panel = new JPanel();
        GridBagLayout grid = new GridBagLayout();

        panel.setLayout(grid);
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(0, 0, 0, 0);
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.gridheight = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        grid.setConstraints(listPanel, c);
        panel.add(listPanel);

        TitledBorder border = new TitledBorder(BorderFactory.createEtchedBorder(), _bundle.getString("cell.border.lbl"));

        panel.setBorder(border);
        panel.setPreferredSize(new Dimension(200, 250));

        return panel;
    }

    private void initIP() {

        // Lists every address the local host name resolves to, then the prompt; when the lookup
        // fails the combo stays empty, without even the prompt.
        InetAddress inet[] = null;
        try {
            inet = InetAddress.getAllByName(InetAddress.getLocalHost().getHostName());
        } catch (UnknownHostException e) {
            MCCompSingletonFactory.getDebugInstance().debugItException("Cannot obtain ip address.", e, 3);
        }
        if (inet == null) {
            return;
        }

        for (int i = 0; i < inet.length; i++) {
            // The first item added becomes the combo's selection, so a fresh form starts on the
            // first address rather than on the prompt.
            ipBtn.addItem(inet[i].getHostAddress());
        }

        ipBtn.addItem(ipPrompt);
    }

    /* Action Events */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Sources are compared by identity; events from any other component fall through with no
        // effect.
        Object obj = e.getSource();

        if (obj == portRangeBtn) {

            if (portRangeBtn.isSelected()) {
                minPortFld.setEnabled(true);
                maxPortFld.setEnabled(true);
                // Zero counts as unset and is shown as 1; with both values still 0, both fields
                // read 1, replacing whatever text populateData had loaded.
                if (minPort == 0) {
                    minPort = 1;
                }
                minPortFld.setText(String.valueOf(minPort));
                if (maxPort == 0) {
                    maxPort = 1;
                }
                maxPortFld.setText(String.valueOf(maxPort));
                // Checking the range also turns auto-bind on, so the IP combo is locked to match
                // the rule in the auto-bind branch below.
                autoBindBtn.setEnabled(true);
                autoBindBtn.setSelected(true);
                ipBtn.setEnabled(false);
            } else {
                // Unchecking writes 0 to both fields and clears auto-bind; the IP combo is
                // disabled here as well, not reopened.
                minPortFld.setText(String.valueOf(0));
                maxPortFld.setText(String.valueOf(0));
                minPortFld.setEnabled(false);
                maxPortFld.setEnabled(false);
                autoBindBtn.setSelected(false);
                autoBindBtn.setEnabled(false);
                ipBtn.setEnabled(false);
            }

        } else if (obj == autoBindBtn) {

            // Auto-bind and a chosen IP exclude each other: the combo is usable only while
            // auto-bind is off.
            if (autoBindBtn.isSelected()) {
                ipBtn.setEnabled(false);
            } else {
                ipBtn.setEnabled(true);
            }

        }
    }

    @Override
    public void valueChanged(TreeSelectionEvent e) {

        // Null when the selection is cleared; the cast expects the tree to hold
        // DefaultMutableTreeNode objects.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) cellTree.getLastSelectedPathComponent();
        if (node == null) {
            return;
        }

        Object nodeInfo = node.getUserObject();
        if (nodeInfo == null) {
            return;
        }

        // Only leaves load a cell: a cell node with backup children is no leaf and no CellGroup,
        // so selecting it changes nothing, and an empty group is a leaf but no CellIdentifier, so
        // it is ignored too.
        if (node.isLeaf()) {

            if (nodeInfo instanceof CellIdentifier) {
                // Unlocks the fields before populateData so that its auto-bind rule sets the IP
                // combo last.
                visible_fields(true);
                populateData((CellIdentifier) nodeInfo);
            }

        } else if (nodeInfo != null) {

            if (nodeInfo instanceof CellGroup) {
                // Dropping the working object makes a following save do nothing until a cell is
                // chosen again.
                workingObject = null;

                cellNameLbl.setText("");
                cellHostLbl.setText("");
                cellPortLbl.setText("");
                txtConnFreq.setText("");
                autoBindBtn.setSelected(false);
                encryptBtn.setSelected(false);
                minPortFld.setText("");
                maxPortFld.setText("");

                // Selects the prompt; an empty combo keeps its current selection.
                ipBtn.setSelectedItem(ipPrompt);
                // setSelected fires no action event, so the port-field logic in actionPerformed
                // does not run here.
                portRangeBtn.setSelected(false);

                autoBindBtn.setEnabled(false);
                portRangeBtn.setEnabled(false);
                encryptBtn.setEnabled(false);
                ipBtn.setEnabled(false);

                txtConnFreq.setEditable(false);
                maxPortFld.setEditable(false);
                minPortFld.setEditable(false);

                // An untitled border removes the previous cell's name from the frame.
                TitledBorder border = new TitledBorder(BorderFactory.createEtchedBorder());
                genPnl.setBorder(border);
            }
        }

    }

    /**
     * Locks or unlocks editing: text fields through editability, boxes and combo through
     * enablement; the port fields' enabled state is left as actionPerformed last set it.
     */
    private void visible_fields(final boolean flag) {

        txtConnFreq.setEditable(flag);
        maxPortFld.setEditable(flag);
        minPortFld.setEditable(flag);
        autoBindBtn.setEnabled(flag);
        portRangeBtn.setEnabled(flag);
        encryptBtn.setEnabled(flag);
        ipBtn.setEnabled(flag);
    }

    /**
     * Does nothing unless a cell is loaded. Without the tree (the single-cell form) only the edited
     * cell is written, and the data site saves it. Each child of the root must
     * hold a CellGroup, or the cast throws. Within a group, a cell node that has children is
     * stored as an HACellIdentifier with its first child as the backup; any further children are
     * not read. A leaf that is a BackupCellIdentifier is stored as a plain CellIdentifier with the
     * same identifier. The edited cell is written through setData before the group lists are
     * saved.
     */
    public void save() {

        if (workingObject == null) {
            return;
        }

        if (cellTree == null) {
            setData();
            MCCompSingletonFactory.getMCCompDataSiteInstance().save();
            return;
        }

        LinkedList<CellGroupWrapper> theList = new LinkedList<CellGroupWrapper>();
        DefaultTreeModel theModel = (DefaultTreeModel) cellTree.getModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) theModel.getRoot();
        // Walks two levels: root children are groups and their children are cell nodes; a backup
        // node one level further down is read only through its parent.
        Enumeration rootEnum = root.children();

        while (rootEnum.hasMoreElements()) {

            DefaultMutableTreeNode groupNode = (DefaultMutableTreeNode) rootEnum.nextElement();
            CellGroup group = (CellGroup) groupNode.getUserObject();

            // A group node without a user object is skipped, so its cells are left out of the
            // saved list.
            if (group == null) {
                continue;
            }

            CellGroupWrapper theWrapper = MCCompSingletonFactory.getMCCompDataSiteInstance().getCellGroupWrapper(group);
            Enumeration childEnum = groupNode.children();
            Vector cellVect = new Vector();

            while (childEnum.hasMoreElements()) {

                DefaultMutableTreeNode cellNode = (DefaultMutableTreeNode) childEnum.nextElement();
                // Each cell node must hold a CellIdentifier, or this cast throws.
                CellIdentifier ident = (CellIdentifier) cellNode.getUserObject();

                // Example: a group with cell A having child B, leaf C holding a
                // BackupCellIdentifier and plain leaf D yields [HA cell A with backup B, a
                // CellIdentifier with C's identifier, D].
                if (cellNode.getChildCount() != 0) {

                    HACellIdentifier highCell = null;

                    // An existing HA identifier is reused and the backup is added to it; any other
                    // identifier is rewrapped under the same identifier.
                    if (ident instanceof HACellIdentifier) {
                        highCell = (HACellIdentifier) ident;
                    } else {
                        highCell = new HACellIdentifier(ident.getIdentifier());
                    }

                    ident = null;

                    DefaultMutableTreeNode backupNode = (DefaultMutableTreeNode) cellNode.getFirstChild();
                    CellIdentifier backupCell = (CellIdentifier) backupNode.getUserObject();

                    // A backup node holding a plain CellIdentifier is converted, so the HA cell
                    // only ever receives a BackupCellIdentifier.
                    if (backupCell instanceof BackupCellIdentifier) {
                        highCell.addBackupCell((BackupCellIdentifier) backupCell);
                    } else {
                        highCell.addBackupCell(new BackupCellIdentifier(backupCell.getIdentifier()));
                        backupCell = null;
                    }

                    cellVect.add(highCell);
                } else {
                    if (ident instanceof BackupCellIdentifier) {
                        cellVect.add(new CellIdentifier(ident.getIdentifier()));
                        ident = null;
                    } else {
                        cellVect.add(ident);
                    }
                }

            }

            // Replaces the group's cell list with the one built from the tree, so the tree's order
            // becomes the stored order.
            theWrapper.setCellIdentifiers(cellVect);

            theList.add(theWrapper);
        }

        setData();
        MCCompSingletonFactory.getMCCompDataSiteInstance().save(theList);

    }

    /**
     * Populate the panel from data
     * 
     * @param cIdentifier
     */
    private void populateData(final CellIdentifier cIdentifier) {

        // If getCell returns null, the setText calls below throw a NullPointerException.
        CellDataTypeWrapper cdt = MCCompSingletonFactory.getMCCompDataSiteInstance().getCell(
                cIdentifier.getIdentifier());

        // Both fields are set here so that setData and save act on this cell.
        workingObject = cdt;
        cellIdentifier = cIdentifier;

        cellNameLbl.setText(cdt.getCellName());
        cellHostLbl.setText(cdt.getHostName());
        cellPortLbl.setText(String.valueOf(cdt.getPortNumber()));

        txtConnFreq.setText(String.valueOf(cdt.getJsConnFreq()));
        // An empty stored address selects the prompt, and setData turns the prompt back into an
        // empty string, so the value round-trips; an address missing from the non-editable combo
        // leaves the current selection unchanged.
        ipBtn.setSelectedItem("".equals(cdt.getJsIpAddress()) ? ipPrompt : cdt.getJsIpAddress());

        // parseBoolean is true only for "true" in any letter case, so null or other text unchecks
        // the box; setSelected fires no action event, so the port fields' enablement is not
        // updated.
        if (Boolean.parseBoolean(cdt.getJsUsePortRange())) {
            portRangeBtn.setSelected(true);
        } else {
            portRangeBtn.setSelected(false);
        }
        // The stored strings go in unchanged, even when the port-range box ends up unchecked.
        minPortFld.setText(cdt.getJsMinPort());
        maxPortFld.setText(cdt.getJsMaxPort());

        if (Boolean.parseBoolean(cdt.getJsEncrypt())) {
            encryptBtn.setSelected(true);
        } else {
            encryptBtn.setSelected(false);
        }

        // Auto-bind sets the IP combo's enablement last, overriding the enabling just done by
        // visible_fields.
        if (Boolean.parseBoolean(cdt.getJsAutoBind())) {
            autoBindBtn.setSelected(true);
            ipBtn.setEnabled(false);
        } else {
            autoBindBtn.setSelected(false);
            ipBtn.setEnabled(true);
        }

        TitledBorder border = new TitledBorder(BorderFactory.createEtchedBorder(),
                " Impact Manager " + cIdentifier.getCellName() + " Properties");
        genPnl.setBorder(border);

    }

    private void setData() {

        // Nothing to write when no cell is loaded or a group is selected.
        if (workingObject == null) {
            return;
        }

        // Every value is stored as text: booleans via String.valueOf as "true" or "false", which
        // populateData parses back, and field contents as typed.
        workingObject.setJsAutoBind(String.valueOf(autoBindBtn.isSelected()));
        workingObject.setJsConnFreq(txtConnFreq.getText());
        workingObject.setJsEncrypt(String.valueOf(encryptBtn.isSelected()));

        // Selecting the prompt stores an empty address; any other selection stores the item's text.
        if (!ipPrompt.equals(ipBtn.getSelectedItem())) {
            workingObject.setJsIpAddress(ipBtn.getSelectedItem().toString());
        } else {
            workingObject.setJsIpAddress("");
        }

        // Port fields are written whatever the range box says; after unchecking, actionPerformed
        // has already set them to 0.
        workingObject.setJsMaxPort(maxPortFld.getText());
        workingObject.setJsMinPort(minPortFld.getText());
        workingObject.setJsUsePortRange(String.valueOf(portRangeBtn.isSelected()));
        // Persists the cell through its own wrapper; save then also calls the data site.
        workingObject.save();
    }

    public void setUsePortRange(final boolean flag) {
        // Sets only the box: setSelected fires no action event, so the port fields, auto-bind box
        // and IP combo keep their current state.
        portRangeBtn.setSelected(flag);

    }
}
