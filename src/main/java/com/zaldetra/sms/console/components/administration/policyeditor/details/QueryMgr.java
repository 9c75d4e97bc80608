package com.zaldetra.sms.console.components.administration.policyeditor.details;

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
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * QueryMgr completely encapsulates the <select> <get> cycle of communicating
 * with the server.
 */
public class QueryMgr
{
    //------------------------------------------------ contants and statics ---
    public static final int ObjectStatus_Retrieving = -1;
    public static final int ObjectStatus_Ok = 0;
    public static final int ObjectStatus_Modified = 1;
    public static final int ObjectStatus_OutOfOrder = 2;
    public static final int ObjectStatus_NotMatchingSelection = 3;
    public static final int ObjectStatus_Deleted = 4;
    public static final int ObjectStatus_Unknown = 5;
    public static final String SELECT_DONE = "querymgr_select_done";
    public static final String SELECT_NAK = "querymgr_select_nak";
    public static final String GET_DONE = "querymgr_get_done";
    public static final int Mode_Event = 0;
    public static final int Mode_Data = 1;
    public static final int GET_STRING_SIZE = 0;
    public static final int GET_QUERY_SIZE = 25;
    /**
     * Shared coordinators. Requests and replies for every channel go through this bus.
     */
    private ComponentBusCoordinator _busCoord = SingletonFactory.getBusCoord();
    private DebugCoordinator _debugCoord = SingletonFactory.getDebugCoord();
    //---------------------------------------------------- instance fields ----
    private CellIdentifier _cellId;
    private McClass _mcClass;
    private McModel _mcModel;
    private Integer _queryId;
    private List _slots;
    private Vector _sorting;
    private String _condition;
    private String _debugModule = "PolicyTree";
    private ArrayList _mcObjects;

    private String _handleSlotName;
    private String _mcCloseChannel;
    private String _mcGetChannel;
    private String _mcSelectChannel;
    private int _mode;
    private int _querySize;
    private int _stringSize;
    private int _solutionCnt;
    // set once the query has ended, after its last row: no more objects arrive
    private volatile boolean _done;

    /**
     * Instantiate a QueryMgr for the given slots of a class.
     * The data handle slot always ends up in the select string.
     *
     * @param cellId
     *            the cell to query
     * @param mcClass
     *            the class to select from
     * @param slotNames
     *            the list of slots required for display or other purposes.
     */
    public QueryMgr(CellIdentifier cellId, McClass mcClass, String[] slotNames) {
        // Defaults: room for 25 objects and an lnsz option of 0 in the select string.
        this(cellId, mcClass, slotNames, null, null, GET_QUERY_SIZE, GET_STRING_SIZE);
    }

    /**
     * @param condition
     *            limiting the query to those objects which fulfill this
     *            condition. May be null.
     */
    public QueryMgr(CellIdentifier cellId, McClass mcClass, String[] slotNames, String condition) {
        this(cellId, mcClass, slotNames, condition, null, GET_QUERY_SIZE, GET_STRING_SIZE);
    }

    /**
     * @param sorting
     *            a vector of pairs, first element the slot and second
     *            element the sort order. May be null.
     */
    public QueryMgr(CellIdentifier cellId, McClass mcClass, String[] slotNames, String condition, Vector sorting) {
        this(cellId, mcClass, slotNames, condition, sorting, GET_QUERY_SIZE, GET_STRING_SIZE);
    }

    public QueryMgr(CellIdentifier cellId, McClass mcClass, String[] slotNames, String condition, Vector sorting, int querySize, int stringSize) {
        super();
        _cellId = cellId;
        _mcClass = mcClass;
        _condition = condition;
        _sorting = sorting;
        // slotNames must not be null. Only their names are kept, as McSlot objects in the given
        // order.
        _slots = new ArrayList(slotNames.length);

        for (int i = 0; i < slotNames.length; i++) {
            _slots.add(new McSlot(slotNames[i]));
        }

        // Only data mode is set up. These channels carry select, get and close.
        _mode = Mode_Data;
        _handleSlotName = "data_handle";
        _mcSelectChannel = "GetdSelections";
        _mcGetChannel = "GetDataSolutions";
        _mcCloseChannel = "CloseDataQuery";

        _mcObjects = new ArrayList(); // undefined size

        setQuerySize(querySize);
        setStringSize(stringSize);
    }

