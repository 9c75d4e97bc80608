package com.zaldetra.sms.console.components.administration.centraladmin.console.cache;

import com.zaldetra.sms.beans.dataparser.DataParser;
import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.EnumerationType;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.console.beans.common.cache.CellStatusEvent;
import com.zaldetra.sms.console.beans.common.cache.CellStatusListener;
import com.zaldetra.sms.console.beans.common.util.GroupStatus;
import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMO;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMORelationship;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.administration.centraladmin.console.util.IMOStatus;
import com.zaldetra.sms.console.components.services.SMO;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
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
import java.util.Set;
import java.util.Vector;

/**
 * The StatusCache maintains the statuses of SMOs and SMO groups.
 *
 */
public class StatusCache 
{
	/**
	 * The query asks for these slots in this order, and the parser receives the same array.
	 * dataAvailable reads each value back by the same names, so a slot added here needs a matching
	 * read there.
	 */
	public static final String[] COMPONENT_STATUS_SLOTS = new String[]
	{
		Constants.SMO_COMPONENT_MC_UDID_SLOT,
		Constants.SMO_COMPONENT_PRIMARY_STATUS_SLOT,
		Constants.SMO_COMPONENT_SECONDARY_STATUS_SLOT,
		Constants.SMO_COMPONENT_IMPACT_EVENT_STATUS_SLOT,
		Constants.SMO_COMPONENT_SLA_ROLLUP_STATUS_SLOT,
		Constants.SMO_COMPONENT_COMPUTED_PRIORITY_SLOT,
		Constants.SMO_COMPONENT_SCHEDULE_STATUS_SLOT,
		Constants.SMO_COMPONENT_MANUAL_STATUS_SLOT,
		"run_state",
		"sub_type"
	};
	
	/**
	 * Relationships are only marked dirty, so their id is the only slot requested.
	 */
	public static final String[] RELATIONSHIP_STATUS_SLOTS = new String[]
	{
		Constants.SMO_COMPONENT_MC_UDID_SLOT
	};
		
	
	private static final int WAIT_TIMEOUT_SECS = 10;
	
	private static final int MIN_SMSLOT_INTERVAL = 61;
	
	/**
	 * Maps cell name to the ids whose status has been requested but not yet cached. The map is
	 * static and shared.
	 */
	private static Map _smslotsMap = Collections.synchronizedMap(new StrKeyHashMap());
	
	/**
	 * Keep Singleton reference
	 */
	private static volatile StatusCache _singleton = null;
	
	/**
	 * The master smo status cache used to hold the smo status info.
	 */
	private Map _statusCache; //cell name->Map(IMO UDIDs->IMOStatus instances)
	
	/**
	 * Specified Groups of Smos, keyed by group name. Each group is a list
	 * whose entries are either a SmoEntry or a GroupEntry, which contains
	 * the group's sub group name and parent group.
	 * +->ID1->cellName etc.-[SMOentry]
	 * |
	 * +->ID2
	 * |
	 * +->subGroup1->parentGroup
	 * 
	 * Note, that a SMO could be in multiple groups at the same time.
	 */
	private Map _groups;
	
	/**
	 * Defines a map of smo groups and their evaluated status.
	 */
	private Map _grpStatusCache;
	
	/**
	 * Keeps track of the groups (keys) being sub groups of another group
	 * (values).
	 */
	private Map _subGrpXref;	
	
	/**
	 * Maps cell name to the time in ms when its last query ended.
	 */
	private Map _cellTimeStamp;
	
	/**
	 * Holds the IMOStatusListener instances notified by fireSmoStatusEvent.
	 */
	private List _listeners;
	
	/**
	 * Parser to parse the query results
	 */
	private DataParser _dataParser;
	
	/**
	 * Refernece to the ComponentBusCoordinator.
	 */
	private static ComponentBusCoordinator _busCoord = SingletonFactory.getBusInstance();
	
	/**
	 * This consumer handles the polling requests.
	 */
	private StatusPollingConsumer _pollConsumer;	
	
	// Map for storing CellRetriever instances for different cells.
	private Map _retrieverMap;
	
	/*
	 * Defines an array list of smc status levels.
	 */
	private ArrayList _smcStatusEnum = null;	
	
	public static StatusCache getInstance()
	{
		if (_singleton == null)
		{
			synchronized (StatusCache.class)
			{
				if (_singleton == null)
					_singleton = new StatusCache();
			}
		}
		
		return _singleton;
	}	
	
	/**
	 * Returns the cached status of a smo. If it is not cached and has not
	 * been requested yet, the status is retrieved from the cell.
	 */
	public IMOStatus getSmoStatus(String cellname, String smoid)
	{
		if(null != cellname)
		{
			CellIdentifier cell = CellCache.getInstance().getCellIdentifier(cellname);
			if(null == cell || !cell.isCellActive())
			{
				cell = null;
				return null;
			}
		}
		
		IMOStatus smostat = getFromCache(cellname, smoid);
		if(smostat == null)
		{
			// The first caller to miss an id marks it as requested and queries the cell. Later
			// callers get null until add2Cache stores a status and clears the mark. An id the cell
			// does not return is cleaned up without clearing its mark, so it stays marked until
			// the cell disconnects.
			boolean alreadyRequested = false;
			//add the smoid to the set of smoids already requested for this cell
			Set smslotsSet = null;
			// Creating the per-cell set under the map lock keeps two callers from installing
			// different sets for the same cell.
			synchronized(_smslotsMap)
			{
				smslotsSet = (Set)_smslotsMap.get(cellname);
				if(null == smslotsSet)
				{
					smslotsSet = Collections.synchronizedSet(new HashSet());
					_smslotsMap.put(cellname, smslotsSet);
				}
			}
			
			// The check and the add share one lock, so exactly one caller sees the id as not yet
			// requested.
			synchronized(smslotsSet)
			{
				alreadyRequested = smslotsSet.contains(smoid);
				smslotsSet.add(smoid);
			}
			
			return alreadyRequested ? smostat : getUpdatedSmoStatus(cellname, smoid);
		}
		else
		{
			return smostat;
		}
	}	
	
	/**
	 * Retrieves the smo status, while querying the cell to get up-to-date informmation.
	 */
	public IMOStatus getUpdatedSmoStatus(String cellname, String smoid)
	{
		CellRetriever retriever = getCellRetriever(cellname);
		// This blocks until the response arrives or the wait times out, so the cache read after it
		// may still return null.
		retriever.updateSmoStatus(cellname, smoid);
		IMOStatus smostat = getFromCache(cellname, smoid);
		return smostat;
	}	
	
