/*
 * Lets the user pick any subset of a class's slot names in a multi-select list and exchanges that
 * choice as a quoted, bracketed list string. The list is filled from the slot's own class at
 * construction. changeClass can refill it from another class, keeping selected any names both
 * classes share. setValue parses the string and selects the names it finds. getValue sorts the
 * selected names and rebuilds the string.
 */
package com.zaldetra.sms.console.beans.common.editor.sloteditor;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.IMcSlot;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.gui.ComparableSortComboBoxModel;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class ToolTipSlotEditor extends SlotEditor {

    private JList _editor = new JList();

    public ToolTipSlotEditor (String cell, IMcSlot slot) {
        super (cell, slot);
        // Runs after super, so _slot is already set, and after field initialization, so _editor
        // already exists.
        populateEditor();
        
        JScrollPane scroller = new JScrollPane(_editor);
        this.setLayout(new BorderLayout());
        this.add(scroller, BorderLayout.CENTER);

        _editor.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        _editor.setVisibleRowCount(3);
    }

    public void setValue(String val) {
        // The selection is cleared first, so an empty value leaves nothing selected and parsed
        // names never add to an earlier selection.
        _editor.clearSelection();
        if (val.equals(""))
            return;
        ComparableSortComboBoxModel cmod
                = (ComparableSortComboBoxModel)_editor.getModel();
        List ls = StringUtilities.parseBarocList(val);
        Iterator i = ls.iterator();
        while (i.hasNext()) {
            String lsSlot = (String)i.next();
            // A negative index means the name is not in the current list, for example one that
            // belongs to another class, and that name is skipped.
            int ndx = cmod.getIndexOf(lsSlot);
            if (ndx >= 0)
                _editor.addSelectionInterval(ndx,ndx);
        }
    }

    public String getValue() {
        // Sorting in natural String order makes the result independent of click order: choosing
        // "status" and then "host" gives "[host,status]" before quoting.
        List tipSlots = Arrays.asList(_editor.getSelectedValues());
        Collections.sort(tipSlots);
        return getListOf(tipSlots);
    }

    public void setEnabled(boolean enabled) {
        _editor.setEnabled(enabled);
    }

    public void setToDefaultValue() {
        setValue(_slot.getDefaultValue());
    }

    public void clearValue() {
        setValue("");
    }

    public void changeClass(String className) {
        McClass cmClz = null;
        try {
            CellIdentifier ci = CellCache.getInstance().getCellIdentifier(_cell);
            McModel dataModel = McKbCache.getInstance().getDataModel(ci);
            // If the model is null or the cell is not registered, cmClz stays null and the list is
            // left unchanged.
            if (null != dataModel)
                cmClz = dataModel.getClassByName(className);
        } catch (CellNotRegisteredException cnre) {
            cnre.printStackTrace();
        }
        if (cmClz != null) {
            // The value is captured before refilling, because populateEditor installs a new model
            // and the current selection is lost.
            String val = getValue();
            populateEditor(cmClz);
            setValue(val);
        }
    }

//- - ------------------------ - - - - - - - - - -- - - -
// P R I V A T E   M E T H O D S
//- - ------------------------  - - - - - - - - - - - - - - - -

    private void populateEditor() {
        // Fills the list from the class that owns this editor's slot.
        populateEditor(_slot.getMcClass());
    }

    private void populateEditor(McClass cmClz) {
        ComparableSortComboBoxModel cmod = new ComparableSortComboBoxModel();
        _editor.setModel(cmod);
        cmod.removeAllElements();

        List slots = cmClz.getSlots();
        Iterator i = slots.iterator();
        while (i.hasNext()) {
            IMcSlot mcSlot = (IMcSlot)i.next();
            // Adds the names in the order the class returns its slots.
            cmod.addElement(mcSlot.getName());
        }
    }

    /**
     * Joins the names with commas and no spaces, so two names give "[a,b]" and none give "[]",
     * then passes the result to quoteList4Baroc.
     */
    private String getListOf(List list) {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        Iterator i = list.iterator();
        while (i.hasNext()) {
            sb.append(i.next());
            if (i.hasNext())
                sb.append(",");
        }
        sb.append("]");
        return (StringUtilities.quoteList4Baroc(sb.toString())) ;
    }

    /**
     * Changes only the cell that changeClass looks up later; the current list is not refilled.
     */
    public void setSelectedCell(String cellName) {
        _cell = cellName;
    }
}
