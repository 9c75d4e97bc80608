package com.zaldetra.sms.console.beans.common.cache;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.util.CellGroup;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.dtype.StrKeyHashMap;
import com.zaldetra.sms.util.dtype.StrkeyLinkedHashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Keeps track of which cells are currenly connected.
 * 
 */
public class CommonCellCache
{

	private static final int CONNECTED = 0;
	private static final int DISCONNECTED = 1;
        /*
         * Request data consumer used by the cache to request cell protocol versions
         * as cells connect.
         */

	private ICBDataConsumer _protocolVersionConsumer;

        /*
         * Request data consumer used by the cache to obtain the current 'list' of
         * all available cells so that the status of those cells can be monitored.
         */
	private ICBDataConsumer _currentCellGroupsConsumer;

        /*
         * Consumer that receives the changed connection status (connected or
         * disconnected) of the cells.
         */
	private ICBDataConsumer _cellStatusConsumer;

        /*
         * Status consumers still registered for the current status of a cell.
         * They need to be cleaned up when the cache is destructed.
         *
         * @see destruct
         */
	private HashMap _currentStatusConsumers;

        /*
         * Implementor of the ComponentBusCoordinator interface being used during
         * the lifetime of this instance.
         */
	private ComponentBusCoordinator _busCoord;

        /*
         * Map containing the currently connected cells. The key is the cell
         * identifier and the CellIdentifier is the data.
         */
	private Map _connectedCells;

        /*
         * List of all registered cell status listeners
         */
	private List _listeners;

	/**
	 * Prepare to start working.
	 * Need to add the following consumers:
	 * - consumer for currentCellGroups and subsequent ChangedCellStatus info.
	 * - data consumer that is notified when a cell is registered with the ProtocolVersion.
	 *
	 * Feed these consumers, especially with the current status of all the cells.
	 *
	 */
	public CommonCellCache(ComponentBusCoordinator coord)
	{
		_busCoord = coord;

		_connectedCells = Collections.synchronizedMap(new StrKeyHashMap());
		_listeners = Collections.synchronizedList(new LinkedList());
		// This replaces the null set by the field initializer, which runs before the constructor
		// body.
		_mapCellProtocolVersion = Collections.synchronizedMap(new HashMap());
		/*
		 * Construct the Consumer for cell protocol version information.
		 */
		_protocolVersionConsumer = new ICBDataConsumer() {
			// Synchronized on this consumer, so responses are handled one at a time. Only
			// responses whose source is this consumer are used.
			public synchronized void dataAvailable(IComponentBusEvent cbe) {
				CellResponseData data = (CellResponseData)cbe.getData();

				if(cbe.getSource() == this)
				{
					CellIdentifier cell = data.getIdentity();
					Integer version = data.getI18NResponseInt();
					
					// The version is recorded even when it is below 4. Such a cell is never added
					// to the connected map, and it is not requested again.
					_mapCellProtocolVersion.put(cell.getIdentifier(), version);
					// Only cells at protocol version 4 or above count as connected and trigger
					// listener notification.
					if (version >= 4 && version >= 4) {
						_connectedCells.put(cell.getIdentifier(), cell);
						notifyCellStatusListeners(CONNECTED, cell);
					}
										
					/*
					 * The protocol version request for this cell is complete.
					 */
					synchronized (_listGetProtocolVersionDetailsProgress) {
						_listGetProtocolVersionDetailsProgress.remove(cell.getIdentifier());
					}
					
					/**
					 * Fire an event so that subscribers can be notified
					 * that the cell protocol version has been retrieved and the
					 * status of the cell has been updated. 
					 */
					_busCoord.fireDataAvailable(
						new CBDataAvailableEvent(
							CommonCellCache.this,
							"cell_registered_in_cellcache",
							cell),
						"cell_registered_in_cellcache");
				}
			}
		};

		_busCoord.addConsumer(_protocolVersionConsumer,
							  "GetCellProtocolVersion");

		_currentCellGroupsConsumer = new ICBDataConsumer() {
			public void dataAvailable(IComponentBusEvent cbe) {
				// This is a one-shot consumer. It unregisters itself and clears the field so that
				// destruct does not remove it a second time.
				_busCoord.removeConsumer(this, "GetCurrentCellIdentifiers");

				_currentCellGroupsConsumer = null;
				Vector groups = (Vector)cbe.getData();
				
				// The per-cell status consumers are built before subscribing to ChangedCellStatus,
				// and before any current-status request is fired.
				currentCellStatusConsumers(groups);
				
				_cellStatusConsumer = new CellStatusConsumer();
				_busCoord.addConsumer(_cellStatusConsumer, "ChangedCellStatus");
				
				/**
				 * Iterate over the HashSet and fire status requests for each
				 * individual cell.
				 */
				HashSet currentStatusConsumers = new HashSet(_currentStatusConsumers.entrySet());
				Iterator iter = currentStatusConsumers.iterator();
				while(iter.hasNext())
				{
					Map.Entry mapping = (Map.Entry)iter.next();
					CellIdentifier cellId = (CellIdentifier)mapping.getKey();
					ICBDataConsumer connectionStatusConsumer = (ICBDataConsumer)mapping.getValue();
					_busCoord.addConsumer(connectionStatusConsumer,
					                      "CurrentCellStatus");
					_busCoord.fireDataRequest(connectionStatusConsumer,
					                          "CurrentCellStatus",
					                          cellId);
				}
			}
		};

		_busCoord.addConsumer(_currentCellGroupsConsumer,
							  "GetCurrentCellIdentifiers");

		_busCoord.fireDataRequest(_currentCellGroupsConsumer,
								  "GetCurrentCellIdentifiers");
	}
	
	
	private Map<String,Integer> _mapCellProtocolVersion = null;

