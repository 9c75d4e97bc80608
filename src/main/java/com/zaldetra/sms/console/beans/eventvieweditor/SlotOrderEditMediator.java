/*
 * Mediates a Swing editor for named slot orders, each an ordered list of event-class slots held in
 * a list of MyTreeNode entries. Widgets arrive through the register overloads, and initialState
 * then resets the flags and reads the user's edit rights. List selection drives the work: choosing
 * a row saves the previous entry through saveCurrentItem and loads the new one through setItem,
 * which fills a dual list with the available and selected slots for the entry's event class. Paste
 * and insert place entries so that global ones stay ahead of personal ones. Two shared maps link
 * slot orders to the filters that use them, and any edit that breaks a link asks for confirmation
 * before removing it from both maps.
 */
package com.zaldetra.sms.console.beans.eventvieweditor;

import com.zaldetra.sms.beans.dualselectionlist.DualListPanel;
import com.zaldetra.sms.beans.dualselectionlist.IModelChangeListener;
import com.zaldetra.sms.beans.dualselectionlist.IToolTip;
import com.zaldetra.sms.beans.mcobject.IMcClass;
import com.zaldetra.sms.beans.mcobject.IMcModel;
import com.zaldetra.sms.beans.mcobject.IMcSlot;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.util.CellIdentifier;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

  /**
   * Uses theEditor, okButton, cancelButton and the changed and saved flags from AbstractMediator,
   * and implements IModelChangeListener so the dual list can report edits to its Selected side.
   */
  public 
  class SlotOrderEditMediator
    extends AbstractMediator
    implements IModelChangeListener
  {
    /**
     * Path appended to the admin_home property by loadDefaultSlots; its "slots" property lists,
     * comma-separated, the slots that each new slot order starts with.
     */
    private static final String INTERNAL_SLOT_ORDER = "/etc/econ_eventlist/internal_slotorder";
    private static final String SLOT_KEY  = "slots";
    /**
     * Root class that setItem uses for entries with no stored class on protocol versions below 6,
     * and as its fallback when resolving the class throws.
     */
    private static final String ROOT_CLASS = "EVENT";
  
    private JList theList = null;

    private JSplitPane splitPane = null;

    private JButton copyItem = null;
    private JButton deleteItem = null;
    private JButton pasteItem = null;
    private JButton slotOrderItem = null;
    private JScrollPane listPane = null;
    private JPanel messagePanel = null;
    private JPanel slotOrderPanel = null;
    private DualListPanel dualListPanel = null;
  
    private XmlTextField slotOrderField = null;
    private JTextField eventClassField = null;
    private JLabel eventClassLabel = null;
    private JButton chooseEventButton = null;
    private JCheckBox globalBox = null;
    private JPopupMenu popup = new JPopupMenu();
    
    private JMenuItem _popupCopyItem;
    private JMenuItem _popupPasteItem;
    private JMenuItem _popupDeleteItem;
    private JMenuItem _popupSlotOrderItem;
    
    /**
     * Slot names the current class may offer, with hidden ones removed except icon slots; setSlots
     * rebuilds it on every fillUpSlots.
     */
    private Vector _slots = new Vector();
    /**
     * Wrapped slots shown in the dual list; saveCurrentItem reloads _selected from the Selected
     * list and turns it back into names.
     */
    private Vector _available = new Vector();
    private Vector _selected = new Vector();
    /**
     * Right side of the split pane, either the message panel or the slot order panel; it stays
     * null until the first switch.
     */
    private JPanel _currentPanel = null;
    private MyTreeNode _currentItem = null;
    /**
     * Row of the loaded entry, which the selection listener compares to ignore repeated events for
     * that row.
     */
    private int _currentIndex = -1;
    /**
     * Clone made by copyAction; paste is offered only while it is set.
     */
    private MyTreeNode _copiedItem = null;
  
    /**
     * Maps a filter name to a Vector of the slot order names it uses, while slotOrderRelated maps
     * the other way, from a slot order name to filter names; every removal updates both.
     */
    private HashMap filterRelated = null;
    private HashMap slotOrderRelated = null;

    private IMcClass _mcClass;
    /**
     * Holds "filter:slotorder" while links are checked, the key PopupMenuCache uses for a view.
     */
    private String _viewName = null;
    private String _copyMessage;
    private String _copyDupMessage;
    private boolean _isCurrentView = false;
    /**
     * Permission flags set in initialState: global entries are editable only with _editGlobal,
     * personal ones only with _editPersonal.
     */
    private boolean _editGlobal = false;
    private boolean _editPersonal = false;
    /**
     * Slot names read once at construction; insertAction gives them to each new entry.
     */
    private Vector _defaultSlots = new Vector();
    /**
     * Cache from internal slot name to slot object, filled by setSlots and read by translateSlots.
     */
    private HashMap _name2Slot = new HashMap();    
    /**
     * Class and cell last loaded into _name2Slot, so the map is refilled only when one of them
     * changes.
     */
    private IMcClass _prevClass = null;
    private CellIdentifier _prevCell = null;
    private boolean _showToolTips = false;
    private static final String ICONSLOTS_PROPERTY = "eventlist_icon_slots";
    /**
     * Entries take the form CLASS.slot; getIconSlotNames keeps the slot part when the edited class
     * is that class or descends from it, and those slots stay offered even when hidden. A
     * non-empty eventlist_icon_slots system property replaces this list.
     */
    private static final String DEFAULT_ICONSLOTS
        = "CORE_EVENT.mc_abstracted, CORE_EVENT.mc_abstraction, CORE_EVENT.mc_action_count, CORE_EVENT.mc_cause, " 
        + "CORE_EVENT.mc_effects, CORE_EVENT.mc_event_relations, CORE_EVENT.mc_history, CORE_EVENT.mc_notes, " 
        + "CORE_EVENT.mc_smc_cause, CORE_EVENT.mc_smc_effects, CORE_EVENT.mc_smc_impact";
    
    /**
     * Wires the close handler and the popup menu, reads the two copy-name patterns, then loads the
     * default slots; the other widgets arrive later through register.
     */
    public SlotOrderEditMediator(SlotOrderEditor editor) {
      theEditor = editor;
      theEditor.addWindowListener(
        new WindowAdapter() {
          public void windowClosing( WindowEvent e ) {
            // An enabled OK button means there are unsaved changes, so only then is the user
            // asked. Cancel keeps the window open, No closes without writing, and Yes saves the
            // loaded entry and writes the data; if that save fails, the window stays open so the
            // user can correct it.
            if (okButton.isEnabled()) {
              int n = SaveConfirmCoordinator.getConfirmDialog(theEditor);
              if (n == JOptionPane.CANCEL_OPTION)
                return;
              else //save
              if (n != JOptionPane.NO_OPTION
                  && n == JOptionPane.YES_OPTION) {
                if (_currentItem != null) {
                  boolean isSuccess = saveCurrentItem();
                  if (!isSuccess)
                    return;
                }
                
                theEditor.writeOutData();
              }
            }
    
            closeWindowEvent();
          }
        }
      );
      
      ResourceBundle bundle = EventViewSingletonFactory.getI18NInstance().getResource("slotordereditor");
      // The popup items call the same action methods as the toolbar buttons registered later.
      _popupCopyItem = new JMenuItem(bundle.getString("copy.menu.item"),
                                    EventViewSingletonFactory.getResourceInstance().getImageResource("copy.gif"));
            
      _popupCopyItem.addActionListener(
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            copyAction();
          }
        }
      );
      
      _popupDeleteItem = new JMenuItem(bundle.getString("delete.menu.item"),
                                     EventViewSingletonFactory.getResourceInstance().getImageResource("delete.gif"));
      _popupDeleteItem.addActionListener(
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            removeAction();
          }
        }
      );
      
      _popupPasteItem = new JMenuItem(bundle.getString("paste.menu.item"),
                                    EventViewSingletonFactory.getResourceInstance().getImageResource("paste.gif"));
      _popupPasteItem.addActionListener(
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            pasteAction();
          }
        }
      );
      
      _popupSlotOrderItem = new JMenuItem(bundle.getString("slot.order.menu.item"),
                                            EventViewSingletonFactory.getResourceInstance().getImageResource("new_slotorder.gif"));
      _popupSlotOrderItem.addActionListener(
        new ActionListener() {
          public void actionPerformed(ActionEvent e){
            insertAction(e);
          }
        }
      );

      popup.add(_popupCopyItem);
      popup.add(_popupDeleteItem);      
      popup.add(_popupPasteItem);
      popup.addSeparator();
      popup.add(_popupSlotOrderItem);
      
          
      _copyMessage = bundle.getString("copy.item.message");
      _copyDupMessage = bundle.getString("copy.item.dup.message");

      bundle = null;
      loadDefaultSlots();
    }

    /**
     * In system mode the file is read through a URL, and otherwise from a local file; console_mode
     * is parsed as a Boolean, so a missing value selects the file. Any read failure leaves
     * _defaultSlots empty. Tokens are split on commas without trimming, so "slots=a, b" yields "a"
     * and " b".
     */
    private void loadDefaultSlots() {
      String consoleHome = System.getProperty("admin_home");
      String mode = System.getProperty("console_mode");
      boolean systemMode = (new Boolean(mode)).booleanValue();
      File file;
      URL props = null;
      Properties slots = new Properties();

      if (systemMode) {
        try {
          props = new URL(consoleHome + INTERNAL_SLOT_ORDER);
        }
     
        catch (MalformedURLException mue) {
          System.out.println(mue.toString());
          props = null;
        }

        if (props != null) {
          InputStream in = null;
          try {
            in = props.openStream();
            slots.load(in);
          }
          catch (IOException e) {}
          finally {
            closeQuietly(in);
          }
        }
      }

      else {
        file = new File(consoleHome + INTERNAL_SLOT_ORDER);
        InputStream in = null;
        try {
          in = new FileInputStream(file);
          slots.load(in);
        }
        catch (Exception e) {}
        finally {
          closeQuietly(in);
        }
      }

      if (slots.containsKey(SLOT_KEY)) {
        StringTokenizer st
          = new StringTokenizer((String)slots.get(SLOT_KEY), ",");
      
        while (st.hasMoreTokens()) {
          String slotName = st.nextToken();
          _defaultSlots.add(slotName);
        }
      }
    }
  
    /**
     * Closes the stream only if it was opened, and ignores any error from close.
     */
    private static void closeQuietly(InputStream in) {
      if (in != null) {
        try {
          in.close();
        }
        catch (IOException e) {}
      }
    }
  
    /**
     * Accepts any other colleague and keeps nothing.
     */
    public void register(Object colleague) {
  
    }
  
    public void register(JScrollPane pane) {
      listPane = pane;
    }
    
    /**
     * Toggling the box marks the editor changed only while the box is enabled, which setItem ties
     * to the global right.
     */
    public void register(JCheckBox box) {
      globalBox = box;
      globalBox.addActionListener(
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            if (globalBox.isEnabled())
              fireIsChangeEvent(true);
          }
        }
      );
    }
  
    /**
     * Buttons are told apart by component name, compared without regard to case; a name that
     * matches none of the branches is ignored.
     */
    public void register(JButton item) {
      if (item.getName().equalsIgnoreCase("chooseevent")) {
        chooseEventButton = item;
        chooseEventButton.addActionListener(
          new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              // Opens the class chooser with its search text set to the class currently shown.
              EventViewEditor.getEventClassDialog().setSearchText(eventClassField.getText());
              EventViewEditor.getEventClassDialog().setVisible(true);
            }
          }
        );
      }
      else if (item.getName().equalsIgnoreCase("ok")) {
        okButton = item;
        item.addActionListener(
          new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              // The loaded entry is saved before the data is written; a failed save keeps the
              // editor open.
              if (_currentItem != null) {            
                boolean isSuccess = saveCurrentItem();
                if (!isSuccess)
                  return;
              }
      
              theEditor.writeOutData();
              closeWindowEvent();
            }
          }
        );
  
      }
      else if (item.getName().equalsIgnoreCase("cancel")) {
        cancelButton = item;
        item.addActionListener(
          new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              closeWindowEvent();
            }
          }
        );
      }
      else if (item.getName().equalsIgnoreCase("copy")) {     
        copyItem = item;
        item.addActionListener(
          new ActionListener() {
            public void actionPerformed(ActionEvent e){
              copyAction();
            }
          }
        );
      }
      else if (item.getName().equalsIgnoreCase("delete")) {     
        deleteItem = item;
        item.addActionListener(
          new ActionListener() {
            public void actionPerformed(ActionEvent e){
              removeAction();
            }
          }
        );
      }
      else if (item.getName().equalsIgnoreCase("paste")) {     
        pasteItem = item;
        item.addActionListener(
          new ActionListener() {
            public void actionPerformed(ActionEvent e){
              pasteAction();
            }
          }
        );
      }
      else if (item.getName().equalsIgnoreCase("slotorder")) {     
        slotOrderItem = item;
        item.addActionListener(
          new ActionListener() {
            public void actionPerformed(ActionEvent e){
              insertAction(e);
            }
          }
        );
      }
    }
  
    /**
     * The slot order field must be an XmlTextField or the cast throws; its document is tagged
     * "slotorder" and given a MyDocumentListener.
     */
    public void register(JTextField field) {
      if (field.getName().equalsIgnoreCase("slotorder")) {
        slotOrderField = (XmlTextField)field;
        field.getDocument().putProperty("name", "slotorder");
        field.getDocument().addDocumentListener(new MyDocumentListener());      
      }
      else if (field.getName().equalsIgnoreCase("eventclass")) {
        eventClassField = field;
      }
    }
  
    /**
     * Applies the tooltip for the class already loaded; if there is none yet, the tooltip is
     * cleared.
     */
    public void register(JLabel label) {
      if (label.getName().equalsIgnoreCase("eventclass")) {
        eventClassLabel = label;
        setEventClassToolTip(_mcClass);
      }
    }
   
    /**
     * Single selection matches the editor's model of exactly one loaded entry, tracked by
     * _currentItem and _currentIndex.
     */
    public void register(JList list) {
      theList = list;
      list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      list.addMouseListener(new ListMouseListener());
      list.setCellRenderer(new MyListCellRenderer());
      list.addListSelectionListener(new MySelectionListener());
    }
  
    public void register(JSplitPane pane) {
      splitPane = pane;
    }
  
    public void register(JPanel panel) {
      if (panel.getName().equals("message"))
        messagePanel = panel;
      else if (panel.getName().equals("slotorder"))
        slotOrderPanel = panel;
    }
  
    /**
     * Changes to the Selected list reach modelChanged, which marks the editor changed.
     */
    public void register(DualListPanel panel) {
      dualListPanel = panel;
      dualListPanel.setSelectedListNotEmpty(true);
      dualListPanel.addModelChangeListener(this, "Selected");
    }
  
    /**
     * Must run after every widget is registered, because it touches the OK button, split pane,
     * list and buttons through nothingSelectedState. It restarts MyTreeNode numbering at 0 and
     * reads the two ACL rights that gate global and personal editing.
     */
    public void initialState() {
      _copiedItem = null;
      _isChanged = false;    
      _isSaved = false;
      okButton.setEnabled(false);
      nothingSelectedState();
      MyTreeNode.setInitNum(0);
      _mccsSwitched = false;
      _editGlobal = false;
      _editPersonal = false;
      
      if (EventViewSingletonFactory.getAclInstance().isAccessEnabled("events_tab_edit_global_slot_order"))
        _editGlobal = true;
      
      if (EventViewSingletonFactory.getAclInstance().isAccessEnabled("events_tab_edit_user_slot_order"))
        _editPersonal = true;

      _showToolTips = McKbCache.getInstance().kbToolTip();
    }
  
    /**
     * Shows the message panel and drops the loaded entry. When it switches from another panel, the
     * current panel and list sizes are first copied into their preferred sizes so the split pane
     * keeps its layout.
     */
    private void nothingSelectedState() {
      if (_currentPanel == null) {
        _currentPanel = messagePanel;
        splitPane.setRightComponent(_currentPanel);
      }
      else if (_currentPanel != messagePanel) {
        int width = _currentPanel.getWidth();
        int height = _currentPanel.getHeight();
        int listWidth = listPane.getWidth();
        int listHeight = listPane.getHeight();
        
        _currentPanel = messagePanel;
        _currentPanel.setPreferredSize(new Dimension(width, height));
        listPane.setPreferredSize(new Dimension(listWidth, listHeight));
        
        splitPane.setRightComponent(_currentPanel);      
      }
      
      _currentItem = null;
      theList.clearSelection();
      theList.setSelectedIndex(-1);
      copyItem.setEnabled(false);
      deleteItem.setEnabled(false);    
      // The paste button needs both a copied entry and some edit right, while the popup paste item
      // checks only for the copied entry.
      pasteItem.setEnabled((_copiedItem != null) && (_editGlobal || _editPersonal));
      slotOrderItem.setEnabled((_editGlobal || _editPersonal));
      
      _popupCopyItem.setEnabled(false);
      _popupDeleteItem.setEnabled(false);
      _popupPasteItem.setEnabled((_copiedItem != null));
      _popupSlotOrderItem.setEnabled((_editGlobal || _editPersonal));
    }
      
    /**
     * Marking the data saved clears the changed state, so OK is enabled only while the data is not
     * saved.
     */
    public void setIsSaved( boolean isSaved ) {
      _isSaved = isSaved; 
      fireIsChangeEvent(!isSaved);
      _mccsSwitched = false;    
    }
  
    public boolean getIsChanged() {
      return _isChanged;
    }
  
    public void setFilterMap(HashMap map) {
      filterRelated = map;
    }
  
    public void setSlotOrderMap(HashMap map) {
      slotOrderRelated = map;
    }

    /**
     * Ignored while the editor is hidden. The entry's class name is updated on every call, but the
     * field, tooltip and slot lists are refreshed only when the class differs from the one loaded.
     */
    public void eventClassIsReady(IMcClass mcClass) {     
      if (!theEditor.isVisible())
        return;
      
      setNodeClass(mcClass);
      if (mcClass != _mcClass) {
        _mcClass = mcClass;
        eventClassField.setText(mcClass.getResourceString());
        setEventClassToolTip(mcClass);
        
        // Passing true keeps the slots already on the Selected side that the new class also has,
        // instead of rereading the entry's stored slots.
        fillUpSlots(mcClass, true);
        fireIsChangeEvent(true);
      }
    }
   
    private void setNodeClass(IMcClass mcClass) {
      if (_currentItem != null)
        _currentItem.setEventClassName(mcClass.getName());
    }
  
    private void fillUpSlots(IMcClass mcClass) {
      fillUpSlots(mcClass, false);
    }
    
    /**
     * Builds both lists from the slots the class offers. For example, offered [a, b, c] and
     * selected [c, x, a] give selected [c, a] in that order and available [b]. With classChange
     * false the entry's stored vector is read, so _currentItem must be set.
     */
    private void fillUpSlots(IMcClass mcClass, boolean classChange) {
      setSlots(mcClass);
      Vector available = new Vector(_slots);
      Vector selected
      = (classChange) ? translateSlots(dualListPanel.getListData("Selected"), true)
                      : _currentItem.getVector();
      
      if (selected == null)
        selected = new Vector();
      else
        selected.retainAll(available);
      
      available.removeAll(selected);
      _available = translateSlots(available);
      _selected = translateSlots(selected);
      dualListPanel.setListData("Available", _available);
      dualListPanel.setListData("Selected", _selected);
    }
      
    public void modelChanged() {
      fireIsChangeEvent(true);
    }
  
    /**
     * Keeps the entry's user object in step with the typed name; setting a new renderer makes the
     * list redraw the changed label.
     */
    protected void textChanged( DocumentEvent e ) {    
      fireIsChangeEvent(true);
      if (_currentItem != null) {
        _currentItem.setUserObject(slotOrderField.getText().trim());
        theList.setCellRenderer(new MyListCellRenderer());
      }
    }
  
    /**
     * The OK button mirrors the changed flag, and the close handler relies on this to decide
     * whether to ask about saving.
     */
    protected void fireIsChangeEvent(boolean isChanged) {
      super.fireIsChangeEvent(isChanged);
      okButton.setEnabled(isChanged);
    }
    /**
     * Asks MyTreeNode for default names until one matches no existing node name, ignoring case;
     * with an empty list the first name is taken.
     */
    private String getNewName() {
      boolean isDuplicate = true;
  
      DefaultListModel listModel = (DefaultListModel)theList.getModel();
      MyTreeNode slotorder;
      int size = listModel.size();
      String newName = null;
  
      while (isDuplicate) {
        newName = MyTreeNode.getDefaultName((short)2);
  
        if (size <= 0) {
          isDuplicate = false;
          continue;
        }
  
        for (int i = 0; i < size; i++) {
          slotorder = (MyTreeNode)listModel.getElementAt(i);
  
          if (slotorder.getNodeName().equalsIgnoreCase(newName)) {
            isDuplicate = true;
            break;
          }
  
          isDuplicate = false;
        }
      }
      return newName;
    }
  
    /**
     * Saves first so that the clone carries any pending edits; a user without the global right
     * gets a personal copy.
     */
    private void copyAction() {
      if (_currentItem != null) {            
        boolean isSuccess = saveCurrentItem();
        if (!isSuccess)
          return;      
  
        _copiedItem = (MyTreeNode)_currentItem.clone();
  
        if (!_editGlobal && _copiedItem.getGlobal())
          _copiedItem.setGlobal(false);

        pasteItem.setEnabled(true);
        _popupPasteItem.setEnabled(true);
      }    
    }
    
    /**
     * Pastes after the selected row, or at the top when nothing is selected. Global entries stay
     * ahead of personal ones. Example: with [G1, G2, P1] and P1 selected the index is 3; a global
     * copy moves to 0 because row 2 is personal. With G1 selected, a personal copy moves from 1 to
     * the end, 3, because row 1 is global.
     */
    private void pasteAction() {
      if (_currentItem != null) {
        boolean isSuccess = saveCurrentItem();
        if (!isSuccess)
        return;
      }
    
      int index = theList.getSelectedIndex() + 1;
      DefaultListModel listModel = (DefaultListModel)theList.getModel();
    
      //make sure if pastedItem is global, then the new position should be global as well
      if (_copiedItem.getGlobal()) {
        if ((index != 0)
            && (!((MyTreeNode)listModel.getElementAt(index - 1)).getGlobal()))
          index = 0;
      }
    
      else {
        if ((index != listModel.getSize())
            && ((((MyTreeNode)listModel.getElementAt(index))).getGlobal()))
          index = listModel.getSize();
      }
    
      MyTreeNode newItem = (MyTreeNode)_copiedItem.clone();
    
      // The copy gets a new unique display name, and its null node name marks it as new, so
      // saveCurrentItem later sets the node name from the display text.
      newItem.setDisplayText(getPastedNodeName(newItem.getDisplayText()));
      newItem.setNodeName(null);
      newItem.setUserObject(newItem.getDisplayText());
    
      //insert node
      listModel.insertElementAt(newItem, index);
      fireIsChangeEvent(true);
    
      // Selecting the new row fires the selection listener, which loads the row.
      theList.setSelectedIndex(index);
      theList.ensureIndexIsVisible(index);    
      slotOrderField.setEnabled(true);
    }
    
    /**
     * A new entry goes after the selected row, unless that would put it inside the global block,
     * in which case it goes to the end. Its cell is the dialog's first cell, and its root class
     * depends on that cell's protocol version: 6 or later gives CORE_EVENT, while earlier versions
     * or a failed lookup give EVENT.
     */
    private void insertAction(ActionEvent e) {
      if (_currentItem != null) {
        boolean isSuccess = saveCurrentItem();
        if (!isSuccess)
          return;
      }
    
      int index = theList.getSelectedIndex() + 1;
      DefaultListModel listModel = (DefaultListModel)theList.getModel();
    
      if ((index != listModel.getSize())
          && ((((MyTreeNode)listModel.getElementAt(index))).getGlobal()))
        index = listModel.getSize();
    
      MyTreeNode slotorder = new MyTreeNode(null, (short)2);
  
      //get the cell identifier from Event Class Dialog
      slotorder.setCellName(EventViewEditor.getEventClassDialog().getCell(0));      
      
      // The dialog's selected cell is set to the first cell so the version lookup uses the same
      // cell as the entry.
      EventViewEditor.getEventClassDialog().setSelectedCell(0);
      CellIdentifier cell
         = EventViewEditor.getEventClassDialog().getSelectedCell();
      
      try {
        int version = McKbCache.getInstance().getProtocolVersion(cell);
        if (version >= 6)
           slotorder.setEventClassName("CORE_EVENT");
        else
           slotorder.setEventClassName("EVENT");
      }
      catch (Exception ex) {
         slotorder.setEventClassName("EVENT");
      }
      
      slotorder.setVector(_defaultSlots);
    
      //insert node
      listModel.insertElementAt(slotorder, index);
      fireIsChangeEvent(true);
    
      theList.setSelectedValue(slotorder, true);
      slotOrderField.setEnabled(true);
    }
  
    /**
     * Needs a loaded entry, which the delete controls require. Each filter that uses the slot
     * order needs its own confirmation; declining stops at once and keeps the entry and its
     * remaining links, while links already confirmed stay removed.
     */
    private void removeAction() {
      DefaultListModel listModel = (DefaultListModel)theList.getModel();
      String slotOrderName = _currentItem.getNodeName();
    
      Vector vec = (Vector)slotOrderRelated.get(slotOrderName);
      if (vec != null && !vec.isEmpty()) {
        // The counter never moves. Each confirmed pass removes the filter at index 0 from vec, so
        // the loop works through vec until it is empty.
        for (int i = 0; i < vec.size(); i--, i++) {
          String filterName = (String)vec.elementAt(i);
          _viewName = filterName + ':' + slotOrderName;
          
          _isCurrentView = PopupMenuCache.getInstance().isCurrentView(_viewName);
  
          int n
            = RemoveConfirmCoordinator.getConfirmDialog(theEditor, filterName,
                                   RemoveConfirmCoordinator.AFFECT_FILTER, _isCurrentView);
          if (n != JOptionPane.YES_OPTION)
            return;
    
          vec.removeElement(filterName);
          if (_isCurrentView) {
            PopupMenuCache.getInstance().removeCurrentView(_viewName);
          }
  
          ((Vector)filterRelated.get(filterName)).removeElement(slotOrderName);
        }
      }
    
      //remove slotorder
      listModel.removeElement(_currentItem);
      nothingSelectedState();
      fireIsChangeEvent(true);
    }
  
    /**
     * Tries the copy pattern with the old name, then the duplicate pattern with counts 2, 3 and so
     * on, until no node name matches ignoring case. For example, if the first form is taken, the
     * next attempt formats _copyDupMessage with 2 and the old name.
     */
    private String getPastedNodeName(String oldName) {
      DefaultListModel listModel = (DefaultListModel)theList.getModel();
      String newName = MessageFormat.format(_copyMessage, oldName);
      MyTreeNode node;
      boolean duplicate;
      int times = 1;
    
      for (;;) {
        duplicate = false;
        Enumeration enu = listModel.elements();
    
        while (enu.hasMoreElements()) {
          node = (MyTreeNode)enu.nextElement();
    
          if (node.getNodeName().equalsIgnoreCase(newName)) {
            duplicate = true;
            break;
          }
        }
    
        if (!duplicate)
          break;
    
        times++;
        newName = MessageFormat.format(_copyDupMessage, new Integer(times), oldName);
      }
    
      return newName;
    }
  
    /**
     * Also reports the clash to the user. The loaded entry is included in the scan, but
     * saveCurrentItem calls this only when the name changed beyond letter case, so the entry
     * cannot match itself.
     */
    private boolean isDisplayTextDuplicate(String name) {
      DefaultListModel listModel = (DefaultListModel)theList.getModel();
      Enumeration enu = listModel.elements();
      MyTreeNode ele;
      boolean isDuplicate = false;
  
      while (enu.hasMoreElements()) {
        ele = (MyTreeNode)enu.nextElement();
        if (ele.getDisplayText().equalsIgnoreCase(name)){
          EventViewSingletonFactory.getMessageSiteInstance().sendErrorMsg(theEditor, MsgUtil.formatMessage("BMC-BIX010082I"), name, true);
          isDuplicate = true;
          break;
        }
      }
  
      return isDuplicate;
    }
  
    /**
     * Returns true without saving when the user lacks the right for the entry's scope. It returns
     * false only for an empty or duplicate name, which keeps the caller on this entry. A rename
     * that changes only letter case, such as "Ops" to "ops", does not count as a change.
     */
    private boolean saveCurrentItem() {
      if (_currentItem.getGlobal()) {
        if (!_editGlobal)
          return true;
      }
      else if (!_editPersonal)
        return true;
  
      boolean nodeNameChanged = false;
      boolean rangeChanged = false;
      boolean rangeNarrowed = false;
      boolean slotsChanged = false;
      boolean dataChanged = false;
      String nodeText = _currentItem.getNodeName();
      String oldDisplayText = _currentItem.getDisplayText();
      String newDisplayText = slotOrderField.getText().trim();
  
      _selected = dualListPanel.getListData("Selected");
         
      if (newDisplayText.equals("")) {
        EventViewSingletonFactory.getMessageSiteInstance().sendErrorMsg(theEditor, MsgUtil.formatMessage("BMC-BIX010091I"), true);
        return false;
      }
  
      if (!oldDisplayText.equalsIgnoreCase(newDisplayText)) {
        if (isDisplayTextDuplicate(newDisplayText))
          return false;
        else
          nodeNameChanged = true;
      }
         
  
      // Unchecking the box on a global entry narrows its range, which affects global filters that
      // use it; making a personal entry global only widens its range.
      if (_currentItem.getGlobal()) {   //global mccs
        if (!globalBox.isSelected()) {  //user uncheck this box
          rangeChanged = true;
          rangeNarrowed = true;
        }
      }
  
      else { //personal mccs
        if (globalBox.isSelected()) { //user wants it global
          rangeChanged = true;
        }
      }
      
      // Turns the wrappers back into internal names so they can be compared with the stored
      // vector.
      _selected = translateSlots(_selected, true);
      if ((_currentItem.getVector() == null) || !(_currentItem.getVector().equals(_selected)))
        slotsChanged = true;
  
      // A new or pasted entry has no node name yet, so it takes the typed name as both node name
      // and display name.
      if (_currentItem.getNodeName() == null) {
        _currentItem.setDisplayText(newDisplayText);
        _currentItem.setNodeName(newDisplayText);
      }
  
      if (!nodeNameChanged && !rangeChanged && !slotsChanged) {
        return true;
      }
    
      dataChanged = true;
      // For an entry the editor already holds, the node name stays as it was, since it is the key
      // in the link maps, and only the display text changes. If the user declines in
      // checkRelationship, nothing is applied but true is still returned, so the caller moves on.
      if (theEditor.isNodeExisted(_currentItem)) {
        if (!checkRelationship(nodeText, rangeNarrowed, slotsChanged))
          return true;
  
  
        if (nodeNameChanged)
          _currentItem.setDisplayText(newDisplayText);
      }
      else {
        if (nodeNameChanged) {
          _currentItem.setDisplayText(newDisplayText);
          _currentItem.setNodeName(newDisplayText);
        }
      }
  
      if (slotsChanged)
        _currentItem.setVector(_selected);
  
      if (rangeChanged)
        _currentItem.setGlobal(globalBox.isSelected());
  
      fireIsChangeEvent(true);
  
      return true;
    }
  
    /**
     * Walks the filters linked to nodeName. If a filter's view is the current view, the user must
     * agree to continue, and that view is then marked changed. When the range has narrowed, each
     * global filter is unlinked after a second confirmation. checkRelation only gates the inner
     * block; whether a filter is affected depends on rangeNarrowed alone.
     */
    private boolean checkRelationship(String nodeName,
                                      boolean rangeNarrowed, boolean checkRelation) {
      boolean continueSaving = true;
      Vector vec = (Vector)slotOrderRelated.get(nodeName);
      if (vec != null && !vec.isEmpty()) {
        for (int i = 0; i < vec.size(); i++) {
          boolean affected = false;
          String filterName = (String)vec.elementAt(i);
          _viewName = filterName + ':' + nodeName;
          _isCurrentView = PopupMenuCache.getInstance().isCurrentView(_viewName);
          if (_isCurrentView) {
            int n = ContinueConfirmCoordinator.getConfirmDialog(theEditor, (short)1);
            if (n != JOptionPane.YES_OPTION) {
              _viewName = null;
              _isCurrentView = false;
              continueSaving = false;
              return continueSaving;
            }
            PopupMenuCache.getInstance().addChangedView(_viewName);
          }
  
          if (checkRelation || rangeNarrowed) {
            MyTreeNode filterNode = EventViewCache.getInstance().getFilterNode(filterName);
            filterNode.getCellName();
            filterNode.getEventClassName();
  
            if (!rangeNarrowed) {
                affected = false;
  
            }
  
            else {     //rangeChanged && Global->Personal
              if (filterNode.getGlobal()) //non-personal filter shares the slotorder that changed range
                affected = true;
            }
  
            if (affected) {
              int n
                = RemoveConfirmCoordinator.getConfirmDialog(theEditor, filterName,
                                       RemoveConfirmCoordinator.AFFECT_FILTER, _isCurrentView);
              if (n != JOptionPane.YES_OPTION) {
                continueSaving = false;
                return continueSaving;
              }
              else {
                if (_isCurrentView)
                  PopupMenuCache.getInstance().removeCurrentView(_viewName);
                vec.removeElement(filterName);
                ((Vector)filterRelated.get(filterName)).removeElement(nodeName);
                // Stepping back re-reads the same index, which now holds the next filter after the
                // removal.
                i--;
              }
            }
          }
        }
      }
  
      return continueSaving;
    }
    private Vector translateSlots(Vector names) {
      return translateSlots(names,false);
    }
    /**
     * With toReal false, names become Slotty wrappers looked up in _name2Slot; with true, the
     * wrappers from the dual list become internal names again.
     */
    private Vector translateSlots(Vector names, boolean toReal) {
      Vector result = new Vector();
      
      // Lists show the localized name through toString, and the tooltip shows the internal name
      // only when tooltips are on and the two names differ.
      class Slotty implements IToolTip {
        IMcSlot _slot = null;
        Slotty(IMcSlot mcslot) {
          _slot = mcslot;
          _displayName = _slot.getResourceString();
          _name = _slot.getName();
          _isLocalized = !_name.equals(_displayName);
        }
        private String _displayName = null;
        private String _name = null;
        private boolean _isLocalized = false;
        public String toString() { return _displayName; }
        public String getName() { return _name; }
        public String getToolTip() {
          if (_showToolTips && _isLocalized) return _name;
          else return null;
        }
      }

      for(ListIterator lit = names.listIterator(); lit.hasNext();)
        if (toReal) {
          Slotty mcwrap = (Slotty) lit.next();
          result.add(mcwrap.getName());
        }
        else {
          IMcSlot mcslot = (IMcSlot)_name2Slot.get((String) lit.next());
          result.add(new Slotty(mcslot));
        }
      return result;
    }
  
    /**
     * The name map is refilled when the class changes or a non-null cell differs from the last
     * one; new entries are put over old ones and the map is never cleared.
     */
    private void setSlots(IMcClass mcClass) {
      _slots = null;
      
      CellIdentifier cell = EventViewEditor.getEventClassDialog().getSelectedCell();
  
      //check if Class or its Cell has been changed, and re-load name->slot map
      if ((_prevClass != mcClass)
          || (cell != null) && !cell.equals(_prevCell)) {

        _prevCell = cell;
        _prevClass = mcClass;

        for(ListIterator lit = mcClass.getSlots().listIterator();
                   lit.hasNext();) {
           IMcSlot mcslot = (IMcSlot) lit.next();
           String real = mcslot.getName();
           _name2Slot.put(real,mcslot);
        }
      }
      
      //filter out hidden slots, except the icon slots
      Set iconSlots = getIconSlotNames(mcClass);
      // Hidden names, minus the icon slots, are removed from the class's slot names, so an icon
      // slot stays offered even when it is hidden.
      List hiddenSlotNames = mcClass.getHiddenSlotNames();
      List nonIconHiddenSlotNames = hiddenSlotNames;
      nonIconHiddenSlotNames.removeAll(iconSlots);
      
      Vector slotNames = new Vector(mcClass.getSlotNames());      
      slotNames.removeAll(nonIconHiddenSlotNames);
      _slots = slotNames;
    } 
    
    /**
     * Example: "CORE_EVENT.mc_notes" splits at the last dot into class CORE_EVENT and slot
     * mc_notes, and the slot is kept when the edited class is CORE_EVENT or descends from it.
     */
    private Set getIconSlotNames(IMcClass mcClass) {
      Set iconSlots = new HashSet();
      String iconSlotsString = System.getProperty(ICONSLOTS_PROPERTY);
      if (iconSlotsString == null || iconSlotsString.equals("")) {
        iconSlotsString = DEFAULT_ICONSLOTS;
      }
      StringTokenizer st = new StringTokenizer(iconSlotsString, ",");
      while (st.hasMoreTokens()) {
        String slotName = st.nextToken().trim();
        int index = slotName.lastIndexOf('.');
        String className = slotName.substring(0, index);
        if (mcClass.getName().equals(className) || mcClass.hasAncestorClass(className)) {
          iconSlots.add(slotName.substring(index + 1));
        }
      }
      return iconSlots;
    } 
   
    /**
     * Looks the class up in the event model of the dialog's selected cell; any exception is logged
     * and gives null.
     */
    private IMcClass getClassByName(String className) { 
      IMcClass mcClass = null;
      CellIdentifier cellId = EventViewEditor.getEventClassDialog().getSelectedCell();    
      try {
        IMcModel mcEventModel = McKbCache.getInstance().getEventModel(cellId);
        mcClass = mcEventModel.getClassByName(className);
      }
      catch (Exception e) {
        EventViewSingletonFactory.getDebugInstance().debugItException("Exception caught while " +
          "getting class by name " + cellId + ":" + className, e, 1);
      }
      return mcClass;
    }

    /**
     * Loads an entry into the right-hand panel. It returns false when the entry's stored class is
     * not found in the selected cell's model, leaving the name field and _currentItem already
     * updated. Entries with no stored class use the root class for the cell's protocol version,
     * and an exception while resolving falls back to the root class.
     */
    private boolean setItem(MyTreeNode slotorder) {
      boolean result = true;
      
      _currentItem = slotorder;
  
      // Filling the fields and lists can fire change events, so the changed flag is captured here
      // and restored once the lists are filled.
      boolean oldIsChanged = _isChanged;
      slotOrderField.setText((String)slotorder.getUserObject());
    
      CellIdentifier cell
        = EventViewEditor.getEventClassDialog().getSelectedCell();
      IMcClass mcClass = null;
    
      try {
        String constrainClass
          = _currentItem.getEventClassName();
        int version = McKbCache.getInstance().getProtocolVersion(cell);

        //no constraint class: fall back to the root class for the protocol version
        if (constrainClass == null) {
          if (version >= 6)
            mcClass = getClassByName("CORE_EVENT");
          else
            mcClass = getClassByName(ROOT_CLASS);
        }
        else {
          mcClass = getClassByName(constrainClass);
          if (mcClass == null)
            return false;
          }
      }
      catch (Exception ex) {
        mcClass = getClassByName(ROOT_CLASS);
      }
    
      if (mcClass != null) {
        eventClassField.setText(mcClass.getResourceString());
        setEventClassToolTip(mcClass);
        _mcClass = mcClass;
      }
  
      globalBox.setSelected(_currentItem.getGlobal());
  
      if (_currentPanel == null) {
        _currentPanel = slotOrderPanel;
        splitPane.setRightComponent(_currentPanel);
      }
      else if (_currentPanel != slotOrderPanel) {
        int width = _currentPanel.getWidth();
        int height = _currentPanel.getHeight();
        int listWidth = listPane.getWidth();
        int listHeight = listPane.getHeight();
        
        _currentPanel = slotOrderPanel;
        _currentPanel.setPreferredSize(new Dimension(width, height));
        listPane.setPreferredSize(new Dimension(listWidth, listHeight));
        splitPane.setRightComponent(_currentPanel);
      }
  
      fillUpSlots(mcClass);
      fireIsChangeEvent(oldIsChanged);
      
  
      // Global entries are editable only with the global right. For a personal entry the global
      // box still needs that right, since checking it would make the entry global.
      if (slotorder.getGlobal()) {
        slotOrderField.setEnabled((_editGlobal));
        globalBox.setEnabled((_editGlobal));
        chooseEventButton.setEnabled((_editGlobal));
        dualListPanel.listEnabled("Available", (_editGlobal));
        dualListPanel.listEnabled("Selected", (_editGlobal));
        deleteItem.setEnabled((_editGlobal));
        _popupDeleteItem.setEnabled((_editGlobal));
        copyItem.setEnabled((_editGlobal));
        _popupCopyItem.setEnabled((_editGlobal));
        eventClassField.setEnabled((_editGlobal));
      }
      
      else {
        slotOrderField.setEnabled(_editPersonal);
        globalBox.setEnabled((_editGlobal));
        chooseEventButton.setEnabled(_editPersonal);
        dualListPanel.listEnabled("Available", _editPersonal);
        dualListPanel.listEnabled("Selected", _editPersonal);
        deleteItem.setEnabled(_editPersonal);
        _popupDeleteItem.setEnabled(_editPersonal);
        copyItem.setEnabled(_editPersonal);
        _popupCopyItem.setEnabled(_editPersonal);
        eventClassField.setEnabled(_editPersonal);
      }
    
      pasteItem.setEnabled((_copiedItem != null) && (_editGlobal || _editPersonal));
      _popupPasteItem.setEnabled((_copiedItem != null) && (_editGlobal || _editPersonal));
  
      slotOrderItem.setEnabled((_editGlobal || _editPersonal));
      _popupSlotOrderItem.setEnabled((_editGlobal || _editPersonal));

      //always disable modification of name
      slotOrderField.setEnabled(false);
      return result;
    }

    /**
     * Shows the internal class name as the label's tooltip only when tooltips are on and the
     * localized name differs; otherwise the tooltip is cleared.
     */
    private void setEventClassToolTip(IMcClass mcClass) {
      String toolTip = null;
      if (_showToolTips && mcClass != null) {
        String displayName = mcClass.getResourceString();
        String name = mcClass.getName();
        if (!name.equals(displayName)) toolTip = name;
      }
      if (eventClassLabel != null) eventClassLabel.setToolTipText(toolTip);
    }
    
    private class ListMouseListener
      extends MouseAdapter
    {
      public void mouseClicked(MouseEvent e) {
        // A negative index from a single click drops the loaded entry through
        // nothingSelectedState.
        if (e.getClickCount() == 1) {
          int index = theList.locationToIndex(e.getPoint());
          if (index < 0) { //not on a cell
            nothingSelectedState();
          }
        }
      }
    
      public void mousePressed(MouseEvent e) {
        maybeShowPopup(e);
      }
      
      public void mouseReleased(MouseEvent e) {
        maybeShowPopup(e);
      }
      
      /**
       * Both press and release are checked because platforms differ in which of the two is the
       * popup trigger.
       */
      private void maybeShowPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
          popup.show(theEditor.getContentPane(), e.getX(), e.getY());
        }
      }
    }
    
    private class MySelectionListener implements ListSelectionListener {
      public void valueChanged(ListSelectionEvent e) {
        DefaultListModel listModel = (DefaultListModel)theList.getModel();
        // Repeated events for the row already loaded are ignored; this also stops the reselect
        // below from triggering a second save.
        if (_currentItem != null && theList.getSelectedIndex() == _currentIndex) return;
        
        if (_currentItem != null) {
          boolean isSuccess = saveCurrentItem();
          if (!isSuccess) {
            // A failed save puts the selection back on the old row, keeping the user on the entry
            // that has the error.
            theList.setSelectedIndex(_currentIndex);
            return;
          }
        }
        
        _currentIndex = theList.getSelectedIndex();
        if (_currentIndex < 0) {
          nothingSelectedState();
        }
        
        else {
          MyTreeNode slotorder = (MyTreeNode)listModel.getElementAt(_currentIndex);
          // When the stored class is missing, the user can pick one in the class dialog and the
          // load is tried once more; declining, or a second failure, clears the selection.
          if (!setItem(slotorder)) {
            int n = ContinueConfirmCoordinator.getConfirmDialog(theEditor, (short)3);
            if (n == JOptionPane.YES_OPTION) {
              EventViewEditor.getEventClassDialog().setSearchText(slotorder.getEventClassName());
              EventViewEditor.getEventClassDialog().setVisible(true);
              if (!setItem(slotorder))
                nothingSelectedState();
            }
            else  {
              nothingSelectedState();
            }
          }
        }
      }
    }
  }
