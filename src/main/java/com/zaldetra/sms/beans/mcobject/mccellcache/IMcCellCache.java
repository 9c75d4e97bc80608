package com.zaldetra.sms.beans.mcobject.mccellcache;

import java.util.List;

/**
 * A <code>IMcCellCache</code> Represents a "snapshot" of the cache's current
 * state (it's cell groups, cells, and each's respective state)
 *
 */
public interface IMcCellCache {

    public IMcCellGroup getCellGroupByName(String name);

    /**
     * May create and keep a new disconnected cell for an unknown name.
     */
    public IMcCell getCellByName(String name);

    public IMcCellGroup asCellGroup();

    public List getItems();

    public List getPrimaryItems();

    public List getCellGroups();

    /**
     * Includes backup cells, found recursively through subgroups.
     */
    public List getCells();

    public List getPrimaryCells();

    public List getBackupCells();
}
