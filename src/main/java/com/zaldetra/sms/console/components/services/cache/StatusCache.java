package com.zaldetra.sms.console.components.services.cache;

import com.zaldetra.sms.beans.dataparser.DataParser;
import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.EnumerationType;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.console.beans.common.cache.CellStatusEvent;
import com.zaldetra.sms.console.beans.common.cache.CellStatusListener;
import com.zaldetra.sms.console.beans.common.util.GroupStatus;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMO;
import com.zaldetra.sms.console.components.services.SMORelationship;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.util.SmoStatus;
import com.zaldetra.sms.console.components.services.views.ServiceViews;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.dtype.StrKeyHashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

public class StatusCache {

  /**
   * Slots requested for each component and read back by name in SmSlotsConsumer; the
   * Constants.SMO_COMPONENT_MC_UDID_SLOT value comes first and carries the id used as the cache
   * key. Both query builders copy this whole array into their compinfo list, but a slot only has
   * an effect once dataAvailable reads it.
   */
  public static final String[] COMPONENT_STATUS_SLOTS =
     { Constants.SMO_COMPONENT_MC_UDID_SLOT,
       Constants.SMO_COMPONENT_PRIMARY_STATUS_SLOT,
       Constants.SMO_COMPONENT_SECONDARY_STATUS_SLOT,
       Constants.SMO_COMPONENT_IMPACT_EVENT_STATUS_SLOT,
       Constants.SMO_COMPONENT_SLA_ROLLUP_STATUS_SLOT,
       Constants.SMO_COMPONENT_COMPUTED_PRIORITY_SLOT,
       Constants.SMO_COMPONENT_SCHEDULE_STATUS_SLOT,
       Constants.SMO_COMPONENT_MANUAL_STATUS_SLOT,
       Constants.SMO_COMPONENT_HOME_CELL_SLOT
       };

  /**
   * Only the id slot is asked for relationships, because relationship replies are used just to
   * mark them dirty in SMOCache and to find the groups holding them.
   */
  public static final String[] RELATIONSHIP_STATUS_SLOTS =
     { Constants.SMO_COMPONENT_MC_UDID_SLOT,
       };

  /**
   * Upper bound for the blocking wait in initiateQuery; multiplied by 1000 there, it gives
   * wait(10000) milliseconds.
   */
  private static final int WAIT_TIMEOUT_SECS = 10;
  private static final int MIN_SMSLOT_INTERVAL = 61;
  /**
   * Cell name to a synchronized set of SMO ids whose single-id query getSmoStatus has issued and
   * whose status is not cached yet. add2Cache takes an id out when its status arrives, and a cell
   * disconnect drops the cell's whole set. An id that no reply carries stays in the set, so later
   * misses for it return null without a new query until the cell disconnects.
   */
  private static Map _smslotsMap = Collections.synchronizedMap(new StrKeyHashMap());

  /**
   * Volatile so the double-checked creation in getInstance publishes a fully constructed instance.
   */
  private static volatile StatusCache _singleton = null;

  /**
   * Cell name to a HashMap of SMO id to SmoStatus. Each inner map is locked on its own for reads
   * and writes, while this outer map is locked only while an inner map is looked up or created.
   */
  private Map           _statusCache;
  /**
   * Each list is a LinkedList holding SmoEntry members and GroupEntry sub groups; its map's
   * monitor also guards compound updates of _subGrpXref.
   */
  private Map           _groups;              // map of group name to list of entries
  private Map           _grpStatusCache;    // map of groupname to statuses
  /**
   * Keyed by sub group name; the values are the same GroupEntry objects stored in the parent's
   * list, so removing a value from that list by equals finds the matching entry.
   */
  private Map           _subGrpXref;        // map of group to parent group
  /**
   * Cell name to the System.currentTimeMillis() value recorded when the last query for that cell
   * stopped waiting.
   */
  private Map           _cellTimeStamp;
  private List          _listeners;
  private DataParser    _dataParser;
  private static ComponentBusCoordinator _busCoord;
  private StatusPollingConsumer _pollConsumer;
  /**
   * Cell name to its CellRetriever, so the busy flag and the wait monitor are kept per cell.
   */
  private Map _retrieverMap;
  /**
   * Ordered values of Constants.SMC_STAT_ENUM, loaded lazily from the first connected cell that
   * defines it. A value's list position is its severity rank in updateGroupStatus; the field is
   * reset to null when the last cell disconnects.
   */
  private ArrayList _smcStatusEnum = null;

  private static DebugCoordinator _debug = null;
  private static ResourceBundle _bundle = null;
  private static final String STATUS_CACHE_DEBUG_MODULE_KEY = "status_cache_module";
  private static final String STATUS_CACHE_DEBUG_MODULE_DESC_key = "status_cache_desc";
  private static String strDebugModuleName = null;
  private static String SERVICE_VIEW_BUNDLE_NAME = "view";

  // static initialization
  static {
    // Runs once at class load, before any instance exists, so strDebugModuleName is set before
    // debugMessage uses it; the module is registered under the name and description looked up in
    // the "view" bundle.
    _busCoord = SingletonFactory.getBusInstance();
    _debug = SingletonFactory.getDebugInstance();
    // register debug module
    _bundle = SingletonFactory.getI18NInstance().getResource(SERVICE_VIEW_BUNDLE_NAME);
    strDebugModuleName = _bundle.getString(STATUS_CACHE_DEBUG_MODULE_KEY);
    _debug.addDebugModule(strDebugModuleName,
                          _bundle.getString(STATUS_CACHE_DEBUG_MODULE_DESC_key));
  }

  /**
   * Double-checked locking: the first check keeps later calls free of the lock, and the second
   * check under the class lock stops two threads that both saw null from building two instances,
   * each constructor call registering its own CellCache listener.
   */
  public static StatusCache getInstance() {
    if (_singleton == null) {
      synchronized (StatusCache.class) {
        if (_singleton == null) {
          _singleton = new StatusCache();
        }
      }
    }
    return _singleton;
  }

  /**
   * Returns the cached status, or on a miss sends at most one single-id query per cell and id
   * until that status is cached. A named cell that CellCache does not know, or reports as
   * disconnected, gives null at once. On the first miss the id is recorded in _smslotsMap and
   * getUpdatedSmoStatus blocks until the reply is handled or the wait times out. A later miss
   * while the id is still recorded returns null straight away.
   */
  public SmoStatus getSmoStatus(String cellName, String smoid) {
     String strMethod = "getSmoStatus";
     debugMessage(strMethod + ":::Input Parameter..Cell and SMO ID=" + cellName + ":" +smoid);
     if (null != cellName) {
        CellIdentifier cell = CellCache.getInstance().getCellIdentifier(cellName);
        if (null == cell || !CellCache.getInstance().isCellConnected(cellName)) {
           cell = null;
           debugMessage(strMethod + "::Returning null, as Cell is not connected="+cellName);
           return null;
        }
     }  
    SmoStatus smostat = getFromCache(cellName, smoid);
    debugMessage(strMethod + "::SmoStatus in Cache=" + smostat);
	if (smostat == null) {
        // Adding to SMSlots Map to determine whether a request for the SM_SLOTS has already been sent
        boolean alreadyRequested = false;
        Set smslotsSet;
        // The per-cell set is looked up or created under the outer map's lock, so two threads
        // missing on the same cell share one set.
        synchronized (_smslotsMap) {
          smslotsSet = (Set)_smslotsMap.get(cellName);
          if (null == smslotsSet) {
             smslotsSet = Collections.synchronizedSet(new HashSet());
             _smslotsMap.put(cellName, smslotsSet);
          }
        }
        // Test and add happen under one lock, so two concurrent misses for the same id cannot both
        // see false while the id stays recorded.
        synchronized (smslotsSet) {
           alreadyRequested = smslotsSet.contains(smoid);
           smslotsSet.add(smoid);
        }   
        return alreadyRequested?smostat:getUpdatedSmoStatus(cellName, smoid);
    } else {
       debugMessage(strMethod + "::Final SmoStatus=" + smostat);
       return smostat;
    }
	} // method

