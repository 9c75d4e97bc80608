/*
 * Runs one query asynchronously over the component bus in two phases. select() registers a
 * SelectConsumer and fires the statement built by getSelect from the slots, condition and sorting.
 * The acknowledgement gives a query id and a solution count; selectDone broadcasts SELECT_DONE and
 * get() requests rows 1 to that count. GetConsumer turns each returned record into a QueryObject
 * appended to _mcObjects, and getDone broadcasts GET_DONE and then fires a close request for the
 * query id. The QueryMgr monitor guards the id, the count and the list for readers on other
 * threads, and _done tells polling callers such as getHandle that no more rows will come.
 */
package com.zaldetra.sms.console.beans.AliasFormula;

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
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class QueryMgr {

	/** Initial McObject state */
	public static final int ObjectStatus_Retrieving = -1;

	/** McObject is in order */
	public static final int ObjectStatus_Ok = 0;

	/** McObject is modified on the client */
	public static final int ObjectStatus_Modified = 1;

	/** McObject violates class checks on the server */
	public static final int ObjectStatus_OutOfOrder = 2;

	/** McObject does not comply to condition on the server */
	public static final int ObjectStatus_NotMatchingSelection = 3;

	/** McObject was deleted on the server */
	public static final int ObjectStatus_Deleted = 4;

	/** Unknown McObject state */
	public static final int ObjectStatus_Unknown = 5;

	/**
	 * Payload of this event: the solution count as an Integer, then the current time in
	 * milliseconds as a Long.
	 */
	public static final String SELECT_DONE = "querymgr_select_done";

	/**
	 * Payload of this event: the NAK message, then the current time in milliseconds as a Long.
	 */
	public static final String SELECT_NAK = "querymgr_select_nak";

	/**
	 * Payload of this event: the requested row range as two Integers, always 1 and the solution
	 * count.
	 */
	public static final String GET_DONE = "querymgr_get_done";

	/**
	 * Appended as the last column of every select, so each returned record ends with the object's
	 * handle.
	 */
	public static final String HANDLE_SLOT = "data_handle";

	public static final int Mode_Event = 0;

	public static final int Mode_Data = 1;

	/* default value for the lnsz option of the select */
	public static final int GET_STRING_SIZE = 1024;

	/**
	 * Used only as the initial capacity of _mcObjects; get() still requests all rows from 1 to the
	 * solution count.
	 */
	public static final int GET_QUERY_SIZE = 25;

	private ComponentBusCoordinator _busCoord;

	private DebugCoordinator _debugCoord;

	private CellIdentifier _cellId;

	private McClass _mcClass;

	private McModel _mcModel;

	/**
	 * Null until a select is acknowledged; close() fires nothing while it is null.
	 */
	private Integer _queryId;

	private List _slots;

	/**
	 * Read two elements at a time by getSelect, each pair written as "first second", so it must
	 * hold an even number of elements.
	 */
	private Vector _sorting;

	private String _condition;

	private String _debugModule = "AliasFormula";

	private String _handleSlotName;

	private String _mcCloseChannel;

	private String _mcGetChannel;

	private String _mcSelectChannel;

	/**
	 * Cache for the statement, built on the first getSelect call and reused afterwards.
	 */
	private String _select;

	private int _mode;

	private int _stringSize;

	/**
	 * Set from the select acknowledgement and 0 before that, so getMcQueryObject returns null
	 * until the count arrives.
	 */
	private int _solutionCnt;

	/**
	 * Filled in record order by GetConsumer while it holds the QueryMgr monitor.
	 */
	private ArrayList _mcObjects;

	/* set once the query has ended, after its last row: no more objects arrive */
	private volatile boolean _done;

	/* public methods */

	public QueryMgr(CellIdentifier cellId, McClass mcClass) {
		// When the class has no slot names, toArray returns the passed array of length 1 holding
		// null, so one slot with a null name is created.
		this(cellId, mcClass, (String[]) mcClass.getSlotNames().toArray(
				new String[1]));
	}

	public QueryMgr(CellIdentifier cellId, McClass mcClass, String[] slotNames) {
		this(cellId, mcClass, slotNames, null);
	}

	public QueryMgr(CellIdentifier cellId, McClass mcClass, String[] slotNames,
			String condition) {
		this(cellId, mcClass, slotNames, condition, null, GET_QUERY_SIZE,
				GET_STRING_SIZE);
	}

	/**
	 * The order of slotNames fixes both the column order of the select and the order in which
	 * GetConsumer reads fields, so slot values line up by index.
	 */
	public QueryMgr(CellIdentifier cellId, McClass mcClass, String[] slotNames,
			String condition, Vector sorting, int querySize, int stringSize) {
		_busCoord = com.zaldetra.sms.console.components.administration.SingletonFactory
				.getBusCoord();
		_debugCoord = com.zaldetra.sms.console.components.administration.SingletonFactory
				.getDebugCoord();
		_cellId = cellId;
		_mcClass = mcClass;
		_condition = condition;
		_sorting = sorting;
		_slots = new ArrayList(slotNames.length);
		for (int i = 0; i < slotNames.length; i++) {
			_slots.add(new McSlot(slotNames[i]));
		}

		_mode = Mode_Data;
		_handleSlotName = HANDLE_SLOT;
		_mcSelectChannel = "GetdSelections";
		_mcGetChannel = "GetDataSolutions";
		_mcCloseChannel = "CloseDataQuery";

		_mcObjects = new ArrayList();
		// Must follow the creation of _mcObjects, because setQuerySize calls ensureCapacity on it.
		setQuerySize(querySize);
		setStringSize(stringSize);
	}

	/**
	 * initiates the asynchronous retrieval of the result set corresponding to
	 * this query
	 */
	public void select() {
		// The consumer is registered on the select channel before the request is fired, and it
		// ignores events whose source is not itself, so only the reply to this request is handled.
		SelectConsumer selectConsumer = new SelectConsumer();
		_busCoord.addConsumer(selectConsumer, _mcSelectChannel);
		_debugCoord.debugIt("select (" + _cellId + ", " + _mcClass.getName()
				+ ") : firing " + getSelect(), _debugModule,
				1);
		Vector args = new Vector();
		args.add(_cellId);
		args.add(getSelect());
		_busCoord.fireDataRequest(selectConsumer, _mcSelectChannel, args);
	}

	/**
	 * Runs inside the QueryMgr monitor held by SelectConsumer, broadcasts the count and then
	 * starts the get phase at once.
	 */
	private void selectDone() {
		Vector dataOut = new Vector(2);
		dataOut.add(new Integer(_solutionCnt));
		dataOut.add(new Long(System.currentTimeMillis()));
		CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent(this,
				SELECT_DONE, dataOut);
		_busCoord.fireDataAvailable(dataAvailEvent, SELECT_DONE);
		get();
	}

	private void selectNak(String nakMsg) {
		// Set before the event is fired so that getHandle waiters stop polling.
		_done = true;
		Vector dataOut = new Vector(2);
		dataOut.add(nakMsg);
		dataOut.add(new Long(System.currentTimeMillis()));
		CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent(this,
				SELECT_NAK, dataOut);
		_busCoord.fireDataAvailable(dataAvailEvent, SELECT_NAK);
	}

	/**
	 * Requests the whole result in one range: with a count of 40, the arguments are the cell id,
	 * the query id, "1" and "40".
	 */
	private void get() {
		GetConsumer getConsumer = new GetConsumer();
		_busCoord.addConsumer(getConsumer, _mcGetChannel);
		// With a count of 0, the consumer is dropped again and getDone runs at once, firing
		// GET_DONE with the range 1 to 0 and then closing.
		if (_solutionCnt == 0) {
			// nothing to get
			_busCoord.removeConsumer(getConsumer, _mcGetChannel);
			getDone();
			return;
		}
		int getBegin = 1;
		int getEnd = _solutionCnt;
		Vector args = new Vector();
		args.add(_cellId);
		args.add(String.valueOf(_queryId));
		args.add(String.valueOf(getBegin));
		args.add(String.valueOf(getEnd));
		_debugCoord.debugIt("getData (" + _cellId + ", " + _mcClass.getName()
				+ ") : firing get: " + getBegin + ", " + getEnd, _debugModule,
				1);
		_busCoord.fireDataRequest(getConsumer, _mcGetChannel, args);
	}

	private void getDone() {
		// Set before GET_DONE is fired, so listeners and pollers both see the query as ended.
		_done = true;
		int getBegin = 1;
		int getEnd = _solutionCnt;
		Vector dataOut = new Vector(2);
		dataOut.add(new Integer(getBegin));
		dataOut.add(new Integer(getEnd));
		CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent(this,
				GET_DONE, dataOut);
		_busCoord.fireDataAvailable(dataAvailEvent, GET_DONE);
		close();
	}

	/**
	 * Public so callers can also release the query, but it does something only once a query id has
	 * arrived.
	 */
	public void close() {
		if (_queryId != null) {
			// cleanup query history
			Vector args = new Vector();
			args.add(_cellId);
			args.add(_queryId);
			_debugCoord
					.debugIt(
							"getData (" + _cellId + ", " + _mcClass.getName()
									+ ") : firing closeDataQuery: " + _queryId,
							_debugModule, 1);
			// A null consumer is passed, so no reply to the close request is handled.
			_busCoord.fireDataRequest(null, _mcCloseChannel, args);
		}
	}

	/* private methods */

	/**
	 * returns a select query statement constructed by adding the slots, the
	 * optional filter expression, and the optional sorting, if initialized
	 */
	private String getSelect() {
		// Example: slots a and b, class C, no condition, sorting {a, asc} gives "[a, b, CLASS,
		// data_handle] format quoted from C sort [a asc] options {lnsz = 1024} END".
		if (_select != null)
			return _select;
		StringBuffer sb = new StringBuffer();
		sb.append('[');
		Iterator iter = _slots.iterator();
		while (iter.hasNext()) {
			McSlot slot = (McSlot) iter.next();
			sb.append(slot.getName());
			sb.append(", ");
		}
		sb.append("CLASS, ");
		sb.append(_handleSlotName);
		sb.append(']');
		sb.append(" format quoted");
		sb.append(" from " + _mcClass.getName());
		if (_condition != null) {
			sb.append(" where [ ");
			sb.append(_condition);
			sb.append(" ]");
		}
		if (_sorting != null) {
			sb.append(" sort [");
			boolean first = true;
			for (Enumeration enumSort = _sorting.elements(); enumSort
					.hasMoreElements();) {
				if (first) {
					first = false;
				} else {
					sb.append(", ");
				}
				// Each pass takes two elements, so one pair is written per sort entry.
				sb.append(enumSort.nextElement());
				sb.append(' ');
				sb.append(enumSort.nextElement());
			}
			sb.append(']');
		}
		sb.append(" options {lnsz = " + _stringSize + "}");
		sb.append(" END");
		_select = sb.toString();
		return _select;
	}

	/**
	 * Loaded lazily from McKbCache on first use. If the cell is not registered, the model stays
	 * null, the load is tried again on the next call, and rows get a null class.
	 */
	private McModel getMcModel() {
		if (_mcModel == null) {
			try {
				_mcModel = McKbCache.getInstance().getModel(_cellId,
						_mcClass.getModelType());
			} catch (CellNotRegisteredException e) {
				System.out.println("CellNotRegisteredException");
				e.printStackTrace();
			}
		}
		return _mcModel;
	}

	/* interface */

	public synchronized QueryObject getMcQueryObject(int index) {
		// Bounds are checked against the reported solution count and the list size.
		if (index < 0)
			return null;
		// An index beyond the reported count, or one whose row has not been appended yet, returns
		// null, so callers can poll while rows arrive.
		if (index > (_solutionCnt - 1) || index >= _mcObjects.size())
			return null;
		return (QueryObject) _mcObjects.get(index);
	}

	public CellIdentifier getCellId() {
		return _cellId;
	}

	public String getHandle(int i) {
		QueryObject mcObject = getMcQueryObject(i);
		// Polls every 5 ms while no object is available at index i and the query has not ended.
		// An interrupt ends the wait.
		while (mcObject == null && !_done) {
			System.out.println("busy waiting for handle of instance: " + i);
			try {
				Thread.sleep(5L, 0);
			} catch (InterruptedException e) {
				break;
			}
			mcObject = getMcQueryObject(i);
		}
		// read again: the rows are in before the query is marked ended
		mcObject = getMcQueryObject(i);
		return (mcObject == null) ? null : mcObject.getHandle();
	}

	/**
	 * Returns the internal list itself, without taking the monitor, while GetConsumer may still be
	 * appending to it.
	 */
	public List getQueryObjects() {
		return _mcObjects;
	}

	/**
	 * This is the count the server reported, which can exceed the number of objects appended so
	 * far.
	 */
	public synchronized int getObjectsCount() {
		return _solutionCnt;
	}

	public int getSlotsCount() {
		return _slots.size();
	}

	/**
	 * Only a capacity hint; it neither trims the list nor limits the rows fetched.
	 */
	public void setQuerySize(int size) {
		_mcObjects.ensureCapacity(size);
	}

	public void setStringSize(int size) {
		_stringSize = size;
	}

	/* listeners */

	private class SelectConsumer implements ICBDataConsumer {
		/**
		 * The acknowledgement text holds the query id and the solution count separated by spaces:
		 * "17 40" gives id 17 and count 40. If a token does not parse, the earlier value (null or
		 * 0) is kept.
		 */
		public void dataAvailable(IComponentBusEvent cbe) {
			if (cbe.getSource() != this)
				return;
			CellResponseData respData = (CellResponseData) cbe.getData();
			if (respData.isACK()) {
				// The id and count are set, and selectDone runs, under the monitor that
				// getMcQueryObject and getObjectsCount also use.
				synchronized (QueryMgr.this) {
					String data = respData.getI18NResponseStr();
					_debugCoord.debugIt("SelectConsumer (" + _cellId + ", "
							+ _mcClass.getName() + ") : Ack " + data,
							_debugModule, 1);
					StringTokenizer st = new StringTokenizer(data, " ");
					try {
						_queryId = new Integer(Integer.parseInt(st.nextToken()));
					} catch (NumberFormatException e) {
						System.out.println("NumberFormatException");
						e.printStackTrace();
					}
					try {
						_solutionCnt = Integer.parseInt(st.nextToken());
					} catch (NumberFormatException e) {
						System.out.println("NumberFormatException");
						e.printStackTrace();
					}
					selectDone();
				}
			} else if (respData.isNAK()) {
				String nakMsg = respData.getI18NResponseStr();
				_debugCoord.debugIt("SelectConsumer (" + _cellId + ", "
						+ _mcClass.getName() + ") : Nak " + nakMsg,
						_debugModule, 1);
				selectNak(nakMsg);
			} else if (respData.isERR()) {
				_debugCoord.debugIt("SelectConsumer (" + _cellId + ", "
						+ _mcClass.getName() + ") : Err", _debugModule,
						1);
				// An error reply only marks the query ended; it fires no event and sends no close
				// request.
				_done = true;
			}
			// Removed after every kind of reply, so each consumer handles one response.
			_busCoord.removeConsumer(this, _mcSelectChannel);
		}
	}

	private class GetConsumer implements ICBDataConsumer {
		public void dataAvailable(IComponentBusEvent cbe) {
			if (cbe.getSource() != this)
				return;
			CellResponseData respData = (CellResponseData) cbe.getData();
			if (respData.isACK()) {
				_debugCoord.debugIt("GetConsumer dataAvailable (" + _cellId
						+ ", " + _mcClass.getName() + ") : ACK", _debugModule,
						1);
				String value = respData.getI18NResponseStr();
				// Each record carries a status, one field per slot, the class name and the handle.
				// A record with the deleted status carries a single further field, which is
				// skipped, so its slot values, class and handle stay null.
				RecordIterator ri = new RecordIterator(value);
				int i = 0;
				while (ri.hasNext()) {
					FieldIterator fi = new FieldIterator(ri.next());
					McClass mcClass = null;
					String handle = null;
					String[] slotValues = new String[_slots.size()];
					// Stays -1, the same value as ObjectStatus_Retrieving, when the status field
					// does not parse.
					int status = -1;
					try {
						status = Integer.parseInt(fi.next());
					} catch (NumberFormatException e) {
						System.out.println("NumberFormatException");
						e.printStackTrace();
					}
					if (status == ObjectStatus_Deleted) {
						fi.next();
					} else {
						for (int j = 0; j < _slots.size(); j++) {
							String slotValueString = fi.next();
							slotValues[j] = StringUtilities
									.unquoteBaroc(slotValueString);
						}
						String className = fi.next();
						McModel mcModel = getMcModel();
						if (mcModel != null)
							mcClass = mcModel.getClassByName(className);
						handle = fi.next();
					}
					// Every object built here shares this manager's _slots list.
					QueryObject queryObject = new QueryObject(_cellId, _slots);
					queryObject.setValues(status, mcClass, handle, slotValues);
					// Each append holds the monitor, so readers calling getMcQueryObject see a
					// consistent list size.
					synchronized (QueryMgr.this) {
						_mcObjects.add(queryObject);
					}
					i++;
				}
				getDone();
			} else if (respData.isNAK()) {
				String nakMsg = respData.getI18NResponseStr();
				_debugCoord.debugIt("GetConsumer dataAvailable (" + _cellId
						+ ", " + _mcClass.getName() + ") : NAK " + nakMsg,
						_debugModule, 1);
				// A NAK or error sets _done and sends the close request, but fires no GET_DONE.
				_done = true;
				close();
			} else if (respData.isERR()) {
				_debugCoord.debugIt("GetConsumer dataAvailable (" + _cellId
						+ ", " + _mcClass.getName() + ") : ERR", _debugModule,
						1);
				_done = true;
				close();
			}
			_busCoord.removeConsumer(this, _mcGetChannel);
		}
	}

}
