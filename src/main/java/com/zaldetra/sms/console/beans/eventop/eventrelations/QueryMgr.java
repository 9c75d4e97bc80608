/*
 * Runs one asynchronous query over the component bus for objects of a class in a cell, and
 * collects the returned rows as McQueryObject entries. select fires a select request, and its
 * consumer parses the query id and solution count, then publishes SELECT_DONE or SELECT_NAK. After
 * SELECT_DONE it requests solutions 1 to the count in one get request. The get consumer turns each
 * record into an McQueryObject, appends it to the shared list under this object's monitor,
 * publishes GET_DONE and sends a close request. Readers on other threads use getMcQueryObject or
 * getHandle, which waits until the row arrives or the volatile done flag is set.
 */
package com.zaldetra.sms.console.beans.eventop.eventrelations;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.console.beans.datalist.McQueryObject;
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

public class QueryMgr
{
  /**
   * Row status codes parsed from the first field of each get record; only ObjectStatus_Deleted
   * changes how a record is read, and -1 is also what a row keeps when its status field doesn't
   * parse.
   */
  public static final int   		ObjectStatus_Retrieving          = -1;
  public static final int   		ObjectStatus_Ok                  = 0;
  public static final int   		ObjectStatus_Modified            = 1;
  public static final int   		ObjectStatus_OutOfOrder          = 2;
  public static final int   		ObjectStatus_NotMatchingSelection = 3;
  public static final int   		ObjectStatus_Deleted             = 4;
  public static final int   		ObjectStatus_Unknown             = 5;
  /**
   * Names of the events published through fireDataAvailable, each used both as the event name and
   * as the channel it is fired on.
   */
  public static final String 	SELECT_DONE   										= "querymgr_select_done";
  public static final String 	SELECT_NAK    										= "querymgr_select_nak";
  public static final String 	GET_DONE      										= "querymgr_get_done";
  /**
   * Extra slot appended after CLASS to every select; its value becomes each row's handle.
   */
  public static final String 	HANDLE_SLOT   										= "data_handle";
  public static final int     Mode_Event        								= 0;
  public static final int     Mode_Data         								= 1;
  /**
   * Default line size written as lnsz in the select options.
   */
  public static final int     GET_STRING_SIZE 										  = 0;
  /**
   * Default capacity hint for the object list; it never caps how many rows are fetched.
   */
  public static final int    	GET_QUERY_SIZE    									= 100;

  private ComponentBusCoordinator _busCoord = SingletonFactory.getBusCoord();
  private DebugCoordinator        _debugCoord = SingletonFactory.getDebugCoord();
  private CellIdentifier          _cellId;
  private McClass                 _mcClass;
  private McModel                 _mcModel;
  private Integer                 _queryId;
  /**
   * This order fixes both the select column order and the order in which GetConsumer reads values
   * from each record.
   */
  private List                    _slots;                        // of McSlot
  /**
   * Read in pairs by getSelect, each pair written as two space-separated words in the sort list.
   */
  private Vector                  _sorting;                      // of String
  private String                  _condition;
  private String									_debugModule =   "EventOperationDelegate";
  private String									_handleSlotName;
  private String									_mcCloseChannel;
  private String									_mcGetChannel;
  private String									_mcSelectChannel;
  private String									_select; // select string cache
  private int										  _mode;
  private int										  _stringSize;
  /**
   * Count reported by the select ACK; it bounds valid indexes and the get range, and stays 0 until
   * an ACK count parses.
   */
  private int										  _solutionCnt;
  /**
   * Filled only by GetConsumer, one entry per record in arrival order, so index k holds the k-th
   * returned row.
   */
  private ArrayList								_mcObjects; // of McQueryObject
  private volatile boolean        _done; // the query has ended, after its last row

  public
  QueryMgr (CellIdentifier cellId, McClass mcClass)
  {
    // Queries every slot name the class reports, in the order getSlotNames returns them.
    this (cellId, mcClass,
          (String[]) (mcClass.getSlotNames ().toArray (new String [1])));
  }

  public
  QueryMgr (CellIdentifier cellId, McClass mcClass, String[] slotNames)
  {
    this (cellId, mcClass, slotNames, null, null, GET_QUERY_SIZE,
          GET_STRING_SIZE);
  }

  public
  QueryMgr (CellIdentifier cellId, McClass mcClass, String[] slotNames,
            String condition)
  {
    this (cellId, mcClass, slotNames, condition, null, GET_QUERY_SIZE,
          GET_STRING_SIZE);
  }