	/**
	 * Updates a cell`s smo status
	 */
	public synchronized void externalStatusUpdate (String cell, String smoid, IMOStatus newStatus)
	{
		HashMap map = new HashMap();
		map.put(smoid, newStatus);
		externalStatusUpdate(cell, map);
	}
	
	/**
	 * Updates a cell`s smo status
	 */
	public void externalStatusUpdate (String cell, HashMap map)
	{
		// Statuses are cached before the event is built, so listeners reading the cache see the
		// new values. Groups are matched by id alone, across all cells.
		addAll2Cache(cell, map);
		Set changedIds = map.keySet();
		//get all groups that are affected by
		//the changed smos
		if (changedIds.size()>0)
		{
			fireSmoStatusEvent(new IMOStatusEvent (cell, getChangedGroups(changedIds)));
		}
	}
	
	/**
	 * Retrieves the Smo statuses for a status group. Returns a list of IMOStatus objects.
	 */
	public List getGroupSmoStatuses (String groupName)
	{
		LinkedList statuses = null;
		synchronized (_groups)
		{
			statuses = new LinkedList();
			// The group must exist. An unknown name makes grpLst null, and the iteration fails.
			LinkedList grpLst = (LinkedList)_groups.get(groupName);
			Iterator i = grpLst.iterator();
			while(i.hasNext())
			{
				Object o = i.next();
				//filter out the group entries that might be in
				//a given group, since group status is also a
				//hirarchical relationship and needs to be
				//gethered seperately.
				if (o instanceof SmoEntry)
				{
					SmoEntry entry = (SmoEntry)o;
					IMOStatus status = getFromCache (entry.getCell(), entry.getID());
					if (status == null)
						status = new IMOStatus(entry.getCell(), entry.getID(), Constants.STATUS_NONE, Constants.STATUS_NONE);
					statuses.add(status);
				}
			}
		}		
		return statuses;
	}
	
	
	/**
	 * Retrieves the group status
	 */
	
	public GroupStatus getGroupStatus (String groupName)
	{
		GroupStatus grpStat = null;
		
		// Only the cached value is returned, and nothing is recomputed. The result is null if the
		// group was never evaluated or was cleared when the last cell disconnected.
		if (_grpStatusCache.containsKey(groupName))
			grpStat = (GroupStatus)_grpStatusCache.get(groupName);
		
		return grpStat;
	}
	
	/**
	 * Updates the status of a group and returns the cached group status,
	 * or null if there is none.
	 */	
	public GroupStatus getUpdatedGroupStatus (String groupName)
	{
		GroupStatus grpStat = null;
		// If the enum cannot be read, updateGroupStatus stores nothing, and this returns the older
		// cached value or null.
		updateGroupStatus(groupName);
		if (_grpStatusCache.containsKey(groupName))
			grpStat = (GroupStatus)_grpStatusCache.get(groupName);
		
		return grpStat;		
	}
	
	public void updateGroupStatus (String groupName)
	{
		//get status enum
		ArrayList smcsStatusEnum = getSMCStatusEnum();
		// With no connected cell the statuses cannot be ranked, so the cached group status is left
		// as it was.
		if (smcsStatusEnum == null)
			return;
		
		// Index 0 of the enum is taken as the lowest status and is the start value for both
		// maxima.
		String noneStat = (String) smcsStatusEnum.get(0);
		String maxPrimoStatus = noneStat;
		String maxSecStatus = noneStat;
		
		LinkedList entries = null;
		synchronized (_groups)
		{
			if(_groups.containsKey (groupName) )
				entries = new LinkedList((LinkedList)_groups.get(groupName));
		}
		if(entries != null)
		{
			// Iterating a copy lets the loop run without holding the _groups lock. getSmoStatus
			// below may query a cell and block for up to WAIT_TIMEOUT_SECS per entry.
			synchronized (entries)
			{
				//check each of the entries in this group
				//and update its status
				Iterator i = entries.iterator();
				while (i.hasNext())
				{
					Object o = i.next();
					String entryPrimStat = noneStat;
					String entrySecStat = noneStat;			
					
					if (o instanceof SmoEntry)
					{
						SmoEntry entry = (SmoEntry)o;
						//examine this entry if it is not a relationship entry
						if (entry.isRelationship())
							continue;
						
						// For a first request this cache miss queries the cell. While that request
						// is pending it yields none.
						IMOStatus stat = getSmoStatus (entry.getCell(), entry.getID());
						if ( stat != null)
						{
							entryPrimStat = stat.getPrimary();
							entrySecStat = stat.getSecondary();
						}
					}
					else if (o instanceof GroupEntry)
					{
						GroupEntry entry = (GroupEntry)o;
						// A sub group contributes its cached status and is not re-evaluated here.
						// Sub groups update their parent themselves at the end of this method.
						GroupStatus stat = getGroupStatus (entry.getName());
						if (stat != null)
						{
							entryPrimStat = stat.getPrimary();
							entrySecStat = stat.getSecondary();
						}				
					}
					
					//now determine the new group status primo and secondary
					//based on the max values of the entry in the group and 
					//their stored index value in the smcStatusEnum list.
					if (smcsStatusEnum.indexOf(entryPrimStat)>smcsStatusEnum.indexOf(maxPrimoStatus))
						maxPrimoStatus = entryPrimStat;
					if (smcsStatusEnum.indexOf(entrySecStat)>smcsStatusEnum.indexOf(maxSecStatus))
						maxSecStatus = entrySecStat;
				}
			}
		}
		
		// Example: entries whose primaries sit at enum indices 2 and 1 and whose secondaries sit
		// at 0 and 3 give the group the values at indices 2 and 3. A value not in the enum has
		// index -1 and never wins. A group that does not exist still gets a status, with none for
		// both.
		GroupStatus grpStat = new GroupStatus (groupName, maxPrimoStatus, maxSecStatus); 
		_grpStatusCache.put(groupName, grpStat);
		
		//check if this is a sub group
		//if so we need to update the parent status now
		GroupEntry grpEntry = (GroupEntry)_subGrpXref.get(groupName);
		// The parent is re-evaluated after this group's status is stored, so it reads the new
		// value. The chain climbs until it reaches a group with no parent, and a cycle of sub
		// groups would recurse without end.
		if (grpEntry != null)
		{
			String parent = grpEntry.getParentGroup();
			//now update the parent
			updateGroupStatus (parent);
		}
	}
	
