package com.zaldetra.sms.console.beans.util.gui;

import com.zaldetra.sms.beans.mcobject.IKbInfo;
import com.zaldetra.sms.beans.mcobject.McSlotNode;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.ImageCapabilities;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.MenuComponent;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerListener;
import java.awt.event.FocusListener;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyListener;
import java.awt.event.InputMethodListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.im.InputContext;
import java.awt.im.InputMethodRequests;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.awt.image.VolatileImage;
import java.beans.PropertyChangeListener;
import java.beans.VetoableChangeListener;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.EventListener;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

import javax.accessibility.AccessibleContext;
import javax.swing.Action;
import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.InputVerifier;
import javax.swing.JComboBox;
import javax.swing.JRootPane;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.TransferHandler;
import javax.swing.border.Border;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComboBoxUI;

/**
 * <p>A beans {@link JComboBox} wrapper for GUI slot name rendering
 */
public class SlotComboBox {

    // the wrapped combobox
    JComboBox _comboBox = new JComboBox<>();

    /**
     * Constructor. Assigns 'name' attribute to 'slot_comboBox'.
     */
    public SlotComboBox() {
        // getName returns this value until setName changes it. The loading constructors do not
        // assign a name.
        _comboBox.setName( "slot_comboBox");
    }

    /**
     * Constructor. Assigns 'name' attribute to 'slot_whenSlotCombo'.
     * The id is not used.
     */
    public SlotComboBox(int id) {
        // Only the component name differs from the no-argument constructor; the combo starts
        // empty.
        _comboBox.setName("slot_whenSlotCombo");
    }

    /**
     * Constructor. Loads instance from {@link ComboBoxModel} object.
     *
     * @param model ComboBoxModel object
     */
    public SlotComboBox(ComboBoxModel model) {
        int size = model.getSize();
        // Copying into a new Vector keeps the sort in loadSlots away from the passed model, whose
        // order stays as it was. Every element must be an IKbInfo, because each one is cast to
        // IKbInfo when it is sorted and wrapped.
        List slots = new Vector( size);

        // getElementAt is read in index order, so the copy keeps the model's order until loadSlots
        // sorts it. A model of size zero gives an empty combo with no selection.
        for( int i = 0; i < size; i++) {
            slots.add( model.getElementAt( i));
        }

        loadSlots( slots);
    }

    /**
     * Constructor. Loads instance using slot object array.
     *
     * @param slotArray Slot object array. Supports <code>IKbInfo</code>
     */
    public SlotComboBox(Object[] slotArray) {
        // Arrays.asList gives a list backed by slotArray, so the sort in loadSlots reorders the
        // caller's array in place. An element that is not an IKbInfo throws ClassCastException
        // during the sort or in addItem, after removeAllItems has already emptied the combo.
        loadSlots( Arrays.asList( slotArray));
    }

    /**
     * Constructor. Loads instance using slot object list.
     *
     * @param slots Slot object list. Supports <code>IKbInfo</code>
     */
    public SlotComboBox(List slots) {
        // The list is sorted in place before loading, so the caller's list changes order. An
        // unmodifiable list makes Collections.sort throw UnsupportedOperationException, and by
        // then the combo has already been emptied.
        loadSlots( slots);
    }

    /**
     * Adds slot to combobox model.
     *
     * @param obj Slot object to add. Supports <code>IKbInfo</code>.
     */
    public void addItem(Object obj) {
        // create the node and add it
        //
        _comboBox.addItem(new McSlotNode((IKbInfo) obj));
    }

    /**
     * Returns slot <code>IKbInfo</code> at item index.
     *
     * @param anIndex Item index
     * @return Slot <code>IKbInfo</code> at item index
     */
    public Object getItemAt(int anIndex) {
        // get the node and retrieve its contained object
        //
        McSlotNode slot = (McSlotNode) _comboBox.getItemAt(anIndex);
        // The model stores McSlotNode wrappers, and callers get back the wrapped IKbInfo. If the
        // model returns null for the index, as the default model does for an index out of range,
        // getKbObj throws NullPointerException.
        return slot.getKbObj();
    }

    /**
     * Returns selected item slot <code>IKbInfo</code>.
     *
     * @return Selected item slot <code>IKbInfo</code>
     */
    public Object getSelectedItem() {
        // get the node and retrieve its contained object
        //
        McSlotNode slot = (McSlotNode) _comboBox.getSelectedItem();
        // The combo's entries are McSlotNode wrappers; this returns the IKbInfo inside the
        // selected one. With no selection, as on an empty combo, the selected item is null and
        // getKbObj throws NullPointerException. In an editable combo, typed text can become the
        // selected item as a String, which fails the McSlotNode cast.
        return slot.getKbObj();
    }

    /**
     * Returns selected item slot of <code>IKbInfo</code>.
     *
     * @return Selected item slot of <code>IKbInfo</code>
     */
    public Object[] getSelectedObjects() {
        // get the slot object and put it into an array
        //
        Object[] objArray = new Object [1];
        // The array always has exactly one element, the selected slot object rather than its node.
        // It is never empty, because getSelectedItem throws first when nothing is selected.
        objArray[0] = getSelectedItem();
        return objArray;
    }

    /**
     * Inserts slot at indexed position.
     *
     * @param obj Slot to insert. Supports <code>IKbInfo</code>.
     * @param index Insert index
     */
    public void insertItemAt(Object obj, int index) {
        // create the node and insert it at specified index
        //
        _comboBox.insertItemAt(new McSlotNode((IKbInfo) obj), index);
    }

    /**
     * Removes slot from combobox model. Removal by slot name.
     *
     * @param obj Slot to remove. Supports <code>IKbInfo</code>.
     */
    public void removeItem(Object obj) {
        // get the slot name and find its index
        //
        String slotName = ((IKbInfo) obj).getName();
        // Removal is by name, not by identity. The first item whose getName() equals obj's name is
        // removed, even if it wraps a different object. Later items with the same name stay, and a
        // name that is not present makes this a no-op.
        int index = findSlotNameIndex( slotName);
        if (index != -1) {
            _comboBox.removeItemAt(index);
        }
    }

    /**
     * Sets selected item slot, as specified by slot name.
     *
     * @param obj Slot to select. Supports <code>IKbInfo</code>.
     */
    public void setSelectedItem(Object obj) {
        // get the name and find its index
        //
        String slotName = obj.toString();
        // Matching compares obj.toString() with each item's getName(), so a plain String slot name
        // works directly. An IKbInfo argument is selected only when its toString() equals its
        // name. A value that matches nothing leaves the current selection unchanged, and a null
        // obj throws NullPointerException.
        int index = findSlotNameIndex( slotName);
        if (index != -1) {
            _comboBox.setSelectedIndex(index);
        }
    }

    /**
     * Returns wrapped {@link JComboBox} object.
     *
     * @return Wrapped {@link JComboBox} object
     */
    public JComboBox getControl() {
        // This returns the live JComboBox. Items added through it directly skip the McSlotNode
        // wrapping, and every item method in this class casts entries to McSlotNode.
        return _comboBox;
    }

    /**
     * Returns selected item slot name.
     *
     * @return selected item slot name
     */
    public String getSelectedSlotName() {
        // get the slot name
        //
        IKbInfo kbObj = (IKbInfo) getSelectedItem();
        // This returns the key from getName(), which can differ from the display string that
        // getResourceString() gives and that the sort uses.
        return kbObj.getName();
    }

    /**
     * Selects item by its slot name.
     *
     * @param slotName Slot name
     */
    public void setSelectedSlotName(String slotName) {
        // find the slot index
        //
        int index = findSlotNameIndex( slotName);
        // No -1 check is made here. An unknown name passes -1 to setSelectedIndex, which clears
        // the selection instead of keeping the old one. After that, getSelectedItem,
        // getSelectedSlotName and getSelectedSlotToolTip have no node to unwrap and throw
        // NullPointerException.
        _comboBox.setSelectedIndex(index);
    }

    /**
     * Returns tooltip text for selected item slot.
     *
     * @return Tooltip text for selected item slot
     */
    public String getSelectedSlotToolTip() {
        IKbInfo kbObj = (IKbInfo) getSelectedItem();

        // A selection is required, as in getSelectedItem.
        String displayName = kbObj.getResourceString();
        String tooltip = kbObj.getName();

        // if the key name and the display name are the same,
        // return null as the value
        //
        if (tooltip.equals(displayName)) {
            tooltip = null;
        }

        // A null result means "no tooltip" when it is passed to setToolTipText. For name "sev" and
        // display string "Severity" the result is "sev"; when both are "sev" it is null. The test
        // is case-sensitive, and a null display string never matches, so in that case the name is
        // returned. A null name throws NullPointerException at the equals test.
        return tooltip;
    }

    /**
     * Loads combobox model with supplied slot list.
     *
     * @param slots Slot list
     * @see #loadSlots(List,boolean)
     */
    public void loadSlots(List slots) {
        // call helper method
        //
        loadSlots( slots, true);
    }

