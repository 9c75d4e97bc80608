/*
 * Keeps a client-side, windowed copy of a server-side query over one class's instances, and
 * reaches the cell only through component bus request channels. select() sends a select string
 * built from the slot names, condition and sorting. The one-shot SelectConsumer reads back a query
 * id and row count, then selectDone pads the row list and asks for the first window of rows. Rows
 * arrive through GetConsumer into a staging buffer that getDone copies into the visible list,
 * while refresh() asks whether the result changed and, if so, fetches the current window again.
 * Only one get or refresh is in flight at a time, guarded by _busy under the object lock, and
 * requests made while busy or before the query id is known are parked in the fields suffixed 3 and
 * replayed when the active one finishes.
 */
package com.zaldetra.sms.console.components.administration.policyeditor;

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
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class PolicyTreeDataMgr
{
	
	/**
	 * Status codes carried in the first field of each fetched record; Retrieving is also what a
	 * record keeps when that field cannot be parsed, and it counts as not Ok.
	 */
	public static final  int ObjectStatus_Retrieving           = -1;
	public static final  int ObjectStatus_Ok                   = 0;
	public static final  int ObjectStatus_Modified             = 1;
	public static final  int ObjectStatus_OutOfOrder           = 2;
	public static final  int ObjectStatus_NotMatchingSelection = 3;
	public static final  int ObjectStatus_Deleted              = 4;
	public static final  int ObjectStatus_Unknown              = 5;

    /**
     * Event names under which results are published on the bus; each event's data vector is built
     * in the method that fires it.
     */
    public final static String SELECT_DONE      = "policytree_select_done";
    public final static String SELECT_NAK       = "policytree_select_nak";
    public final static String GET_DONE         = "policytree_get_done";
    public final static String REFRESH_DONE     = "policytree_refresh_done";
	public final static String DIRTY            = "policytree_dirty";

    public static final int Mode_Event = 0;
    public static final int Mode_Data  = 1;
    
    public static final int GET_STRING_SIZE = 256;
    public static final int GET_QUERY_SIZE  = 1024;

    private ComponentBusCoordinator      _busCoord;
	private DebugCoordinator             _debugCoord;

	private CellIdentifier               _cellId;
    private McClass                      _mcClass;
    private McModel                      _mcModel;
	private SelectorObject               _mcDeletedObject;
    /**
     * Null until the select ACK is parsed; get() and refresh() check it to decide whether to park
     * a request instead of sending it.
     */
    private Integer                      _queryId;
    private List                         _slots;
    private Vector                       _sorting;
    private GetConsumer                  _getConsumer;
    private RefreshConsumer              _refreshConsumer;
    private String                       _condition;
    private String                       _debugModule;
    private String                       _handleSlotName;
    private String                       _mcCloseChannel;
    private String                       _mcGetChannel;
    private String                       _mcRefreshChannel;
    private String                       _mcSelectChannel;
    private String                       _select;
    private int                          _mode;
    /**
     * How far, in rows, a requested window may drift inside the current one before get() fetches
     * again.
     */
    private int                          _boundarySize   = 10;
    private int                          _querySize;
    private int                          _stringSize;
    private int                          _refreshSeconds;
    private Timer                        _refreshTimer;
    private TimerTask                    _timerTask;
    /**
     * True from sending a get or refresh until its response has been handled.
     */
    private boolean                      _busy;
    private boolean                      _needsRefresh;
    private boolean                      _close;
    private boolean                      _autoRefresh;
    /**
     * 1-based row number whose non-Ok status is reported as a DIRTY event.
     */
    private int                          _watchIndex;
    /**
     * True from the start of a refresh until no further get follows it.
     */
    private boolean                      _refreshing;

    /**
     * Fields suffixed 1 describe what callers see: the 1-based window last fetched, the row count
     * and the row list indexed from 0.
     */
    private int                          _getBegin1;
    private int                          _getEnd1;
    private int                          _solutionCnt1;
    private ArrayList                    _mcQueryObjects1;
    private ArrayList                    _mcObjects;    // Requested, filled and cached objects.
    private int                          _completeIndex;

    /**
     * Fields suffixed 2 describe the fetch in flight: its window (begin -1 when none), the row
     * count it targets and the buffer that GetConsumer fills in row order.
     */
    private int                          _getBegin2 = -1;
    private int                          _getEnd2;
    private int                          _solutionCnt2;
    private ArrayList                    _mcQueryObjects2;

    /**
     * Fields suffixed 3 hold one deferred get (begin -1 when none) and one deferred refresh with
     * its sorting; a newer request overwrites an older one instead of queueing behind it.
     */
    private int                          _getBegin3 = -1;
    private boolean                      _getRefresh3;
    private boolean                      _refresh3;
    private Vector                       _sorting3;

    public PolicyTreeDataMgr(CellIdentifier cellId,
							 McClass        mcClass,
							 String[]       slotNames,
							 String         condition,
							 Vector         sorting,
							 int            querySize,
							 int            stringSize,
							 Timer          refreshTimer)
    {
		_busCoord                   = SingletonFactory.getBusCoord();
		_debugCoord                 = SingletonFactory.getDebugCoord();

		_debugModule                = "PolicyTree";

		_cellId                     = cellId;
		_mcClass                    = mcClass;
		_condition                  = condition;
		_sorting               = sorting;

		// Slot order fixes both the column order of the select string and the order in which
		// values are read from each record.
		_slots = new ArrayList(slotNames.length);
		for(int i = 0; i < slotNames.length; i++)
			_slots.add(new McSlot(slotNames[i]));

		_mode                       = Mode_Data;

		// The channel names pick which bean handles each request; the get and refresh consumers
		// are registered for the object's lifetime, while select() registers its own consumer per
		// call.
		_handleSlotName             = "data_handle";
		_mcSelectChannel            = "GetdSelections";
		_mcRefreshChannel           = "RefreshDataQuery";
		_mcGetChannel               = "GetDataSolutions";
		_mcCloseChannel             = "CloseDataQuery";
		_close                      = false;
		_busy                       = false;
		_needsRefresh               = false;
		_watchIndex                 = -1;

        // The lists must exist before setQuerySize, which calls ensureCapacity on the staging
        // buffer.
        _mcObjects                  = new ArrayList();
        _mcQueryObjects1            = new ArrayList();
        _mcQueryObjects2            = new ArrayList();

		setQuerySize(querySize);
		setStringSize(stringSize);

		_refreshTimer               = refreshTimer;

        _getConsumer                = new GetConsumer();
		_busCoord.addConsumer(_getConsumer, _mcGetChannel);

        _refreshConsumer            = new RefreshConsumer();
		_busCoord.addConsumer(_refreshConsumer, _mcRefreshChannel);
    }

	/**
	 * Only drops the row lists; cancelling the timer, closing the server query and unregistering
	 * consumers are done by close().
	 */
	public void destruct()
	{
        if(null != _mcQueryObjects1)
        {
            _mcQueryObjects1.clear();
            _mcQueryObjects1            = null;
        }
        if(null != _mcQueryObjects2)
        {
            _mcQueryObjects2.clear();
            _mcQueryObjects2            = null;
        }
	}

    /**
     * Each call uses a fresh SelectConsumer that removes itself on its first matching response.
     */
    public void select()
    {
        // Temporarily register select consumer in the component bus coordinator.
        SelectConsumer selectConsumer = new SelectConsumer();
        _busCoord.addConsumer(selectConsumer, _mcSelectChannel);

        // Fire a select data request to the selection bean.
        String module = "select (" + _cellId + ", " + _mcClass.getName() + ") : ";
        debugMessage(module + "firing " + getSelect());
        Vector args = new Vector();
        args.add(_cellId);
        // getSelect() caches its string on first use, so a later select sends the same text even
        // if sorting or string size changed.
        args.add(getSelect());
        _busCoord.fireDataRequest(selectConsumer, _mcSelectChannel, args);
    }

    /**
     * Runs on the select ACK, after _queryId and _solutionCnt1 have been set.
     */
    private void selectDone() 
    {
        // close() was called before the query id was known; now that it exists, close() can send
        // the close request.
        if(_close) 
        {
            // Unregister component bus coordinator consumers and CloseDataQuery
			// call if refresher is not interested.
            close();
            return;
        }
        // Rows start as null placeholders, one per solution, so getMcQueryObject returns null for
        // rows not yet fetched; the fetch target count starts equal to the visible count.
        for(int i = 0; i < _solutionCnt1; i++) 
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
        // Replays what was parked while the query id was missing: a parked get wins over a parked
        // refresh, and without either the first window is fetched with refresh forced, so the
        // window comparison in get() cannot skip it.
        synchronized(this) 
        {
            if(_getBegin3 != -1) 
            {
                int getBegin3   = _getBegin3;
                _getBegin3      = -1;
                boolean getRefresh3 = _getRefresh3;
                _getRefresh3    = false;
                get(getBegin3, getRefresh3);
            }
            else if(_refresh3) 
            {
                _refresh3       = false;
                Vector sorting3 = _sorting3;
                _sorting3       = null;
                // Parks a forced get from row 1, which refreshDone runs once the refresh
                // completes.
                _getBegin3      = 1;
                _getRefresh3    = true;
                refresh(sorting3);
            }
            else {
                get(1, true);
            }
        }
    }

    private void selectNak(String nakMsg) {
		Vector dataOut = new Vector(2);
        dataOut.add(nakMsg);
        dataOut.add(new Long(System.currentTimeMillis()));
		CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent(this, SELECT_NAK, dataOut);
		_busCoord.fireDataAvailable(dataAvailEvent, SELECT_NAK);
    }

    /**
     * Rows are numbered from 1 here and stored at index row - 1. The window is querySize rows from
     * getBegin, pulled back to end at the row count: with querySize 50 and 120 rows, getBegin 100
     * becomes 71..120, and with 30 rows it becomes 1..30.
     */
    private void get(int getBegin, boolean getRefresh) 
    {
        synchronized(this) 
        {
            int getBegin2   = getBegin;
            // Before the select ACK there is no query to read from, so the request is parked for
            // selectDone.
            if(_queryId == null) 
            {
                _getBegin3      = getBegin2;
                _getRefresh3    = false;
                return;
            }
            int getEnd2     = getBegin2 + _querySize - 1;
            if(getEnd2 > _solutionCnt2) 
            {
                getEnd2     = _solutionCnt2;
                getBegin2   = getEnd2 - _querySize + 1;
                if(getBegin2 < 1) getBegin2 = 1;
            }
            // While another request is in flight, only a request that forces refresh or differs
            // from the in-flight window is parked; a duplicate of the in-flight window is dropped.
            if(_busy) 
            {
                if(getRefresh || getBegin2 != _getBegin2 || getEnd2 != _getEnd2) 
                {
                    _getBegin3      = getBegin2;
                    _getRefresh3    = getRefresh;
                }
                return;
            }
            // Fetches only when forced or when the new window leaves the tolerance of the current
            // one: with rows 1..50 shown and a boundary of 10, a request for 1..50 sends nothing,
            // while 5..54 fetches because its end passes 50.
            if(getRefresh || getBegin2 < _getBegin1 || getBegin2 - _getBegin1 > _boundarySize || getEnd2 > _getEnd1 || _getEnd1 - getEnd2 > _boundarySize) 
            {
                _busy           = true;
                _getBegin2      = getBegin2;
                _getEnd2        = getEnd2;
                // Nothing to fetch; getDone completes at once with the empty window 1..0, so
                // listeners still receive GET_DONE.
                if(_solutionCnt2 == 0) 
                {
                    getDone();
                    return;
                }
                // Clears the cached entries in the window and grows the list so every row up to
                // getEnd2 has a slot.
                for(int i = _getBegin2 - 1; i < _getEnd2 && i < _mcObjects.size(); i++) {
                    _mcObjects.set(i, null);
                }
                for(int i = _mcObjects.size(); i < _getEnd2; i++) {
                    _mcObjects.add(null);
                }
                Vector args = new Vector();
                args.add(_cellId);
				// Window bounds travel as strings, 1-based and inclusive.
				args.add(String.valueOf(_queryId));
				args.add(String.valueOf(_getBegin2));
				args.add(String.valueOf(_getEnd2));

                String module = "getData (" + _cellId + ", " + _mcClass.getName() + ") : ";
                debugMessage(module + "firing get: " + _getBegin2 + ", " + _getEnd2);

                _busCoord.fireDataRequest(_getConsumer, _mcGetChannel, args);
            }
        }
    }

    /**
     * Expects the staging buffer to hold one object per row of the window in row order, since the
     * copy below takes one buffer entry per row.
     */
    private void getDone() 
    {
        synchronized(this) 
        {
            _busy               = false;
            // After a refresh reported a change, every visible row is stale: all are nulled and
            // rows beyond the new count are removed from the end, e.g. a count falling from 120 to
            // 100 removes indexes 119 down to 100.
            if(_needsRefresh) {
                _needsRefresh   = false;
                for(int i = 0; i < _solutionCnt1; i++) {
                    _mcQueryObjects1.set(i, null);
                }
                for(int i = _solutionCnt1; i > _solutionCnt2; i--) {
                    _mcQueryObjects1.remove(i - 1);
                }
                _solutionCnt1 = _solutionCnt2;
            }
            // The in-flight window becomes the visible one, and no fetch is in flight any more.
            _getBegin1  = _getBegin2;
            _getEnd1    = _getEnd2;
            _getBegin2  = -1;

            Iterator iter = _mcQueryObjects2.iterator();
            for(int i = _getBegin1; i < _getEnd1 + 1; i++) 
            {
                ListDataObject mcObject2 = (ListDataObject)iter.next();
                _mcQueryObjects1.set(i - 1, mcObject2);
            }
            _mcQueryObjects2.clear();
            
            Vector dataOut = new Vector(2);
            dataOut.add(new Integer(_getBegin1));
            dataOut.add(new Integer(_getEnd1));
			CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent(this, GET_DONE, dataOut);
			_busCoord.fireDataAvailable(dataAvailEvent, GET_DONE);
            // A parked refresh runs before a parked get; only when nothing is parked does the
            // refresh cycle count as finished.
            if(_refresh3) 
            {
                _refresh3       = false;
                Vector sorting3 = _sorting3;
                _sorting3       = null;
                refresh(sorting3);
            } 
            else if(_getBegin3 != -1) 
            {
                int getBegin3   = _getBegin3;
                _getBegin3      = -1;
                get(getBegin3, _getRefresh3);
            }
            else
                _refreshing     = false;
        }
    }

    /**
     * Passes no sorting, so _sorting is cleared when the refresh is sent and the request carries
     * no sort argument.
     */
    public void refresh() {
        refresh(null);
    }

    /**
     * Either parks the refresh (no query id yet, or a request in flight) or claims _busy and sends
     * it; a null sorting never overwrites a parked one.
     */
    private void refresh(Vector sorting) 
    {
        synchronized(this) {
            if(_queryId == null) {
                _refresh3       = true;
                if(sorting != null) {
                    _sorting3   = sorting;
                }
                return;
            }
            if(_busy) {
                _refresh3       = true;
                if(sorting != null) {
                    _sorting3   = sorting;
                }
                return;
            }
            _sorting       = sorting;
            _busy               = true;
        }
        refreshNow();
    }

    /**
     * Sends the query id as the Integer itself, unlike get(), which sends string values.
     */
    private synchronized void refreshNow() 
    {
        _refreshing     = true;
        Vector args = new Vector();
        args.add(_cellId);
        args.add(_queryId);
        if(_sorting != null) {
            args.add(_sorting);
        }
        String module = "getData (" + _cellId + ", " + _mcClass.getName() + ") : ";
        debugMessage(module + "firing refresh: " + _queryId);
        _busCoord.fireDataRequest(_refreshConsumer, _mcRefreshChannel, args);
    }

    /**
     * Runs after RefreshConsumer has set _needsRefresh and _solutionCnt2. When the count grew,
     * both lists gain null slots up to the new count; shrinking is handled later in getDone.
     */
    private synchronized void refreshDone() 
    {
        if(_needsRefresh) 
        {
            for(int i = _solutionCnt1; i < _solutionCnt2; i++) 
            {
                _mcQueryObjects1.add(null);
                _mcObjects.add(null);
            }
        }

        Vector dataOut = new Vector(3);
        // The first value tells listeners whether a get call follows, either a parked one or one
        // caused by a changed result.
        dataOut.add(new Boolean(_getBegin3 != -1 | _needsRefresh));
        dataOut.add(new Integer(_solutionCnt2));
        dataOut.add(new Long(System.currentTimeMillis()));
		CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent(this, REFRESH_DONE, dataOut);
		_busCoord.fireDataAvailable(dataAvailEvent, REFRESH_DONE);

        _busy               = false;
        // A parked get takes over and is forced to refetch if the result changed; otherwise a
        // changed result refetches the visible window from its begin row.
        if(_getBegin3 != -1) 
        {
            int getBegin3   = _getBegin3;
            _getBegin3      = -1;
            boolean getRefresh3 = _getRefresh3 | _needsRefresh;
            _getRefresh3    = false;
            get(getBegin3, getRefresh3);
        } 
        else if(_needsRefresh) 
        {
            get(_getBegin1, true);
        } 
        else 
        {
            _refreshing = false;
            // No get follows, so the refresh cycle ends here unless another refresh was parked
            // meanwhile.
            if(_refresh3) 
            {
                _refresh3   = false;
                Vector sorting3 = _sorting3;
                _sorting3   = null;
                refresh(sorting3);
            }
        }
    }

    /**
     * May be called before the select ACK: then it only sets _close, and selectDone calls close()
     * again once the query id exists, which sends the close request.
     */
    public void close() 
    {
        synchronized(this) 
        {
            if(_timerTask != null) 
            {
                _timerTask.cancel();
                _timerTask = null;
            }
        }
        if(_queryId != null) 
        {
            Vector args = new Vector();
            args.add(_cellId);
            args.add(_queryId);
            String module = "getData (" + _cellId + ", " + _mcClass.getName() + ") : ";
            debugMessage(module + "firing closeDataQuery: " + _queryId);
            // The close request is fired without a consumer, so its response is not handled.
            _busCoord.fireDataRequest(null, _mcCloseChannel, args);
            _busCoord.removeConsumer(_getConsumer, _mcGetChannel);
            _busCoord.removeConsumer(_refreshConsumer, _mcRefreshChannel);
		} 
        else 
        {
            _close      = true;
            _busCoord.removeConsumer(_getConsumer, _mcGetChannel);
            _busCoord.removeConsumer(_refreshConsumer, _mcRefreshChannel);
        }
    }

    /**
     * Builds the select once and caches it, e.g. slots a and b on class X with no condition or
     * sorting and string size 256 give "[a, b, CLASS, data_handle] format quoted from X options
     * {lnsz = 256} END".
     */
    private String getSelect() 
    {
        if (_select != null)
            return _select;
        StringBuffer sb = new StringBuffer();
        sb.append('[');
        Iterator iter = _slots.iterator();
        while (iter.hasNext())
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
            // The sorting vector is read in pairs joined by a space, with a comma between pairs,
            // so it must hold an even number of elements.
            Enumeration sortEnum = _sorting.elements();
            while (sortEnum.hasMoreElements())
            {
                if (first)
                    first = false;
                else
                	sb.append(", ");
                sb.append(sortEnum.nextElement());
                sb.append(' ');
                sb.append(sortEnum.nextElement());
			}
        
            sb.append(']');
		}
        sb.append(" options {lnsz = " + _stringSize + "}");
        sb.append(" END");
        
        _select = sb.toString();
        return _select;
	}

    /**
     * Loaded lazily from McKbCache; when the cell is not registered the error is printed and null
     * returned, and the next call tries again.
     */
    private McModel getMcModel() {
        if(_mcModel == null) {
			try
			{
				_mcModel = McKbCache.getInstance().getModel(_cellId,_mcClass.getModelType());
			} catch (CellNotRegisteredException e)
			{
				System.out.println("CellNotRegisteredException");
				e.printStackTrace();
			}
        }
        return _mcModel;
    }

    /**
     * The index is 0-based; anything outside 0..count-1 gives null, as does a row whose window has
     * not been fetched yet.
     */
    public synchronized ListDataObject getMcQueryObject(int index) {
        if(index < 0) {
            return null;
        }
        if(index > (_solutionCnt1 - 1)) {
            return null;
        }
        return (ListDataObject) _mcQueryObjects1.get(index);
    }

    public CellIdentifier getCellId() {
        return _cellId;
    }

   /**
    * Polls every 5 ms until the row's object is present, remembering any interrupt and restoring
    * the thread's interrupt flag afterwards. The index must be below getObjectsCount(), since for
    * other indexes the lookup keeps returning null.
    */
   public String getHandle(int i) {
	   ListDataObject mcObject = getMcQueryObject(i);
	   boolean interrupted = false;
	   while(mcObject == null) {
		   System.out.println("busy waiting for handle of instance: "+i);
		   try {
			   Thread.sleep(5, 0);
		   } catch(InterruptedException e) {
			   interrupted = true;
		   }
		   mcObject = getMcQueryObject(i);
	   }
	   if(interrupted) {
		   Thread.currentThread().interrupt();
	   }
	   return mcObject.getHandle();
	}

    /**
     * Returns the live list itself, which getDone and refreshDone keep changing, without taking
     * the lock.
     */
    public List getMcQueryObjects() {
        return _mcQueryObjects1;
    }

    public synchronized int getObjectsCount() {
        return _solutionCnt1;
    }

	public int getSlotsCount()
	{
		return _slots.size();
	}
	
    public boolean isRefreshing() {
        return _refreshing;
    }

    /**
     * Sizes the staging buffer for one window; the new size applies from the next get().
     */
    public void setQuerySize(int size) {
        _mcQueryObjects2.ensureCapacity(size);
        _querySize = size;
    }

    public void setStringSize(int size) {
        _stringSize = size;
    }

    public synchronized void setAutoRefresh(boolean autoRefresh) {
        _autoRefresh = autoRefresh;
    }

    /**
     * The interval reaches the timer only while auto refresh is on; otherwise it is stored for a
     * later scheduleRefresh.
     */
    public synchronized void setRefreshInterval(int refreshSeconds, boolean now) 
    {
        _refreshSeconds = refreshSeconds;
        if(_autoRefresh) {
            scheduleRefresh(now);
        }
    }

    /**
     * Replaces any earlier task with one that calls refresh() every interval, starting now or one
     * interval from now; 30 seconds gives a period of 30000 ms. Timer.schedule rejects a period
     * that is not positive, so the interval must be at least one second.
     */
    public synchronized void scheduleRefresh(boolean now) 
    {
        if(_timerTask != null) 
        {
            _timerTask.cancel();
            _timerTask = null;
        }
        _timerTask = new TimerTask() 
        {
            public void run() 
            {
                refresh();
            }
        };
        int refreshMillis = _refreshSeconds * 1000;
        Date firstTime = new Date();
        if(!now) 
        {
            firstTime.setTime(System.currentTimeMillis() + refreshMillis);
        }
        _refreshTimer.schedule(_timerTask, firstTime, (long) refreshMillis);
    }

    private class SelectConsumer implements ICBDataConsumer 
    {
        public void dataAvailable(IComponentBusEvent cbe) 
        {
            // Ignores bus events whose source is not this consumer.
            if (cbe.getSource() == this) 
            {
                // Unregistered before handling, so later responses on the select channel do not
                // reach this instance.
                _busCoord.removeConsumer(this, _mcSelectChannel);

                CellResponseData respData = (CellResponseData)cbe.getData();
                String module = "SelectConsumer (" + _cellId + ", " + _mcClass.getName() + ") : ";
                if(respData.isACK()) 
                {
                    String data = respData.getI18NResponseStr();
                    debugMessage(module + "Ack " + data);
                    // The ACK text is space-separated: the query id first, then the row count. A
                    // token that does not parse leaves its field as it was, e.g. _queryId stays
                    // null and the first get is then parked.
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
                        _solutionCnt1  = Integer.parseInt(st.nextToken());
                    }
                    catch(NumberFormatException e)
                    {
                    	System.out.println("NumberFormatException");
                    	e.printStackTrace();
                    }

                    selectDone();
                }
                else if(respData.isNAK()) 
                {
                    String nakMsg = respData.getI18NResponseStr();
                    debugMessage(module + "Nak " + nakMsg);
                    selectNak(nakMsg);
                }
                else if(respData.isERR()) 
                {
                    // An error response is only logged; no event is fired and no query id is set.
                    debugMessage(module + " Err");
                }
            }
        }
    }

    /**
     * Turns each returned record into a ListDataObject in the staging buffer, in row order, and
     * then hands over to getDone.
     */
    private class GetConsumer implements ICBDataConsumer 
    {
        public void dataAvailable(IComponentBusEvent cbe) 
        {
            if (cbe.getSource() == this) 
            {
                CellResponseData respData = (CellResponseData)cbe.getData();
                String module = "GetConsumer dataAvailable (" + _cellId + ", " + _mcClass.getName() + ") : ";
                if(respData.isACK()) 
                {
                    debugMessage(module + "ACK");
                    String value = respData.getI18NResponseStr();
                    RecordIterator ri = new RecordIterator(value);
                    int i = 0;

		            while (ri.hasNext())
		            {
		                FieldIterator fi = new FieldIterator(ri.next());
                        McClass mcClass = null;
                        String handle = null;
                        String [] slotValues = new String[_slots.size()];
                        int status = ObjectStatus_Retrieving;
                        try
                        {
                        	status = Integer.parseInt(fi.next());
                        }
                        catch(NumberFormatException e)
        		        {
        		        	System.out.println("NumberFormatException");
        		        	e.printStackTrace();
        		        }
                        
                        
                        // With auto refresh on, any row that is not Ok abandons the whole batch:
                        // the window is parked as a forced get, _busy is released so refresh() can
                        // send at once, and refreshDone then runs the parked get.
                        if(status != ObjectStatus_Ok && _autoRefresh) 
                        {
                            synchronized(PolicyTreeDataMgr.this) 
                            {
                                // Current refresh won't be successful because one
                                // or more of its handles are out of order.
                                // Request another refresh right away.
                                _busy        = false;
                                _getBegin3   = _getBegin2;
                                _getRefresh3 = true;
                                _mcQueryObjects2.clear();
                            }
                            refresh();
                            return;
                        }
                        // A deleted row carries one more field, which is skipped; its object keeps
                        // a null class, a null handle and null slot values.
                        if(status == ObjectStatus_Deleted) 
                        {
                            fi.next();
                        } 
                        else 
                        {
                            // Otherwise the record holds one value per slot in slot order, then
                            // the class name, then the handle; a missing value becomes an empty
                            // string.
                            for(int j = 0; j < _slots.size(); j++) 
                            {
                                String slotValueString = fi.next();
                                if(slotValueString != null) 
                                {
                                    slotValues[j] = StringUtilities.unquoteBaroc(slotValueString);
                                } else {
                                    slotValues[j] = "";
                                }
                            }
                            mcClass = getMcModel().getClassByName(fi.next());
                            handle = fi.next();
                        }
                        ListDataObject listObject = new ListDataObject(_cellId, _slots);
                        _mcQueryObjects2.add(listObject);
                        listObject.setValues(status, mcClass, handle, slotValues);
                        // _getBegin2 + i is the 1-based row number of this record, compared with
                        // the watched row.
                        if(status != ObjectStatus_Ok && _getBegin2 + i == _watchIndex) 
                        {
                            // Notify owner of change.
                            Vector dataOut = new Vector(3);
                            dataOut.add(new Integer(_watchIndex));
                            dataOut.add(new Integer(status));
                            dataOut.add(listObject);
							CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent(PolicyTreeDataMgr.this, DIRTY, dataOut);
							_busCoord.fireDataAvailable(dataAvailEvent, DIRTY);
                        }
                        i++;
		            }
                    getDone();
                } 
                else 
                {
                    // A failed get releases _busy and the in-flight window; a parked get is not
                    // replayed here.
                    synchronized(PolicyTreeDataMgr.this) 
                    {
                        _busy       = false;
                        _getBegin2  = -1;
                    }
                    CellResponseNotACK(respData, module);
                }
            }
        }
    }

    private class RefreshConsumer implements ICBDataConsumer 
    {
        public void dataAvailable(IComponentBusEvent cbe) 
        {
            if (cbe.getSource() == this) 
            {
                    CellResponseData respData = (CellResponseData)cbe.getData();
                    String module = "RefreshConsumer dataAvailable (" + _cellId + ", " + _mcClass.getName() + ") : ";
                    if(respData.isACK()) 
                    {
                        String data = respData.getI18NResponseStr();
                        debugMessage(module + "ACK " + data);
                        StringTokenizer st = new StringTokenizer(data, " ");
                        // "Y" as the first token means the result changed and is followed by the
                        // new count; any other token keeps the target count equal to the visible
                        // one.
                        _needsRefresh = st.nextToken().equals("Y");
                        if(_needsRefresh)
                        {
                        	try
            		        {
                            	_solutionCnt2  = Integer.parseInt(st.nextToken());
            		        }
            		        catch(NumberFormatException e)
            		        {
            		        	System.out.println("NumberFormatException");
            		        	e.printStackTrace();
            		        }
                            
                        }
                        else
                        {
                            _solutionCnt2  = _solutionCnt1;
                        }
                        refreshDone();
                    } else {
                        // A failed refresh ends the refresh cycle; parked requests are not
                        // replayed here.
                        synchronized(PolicyTreeDataMgr.this) 
                        {
                            _busy       = false;
                            _refreshing = false;
                        }
                        CellResponseNotACK(respData, module);
                    }
                }
            }
        }

	/**
	 * Messages from this class default to severity 1.
	 */
	private void debugMessage(String msg) {
		debugMessage(msg, 1);
	}

    private void debugMessage(String msg, int severity) {
        _debugCoord.debugIt(msg, _debugModule, severity);
    }

    /**
     * Logs a NAK with its message or an ERR; any other response is ignored.
     */
    private void CellResponseNotACK(CellResponseData respData, String module) {
        if(respData.isNAK()) {
            String msg = respData.getI18NResponseStr();
            debugMessage(module + " NAK: " + msg);
        } else if(respData.isERR()) {
            debugMessage(module + " ERR.");
        }
	}
	
}
