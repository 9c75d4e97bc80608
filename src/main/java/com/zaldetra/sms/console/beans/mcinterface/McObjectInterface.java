package com.zaldetra.sms.console.beans.mcinterface;

import com.zaldetra.sms.beans.mcobject.DefaultMcObject;
import com.zaldetra.sms.beans.mcobject.IMcSlot;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.console.framework.IConsoleBean;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.ICBDataProducer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.dataiterator.FieldIterator;

import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * This component provides access to cell objects over the component bus.
 * 
 * 
 */
public class McObjectInterface implements IConsoleBean {

  private static final String COMPONENT_NAME = "MC Object Interface";
  private static final String COMPONENT_ID = "McObjectInterface";
  private I18NCoordinator _i18NCoord;
  private DebugCoordinator _debugCoord;
  private ComponentBusCoordinator _busCoord;
  private static McObjectInterface _mcObjectInterface;

  private static final String DEBUG_MODULES_RESOURCE = "debugmodules";
  protected static final String MCCELLOBJECTINTERFACE_MODULE = "ImpactManagerObjectComponent";

  /**
   * Runs only through init(). It registers the debug module first, then the GET_OBJECT producer.
   */
  private McObjectInterface(IPluggableComponentContainer container) {

    _i18NCoord = new I18NCoordinator(this, container.getI18NSite());
    _debugCoord = new DebugCoordinator(container.getDebugSite());

    // getString throws MissingResourceException if the bundle lacks the module key, and
    // construction then fails.
    ResourceBundle resource = _i18NCoord.getResource(DEBUG_MODULES_RESOURCE);
    _debugCoord.addDebugModule(MCCELLOBJECTINTERFACE_MODULE, 
                               resource.getString(MCCELLOBJECTINTERFACE_MODULE),
                               3);

    _busCoord = new ComponentBusCoordinator(container.getComponentBus());

    //Add producer for the get_object channel
    _busCoord.addProducer(new ICBDataProducer() {
      @Override
      public void dataRequest(IComponentBusEvent cbe) {
        System.out.println("dataRequest GET_OBJECT");
        List argsInGetObject = (List) cbe.getData();
        CellIdentifier cellId = ((CellIdentifier) argsInGetObject.get(0));
        String handle = (String) argsInGetObject.get(1);
        McClass mcClass = (McClass) argsInGetObject.get(2);
        // A null class ends the request with no GET_OBJECT answer at all.
        if (mcClass == null) return;

        // Select right IPC channel depending on model type
        String mcGetSlotsChannel;
        // Model type 0 uses GetSlots and any other value uses GetDataSlots. This is the same split
        // McModifExec uses for its modify channel.
        if (mcClass.getModelType() == 0) {
          mcGetSlotsChannel = "GetSlots";
        } else {
          mcGetSlotsChannel = "GetDataSlots";
        }
        
        // A new consumer is made per request and registered before the request is fired, so its
        // reply cannot be missed.
        GetSlotsConsumer getSlotsConsumer = new GetSlotsConsumer(cbe.getSource(), mcGetSlotsChannel, cellId, handle, mcClass);
        _busCoord.addConsumer(getSlotsConsumer, mcGetSlotsChannel);

        //find all the slots of this object
        Vector argsGetSlots = new Vector();
        argsGetSlots.add(cellId);
        argsGetSlots.add(handle);
        // Slot names go in the class's own order, and the reply is parsed by position in that same
        // order.
        Vector slotNames = new Vector(mcClass.getSlotsCount());
        Iterator slotsIter = mcClass.getSlotNames().iterator();
        while (slotsIter.hasNext()) {
          slotNames.add((String) slotsIter.next());
        }

        argsGetSlots.add(slotNames);
        // Asks for quoted values, which is why each field after the first is passed through
        // unquoteBaroc.
        argsGetSlots.add("{lnsz = 0, format = quoted}");
        _busCoord.fireDataRequest(getSlotsConsumer, mcGetSlotsChannel, argsGetSlots);
      }
    }, McObjectInterfaceChannel.GET_OBJECT);

  }

  /**
   * Only the I18N coordinator is dropped; the GET_OBJECT producer and the instance stay
   * registered.
   */
  public void destruct() {
    if (null != _i18NCoord) {
      _i18NCoord = null;
    }
  }