    /**
     * Loads combobox model with supplied slot list.
     *
     * @param slots  Slot list
     * @param doSort <code>True</code> for sorted slot nodes, <code>false</code> for unsorted nodes
     * @see #loadSlots(List)
     */
    public void loadSlots(List slots, boolean doSort) {
        // clear combobox
        //
        _comboBox.removeAllItems();

        // check if we want to do sorting
        //
        if (doSort) {
            // sort the slots
            //
            sortSlots( slots);
        }

        // add the slot nodes
        //
        Iterator iter = slots.iterator();
        // Items are added one at a time in list order, so with doSort false the combo keeps the
        // caller's order, and duplicates are kept. With the default model, the first item added to
        // the emptied combo becomes selected, and each add notifies registered listeners. An empty
        // list leaves the combo empty with no selection. An element that is not an IKbInfo stops
        // the loop with ClassCastException and leaves only the earlier items loaded.
        while (iter.hasNext()) {
            addItem(iter.next());
        }
    }

    /**
     * Returns combobox model item index for matching slot name.
     *
     * @param slotName Slot name
     * @return Combobox model item index for matching slot name
     */
    private int findSlotNameIndex(String slotName) {
        // iterate through the combo slots
        //
        int length = _comboBox.getItemCount();
        // -1 is the "not found" result that removeItem and setSelectedItem test for. It is also
        // the JComboBox index for "no selection", which setSelectedSlotName passes on when the
        // name is absent.
        int index = -1;
        for (int i = 0; i< length; i++) {

            // if we match the slot name, grab the index
            //
            String name = ((IKbInfo) getItemAt(i)).getName();
            // The comparison is case-sensitive. A null slotName never matches, so the result is
            // -1, but an item whose getName() returns null throws NullPointerException. The loop
            // stops at the first match, so with duplicate names only the lowest index is ever
            // found.
            if (name.equals( slotName)) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Does an ascending sort of slot list using displayable slot string.
     *
     * @param slots Slot list
     */
    private void sortSlots(List slots) {
        // setup a comparator
        //
        Comparator slotComparator = new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                // Both arguments must be IKbInfo objects; anything else fails here with
                // ClassCastException before any item has been added.
                String name1 = ((IKbInfo) o1).getResourceString();
                String name2 = ((IKbInfo) o2).getResourceString();

                // Ordering uses the display string from getResourceString, while every lookup uses
                // the key from getName, so the sorted order need not follow the names. For display
                // strings "beta", "Alpha", "alpha" the result is "Alpha", "alpha", "beta".
                // Collections.sort is stable, so entries that are equal ignoring case keep their
                // input order. A null display string throws NullPointerException.
                return name1.compareToIgnoreCase(name2);
            }
        };

        // sort the slots
        //
        Collections.sort(slots, slotComparator);
    }

    /**
     * See {@link JComboBox}
     *
     * @param e The action event
     */
    public void actionPerformed(ActionEvent e) {
        // JComboBox treats this as an action from its editor: the editor's current item becomes
        // the selected item. In an editable combo that item can be a String rather than a
        // McSlotNode.
        _comboBox.actionPerformed(e);
    }

    /**
     * See {@link JComboBox}
     *
     * @param l The ActionListener
     */
    public void addActionListener(ActionListener l) {
        _comboBox.addActionListener(l);
    }

    /**
     * See {@link JComboBox}
     *
     * @param aListener The listener
     */
    public void addItemListener(ItemListener aListener) {
        _comboBox.addItemListener(aListener);
    }

    /**
     * See {@link JComboBox}
     *
     * @param l The listener
     */
    public void addPopupMenuListener(PopupMenuListener l) {
        _comboBox.addPopupMenuListener(l);
    }

    /**
     * See {@link JComboBox}
     *
     * @param editor The editor
     * @param item The item
     */
    public void configureEditor(ComboBoxEditor editor, Object item) {
        _comboBox.configureEditor(editor, item);
    }

    /**
     * See {@link JComboBox}
     *
     * @param e The list data event
     */
    public void contentsChanged(ListDataEvent e) {
        // The combo compares the model's selected item with the last one it saw, and fires item
        // and action events only if it changed.
        _comboBox.contentsChanged(e);
    }

    /**
     * See {@link JComboBox}
     */
    public void firePopupMenuCanceled() {
        _comboBox.firePopupMenuCanceled();
    }

    /**
     * See {@link JComboBox}
     */
    public void firePopupMenuWillBecomeInvisible() {
        _comboBox.firePopupMenuWillBecomeInvisible();
    }

    /**
     * See {@link JComboBox}
     */
    public void firePopupMenuWillBecomeVisible() {
        _comboBox.firePopupMenuWillBecomeVisible();
    }

    /**
     * See {@link JComboBox}
     *
     * @return The accessible context
     */
    public AccessibleContext getAccessibleContext() {
        return _comboBox.getAccessibleContext();
    }

    /**
     * See {@link JComboBox}
     *
     * @return The action
     */
    public Action getAction() {
        return _comboBox.getAction();
    }

    /**
     * See {@link JComboBox}
     *
     * @return The action command
     */
    public String getActionCommand() {
        return _comboBox.getActionCommand();
    }

    /**
     * See {@link JComboBox}
     *
     * @return The action listeners
     */
    public ActionListener[] getActionListeners() {
        return _comboBox.getActionListeners();
    }

    /**
     * See {@link JComboBox}
     *
     * @return The editor
     */
    public ComboBoxEditor getEditor() {
        return _comboBox.getEditor();
    }

    /**
     * See {@link JComboBox}
     *
     * @return The item count
     */
    public int getItemCount() {
        // This is zero after an empty list is loaded, and then findSlotNameIndex returns -1 for
        // every name.
        return _comboBox.getItemCount();
    }

    /**
     * See {@link JComboBox}
     *
     * @return item listeners
     */
    public ItemListener[] getItemListeners() {
        return _comboBox.getItemListeners();
    }

    /**
     * See {@link JComboBox}
     *
     * @return The key selection manager
     */
    public JComboBox.KeySelectionManager getKeySelectionManager() {
        return _comboBox.getKeySelectionManager();
    }

    /**
     * See {@link JComboBox}
     *
     * @return The count
     */
    public int getMaximumRowCount() {
        return _comboBox.getMaximumRowCount();
    }

    /**
     * See {@link JComboBox}
     *
     * @return The model
     */
    public ComboBoxModel getModel() {
        // The returned model holds McSlotNode wrappers, not the IKbInfo objects that were loaded.
        return _comboBox.getModel();
    }

    /**
     * See {@link JComboBox}
     *
     * @return The popup menu listeners
     */
    public PopupMenuListener[] getPopupMenuListeners() {
        return _comboBox.getPopupMenuListeners();
    }

    /**
     * See {@link JComboBox}
     *
     * @return The prototype display value
     */
    public Object getPrototypeDisplayValue() {
        return _comboBox.getPrototypeDisplayValue();
    }

    /**
     * See {@link JComboBox}
     *
     * @return The renderer
     */
    public ListCellRenderer getRenderer() {
        return _comboBox.getRenderer();
    }

    /**
     * See {@link JComboBox}
     *
     * @return The index
     */
    public int getSelectedIndex() {
        // Returns -1 when nothing is selected. Checking this first avoids the NullPointerException
        // from getSelectedItem on an empty selection.
        return _comboBox.getSelectedIndex();
    }

    /**
     * See {@link JComboBox}
     *
     * @return The ui
     */
    public ComboBoxUI getUI() {
        return _comboBox.getUI();
    }

    /**
     * See {@link JComboBox}
     *
     * @return The id
     */
    public String getUIClassID() {
        return _comboBox.getUIClassID();
    }

    /**
     * See {@link JComboBox}
     */
    public void hidePopup() {
        _comboBox.hidePopup();
    }

    /**
     * See {@link JComboBox}
     *
     * @param e The list data event
     */
    public void intervalAdded(ListDataEvent e) {
        // Item events are fired only when the model's selection differs from the last one the
        // combo recorded.
        _comboBox.intervalAdded(e);
    }

    /**
     * See {@link JComboBox}
     *
     * @param e The list data event
     */
    public void intervalRemoved(ListDataEvent e) {
        // As with intervalAdded, events are fired only on a change of selection.
        _comboBox.intervalRemoved(e);
    }

    /**
     * See {@link JComboBox}
     *
     * @return Is editable
     */
    public boolean isEditable() {
        return _comboBox.isEditable();
    }

    /**
     * See {@link JComboBox}
     *
     * @return Is enabled
     */
    public boolean isLightWeightPopupEnabled() {
        return _comboBox.isLightWeightPopupEnabled();
    }

    /**
     * See {@link JComboBox}
     *
     * @return Is visible
     */
    public boolean isPopupVisible() {
        return _comboBox.isPopupVisible();
    }

    /**
     * See {@link JComboBox}
     *
     * @param e The key event
     */
    public void processKeyEvent(KeyEvent e) {
        _comboBox.processKeyEvent(e);
    }

