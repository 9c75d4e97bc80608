/*
 * Keeps the cell configuration as two parallel lists: keys, and the CellGroup values stored at the
 * same index. It turns edits to those lists into connect and close calls on the cell master. put,
 * isContentChanged and removeSelectedCell stage changes. save then closes every queued cell or
 * group, publishes the current groups on the "GetCellIdentifiers" bus channel, and connects cells
 * whose group or own autoconnect setting is on. cancel instead drops keys added since the last
 * save and forgets queued removals. One shared listener, attached to each cell's "autoconnect"
 * property during save, connects that cell later when the property turns true.
 */
package com.zaldetra.sms.console.components.mccomponent;

import com.zaldetra.sms.cellcomm.CellDataRequester;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.util.CellGroup;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.HACellIdentifier;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

public class CellConfigHashMap
{
    /**
     * Set by put and isContentChanged when entries change; cleared by save and cancel.
     */
    private boolean contentChanged;
    private LinkedList keys;
    private LinkedList values;
    /**
     * Keys added by put since the last save or cancel, so that cancel can take exactly those back
     * out.
     */
    private LinkedList newKeys;
    /**
     * Cells or groups waiting for save to close them; filled by clear and removeSelectedCell.
     */
    private LinkedList removedCells;
    /**
     * save detaches this listener by reference, which works only because this same object is the
     * one it attaches.
     */
    private PropertyChangeListener prop;
    /**
     * Creates a new instance of CellConfigHashMap
     */
    public CellConfigHashMap()
    {
        contentChanged = false;
        keys = new LinkedList();
        values = new LinkedList();
        newKeys = new LinkedList();
        removedCells = new LinkedList();
        if (prop != null)
            prop = null;

        // On a true "autoconnect" change, the source cell's name is compared with getIdentifier of
        // each identifier in each group. Only the first match is connected, since return ends the
        // search; a false value does nothing.
        prop = new PropertyChangeListener()
            {
                @Override
                public void propertyChange(PropertyChangeEvent evt)
                {
                    CellDataType type = (CellDataType) evt.getSource();
                    Boolean newVal = (Boolean) evt.getNewValue();
                    CellGroup group;
                    Vector idents;
                    if (newVal.booleanValue())
                    {
                        String cellName = type.getCellName();
                        Iterator it = getValues().iterator();
                        while (it.hasNext()){
                            group = (CellGroup)it.next();
                            idents = group.getCellIdentifiers();
                            for (int i = 0; i < idents.size(); i++)
                            {
                                CellIdentifier iden = (CellIdentifier)idents.get(i);
                                if (cellName.equals(iden.getIdentifier()))
                                {
                                    MCCompSingletonFactory.getCellMasterInstance().connect(new CellDataRequester(iden));
                                    return;
                                }
                            }
                            group = null;
                        }
                        it = null;
                    }
                }
            };

    }


    /**
     * Every current group is queued for closing before the lists are emptied, so the save call
     * closes their cells and then publishes an empty list.
     */
    public void clear()
    {
        removedCells.addAll(values);
        keys.clear();
        values.clear();

        save();
    }

    public LinkedList getKeys()
    {
        return keys;
    }

    public LinkedList getValues()
    {
        return values;
    }

    /**
     * Looks the key up by equals along the keys list, then takes the value at the same index. With
     * n entries a call costs up to n comparisons, and an absent key gives null.
     */
    public Object get(Object key)
    {
        Object obj = null;
        int index = keys.indexOf(key);
        if (index < 0)
        {
            return null;
        }
        obj = values.get(index);
        return obj;
    }

    /**
     * A new key is appended to both lists and remembered in newKeys. An existing key only has its
     * value replaced, which leaves contentChanged and newKeys as they were, so cancel will not
     * take that replacement back.
     */
    public void put(Object key, Object value)
    {
        int index = keys.indexOf(key);
        if (index < 0)
        {
            keys.add(key);
            values.add(value);
            newKeys.add(key);
            contentChanged = true;
        }
        else
            values.set(index, value);
    }

    /**
     * Besides reporting, this applies the given key list. If it differs from keys, values is
     * rebuilt in key order: each CellGroupWrapper reuses the group stored under it, or a new
     * CellGroup named after it, and gets its identifiers copied in when they differ. Afterwards
     * the map holds the caller's list object itself as keys.
     */
    public boolean isContentChanged(LinkedList key)
    {
        boolean flag = keys.equals(key);

        if (!flag)
        {
            LinkedList list = new LinkedList();
            CellGroupWrapper wrapper;
            CellGroup group;

            for (int i = 0; i < key.size(); i++)
            {
                if (key.get(i) instanceof CellGroupWrapper)
                {
                    wrapper = (CellGroupWrapper)key.get(i);
                    group = (CellGroup)get(wrapper);
                    if (group == null)
                        group = new CellGroup(wrapper.getName());
                    list.add(group);
                    if (!group.getCellIdentifiers().equals(wrapper.getCellIdentifiers()))
                        group.setCellIdentifiers(wrapper.getCellIdentifiers());
                    group = null;
                    wrapper = null;
                }
            }
            keys = key;
            values = list;
            contentChanged = true;
        }
        else
        {
            // With the same keys, each wrapper's identifiers are compared both ways with its
            // stored group; if either comparison fails they are copied into the group, and the
            // content is marked changed.
            CellGroupWrapper wrapper;
            CellGroup group;

            for (int i = 0; i < key.size(); i++)
            {
                if (key.get(i) instanceof CellGroupWrapper)
                {
                    wrapper = (CellGroupWrapper)key.get(i);
                    group = (CellGroup)get(wrapper);
                    if (!wrapper.getCellIdentifiers().equals(group.getCellIdentifiers())
                            || !group.getCellIdentifiers().equals(wrapper.getCellIdentifiers()))
                    {
                        group.setCellIdentifiers(wrapper.getCellIdentifiers());
                        contentChanged = true;
                    }
                    group = null;
                    wrapper = null;
                }
            }
        }
        // Can also be true because of a put made since the last save or cancel, not only because
        // of this call.
        return contentChanged;
    }