	/**
	 * @return Iterator collection of the <b>sorted</b> CellIdentifiers connected/registered in the CommonCellCache.
	 */
	public Iterator getConnectedCells()
	{
		return (getSortedMap(_connectedCells).values().iterator());
	}	
	
	public Collection<CellIdentifier> getConnectedCellIds()
	{
		return (getSortedMap(_connectedCells).values());
	}

	/**
	 * Returns a new map whose insertion order is the sorted order of the values, or null for a
	 * null map. The values must be mutually Comparable. Values that compare equal collapse to one
	 * entry, and indexOf maps each sorted value back to the first key holding an equal value. For
	 * example, values c, a, b under keys 1, 2, 3 give the entries 2→a, 3→b, 1→c.
	 */
	private synchronized HashMap getSortedMap(Map orghmap)
	{
		if(orghmap != null)
		{	
			HashMap map = new StrkeyLinkedHashMap();
			Map hmap = new HashMap(orghmap);
			List mapKeys = null;
			List mapValues = null;			

			mapKeys = new ArrayList (hmap.keySet()) ;
			mapValues = new ArrayList (hmap.values());

		    TreeSet sortedSet = new TreeSet(mapValues);

		    Object[] sortedArray = sortedSet.toArray();
		    int size = sortedArray.length;
		    for (int i=0; i<size; i++){
		    	map.put(mapKeys.get(mapValues.indexOf(sortedArray[i])), sortedArray[i]);
		    }    
			
			hmap.clear();
			hmap= null;
			return map;
		}
		return null;
	}	
	
	/**
	 * @return Set of String names for the CellIdentifiers connected/registered in the CommonCellCache.
	 */
	public Set getConnectedCellNames()
	{
		// Returns the live key view, not a copy. It changes as cells connect and disconnect.
		return(_connectedCells.keySet());
	}

	/**
	 * @return whether the named cell is connected/registered in the CommonCellCache.
	 */	
	public boolean isCellConnected(String cell)
	{
		return(_connectedCells.containsKey(cell));
	}
	
	/**
	 * @param cell name of the cell being checked
	 * @return always true; no check is performed.
	 */
	public boolean cellExists(String cell)
	{
		return true;
	}
	
	/**
	 * Returns the cell identifier of the given cell name if it is in the cache of connected cells.
	 * 
	 * @param cellName cell name you wish to check for
	 * @return CellIdentifier object for that name if it is connected, null otherwise
	 */	
	public CellIdentifier getCellIdentifier(String cellName)
	{
		// Null when the cell is not currently connected.
		CellIdentifier cell = null;
		
		if(_connectedCells.containsKey(cellName))
			cell = (CellIdentifier)_connectedCells.get(cellName);
			
		return cell;
	}

	public void addCellStatusListener(CellStatusListener listener)
	{
		synchronized(_listeners)
		{
			_listeners.add(listener);
		}
	}

	public void removeCellStatusListener(CellStatusListener listener)
	{
		synchronized(_listeners)
		{
			_listeners.remove(listener);
		}
	}