  /**
   * One-shot bridge that turns a slot reply into a GET_OBJECT answer for the original requester.
   */
  private class GetSlotsConsumer implements ICBDataConsumer {
    private Object _getObjectSource;
    private String _mcGetSlotsChannel;
    private CellIdentifier _cellId;
    private String _handle;
    private McClass _mcClass;
    
    public GetSlotsConsumer(Object source, String channel, CellIdentifier cellId, String handle, McClass mcClass){
      _getObjectSource = source;
      _mcGetSlotsChannel = channel;
      _cellId = cellId;
      _handle = handle;
      _mcClass = mcClass;
    }
    
    @Override
    public void dataAvailable(IComponentBusEvent cbe) {
      // The request was fired with this consumer as source, so only its own reply passes this
      // check.
      if (cbe.getSource() == this) {
        _busCoord.removeConsumer(this, _mcGetSlotsChannel);

        DefaultMcObject mcObject = null;

        CellResponseData respData = (CellResponseData) cbe.getData();
        if (respData.isACK()) {
          String value = respData.getI18NResponseStr();
          _debugCoord.debugIt("getSlotsConsumer dataAvailable ("+ _cellId + ", " + _mcClass.getName() +") : ACK "+ value,
                              McObjectInterface.MCCELLOBJECTINTERFACE_MODULE, 1);
          System.out.println(value);
          FieldIterator fi = new FieldIterator(value);
          
          // The first field is stored as slot 0 as-is, not unquoted. A class with no slots makes
          // slotValues[0] throw ArrayIndexOutOfBoundsException.
          String className = fi.next(); 
          // get the values for this object
          int slotsCount = _mcClass.getSlotsCount();
          String[] slotValues = new String[slotsCount];
          slotValues[0] = className;
          // Reads exactly slotsCount - 1 more fields, and a null field becomes an empty string.
          // For example, a class with 4 slots reads the class name plus 3 values.
          for (int k = 1; k < slotsCount; k++) {
            String slotValueString = fi.next();
            if (slotValueString != null) {
              slotValues[k] = StringUtilities.unquoteBaroc( slotValueString);
            } else {
              slotValues[k] = "";
            }
          }

          //Build the object from the slot values
          mcObject = new DefaultMcObject(_cellId, _mcClass, _handle);
          mcObject.setValues(slotValues);
          

        } else if (respData.isNAK()) {
          String nakMsg = respData.getI18NResponseStr();
          _debugCoord.debugIt("getSlotsConsumer dataAvailable ("+ _cellId + ", " + _mcClass.getName() +") : NAK " + nakMsg, 
                              McObjectInterface.MCCELLOBJECTINTERFACE_MODULE, 1);
        } else if (respData.isERR()) {
          _debugCoord.debugIt("getSlotsConsumer dataAvailable ("+ _cellId + ", " + _mcClass.getName() +") : ERR", 
                              McObjectInterface.MCCELLOBJECTINTERFACE_MODULE, 1);
        }

        // On NAK, on ERR, or on any other reply the data is null, so requesters must check for
        // null.
        Object argsOutGetObject = mcObject;
        // The requester, not this consumer, is the source so the requester can match the answer to
        // its own request.
        CBDataAvailableEvent dae = new 
                             CBDataAvailableEvent (_getObjectSource, 
                                                   McObjectInterfaceChannel.GET_OBJECT,
                                                   argsOutGetObject);

        _busCoord.fireDataAvailable(dae, McObjectInterfaceChannel.GET_OBJECT);
      }
    }
  }

  /**
   * Initialize the singleton instance.
   */
  public static McObjectInterface init(IPluggableComponentContainer container) {
    // Only the first call's container is used; later calls ignore the argument and return the
    // existing instance.
    if (_mcObjectInterface == null) {
      _mcObjectInterface = new McObjectInterface(container);
    }
    return _mcObjectInterface;
  }

  /**
   * Returns null until init() has run.
   */
  public static McObjectInterface getInstance() {
    return _mcObjectInterface;
  }

  @Override
  public String getID() {
    return COMPONENT_ID;
  }

  @Override
  public String getName() {
    return COMPONENT_NAME;
  }

