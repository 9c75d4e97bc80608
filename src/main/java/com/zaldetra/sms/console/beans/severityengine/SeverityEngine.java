/*
 * Tracks event severity for collectors and severity groups by querying cells over the component
 * bus, and notifies listeners when values change. When a cell reports itself connected,
 * ConnectionConsumer requests its STATUS and SEVERITY enumerations. Each EnumConsumer reply stores
 * one list and calls checkEarlyCellPoll, which asks for severities once both lists are present.
 * Each GetSeverities reply is parsed by parseCell into one SeverityNumber and one CounterObject
 * per collector; new or changed values are stored in _currentCollectorSevs and
 * _currentCollectorCounters and fired as severity and counter events. GroupListener reacts to each
 * severity event by recomputing the groups that hold a changed collector. Disconnection clears the
 * cell's state and marks the cell, so later requests and replies for it are dropped.
 */
package com.zaldetra.sms.console.beans.severityengine;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.components.treeview.componentpanel.TreeViewComponentPanel;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.CollectorIdentifier;
import com.zaldetra.sms.util.Severity;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A single instance is created by init. The enumeration maps are static so that the static getters
 * can read them; the other tables belong to the instance.
 */
public class SeverityEngine extends AbstractSeverityEngine
{
  /**
   * The one engine instance. It stays null until init is called, so getInstance returns null
   * before then.
   */
  private static SeverityEngine _engine = null;

  /**
   * Maps a cell to its status names from the STATUS enumeration, in the order the cell returned
   * them. parseCell reads severity counts in this order.
   */
  protected static Map _cellStatuses;
  /**
   * Maps a cell to its severity names from the SEVERITY enumeration. A name's index in this list
   * is its rank: a higher index means a higher severity in maxSeverity and parseCell.
   */
  private static Map _cellSeverities;
  /**
   * Cells that checkEarlyCellPoll has already polled. removeCell drops a cell from here, so a
   * later reconnection polls it again.
   */
  private Vector _cellEarlyChecked;
  private SeverityStatusMgr _sevStatMgr;
  /**
   * _collectors maps a cell to its known collectors. The other two map a collector to its latest
   * SeverityNumber and CounterObject, which are replaced only when a reply differs.
   */
  private Map _collectors, _currentCollectorSevs, _currentCollectorCounters;
  /**
   * Maps a group name to the collectors placed in that group; _current_group_sevs holds each
   * group's last computed highest severity.
   */
  private Map _severity_groups;
  private Map _current_group_sevs;
  /**
   * Kept as fields because ConnectionConsumer passes them to fireDataRequest as the consumers of
   * its GetEnums requests.
   */
  private ICBDataConsumer _statEnumConsumer;
  private ICBDataConsumer _sevEnumConsumer;
  /**
   * String forms of cells reported disconnected. They are checked before requests are sent and
   * again when replies arrive.
   */
  private List _disconnectedCells;

  /**
   * Private so that the bus consumers and the group listener are registered only once, through
   * init.
   */
  private SeverityEngine(IPluggableComponentContainer componentContainer)
  {
    super(componentContainer);
    _debug.addDebugModule("SeverityEngine","Requests Impact Managers for updated severity information on collectors. Notifies listeners of severity changes.");
    // Initialize the data structures
    _collectors = Collections.synchronizedMap(new HashMap());
    _currentCollectorSevs = Collections.synchronizedMap(new HashMap());
    _currentCollectorCounters = Collections.synchronizedMap(new HashMap());
    _severity_groups = Collections.synchronizedMap(new HashMap());
    _current_group_sevs = Collections.synchronizedMap(new HashMap());
    _cellStatuses = Collections.synchronizedMap(new HashMap());
    _cellSeverities = Collections.synchronizedMap(new HashMap());
    _cellEarlyChecked = new Vector();
    _sevStatMgr = SeverityStatusMgr.getInstance();
    _disconnectedCells = Collections.synchronizedList(new LinkedList());

    // A connected cell's STATUS and SEVERITY enumerations are fetched first; the counts of
    // GetSeverities are read against them. Group severities follow every severity change.
    _statEnumConsumer = new EnumConsumer(_cellStatuses);
    _sevEnumConsumer = new EnumConsumer(_cellSeverities);
    // Both consumers share the GetEnums topic; each one acts only on replies whose source is
    // itself.
    _busCoord.addConsumer(_statEnumConsumer, "GetEnums");
    _busCoord.addConsumer(_sevEnumConsumer, "GetEnums");
    // Connection changes drive the whole flow: a connect starts the enumeration requests, and a
    // disconnect clears the cell's state.
    _busCoord.addConsumer(new ConnectionConsumer(), "ChangedCellStatus");
    // Keeps group severities in step with every collector severity change.
    addSeverityListener(new GroupListener());
  }

  /**
   * Only the first call creates the engine; later calls keep the existing one and ignore their
   * container.
   */
  public static void init(IPluggableComponentContainer componentContainer)
  {
    synchronized(SeverityEngine.class)
    {
      if(_engine == null)
      {
        _engine = new SeverityEngine(componentContainer);
      }
    }
  }

  public static SeverityEngine getInstance()
  {
    return _engine;
  }

  /* Returns a copy of the status list for the cell */
  public static LinkedList getCellStatuses(CellIdentifier cell)
  {
    // init must have run, because _cellStatuses is assigned in the constructor. An unknown cell
    // yields a new empty list and a known cell yields a shallow clone, so callers can change the
    // result without touching the stored enumeration.
    LinkedList list = (LinkedList)_cellStatuses.get(cell);
    if(list == null)
    {
      list = new LinkedList();
    }
    else
    {
      list = (LinkedList)list.clone();
    }
    return list;
  }

  /* Returns a copy of the severity list for the cell */
  public static LinkedList getCellSeverities(CellIdentifier cell)
  {
		// Same contract as getCellStatuses, applied to the severity enumeration.
		LinkedList list = (LinkedList)_cellSeverities.get(cell);
    if(list == null)
    {
      list = new LinkedList();
    }
    else
    {
      list = (LinkedList)list.clone();
    }
    return list;

  }
  
  /**
   * Ranks both severities by where their getSeverity() value sits in the cell's severity list and
   * returns the one further along. Example: for list [V1, V2, V3], a sev1 at V3 (index 2) beats a
   * sev2 at V1 (index 0). On a tie, or when neither value is in the list (both -1), sev2 is
   * returned. The cell's list must already be loaded; recalculateGroupSeverity checks this before
   * calling.
   */
  public Severity maxSeverity(CellIdentifier cell, Severity sev1, Severity sev2)
  {
    Severity severity;
    synchronized(_cellSeverities)
    {
      LinkedList severities = (LinkedList) _cellSeverities.get(cell);

      int ndx1 = severities.indexOf(sev1.getSeverity());
      int ndx2 = severities.indexOf(sev2.getSeverity());

      severity = (ndx1 > ndx2) ? sev1:sev2;
    }
    return severity;
  }
  
