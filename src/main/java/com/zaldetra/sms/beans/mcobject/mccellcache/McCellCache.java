package com.zaldetra.sms.beans.mcobject.mccellcache;

import com.zaldetra.sms.util.CellGroup;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.HACellIdentifier;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A <code>McCellCache</code> Represents a "snapshot" of the cache's current
 * state (it's cell groups, cells, and each's respective state). This cache
 * is a singleton.
 *
 * @see IMcCellCache
 */
public class McCellCache implements IMcCellCache {

  /**
   * Statuses are compared with == throughout, so each of these objects must stay the same instance
   * once cells hold it.
   */
  public static Object MCCELLSTATUS_DISCONNECTED = new Object();
  public static Object MCCELLSTATUS_CONNECTING = new Object();
  public static Object MCCELLSTATUS_CONNECTED = new Object();
  public static Object MCCELLSTATUS_DISCONNECTING = new Object();

  public static Object MCCELLGROUPSTATUS_ALLCONNECTED = new Object();
  public static Object MCCELLGROUPSTATUS_NOTALLCONNECTED = new Object();

  private static McCellCache _mcCellCache = new McCellCache();

  private HashMap _cellGroups;

  private HashMap _cells;

  private McCellGroup _rootCellGroup;

  private McCellCache()
  {
    // Creates the root cell group.
    _cellGroups = new HashMap();
    _cells = new HashMap();
    _rootCellGroup = new McCellGroup("cellGroups");
  }

  public static McCellCache getInstance()
  {
    return _mcCellCache;
  }

  /**
   * Creates a new instanceof an <code>McCellCache</code> and builds its group
   * structure based on the provided CellGroups.
   *
   * @param cellGroups List of CellGroups representing the cells cell groups.
   *
   * @return A <code>McCellCache</code> containing the building blocks.
   */
  public static McCellCache newInstance(Vector cellGroups)
  {
    // The old cache is kept in a local, because the field is replaced before the new one is filled
    // and its cells are read afterwards.
    McCellCache oldCellCache = _mcCellCache;
    _mcCellCache = new McCellCache();

    if (cellGroups == null) return _mcCellCache;

    Enumeration enumGroups = cellGroups.elements();

    while (enumGroups.hasMoreElements())
    {
      CellGroup cellGroup = (CellGroup)enumGroups.nextElement();

      // Each input group becomes a direct child of the root. A repeated name replaces the map
      // entry, but both groups stay in the root's items.
      McCellGroup mcCellGroup = new McCellGroup(cellGroup.getName());
      _mcCellCache._rootCellGroup.addCellGroup(mcCellGroup);
      _mcCellCache._cellGroups.put(mcCellGroup.getName(), mcCellGroup);

      Enumeration enumCellIds = cellGroup.getCellIdentifiers().elements();

      while (enumCellIds.hasMoreElements())
      {
        CellIdentifier cellId = (CellIdentifier)enumCellIds.nextElement();

        // No cell at this position. Go to next cell
        if(null == cellId) continue;

        // A cell name that appears twice keeps only the later cell in the map, though each stays
        // in its own group.
        McCell mcCell = new McCell(cellId);
        mcCellGroup.addCell(mcCell);
        _mcCellCache._cells.put(mcCell.getName(), mcCell);

        if (cellId instanceof HACellIdentifier) {
          // The backup is placed in the same group, right after its primary.
          McCell mcBackupCell = mcCell.getBackupCell();
          mcCellGroup.addCell(mcBackupCell);
          _mcCellCache._cells.put(mcBackupCell.getName(), mcBackupCell);
        }
      }
    }

    // Preserve some fields of the cells already known to the old cache.
    Iterator iter = oldCellCache._cells.values().iterator();

    while (iter.hasNext())
    {
      // Both old primary and old backup cells are visited, since both were in the map.
      IMcCell oldMcCell = (IMcCell) iter.next();

      // No cell for this entry. Go to next cell
      if (null == oldMcCell) continue;

      IMcCell newMcCell = (IMcCell)_mcCellCache._cells.get(oldMcCell.getName());
      if (newMcCell != null) {
        // Set only certain attributes
        newMcCell.setStatus(oldMcCell.getStatus());
        newMcCell.setRefreshInterval(oldMcCell.getRefreshInterval());
        newMcCell.setProtocolVersion(oldMcCell.getProtocolVersion());
        newMcCell.setServiceImpactManager(oldMcCell.isServiceImpactManager(),
                oldMcCell.isPublishEnabled(), oldMcCell.isDirectFeedEnabled());
      }

      // A cell missing from the new groups survives only if it was not disconnected. It goes into
      // the map but into no group, so group listings never return it.
      if (newMcCell == null && oldMcCell.getStatus() != MCCELLSTATUS_DISCONNECTED)
      {
        // Preserve those cells not already defined in the new groups and with
        // a state different than the default (disconnect)
        String strCell = oldMcCell.getName();
        if (null != strCell)
        {
          newMcCell = new McCell(strCell);
        }

        // Cell without a name. Go to next element
        if (null == newMcCell) continue;

        _mcCellCache._cells.put(oldMcCell.getName(), newMcCell);

        // Set only certain attributes
        newMcCell.setStatus(oldMcCell.getStatus());
        newMcCell.setRefreshInterval(oldMcCell.getRefreshInterval());
        newMcCell.setProtocolVersion(oldMcCell.getProtocolVersion());
        newMcCell.setServiceImpactManager(oldMcCell.isServiceImpactManager(),
                oldMcCell.isPublishEnabled(), oldMcCell.isDirectFeedEnabled());
      }
    }

    return _mcCellCache;
  }

