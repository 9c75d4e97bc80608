/*
 * Mutable holder that wraps a String as channel data. HttpCommunication uses it for request
 * arguments and error text.
 */
package com.zaldetra.sms.console.components.httptunnel;

public class HttpChannelString implements IHttpChannelData
{

    private String strData = null;

    /**
     * The constructor.
     */
    public HttpChannelString()
    {
        super();

    }

    public String getDataType()
    {
        return IConstants.ARG_DATA_TYPE_STRING;

    }

    public Object getHttpChannelData()
    {
        return strData;

    }

    public void setHttpChannelData(Object obj)
    {
        // Throws ClassCastException when obj is not a String.
        strData = (String) obj;

    }

}
