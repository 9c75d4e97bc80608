/*
 * Builds a three-column panel: a list of cells to choose from on the left, select and deselect
 * buttons in the middle, and a tree of chosen cells on the right with up and down buttons for
 * ordering. init creates the buttons and both views before the layout code places them, and this
 * panel handles every button through actionPerformed. Cells move into the tree by the select
 * button or a double click in the list, and back by the deselect button. Status messages and cell
 * property resets go to the parent panel, which only the two-argument constructor sets.
 */
package com.zaldetra.sms.console.components.mccomponent.gui;

import com.zaldetra.sms.console.components.mccomponent.CellDataTypeWrapper;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.components.mccomponent.MCConstants;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.util.CellIdentifier;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.border.TitledBorder;

/**
 * Provides a panel that lets the user select and order cells.
 *
 */
public class CellSelectionPanel extends JPanel implements ActionListener {

    /**
     * Source of the buttons and borders; buttons come from its per-id cache, so a later getButton
     * with the same id returns these same objects.
     */
    MCCompVisualComponentFactory visualFactory;
    private JButton selectBtn, deselectBtn, sortBtn, upBtn, downBtn;
    private CellList availableList;
    private CellTree selectedList;
    private CellPreferencePanel container;
    /**
     * Set in the constructor from the default_auto_connect system property; it stays false unless
     * the property equals on or true in any letter case, so TRUE or On also count.
     */
    private boolean defaultAutoConnect = false;

    /**
     * Text shown when a double-clicked cell cannot be added; it stays empty if formatting the
     * message fails in the constructor.
     */
    private String CANNOT_ADD_CELL = "";

    /**
     * Gates editing: both views receive the flag, and sort, up and down are enabled or disabled
     * with it; select and deselect are left as they are.
     */
    protected void setAclAccessEditable(boolean editable) {
        availableList.setAclAccessEditable(editable);
        selectedList.setAclAccessEditable(editable);
        sortBtn.setEnabled(editable);
        upBtn.setEnabled(editable);
        downBtn.setEnabled(editable);
    }

    /**
     * Constructor.
     *
     * @param parent the parent of this panel
     */
    protected CellSelectionPanel(CellPreferencePanel parent, MCCompVisualComponentFactory visualFactory) {
        // Delegates all building to the one-argument constructor, then sets the parent, so the
        // parent is still unset while init and the layout run.
        this(visualFactory);
        container = parent;
    }

    /**
     * Constructs the Cell Selection Panel without a parent.
     */
    protected CellSelectionPanel(MCCompVisualComponentFactory visualFactory) {
        this.visualFactory = visualFactory;
        // init must run first, because the build methods below add the buttons and views it
        // creates.
        init();
        GridBagLayout grid = new GridBagLayout();
        setLayout(grid);

        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(0, 0, 0, 0);
        c.fill = GridBagConstraints.BOTH;

        // The three panels share one row with gridwidth 1 each, so the order they are added in is
        // their left-to-right order on screen.
        JPanel listPanel = buildListPanel();
        listPanel.setName("cellSelection_listPanel");
        c.weightx = 1.0;
        c.gridheight = 1;
        c.gridwidth = 1;
        c.weighty = 1.0;
        grid.setConstraints(listPanel, c);
        add(listPanel);

        JPanel buttonPanel = buildButtonPanel();
        buttonPanel.setName("cellSelection_buttonPanel");
        // Zero weights keep the button column at its preferred width, while the list and tree
        // panels, both weighted 1.0, share any extra space evenly.
        c.weightx = 0.0;
        c.weighty = 0.0;
        grid.setConstraints(buttonPanel, c);
        add(buttonPanel);

        JPanel treePanel = buildTreePanel();
        treePanel.setName("cellSelection_treePanel");
        c.weightx = 1.0;
        c.weighty = 1.0;
        grid.setConstraints(treePanel, c);
        add(treePanel);

        // for default_auto_connect
        try {
            // A failure reading the property, such as a SecurityException, is ignored and leaves
            // auto connect off.
            String temp = System.getProperty("default_auto_connect");
            if (temp != null && (temp.equalsIgnoreCase("on") ||
                    temp.equalsIgnoreCase("true"))) {
                defaultAutoConnect = true;
            }
        } catch (Exception e) {
        }


        MCCompSingletonFactory.getI18NInstance().getResource("resource");

        try {
            // If the message cannot be formatted, CANNOT_ADD_CELL keeps its empty default.
            CANNOT_ADD_CELL = MsgUtil.formatMessage("BMC-BIX010117I");
        } catch (Exception e) {
        }
    }