  /**
   * Return debug coordinator
   */
  DebugCoordinator getDebugCoordinator() {
    return _debugCoord;
  }

  /**
   * Return component bus coordinator
   */
  ComponentBusCoordinator getBusCoordinator() {
    return _busCoord;
  }

  /**
   * Creates a <code>McModifExec</code> modification executor for the specified slots and values.  The
   * response is passed to the given consumer.
   * @param cellId                                                           
   * @param mcClass the managed class to modify the slot on.
   * @param handle the instance to modify.
   * @param slots the slots to modify.
   * @param values the corresponding values to put in the slots.
   */
  public McModifExec mcModifExec(ICBDataConsumer consumer, CellIdentifier cellId,
                                 McClass mcClass, String handle, IMcSlot[] slots,
                                 String[] values) {
    return new McModifExec(this, consumer, cellId, mcClass, handle, slots, values);
  }

  /**
   * Creates a <code>McModifExec</code> modification executor for the specified slots and values.  The
   * response is passed to the given consumer.
   *
   * @param mcClass the managed class to modify the slot on.
   * @param handle the instance to modify.
   * @param slots the slots to modify.
   * @param values the corresponding values to put in the slots.
   */
  public McModifExec mcModifExec(ICBDataConsumer consumer, CellIdentifier cellId,
                                 McClass mcClass, String handle, IMcSlot[] slots,
                                 String[] values, boolean quoted) {
    return new McModifExec(this, consumer, cellId, mcClass, handle, slots, values, quoted);
  }

  /**
   * Creates a <code>McModifExec</code> modification executor for the specified slots and values.  This
   * causes a data event on the "modif_done" channel to fire.
   *
   * @param mcClass the managed class to modify the slot on.
   * @param handle the instance to modify.
   * @param slots the slots to modify.
   * @param values the corresponding values to put in the slots.
   */
  public McModifExec mcModifExec(CellIdentifier cellId, McClass mcClass, String handle,
                                 IMcSlot[] slots, String[] values) {
    return new McModifExec(this, cellId, mcClass, handle, slots, values);
  }

  /**
   * Creates a <code>McModifExec</code> modification executor for the specified slots and values.  The
   * method returns only after the modification response is received.
   *
   * @param mcClass the managed class to modify the slot on.
   * @param handle the instance to modify.
   * @param slots the slots to modify.
   * @param values the corresponding values to put in the slots.
   */
  public McModifExec mcModifSyncExec(CellIdentifier cellId, McClass mcClass, String handle,
                                     IMcSlot[] slots, String[] values) {
    return mcModifSyncExec(cellId, mcClass, handle, slots, values, -1);
  }

  /**
   * Creates a <code>McModifExec</code> modification executor for the specified slots and values.  The
   * method returns after the modification response is received or if the timeout period is reached.
   *
   * @param mcClass the managed class to modify the slot on.
   * @param handle the instance to modify.
   * @param slots the slots to modify.
   * @param values the corresponding values to put in the slots.
   * @param timeout the number of seconds to wait before returning.  If the value is -1, the call
   *                will return only after the modification response is received.
   */
  public McModifExec mcModifSyncExec(CellIdentifier cellId, McClass mcClass, String handle,
                                     IMcSlot[] slots, String[] values, final int timeout) {
    final McModifExec mcModifExec = new McModifExec(this, cellId, mcClass, handle, slots, values);
    final Object syncObject = new Object();
    final boolean[] done = new boolean[1];

    // register a one-time-only consumer that will notify the synchro object
    _busCoord.addConsumer(new ICBDataConsumer() {
      @Override
      public void dataAvailable(IComponentBusEvent cbe) {
        if (cbe.getSource() == mcModifExec) {
          _busCoord.removeConsumer(this, McModifExec.MODIF_DONE);
          synchronized (syncObject) {
            done[0] = true;
            syncObject.notifyAll();
          }
        }
      }
    }, McModifExec.MODIF_DONE);

    // The executor is returned whether the reply came, the wait timed out or the thread was
    // interrupted, so callers check acknowledged().
    try {
      synchronized (syncObject) {
        // -1 waits without limit, and other values are seconds: 5 gives wait(5000). 0 also waits
        // without limit under Object.wait, and other negatives throw IllegalArgumentException. The
        // int product overflows above 2147483 seconds.
        if (timeout == -1) {
          _debugCoord.debugIt("In McObjectInterface->mcModifSyncExec (CellIdentifier cellId, McClass mcClass, String handle, IMcSlot[] slots, String[] values, int timeout):" +
                              "BEFORE WAIT of syncObject ", McObjectInterface.MCCELLOBJECTINTERFACE_MODULE, 1);
          while (!done[0]) syncObject.wait();
          _debugCoord.debugIt("In McObjectInterface->mcModifSyncExec (CellIdentifier cellId, McClass mcClass, String handle, IMcSlot[] slots, String[] values, int timeout):" +
                              "AFTER WAIT of syncObject ", McObjectInterface.MCCELLOBJECTINTERFACE_MODULE, 1);
        } else {
          //Multiplied by 1000 since we have to wait in milliseconds and the user-passed value is in seconds
          if (!done[0]) syncObject.wait(timeout * 1000);
        }
      }
    } catch (InterruptedException e) {
      // The interrupt is printed and not rethrown, the interrupt flag is restored, and the method
      // returns at once.
      e.printStackTrace();
      Thread.currentThread().interrupt();
    }
    return mcModifExec;
  }

