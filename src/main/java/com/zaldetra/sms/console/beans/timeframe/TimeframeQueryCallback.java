package com.zaldetra.sms.console.beans.timeframe;

import java.util.List;

/**
 * The Interface TimeframeQueryCallback.
 */
public interface TimeframeQueryCallback
{
	/**
	 * Receive timeframes.
	 *
	 * @param cellName the cell name
	 * @param timeframes the timeframes
	 */
	public void receiveTimeframes(String cellName, List timeframes);
}
