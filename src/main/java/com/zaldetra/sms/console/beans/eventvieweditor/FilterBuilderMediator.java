/*
 * Drives a Swing editor for a tree of event filters and filter groups. It wires the editor's
 * buttons, fields, panels and tree as they are registered, then reacts to tree selection, toolbar
 * and popup actions, and drag and drop. Selecting a node loads it into the right-hand panel
 * (message, group or filter), and leaving it first writes the form back through saveCurrentItem;
 * insert, copy and paste also save the current node first and stop if that save fails.
 * Filter-to-slot-order links kept in two shared maps are checked and pruned when filters are
 * deleted. A change flag, mirrored by the OK button, tracks unsaved edits, and two access rights
 * decide which global and personal nodes may be edited.
 */
package com.zaldetra.sms.console.beans.eventvieweditor;

import com.zaldetra.sms.beans.mcobject.IMcClass;
import com.zaldetra.sms.beans.mcobject.IMcModel;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.util.CellIdentifier;

import java.awt.Dimension;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.DocumentEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.Document;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class FilterBuilderMediator extends AbstractMediator implements ILogicChangedListener {
  private static final String ROOT_CLASS = "EVENT";
  
  private JTree theTree;
  
  private JSplitPane splitPane = null;
  
  private JButton copyItem = null;
  
  private JButton deleteItem = null;
  
  private JButton pasteItem = null;
  
  private JButton basicFilterItem = null;
  
  private JButton groupItem = null;
  
  private JPanel messagePanel = null;
  
  private JPanel filterEditPanel = null;
  
  private JPanel groupEditPanel = null;
  
  private JScrollPane treePane = null;
  
  private XmlTextField filterNameField = null;
  
  private XmlTextField groupNameField = null;
  
  private JTextField eventClassField = null;
  
  private JLabel eventClassLabel = null;
  
  private JButton chooseEventButton = null;
  
  private LogicBuilder logicBuilder = null;
  
  private AgeLimitPanel ageLimitPanel = null;
  
  /**
   * Panel now shown on the right of splitPane; null until the first selection, which makes the
   * first panel swap skip carrying over the old panel's size.
   */
  private JPanel _currentPanel = null;
  
  /**
   * Node whose values the form shows; saveCurrentItem, removeAction and the drop code all act on
   * it. It is null when nothing is selected and after OK or Cancel.
   */
  private MyTreeNode _currentNode = null;
  
  /**
   * Detached copy made by copyAction; pasteAction copies it again before inserting, so one copy
   * can be pasted many times.
   */
  private MyTreeNode _copiedNode = null;
  
  private String _selectedListItem = null;
  
  /**
   * Slot names of the current event class as built by getSlots, then handed to logicBuilder.
   */
  private Vector _slots = new Vector();
  
  /**
   * Cell of the filter being edited; saveFilterItem compares it with the node's stored cell to
   * detect a cell change. The root and groups set it to null.
   */
  private String _currentCell = null;
  
  /**
   * False when the filter's cell was reported as not connected and the user declined to switch;
   * choosing events and editing logic are then disabled.
   */
  private boolean _cellIsConnected = true;
  
  /**
   * Global flag of the selected node; when true, saveCurrentItem and the enable rules use
   * _editGlobal instead of _editPersonal.
   */
  private boolean _isDefaultGroup = false;
  
  /**
   * Maps a filter name to a Vector of slot order names that use it. The map object comes from the
   * caller, so removals made here show in the caller's map as well.
   */
  private HashMap filterRelated = null;
  
  /**
   * Reverse of filterRelated: slot order name to a Vector of filter names. checkBeforeRemove
   * removes a link from both maps so they stay in step.
   */
  private HashMap slotOrderRelated = null;
  
  /**
   * Event class last chosen or loaded for the current filter; when not null, saveFilterItem takes
   * its name as the filter's event class.
   */
  private IMcClass _mcClass = null;
  
  /**
   * Scratch state for the view key "filter:slotOrder" being checked and whether PopupMenuCache
   * marks it current; reset after each link is handled.
   */
  private boolean _isCurrentView = false;
  
  private String _viewName = null;
  
  /**
   * MessageFormat patterns for names of pasted nodes: in the first {0} is the original name, in
   * the second {0} is a counter and {1} the original name.
   */
  private String _copyMessage;
  
  private String _copyDupMessage;
  
  private JPopupMenu popup = new JPopupMenu();
  
  private JMenuItem _popupCopyItem;
  
  private JMenuItem _popupPasteItem;
  
  private JMenuItem _popupDeleteItem;
  
  private JMenuItem _popupBasicFilterItem;
  
  private JMenuItem _popupGroupItem;
  
  AbstractMediator.MyDocumentListener _docListener = null;
  
  /**
   * Rights read in initialState: the global right allows editing nodes with the global flag, the
   * personal right allows editing the others.
   */
  private boolean _editGlobal = false;
  
  private boolean _editPersonal = false;
  
  /**
   * True from the start of a drag until the drop ends; the selection listener returns at once
   * while it is set, because hovering during a drag moves the tree selection.
   */
  private boolean _startDragging = false;
  
  /**
   * Read from McKbCache in initialState; setClassLabelToolTip shows a tooltip only when this is
   * true.
   */
  private boolean _showToolTips = false;
  
  /**
   * Builds the popup menu from the filtereditor bundle; each popup item calls the same action
   * method as the matching toolbar button registered later. Paste starts disabled until something
   * is copied.
   */
  public FilterBuilderMediator(FilterBuilder editor) {
    this.theEditor = editor;
    this.theEditor.addWindowListener(new WindowAdapter() {
          public void windowClosing(WindowEvent e) {
            if (FilterBuilderMediator.this.okButton.isEnabled()) {
              // Closing with unsaved changes (OK enabled) asks first: a reply of 2 keeps the
              // window open, 0 saves the current node and writes out the data, and any other reply
              // closes without saving. A failed save also keeps the window open so the user can
              // correct the form.
              int n = SaveConfirmCoordinator.getConfirmDialog(FilterBuilderMediator.this.theEditor);
              if (n == 2)
                return; 
              if (n != 1 && 
                n == 0) {
                if (FilterBuilderMediator.this._currentNode != null) {
                  boolean isSuccess = FilterBuilderMediator.this.saveCurrentItem();
                  if (!isSuccess)
                    return; 
                } 
                FilterBuilderMediator.this.theEditor.writeOutData();
              } 
            } 
            FilterBuilderMediator.this.closeWindowEvent();
          }
        });
    // One listener is shared by both name fields; textChanged tells them apart by the name
    // property set on each document in register(JTextField).
    this._docListener = new AbstractMediator.MyDocumentListener();
    ResourceBundle bundle = EventViewSingletonFactory.getI18NInstance().getResource("filtereditor");
    this._popupCopyItem = new JMenuItem(bundle.getString("copy.menu.item"), EventViewSingletonFactory.getResourceInstance().getImageResource("copy.gif"));
    this._popupCopyItem.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            FilterBuilderMediator.this.copyAction();
          }
        });
    this._popupDeleteItem = new JMenuItem(bundle.getString("delete.menu.item"), EventViewSingletonFactory.getResourceInstance().getImageResource("delete.gif"));
    this._popupDeleteItem.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            FilterBuilderMediator.this.removeAction();
          }
        });
    this._popupPasteItem = new JMenuItem(bundle.getString("paste.menu.item"), EventViewSingletonFactory.getResourceInstance().getImageResource("paste.gif"));
    this._popupPasteItem.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            FilterBuilderMediator.this.pasteAction();
          }
        });
    this._popupPasteItem.setEnabled(false);
    this._popupBasicFilterItem = new JMenuItem(bundle.getString("basic.filter.item"), EventViewSingletonFactory.getResourceInstance().getImageResource("new_filter.gif"));
    this._popupBasicFilterItem.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            FilterBuilderMediator.this.insertAction(false, true, e);
          }
        });
    this._popupGroupItem = new JMenuItem(bundle.getString("group.menu.item"), EventViewSingletonFactory.getResourceInstance().getImageResource("new_filter_group.gif"));
    this._popupGroupItem.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            FilterBuilderMediator.this.insertAction(true, false, e);
          }
        });
    this.popup.add(this._popupCopyItem);
    this.popup.add(this._popupDeleteItem);
    this.popup.add(this._popupPasteItem);
    this.popup.addSeparator();
    this.popup.add(this._popupBasicFilterItem);
    this.popup.add(this._popupGroupItem);
    this._copyMessage = bundle.getString("copy.item.message");
    this._copyDupMessage = bundle.getString("copy.item.dup.message");
    bundle = null;
  }
  
  public void register(Object colleague) {}
  
  public void register(JScrollPane pane) { this.treePane = pane; }
  
  /**
   * Wires a button by its component name, compared ignoring case; a button whose name matches none
   * of these keeps no reference and gets no listener.
   */
  public void register(JButton item) {
    if (item.getName().equalsIgnoreCase("chooseevent")) {
      this.chooseEventButton = item;
      this.chooseEventButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              // Opens the shared event class dialog with the current class text as its search
              // text.
              EventViewEditor.getEventClassDialog().setSearchText(FilterBuilderMediator.this.eventClassField.getText());
              EventViewEditor.getEventClassDialog().setVisible(true);
            }
          });
    } else if (item.getName().equalsIgnoreCase("ok")) {
      this.okButton = item;
      item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              // Saves the form into the current node before writing out the data; on failure the
              // window stays open. Clearing _currentNode afterwards stops a later selection event
              // from saving the form into that node.
              if (FilterBuilderMediator.this._currentNode != null) {
                boolean isSuccess = FilterBuilderMediator.this.saveCurrentItem();
                if (!isSuccess)
                  return; 
              } 
              FilterBuilderMediator.this.theEditor.writeOutData();
              FilterBuilderMediator.this.closeWindowEvent();
              FilterBuilderMediator.this._currentNode = null;
            }
          });
    } else if (item.getName().equalsIgnoreCase("cancel")) {
      this.cancelButton = item;
      item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              // Closes without calling writeOutData, so edits made in the tree are not written
              // out.
              FilterBuilderMediator.this.closeWindowEvent();
              FilterBuilderMediator.this._currentNode = null;
            }
          });
    } else if (item.getName().equalsIgnoreCase("copy")) {
      this.copyItem = item;
      item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { FilterBuilderMediator.this.copyAction(); }
          });
    } else if (item.getName().equalsIgnoreCase("delete")) {
      this.deleteItem = item;
      item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { FilterBuilderMediator.this.removeAction(); }
          });
    } else if (item.getName().equalsIgnoreCase("paste")) {
      this.pasteItem = item;
      item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { FilterBuilderMediator.this.pasteAction(); }
          });
    } else if (item.getName().equalsIgnoreCase("basic_filter")) {
      this.basicFilterItem = item;
      item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { FilterBuilderMediator.this.insertAction(false, true, e); }
          });
    } else if (item.getName().equalsIgnoreCase("group")) {
      this.groupItem = item;
      item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { FilterBuilderMediator.this.insertAction(true, false, e); }
          });
    } 
  }
  
  /**
   * Tags each document with a name property so the shared listener can tell in textChanged which
   * field changed. The name fields must be XmlTextField instances or the casts throw
   * ClassCastException. The event class field is tagged but gets no listener.
   */
  public void register(JTextField field) {
    if (field.getName().equalsIgnoreCase("filtername")) {
      this.filterNameField = (XmlTextField)field;
      field.getDocument().addDocumentListener(this._docListener);
      field.getDocument().putProperty("name", "filtername");
    } else if (field.getName().equalsIgnoreCase("groupname")) {
      this.groupNameField = (XmlTextField)field;
      field.getDocument().addDocumentListener(this._docListener);
      field.getDocument().putProperty("name", "groupname");
    } else if (field.getName().equalsIgnoreCase("eventclass")) {
      this.eventClassField = field;
      field.getDocument().putProperty("name", "eventclass");
    } 
  }
  
  public void register(JLabel label) { this.eventClassLabel = label; }
  
  public void register(JSplitPane pane) { this.splitPane = pane; }
  
  /**
   * Type checks come before name checks, so LogicBuilder and AgeLimitPanel are matched by class
   * whatever their names. Logic edits reach logicChanged through the listener, while age limit
   * edits only enable OK and do not set the change flag.
   */
  public void register(JPanel panel) {
    if (panel instanceof LogicBuilder) {
      this.logicBuilder = (LogicBuilder)panel;
      this.logicBuilder.addListener(this);
    } else if (panel instanceof AgeLimitPanel) {
      this.ageLimitPanel = (AgeLimitPanel)panel;
      this.ageLimitPanel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { FilterBuilderMediator.this.okButton.setEnabled(true); }
          });
    } else if (panel.getName().equals("message")) {
      this.messagePanel = panel;
    } else if (panel.getName().equals("filteredit")) {
      this.filterEditPanel = panel;
    } else if (panel.getName().equals("groupedit")) {
      this.groupEditPanel = panel;
    } 
  }
  
  /**
   * Sets up the filter tree: no cell editor, so names change only through the side fields; the
   * custom renderer; the selection listener that drives the form; the popup; and drag and drop.
   */
  public void register(JTree tree) {
    this.theTree = tree;
    boolean rootVisible = true;
    tree.setRootVisible(rootVisible);
    tree.setCellEditor(null);
    tree.setCellRenderer(new MyTreeCellRenderer());
    DefaultTreeModel treeModel = (DefaultTreeModel)this.theTree.getModel();
    tree.addTreeSelectionListener(new MyTreeSelectionListener());
    tree.addMouseListener(new MouseAdapter() {
          public void mousePressed(MouseEvent e) { maybeShowPopup(e); }
          
          public void mouseReleased(MouseEvent e) { maybeShowPopup(e); }
          
          // Both press and release are checked because platforms differ in which of the two is the
          // popup trigger.
          private void maybeShowPopup(MouseEvent e) {
            if (e.isPopupTrigger())
              FilterBuilderMediator.this.popup.show(e.getComponent(), e.getX(), e.getY()); 
          }
        });
    // The DragAndDrop constructor registers itself with the tree as gesture listener and drop
    // target, so the local reference is not needed afterwards.
    DragAndDrop dummy = new DragAndDrop(tree);
  }
  
  /**
   * Resets per-session state before the editor is used again, reads both edit rights and the
   * tooltip setting, then selects row 0, the visible root. That selection runs the selection
   * listener, which saves nothing because _currentNode is now null and shows the root's message
   * panel. Must run after the components are registered, since it uses okButton and theTree.
   */
  public void initialState() {
    this._currentPanel = null;
    this._currentNode = null;
    this._currentCell = null;
    this._copiedNode = null;
    this._isDefaultGroup = false;
    this._isChanged = false;
    this._isSaved = false;
    this.okButton.setEnabled(false);
    MyTreeNode.setInitNum(0);
    this._mccsSwitched = false;
    this._editGlobal = false;
    this._editPersonal = false;
    if (EventViewSingletonFactory.getAclInstance().isAccessEnabled("events_tab_edit_global_event_filter"))
      this._editGlobal = true; 
    if (EventViewSingletonFactory.getAclInstance().isAccessEnabled("events_tab_edit_user_event_filter"))
      this._editPersonal = true; 
    this._showToolTips = McKbCache.getInstance().kbToolTip();
    this.theTree.setSelectionRow(0);
  }
  
  public boolean getIsChanged() { return this._isChanged; }
  
  /**
   * A save clears the change flag and so disables OK; passing false marks the data changed.
   */
  public void setIsSaved(boolean isSaved) {
    this._isSaved = isSaved;
    fireIsChangeEvent(!isSaved);
    this._mccsSwitched = false;
  }
  
  public void setFilterMap(HashMap map) { this.filterRelated = map; }
  
  public void setSlotOrderMap(HashMap map) { this.slotOrderRelated = map; }
  
  /**
   * Applies an event class chosen in the dialog to the open filter; nothing happens while the
   * editor is hidden. If the class differs and the logic builder already holds conditions (rows in
   * basic mode, children under the root in advanced mode), the user must confirm, and any reply
   * but 0 keeps the old class and logic. On confirm the logic is cleared. The field, tooltip and
   * slot list are refreshed even when the class is unchanged.
   */
  public void eventClassIsReady(IMcClass mcClass) {
    if (!this.theEditor.isVisible())
      return; 
    this._currentCell = EventViewEditor.getEventClassDialog().getSelectedCell().toString();
    if (this._mcClass != mcClass) {
      boolean toContinue = false;
      if (this.logicBuilder.getBasic()) {
        if (this.logicBuilder.getLogicTableData().size() > 0)
          toContinue = true; 
      } else if (!((TreeNode)this.logicBuilder.getLogicTreeModel().getRoot()).isLeaf()) {
        toContinue = true;
      } 
      if (toContinue) {
        int n = ContinueConfirmCoordinator.getConfirmDialog(this.theEditor, (short)2);
        if (n != 0)
          return; 
        if (this.logicBuilder.getBasic()) {
          this.logicBuilder.setLogicTableData(new Vector());
          this.logicBuilder.setLogicChanged(true);
        } else {
          // Advanced mode restarts from a single AND root with no conditions, the same shape
          // insertAction gives a new filter.
          DefaultTreeModel newModel = new DefaultTreeModel(new DefaultMutableTreeNode("AND"));
          this.logicBuilder.setLogicTreeModel(newModel);
          this.logicBuilder.setLogicChanged(true);
        } 
      } 
      this._mcClass = mcClass;
    } 
    this.eventClassField.setText(mcClass.getResourceString());
    setClassLabelToolTip(mcClass);
    fillUpSlots(mcClass);
  }
  
  /**
   * Rebuilds the slot list for the class and marks the data changed, so picking a class enables
   * OK.
   */
  private void fillUpSlots(IMcClass mcClass) {
    getSlots(mcClass);
    this.logicBuilder.setSlots(this._slots);
    fireIsChangeEvent(true);
  }
  
  /**
   * The tooltip shows the class's internal name only when tooltips are on and it differs from the
   * display name; otherwise the tooltip is cleared with null.
   */
  private void setClassLabelToolTip(IMcClass mcClass) {
    String toolTip = null;
    if (this._showToolTips && mcClass != null) {
      String displayName = mcClass.getResourceString();
      String name = mcClass.getName();
      if (!name.equals(displayName))
        toolTip = name; 
    } 
    if (this.eventClassLabel != null)
      this.eventClassLabel.setToolTipText(toolTip); 
  }
  
  public void logicChanged() { fireIsChangeEvent(true); }
  
  /**
   * Runs for typing in either name field: marks a change and copies the trimmed text into the
   * current node's user object, the label the tree shows. Node name and display text are not
   * touched here; saveCurrentItem sets them after its duplicate check. Setting a fresh renderer
   * makes the tree measure and paint the edited row again.
   */
  protected void textChanged(DocumentEvent e) {
    fireIsChangeEvent(true);
    Document doc = e.getDocument();
    String fieldName = (String)doc.getProperty("name");
    String text = null;
    if (fieldName != null) {
      if (fieldName.equalsIgnoreCase("filtername")) {
        text = this.filterNameField.getText().trim();
      } else if (fieldName.equalsIgnoreCase("groupname")) {
        text = this.groupNameField.getText().trim();
      } 
      if (this._currentNode != null) {
        this._currentNode.setUserObject(text);
        this.theTree.setCellRenderer(new MyTreeCellRenderer());
      } 
    } 
  }
  
  private String getNewName(short type) {
    boolean isDuplicate = true;
    DefaultTreeModel treeModel = (DefaultTreeModel)this.theTree.getModel();
    DefaultMutableTreeNode root = (DefaultMutableTreeNode)treeModel.getRoot();
    String newName = null;
    while (isDuplicate) {
      newName = MyTreeNode.getDefaultName(type);
      Enumeration enu = root.depthFirstEnumeration();
      while (enu.hasMoreElements()) {
        MyTreeNode ele = (MyTreeNode)enu.nextElement();
        if (ele.getNodeName().equalsIgnoreCase(newName)) {
          isDuplicate = true;
          break;
        } 
        isDuplicate = false;
      } 
    } 
    return newName;
  }
  
  /**
   * Saves the form first so the copy holds pending edits, then snapshots the node; a failed save
   * copies nothing. Paste is enabled by the right matching the source node's scope, and the
   * selection listener recomputes it for each later selection.
   */
  private void copyAction() {
    if (this._currentNode != null) {
      boolean isSuccess = saveCurrentItem();
      if (!isSuccess)
        return; 
      this._copiedNode = this._currentNode.copy();
      if (this._isDefaultGroup) {
        this.pasteItem.setEnabled(this._editGlobal);
        this._popupPasteItem.setEnabled(this._editGlobal);
      } else {
        this.pasteItem.setEnabled(this._editPersonal);
        this._popupPasteItem.setEnabled(this._editPersonal);
      } 
    } 
  }
  
  /**
   * Inserts a fresh copy of the clipboard node: inside a group as its last child, otherwise right
   * after the selected node among its siblings. The copy and all its descendants take the global
   * flag of their new parent and get names no other node uses.
   */
  private void pasteAction() {
    if (this._currentNode != null) {
      boolean isSuccess = saveCurrentItem();
      if (!isSuccess)
        return; 
    } 
    // Copying again keeps _copiedNode detached, so the same clipboard can be pasted repeatedly.
    MyTreeNode newNode = this._copiedNode.copy();
    DefaultTreeModel treeModel = (DefaultTreeModel)this.theTree.getModel();
    MyTreeNode node = (MyTreeNode)this.theTree.getLastSelectedPathComponent();
    MyTreeNode parentNode = null;
    String str = null;
    if (node.getNodeType() == 1) {
      treeModel.insertNodeInto(newNode, node, node.getChildCount());
    } else {
      parentNode = (MyTreeNode)node.getParent();
      int index = treeModel.getIndexOfChild(parentNode, node);
      treeModel.insertNodeInto(newNode, parentNode, index + 1);
    } 
    // Depth-first order renames children before their parent. Name, display text and label of each
    // item all become the one string from getPastedDisplayText: the copy pattern first, or, if
    // that label is taken, the duplicate pattern with counter 2, then 3 and so on.
    boolean isGlobal = ((MyTreeNode)newNode.getParent()).getGlobal();
    Enumeration enu = newNode.depthFirstEnumeration();
    str = null;
    while (enu.hasMoreElements()) {
      MyTreeNode item = (MyTreeNode)enu.nextElement();
      item.setGlobal(isGlobal);
      str = getPastedDisplayText(item);
      item.setNodeName(str);
      item.setDisplayText(str);
      item.setUserObject(item.getDisplayText());
    } 
    fireIsChangeEvent(true);
    // Selecting the new node runs the selection listener, which loads it and can disable the name
    // field; the lines below re-enable a name field after that.
    TreePath path = new TreePath(newNode.getPath());
    this.theTree.setSelectionPath(path);
    this.theTree.scrollPathToVisible(path);
    if (node.getNodeType() == 1) {
      this.groupNameField.setEnabled(true);
    } else {
      this.filterNameField.setEnabled(true);
    } 
  }
  
  /**
   * Keeps OK enabled exactly while the editor reports unsaved changes.
   */
  public void fireIsChangeEvent(boolean isChanged) {
    super.fireIsChangeEvent(isChanged);
    this.okButton.setEnabled(isChanged);
  }
  
  /**
   * Adds a new filter (isGroup false) or group (isGroup true). A filter starts on the dialog's
   * first cell with an empty AND logic tree; its event class is CORE_EVENT when that cell's
   * protocol version is 6 or more, and EVENT when it is lower or the lookup throws. With nothing
   * selected the node is appended to the root; otherwise the form is saved first, and the insert
   * is dropped if that fails.
   */
  private void insertAction(boolean isGroup, boolean isBasic, ActionEvent e) {
    DefaultTreeModel treeModel = (DefaultTreeModel)this.theTree.getModel();
    MyTreeNode parentNode = null;
    MyTreeNode newNode = null;
    if (isGroup) {
      newNode = new MyTreeNode(null, (short)1, isBasic);
    } else {
      newNode = new MyTreeNode(null, (short)0, isBasic);
      // Points the dialog at its first cell, so getSelectedCell below returns that cell for the
      // version check.
      EventViewEditor.getEventClassDialog().setSelectedCell(0);
      CellIdentifier cell = EventViewEditor.getEventClassDialog().getSelectedCell();
      try {
        int version = McKbCache.getInstance().getProtocolVersion(cell);
        if (version >= 6) {
          newNode.setEventClassName("CORE_EVENT");
        } else {
          newNode.setEventClassName("EVENT");
        } 
      } catch (Exception ex) {
        newNode.setEventClassName("EVENT");
      } 
      newNode.setCellName(EventViewEditor.getEventClassDialog().getCell(0));
      DefaultTreeModel newModel = new DefaultTreeModel(new DefaultMutableTreeNode("AND"));
      newNode.setTreeModel(newModel);
      newNode.setBasic(isBasic);
      newNode.setANDType(true);
    } 
    if (this._currentNode == null) {
      parentNode = (MyTreeNode)treeModel.getRoot();
      treeModel.insertNodeInto(newNode, parentNode, parentNode.getChildCount());
    } else {
      boolean isSuccess = saveCurrentItem();
      if (!isSuccess)
        return; 
      // The root and groups take the new node as their last child; a selected filter gets it as
      // the next sibling.
      if (this._currentNode.isRoot() || this._currentNode.getNodeType() == 1) {
        treeModel.insertNodeInto(newNode, this._currentNode, this._currentNode.getChildCount());
      } else {
        parentNode = (MyTreeNode)this._currentNode.getParent();
        int index = treeModel.getIndexOfChild(parentNode, this._currentNode);
        treeModel.insertNodeInto(newNode, parentNode, index + 1);
      } 
    } 
    // The new node inherits its parent's scope, so inserting under a global group makes a global
    // node.
    if (((MyTreeNode)newNode.getParent()).getGlobal()) {
      newNode.setGlobal(true);
    } else {
      newNode.setGlobal(false);
    } 
    TreePath path = new TreePath(newNode.getPath());
    this.theTree.setSelectionPath(path);
    this.theTree.scrollPathToVisible(path);
    // Clears any value shown in the logic builder and marks a change; the name field is enabled
    // last because the selection just above can have disabled it.
    this.logicBuilder.setValue(null);
    fireIsChangeEvent(true);
    this.filterNameField.setEnabled(true);
  }
  
  private boolean removeAction() { return removeAction(false, false); }
  
  /**
   * Deletes the current node after checking its filters' slot order links, and returns whether it
   * was removed. For a filter only its own links are checked; for a group with children every
   * filter in its subtree is checked, stopping at the first refusal. An empty group is removed
   * without checks. The keep flags pass over links to global or personal slot orders; drag moves
   * use them so a move does not drop the node's links.
   */
  private boolean removeAction(boolean keepGlobalSlotOrder, boolean keepPersonalSlotOrder) {
    DefaultTreeModel treeModel = (DefaultTreeModel)this.theTree.getModel();
    String nodeName = this._currentNode.getNodeName();
    boolean valid = true;
    if (this._currentNode.getNodeType() == 0) {
      valid = checkBeforeRemove(nodeName, keepGlobalSlotOrder, keepPersonalSlotOrder);
    } else if (this._currentNode.getNodeType() == 1 && !this._currentNode.isLeaf()) {
      Enumeration enu = this._currentNode.depthFirstEnumeration();
      while (enu.hasMoreElements()) {
        MyTreeNode node = (MyTreeNode)enu.nextElement();
        if (node.getNodeType() == 0) {
          valid = checkBeforeRemove(node.getNodeName(), keepGlobalSlotOrder, keepPersonalSlotOrder);
          if (!valid)
            break; 
        } 
      } 
    } 
    if (valid) {
      treeModel.removeNodeFromParent(this._currentNode);
      fireIsChangeEvent(true);
      return true;
    } 
    return false;
  }
  
  private boolean checkBeforeRemove(String filterName) { return checkBeforeRemove(filterName, false, false); }
  
  /**
   * Walks the slot orders linked to filterName and asks for each whether to continue; a reply
   * other than 0 stops and returns false. Each confirmed link is removed from both maps, and a
   * view marked current in PopupMenuCache is dropped there too. A filter with no entry or an empty
   * list passes at once.
   */
  private boolean checkBeforeRemove(String filterName, boolean keepGlobalSlotOrder, boolean keepPersonalSlotOrder) {
    boolean valid = true;
    Vector vec = (Vector)this.filterRelated.get(filterName);
    if (vec != null && !vec.isEmpty())
      for (int i = 0; i < vec.size(); i++) {
        String slotOrderName = (String)vec.elementAt(i);
        // When the cache has no node for the name, neither keep flag applies and the link goes
        // through the confirm dialog like any other.
        MyTreeNode slotOrder = EventViewCache.getInstance().getSlotOrderNode(slotOrderName);
        if ((keepGlobalSlotOrder && slotOrder != null && slotOrder.getGlobal()) || (keepPersonalSlotOrder && slotOrder != null && !slotOrder.getGlobal()))
          continue; 
        this._viewName = filterName + ":" + slotOrderName;
        this._isCurrentView = PopupMenuCache.getInstance().isCurrentView(this._viewName);
        int n = RemoveConfirmCoordinator.getConfirmDialog(this.theEditor, slotOrderName, RemoveConfirmCoordinator.AFFECT_SLOT_ORDER, this._isCurrentView);
        if (n != 0) {
          valid = false;
          return valid;
        } 
        // Removal shifts later entries left, so i is stepped back to revisit the same index: with
        // links [A, B] both confirmed, A goes at i 0, the list becomes [B], i returns to 0 and B
        // is handled next.
        vec.removeElement(slotOrderName);
        ((Vector)this.slotOrderRelated.get(slotOrderName)).removeElement(filterName);
        i--;
        if (this._isCurrentView) {
          PopupMenuCache.getInstance().removeCurrentView(this._viewName);
          this._viewName = null;
          this._isCurrentView = false;
          continue;
        } 
        this._viewName = null;
      }  
    return valid;
  }
  
  /**
   * Writes the form into the current node and returns false when the user must correct something,
   * which callers treat as a veto. The root has nothing to save, and a node the user has no right
   * to edit counts as saved without reading the form. A group needs a non-blank name that no node
   * has as display text, case ignored. Filters go to saveFilterItem.
   */
  private boolean saveCurrentItem() {
    if (this._currentNode.isRoot())
      return true; 
    if (this._isDefaultGroup) {
      if (!this._editGlobal)
        return true; 
    } else if (!this._editPersonal) {
      return true;
    } 
    if (this._currentNode.getNodeType() == 1) {
      if (this.groupNameField.getText().trim().equals("")) {
        EventViewSingletonFactory.getMessageSiteInstance().sendErrorMsg(this.theEditor, MsgUtil.formatMessage("BMC-BIX010091I"), true);
        return false;
      } 
      String newName = this.groupNameField.getText().trim();
      // The duplicate check and update run only for a group with no name yet or a real rename;
      // changing only the letter case leaves the stored text as it was. A renamed group keeps its
      // node name.
      if (this._currentNode.getNodeName() == null || !this._currentNode.getDisplayText().equalsIgnoreCase(newName)) {
        if (isDisplayTextDuplicate(newName))
          return false; 
        String displayText = this.groupNameField.getText().trim();
        if (this._currentNode.getNodeName() == null)
          this._currentNode.setNodeName(displayText); 
        this._currentNode.setDisplayText(displayText);
        fireIsChangeEvent(true);
      } 
      return true;
    } 
    return saveFilterItem();
  }
  
  /**
   * Compares the form with the stored filter field by field and writes only what changed,
   * returning true without touching the node when nothing did. A blank name, or one already used
   * as some node's display text, fails with an error message. For a node the editor already holds,
   * a rename changes only the display text and keeps the node name; for a new node both change.
   */
  private boolean saveFilterItem() {
    boolean nodeNameChanged = false;
    boolean cellChanged = false;
    boolean eventClassChanged = false;
    boolean logicChanged = false;
    boolean ageLimitChanged = false;
    String oldDisplayText = this._currentNode.getDisplayText();
    String newDisplayText = this.filterNameField.getText().trim();
    // With no class chosen or loaded, the stored class name is used, so eventClassChanged stays
    // false.
    String newEventClass = (this._mcClass != null) ? this._mcClass.getName() : this._currentNode.getEventClassName();
    if (newDisplayText.equals("")) {
      EventViewSingletonFactory.getMessageSiteInstance().sendErrorMsg(this.theEditor, MsgUtil.formatMessage("BMC-BIX010091I"), true);
      return false;
    } 
    if (!oldDisplayText.equalsIgnoreCase(newDisplayText)) {
      if (isDisplayTextDuplicate(newDisplayText))
        return false; 
      nodeNameChanged = true;
    } 
    String oldCellName = this._currentNode.getCellName();
    if (this._currentCell != null && (oldCellName == null || !oldCellName.equalsIgnoreCase(this._currentCell)))
      cellChanged = true; 
    if (!this._currentNode.getEventClassName().equalsIgnoreCase(newEventClass))
      eventClassChanged = true; 
    logicChanged = this.logicBuilder.isLogicChanged();
    // A protocol change in the age limit panel is reported to PopupMenuCache even if nothing else
    // ends up saved.
    if (this.ageLimitPanel.protocolChanged())
      PopupMenuCache.getInstance().setFilterProChanged(true); 
    ageLimitChanged = this.ageLimitPanel.isChanged();
    // A node with no name yet is named here, before the early return, so it gets its name even
    // when no other field changed.
    if (this._currentNode.getNodeName() == null) {
      this._currentNode.setDisplayText(newDisplayText);
      this._currentNode.setNodeName(newDisplayText);
    } 
    if (!nodeNameChanged && !cellChanged && !eventClassChanged && !logicChanged && !ageLimitChanged)
      return true; 
    if (this.theEditor.isNodeExisted(this._currentNode)) {
      if (nodeNameChanged)
        this._currentNode.setDisplayText(newDisplayText); 
    } else if (nodeNameChanged) {
      this._currentNode.setDisplayText(newDisplayText);
      this._currentNode.setNodeName(newDisplayText);
    } 
    if (cellChanged)
      this._currentNode.setCellName(this._currentCell); 
    if (eventClassChanged)
      this._currentNode.setEventClassName(newEventClass); 
    if (ageLimitChanged)
      this._currentNode.setAgeLimit(this.ageLimitPanel.getAgeLimit()); 
    // In advanced mode the stored AND flag is true only when no direct child of the logic root has
    // a String user object; when that flag flips, PopupMenuCache is told the filter's protocol
    // changed. The stored tree is a deep copy, so later builder edits do not reach the node until
    // the next save.
    if (logicChanged)
      if (!this.logicBuilder.getBasic()) {
        this._currentNode.setBasic(false);
        boolean goodForOldProtocol = true;
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)this.logicBuilder.getLogicTreeModel().getRoot();
        int count = root.getChildCount();
        for (int i = 0; i < count; i++) {
          DefaultMutableTreeNode subNode = (DefaultMutableTreeNode)root.getChildAt(i);
          Object userObject = subNode.getUserObject();
          if (userObject instanceof String) {
            goodForOldProtocol = false;
            break;
          } 
        } 
        if (this._currentNode.isANDType() != goodForOldProtocol) {
          PopupMenuCache.getInstance().setFilterProChanged(true);
          this._currentNode.setANDType(goodForOldProtocol);
        } 
        this._currentNode.setTreeModel(new DefaultTreeModel(copy(root)));
        this.logicBuilder.setLogicChanged(false);
      } else {
        this._currentNode.setBasic(true);
        if (this._currentNode.isANDType()) {
          if (!this.logicBuilder.isANDType() && this.logicBuilder.getLogicTableData().size() > 1)
            PopupMenuCache.getInstance().setFilterProChanged(true); 
        } else if (this._currentNode.getTableData().size() > 1) {
          if (this.logicBuilder.isANDType()) {
            PopupMenuCache.getInstance().setFilterProChanged(true);
          } else if (this.logicBuilder.getLogicTableData().size() < 2) {
            PopupMenuCache.getInstance().setFilterProChanged(true);
          } 
        } else if (!this.logicBuilder.isANDType() && this.logicBuilder.getLogicTableData().size() > 1) {
          PopupMenuCache.getInstance().setFilterProChanged(true);
        } 
        // Vector.clone is shallow: node and builder get separate Vectors but share the row
        // objects.
        this._currentNode.setTableData((Vector)this.logicBuilder.getLogicTableData().clone());
        this._currentNode.setANDType(this.logicBuilder.isANDType());
        this.logicBuilder.setLogicChanged(false);
      }  
    fireIsChangeEvent(true);
    return true;
  }
  
  /**
   * Builds the list of slot names the filter may use for mcClass on the dialog's selected cell:
   * all slots minus the class's hidden ones, except hidden slots named in the filter_hidden_slots
   * system property, which stay available. It passes the cell and class to the logic builder when
   * the cell's protocol version is 1 or more and allows age limit editing from version 4. Any
   * exception is logged and clears the cell info; if it came before the list was built, the list
   * ends up empty.
   */
  private void getSlots(IMcClass mcClass) {
    this._slots = null;
    CellIdentifier cell = EventViewEditor.getEventClassDialog().getSelectedCell();
    try {
      McKbCache kbCache = McKbCache.getInstance();
      String filterHiddenSlotsString = System.getProperty("filter_hidden_slots");
      List nonFilterHiddenSlotNames = mcClass.getHiddenSlotNames();
      // The property is a comma list of Class.slot entries; an entry counts when its class is
      // mcClass or one of its ancestors, and the part after the last dot is the slot. For example,
      // with entries A.x and B.y and mcClass descending from A only, x is taken off the hidden
      // list and y is ignored.
      if (filterHiddenSlotsString != null && !filterHiddenSlotsString.equals("")) {
        // A new Vector is made so removing entries does not change the list the class returned.
        nonFilterHiddenSlotNames = new Vector(nonFilterHiddenSlotNames);
        StringTokenizer st = new StringTokenizer(filterHiddenSlotsString, ",");
        Set filterHiddenSlots = new HashSet();
        while (st.hasMoreTokens()) {
          String slotName = st.nextToken().trim();
          int index = slotName.lastIndexOf('.');
          String className = slotName.substring(0, index);
          slotName = slotName.substring(index + 1);
          if (mcClass.getName().equals(className) || mcClass.hasAncestorClass(className))
            filterHiddenSlots.add(slotName); 
        } 
        nonFilterHiddenSlotNames.removeAll(filterHiddenSlots);
      } 
      Vector slotNames = new Vector(mcClass.getSlotNames());
      slotNames.removeAll(nonFilterHiddenSlotNames);
      this._slots = slotNames;
      int version = kbCache.getProtocolVersion(cell);
      if (version >= 1) {
        this.logicBuilder.setCellInfo(cell, mcClass);
      } else {
        this.logicBuilder.setCellInfo(null, null);
      } 
      this.ageLimitPanel.enableAgeLimitEditing((version >= 4));
      this.theEditor.pack();
    } catch (Exception e) {
      EventViewSingletonFactory.getDebugInstance().debugItException("Exception caught while getting protocol version for cell " + cell.toString(), e, 1);
      this.logicBuilder.setCellInfo(null, null);
    } 
    if (this._slots == null)
      this._slots = new Vector(); 
    // When CLASS comes first it stays first and the rest is sorted: [CLASS, b, a] becomes [CLASS,
    // a, b]. With exactly two entries and CLASS first there is one other slot and nothing to sort.
    // A list without CLASS in front is sorted whole in String order, which is case-sensitive.
    if (this._slots.size() > 1) {
      int size = this._slots.size();
      if (((String)this._slots.elementAt(0)).equalsIgnoreCase("CLASS")) {
        if (size != 2) {
          this._slots.removeElementAt(0);
          Collections.sort(this._slots);
          this._slots.insertElementAt("CLASS", 0);
        } 
      } else {
        Collections.sort(this._slots);
      } 
    } 
  }
  
  private boolean checkRelationship(String nodeName, boolean checkRelation) {
    boolean continueSaving = true;
    Vector vec = (Vector)this.filterRelated.get(nodeName);
    if (vec != null && !vec.isEmpty())
      for (int i = 0; i < vec.size(); i++) {
        boolean affected = false;
        String slotOrderName = (String)vec.elementAt(i);
        this._viewName = nodeName + ":" + slotOrderName;
        this._isCurrentView = PopupMenuCache.getInstance().isCurrentView(this._viewName);
        if (this._isCurrentView) {
          int n = ContinueConfirmCoordinator.getConfirmDialog(this.theEditor, (short)1);
          if (n != 0) {
            this._viewName = null;
            this._isCurrentView = false;
            continueSaving = false;
            return continueSaving;
          } 
          PopupMenuCache.getInstance().addChangedView(this._viewName);
        } 
      }  
    return continueSaving;
  }
  
  /**
   * Deep-copies a logic tree. DefaultMutableTreeNode.clone gives a node with the same user object
   * but no parent or children, so children are copied recursively and re-added in order; user
   * objects stay shared.
   */
  public DefaultMutableTreeNode copy(DefaultMutableTreeNode node) {
    DefaultMutableTreeNode newNode = (DefaultMutableTreeNode)node.clone();
    if (!node.isLeaf()) {
      Enumeration enu = node.children();
      while (enu.hasMoreElements()) {
        DefaultMutableTreeNode subNode = (DefaultMutableTreeNode)enu.nextElement();
        DefaultMutableTreeNode newSubNode = copy(subNode);
        newNode.add(newSubNode);
      } 
    } 
    return newNode;
  }
  
  private boolean isNameDuplicate(String name) {
    DefaultTreeModel treeModel = (DefaultTreeModel)this.theTree.getModel();
    MyTreeNode root = (MyTreeNode)treeModel.getRoot();
    Enumeration enu = root.depthFirstEnumeration();
    boolean isDuplicate = false;
    while (enu.hasMoreElements()) {
      MyTreeNode ele = (MyTreeNode)enu.nextElement();
      if (ele.getNodeName().equalsIgnoreCase(name)) {
        EventViewSingletonFactory.getMessageSiteInstance().sendErrorMsg(this.theEditor, MsgUtil.formatMessage("BMC-BIX010082I"), name, true);
        isDuplicate = true;
        break;
      } 
    } 
    return isDuplicate;
  }
  
  /**
   * Searches every node, the root included, for a display text equal to name ignoring case, and on
   * the first hit shows an error naming it. Callers skip the search when the node's own text
   * already matches, so the node does not count against itself.
   */
  private boolean isDisplayTextDuplicate(String name) {
    DefaultTreeModel treeModel = (DefaultTreeModel)this.theTree.getModel();
    MyTreeNode root = (MyTreeNode)treeModel.getRoot();
    Enumeration enu = root.depthFirstEnumeration();
    boolean isDuplicate = false;
    while (enu.hasMoreElements()) {
      MyTreeNode ele = (MyTreeNode)enu.nextElement();
      if (ele.getDisplayText().equalsIgnoreCase(name)) {
        EventViewSingletonFactory.getMessageSiteInstance().sendErrorMsg(this.theEditor, MsgUtil.formatMessage("BMC-BIX010082I"), name, true);
        isDuplicate = true;
        break;
      } 
    } 
    return isDuplicate;
  }
  
  /**
   * Same search as getPastedDisplayText, but over node names instead of display texts.
   */
  private String getPastedNodeName(MyTreeNode theNode) {
    DefaultTreeModel treeModel = (DefaultTreeModel)this.theTree.getModel();
    MyTreeNode root = (MyTreeNode)treeModel.getRoot();
    String oldName = theNode.getNodeName();
    int times = 1;
    String newName = MessageFormat.format(this._copyMessage, new Object[] { oldName });
    while (true) {
      boolean duplicate = false;
      Enumeration enu = root.depthFirstEnumeration();
      while (enu.hasMoreElements()) {
        MyTreeNode node = (MyTreeNode)enu.nextElement();
        if (node != theNode && node.getNodeName().equalsIgnoreCase(newName)) {
          duplicate = true;
          break;
        } 
      } 
      if (!duplicate)
        return newName; 
      times++;
      newName = MessageFormat.format(this._copyDupMessage, new Object[] { new Integer(times), oldName });
    } 
  }
  
  /**
   * Finds a display text for a pasted or dropped node that no other node uses, case ignored. It
   * tries the copy pattern on the old text, then the duplicate pattern with counter 2, 3 and so
   * on: if the first two candidates are taken, the one with counter 3 is returned. Each try
   * rescans the whole tree, and the node itself is excluded because it already sits in the tree.
   */
  private String getPastedDisplayText(MyTreeNode theNode) {
    DefaultTreeModel treeModel = (DefaultTreeModel)this.theTree.getModel();
    MyTreeNode root = (MyTreeNode)treeModel.getRoot();
    String oldName = theNode.getDisplayText();
    int times = 1;
    String newName = MessageFormat.format(this._copyMessage, new Object[] { oldName });
    while (true) {
      boolean duplicate = false;
      Enumeration enu = root.depthFirstEnumeration();
      while (enu.hasMoreElements()) {
        MyTreeNode node = (MyTreeNode)enu.nextElement();
        if (node != theNode && node.getDisplayText().equalsIgnoreCase(newName)) {
          duplicate = true;
          break;
        } 
      } 
      if (!duplicate)
        return newName; 
      times++;
      newName = MessageFormat.format(this._copyDupMessage, new Object[] { new Integer(times), oldName });
    } 
  }
  
  /**
   * Looks up a class by name in the event model of the named cell; when the lookup throws it logs
   * and returns null, and the filter branch of the selection listener then shows the stored class
   * name instead.
   */
  private IMcClass getClassByName(String cellName, String className) {
    IMcClass mcClass = null;
    CellIdentifier cellId = new CellIdentifier(cellName);
    try {
      McKbCache kbCache = McKbCache.getInstance();
      IMcModel mcEventModel = kbCache.getEventModel(cellId);
      mcClass = mcEventModel.getClassByName(className);
    } catch (Exception e) {
      EventViewSingletonFactory.getDebugInstance().debugItException("Exception caught while getting class by name " + cellId + ":" + className, e, 1);
    } 
    return mcClass;
  }
  
  /**
   * Keeps the form in step with the tree selection. It saves the node being left and, if that
   * fails, selects it again, which re-enters this method and returns at once because that node is
   * still current. It then shows the panel for the new node's kind and enables actions from the
   * node's scope and the user's rights.
   */
  private class MyTreeSelectionListener implements TreeSelectionListener {
    private MyTreeSelectionListener() {}
    
    public void valueChanged(TreeSelectionEvent e) {
      if (FilterBuilderMediator.this._startDragging)
        return; 
      MyTreeNode node = (MyTreeNode)FilterBuilderMediator.this.theTree.getLastSelectedPathComponent();
      if (node != null && node == FilterBuilderMediator.this._currentNode)
        return; 
      if (FilterBuilderMediator.this._currentNode != null && !FilterBuilderMediator.this._currentNode.isRoot()) {
        boolean isSuccess = FilterBuilderMediator.this.saveCurrentItem();
        if (!isSuccess) {
          TreePath path = new TreePath(FilterBuilderMediator.this._currentNode.getPath());
          FilterBuilderMediator.this.theTree.setSelectionPath(path);
          return;
        } 
      } 
      // Sizes of the outgoing panel and the tree pane are carried over as preferred sizes, so
      // swapping the right component keeps the split layout.
      int width = 0;
      int height = 0;
      if (FilterBuilderMediator.this._currentPanel != null) {
        width = FilterBuilderMediator.this._currentPanel.getWidth();
        height = FilterBuilderMediator.this._currentPanel.getHeight();
      } 
      int treeWidth = FilterBuilderMediator.this.treePane.getWidth();
      int treeHeight = FilterBuilderMediator.this.treePane.getHeight();
      boolean cellChanged = false;
      if (node != null) {
        // The change flag is captured before loading, because filling the fields is not itself an
        // edit.
        boolean oldIsChanged = FilterBuilderMediator.this._isChanged;
        // Set before the fields are filled, so textChanged, if it runs for the setText calls
        // below, labels this node rather than the one just left.
        FilterBuilderMediator.this._currentNode = node;
        if (node.isRoot()) {
          FilterBuilderMediator.this._currentCell = null;
          FilterBuilderMediator.this._cellIsConnected = true;
          FilterBuilderMediator.this._isDefaultGroup = false;
          if (FilterBuilderMediator.this._currentPanel == null) {
            FilterBuilderMediator.this._currentPanel = FilterBuilderMediator.this.messagePanel;
            FilterBuilderMediator.this.splitPane.setRightComponent(FilterBuilderMediator.this._currentPanel);
          } else if (FilterBuilderMediator.this._currentPanel != FilterBuilderMediator.this.messagePanel) {
            FilterBuilderMediator.this._currentPanel = FilterBuilderMediator.this.messagePanel;
            FilterBuilderMediator.this._currentPanel.setPreferredSize(new Dimension(width, height));
            FilterBuilderMediator.this.treePane.setPreferredSize(new Dimension(treeWidth, treeHeight));
            FilterBuilderMediator.this.splitPane.setRightComponent(FilterBuilderMediator.this._currentPanel);
          } 
          FilterBuilderMediator.this.copyItem.setEnabled(false);
          FilterBuilderMediator.this.deleteItem.setEnabled(false);
          FilterBuilderMediator.this._popupCopyItem.setEnabled(false);
          FilterBuilderMediator.this._popupDeleteItem.setEnabled(false);
          // On the root, paste and insert are allowed with either right, since the root holds both
          // global and personal children.
          FilterBuilderMediator.this.pasteItem.setEnabled((FilterBuilderMediator.this._copiedNode != null && (FilterBuilderMediator.this._editGlobal || FilterBuilderMediator.this._editPersonal)));
          FilterBuilderMediator.this._popupPasteItem.setEnabled((FilterBuilderMediator.this._copiedNode != null && (FilterBuilderMediator.this._editGlobal || FilterBuilderMediator.this._editPersonal)));
          FilterBuilderMediator.this.basicFilterItem.setEnabled((FilterBuilderMediator.this._editGlobal || FilterBuilderMediator.this._editPersonal));
          FilterBuilderMediator.this.groupItem.setEnabled((FilterBuilderMediator.this._editGlobal || FilterBuilderMediator.this._editPersonal));
          FilterBuilderMediator.this._popupBasicFilterItem.setEnabled((FilterBuilderMediator.this._editGlobal || FilterBuilderMediator.this._editPersonal));
          FilterBuilderMediator.this._popupGroupItem.setEnabled((FilterBuilderMediator.this._editGlobal || FilterBuilderMediator.this._editPersonal));
        } else {
          FilterBuilderMediator.this._isDefaultGroup = node.getGlobal();
          if (node.getNodeType() == 1) {
            if (FilterBuilderMediator.this._currentPanel == null) {
              FilterBuilderMediator.this._currentPanel = FilterBuilderMediator.this.groupEditPanel;
              FilterBuilderMediator.this.splitPane.setRightComponent(FilterBuilderMediator.this._currentPanel);
            } else if (FilterBuilderMediator.this._currentPanel != FilterBuilderMediator.this.groupEditPanel) {
              FilterBuilderMediator.this._currentPanel = FilterBuilderMediator.this.groupEditPanel;
              FilterBuilderMediator.this._currentPanel.setPreferredSize(new Dimension(width, height));
              FilterBuilderMediator.this.treePane.setPreferredSize(new Dimension(treeWidth, treeHeight));
              FilterBuilderMediator.this.splitPane.setRightComponent(FilterBuilderMediator.this._currentPanel);
            } 
            FilterBuilderMediator.this.groupNameField.setText(node.getDisplayText());
            FilterBuilderMediator.this._currentCell = null;
            FilterBuilderMediator.this._cellIsConnected = true;
            if (FilterBuilderMediator.this._isDefaultGroup) {
              // A global group directly under the root cannot be copied or deleted by anyone;
              // deeper global groups follow the global right.
              if (((DefaultMutableTreeNode)node.getParent()).isRoot()) {
                FilterBuilderMediator.this.copyItem.setEnabled(false);
                FilterBuilderMediator.this.deleteItem.setEnabled(false);
                FilterBuilderMediator.this._popupCopyItem.setEnabled(false);
                FilterBuilderMediator.this._popupDeleteItem.setEnabled(false);
              } else {
                FilterBuilderMediator.this.copyItem.setEnabled(FilterBuilderMediator.this._editGlobal);
                FilterBuilderMediator.this.deleteItem.setEnabled(FilterBuilderMediator.this._editGlobal);
                FilterBuilderMediator.this._popupCopyItem.setEnabled(FilterBuilderMediator.this._editGlobal);
                FilterBuilderMediator.this._popupDeleteItem.setEnabled(FilterBuilderMediator.this._editGlobal);
              } 
              FilterBuilderMediator.this.groupNameField.setEnabled(FilterBuilderMediator.this._editGlobal);
              FilterBuilderMediator.this.basicFilterItem.setEnabled(FilterBuilderMediator.this._editGlobal);
              FilterBuilderMediator.this.groupItem.setEnabled(FilterBuilderMediator.this._editGlobal);
              FilterBuilderMediator.this._popupBasicFilterItem.setEnabled(FilterBuilderMediator.this._editGlobal);
              FilterBuilderMediator.this._popupGroupItem.setEnabled(FilterBuilderMediator.this._editGlobal);
              FilterBuilderMediator.this.pasteItem.setEnabled((FilterBuilderMediator.this._editGlobal && FilterBuilderMediator.this._copiedNode != null));
              FilterBuilderMediator.this._popupPasteItem.setEnabled((FilterBuilderMediator.this._editGlobal && FilterBuilderMediator.this._copiedNode != null));
            } else {
              FilterBuilderMediator.this.copyItem.setEnabled(FilterBuilderMediator.this._editPersonal);
              FilterBuilderMediator.this.deleteItem.setEnabled(FilterBuilderMediator.this._editPersonal);
              FilterBuilderMediator.this._popupCopyItem.setEnabled(FilterBuilderMediator.this._editPersonal);
              FilterBuilderMediator.this._popupDeleteItem.setEnabled(FilterBuilderMediator.this._editPersonal);
              FilterBuilderMediator.this.groupNameField.setEnabled(FilterBuilderMediator.this._editPersonal);
              FilterBuilderMediator.this.basicFilterItem.setEnabled(FilterBuilderMediator.this._editPersonal);
              FilterBuilderMediator.this.groupItem.setEnabled(FilterBuilderMediator.this._editPersonal);
              FilterBuilderMediator.this._popupBasicFilterItem.setEnabled(FilterBuilderMediator.this._editPersonal);
              FilterBuilderMediator.this._popupGroupItem.setEnabled(FilterBuilderMediator.this._editPersonal);
              FilterBuilderMediator.this.pasteItem.setEnabled((FilterBuilderMediator.this._editPersonal && FilterBuilderMediator.this._copiedNode != null));
              FilterBuilderMediator.this._popupPasteItem.setEnabled((FilterBuilderMediator.this._editPersonal && FilterBuilderMediator.this._copiedNode != null));
            } 
          } else {
            if (FilterBuilderMediator.this._isDefaultGroup) {
              FilterBuilderMediator.this.copyItem.setEnabled(FilterBuilderMediator.this._editGlobal);
              FilterBuilderMediator.this._popupCopyItem.setEnabled(FilterBuilderMediator.this._editGlobal);
              FilterBuilderMediator.this.pasteItem.setEnabled((FilterBuilderMediator.this._editGlobal && FilterBuilderMediator.this._copiedNode != null));
              FilterBuilderMediator.this._popupPasteItem.setEnabled((FilterBuilderMediator.this._editGlobal && FilterBuilderMediator.this._copiedNode != null));
              FilterBuilderMediator.this.deleteItem.setEnabled(FilterBuilderMediator.this._editGlobal);
              FilterBuilderMediator.this._popupDeleteItem.setEnabled(FilterBuilderMediator.this._editGlobal);
              FilterBuilderMediator.this.basicFilterItem.setEnabled(FilterBuilderMediator.this._editGlobal);
              FilterBuilderMediator.this.groupItem.setEnabled(FilterBuilderMediator.this._editGlobal);
              FilterBuilderMediator.this._popupBasicFilterItem.setEnabled(FilterBuilderMediator.this._editGlobal);
              FilterBuilderMediator.this._popupGroupItem.setEnabled(FilterBuilderMediator.this._editGlobal);
              FilterBuilderMediator.this.filterNameField.setEnabled(FilterBuilderMediator.this._editGlobal);
              FilterBuilderMediator.this.chooseEventButton.setEnabled(FilterBuilderMediator.this._editGlobal);
              FilterBuilderMediator.this.logicBuilder.setEditable(FilterBuilderMediator.this._editGlobal);
              FilterBuilderMediator.this.ageLimitPanel.setEditable(FilterBuilderMediator.this._editGlobal);
            } else {
              FilterBuilderMediator.this.copyItem.setEnabled(FilterBuilderMediator.this._editPersonal);
              FilterBuilderMediator.this._popupCopyItem.setEnabled(FilterBuilderMediator.this._editPersonal);
              FilterBuilderMediator.this.pasteItem.setEnabled((FilterBuilderMediator.this._editPersonal && FilterBuilderMediator.this._copiedNode != null));
              FilterBuilderMediator.this._popupPasteItem.setEnabled((FilterBuilderMediator.this._editPersonal && FilterBuilderMediator.this._copiedNode != null));
              FilterBuilderMediator.this.deleteItem.setEnabled(FilterBuilderMediator.this._editPersonal);
              FilterBuilderMediator.this._popupDeleteItem.setEnabled(FilterBuilderMediator.this._editPersonal);
              FilterBuilderMediator.this.basicFilterItem.setEnabled(FilterBuilderMediator.this._editPersonal);
              FilterBuilderMediator.this.groupItem.setEnabled(FilterBuilderMediator.this._editPersonal);
              FilterBuilderMediator.this._popupBasicFilterItem.setEnabled(FilterBuilderMediator.this._editPersonal);
              FilterBuilderMediator.this._popupGroupItem.setEnabled(FilterBuilderMediator.this._editPersonal);
              FilterBuilderMediator.this.filterNameField.setEnabled(FilterBuilderMediator.this._editPersonal);
              FilterBuilderMediator.this.chooseEventButton.setEnabled(FilterBuilderMediator.this._editPersonal);
              FilterBuilderMediator.this.logicBuilder.setEditable(FilterBuilderMediator.this._editPersonal);
              FilterBuilderMediator.this.ageLimitPanel.setEditable(FilterBuilderMediator.this._editPersonal);
            } 
            // Cell handling runs only when the user may edit this filter. A global filter with no
            // stored cell is given the dialog's first cell. If the cell is not connected the user
            // is asked: reply 0 moves the filter to the first cell with the EVENT class and counts
            // as a change, any other reply keeps the cell and leaves event choice and logic
            // editing off.
            if ((FilterBuilderMediator.this._isDefaultGroup && FilterBuilderMediator.this._editGlobal) || (!FilterBuilderMediator.this._isDefaultGroup && FilterBuilderMediator.this._editPersonal)) {
              FilterBuilderMediator.this._currentCell = node.getCellName();
              if (FilterBuilderMediator.this._isDefaultGroup && FilterBuilderMediator.this._currentCell == null) {
                FilterBuilderMediator.this._currentCell = EventViewEditor.getEventClassDialog().getCell(0);
                FilterBuilderMediator.this._currentNode.setCellName(FilterBuilderMediator.this._currentCell);
              } 
              if (!EventViewEditor.getEventClassDialog().isCellConnected(FilterBuilderMediator.this._currentCell)) {
                FilterBuilderMediator.this._cellIsConnected = false;
                int n = ContinueConfirmCoordinator.getConfirmDialog(FilterBuilderMediator.this.theEditor, (short)0);
                if (n == 0) {
                  FilterBuilderMediator.this._currentCell = EventViewEditor.getEventClassDialog().getCell(0);
                  FilterBuilderMediator.this._currentNode.setCellName(FilterBuilderMediator.this._currentCell);
                  cellChanged = true;
                  FilterBuilderMediator.this._cellIsConnected = true;
                  IMcClass mcClass = FilterBuilderMediator.this.getClassByName(FilterBuilderMediator.this._currentCell, "EVENT");
                  EventViewEditor.getEventClassDialog().setEventClass(mcClass);
                  FilterBuilderMediator.this.getSlots(mcClass);
                  FilterBuilderMediator.this.logicBuilder.setSlots(FilterBuilderMediator.this._slots);
                } 
              } else {
                FilterBuilderMediator.this._cellIsConnected = true;
                // For a connected cell the dialog is pointed at it and given the filter's class,
                // so class choices and slot lookups that follow use that cell.
                EventViewEditor.getEventClassDialog().setSelectedCell(FilterBuilderMediator.this._currentCell);
                IMcClass mcClass = FilterBuilderMediator.this.getClassByName(FilterBuilderMediator.this._currentCell, node.getEventClassName());
                EventViewEditor.getEventClassDialog().setEventClass(mcClass);
                FilterBuilderMediator.this.getSlots(mcClass);
                FilterBuilderMediator.this.logicBuilder.setSlots(FilterBuilderMediator.this._slots);
              } 
              FilterBuilderMediator.this.chooseEventButton.setEnabled(FilterBuilderMediator.this._cellIsConnected);
              FilterBuilderMediator.this.logicBuilder.setEditable(FilterBuilderMediator.this._cellIsConnected);
            } 
            if (FilterBuilderMediator.this._currentPanel == null) {
              FilterBuilderMediator.this._currentPanel = FilterBuilderMediator.this.filterEditPanel;
              FilterBuilderMediator.this.splitPane.setRightComponent(FilterBuilderMediator.this._currentPanel);
            } else if (FilterBuilderMediator.this._currentPanel != FilterBuilderMediator.this.filterEditPanel) {
              FilterBuilderMediator.this._currentPanel = FilterBuilderMediator.this.filterEditPanel;
              FilterBuilderMediator.this._currentPanel.setPreferredSize(new Dimension(width, height));
              FilterBuilderMediator.this.treePane.setPreferredSize(new Dimension(treeWidth, treeHeight));
              FilterBuilderMediator.this.splitPane.setRightComponent(FilterBuilderMediator.this._currentPanel);
            } 
            FilterBuilderMediator.this.filterNameField.setText(node.getDisplayText());
            // The name of an existing filter cannot be typed into; insertAction and pasteAction
            // re-enable the field for nodes they create.
            FilterBuilderMediator.this.filterNameField.setEnabled(false);
            // mcClass is null when the lookup failed; the stored class name is shown instead.
            IMcClass mcClass = FilterBuilderMediator.this.getClassByName(node.getCellName(), node.getEventClassName());
            FilterBuilderMediator.this._mcClass = mcClass;
            FilterBuilderMediator.this.eventClassField.setText((mcClass != null) ? mcClass.getResourceString() : node.getEventClassName());
            FilterBuilderMediator.this.setClassLabelToolTip(mcClass);
            // The builder gets a clone of the rows or a deep copy of the tree, so edits stay out
            // of the node until saveFilterItem stores them.
            if (node.isBasic()) {
              if (node.getTableData() != null) {
                FilterBuilderMediator.this.logicBuilder.setLogicTableData((Vector)node.getTableData().clone());
                FilterBuilderMediator.this.logicBuilder.setANDType(node.isANDType());
                FilterBuilderMediator.this.logicBuilder.setBasic(true);
                FilterBuilderMediator.this.logicBuilder.setValue(null);
              } 
            } else if (node.getTreeModel() != null) {
              DefaultMutableTreeNode root = (DefaultMutableTreeNode)node.getTreeModel().getRoot();
              DefaultTreeModel model = new DefaultTreeModel(FilterBuilderMediator.this.copy(root));
              FilterBuilderMediator.this.logicBuilder.setLogicTreeModel(model);
              FilterBuilderMediator.this.logicBuilder.setBasic(false);
              FilterBuilderMediator.this.logicBuilder.setValue(null);
            } 
            // Filling the builder is not an edit, so its logic change flag is cleared afterwards.
            FilterBuilderMediator.this.logicBuilder.setLogicChanged(false);
            FilterBuilderMediator.this.ageLimitPanel.setAgeLimit(node.getAgeLimit());
            FilterBuilderMediator.this.theEditor.pack();
          } 
        } 
        // A forced cell switch is a real change to the node; otherwise the flag captured before
        // loading is restored.
        if (cellChanged) {
          FilterBuilderMediator.this.fireIsChangeEvent(true);
        } else {
          FilterBuilderMediator.this.fireIsChangeEvent(oldIsChanged);
        } 
      } else {
        // No selection: clear the node state, show the message panel and disable copy, delete,
        // paste and the insert buttons.
        FilterBuilderMediator.this._currentNode = null;
        FilterBuilderMediator.this._currentCell = null;
        FilterBuilderMediator.this._cellIsConnected = true;
        FilterBuilderMediator.this._isDefaultGroup = false;
        if (FilterBuilderMediator.this._currentPanel == null) {
          FilterBuilderMediator.this._currentPanel = FilterBuilderMediator.this.messagePanel;
          FilterBuilderMediator.this.splitPane.setRightComponent(FilterBuilderMediator.this._currentPanel);
        } else if (FilterBuilderMediator.this._currentPanel != FilterBuilderMediator.this.messagePanel) {
          FilterBuilderMediator.this._currentPanel = FilterBuilderMediator.this.messagePanel;
          FilterBuilderMediator.this._currentPanel.setPreferredSize(new Dimension(width, height));
          FilterBuilderMediator.this.treePane.setPreferredSize(new Dimension(treeWidth, treeHeight));
          FilterBuilderMediator.this.splitPane.setRightComponent(FilterBuilderMediator.this._currentPanel);
        } 
        FilterBuilderMediator.this.copyItem.setEnabled(false);
        FilterBuilderMediator.this.deleteItem.setEnabled(false);
        FilterBuilderMediator.this.pasteItem.setEnabled(false);
        FilterBuilderMediator.this._popupCopyItem.setEnabled(false);
        FilterBuilderMediator.this._popupDeleteItem.setEnabled(false);
        FilterBuilderMediator.this._popupPasteItem.setEnabled(false);
        FilterBuilderMediator.this.basicFilterItem.setEnabled(false);
        FilterBuilderMediator.this.groupItem.setEnabled(false);
      } 
    }
  }
  
  /**
   * Lets nodes be copied or moved by dragging within the tree, which is both drag source and drop
   * target. Action values are the DnDConstants codes: 1 copy, 2 move, 3 either.
   */
  private class DragAndDrop implements DragGestureListener, DragSourceListener, DropTargetListener {
    private JTree tree;
    
    private DragSource dragSource = null;
    
    private DropTarget dropTarget = null;
    
    public DragAndDrop(JTree aTree) {
      this.tree = aTree;
      this.dragSource = DragSource.getDefaultDragSource();
      this.dragSource.createDefaultDragGestureRecognizer(this.tree, 3, this);
      this.dropTarget = new DropTarget(this.tree, this);
    }
    
    /**
     * Starts a drag of the selected node when the user has either edit right. The root and the
     * root's first child cannot be dragged. With the global right the cursor follows the gesture's
     * copy or move action; with only the personal right a global node starts with the copy cursor
     * whatever the action.
     */
    public void dragGestureRecognized(DragGestureEvent event) {
      if (!FilterBuilderMediator.this._editGlobal && !FilterBuilderMediator.this._editPersonal)
        return; 
      MyTreeNode node = (MyTreeNode)this.tree.getLastSelectedPathComponent();
      int action = event.getDragAction();
      if (node != null && !node.isRoot()) {
        MyTreeNode parentNode = (MyTreeNode)node.getParent();
        if (parentNode.isRoot() && parentNode.getIndex(node) == 0)
          return; 
        TransferableTreeNode tr = new TransferableTreeNode(node);
        // Set before startDrag so selection changes made while hovering are ignored; dragDropEnd
        // and drop clear it.
        FilterBuilderMediator.this._startDragging = true;
        if (FilterBuilderMediator.this._editGlobal) {
          if (action == 1) {
            this.dragSource.startDrag(event, DragSource.DefaultCopyDrop, tr, this);
          } else if (action == 2) {
            this.dragSource.startDrag(event, DragSource.DefaultMoveDrop, tr, this);
          } 
        } else if (FilterBuilderMediator.this._editPersonal) {
          if (node.getGlobal()) {
            this.dragSource.startDrag(event, DragSource.DefaultCopyDrop, tr, this);
          } else if (action == 1) {
            this.dragSource.startDrag(event, DragSource.DefaultCopyDrop, tr, this);
          } else if (action == 2) {
            this.dragSource.startDrag(event, DragSource.DefaultMoveDrop, tr, this);
          } 
        } 
      } 
    }
    
    public void dragDropEnd(DragSourceDropEvent e) { FilterBuilderMediator.this._startDragging = false; }
    
    public void dragEnter(DragSourceDragEvent e) {}
    
    /**
     * Leaving the tree shows the no-drop cursor.
     */
    public void dragExit(DragSourceEvent e) {
      DragSourceContext dsc = e.getDragSourceContext();
      dsc.setCursor(DragSource.DefaultMoveNoDrop);
    }
    
    /**
     * The cursor follows the current drop action: move, copy, or no-drop for any other action.
     */
    public void dragOver(DragSourceDragEvent event) {
      DragSourceContext dsc = event.getDragSourceContext();
      if (event.getDropAction() == 2) {
        dsc.setCursor(DragSource.DefaultMoveDrop);
      } else if (event.getDropAction() == 1) {
        dsc.setCursor(DragSource.DefaultCopyDrop);
      } else {
        dsc.setCursor(DragSource.DefaultMoveNoDrop);
      } 
    }
    
    public void dropActionChanged(DragSourceDragEvent e) {}
    
    /**
     * Accepts both copy and move when the drag enters the tree.
     */
    public void dragEnter(DropTargetDragEvent e) { e.acceptDrag(3); }
    
    public void dragExit(DropTargetEvent e) {}
    
    /**
     * Selects the row under the pointer so drop can read the target from the selection; with
     * _startDragging set this does not switch the form.
     */
    public void dragOver(DropTargetDragEvent event) {
      int row = this.tree.getClosestRowForLocation((event.getLocation()).x, (event.getLocation()).y);
      if (!this.tree.isRowSelected(row))
        this.tree.setSelectionRow(row); 
    }
    
    public void dropActionChanged(DropTargetDragEvent dtde) {}
    
    /**
     * Handles a drop onto the selected row. Targets with the global flag are refused without the
     * global right. Copies go through copyNode; moves onto the dragged node or inside it are
     * refused, others go through moveNode. Transfer errors are shown to the user and the drop
     * refused, and _startDragging is cleared in every case.
     */
    public void drop(DropTargetDropEvent e) {
      try {
        Transferable transferable = e.getTransferable();
        if (transferable.isDataFlavorSupported(TransferableTreeNode.TREE_NODE_DATA_FLAVOR)) {
          MyTreeNode node = (MyTreeNode)transferable.getTransferData(TransferableTreeNode.TREE_NODE_DATA_FLAVOR);
          MyTreeNode droppedNode = (MyTreeNode)this.tree.getLastSelectedPathComponent();
          if (droppedNode != null) {
            if (droppedNode.getGlobal() && !FilterBuilderMediator.this._editGlobal) {
              e.rejectDrop();
            } else if (e.getDropAction() == 1) {
              e.acceptDrop(1);
              copyNode(node, droppedNode);
            } else if (e.getDropAction() == 2) {
              // _currentNode is still the dragged node, because selection changes are ignored
              // while dragging, so this refuses a move of a node onto itself or into its own subtree.
              if (droppedNode.isNodeAncestor(FilterBuilderMediator.this._currentNode)) {
                e.rejectDrop();
              } else {
                e.acceptDrop(2);
                moveNode(node, droppedNode);
              } 
            } else {
              e.rejectDrop();
            } 
          } else {
            e.rejectDrop();
          } 
          e.getDropTargetContext().dropComplete(true);
        } else {
          e.rejectDrop();
        } 
      } catch (IOException exception) {
        exception.printStackTrace();
        EventViewSingletonFactory.getMessageSiteInstance().sendErrorMsg(FilterBuilderMediator.this.theEditor, true, exception.toString());
        e.rejectDrop();
      } catch (UnsupportedFlavorException ufException) {
        ufException.printStackTrace();
        EventViewSingletonFactory.getMessageSiteInstance().sendErrorMsg(FilterBuilderMediator.this.theEditor, true, ufException.toString());
        e.rejectDrop();
      } finally {
        FilterBuilderMediator.this._startDragging = false;
      } 
    }
    
    /**
     * Detaches the dragged node with removeAction, which acts on _currentNode, still the dragged
     * node during the drag. Every combination keeps all slot order links except a personal node
     * dropped onto a global target, where links to personal slot orders go through the confirm
     * dialog. If removal goes ahead the node is inserted at index 1 under the root, so the root's
     * first child stays first, first inside a group, or right after a filter, and its subtree's
     * global flags then follow the target.
     */
    private void moveNode(MyTreeNode node, MyTreeNode droppedNode) {
      boolean isSuccess = false;
      if (node.getGlobal() && droppedNode.getGlobal()) {
        isSuccess = FilterBuilderMediator.this.removeAction(true, true);
      } else if (node.getGlobal() && !droppedNode.getGlobal()) {
        isSuccess = FilterBuilderMediator.this.removeAction(true, true);
      } else if (!node.getGlobal() && !droppedNode.getGlobal()) {
        isSuccess = FilterBuilderMediator.this.removeAction(true, true);
      } else if (!node.getGlobal() && droppedNode.getGlobal()) {
        isSuccess = FilterBuilderMediator.this.removeAction(true, false);
      } 
      if (isSuccess) {
        DefaultTreeModel treeModel = (DefaultTreeModel)FilterBuilderMediator.this.theTree.getModel();
        if (droppedNode.isRoot()) {
          treeModel.insertNodeInto(node, droppedNode, 1);
        } else if (droppedNode.getNodeType() == 1) {
          treeModel.insertNodeInto(node, droppedNode, 0);
        } else {
          MyTreeNode parentNode = (MyTreeNode)droppedNode.getParent();
          int index = treeModel.getIndexOfChild(parentNode, droppedNode);
          treeModel.insertNodeInto(node, parentNode, index + 1);
        } 
        if (droppedNode.getGlobal() && !node.getGlobal()) {
          Enumeration enu = node.depthFirstEnumeration();
          while (enu.hasMoreElements()) {
            MyTreeNode item = (MyTreeNode)enu.nextElement();
            item.setGlobal(true);
          } 
        } else if (!droppedNode.getGlobal() && node.getGlobal()) {
          Enumeration enu = node.depthFirstEnumeration();
          while (enu.hasMoreElements()) {
            MyTreeNode item = (MyTreeNode)enu.nextElement();
            item.setGlobal(false);
          } 
        } 
        FilterBuilderMediator.this.fireIsChangeEvent(true);
      } 
    }
    
    /**
     * Inserts the dropped node at the same positions as moveNode, sets the global flag of its
     * whole subtree from the target, and gives every item a node name and a display text no other
     * node uses, with the label following the display text. Unlike pasteAction, node name and
     * display text are computed separately, each against its own field.
     */
    private void copyNode(MyTreeNode node, MyTreeNode droppedNode) {
      DefaultTreeModel treeModel = (DefaultTreeModel)FilterBuilderMediator.this.theTree.getModel();
      if (droppedNode.isRoot()) {
        treeModel.insertNodeInto(node, droppedNode, 1);
      } else if (droppedNode.getNodeType() == 1) {
        treeModel.insertNodeInto(node, droppedNode, 0);
      } else {
        MyTreeNode parentNode = (MyTreeNode)droppedNode.getParent();
        int index = treeModel.getIndexOfChild(parentNode, droppedNode);
        treeModel.insertNodeInto(node, parentNode, index + 1);
      } 
      boolean isGlobal = droppedNode.getGlobal();
      Enumeration enu = node.depthFirstEnumeration();
      while (enu.hasMoreElements()) {
        MyTreeNode item = (MyTreeNode)enu.nextElement();
        item.setGlobal(isGlobal);
        item.setNodeName(FilterBuilderMediator.this.getPastedNodeName(item));
        item.setDisplayText(FilterBuilderMediator.this.getPastedDisplayText(item));
        item.setUserObject(item.getDisplayText());
        FilterBuilderMediator.this.theTree.setCellRenderer(new MyTreeCellRenderer());
      } 
      FilterBuilderMediator.this.fireIsChangeEvent(true);
    }
  }
}
