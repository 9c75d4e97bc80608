/*
 * Bridges the event view editor to a component bus for reading and saving views, filters and slot
 * orders. The constructor subscribes this object to the six retrieval data types, and each get
 * method fires a request for one of them with this object as requester. When the bus answers,
 * dataAvailable keeps only events whose source is this object. It picks a name from the data type
 * and error code and hands the bytes to every registered listener. Each set method decodes its
 * bytes as UTF-8 and publishes them under a matching "Set" data type.
 */
package com.zaldetra.sms.console.beans.eventvieweditor;

import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBus;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.MccsResponseData;
import com.zaldetra.sms.util.i18n.I18NUtil;

import java.util.Vector;

/**
* <p>Title: Event View Editor</p>
* <p>Description: This class implements the IDataSource interface needed to fetch and set filters, slot orders
* and event table view settings through a component bus.
* </p>
*/

public class ComponentBusDataSource implements IDataSource, ICBDataConsumer {

  /**
   * Each of these six names is passed to listeners in place of a file name when the matching
   * retrieval reports error code 2, so a listener can tell a failure apart from real data.
   */
  final static protected String ERROR_GLOBAL_VIEWS = "Error:Retrieve:GetGlobalViews";
  final static protected String ERROR_GLOBAL_FILTERS = "Error:Retrieve:GetGlobalFilters";
  final static protected String ERROR_GLOBAL_SLOT_ORDERS = "Error:Retrieve:GetGlobalSlotOrders";
  final static protected String ERROR_USER_VIEWS = "Error:Retrieve:GetUserViews";
  final static protected String ERROR_USER_FILTERS = "Error:Retrieve:GetUserFilters";
  final static protected String ERROR_USER_SLOT_ORDERS = "Error:Retrieve:GetUserSlotOrders";

  /**
   * Created lazily by addDataListener and null until the first listener is added; while it is
   * null, dataAvailable drops every reply.
   */
  private Vector _dataListeners = null;
  private IComponentBus _bus = null;



  /**
   * Subscribing here, before any request is fired, lets replies to the get methods reach
   * dataAvailable; a null bus fails at the first addConsumer call.
   */
  public ComponentBusDataSource(IComponentBus bus) {
    _bus = bus;
    _bus.addConsumer(this, "GetGlobalViews");
    _bus.addConsumer(this, "GetGlobalFilters");
    _bus.addConsumer(this, "GetGlobalSlotOrders");
    _bus.addConsumer(this, "GetUserViews");
    _bus.addConsumer(this, "GetUserFilters");
    _bus.addConsumer(this, "GetUserSlotOrders");
  }



