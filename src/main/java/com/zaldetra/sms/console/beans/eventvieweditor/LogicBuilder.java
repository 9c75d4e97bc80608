/*
 * A Swing panel for composing conditions over the slots of one class, where each condition is a
 * slot, a relation operator and a value. In Basic mode the conditions sit in a table joined by an
 * AND or OR radio choice. In Advanced mode they form a tree of AND, OR and NOT nodes whose leaves
 * hold LogicItem objects. The Promote button copies the table rows into a new tree and switches to
 * the Advanced view. The table rows stay in step with the _tableData list of LogicItem objects,
 * and the _noText and _editable flags decide which buttons and menu items are enabled. Each edit
 * sets _logicChanged and notifies the registered listeners; setCellInfo must run before setSlots,
 * and setBasic must run before getBasic.
 */
package com.zaldetra.sms.console.beans.eventvieweditor;

import com.zaldetra.sms.beans.mcobject.DefaultSlotComponent;
import com.zaldetra.sms.beans.mcobject.IMcClass;
import com.zaldetra.sms.beans.mcobject.IMcSlot;
import com.zaldetra.sms.beans.mcobject.ISlotComponent;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McSlotNode;
import com.zaldetra.sms.beans.mcobject.RepresentationType;
import com.zaldetra.sms.console.beans.slotcondition.SlotCondition;
import com.zaldetra.sms.console.beans.util.gui.SlotComboBox;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.gui.DefaultItmTree;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * 
 *An editor class with Logic functionality.
 */
public class LogicBuilder extends JPanel {
    /**
     * Node kinds passed to addAction, which turns each into the user-object string "AND", "OR" or
     * "NOT"; the popup and Enter-key logic compare against those strings, not against these
     * numbers.
     */
    private static final short AND_TYPE = 0;
    private static final short OR_TYPE = 1;
    private static final short NOT_TYPE = 2;
    
    /**
     * Slot chooser; its selection decides which operators are offered and which value editor is
     * built.
     */
    private SlotComboBox _slotBox = null;
    /**
     * Holds localized operator names rather than raw operators; createLogicItem, addTableItem and
     * editTableItem convert them back through SlotCondition.getOperator4I18n.
     */
    private JComboBox _relationBox = null;
    
    /**
     * The current value editor, which setSlotValueEditor replaces whenever the slot or operator
     * changes and initialState also replaces. Read it through this field each time rather than
     * keeping its component. _docListener and _valueFieldListener are attached only while its
     * component is a JTextField.
     */
    private ISlotComponent _slotValueEditor=new DefaultSlotComponent();
    /**
     * Container into which each new value-editor component is swapped in place of the old one.
     */
    private JPanel _valuePanel=null;
    
    /**
     * One document listener moved from each text-field editor to the next; through textChanged it
     * keeps _noText and the Add/Edit buttons in step with the typed text.
     */
    private MyDocumentListener _docListener=null;
    
    /**
     * Enter-key handler for text-field editors: in Basic mode it adds a table row, and in Advanced
     * mode it adds a tree leaf.
     */
    private ActionListener _valueFieldListener=null;
    
    private JLabel _slotLabel = null;

    private JLabel _relationLabel = null;
    
    private JLabel _fieldLabel = null;
    
    /**
     * Advanced-mode tree. Operator nodes hold the strings "AND", "OR" or "NOT", and condition
     * leaves hold LogicItem objects.
     */
    private DefaultItmTree _tree = new DefaultItmTree();
    private JScrollPane _treeScrollPane = new JScrollPane(_tree);
    
    private JPopupMenu _treePopupMenu = new JPopupMenu();

    private JRadioButton _andButton = new JRadioButton();
    private JRadioButton _orButton = new JRadioButton();

    private JButton _addButton = new JButton();
    private JButton _editButton = new JButton();
    private JButton _removeButton = new JButton();

    private JButton _promoteButton = new JButton();
    private JTable _table = new JTable();
    /**
     * Rows are [McSlotNode, localized operator, value], and they are kept in step with _tableData.
     */
    private DefaultTableModel _tableModel=null;

    private JScrollPane _tableScrollPane = new JScrollPane();
    private JPopupMenu _tablePopupMenu = new JPopupMenu();
    
    /**
     * Localized headers for slot, relation and value, in the same order as the cells of each row;
     * setLogicTableData reuses them whenever it resets the data.
     */
    private Vector _columnNames = new Vector();

    /**
     * Basic-mode row holding the AND/OR radios and the Add, Edit, Remove and Promote buttons; it
     * is shown together with the table.
     */
    private JPanel _midPanel = new JPanel();
    /**
     * Holds either the mid panel plus the table (Basic) or the tree scroll pane (Advanced);
     * getBasic works out the mode from its first child.
     */
    private JPanel _lowerPanel = new JPanel();
    
    private JMenuItem _addLogicItem;
    private JMenuItem _editLogicItem;
    private JMenuItem _removeLogicItem;
    private JMenuItem _addANDItem;
    private JMenuItem _removeANDItem;
    private JMenuItem _addORItem;
    private JMenuItem _removeORItem;
    private JMenuItem _addNOTItem;
    private JMenuItem _removeNOTItem;
    private JMenuItem _addTableItem;
    private JMenuItem _editTableItem;
    private JMenuItem _removeTableItem;
    
    /**
     * Set by each editing action and cleared when a tree model or table data is loaded; callers
     * read it through isLogicChanged.
     */
    private boolean _logicChanged = false;
    /**
     * Read by most enable decisions, so buttons and menu items follow a change to it the next time
     * their state is recomputed.
     */
    private boolean _editable = true;
    /**
     * True while the text-field value editor is empty; it blocks adding conditions from the menus
     * and the Enter key.
     */
    private boolean _noText = true;
    
    /**
     * ILogicChangedListener instances, notified in the order they were added.
     */
    private Vector _listeners=new Vector();
    
    private CellIdentifier _cell = null;
    /**
     * Class whose slots are offered. setSlots, setLogicTableData and dataIndex look slots up by
     * name in it; setSlots dereferences it directly, while the other two accept null.
     */
    private IMcClass _mcClass = null;
    
    /**
     * LogicItem list behind the Basic table. An entry whose slot _mcClass does not know has no
     * row, so a row number and its list index can differ; dataIndex maps one to the other.
     */
    private Vector _tableData=new Vector();
    