  /**
   * Compares the two SeverityNumbers by their severities and returns sevnum2 when maxSeverity
   * hands back sev2 by identity. Because ties go to sev2, equal severities yield sevnum2.
   */
  public SeverityNumber maxSeverity(CellIdentifier cell, SeverityNumber sevnum1, SeverityNumber sevnum2)
  {
    SeverityNumber retSevNum = sevnum1;
    
    Severity sev1 = sevnum1.getSeverity();
    Severity sev2 = sevnum2.getSeverity();
    
    Severity maxsev = maxSeverity(cell, sev1, sev2);
    
    if(maxsev == sev2)
    {
      retSevNum = sevnum2;
    }
    
    return retSevNum;
  }

  /**
   * After the base class registers the listener, the stored severity of each known collector of
   * the cell is replayed to this listener alone, in one event. This lets the listener start from
   * current values instead of waiting for a change. Collectors with no stored number are left out,
   * and nothing is fired if none has one.
   */
  public void addCellSeverityListener(CellIdentifier cell, SeverityListener listener)
  {
    super.addCellSeverityListener(cell, listener);

    // fire the current severities that are set for this cell.
    if (_collectors.containsKey(cell) == true)
    {
      LinkedList collectors = (LinkedList) _collectors.get(cell);
      Iterator i = collectors.iterator();
      LinkedList coList = new LinkedList();
      LinkedList sevList = new LinkedList();
      while (i.hasNext())
      {
        CollectorIdentifier ci = (CollectorIdentifier) i.next();
        if (_currentCollectorSevs.containsKey(ci) == true)
        {
          SeverityNumber crntSevNum =
            (SeverityNumber)_currentCollectorSevs.get(ci);
          coList.add(ci);
          sevList.add(crntSevNum);
        }
      }
      if (coList.size() > 0)
      {
        // fire listener event.
        listener.severityChanged(new SeverityEvent(this, coList, sevList));
      }
    }
  }

  /**
   * Appends the collectors to the cell's list, or stores a copy as the cell's first list, then
   * asks the cell for severities of just the collectors passed in. Duplicates are not filtered, so
   * adding a collector twice keeps two entries.
   */
  public void addCellCollectors(CellIdentifier cell, LinkedList collectors)
  {
    synchronized (_collectors)
    {
      _debug.debugIt("Adding collectors for cell " + cell + "=" + collectors, "SeverityEngine", 1);
      if (_collectors.containsKey(cell) == true)
      {
        LinkedList l = (LinkedList) _collectors.get(cell);
        // The list itself is locked because removeCell and removeCollector also lock it when they
        // copy or edit it.
        synchronized(l)
        {
          l.addAll(collectors);
        }
      }
      else
      {
        // Store a copy rather than the caller's list
        _collectors.put(cell, new LinkedList(collectors));
      }
      // Runs while _collectors is locked. updateSeverities drops the request when the enumerations
      // are still missing; the later checkEarlyCellPoll then covers the cell.
      updateSeverities(cell, collectors, true);
    }
  }

  // Lock guarding collector removal
  private Object _removeCollSynch = new Object();

  /**
   * Removes the collector and its child collectors from the engine's tables.
   * Removes the cell as well when no collectors are left for it.
   *
   * @param col CollectorIdentifier  
   */
  public void removeCollector(CollectorIdentifier col)
  {
	// A null collector, one with an empty string form, or one without a cell is ignored without
	// any effect.
	if(null == col)
	  return;
	
	if((col.toString().length()) <= 0)
	  return;
	
    if(null == _collectors)
      return;
	 
	CellIdentifier cell = col.getCell();
	
	if(null == cell)
	  return;
	
	// Create a string for the parent Node Id object.
	String strCollIdParent = (col.toString().substring(0,col.toString().length()-1)) + ",";
    
    // If the cell has no collector list, nothing is removed from any table, even when severities
    // are stored for the collector.
    if (_collectors.containsKey(cell) == true)
    {
      LinkedList l = (LinkedList) _collectors.get(cell);

      synchronized(_removeCollSynch)
      {
        // Delete the entries of all the severities for the Parent Node reference
        try
        {
          if(null != l) synchronized(l)
          {
            int n = l.indexOf(col);
            if(-1 != n)
            {
              Object obj = l.get(n);
              if(null != obj)
                obj = null;
            }
            // Removes only the first matching entry.
            l.remove(col);

            // The iterator's own remove is used, so child entries can be dropped while the list is
            // being walked.
            Iterator it = l.iterator();
            String strListEle = "";
            while(it.hasNext())
            {
              Object obj = it.next();
              if(null == obj) continue;
              strListEle = obj.toString();

              if(true == strListEle.startsWith(strCollIdParent) )
              {
                it.remove();
              }
              obj = null;
            }
            it = null;
          }
        }
        catch(Exception e)
        {
          // A failure here is logged, and removal still goes on to the severity and counter
          // tables.
          _debug.debugIt("SeverityEngine::Couldnot Delete collector from _collectors: " + e.getMessage(),"SeverityEngine",2);
        }
		
		// Delete the entries for the current collector severities of the Parent Node
        try
        {
          Map currentCollectorSevs = null;
          synchronized(_currentCollectorSevs)
          {
            // Create a temp clone to be able to delete the items sequentially
            currentCollectorSevs = new HashMap(_currentCollectorSevs);
          }
          if(null != currentCollectorSevs)
          {
            Iterator itCurr = currentCollectorSevs.keySet().iterator();
            String strCurr = null;
            while(itCurr.hasNext())
            {
              Object obj = itCurr.next();
              if(null == obj) continue;

			  strCurr = obj.toString();
              // Keys equal to the collector by string form, or starting with the child prefix, are
              // removed from the live map rather than from the copy.
              if(true == strCurr.equals(col.toString()))
              {
                _currentCollectorSevs.remove(obj);
              }
              else if(strCurr.startsWith(strCollIdParent))
              {
                _currentCollectorSevs.remove(obj);
              }
              // Take care of the SeverityNumber
              Object obj1 = _currentCollectorSevs.get(col);
              if(null != obj1)
              {
                if(obj1 instanceof SeverityNumber)
                {
                  SeverityNumber SevNumObj = (SeverityNumber)obj1;
                  SevNumObj.setCollector(null);
                  SevNumObj = null;
                }
                else
                  obj1 = null;
              }
              obj = null;
            }
            itCurr = null;
            currentCollectorSevs.clear();
            currentCollectorSevs = null;
          }
        }
        catch(Exception e) 
        {
          _debug.debugIt("SeverityEngine::Couldnot Delete collector from _currentCollectorSevs: " + e.getMessage(),"SeverityEngine",2);
        }

		// Delete the entries for the current collector counter objects of the Parent Node (if not null)
        try
        {
          Map currentCollectorCounters = null;
          synchronized(_currentCollectorCounters)
          {
            // Create a temp clone to be able to delete the items sequentially
            currentCollectorCounters = new HashMap(_currentCollectorCounters);
          }
          if(null != currentCollectorCounters)
          {
            Iterator itCurr = currentCollectorCounters.keySet().iterator();
            String strCurr = null;
            while(itCurr.hasNext())
            {
              Object obj = itCurr.next();
              if(null == obj) continue;
              strCurr = obj.toString();
              // Uses the same matching as for severities, applied to the stored counters.
              if(true == strCurr.equals(col.toString()))
              {
                _currentCollectorCounters.remove(obj);
              }
              else if(strCurr.startsWith(strCollIdParent))
              {
                _currentCollectorCounters.remove(obj);
              }
              obj = null;
            }
            itCurr = null;
            currentCollectorCounters.clear();
            currentCollectorCounters = null;
          }
        }
        catch(Exception e)
        {
          _debug.debugIt("SeverityEngine::Couldnot Delete collector from _currentCollectorCounters: " + e.getMessage(),"SeverityEngine",2);
        }

        _debug.debugIt("Removed collector from SeverityEngine: " + col, "SeverityEngine", 1);

        // The cell is removed only when its collector list ends up empty. removeCell then also
        // clears the cell's enumerations and early-poll mark, and takes its self collector out of
        // groups.
        if(null != l && l.size() == 0)
        {
          _debug.debugIt("No collectors left for cell. Removing cell from SeverityEngine: " + cell, "SeverityEngine", 1);
          removeCell(cell);
        }
        col = null;

      }// end - synch(_removeCollSynch)

    }// end - if
  }

