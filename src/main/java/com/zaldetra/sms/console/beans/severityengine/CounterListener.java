/*
 * Callback that the severity engine notifies with a CounterEvent, each call receiving its own
 * clone.
 */
package com.zaldetra.sms.console.beans.severityengine;

import java.util.EventListener;

public interface CounterListener extends EventListener
{

    public void counterChanged(CounterEvent event);
}
