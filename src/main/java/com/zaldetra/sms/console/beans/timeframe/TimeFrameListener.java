package com.zaldetra.sms.console.beans.timeframe;

/**
 * Listeners receive only the owning cell's name, not the changed timeframes.
 */
public interface TimeFrameListener {

	/**
	 * Time frames updated. Event which is called after timeframe update.
	 *
	 * @param cellName the cell name which owns an updated timeframe
	 */
	public void timeFramesUpdated(String cellName);
}