  /**
   * Recomputes each non-null cell in turn with force set; a null vector is ignored.
   */
  public void updateCellSeverity(Vector<CellIdentifier> cellVector)
  {
    if (null == cellVector)
    {
      return;
    }

    Iterator<CellIdentifier> it = cellVector.iterator();
	  while(it.hasNext())
    {
      CellIdentifier cellID = it.next();
      if(null != cellID)
      {
        // update the cell
        updateCellSeverity(cellID,true);
      }
    }
  }

  /**
   * For a cell that has a collector list, clears the collector severities and counters, the self
   * collector's group memberships, the list itself, both enumerations and the early-poll mark. A
   * cell without a collector list is left untouched, including its enumerations.
   */
  public void removeCell(CellIdentifier cell)
  {
    if (null == cell)
    {
      return;
    }

    if (_collectors.containsKey(cell) == true)
    {
      CollectorIdentifier self = null;

      // Iterate through the collectors list for this cell.
      LinkedList collectorIDs = (LinkedList)_collectors.get(cell);
      LinkedList collectors = null;
      synchronized(collectorIDs)
      {
        // Works on a copy taken under the list's lock, so concurrent additions cannot disturb the
        // loop.
        collectors = new LinkedList(collectorIDs);
      }
      Iterator collector_iter = collectors.iterator();
      while(collector_iter.hasNext())
      {
        CollectorIdentifier ci = (CollectorIdentifier)collector_iter.next();
        // Remembers the collector for which isSelf is true; only that collector is taken out of
        // severity groups below.
        if(null != ci && ci.isSelf())
        {
          self = ci;
        }
        _currentCollectorSevs.remove(ci);
        _currentCollectorCounters.remove(ci);

        ci = null;
      }
      // Now clear the 'list'
      collectors.clear();
      collectors = null;
      collector_iter = null;

      // Remove the self collector from any severity group an operator
      // may have created.
      HashMap severity_groups_copy = null;
      synchronized(_severity_groups)
      {
        severity_groups_copy = new HashMap(_severity_groups);
      }

      Iterator sevgrp_iter = severity_groups_copy.keySet().iterator();
      while(sevgrp_iter.hasNext())
      {
        // Runs once for every group and recalculates and fires that group's severity each time.
        // self is null when no collector reported isSelf, and the groups are recalculated even
        // then.
        removeSeverityGroupCollector((String)sevgrp_iter.next(),self);
      }
      // Now clear the 'map'
      severity_groups_copy.clear();
      severity_groups_copy = null;
      sevgrp_iter = null;

      // Clear the 'list' container from the table
      if(null != collectorIDs)
      {
        collectorIDs.clear();
        collectorIDs = null;
      }
      _collectors.remove(cell);

      // Dropping the enumerations makes a reconnect request them again, and dropping the
      // early-poll mark lets checkEarlyCellPoll poll the cell again.
      _cellStatuses.remove(cell);
      _cellSeverities.remove(cell);
      _cellEarlyChecked.remove(cell);
      // EnumConsumer hands statuses to the status manager only while a single cell has statuses.
      // The manager is cleared here once no cell has any left.
      if (_cellStatuses.isEmpty())
      {
        _sevStatMgr.removeStatus();
      }

      _debug.debugIt("Removed cell from SeverityEngine: " + cell, "SeverityEngine", 1);
    }
  }

  public boolean isCollector(CollectorIdentifier col)
  {
    boolean exists = false;

    // Find the cell the collector belongs to.
    CellIdentifier cell = col.getCell();
    // Looks the collector up in its own cell's list; the result is false when that cell has no
    // list.
    if (_collectors.containsKey(cell) == true)
    {
      LinkedList l = (LinkedList) _collectors.get(cell);
      exists = l.contains(col);
    }
    return exists;
  }

  public Severity getSeverityForEnum(String sevEnum)
  {
    return UserSeverityMgr.getInstance().getSeverityForEnum(sevEnum);
  }

  public Severity getCurrentCollectorSeverity(CollectorIdentifier ci)
  {
    // A collector with no stored SeverityNumber reports UserSeverityMgr.NON_SEV, so group
    // calculations treat unknown collectors as having no severity.
    Severity sev = UserSeverityMgr.NON_SEV;
    SeverityNumber sevNum = (SeverityNumber) getCurrentCollectorObject(_currentCollectorSevs, ci);
    if (sevNum != null)
    {
      sev = sevNum.getSeverity();
    }
    return sev;
  }

  public CounterObject getCurrentCollectorCounterObject(CollectorIdentifier ci)
  {
    // Returns null both when nothing is stored and when the stored value is not a CounterObject.
    Object obj = getCurrentCollectorObject(_currentCollectorCounters, ci);
    if(null != obj && obj instanceof CounterObject)
       return (CounterObject)obj;
    return null;
  }

