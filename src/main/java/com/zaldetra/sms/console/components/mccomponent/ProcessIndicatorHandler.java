/*
 * Keeps a reference count so that several overlapping operations share one process indicator on
 * the MenuCoordinator under a fixed requestor name. startIndicator starts the indicator only on
 * the 0 to 1 step, and stopIndicator stops it only on the 1 to 0 step. A static block subscribes
 * to "produce_login_state" bus data, and a false state there clears the count and stops the
 * indicator at once. Every change to the count is synchronized on _menuCoord.
 */
package com.zaldetra.sms.console.components.mccomponent;

import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.MenuCoordinator;
import com.zaldetra.sms.util.MccsResponseData;

import java.util.Vector;

public class ProcessIndicatorHandler {
  private static final String REQUESTOR_NAME =
    "MC_COMPONENT_ProcessIndicatorHandler";
  private static MenuCoordinator _menuCoord;
  /**
   * Number of starts not yet matched by a stop; it is guarded by the _menuCoord monitor and is
   * never negative.
   */
  private static int RUN_COUNT = 0;
  static {
    _menuCoord =
      MCCompSingletonFactory.getMenuInstance();
    MCCompSingletonFactory.getComponentBusInstance().addConsumer(new ICBDataConsumer() {
            public void dataAvailable(IComponentBusEvent cbe) {
              Vector data =
                (Vector)((MccsResponseData)cbe.getData()).getData();
              boolean state = ((Boolean)data.get(0)).booleanValue();
              synchronized (_menuCoord){
                // A false login state drops all outstanding starts, so later stops find 0 and do
                // nothing.
                if (state == false && RUN_COUNT != 0){
                   RUN_COUNT = 0;
                   ProcessIndicatorHandler._menuCoord.stopProcessIndicator(REQUESTOR_NAME);
                }
              }
            }

          }, "produce_login_state");
  }
  public ProcessIndicatorHandler() {
  }

  public static void startIndicator() {
    synchronized (_menuCoord){
      // Post-increment tests the old value: with a count of 0 the indicator starts and the count
      // becomes 1, while with a count of 2 the count becomes 3 and nothing else happens.
      if (RUN_COUNT++ == 0)
        _menuCoord.startProcessIndicator(REQUESTOR_NAME);
      MCCompSingletonFactory.getDebugInstance().debugIt("startIndicator RUN_COUNT: " + RUN_COUNT, 1);
    }
  }

  public static void stopIndicator() {
    synchronized (_menuCoord){
      // The guard keeps unbalanced stops from going negative: 1 becomes 0 and stops the indicator,
      // and 0 stays 0.
      if (RUN_COUNT > 0 && --RUN_COUNT == 0)
        _menuCoord.stopProcessIndicator(REQUESTOR_NAME);
      MCCompSingletonFactory.getDebugInstance().debugIt("stopProcessIndicator RUN_COUNT: " + RUN_COUNT, 1);
    }
  }

}