    /**
     * See {@link JComboBox}
     *
     * @param l The listener
     */
    public void removeActionListener(ActionListener l) {
        _comboBox.removeActionListener(l);
    }

    /**
     * See {@link JComboBox}
     */
    public void removeAllItems() {
        // Clears the slot items. This is not the same as removeAll, which removes child
        // components.
        _comboBox.removeAllItems();
    }

    /**
     * See {@link JComboBox}
     *
     * @param anIndex The index
     */
    public void removeItemAt(int anIndex) {
        // Removes by position, with no name lookup. The index refers to the current order, which
        // after loadSlots is the sorted one.
        _comboBox.removeItemAt(anIndex);
    }

    /**
     * See {@link JComboBox}
     *
     * @param aListener The listener
     */
    public void removeItemListener(ItemListener aListener) {
        _comboBox.removeItemListener(aListener);
    }

    /**
     * See {@link JComboBox}
     *
     * @param l The listener
     */
    public void removePopupMenuListener(PopupMenuListener l) {
        _comboBox.removePopupMenuListener(l);
    }

    /**
     * See {@link JComboBox}
     *
     * @param keyChar The character
     * @return The result
     */
    public boolean selectWithKeyChar(char keyChar) {
        // Returns true only if an item was selected for keyChar; matching runs through the key
        // selection manager over the McSlotNode items.
        return _comboBox.selectWithKeyChar(keyChar);
    }

    /**
     * See {@link JComboBox}
     *
     * @param a The action
     */
    public void setAction(Action a) {
        _comboBox.setAction(a);
    }

    /**
     * See {@link JComboBox}
     *
     * @param aCommand The action command
     */
    public void setActionCommand(String aCommand) {
        _comboBox.setActionCommand(aCommand);
    }

    /**
     * See {@link JComboBox}
     *
     * @param aFlag Is editable
     */
    public void setEditable(boolean aFlag) {
        // When editable, typed text can become the selected item as a String, and getSelectedItem
        // cannot cast a String to McSlotNode.
        _comboBox.setEditable(aFlag);
    }

    /**
     * See {@link JComboBox}
     *
     * @param anEditor The editor
     */
    public void setEditor(ComboBoxEditor anEditor) {
        _comboBox.setEditor(anEditor);
    }

    /**
     * See {@link JComboBox}
     *
     * @param b Is enabled
     */
    public void setEnabled(boolean b) {
        _comboBox.setEnabled(b);
    }

    /**
     * See {@link JComboBox}
     *
     * @param aManager The key selection manager
     */
    public void setKeySelectionManager(JComboBox.KeySelectionManager aManager) {
        _comboBox.setKeySelectionManager(aManager);
    }

    /**
     * See {@link JComboBox}
     *
     * @param b Whether lightweight popup enabled
     */
    public void setLightWeightPopupEnabled(boolean b) {
        _comboBox.setLightWeightPopupEnabled(b);
    }

    /**
     * See {@link JComboBox}
     *
     * @param count The maximum row count
     */
    public void setMaximumRowCount(int count) {
        _comboBox.setMaximumRowCount(count);
    }

    /**
     * See {@link JComboBox}
     *
     * @param aModel The model
     */
    public void setModel(ComboBoxModel aModel) {
        // getItemAt, getSelectedItem and the name lookups cast every entry to McSlotNode, so a
        // replacement model must hold McSlotNode items. loadSlots, addItem, insertItemAt and
        // removeItem go through JComboBox item methods, which need a MutableComboBoxModel.
        _comboBox.setModel(aModel);
    }

    /**
     * See {@link JComboBox}
     *
     * @param v The value
     */
    public void setPopupVisible(boolean v) {
        _comboBox.setPopupVisible(v);
    }

    /**
     * See {@link JComboBox}
     *
     * @param prototypeDisplayValue The prototype display value
     */
    public void setPrototypeDisplayValue(Object prototypeDisplayValue) {
        // Sizing then measures this one value instead of every item, which keeps long slot lists
        // from being measured in full.
        _comboBox.setPrototypeDisplayValue(prototypeDisplayValue);
    }

    /**
     * See {@link JComboBox}
     *
     * @param aRenderer The list cell renderer
     */
    public void setRenderer(ListCellRenderer aRenderer) {
        // The renderer receives McSlotNode values, not the IKbInfo objects.
        _comboBox.setRenderer(aRenderer);
    }

    /**
     * See {@link JComboBox}
     *
     * @param anIndex The index
     */
    public void setSelectedIndex(int anIndex) {
        // -1 clears the selection, after which getSelectedItem and getSelectedSlotName throw.
        // Values below -1 or at or past getItemCount() make JComboBox throw
        // IllegalArgumentException.
        _comboBox.setSelectedIndex(anIndex);
    }

    /**
     * See {@link JComboBox}
     *
     * @param ui The combo box ui
     */
    public void setUI(ComboBoxUI ui) {
        _comboBox.setUI(ui);
    }

    /**
     * See {@link JComboBox}
     */
    public void showPopup() {
        _comboBox.showPopup();
    }

    /**
     * See {@link JComboBox}
     */
    public void updateUI() {
        _comboBox.updateUI();
    }

    /**
     * See {@link JComboBox}
     *
     * @return The Alignment X
     */
    public float getAlignmentX() {
        return _comboBox.getAlignmentX();
    }

    /**
     * See {@link JComboBox}
     *
     * @return The Alignment Y
     */
    public float getAlignmentY() {
        return _comboBox.getAlignmentY();
    }

    /**
     * See {@link JComboBox}
     *
     * @return The debug graphics option
     */
    public int getDebugGraphicsOptions() {
        return _comboBox.getDebugGraphicsOptions();
    }

    /**
     * See {@link JComboBox}
     *
     * @return The height
     */
    public int getHeight() {
        return _comboBox.getHeight();
    }

    /**
     * See {@link JComboBox}
     *
     * @return The width
     */
    public int getWidth() {
        return _comboBox.getWidth();
    }

    /**
     * See {@link JComboBox}
     *
     * @return The x
     */
    public int getX() {
        return _comboBox.getX();
    }

    /**
     * See {@link JComboBox}
     *
     * @return The y
     */
    public int getY() {
        return _comboBox.getY();
    }

    /**
     * See {@link JComboBox}
     */
    public void addNotify() {
        _comboBox.addNotify();
    }

    /**
     * See {@link JComboBox}
     */
    public void grabFocus() {
        _comboBox.grabFocus();
    }

    /**
     * See {@link JComboBox}
     */
    public void removeNotify() {
        _comboBox.removeNotify();
    }

    /**
     * See {@link JComboBox}
     */
    public void requestFocus() {
        _comboBox.requestFocus();
    }

    /**
     * See {@link JComboBox}
     */
    public void resetKeyboardActions() {
        _comboBox.resetKeyboardActions();
    }

    /**
     * See {@link JComboBox}
     */
    public void revalidate() {
        _comboBox.revalidate();
    }

    /**
     * See {@link JComboBox}
     *
     * @return Whether auto scrolls
     */
    public boolean getAutoscrolls() {
        return _comboBox.getAutoscrolls();
    }

    /**
     * See {@link JComboBox}
     *
     * @return Whether verify input when focus target
     */
    public boolean getVerifyInputWhenFocusTarget() {
        return _comboBox.getVerifyInputWhenFocusTarget();
    }

    /**
     * See {@link JComboBox}
     *
     * @return The is double buffered
     */
    public boolean isDoubleBuffered() {
        return _comboBox.isDoubleBuffered();
    }

    /**
     * See {@link JComboBox}
     *
     * @return Is maximum size set
     */
    public boolean isMaximumSizeSet() {
        return _comboBox.isMaximumSizeSet();
    }

    /**
     * See {@link JComboBox}
     *
     * @return Is minimum size set
     */
    public boolean isMinimumSizeSet() {
        return _comboBox.isMinimumSizeSet();
    }

    /**
     * See {@link JComboBox}
     *
     * @return Is opaque
     */
    public boolean isOpaque() {
        return _comboBox.isOpaque();
    }

    /**
     * See {@link JComboBox}
     *
     * @return Is optimized drawing enabled
     */
    public boolean isOptimizedDrawingEnabled() {
        return _comboBox.isOptimizedDrawingEnabled();
    }

    /**
     * See {@link JComboBox}
     *
     * @return Is painting tile
     */
    public boolean isPaintingTile() {
        return _comboBox.isPaintingTile();
    }

    /**
     * See {@link JComboBox}
     *
     * @return Is preferred size set
     */
    public boolean isPreferredSizeSet() {
        return _comboBox.isPreferredSizeSet();
    }

    /**
     * See {@link JComboBox}
     *
     * @return Is focus enabled
     */
    public boolean isRequestFocusEnabled() {
        return _comboBox.isRequestFocusEnabled();
    }

    /**
     * See {@link JComboBox}
     *
     * @return Is root validatable
     */
    public boolean isValidateRoot() {
        return _comboBox.isValidateRoot();
    }

