package com.zaldetra.sms.console.components.mccomponent;

import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.WinMonitor;

import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * The CellPollingHandler class is responsible for spawning a thread that will
 * put a polling event for a cell on the bus at the cell's polling interval.
 */

public class CellPollingHandler
					extends Thread
					implements PropertyChangeListener {

  private static DebugCoordinator	_debug = MCCompSingletonFactory.getDebugInstance();
  private static String IX_MINIMIZED_AUTO_REFRESH_CHECK_KEY="ix_minimized_auto_refresh_check";
  private static String IX_WINLOCK_AUTO_REFRESH_CHECK_KEY="ix_winlock_auto_refresh_check";
  /**
   * Read once per instance, so a property change later does not affect a running handler. The
   * check stays on only when the value, trimmed and in any case, is "true". Any other value turns
   * it off.
   */
  private String IX_MINIMIZED_AUTO_REFRESH_CHECK=System.getProperty(IX_MINIMIZED_AUTO_REFRESH_CHECK_KEY,"true");
  private String IX_WINLOCK_AUTO_REFRESH_CHECK=System.getProperty(IX_WINLOCK_AUTO_REFRESH_CHECK_KEY,"true");
  private boolean isAlive = true;
  /**
   * The handler starts suspended, so the thread parks in wait() until startPolling is called.
   */
  private volatile boolean isSuspended = true;
  private boolean isRefreshed = false;
  private final CellIdentifier ident;
  private final CellDataType type;
  private long pollFreq;
  
  public CellPollingHandler(final CellIdentifier	cell) {
    ident = cell;    
    
    type = MCCompSingletonFactory.
            getMCCompDataSiteInstance().getCell(ident);
    // The poll frequency is in seconds and is converted to milliseconds, e.g. 30 becomes 30000.
    // The cast to long happens before the multiply.
    pollFreq = (long)type.getPollFrequency()*1000;
    type.addPropertyChangeListener(
    		"pollingfrequency", this);
    
    setDaemon(true);
    setName(cell.getIdentifier() + " polling thread");
	// The thread starts from the constructor, but it only waits until polling is started.
	start();
  }

  /**
   * when the thread is running, put a polling event on the bus and go into sleep
   * for the rest of that interval.
   */
  public void run() {
    while (isAlive) {
      synchronized(this) {
        while (isSuspended) {
          try {
            // An interrupt here ends the thread only if isAlive is already false. Otherwise the
            // loop goes back to waiting while suspended.
            wait();
          } catch (InterruptedException ie) {
            // unsuspend polling
            if (!isAlive) {
              /*
               * Cleanup was called
               */
              return;
            }
          }
        }
      }
      // An interrupted sleep sets isRefreshed, so the next pass skips firing once and clears the
      // flag. A refresh or a frequency change therefore restarts a full interval instead of
      // polling at once.
      if (! isRefreshed) {
        // Fire data-required event.  If response event is not back in time, panel
        // will just reflect slight data delay.
        // The event is not fired while the workstation is locked or the
        // application frame is minimized; each check can be turned off
        // by a system property.
        
        boolean bWinLockCheck=Boolean.valueOf(IX_WINLOCK_AUTO_REFRESH_CHECK.trim().toLowerCase()).booleanValue();
        boolean bWinLocked=false;
        if (bWinLockCheck) {
        	bWinLocked=WinMonitor.isLocked();
        }
        
        
        boolean bWinMinimizeCheck=Boolean.valueOf(IX_MINIMIZED_AUTO_REFRESH_CHECK.trim().toLowerCase()).booleanValue();
        boolean bWinNotMinimized=true;
        if (bWinMinimizeCheck) {
        	// The frame counts as minimized only when the ICONIFIED bit is set in its extended
        	// state.
        	bWinNotMinimized=!(((Framework.getInstance().getApplicationFrame().getExtendedState() & Frame.ICONIFIED) == Frame.ICONIFIED));
        }
        
        
        // When the workstation is locked or the frame is minimized, no event is sent, but the
        // thread still sleeps a full interval.
        if (!bWinLocked&&bWinNotMinimized) {                             
	        BusMediator.putOnBus
					(new CBDataAvailableEvent(
							ident,
							MCChannel.POLLING,
							null),
									MCChannel.POLLING);
	        _debug.debugIt("Polling for Cell " + ident, 1);
        } 
      }
      else {
        isRefreshed = false;
      }
      try {
        Thread.sleep(pollFreq);
      } catch (InterruptedException ie) {
        isRefreshed = true;
        _debug.debugIt("Refreshed for polling for Cell " + ident, 1);
        continue;
      }
    }
  }


  public synchronized void startPolling() {
    isSuspended = false;
    notify();
  }

  /**
   * This takes effect at the next loop pass. A sleep already in progress is not cut short.
   */
  public synchronized void pausePolling() {
    isSuspended = true;
  }

  /**
   * if the pollingthread is suspended, immediately return.
   * otherwise, interrupt the thread
   */
  public synchronized void refreshPolling() {
    // A suspended thread sits in wait(), where an interrupt would only make it wait again, so the
    // call is skipped.
    if (isSuspended) {
      return;
    }
    interrupt();
  }

  public void propertyChange(PropertyChangeEvent evt) {
    Integer newVal = (Integer)evt.getNewValue();
    // The new value is in seconds, e.g. 60 gives 60000 ms. The interrupt makes the new interval
    // start now rather than after the current sleep.
    pollFreq = newVal.intValue()*1000;
    interrupt();
  }


  /**
   * Removes the polling frequency listener and stops the polling thread.
   */
  public void cleanup() {
	  // The interrupt wakes the thread from wait or sleep. The loop ends once it sees isAlive
	  // false.
	  interrupt();
	  type.removePropertyChangeListener(
	    		"pollingfrequency", this);
	  _debug.debugIt("Property listener: "+this+" removed.", 1);
	  isAlive = false;
  }
}