  public int getCurrentCollectorEventNumber(CollectorIdentifier ci)
  {
    // -1 means no SeverityNumber is stored, as distinct from a real count of zero.
    int numEvents = -1;
    SeverityNumber sevNum = (SeverityNumber) getCurrentCollectorObject(_currentCollectorSevs, ci);
    if (sevNum != null)
    {
      numEvents = sevNum.getNumber();
    }
    return numEvents;
  }

  public int getCurrentCollectorUnacknowledgedEvents(CollectorIdentifier ci)
  {
    // Follows the same -1 convention as getCurrentCollectorEventNumber.
    int numEvents = -1;
    SeverityNumber sevNum = (SeverityNumber) getCurrentCollectorObject(_currentCollectorSevs, ci);
    if (sevNum != null)
    {
      numEvents = sevNum.getUnacknowledgedEvents();
    }
    return numEvents;
  }

  //simple lookup wrapper.
  private Object getCurrentCollectorObject(Map map, CollectorIdentifier ci)
  {
    Object obj = map.get(ci);
    return obj;
  }

  public Severity getSeverityForEvent(CellEvent e)
  {
    // Passes the event's severity slot through the same user severity lookup that
    // getSeverityForEnum uses.
    String sev = e.getSlotValue("severity");
    return UserSeverityMgr.getInstance().getSeverityForEnum(sev);
  }

  public static List getUnacknowledgedEventStates()
  {
    // Callers receive the shared list itself, which is either fixed-size (from Arrays.asList) or
    // the immutable empty list, so it cannot grow.
    return _unacknowledgedStates;
  }

  /**
   * Recomputes the severities of the visible collectors of a cell.
   *
   * @param cell a CellIdentifier Obj.
   * @param force boolean; passed on to updateSeverities
   *
   */
  public void updateCellSeverity(CellIdentifier cell, boolean force)
  {
    // A disconnected cell is skipped before the tree view is asked for its collectors.
    synchronized(_disconnectedCells)
    {
      if (_disconnectedCells.contains(cell.getIdentifier()))
      {
        return;
      }
    }

    LinkedList<CollectorIdentifier> visibleCollectors = new LinkedList<CollectorIdentifier>();
    // Get only the visible collectors of the specific cell.
    TreeViewComponentPanel.getInstance().getVisibleCollectorsFromEventsView(cell, visibleCollectors);

    boolean cellstat = false;
    // Checked again, because the cell may have been reported disconnected while the tree view was
    // being queried.
    synchronized(_disconnectedCells)
    {
      cellstat = _disconnectedCells.contains(cell.getIdentifier());
    }
    // avoid getting numbers of a disconnected/disabled cell
    if(visibleCollectors.size() > 0 && cellstat != true)
    {
      try
      {
        // Recalculate the severities for all visible collectors of the cell
        updateSeverities(cell, visibleCollectors, force);
      }
      catch(Exception e)
      {
        // An exception raised while the cell is marked disconnected is printed to standard output;
        // any other exception is logged.
        if(_disconnectedCells.contains(cell.toString()))
        {
          System.out.println(cell.getIdentifier() + " Cell was disconnected, while Severity was being updated\n");
        }
        else
        {
          _debug.debugIt("Could not update severities for cell " + cell + ": " + e, "SeverityEngine", 2);
        }
      }
    }
  }

  private Object _synchLock = new Object();

  /**
   * Asks the cell for the severity counts of the collectors. Nothing is asked of a disconnected
   * cell or before its status and severity enumerations are known (checkEarlyCellPoll polls the
   * cell once they are).
   */
  public void updateSeverities(CellIdentifier cell, LinkedList collectors, boolean force)
  {
    // One lock serializes the checks and the request, so requests are built one at a time.
    synchronized (_synchLock)
    {
      // Both enumerations are required, because parseCell needs the status and severity lists to
      // split the reply.
      if (collectors.isEmpty() || _disconnectedCells.contains(cell.toString())
          || _cellStatuses.get(cell) == null || _cellSeverities.get(cell) == null)
      {
        return;
      }
      fireUpdateRequest(cell, collectors);
    }
  }

  /**
   * Creates an empty group without computing a severity, so getCurrentGroupSeverity returns null
   * for it until a collector is added. An existing group is left as it is.
   */
  public void createSeverityGroup(String name)
  {
    if (_severity_groups.containsKey(name) == true)
    {
      _debug.debugIt("Attempt to recreate Severity Group '" + name + "'. This group already exists!", "SeverityEngine", 2);
    }
    else
    {
      _debug.debugIt("Creating Severity Group '" + name + "'.", "SeverityEngine", 1);
      _severity_groups.put(name, new LinkedList());
    }
  }

  /**
   * Copies only the CollectorIdentifier entries of the given list and ignores anything else, then
   * computes and fires the group's first severity.
   */
  public void createSeverityGroup(String name, LinkedList collectors)
  {
    if (_severity_groups.containsKey(name) == true)
    {
      _debug.debugIt("Attempt to recreate Severity Group '" + name + "'. This group already exists!", "SeverityEngine", 2);
    }
    else
    {
      _debug.debugIt("Creating Severity Group '" + name + "' with collectors " + collectors, "SeverityEngine", 1);

      // Keep only the collector identifiers
      LinkedList tmp_list = new LinkedList();
      Iterator iter = collectors.iterator();
      while (iter.hasNext() == true)
      {
        Object id = iter.next();
        if (id instanceof CollectorIdentifier)
        {
          tmp_list.add(id);
        }
      }
      _severity_groups.put(name, tmp_list);

      recalculateGroupSeverity(name);
    }
  }

  /**
   * Unlike createSeverityGroup, adds every element of the list with no type or duplicate check,
   * then recomputes the group.
   */
  public void addToSeverityGroup(String name, LinkedList collectors)
  {
    if (_severity_groups.containsKey(name) == false)
    {
      _debug.debugIt("Could not add to severity group " + name + ". Group does not exist.", "SeverityEngine", 2);
    }
    else
    {
      _debug.debugIt("Adding to Severity Group '" + name + "' collectors " + collectors, "SeverityEngine", 1);
      LinkedList grp = (LinkedList) _severity_groups.get(name);
      grp.addAll(collectors);
      recalculateGroupSeverity(name);
    }
  }

