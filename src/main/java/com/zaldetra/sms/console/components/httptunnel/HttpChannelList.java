/*
 * Mutable holder that wraps a List as channel data, tagged with the List type.
 */
package com.zaldetra.sms.console.components.httptunnel;

import java.util.List;

public class HttpChannelList implements IHttpChannelData
{

	private List _dataList = null;

	/**
	 * The constructor.
	 */
	public HttpChannelList()
	{
		super();

	}

	public String getDataType()
	{
		return IConstants.ARG_DATA_TYPE_LIST;

	}

	public Object getHttpChannelData()
	{
		return _dataList;

	}

	public void setHttpChannelData(Object obj)
	{
		// Throws ClassCastException when obj is not a List.
		_dataList = (List) obj;

	}

}