  public
  QueryMgr (CellIdentifier cellId, McClass mcClass, String[] slotNames, String condition, Vector sorting, int querySize, int stringSize)
  {
    _cellId          = cellId;
    _mcClass         = mcClass;
    _condition       = condition;
    _sorting         = sorting;
    // Each slot name is wrapped in an McSlot, keeping the given order.
    _slots           = new ArrayList (slotNames.length);
    for (int i = 0; i < slotNames.length; i++)
    {
      _slots.add (new McSlot (slotNames[i]));
    }
    _mode            = Mode_Data;
    _handleSlotName  = HANDLE_SLOT;
    _mcSelectChannel = "GetdSelections";
    _mcGetChannel    = "GetDataSolutions";
    _mcCloseChannel  = "CloseDataQuery";

    _mcObjects       = new ArrayList ();

    // Only reserves list capacity.
    setQuerySize (querySize);
    setStringSize (stringSize);
  }

  public void
  select ()
  {
    // A fresh consumer per call, registered before the request fires so the reply can reach it;
    // the consumer unregisters itself once it has handled its reply.
    SelectConsumer selectConsumer = new SelectConsumer ();
    _busCoord.addConsumer (selectConsumer, _mcSelectChannel);
    _debugCoord.debugIt ("select (" + _cellId + ", " + _mcClass.getName () + ")" + " : firing " + getSelect (), _debugModule, 1);
    Vector args = new Vector ();
    args.add (_cellId);
    args.add (getSelect ());
    _busCoord.fireDataRequest (selectConsumer, _mcSelectChannel, args);
  }

  private void
  selectDone ()
  {
    Vector dataOut = new Vector (2);
    // SELECT_DONE payload is the solution count followed by the current time in milliseconds.
    dataOut.add (new Integer (_solutionCnt));
    dataOut.add (new Long (System.currentTimeMillis ()));
    CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent (this, SELECT_DONE, dataOut);
    _busCoord.fireDataAvailable (dataAvailEvent, SELECT_DONE);
    // Chains straight into the get phase, still on the thread and under the monitor held by
    // SelectConsumer.
    get ();
  }

  private void
  selectNak (String nakMsg)
  {
    // Marks the query ended so getHandle callers stop waiting; no get or close follows a NAK.
    _done = true;
    Vector dataOut = new Vector (2);
    dataOut.add (nakMsg);
    dataOut.add (new Long (System.currentTimeMillis ()));
    CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent (this, SELECT_NAK, dataOut);
    _busCoord.fireDataAvailable (dataAvailEvent, SELECT_NAK);
  }

  private void
  get ()
  {
    GetConsumer getConsumer = new GetConsumer ();
    // A zero count, including one left by an unparseable ACK, skips the get request and goes
    // directly to GET_DONE and close.
    if (_solutionCnt == 0)
    {
      getDone ();
    }
    else
    { // fire Get request for all solutions
      int getBegin = 1;
      int getEnd = _solutionCnt;
      Vector args = new Vector ();
      args.add (_cellId);
      // The range is 1-based and inclusive: for 42 solutions the args are the cell, the query id,
      // "1" and "42".
      args.add (String.valueOf (_queryId));
      args.add (String.valueOf (getBegin));
      args.add (String.valueOf (getEnd));
      _debugCoord.debugIt ("getData (" + _cellId + ", " + _mcClass.getName () + ")" + " : firing get: " + getBegin + ", " + getEnd, _debugModule, 1);
      _busCoord.addConsumer (getConsumer, _mcGetChannel);
      _busCoord.fireDataRequest (getConsumer, _mcGetChannel, args);
    }
  }

  private void
  getDone ()
  {
    // Set before GET_DONE fires, and GetConsumer calls this only after adding every row, so anyone
    // seeing the flag already finds all rows.
    _done = true;
    // fire done event
    int getBegin = 1;
    int getEnd = _solutionCnt;
    Vector dataOut = new Vector (2);
    dataOut.add (new Integer (getBegin));
    dataOut.add (new Integer (getEnd));
    CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent (this, GET_DONE, dataOut);
    // Payload is the range as {1, count}, for example {1, 0} for an empty result.
    _busCoord.fireDataAvailable (dataAvailEvent, GET_DONE);
    close ();
  }

  public void
  close ()
  {
    // Only a query whose select ACK gave a parseable id is closed; the null consumer means no
    // reply to the close is handled here.
    if (_queryId != null)
    {
      Vector args = new Vector ();
      args.add (_cellId);
      args.add (_queryId);
      _debugCoord.debugIt ("getData (" + _cellId + ", " + _mcClass.getName () + ")" + " : firing closeDataQuery: " + _queryId, _debugModule, 1);
      _busCoord.fireDataRequest (null, _mcCloseChannel, args);
    }
  }

