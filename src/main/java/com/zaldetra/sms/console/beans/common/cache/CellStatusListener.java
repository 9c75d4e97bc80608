/*
 * Receives a callback when a cell connects and another when it disconnects.
 */
package com.zaldetra.sms.console.beans.common.cache;

import java.util.EventListener;

public interface CellStatusListener extends EventListener
{
	void cellConnected(CellStatusEvent event);
	void cellDisconnected(CellStatusEvent event);
}