	/*
	* Notify each of the listeners on the list that a Cell has connected or
	* disconnected.
	*
	* Each notification is run on its own thread so that a slow listener
	* does not block the caller.
	*/
	private void notifyCellStatusListeners(int status, CellIdentifier cell)
	{
		// The listener lock is held only while threads are started, not while listeners run. A
		// status other than CONNECTED or DISCONNECTED notifies no one.
		synchronized(_listeners)
		{
			Iterator i = _listeners.iterator();
			while(i.hasNext())
			{
				// Each listener gets its own event object.
				final CellStatusEvent event = new CellStatusEvent(this, cell);
				final CellStatusListener listener = (CellStatusListener)i.next();
				switch(status)
				{
					case CONNECTED:
						Thread tc = new Thread(new Runnable()
									  { public void run()
										{
											listener.cellConnected(event);
										}
									  });
						tc.start();
						break;
					case DISCONNECTED:
						Thread td = new Thread(new Runnable()
									  { public void run()
										{
											listener.cellDisconnected(event);
										}
									  });
						td.start();
						break;
				}
			}
		}
	}

	/**
	 * Remove the cell from the map, and remove any other references to the cell.
	 *
	 * This method is called when we receive notification that the cell has disconnected.
	 */
	private void cleanUpCell(CellIdentifier cell)
	{
		// Does nothing for a cell that is not in the connected map. A recorded protocol version is
		// removed only for connected cells.
		if(_connectedCells.containsKey(cell.getIdentifier()))
		{
			synchronized(this)
			{
				_connectedCells.remove(cell.getIdentifier());
				_mapCellProtocolVersion.remove(cell.getIdentifier());
			}

			// Listeners are notified outside the lock.
			notifyCellStatusListeners(DISCONNECTED, cell);
		}
	}
	
	private boolean isSMOCell(CellIdentifier cell){
		boolean smocell = false;
		
		try{
			// Registers the cell with McKbCache as a side effect. The result is false if
			// registration fails or no data model is returned.
			McKbCache.getInstance().register(cell);
			McModel dataModel = McKbCache.getInstance().getDataModel(cell);
			
		    McClass cmClz = null;
		    
		    if (null != dataModel)
		    {
			    cmClz = dataModel.getClassByName(Constants.SMO_COMPONENT_CLASS);
		    }
		    
			smocell = (cmClz != null);
		}
		catch(CellNotRegisteredException cnre)
		{
			cnre.printStackTrace();
		}
		
		return smocell;

	}
	
	/**
	 * Always grants access to the cell.
	 * 
	 * @param cell
	 * @return true
	 */
	private boolean userHasCellAccess(CellIdentifier cell){
		boolean hasAccess = true;
		
		return hasAccess;
	}	

	/**
	 * Return the protocol version for the cell by making use of the get method of the map.
	 * @param strCellName Name of the cell to get the protocol version.
	 * @return Integer, protocol version of the cell, or -1 if the
	 * cell name is null or empty.
	 */
	public Integer getCellProtocolVersion(String strCellName) {
		// Defaults to -1.
		Integer iProtocolVersion = -1;

		// The name is looked up untrimmed. A name with no recorded version returns null, not -1.
		if ((strCellName != null) && (strCellName.trim().length() > 0)) {
			// Get the result
			iProtocolVersion = _mapCellProtocolVersion
				.get(strCellName);
		}
		return iProtocolVersion;
	}	
	
	private class ConnectionStatusConsumer implements ICBDataConsumer 
	{
		private CellIdentifier _cellId;
		
		public ConnectionStatusConsumer(CellIdentifier cellId)
		{
			_cellId = cellId;
		}
		
		public void dataAvailable(IComponentBusEvent cbe) 
		{
			/*
			* Current status of the connection to the Cell. 
			*/
			CellResponseData response = (CellResponseData)cbe.getData();
			// A response is matched to this consumer by identity with its cell identifier.
			if(response.getIdentity() == _cellId)
			{
				synchronized(CommonCellCache.this)
				{
					if (_currentStatusConsumers != null)
					{
						// Only the first response for the cell is handled. After it is removed,
						// later responses find no entry.
						if(_currentStatusConsumers.remove(_cellId) != null)
						{
							/*
							* The status has been returned, so this Consumer
							* will not get any other status responses.
							*/		
							_busCoord.removeConsumer(this, "CurrentCellStatus");
							
							// The map is set to null once every cell has answered, so destruct and
							// later responses skip it.
							if(_currentStatusConsumers.isEmpty())
								_currentStatusConsumers = null;
	
							boolean connected = response.getI18NResponsebool();
							handleConnectStatus(_cellId, connected);						
						}
					}			
				}
			}
		}
	}
	