	/**
	 * Determines whether a smo group contained in the status cache does exist.
	 */
	public boolean isGroup (String grpName)
	{
		return _groups.containsKey(grpName);
	}
	
	/**
	 * Creates a new smo status group and adds all the smos passed as parameters.
	 */
	public void createSmoGroup (String grpName)
	{
		this.createSmoGroup(grpName, new LinkedList());
	}
	
	public void createSmoGroup (String grpName, LinkedList smos)
	{
		// An existing group is left unchanged, and the given smos are ignored. Elements must be
		// IMO instances, and IMORelationship ones get the relationship flag.
		synchronized (_groups)
		{
			//do nothing if the group already exists
			if (_groups.containsKey(grpName) )
				return;
			//otherwise create the group and add all entries to it
			LinkedList smoentries = new LinkedList();
			Iterator i = smos.iterator();
			while (i.hasNext())
			{
				IMO smo = (IMO)i.next();
				SmoEntry entry = null;
				if(smo instanceof IMORelationship)
					entry = new SmoEntry (smo.getCellName(), smo.getId(), true);
				else
					entry = new SmoEntry (smo.getCellName(), smo.getId());
				smoentries.add (entry);
			}
			
			_groups.put (grpName, smoentries);		
		}
	}
	
	/**
	 * Deletes a smo status group. Note, that this does not
	 * actually delete the contained smos themselves from 
	 * the cache, but only the group object containing the 
	 * cache`s smos. 
	 */
	public void deleteSmoGroup (String grpName)
	{
		synchronized (_groups)
		{
			LinkedList grpLst = (LinkedList)_groups.get(grpName);
			if (grpLst == null)
			{
				//requested group does not exist -> ignore
				System.out.println("The status group "+grpName+" does not exist! Ignoring group delete.");
				return;
			}
			
			GroupEntry subEntry = (GroupEntry)_subGrpXref.remove(grpName);
			if (subEntry != null)
			{
				LinkedList parentLst = (LinkedList)_groups.get(subEntry.getParentGroup());
				if (parentLst != null)
					parentLst.remove(subEntry);
			}
			_grpStatusCache.remove(grpName);
			grpLst.clear();
			_groups.remove(grpName);
		}	
	}
	
	/**
	 * Renames a status handling group, if it does exist.
	 */
	public void renameSmoGroup (String oldGrpName, String newGrpName)
	{
		// The three maps are updated in separate synchronized blocks, one after another. Another thread can
		// see the new name in _groups before the other two maps follow.
		synchronized (_groups)
		{
			if (_groups.containsKey(oldGrpName) )
			{
				Object o = _groups.get(oldGrpName);
				_groups.remove(oldGrpName);
				_groups.put(newGrpName, o);
				// Sub groups of the renamed group now name it as their parent.
				ListIterator it = ((LinkedList)o).listIterator();
				while (it.hasNext())
				{
					Object e = it.next();
					if (e instanceof GroupEntry)
					{
						GroupEntry oldSub = (GroupEntry)e;
						GroupEntry newSub = new GroupEntry(oldSub.getName(), newGrpName);
						it.set(newSub);
						if (oldSub.equals(_subGrpXref.get(oldSub.getName())))
							_subGrpXref.put(oldSub.getName(), newSub);
					}
				}
			}	
		}
		synchronized (_grpStatusCache)
		{
			if (_grpStatusCache.containsKey(oldGrpName))
			{
				Object o = _grpStatusCache.get(oldGrpName);
				_grpStatusCache.remove(oldGrpName);
				_grpStatusCache.put(newGrpName, o);
			}
		}
		synchronized (_groups)
		{
			if (_subGrpXref.containsKey(oldGrpName) )
			{
				GroupEntry oldGrpEntry = (GroupEntry)_subGrpXref.get(oldGrpName);
				if(oldGrpEntry != null)
				{
					String parent = oldGrpEntry.getParentGroup();
					//delete the old group reference in the parent and add the new one
					GroupEntry newGrpEntry = new GroupEntry(newGrpName, parent);
					_subGrpXref.remove(oldGrpName);
					_subGrpXref.put(newGrpName, newGrpEntry);
					// The parent must still be in _groups. The renamed entry moves to the end of
					// the parent's list, and removal matches GroupEntry by name and parent.
					LinkedList parentsLst = (LinkedList)_groups.get(parent);
					parentsLst.remove(oldGrpEntry);
					parentsLst.add(newGrpEntry);
				}
			}
		}
	}
	
	/**
	 * Adds a smo to the indicated group
	 */
	public void addSmo2Group (String grpName, SMO smo)
	{
		synchronized (_groups)
		{
			if ( !_groups.containsKey(grpName) )
			{
				//group not found -> ignore
				System.out.println("The status group "+grpName+" does not exist! Ignoring addSmo2Group.");
				return;
			}			
			
			LinkedList grp = (LinkedList)_groups.get(grpName);
			SmoEntry entry = new SmoEntry (smo.getCellName(), smo.getId(), (smo instanceof IMORelationship));
			// Entries compare by cell, id and relationship flag, so adding the same smo twice is
			// ignored. The same id as component and as relationship gives two entries.
			if(!grp.contains(entry))
				grp.add(entry);
		}	
	}
	
	public void addSmoComponent2Group(String grpName, String cell, String smoid)
	{
		synchronized (_groups)
		{
			if ( !_groups.containsKey(grpName) )
			{
				//group not found -> ignore
				System.out.println("The status group " + grpName + " does not exist! Ignoring addSmoComponent2Group.");
				return;
			}			
			
			LinkedList grp = (LinkedList)_groups.get(grpName);
			SmoEntry entry = new SmoEntry(cell, smoid, false);
			if(!grp.contains(entry))
				grp.add(entry);
		}
	}
	
	/**
	 * Adds the subGroup to the group indicated by group.
	 */
	public void addSubGroup (String group, String subGroup)
	{
		synchronized (_groups)
		{
			if (  !_groups.containsKey(group) || !_groups.containsKey(subGroup) )
			{
				//group not found -> ignore
				System.out.println("The status group "+group+" or "+subGroup+" does not exist! Ignoring addSubGroup.");
				return;
			}			
			
			LinkedList grp = (LinkedList)_groups.get(group);
			GroupEntry subEntry = new GroupEntry (subGroup, group);
			// _subGrpXref holds one parent per sub group. Adding the sub group to a second parent
			// overwrites the link, and only that parent is then updated by updateGroupStatus.
			_subGrpXref.put (subGroup, subEntry);
			
			if(grp != null && !grp.contains(subEntry))
				grp.add(subEntry);
		}
	}
	