  public void addSeverityGroupCollector(String name, CollectorIdentifier collector)
  {
    if (_severity_groups.containsKey(name) == true)
    {
      _debug.debugIt("Adding to Severity Group '" + name + "' collector " + collector, "SeverityEngine", 1);
      LinkedList collectors = (LinkedList)_severity_groups.get(name);
      collectors.add(collector);
      recalculateGroupSeverity(name);
    }
    else
    {
      _debug.debugIt("addSeverityGroupCollector: group " + name + " does not exist.", "SeverityEngine", 3);
    }
  }

  /**
   * removeAll drops every occurrence of each listed collector.
   */
  public void removeFromSeverityGroup(String name, LinkedList collectors)
  {
    if (_severity_groups.containsKey(name) == false)
    {
      _debug.debugIt("Could not delete from severity group " + name + ". Group does not exist.", "SeverityEngine", 2);
    }
    else
    {
      _debug.debugIt("Delete from severity group '" + name + "' collectors " + collectors, "SeverityEngine", 1);
      LinkedList grp = (LinkedList) _severity_groups.get(name);
      grp.removeAll(collectors);
      recalculateGroupSeverity(name);
    }
  }

  /**
   * remove drops only the first occurrence of the collector.
   */
  public void removeSeverityGroupCollector(String name, CollectorIdentifier collector)
  {
    if (_severity_groups.containsKey(name) == true)
    {
      _debug.debugIt("Delete from severity group '" + name + "' collector " + collector, "SeverityEngine", 1);
      LinkedList collectors = (LinkedList)_severity_groups.get(name);
      collectors.remove(collector);
      recalculateGroupSeverity(name);
    }
    else
    {
      _debug.debugIt("removeSeverityGroupCollector: group " + name + " does not exist.", "SeverityEngine", 3);
    }
  }

  /**
   * Unregisters every listener of the group by walking a clone of its listener list, then forgets
   * the group's severity and membership. The group must have an entry in _severityGroupListeners,
   * because that list is cloned.
   */
  public void removeSeverityGroup(String name)
  {
    if (_severity_groups.containsKey(name) == true)
    {
      _debug.debugIt("Remove Severity Group '" + name + "'.", "SeverityEngine", 1);
      LinkedList listeners = (LinkedList) _severityGroupListeners.get(name);
      LinkedList listcopy = (LinkedList) listeners.clone();
      Iterator iter = listcopy.iterator();
      while (iter.hasNext())
      {
        SeverityGroupListener listener = (SeverityGroupListener) iter.next();
        removeSeverityGroupListener(listener);
      }

      _current_group_sevs.remove(name);
      _severity_groups.remove(name);
    }
    else
    {
      _debug.debugIt("removeSeverityGroup: group " + name + " does not exist.", "SeverityEngine", 2);
    }
  }

  /**
   * Returns null for a group that does not exist or whose severity has not been computed yet.
   */
  public Severity getCurrentGroupSeverity(String name)
  {
    return (Severity) _current_group_sevs.get(name);
  }

  public boolean severityGroupExists(String name)
  {
    return _severity_groups.containsKey(name);
  }

  public LinkedList getUserSeverities()
  {
    return UserSeverityMgr.getInstance().getUserSeverities();
  }

  private Object _synchLock2 = new Object();

  /**
   * Builds the collector argument of a GetSeverities request: each collector's oid followed by
   * "+", comma-separated and bracketed. Two collectors with oids 3 and 7 give "[3+,7+]", and an
   * empty list gives an empty string. checkEarlyCellPoll's self request uses the same form with
   * the fixed entry "0+".
   */
  private String getSeveritiesData(LinkedList args)
  {
    String s;
    synchronized(_synchLock2)
    {
      StringBuffer collectors = new StringBuffer();
      // Iterate over a local copy of the list
      LinkedList args_copy = new LinkedList(args);
      Iterator i = args_copy.iterator();
      if(i.hasNext())
      {
        collectors.append("[");
        CollectorIdentifier ci = (CollectorIdentifier) i.next();
        collectors.append(ci.getOid());
        collectors.append("+");
        while (i.hasNext())
        {
          ci = (CollectorIdentifier) i.next();
          collectors.append(",");
          collectors.append(ci.getOid());
          collectors.append("+");
        }
        collectors.append("]");
      }
      s = collectors.toString();
    }
    return s;
  }

  /**
   * Recomputes every group that contains the collector. Groups are read from a copy taken under
   * the map's lock, so groups can be created or removed meanwhile. Nothing happens for a collector
   * of a disconnected cell.
   */
  private void recalculateGroupSeverity(CollectorIdentifier ci)
  {
    if (_disconnectedCells.contains(ci.getCell().toString()))
    {
      return;
    }

    // Iterate over a local copy of _severity_groups and recalculate
    // every group that contains the collector.

    HashMap _severity_groups_copy = null;

    synchronized(_severity_groups)
    {
      _severity_groups_copy = new HashMap(_severity_groups);
    }

    Iterator iter = _severity_groups_copy.keySet().iterator();
    while(iter.hasNext())
    {
      String name = (String) iter.next();
      LinkedList list = (LinkedList) _severity_groups_copy.get(name);
      if (list.contains(ci))
      {
        recalculateGroupSeverity(name);
      }
    }
  }

  /**
   * Folds maxSeverity over the group's collectors, starting from NON_SEV and ranking each severity
   * by that collector's own cell list. With collectors at indices 1 and 2 of their list, the
   * result is the index-2 severity; ties keep the running value. Collectors of disconnected cells
   * are skipped, and an empty group yields NON_SEV. If any remaining collector's cell lacks a
   * severity list, the calculation stops without storing or firing anything. Otherwise the result
   * is stored and fired even when unchanged.
   */
  private void recalculateGroupSeverity(String name)
  {


    LinkedList ci_list = null;
    LinkedList ci_list_copy = null;

    ci_list = (LinkedList)_severity_groups.get(name);
    // A copy is iterated, so concurrent edits of the group's list cannot break the loop.
    ci_list_copy = new LinkedList(ci_list);

    Iterator iter = ci_list_copy.iterator();
    Severity tmpsev1, tmpsev2, highest_sev = UserSeverityMgr.NON_SEV;
    while (iter.hasNext())
    {
      CollectorIdentifier ci = (CollectorIdentifier)iter.next();

      if (_disconnectedCells.contains(ci.getCell().toString()))
      {
        continue;
      }

      tmpsev1 = getCurrentCollectorSeverity(ci);
      tmpsev2 = highest_sev;

      if (_cellSeverities.get(ci.getCell()) == null)
      {
        _debug.debugIt("Could not calculate group severity for group " + name + " due to null severities at cell " + ci.getCell() + ".", "SeverityEngine", 2);
        return;
      }

      highest_sev = maxSeverity(ci.getCell(), tmpsev1, tmpsev2);
    }

    _current_group_sevs.put(name, highest_sev);
    fireSeverityGroupEvent(name, new SeverityGroupEvent(this, name, highest_sev));
  }

