/*
 * Keeps one CellPollingHandler per cell, keyed by the cell's getIdentifier() value, and drives the
 * handlers from component bus events. "GetCellIdentifiers" creates handlers for every cell in
 * every group, plus HA backup cells, without starting them. "ChangedCellStatus" creates a handler
 * if needed and starts it on "connected", and cleans it up and removes it on "disconnected" or
 * "disconnecting". "RefreshPolling" asks an existing handler to refresh. Because creation always
 * checks for an existing entry first, a repeated event never replaces a running handler.
 */
package com.zaldetra.sms.console.components.mccomponent.consumers;

import com.zaldetra.sms.console.components.mccomponent.CellPollingHandler;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.util.CellGroup;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.HACellIdentifier;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CellPollingMonitor implements ICBDataConsumer {
  private static DebugCoordinator _debug = MCCompSingletonFactory.getDebugInstance();
  /**
   * Maps identifier to CellPollingHandler. Hashtable synchronizes each call, but a check followed
   * by a put is not atomic.
   */
  private Hashtable handlers = new Hashtable();
  public CellPollingMonitor() {
  }
  /**
   * Returns true when a handler is already stored under this identifier; the value itself is not
   * otherwise used.
   */
  private boolean isCellPollingHandlerAdded(CellIdentifier ident){
      boolean bIsExists = false;
      CellPollingHandler pollingHandler = null;
      pollingHandler = (CellPollingHandler) handlers.get(ident.getIdentifier());
     if (null != pollingHandler)
     {
       bIsExists = true;
     }
     return bIsExists;
  }
  /**
   * Dispatches on the data type string, and any type not listed below is ignored.
   */
  public void dataAvailable(IComponentBusEvent cbe) {
    String dataType = cbe.getDataType();
    if (dataType.equals("GetCellIdentifiers")) {
      Vector groupVect = (Vector)cbe.getData();
      // Null group data is ignored, with no handlers created.
      if (groupVect == null) return;
      Enumeration groupEnum = groupVect.elements();
      while (groupEnum.hasMoreElements()) {
        CellGroup group = (CellGroup)groupEnum.nextElement();
        Vector cellVect = group.getCellIdentifiers();
        Enumeration cellEnum = cellVect.elements();
        while (cellEnum.hasMoreElements()) {
          CellIdentifier cell = (CellIdentifier)cellEnum.nextElement();
          // For an HA cell the backup is registered under its own identifier, before the primary.
          if (cell instanceof HACellIdentifier) {
            CellIdentifier backup = ((HACellIdentifier)cell).getBackupCell();
            if (false == isCellPollingHandlerAdded(backup)){
              handlers.put(backup.getIdentifier(), new CellPollingHandler(backup));
              _debug.debugIt("Added Polling handler for cell " + backup.getIdentifier(), 1);
          
            }
          }
           // An identifier that is already present keeps its current handler and is not
           // overwritten.
           if (false == isCellPollingHandlerAdded(cell)){
            handlers.put(cell.getIdentifier(), new CellPollingHandler(cell));
           _debug.debugIt("Added Polling handler for cell " + cell.getIdentifier(), 1);
          }
        }
        cellEnum = null;
        cellVect = null;
        group = null;
      }
      groupEnum = null;
      groupVect = null;
    }
    else if (dataType.equals("ChangedCellStatus")) {
      // For this type the event source is the cell identifier and the data is a status string.
      CellIdentifier ident = (CellIdentifier)cbe.getSource();
      CellPollingHandler pollingHandler = (CellPollingHandler)handlers.get(ident.getIdentifier());
      String data = (String)cbe.getData();
      // A cell with no handler only gets one for "connected"; for example, a "disconnected" status
      // for an unknown cell returns here with no change.
      if (pollingHandler == null){
        if (!data.equalsIgnoreCase("connected")){
          return;
        }
        else{
            if (ident instanceof HACellIdentifier) {
              CellIdentifier backup = ((HACellIdentifier)ident).getBackupCell();
              if (false == isCellPollingHandlerAdded(backup)){
                handlers.put(backup.getIdentifier(), new CellPollingHandler(backup));
                _debug.debugIt("Added Polling handler " + backup.getIdentifier(), 1);
               
              }
            }
             if (false == isCellPollingHandlerAdded(ident))
            {
              handlers.put(ident.getIdentifier(), new CellPollingHandler(ident));
              _debug.debugIt("Added Polling handler " + ident.getIdentifier(), 1);
              
             }
             // Reading the entry back leaves pollingHandler non-null, so the "connected" branch
             // below starts it.
             pollingHandler = (CellPollingHandler)handlers.get(ident.getIdentifier());
        }
      }
      if (null != pollingHandler){
          // Status matching ignores case. Any other status leaves an existing handler in place and
          // untouched.
          if (data.equalsIgnoreCase("connected")){
            pollingHandler.startPolling();
          }
          else if(data.equalsIgnoreCase("disconnected")){
            pollingHandler.cleanup();
            handlers.remove(ident.getIdentifier());
            pollingHandler = null;
            _debug.debugIt("Removing Polling handler for cell  " + ident.getIdentifier(), 1);
          }
          else if (data.equalsIgnoreCase("disconnecting")){
            pollingHandler.cleanup();
            handlers.remove(ident.getIdentifier());
            pollingHandler = null;
            _debug.debugIt("Removing Polling handler for cell  " + ident.getIdentifier(), 1);
          }
      }
      data = null;
      pollingHandler = null;
    }
    else if (dataType.equals("RefreshPolling")) {
      // Here the event source itself is the lookup key, not getIdentifier(), so it must equal a
      // stored identifier for a refresh to happen.
      CellPollingHandler pollingHandler = (CellPollingHandler)handlers.get(cbe.getSource());
      if (pollingHandler == null) return;
      pollingHandler.refreshPolling();
      pollingHandler = null;
    }
  }
  /**
   * Cleans up every stored handler and then empties the map, while holding the map's lock so other
   * Hashtable calls wait.
   */
  private void cleanup(){
    synchronized(handlers){
      Enumeration handlerEnum = handlers.keys();
      while(handlerEnum.hasMoreElements()) {
        CellPollingHandler thePolling = (CellPollingHandler)handlers.get(handlerEnum.nextElement());
        thePolling.cleanup();
      }
      handlers.clear();
    }
  }
}
