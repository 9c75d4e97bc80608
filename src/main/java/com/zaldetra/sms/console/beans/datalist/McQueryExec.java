/*
 * Runs one paged query against a cell over the component bus, and keeps a local window of its
 * result rows plus the user's selection of rows. Construction builds a select statement from the
 * slots, condition and sorting and fires it. The answer supplies the query id and row count, after
 * which get() fetches windows of rows through GetConsumer into a staging list that getDone()
 * copies into the main list, and refresh() asks the cell whether the result changed before
 * fetching again. Fields ending in 1 hold the loaded window, fields ending in 2 the request in
 * flight, and fields ending in 3 a request deferred while busy or before the id is known. The done
 * handlers replay these deferred requests. Several public methods block the caller on a monitor
 * until a bus answer arrives, and outcomes are announced as bus events under the string keys
 * declared below.
 */
package com.zaldetra.sms.console.beans.datalist;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.beans.mcobject.McSlot;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class McQueryExec
{
	/**
	 * Row statuses as parsed from the first field of each result record. Retrieving is only set
	 * locally, for a selected row that is not loaded yet. Unknown is set locally after a failed
	 * dirty check, or for every selection entry after a refresh reports a changed result.
	 */
	public static final int ObjectStatus_Retrieving = -1;
	public static final int ObjectStatus_Ok = 0;
	public static final int ObjectStatus_Modified = 1;
	public static final int ObjectStatus_OutOfOrder = 2;
	public static final int ObjectStatus_NotMatchingSelection = 3;
	public static final int ObjectStatus_Deleted = 4;
	public static final int ObjectStatus_Unknown = 5;

	private CellIdentifier _cellId;
	private McClass _mcClass;
	private McModel _mcModel;

	private ISupport _support;
	private DebugCoordinator _debugCoord;
	private String _debugModule;
	private ComponentBusCoordinator _busCoord;

	/**
	 * Model type 0 selects Mode_Event and any other type selects Mode_Data; the mode decides the
	 * handle slot name and every channel name set in initMcQueryExec.
	 */
	public static final int Mode_Event = 0;
	public static final int Mode_Data = 1;
	private int _mode;

	private String _handleSlotName;
	private String _mcSelectChannel;
	private String _mcRefreshChannel;
	private String _mcGetChannel;
	private String _mcCloseChannel;
	private String _mcGetSlotsChannel;

	/**
	 * Each result record carries, in order, a status, one value per entry of _slots, the class
	 * name and the handle, matching the column list that getSelect builds.
	 */
	private List _slots;
	private String _condition;
	/**
	 * Holds -2 until getHandleSlotIndex computes it, and -1 when the handle slot is not among
	 * _slots.
	 */
	private int _handleSlotIndex;

	/**
	 * Margin in rows used twice. viewPort prefetches when the visible range comes within this many
	 * rows of a window edge, and get skips a fetch whose window lies within this many rows of the
	 * loaded one at both ends.
	 */
	private int _boundarySize = 10;
	/**
	 * Rows per fetched window. _stringSize is sent as the lnsz option of the select when it is not
	 * below zero.
	 */
	private int _querySize;
	private int _stringSize;
	/**
	 * Last visible range as passed to viewPort, 0-based; it is compared with the next range to
	 * tell the scroll direction.
	 */
	private int _viewPortBegin = 0;
	private int _viewPortEnd = 0;

	/**
	 * Stays null until the select is acknowledged. While it is null, get, refresh and close only
	 * record what was asked. _select caches the statement text once it is built.
	 */
	private Integer _queryId;
	private String _select;
	private Vector _sorting;

	private boolean _autoRefresh;
	private int _watchIndex;

	/**
	 * Loaded window: 1-based inclusive row bounds of what was last copied into _mcQueryObjects1.
	 * _solutionCnt1 is the row count that list is sized to, and each slot holds null until its row
	 * is fetched.
	 */
	private int _getBegin1;
	private int _getEnd1;
	private int _solutionCnt1;
	private ArrayList _mcQueryObjects1;
	private ArrayList _mcObjects;
	private int _completeIndex;

	/**
	 * In-flight window: _getBegin2 is -1 when no fetch is pending. _solutionCnt2 is the row count
	 * from the latest select or refresh and clips fetch windows. _mcQueryObjects2 stages the rows
	 * of one answer until getDone.
	 */
	private int _getBegin2 = -1;
	private int _getEnd2;
	private int _solutionCnt2;
	private ArrayList _mcQueryObjects2;

	/**
	 * Deferred work, with -1 meaning none: a fetch start and whether it must bypass the skip test,
	 * plus a pending refresh and the sorting to use for it.
	 */
	private int _getBegin3 = -1;
	private boolean _getRefresh3;
	private boolean _refresh3;
	private Vector _sorting3;

	/**
	 * _busy is set when a fetch or refresh is sent and cleared by its done handler. _needsRefresh
	 * holds the latest refresh verdict. _close records a close asked for before the query id
	 * existed.
	 */
	private boolean _busy;
	private boolean _needsRefresh;
	private boolean _close;

	/**
	 * Registered for the object's whole life on the get and refresh channels; only close
	 * unregisters them.
	 */
	private GetConsumer _getConsumer;
	private RefreshConsumer _refreshConsumer;

	/**
	 * _selectedIndexesUI holds the table's 0-based selected rows, used to group status requests.
	 * The next four lists are parallel, one entry per selection in the same positions, and every
	 * mutation below adds or removes at the same position in all four.
	 */
	private int[] _selectedIndexesUI;
	private ArrayList _selectedHandles;
	private ArrayList _selectedIndexes;
	private ArrayList _selectedClasses;
	private ArrayList _selectedStatuses;
	private McQueryObject _selectedObject;
	
	public static final String SELECT_DONE = "select_done";
	public static final String SELECT_NAK = "select_nak";
	public static final String GET_DONE = "get_done";
	public static final String REFRESH_DONE = "refresh_done";
	public static final String DIRTY = "dirty";
	public static final String GET_OBJECT_DONE = "getObject_done";
	
	/**
	 * Defaults before the system properties are read. getDataHandlePropValues only replaces them
	 * when the method flag is true, and the flag itself gates chunked pausing in
	 * getSelectedObjects.
	 */
	private String _strDataHandleMethod = "false";
	private int _ndataHandleSleepInterval = 500;
	private int _ndataHandleChunkSize = 100;
	private int _ndataHandlePasteSleepInterval = 1000;
	private int _ndataHandlePasteChunkSize = 25;
	/**
	 * Placeholder sent with GET_OBJECT_DONE when the selected object is deleted or its slot
	 * request is refused.
	 */
	private McObject _mcDeletedObject;


	/**
	 * Queries every slot of the class with no condition and no sorting, and fires the select
	 * immediately through the main constructor.
	 */
	public McQueryExec(
		ISupport support,
        CellIdentifier cellId,
        McClass mcClass,
		int querySize,
		int stringSize)
	{
		this(support, cellId, mcClass, mcClass.getSlots(), null, null, querySize, stringSize);
	}

    public McQueryExec(
		 ISupport support,
         CellIdentifier cellId,
         McClass mcClass,
		 String condition,
		 Vector sorting,
		 int querySize,
		 int stringSize)
    {
		this(support, cellId, mcClass, mcClass.getSlots(), condition, sorting, querySize, stringSize);
    }
	
	/**
	 * Shared set-up for both constructors. It must finish before select() fires, because the
	 * select answer relies on the channels, the bus coordinator and the lists being in place.
	 */
	private void initMcQueryExec(ISupport support, CellIdentifier cellId, McClass mcClass, List slots, String condition, Vector sorting, int querySize, int stringSize){
		_cellId = cellId;
        _mcClass = mcClass;
		_slots = slots;
		_condition = condition;
		_sorting = sorting;
		setStringSize(stringSize);
		// Created before setQuerySize runs, because setQuerySize calls ensureCapacity on this
		// list.
		_mcQueryObjects2 = new ArrayList();
		_querySize = 0;
		setQuerySize(querySize);
		_handleSlotIndex = -2;
		_support = support;
		_debugCoord = DataListTabbedPane.getCoordFactory().getDebugCoord();
		_debugModule = DataListTabbedPane.getDebugModule();
		_busCoord = DataListTabbedPane.getCoordFactory().getBusCoord();
		_mcQueryObjects1 = new ArrayList();
		_solutionCnt1 = 0;
		_busy = false;
		_close = false;
		_mcObjects = new ArrayList();
		_completeIndex = -1;
		_autoRefresh = false;
		_watchIndex = -1;
		_needsRefresh = false;
		_selectedHandles = new ArrayList();
		_selectedIndexes = new ArrayList();
		_selectedClasses = new ArrayList();
		_selectedStatuses = new ArrayList();
		// Built once per query and reused for every deleted-object answer.
		_mcDeletedObject = new McObject(_cellId, _mcClass);
		if(mcClass.getModelType() == 0)
		{
			_mode = Mode_Event;			
			_handleSlotName = "event_handle";
			_mcSelectChannel = "GetSelections";
			_mcRefreshChannel = "Refresh";
			_mcGetChannel = "GetSolutions";
			_mcCloseChannel = "CloseQuery";
			_mcGetSlotsChannel = "GetSlots";			
		}
		else
		{
			_mode = Mode_Data;
			_handleSlotName = "data_handle";
			_mcSelectChannel = "GetdSelections";
			_mcRefreshChannel = "RefreshDataQuery";
			_mcGetChannel = "GetDataSolutions";
			_mcCloseChannel = "CloseDataQuery";
			_mcGetSlotsChannel = "GetDataSlots";				
		}
		// Both consumers are registered before any request is sent on their channels, so no answer
		// can be missed.
		_getConsumer = new GetConsumer();
		_busCoord.addConsumer(_getConsumer, _mcGetChannel);
		_refreshConsumer = new RefreshConsumer();
		_busCoord.addConsumer(_refreshConsumer, _mcRefreshChannel);
		
		// Reads the JVM system properties once per query, so later property changes only affect
		// queries created afterwards.
		getDataHandlePropValues();
	}

    /**
     * Fires the select before returning; the query id and row count arrive asynchronously, so
     * getQueryId returns -1 and getObjectsCount returns 0 until the answer is handled.
     */
    public McQueryExec(
		 ISupport support,
         CellIdentifier cellId,
         McClass mcClass,
		 List slots,
		 String condition,
		 Vector sorting,
		 int querySize,
		 int stringSize)
    {
		initMcQueryExec(support, cellId, mcClass, slots, condition, sorting, querySize, stringSize);
		select();
	}

	// dup
    public McQueryExec(
		 ISupport support,
         CellIdentifier cellId,
         McClass mcClass,
		 List slots,
		 String condition,
		 Vector sorting,
		 int querySize,
		 int stringSize,
		 int getBegin)
    {
		// Same as the main constructor, but records getBegin as a deferred fetch. selectDone then
		// loads that window instead of starting at row 1.
		initMcQueryExec(support, cellId, mcClass, slots, condition, sorting, querySize, stringSize);
		_getBegin3 = getBegin;
		select();
	}
	
	/**
	 * Builds a new query with the same parameters, which sends its own select and gets a new query
	 * id. The start row it passes is the loaded window's start, replaced by an in-flight fetch
	 * start and then by a deferred one. Example: loaded from 1, fetching from 41, nothing
	 * deferred, gives 41.
	 */
	public McQueryExec duplicate()
	{
		int getBegin = _getBegin1;
		if(_getBegin2 != -1)
		{
			getBegin = _getBegin2;
		}
		if(_getBegin3 != -1)
		{
			getBegin = _getBegin3;
		}
		return new McQueryExec(
			_support,
            _cellId,
            _mcClass,
			_slots,
			_condition,
			_sorting,
			_querySize,
			_stringSize,
			getBegin);
	}
	
	/**
	 * Only affects later fetches; the already loaded window keeps its size until the next get.
	 */
	public void setQuerySize(
		int querySize)
	{
		_mcQueryObjects2.ensureCapacity(querySize);
		_querySize = querySize;
	}

	public void setStringSize(
		int stringSize)
	{
		_stringSize = stringSize;
	}

	public void setAutoRefresh(
		boolean autoRefresh)
	{
		_autoRefresh = autoRefresh;
	}

	/**
	 * Values of 0 or below switch watching off (-1). The index is 1-based: GetConsumer compares it
	 * with _getBegin2 + i, and refresh passes it to getDirtyness.
	 */
	public void setWatchIndex(
		int watchIndex)
	{
		if(watchIndex > 0)
		{
			_watchIndex = watchIndex;
		}
		else
		{
			_watchIndex = -1;
		}
	}
	
	synchronized void setSelectedIndexesUI(int[] selectedIndexesUI)
	{
		_selectedIndexesUI = selectedIndexesUI;
	}

	/**
	 * Records a 0-based row as selected. A loaded row is matched first by handle, so an entry
	 * whose row moved gets its new index. Otherwise it is matched by index, so that entry's data
	 * is replaced. Otherwise it is appended. A row not loaded yet is appended as a Retrieving
	 * placeholder unless its index is already selected.
	 */
	synchronized void addSelection(int index, int[] selectedIndexesUI)
	{
		setSelectedIndexesUI(selectedIndexesUI);
		int i;
		McQueryObject mcQueryObject = getMcQueryObject(index);
		if(mcQueryObject != null)
		{
			String handle = mcQueryObject.getHandle();

			i = _selectedHandles.indexOf(handle);
			if(i > -1)
			{
				_selectedIndexes.set(i, new Integer(index));
				McClass mcClass = mcQueryObject.getMcClass();
				if(mcClass != null)
				{
					_selectedClasses.set(i, mcQueryObject.getMcClass().getName());
				}
				else
				{
					_selectedClasses.set(i, null);
				}
				_selectedStatuses.set(i, new Integer(mcQueryObject.getDirtyStatus()));
			}
			else
			{
				i = _selectedIndexes.indexOf(new Integer(index));
				if(i > -1)
				{
					_selectedHandles.set(i, mcQueryObject.getHandle());
					McClass mcClass = mcQueryObject.getMcClass();
					if(mcClass != null)
					{
						_selectedClasses.set(i, mcQueryObject.getMcClass().getName());
					}
					else
					{
						_selectedClasses.set(i, null);
					}
					_selectedStatuses.set(i, new Integer(mcQueryObject.getDirtyStatus()));
				}
				else
				{
					_selectedHandles.add(mcQueryObject.getHandle());
					_selectedIndexes.add(new Integer(index));
					McClass mcClass = mcQueryObject.getMcClass();
					if(mcClass != null)
					{
						_selectedClasses.add(mcQueryObject.getMcClass().getName());
					}
					else
					{
						_selectedClasses.add(null);
					}
					_selectedStatuses.add(new Integer(mcQueryObject.getDirtyStatus()));
				}
			}
		}
		else
		{
			i = _selectedIndexes.indexOf(new Integer(index));
			if(i == -1)
			{
				_selectedHandles.add(null);
				_selectedIndexes.add(new Integer(index));
				_selectedClasses.add(null);
				_selectedStatuses.add(new Integer(ObjectStatus_Retrieving));
			}
		}
	}

	/**
	 * Removes each row in the inclusive range, e.g. 4..6 removes rows 4, 5 and 6.
	 */
	synchronized void removeSelection(int queryIndex0, int queryIndex1, int[] selectedIndexesUI)
	{
		setSelectedIndexesUI(selectedIndexesUI);
		for(int queryIndex=queryIndex0; queryIndex<=queryIndex1; queryIndex++)
		{
			removeSelection(queryIndex);
		}
	}

	synchronized void removeSelection(int queryIndex, int[] selectedIndexesUI)
	{
		setSelectedIndexesUI(selectedIndexesUI);
		removeSelection(queryIndex);
	}

	/**
	 * Loaded rows that are not deleted are matched by handle, so the right entry is removed even
	 * if indexes shifted. Deleted and unloaded rows are matched by index, and a row that is not
	 * selected is ignored.
	 */
	private synchronized void removeSelection(int queryIndex)
	{
		McQueryObject mcQueryObject = getMcQueryObject(queryIndex);
		if(mcQueryObject != null)
		{
			if(mcQueryObject.getDirtyStatus() != ObjectStatus_Deleted)
			{
				String handle = mcQueryObject.getHandle();
				int i = _selectedHandles.indexOf(handle);
				if(i == -1)
				{
					return;
				}
				removeSelected(i);
			}
			else
			{
				int i = _selectedIndexes.indexOf(new Integer(queryIndex));
				if(i == -1)
				{
					return;
				}
				removeSelected(i);
			}
		}
		else
		{
			int i = _selectedIndexes.indexOf(new Integer(queryIndex));
			if(i == -1)
			{
				return;
			}
			removeSelected(i);
		}
	}

	/**
	 * Removes the same position from all four parallel lists so they stay aligned.
	 */
	private synchronized void removeSelected(int index)
	{
		_selectedHandles.remove(index);
		_selectedIndexes.remove(index);
		_selectedClasses.remove(index);
		_selectedStatuses.remove(index);
	}

	/**
	 * Replaces the whole selection with the inclusive range index0..index1, in ascending order.
	 * Rows not loaded yet get null handle and class and the Retrieving status; when index1 is
	 * below index0 the selection ends up empty.
	 */
	synchronized void setSelection(int index0, int index1, int[] selectedIndexesUI)
	{
		setSelectedIndexesUI(selectedIndexesUI);
		_selectedHandles.clear();
		_selectedIndexes.clear();
		_selectedClasses.clear();
		_selectedStatuses.clear();
		for(int index=index0; index<index1+1; index++)
		{
			_selectedIndexes.add(new Integer(index));
			McQueryObject mcQueryObject = getMcQueryObject(index);
			if(mcQueryObject != null)
			{
				_selectedHandles.add(mcQueryObject.getHandle());
				McClass mcClass = mcQueryObject.getMcClass();
				if(mcClass != null)
				{
					_selectedClasses.add(mcQueryObject.getMcClass().getName());
				}
				else
				{
					_selectedClasses.add(null);
				}
				_selectedStatuses.add(new Integer(mcQueryObject.getDirtyStatus()));
			}
			else
			{
				_selectedHandles.add(null);
				_selectedClasses.add(null);
				_selectedStatuses.add(new Integer(ObjectStatus_Retrieving));
			}
		}
	}
	
	/**
	 * Returns the first selection entry. The result is -1 when nothing is selected or when that
	 * entry's index is null, as refreshDone leaves it after a changed result.
	 */
	public synchronized int getSelectedIndex()
	{
		if(_selectedIndexes.size() == 0)
		{
			return -1;
		}
		Integer selectedIndex = (Integer)_selectedIndexes.get(0);
		if(selectedIndex == null)
		{
			return -1;
		}
		return selectedIndex.intValue();
	}

	public synchronized String getSelectedHandle()
	{
		if(_selectedHandles.size() == 0)
		{
			return null;
		}
		return (String)_selectedHandles.get(0);
	}

	public synchronized McQueryObject getSelectedObject()
	{
		return getSelectedObject(true);
	}

	/**
	 * Returns the cached row for the first selection, which may be null if that row is not loaded.
	 * Unless the first entry's index is null, it also calls getMcObject, which blocks on a dirty
	 * check and then fires GET_OBJECT_DONE or a forced window refetch. With no selection, a
	 * GET_OBJECT_DONE carrying nulls is fired.
	 */
	public synchronized McQueryObject getSelectedObject(boolean refresh)
	{
		if(_selectedHandles.size() == 0)
		{
			getMcObject(refresh);
			return null;
		}
		McQueryObject selectedObject = null;
		_completeIndex = getSelectedIndex();
		if(_completeIndex != -1)
		{
			selectedObject = getMcQueryObject(_completeIndex);
			getMcObject(refresh);
		}
		return selectedObject;
	}

	public synchronized String getSelectedClassName()
	{
		if(_selectedClasses.size() == 0)
		{
			return null;
		}
		return (String)_selectedClasses.get(0);
	}
	
	/**
	 * Resolves the first selected class name through the model, loading the model on first use.
	 */
	public McClass getSelectedClass()
	{
		return getMcModel().getClassByName(getSelectedClassName());
	}

	/**
	 * Built once and cached. Later sorting changes reach the cell only through refresh arguments,
	 * not through this text. Example in event mode with slots a and b, class C, condition x,
	 * sorting [a, DESC] and string size 80: "[a, b, CLASS, event_handle] format quoted from C
	 * where [ x ] sort [a DESC] options {lnsz = 80} END".
	 */
	private String getSelect()
	{
		if(_select != null)
		{
			return _select;
		}
		StringBuffer sb = new StringBuffer();
		sb.append('[');
		Iterator iter = _slots.iterator();
		while(iter.hasNext())
		{
			McSlot slot = (McSlot)iter.next();
			sb.append(slot.getName());
			sb.append(", ");
		}
		sb.append("CLASS, ");
		sb.append(_handleSlotName);
		sb.append(']');
		sb.append(" format quoted");
		sb.append(" from " + _mcClass.getName());
		if(_condition != null)
		{
			sb.append(" where [ ");
			sb.append(_condition);
			sb.append(" ]");
		}
		if(_sorting != null)
		{
			sb.append(" sort [");
			boolean first = true;
			Enumeration enumSort = _sorting.elements();
			while(enumSort.hasMoreElements())
			{
				if(first)
				{
					first = false;
				}
				else
				{
					sb.append(", ");
				}
				sb.append(enumSort.nextElement());
				sb.append(' ');
				sb.append(enumSort.nextElement());
			}
			sb.append(']');
		}
		if(_stringSize > -1)
		{
			sb.append(" options {lnsz = " + _stringSize + "}");
		}
		sb.append(" END");
		_select = sb.toString();
		return _select;
	}

	/**
	 * Uses a fresh one-shot consumer, registered before the request is fired so its answer cannot
	 * arrive unheard.
	 */
	private void select()
	{
		SelectConsumer selectConsumer = new SelectConsumer();
		_busCoord.addConsumer(selectConsumer, _mcSelectChannel);
		debugMessage("select (" + _cellId + ", " + _mcClass.getName() + ") : firing " + getSelect());
		Vector args = new Vector();
		args.add(_cellId);
		args.add(getSelect());
		_busCoord.fireDataRequest(selectConsumer, _mcSelectChannel, args);
	}
	
	private class SelectConsumer
		implements ICBDataConsumer
	{
		//----------------------------------------
		// Data Consumer interface implementation
		//----------------------------------------

		public void dataAvailable(IComponentBusEvent cbe)
		{
			// Several consumers can share a channel, so an answer is handled only when its source
			// is the consumer that fired the request.
			if (cbe.getSource() == this)
			{
				CellResponseData respData = (CellResponseData)cbe.getData();
				String info = "SelectConsumer (" + _cellId + ", " + _mcClass.getName() + ") : ";
				if(respData.isACK())
				{
					String data = respData.getI18NResponseStr();
					debugMessage(info + "ACK: " + data);
					// The ACK text starts with the query id and then the row count, separated by
					// spaces. Example: "17 250" gives query 17 with 250 rows.
					StringTokenizer st = new StringTokenizer(data, " ");
					try
					{
						_queryId = new Integer(Integer.parseInt(st.nextToken()));
					}
					catch(NumberFormatException e)
					{
						System.out.println("NumberFormatException");
						e.printStackTrace();
					}
					try
					{
						_solutionCnt1 = Integer.parseInt(st.nextToken());
					}
					catch(NumberFormatException e)
					{
						System.out.println("NumberFormatException");
						e.printStackTrace();
					}
					selectDone();
				}
				else
				{
					// A NAK is both logged and reported to listeners as SELECT_NAK; an ERR is only
					// logged.
					CellResponseNotACK(respData, info);
					if(respData.isNAK())
					{
						selectNak(respData.getI18NResponseStr());
					}
				}
				// Unregistered after any answer, so each select consumer handles exactly one
				// reply.
				_busCoord.removeConsumer(this, _mcSelectChannel);
			}
		}
	}

	/**
	 * Pads the loaded list with one null per row so that getMcQueryObject can index every row,
	 * then announces the count and time. After that it runs exactly one follow-up: the deferred
	 * fetch, the deferred refresh, or a forced fetch from row 1.
	 */
	private void selectDone()
	{
		// A close asked for before the id existed is sent now; the rest of this method still runs
		// afterwards.
		if(_close)
		{
			close();
		}
		for(int i=0; i<_solutionCnt1; i++)
		{
			_mcQueryObjects1.add(null);
			_mcObjects.add(null);
		}
		_solutionCnt2 = _solutionCnt1;
		Vector dataOut = new Vector(2);
		dataOut.add(new Integer(_solutionCnt1));
		dataOut.add(new Long(System.currentTimeMillis()));
		CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent(this, SELECT_DONE, dataOut);
		_busCoord.fireDataAvailable(dataAvailEvent, SELECT_DONE);
		synchronized(this)
		{
			// Deferred state is cleared before calling get, so that get can record a fresh
			// deferral if it finds the exec busy.
			if(_getBegin3 != -1)
			{
				int getBegin3 = _getBegin3;
				_getBegin3 = -1;
				boolean getRefresh3 = _getRefresh3;
				_getRefresh3 = false;
				get(getBegin3, getRefresh3);
			}
			else
			if(_refresh3)
			{
				_refresh3 = false;
				Vector sorting3 = _sorting3;
				_sorting3 = null;
				// Queues a forced fetch from row 1. The refresh below sets the exec busy, and
				// refreshDone then finds this deferral and loads the first window.
				_getBegin3 = 1;
				_getRefresh3 = true;
				refresh(sorting3);
			}
			else
			{
				get(1, true);
			}
		}
	}

	/**
	 * Listeners receive the NAK text and a timestamp; no query id is set, so later fetches and
	 * refreshes stay deferred.
	 */
	private void selectNak(String nakMsg)
	{
		Vector dataOut = new Vector(2);
		dataOut.add(nakMsg);
		dataOut.add(new Long(System.currentTimeMillis()));
		CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent(this, SELECT_NAK, dataOut);
		_busCoord.fireDataAvailable(dataAvailEvent, SELECT_NAK);
	}

	/**
	 * Takes the 0-based visible range and infers the scroll direction from how both ends moved
	 * since the last call. Scrolling down refetches when the view end passes or nears the window
	 * end, scrolling up when the view start passes or nears the window start. Example: size 100,
	 * margin 10, loaded 1..100, view 85..95 becomes 86..96; 100 - 96 = 4 < 10, so it fetches from
	 * 86 - 20 = 66.
	 */
	public void viewPort(
		int begin,
		int end)
	{
		int viewPortBeginPrev = _viewPortBegin;
		int viewPortEndPrev = _viewPortEnd;
		_viewPortBegin = begin;
		_viewPortEnd = end;
		// From here on begin and end are 1-based, like the window bounds they are compared with.
		begin++;
		end++;
		int getBegin = 0;
		if(viewPortBeginPrev < _viewPortBegin)
		{
			if(viewPortEndPrev < _viewPortEnd)
			{
				if((end > _getEnd1) ||
					((_getEnd1 - end) < _boundarySize))
				{
					getBegin = begin - 2 * _boundarySize;
					if(getBegin < 1)
					{
						getBegin = 1;
					}
					get(getBegin, false);
					return;
				}
			}
			else
			if((begin < _getBegin1) ||
				((begin - _getBegin1) < _boundarySize))
			{
				// Places the window so it ends 2 margins past the view, clipped to the row count.
				// Example: end 50, margin 10, size 100, 300 rows gives an end of 70 and a start of
				// -29, clamped to 1.
				int getEnd = end + 2 * _boundarySize;
				if(getEnd > _solutionCnt1)
				{
					getEnd = _solutionCnt1;
				}
				getBegin = getEnd - _querySize + 1;
				if(getBegin < 1)
				{
					getBegin = 1;
				}
				get(getBegin, false);
				return;
			}
		}
		// Covers the view moving up at both ends, and an end shrinking while the start did not
		// grow; the latter uses the downward test on the window end.
		if(viewPortEndPrev > _viewPortEnd)
		{
			if(viewPortBeginPrev > _viewPortBegin)
			{
				if((begin < _getBegin1) ||
					((begin - _getBegin1) < _boundarySize))
				{
					int getEnd = end + 2 * _boundarySize;
					if(getEnd > _solutionCnt1)
					{
						getEnd = _solutionCnt1;
					}
					getBegin = getEnd - _querySize + 1;
					if(getBegin < 1)
					{
						getBegin = 1;
					}
					get(getBegin, false);
					return;
				}
			}
			else
			if((end > _getEnd1) ||
				((_getEnd1 - end) < _boundarySize))
			{
				getBegin = begin - 2 * _boundarySize;
				if(getBegin < 1)
				{
					getBegin = 1;
				}
				get(getBegin, false);
				return;
			}
		}
	}
		
	/**
	 * Clips the window to the current row count, keeping it full-sized where possible: size 100,
	 * 250 rows and start 200 give 151..250. While busy, a different or forced request replaces any
	 * earlier deferral. A request lying within the margin of the loaded window is skipped unless
	 * it is forced.
	 */
	private void get(
		int getBegin,
		boolean getRefresh)
	{
		synchronized(this)
		{
			int getBegin2 = getBegin;
			// Before the select answer the start is remembered but the forced flag is dropped;
			// selectDone replays the fetch.
			if(_queryId == null)
			{
				_getBegin3 = getBegin2;
				_getRefresh3 = false;
				return;
			}
			int getEnd2 = getBegin2 + _querySize - 1;
			if(getEnd2 > _solutionCnt2)
			{
				getEnd2 = _solutionCnt2;
				getBegin2 = getEnd2 - _querySize + 1;
				if(getBegin2 < 1)
				{
					getBegin2 = 1;
				}
			}
			if(_busy)
			{
				if(getRefresh ||
					(getBegin2 != _getBegin2) ||
					(getEnd2 != _getEnd2))
				{
					_getBegin3 = getBegin2;
					_getRefresh3 = getRefresh;
				}
				return;
			}
			// The skip test compares against the loaded window (fields ending in 1), not the
			// in-flight one.
			if((!getRefresh) &&
				(getBegin2 >= _getBegin1) &&
				((getBegin2 - _getBegin1) <= _boundarySize) &&
				(getEnd2 <= _getEnd1) &&
				((_getEnd1 - getEnd2) <= _boundarySize))
			{
				return;
			}
			_busy = true;
			_getBegin2 = getBegin2;
			_getEnd2 = getEnd2;
			// With an empty result no request is sent. The window becomes 1..0, so getDone copies
			// nothing and still fires GET_DONE.
			if(_solutionCnt2 == 0)
			{
				getDone();
				return;
			}
			// Clears the rows being refetched and pads the list up to the new window end.
			for(int i=_getBegin2-1; (i<_getEnd2) && (i<_mcObjects.size()); i++)
			{
				_mcObjects.set(i, null);
			}
			for(int i=_mcObjects.size(); i<_getEnd2; i++)
			{
				_mcObjects.add(null);
			}
			// Arguments are the cell, then the query id and the 1-based inclusive bounds, each as
			// a String.
			Vector args = new Vector();
			args.add(_cellId);
			args.add(String.valueOf(_queryId));
			args.add(String.valueOf(_getBegin2));
			args.add(String.valueOf(_getEnd2));
			debugMessage("getData (" + _cellId + ", " + _mcClass.getName() + ") : firing get: " + _getBegin2 + ", " + _getEnd2);
			_busCoord.fireDataRequest(_getConsumer, _mcGetChannel, args);
		}
	}

	/**
	 * Fires an asynchronous one-row fetch for a 1-based row. The answer replaces the cached row
	 * and fires DIRTY when the status is not Ok.
	 */
	public void getDirtyness(
		int index)
	{
		GetDirtyConsumer getDirtyConsumer = new GetDirtyConsumer(index);
		_busCoord.addConsumer(getDirtyConsumer, _mcGetChannel);
		Vector args = new Vector();
		args.add(_cellId);
		args.add(String.valueOf(_queryId));
		args.add(String.valueOf(index));
		args.add(String.valueOf(index));
		debugMessage("getData (" + _cellId + ", " + _mcClass.getName() + ") : firing getDirtyness: " + index);
		_busCoord.fireDataRequest(getDirtyConsumer, _mcGetChannel, args);
	}

	/**
	 * Blocks until the one-row answer for a 1-based row is stored, then returns that row's status.
	 * The request is fired while holding syncObject, and the consumer's notifyAll needs that lock,
	 * so the wake-up cannot run before wait starts. If interrupted, it reads whatever row is
	 * cached.
	 */
	public int getDirtyStatusSync(
		int index)
	{
		Object syncObject = new Object();
		GetDirtyConsumer getDirtyConsumer = new GetDirtyConsumer(index, syncObject);
		_busCoord.addConsumer(getDirtyConsumer, _mcGetChannel);
		Vector args = new Vector();
		args.add(_cellId);
		args.add(String.valueOf(_queryId));
		args.add(String.valueOf(index));
		args.add(String.valueOf(index));
		debugMessage("getData (" + _cellId + ", " + _mcClass.getName() + ") : firing getDirtyStatusSync: " + index);
		try
		{
			synchronized(syncObject)
			{
				_busCoord.fireDataRequest(getDirtyConsumer, _mcGetChannel, args);
				debugMessage("In McQueryExec->getDirtyStatusSync(int index): BEFORE WAIT of syncObject");
				syncObject.wait();
				debugMessage("In McQueryExec->getDirtyStatusSync(int index): AFTER WAIT of syncObject");				
			}
		}
		catch(InterruptedException e)
		{
			System.out.println("InterruptedException");
			e.printStackTrace();
		}
		return getMcQueryObject(index - 1).getDirtyStatus();
	}

	/**
	 * Blocks until the answer arrives and returns a flat list of triples: 1-based row, status,
	 * handle. Example: rows 5..6 with row 6 deleted give [5, 0, h5, 6, 4, null]. The list stays
	 * empty when the cell does not ACK.
	 */
	public ArrayList getDirtyStatusSync(
	   int beginIndex,
	   int endIndex)
	{
		ArrayList statuses = new ArrayList(endIndex - beginIndex + 1);
		GetDirtyStatusConsumer getDirtyStatusConsumer = new GetDirtyStatusConsumer(beginIndex, endIndex, statuses);
		_busCoord.addConsumer(getDirtyStatusConsumer, _mcGetChannel);
		Vector args = new Vector();
		args.add(_cellId);
		args.add(String.valueOf(_queryId));
		args.add(String.valueOf(beginIndex));
		args.add(String.valueOf(endIndex));
		debugMessage("getData (" + _cellId + ", " + _mcClass.getName() + ") : firing getDirtyStatusSync: " + beginIndex + ", " + endIndex);
		try
		{
			synchronized(statuses)
			{
				_busCoord.fireDataRequest(getDirtyStatusConsumer, _mcGetChannel, args);
				debugMessage("In McQueryExec->getDirtyStatusSync(int beginIndex, int endIndex): BEFORE WAIT of statuses");
				statuses.wait();
				debugMessage("In McQueryExec->getDirtyStatusSync(int beginIndex, int endIndex): AFTER WAIT of statuses");				
			}
		}
		catch(InterruptedException e)
		{
			System.out.println("InterruptedException");
			e.printStackTrace();
		}
		return statuses;
	}

	/**
	 * Handles every fetch answer for this exec; the fetch itself is started by get.
	 */
	private class GetConsumer
		implements ICBDataConsumer
	{
		//----------------------------------------
		// Data Consumer interface implementation
		//----------------------------------------
		public void dataAvailable(IComponentBusEvent cbe)
		{
			if (cbe.getSource() == this)
			{
				CellResponseData respData = (CellResponseData)cbe.getData();
				String info = "GetConsumer dataAvailable (" + _cellId + ", " + _mcClass.getName() + ") : ";
				if(respData.isACK())
				{
					debugMessage(info + "ACK");
					String valueStream = respData.getI18NResponseStr();
					RecordIterator ri = new RecordIterator(valueStream);
					// The position within the answer; _getBegin2 + i is the 1-based row number of
					// the current record.
					int i = 0;
					while(ri.hasNext())
					{
						FieldIterator fi = new FieldIterator(ri.next());
						McClass mcClass = null;
						String handle = null;
						String[] slotValues = new String[_slots.size()];
						int status = -1;
						try
						{
							status = Integer.parseInt(fi.next());
						}
						catch(NumberFormatException e)
						{
							System.out.println("NumberFormatException");
							e.printStackTrace();
						}

						// With auto-refresh on, any changed row abandons the whole batch: staging
						// is cleared, a forced refetch of the same start is deferred, and a
						// refresh is started, which replays that fetch in refreshDone. getDone
						// does not run for this answer.
						if((status != ObjectStatus_Ok)
							&& _autoRefresh)
						{
							synchronized(McQueryExec.this)
							{
								_busy = false;
								_getBegin3 = _getBegin2;
								_getRefresh3 = true;
								_mcQueryObjects2.clear();
							}
							refresh();
							return;
						}

						// A deleted record has one field after the status; its slot values, class
						// and handle all stay null.
						if(status != ObjectStatus_Deleted)
						{
						    for(int j=0; j<_slots.size(); j++)
						    {
							    String slotValueString = fi.next();
							    slotValues[j] = StringUtilities.unquoteBaroc(slotValueString);
						    }
							mcClass = getMcModel().getClassByName(fi.next());
							handle = fi.next();
					    }
                        else
                        {
                            fi.next();
                        }

						McQueryObject mcObject = new McQueryObject(_cellId, _slots);
						_mcQueryObjects2.add(mcObject);
                        mcObject.setValues(status, mcClass, handle, slotValues);
						// Only the watched row raises DIRTY here, and only when its status is not
						// Ok.
						if((status != ObjectStatus_Ok)
							&& ((_getBegin2 + i) == _watchIndex))
						{
							Vector dataOut = new Vector(3);
							dataOut.add(new Integer(_watchIndex));
							dataOut.add(new Integer(status));
							dataOut.add(mcObject);
							CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent(McQueryExec.this, DIRTY, dataOut);
							_busCoord.fireDataAvailable(dataAvailEvent, DIRTY);
						}
						i++;
					}
					// Runs after all records are staged, so getDone sees the complete batch.
					getDone();
				}
				else
				{
					CellResponseNotACK(respData, info);
				}
			}
		}
	}

	/**
	 * One-shot consumer for a single-row dirty check. Without a sync object it reports a changed
	 * row as DIRTY; with one it wakes the thread blocked in getDirtyStatusSync.
	 */
	private class GetDirtyConsumer
		implements ICBDataConsumer
	{
		private int _index;
		private Object _syncObject;

		private GetDirtyConsumer(
			int index)
		{
			_index = index;
			_syncObject = null;
		}

		private GetDirtyConsumer(
			int index,
			Object syncObject)
		{
			_index = index;
			_syncObject = syncObject;
		}

		//----------------------------------------
		// Data Consumer interface implementation
		//----------------------------------------
		public void dataAvailable(IComponentBusEvent cbe)
		{
			if (cbe.getSource() == this)
			{
				// Unregistered first, so each consumer of this kind processes a single answer.
				_busCoord.removeConsumer(this, _mcGetChannel);
				CellResponseData respData = (CellResponseData)cbe.getData();
				McQueryObject mcObject = new McQueryObject(_cellId, _slots);
				// The row is replaced before parsing, so even after a failed answer the 0-based
				// slot holds an object, with Unknown status.
				_mcQueryObjects1.set(_index - 1, mcObject);
				String info = "GetDirtyConsumer dataAvailable (" + _cellId + ", " + _mcClass.getName() + ") : ";
				if(respData.isACK())
				{
					debugMessage(info + "ACK");
					String valueStream = respData.getI18NResponseStr();
					RecordIterator ri = new RecordIterator(valueStream);
					FieldIterator fi = new FieldIterator(ri.next());
					String[] slotValues = new String[_slots.size()];
					McClass mcClass = null;
					String handle = null;
					int status = -1;
					try
					{
						status = Integer.parseInt(fi.next());
					}
					catch(NumberFormatException e)
					{
						System.out.println("I expected the cell doing his job.");
					}
					// For a deleted row only one more field is skipped; the object gets null class
					// and handle.
					if(status == ObjectStatus_Deleted)
					{
						fi.next();
					}
					else
					{
						for(int j=0; j<_slots.size(); j++)
						{
							String slotValueString = fi.next();
							slotValues[j] = StringUtilities.unquoteBaroc(slotValueString);
						}
						mcClass = getMcModel().getClassByName(fi.next());
						handle = fi.next();
					}
					mcObject.setValues(status, mcClass, handle, slotValues);
					if((_syncObject == null) &&
						(status != ObjectStatus_Ok))
					{
						Vector dataOut = new Vector(3);
						dataOut.add(new Integer(_index));
						dataOut.add(new Integer(status));
						dataOut.add(mcObject);
						CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent(McQueryExec.this, DIRTY, dataOut);
						_busCoord.fireDataAvailable(dataAvailEvent, DIRTY);
					}
				}
				else
				{
					mcObject.setDirtyStatus(ObjectStatus_Unknown);
					CellResponseNotACK(respData, info);
				}
				// Wakes the blocked caller whether or not the cell acknowledged.
				if(_syncObject != null)
				{
					synchronized(_syncObject)
					{
						_syncObject.notifyAll();
					}
				}
			}
		}
	}

	/**
	 * Collects status triples for a row range and wakes the caller blocked in the range form of
	 * getDirtyStatusSync, on failure as well.
	 */
	private class GetDirtyStatusConsumer
		implements ICBDataConsumer
	{
		private int _beginIndex;
		private int _endIndex;
		private ArrayList _statuses;

		private GetDirtyStatusConsumer(
			int beginIndex,
			int endIndex,
			ArrayList statuses)
		{
			_beginIndex = beginIndex;
			_endIndex = endIndex;
			_statuses = statuses;
		}

		//----------------------------------------
		// Data Consumer interface implementation
		//----------------------------------------
		public void dataAvailable(IComponentBusEvent cbe)
		{
			if (cbe.getSource() == this)
			{
				CellResponseData respData = (CellResponseData)cbe.getData();
				String info = "GetDirtyStatusConsumer dataAvailable (" + _cellId + ", " + _mcClass.getName() + ") : ";
				if(respData.isACK())
				{
					debugMessage(info + "ACK");
					String valueStream = respData.getI18NResponseStr();
					RecordIterator ri = new RecordIterator(valueStream);
					int i = 0;
					while(ri.hasNext())
					{
						FieldIterator fi = new FieldIterator(ri.next());
						String handle = null;
						int status = -1;
						try
						{
							status = Integer.parseInt(fi.next());
						}
						catch(NumberFormatException e)
						{
							System.out.println("I expected the cell doing his job.");
						}
						if(status == ObjectStatus_Deleted)
						{
							fi.next();
						}
						else
						{
							// Slot values and the class name are skipped; only the handle is kept.
							for(int j=0; j<_slots.size(); j++)
							{
								fi.next();
							}
							fi.next();
							handle = fi.next();
						}
						_statuses.add(new Integer(_beginIndex + i));
						_statuses.add(new Integer(status));
						_statuses.add(handle);	
						i++;
					}
				}
				else
				{
					CellResponseNotACK(respData, info);
				}
				synchronized(_statuses)
				{
					_statuses.notifyAll();
				}
				_busCoord.removeConsumer(this, _mcGetChannel);
			}
		}
	}

	/**
	 * Commits a finished fetch. After a changed result the loaded list is cleared and trimmed to
	 * the new count; e.g. from 120 to 100 rows, all 120 slots are nulled and 20 are removed from
	 * the end. Growth was already done by refreshDone. Staged rows are then copied into their
	 * 1-based window positions, GET_DONE is fired, and a deferred refresh runs before a deferred
	 * fetch.
	 */
	private void getDone()
	{
		synchronized(this)
		{
			_busy = false;
			if(_needsRefresh)
			{
				_needsRefresh = false;
				for(int i=0; i<_solutionCnt1; i++)
				{
					_mcQueryObjects1.set(i, null);
				}
				for(int i=_solutionCnt1; i>_solutionCnt2; i--)
				{
					_mcQueryObjects1.remove(i - 1);
				}
				_solutionCnt1 = _solutionCnt2;
			}
			// The in-flight window becomes the loaded one, and _getBegin2 = -1 marks no fetch
			// pending.
			_getBegin1 = _getBegin2;
			_getEnd1 = _getEnd2;
			_getBegin2 = -1;
			// Staged rows are in request order, so staged row n goes to 0-based slot _getBegin1 +
			// n - 1. This expects one staged row per row of the window.
			Iterator iter = _mcQueryObjects2.iterator();
			for(int i=_getBegin1; i<_getEnd1 + 1; i++)
			{
				McQueryObject mcObject2 = (McQueryObject)iter.next();
				_mcQueryObjects1.set(i - 1, mcObject2);
			}
			_mcQueryObjects2.clear();
			Vector dataOut = new Vector(2);
			dataOut.add(new Integer(_getBegin1));
			dataOut.add(new Integer(_getEnd1));
			CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent(this, GET_DONE, dataOut);
			_busCoord.fireDataAvailable(dataAvailEvent, GET_DONE);
			if(_refresh3)
			{
				_refresh3 = false;
				Vector sorting3 = _sorting3;
				_sorting3 = null;
				refresh(sorting3);
			}
			else
			if(_getBegin3 != -1)
			{
				int getBegin3 = _getBegin3;
				_getBegin3 = -1;
				get(getBegin3, _getRefresh3);
			}
		}
	}

	/**
	 * Passes null sorting, which clears the stored sorting once the refresh actually runs.
	 */
	public void refresh()
	{
		refresh(null);
	}

	/**
	 * Makes the handle slot part of every sort so rows get a total order. A spec without it gets
	 * the handle slot appended ascending to the caller's Vector; a null or empty spec becomes
	 * handle ascending alone. Example in data mode: [name, DESC] becomes [name, DESC, data_handle,
	 * ASC]. Cached rows are cleared before the refresh.
	 */
	public void sort(
		Vector sortSpec)
	{
		Vector sorting = sortSpec;
		if((sorting != null) &&
			(sorting.size() != 0))
		{
			boolean found = false;
			Enumeration enumSort = sorting.elements();
			while(enumSort.hasMoreElements())
			{
				String slot = (String)enumSort.nextElement();
				enumSort.nextElement();
				if(slot.equals(_handleSlotName))
				{
					found = true;
					break;
				}
			}
			if(!found)
			{
				sorting.add(_handleSlotName);
				sorting.add("ASC");
			}
		}
		else
		{
			sorting = new Vector();
			sorting.add(_handleSlotName);
			sorting.add("ASC");
		}
		for(int i=0; i<_mcQueryObjects1.size(); i++)
		{
			_mcQueryObjects1.set(i, null);
		}
		refresh(sorting);
	}
	
	/**
	 * Defers when the id is unknown or a fetch or refresh is running. A null sorting does not
	 * overwrite a sorting already deferred. Otherwise it stores the sorting, checks the watched
	 * row, marks the exec busy, refreshes the selected rows' statuses and then sends the refresh.
	 */
	private void refresh(Vector sorting)
	{
		synchronized(this)
		{
			if(_queryId == null)
			{
				_refresh3 = true;
				if(sorting != null)
				{
					_sorting3 = sorting;
				}
				return;
			}
			if(_busy)
			{
				_refresh3 = true;
				if(sorting != null)
				{
					_sorting3 = sorting;
				}
				return;
			}
			_sorting = sorting;
			if(_watchIndex != -1)
			{
				getDirtyness(_watchIndex);
			}
			_busy = true;
			// Waits for the status answers while this object's lock is still held; GetStatConsumer
			// updates the selection lists without taking that lock.
			getSelectedStatuses();
		}
		refreshNow();
	}

	/**
	 * Groups the table's selected rows into runs of consecutive indexes and asks for each run's
	 * statuses, then waits until every run has answered; interrupts are ignored and waiting
	 * continues. Example: [2, 3, 4, 9] gives two requests, for rows 3..5 and 10..10. With no table
	 * selection nothing is sent. The live list is returned, not a copy.
	 */
	public ArrayList getSelectedStatuses()
	{
		GetStatSyncObject getStatSyncObject;
		synchronized(this)
		{
			if( (_selectedIndexesUI == null) || (_selectedIndexesUI.length == 0) )
			{
				return _selectedStatuses;
			}

			getStatSyncObject = new GetStatSyncObject();
			// Request statuses for each run of consecutive selected indexes
			int next = _selectedIndexesUI[0];
			int begin = next;
			int end = next;
			for(int i=1; i<_selectedIndexesUI.length; i++)
			{
				next = _selectedIndexesUI[i];
				if(next == end + 1)
				{
					end = next;
				}
				else
				{
					getStat(begin, end, getStatSyncObject);
					begin = next;
					end = next;
				}
			}
			getStat(begin, end, getStatSyncObject);
		}
			// lets wait for other objects
		synchronized(getStatSyncObject)
		{
			while(getStatSyncObject.waiting())
			{
				try 
				{
					debugMessage("In McQueryExec->getSelectedStatuses(): BEFORE WAIT of getStatSyncObject");
					getStatSyncObject.wait();
					debugMessage("In McQueryExec->getSelectedStatuses(): AFTER WAIT of getStatSyncObject");		
				}
				catch(InterruptedException e)
				{
					// just try to continue use the informations we have.
				}
			}
		}
		return _selectedStatuses;
	}
	
	/**
	 * Registers the request before firing, so waiting() already counts it when the caller starts
	 * to wait. Bounds are shifted from 0-based to 1-based.
	 */
	private synchronized void getStat(int queryBegin, int queryEnd, GetStatSyncObject getStatSyncObject)
	{
		getStatSyncObject.registerRequest();
		GetStatConsumer getStatConsumer = new GetStatConsumer(queryBegin, getStatSyncObject);
		Vector args = new Vector();
		args.add(_cellId);
		args.add(_queryId);
		args.add(new Integer(queryBegin +1));
		args.add(new Integer(queryEnd +1));
		debugMessage("Performing getstat before refresh: " + args);
		_busCoord.addConsumer(getStatConsumer, _mcGetChannel);
		_busCoord.fireDataRequest(getStatConsumer, _mcGetChannel, args);
	}
	
	/**
	 * One-shot consumer that writes fresh handle, class and status into the selection entries of
	 * one run of rows.
	 */
	private class GetStatConsumer
		implements ICBDataConsumer
	{
		private int _queryBegin;
		private GetStatSyncObject _getStatSyncObject;

		private GetStatConsumer(int queryBegin, GetStatSyncObject getStatSyncObject)
		{
			_queryBegin = queryBegin;
			_getStatSyncObject = getStatSyncObject;
		}

		//----------------------------------------
		// Data Consumer interface implementation
		//----------------------------------------
		public void dataAvailable(IComponentBusEvent cbe)
		{
			if (cbe.getSource() == this)
			{
				CellResponseData respData = (CellResponseData)cbe.getData();
				_busCoord.removeConsumer(this, _mcGetChannel);
				String info= "getStat command :";
				if(respData.isACK())
				{
					debugMessage(info + "Handling answer of getStat before refresh:" + _queryId);

					String valueStream = respData.getI18NResponseStr();
					RecordIterator ri = new RecordIterator(valueStream);
					int i = 0;
					while(ri.hasNext())
					{
						FieldIterator fi = new FieldIterator(ri.next());
						String handle;
						String className;
						// Stays Unknown when the status field does not parse.
						int status = ObjectStatus_Unknown;
						try
						{
							status = Integer.parseInt(fi.next());
						}
						catch(NumberFormatException e)
						{
							System.out.println("I expected the cell doing his job.");
						}
						if(status == ObjectStatus_Deleted)
						{
							className = null;
							handle = null;
						}
						else
						{
							for(int j=0; j<_slots.size(); j++)
							{
								fi.next();
							}
							className = fi.next();
							handle = fi.next();
						}		
						// _queryBegin is 0-based, so _queryBegin + i matches the indexes stored in
						// _selectedIndexes.
						int selectedIndex = _selectedIndexes.indexOf(new Integer(_queryBegin + i));
						if(selectedIndex == -1)
						{
							System.out.println("getStat of non selected Index: " + (_queryBegin + i));
						}
						else
						{
							_selectedHandles.set(selectedIndex, handle);
							_selectedClasses.set(selectedIndex, className);
							_selectedStatuses.set(selectedIndex, new Integer(status));
						}
						i++;
					}
				}
				else
				{
					CellResponseNotACK(respData, info);
				}
				// Counts the answer on NAK and ERR too, so the waiter in getSelectedStatuses is
				// released once every request has answered.
				synchronized(_getStatSyncObject)
				{
					_getStatSyncObject.registerAnswer();
					_getStatSyncObject.notifyAll();
				}
			}
		}
	}

	/**
	 * Counts requests and answers for one getSelectedStatuses call; waiting() is true while fewer
	 * answers than requests have arrived.
	 */
	private class GetStatSyncObject
	{
		private int _numberRequested = 0;
		private int _numberAnswered = 0;
		
		public GetStatSyncObject()
		{
			super();
		}
		
		public void registerRequest()
		{
			_numberRequested++;
		}
		
		public int getNumberRequested()
		{
			return _numberRequested;
		}
		
		public void registerAnswer()
		{
			_numberAnswered++;
		}
		
		public int getNumberAnswered()
		{
			return _numberAnswered;
		}
		
		public boolean waiting()
		{
			return _numberAnswered < _numberRequested ;
		}
	}

	/**
	 * Drops selection entries that the refresh will not carry, namely deleted rows and rows no
	 * longer matching. It walks the statuses with an iterator and removes position i from the
	 * other three lists. It then sends the refresh, adding the sorting only when one is stored.
	 */
	private synchronized void refreshNow()
	{
		Iterator iter = _selectedStatuses.iterator();
		int i = 0;
		int status;
		// Remove selected entries that are not sent with the refresh:
		// 1) Deleted
		// 2) not matching
		while(iter.hasNext())
		{
			status = ((Integer)iter.next()).intValue();
			if((status == ObjectStatus_Deleted) ||
				(status == ObjectStatus_NotMatchingSelection))
			{
				iter.remove();
				_selectedIndexes.remove(i);
				_selectedClasses.remove(i);
				_selectedHandles.remove(i);
			}
			else
			{
				i++;
			}
		}
		Vector args = new Vector();
		args.add(_cellId);
		args.add(_queryId);
		if(_sorting != null)
		{
			args.add(_sorting);
		}
		debugMessage("getData (" + _cellId + ", " + _mcClass.getName() + ") : firing refresh: " + _queryId);
		_busCoord.fireDataRequest(_refreshConsumer, _mcRefreshChannel, args);
	}

	/**
	 * Long-lived consumer; unlike the one-shot consumers it does not unregister after an answer.
	 */
	private class RefreshConsumer
		implements ICBDataConsumer
	{
		//----------------------------------------
		// Data Consumer interface implementation
		//----------------------------------------
		public void dataAvailable(IComponentBusEvent cbe)
		{
			if (cbe.getSource() == this)
			{
				CellResponseData respData = (CellResponseData)cbe.getData();
				String info = "RefreshConsumer dataAvailable (" + _cellId + ", " + _mcClass.getName() + ") : ";
				if(respData.isACK())
				{
					String data = respData.getI18NResponseStr();
					debugMessage(info + "ACK " + data);
					StringTokenizer st = new StringTokenizer(data, " ");
					// The ACK text starts with "Y" when the result changed, followed by the new
					// row count, e.g. "Y 130". Any other first token keeps the old count.
					_needsRefresh = st.nextToken().equals("Y");
					if(_needsRefresh)
					{
						try
						{
							_solutionCnt2 = Integer.parseInt(st.nextToken());
						}
						catch(NumberFormatException e)
						{
							System.out.println("NumberFormatException");
							e.printStackTrace();
						}
					}
					else
					{
						_solutionCnt2 = _solutionCnt1;
					}
					refreshDone();
				}
				else
				{
					CellResponseNotACK(respData, info);
				}
			}
		}
	}

	/**
	 * Grows the lists when the result grew, and after a change drops the watch and marks every
	 * selection entry Unknown with a null index, since rows may have moved; handles are kept. The
	 * REFRESH_DONE flag tells listeners whether a fetch follows. Then it runs the deferred fetch
	 * (forced if the result changed), else a forced refetch of the loaded window, else a deferred
	 * refresh.
	 */
	private synchronized void refreshDone()
	{
		if(_needsRefresh)
		{
			for(int i=_solutionCnt1; i<_solutionCnt2; i++)
			{
				_mcQueryObjects1.add(null);
				_mcObjects.add(null);
			}
			setWatchIndex(-1);
			_selectedIndexesUI = null;
			_selectedIndexes.clear();
			for(int i=0; i<_selectedHandles.size(); i++)
			{
				_selectedIndexes.add(null);
				_selectedStatuses.set(i, new Integer(ObjectStatus_Unknown));
			}
		}
		Vector dataOut = new Vector(3);
		// True when a fetch will follow, i.e. a fetch is deferred or the result changed.
		dataOut.add(new Boolean((_getBegin3 != -1)
			| _needsRefresh));
		dataOut.add(new Integer(_solutionCnt2));
		dataOut.add(new Long(System.currentTimeMillis()));
		CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent(this, REFRESH_DONE, dataOut);
		_busCoord.fireDataAvailable(dataAvailEvent, REFRESH_DONE);
		_busy = false;
		if(_getBegin3 != -1)
		{
			int getBegin3 = _getBegin3;
			_getBegin3 = -1;
			boolean getRefresh3 = _getRefresh3 | _needsRefresh;
			_getRefresh3 = false;
			get(getBegin3, getRefresh3);
		}
		else
		if(_needsRefresh)
		{
			get(_getBegin1, true);
		}
		else
		if(_refresh3)
		{
			_refresh3 = false;
			Vector sorting3 = _sorting3;
			_sorting3 = null;
			refresh(sorting3);
		}
	}

	/**
	 * Fetches the full object for the first selection. With no handle it fires GET_OBJECT_DONE
	 * with nulls. Otherwise it blocks on a dirty check of that row. A changed row inside the
	 * loaded window, with refresh requested, triggers a forced refetch instead of an object event.
	 * A deleted row gets the placeholder; any other row has its slots requested.
	 */
	private void getMcObject(boolean refresh)
	{
		String handle = getSelectedHandle();
		int index = getSelectedIndex();
		if( handle == null )
		{
			Vector dataOut = new Vector(2);
			dataOut.add(handle);
			dataOut.add(null);
			CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent(this, GET_OBJECT_DONE, dataOut);
			_busCoord.fireDataAvailable(dataAvailEvent, GET_OBJECT_DONE);
			return;
		}
		// getSelectedIndex is 0-based while the dirty check takes a 1-based row.
		int dirtyStatus = getDirtyStatusSync(index + 1);
		// The 0-based index is compared with the 1-based window; e.g. a window of 1..100 covers
		// indexes 0..99.
		if( refresh && (_getBegin1 - 1 <= index) && (index <= _getEnd1 - 1) && (dirtyStatus != ObjectStatus_Ok) )
		{
			get(_getBegin1, true);
			return;
		}
		if(dirtyStatus == ObjectStatus_Deleted)
		{
			Vector dataOut = new Vector(2);
			dataOut.add(handle);
			dataOut.add(_mcDeletedObject);
			CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent(this, GET_OBJECT_DONE, dataOut);
			_busCoord.fireDataAvailable(dataAvailEvent, GET_OBJECT_DONE);
			return;
		}		
		getSlots(handle, getSelectedClass());
	}	
	
	/**
	 * Asks for every slot of the object's own class, not only the query's slots, using the same
	 * option string as getSelectedObjects.
	 */
	private void getSlots(String handle, McClass mcClass)
	{
		Vector args = new Vector();
		args.add(_cellId);
		args.add(handle);
		Vector slotNames = new Vector(mcClass.getSlotsCount());
		Iterator iter = mcClass.getSlotNames().iterator();
		while(iter.hasNext())
		{
			slotNames.add((String)iter.next());
		}
		args.add(slotNames);
		args.add("{lnsz = 0, format = quoted}");
		GetSlotsConsumer getSlotsConsumer = new GetSlotsConsumer(mcClass, handle);
		_busCoord.addConsumer(getSlotsConsumer, _mcGetSlotsChannel);
		debugMessage("getData (" + _cellId + ", " + _mcClass.getName() + ") : firing getSlots: " + mcClass + ", " + handle);
		_busCoord.fireDataRequest(getSlotsConsumer, _mcGetSlotsChannel, args);			
	}
	
	/**
	 * One-shot consumer that turns a slot answer into an object and fires GET_OBJECT_DONE with the
	 * handle. A NAK sends the deleted placeholder, and an ERR sends no event.
	 */
	private class GetSlotsConsumer
		implements ICBDataConsumer
	{
		private McClass _mcClass;
		private String _handle;

		private GetSlotsConsumer(McClass mcClass, String handle)
		{
			_mcClass = mcClass;
			_handle = handle;
		}

		//----------------------------------------
		// Data Consumer interface implementation
		//----------------------------------------
		public void dataAvailable(IComponentBusEvent cbe)
		{
			if (cbe.getSource() == this)
			{
				CellResponseData respData = (CellResponseData)cbe.getData();
				String info = "GetSlotsConsumer dataAvailable (" + _cellId + ", " + _mcClass.getName() + ", " + _handle + ") : ";
				if(respData.isACK())
				{
					McObject mcObject = new McObject(_cellId, _mcClass, _handle);
					String valueStream = respData.getI18NResponseStr();
					debugMessage(info + "ACK " + valueStream);
					FieldIterator fi = new FieldIterator(valueStream);
					int slotsCount = _mcClass.getSlotsCount();
					String[] slotValues = new String[slotsCount];
					mcObject.getSlotNames();
					// Values arrive in the class's slot order, one field per slot.
					for(int k=0; k<slotsCount; k++)
					{
						String slotValueString = fi.next();
						slotValues[k] = StringUtilities.unquoteBaroc(slotValueString);
					}
					mcObject.setValues(slotValues);
					Vector dataOut = new Vector(2);
					dataOut.add(_handle);
					dataOut.add(mcObject);
					CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent(McQueryExec.this, GET_OBJECT_DONE, dataOut);
					_busCoord.fireDataAvailable(dataAvailEvent, GET_OBJECT_DONE);
				}
				else
				{
					CellResponseNotACK(respData, info);
					if(respData.isNAK())
					{
						Vector dataOut = new Vector(2);
						dataOut.add(_handle);
						dataOut.add(_mcDeletedObject);
						CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent(McQueryExec.this, GET_OBJECT_DONE, dataOut);
						_busCoord.fireDataAvailable(dataAvailEvent, GET_OBJECT_DONE);
					}
				}
				_busCoord.removeConsumer(this, _mcGetSlotsChannel);
			}
		}
	}

	/**
	 * With a known id it sends the close without any answer consumer and unregisters the
	 * long-lived consumers. Without an id it only sets the flag, and selectDone sends the close
	 * once the id arrives.
	 */
	public void close()
	{
		if(_queryId != null)
	    {
		    Vector args = new Vector();
		    args.add(_cellId);
		    args.add(_queryId);
			debugMessage("getData (" + _cellId + ", " + _mcClass.getName() + ") : firing closeDataQuery: " + _queryId);
		    _busCoord.fireDataRequest(null, _mcCloseChannel, args);
			_busCoord.removeConsumer(_getConsumer, _mcGetChannel);
			_busCoord.removeConsumer(_refreshConsumer, _mcRefreshChannel);
	    }
        else
        {
            _close = true;
        }
	}

	/**
	 * Also forgets the table selection, so getSelectedStatuses will skip the cell until a new one
	 * is set.
	 */
	public synchronized void clearSelection()
	{
		_selectedIndexesUI = null;
		_selectedHandles.clear();
		_selectedIndexes.clear();
		_selectedClasses.clear();
		_selectedStatuses.clear();
	}

	/**
	 * Returns the live list, which the selection and refresh methods keep changing.
	 */
	public synchronized List getSelectedHandles()
	{
		return _selectedHandles;
	}

	public List getSelectedClassNames()
	{
		return _selectedClasses;
	}

	public List getSelectedIndexes()
	{
		return _selectedIndexes;
	}

	/**
	 * Refreshes statuses first, which blocks, then requests the full slots of each selected handle
	 * not marked deleted, in selection order, and blocks until all answers are in. When the method
	 * flag is true, it pauses after every chunk; e.g. chunk 100 and 250 handles pause after the
	 * 100th and 200th requests. Objects whose request failed are left out, and the result follows
	 * selection order.
	 */
	public List getSelectedObjects()
	{
		List selectedStatuses = getSelectedStatuses();
		List selectedHandles = getSelectedHandles();
		List selectedClassNames = getSelectedClassNames();
		// Collect the handles of selected objects that are not deleted
		ArrayList nonDeletedSelectedHandles = new ArrayList();
		Iterator iterHandles = selectedHandles.iterator();
		Iterator iterStatuses = selectedStatuses.iterator();
		while(iterHandles.hasNext())
		{
			Integer statusInteger = (Integer)iterStatuses.next();
			String handle = (String)iterHandles.next();
			if( statusInteger!=null && statusInteger.intValue() != ObjectStatus_Deleted )
			{
				nonDeletedSelectedHandles.add(handle);
			}
		}

		if(nonDeletedSelectedHandles.size() == 0)
		{
			return new ArrayList();
		}
		
		HashMap mcObjects = new HashMap();
		Object getSelectedObjectsSyncObject = new Object();
		// All requests are fired while holding this lock, and the consumer's notify needs it, so
		// the final wake-up cannot run before wait starts.
		synchronized(getSelectedObjectsSyncObject)
		{
			ICBDataConsumer getSelectedObjectsConsumer = new GetSelectedObjectsConsumer(mcObjects, nonDeletedSelectedHandles.size(), getSelectedObjectsSyncObject);
			_busCoord.addConsumer(getSelectedObjectsConsumer, _mcGetSlotsChannel);

			int nHandledObjects = 0;
			boolean bNewDataHandleMethod = false;
			if( null!=_strDataHandleMethod &&
				_strDataHandleMethod.trim().length()>0 &&
				_strDataHandleMethod.trim().equalsIgnoreCase("true") )
			{
				bNewDataHandleMethod = true;
			}

			Iterator iterHandles1 = nonDeletedSelectedHandles.iterator();
			while(iterHandles1.hasNext())
			{
				String handle = (String)iterHandles1.next();
				// Search each handle's class
				int index = selectedHandles.indexOf(handle);
				String className = (String)selectedClassNames.get(index);
				McClass mcClass = getMcModel().getClassByName(className);
				Vector args = new Vector();
				args.add(_cellId);
				args.add(handle);
				Vector slotNames = new Vector(mcClass.getSlotsCount());
				Iterator slotsIter = mcClass.getSlotNames().iterator();
				while(slotsIter.hasNext())
				{
					slotNames.add((String)slotsIter.next());
				}
				args.add(slotNames);
				args.add("{lnsz = 0, format = quoted}");
				nHandledObjects ++;
				_busCoord.fireDataRequest(getSelectedObjectsConsumer, _mcGetSlotsChannel, args);

				if( bNewDataHandleMethod && nHandledObjects==_ndataHandleChunkSize )
				{
					try
					{
						Thread.sleep(_ndataHandleSleepInterval);
						nHandledObjects = 0;
					}
					catch(Exception e)
					{
						debugMessage(e.getMessage(), 3);
						nHandledObjects = 0;
					}
				}
			}

			try
			{
				debugMessage("In McQueryExec->getSelectedObjects(): BEFORE WAIT of getSelectedObjectsSyncObject");
				getSelectedObjectsSyncObject.wait();
				debugMessage("In McQueryExec->getSelectedObjects(): AFTER WAIT of getSelectedObjectsSyncObject");
			}
			catch(InterruptedException e)
			{
				System.out.println("InterruptedException");
				e.printStackTrace();
			}
		}

		// Build resulting List in order of current selections
		ArrayList selectedObjects = new ArrayList();
		Iterator iter = selectedHandles.iterator();
		while(iter.hasNext())
		{
			String handle = (String)iter.next();
			Object mcObject = mcObjects.get(handle);
			if(mcObject != null)
			{
				selectedObjects.add(mcObjects.get(handle));
			}
		}
		return selectedObjects;
	}

	/**
	 * Shared by all requests of one getSelectedObjects call. It counts every answer, failures
	 * included, and wakes the caller only when the count equals the number of requests.
	 */
	private class GetSelectedObjectsConsumer
		implements ICBDataConsumer
	{
		private HashMap _mcObjects;
		private Object _syncObject;
		private int _numberSelected;
		private int _numberFetched;

		private GetSelectedObjectsConsumer(HashMap mcObjects, int numberSelected, Object syncObject)
		{
			_mcObjects = mcObjects;
			_syncObject = syncObject;
			_numberSelected = numberSelected;
			_numberFetched = 0;
		}

		//----------------------------------------
		// Data Consumer interface implementation
		//----------------------------------------
		// The bus hands each answer to its own thread, so the map and the count are updated
		// under this consumer's lock.
		public synchronized void dataAvailable(IComponentBusEvent cbe)
		{
			if (cbe.getSource() == this)
			{
				CellResponseData respData = (CellResponseData)cbe.getData();
				String info = "getSelectedObjectsConsumer dataAvailable (" + _cellId + ", " + _mcClass.getName() + ") : ";
				if(respData.isACK())
				{
					String valueStream = respData.getI18NResponseStr();
					debugMessage(info + "ACK " + valueStream);
					FieldIterator fi = new FieldIterator(valueStream);
					String className = fi.next();
					McClass mcClass = getMcModel().getClassByName(className);
					int slotsCount = mcClass.getSlotsCount();
					String[] slotValues = new String[slotsCount];
					// The first value is the class name; the remaining slot values follow it
					slotValues[0] = className;
					for(int k=1; k<slotsCount; k++)
					{
						String slotValueString = fi.next();
						slotValues[k] = StringUtilities.unquoteBaroc(slotValueString);
					}
					// The field right after the class name serves as the handle and as the map
					// key.
					String handle = slotValues[1];
					McObject mcObject = new McObject(_cellId);
					mcObject.setValues(mcClass, handle, slotValues);
					_mcObjects.put(handle, mcObject);
				}
				else
				{
					CellResponseNotACK(respData, info);
				}
				_numberFetched++;
				if(_numberFetched == _numberSelected)
				{
					_busCoord.removeConsumer(this, _mcGetSlotsChannel);
					synchronized(_syncObject)
					{
						_syncObject.notify();
					}
				}
			}
		}
	}

	/**
	 * Returns -1 until the select has been acknowledged.
	 */
	public int getQueryId()
	{
		if(_queryId == null)
		{
			return -1;
		}
		return _queryId.intValue();
	}

	public Vector getSorting()
	{
		return _sorting;
	}

	/**
	 * Loads the model lazily; if the cell is not registered it stays null and loading is tried
	 * again on the next call.
	 */
	private McModel getMcModel()
	{
		if(_mcModel == null)
		{
			try
			{
				_mcModel = McKbCache.getInstance().getModel(_cellId, _mcClass.getModelType());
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
	 * Takes a 0-based index and returns null outside 0.._solutionCnt1-1 or for a row that is not
	 * loaded yet.
	 */
	public synchronized McQueryObject getMcQueryObject(int index)
	{		
		if(index < 0)
		{
			return null;
		}
		if(index > _solutionCnt1 - 1)
		{
			return null;
		}
		return (McQueryObject)_mcQueryObjects1.get(index);
	}

	/**
	 * Polls every 5 ms until the 0-based row has been loaded, then returns its handle.
	 */
	public String getHandle(int i)
	{
		McQueryObject mcObject = getMcQueryObject(i);
		while(mcObject == null)
		{
			System.out.println("busy waiting for handle of instance: " + i);
			try
			{
				Thread.sleep(5, 0);
			}
			catch(InterruptedException e)
			{
				break;
			}
			mcObject = getMcQueryObject(i);
		}
		return mcObject.getHandle();
	}

	/**
	 * Returns the live loaded list, including null slots for rows not fetched.
	 */
	public List getMcQueryObjects()
	{
		return _mcQueryObjects1;
	}

	public synchronized int getObjectsCount()
	{
		return _solutionCnt1;
	}

	/**
	 * Clones the first _solutionCnt1 rows with cloneX; each row is dereferenced, so all of them
	 * must already be loaded.
	 */
	public synchronized List cloneMcObjects()
	{
		ArrayList mcObjects = new ArrayList(getObjectsCount());
		Iterator iter = _mcQueryObjects1.iterator();
		for(int i=0; i<getObjectsCount(); i++)
		{
			McQueryObject mcObject = (McQueryObject)iter.next();
			mcObjects.add(mcObject.cloneX());
		}
		return mcObjects;
	}

	/**
	 * Computed on first call and cached: the position of the handle slot within the query's slots,
	 * or -1 when it is absent.
	 */
	public int getHandleSlotIndex()
	{
		if(_handleSlotIndex == -2)
		{
			Iterator iter = _slots.iterator();
			int i = 0;
			while(iter.hasNext())
			{
				McSlot slot = (McSlot)iter.next();
				if(slot.getName().equals(_handleSlotName))
				{
					break;
				}
				i++;
			}
			if(i < _slots.size())
			{
				_handleSlotIndex = i;
			}
			else
			{
				_handleSlotIndex = -1;
			}
		}
		return _handleSlotIndex;
	}

	/**
	 * Linear search over loaded rows only; returns the 0-based index, or -1 when no loaded row has
	 * this handle.
	 */
	public synchronized int getIndex(String handle)
	{
		Iterator iter = _mcQueryObjects1.iterator();
		for(int i=0; i<_solutionCnt1; i++)
		{
			McQueryObject mcObject = (McQueryObject)iter.next();
			if((mcObject != null) && (mcObject.getHandle() != null) && mcObject.getHandle().equals(handle))
			{
				return i;
			}
		}
		return -1;
	}

	public int getSlotsCount()
	{
		return _slots.size();
	}
	
	public List getSlots()
	{
		return _slots;
	}

	public List getSlotNames()
	{
		ArrayList slotNames = new ArrayList(getSlotsCount());
		Iterator iter = getSlots().iterator();
		while(iter.hasNext())
		{
			McSlot slot = (McSlot)iter.next();
			slotNames.add(slot.getName());
		}
		return slotNames;
	}

	public String getSlotName(
		int index)
	{		
		McSlot mcSlot = (McSlot)_slots.get(index);
		return mcSlot.getName();
	}

	//----------------------------------------
	// Helpers ...
	//----------------------------------------
	private void debugMessage(String msg)
	{
		debugMessage(msg, 1);
	}

	private void debugMessage(String msg, int severity)
	{
		_debugCoord.debugIt(msg, _debugModule, severity );
	}

	/**
	 * A NAK is logged with its text at severity 2 and an ERR at severity 3; any other non-ACK
	 * outcome is not logged.
	 */
	private void CellResponseNotACK(CellResponseData respData , String info)
	{
		if(respData.isNAK())
		{
			String msg = respData.getI18NResponseStr();
			debugMessage(info + " NAK: " + msg, 2);
		}
		else if (respData.isERR())
		{
			debugMessage(info + " ERR", 3);
		}		
	}
	
	
	/**
	 * Reads the chunking properties only when the method flag, trimmed, equals "true" ignoring
	 * case. An empty, unparsable or too small value falls back to the default, so the defaults act
	 * as minimums. Example: a chunk size of "50" gives 100, while "300" stays 300.
	 */
	private void getDataHandlePropValues()
	{
		_strDataHandleMethod = System.getProperty("data_handle_method_new", "false");
		String dataHandleSleepInterval = System.getProperty("data_handle_sleep_interval", "500");
		String dataHandleChunkSize = System.getProperty("data_handle_chunk_size", "100");
		String dataHandlePasteSleepInterval = System.getProperty("data_paste_sleep_interval", "1000");
		String dataHandlePasteChunkSize = System.getProperty("data_paste_chunk_size", "25");


		if( null!=_strDataHandleMethod &&
			_strDataHandleMethod.trim().length()>0 &&
			_strDataHandleMethod.trim().equalsIgnoreCase("true") )
		{
			// Get next interval
			if( null!=dataHandleSleepInterval && dataHandleSleepInterval.trim().length() > 0 )
			{
				try
				{
					_ndataHandleSleepInterval = Integer.parseInt(dataHandleSleepInterval.trim());
					if( _ndataHandleSleepInterval<=0 || _ndataHandleSleepInterval < 500 )
					{
						_ndataHandleSleepInterval = 500;
					}
				}
				catch( NumberFormatException e )
				{
					_ndataHandleSleepInterval = 500;
				}
			}
			else
			{
				_ndataHandleSleepInterval = 500;
			}

			// Get chunk size
			if( null!=dataHandleChunkSize && dataHandleChunkSize.trim().length() > 0 )
			{
				try
				{
					_ndataHandleChunkSize = Integer.parseInt(dataHandleChunkSize.trim());
					if( _ndataHandleChunkSize<=0 || _ndataHandleChunkSize < 100 )
					{
						_ndataHandleChunkSize = 100;
					}
				}
				catch( NumberFormatException e )
				{
					_ndataHandleChunkSize = 100;
				}
			}
			else
			{
				_ndataHandleChunkSize = 100;
			}
			
			// Get paste sleep interval
			if( null!=dataHandlePasteSleepInterval && dataHandlePasteSleepInterval.trim().length() > 0 )
			{
				try
				{
					_ndataHandlePasteSleepInterval = Integer.parseInt(dataHandlePasteSleepInterval.trim());
					if( _ndataHandlePasteSleepInterval<=0 || _ndataHandlePasteSleepInterval < 1000 )
					{
						_ndataHandlePasteSleepInterval = 1000;
					}
				}
				catch( NumberFormatException e )
				{
					_ndataHandlePasteSleepInterval = 1000;
				}
			}
			else
			{
				_ndataHandlePasteSleepInterval = 1000;
			}

			// Get paste chunk size
			if( null!=dataHandlePasteChunkSize && dataHandlePasteChunkSize.trim().length() > 0 )
			{
				try
				{
					_ndataHandlePasteChunkSize = Integer.parseInt(dataHandlePasteChunkSize.trim());
					if( _ndataHandlePasteChunkSize<=0 || _ndataHandlePasteChunkSize < 25 )
					{
						_ndataHandlePasteChunkSize = 25;
					}
				}
				catch( NumberFormatException e )
				{
					_ndataHandlePasteChunkSize = 25;
				}
			}
			else
			{
				_ndataHandlePasteChunkSize = 25;
			}
		}
	}
	
	/**
	 * Returns the raw flag string, which defaults to "false" when the property is not set.
	 */
	public String getPropDataHandleMethod()
	{
		return _strDataHandleMethod;
	}

	public int getPropDataHandleSleepInterval()
	{
		return _ndataHandleSleepInterval;
	}

	public int getPropDataHandleChunkSize()
	{
		return _ndataHandleChunkSize;
	}

	public int getPropDataHandlePasteSleepInterval()
	{
		return _ndataHandlePasteSleepInterval;
	}

	public int getPropDataHandlePasteChunkSize()
	{
		return _ndataHandlePasteChunkSize;
	}
}