  /**
   * Each request gets its own consumer holding a snapshot of the collectors, so the reply's blocks
   * are matched to collectors in the order they were sent. The consumer is registered before the
   * request is fired and unregisters itself when the reply arrives.
   */
  private void fireUpdateRequest(CellIdentifier cell, LinkedList collectors)
  {
      Vector args = new Vector();
      args.add(cell);
      args.add(getSeveritiesData(collectors));

      CellSeverityConsumer cellsev_consumer = new CellSeverityConsumer(cell, collectors);
      _busCoord.addConsumer(cellsev_consumer, "GetSeverities");
      _busCoord.fireDataRequest(cellsev_consumer, "GetSeverities", args);    
  }

  private Object _syncLock3 = new Object();

  /**
   * Issues the first severity poll for a cell. It is called after each enumeration reply but acts
   * only once both the status and severity lists are stored, so the second of the two replies
   * triggers it. A cell with a collector list is polled for its visible collectors; otherwise only
   * the cell's self collector is requested. The _cellEarlyChecked mark blocks further polls until
   * removeCell clears it.
   */
  private void checkEarlyCellPoll(CellIdentifier cell)
  {
    synchronized(_syncLock3)
    {
      if(_cellEarlyChecked.contains(cell))
      {
        return;
      }
      else if(_cellStatuses.get(cell) == null || _cellSeverities.get(cell) == null)
      {
        //doublecheck(didn't find statuses/severities)
        return;
      }
      else
      {
        _cellEarlyChecked.add(cell);

        if(_collectors.containsKey(cell))
        {
          // the cell exists inside the list of cells that contain collectors
          // then update the collectors
          updateCellSeverity(cell, true);
        }
        else
        {
          // Below code is for the self collector of a cell
          // Get the severity numbers of the cell itself.
          // fire request for severity numbers.
          Vector args = new Vector();
          args.add(cell);
          // A fixed one-entry collector argument, in the form getSeveritiesData builds;
          // SelfCollectorSeverityConsumer parses the reply as a single collector.
          args.add("[0+]");
          SelfCollectorSeverityConsumer selfCollectorConsumer = new SelfCollectorSeverityConsumer(cell);
          _busCoord.addConsumer(selfCollectorConsumer, "GetSeverities");
          _busCoord.fireDataRequest(selfCollectorConsumer, "GetSeverities", args);
        }
      }
    }
  }


  /**
   * Passes each collector of a severity event to the group recalculation, walking a copy of the
   * event's list.
   */
  private class GroupListener implements SeverityListener
  {
    public void severityChanged(SeverityEvent e)
    {
      LinkedList coList = e.getCollectors();
      LinkedList coList_copy = new LinkedList(coList);
      Iterator iter = coList_copy.iterator();
      while (iter.hasNext() == true)
      {
        CollectorIdentifier ci = (CollectorIdentifier)iter.next();
        recalculateGroupSeverity(ci);
      }
    }
  }

  /**
   * Single-use consumer for one GetSeverities request. It holds a copy of the requested
   * collectors, whose order must match the blocks in the reply.
   */
  private class CellSeverityConsumer implements ICBDataConsumer
  {
    private CellIdentifier _cell;
    private LinkedList _myCollectors;

    public CellSeverityConsumer(CellIdentifier cell, LinkedList collectors)
    {
      _cell = cell;
      _myCollectors = new LinkedList(collectors);
    }

    public synchronized void dataAvailable(IComponentBusEvent cbe)
    {
      String cell = _cell.toString();

      // Unregisters and returns if the cell has been disconnected. Replies whose source is another
      // consumer on the same topic are ignored below.
      if (_disconnectedCells.contains(cell))
      {
        _busCoord.removeConsumer(this, "GetSeverities");
        return;
      }
      // returns the data over the bus
      if (cbe.getSource() == this)
      {
        _busCoord.removeConsumer(this, "GetSeverities");
        CellResponseData data = (CellResponseData) cbe.getData();
        //retrieve the data
        String sevData = data.getI18NResponseStr();

        // Checked again after the reply is read, because the cell may have been disconnected
        // meanwhile.
        if (_disconnectedCells.contains(cell))
        {
          return;
        }

        if (data.isACK() == true)
        {
          // Calculate the severities and counters.
          LinkedList sevNums = parseCell(_cell, _myCollectors, sevData);

          Iterator colsIt = null;
          Iterator sevNumIt = null;
          LinkedList coList = null;
          LinkedList sevList = null;

          colsIt = _myCollectors.iterator();
          sevNumIt = sevNums.iterator();

          coList = new LinkedList();
          sevList = new LinkedList();

          // Iterate through both the collectors and the severityNumbers
          // for this cell to find out which has changed.
          while(colsIt.hasNext() == true)
          {
            CollectorIdentifier ci = (CollectorIdentifier)colsIt.next();
            // Collectors beyond the number of parsed blocks get no SeverityNumber and keep their
            // stored value.
            if(sevNumIt.hasNext() == true)
            {
              SeverityNumber newSevNum =
                (SeverityNumber)sevNumIt.next();

              // Stamped with its collector before it is compared with the stored number and stored
              // itself.
              newSevNum.setCollector(ci);

              // see if the collector's severity number has changed at all.
              if(_currentCollectorSevs.containsKey(ci) == true)
              {
                SeverityNumber crntSevNum =
                  (SeverityNumber)_currentCollectorSevs.get(ci);
                  
                // If it has changed, we submit the collector for firing
                if(crntSevNum.equals(newSevNum) == false)
                {
                  _currentCollectorSevs.put(ci, newSevNum);
                  coList.add(ci);
                  sevList.add(newSevNum);
                }
              }
              else
              {
                // the collector has no severity numbers calculated yet.
                _currentCollectorSevs.put(ci, newSevNum);
                coList.add(ci);
                sevList.add(newSevNum);
              }
            }
          }

          // Only new or changed collectors are fired, all in one event; GroupListener then
          // recomputes the groups that hold them.
          if(coList.size() > 0)
          {
              _debug.debugIt("firing SeverityEvent:\ncollectors=" + coList + "\nseverities=" + sevList, "SeverityEngine", 1);
              // fire listener event.
              fireSeverityEvent(new SeverityEvent(this, coList, sevList));
          }
        }
        else
        {
          _debug.debugIt(getClass().getName() + " cell: " + cell + ": " + sevData, "SeverityEngine", 3);
        }
        
        // Release the collector list
        if(null != _myCollectors)
        {
          Iterator it = _myCollectors.iterator();
          if(null != it)
          {
            while(it.hasNext())
            {
              Object obj = it.next();
              if(null != obj)
                obj = null;
              it.remove();
            }
            it = null;
          }
          _myCollectors.clear();
          _myCollectors = null;
        }
      }
    }
  }

