/*
 * Forms a tree of cells and subgroups. Each group keeps its direct children in insertion order,
 * and adding a child sets that child's parent pointer. The list queries and the has* checks
 * recurse depth-first into subgroups. Some of them filter cells by the backup flag, and the has*
 * checks compare each cell's status by reference against the McCellCache status objects. The list
 * queries return new lists, so changing a result does not alter the tree.
 */
package com.zaldetra.sms.beans.mcobject.mccellcache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A <code>McCellGroup</code> is a set of connected cells and/or cell groups.
 * This class maintains a list of McCells and McCellGroups and provides
 * some example lookup functions.
 *
 * @see IMcCellCache
 */
public class McCellGroup implements IMcCellGroup
{

  private String _name;

  /**
   * Contains McCell and McCellGroup objects side by side. The queries treat anything that is not
   * an IMcCell as an IMcCellGroup.
   */
  private ArrayList _items;

  /**
   * Null until setStatus is called; the constructor leaves it unset.
   */
  private Object _status;

  /**
   * Parent group; null for the root group and for any group not yet added to another.
   */
  private McCellGroup _group;

  protected McCellGroup(String name)
  {
    _name = name;
    _items = new ArrayList();
  }

  protected void setGroup(McCellGroup group)
  {
    _group = group;
  }

  public String getName()
  {
    return _name;
  }

  public String toString()
  {
    return _name;
  }

  /**
   * Does not check for duplicates, so adding the same group twice lists it twice. The child's
   * parent becomes the last group it was added to.
   */
  protected void addCellGroup(McCellGroup cellGroup)
  {
    _items.add(cellGroup);
    cellGroup.setGroup(this);
  }

  protected void addCell(McCell cell)
  {
    _items.add(cell);
    cell.setGroup(this);
  }

  public Object getStatus()
  {
    return _status;
  }

  public void setStatus(Object status)
  {
    _status = status;
  }

  /**
   * Returns a shallow copy: the list is new, but its elements are the live cells and groups.
   */
  public List getItems()
  {
      return new ArrayList(_items);
  }

  /**
   * Looks only at direct children, without recursing. Subgroups are always kept and backup cells
   * are dropped.
   */
  public List getPrimaryItems() {
      ArrayList primItems = new ArrayList();
      Iterator iter = _items.iterator();

      while (iter.hasNext()) {
        Object next = iter.next();
        if (next instanceof IMcCellGroup) {
            primItems.add(next);
        } else {
            IMcCell mcCell = (IMcCell) next;
            if (!mcCell.isBackupCell()) {
                primItems.add(next);
            }
        }
      }

      return primItems;
  }
    
  /**
   * Lists all descendant groups in pre-order, excluding this group. For a root holding A, where A
   * contains B, and a sibling C, the result is [A, B, C].
   */
  public List getCellGroups()
  {
    ArrayList cells = new ArrayList();
    Iterator iter = _items.iterator();

    while (iter.hasNext())
    {
      Object item = iter.next();

      if (item instanceof IMcCellGroup)
      {
        IMcCellGroup cellGroup = (IMcCellGroup)item;
        cells.add(cellGroup);
        cells.addAll(cellGroup.getCellGroups());
      }
    }

    return cells;
  }

  /**
   * Flattens cells from every depth, in tree order, with primary and backup cells both included.
   */
  public List getCells()
  {
    ArrayList cells = new ArrayList();
    Iterator iter = _items.iterator();

    while (iter.hasNext())
    {
      Object item = iter.next();

      if (item instanceof IMcCell) {
        cells.add(item);
      } else {
        cells.addAll(((IMcCellGroup)item).getCells());
      }
    }
    return cells;
  }

  /**
   * Same traversal as getCells, but skips any cell whose isBackupCell is true.
   */
  public List getPrimaryCells()
  {
    ArrayList cells = new ArrayList();
    Iterator iter = _items.iterator();

    while (iter.hasNext())
    {
      Object item = iter.next();

      if (item instanceof IMcCell) {
        IMcCell mcCell = (IMcCell)item;
        if (!mcCell.isBackupCell()) {
          cells.add(item);
        }
      } else {
        cells.addAll(((IMcCellGroup)item).getPrimaryCells());
      }
    }
    return cells;
  }

  /**
   * Same traversal as getCells, but keeps only cells whose isBackupCell is true.
   */
  public List getBackupCells()
  {
    ArrayList cells = new ArrayList();
    Iterator iter = _items.iterator();

    while (iter.hasNext())
    {
      Object item = iter.next();

      if (item instanceof IMcCell) {
        IMcCell mcCell = (IMcCell) item;
        if (mcCell.isBackupCell()) {
          cells.add(item);
        }
      } else {
        cells.addAll(((IMcCellGroup)item).getBackupCells());
      }
    }
    return cells;
  }