    /**
     * Detaches every mouse listener from the list, including the double-click handler from init,
     * removes its child components and drops the reference; the tree is not touched. Afterwards
     * getCellList returns null, so nothing that uses the list may be called.
     */
    public void destruct() {
        if (null != availableList) {
            MouseListener[] ml = availableList.getMouseListeners();
            if (null != ml) {
                for (int cnt = 0; cnt < ml.length; cnt++) {
                    availableList.removeMouseListener(ml[cnt]);
                }
                availableList.removeAll();
                ListCellRenderer listCellRenderer = availableList.getCellRenderer();
                listCellRenderer = null;
                availableList = null;
            }
        }
    }

    /**
     * Resets the GUI state.
     */
    protected void resetGUI() {
        // Clears both selections and disables select and deselect, so neither button acts until
        // something enables it again.
        availableList.clearSelection();
        selectedList.clearSelection();
        selectBtn.setEnabled(false);
        deselectBtn.setEnabled(false);
    }

    /**
     * Checks whether Cells that added by default are set auto connect.
     *
     * @return <tt>true</tt> if auto connect is default, otherwise
     *         returns <tt>false</tt>
     */
    protected boolean isInDefaultAutoConnect() {
        return defaultAutoConnect;
    }

    /**
     * Resets the cell property shown by the parent panel.
     *
     * @param obj the object passed on to the parent panel
     */
    protected void resetCellProperty(Object obj) {
        // Needs the parent panel; only the two-argument constructor sets container.
        container.resetCellProperty(obj);
    }

    /**
     * Returns the CellList
     */
    public CellList getCellList() {
        return availableList;
    }

    /**
     * Returns the CellTree
     */
    public CellTree getCellTree() {
        return selectedList;
    }