    /**
     * Send the select request for the class to the cell.
     */
    public void select() {
        synchronized (this) {
            _mcObjects.clear();
        }
        SelectConsumer selectConsumer = new SelectConsumer();
        _busCoord.addConsumer(selectConsumer, _mcSelectChannel);
        // firing select
        _debugCoord.debugIt("select (" + _cellId + ", " + _mcClass.getName() + ") : firing " + getSelect(), _debugModule, 1);
        Vector args = new Vector();
        args.add(_cellId);
        args.add(getSelect());
        _busCoord.fireDataRequest(selectConsumer, _mcSelectChannel, args);
    }

    /**
     * Fire the selectDone message to give a chance to the widgets to process
     * the data prior to getting it.
     */
    private void selectDone() {
        Vector dataOut = new Vector(2);
        // SELECT_DONE payload: solution count, then the time in milliseconds.
        dataOut.add(new Integer(_solutionCnt));
        dataOut.add(new Long(System.currentTimeMillis()));

        CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent(this, SELECT_DONE, dataOut);
        _busCoord.fireDataAvailable(dataAvailEvent, SELECT_DONE);

        get();
    }

    private void selectNak(String nakMsg) {
        _done = true;
        Vector dataOut = new Vector(2);
        dataOut.add(nakMsg);
        dataOut.add(new Long(System.currentTimeMillis()));

        CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent(this, SELECT_NAK, dataOut);
        _busCoord.fireDataAvailable(dataAvailEvent, SELECT_NAK);
    }

    /**
     * Get the data. The whole set of solutions is requested at once.
     */
    private void get() {
        // nothing to fetch, report completion right away
        if (_solutionCnt == 0) {
            getDone();
            return;
        }

        // fire a request for data - getBegin = 1,
        // getEnd = n queryIds from server
        int getBegin = 1;
        int getEnd = _solutionCnt;

        // set up getData request
        Vector args = new Vector();
        args.add(_cellId);
        args.add(String.valueOf(_queryId));
        args.add(String.valueOf(getBegin));
        args.add(String.valueOf(getEnd));
        // firing get
        _debugCoord.debugIt("getData (" + _cellId + ", " + _mcClass.getName() + ") : firing get: " + getBegin + ", " + getEnd, _debugModule, 1);
        GetConsumer getConsumer = new GetConsumer();
        _busCoord.addConsumer(getConsumer, _mcGetChannel);
        _busCoord.fireDataRequest(getConsumer, _mcGetChannel, args);
    }

    /**
     * Fire the getDone message to give a chance to the widgets to process
     * the data.
     */
    private void getDone() {
        _done = true;
        // Reports the whole requested range, not the number of records parsed.
        int getBegin = 1;
        int getEnd = _solutionCnt;

        Vector dataOut = new Vector(2);
        dataOut.add(new Integer(getBegin));
        dataOut.add(new Integer(getEnd));

        CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent(this, GET_DONE, dataOut);
        _busCoord.fireDataAvailable(dataAvailEvent, GET_DONE);

        // The close request has no consumer, so no reply to it is handled.
        close();
    }

    /*
     * Closes the data query on the cell, if one was opened.
     */
    public void close() {
        // _queryId stays null if no select ACK arrived or its id did not parse.
        if (_queryId != null) {
            Vector args = new Vector();
            args.add(_cellId);
            args.add(_queryId);
            // firing close
            _debugCoord.debugIt("getData (" + _cellId + ", " + _mcClass.getName() + ") : firing closeDataQuery: " + _queryId, _debugModule, 1);
            _busCoord.fireDataRequest(null, _mcCloseChannel, args);
        }
    }

    /**
     * This is a cached select string.
     *
     * @see QueryMgr#getSelect
     */
    private String _select;

