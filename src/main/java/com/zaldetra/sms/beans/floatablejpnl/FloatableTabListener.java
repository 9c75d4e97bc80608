package com.zaldetra.sms.beans.floatablejpnl;

import java.util.EventListener;

/**
 * Receives add, remove, float and dock notifications from a FloatableTabbedPane, in the order the
 * listeners were registered.
 */
public interface FloatableTabListener extends EventListener
{
	// Invoked after a new tab has been added.
	void tabAdded(FloatableTabEvent event);

	// Invoked after a new tab has been removed.
	void tabRemoved(FloatableTabEvent event);

	// Invoked after a new tab has been floated.
	void tabFloated(FloatableTabEvent event);

	// Invoked after a new tab has been docked.
	void tabDocked(FloatableTabEvent event);
}