    /**
     * Initializes buttons. Constructs the components and adds them
     * to the appropriate listeners if necessary.
     */
    private void init() {
        // sorting list
        availableList = new CellList(this, visualFactory);
        availableList.setName("cellSelection_availableList");
        sortBtn = visualFactory.getButton("sortButton");
        sortBtn.setName("cellSelection_sortBtn");
        // Same pairing as actionPerformed uses: an ascending list shows DOWN_ICON and a descending
        // one shows UP_ICON.
        if (availableList.isAscending()) {
            sortBtn.setIcon(MCConstants.DOWN_ICON);
        } else {
            sortBtn.setIcon(MCConstants.UP_ICON);
        }
        sortBtn.addActionListener(this);
        sortBtn.setBorder(null);
        // No border and zero bounds here; the layout managers of the panels it is added to decide
        // its final size.
        sortBtn.setBounds(0, 0, 0, 0);
        // selected list
        selectedList = new CellTree(this, visualFactory);

        upBtn = visualFactory.getButton("upButton");
        upBtn.setName("cellSelection_upBtn");
        upBtn.setIcon(MCConstants.UP_ICON);
        upBtn.addActionListener(this);
        upBtn.setBorder(null);
        upBtn.setBounds(0, 0, 0, 0);

        downBtn = visualFactory.getButton("downButton");
        downBtn.setIcon(MCConstants.DOWN_ICON);
        downBtn.setBorder(null);
        downBtn.setBounds(0, 0, 0, 0);
        downBtn.addActionListener(this);
        downBtn.setName("cellSelection_downBtn");

        selectBtn = visualFactory.getButton("selectButton");
        selectBtn.setName("cellSelection_selectBtn");
        deselectBtn = visualFactory.getButton("deselectButton");
        deselectBtn.setName("cellSelection_deselectBtn");
        selectBtn.setIcon(MCConstants.SELECT_ICON);
        deselectBtn.setIcon(MCConstants.REMOVE_ICON);

        selectBtn.addActionListener(this);
        deselectBtn.addActionListener(this);

        selectBtn.setBorder(null);
        selectBtn.setBounds(0, 0, 0, 0);
        deselectBtn.setBorder(null);
        deselectBtn.setBounds(0, 0, 0, 0);

        // Double-click handler for the available list, which adds the clicked cell to the tree
        // directly instead of going through the select button.
        MouseListener ml = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                Object source = e.getSource();

                // Ignores events from anything but a JList, since the code below casts the source
                // to one.
                if (!(source instanceof JList)) {
                    return;
                }

                // Only a click count of exactly 2 acts; a triple click reports 3 and is ignored.
                if (e.getClickCount() == 2) {
                    int index = ((JList) source).locationToIndex(e.getPoint());
                    // locationToIndex gives -1 when the list model is empty, so that case returns
                    // before the element lookup.
                    if (index < 0) {
                        return;
                    }

                    // The cell is taken from the model at the clicked index rather than from the
                    // selection, so it is the cell under the pointer.
                    CellIdentifier identifier = (CellIdentifier) ((JList) source).getModel().getElementAt(index);
                    // A false result means the tree did not take the cell; the list then keeps it
                    // and the user sees CANNOT_ADD_CELL filled with the cell's identifier.
                    boolean flag = selectedList.addCellIdentifier(identifier);
                    if (flag) {
                        availableList.removeCellIdentifier();
                        availableList.clearSelection();
                        resetCellProperty(null);
                        // for default auto connect
                        if (isInDefaultAutoConnect()) {
                            // Auto connect is switched on in the shared cell data, looked up by
                            // identifier, only after the cell is already in the tree.
                            CellDataTypeWrapper cellData =
                                    MCCompSingletonFactory.getMCCompDataSiteInstance().getCell(identifier.getIdentifier());

                            cellData.setAutoConnectEnabled(true);
                            identifier = null;
                            cellData = null;
                        }
                    } else {
                        availableList.clearSelection();
                        resetCellProperty(null);
                        showStatusMessage(CANNOT_ADD_CELL, new Object[]{identifier.getIdentifier()});
                    }
                }
            }
        };
        // Only the available list gets this handler, so double clicks in the tree are not handled
        // here.
        availableList.addMouseListener(ml);
    }

    /**
     * Builds the left portion of the GUI holding the list of
     * cells available for selection.
     */
    private JPanel buildListPanel() {
        // lower panel
        JPanel buttonPanel = new JPanel();
        buttonPanel.setName("cellSelection_buttonPanel");
        buttonPanel.add(sortBtn);
        // center panel
        JScrollPane pane = new JScrollPane();
        // The list sits in the viewport so it scrolls; the scroll pane prefers 300 by 250, while
        // the outer panel asks for 150 by 200.
        pane.getViewport().setView(availableList);
        pane.setPreferredSize(new Dimension(300, 250));
        // panel for scroll pane
        JPanel listPanel = new JPanel();
        listPanel.setName("cellSelection_listPanel");
        listPanel.setLayout(new BorderLayout());
        listPanel.add(pane, BorderLayout.CENTER);
        // panel for list pane and button
        JPanel panel = new JPanel();
        GridBagLayout grid = new GridBagLayout();
        panel.setLayout(grid);
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(0, 0, 0, 0);
        c.fill = GridBagConstraints.BOTH;

        c.weightx = 1.0;
        c.weighty = 1.0;
        c.gridheight = 1;
        // REMAINDER ends the row after each component, so the list panel and the sort button row
        // stack vertically.
        c.gridwidth = GridBagConstraints.REMAINDER;
        grid.setConstraints(listPanel, c);
        panel.add(listPanel);

        // Zero vertical weight keeps the sort button row at its own height while the list takes
        // all extra height.
        c.weighty = 0.0;
        grid.setConstraints(buttonPanel, c);
        panel.add(buttonPanel);

        // The title comes from the availableBorder.title resource key through the factory.
        TitledBorder border = visualFactory.getTitledBorder("availableBorder", BorderFactory.createEtchedBorder());
        panel.setBorder(border);

        panel.setPreferredSize(new Dimension(150, 200));

        return panel;
    }

    /**
     * Builds the right portion of the GUI that holds the tree
     * of selected cells.
     */
    private JPanel buildTreePanel() {
        // lower panel
        JPanel buttonPanel = new JPanel();
        buttonPanel.setName("cellSelection_buttonPanel");
        buttonPanel.add(upBtn);
        buttonPanel.add(downBtn);
        // center panel
        JScrollPane pane = new JScrollPane(selectedList);
        // panel for scroll pane
        JPanel listPanel = new JPanel();
        listPanel.setName("cellSelection_listPanel");
        listPanel.setLayout(new BorderLayout());
        listPanel.add(pane, BorderLayout.CENTER);
        // panel for list pane and button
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

        c.weighty = 0.0;
        grid.setConstraints(buttonPanel, c);
        panel.add(buttonPanel);

        // The title comes from the selectedBorder.title resource key.
        TitledBorder border = visualFactory.getTitledBorder("selectedBorder", BorderFactory.createEtchedBorder());
        panel.setBorder(border);

        panel.setPreferredSize(new Dimension(150, 200));

        return panel;
    }

    /**
     * Builds the center portion of the GUI that contains the
     * buttons used to select and deselect cells.
     */
    private JPanel buildButtonPanel() {
        JPanel panel = new JPanel();
        GridBagLayout grid = new GridBagLayout();
        panel.setLayout(grid);
        GridBagConstraints c = new GridBagConstraints();
        // Insets of 1 above and below and 5 at each side separate the buttons; REMAINDER puts
        // select above deselect.
        c.insets = new Insets(1, 5, 1, 5);
        c.fill = GridBagConstraints.BOTH;

        c.weightx = 1.0;
        c.gridheight = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weighty = 0.0;
        grid.setConstraints(selectBtn, c);
        panel.add(selectBtn);

        c.weightx = 1.0;
        c.gridheight = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weighty = 0.0;
        grid.setConstraints(deselectBtn, c);
        panel.add(deselectBtn);

        return panel;
    }

    /**
     * Handles the select, deselect, up, down and sort buttons.
     */
    public void actionPerformed(ActionEvent evt) {
        Object obj = evt.getSource();
        // Buttons are told apart by identity against the fields set in init.
        if (obj == selectBtn) {
            Object[] idents = availableList.getSelectedValues();
            // All selected cells are offered to the tree at once; a false result leaves every one
            // of them in the list.
            boolean flag = selectedList.addCellIdentifier(idents);
            if (flag) {
                // Removal from the list runs before clearSelection, while the cells just copied to
                // the tree are still selected.
                availableList.removeCellIdentifier();
                availableList.clearSelection();
                // Because the factory caches buttons by id, this returns selectBtn itself.
                visualFactory.getButton("selectButton").setEnabled(false);
                selectedList.addCellIdentifier(new Object[0]);
                resetCellProperty(null);
                // for default auto connect
                if (isInDefaultAutoConnect()) {
                    // Turns on auto connect for each moved cell, looked up by identifier; each
                    // element is cast to CellIdentifier, so the list must hold only that type.
                    for (int i = 0; i < idents.length; i++) {
                        CellIdentifier ident = (CellIdentifier) idents[i];
                        CellDataTypeWrapper cellData =
                                MCCompSingletonFactory.getMCCompDataSiteInstance().getCell(ident.getIdentifier());
                        cellData.setAutoConnectEnabled(true);
                        ident = null;
                        cellData = null;
                    }
                }
            } else {
                // On failure no status message is shown, unlike the double-click path.
                availableList.clearSelection();
                visualFactory.getButton("selectButton").setEnabled(false);
                resetCellProperty(null);
            }
        } else if (obj == deselectBtn) {
            Object[] ident = selectedList.getSelectedCellIdentifiers();
            // A null result returns before anything changes, so both views, the buttons and the
            // cell property stay as they were.
            if (ident == null) {
                return;
            }
            // The cells leave the tree first, then the same identifiers return to the list, and
            // the cached deselectBtn is disabled.
            selectedList.removeCellIdentifiers();
            availableList.addCellIdentifier(ident);
            visualFactory.getButton("deselectButton").setEnabled(false);
            resetCellProperty(null);
        } else if (obj == upBtn) {
            // true asks the tree to move the selection up; the down branch passes false.
            selectedList.changeCellOrders(true);
        } else if (obj == downBtn) {
            selectedList.changeCellOrders(false);
        } else if (obj == sortBtn) {
            // Flips the order: an ascending list is sorted descending and shows UP_ICON, a
            // descending one is sorted ascending and shows DOWN_ICON.
            if (availableList.isAscending()) {
                availableList.sort(false);
                sortBtn.setIcon(MCConstants.UP_ICON);
            } else {
                availableList.sort(true);
                sortBtn.setIcon(MCConstants.DOWN_ICON);
            }
        }
    }

    /**
     * Shows the status message. Initiates the call for this.
     */
    protected void showStatusMessage(String msg) {
        // Both overloads pass straight to the parent panel, so they need the two-argument
        // constructor.
        container.showStatusMessage(msg);
    }

    protected void showStatusMessage(String msg, Object[] args) {
        container.showStatusMessage(msg, args);
    }
}
