package com.zaldetra.sms.console.components.httptunnel;

/**
 * Typed holder for values passed to and returned from IHttpChannel.getData.
 */
public interface IHttpChannelData
{

	/**
	 * method that was declared to return back the type of data that
	 * has the http channel data. This type can be one of the following:
	 	1. List - if the data is returned as a list
		2. String - if the data is returned as a string
	*/
	public abstract String getDataType();
	
	//The method that returns the data held by HttpChannelData
	public abstract Object getHttpChannelData();
	/**
	 * Shown implementations cast the argument to their own type, so a mismatched value throws
	 * ClassCastException.
	 */
	public abstract void setHttpChannelData(Object obj);
}