    /**
     *
     * Constructor. Builds the LogicBuilder GUI.
     */
    public LogicBuilder(Vector slots) {
        // A null slot list is treated as empty, so the slot box starts with no items.
        if (slots == null) {
            slots = new Vector();
        }
        
        _slotBox = new SlotComboBox(slots);
        // A change of slot rebuilds the operator list first and then the value editor, because the
        // editor depends on both the slot and the operator.
        _slotBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // -1 occurs while the box has no selection, for example during a reload; there is
                // nothing to rebuild then.
                if (_slotBox.getSelectedIndex() == -1) {
                    return;
                }
                setSlotLabelToolTip(_slotBox.getSelectedSlotToolTip());
                // Refilling _relationBox may fire its own listener and rebuild the editor along
                // the way; the setSlotValueEditor call that follows makes the final editor match
                // the operator selected at the end.
                setRelationOperator();
                setSlotValueEditor();
            }
        });
        
        _relationBox = new JComboBox(); 
        // A change of operator can change the kind of editor, because the cache picks a component
        // by representation type, operator and enum type.
        _relationBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (_relationBox.getSelectedIndex() == -1) {
                    return;
                }
                setSlotValueEditor();
            }
        });

        _tree.setCellRenderer(new LogicTreeCellRenderer());
        
        _docListener = new MyDocumentListener();
        // Enter in the value field. Basic mode clicks Add. Advanced mode acts only when there is
        // text and the panel is editable: it adds a leaf under a selected AND or OR node, under a
        // NOT node only while it is empty, or under the root when nothing is selected. A selected
        // leaf gets nothing. The menu item is enabled first because doClick on a disabled button
        // does nothing.
        _valueFieldListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (getBasic()) {
                    _addButton.doClick();
                } else if (!_noText && _editable) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) _tree.getLastSelectedPathComponent();
                    if (node != null && node.getUserObject() instanceof String) {
                        String text = (String) node.getUserObject();
                        if (text.equals("AND") || text.equals("OR")) {
                            _addLogicItem.setEnabled(true);
                            _addLogicItem.doClick();
                        } else {
                            // NOT takes a single operand, so a leaf is added only while the NOT
                            // node has no child.
                            if (text.equals("NOT") && node.getChildCount() < 1) {
                                _addLogicItem.setEnabled(true);
                                _addLogicItem.doClick();
                            }
                        }
                    } else {
                        // A non-null node that does not hold a String is a LogicItem leaf, and
                        // Enter does nothing on it.
                        if (node == null) {
                            // The add action inserts under the selected node, so with no selection
                            // the root is selected first to act as the parent.
                            DefaultMutableTreeNode root = (DefaultMutableTreeNode) ((DefaultTreeModel) _tree.getModel()).getRoot();
                            TreePath path = new TreePath(root.getPath());
                            _tree.setSelectionPath(path);
                            _addLogicItem.setEnabled(true);
                            _addLogicItem.doClick();
                        }
                    }
                }
            }
        };
        
        ResourceBundle bundle = EventViewSingletonFactory.getI18NInstance().getResource("logicbuilder");
        
        _slotLabel = new JLabel(bundle.getString("slot.label.text") + ":");
        
        _relationLabel = new JLabel(bundle.getString("relation.label.text") + ":");
        
        _fieldLabel = new JLabel(bundle.getString("value.label.text") + ":");

        // Column order matches the cells that addTableItem and setLogicTableData build: slot,
        // relation, value.
        _columnNames.addElement(bundle.getString("slot.label.text"));
        _columnNames.addElement(bundle.getString("relation.label.text"));
        _columnNames.addElement(bundle.getString("value.label.text"));
        
        _tableModel = new DefaultTableModel(new Vector(), _columnNames);
        
        _table.setModel(_tableModel);
        // Single selection keeps Edit and Remove acting on exactly one row.
        _table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ListSelectionModel listModel = _table.getSelectionModel();
        listModel.addListSelectionListener(new MyTableSelectionListener());
        
        TableMouseListener tableListener = new TableMouseListener();
        // The listener sits on the scroll pane as well as the table, so the popup also opens in
        // the empty area below the rows, where Add is still offered.
        _tableScrollPane.addMouseListener(tableListener);
        _table.addMouseListener(tableListener);
        
        _addLogicItem   = new JMenuItem(bundle.getString("add.logic.menu.item"));
        _editLogicItem  = new JMenuItem(bundle.getString("edit.logic.menu.item"));
        _removeLogicItem= new JMenuItem(bundle.getString("remove.logic.menu.item"));
        
        _addANDItem     = new JMenuItem(bundle.getString("add.AND.menu.item"));
        _removeANDItem  = new JMenuItem(bundle.getString("remove.AND.menu.item"));
        
        _addNOTItem     = new JMenuItem(bundle.getString("add.NOT.menu.item"));
        _removeNOTItem  = new JMenuItem(bundle.getString("remove.NOT.menu.item"));
        
        _addORItem      = new JMenuItem(bundle.getString("add.OR.menu.item"));
        _removeORItem   = new JMenuItem(bundle.getString("remove.OR.menu.item"));
        
        // The table menu reuses the logic-item texts but has its own items, so the tree and table
        // menus keep separate enable states.
        _addTableItem   = new JMenuItem(bundle.getString("add.logic.menu.item"));
        _editTableItem  = new JMenuItem(bundle.getString("edit.logic.menu.item"));
        _removeTableItem= new JMenuItem(bundle.getString("remove.logic.menu.item"));

        // This must run after all the menu items above exist, because it attaches listeners to
        // them.
        buildPopupMenu();
        
        Border empty = BorderFactory.createEmptyBorder(10, 10, 10, 10);
        Border etch = BorderFactory.createEtchedBorder();
        Border compound = BorderFactory.createCompoundBorder(etch, empty);
        
        JPanel upperPanel = new JPanel();
        upperPanel.setLayout(new BoxLayout(upperPanel, BoxLayout.X_AXIS));
        
        upperPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10));
        upperPanel.add(_slotLabel);
        upperPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        upperPanel.add(_slotBox.getControl());
        upperPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        upperPanel.add(_relationLabel);
        upperPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        upperPanel.add(_relationBox);
        upperPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        upperPanel.add(_fieldLabel);
        upperPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        
        _valuePanel=new JPanel();
        _valuePanel.setLayout(new BorderLayout());
        // The editor is sized like the slot box to keep the row aligned; every replacement editor
        // gets the same size.
        _slotValueEditor.getComponent().setPreferredSize(_slotBox.getPreferredSize());
        _valuePanel.add(_slotValueEditor.getComponent(),BorderLayout.CENTER);
        upperPanel.add(_valuePanel);
        
        // The tree starts as a single "AND" root. The popup handles the root on its own branch and
        // never enables any Remove item for it, so it always stays in place.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("AND");
        DefaultTreeModel model = new DefaultTreeModel(root);
        _tree.setModel(model);
        
        _tree.addTreeSelectionListener(new MyTreeSelectionListener());
        
        _tree.addMouseListener(new PopupMouseListener());
        
        _treeScrollPane.setBorder(compound);
        
        _promoteButton.setText(bundle.getString("promote.button"));
        _promoteButton.addActionListener(new PromoteActionListener());
        ImageIcon promoteIcon= EventViewSingletonFactory.getResourceInstance().getImageResource("promote.gif");
        _promoteButton.setIcon(promoteIcon);
        
        _andButton.setText(bundle.getString("and.box"));
        // Clicking a radio only marks a change; the choice is read later by isANDType and by
        // Promote.
        _andButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                _logicChanged = true;
                fireLogicChangedEvent();
            }
        });
        
        _orButton.setText(bundle.getString("or.box"));
        _orButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                _logicChanged = true;
                fireLogicChangedEvent();
            }
        });
        
        _addButton.setText(bundle.getString("add.button"));
        _addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                addTableItem();
            }
        });
        
        _editButton.setText(bundle.getString("edit.button"));
        _editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                editTableItem();
            }
        });
        
        _removeButton.setText(bundle.getString("remove.button"));
        _removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                removeTableItem();
            }
        });
        
        // The group makes AND and OR exclusive. Neither is selected until setANDType or a click,
        // and in that state Promote takes its AND branch because it tests only the OR button.
        ButtonGroup group = new ButtonGroup();
        group.add(_andButton);
        group.add(_orButton);
        
        _midPanel.setLayout(new BoxLayout(_midPanel, BoxLayout.X_AXIS));
        _midPanel.add(_andButton);
        _midPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        _midPanel.add(_orButton);
        _midPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        _midPanel.add(_addButton);
        _midPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        _midPanel.add(_editButton);
        _midPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        _midPanel.add(_removeButton);
        _midPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        _midPanel.add(_promoteButton);
        _midPanel.setBorder(empty);
        
        _tableScrollPane.setViewportView(_table);
        
        _tableScrollPane.setBorder(compound);
        
        // _lowerPanel stays empty until setBasic fills it.
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.add(upperPanel);
        this.add(_lowerPanel);
        
        this.setBorder(compound);
        
        // initialState installs a fresh text-field editor wired to _docListener and
        // _valueFieldListener; the editor created with the field has neither listener attached.
        initialState();
    }
    
    /**
     * Releases the value editor and leaves the field null, so call this only when the panel is no
     * longer used; getValue, setValue and setEditable all go through that field.
     */
    public void destruct(){
        if(null!=_slotValueEditor){
            _slotValueEditor.destruct();
            _slotValueEditor =null;
        }
    }
    
    /**
     *
     * Determine if editor is in Advanced or Basic mode.
     *
     * @return  True if GUI is in Basic mode. False if GUI is in Advanced mode.
     */
    public boolean getBasic() {
        // Advanced mode means the tree scroll pane is the first child of _lowerPanel.
        // getComponent(0) throws on an empty panel, so setBasic or Promote must have run before
        // this is called.
        if (_lowerPanel.getComponent(0) == _treeScrollPane) {
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * 
     *Set Basic or Advanced Editor mode.
     *
     * @param basic True if editor is Basic mode, False if editor is in Advanced mode    
     */
    public void setBasic(boolean basic) {
        // Each call rebuilds _lowerPanel from scratch and sets a fresh layout. The table,
        // _tableData and the tree are left alone, so switching back and forth keeps both the rows
        // and the tree.
        if (basic) {
            _treeScrollPane.setVisible(false);
            _midPanel.setVisible(true);
            _tableScrollPane.setVisible(true);
            _lowerPanel.removeAll();
            _lowerPanel.setLayout(new BoxLayout(_lowerPanel, BoxLayout.Y_AXIS));
            _lowerPanel.add(_midPanel);
            _lowerPanel.add(_tableScrollPane);
        } else {
            _treeScrollPane.setVisible(true);
            _midPanel.setVisible(false);
            _tableScrollPane.setVisible(false);
            _lowerPanel.removeAll();
            _lowerPanel.setLayout(new BorderLayout());
            _lowerPanel.add(_treeScrollPane);
        }
        this.revalidate();
    }
    
    /**
     *
     * Sets the Editor in editable mode or non-editable mode.
     *
     * @param editable   True if Editor is editable.  False if Editor is non-editable.      
     */
    public void setEditable(boolean editable) {
        // Only the upper controls, the radios and Promote change here. Add, Edit, Remove and the
        // menu items pick up the flag the next time text, a selection or a popup recomputes them.
        _editable = editable;
        
        _slotBox.setEnabled(_editable);
        _relationBox.setEnabled(_editable);
        _slotValueEditor.setEditEnabled(_editable);
        _andButton.setEnabled(_editable);
        _orButton.setEnabled(_editable);
        _promoteButton.setEnabled(_editable);
    }
    
    /**
     *
     *Populate the Slot Combo Box with the slots of interest given by a list of Slot Names.
     *
     * @param slotnames     The Vector of Slot Names  
     */
    public void setSlots(Vector slotnames) {
        // Each name is resolved through _mcClass, so setCellInfo must come first. After loading,
        // the class's default slot from SlotCondition is selected.
        Vector slots = new Vector();
        int length = slotnames.size();
        String defaultSlotName = SlotCondition.getInstance().getDefaultSlotName((McClass)_mcClass);
        int index = -1;
        for (int i = 0; i < length; i++) {
            String slotName = (String) slotnames.elementAt(i);
            IMcSlot mcSlot = _mcClass.getSlotByName(slotName);
            slots.add(mcSlot);
        }
        //Load the slots with the list of slots given as a Vector of McSlot objects.
        _slotBox.loadSlots(slots);
        _slotBox.setSelectedSlotName(defaultSlotName);        
    }
    
    /**
     *
     * Set the Cell and McClass that is being edited.
     *
     * @param cell The current Cell being edited.  
     * @param mcClass The Mccclass which the Cell being edited represents.
     */
    public void setCellInfo(CellIdentifier cell, IMcClass mcClass) {
        _cell = cell;
        _mcClass = mcClass;
    }
    
    /**
     *
     * Get the name of the slot chosen in the SlotComboBox. 
     *
     * @return       The Slot Name chosen.
     **/
    public String getSelectedSlot() {
        return _slotBox.getSelectedSlotName();
    }
    
    /**
     *
     * Set the Slot Name in the Slot Box
     * @param slotname    The Name of the Slot to which the Slot Editor is set.
     *
     */
    public void setSelectedSlot(String slotname) {
        _slotBox.setSelectedSlotName(slotname);
    }
    
    /**
     *
     *Get the currently selected Slot as a McSlotNode object
     * 
     * @return  McSlotNode The slot Selected
     */
    public McSlotNode getSelectedMcSlot() {
        // Each call wraps the selected IMcSlot in a new McSlotNode; table cells in column 0 hold
        // these wrappers.
        return new McSlotNode((IMcSlot)_slotBox.getSelectedItem());
    }
    
    /**
     *
     *Set the currently selected Slot
     * @param slot The Slot Selected 
     */
    public void setSelectedMcSlot(McSlotNode slot) {
        // Selection goes by name only, so any node carrying the same name selects the same slot.
        setSelectedSlot(slot.getName());
    }
    
    /**
     *
     *Get the currently selected operator from the selection box of operators available.
     * @return   The Operator currently selected
     */
    public String getRelation() {
        // Returns the localized operator text, or null when the box is empty.
        return (String) _relationBox.getSelectedItem();
    }
    
    /**
     *
     * Set the Operator in the Operator Selection Box.
     * @param relation The Operator selected
     */
    public void setRelation(String relation) {
        // Expects localized text. On a non-editable JComboBox, a value that is not in the list
        // leaves the selection unchanged.
        _relationBox.setSelectedItem(relation);
    }
    
    /**
     *
     *Get the Slot Value field text.
     * 
     * @return      The text in the Slot Value  
     */
    public String getValue() {
        return _slotValueEditor.getValue();
    }

    /**
     *
     *Set the text of the Value Field.
     * @param text The text to set the Value field 
     */
    public void setValue(String text) {
        _slotValueEditor.setValue(text);
    }
    
    /**
     *
     *Return the current tree model for the Advanced mode Editor.
     * @return  The current Logic Tree Model
     */
    public TreeModel getLogicTreeModel() {
        return _tree.getModel();
    }
    
    /**
     *
     *Set the new tree model for the Advanced mode Editor.
     * @param model The new Logic Tree Model to set in the Logic Tree  
     */
    public void setLogicTreeModel(TreeModel model) {
        // A freshly loaded tree counts as unchanged, so the change flag is reset.
        _tree.setModel(model);
        _logicChanged = false;
    }
    
    /**
     *
     * Get the data in the Logic Table for the Basic mode Editor.
     *
     * @return    The Logic table data   
     */
    public Vector getLogicTableData() {
         // Returns the live vector itself; later table adds, edits and removals show up in it.
         return _tableData;
    }
    
    /**
     *
     *Set the Logic Table data.
     *
     * @param data The Logic Table data  
     */
    public void setLogicTableData(Vector data) {
        // Keeps the caller's vector, so later table edits write into it. Rows are built only for
        // items whose slot _mcClass knows, and with no class the table ends up empty. Example:
        // items for slots A, X, B with X unknown give rows A and B, and dataIndex maps row 1 to
        // index 2.
        _tableData=data;
        int size=_tableData.size();
        Vector vec=new Vector();
        if(_mcClass!=null){
            for(int i=0; i<size; i++){
                LogicItem item=(LogicItem)_tableData.elementAt(i);
                String slotName=item.getSlotName();
                String i18nOpe=item.getI18NOperator();
                String value=item.getValue();
                IMcSlot mcSlot=_mcClass.getSlotByName(slotName);
                if(mcSlot!=null){
                    Vector row=new Vector();
                    row.addElement(new McSlotNode(mcSlot));
                    row.addElement(i18nOpe);
                    row.addElement(value);
                    vec.addElement(row);
                }
            }
        }
        // Replaces all rows and sets the same three headers again.
        _tableModel.setDataVector(vec,_columnNames); 
        _logicChanged = false;
    }
    
    /**
     *
     * Returns if the AND or the OR radio button in the Basic mode Editor is currently selected.
     * @return True if AND radio button is selected. False if OR button is selected.
     */
    public boolean isANDType() {
        // Also returns false when neither radio has been selected yet.
        return _andButton.isSelected();
    }
    
    /**
     *
     * Sets the AND or the OR radio button in the Basic mode Editor to be selected.
     *
     * @param isAnd Set to True is the AND button must be selected. False to select the OR button.    
     */
    public void setANDType(boolean isAnd) {
        // Selecting one radio of the ButtonGroup clears the other. setSelected fires no
        // ActionEvent, so the change flag and listeners are not touched.
        if (isAnd) {
            _andButton.setSelected(true);
        } else {
            _orButton.setSelected(true);
        }   
    }
    
    /**
     *
     *Returns if the Logic Changed.
     *
     *@return     True if the Logic has changed. False if the Logic has not changed.
     */
    public boolean isLogicChanged() {
        return _logicChanged;
    }
    
    /**
     *
     * Sets the State of the Logic as Changed or Unchanged.
     **/
    public void setLogicChanged(boolean changed) {
        _logicChanged = changed;
    }
    
    /**
     *
     *GUI Initial State.
    */
    public void initialState() {
        
        // Selecting index 0 may build an editor for that slot through the listeners, but the code
        // below replaces it in all cases with a plain DefaultSlotComponent.
        if (_slotBox.getItemCount() > 0) {
            _slotBox.setSelectedIndex(0);
        }
        
        if (_relationBox.getItemCount() > 0) {
            _relationBox.setSelectedIndex(0);
        }
        
        // The outgoing text field is detached first so the shared listeners no longer react to a
        // component that is no longer shown.
        if(_slotValueEditor.getComponent() instanceof JTextField){
            ((JTextField)_slotValueEditor.getComponent()).getDocument().removeDocumentListener(_docListener);
            ((JTextField)_slotValueEditor.getComponent()).removeActionListener(_valueFieldListener);
        }
        
        _valuePanel.remove(_slotValueEditor.getComponent());
        _slotValueEditor=null;
        _slotValueEditor=new DefaultSlotComponent();
        _slotValueEditor.getComponent().setPreferredSize(_slotBox.getPreferredSize());
        
        ((JTextField)_slotValueEditor.getComponent()).getDocument().addDocumentListener(_docListener);
        ((JTextField)_slotValueEditor.getComponent()).addActionListener(_valueFieldListener);
        _valuePanel.add(_slotValueEditor.getComponent());
        
        // Leaf actions start disabled until there is a selection and text; the AND/OR/NOT adds
        // start enabled.
        _addLogicItem.setEnabled(false);
        _editLogicItem.setEnabled(false);
        _removeLogicItem.setEnabled(false);

        _addANDItem.setEnabled(true);
        _addNOTItem.setEnabled(true);
        _addORItem.setEnabled(true);

        _removeANDItem.setEnabled(false);
        _removeNOTItem.setEnabled(false);
        _removeORItem.setEnabled(false);

        _addTableItem.setEnabled(false);
        _editTableItem.setEnabled(false);
        _removeTableItem.setEnabled(false);

        _addButton.setEnabled(false);
        _editButton.setEnabled(false);
        _removeButton.setEnabled(false);
    }
    
    /**
     *
     * Add Logic Changed Listener to the LogicBuilder
     * @param listener Listener    
     */
    public void addListener(ILogicChangedListener listener){
        // The vector is recreated if null before adding.
        if(_listeners==null){
            _listeners=new Vector();
        }
        // No duplicate check: a listener added twice is notified twice, and removeElement drops
        // only its first occurrence.
        _listeners.addElement(listener);
    }
    
    /**
     *
     * Remove Logic Changed Listener to the LogicBuilder
     * @param listener Listener    
     */
    public void removeListener(ILogicChangedListener listener) {
        if (_listeners != null && !_listeners.isEmpty()) {
            _listeners.removeElement(listener);
        }
    }
    
    /**
     *
     * Fire Logic Changed Event to all registered Listeners
     */
    public void fireLogicChangedEvent() {
        int size;
        
        // Calls logicChanged on each listener in the order they were added.
        if (_listeners != null && !_listeners.isEmpty()) {
            size = _listeners.size();
            for (int i = 0; i < size; i++) {
                ((ILogicChangedListener)_listeners.elementAt(i)).logicChanged();
            }
        }
    }
    
    /**
     * 
     *Create the pop-up menu for Tree.
    */
    private void buildPopupMenu() {
        // Adds a LogicItem built from the current slot, operator and value as the last child of
        // the selected node, and marks it as unable to take children. A node must be selected; the
        // popup and the Enter handler make sure one is.
        _addLogicItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) _tree.getLastSelectedPathComponent();
                DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(createLogicItem());
                newNode.setAllowsChildren(false);
                DefaultTreeModel model = (DefaultTreeModel) _tree.getModel();
                model.insertNodeInto(newNode, node, node.getChildCount());
                TreePath path = new TreePath(newNode.getPath());
                _tree.scrollPathToVisible(path);
                _logicChanged = true;
                fireLogicChangedEvent();
            }
        });
        
        // Replaces the selected leaf instead of changing it. Its index is saved before removal, so
        // after removing, inserting at that index puts the new leaf in the old position: for
        // example a leaf at index 2 of 4 children leaves 3 behind and is put back at 2.
        _editLogicItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)_tree.getLastSelectedPathComponent();
                DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
                int index = parent.getIndex(node);                
                DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(createLogicItem());
                DefaultTreeModel model = (DefaultTreeModel) _tree.getModel();                
                model.removeNodeFromParent(node);                
                model.insertNodeInto(newNode, parent, index);
                TreePath path = new TreePath(newNode.getPath());
                _tree.setSelectionPath(path);
                _tree.scrollPathToVisible(path);
                _logicChanged = true;
                fireLogicChangedEvent();
            }
        });
        
        // All four Remove items share removeAction; the popup enables only the one that fits the
        // selected node.
        _removeLogicItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	removeAction();
            }
        });
        
        _addANDItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addAction(AND_TYPE);
            }
        });
        
        _removeANDItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	removeAction();
            }
        });
        
        _addNOTItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addAction(NOT_TYPE);
            }
        });
        
        _removeNOTItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	removeAction();
            }
        });
        
        _addORItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addAction(OR_TYPE);
            }
        });
        
        _removeORItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	removeAction();
            }
        });
        
        _treePopupMenu.add(_addLogicItem);
        _treePopupMenu.add(_editLogicItem);
        _treePopupMenu.add(_removeLogicItem);
        _treePopupMenu.addSeparator();
        _treePopupMenu.add(_addANDItem);
        _treePopupMenu.add(_removeANDItem);
        _treePopupMenu.addSeparator();
        _treePopupMenu.add(_addORItem);
        _treePopupMenu.add(_removeORItem);
        _treePopupMenu.addSeparator();
        _treePopupMenu.add(_addNOTItem);
        _treePopupMenu.add(_removeNOTItem);
        
        // The table menu runs the same methods as the Add, Edit and Remove buttons.
        _addTableItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addTableItem();
            }
        });
        
        _editTableItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                editTableItem();
            }
        });
        
        _removeTableItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeTableItem();
            }
        });
  
        _tablePopupMenu.add(_addTableItem);
        _tablePopupMenu.add(_editTableItem);
        _tablePopupMenu.add(_removeTableItem);
    }
    
    /**
     *
     *Remove Action on the Tree Menu.
    */
    private void removeAction() {
        // Removes the selected node together with its whole subtree.
        // DefaultTreeModel.removeNodeFromParent throws for a node without a parent, so the root
        // must not be the selection here.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) _tree.getLastSelectedPathComponent();
        DefaultTreeModel model = (DefaultTreeModel) _tree.getModel();
        model.removeNodeFromParent(node);
        _logicChanged = true;
        fireLogicChangedEvent();
    }
    
    /**
     *
     * Add Action on the Tree Menu.
     *
     * @param type The type of action to be added. AND_TYPE, OR_TYPE, NOT_TYPE.    
     */
    private void addAction(short type) {
        // Appends a new operator node under the selection and selects it, so the next add goes
        // inside the new node.
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) _tree.getLastSelectedPathComponent();
        DefaultMutableTreeNode node = null;
        if (type == AND_TYPE) {
            node = new DefaultMutableTreeNode("AND");
        } else if (type == NOT_TYPE) {
            node = new DefaultMutableTreeNode("NOT");
        } else if (type == OR_TYPE) {
            node = new DefaultMutableTreeNode("OR");
        }
        DefaultTreeModel model = (DefaultTreeModel) _tree.getModel();
        model .insertNodeInto(node, parent, parent.getChildCount());
        TreePath path = new TreePath(node.getPath());
        _tree.setSelectionPath(path);
        _tree.scrollPathToVisible(path);
        _logicChanged = true;
        fireLogicChangedEvent();
    }
    
    /**
     *
     *Create a logic item represented by the contents of the selection boxes.
     * @return  The Created Logic Item abstraction. 
     */
    private LogicItem createLogicItem() {
        // The localized operator from the box is turned back into the raw operator before it is
        // stored; LogicItem gives the localized form back through getI18NOperator.
        String slotName = getSelectedSlot();
        String i18nOpe = getRelation();
        String value = getValue();
        String ope = SlotCondition.getInstance().getOperator4I18n(i18nOpe);
        LogicItem item = new LogicItem(slotName, ope, value);
        return item;
    }
    
    /**
     * Any character, spaces included, counts as text here, whereas setSlotValueEditor trims before
     * it decides.
     */
    private void textChanged(DocumentEvent e){
        if (((JTextField)_slotValueEditor.getComponent()).getDocument().getLength() > 0) {
            _noText = false;
            _addButton.setEnabled(_editable);
            // Edit also needs a selected row to act on.
            if (_table.getSelectedRow() > -1) {
                _editButton.setEnabled(_editable);
            }else{
                _editButton.setEnabled(false);
            }
        } else {
            _noText = true;
            _addButton.setEnabled(false);
            _editButton.setEnabled(false);
        }
    }
    
    /**
     *
     * Add Entry in the Logic Table.
     */
    private void addTableItem() {
        // Appends one row for display, holding the localized operator, and one LogicItem, holding
        // the raw operator, so _tableData and the visible rows grow together. Duplicates are
        // allowed.
        McSlotNode node = getSelectedMcSlot();
        String i18nOpe = getRelation();
        
        String value = getValue();
        DefaultTableModel model = (DefaultTableModel) _table.getModel();
        
        Vector data = new Vector();
        data.addElement(node);
        data.addElement(i18nOpe);
        data.addElement(value);
        
        model.addRow(data);
        
        String ope = SlotCondition.getInstance().getOperator4I18n(i18nOpe);
        LogicItem item = new LogicItem(node.getName(), ope, value);
        _tableData.addElement(item);
        
        _logicChanged = true;
        fireLogicChangedEvent();
    }
    
    /**
     *
     * Edit the entry in the Logic Table.
     */
    private void editTableItem() {
        // Updates the three cells of the selected row, then changes the matching LogicItem in
        // place. Any tree leaf sharing that object after Promote changes with it.
        int index = _table.getSelectedRow();
        
        if (index >= 0) {
            McSlotNode node = getSelectedMcSlot();
            String i18nOpe = getRelation();
            
            String value = getValue();
            
            _table.setValueAt(node, index,0);
            _table.setValueAt(i18nOpe, index, 1);
            _table.setValueAt(value, index, 2);
            
            // dataIndex skips entries that have no row, so the right LogicItem is found when the
            // two indexes differ.
            LogicItem item=(LogicItem)_tableData.elementAt(dataIndex(index));
            item.setSlotName(node.getName());
            item.setOperator(SlotCondition.getInstance().getOperator4I18n(i18nOpe));
            item.setValue(value);
            
            _logicChanged = true;
            fireLogicChangedEvent();
        }
    }
    
    /**
     *
     * Remove the entry in the Logic Table.
     */
    private void removeTableItem() {
        // Removes the selected row and its LogicItem, then disables Edit/Remove and clears the
        // value editor.
        int index = _table.getSelectedRow();
        
        if (index >= 0) {
            DefaultTableModel model = (DefaultTableModel) _table.getModel();
            // The row and its matching _tableData entry are removed together to keep them aligned,
            // and the value editor is cleared afterwards.
            int dataIdx = dataIndex(index);
            // dataIdx must be taken before _tableData shrinks, because dataIndex counts over that
            // list.
            model.removeRow(index);
            _tableData.removeElementAt(dataIdx);
            _logicChanged = true;
            fireLogicChangedEvent();
            
            _removeButton.setEnabled(false);
            _editButton.setEnabled(false);
            _addButton.setEnabled(_editable);
            
            _slotValueEditor.setValue("");
        }
    }
    
    /**
     * Maps a table row to the index of its entry in _tableData, skipping entries whose slot the
     * current class does not know, since those have no row.
     */
    private int dataIndex(int row) {
        // With no class, row and list index are treated as equal.
        if (_mcClass == null) {
            return row;
        }
        // Counts only entries whose slot the class knows. Example: entries A, X, B with X unknown
        // and row 1: A gives count 0, X is skipped, B gives count 1, so index 2 is returned.
        int count = -1;
        for (int i = 0; i < _tableData.size(); i++) {
            LogicItem item = (LogicItem) _tableData.elementAt(i);
            // Short-circuit evaluation means an unknown slot never advances the count.
            if (_mcClass.getSlotByName(item.getSlotName()) != null && ++count == row) {
                return i;
            }
        }
        // If there are fewer known entries than rows, the row number itself is returned.
        return row;
    }
    
    /**
     *
     * Set the operator according to the change in the slot.
     */
    private void setRelationOperator() {
        // Refills the operator box with the selected slot's operators in localized form, sorted,
        // and then selects the localized default operator. With no selected slot the box is left
        // as it is.
        IMcSlot mcSlot = (IMcSlot) _slotBox.getSelectedItem();
        
        if (mcSlot != null) {
            _relationBox.removeAllItems();
            RepresentationType representationType = mcSlot.getRepresentationType();
            List operators = representationType.getOperators();
            LinkedList i18nOperators = new LinkedList();
            Iterator iter = operators.iterator();
            while (iter.hasNext()) {
                String operator = (String) iter.next();
                i18nOperators.add(SlotCondition.getInstance().getI18n4Operator(operator));
            }
            
            // Strings sort in their natural order: lexicographic by character and case-sensitive.
            Collections.sort(i18nOperators);
            
            iter = i18nOperators.iterator();
            while (iter.hasNext()) {
                String i18nOperator = (String) iter.next();
                _relationBox.addItem(i18nOperator);
            }
            
            String defaultOperator = SlotCondition.getInstance().getI18n4Operator(representationType.getDefaultOperator());
            // If the default is not in the list, the non-editable box keeps its current selection.
            _relationBox.setSelectedItem(defaultOperator);
        }
    }
    
    
    /**
     *
     *Set the Slot value according to the slot and operator selected.
     */
    private void setSlotValueEditor(){
        // The old editor is detached, removed and destructed before the new one is built. The new
        // editor comes from McKbCache, keyed by representation type, raw operator and enum type,
        // or is a DefaultSlotComponent when no slot is selected.
        if(_slotValueEditor.getComponent() instanceof JTextField){
            ((JTextField)_slotValueEditor.getComponent()).getDocument().removeDocumentListener(_docListener);
            ((JTextField)_slotValueEditor.getComponent()).removeActionListener(_valueFieldListener);
        }
        
        _valuePanel.remove(_slotValueEditor.getComponent());
        _slotValueEditor.destruct();
        _slotValueEditor = null;
        
        IMcSlot mcSlot = (IMcSlot) _slotBox.getSelectedItem();
        if(mcSlot!=null){
            String operator = (String) _relationBox.getSelectedItem();
            RepresentationType representationType = mcSlot.getRepresentationType();
            _slotValueEditor=McKbCache.getInstance().getSlotValueComponent(
                representationType,
                SlotCondition.getInstance().getOperator4I18n(operator),
                mcSlot.getEnumType());
        }else{
            _slotValueEditor = new DefaultSlotComponent();
        }

        _slotValueEditor.getComponent().setPreferredSize(_slotBox.getPreferredSize());
        
        if(_slotValueEditor.getComponent() instanceof JTextField){
            JTextField field=(JTextField)_slotValueEditor.getComponent();
            field.getDocument().addDocumentListener(_docListener);
            field.addActionListener(_valueFieldListener);
            // A text field counts as having a value only when its trimmed text is non-empty; the
            // Enter and popup logic then read _noText.
            if (field.getText() != null && field.getText().trim().length() > 0) {
                _addButton.setEnabled(_editable);
                _noText=false;
            }else {
                _addButton.setEnabled(false);
                _noText=true;
            }
        }else {
            // A non-text editor always counts as having a value, so Add is enabled whenever the
            // panel is editable.
            _addButton.setEnabled(_editable);
            _noText=false;
        }
        
        _slotValueEditor.getComponent().setPreferredSize(_slotBox.getPreferredSize());
        // The new editor takes over the current editable state.
        _slotValueEditor.setEditEnabled(_editable);
        
        _valuePanel.add(_slotValueEditor.getComponent());
        // The panel has to lay out again to show the component that was swapped in.
        revalidate();
    }
    
    /**
     *<p>
     * Method is called when the selected slot item changes and sets the tooltip
     * for the slot label based on the selected slot.
     * </p>
     */
    private void setSlotLabelToolTip(String sText)
    {
        boolean showTips = McKbCache.getInstance().kbToolTip();
        // Passing null removes the tooltip when the tooltip option from McKbCache is off.
        _slotLabel.setToolTipText(showTips? sText: null);
    }
    
    /**
     * Sets up the tree popup for the current selection, not for the node under the pointer. Root,
     * AND and OR nodes accept leaves and operators, NOT accepts only a single leaf, and leaves
     * offer Edit and Remove. The trigger is checked on both press and release because platforms
     * differ in which event is the popup trigger.
     */
    private class PopupMouseListener extends MouseAdapter {
        public void mousePressed(MouseEvent e) {
            maybeShowPopup(e);
        }
        
        public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }
        
        private void maybeShowPopup(MouseEvent e) {
            if (e.isPopupTrigger()) {
                DefaultMutableTreeNode selected = (DefaultMutableTreeNode) _tree.getLastSelectedPathComponent();
                // With nothing selected no menu is shown.
                if (selected == null) {
                    return;
                }
                
                // The root is tested before its "AND" text, so it never offers Remove AND.
                if (selected.isRoot()) {
                    _addLogicItem.setEnabled(!_noText && _editable);
                    _editLogicItem.setEnabled(false);
                    _removeLogicItem.setEnabled(false);
                    _addANDItem.setEnabled(_editable);
                    _addNOTItem.setEnabled(_editable);
                    _addORItem.setEnabled(_editable);
                    _removeANDItem.setEnabled(false);
                    _removeNOTItem.setEnabled(false);
                    _removeORItem.setEnabled(false);
                } else if (selected.getUserObject().equals("AND")) {
                    _addLogicItem.setEnabled(!_noText && _editable);
                    _editLogicItem.setEnabled(false);
                    _removeLogicItem.setEnabled(false);
                    _addANDItem.setEnabled(_editable);
                    _addNOTItem.setEnabled(_editable);
                    _addORItem.setEnabled(_editable);
                    _removeANDItem.setEnabled(_editable);
                    _removeNOTItem.setEnabled(false);
                    _removeORItem.setEnabled(false);
                } else if (selected.getUserObject().equals("NOT")) {
                    // A NOT that already has its one operand cannot take another leaf, and no
                    // operator nodes can be added under a NOT.
                    if (selected.getChildCount() == 1) {
                        _addLogicItem.setEnabled(false);
                    } else {
                        _addLogicItem.setEnabled(!_noText && _editable);
                    }
                    _editLogicItem.setEnabled(false);
                    _removeLogicItem.setEnabled(false);
                    _addANDItem.setEnabled(false);
                    _addNOTItem.setEnabled(false);
                    _addORItem.setEnabled(false);
                    _removeANDItem.setEnabled(false);
                    _removeNOTItem.setEnabled(_editable);
                    _removeORItem.setEnabled(false);
                } else if (selected.getUserObject().equals("OR")) {
                    _addLogicItem.setEnabled(!_noText && _editable);
                    _editLogicItem.setEnabled(false);
                    _removeLogicItem.setEnabled(false);
                    _addANDItem.setEnabled(_editable);
                    _addNOTItem.setEnabled(_editable);
                    _addORItem.setEnabled(_editable);
                    _removeANDItem.setEnabled(false);
                    _removeNOTItem.setEnabled(false);
                    _removeORItem.setEnabled(_editable);
                } else {
                    // Any other user object is a LogicItem leaf, which can only be edited or
                    // removed.
                    _addLogicItem.setEnabled(false);
                    _editLogicItem.setEnabled(_editable);
                    _removeLogicItem.setEnabled(_editable);
                    _addANDItem.setEnabled(false);
                    _addNOTItem.setEnabled(false);
                    _addORItem.setEnabled(false);
                    _removeANDItem.setEnabled(false);
                    _removeNOTItem.setEnabled(false);
                    _removeORItem.setEnabled(false);
                }
                
                _treePopupMenu.show(_treeScrollPane, e.getX(), e.getY());
            }
        }
    }
    
    private class MyDocumentListener implements DocumentListener{
        /**
         * Typing and deleting go through textChanged; changedUpdate reports attribute changes
         * only, which do not change the text, so it is ignored.
         */
        public void insertUpdate(DocumentEvent e) {
            textChanged(e);
        }
        public void removeUpdate(DocumentEvent e) {
            textChanged(e);
        }        
        public void changedUpdate(DocumentEvent e) {
        }        
    }
    
    private class MyTreeSelectionListener implements TreeSelectionListener {
        /**
         * Loads a selected leaf into the editors so Edit starts from its values. The slot is set
         * first, which rebuilds operators and editor, then the operator, which may rebuild the
         * editor again, and only then the value, so it lands in the final editor. Operator nodes
         * leave the editors unchanged.
         */
        public void valueChanged(TreeSelectionEvent e) {
            DefaultMutableTreeNode selected = (DefaultMutableTreeNode) _tree.getLastSelectedPathComponent();
            if (selected != null) {
                Object userObject = selected.getUserObject();
                if (userObject instanceof LogicItem) {
                    LogicItem item = (LogicItem) userObject;
                    _slotBox.setSelectedSlotName(item.getSlotName());
                    _relationBox.setSelectedItem(item.getI18NOperator());
                    _slotValueEditor.setValue(item.getValue());
                }
            }
        }
    }
    
    private class MyTableSelectionListener implements ListSelectionListener {
        /**
         * Same order as for the tree: slot, operator, then value into the final editor. After that
         * the button states are set from the selection, _noText and _editable.
         */
        public void valueChanged(ListSelectionEvent e) {
            int rownumber = _table.getSelectedRow();
            if (rownumber > -1) {
                setSelectedMcSlot((McSlotNode) _table.getValueAt(rownumber, 0));
                _relationBox.setSelectedItem(_table.getValueAt(rownumber, 1));
                _slotValueEditor.setValue((String) _table.getValueAt(rownumber, 2));
                _addButton.setEnabled(!_noText && _editable);
                _editButton.setEnabled(_editable);
                _removeButton.setEnabled(_editable);
            } else {
                _addButton.setEnabled(!_noText && _editable);
                _editButton.setEnabled(false);
                _removeButton.setEnabled(false);
            }
        }
    }
    
    /**
     * Table popup: Add depends only on text and the editable flag, while Edit and Remove also need
     * a selected row.
     */
    private class TableMouseListener extends MouseAdapter {
        public void mousePressed(MouseEvent e) {
            maybeShowPopup(e);
        }
        
        public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }
        
        private void maybeShowPopup(MouseEvent e) {
            if (e.isPopupTrigger()) {
                int rownum = _table.getSelectedRow();
                if (rownum > -1) {
                    _addTableItem.setEnabled(!_noText && _editable);
                    _editTableItem.setEnabled(_editable);
                    _removeTableItem.setEnabled(_editable);
                } else {
                    _addTableItem.setEnabled(!_noText && _editable);
                    _editTableItem.setEnabled(false);
                    _removeTableItem.setEnabled(false);
                }
                
                _tablePopupMenu.show(_tableScrollPane, e.getX(), e.getY());
            }
        }
    }
    
    private class PromoteActionListener implements ActionListener {
        /**
         * Throws away the current tree and rebuilds it from the table rows. With OR selected, the
         * "AND" root gets one "OR" child that holds all conditions; otherwise the conditions hang
         * directly under the root. The leaves share the LogicItem objects of _tableData, so later
         * table edits also change the tree. The view then switches to Advanced, and getBasic
         * reports false.
         */
        public void actionPerformed(ActionEvent e) {
            
            DefaultMutableTreeNode root = new DefaultMutableTreeNode("AND");
            DefaultTreeModel model = new DefaultTreeModel(root);
            _tree.setModel(model);
            
            // The loop reads the _tableData entry matching each table row. The tree leaves hold
            // the same LogicItem objects as
            // _tableData, not copies.
            int rowCount = _table.getRowCount();
            if (_orButton.isSelected()) {
                //Add an OR node and then a list of condition nodes
                DefaultMutableTreeNode orNode = new DefaultMutableTreeNode("OR");
                model.insertNodeInto(orNode, root, 0);
                // Only rows are copied: entries hidden because their slot is unknown are left out
                // of the tree.
                for (int i = 0; i < rowCount; i++) {
                    LogicItem item = (LogicItem) _tableData.elementAt(dataIndex(i));
                    DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(item);
                    newNode.setAllowsChildren(false);
                    model.insertNodeInto(newNode, orNode, orNode.getChildCount());
                }
                
            } else {
                //Add a list of condition nodes directly under the root which is an AND node
                for (int i = 0; i < rowCount; i++) {
                    LogicItem item = (LogicItem) _tableData.elementAt(dataIndex(i));
                    DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(item);
                    newNode.setAllowsChildren(false);
                    model.insertNodeInto(newNode, root, root.getChildCount());
                }
            }
            
            // Only the root is expanded, so in the OR case the OR node starts collapsed.
            _tree.expandPath(new TreePath(root));
            
            _treeScrollPane.setVisible(true);
            _midPanel.setVisible(false);
            _tableScrollPane.setVisible(false);
            // _lowerPanel keeps the layout from the Basic view; only its content changes here.
            _lowerPanel.removeAll();
            _lowerPanel.add(_treeScrollPane);
            
            revalidate();
            
            // Counted as a change even when the table had no rows.
            _logicChanged = true;
            fireLogicChangedEvent();
        }
    }
}
