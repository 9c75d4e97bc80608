package com.zaldetra.sms.console.framework;

/**
 *  Classes implement this interface is they need to handle exit and enter
 *  state changes.
 */
public interface StateMachineListener
{
    /* This method should be called by a non-removable action
     * set.
     */
    public void stateEntered();
    /* This state machine can request a state
     * cancellation.
     */
    public void stateCancelled();
    /* This is the last opportunity for the listener
     * to request the exit be canceled.
     */
    public boolean stateExited();

}