  /**
   * Runs the cell's single-id query synchronously through its CellRetriever, then rereads the
   * cache. The result is null when the cell is disconnected, the wait times out, or an ACK reply
   * lacked the id; in that last case SmSlotsConsumer also drops the id from its groups.
   */
  private SmoStatus getUpdatedSmoStatus(String cellName, String smoid) {
     String strMethod = "getUpdatedSmoStatus";
     debugMessage(strMethod + ":::Input Parameter..Cell and SMO ID=" + cellName + ":" +smoid);
    CellRetriever retriever = getCellRetriever(cellName);
    retriever.updateSmoStatus(cellName,smoid);
    SmoStatus smostat = getFromCache(cellName, smoid);
    debugMessage(strMethod + "::SmoStatus in Cache=" + smostat);
    return smostat;
  }

  /**
   * Wraps one status in a map so a single update follows the bulk path and its event.
   */
  private  synchronized void externalStatusUpdate(String cellName, String smoid, SmoStatus smostat) {
     String strMethod = "externalStatusUpdate(Cell,SMOID,SMOStatus)";
     debugMessage(strMethod + ":::Input Parameter..Cell:SMOID:SMOstatus=" + cellName + ":" +smoid+":"+smostat);

   HashMap map = new HashMap();
    map.put(smoid,smostat);
    externalStatusUpdate(cellName,map);
  }

  /**
   * Map keys are SMO ids and values must be SmoStatus objects, because getFromCache casts what it
   * reads. Values are stored through addAll2Cache, which leaves _smslotsMap markers in place, and
   * one event names every group holding any of the ids. An empty map stores nothing and fires no
   * event.
   */
  public void externalStatusUpdate(String cellName, HashMap map) {
     String strMethod = "externalStatusUpdate(Cell, StatusMap)";
     debugMessage(strMethod + ":::Input Parameter..CellName:Status Map=" + cellName+":"+map);

    // Add to Cache;

    addAll2Cache(cellName,map);

    // generate SMOStatus event

    Set changedIds = map.keySet();
    if ( changedIds.size() > 0 ) {
      // getChangedGroups matches by id only, so a group holding the same id from another cell is
      // reported too.
      fireSmoStatusEvent(new SMOStatusEvent(cellName,getChangedGroups(changedIds)));
    }
  }

  /**
   * Builds a new list with a status for each SmoEntry member, relationships included, and skips
   * sub groups. The group must be registered, because its list is iterated directly. A member with
   * no cached status gets a placeholder with STATUS_NONE for primary and secondary. Reads go
   * through getFromCache, so no cell query is sent from here.
   */
  public List getGroupSmoStatuses(String groupName) {
     String strMethod = "getGroupSmoStatuses";
     debugMessage(strMethod + ":::Input Parameter..Group Name=" + groupName);

    LinkedList statuses;
    // Holding _groups keeps the member list from changing while it is walked.
    synchronized(_groups) {
      statuses = new LinkedList();
      LinkedList grpLst = (LinkedList)_groups.get(groupName);
      debugMessage(strMethod + ":::Available Groups=" + grpLst);
      Iterator i = grpLst.iterator();
      while (i.hasNext()) {
         Object o = i.next();
         if ( o instanceof SmoEntry ) {
           SmoEntry entry = (SmoEntry)o;
           SmoStatus status = getFromCache(entry.getCell(),entry.getID());
           debugMessage(strMethod + ":::Status for SMOEntry in cache=" + entry.getCell() + ":" + entry.getID()+":"+status);
           if ( status == null ) {
              status = new SmoStatus(entry.getCell(),
                                     entry.getID(),
                                     Constants.STATUS_NONE,
                                     Constants.STATUS_NONE);
           }
           statuses.add(status);
         }
      }
       debugMessage(strMethod + ":::All CI Statuses under group=" + statuses);
    }
    return statuses;
  }
	
	/**
	 * Reads only the cached roll-up and never recomputes it. Null means updateGroupStatus has not
	 * stored one for the name, or the entry was removed by deleteSmoGroup or cleared on the last
	 * cell disconnect.
	 */
	public GroupStatus getGroupStatus(String groupName){
        GroupStatus grpStat = null;
		String strMethod = "getGroupStatus";
		debugMessage(strMethod + ":::Input Parameter..Group Name=" + groupName);
      debugMessage(strMethod + ":::_grpStatusCache=" + _grpStatusCache);
        if(_grpStatusCache.containsKey(groupName)){
				grpStat = (GroupStatus)_grpStatusCache.get(groupName);
		}
		debugMessage(strMethod + ":::_grpStatus in cache=" + grpStat);
        return grpStat;
    }

	/**
	 * Recomputes the roll-up, which also updates the parent chain, and then returns the stored
	 * value. It stays null when the status enumeration is unavailable and nothing was cached
	 * before.
	 */
	private GroupStatus getUpdatedGroupStatus(String groupName){
		GroupStatus grpStat = null;
		String strMethod = "getUpdatedGroupStatus";
		debugMessage(strMethod + ":::Input Parameter..Group Name=" + groupName);
		updateGroupStatus(groupName);
		if(_grpStatusCache.containsKey(groupName)){
			grpStat = (GroupStatus)_grpStatusCache.get(groupName);
		}
		debugMessage(strMethod + ":::_grpStatus in cache=" + grpStat);
        return grpStat;
	}
	
	/**
	 * Sets the group's primary and secondary status to the most severe value among its members,
	 * severity being position in the status enumeration, then recomputes the parent the same way
	 * up the chain. SMO members are read through getSmoStatus, so a cache miss can send a blocking
	 * cell query. Sub groups contribute their cached roll-up, and relationships are skipped.
	 * Example: with an enumeration [N, L, H] and member primaries L and H, the maximum moves from
	 * N to L to H, and H is stored.
	 */
	public void updateGroupStatus(String groupName){
		String strMethod = "updateGroupStatus";
		debugMessage(strMethod + ":::Input Parameter..Group Name=" + groupName);
		
		ArrayList smcsStatusEnum = getSMCStatusEnum();
		// Without the enumeration there is no ranking, so the method returns and leaves any
		// earlier roll-up and the parent untouched.
		if(smcsStatusEnum == null || smcsStatusEnum.size() <= 0){
			debugMessage(strMethod + ":::Unable to get SMCStatus Enum.");
			return;
		}
		
		// Position 0 is the floor: an empty group, or members without a status, roll up to this
		// value.
		String noneStat = (String)smcsStatusEnum.get(0);
		String entryPrimStat = noneStat;
		String entrySecStat = noneStat;
		String maxPrimoStatus = noneStat;
		String maxSecStatus = noneStat;
		
		LinkedList entries = null;
		// The member list is copied under the lock and the loop runs after the lock is released,
		// so getSmoStatus, which may block on a cell query, does not hold _groups.
		synchronized(_groups){
			if(_groups.containsKey(groupName))
				entries = new LinkedList((LinkedList)_groups.get(groupName));
		}
		if(entries != null){
			synchronized(entries){
				Iterator i = entries.iterator();
				while(i.hasNext()){
					Object o = i.next();
					                    // reset the comparing entry status
					entryPrimStat = noneStat;
					entrySecStat = noneStat;
					
					if ( o instanceof SmoEntry ) {
						SmoEntry entry = (SmoEntry)o;
						if(entry.isRelationship()==true){
							// Skip if the Smcmpnt is a Relationship type 
							continue;
						} else{
							//Get the SmoStatus
							SmoStatus stat = getSmoStatus(entry.getCell(), entry.getID());
							if(stat != null){
								entryPrimStat = stat.getPrimary();
								entrySecStat = stat.getSecondary();
							}
						}
					} else if(o instanceof GroupEntry){
						GroupEntry entry = (GroupEntry)o;
						GroupStatus stat = getGroupStatus(entry.getName());
						if(stat != null){
							entryPrimStat = stat.getPrimary();
							entrySecStat = stat.getSecondary();
						}
					}
					
					// Update the Group Status
					if(smcsStatusEnum.indexOf(entryPrimStat) > smcsStatusEnum.indexOf(maxPrimoStatus)){
						maxPrimoStatus = entryPrimStat;
					}
					if(smcsStatusEnum.indexOf(entrySecStat) > smcsStatusEnum.indexOf(maxSecStatus)){
						maxSecStatus = entrySecStat;
					}
				}
			}   // End of synchronized block
		}
		//Update the Group Status
		GroupStatus grpStat = new GroupStatus(groupName, maxPrimoStatus, maxSecStatus);
		debugMessage(strMethod + ":::Updating group status in Cache=" + groupName + ":" +maxPrimoStatus + ":" + maxSecStatus);
		// Stored even for a group with no members, which then reports the enumeration's first
		// value.
		_grpStatusCache.put(groupName, grpStat);
		
		// Update the Parent Group
		GroupEntry grpEntry = (GroupEntry)_subGrpXref.get(groupName);
		if(grpEntry != null){
			String parent = grpEntry.getParentGroup();
			updateGroupStatus(parent);
		}
	}
	