	/**
	 * Removes a sub group from the group.
	 * 
	 * Only the subGroup entry in the group indicated by group
	 * is removed; the sub group itself is kept.
	 */
	public void removeSubGroup (String group, String subGroup)
	{
		synchronized (_groups)
		{
			if (  !_groups.containsKey(group) || !_groups.containsKey(subGroup) )
			{
				//group not found -> ignore
				System.out.println("The status group "+group+" or "+subGroup+" does not exist! Ignoring removeSubGroup.");
				return;
			}			
			
			LinkedList grp = (LinkedList)_groups.get(group);
			// Only the entry pointing to this parent matches, since GroupEntry equality also
			// compares the parent name.
			GroupEntry subEntry = new GroupEntry (subGroup, group);
			if(grp.contains(subEntry))
			{
				//remove the sub group reference in the parents group list.
				grp.remove(subEntry);
				//delete the subgroup XReference.
				_subGrpXref.remove(subGroup);
			}
		}
	}
	
	/**
	 * Adds a smo relationship to the indicated group
	 */
	public void addSmoRelationship2Group (String grpName, String cell, String smoid)
	{
		synchronized (_groups)
		{
			if ( !_groups.containsKey(grpName) )
			{
				//group not found -> ignore
				System.out.println("The status group "+grpName+" does not exist! Ignoring addSmoRelationship2Group.");
				return;
			}			
			
			LinkedList grp = (LinkedList)_groups.get(grpName);
			SmoEntry entry = new SmoEntry (cell, smoid, true);
			if(!grp.contains(entry))
				grp.add(entry);	
		}
	}

	
	/**
	 * Removes a smo from the status group.
	 */
	public void removeSmoFromGroup (String grpName, IMO smo)
	{
		removeSmoFromGroup (grpName, smo.getCellName(), smo.getId());
	}
	
	public void removeSmoFromGroup (String grpName, String cellname, String smoid)
	{
		synchronized (_groups)
		{
			if (!_groups.containsKey(grpName))
			{
				//group not found -> ignore
				System.out.println("The status group "+grpName+" does not exist! Ignoring removeSmoFromGroup.");
				return;
			}
			
			// The lookup ignores the relationship flag and takes the first entry with this cell
			// and id. If none is found, remove(null) leaves the list unchanged.
			SmoEntry entry = findEntry4Id(grpName, cellname, smoid);
			LinkedList grp = (LinkedList)_groups.get(grpName);			
			grp.remove(entry);
		}	
	}
	
	/**
	 * Refreshes the status for all available, connected cell links.
	 */
	public void refreshAllCellStatuses()
	{
		Set cells = CellCache.getInstance().getConnectedCellNames();
		Iterator i = cells.iterator();
		while( i.hasNext() )
		{
			String cell = (String)i.next();
			CellRetriever retriever = getCellRetriever(cell);
			// A busy retriever is skipped. Otherwise the call blocks until the cell answers or
			// times out, so cells are queried one after another.
			if(!retriever.isRetrieving())
				retriever.updateCellSmoStatuses(cell);
		}
	}
	
	/**
	 * Refreshes the status for the indicated cell.
	 */
	public void refreshCellStatuses(String cell)
	{
		CellRetriever retriever = getCellRetriever(cell);
		if(!retriever.isRetrieving())
			retriever.updateCellSmoStatuses(cell);
	}	
	
	/**
	 * Add entry to cache
	 */
	private void add2Cache (String cellName, String smoid, IMOStatus status)
	{
		HashMap cellMap = null;
		synchronized (_statusCache)
		{
			if(_statusCache.containsKey(cellName))
			{
				cellMap = (HashMap)_statusCache.get(cellName);
			}
			else
			{
				// add the new map to the cache
				cellMap = new HashMap();
				_statusCache.put(cellName, cellMap);
			}
		}
		
		// Storing a status clears the requested mark set by getSmoStatus, so a later miss for this
		// id queries the cell again.
		synchronized (cellMap)
		{
			cellMap.put(smoid, status);
		}
		if(null != _smslotsMap)
		{
			Set smslotsSet = null;
			synchronized(_smslotsMap)
			{
				smslotsSet = (Set)_smslotsMap.get(cellName);
			}
			if(null != smslotsSet &&
			   null != smoid)
			{
				synchronized(smslotsSet)
				{
					if(smslotsSet.contains(smoid))
						smslotsSet.remove(smoid);
				}
			}
		}
	}	 	
	
	/**
	 * Add entry to cache
	 */
	private void addAll2Cache (String cellName, Map map)
	{
		HashMap cellMap = null;
		synchronized (_statusCache)
		{
			if(_statusCache.containsKey(cellName))
			{
				cellMap = (HashMap)_statusCache.get(cellName);
			}
			else
			{
				// add the new map to the cache
				cellMap = new HashMap();
				_statusCache.put(cellName, cellMap);
			}
		}
		
		// Unlike add2Cache, this leaves the requested marks in _smslotsMap untouched.
		synchronized (cellMap)
		{
			cellMap.putAll(map);
		}
	}
	
	private IMOStatus getFromCache (String cellName, String smoid)
	{
		IMOStatus stat = null;
		HashMap cellMap = (HashMap)_statusCache.get(cellName);
		if (cellMap != null)
		{
			synchronized (cellMap)
			{
				stat = (IMOStatus)cellMap.get(smoid);
			}
		}

		return stat;
	}	
	
	private void cleanUpSmo (String cellName, String smoid)
	{
		if(_statusCache.containsKey(cellName))
		{
			HashMap cellMap = (HashMap)_statusCache.get(cellName);
			synchronized (cellMap)
			{
				cellMap.remove(smoid);
			}
		}		
	}
	
	private List getChangedGroups (Collection changedSmoids)
	{
		List chgdGrps = new LinkedList();
		Iterator i = changedSmoids.iterator();
		while (i.hasNext())
		{
			String id = (String)i.next();
			List smogrps = getSMOGroups (id);
			Iterator i2 = smogrps.iterator();
			while (i2.hasNext())
			{
				String grp = (String)i2.next();
				// Each group appears once, in the order it was first found.
				if (!chgdGrps.contains(grp))
					chgdGrps.add(grp);
			}
		}
		return chgdGrps;
	}
	