  /**
   * Stores one enumeration kind per cell from GetEnums replies: statuses or severities, depending
   * on the map passed in.
   */
  private class EnumConsumer implements ICBDataConsumer
  {
    private Map _enumMap;

    public EnumConsumer(Map enumMap)
    {
      _enumMap = enumMap;
    }

    public synchronized void dataAvailable(IComponentBusEvent cbe)
    {
      // returns the data over the bus
      if (cbe.getSource() == this)
      {
        CellResponseData data = (CellResponseData) cbe.getData();

        CellIdentifier cell = data.getIdentity();
        //retrieve the data
        String enums = data.getI18NResponseStr();

        if (data.isACK() == true)
        {
          // severities/statuses can come back starting with a +; strip it.
          if (enums.startsWith("+"))
          {
            enums = enums.substring(enums.indexOf("+") + 1);
          }

          // For the reply "+n s1 s2", stripping and skipping the first token leave the stored list
          // [s1, s2]. The order is kept, because it sets the rank used by maxSeverity and the
          // token order used by parseCell.
          StringTokenizer st = new StringTokenizer(enums, " ");
          st.nextToken(); // skip the first token

          LinkedList list = new LinkedList();
          while (st.hasMoreTokens() == true)
          {
            list.add(st.nextToken());
          }

          _enumMap.put(cell, list);

          // Compares map contents, which always matches for the statuses consumer because its map
          // is _cellStatuses itself. When only one cell has statuses, that cell's list is handed
          // to the status manager; removeCell clears the manager once the last cell's statuses are
          // gone.
          if (_enumMap.equals(_cellStatuses) == true && _cellStatuses.size() == 1)
          {
            _sevStatMgr.addStatus(list, cell);
          }

          // Called after every reply; it polls only once both lists exist for the cell.
          checkEarlyCellPoll(cell);
        }
        else
        {
          //something went wrong!
          _debug.debugIt(getClass().getName() + " cell: " + cell + ": "+ enums, "SeverityEngine", 3);
        }
      }
    }
  }

  private class ConnectionConsumer implements ICBDataConsumer
  {
    /**
     * Handles ChangedCellStatus events whose source is the cell and whose data is the new state.
     * Values other than "connected" and "disconnected" are ignored.
     */
    public void dataAvailable(IComponentBusEvent cbe)
    {
      CellIdentifier cell = (CellIdentifier)cbe.getSource();
      String cellName = cell.toString();
      String connect = (String)cbe.getData();

      if (connect.equals("disconnected"))
      {
        synchronized(_disconnectedCells)
        {
          // removeCell runs under the same lock that updateCellSeverity takes for its
          // disconnection checks, and the mark is set only after the state is cleared.
          removeCell(cell);

          if(!_disconnectedCells.contains(cellName))
          {
            _disconnectedCells.add(cellName);
          }
        }
      }
      else if (connect.equals("connected"))
      {
        // The disconnected mark is cleared first, before the enum requests are fired.
        synchronized(_disconnectedCells)
        {
          if (_disconnectedCells.contains(cellName))
          {
            _disconnectedCells.remove(cellName);
          }
        }

        // Only the missing enumerations are requested. The mark had to be cleared first, because
        // updateSeverities, reached from checkEarlyCellPoll, drops requests for marked cells.
        if (!_cellStatuses.containsKey(cell))
        {
          Vector args = new Vector();
          args.add(cell);
          args.add("STATUS");

          _busCoord.fireDataRequest(_statEnumConsumer, "GetEnums", args);
        }

        if (!_cellSeverities.containsKey(cell))
        {
          Vector args = new Vector();
          args.add(cell);
          args.add("SEVERITY");

          _busCoord.fireDataRequest(_sevEnumConsumer, "GetEnums", args);
        }
      }
    }
  }

  /**
   * Handles the reply to the self-collector request sent by checkEarlyCellPoll.
   */
  private class SelfCollectorSeverityConsumer implements ICBDataConsumer
  {
    private CellIdentifier _cell;

    public SelfCollectorSeverityConsumer(CellIdentifier cell)
    {
      _cell = cell;
    }

    public synchronized void dataAvailable(IComponentBusEvent cbe)
    {
      // One cell can be disconnected so check
      if(_disconnectedCells.contains(_cell.toString()))
      {
        _busCoord.removeConsumer(this, "GetSeverities");
        return;
      }

      if (cbe.getSource() == this)
      {
        _busCoord.removeConsumer(this, "GetSeverities");
        // The self collector is not added as a "Collector" per se, but
        // should react like a collector.

        CellResponseData data = (CellResponseData) cbe.getData();
        //retrieve the data
        String sevData = data.getI18NResponseStr();

        if (data.isACK() == true)
        {

          // make a list containing one collector identifier, so we merely may
          // pass it to the parser
          LinkedList coList = new LinkedList();
          LinkedList notatedCollector = new LinkedList();
          notatedCollector.add(_cell.getIdentifier());
          // A throwaway identifier stands for the cell itself, so that parseCell can pair the
          // single block with a collector; the counter is stored under this identifier.
          CollectorIdentifier tempSelf = new CollectorIdentifier(_cell, null, notatedCollector, "0");
          coList.add(tempSelf);

          LinkedList sevNums = parseCell(_cell, coList, sevData);

          // fire listener event.
          fireSeverityEvent(new SeverityEvent(this, coList, sevNums));

          tempSelf = null;

        }
        else
        {
          _debug.debugIt(getClass().getName() + " cell: " + _cell + ": " + sevData, "SeverityEngine", 3);
        }
      }
    }
  }

  private static final String UNACKNOWLEDGED_EVENT_STATES_PROPERTY = "collector_tree_unacknowledged_event_states";
  private static final String UNACKNOWLEDGED_EVENT_STATES_DEFAULT = "OPEN";
  private static final String STRING_LIST_DELIMITER = ",";
  private static List _unacknowledgedStates;

  /**
   * Reads, from the system property, the states whose counts make up a collector's unacknowledged
   * events. The value is comma-separated and trimmed, so "OPEN, X" gives [OPEN, X]. The default is
   * just OPEN. An empty value gives an empty list, and parseCell then uses the status manager's
   * severity statuses instead.
   */
  static
  {
    String val = System.getProperty("collector_tree_unacknowledged_event_states", UNACKNOWLEDGED_EVENT_STATES_DEFAULT);
    if(val.length() > 0)
    {
       String[] states = val.split(STRING_LIST_DELIMITER);
       for(int i = 0; i < states.length; i++)
       {
          states[i] = states[i].trim();
       }

       _unacknowledgedStates = Arrays.asList(states);
    }
    else
       _unacknowledgedStates = Collections.EMPTY_LIST;
  }