  private String
  getSelect ()
  {
    // Built once and cached, so a later setStringSize does not change the string that is sent.
    if (_select != null)            // cached ?
    {
      return _select;
    }
    StringBuffer sb = new StringBuffer ();
    sb.append ('[');
    Iterator iter = _slots.iterator ();
    while (iter.hasNext ())
    {
      McSlot slot = (McSlot) iter.next ();
      sb.append (slot.getName ());
      sb.append (", ");
    }
    // CLASS and the handle slot always follow the requested slots, and GetConsumer relies on this
    // when it reads class and handle after the slot values.
    sb.append ("CLASS, ");
    sb.append (_handleSlotName);
    sb.append (']');                // end of slotnames
    sb.append (" format quoted");   // display format
    sb.append (" from " + _mcClass.getName ());
    if (_condition != null)
    {
      sb.append (" where [ ");
      sb.append (_condition);
      sb.append (" ]");
    }
    if (_sorting != null)
    {
      sb.append (" sort [");
      boolean first = true;
      Enumeration enumSort = _sorting.elements ();
      while (enumSort.hasMoreElements ())
      {
        if (first)
        {
          first = false;
        }
        else
        {
          sb.append (", ");
        }
        // Each pass takes two elements, written as "a b", with pairs joined by commas: {a, b, c,
        // d} gives sort [a b, c d].
        sb.append (enumSort.nextElement ());
        sb.append (' ');
        sb.append (enumSort.nextElement ());
      }
      sb.append (']');            // end of sort list
    }
    // For slots s1 and s2 of class X with no condition or sorting and size 0 the result is "[s1,
    // s2, CLASS, data_handle] format quoted from X options {lnsz = 0} END".
    sb.append (" options {lnsz = " + _stringSize + "}");
    sb.append (" END");
    _select = sb.toString ();
    return _select;
  }

  private McModel getMcModel ()
  {
    // Looked up once for the cell and the class's model type; on CellNotRegisteredException it
    // stays null, rows get a null class, and the next call tries again.
    if (_mcModel == null)
    {
      try
      {
        _mcModel = McKbCache.getInstance ().getModel (_cellId, _mcClass.getModelType ());
      }
      catch (CellNotRegisteredException e)
      {
        System.out.println ("CellNotRegisteredException");
        e.printStackTrace ();
      }
    }
    return _mcModel;
  }

  public synchronized McQueryObject
  getMcQueryObject (int index)
  {
    // Returns null for a negative index, for one at or past the solution count, or for one whose
    // row hasn't arrived yet; synchronized so the checks and the read see the list GetConsumer
    // appends to under the same monitor.
    if (index < 0)
    {
      return null;
    }
    if (index > _solutionCnt - 1)
    {
      return null;
    }
    if (index >= _mcObjects.size ())   // not retrieved yet
    {
      return null;
    }
    return (McQueryObject) _mcObjects.get (index);
  }

  public CellIdentifier
  getCellId ()
  {
    return _cellId;
  }

  /**
   * Blocks the caller, polling every 5 ms until the object at index i has been retrieved or the
   * query has ended without it. An interrupt ends the wait.
   */
  public String
  getHandle (int i)
  {
    McQueryObject mcObject = getMcQueryObject (i);
    // An index at or past the count never arrives, so such a call waits until the query ends.
    while (mcObject == null && !_done)
    {
      System.out.println ("busy waiting for handle of instance: " + i);
      try
      {
        Thread.sleep (5, 0);
      }
      catch (InterruptedException e)
      {
        break;
      }
      mcObject = getMcQueryObject (i);
    }
    // read again: the rows are in before the query is marked ended
    mcObject = getMcQueryObject (i);
    return (mcObject == null) ? null : mcObject.getHandle ();
  }

  public List getQueryObjects ()    // of McQueryObject
  {
    // Returns the same list GetConsumer appends to, guarded by this object's monitor while rows
    // arrive.
    return _mcObjects;
  }

  public synchronized int
  getObjectsCount ()
  {
    return _solutionCnt;
  }

  public int
  getSlotsCount ()
  {
    return _slots.size ();
  }

  public void setQuerySize (int size)
  {
    // Only reserves capacity; the number of rows fetched is always the solution count.
    _mcObjects.ensureCapacity (size);
  }

  public void setStringSize (int size)
  {
    _stringSize = size;
  }

