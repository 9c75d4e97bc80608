package com.zaldetra.sms.console.beans.mcinterface;

import com.zaldetra.sms.beans.mcobject.IMcSlot;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.TypeStructure;
import com.zaldetra.sms.beans.mcobject.ValueType;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.StringUtilities;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This class executes a modification request on a cell object and reports
 * the completion of the request.
 * 
 */
public class McModifExec implements ICBDataConsumer {
  /**
   * Copied once at construction and never reassigned; used in every debug line of this executor.
   */
  private final CellIdentifier _cellId;
  private final McClass _mcClass;
  private final String _handle;
  private DebugCoordinator _debugCoord;
  private String _debugModule;
  private ComponentBusCoordinator _busCoord;
  private final String _mcModifChannel;

  /**
   * Slots corresponding to the values to be used for the modification operation.
   */
  private final IMcSlot[] _slots;

  /**
   * Values to be used for the modification operation.
   */
  private final String[] _values;

  /**
   * The data consumer that wishes to be notified after the modification operation is completed;
   * i.e. the modification acknowledgement is received.
   * This value can be <code>null</code>.  If this value is <code>null</code>, the Modification Executor 
   * will fire "modif_done" channel to notify those consumers who are interested in the modification completion event.
   */
  private ICBDataConsumer _consumer;

  private String _request;
  private boolean _ack;
  private String _nakMsg;
  
  public static final String MODIF_DONE = "modif_done";

  McModifExec(McObjectInterface mcObjectInterface, CellIdentifier cellId,
              McClass mcClass, String handle, IMcSlot[] slots, String[] values) {
    this(mcObjectInterface, null, cellId, mcClass, handle, slots, values);
  }

  McModifExec(McObjectInterface mcObjectInterface, ICBDataConsumer consumer, 
              CellIdentifier cellId, McClass mcClass, String handle,
              IMcSlot[] slots, String[] values) {
    this(mcObjectInterface, consumer, cellId, mcClass, handle, slots, values, false);
  }

  /*
    This constructor assumes that the values passed when 'quoted'
    is true need no further formatting.
  */
  McModifExec(McObjectInterface mcObjectInterface, ICBDataConsumer consumer, 
              CellIdentifier cellId, McClass mcClass, String handle,
              IMcSlot[] slots, String[] values, boolean quoted) {
    _consumer = consumer;
    _cellId = cellId;
    _mcClass = mcClass;
    _handle = handle;
    _slots = slots;
    _values = values;
    _debugCoord = mcObjectInterface.getDebugCoordinator();
    _debugModule = McObjectInterface.MCCELLOBJECTINTERFACE_MODULE;
    _busCoord = mcObjectInterface.getBusCoordinator();
    // Select right IPC channel depending on model type
    if (mcClass.getModelType() == 0) {
      _mcModifChannel = "ModifyEvent";
    } else {
      _mcModifChannel = "ModifyDataItems";
    }
    // The request is fired as the last step of construction, after every field is set.
    modif(quoted);
  }

  private void modif(boolean quoted) {
    // Load the context data
    StringBuffer request = new StringBuffer();
    // Text form is "<handle>; <slot> = <value>; ... END". For example, handle "12" with one slot
    // gives "12; status = <value>; END".
    request.append(_handle + "; ");

    // Create the request
    for (int i = 0; i < _slots.length; i++) {
      String quotedValue;
      if (_slots[i].getValueType() == ValueType.String) {
        // Quote only non-quoted strings or list of strings
        if (quoted) {
          quotedValue = _values[i];
        } else {
          if (_slots[i].getTypeStructure() == TypeStructure.Simple) {
            quotedValue = StringUtilities.quote4Baroc(_values[i], true);
          } else {
            quotedValue = StringUtilities.quoteList4Baroc(_values[i], true);
          }
        }
      } else {
        quotedValue = _values[i];
      }
      request.append(_slots[i].getName() + " = " + quotedValue + "; ");
    }
    request.append("END");

    // Registered before the request is fired so that the reply on this channel cannot arrive
    // unheard.
    _busCoord.addConsumer(this, _mcModifChannel);
    Vector args = new Vector();
    args.add( _cellId);
    // The identity comparison holds because _mcModifChannel is always one of the two literals set
    // in the constructor, and Java interns string literals.
    if (_mcModifChannel == "ModifyEvent") {
      try {
        // ModifyEvent takes the handle as an Integer, so the handle must be numeric. A non-numeric
        // handle ends here: no request is fired, _request stays null and no completion event
        // follows.
        args.add(new Integer(_handle));
      } catch (NumberFormatException e) {
        e.printStackTrace();
        _busCoord.removeConsumer(this, _mcModifChannel);
        return;
      }
      Hashtable slotsTable = new Hashtable();
      // This loop must stay in step with the first loop. The slot table uses the one-argument
      // quote helpers, while the text request uses the two-argument form.
      for (int i = 0; i < _slots.length; i++) {
        String quotedValue;
        if (_slots[i].getValueType() == ValueType.String) {
          // Quote only non-quoted strings or list of strings
          if (quoted) {
            quotedValue = _values[i];
          } else {
            if (_slots[i].getTypeStructure() == TypeStructure.Simple) {
              quotedValue = StringUtilities.quote4Baroc(_values[i]);
            } else {
              quotedValue = StringUtilities.quoteList4Baroc(_values[i]);
            }
          }
        } else {
          quotedValue = _values[i];
        }
        slotsTable.put(_slots[i].getName(), quotedValue);
      }
      args.add(slotsTable);
    } else {
      args.add(request.toString());
    }


    // Issue the modif request
    _request = "dmodify " + request.toString();
    _debugCoord.debugIt("modif (" + _cellId + ") : firing " + _request, _debugModule, 1);
    _busCoord.fireDataRequest(this, _mcModifChannel, args);

  }

  public String getRequest() {
    return _request;
  }

  /**
   * Handles the response to the modification request.
   *  
   */
  @Override
  public void dataAvailable(IComponentBusEvent cbe) {

    // Ignore events not from this modifExec
    if (cbe.getSource() != this) {
      return;
    }

    // Deregistering first makes this a one-shot consumer.
    _busCoord.removeConsumer(this, _mcModifChannel);

    // With a consumer set, _ack and _nakMsg are never updated and modif_done is not fired.
    // acknowledged() is then always false.
    if (_consumer != null) {
      // pass the data available event to the consumer 
      _consumer.dataAvailable(cbe);

    } else {
      CellResponseData respData = (CellResponseData) cbe.getData();
      if (respData.isACK()) {
        _debugCoord.debugIt("ModifConsumer dataAvailable (" + _cellId + ") : ACK ", _debugModule, 1);
        _ack = true;
      } else if (respData.isNAK()) { 
        _nakMsg = respData.getI18NResponseStr();
        _debugCoord.debugIt("ModifConsumer dataAvailable (" + _cellId + ") : NAK " + _nakMsg, _debugModule, 1);
        _ack = false;
      } else if (respData.isERR()) {
        _debugCoord.debugIt("ModifConsumer dataAvailable (" + _cellId + ") : ERR ", _debugModule, 1);
      }
      //create the event, and put it on bus
      CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent(this, MODIF_DONE, null);
      _busCoord.fireDataAvailable(dataAvailEvent, MODIF_DONE);

    }
  }

  public boolean acknowledged() {
    return _ack;
  }

  public String getNakMessage() {
    return _nakMsg;
  }

  public String getHandle() {
    return _handle;
  }
}