  // Guards parseCell
  private int[] _parserLock = new int[0];

  /**
   * Splits a GetSeverities reply into one block per collector and turns each block into a
   * SeverityNumber; it also stores changed CounterObjects and fires them as one CounterEvent. A
   * block holds one count per status and severity pair, status by status with every severity
   * inside, so its length is the product of the two enumeration sizes. Blocks are paired with
   * collectors in order; blocks beyond the collector list still yield a SeverityNumber but no
   * counter.
   */
  private LinkedList parseCell(CellIdentifier cell, LinkedList collectors, String data)
  {
    LinkedList _collectorSeverities;
    synchronized(_parserLock)
    {
      Map sevMap = _usrSevMgr.getUserSeverityMap();
      Severity no_sev = UserSeverityMgr.NON_SEV;

      _collectorSeverities = new LinkedList();

      StringTokenizer sts = new StringTokenizer(data.trim());
      LinkedList _statuses = getCellStatuses(cell);
      LinkedList _severities = getCellSeverities(cell);
      LinkedList _sevStat = _sevStatMgr.getSeverityStatus();
      LinkedList _evtStat = _sevStatMgr.getEventStatus();

      int _severitySize = _severities.size();
      // Example: statuses [OPEN, S] and severities [V1, V2, V3] give 6-token blocks. If either
      // list is empty the product is 0 and nothing is parsed.
      int colSevStatNum = _severitySize * _statuses.size();

      Iterator colIt = collectors.iterator();
      CollectorIdentifier ci = null;
      LinkedList coList = new LinkedList();
      LinkedList countList = new LinkedList();

      while (colSevStatNum > 0 && sts.hasMoreTokens())
      {
        StringBuffer colData = new StringBuffer();
        for (int i = colSevStatNum; i > 0; i--)
        {
          colData.append(sts.nextToken());
          colData.append(" ");
        }

        /* Retain the raw data of this collector for the counter, then
         * find the highest severity and total up the number of events.
         */
        SeverityNumber newSev = null;
        int highestSeverity = -1;
        int totalNumEvents = 0;
        String highestStatus = ""; //used in SeverityNumber constructor.
        int[] _counterForMap = new int[_severitySize];
        for(int i=0;i<_severitySize;i++) _counterForMap[i] = 0;

        StringTokenizer st = new StringTokenizer(colData.toString());
        int unacknowledgedEvents = 0;

        // Fall back to the severity statuses when no unacknowledged states are configured
        List unacknowledgedStates = _unacknowledgedStates;
        if(unacknowledgedStates.isEmpty())
           unacknowledgedStates = _sevStat;

        Iterator statIt = _statuses.iterator();
        while (statIt.hasNext() == true)
        {
          String status = (String)statIt.next();

          int statusNum = 0;
          Iterator sevIt = _severities.iterator();
          while(sevIt.hasNext() == true)
          {
            String severity = (String)sevIt.next();
            // Tokens are read in the nested order of the block, so the k-th severity of the j-th
            // status is token j times the severity count plus k.
            int sevNum = Integer.parseInt(st.nextToken());

            // Continuing the example with the block 0 2 1 5 0 0: OPEN has counts 0, 2, 1 for V1 to
            // V3 and S has 5, 0, 0. With OPEN as the only unacknowledged state,
            // unacknowledgedEvents ends at 3.
            if(unacknowledgedStates.contains(status))
               unacknowledgedEvents += sevNum;

            //check to see if we're actually concerned about these statuses.
            if (_sevStat != null && (_sevStat.contains(status) == true) && (sevNum > 0))
            {
              int currentSeverity = _severities.indexOf(severity);
              if (currentSeverity > highestSeverity)
              {
                highestSeverity = currentSeverity;
                highestStatus = status; //this is used to pass to the colletor severity Object.
              }

              _counterForMap[currentSeverity] += sevNum;
            }

            // The event total is counted separately, over the manager's event statuses, so it may
            // include statuses that do not affect severity.
            if (_evtStat != null && (_evtStat.contains(status) == true))
            {
              totalNumEvents += sevNum;
            }
          }
        }
        String severityEnum = new String();
        // With no counted events, highestSeverity stays -1 and a fixed fallback name is looked up
        // instead. A name missing from the user severity map falls back to NON_SEV.
        if(highestSeverity >= 0)
        {
          severityEnum = (String)_severities.get(highestSeverity);
        }
        else
        {
          severityEnum ="ITM_NONE";
        }
        Severity sev = (Severity)sevMap.get(severityEnum);

        newSev = new SeverityNumber((sev == null ? no_sev : sev), totalNumEvents, highestStatus, unacknowledgedEvents);

        _collectorSeverities.add(newSev);
        newSev = null;

        // A counter is built only while collectors remain, and it is stored and fired only when it
        // is new or differs from the stored one.
        if(colIt.hasNext())
        {
          ci = (CollectorIdentifier)colIt.next();
          CounterObject newcounter = new CounterObject(1, colSevStatNum, colData.toString());
          newcounter.setCounterForMap(_severitySize, _counterForMap);

          if(_currentCollectorCounters.containsKey(ci))
          {
            CounterObject counterObj = (CounterObject)_currentCollectorCounters.get(ci);
            if(!counterObj.equals(newcounter))
            {
              _currentCollectorCounters.put(ci, newcounter);
              coList.add(ci);
              countList.add(newcounter);
            }
          }
          else
          {
            _currentCollectorCounters.put(ci, newcounter);
            coList.add(ci);
            countList.add(newcounter);
          }
        }
      }

      if(coList.size() > 0)
      {
        _debug.debugIt("firing CounterEvent:\ncollectors=" + coList + "\ncounters=" + countList, "SeverityEngine", 1);
        // fire listener event.
        fireCounterEvent(new CounterEvent(this, coList, countList));
      }
    }

    return _collectorSeverities;
  }

  /**
   * Polls the visible events-view collectors under one collector. updateSeverities drops the
   * request if the cell is disconnected or still lacks its enumerations.
   */
  public void updateCollectorSeverity(CollectorIdentifier collector, boolean force)
  {
    LinkedList<CollectorIdentifier> visibleCollectors = new LinkedList<CollectorIdentifier>();

    // update the visible tree (events view collectors only)

    TreeViewComponentPanel.getInstance().getVisibleCollectorsFromEventsView(collector, visibleCollectors);
    if(visibleCollectors.size() > 0)
    {
      updateSeverities(collector.getCell(), visibleCollectors, force);
    }
  }
}