  private class SelectConsumer
      implements ICBDataConsumer
  {
    @Override
    public void dataAvailable (IComponentBusEvent cbe)
    {
      // Events from any other source are ignored; only this consumer's own reply is handled, after
      // which it unregisters.
      if (cbe.getSource () == this)
      {
        CellResponseData respData = (CellResponseData) cbe.getData ();
        if (respData.isACK ())
        {
          // Holding the monitor means readers never see the query id and count half set, and it
          // covers selectDone and the get request that selectDone fires.
          synchronized (QueryMgr.this)
          {
            String data = respData.getI18NResponseStr ();
            _debugCoord.debugIt ("SelectConsumer (" + _cellId + ", " + _mcClass.getName () + ")" + " : Ack " + data, _debugModule, 1);
            // The ACK text is space-separated, with the query id first and the solution count
            // second: "17 42" gives id 17 and 42 solutions. A token that doesn't parse leaves the
            // earlier value, a null id or a 0 count.
            StringTokenizer st = new StringTokenizer (data, " ");
            try
            {
              _queryId = new Integer (Integer.parseInt (st.nextToken ()));
            }
            catch (NumberFormatException e)
            {
              System.out.println ("NumberFormatException");
              e.printStackTrace ();
            }
            try
            {
              _solutionCnt = Integer.parseInt (st.nextToken ());
            }
            catch (NumberFormatException e)
            {
              System.out.println ("NumberFormatException");
              e.printStackTrace ();
            }
            selectDone ();
          }
        }
        else if (respData.isNAK ())
        {
          String nakMsg = respData.getI18NResponseStr ();
          _debugCoord.debugIt ("SelectConsumer (" + _cellId + ", " + _mcClass.getName () + ")" + " : Nak " + nakMsg, _debugModule, 1);
          selectNak (nakMsg);
        }
        else if (respData.isERR ())
        {
          _debugCoord.debugIt ("SelectConsumer (" + _cellId + ", " + _mcClass.getName () + ")" + " : Err", _debugModule, 1);
          // An error sets only the done flag; no event is published and no get or close follows.
          _done = true;
        }
        // Unregistering happens whatever the reply was, so the consumer handles exactly one reply.
        _busCoord.removeConsumer (this, _mcSelectChannel);
      } // end of if
    }
  }

  private class GetConsumer
      implements ICBDataConsumer
  {
    @Override
    public void dataAvailable (IComponentBusEvent cbe)
    {
      if (cbe.getSource () == this)
      {
        CellResponseData respData = (CellResponseData) cbe.getData ();
        if (respData.isACK ())
        {
          _debugCoord.debugIt ("GetConsumer dataAvailable (" + _cellId + ", " + _mcClass.getName () + ")" + " : ACK", _debugModule,
                               1);
          String value = respData.getI18NResponseStr ();
          // Fields come in select order: the status, one value per slot, the class name, then the
          // handle.
          RecordIterator ri = new RecordIterator (value);
          int i = 0;
          while (ri.hasNext ())
          {
            FieldIterator fi = new FieldIterator (ri.next ());
            McClass mcClass = null;
            String handle = null;
            String[] slotValues = new String[_slots.size ()];
            // If the status field doesn't parse, -1 (ObjectStatus_Retrieving) remains.
            int status = -1;
            try
            {
              status = Integer.parseInt (fi.next ()); // status
            }
            catch (NumberFormatException e)
            {
              System.out.println ("NumberFormatException");
              e.printStackTrace ();
            }
            if (status == ObjectStatus_Deleted)
            {
              // A deleted row has one field after its status, which is skipped, so its slot
              // values, class and handle stay null.
              fi.next ();
            }
            else
            {
              for (int j = 0; j < _slots.size (); j++)
              {
                String slotValueString = fi.next ();
                // Values arrive quoted because the select asks for format quoted.
                slotValues[j] = StringUtilities.unquoteBaroc (slotValueString);
              } // slots
              // don't do the following 2 calls for mc deleted objects
              String className = fi.next (); // class
              McModel model = getMcModel ();
              mcClass = (model == null) ? null : model.getClassByName (className);
              handle = fi.next ();
            }
            McQueryObject queryObject = new McQueryObject (_cellId, _slots);
            queryObject.setValues (status, mcClass, handle, slotValues);
            // Each add happens under the QueryMgr monitor so getMcQueryObject sees a consistent
            // size and contents.
            synchronized (QueryMgr.this)
            {
              _mcObjects.add (queryObject);
            }
            i++;
          }
          // Called only after every record is added, then closes the query.
          getDone ();
        }
        else if (respData.isNAK ())
        {
          String nakMsg = respData.getI18NResponseStr ();
          _debugCoord.debugIt ("GetConsumer dataAvailable (" + _cellId + ", " + _mcClass.getName () + ")" + " : NAK " + nakMsg, _debugModule,
                               1);
          // A NAK ends the wait for pollers but publishes no GET_DONE and sends no close.
          _done = true;
        }
        else if (respData.isERR ())
        {
          _debugCoord.debugIt ("GetConsumer dataAvailable (" + _cellId + ", " + _mcClass.getName () + ")" + " : ERR", _debugModule, 1);
          _done = true;
        }
        // Unregistering happens whatever the reply was, so the consumer handles exactly one reply.
        _busCoord.removeConsumer (this, _mcGetChannel);
      } // end of if
    }
  }
}