    /**
     * See {@link JComboBox}
     *
     * @return The focus result
     */
    public boolean requestFocusInWindow() {
        return _comboBox.requestFocusInWindow();
    }

    /**
     * See {@link JComboBox}
     *
     * @param alignmentX The Alignment X
     */
    public void setAlignmentX(float alignmentX) {
        _comboBox.setAlignmentX(alignmentX);
    }

    /**
     * See {@link JComboBox}
     *
     * @param alignmentY The Alignment Y
     */
    public void setAlignmentY(float alignmentY) {
        _comboBox.setAlignmentY(alignmentY);
    }

    /**
     * See {@link JComboBox}
     *
     * @param debugOptions The debug options
     */
    public void setDebugGraphicsOptions(int debugOptions) {
        _comboBox.setDebugGraphicsOptions(debugOptions);
    }

    /**
     * See {@link JComboBox}
     *
     * @param x The x
     * @param y The y
     * @return The result
     */
    public boolean contains(int x, int y) {
        return _comboBox.contains(x, y);
    }

    /**
     * See {@link JComboBox}
     *
     * @param x The x
     * @param y The y
     * @param w The width
     * @param h The height
     */
    public void paintImmediately(int x, int y, int w, int h) {
        _comboBox.paintImmediately(x, y, w, h);
    }

    /**
     * See {@link JComboBox}
     *
     * @param x The x
     * @param y The y
     * @param width The width
     * @param height The height
     */
    public void reshape(int x, int y, int width, int height) {
        // Forwards to setBounds, the non-deprecated equivalent of Component.reshape, so both entry
        // points set the same bounds.
        _comboBox.setBounds(x, y, width, height);
    }

    /**
     * See {@link JComboBox}
     *
     * @param tm The time in milliseconds
     * @param x The x
     * @param y The y
     * @param width The width
     * @param height The height
     */
    public void repaint(long tm, int x, int y, int width, int height) {
        _comboBox.repaint(tm, x, y, width, height);
    }

    /**
     * See {@link JComboBox}
     *
     * @param autoscrolls Enable autoscroll
     */
    public void setAutoscrolls(boolean autoscrolls) {
        _comboBox.setAutoscrolls(autoscrolls);
    }

    /**
     * See {@link JComboBox}
     *
     * @param aFlag Set to be double buffered
     */
    public void setDoubleBuffered(boolean aFlag) {
        _comboBox.setDoubleBuffered(aFlag);
    }

    /**
     * See {@link JComboBox}
     *
     * @param isOpaque The opaque state
     */
    public void setOpaque(boolean isOpaque) {
        _comboBox.setOpaque(isOpaque);
    }

    /**
     * See {@link JComboBox}
     *
     * @param requestFocusEnabled Enable focus
     */
    public void setRequestFocusEnabled(boolean requestFocusEnabled) {
        _comboBox.setRequestFocusEnabled(requestFocusEnabled);
    }

    /**
     * See {@link JComboBox}
     *
     * @param verifyInputWhenFocusTarget Input verification
     */
    public void setVerifyInputWhenFocusTarget(boolean verifyInputWhenFocusTarget) {
        _comboBox.setVerifyInputWhenFocusTarget(verifyInputWhenFocusTarget);
    }

    /**
     * See {@link JComboBox}
     *
     * @param aFlag Enable visibility
     */
    public void setVisible(boolean aFlag) {
        _comboBox.setVisible(aFlag);
    }

    /**
     * See {@link JComboBox}
     *
     * @param temporary Temporary focus
     * @return The result
     */
    public boolean requestFocus(boolean temporary) {
        return _comboBox.requestFocus(temporary);
    }

    /**
     * See {@link JComboBox}
     *
     * @param bg The background color
     */
    public void setBackground(Color bg) {
        _comboBox.setBackground(bg);
    }

    /**
     * See {@link JComboBox}
     *
     * @param fg The foreground color
     */
    public void setForeground(Color fg) {
        _comboBox.setForeground(fg);
    }

    /**
     * See {@link JComboBox}
     *
     * @return The top level container
     */
    public Container getTopLevelAncestor() {
        return _comboBox.getTopLevelAncestor();
    }

    /**
     * See {@link JComboBox}
     *
     * @return The maximum size
     */
    public Dimension getMaximumSize() {
        return _comboBox.getMaximumSize();
    }

    /**
     * See {@link JComboBox}
     *
     * @return The minimum size
     */
    public Dimension getMinimumSize() {
        return _comboBox.getMinimumSize();
    }

    /**
     * See {@link JComboBox}
     *
     * @return The preferred size
     */
    public Dimension getPreferredSize() {
        return _comboBox.getPreferredSize();
    }

    /**
     * See {@link JComboBox}
     *
     * @param maximumSize The dimension maximum size
     */
    public void setMaximumSize(Dimension maximumSize) {
        _comboBox.setMaximumSize(maximumSize);
    }

    /**
     * See {@link JComboBox}
     *
     * @param minimumSize The minimum size
     */
    public void setMinimumSize(Dimension minimumSize) {
        _comboBox.setMinimumSize(minimumSize);
    }

    /**
     * See {@link JComboBox}
     *
     * @param preferredSize The preferred size
     */
    public void setPreferredSize(Dimension preferredSize) {
        _comboBox.setPreferredSize(preferredSize);
    }

    /**
     * See {@link JComboBox}
     *
     * @param f The font
     */
    public void setFont(Font f) {
        _comboBox.setFont(f);
    }

    /**
     * See {@link JComboBox}
     *
     * @return The graphics
     */
    public Graphics getGraphics() {
        // Returns null while the combo is not displayable.
        return _comboBox.getGraphics();
    }

    /**
     * See {@link JComboBox}
     *
     * @param g The graphics
     */
    public void paint(Graphics g) {
        _comboBox.paint(g);
    }

    /**
     * See {@link JComboBox}
     *
     * @param g The graphics
     */
    public void print(Graphics g) {
        _comboBox.print(g);
    }

    /**
     * See {@link JComboBox}
     *
     * @param g The graphics
     */
    public void printAll(Graphics g) {
        _comboBox.printAll(g);
    }

    /**
     * See {@link JComboBox}
     *
     * @param g The graphics
     */
    public void update(Graphics g) {
        _comboBox.update(g);
    }

    /**
     * See {@link JComboBox}
     *
     * @return The insets
     */
    public Insets getInsets() {
        return _comboBox.getInsets();
    }

    /**
     * See {@link JComboBox}
     *
     * @return The rectangle
     */
    public Rectangle getVisibleRect() {
        return _comboBox.getVisibleRect();
    }

    /**
     * See {@link JComboBox}
     *
     * @param visibleRect The visible rectangle
     */
    public void computeVisibleRect(Rectangle visibleRect) {
        _comboBox.computeVisibleRect(visibleRect);
    }

    /**
     * See {@link JComboBox}
     *
     * @param rect The rectangle to display
     */
    public void paintImmediately(Rectangle rect) {
        _comboBox.paintImmediately(rect);
    }

    /**
     * See {@link JComboBox}
     *
     * @param r The rectangle to repaint
     */
    public void repaint(Rectangle r) {
        _comboBox.repaint(r);
    }

    /**
     * See {@link JComboBox}
     *
     * @param aRect The rectangle to scroll
     */
    public void scrollRectToVisible(Rectangle aRect) {
        _comboBox.scrollRectToVisible(aRect);
    }

    /**
     * See {@link JComboBox}
     *
     * @return The property change listeners
     */
    public synchronized PropertyChangeListener[] getPropertyChangeListeners() {
        // The synchronized methods lock this wrapper, not _comboBox, so they only order calls that
        // come through this wrapper.
        return _comboBox.getPropertyChangeListeners();
    }

    /**
     * See {@link JComboBox}
     *
     * @param listener The listener
     */
    public synchronized void addPropertyChangeListener(
        PropertyChangeListener listener)
    {
        _comboBox.addPropertyChangeListener(listener);
    }

    /**
     * See {@link JComboBox}
     *
     * @param listener The listener
     */
    public synchronized void removePropertyChangeListener(
        PropertyChangeListener listener)
    {
        _comboBox.removePropertyChangeListener(listener);
    }

    /**
     * See {@link JComboBox}
     *
     * @return The vetoable change listeners
     */
    public synchronized VetoableChangeListener[]
        getVetoableChangeListeners()
    {
        return _comboBox.getVetoableChangeListeners();
    }

    /**
     * See {@link JComboBox}
     *
     * @param listener The listener
     */
    public synchronized void addVetoableChangeListener(
        VetoableChangeListener listener)
    {
        _comboBox.addVetoableChangeListener(listener);
    }

    /**
     * See {@link JComboBox}
     *
     * @param listener The listener
     */
    public synchronized void removeVetoableChangeListener(
        VetoableChangeListener listener)
    {
        _comboBox.removeVetoableChangeListener(listener);
    }

    /**
     * See {@link JComboBox}
     *
     * @return The tool tip text
     */
    public String getToolTipText() {
        return _comboBox.getToolTipText();
    }

