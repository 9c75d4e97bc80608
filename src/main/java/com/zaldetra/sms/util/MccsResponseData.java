package com.zaldetra.sms.util;

/**
 * The MccsResponseData class carries data, an error code (ACK or NAK)
 * and an optional exception back to the caller.
 */
public class MccsResponseData
{
    //default error code is ACK.
    
    public static final int ACK = 1;
    public static final int NAK = 2;

    private Object _data   = null;
    /**
     * Both constructors overwrite this value.
     */
    private int _errorCode = ACK;
    private Exception _exception = null;

    /**
     * errorCode is stored as given and is not checked against ACK or NAK.
     */
    public MccsResponseData(Object data, int errorCode)
    {
        _data = data;
        _errorCode = errorCode;
        _exception = null;
    }

    public MccsResponseData(Object data, int errorCode, Exception e)
    {
        _data = data;
        _errorCode = errorCode;
        _exception = e;
    }

    public Object getData()
    {
        return _data;
    }

    public int getErrorCode()
    {
        return _errorCode;
    }

    public boolean hasException()
    {
        return _exception!=null;
    }

    public Exception getException()
    {
        return _exception;
    }

}