	/**
	 * Returns the list of SMC statuses.
	 */

	private synchronized ArrayList getSMCStatusEnum ()
	{
		// The enum is read once from the first connected cell and reused until the last cell
		// disconnects. Null is returned, and nothing is cached, when no cell is connected, the
		// cell is not registered, or it has no such enum.
		if (_smcStatusEnum == null)
		{
			//retrieve enum from a current cell
			EnumerationType enumType = null;
			Iterator i = CellCache.getInstance().getConnectedCells();
			if(!i.hasNext())
				return null;
			
			//retrieve the enum list from one of the connected cells.
			try{
				enumType = McKbCache.getInstance().getEnumType((CellIdentifier)i.next(), Constants.SMC_STAT_ENUM);
			}
			catch(CellNotRegisteredException cnre)
			{
				cnre.printStackTrace();
				return null;
			}
			
			if (enumType == null)
				return null;
			
			//otherwise store it
			String[] statusAry = enumType.getEnumValues();
			_smcStatusEnum = new ArrayList();
			for (int j = 0; j<statusAry.length; j++)
			{
				_smcStatusEnum.add(statusAry[j]);
			}
		}
		return _smcStatusEnum;
	}
	
	/**
	 * Retrieves all Entries in the group list that belong to the
	 * specified Smo Cell. The side effect is that those smo entries
	 * are in the list independent of their status group membership.
	 */
	private List getUniqueCellIdsInGroups (String cellName)
	{
		List entries = new LinkedList();
		synchronized(_groups)
		{
			Iterator i = _groups.keySet().iterator();
			while(i.hasNext())
			{
				String grp = (String)i.next();
				LinkedList grpLst = (LinkedList)_groups.get(grp);
				Iterator i2 = grpLst.iterator();
				while(i2.hasNext())
				{
					Object o = i2.next();	
					if(o instanceof SmoEntry)
					{
						SmoEntry entry = (SmoEntry)o;
						// Deduplication uses SmoEntry equality, so an id listed both as component
						// and as relationship is returned twice, once per flag.
						if(entry.getCell().equals(cellName))
						{
							if(!entries.contains(entry))
								entries.add(entry);
						}
					}
				}
			}
		}
		return entries;
	}
	
	/**
	 * Scans the entire cache if the given Smo is contained
	 * in ANY entry.
	 */
	private boolean isValidSMO (String smoid)
	{
		boolean valid = false;
		synchronized(_groups)
		{
			//go through the list of groups and check
			//whether one of their entries contains the smo id
			Iterator i = _groups.keySet().iterator();		
			
			while(i.hasNext())
			{
				String grp = (String)i.next();
				LinkedList tstGrpLst = (LinkedList)_groups.get(grp); 
				Iterator i2 = tstGrpLst.iterator();
				while (i2.hasNext())
				{
					Object o = i2.next();
					if(o instanceof SmoEntry)
					{
						SmoEntry smoentry = (SmoEntry)o;
						//now check the ID, if that one is contained in it
						if(smoentry.getID().equals(smoid) )
						{
							valid = true;
							//found, no need to search further
							return valid;
						}							
					}
				}
			}
		}
		
		return valid;
	}
	
	/**
	 * Retrieves all the groups, in which the smo specified by 
	 * the smoid is contained.
	 */
	private List getSMOGroups (String smoid)
	{
		List grps = new LinkedList();
		
		//for each group check all smo entries of the group
		//list against the smoid.
		synchronized(_groups)
		{
			//go through the master smo id list
			Iterator i = _groups.keySet().iterator();		
			
			while(i.hasNext())
			{
				String grp = (String)i.next();
				LinkedList tstGrpLst = (LinkedList)_groups.get(grp); 
				Iterator i2 = tstGrpLst.iterator();
				while (i2.hasNext())
				{
					Object o = i2.next();
					if(o instanceof SmoEntry)
					{
						SmoEntry smoentry = (SmoEntry)o;
						//now check the ID, if that one is contained in it
						if(smoentry.getID().equals(smoid) )
						{
							grps.add(grp);
						}							
					}
				}
			}
		}

		return grps;
	}
	
	/**
	 * Find smo entry for cellname and ID
	 */
	private SmoEntry findEntry4Id (String grpName, String cellname, String smoid)
	{
		SmoEntry entry = null;
		synchronized (_groups)
		{
			LinkedList grpLst = (LinkedList)_groups.get(grpName);
			if(grpLst == null)
				return null;
			
			Iterator i = grpLst.iterator();
			while (i.hasNext())
			{
				Object o = i.next();
				if (!(o instanceof SmoEntry))
					continue;
				
				//else check the smo id in the group
				SmoEntry tst = (SmoEntry)o;
				if (tst.getCell().equals(cellname) &&
					tst.getID().equals(smoid))
				{
					entry = tst;
					break;
				}				
			}
		}
		return entry;
	}
	
	/**
	 * Adds the given status listener.
	 */
	public void addSMOStatusListener (IMOStatusListener listener)
	{
		_listeners.add(listener);
	}
	
	/**
	 * Removes the given status listener.
	 */
	public void removeSMOStatusListener (IMOStatusListener listener)
	{
		_listeners.remove(listener);
	}
	
	/**
	 * Notifies all registered listeners of the change.
	 */
	private void fireSmoStatusEvent (IMOStatusEvent event)
	{
		// Listeners run while the list lock is held. A listener that adds or removes listeners
		// inside statusChanged changes the list during iteration and can cause a
		// ConcurrentModificationException.
		synchronized (_listeners)
		{
			Iterator i = _listeners.iterator();
			while (i.hasNext())
			{
				IMOStatusListener listener = (IMOStatusListener)i.next();
				listener.statusChanged(event);
			}
		}		
	}
	
	/**
	 * Returns a cell retriever for this cell name. This instance
	 * provides the data retrieval methods.
	 */
	private CellRetriever getCellRetriever(String cell)
	{
		CellRetriever retriever = null;
		
		// There is one retriever per cell, created on first use and kept for the life of the
		// cache. Its monitor serialises all queries to that cell.
		synchronized( _retrieverMap)
		{
			if(_retrieverMap.containsKey(cell))
				retriever = (CellRetriever)_retrieverMap.get(cell);
			else
			{
				retriever = new CellRetriever();
				_retrieverMap.put(cell, retriever);
			}
		}
		
		return retriever;
	}
	