    /**
     * See {@link JComboBox}
     *
     * @param text The text of the tool tip
     */
    public void setToolTipText(String text) {
        // null removes the tooltip. getSelectedSlotToolTip returns null when the name and the
        // display string match, so its result can be passed here directly.
        _comboBox.setToolTipText(text);
    }

    /**
     * See {@link JComboBox}
     *
     * @param propertyName The property name
     * @param oldValue The old value
     * @param newValue The new value
     */
    public void firePropertyChange(String propertyName, byte oldValue,
        byte newValue)
    {
        // This notifies listeners registered on _comboBox, including those added through this
        // wrapper.
        _comboBox.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * See {@link JComboBox}
     *
     * @param propertyName The property name
     * @param oldValue The old character
     * @param newValue The new character
     */
    public void firePropertyChange(String propertyName, char oldValue,
        char newValue)
    {
        _comboBox.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * See {@link JComboBox}
     *
     * @param propertyName The property name
     * @param oldValue The old value
     * @param newValue The new value
     */
    public void firePropertyChange(String propertyName, double oldValue,
        double newValue)
    {
        _comboBox.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * See {@link JComboBox}
     *
     * @param propertyName The property name
     * @param oldValue The old value
     * @param newValue The new value
     */
    public void firePropertyChange(String propertyName, float oldValue,
        float newValue)
    {
        _comboBox.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * See {@link JComboBox}
     *
     * @param propertyName The property name
     * @param oldValue The old integer
     * @param newValue The new integer
     */
    public void firePropertyChange(String propertyName, int oldValue,
        int newValue)
    {
        _comboBox.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * See {@link JComboBox}
     *
     * @param propertyName The property name
     * @param oldValue The old value
     * @param newValue The new value
     */
    public void firePropertyChange(String propertyName, long oldValue,
        long newValue)
    {
        _comboBox.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * See {@link JComboBox}
     *
     * @param propertyName The property name
     * @param oldValue The old value
     * @param newValue The new value
     */
    public void firePropertyChange(String propertyName, short oldValue,
        short newValue)
    {
        _comboBox.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * See {@link JComboBox}
     *
     * @param propertyName The property name
     * @param oldValue The old value
     * @param newValue The new value
     */
    public void firePropertyChange(String propertyName, boolean oldValue,
        boolean newValue)
    {
        _comboBox.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * See {@link JComboBox}
     *
     * @return The input verifier
     */
    public InputVerifier getInputVerifier() {
        return _comboBox.getInputVerifier();
    }

    /**
     * See {@link JComboBox}
     *
     * @param inputVerifier The input verifier
     */
    public void setInputVerifier(InputVerifier inputVerifier) {
        _comboBox.setInputVerifier(inputVerifier);
    }

    /**
     * See {@link JComboBox}
     *
     * @return The rootpane
     */
    public JRootPane getRootPane() {
        return _comboBox.getRootPane();
    }

    /**
     * See {@link JComboBox}
     *
     * @return The tooltip
     */
    public JToolTip createToolTip() {
        return _comboBox.createToolTip();
    }

    /**
     * See {@link JComboBox}
     *
     * @return The keystrokes
     */
    public KeyStroke[] getRegisteredKeyStrokes() {
        return _comboBox.getRegisteredKeyStrokes();
    }

    /**
     * See {@link JComboBox}
     *
     * @param aKeyStroke The keystroke
     * @return The result
     */
    public int getConditionForKeyStroke(KeyStroke aKeyStroke) {
        // Returns JComponent.UNDEFINED_CONDITION when the keystroke has no registered action.
        return _comboBox.getConditionForKeyStroke(aKeyStroke);
    }

    /**
     * See {@link JComboBox}
     *
     * @param anAction The keystroke
     */
    public void unregisterKeyboardAction(KeyStroke anAction) {
        _comboBox.unregisterKeyboardAction(anAction);
    }

    /**
     * See {@link JComboBox}
     *
     * @return The transfer handler
     */
    public TransferHandler getTransferHandler() {
        return _comboBox.getTransferHandler();
    }

    /**
     * See {@link JComboBox}
     *
     * @param newHandler The new handler
     */
    public void setTransferHandler(TransferHandler newHandler) {
        _comboBox.setTransferHandler(newHandler);
    }

    /**
     * See {@link JComboBox}
     *
     * @return The border
     */
    public Border getBorder() {
        return _comboBox.getBorder();
    }

    /**
     * See {@link JComboBox}
     *
     * @param border The border
     */
    public void setBorder(Border border) {
        _comboBox.setBorder(border);
    }

    /**
     * See {@link JComboBox}
     *
     * @return The ancestor listeners
     */
    public AncestorListener[] getAncestorListeners() {
        return _comboBox.getAncestorListeners();
    }

    /**
     * See {@link JComboBox}
     *
     * @param listener The listener
     */
    public void addAncestorListener(AncestorListener listener) {
        _comboBox.addAncestorListener(listener);
    }

    /**
     * See {@link JComboBox}
     *
     * @param listener The listener
     */
    public void removeAncestorListener(AncestorListener listener) {
        _comboBox.removeAncestorListener(listener);
    }

    /**
     * See {@link JComboBox}
     *
     * @param rv The return value
     * @return The dimension
     */
    public Dimension getSize(Dimension rv) {
        // Fills and returns rv so that no new Dimension is allocated; a null rv makes a new one.
        return _comboBox.getSize(rv);
    }

    /**
     * See {@link JComboBox}
     *
     * @param insets The insets to reuse
     * @return The insets
     */
    public Insets getInsets(Insets insets) {
        // Fills and returns the given insets; null makes a new Insets object.
        return _comboBox.getInsets(insets);
    }

    /**
     * See {@link JComboBox}
     *
     * @param rv The return value
     * @return The point location
     */
    public Point getLocation(Point rv) {
        // Fills and returns rv; a null rv makes a new Point.
        return _comboBox.getLocation(rv);
    }

    /**
     * See {@link JComboBox}
     *
     * @param event The event
     * @return The point location
     */
    public Point getToolTipLocation(MouseEvent event) {
        return _comboBox.getToolTipLocation(event);
    }

    /**
     * See {@link JComboBox}
     *
     * @param rv The return value
     * @return The bound rectangle
     */
    public Rectangle getBounds(Rectangle rv) {
        // Fills and returns rv; a null rv makes a new Rectangle.
        return _comboBox.getBounds(rv);
    }

    /**
     * See {@link JComboBox}
     *
     * @param aKeyStroke The keystroke
     * @return The action listener
     */
    public ActionListener getActionForKeyStroke(KeyStroke aKeyStroke) {
        return _comboBox.getActionForKeyStroke(aKeyStroke);
    }

    /**
     * See {@link JComboBox}
     *
     * @param propertyName The property name
     * @return The property change listeners
     */
    public synchronized PropertyChangeListener[] getPropertyChangeListeners(
        String propertyName)
    {
        return _comboBox.getPropertyChangeListeners(propertyName);
    }

    /**
     * See {@link JComboBox}
     *
     * @param propertyName The property name
     * @param listener The listener
     */
    public synchronized void addPropertyChangeListener(String propertyName,
        PropertyChangeListener listener)
    {
        _comboBox.addPropertyChangeListener(propertyName, listener);
    }

    /**
     * See {@link JComboBox}
     *
     * @param propertyName The property name
     * @param listener The listener
     */
    public synchronized void removePropertyChangeListener(
        String propertyName, PropertyChangeListener listener)
    {
        _comboBox.removePropertyChangeListener(propertyName, listener);
    }

    /**
     * See {@link JComboBox}
     *
     * @param event The event
     * @return The tooltip
     */
    public String getToolTipText(MouseEvent event) {
        return _comboBox.getToolTipText(event);
    }

    /**
     * See {@link JComboBox}
     *
     * @param listenerType The listener type
     * @return The listeners
     */
    public EventListener[] getListeners(Class listenerType) {
        // Component.getListeners throws ClassCastException when listenerType is not an
        // EventListener interface.
        return _comboBox.getListeners(listenerType);
    }

    /**
     * See {@link JComboBox}
     *
     * @param anAction The action listener
     * @param aKeyStroke The keystroke
     * @param aCondition The condition number
     */
    public void registerKeyboardAction(ActionListener anAction,
        KeyStroke aKeyStroke, int aCondition)
    {
        _comboBox.registerKeyboardAction(anAction, aKeyStroke, aCondition);
    }

    /**
     * See {@link JComboBox}
     *
     * @param anAction The action listener
     * @param aCommand The command
     * @param aKeyStroke The keystroke
     * @param aCondition The condition number
     */
    public void registerKeyboardAction(ActionListener anAction,
        String aCommand, KeyStroke aKeyStroke, int aCondition)
    {
        _comboBox.registerKeyboardAction(anAction, aCommand, aKeyStroke,
            aCondition);
    }

    /**
     * See {@link JComboBox}
     *
     * @return The component count
     */
    public int getComponentCount() {
        // This counts child components, not items; getItemCount counts items.
        return _comboBox.getComponentCount();
    }

    /**
     * See {@link JComboBox}
     */
    public void doLayout() {
        _comboBox.doLayout();
    }

    /**
     * See {@link JComboBox}
     */
    public void invalidate() {
        _comboBox.invalidate();
    }

    /**
     * See {@link JComboBox}
     */
    public void removeAll() {
        // This removes the combo's child components, such as its arrow button, not its items;
        // removeAllItems clears the item list.
        _comboBox.removeAll();
    }

    /**
     * See {@link JComboBox}
     */
    public void transferFocusBackward() {
        _comboBox.transferFocusBackward();
    }

    /**
     * See {@link JComboBox}
     */
    public void transferFocusDownCycle() {
        _comboBox.transferFocusDownCycle();
    }

    /**
     * See {@link JComboBox}
     */
    public void validate() {
        _comboBox.validate();
    }

    /**
     * See {@link JComboBox}
     *
     * @return Is focus cycle root
     */
    public boolean isFocusCycleRoot() {
        return _comboBox.isFocusCycleRoot();
    }

    /**
     * See {@link JComboBox}
     *
     * @return Is focus traversal policy set
     */
    public boolean isFocusTraversalPolicySet() {
        return _comboBox.isFocusTraversalPolicySet();
    }

    /**
     * See {@link JComboBox}
     *
     * @param index The index
     */
    public void remove(int index) {
        // The index counts child components, not items; removeItemAt removes an item.
        _comboBox.remove(index);
    }

    /**
     * See {@link JComboBox}
     *
     * @param id The id
     * @return The result
     */
    public boolean areFocusTraversalKeysSet(int id) {
        return _comboBox.areFocusTraversalKeysSet(id);
    }

    /**
     * See {@link JComboBox}
     *
     * @param focusCycleRoot Is focus cycle root
     */
    public void setFocusCycleRoot(boolean focusCycleRoot) {
        _comboBox.setFocusCycleRoot(focusCycleRoot);
    }

    /**
     * See {@link JComboBox}
     *
     * @return The components
     */
    public Component[] getComponents() {
        // These are the combo's child components, not its McSlotNode items.
        return _comboBox.getComponents();
    }

    /**
     * See {@link JComboBox}
     *
     * @param n The component number
     * @return The component
     */
    public Component getComponent(int n) {
        return _comboBox.getComponent(n);
    }

    /**
     * See {@link JComboBox}
     *
     * @param x The x
     * @param y The y
     * @return The component
     */
    public Component findComponentAt(int x, int y) {
        return _comboBox.findComponentAt(x, y);
    }

    /**
     * See {@link JComboBox}
     *
     * @param x The x
     * @param y The y
     * @return The component
     */
    public Component getComponentAt(int x, int y) {
        return _comboBox.getComponentAt(x, y);
    }

    /**
     * See {@link JComboBox}
     *
     * @param comp The component
     */
    public void remove(Component comp) {
        // This removes a child component of the combo, not a slot item.
        _comboBox.remove(comp);
    }

    /**
     * See {@link JComboBox}
     *
     * @param c The component
     * @return Is ancestor
     */
    public boolean isAncestorOf(Component c) {
        return _comboBox.isAncestorOf(c);
    }

    /**
     * See {@link JComboBox}
     *
     * @param o The component orientation
     */
    public void applyComponentOrientation(ComponentOrientation o) {
        _comboBox.applyComponentOrientation(o);
    }

    /**
     * See {@link JComboBox}
     *
     * @param container The container
     * @return Is focus cycle root
     */
    public boolean isFocusCycleRoot(Container container) {
        return _comboBox.isFocusCycleRoot(container);
    }

    /**
     * See {@link JComboBox}
     *
     * @return The focus traversal policy
     */
    public FocusTraversalPolicy getFocusTraversalPolicy() {
        return _comboBox.getFocusTraversalPolicy();
    }

    /**
     * See {@link JComboBox}
     *
     * @param policy The focus traversal policy
     */
    public void setFocusTraversalPolicy(FocusTraversalPolicy policy) {
        _comboBox.setFocusTraversalPolicy(policy);
    }

    /**
     * See {@link JComboBox}
     *
     * @param g The graphics
     */
    public void paintComponents(Graphics g) {
        _comboBox.paintComponents(g);
    }

    /**
     * See {@link JComboBox}
     *
     * @param g The graphics
     */
    public void printComponents(Graphics g) {
        _comboBox.printComponents(g);
    }

    /**
     * See {@link JComboBox}
     *
     * @return The layout manager
     */
    public LayoutManager getLayout() {
        return _comboBox.getLayout();
    }

    /**
     * See {@link JComboBox}
     *
     * @param mgr The layout manager
     */
    public void setLayout(LayoutManager mgr) {
        _comboBox.setLayout(mgr);
    }

    /**
     * See {@link JComboBox}
     *
     * @return The container listeners
     */
    public synchronized ContainerListener[] getContainerListeners() {
        return _comboBox.getContainerListeners();
    }

    /**
     * See {@link JComboBox}
     *
     * @param li The listener
     */
    public synchronized void addContainerListener(ContainerListener li) {
        _comboBox.addContainerListener(li);
    }

    /**
     * See {@link JComboBox}
     *
     * @param li The listener
     */
    public synchronized void removeContainerListener(ContainerListener li) {
        _comboBox.removeContainerListener(li);
    }

    /**
     * See {@link JComboBox}
     *
     * @param out The print stream
     * @param indent The indent
     */
    public void list(PrintStream out, int indent) {
        _comboBox.list(out, indent);
    }

    /**
     * See {@link JComboBox}
     *
     * @param out The print writer
     * @param indent The indent
     */
    public void list(PrintWriter out, int indent) {
        _comboBox.list(out, indent);
    }

    /**
     * See {@link JComboBox}
     *
     * @param id The id
     * @return The set
     */
    public Set getFocusTraversalKeys(int id) {
        // id must be one of the KeyboardFocusManager traversal constants, or
        // IllegalArgumentException is thrown.
        return _comboBox.getFocusTraversalKeys(id);
    }

    /**
     * See {@link JComboBox}
     *
     * @param id The id
     * @param keystrokes The keystrokes
     */
    public void setFocusTraversalKeys(int id, Set keystrokes) {
        // The same id rule applies as for getFocusTraversalKeys.
        _comboBox.setFocusTraversalKeys(id, keystrokes);
    }

    /**
     * See {@link JComboBox}
     *
     * @param comp The component
     * @return The component
     */
    public Component add(Component comp) {
        // This adds a child component to the combo, not an item; addItem adds a slot.
        return _comboBox.add(comp);
    }

    /**
     * See {@link JComboBox}
     *
     * @param comp The component
     * @param index The index
     * @return The component
     */
    public Component add(Component comp, int index) {
        return _comboBox.add(comp, index);
    }

    /**
     * See {@link JComboBox}
     *
     * @param p The point
     * @return The component
     */
    public Component findComponentAt(Point p) {
        return _comboBox.findComponentAt(p);
    }

    /**
     * See {@link JComboBox}
     *
     * @param p The point
     * @return The component
     */
    public Component getComponentAt(Point p) {
        return _comboBox.getComponentAt(p);
    }

    /**
     * See {@link JComboBox}
     *
     * @param comp The component
     * @param constraints The constraints
     */
    public void add(Component comp, Object constraints) {
        // Child components and layout constraints only; the item list is not touched.
        _comboBox.add(comp, constraints);
    }

    /**
     * See {@link JComboBox}
     *
     * @param comp The component
     * @param constraints The constraints
     * @param index The index
     */
    public void add(Component comp, Object constraints, int index) {
        _comboBox.add(comp, constraints, index);
    }

    /**
     * See {@link JComboBox}
     *
     * @param name The name
     * @param comp The component
     * @return The added component
     */
    public Component add(String name, Component comp) {
        return _comboBox.add(name, comp);
    }

    /**
     * See {@link JComboBox}
     */
    public void list() {
        // Prints the component tree to System.out, not the slot items.
        _comboBox.list();
    }

    /**
     * See {@link JComboBox}
     */
    public void repaint() {
        _comboBox.repaint();
    }

    /**
     * See {@link JComboBox}
     */
    public void transferFocus() {
        _comboBox.transferFocus();
    }

    /**
     * See {@link JComboBox}
     */
    public void transferFocusUpCycle() {
        _comboBox.transferFocusUpCycle();
    }

    /**
     * See {@link JComboBox}
     *
     * @return Are focus traversal keys enabled
     */
    public boolean getFocusTraversalKeysEnabled() {
        return _comboBox.getFocusTraversalKeysEnabled();
    }

    /**
     * See {@link JComboBox}
     *
     * @return Is repaint ignored
     */
    public boolean getIgnoreRepaint() {
        return _comboBox.getIgnoreRepaint();
    }

    /**
     * See {@link JComboBox}
     *
     * @return Has focus
     */
    public boolean hasFocus() {
        return _comboBox.hasFocus();
    }

    /**
     * See {@link JComboBox}
     *
     * @return Is background set
     */
    public boolean isBackgroundSet() {
        return _comboBox.isBackgroundSet();
    }

    /**
     * See {@link JComboBox}
     *
     * @return Is cursor set
     */
    public boolean isCursorSet() {
        return _comboBox.isCursorSet();
    }

    /**
     * See {@link JComboBox}
     *
     * @return Is displayable
     */
    public boolean isDisplayable() {
        return _comboBox.isDisplayable();
    }

    /**
     * See {@link JComboBox}
     *
     * @return Is enabled
     */
    public boolean isEnabled() {
        return _comboBox.isEnabled();
    }

    /**
     * See {@link JComboBox}
     *
     * @return Is focus owner
     */
    public boolean isFocusOwner() {
        return _comboBox.isFocusOwner();
    }

    /**
     * See {@link JComboBox}
     *
     * @return Is focusable
     */
    public boolean isFocusable() {
        return _comboBox.isFocusable();
    }

    /**
     * See {@link JComboBox}
     *
     * @return Is font set
     */
    public boolean isFontSet() {
        return _comboBox.isFontSet();
    }

    /**
     * See {@link JComboBox}
     *
     * @return Is foreground set
     */
    public boolean isForegroundSet() {
        return _comboBox.isForegroundSet();
    }

    /**
     * See {@link JComboBox}
     *
     * @return Is lightweight
     */
    public boolean isLightweight() {
        return _comboBox.isLightweight();
    }

    /**
     * See {@link JComboBox}
     *
     * @return Is showing
     */
    public boolean isShowing() {
        return _comboBox.isShowing();
    }

    /**
     * See {@link JComboBox}
     *
     * @return Is valid
     */
    public boolean isValid() {
        return _comboBox.isValid();
    }

    /**
     * See {@link JComboBox}
     *
     * @return Is visible
     */
    public boolean isVisible() {
        return _comboBox.isVisible();
    }

    /**
     * See {@link JComboBox}
     *
     * @param x The x
     * @param y The y
     */
    public void setLocation(int x, int y) {
        _comboBox.setLocation(x, y);
    }

    /**
     * See {@link JComboBox}
     *
     * @param width The width
     * @param height The height
     */
    public void setSize(int width, int height) {
        _comboBox.setSize(width, height);
    }

    /**
     * See {@link JComboBox}
     *
     * @param x The x
     * @param y The y
     * @param width The width
     * @param height The height
     */
    public void repaint(int x, int y, int width, int height) {
        _comboBox.repaint(x, y, width, height);
    }

    /**
     * See {@link JComboBox}
     *
     * @param x The x
     * @param y The y
     * @param width The width
     * @param height The height
     */
    public void setBounds(int x, int y, int width, int height) {
        _comboBox.setBounds(x, y, width, height);
    }

    /**
     * See {@link JComboBox}
     *
     * @param tm The time in milliseconds
     */
    public void repaint(long tm) {
        _comboBox.repaint(tm);
    }

    /**
     * See {@link JComboBox}
     *
     * @param enable Enable input methods
     */
    public void enableInputMethods(boolean enable) {
        _comboBox.enableInputMethods(enable);
    }

    /**
     * See {@link JComboBox}
     *
     * @param focusTraversalKeysEnabled Enable focus traversal keys
     */
    public void setFocusTraversalKeysEnabled(boolean focusTraversalKeysEnabled)
    {
        _comboBox.setFocusTraversalKeysEnabled(focusTraversalKeysEnabled);
    }

    /**
     * See {@link JComboBox}
     *
     * @param focusable Is focusable
     */
    public void setFocusable(boolean focusable) {
        _comboBox.setFocusable(focusable);
    }

    /**
     * See {@link JComboBox}
     *
     * @param ignoreRepaint Ignore repaint calls
     */
    public void setIgnoreRepaint(boolean ignoreRepaint) {
        _comboBox.setIgnoreRepaint(ignoreRepaint);
    }

    /**
     * See {@link JComboBox}
     *
     * @return The background color
     */
    public Color getBackground() {
        return _comboBox.getBackground();
    }

    /**
     * See {@link JComboBox}
     *
     * @return The foreground color
     */
    public Color getForeground() {
        return _comboBox.getForeground();
    }

    /**
     * See {@link JComboBox}
     *
     * @return The component orientation
     */
    public ComponentOrientation getComponentOrientation() {
        return _comboBox.getComponentOrientation();
    }

    /**
     * See {@link JComboBox}
     *
     * @param o The component orientation
     */
    public void setComponentOrientation(ComponentOrientation o) {
        _comboBox.setComponentOrientation(o);
    }

    /**
     * See {@link JComboBox}
     *
     * @return The focus cycle root ancestor
     */
    public Container getFocusCycleRootAncestor() {
        return _comboBox.getFocusCycleRootAncestor();
    }

    /**
     * See {@link JComboBox}
     *
     * @return The parent container
     */
    public Container getParent() {
        return _comboBox.getParent();
    }

    /**
     * See {@link JComboBox}
     *
     * @return The cursor
     */
    public Cursor getCursor() {
        return _comboBox.getCursor();
    }

    /**
     * See {@link JComboBox}
     *
     * @param cursor The cursor
     */
    public void setCursor(Cursor cursor) {
        _comboBox.setCursor(cursor);
    }

    /**
     * See {@link JComboBox}
     *
     * @return The dimension
     */
    public Dimension getSize() {
        return _comboBox.getSize();
    }

    /**
     * See {@link JComboBox}
     *
     * @param d The dimension
     */
    public void setSize(Dimension d) {
        _comboBox.setSize(d);
    }

    /**
     * See {@link JComboBox}
     *
     * @return The font
     */
    public Font getFont() {
        return _comboBox.getFont();
    }

    /**
     * See {@link JComboBox}
     *
     * @param g The graphics
     */
    public void paintAll(Graphics g) {
        _comboBox.paintAll(g);
    }

    /**
     * See {@link JComboBox}
     *
     * @return The graphics configuration
     */
    public GraphicsConfiguration getGraphicsConfiguration() {
        return _comboBox.getGraphicsConfiguration();
    }

    /**
     * See {@link JComboBox}
     *
     * @param width The width
     * @param height The height
     * @return The image
     */
    public Image createImage(int width, int height) {
        // Returns null while the combo is not displayable.
        return _comboBox.createImage(width, height);
    }

    /**
     * See {@link JComboBox}
     *
     * @param img The image
     * @param infoflags The information about the image
     * @param x The x
     * @param y The y
     * @param width The width
     * @param height The height
     * @return Is the image updated
     */
    public boolean imageUpdate(Image img, int infoflags, int x, int y,
        int width, int height)
    {
        return _comboBox.imageUpdate(img, infoflags, x, y, width, height);
    }

    /**
     * See {@link JComboBox}
     *
     * @param popup The MenuComponent
     */
    public synchronized void remove(MenuComponent popup) {
        _comboBox.remove(popup);
    }

    /**
     * See {@link JComboBox}
     *
     * @return The location
     */
    public Point getLocation() {
        return _comboBox.getLocation();
    }

    /**
     * See {@link JComboBox}
     *
     * @return The location on the screen
     */
    public Point getLocationOnScreen() {
        // Throws IllegalComponentStateException unless the combo is showing on screen.
        return _comboBox.getLocationOnScreen();
    }

    /**
     * See {@link JComboBox}
     *
     * @param p The point where to set the location
     */
    public void setLocation(Point p) {
        _comboBox.setLocation(p);
    }

    /**
     * See {@link JComboBox}
     *
     * @param p The point to test for
     * @return Is containing
     */
    public boolean contains(Point p) {
        return _comboBox.contains(p);
    }

    /**
     * See {@link JComboBox}
     *
     * @param popup The popup to add
     */
    public synchronized void add(PopupMenu popup) {
        _comboBox.add(popup);
    }

    /**
     * See {@link JComboBox}
     *
     * @return A rectangle
     */
    public Rectangle getBounds() {
        return _comboBox.getBounds();
    }

    /**
     * See {@link JComboBox}
     *
     * @param r The new bounds of this component
     */
    public void setBounds(Rectangle r) {
        _comboBox.setBounds(r);
    }

    /**
     * See {@link JComboBox}
     *
     * @return The toolkit
     */
    public Toolkit getToolkit() {
        return _comboBox.getToolkit();
    }

    /**
     * See {@link JComboBox}
     *
     * @return The drop target
     */
    public synchronized DropTarget getDropTarget() {
        return _comboBox.getDropTarget();
    }

    /**
     * See {@link JComboBox}
     *
     * @param dt The drop target
     */
    public synchronized void setDropTarget(DropTarget dt) {
        _comboBox.setDropTarget(dt);
    }

    /**
     * See {@link JComboBox}
     *
     * @return Component listeners
     */
    public synchronized ComponentListener[] getComponentListeners() {
        return _comboBox.getComponentListeners();
    }

    /**
     * See {@link JComboBox}
     *
     * @param l The listener
     */
    public synchronized void addComponentListener(ComponentListener l) {
        _comboBox.addComponentListener(l);
    }

    /**
     * See {@link JComboBox}
     *
     * @param l The listener
     */
    public synchronized void removeComponentListener(ComponentListener l) {
        _comboBox.removeComponentListener(l);
    }

    /**
     * See {@link JComboBox}
     *
     * @return The listeners
     */
    public synchronized FocusListener[] getFocusListeners() {
        return _comboBox.getFocusListeners();
    }

    /**
     * See {@link JComboBox}
     *
     * @param l The listener
     */
    public synchronized void addFocusListener(FocusListener l) {
        _comboBox.addFocusListener(l);
    }

    /**
     * See {@link JComboBox}
     *
     * @param l The listener
     */
    public synchronized void removeFocusListener(FocusListener l) {
        _comboBox.removeFocusListener(l);
    }

    /**
     * See {@link JComboBox}
     *
     * @return The hierarchy bounds listeners
     */
    public synchronized HierarchyBoundsListener[] getHierarchyBoundsListeners()
    {
        return _comboBox.getHierarchyBoundsListeners();
    }

    /**
     * See {@link JComboBox}
     *
     * @param l The listener
     */
    public void addHierarchyBoundsListener(HierarchyBoundsListener l) {
        _comboBox.addHierarchyBoundsListener(l);
    }

    /**
     * See {@link JComboBox}
     *
     * @param l The listener
     */
    public void removeHierarchyBoundsListener(HierarchyBoundsListener l) {
        _comboBox.removeHierarchyBoundsListener(l);
    }

    /**
     * See {@link JComboBox}
     *
     * @return The hierarchy listeners
     */
    public synchronized HierarchyListener[] getHierarchyListeners() {
        return _comboBox.getHierarchyListeners();
    }

    /**
     * See {@link JComboBox}
     *
     * @param l The listener
     */
    public void addHierarchyListener(HierarchyListener l) {
        _comboBox.addHierarchyListener(l);
    }

    /**
     * See {@link JComboBox}
     *
     * @param l The listener
     */
    public void removeHierarchyListener(HierarchyListener l) {
        _comboBox.removeHierarchyListener(l);
    }

    /**
     * See {@link JComboBox}
     *
     * @return The input method listeners
     */
    public synchronized InputMethodListener[] getInputMethodListeners() {
        return _comboBox.getInputMethodListeners();
    }

    /**
     * See {@link JComboBox}
     *
     * @param l The listener
     */
    public synchronized void addInputMethodListener(InputMethodListener l) {
        _comboBox.addInputMethodListener(l);
    }

    /**
     * See {@link JComboBox}
     *
     * @param l The listener
     */
    public synchronized void removeInputMethodListener(InputMethodListener l) {
        _comboBox.removeInputMethodListener(l);
    }

    /**
     * See {@link JComboBox}
     *
     * @return Key listeners
     */
    public synchronized KeyListener[] getKeyListeners() {
        return _comboBox.getKeyListeners();
    }

    /**
     * See {@link JComboBox}
     *
     * @param l The listener
     */
    public synchronized void addKeyListener(KeyListener l) {
        _comboBox.addKeyListener(l);
    }

    /**
     * See {@link JComboBox}
     *
     * @param l The listener
     */
    public synchronized void removeKeyListener(KeyListener l) {
        _comboBox.removeKeyListener(l);
    }

    /**
     * See {@link JComboBox}
     *
     * @return The Mouse listeners
     */
    public synchronized MouseListener[] getMouseListeners() {
        return _comboBox.getMouseListeners();
    }

    /**
     * See {@link JComboBox}
     *
     * @param l The listener
     */
    public synchronized void addMouseListener(MouseListener l) {
        _comboBox.addMouseListener(l);
    }

    /**
     * See {@link JComboBox}
     *
     * @param l The listener
     */
    public synchronized void removeMouseListener(MouseListener l) {
        _comboBox.removeMouseListener(l);
    }

    /**
     * See {@link JComboBox}
     *
     * @return The mouse motions listeners
     */
    public synchronized MouseMotionListener[] getMouseMotionListeners() {
        return _comboBox.getMouseMotionListeners();
    }

    /**
     * See {@link JComboBox}
     *
     * @param l The listener
     */
    public synchronized void addMouseMotionListener(MouseMotionListener l) {
        _comboBox.addMouseMotionListener(l);
    }

    /**
     * See {@link JComboBox}
     *
     * @param l The listener
     */
    public synchronized void removeMouseMotionListener(MouseMotionListener l)
    {
        _comboBox.removeMouseMotionListener(l);
    }

    /**
     * See {@link JComboBox}
     *
     * @return Mouse wheel listeners
     */
    public synchronized MouseWheelListener[] getMouseWheelListeners() {
        return _comboBox.getMouseWheelListeners();
    }

    /**
     * See {@link JComboBox}
     *
     * @param l The listener
     */
    public synchronized void addMouseWheelListener(MouseWheelListener l) {
        _comboBox.addMouseWheelListener(l);
    }

    /**
     * See {@link JComboBox}
     *
     * @param l The listener
     */
    public synchronized void removeMouseWheelListener(MouseWheelListener l) {
        _comboBox.removeMouseWheelListener(l);
    }

    /**
     * See {@link JComboBox}
     *
     * @return The input context
     */
    public InputContext getInputContext() {
        return _comboBox.getInputContext();
    }

    /**
     * See {@link JComboBox}
     *
     * @return The input method request handler
     */
    public InputMethodRequests getInputMethodRequests() {
        return _comboBox.getInputMethodRequests();
    }

    /**
     * See {@link JComboBox}
     *
     * @return The color model
     */
    public ColorModel getColorModel() {
        return _comboBox.getColorModel();
    }

    /**
     * See {@link JComboBox}
     *
     * @param width The width
     * @param height The height
     * @return The volatile image
     */
    public VolatileImage createVolatileImage(int width, int height) {
        return _comboBox.createVolatileImage(width, height);
    }

    /**
     * See {@link JComboBox}
     *
     * @param out The print stream
     */
    public void list(PrintStream out) {
        _comboBox.list(out);
    }

    /**
     * See {@link JComboBox}
     *
     * @param out The writer
     */
    public void list(PrintWriter out) {
        _comboBox.list(out);
    }

    /**
     * See {@link JComboBox}
     *
     * @return The name
     */
    public String getName() {
        // This is the component name set by a constructor or setName, not a slot name.
        return _comboBox.getName();
    }

    /**
     * See {@link JComboBox}
     *
     * @return The string representation
     */
    @Override
    public String toString() {
        // This describes the JComboBox itself, not the selected slot; getSelectedSlotName gives
        // the slot name.
        return _comboBox.toString();
    }

    /**
     * See {@link JComboBox}
     *
     * @param name The name
     */
    public void setName(String name) {
        _comboBox.setName(name);
    }

    /**
     * See {@link JComboBox}
     *
     * @return The locale
     */
    public Locale getLocale() {
        return _comboBox.getLocale();
    }

    /**
     * See {@link JComboBox}
     *
     * @param l The locale
     */
    public void setLocale(Locale l) {
        _comboBox.setLocale(l);
    }

    /**
     * See {@link JComboBox}
     *
     * @param font The font
     * @return The font metrics
     */
    public FontMetrics getFontMetrics(Font font) {
        return _comboBox.getFontMetrics(font);
    }

    /**
     * See {@link JComboBox}
     *
     * @param producer The image producer
     * @return The image
     */
    public Image createImage(ImageProducer producer) {
        return _comboBox.createImage(producer);
    }

    /**
     * See {@link JComboBox}
     *
     * @param image The image
     * @param width The width
     * @param height The height
     * @param observer The image observer
     * @return The code
     */
    public int checkImage(Image image, int width, int height,
        ImageObserver observer)
    {
        return _comboBox.checkImage(image, width, height, observer);
    }

    /**
     * See {@link JComboBox}
     *
     * @param image The image
     * @param width The width
     * @param height The height
     * @param observer The image observer
     * @return Is image prepared
     */
    public boolean prepareImage(Image image, int width, int height,
        ImageObserver observer)
    {
        return _comboBox.prepareImage(image, width, height, observer);
    }

    /**
     * See {@link JComboBox}
     *
     * @param image The image
     * @param observer The image observer
     * @return The code
     */
    public int checkImage(Image image, ImageObserver observer) {
        return _comboBox.checkImage(image, observer);
    }

    /**
     * See {@link JComboBox}
     *
     * @param image The image
     * @param observer The image observer
     * @return Is image prepared
     */
    public boolean prepareImage(Image image, ImageObserver observer) {
        return _comboBox.prepareImage(image, observer);
    }

    /**
     * See {@link JComboBox}
     *
     * @param width The width
     * @param height The height
     * @param caps The image capabilities
     * @return The volatile image
     * @throws AWTException If the image cannot be created
     */
    public VolatileImage createVolatileImage(int width, int height,
        ImageCapabilities caps) throws AWTException
    {
        return _comboBox.createVolatileImage(width, height, caps);
    }
}
