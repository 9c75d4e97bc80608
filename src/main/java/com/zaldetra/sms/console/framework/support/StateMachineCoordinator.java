package com.zaldetra.sms.console.framework.support;

import com.zaldetra.sms.console.framework.IStateMachineSite;
import com.zaldetra.sms.console.framework.StateMachineListener;

import java.awt.Component;

/**
 * Forwards state machine calls to the site; registrations and states live there, not here.
 */
public class StateMachineCoordinator {
  
  /** State machine channel definitions */
  public final static String EventView_OpenEventList = "EventView_OpenEventList";
  /**
   * As with EventView_OpenEventList above, the value equals the name. These strings serve as
   * channels and as business IDs.
   */
  public final static String EventView_AckCloseEvent = "EventView_AckCloseEvent";
 
  private IStateMachineSite _stateMachine;
  
  public StateMachineCoordinator(IStateMachineSite site) {
    _stateMachine = site;
  }

  /**
   * Called by the components to register with the console
   * @param src Component registering
   * @param channel Channel registered for
   */
  public void register(Component src, String channel) {
    _stateMachine.register(src, channel);
  }
  
  /**
   * Called by the components to tell console it is going away
   * @param src Component unregistering
   */
  public void unregister(Component src) {
    _stateMachine.unregister(src);
  }
  
  /**
   * Called by components that wish to enter the named state. 
   *
   * @param business_id Business ID (EventView_OpenEventList) passed
   * @param listener StateMachineListener to notify on state change
   */
  public void enterState(String business_id, StateMachineListener listener) {
    // The listener is told of state changes. Leave with exitState when done, or with cancelState
    // to release the state.
    _stateMachine.enterState(business_id, listener);
  }

  /**
   * Called by the either state machine listener or the client to
   * signal that it has completed the state. 
   *
   * @param business_id Business ID (EventView_OpenEventList) passed
   */
  public void exitState(String business_id) {
    _stateMachine.exitState(business_id);
  }
 
  /**
   * Called by client to release its registered state. 
   *
   * @param business_id Business ID passed
   */
  public void cancelState(String business_id) {
    _stateMachine.cancelState(business_id);
  }
  
  /**
   * Called by client to check if it is or was trying to enter the state.
   *
   * @param business_id Business ID passed
   */
  public boolean isInState(String business_id) {
    // The answer comes from the site for the given business ID.
    return _stateMachine.isInState(business_id);
  }

}