    /**
     * The removed queue is copied before iterating and cleared only after every entry has been
     * closed.
     */
    public synchronized void save()
    {
        contentChanged = false;
        newKeys.clear();
        LinkedList copyRemovedCells = new LinkedList(removedCells);
        for (Iterator it = copyRemovedCells.iterator(); it.hasNext();){
            Object obj = it.next();
            // For a lone identifier the autoconnect listener is detached first, so a later
            // property change cannot reconnect the cell, and then the cell is closed.
            if (obj instanceof CellIdentifier)
            {
                CellDataType type = MCCompSingletonFactory.getMCCompDataSiteInstance().getCell((CellIdentifier)obj);
                if (type != null)
                {
                    type.removePropertyChangeListener("autoconnect", prop);
                    type = null;
                }
                MCCompSingletonFactory.getCellMasterInstance().closeCell((CellIdentifier)obj);
            }
            else if (obj instanceof CellGroup)
            {
                CellGroup group = (CellGroup)obj;
                Vector identifiers = group.getCellIdentifiers();
                Enumeration cellEnum = identifiers.elements();

                while(cellEnum.hasMoreElements()){
                    CellIdentifier ident = (CellIdentifier)cellEnum.nextElement();
                    // For a high-availability identifier, the backup cell is closed and unhooked
                    // as well as the primary.
                    if (ident instanceof HACellIdentifier)
                    {
                        CellIdentifier backupCell = ((HACellIdentifier) ident).getBackupCell();
                        MCCompSingletonFactory.getCellMasterInstance().closeCell(backupCell);
                        CellDataType type = MCCompSingletonFactory.getMCCompDataSiteInstance().getCell(backupCell);
                        if (type != null)
                        {
                            type.removePropertyChangeListener("autoconnect", prop);
                            type = null;
                        }
                        backupCell = null;
                    }
                    CellDataType type = MCCompSingletonFactory.getMCCompDataSiteInstance().getCell(ident);
                    if (type != null)
                    {
                        type.removePropertyChangeListener("autoconnect", prop);
                        type = null;
                    }
                    MCCompSingletonFactory.getCellMasterInstance().closeCell(ident);
                }
                identifiers = null;
                cellEnum = null;
            }
        }
        removedCells.clear();
        copyRemovedCells.clear();
        copyRemovedCells = null;

        // The new Vector holds the current groups, so adding to or removing from values later does
        // not change the list consumers received on "GetCellIdentifiers".
        Vector data = new Vector(getValues());

        MCCompSingletonFactory.getComponentBusInstance().fireDataAvailable(new CBDataAvailableEvent(this,
                                                                                                    "GetCellIdentifiers",data), "GetCellIdentifiers");

        for (Enumeration dataEnum = data.elements(); dataEnum.hasMoreElements(); )
        {
            CellGroup group = (CellGroup)dataEnum.nextElement();
            CellGroupWrapper cgw = MCCompSingletonFactory.getMCCompDataSiteInstance().getCellGroupWrapper(group);
            Vector idents = group.getCellIdentifiers();

            for (int i = 0; i < idents.size(); i++)
            {
                CellIdentifier iden = (CellIdentifier) idents.get(i);

                CellDataType type = MCCompSingletonFactory.getMCCompDataSiteInstance().getCell(iden);
                // Groups that have no wrapper in the data site are skipped entirely: they get no
                // listener and no connect.
                if (null != cgw){
			// Example: with group autoconnect on, every identifier connects now. With it off and
			// cells A (own autoconnect on) and B (off), only A connects now, and B connects later
			// through prop once its property becomes true.
			if (cgw.isAutoConnectEnabled())
			{
				if (type != null)
				{
					// The hasListeners check keeps each save from adding the listener again; any
					// existing autoconnect listener counts, including one that is a different
					// object.
					if (!type.hasListeners("autoconnect"))
					{
						type.addPropertyChangeListener("autoconnect", prop);
					}
				}
				MCCompSingletonFactory.getCellMasterInstance().connect(new CellDataRequester(iden));
			} else {
				if (type != null)
				{
					if (!type.hasListeners("autoconnect"))
					{
						type.addPropertyChangeListener("autoconnect", prop);
					}
					if (type.isAutoConnectEnabled())
					{
						MCCompSingletonFactory.getCellMasterInstance().connect(new CellDataRequester(iden));
					}
				} 
			} 
		}
                type = null;
            }
            group = null;
        }
    }

    /**
     * Removes each key in newKeys together with the value at the same index, skipping keys that
     * are already gone. Queued removals are discarded without closing anything.
     */
    public void cancel()
    {
        contentChanged = false;
        int index;
        for (int i = 0; i < newKeys.size(); i++)
        {
            index = keys.indexOf(newKeys.get(i));
            if (index < 0)
                continue;
            keys.remove(index);
            values.remove(index);

        }
        newKeys.clear();
        removedCells.clear();
    }

    /**
     * Nothing is closed until save runs, and save acts only on CellIdentifier and CellGroup
     * entries, passing over any other type.
     */
    public void removeSelectedCell(Object[] cells)
    {
        Collection c = Arrays.asList(cells);
        removedCells.addAll(c);
    }

    public void removeSelectedCell(CellIdentifier cell)
    {
        removedCells.add(cell);
    }
}