  /**
   * Creates a <code>McDeleteExec</code> delete executor for the event with
   * the specified handle.
   *   
   * @param mcClass the managed class
   */
  public McDeleteExec mcDeleteExec(ICBDataConsumer consumer, CellIdentifier cellId,
                                   McClass mcClass, String handle) {
    return new McDeleteExec(this, consumer, cellId, mcClass, handle);
  }

  /**
   * Creates a <code>McDeleteExec</code> delete executor for the event with
   * the specified handle.
   *   
   * @param mcClass the managed class
   */
  public McDeleteExec mcDeleteExec(CellIdentifier cellId, McClass mcClass, String handle) {
    return new McDeleteExec(this, cellId, mcClass, handle);
  }

  /**
   * Creates a <code>McDeleteExec</code> delete executor for the event with
   * the specified slots and values.
   *   
   * @param mcClass the managed class
   */
  public McDeleteExec mcDeleteExec(ICBDataConsumer consumer, CellIdentifier cellId,
                                   McClass mcClass, IMcSlot[] slots, String[] values) {
    return new McDeleteExec(this, consumer, cellId, mcClass, slots, values);
  }

  /**
   * Creates a <code>McDeleteExec</code> delete executor for the event with
   * the specified slots and values.
   * 
   *   
   * @param mcClass the managed class
   */
  public McDeleteExec mcDeleteExec(CellIdentifier cellId, McClass mcClass, IMcSlot[] slots,
                                   String[] values) {
    return new McDeleteExec(this, cellId, mcClass, slots, values);
  }

  /**
   * Creates a <code>McDeleteExec</code> delete executor for the events with
   * the specified handles.
   *   
   * @param mcClass the managed class
   */
  public void mcDeleteExec(ICBDataConsumer consumer, CellIdentifier cellId,
                           McClass mcClass, List handles) {
    // No executor is returned, so completion is seen only through the consumer or the executor's
    // own events.
    new McDeleteExec(this, consumer, cellId, mcClass, handles);
  }

  /**
   * Creates a <code>McDeleteExec</code> delete executor for the events with
   * the specified handles.
   * 
   *   
   * @param mcClass the managed class
   */
  public void mcDeleteExec(CellIdentifier cellId, McClass mcClass, List handles) {
    new McDeleteExec(this, cellId, mcClass, handles);
  }

  /**
   * Creates a <code>McDeleteExec</code> delete executor for the event with
   * the specified handle.  The method returns only after the executor
   * fires its "delete_done" event.
   *   
   * @param mcClass the managed class
   */
  public McDeleteExec mcDeleteSyncExec(CellIdentifier cellId, McClass mcClass, String handle) {
    return mcDeleteSyncExec(cellId, mcClass, handle, -1);
  }

