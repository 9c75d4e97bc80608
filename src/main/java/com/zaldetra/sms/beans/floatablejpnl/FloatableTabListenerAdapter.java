package com.zaldetra.sms.beans.floatablejpnl;

/**
 * Empty implementations, so a listener can extend this class and override only the notifications
 * it needs.
 */
public class FloatableTabListenerAdapter implements FloatableTabListener
{
	// Called after a new tab is added.
	public void tabAdded(FloatableTabEvent event){}

	// Called after a new tab is removed.
	public void tabRemoved(FloatableTabEvent event){}

	// Called after a new tab is floated.
	public void tabFloated(FloatableTabEvent event){}

	// Called after a new tab is docked.
	public void tabDocked(FloatableTabEvent event){}
}
