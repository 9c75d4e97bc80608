/*
 * Runs an asynchronous select-then-fetch query against a cell over the component bus and keeps the
 * returned rows. select() fires a query built from the slots, condition and sorting.
 * SelectConsumer parses the reply into a query id and a solution count, and selectDone then calls
 * get(). get() fetches every solution in one request, and GetConsumer turns each record into a
 * QueryObject before getDone closes the query. If the time-zone cache holds nothing for the cell,
 * a second select and get pair loads TIME_ZONE rows into McKbCache. The rows, id and count are
 * guarded by the instance monitor, and the volatile _done flag lets getHandle poll until the query
 * ends.
 */
package com.zaldetra.sms.console.beans.timeframe;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.dataiterator.FieldIterator;
import com.zaldetra.sms.util.dataiterator.RecordIterator;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public class QueryMgr
{
	/**
	 * GetTimeZonesConsumer reads fields by position in this array after skipping the first field,
	 * so this order must match the select list built from it.
	 */
	private final String[] arrTimeZonesSlots = { "tzid", "description" };
	
	private final String TIME_ZONE_CLASS = "TIME_ZONE";
/* Status of object in QueryObject */
	public static final int ObjectStatus_Retrieving = -1;
	/**
	 * Status 4 (Deleted) is the only value GetConsumer branches on; a status that fails to parse
	 * stays -1, the Retrieving value above.
	 */
	public static final int ObjectStatus_Ok = 0;
	public static final int ObjectStatus_Modified = 1;
	public static final int ObjectStatus_OutOfOrder = 2;
	public static final int ObjectStatus_NotMatchingSelection = 3;
	public static final int ObjectStatus_Deleted = 4;
	public static final int ObjectStatus_Unknown = 5;

	/* Event sent by manager */
	public static final String SELECT_DONE = "querymgr_select_done";
	/**
	 * The payload is the NAK or ERR message followed by a timestamp; SELECT_DONE, above, carries
	 * the solution count and a timestamp, and each event name is also the channel it is fired on.
	 */
	public static final String SELECT_NAK = "querymgr_select_nak";
	/**
	 * The payload is the fetched range, always 1 and the solution count, even when the fetch was
	 * NAKed or failed.
	 */
	public static final String GET_DONE = "querymgr_get_done";

	/**
	 * getSelect puts this slot last, after CLASS, so each fetched record ends with the class name
	 * and then the handle.
	 */
	public static final String HANDLE_SLOT = "data_handle";
	public static final int Mode_Event = 0;
	public static final int Mode_Data = 1;
	
	/**
	 * The string size becomes the lnsz option of the select, while the query size only pre-sizes
	 * the object list's capacity.
	 */
	public static final int GET_STRING_SIZE = 1024;
	public static final int GET_QUERY_SIZE = 25;
	
	private ComponentBusCoordinator _busCoord;
	private DebugCoordinator _debugCoord;
	private CellIdentifier _cellId;
	private McClass _mcClass;
	private McModel _mcModel;
	/**
	 * Null until a select ACK parses it; close() fires nothing while it is null.
	 */
	private Integer _queryId;
	/**
	 * McSlot objects in select order; GetConsumer reads one field per slot in this same order.
	 */
	private List _slots;
	/**
	 * Flat pairs of slot name and direction; an odd number of elements makes getSelect call
	 * nextElement past the end and throw NoSuchElementException.
	 */
	private Vector _sorting;
	private String _condition;
	private String _debugModule;

	private String _handleSlotName;
	private String _mcCloseChannel;
	private String _mcGetChannel;
	private String _mcSelectChannel;

	/**
	 * Built once by getSelect and reused, so later changes to the string size do not reach a
	 * select already built.
	 */
	private String _select;
	private int _mode;
	private int _stringSize;
	/**
	 * Zero until a select ACK supplies a count; a count that fails to parse leaves it at its
	 * previous value.
	 */
	private int _solutionCnt;
	/**
	 * Rows are appended in arrival order under the QueryMgr monitor, so index i is the i-th
	 * fetched record.
	 */
	private ArrayList _mcObjects;
	/* set once the query has ended, after its last row: no more objects arrive */
	private volatile boolean _done;
	
	/**
	 * Selects every slot name of the class, in the order getSlotNames returns them.
	 */
	public QueryMgr(final CellIdentifier cellId,
                   final McClass mcClass)
   {
		// Collection.toArray allocates an array of the right size when the given one is too
		// small, so an empty slot list yields an empty array.
		this(cellId, mcClass, (String [])mcClass.getSlotNames().toArray(new String[0]));
	}
	
	/**
	 * No condition, no sorting, and the default query and string sizes.
	 */
	public QueryMgr(final CellIdentifier cellId,
                   final McClass mcClass,
                   final String [] slotNames)
   {
		this(cellId, mcClass, slotNames, null, null, GET_QUERY_SIZE, GET_STRING_SIZE);
	}
	
	/**
	 * The condition is inserted unchanged between "where [ " and " ]" in the select text.
	 */
	public QueryMgr(final CellIdentifier cellId,
                   final McClass mcClass,
                   final String [] slotNames,
                   final String condition)
   {
		this(cellId, mcClass, slotNames, condition, null, GET_QUERY_SIZE, GET_STRING_SIZE);
	}
	
	/**
	 * Bus and debug coordinators come from SingletonFactory; a null slotNames array throws
	 * NullPointerException at its length.
	 */
	public QueryMgr(final CellIdentifier cellId,
                   final McClass mcClass,
                   final String []  slotNames,
                   final String condition, 
                   final Vector sorting,
                   final int querySize,
                   final int stringSize)
   {
		_busCoord = SingletonFactory.getBusCoord();
		_debugCoord = SingletonFactory.getDebugCoord();
		_debugModule = "TimeFrame";

      _cellId = cellId;
		_mcClass = mcClass;
		_condition = condition;
		_sorting = sorting;
		_slots = new ArrayList(slotNames.length);

		for(int i = 0; i < slotNames.length; i++)
			_slots.add(new McSlot(slotNames[i]));
			
		_mode = Mode_Data;
		_handleSlotName = HANDLE_SLOT;

		// The time-zone consumers use these same channel names as literals, so the two query flows
		// share channels and tell replies apart only by event source.
		_mcSelectChannel = "GetdSelections";
		_mcGetChannel = "GetDataSolutions";
		_mcCloseChannel = "CloseDataQuery";
		
		_mcObjects = new ArrayList();
		// These setters must run after _mcObjects is created, since setQuerySize calls
		// ensureCapacity on it.
		setQuerySize(querySize);
		setStringSize(stringSize);
	}
	
	public void select()
	{
		SelectConsumer selectConsumer = new SelectConsumer();
			
		// The consumer is registered before the request is fired, so a fast reply still finds it.
		_busCoord.addConsumer(selectConsumer,
									    	  _mcSelectChannel);
		
		_debugCoord.debugIt("select (" + _cellId + ", " + _mcClass.getName() + ") : firing " +  getSelect(), _debugModule, 1);
						    			
		Vector args = new Vector();
		
		args.add(_cellId);
		args.add(getSelect());
		_busCoord.fireDataRequest(selectConsumer,
									    	  _mcSelectChannel,
									    	  args);
		
		// A time-zone load is started only when the cache has no entry for this cell identifier;
		// it runs alongside the main query.
		Map<String, String> mapTimeZones = McKbCache.getInstance().getTimeZones(_cellId.getIdentifier());
		
		if (mapTimeZones == null)
		{
			retreiveTimeZones();
		}
	}
	
	private void retreiveTimeZones()
	{
		SelectTimeZonesConsumer selectTimeZonesConsumer = new SelectTimeZonesConsumer();
		
		_busCoord.addConsumer(selectTimeZonesConsumer,
									    	  _mcSelectChannel);
		
		String strTimezonesQuery = buildTimeZonesQuery();
		
		_debugCoord.debugIt("retreiveTimeZones:: time zone query for cell=" + strTimezonesQuery + ":::" +_cellId, _debugModule, 1);
						    			
		Vector args = new Vector();
		
		args.add(_cellId);
		args.add(strTimezonesQuery);
		
		_busCoord.fireDataRequest(selectTimeZonesConsumer,
									    	  _mcSelectChannel,
									    	  args);
	}
	
	/**
	 * Builds "[tzid, description] from TIME_ZONE options {lnsz=0} END" from the slot array.
	 */
	private String buildTimeZonesQuery()
	{
		StringBuffer sbQuery = new StringBuffer(10);
		
		sbQuery.append("[");
		
		// append the slots
		for (int n = 0; n < arrTimeZonesSlots.length; n++)
		{
			String strTimeZonesSlot = arrTimeZonesSlots[n];
			
			sbQuery.append(strTimeZonesSlot);
			
			if (n < arrTimeZonesSlots.length - 1)
			{
				sbQuery.append(", ");
			}
		}
		
		sbQuery.append("]");
		
		sbQuery.append(" from " + TIME_ZONE_CLASS);
		
		sbQuery.append(" options {lnsz=0}");
		
		sbQuery.append(" END");
		
		return sbQuery.toString();
	}
	
	/**
	 * The ACK text holds the query id and the solution count as the first two space-separated
	 * tokens; fewer tokens make nextToken throw NoSuchElementException.
	 */
	class SelectTimeZonesConsumer implements ICBDataConsumer
	{
	  public void dataAvailable(IComponentBusEvent cbe)
	   {
			if (cbe.getSource() == this)
			{
				// The consumer deregisters as soon as its own reply arrives, so it handles exactly
				// one response.
				_busCoord.removeConsumer(this, "GetdSelections");

            CellResponseData respData = (CellResponseData)cbe.getData();

				if (respData.isACK())
				{
					String data = respData.getI18NResponseStr();
					StringTokenizer st = new StringTokenizer(data, " ");
					String queryId    = st.nextToken();
					String solutionCnt = st.nextToken();
					_debugCoord.debugIt("SelectTimeZonesConsumer:: QueryID::Solution count=" + queryId + ":::" + solutionCnt + "::::" +_cellId, _debugModule, 1);
					// The count is compared as text, and a zero count closes the query at once
					// without fetching.
					if (solutionCnt.equals("0"))
					{
						try
						{
							// no solutions, no need to delve further
							Vector args = new Vector();
							args.add(_cellId);
							// A non-numeric query id is only logged, and no close request is sent.
							Integer nQueryId = new Integer(Integer.parseInt(queryId));
							args.add(nQueryId);
							_busCoord.fireDataRequest(null, "CloseDataQuery", args);
						}
						catch(NumberFormatException e)
						{
							_debugCoord.debugIt("SelectTimeZonesConsumer:: NumberFormatException=" + e.getMessage(), _debugModule, 1);
						}
						return;
					}
				    
					GetTimeZonesConsumer solutionsConsumer = new GetTimeZonesConsumer(queryId);

					_busCoord.addConsumer(solutionsConsumer, "GetDataSolutions");						
					
					Vector args = new Vector();
					
					args.add(_cellId);
					args.add(queryId); // query ID from the result of the initial query
					args.add("1"); // always get sets starting with solution one
					args.add(solutionCnt); // count of sets as given in the result of the initial query
					
					_busCoord.fireDataRequest(solutionsConsumer, "GetDataSolutions", args);					
				}
				else if (respData.isNAK())
				{
					_debugCoord.debugIt("SelectTimeZonesConsumer:: NAK response", _debugModule, 1);
				}
				else if (respData.isERR())
				{
					_debugCoord.debugIt("SelectTimeZonesConsumer:: ERR response", _debugModule, 1);
				}
			}
		}
   };
	
	/**
	 * Keeps the query id as text so it can close the query after reading the rows.
	 */
	class GetTimeZonesConsumer implements ICBDataConsumer
	{
		String queryID = null;
		
		public GetTimeZonesConsumer(String strQueryID)
		{
			queryID = strQueryID;
		}

	  public void dataAvailable(IComponentBusEvent cbe)
	  {
			if (cbe.getSource() == this)
			{
				_busCoord.removeConsumer(this, "GetDataSolutions");

            CellResponseData respData = (CellResponseData)cbe.getData();

				if (respData.isACK())
				{

					String value = respData.getI18NResponseStr();
					_debugCoord.debugIt("GetTimeZonesConsumer:: data=" + value, _debugModule, 1);
					RecordIterator ri = new RecordIterator(value);

					for (int i = 0; ri.hasNext(); ++i)
					{
						FieldIterator fi = new FieldIterator(ri.next());
						String strTimeZoneID = null;
						String strTimeZoneDesc = null;

						fi.next(); // skip map

						// Fields are matched to slots by position, and each is assigned by
						// comparing the slot name without regard to case.
						for (int j = 0; j < arrTimeZonesSlots.length; j++)
						{
							String slotValueString = fi.next();
							
							if (arrTimeZonesSlots[j].equalsIgnoreCase("tzid"))
								strTimeZoneID = slotValueString;
							else if (arrTimeZonesSlots[j].equalsIgnoreCase("description"))
								strTimeZoneDesc = slotValueString;
						}
						
						_debugCoord.debugIt("GetTimeZonesConsumer:: Adding time zone data to cache=" + _cellId + ":::" + strTimeZoneID + ":::" + strTimeZoneDesc, _debugModule, 1);
						// Each row is added to the cache under the cell identifier.
						McKbCache.getInstance().addTimeZone(_cellId.getIdentifier(), strTimeZoneID, strTimeZoneDesc);
					}
					try
					{
						// close the data query
						Vector args = new Vector();
						args.add(_cellId);
						Integer nQueryId = new Integer(Integer.parseInt(queryID));
						args.add(nQueryId);
						_busCoord.fireDataRequest(null, "CloseDataQuery", args);
					}
					catch(NumberFormatException e)
					{
						_debugCoord.debugIt("GetTimeZonesConsumer:: NumberFormatException=" + e.getMessage(), _debugModule, 1);
					}
				}
				else if (respData.isNAK())
				{
					_debugCoord.debugIt("GetTimeZonesConsumer:: NAK response", _debugModule, 1);
				}
				else if (respData.isERR())
				{
					_debugCoord.debugIt("GetTimeZonesConsumer:: ERR response", _debugModule, 1);
				}
			}
		}
   };
		
	/**
	 * Announces the count and then fetches at once; SelectConsumer calls it while holding the
	 * QueryMgr monitor.
	 */
	private void selectDone()
	{
		Vector dataOut = new Vector(2);
		
		dataOut.add(new Integer(_solutionCnt));
		dataOut.add(new Long(System.currentTimeMillis()));
		
		CBDataAvailableEvent dataAvailEvent =
		new CBDataAvailableEvent(this, SELECT_DONE, dataOut);
		
		_busCoord.fireDataAvailable(dataAvailEvent, SELECT_DONE);

		get();
	}
	
	/**
	 * Marks the query ended so getHandle callers stop waiting; no fetch or close follows.
	 */
	private void selectNak(final String nakMsg)
	{
		_done = true;
		Vector dataOut = new Vector(2);
		
		dataOut.add(nakMsg);
		dataOut.add(new Long(System.currentTimeMillis()));
		
		CBDataAvailableEvent dataAvailEvent =
		new CBDataAvailableEvent(this, SELECT_NAK, dataOut);
		
		_busCoord.fireDataAvailable(dataAvailEvent, SELECT_NAK);
	}
	
	/**
	 * Requests the whole range in one call, from 1 to the count inclusive, so a count of 3 sends
	 * "1" and "3"; a count of 0 goes straight to getDone, which still closes the query.
	 */
	private void get()
	{
		if (_solutionCnt == 0)
		{
			getDone(); 
			return;
		}
		
		int getBegin = 1;
		int getEnd = _solutionCnt;
		
		{
			Vector args = new Vector();
			args.add(_cellId);
			// The query id travels as text here, while close() sends the Integer itself.
			args.add (String.valueOf(_queryId));
			args.add (String.valueOf(getBegin));
			args.add (String.valueOf(getEnd));
			
			 _debugCoord.debugIt("getData (" + _cellId + ", " + _mcClass.getName() + ") : firing get: " +  getBegin + ", " + getEnd, _debugModule, 1);
								    						
			GetConsumer getConsumer = new GetConsumer();
			_busCoord.addConsumer(getConsumer, _mcGetChannel);
			_busCoord.fireDataRequest(getConsumer,_mcGetChannel, args);
		}

  }
	
	/**
	 * Sets _done before firing GET_DONE and closing; every GetConsumer outcome ends here, so
	 * waiters are released even after a NAK or ERR.
	 */
	private void getDone()
	{
		_done = true;
		int getBegin = 1;
		int getEnd = _solutionCnt;
		Vector dataOut = new Vector(2);
		
		dataOut.add(new Integer(getBegin));
		dataOut.add(new Integer(getEnd));
		
		CBDataAvailableEvent dataAvailEvent =
		new CBDataAvailableEvent(this, GET_DONE, dataOut);
		
		_busCoord.fireDataAvailable(dataAvailEvent, GET_DONE);
		
		close();
	}
	
	/**
	 * Sends nothing when the select never produced a query id.
	 */
	public void close()
	{
		if (_queryId != null)
		{
			
			Vector args = new Vector();
		
			args.add(_cellId);
		    args.add(_queryId);
											    						
			_debugCoord.debugIt("getData (" + _cellId + ", " + _mcClass.getName() + ") : firing closeDataQuery: " +  _queryId, _debugModule, 1);
								    			
			_busCoord.fireDataRequest(null, _mcCloseChannel, args);
		}
	}
	
   /**
    * For slots a and b, condition x=1, sorting [a, UP] and string size 1024, this builds "[a, b,
    * CLASS, data_handle] format quoted from C where [ x=1 ] sort [a UP] options {lnsz = 1024}
    * END", where C is the class name.
    */
   private String getSelect()
   {
      if (_select != null)
         return _select;

      StringBuffer sb = new StringBuffer();
     	sb.append('[');
      Iterator iter = _slots.iterator();
      while(iter.hasNext())
      {
         McSlot slot = (McSlot)iter.next();
         sb.append(slot.getName());
         sb.append(", ");
      }
      // CLASS and the handle slot always close the list, and GetConsumer reads them after the slot
      // values.
      sb.append("CLASS");
      sb.append(", ");
      sb.append(_handleSlotName);
     	sb.append(']');
      
		sb.append(" format quoted");
      sb.append(" from " + _mcClass.getName());

      if (_condition != null)
      {
         sb.append(" where [ ");
         sb.append(_condition);
         sb.append(" ]");
      }

      if (_sorting != null)
      {
			sb.append(" sort [");
			boolean first = true;
			Enumeration enumSort = _sorting.elements();
			while(enumSort.hasMoreElements())
			{
				// A comma goes before every sort pair except the first.
				if (first) first = false;
				else sb.append(", ");
				sb.append(enumSort.nextElement()); // slot name
				sb.append(' ');
				sb.append(enumSort.nextElement()); // UP|DOWN
			}
	     	sb.append(']');
		}

		sb.append(" options {lnsz = " + _stringSize + "}");
		sb.append(" END");
		
		_select = sb.toString();
		
      return _select;
   }

   /**
    * Loads the model lazily; after a CellNotRegisteredException the field stays null, so the next
    * call tries again.
    */
   private McModel getMcModel()
	{
      if (_mcModel == null)
      {
         try
         {
            _mcModel = McKbCache.getInstance().
                        getModel(_cellId,
                                 _mcClass.getModelType());
         }
         catch(CellNotRegisteredException e)
         {
				System.out.println("CellNotRegisteredException");
				e.printStackTrace();
		 	}
		}

      return _mcModel;
	}
		
	/**
	 * On ACK it parses the id and the count under the monitor and calls selectDone; a NAK or ERR
	 * goes to selectNak.
	 */
	private class SelectConsumer implements ICBDataConsumer
	{
	  public void dataAvailable(IComponentBusEvent cbe)
	  {
			if (cbe.getSource() == this)
			{
            CellResponseData respData = (CellResponseData)cbe.getData();
            if (respData.isACK())
            {
					synchronized (QueryMgr.this)
					{
						String data = respData.getI18NResponseStr();
						_debugCoord.debugIt("SelectConsumer (" + _cellId + ", " + _mcClass.getName() + ") : Ack " + data, _debugModule, 1);
						StringTokenizer st = new StringTokenizer(data, " ");
						try
						{
							// A non-numeric id leaves _queryId null, so close() later sends
							// nothing.
							_queryId = new Integer(Integer.parseInt(st.nextToken()));
						}
						catch(NumberFormatException e)
						{
							System.out.println("NumberFormatException");
							e.printStackTrace();
						}
						try
						{
							_solutionCnt = Integer.parseInt(st.nextToken());
						}
						catch(NumberFormatException e)
						{
							System.out.println("NumberFormatException");	
							e.printStackTrace();
						}
						selectDone();
					}
            }
            else if (respData.isNAK())
            {
					String nakMsg = respData.getI18NResponseStr();
					_debugCoord.debugIt("SelectConsumer (" + _cellId + ", " + _mcClass.getName() + ") : Nak " + nakMsg, _debugModule, 1);
					selectNak(nakMsg);
				}
            else if (respData.isERR())
				{
					_debugCoord.debugIt("SelectConsumer (" + _cellId + ", " + _mcClass.getName() + ") : Err", _debugModule, 1);
					selectNak(respData.getI18NResponseStr());
				}

				// Removed after any kind of reply, including one that is neither ACK, NAK nor ERR.
				_busCoord.removeConsumer(this, _mcSelectChannel);
			}
		}
	}

	/**
	 * Each record holds a status, then for a live row one field per slot, the class name and the
	 * handle; a deleted row has a single map field instead.
	 */
	private class GetConsumer implements ICBDataConsumer
	{
	  public void dataAvailable(IComponentBusEvent cbe)
	  {
			if (cbe.getSource() == this)
			{
            CellResponseData respData = (CellResponseData)cbe.getData();

				if (respData.isACK())
				{
					_debugCoord.debugIt("GetConsumer dataAvailable (" + _cellId + ", " + _mcClass.getName() + ") : ACK", _debugModule, 1);
					String value = respData.getI18NResponseStr();
					RecordIterator ri = new RecordIterator(value);

					for (int i = 0; ri.hasNext(); ++i)
					{
						FieldIterator fi = new FieldIterator(ri.next());
						McClass mcClass = null;
						String handle = null;
						// Left full of nulls for deleted rows, which also keep a null class and
						// handle.
						String[] slotValues = new String[_slots.size()];
						int status = -1;

						try
						{
							status = Integer.parseInt(fi.next()); // status
						}
						catch(NumberFormatException e)
						{
							System.out.println("NumberFormatException");	
							e.printStackTrace();
						}
						if (status == ObjectStatus_Deleted)
						{
							fi.next(); // skippping MAP
						}
						else
						{
							for (int j = 0; j < _slots.size(); j++)
							{
								String slotValueString = fi.next();
								// Each value goes through unquoteBaroc because the select asked
								// for quoted format.
								slotValues[j] = StringUtilities.unquoteBaroc(slotValueString);
							}
							// This uses the model loaded lazily by getMcModel. The model is null
							// if the cell is not registered, and the class then stays null.
							String className = fi.next();
							McModel mcModel = getMcModel();
							if (mcModel != null)
								mcClass = mcModel.getClassByName(className);
							handle = fi.next();
						}

						QueryObject queryObject = new QueryObject(_cellId, _slots);
						queryObject.setValues(status, mcClass, handle, slotValues);
						// The append locks the same monitor as getMcQueryObject, so a reader never
						// sees the list mid-change.
						synchronized (QueryMgr.this)
						{
							_mcObjects.add(queryObject);
						}
					}
					
					// Called after every record is appended, so _done turns true only once the
					// rows are in.
					getDone();
            }
            else if (respData.isNAK())
				{
					String nakMsg = respData.getI18NResponseStr();
					_debugCoord.debugIt("GetConsumer dataAvailable (" + _cellId + ", " + _mcClass.getName() + ") : NAK " + nakMsg, _debugModule, 1);
					getDone();
				}
            else if (respData.isERR())
				{
					_debugCoord.debugIt("GetConsumer dataAvailable (" + _cellId + ", " + _mcClass.getName() + ") : ERR", _debugModule, 1);
					getDone();
				}

				_busCoord.removeConsumer(this, _mcGetChannel);
			}
		}
	}

	/**
	 * Bounds are checked against the solution count reported by the select and against how many
	 * objects have arrived.
	 */
	public synchronized QueryObject getMcQueryObject(int index)
	{
		// With a count of 5 and 3 rows arrived, index 3 returns null and index 2 returns the third
		// row.
		if (index < 0)
			return null;

		if (index > _solutionCnt - 1 || index >= _mcObjects.size())
			return null;

		return (QueryObject)_mcObjects.get(index);
	}

	public CellIdentifier getCellId()
	{
		return _cellId;
	}

	/* Busy-waits until the object at the given index is available
	 * and returns its handle, or null once the query has ended without it.
	 */
	public String getHandle(int i)
	{
		QueryObject mcObject = getMcQueryObject(i);
		// Polls every 5 ms and prints a line each round until the row appears or the query ends.
		while(mcObject == null && !_done)
		{
			System.out.println("busy waiting for handle of instance: " + i);
			try
			{
				Thread.sleep(5L, 0);
			}
			catch(InterruptedException e)
			{
				// An interrupt stops the wait early, and the read below still gives one last
				// chance.
				break;	
			}
		   mcObject = getMcQueryObject(i);
		}
		// read again: the rows are in before the query is marked ended
		mcObject = getMcQueryObject(i);
		return (mcObject == null) ? null : mcObject.getHandle();
	}

	/**
	 * Returns the live list that GetConsumer appends to under the monitor, not a snapshot.
	 */
	public List getQueryObjects()
	{
		return _mcObjects;
	}

	/**
	 * This is the count reported by the select, not how many rows have arrived so far.
	 */
	public synchronized int getObjectsCount()
	{
		return _solutionCnt;
	}

	public int getSlotsCount()
	{
		return _slots.size();
	}

	public void setQuerySize(final int size)
	{
		// Only the capacity changes; the list's size and contents stay the same.
		_mcObjects.ensureCapacity(size);
	}

	public void setStringSize(final int size)
	{
		// Takes effect only if getSelect has not yet cached the select text.
		_stringSize = size;
	}
}