	/**
	 * Constructor. Private to enforce the Singleton behaviour.
	 */
	private StatusCache()
	{
		_statusCache = Collections.synchronizedMap(new StrKeyHashMap());
		_groups = Collections.synchronizedMap(new StrKeyHashMap());
		_grpStatusCache = Collections.synchronizedMap(new StrKeyHashMap());
		_subGrpXref = Collections.synchronizedMap(new StrKeyHashMap());
		_cellTimeStamp = Collections.synchronizedMap(new StrKeyHashMap());
		_listeners = Collections.synchronizedList(new LinkedList());
		_retrieverMap = Collections.synchronizedMap(new StrKeyHashMap());
		
		_dataParser = new DataParser();
		_pollConsumer = new StatusPollingConsumer();
		// Polling events from the bus drive periodic refreshes through _pollConsumer.
		_busCoord.addConsumer(_pollConsumer, "Polling");
		CellCache.getInstance().addCellStatusListener(
				new StatusCacheCellStatusListener());
	}
	
	/**
	 * This companion class performs the actual query for the groups
	 * of one cell. Each cell gets its own instance to 
	 * perform the requests. 
	 */
	private class CellRetriever
	{
		/**
		 * Auxiliary variable to determine if the cell is currently retrieving data.
		 */
		private boolean _isRetrievingData = false;
		
		/**
		 * Constructor, for completeness only.
		 */
		public CellRetriever()
		{
			
		}
		
		/**
		 * Performs the data retrieval for this cell.
		 */
		public synchronized void updateCellSmoStatuses(String cellName)
		{
			// The flag is raised before the connection check so that pollers skip this cell while
			// the method runs, and every exit path lowers it again. Two callers that both passed
			// isRetrieving queue on this retriever's monitor.
			setRetrieving(true);
			
			// Ensure that the cell is (still) active...
			if(!CellCache.getInstance().getConnectedCellNames().contains(cellName))
			{
				setRetrieving(false);
				return;
			}
			//make sure that there are actually some entries that disserve
			//updating. This is here to avoid running a query at all.
			List entries = getUniqueCellIdsInGroups(cellName);
			// No group holds an entry for this cell, so no query is sent.
			if(entries.size() == 0)
			{
				setRetrieving(false);
				return;
			}
				
			String query = buildQuery(entries, cellName, true);
			SmSlotsConsumer smSlotsConsumer = new SmSlotsConsumer();
			smSlotsConsumer.setRetrievedEntries(entries);
			// The consumer is registered before initiateQuery fires the request, so the response
			// cannot arrive before anyone listens for it. Each query gets its own consumer, which
			// removes itself from the bus once its response is handled.
			_busCoord.addConsumer(smSlotsConsumer, "RetrieveComponentSlots");
			initiateQuery(smSlotsConsumer, cellName, query);		
		}
		
		/**
		 * Performs the data retrieval for this cell. Retrieves only the 
		 * data for the single smo indicated by the smoid.
		 */
		public synchronized void updateSmoStatus(String cellName, String smoid)
		{
			setRetrieving(true);
			
			// Ensure that the cell is (still) active...
			if(!CellCache.getInstance().getConnectedCellNames().contains(cellName))
			{
				setRetrieving(false);
				return;
			}
			
			List entries = new LinkedList();
			// The entry is a single component with the relationship flag false, so the query asks
			// for it under comps.
			entries.add(new SmoEntry(cellName, smoid));
			String query = buildQuery(entries, 
									  cellName, 
									  false);
			SmSlotsConsumer smSlotsConsumer = new SmSlotsConsumer();
			smSlotsConsumer.setRetrievedEntries(entries);
			_busCoord.addConsumer(smSlotsConsumer, "RetrieveComponentSlots");
			initiateQuery(smSlotsConsumer, cellName, query);
		}
		
		/**
		 * Called when a query response has arrived or the cell was
		 * disconnected. Allows the retriever instance to continue its work.
		 */
		public void dataRetrieved()
		{
			// Wakes the update method waiting in initiateQuery on this same monitor.
			synchronized (this)
			{
				this.notify();
			}
		}
		
		/**
		 * Determines if the cell retriever is currently retrieving data.
		 */
		public boolean isRetrieving()
		{
			return _isRetrievingData;
		}
		
		/**
		 * Flags whether the cell retriever is currently retrieving data.
		 */
		private void setRetrieving(boolean retrieving)
		{
			_isRetrievingData = retrieving;
		}		
		
		/**
		 * Initiates the query after it was build.
		 */
		private void initiateQuery(SmSlotsConsumer smSlotsConsumer, String cellName, String query)
		{
			//fire the actual data request and wait
			//for it to finish
			Vector v = new Vector();
			v.add(CellCache.getInstance().getCellIdentifier(cellName));
			v.add(query);
			_busCoord.fireDataRequest(smSlotsConsumer,
					                  "RetrieveComponentSlots",
					                  v
					                  );
			// The update method already holds this monitor, and wait releases it so that
			// dataRetrieved can take it and notify. The wait ends on that notify, on an
			// interruption, or after WAIT_TIMEOUT_SECS (10 * 1000 = 10000 ms), whichever comes
			// first. A response that arrives after the timeout is still applied by its consumer,
			// and its notify finds nobody waiting.
			synchronized (this)
			{
				try
				{
					this.wait(WAIT_TIMEOUT_SECS * 1000);
				}
				catch (InterruptedException ie)
				{
					//an interruption just ends the wait early.
				}
			}	
			//register the time stamp for this query.
			_cellTimeStamp.put (cellName, new Long(System.currentTimeMillis()));
			setRetrieving(false);
		}
		
