/*
 * Listener interface with four callbacks, each given a CollectorEvent, for self creation and
 * destruction and for collector creation and destruction.
 */
package com.zaldetra.sms.console.beans.collectortree.model;

import java.util.EventListener;

public interface CollectorListener extends EventListener
{
    public void selfCreated( CollectorEvent ce );
    public void selfDestructed( CollectorEvent ce );
    public void collectorCreated( CollectorEvent ce );
    public void collectorDestructed( CollectorEvent ce );
}
