/*
 * State tracking service: components register under a parent name, and named states are entered
 * with a listener, exited, cancelled or queried.
 */
package com.zaldetra.sms.console.framework;

import java.awt.Component;

public interface IStateMachineSite extends IFrameworkService
{

    public void init();

    public void register(Component comp, String parent);

    public void unregister (Component comp);

    public void enterState(String state, StateMachineListener listener);

    public void exitState(String state);

    public void cancelState(String state);

    public boolean isInState(String state);
}