  public IMcCellGroup getParentGroup() {
      return _group;
  }

  /**
   * Walks the parent field directly, nearest first. The root group returns an empty list.
   */
  public List getAllAncestorGroups() {
      ArrayList ancestors = new ArrayList();
      McCellGroup parent = _group;

      while(parent != null) {
        ancestors.add(parent);
        parent = parent._group;
      }

      return ancestors;
  }
    
  /**
   * Returns on the first connected cell found depth-first. An empty group, or one whose cells are
   * connecting or disconnecting, gives false.
   */
  public boolean hasConnectedCells() {

    Iterator iter = _items.iterator();

    while (iter.hasNext()) {
      Object item = iter.next();

      if (item instanceof IMcCell) {
        IMcCell cell = (IMcCell) item;
        if (cell.getStatus() == McCellCache.MCCELLSTATUS_CONNECTED)
          return true;
      } else {
        IMcCellGroup cellGroup = (IMcCellGroup) item;
        if (cellGroup.hasConnectedCells())
          return true;
      }
    }
    return false;
  }

  /**
   * Backup cells are ignored, so a group whose only connected cell is a backup returns false.
   */
  public boolean hasConnectedPrimaryCells() {

    Iterator iter = _items.iterator();

    while (iter.hasNext()) {
      Object item = iter.next();

      if (item instanceof IMcCell) {
        IMcCell cell = (IMcCell) item;
        if (!cell.isBackupCell()) {
          if (cell.getStatus() == McCellCache.MCCELLSTATUS_CONNECTED)
            return true;
        }
      } else {
        IMcCellGroup cellGroup = (IMcCellGroup) item;
        if (cellGroup.hasConnectedPrimaryCells())
          return true;
      }
    }
    return false;
  }

  /**
   * Only cells whose isBackupCell is true are checked.
   */
  public boolean hasConnectedBackupCells() {

    Iterator iter = _items.iterator();

    while (iter.hasNext()) {
      Object item = iter.next();

      if (item instanceof IMcCell) {
        IMcCell cell = (IMcCell) item;
        if (cell.isBackupCell()) {
          if (cell.getStatus() == McCellCache.MCCELLSTATUS_CONNECTED)
            return true;
        }
      } else {
        IMcCellGroup cellGroup = (IMcCellGroup) item;
        if (cellGroup.hasConnectedBackupCells())
          return true;
      }
    }
    return false;
  }

  /**
   * Checks for the disconnected status object only. A cell that is connecting or disconnecting
   * makes neither this nor hasConnectedCells true.
   */
  public boolean hasDisconnectedCells() {

    Iterator iter = _items.iterator();

    while (iter.hasNext()) {
      Object item = iter.next();

      if (item instanceof IMcCell) {
        IMcCell cell = (IMcCell) item;
        if (cell.getStatus() == McCellCache.MCCELLSTATUS_DISCONNECTED)
          return true;
      } else {
        IMcCellGroup cellGroup = (IMcCellGroup) item;
        if (cellGroup.hasDisconnectedCells())
          return true;
      }
    }
    return false;
  }

  /**
   * Disconnected backup cells do not count here.
   */
  public boolean hasDisconnectedPrimaryCells() {

    Iterator iter = _items.iterator();

    while (iter.hasNext()) {
      Object item = iter.next();

      if (item instanceof IMcCell) {
        IMcCell cell = (IMcCell) item;
        if (!cell.isBackupCell()) {
          if (cell.getStatus() == McCellCache.MCCELLSTATUS_DISCONNECTED)
            return true;
        }
      } else {
        IMcCellGroup cellGroup = (IMcCellGroup) item;
        if (cellGroup.hasDisconnectedPrimaryCells())
          return true;
      }
    }
    return false;
  }

  /**
   * Only backup cells are tested, so a group with no backups always gives false.
   */
  public boolean hasDisconnectedBackupCells() {

    Iterator iter = _items.iterator();

    while (iter.hasNext()) {
      Object item = iter.next();

      if (item instanceof IMcCell) {
        IMcCell cell = (IMcCell) item;
        if (cell.isBackupCell()) {
            if (cell.getStatus() == McCellCache.MCCELLSTATUS_DISCONNECTED)
                return true;
        }
      } else {
        IMcCellGroup cellGroup = (IMcCellGroup) item;
        if (cellGroup.hasDisconnectedBackupCells())
          return true;
      }
    }
   return false;
  }
}