  /**
   * Creates a <code>McDeleteExec</code> delete executor for the event with
   * the specified handle.  The method returns after the executor fires its
   * "delete_done" event or if the timeout is reached.
   *
   * @param mcClass the managed class.
   * @param handle the instance to delete.
   * @param timeout the number of seconds to wait before returning.  If the value is -1, the call
   *                will return only after the "delete_done" event.
   */
  public McDeleteExec mcDeleteSyncExec(CellIdentifier cellId, McClass mcClass, String handle,
                                       final int timeout) {
    final McDeleteExec mcDeleteExec =
            new McDeleteExec(this, cellId, mcClass, handle);
    final Object syncObject = new Object();
    final boolean[] done = new boolean[1];

    // register a one-time-only consumer that will notify the synchro object
    _busCoord.addConsumer(new ICBDataConsumer() {
      @Override
      public void dataAvailable(IComponentBusEvent cbe) {
        // Same one-shot pattern on "delete_done", matched by executor identity.
        if (cbe.getSource() == mcDeleteExec) {
          _busCoord.removeConsumer(this, "delete_done");
          synchronized (syncObject) {
            done[0] = true;
            syncObject.notifyAll();
          }
        }
      }
    }, "delete_done");

    try {
      synchronized (syncObject) {
        // Same timeout rule as mcModifSyncExec: -1 or 0 wait without limit, otherwise seconds
        // times 1000.
        if (timeout == -1) {
          _debugCoord.debugIt("In McObjectInterface->mcDeleteSyncExec (CellIdentifier cellId, McClass mcClass, String handle, int timeout)" +
                              "BEFORE WAIT of syncObject ", McObjectInterface.MCCELLOBJECTINTERFACE_MODULE, 1);
          while (!done[0]) syncObject.wait();
          _debugCoord.debugIt("In McObjectInterface->mcDeleteSyncExec (CellIdentifier cellId, McClass mcClass, String handle, int timeout)" +
                              "AFTER WAIT of syncObject ", McObjectInterface.MCCELLOBJECTINTERFACE_MODULE, 1);
        } else {
          //Time is wait in milliseconds and user-passed value is in seconds
          if (!done[0]) syncObject.wait(timeout * 1000);
        }
      }
    } catch (InterruptedException e) {
      e.printStackTrace();
      Thread.currentThread().interrupt();
    }

    return mcDeleteExec;
  }

  /**
   * Creates a <code>McAddExec</code> add executor for the managed classes with the 
   * specified slots and values.
   * 
   * @param replace the replace flag passed to the add executor.
   * @param mcClass the managed class.
   * @param slots a list of slots in <code>mcClass</code>.
   * @param values the corresponding values for the slots.
   *
   */
  public McAddExec mcAddExec(boolean replace, ICBDataConsumer consumer, CellIdentifier cellId,
                             McClass mcClass, IMcSlot[] slots, String[] values) {
    return new McAddExec(this, replace, consumer, cellId, mcClass, slots, values);
  }

  /**
   * Creates a <code>McAddExec</code> add executor for the managed classes with the 
   * specified slots and values.
   * 
   * @param replace the replace flag passed to the add executor.
   * @param mcClass the managed class.
   * @param slots a list of slots in <code>mcClass</code>.
   * @param quoted if the values are already quoted.
  */
  public McAddExec mcAddExec(boolean replace, ICBDataConsumer consumer, CellIdentifier cellId,
                             McClass mcClass, IMcSlot[] slots, String[] values, boolean quoted) {
    return new McAddExec(this, replace, consumer, cellId, mcClass, slots, values, quoted);
  }

  /**
   * Creates a <code>McAddExec</code> add executor for the managed classes with the 
   * specified slots and values.
   * 
   * @param replace the replace flag passed to the add executor.
   * @param mcClass the managed class.
   * @param slots a list of slots in <code>mcClass</code>.
   * @param values the corresponding values for the slots.
  */
  public McAddExec mcAddExec(boolean replace, CellIdentifier cellId, McClass mcClass,
                             IMcSlot[] slots, String[] values) {
    return new McAddExec(this, replace, cellId, mcClass, slots, values);
  }