   public boolean isGroup( String grpName ) {
      return _groups.containsKey(grpName);
   }

   public void createSmoGroup(String grpName) {
      createSmoGroup(grpName,new LinkedList());
   }

   /**
    * Does nothing if the name is taken, keeping the existing members. Each SMO becomes an
    * SmoEntry, with the relationship flag set for SMORelationship instances; duplicates in the
    * input list are kept as given, whereas the add methods check contains first.
    */
   public void createSmoGroup(String grpName, LinkedList smos) {
      String strMethod = "createSmoGroup";
      debugMessage(strMethod + ":::Input Parameter..Group Name and CIs="+grpName+":"+smos);

      synchronized ( _groups ) {
         if ( _groups.containsKey(grpName) ) {
          debugMessage(strMethod + ":::Group already present="+grpName);
            return;
         }
         LinkedList smoentries = new LinkedList();
         Iterator i = smos.iterator();
         while ( i.hasNext() ) {
            SMO smo = (SMO)i.next();
            SmoEntry entry = null;
            if ( smo instanceof SMORelationship ) {
               entry = new SmoEntry(smo.getCellName(),smo.getId(),true);
            }else {
               entry = new SmoEntry(smo.getCellName(),smo.getId());
            }
            smoentries.add(entry);
         }
         _groups.put(grpName,smoentries);
         debugMessage(strMethod + ":::Group created="+grpName);
      }
   }

   /**
    * The member list, the cached roll-up and any parent link for the name are removed.
    */
   public void deleteSmoGroup( String grpName ) {
      String strMethod = "deleteSmoGroup";
      debugMessage(strMethod + ":::Input Parameter..Group Name="+grpName);

      synchronized ( _groups )
      {
         LinkedList grpLst = (LinkedList)_groups.get(grpName);
         if ( grpLst == null ) {
          debugMessage(strMethod +"Group does not present="+grpName);
            return;
         }
         // Taking the link out first gives the GroupEntry needed to remove this group from its
         // parent's list, which matches by GroupEntry.equals on name and parent.
         GroupEntry subEntry = (GroupEntry)_subGrpXref.remove(grpName);
         if ( subEntry != null ) {
            LinkedList parentLst = (LinkedList)_groups.get(subEntry.getParentGroup());
            if ( parentLst != null )
               parentLst.remove(subEntry);
         }
         _grpStatusCache.remove(grpName);
         // Clearing before removal also empties the list for anyone still holding a reference to
         // it.
         grpLst.clear();
         _groups.remove(grpName);
         debugMessage(strMethod +"Group deleted="+grpName);
      }
   }

   /**
    * Moves the member list, the cached roll-up and the parent link to the new name. Each move
    * has its own synchronized block, so the three moves are not one atomic step.
    */
   public void renameSmoGroup( String oldGrpName, String newGrpName ) {
      String strMethod = "renameSmoGroup";
      debugMessage(strMethod + ":::Input Parameter..oldGrpName:newGrpName=" + oldGrpName + ":" + newGrpName);

      synchronized ( _groups )
      {
         // The same LinkedList object moves to the new key, so the members keep their order.
         if ( _groups.containsKey(oldGrpName) )
         {
            Object o = _groups.get(oldGrpName);
            _groups.remove(oldGrpName);
            _groups.put(newGrpName,o);
            // Sub groups of the renamed group now name it as their parent.
            ListIterator it = ((LinkedList)o).listIterator();
            while ( it.hasNext() ) {
               Object e = it.next();
               if ( e instanceof GroupEntry ) {
                  GroupEntry oldSub = (GroupEntry)e;
                  // GroupEntry has no setters, so each child entry is replaced in place by one
                  // naming the new parent. The cross reference is repointed only when it still
                  // holds that exact child entry, so a child whose link names another parent is
                  // left alone.
                  GroupEntry newSub = new GroupEntry(oldSub.getName(),newGrpName);
                  it.set(newSub);
                  if ( oldSub.equals(_subGrpXref.get(oldSub.getName())) )
                     _subGrpXref.put(oldSub.getName(),newSub);
               }
            }
         }
      }
      // Locking the synchronized map's wrapper makes containsKey, remove and put one step with
      // respect to other calls on that map.
      synchronized ( _grpStatusCache )
      {
         if ( _grpStatusCache.containsKey(oldGrpName) )
         {
            Object o = _grpStatusCache.get(oldGrpName);
            _grpStatusCache.remove(oldGrpName);
            _grpStatusCache.put(newGrpName,o);
         }
      }
      synchronized ( _groups )
      {
         // The renamed group's own link is rebuilt with the new name. The parent's list loses the
         // old entry and gets the new one appended, so the group moves to the end of its parent's
         // members. The parent named by the link must still have a list, since it is used without
         // a check.
         if ( _subGrpXref.containsKey(oldGrpName) )
         {
            GroupEntry oldGrpEntry = (GroupEntry)_subGrpXref.get(oldGrpName);
            if ( oldGrpEntry != null ) {
               String parent = oldGrpEntry.getParentGroup();
               GroupEntry newGrpEntry = new GroupEntry(newGrpName,parent);
               _subGrpXref.remove(oldGrpName);
               _subGrpXref.put(newGrpName,newGrpEntry);
               // change in group list of parent
               LinkedList parentsLst = (LinkedList)_groups.get(parent);
               parentsLst.remove(oldGrpEntry);
               parentsLst.add(newGrpEntry);
            }
         }
      }
      debugMessage(strMethod + ":::Renamed oldGrpName to newGrpName=" + oldGrpName + ":" + newGrpName);
   }

   /**
    * Entries compare by id, by cell ignoring case and by relationship flag, so one id may be
    * present once as a component and once as a relationship. An unknown group is ignored.
    */
   public void addSmo2Group( String grpName, SMO smo ) {
      String strMethod = "addSmo2Group";
      debugMessage(strMethod + ":::Input Parameter..GrpName:SMO=" + grpName+":"+smo);
      synchronized ( _groups ) {
         if ( !_groups.containsKey(grpName) ) {
          debugMessage(strMethod + ":::GrpName doesnot exist="+grpName);
            return;
         }
         LinkedList grp = (LinkedList)_groups.get(grpName);
         SmoEntry entry = new SmoEntry(smo.getCellName(),
               smo.getId(),
               smo instanceof SMORelationship);
         if ( !grp.contains(entry) ) {
            grp.add(entry);
         }
      }
      debugMessage(strMethod + ":::Added SMO to Group="+grpName+":"+smo);
   }

