package com.zaldetra.sms.console.beans.datalist;

/**
 * A single method; true shows the details and false hides them.
 */
public interface IDataDetails 
{
	// shows or hides the details
	void showDetails(boolean bShow);
}