		/**
		 * Builds the query as an mfmt string.
		 */
		private String buildQuery(List entries, String cellName, boolean useTimeStamp)
		{
			// Example: component ids a and b with relationship r give "{ comps=['a','b'] ,
			// rels=['r'] , since='0' , compinfo=[...] , relinfo=[...] }". compinfo and relinfo
			// list the slot arrays in order.
			StringBuffer sb = new StringBuffer();
			sb.append("{ comps=[");
			Iterator i = entries.iterator();
			while (i.hasNext())
			{
				SmoEntry entry = (SmoEntry)i.next();
				if (!entry.isRelationship())
				{
					sb.append("'");
					sb.append(entry.getID());
					sb.append("'");
					sb.append(",");
				}
			}
			// Drops the comma after the last id. With no ids the last character is '[' and the
			// list stays empty, as comps=[].
			if (sb.charAt(sb.length()-1) == ',')
				sb.deleteCharAt(sb.length()-1);
			sb.append("] , rels=[");
			i = entries.iterator();
			while (i.hasNext())
			{
				SmoEntry entry = (SmoEntry)i.next();
				if(entry.isRelationship())
				{
					sb.append("'");
					sb.append(entry.getID());
					sb.append("'");
					sb.append(",");
				}
			}
			if (sb.charAt(sb.length()-1) == ',')
				sb.deleteCharAt(sb.length()-1);
			sb.append("]");
			sb.append(" , since="); 
			int intrvl = 0;
			
			sb.append("'");
			sb.append(intrvl * 2);
			sb.append("'");
			sb.append(" , compinfo=[");
			for (int j = 0; j<COMPONENT_STATUS_SLOTS.length; j++)
			{
				sb.append("'");
				sb.append(COMPONENT_STATUS_SLOTS[j]);
				sb.append("'");
				if (j != COMPONENT_STATUS_SLOTS.length -1)
					sb.append(",");
			}
			sb.append("] , relinfo=[");
			for (int j = 0; j<RELATIONSHIP_STATUS_SLOTS.length; j++)
			{
				sb.append("'");
				sb.append(RELATIONSHIP_STATUS_SLOTS[j]);
				sb.append("'");
				if (j != RELATIONSHIP_STATUS_SLOTS.length -1)
					sb.append(",");
			}			
			sb.append("] }");

			return sb.toString();
		}		
		
	}
	
	/**
	 * Consumer for retrieving SmSlot information. This consumer
	 * does not perform the actual requests, but parses the query
	 * results and updates the status information.
	 */
	private class SmSlotsConsumer implements ICBDataConsumer
	{
		private int _mode = 0;
		private LinkedList _ids = new LinkedList();
		
		public SmSlotsConsumer()
		{
			
		}
		
		/* (non-Javadoc)
		 * @see com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer#dataAvailable(com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent)
		 */
		public synchronized void dataAvailable(IComponentBusEvent cbe) 
		{
			// Several consumers can be registered on "RetrieveComponentSlots" at once, one per
			// running query. Only the response to this consumer's own request is handled here.
			if( cbe.getSource() == this)
			{
				CellResponseData respData = (CellResponseData)cbe.getData();
				CellIdentifier cell = respData.getIdentity();
				
				if(respData.isACK()) //responder may differentiate using ACK/NAK...
				{
					String data = respData.getI18NResponseStr();
					// crAry[0] holds one map of slot name to value per returned component, and
					// crAry[1] one per returned relationship.
					ArrayList crAry[] = _dataParser.parseSmGraph(data.getBytes(), COMPONENT_STATUS_SLOTS, RELATIONSHIP_STATUS_SLOTS); 
					ArrayList _statusComponents = crAry[0];
					
					List changedIds = new LinkedList();
					Iterator i = _statusComponents.iterator();
					while (i.hasNext())
					{
						HashMap map = (HashMap)i.next();
						String id = (String)map.get(Constants.SMO_COMPONENT_MC_UDID_SLOT);
						String primStat = (String)map.get(Constants.SMO_COMPONENT_PRIMARY_STATUS_SLOT);
						String secStat = (String)map.get(Constants.SMO_COMPONENT_SECONDARY_STATUS_SLOT);
						String impactStat = (String)map.get(Constants.SMO_COMPONENT_IMPACT_EVENT_STATUS_SLOT);
						String slaStat = (String)map.get(Constants.SMO_COMPONENT_SLA_ROLLUP_STATUS_SLOT);
						String priority = (String)map.get(Constants.SMO_COMPONENT_COMPUTED_PRIORITY_SLOT);
						String schedStat = (String)map.get(Constants.SMO_COMPONENT_SCHEDULE_STATUS_SLOT);
						String manualStat = (String)map.get(Constants.SMO_COMPONENT_MANUAL_STATUS_SLOT);
						String runState = (String)map.get("run_state");
						String strSubType = (String)map.get("sub_type");
						
						//now update the cache
						IMOStatus smostat = new IMOStatus(cell.getIdentifier(), id,
								                          primStat, secStat,
								                          impactStat);
						smostat.setOtherStatus(slaStat, schedStat, manualStat, priority, runState,strSubType);
						add2Cache(cell.getIdentifier(), id, smostat);
						//mark the relevant smo as updated
						IMOCache.getInstance().setSmoAsDirty(cell.getIdentifier(), id);
						changedIds.add(id);
					}
					//the retrieved components need to be removed from 
					//the id list, which holds all the ids for which we
					//need to clean up their entry in the cache. (Note, 
					//no update will be performed for the retrieved id
					//entries, since these entries have an update in the
					//status cache.)
					_ids.removeAll(changedIds);
					// crAry[1] holds the returned relationships. They are only marked dirty and
					// reported, and no status is cached for them. They are added after removeAll,
					// so they never count against _ids.
					i = crAry[1].iterator();
					while(i.hasNext())
					{
						HashMap map = (HashMap)i.next();
						String id = (String)map.get(Constants.SMO_COMPONENT_MC_UDID_SLOT);
						IMOCache.getInstance().setSmoAsDirty(cell.getIdentifier(), id);
						changedIds.add(id);
					}
					
					// Groups are collected before the missing ids are removed. A group is reported
					// whether its entries changed status or were dropped.
					List affectedGroups = null;
					//get all groups that are affected by
					//the changed smos
					if (changedIds.size()>0)
					{
						affectedGroups = getChangedGroups(changedIds);
					}
					
					if (affectedGroups == null)
						affectedGroups = new LinkedList();
					
					//now take care of the id list, which could
					//not be updated and needs to be cleared from
					//the cache.
					if (_ids.size() > 0)
					{
						// Every requested component id that the cell did not return is treated as
						// gone. It is removed from the groups holding it on this cell, and its
						// cached status is dropped. Groups are found by id alone, so a group that
						// holds the id only under another cell keeps it but is still reported.
						// Relationship ids never enter _ids, so they are never cleaned up this
						// way.
						Iterator idIt = _ids.iterator();
						while(idIt.hasNext())
						{
							String id = (String)idIt.next();
							//get all groups from which this smoentry will be removed
							List grps = getSMOGroups(id);
							Iterator grpsIt = grps.iterator();
							while(grpsIt.hasNext())
							{
								String grp = (String)grpsIt.next();
								removeSmoFromGroup (grp, cell.getIdentifier(), id);
								//add this group to the affected groups list
								//to be fired later
								if (!affectedGroups.contains (grp))
									affectedGroups.add(grp);
							}
							
							//now clean the cache entry for this smo
							StatusCache.this.cleanUpSmo (cell.getIdentifier(), id);
							IMOCache.getInstance().cleanUpSmo(cell.getIdentifier(), id);
						}
					}
					
					//finally fire the status update for the
					//accumulated affected groups.
					if(affectedGroups.size() > 0)
					{
						fireSmoStatusEvent(new IMOStatusEvent(cell, affectedGroups));
					}
				}
				else if(respData.isNAK())
				{
					// On a NAK, as on an ERR, nothing is cached or removed, and groups and cache
					// keep their previous state.
					String msg = respData.getI18NResponseStr();
					System.out.println("NAK (SmSlotsConsumer): "+msg);
				}
				else if(respData.isERR())
				{
					System.out.println("ERROR (SmSlotsConsumer): in search query.");
				}
				
				//perform the notify regardless of success or not.
				CellRetriever retriever = getCellRetriever(cell.getIdentifier());
				retriever.dataRetrieved();
				
				//remove this consumer from the bus coordinator, since it is not
				//used anymore.
				_busCoord.removeConsumer (this, "RetrieveComponentSlots");
			}
		}
		