   /**
    * Adds the id as a plain component; addSmoRelationship2Group does the same with the flag set.
    */
   public void addSmoComponent2Group( String grpName, String cell, String smoid ) {
      String strMethod = "addSmoComponent2Group";
      debugMessage(strMethod + ":::Input Parameter..GrpName:Cell:SMOID=" + grpName+":"+cell+":"+smoid);
      synchronized ( _groups ) {
         if ( !_groups.containsKey(grpName) ) {
           debugMessage(strMethod + ":::GrpName doesnot exist="+grpName);
            return;
         }
         LinkedList grp = (LinkedList)_groups.get(grpName);
         SmoEntry entry = new SmoEntry(cell, smoid, false);
         if ( !grp.contains(entry) ) {
            grp.add(entry);
         }
      }
      debugMessage(strMethod + ":::Added SMO to Group="+grpName+":"+smoid);
   }

   /**
    * Both groups must already exist. The cross reference holds one parent per sub group, so adding
    * a sub group under a second parent repoints the link used by roll-up and rename, while the
    * first parent's list keeps its entry.
    */
   public void addSubGroup( String group, String subGroup ) {
      synchronized ( _groups ) {
         if ( !_groups.containsKey(group) || !_groups.containsKey(subGroup) ) {
            return;
         }
         LinkedList grp = (LinkedList)_groups.get(group);
         GroupEntry subEntry = new GroupEntry(subGroup,group);
         _subGrpXref.put(subGroup,subEntry);
         if ( grp != null ) {
            if ( !grp.contains(subEntry) ) {
               grp.add(subEntry);
            }
         }
      }
   }

   /**
    * The link is dropped only when the exact entry naming this parent was present, so a link
    * pointing at another parent survives.
    */
   public void removeSubGroup( String group, String subGroup ) {
      synchronized ( _groups ) {
         if ( !_groups.containsKey(group) || !_groups.containsKey(subGroup) ) {
            return;
         }
         LinkedList grp = (LinkedList)_groups.get(group);
         GroupEntry subEntry = new GroupEntry(subGroup,group);

         if ( grp.contains(subEntry) ) {
            grp.remove(subEntry);
            _subGrpXref.remove(subGroup);
         }
      }
   }

   /**
    * Relationship members take part in queries and event routing but are skipped when
    * updateGroupStatus ranks statuses.
    */
   public void addSmoRelationship2Group( String grpName, String cell, String smoid ) {
      synchronized ( _groups ) {
         if ( !_groups.containsKey(grpName) ) {
            return;
         }
         LinkedList grp = (LinkedList)_groups.get(grpName);
         SmoEntry entry = new SmoEntry(cell, smoid, true);
         if ( !grp.contains(entry) ) {
            grp.add(entry);
         }
      }
   }

   public void removeSmoFromGroup(String grpName, SMO smo) {
      removeSmoFromGroup(grpName,smo.getCellName(),smo.getId());
   }

   /**
    * findEntry4Id matches cell ignoring case and id, but not the relationship flag, and the first
    * match is removed. With no match, grp.remove(null) finds nothing and the list stays unchanged.
    */
   public void removeSmoFromGroup( String grpName, String cellname, String smoid ) {
     String strMethod = "removeSmoFromGroup";
     debugMessage(strMethod + ":::Input Parameter..GrpName:Cell:smoID="+grpName+":"+cellname+":"+smoid);
      synchronized ( _groups ) {
         if ( !_groups.containsKey(grpName) ) {
          debugMessage(strMethod + ":::Group doesnot exist="+grpName);
            return;
         }
         SmoEntry entry = findEntry4Id(grpName, cellname, smoid);
         LinkedList grp = (LinkedList)_groups.get(grpName);
         grp.remove(entry);
      }
      debugMessage(strMethod + ":::Removed SMO from group="+grpName+":"+smoid);
   }

   /**
    * Cells are refreshed one after another, and each refresh may block for the retriever's wait,
    * so a pass can take up to about ten seconds per cell.
    */
   public void refreshAllCellStatuses() {
      String strMethod = "refreshAllCellStatuses";
      Set cells = CellCache.getInstance().getConnectedCellNames();

      Iterator i = cells.iterator();
      while ( i.hasNext() ) {
         String cell = (String)i.next();
          debugMessage(strMethod + ":::Refreshing status cache for cell=" + cell);
         refreshCellStatuses(cell, true);
      }
   }

   /**
    * Skips the cell while its retriever reports a query in progress, so a polling tick during a
    * running query is dropped rather than queued. The flag passed on decides whether
    * SmSlotsConsumer tells SMOCache which ids were refreshed.
    */
   public void refreshCellStatuses( String cell, boolean bRefreshExistingCellCache) {
      String strMethod = "refreshCellStatuses";
      debugMessage(strMethod + ":::Input Parameters="+cell+":"+bRefreshExistingCellCache);
      CellRetriever retriever = getCellRetriever(cell);
      if ( !retriever.isRetrieving() ) {
          debugMessage(strMethod + ":::before Updating status cache for cell="+cell+":"+bRefreshExistingCellCache);
         retriever.updateCellSmoStatuses(cell, bRefreshExistingCellCache);
      }
   }

   /**
    * The per-cell map is created under the outer lock, so concurrent first writes for a cell share
    * one map, and it is then written under its own lock. Afterwards the id's pending marker in
    * _smslotsMap is cleared, which lets a later miss for it query the cell again.
    */
   public void add2Cache( String cellName, String smoid, SmoStatus status ) {
       String strMethod = "add2Cache" ;
       debugMessage(strMethod + ":::Input Parameters="+cellName+":"+smoid+":"+status);
      HashMap cellMap = null;
      synchronized ( _statusCache ) {
         if ( _statusCache.containsKey(cellName) ) {
            cellMap = (HashMap)_statusCache.get(cellName);
         }else {
            cellMap = new HashMap();
            _statusCache.put(cellName,cellMap);
         }
      }
      synchronized ( cellMap ) {
         cellMap.put(smoid,status);
      }
       // Update _smslotsMap
       if (null != _smslotsMap) {
          Set smslotsSet;
          synchronized (_smslotsMap) {
             smslotsSet = (Set)_smslotsMap.get(cellName);
          }
          if (null != smslotsSet && null !=smoid) {

             synchronized (smslotsSet) {
                if (smslotsSet.contains(smoid)) {
                   smslotsSet.remove(smoid);
                }
             }
          }   
       }
   }
	
	/**
	 * Bulk form of add2Cache used by externalStatusUpdate; it does not touch _smslotsMap.
	 */
	private void addAll2Cache( String cellName, Map map ) {
	    String strMethod = "addAll2Cache" ;
	    debugMessage(strMethod + ":::Input Parameters="+cellName+":"+map);
        HashMap cellMap = null;
        synchronized ( _statusCache ) {
            if ( _statusCache.containsKey(cellName) ) {
                cellMap = (HashMap)_statusCache.get(cellName);
            }else {
                cellMap = new HashMap();
                _statusCache.put(cellName,cellMap);
            }
        }
        synchronized ( cellMap ) {
            cellMap.putAll(map);
        }
    }