  /**
   * Creates a <code>McAddExec</code> add executor for the managed classes with the 
   * specified slots and values. The method returns only after the executor fires
   * its "add_done" event.
   * 
   * @param replace the replace flag passed to the add executor.
   * @param mcClass the managed class.
   * @param slots a list of slots in <code>mcClass</code>.
   * @param values the corresponding values for the slots.
   */
  public McAddExec mcAddSyncExec(boolean replace, CellIdentifier cellId, McClass mcClass,
                                 IMcSlot[] slots, String[] values) {
    return mcAddSyncExec(replace, cellId, mcClass, slots, values, -1);
  }

  /**
   * Creates a <code>McAddExec</code> add executor for the managed classes with the 
   * specified slots and values. The method returns after the executor fires its
   * "add_done" event or if the timeout is reached.
   * 
   * @param replace the replace flag passed to the add executor.
   * @param mcClass the managed class.
   * @param slots a list of slots in <code>mcClass</code>.
   * @param values the corresponding values for the slots.
   * @param timeout the number of seconds to wait before returning.  If the value is -1, the call
   *                will return only after the "add_done" event.
   */
  public McAddExec mcAddSyncExec(boolean replace, CellIdentifier cellId, McClass mcClass,
                                 IMcSlot[] slots, String[] values, final int timeout) {
    final McAddExec mcAddExec =
            new McAddExec(this, replace, cellId, mcClass, slots, values);

    final Object syncObject = new Object();
    final boolean[] done = new boolean[1];

    // register a one-time-only consumer that will notify the synchro object
    _busCoord.addConsumer(new ICBDataConsumer() {
      @Override
      public void dataAvailable(IComponentBusEvent cbe) {
        // Same one-shot pattern on "add_done", matched by executor identity.
        if (cbe.getSource() == mcAddExec) {
          _busCoord.removeConsumer(this, "add_done");
          synchronized (syncObject) {
            done[0] = true;
            syncObject.notifyAll();
          }
        }
      }
    }, "add_done");

    try {
      synchronized (syncObject) {
        // Same timeout rule as mcModifSyncExec: -1 or 0 wait without limit, otherwise seconds
        // times 1000.
        if (timeout == -1) {
          _debugCoord.debugIt("In McObjectInterface->mcAddSyncExec (boolean replace, CellIdentifier cellId, McClass mcClass, IMcSlot[] slots, String[] values, int timeout)" +
                              "BEFORE WAIT of syncObject ", McObjectInterface.MCCELLOBJECTINTERFACE_MODULE, 1);
          while (!done[0]) syncObject.wait();
          _debugCoord.debugIt("In McObjectInterface->mcAddSyncExec (boolean replace, CellIdentifier cellId, McClass mcClass, IMcSlot[] slots, String[] values, int timeout)" +
                              "AFTER WAIT of syncObject ", McObjectInterface.MCCELLOBJECTINTERFACE_MODULE, 1);
        } else {
          //Time is wait in milliseconds and user-passed value is in seconds
          if (!done[0]) syncObject.wait(timeout * 1000);
        }
      }
    } catch (InterruptedException e) {
      e.printStackTrace();
      Thread.currentThread().interrupt();
    }
    return mcAddExec;
  }
  /**
   * Add a consumer that wishes to access default providers data
   * @param defaultProvidersGetDataConsumer The consumer
   * @param cellId the cell to query
   */
  public void retrieveAllDefaultProvidersDataInstances(ICBDataConsumer defaultProvidersGetDataConsumer,
                                             CellIdentifier cellId) {

    // Arguments are [cellId, query], in that order.
    Vector<Object> v = new Vector<Object>();
    v.add(cellId);
    v.add(buildSelectQueryToPopulateOriginClass());
    // The caller's consumer is both listener and request source. It is never removed from
    // GetdSelections here.
    _busCoord.addConsumer(defaultProvidersGetDataConsumer, "GetdSelections");
    _busCoord.fireDataRequest(defaultProvidersGetDataConsumer, "GetdSelections", v);
  }
  
  private String buildSelectQueryToPopulateOriginClass() {
    //build the following query
    //[provider_class,severity] from DEFAULT_PROVIDERS_SEV options {lnsz=0} END
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    sb.append("provider_class");
    sb.append(",");
    sb.append("severity");
    sb.append("]");
    sb.append(" from ");
    sb.append("DEFAULT_PROVIDERS_SEV");
    sb.append(" options {lnsz=0}");
    sb.append(" END");
    return sb.toString();
  }
}