		public void setRetrievedEntries(List entries)
		{
			Iterator i = entries.iterator();
			while(i.hasNext())
			{
				SmoEntry entry = (SmoEntry)i.next();
				if(!entry.isRelationship())
					_ids.add(entry.getID());
			}
		}
	}
	
	/**
	 * Polling interval consumer.
	 */
	private class StatusPollingConsumer implements ICBDataConsumer
	{		
		/* (non-Javadoc)
		 * @see com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer#dataAvailable(com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent)
		 */
		public void dataAvailable(IComponentBusEvent cbe) 
		{
			// The polling event carries the CellIdentifier as its source. A cell whose retriever
			// is still busy skips this poll.
			CellIdentifier cell = (CellIdentifier)cbe.getSource();
			CellRetriever retriever = getCellRetriever(cell.getIdentifier());
			if(!retriever.isRetrieving())
				retriever.updateCellSmoStatuses(cell.getIdentifier());
		}
	}
	
	/**
	 * Listens to cell statuses to manage the cache
	 * accordingly.
	 */
	private class StatusCacheCellStatusListener implements CellStatusListener
	{

		public void cellConnected(CellStatusEvent event) {
			
		}

		public void cellDisconnected(CellStatusEvent event) {
			String cell = event.getCell().getIdentifier();
			// The cell's cached statuses and requested marks are dropped, so after a reconnect the
			// first lookup queries again.
			if(_statusCache.containsKey(cell))
				_statusCache.remove(cell);
			_smslotsMap.remove(cell);
			CellRetriever retriever = getCellRetriever(cell);
			// Wakes a retriever waiting on this cell so it returns at once instead of after
			// WAIT_TIMEOUT_SECS.
			retriever.dataRetrieved();
			if(CellCache.getInstance().getConnectedCellNames().size() == 0)
			{
				// With no cell left, the enum is re-read from whichever cell connects next. Group
				// statuses ranked with the old enum are discarded.
				_smcStatusEnum = null;
				_grpStatusCache.clear();
			}
		}	
	}
	
	/**
	 * An Entry to hold the group reference and it`s parent group
	 */
	private class GroupEntry
	{
		private String _name = null;
		private String _parentGroup = null;
		
		public GroupEntry (String name, String parentGroup)
		{
			_name = name;
			_parentGroup = parentGroup;
		}

		public String getName()
		{
			return this._name;
		}

		public String getParentGroup()
		{
			return this._parentGroup;
		}
		
		/**
		 * The parent is compared only when this entry has one. hashCode is not overridden, so
		 * equal entries match only in list lookups, not in hash-based collections.
		 */
		public boolean equals(Object o) 
		{
			boolean eq = false;
			if(o instanceof GroupEntry)
			{
				GroupEntry oGE = (GroupEntry)o;
				eq = oGE.getName().equals(this._name);
				if(this._parentGroup != null && eq)
					eq = oGE.getParentGroup().equals(this._parentGroup);
			}
			
			return eq;
		}
		
    	public String toString()
    	{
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
	 * An (internal) container class holding a cell name, the IMO id 
	 * and an indicator, whether that element belongs to a Relationship Group or an SMO Group. 
	 */
	private class SmoEntry
	{
		private String _id;
		private String _cell;
		private boolean _isRelationship = false;
		
		public SmoEntry(String cell, String id)
		{
			_cell = cell;
			_id = id;
		}
		
		public SmoEntry(String cell, String id, boolean isRelationship)
		{
			_cell = cell;
			_id = id;
			_isRelationship = isRelationship;
		}
		
		public String getID()
		{
			return _id;
		}
		
		public String getCell()
		{
			return _cell;
		}
		
		public boolean isRelationship()
		{
			return _isRelationship;
		}
		
		/**
		 * Compares the cellname, the id and the relationship flag. This is used
		 * to look for the right cell and id amongst all available group id lists.
		 */
		public boolean equals (Object obj)
		{
			boolean eq = false;
			if (obj instanceof SmoEntry)
			{
				SmoEntry entry = (SmoEntry)obj;
				// A null id or cell on the other entry makes this comparison throw. hashCode is
				// not overridden here either.
				eq = (  entry.getID().equals(_id) && 
						entry.getCell().equals (_cell) && 
						entry.isRelationship() == _isRelationship);
			}
			return eq;
		}
		
    	public String toString()
    	{
    		StringBuffer sb = new StringBuffer();
    		sb.append("SmoEntry[");
    		sb.append("cell=");
    		sb.append(this._cell);
    		sb.append(", ");
    		sb.append("id=");
    		sb.append(this._id);
    		sb.append(", ");
    		sb.append("isRelationship=");
    		sb.append(this._isRelationship);
    		sb.append("]");
    		
    		return sb.toString();
    	}
		
	}	
}