  /**
   * Sleeps in 50 ms steps for as long as SMOCache reports an initialization running for the cell,
   * then reads the per-cell map under its lock. An interrupt during the sleep is swallowed and the
   * loop keeps checking. Returns null for an unknown cell or id.
   */
  private SmoStatus getFromCache( String cellName, String smoid ) {
     String strMethod = "getFromCache";
     debugMessage(strMethod + ":::Input Parameters="+cellName+":"+smoid);
     // Wait while cache initialization is in progress for the cell

     while(SMOCache.getInstance().isCacheInitializationInProgress(cellName)){
         try {
          debugMessage(strMethod + ":::Cache initialization is in progress for cell="+cellName+"..waiting for 50 miliseconds to recheck the cache status");
         Thread.sleep(50);                       
         } catch (InterruptedException ex) {
         }
     }

    SmoStatus stat = null;
    HashMap cellMap = (HashMap)_statusCache.get(cellName);
    if ( cellMap != null ) {
      synchronized ( cellMap ) {
        stat = (SmoStatus)cellMap.get(smoid);
      }
    }
    debugMessage(strMethod + ":::SMOStatus in Cache="+cellName+":"+smoid+":"+stat);
    return stat;
  }

   /**
    * Removes one id from a cell's status map; a cell without a map is left as is.
    */
   private void cleanUpSmo( String cellName, String smoid ) {
      if ( _statusCache.containsKey(cellName) ) {
         HashMap cellMap = (HashMap)_statusCache.get(cellName);
         synchronized ( cellMap ) {
            cellMap.remove(smoid);
         }
      }
   }

   /**
    * Collects each group holding any changed id, listing each name once. getSMOGroups can list a
    * group twice when it holds the id more than once, hence the contains check.
    */
   private List getChangedGroups( Collection changedSmoids ) {
      List chgdGrps = new LinkedList();

      Iterator i = changedSmoids.iterator();
      while ( i.hasNext() ) {
         String id = (String)i.next();
         List smogrps = getSMOGroups(id);
         Iterator i2 = smogrps.iterator();
         while ( i2.hasNext() ) {
            String grp = (String)i2.next();
            if ( !chgdGrps.contains(grp) ) {
               chgdGrps.add(grp);
            }
         }
      }
      return chgdGrps;
   }
	
	/**
	 * Synchronized so only one thread loads the list. Cells are tried in CellCache order and the
	 * first with a non-empty value list wins; a cell that lacks the type or throws
	 * CellNotRegisteredException is skipped. When no cell supplies it, the field stays null or
	 * empty and the next call tries again.
	 */
	private synchronized ArrayList getSMCStatusEnum(){
		
		if(_smcStatusEnum == null || _smcStatusEnum.size() <= 0){
			Iterator i = CellCache.getInstance().getConnectedCells();
            while ( i.hasNext() ) {
               CellIdentifier cellID = (CellIdentifier)i.next();
			   
			   try{
				   EnumerationType enumType = McKbCache.getInstance().getEnumType(cellID, Constants.SMC_STAT_ENUM);
                   if (enumType == null){
                       continue;
                   }
				   
				   String[] statusAry = enumType.getEnumValues();
				   if(statusAry != null && statusAry.length > 0 ){
				       _smcStatusEnum = new ArrayList();
					   for(int j=0; j<statusAry.length; j++){
					       _smcStatusEnum.add(statusAry[j]);
					   }
					   break;
				   }
			   } catch(CellNotRegisteredException cnre){
					cnre.printStackTrace();
			   }
			}
		}
		return _smcStatusEnum;
	}

   /**
    * Returns the SmoEntry members of every group whose cell matches ignoring case, each entry once
    * as judged by SmoEntry.equals; a full cell refresh asks for this set.
    */
   private List getUniqueCellIdsInGroups( String cellName ) {
      List entries = new LinkedList();

      synchronized ( _groups ) {
         Iterator i = _groups.keySet().iterator();
         while ( i.hasNext() ) {
            String grp = (String)i.next();
            LinkedList grpLst = (LinkedList)_groups.get(grp);
            Iterator i2 = grpLst.iterator();
            while ( i2.hasNext() ) {
               Object o = i2.next();
               if ( o instanceof SmoEntry ) {
                  SmoEntry entry = (SmoEntry)o;
                  if ( entry.getCell().equalsIgnoreCase(cellName)
                     && !entries.contains(entry) )
                  {
                     entries.add(entry);
                  }
               }
            }
         }
      }

      debugMessage("getUniqueCellIdsInGroups:::All SMO Entries in all groups="+entries);
      return entries;
   }

	/**
	 * True as soon as any group holds an SmoEntry with this id, whatever its cell or relationship
	 * flag.
	 */
	private boolean isValidSMO(String smoid) {
        boolean valid = false;

        synchronized(_groups) {
        Iterator i = _groups.keySet().iterator();
        while(i.hasNext()) {
            String grp = (String)i.next();
            LinkedList tstGrpLst = (LinkedList)_groups.get(grp);
            Iterator i2 = tstGrpLst.iterator();
            while(i2.hasNext()) {
                Object o = i2.next();
                if(o instanceof SmoEntry) {
                    SmoEntry smoentry = (SmoEntry)o;
                    if(smoentry.getID().equals(smoid)) {
                        valid = true;
                        return valid;
                    }else{
                        continue;    
                    }
                }
            }
        }
        } // end of synch block
        return valid;
    }

   /**
    * Returns the names of groups holding an SmoEntry with the id from any cell; a group appears
    * once per matching entry, so a name can repeat.
    */
   private List getSMOGroups( String smoid ) {
      List grps = new LinkedList();

      synchronized ( _groups ) {
         Iterator i = _groups.keySet().iterator();
         while ( i.hasNext() ) {
            String grp = (String)i.next();
            LinkedList tstGrpLst = (LinkedList)_groups.get(grp);
            Iterator i2 = tstGrpLst.iterator();
            while ( i2.hasNext() ) {
               Object o = i2.next();
               if ( o instanceof SmoEntry ) {
                  SmoEntry smoentry = (SmoEntry)o;
                  if ( smoentry.getID().equals(smoid) ) {
                     grps.add(grp);
                  }
               }
            }
         }
      }
      return grps;
   }

   /**
    * Returns the first SmoEntry in the group with this cell (ignoring case) and id, whatever its
    * relationship flag, or null when the group or entry is missing.
    */
   private SmoEntry findEntry4Id( String grpName, String cellname, String smoid ) {
      SmoEntry entry = null;

      synchronized ( _groups ) {
         LinkedList grpLst = (LinkedList)_groups.get(grpName);
         if ( grpLst == null ) return null;
         Iterator i = grpLst.iterator();
         while ( i.hasNext() ) {
            Object o = i.next();
            if ( !(o instanceof SmoEntry) ) continue;
            SmoEntry tst = (SmoEntry)o;
            if ( tst.getCell().equalsIgnoreCase(cellname)
                 && tst.getID().equals(smoid) )
            {
               entry = tst;
               break;
            }
         }
      }
      return entry;
   }

   public void addSMOStatusListener( SMOStatusListener listener ) {
      _listeners.add( listener );
   }

   public void removeSMOStatusListener( SMOStatusListener listener ) {
      _listeners.remove( listener );
   }

   /**
    * Listeners run on the calling thread while the list's lock is held; for cell replies this is
    * the thread delivering the bus event. An exception from one listener propagates, and the
    * remaining listeners are not called.
    */
   private void fireSmoStatusEvent( SMOStatusEvent event ) {
      synchronized ( _listeners ) {
         Iterator i = _listeners.iterator();
         while ( i.hasNext() ) {
            SMOStatusListener listener = (SMOStatusListener)i.next();
            listener.statusChanged(event);
         }
      }
   }

   /**
    * One retriever per cell, created on first request; _retrieverMap is only ever added to, so a
    * cell keeps its retriever across disconnects.
    */
   private CellRetriever getCellRetriever( String cell ) {
      CellRetriever retriever = null;
      synchronized ( _retrieverMap ) {
         if ( _retrieverMap.containsKey(cell) ) {
            retriever = (CellRetriever)_retrieverMap.get(cell);
         }else {
            retriever = new CellRetriever();
            _retrieverMap.put(cell,retriever);
         }
      }
      return retriever;
   }