  public void dataAvailable(IComponentBusEvent cbe) {
    // Replies whose source is another object are ignored, even when they carry one of the six
    // subscribed data types.
    if (cbe.getSource() != this)
      return;
    if (_dataListeners == null)
      return;
    String dataType = cbe.getDataType();
    MccsResponseData responseData = (MccsResponseData) cbe.getData();

    // Get data from event. It should be a String containing the data (filter, slotorder,...) in xml format
    String strData = (String) responseData.getData();
    // This default-encoding conversion is what listeners receive for any error code other than 1,
    // so error text arrives in the platform encoding; a null data string would throw here.
    byte[] data = strData.getBytes();
    // The listener count is read once, before any delivery.
    int size = _dataListeners.size();


    // On success, convert the data using UTF-8 encoding to avoid encoding problems.
    if (responseData.getErrorCode() == 1) {
      data = I18NUtil.getBytes(strData, "UTF-8");
    }

    // global views
    if (dataType.equalsIgnoreCase("GetGlobalViews")) {
      if (responseData.getErrorCode() == 1) {
        for (int i = 0; i < size; i++) {
          IDataListener listener = (IDataListener) _dataListeners.elementAt(i);
          listener.dataArrived(data, "global.eventview.xml");
        }
      }
      else if (responseData.getErrorCode() == 2) {
        // The error text is logged at level 3 before listeners receive the error name together
        // with the text's bytes.
        EventViewSingletonFactory.getDebugInstance().debugIt(strData,3);
        for (int i = 0; i < size; i++) {
          IDataListener listener = (IDataListener) _dataListeners.elementAt(i);
          listener.dataArrived(data, ERROR_GLOBAL_VIEWS);
        }

      }
    }
    // global filters
    else if (dataType.equalsIgnoreCase("GetGlobalFilters")) {
      if (responseData.getErrorCode() == 1) {
        for (int i = 0; i < size; i++) {
          IDataListener listener = (IDataListener) _dataListeners.elementAt(i);
          listener.dataArrived(data, "global.filters.xml");
        }
      }
      else if (responseData.getErrorCode() == 2) {
        EventViewSingletonFactory.getDebugInstance().debugIt(strData,3);
        for (int i = 0; i < size; i++) {
          IDataListener listener = (IDataListener) _dataListeners.elementAt(i);
          listener.dataArrived(data, ERROR_GLOBAL_FILTERS);
        }

      }
    }
    // global slot orders
    else if (dataType.equalsIgnoreCase("GetGlobalSlotOrders")) {
      if (responseData.getErrorCode() == 1) {
        for (int i = 0; i < size; i++) {
          IDataListener listener = (IDataListener) _dataListeners.elementAt(i);
          listener.dataArrived(data, "global.slotorder.xml");
        }
      }
      else if (responseData.getErrorCode() == 2) {
        EventViewSingletonFactory.getDebugInstance().debugIt(strData,3);
        for (int i = 0; i < size; i++) {
          IDataListener listener = (IDataListener) _dataListeners.elementAt(i);
          listener.dataArrived(data, ERROR_GLOBAL_SLOT_ORDERS);
        }

      }
    }
    // user views
    else if (dataType.equalsIgnoreCase("GetUserViews")) {
      if (responseData.getErrorCode() == 1) {
        for (int i = 0; i < size; i++) {
          IDataListener listener = (IDataListener) _dataListeners.elementAt(i);
          listener.dataArrived(data, "eventview.xml");
        }
      }
      else if (responseData.getErrorCode() == 2) {
        EventViewSingletonFactory.getDebugInstance().debugIt(strData,3);
        for (int i = 0; i < size; i++) {
          IDataListener listener = (IDataListener) _dataListeners.elementAt(i);
          listener.dataArrived(data, ERROR_USER_VIEWS);
        }

      }
    }
    // user filters
    else if (dataType.equalsIgnoreCase("GetUserFilters")) {
      if (responseData.getErrorCode() == 1) {
        for (int i = 0; i < size; i++) {
          IDataListener listener = (IDataListener) _dataListeners.elementAt(i);
          listener.dataArrived(data, "filters.xml");
        }
      }
      else if (responseData.getErrorCode() == 2) {
        EventViewSingletonFactory.getDebugInstance().debugIt(strData,3);
        for (int i = 0; i < size; i++) {
          IDataListener listener = (IDataListener) _dataListeners.elementAt(i);
          listener.dataArrived(data, ERROR_USER_FILTERS);
        }

      }
    }
    // user slot orders
    else if (dataType.equalsIgnoreCase("GetUserSlotOrders")) {
      if (responseData.getErrorCode() == 1) {
        for (int i = 0; i < size; i++) {
          IDataListener listener = (IDataListener) _dataListeners.elementAt(i);
          listener.dataArrived(data, "slotorder.xml");
        }
      }
      else if (responseData.getErrorCode() == 2) {
        EventViewSingletonFactory.getDebugInstance().debugIt(strData,3);
        for (int i = 0; i < size; i++) {
          IDataListener listener = (IDataListener) _dataListeners.elementAt(i);
          listener.dataArrived(data, ERROR_USER_SLOT_ORDERS);
        }

      }
    }
  }


  /**
   * The contains check, which uses equals, keeps duplicates out, so each listener is called at
   * most once per reply.
   */
  public void addDataListener(IDataListener listener) {
    if (_dataListeners == null) {
      _dataListeners = new Vector();
    }
    if (! _dataListeners.contains(listener)) {
      _dataListeners.addElement(listener);
    }
  }