    /**
     * Builds the select string from the slots, condition, sorting and string
     * size, and caches it.
     */
    private String getSelect() {
        // Built once. A later setStringSize does not change a select that is already built.
        if (_select != null) {
            return _select;
        }

        StringBuffer sb = new StringBuffer();
        sb.append('[');
        Iterator iter = _slots.iterator();
        while (iter.hasNext()) {
            McSlot slot = (McSlot) iter.next();
            sb.append(slot.getName());
            sb.append(", ");
        }
        // CLASS and the handle slot follow the requested slots. GetConsumer reads fields in this
        // order. For slots a, b of class X with no condition: "[a, b, CLASS, data_handle] format
        // quoted from X options {lnsz = 0} END".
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

            // Each pass takes two elements, so the vector needs an even size. With an odd size
            // nextElement throws NoSuchElementException. {"name", "asc"} gives " sort [name asc]".
            for (Enumeration sortEnum = _sorting.elements(); sortEnum.hasMoreElements(); ) {
                if (first) {
                    first = false;
                } else {
                    sb.append(", ");
                }

                // slot to sort by
                sb.append(sortEnum.nextElement());
                // direction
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

    private McModel getMcModel() {
        // Cached after the first success. When the cell is not registered it stays null and the
        // lookup runs again on the next call.
        if (_mcModel == null) {
            try {
                _mcModel = McKbCache.getInstance().getModel(_cellId, _mcClass.getModelType());
            } catch (CellNotRegisteredException e) {
                System.out.println("CellNotRegisteredException");
                e.printStackTrace();
            }
        }

        return _mcModel;
    }

    /**
     * Return the instance at the index, or null if the index is outside
     * the solution count or the instance has not arrived yet.
     */
    public synchronized QueryObject getMcQueryObject(int index) {
        if (index < 0) {
            return null;
        }

        // The bound is the solution count and the number of records received so far.
        if (index > _solutionCnt - 1 || index >= _mcObjects.size()) {
            return null;
        }

        return (QueryObject) _mcObjects.get(index);
    }

    public CellIdentifier getCellId() {
        return _cellId;
    }

    public String getHandle(int i) {
        QueryObject mcObject = getMcQueryObject(i);

        // Polls every 5 ms until the instance at the index has arrived or the query has ended. An
        // interrupt ends the wait and null is returned.
        while ( mcObject == null && !_done) {
            System.out.println("busy waiting for handle of instance: "+i);
            try {
                Thread.sleep( 5, 0);
            }
            catch( InterruptedException ex) {
                break;
            }
            mcObject = getMcQueryObject(i);
        }
        // read again: the rows are in before the query is marked ended
        mcObject = getMcQueryObject(i);

        return (mcObject == null) ? null : mcObject.getHandle();
    }

    public List getQueryObjects() {
        return _mcObjects;
    }

    public synchronized int getObjectsCount() {
        return _solutionCnt;
    }

    public int getSlotsCount() {
        return _slots.size();
    }

    public void setQuerySize(int size) {
        // Only reserves list capacity; get still fetches every solution.
        _mcObjects.ensureCapacity(size);
        _querySize = size;
    }

    public void setStringSize(int size) {
        _stringSize = size;
    }

    //------------------------------------------------------ inner classes ---
    private class SelectConsumer implements ICBDataConsumer {
        @Override
        public void dataAvailable(IComponentBusEvent cbe) {
            // Only reacts to replies whose source is this consumer; other events on the channel
            // are ignored.
            if (cbe.getSource() == this) {
                CellResponseData respData = (CellResponseData) cbe.getData();

                if (respData.isACK()) {
                    String data = respData.getI18NResponseStr();
                    _debugCoord.debugIt("SelectConsumer (" + _cellId + ", " + _mcClass.getName() + ") : Ack " + data, _debugModule, 1);
                    // response: query id, solution count
                    StringTokenizer st = new StringTokenizer(data, " ");

                    try {
                        _queryId = new Integer(Integer.parseInt(st.nextToken()));
                    } catch (NumberFormatException e) {
                        System.out.println("NumberFormatException");
                        e.printStackTrace();
                    }

                    try {
                        synchronized (QueryMgr.this) {
                            _solutionCnt = Integer.parseInt(st.nextToken());
                        }
                    } catch (NumberFormatException e) {
                        System.out.println("NumberFormatException");
                        e.printStackTrace();
                    }

                    selectDone();
                } else if (respData.isNAK()) {
                    String nakMsg = respData.getI18NResponseStr();
                    _debugCoord.debugIt("SelectConsumer (" + _cellId + ", " + _mcClass.getName() + ") : Nak " + nakMsg, _debugModule, 1);
                    selectNak(nakMsg);
                } else if (respData.isERR()) {
                    _debugCoord.debugIt("SelectConsumer (" + _cellId + ", " + _mcClass.getName() + ") : Err", _debugModule, 1);
                    _done = true;
                }

                // One-shot: the consumer is removed after any reply.
                _busCoord.removeConsumer(this, _mcSelectChannel);
            }
        }
    }

    //----------------------------------------------------- getData part ---

    /**
     * Receives the data solutions and builds one query object per record,
     * with the slot values in the same order as within the select string.
     */
    private class GetConsumer implements ICBDataConsumer {
        @Override
        public void dataAvailable(IComponentBusEvent cbe) {
            if (cbe.getSource() == this) {
                CellResponseData respData = (CellResponseData) cbe.getData();

                if (respData.isACK()) {
                    _debugCoord.debugIt("GetConsumer dataAvailable (" + _cellId + ", " + _mcClass.getName() + ") : ACK", _debugModule, 1);
                    String value = respData.getI18NResponseStr();
                    RecordIterator ri = new RecordIterator(value);
                    int i = 0;

                    while (ri.hasNext()) {
                        FieldIterator fi = new FieldIterator(ri.next());

                        McClass mcClass = null;
                        String handle = null;
                        // Filled in the same order as the slots in the select string.
                        String[] slotValues = new String[_slots.size()];

                        // the first field is the objstatus
                        int status = ObjectStatus_Retrieving;

                        try {
                            status = Integer.parseInt(fi.next());
                        } catch (NumberFormatException e) {
                            System.out.println("NumberFormatException");
                            e.printStackTrace();
                        }

                        // A deleted object keeps a null class and handle, and null slot values.
                        if (status == ObjectStatus_Deleted) {
                            // a deleted object carries a single further field, skip it
                            fi.next();
                        } else {
                            // loop over the slots and get their values
                            for (int j = 0; j < _slots.size(); j++) {
                                String slotValueString = fi.next();

                                // A missing field becomes "" rather than null; other fields are
                                // unquoted.
                                if(slotValueString != null) {
                                  slotValues[j] = StringUtilities.unquoteBaroc(slotValueString);
                                }
                                else {
                                  slotValues[j] = "";

                                }
                            }

                            // the class name
                            String className = fi.next();
                            McModel mcModel = getMcModel();
                            if (mcModel != null) {
                                mcClass = mcModel.getClassByName(className);
                            }
                            // the next field contains the handle.
                            handle = fi.next();
                        }

                        QueryObject queryObject = new QueryObject(_cellId, _slots);
                        queryObject.setValues(status, mcClass, handle, slotValues);

                        // Appended in record order, so list positions match getMcQueryObject
                        // indexes.
                        synchronized (QueryMgr.this) {
                            _mcObjects.add(queryObject);
                        }

                        i++;
                    }

                    // GET_DONE happens only on ACK. After NAK or ERR no event fires, but the
                    // query is closed.
                    getDone(); // notify our controller that the data is ready.
                } else if (respData.isNAK()) {
                    String nakMsg = respData.getI18NResponseStr();
                    _debugCoord.debugIt("GetConsumer dataAvailable (" + _cellId + ", " + _mcClass.getName() + ") : NAK " + nakMsg, _debugModule, 1);
                    _done = true;
                    close();
                } else if (respData.isERR()) {
                    _debugCoord.debugIt("GetConsumer dataAvailable (" + _cellId + ", " + _mcClass.getName() + ") : ERR", _debugModule, 1);
                    _done = true;
                    close();
                }

                _busCoord.removeConsumer(this, _mcGetChannel);
            }
        }
    }

}