   /**
    * Registering the CellCache listener here ties connect and disconnect handling to the single
    * instance. The polling consumer is created now but joins the bus only when a cell connects.
    */
   private StatusCache() {
      _statusCache = Collections.synchronizedMap(new StrKeyHashMap());
      _groups = Collections.synchronizedMap(new StrKeyHashMap());
      _grpStatusCache = Collections.synchronizedMap(new StrKeyHashMap());
      _subGrpXref = Collections.synchronizedMap(new StrKeyHashMap());
      _cellTimeStamp = Collections.synchronizedMap(new StrKeyHashMap());
      _listeners = Collections.synchronizedList(new LinkedList());
      _retrieverMap = Collections.synchronizedMap(new StrKeyHashMap());

      _dataParser = new DataParser();
      _pollConsumer = new StatusPollingConsumer();
      CellCache.getInstance().addCellStatusListener
                     ( new StatusCacheCellStatusListener() );
   }

   /**
    * Group member naming an SMO by cell and id, with a flag that tells relationships from
    * components.
    */
   private class SmoEntry {
      private String _id;
      private String _cell;
      private boolean _isRelationship = false;

      public SmoEntry( String cell, String id ) {
         _cell = cell; _id = id;
      }

      public SmoEntry( String cell, String id, boolean isRelationship ) {
         _cell = cell; _id = id;
         _isRelationship = isRelationship;
      }

      public String getID() { return _id; }

      public String getCell() { return _cell; }

      public boolean isRelationship() { return _isRelationship; }

      /**
       * Equal when ids match exactly, cells match ignoring case and flags agree; contains and
       * remove on the group lists rely on this.
       */
      public boolean equals( Object obj ) {
         boolean eq = false;
         if ( obj instanceof SmoEntry ) {
            SmoEntry entry = (SmoEntry)obj;
            eq = (entry.getID().equals(_id)
                  && entry.getCell().equalsIgnoreCase(_cell)
                  && (entry.isRelationship() == _isRelationship) );
         }
         return eq;
      }

      public String toString() {
         StringBuffer sb = new StringBuffer();
         sb.append("SmoEntry[");
         sb.append("cell=");
         sb.append(_cell);
         sb.append(", ");
         sb.append("id=");
         sb.append(_id);
         sb.append(", ");
         sb.append("isRelationship=");
         sb.append(_isRelationship);
         sb.append("]");
         return sb.toString();
      }
   }

   /**
    * Group member standing for a sub group, holding the sub group's name and the parent whose list
    * contains it; addSubGroup and renameSmoGroup store the same object in _subGrpXref.
    */
   private class GroupEntry {
      private String _name = null;
      private String _parentGroup = null;

      public GroupEntry( String name, String parentGroup ) {
         _name = name;
         _parentGroup = parentGroup;
      }

      public String getName() { return _name; }
      public String getParentGroup() { return _parentGroup; }

      /**
       * Names must match, and the parent is compared only when this entry has one, so an entry
       * with a null parent equals any entry of the same name.
       */
      public boolean equals( Object o ) {
         boolean eq = false;
         if ( o instanceof GroupEntry ) {
            GroupEntry oGE = (GroupEntry)o;
            eq = oGE.getName().equals(_name);
            if ( _parentGroup != null && eq ) {
               eq = oGE.getParentGroup().equals(_parentGroup);
            }
         }
         return eq;
      }

      public String toString() {
         StringBuffer sb = new StringBuffer();
         sb.append("GroupEntry[");
         sb.append("name=");
         sb.append(_name);
         sb.append(",");
         sb.append("parentGroup=");
         sb.append(_parentGroup);
         sb.append("]");
         return sb.toString();
      }
   }

   /**
    * Keeps the cache in step with the cell connections that CellCache reports.
    */
   private class StatusCacheCellStatusListener
             implements CellStatusListener
   {
      /**
       * The first refresh passes false, so SMOCache is not asked to update its component details.
       * It blocks until the reply or the timeout before the polling consumer is added, and later
       * polling refreshes pass true.
       */
      public void cellConnected( CellStatusEvent event ) {
         String cell = event.getCell().getIdentifier();
         refreshCellStatuses( cell , false);
         _busCoord.addConsumer(_pollConsumer, "Polling");
         }

         /**
          * Drops the cell's statuses and pending markers and wakes any thread waiting in that
          * cell's retriever, so a query still outstanding at disconnect ends early. When no
          * connected cell remains, the status enumeration and all group roll-ups are discarded and
          * are loaded again on demand.
          */
         public void cellDisconnected(CellStatusEvent event) {
            String cell = event.getCell().getIdentifier();
            if (_statusCache.containsKey(cell)) {
               _statusCache.remove(cell);
            }
            _smslotsMap.remove(cell);
            CellRetriever retriever = getCellRetriever(cell);
            retriever.dataRetrieved();
            if ( CellCache.getInstance()
                .getConnectedCellNames().size() == 0 )
            {
                _smcStatusEnum = null;
               _grpStatusCache.clear();
            }
            _busCoord.removeConsumer
                        ( _pollConsumer, "Polling" );
         }
      }

      // handles retrieving SMO status from a cell
      private class CellRetriever
      {
         /**
          * Set at the start of each update and cleared when it returns; refreshCellStatuses reads
          * it to skip a cell that already has a query running.
          */
         private boolean _isRetrievingData = false;

         public CellRetriever() {}

         /**
          * Synchronized, so updates for one cell run one after another; the wait in initiateQuery
          * releases this monitor, which lets dataRetrieved notify it. Asks for every SMO of the
          * cell found in any group; if the cell is disconnected or has no such members, it returns
          * without a query.
          */
         private synchronized void updateCellSmoStatuses( String cellName, boolean bRefreshExistingCache)
         {

            String strMethod = "CellRetriever::updateCellSmoStatuses";
            debugMessage(strMethod + ":Input Parameters..Cell:RefreshFlag=" + cellName+":"+bRefreshExistingCache);

            setRetrieving( true );
            if (! CellCache.getInstance().getConnectedCellNames()
                                          .contains(cellName) )
            {
               setRetrieving(false);
               return;
            }

            List entries = getUniqueCellIdsInGroups(cellName);

            if ( entries == null || entries.size() == 0 ) {
               setRetrieving( false );
               return;
            }

            String query = buildQuery(entries,cellName,true);
             debugMessage(strMethod + ":Query to get updated status=" + query);
            // The consumer is registered before the request is fired, so a reply always finds it
            // listening. It is given the expected component ids so it can detect those the cell no
            // longer reports.
            SmSlotsConsumer smSlotsConsumer =
               new SmSlotsConsumer(bRefreshExistingCache);
            smSlotsConsumer.setRetrievedEntries(entries);
            _busCoord.addConsumer
               (smSlotsConsumer, "RetrieveComponentSlots");
            initiateQuery( smSlotsConsumer, cellName, query );
         }

         /**
          * Same flow for one id: the query names it as a component, the consumer runs in refresh
          * mode, and the id is the only expected component, so an ACK reply without it removes it
          * from its groups.
          */
         private synchronized void updateSmoStatus( String cellName,
                                                    String smoid )
         {
            String strMethod = "CellRetriever::updateSmoStatus";
             debugMessage(strMethod + ":Input Parameters..Cell:smoid=" + cellName + ":" +smoid);

            setRetrieving(true);
            if ( !CellCache.getInstance().getConnectedCellNames()
                                         .contains(cellName) )
            {
               setRetrieving( false );
               return;
            }

            String query = buildQuery(smoid,cellName,false,false);
             debugMessage(strMethod + ":Query to get updated status=" + query);
            SmSlotsConsumer smSlotsConsumer =
               new SmSlotsConsumer(true);
            smSlotsConsumer.setRetrievedEntries(smoid, false);
            _busCoord.addConsumer
               (smSlotsConsumer, "RetrieveComponentSlots");
            initiateQuery( smSlotsConsumer, cellName, query );
         }