  /**
   * Removing a listener that was never added, or removing before any listener exists, does
   * nothing.
   */
  public void removeDataListener(IDataListener listener) {
    if (_dataListeners != null) {
      if (!_dataListeners.isEmpty()) {
        if (_dataListeners.contains(listener)) {
          _dataListeners.removeElement(listener);
        }
      }
    }
  }


  /**
   * The request carries only the data type; the reply comes back asynchronously through
   * dataAvailable as "global.eventview.xml" or ERROR_GLOBAL_VIEWS.
   */
  public void getGlobalEventView() {
    _bus.fireDataRequest(this, "GetGlobalViews");
  }


  /**
   * userName is not passed to the bus; the request names only the data type, as in the other
   * per-user getters.
   */
  public void getUserEventView(String userName) {
    _bus.fireDataRequest(this, "GetUserViews");
  }


  public void getGlobalFilters() {
    _bus.fireDataRequest(this, "GetGlobalFilters");
  }


  public void getUserFilters(String userName) {
    _bus.fireDataRequest(this, "GetUserFilters");
  }


  public void getGlobalSlotOrder() {
    _bus.fireDataRequest(this, "GetGlobalSlotOrders");
  }


  public void getUserSlotOrder(String userName) {
    _bus.fireDataRequest(this, "GetUserSlotOrders");
  }


  /**
   * The bytes are decoded as UTF-8 and wrapped with code 1, the value dataAvailable treats as
   * success. The result is then published under "SetGlobalViews". No reply to a set is handled
   * here, because the constructor subscribes only to the "Get" types.
   */
  public void setGlobalEventView(byte[] data) {
    CBDataAvailableEvent dataAvaiEvent = new CBDataAvailableEvent(this,
                                                                  "SetGlobalViews",
                                                                  new MccsResponseData(I18NUtil.getString(data, "UTF-8"),1));
    _bus.fireDataAvailable(dataAvaiEvent, "SetGlobalViews");
  }


  /**
   * As in every per-user setter, userName is not included in the published event; only the decoded
   * data and the data type are sent.
   */
  public void setUserEventView(String userName,byte[] data) {
    CBDataAvailableEvent dataAvaiEvent = new CBDataAvailableEvent(this,
                                                                  "SetUserViews",
                                                                  new MccsResponseData(I18NUtil.getString(data, "UTF-8"),1));
    _bus.fireDataAvailable(dataAvaiEvent, "SetUserViews");
  }


  public void setGlobalFilters(byte[] data) {
    CBDataAvailableEvent dataAvaiEvent = new CBDataAvailableEvent(this,
                                                                  "SetGlobalFilters",
                                                                  new MccsResponseData(I18NUtil.getString(data, "UTF-8"),1));
    _bus.fireDataAvailable(dataAvaiEvent, "SetGlobalFilters");
  }


  public void setUserFilters(String userName,byte[] data) {
    CBDataAvailableEvent dataAvaiEvent = new CBDataAvailableEvent(this,
                                                                  "SetUserFilters",
                                                                  new MccsResponseData(I18NUtil.getString(data, "UTF-8"),1));
    _bus.fireDataAvailable(dataAvaiEvent, "SetUserFilters");
  }


  public void setGlobalSlotOrder(byte[] data) {
    CBDataAvailableEvent dataAvaiEvent = new CBDataAvailableEvent(this,
                                                                  "SetGlobalSlotOrders",
                                                                  new MccsResponseData(I18NUtil.getString(data, "UTF-8"),1));
    _bus.fireDataAvailable(dataAvaiEvent, "SetGlobalSlotOrders");
  }


  public void setUserSlotOrder(String userName,byte[] data) {
    CBDataAvailableEvent dataAvaiEvent = new CBDataAvailableEvent(this,
                                                                  "SetUserSlotOrders",
                                                                  new MccsResponseData(I18NUtil.getString(data, "UTF-8"),1));
    _bus.fireDataAvailable(dataAvaiEvent, "SetUserSlotOrders");
  }

}