	/**
	 * Holds the cell names whose version request is outstanding. It also serves as the lock for
	 * the check and add below.
	 */
	private List<String> _listGetProtocolVersionDetailsProgress = new ArrayList<String>();
	
	private void handleConnectStatus(CellIdentifier cellId, boolean status)
	{
		if(status)
		{
			synchronized (_listGetProtocolVersionDetailsProgress) {
				// A version is requested only if none is recorded and none is already pending.
				// This keeps duplicate connect notices from firing duplicate requests.
				if (! _mapCellProtocolVersion.containsKey(cellId.getIdentifier()) &&
						! _listGetProtocolVersionDetailsProgress.contains(cellId.getIdentifier()))
				{
					_listGetProtocolVersionDetailsProgress.add (cellId.getIdentifier ());
					/**
					 * Everything else is done by the protocol version consumer
					 * once the response arrives.
					 */
					_busCoord.fireDataRequest(_protocolVersionConsumer,
											  "GetCellProtocolVersion",
											  cellId);
				}
			}
		}
		else
		{
			// The unregistered event is fired even when the cell was not in the connected map.
			cleanUpCell(cellId);

			/**
			 * Fire an event so that subscribers can be notified
			 * that the cell has been unregistered.
			 */
			_busCoord.fireDataAvailable(
				new CBDataAvailableEvent(
					CommonCellCache.this,
					"cell_unregistered_from_cellcache",
					cellId),
				"cell_unregistered_from_cellcache");
		}
	}
	
	
	private class CellStatusConsumer implements ICBDataConsumer
	{
		public void dataAvailable(IComponentBusEvent cbe)
		{
			// For this topic the event source is the cell identifier and the data is its status
			// string. Any other status string is ignored.
			CellIdentifier cellId = (CellIdentifier)cbe.getSource();
			
			String connectStatus = (String)cbe.getData();
			
			if (connectStatus.equals("connected"))
				handleConnectStatus(cellId, true);
			else if(connectStatus.equals("disconnected"))
				handleConnectStatus(cellId, false);
		}
	}

	/**
	 * Create a ConnectionStatusConsumer for every cellId represented in the
	 * Vector of CellGroups. It is assumed that the Vector will represent all
	 * the currently available cells.
	 */
	private void currentCellStatusConsumers(Vector groups)
	{
		// One consumer is created per cell. A cell listed in more than one group keeps only the
		// last consumer created for it.
		_currentStatusConsumers = new StrKeyHashMap();

		Enumeration enumGroups = groups.elements();
		while(enumGroups.hasMoreElements())
		{
			CellGroup cellGroup = (CellGroup)enumGroups.nextElement();
			Enumeration enumCellIds = cellGroup.getCellIdentifiers().elements();
			while(enumCellIds.hasMoreElements())
			{
				CellIdentifier cellId = (CellIdentifier)enumCellIds.nextElement();
				ConnectionStatusConsumer connectionStatusConsumer = new ConnectionStatusConsumer(cellId);
				_currentStatusConsumers.put(cellId, connectionStatusConsumer);
			}
		}
	}

	/**
	 * Clean up the consumers that are still registered via the
	 * ComponentBusCoordinator.
	 */
	public void destruct()
	{
		_busCoord.removeConsumer(_protocolVersionConsumer,
								 "GetCellProtocolVersion");

		// The one-shot consumers may already have removed themselves and cleared their fields,
		// hence these null checks.
		if(_currentCellGroupsConsumer != null)
		{
			_busCoord.removeConsumer(_currentCellGroupsConsumer,
									 "GetCurrentCellIdentifiers");
			_currentCellGroupsConsumer = null;
		}

		synchronized(this)
		{
			if(_currentStatusConsumers != null)
			{
				// The values are copied before the consumers are unregistered.
				HashSet currentStatusConsumers = new HashSet(_currentStatusConsumers.values());
				Iterator iter = currentStatusConsumers.iterator();
				while(iter.hasNext())
				{
					ICBDataConsumer connectionStatusConsumer = (ICBDataConsumer)iter.next();
					_busCoord.removeConsumer(connectionStatusConsumer,
					                         "CurrentCellStatus");
				}
				_currentStatusConsumers = null;
			}
		}

		if(_cellStatusConsumer != null)
		{
			_busCoord.removeConsumer(_cellStatusConsumer,
									 "ChangedCellStatus");
			_cellStatusConsumer = null;
		}
	}
}