         /**
          * Called by SmSlotsConsumer after each reply it handles and by the disconnect handler;
          * notify wakes the thread waiting in initiateQuery on this monitor.
          */
         public void dataRetrieved() {
            synchronized ( this ) {
               notify();
            }
         }

         public boolean isRetrieving() { return _isRetrievingData; }

         private void setRetrieving( boolean retrieving ) {
            _isRetrievingData = retrieving;
         }

         /**
          * Sends the cell identifier and the query text as the request payload, then waits on this
          * retriever's monitor for at most WAIT_TIMEOUT_SECS. It goes on the same way after a
          * notify, the timeout or an interrupt, records the finish time in _cellTimeStamp and
          * clears the busy flag.
          */
         private void initiateQuery
            ( SmSlotsConsumer smSlotsConsumer, String cellName, String query )
         {
            Vector v = new Vector();
            v.add( CellCache.getInstance().getCellIdentifier(cellName) );
            v.add( query );
            _busCoord.fireDataRequest(smSlotsConsumer,
                           "RetrieveComponentSlots",v);

            synchronized ( this ) {
               try { wait(WAIT_TIMEOUT_SECS*1000); }
               catch ( InterruptedException ie ) {}
            }

            _cellTimeStamp.put(cellName,
                               new Long(System.currentTimeMillis()));
            setRetrieving(false);
         }

         /**
          * Builds the text sent to the cell: quoted component ids, quoted relationship ids, a
          * since value and the slot names wanted for each kind. Example: entries c1 (component)
          * and r1 (relationship) give { comps=['c1'] , rels=['r1'] , since='0' , compinfo=[the
          * nine component slots] , relinfo=[the id slot] }.
          */
         private String buildQuery( List entries, 
                                    String cellName, 
                                    boolean useTimeStamp ) 
         {
            StringBuffer sb = new StringBuffer();
            sb.append("{ comps=[");
            Iterator i = entries.iterator();
            while ( i.hasNext() )
            {
               SmoEntry entry = (SmoEntry)i.next();
               if ( !entry.isRelationship() ) {
                  sb.append( "'" );
                  sb.append( entry.getID() );
                  sb.append( "'" );
                  sb.append( "," );
               }
            }
            // Trims the comma after the last id; with no components the last character is '[',
            // nothing is removed, and the text reads comps=[].
            if ( sb.charAt(sb.length()-1) == ',' )
            {
               sb.deleteCharAt(sb.length()-1);
            }

            sb.append("] , rels=[");

            i = entries.iterator();
            while ( i.hasNext() )
            {
               SmoEntry entry = (SmoEntry)i.next();
               if ( entry.isRelationship() )
               {
                  sb.append( "'" );
                  sb.append( entry.getID() );
                  sb.append( "'" );
                  sb.append( "," );
               }
            }
            if ( sb.charAt(sb.length()-1) == ',' )
            {
               sb.deleteCharAt(sb.length()-1);
            }
            sb.append("]");

            sb.append( " , since=" );
            // intrvl is 0, so intrvl*2 writes since='0', the same value as the single-id form.
            int intrvl = 0;

            sb.append("'");
            sb.append(intrvl*2);
            sb.append("'");

            sb.append( " , compinfo=[" );
            int j = 0;
            // Commas go only between slot names: one is appended after a name unless j has reached
            // the array length.
            while ( j < COMPONENT_STATUS_SLOTS.length )
            {
               sb.append("'");
               sb.append(COMPONENT_STATUS_SLOTS[j]);
               sb.append("'");
               ++j;
               if (j != COMPONENT_STATUS_SLOTS.length)
               {
                  sb.append(",");
               }
            }
            sb.append( "] , relinfo=[" );
            int j1 = 0;
            while ( j1 < RELATIONSHIP_STATUS_SLOTS.length )
            {
               sb.append("'");
               sb.append(RELATIONSHIP_STATUS_SLOTS[j1]);
               sb.append("'");
               ++j1;
               if (j1 != RELATIONSHIP_STATUS_SLOTS.length)
               {
                  sb.append(",");
               }
            }
            sb.append( "] }");
            return sb.toString();
         }

         /**
          * Puts the id in comps or rels according to isRelationship and leaves the other list
          * empty; updateSmoStatus passes false, so the id is queried as a component.
          */
         private String buildQuery( String smoID, 
                                    String cellName, 
                                    boolean useTimeStamp,
                                    boolean isRelationship ) 
         {
            StringBuffer sb = new StringBuffer();
            sb.append("{ comps=[");
            if ( !isRelationship )
            {
               sb.append( "'" );
               sb.append( smoID );
               sb.append( "'" );
            }

            sb.append("] , rels=[");

            if ( isRelationship )
            {
               sb.append( "'" );
               sb.append( smoID );
               sb.append( "'" );
            }
            sb.append("]");

            sb.append( " , since='0'" );

            sb.append( " , compinfo=[" );
            int j = 0;
            while ( j < COMPONENT_STATUS_SLOTS.length )
            {
               sb.append("'");
               sb.append(COMPONENT_STATUS_SLOTS[j]);
               sb.append("'");
               ++j;
               if (j != COMPONENT_STATUS_SLOTS.length)
               {
                  sb.append(",");
               }
            }
            sb.append( "] , relinfo=[" );
            int j1 = 0;
            while ( j1 < RELATIONSHIP_STATUS_SLOTS.length )
            {
               sb.append("'");
               sb.append(RELATIONSHIP_STATUS_SLOTS[j1]);
               sb.append("'");
               ++j1;
               if (j1 != RELATIONSHIP_STATUS_SLOTS.length)
               {
                  sb.append(",");
               }
            }
            sb.append( "] }");
            return sb.toString();
         }
      }

      /**
       * One-shot consumer for a single "RetrieveComponentSlots" request: it handles only the reply
       * addressed to it, then wakes the retriever and unregisters itself.
       */
      private class SmSlotsConsumer implements ICBDataConsumer
      {
         private int _mode = 0;
         /**
          * Component ids the request expected; ids still here after an ACK reply are treated as no
          * longer present on the cell.
          */
         private LinkedList _ids;
         /**
          * True for polling refreshes and single-id queries, false for the first refresh on
          * connect; when true, SMOCache receives the refreshed ids grouped by cell.
          */
         private boolean _bRefreshExistingStatusCache = false;

         public SmSlotsConsumer(boolean bRefreshExistingStatusCache)
         {
            _ids = new LinkedList();
            _bRefreshExistingStatusCache = bRefreshExistingStatusCache;

         }