  public IMcCellGroup getCellGroupByName(String name) {
      return (IMcCellGroup) _cellGroups.get(name);
  }

  /**
   * Returns the named cell. If the named cell wasn't configured, a new
   * disconnected McCell is created, cached and returned.
   *
   * @param name the cell name
   *
   * @return a reference to an IMcCell, or null if name is null
   */
  public IMcCell getCellByName(String name) {
    // An unknown name yields a new disconnected cell with no group. It is cached so that later
    // lookups return the same object.
    if(null == name)
      return null;
      
    IMcCell mcCell = (IMcCell)_cells.get(name);

    if (mcCell == null) {
      // Will return a McCell with status McCellCache.MCCELLSTATUS_DISCONNECTED
      mcCell = new McCell(name);
      if (null != _cells) {
          _cells.put(name, mcCell);
      }
    }

    return mcCell;
  }

  /**
   * Matching is by identity. Any other object gives "Non Existing Status".
   */
  public static String cellStatusToString(Object cellStatus) {
    String strStatus = "Non Existing Status";

    if (cellStatus == MCCELLSTATUS_DISCONNECTED)
      strStatus = "Disconnected";
    else if (cellStatus == MCCELLSTATUS_CONNECTING)
      strStatus = "Connecting";
    else if (cellStatus == MCCELLSTATUS_CONNECTED)
      strStatus = "Connected";
    else if (cellStatus == MCCELLSTATUS_DISCONNECTING)
      strStatus = "Disconnecting";

    return strStatus;
  }

  public static String cellGroupStatusToString(Object cellGroupStatus) {
    String strStatus = "Non Existing Status";

    if (cellGroupStatus == MCCELLGROUPSTATUS_ALLCONNECTED)
      strStatus = "All Connected";
    else if (cellGroupStatus == MCCELLGROUPSTATUS_NOTALLCONNECTED)
      strStatus = "Not All Connected";

    return strStatus;
  }

  public IMcCellGroup asCellGroup() {
      return _rootCellGroup;
  }

  public List getItems() {
      return _rootCellGroup.getItems();
  }

  public List getPrimaryItems() {
      return _rootCellGroup.getPrimaryItems();
  }

  public List getCellGroups() {
      return _rootCellGroup.getCellGroups();
  }

  public List getCells() {
      return _rootCellGroup.getCells();
  }

  public List getPrimaryCells() {
      return _rootCellGroup.getPrimaryCells();
  }

  public List getBackupCells() {
      return _rootCellGroup.getBackupCells();
  }
}
