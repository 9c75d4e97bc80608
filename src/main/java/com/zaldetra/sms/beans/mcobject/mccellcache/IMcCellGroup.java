package com.zaldetra.sms.beans.mcobject.mccellcache;

import java.util.List;

/**
 * A <code>IMcCellGroup</code> is a set of connected cells and/or cell
 * groups. Group names should not be changeable.
 *
 */
public interface IMcCellGroup {

    public String getName();

    public String toString();

    public Object getStatus();

    public List getItems();

    /**
     * Direct children only, with backup cells left out.
     */
    public List getPrimaryItems();

    /**
     * Recursive, listing each group before its own subgroups.
     */
    public List getCellGroups();

    public List getCells();

    public List getPrimaryCells();

    public List getBackupCells();

    public IMcCellGroup getParentGroup();

    /**
     * Nearest parent first, ending at the root.
     */
    public List getAllAncestorGroups();

    public boolean hasConnectedCells();

    public boolean hasConnectedPrimaryCells();

    public boolean hasConnectedBackupCells();

    public boolean hasDisconnectedCells();

    public boolean hasDisconnectedPrimaryCells();

    public boolean hasDisconnectedBackupCells();
}