         /**
          * Only events whose source is this consumer are handled; others leave the retriever
          * waiting and this consumer registered.
          */
         public synchronized void dataAvailable( IComponentBusEvent cbe ) {
            if ( cbe.getSource() == this ) {
               CellResponseData respData =
                  (CellResponseData)cbe.getData();
               CellIdentifier cell = respData.getIdentity();
               debugMessage("SmSlotsConsumer::dataAvailable for Cell="+cell);
               if ( respData.isACK() )
               {
                  String data = respData.getI18NResponseStr();
                  debugMessage("SmSlotsConsumer::dataAvailable ACK response");

                  // parseSmGraph returns component maps in element 0 and relationship maps in
                  // element 1, each map keyed by the requested slot names.
                  ArrayList crAry[] = _dataParser
                     .parseSmGraph(data.getBytes(), COMPONENT_STATUS_SLOTS, RELATIONSHIP_STATUS_SLOTS);

                  ArrayList _statusComponents = crAry[0];

                  List changedIds = new LinkedList();
                  Iterator i = _statusComponents.iterator();

                    Map<String, List<String>> mapCellAndCIIDs = new HashMap<String, List<String>>();
                  while ( i.hasNext() )
                  {
                     HashMap map = (HashMap)i.next();

                     String id = (String)map.get(
                         Constants.SMO_COMPONENT_MC_UDID_SLOT);
                     String primStat = (String)map.get(
                         Constants.SMO_COMPONENT_PRIMARY_STATUS_SLOT);
                     String secStat = (String)map.get(
                         Constants.SMO_COMPONENT_SECONDARY_STATUS_SLOT);
                     String impactStat = (String)map.get(
                         Constants.SMO_COMPONENT_IMPACT_EVENT_STATUS_SLOT);
                     String slaStat = (String)map.get(
                         Constants.SMO_COMPONENT_SLA_ROLLUP_STATUS_SLOT);
                     String priority = (String)map.get(
                         Constants.SMO_COMPONENT_COMPUTED_PRIORITY_SLOT);
                     String schedStat = (String)map.get(
                         Constants.SMO_COMPONENT_SCHEDULE_STATUS_SLOT);
                     String manualStat = (String)map.get(
                         Constants.SMO_COMPONENT_MANUAL_STATUS_SLOT);
                     String homeCell = (String)map.get(
                         Constants.SMO_COMPONENT_HOME_CELL_SLOT);

                     debugMessage("SmSlotsConsumer::dataAvailable id=" + id
                               + ";primStat=" + primStat
                               + ";secStat=" + secStat
                               + ";impactStat=" + impactStat);
                     // Each component status is cached under the responding cell, which also
                     // clears its pending marker there.
                     SmoStatus smostat = new SmoStatus(cell.getIdentifier(),
                                                       id,
										                                    primStat,
										                                    secStat,
										                                    impactStat);
                     smostat.setOtherStatus(slaStat, schedStat, manualStat, priority);

                        add2Cache(cell.getIdentifier(), id, smostat);
                     // In refresh mode each cached id is also listed under the responding cell, so
                     // SMOCache gets all refreshed ids in one call after the loop.
                     if (_bRefreshExistingStatusCache == true ){
                        //If a refresh of an existing cache occurs
                        List<String> listCIIDs = mapCellAndCIIDs.get(cell.getIdentifier());
                        if (listCIIDs == null) {
                            listCIIDs  = new ArrayList<String>();
                        }
                        listCIIDs.add(id);
                        mapCellAndCIIDs.put(cell.getIdentifier(), listCIIDs);
                     }

                     // When the component's home cell differs from the responding cell (ignoring
                     // case), the status is also cached under the home cell and that cell's
                     // SMOCache entry is marked dirty, so lookups by either cell find it.
                     if(!cell.getIdentifier().equalsIgnoreCase(homeCell)) {
                        add2Cache(homeCell, id, smostat);
                        SMOCache.getInstance().setSmoAsDirty(homeCell,id);
                     }
                     changedIds.add(id);
                  }
                  if (_bRefreshExistingStatusCache == true ){
                     //If a refresh of an existing cache occurs
                     //Let the SMOCache know about the refresh
                      debugMessage("SmSlotsConsumer::dataAvailable..Informing SMOCache to update CI details with latest Details=" + mapCellAndCIIDs) ;
                     SMOCache.getInstance().updateSMOComponentsInCache(mapCellAndCIIDs);
                  }
                  // Remove from entries
                  _ids.removeAll(changedIds);
                  //mark components in proxy cache dirty
                  Iterator i2 = crAry[1].iterator();
                  // Relationship ids are marked dirty and added to changedIds after _ids was
                  // pruned, so they count toward affected groups but never keep or remove a
                  // component id.
                  while(i2.hasNext()) {
                     HashMap map = (HashMap)i2.next();
                     String id = (String)map.get(Constants.SMO_COMPONENT_MC_UDID_SLOT);
                     SMOCache.getInstance().setSmoAsDirty(cell.getIdentifier(),id);
                     changedIds.add(id);
                  }
                  List affectedGroups = null;
                  // Groups are found by id across all cells, so a group counts as affected when it
                  // holds the id from any cell.
                  if ( changedIds.size() > 0 ) {
                     affectedGroups = getChangedGroups(changedIds);
                  }

                  if ( affectedGroups == null ) {
                     affectedGroups = new LinkedList();
                  }

                  // Example: expected ids [a, b, c] and a reply carrying a and c leave [b]. Every
                  // group listing b joins the event, b's entry for this cell is removed from it, b
                  // is dropped from SMOCache and this cache, and ServiceViews is told the cell's
                  // model changed.
                  if ( _ids.size() > 0 ) {
                     Iterator idIt = _ids.iterator();
                     while ( idIt.hasNext() ) {
                        String id = (String)idIt.next();
                        List grps = getSMOGroups(id);
                        Iterator grpsIt = grps.iterator();
                        while ( grpsIt.hasNext() ) {
                           String grp = (String)grpsIt.next();
                           removeSmoFromGroup(grp,cell.getIdentifier(),id);
                           if ( !affectedGroups.contains(grp) ) {
                              affectedGroups.add(grp);
                           }
                        }
                        // clean up proxy cache.
                        SMOCache.getInstance().cleanUpSmo(cell.getIdentifier(),
                              id);
                        ServiceViews.getInstance().modelChangeDetected(cell);
                        cleanUpSmo(cell.getIdentifier(),id);
                     }
                  }
                  // One event per reply names every affected group; nothing is fired when the
                  // reply affected none.
                  if ( affectedGroups.size() > 0 ) {
                     fireSmoStatusEvent
                        (new SMOStatusEvent(cell,affectedGroups));
                  }
               } else if ( respData.isNAK() ) {
                  respData.getI18NResponseStr();
                  debugMessage("SmSlotsConsumer::dataAvailable NAK response");
               }
               else if ( respData.isERR() ) {
                  debugMessage("SmSlotsConsumer::dataAvailable ERROR response");
               }

                // Reached for each reply this consumer handles: the waiting retriever is released
                // and the consumer leaves the bus, so each instance serves one request.
                CellRetriever retriever = getCellRetriever(cell.getIdentifier());
                retriever.dataRetrieved();
                _busCoord.removeConsumer
                   (this,"RetrieveComponentSlots");
         }
      }

      /**
       * Records only component ids, so relationships are never checked for absence in the reply.
       */
      public void setRetrievedEntries( List entries ) {
         Iterator i = entries.iterator();
         while ( i.hasNext() )
         {
            SmoEntry entry = (SmoEntry)i.next();
            if ( !entry.isRelationship() ) {
               _ids.add(entry.getID());
            }
         }
      }

      public void setRetrievedEntries( String smoID, boolean isRelationship ) {
           if ( !isRelationship ) {
              _ids.add(smoID);
           }
      }
   }

   /**
    * Refreshes the cell that is the source of each "Polling" event in refresh mode; a cell whose
    * retriever is busy is skipped for that tick.
    */
   private class StatusPollingConsumer
      implements ICBDataConsumer
   {
      public void dataAvailable( IComponentBusEvent cbe ) {
         CellIdentifier cell = (CellIdentifier)cbe.getSource();
         refreshCellStatuses(cell.getIdentifier(), true);
      }
   }

    //-------------------------------------------------------------------------
    private void debugMessage(String msg)
    {
       // Default severity 1 for the messages of this class.
       debugMessage(msg, 1);
    }

    //-------------------------------------------------------------------------
    private void debugMessage(String msg, int severity)
    {
       // Messages go to the debug module registered in the static initializer.
       _debug.debugIt(msg, strDebugModuleName, severity);
    }


}
