/*
 * Exception for reconciliation failures that can carry, besides the standard message and cause,
 * its own copy of the message, an error code and a wrapped exception, each readable and
 * replaceable through getters and setters.
 */
package com.zaldetra.sas.domain;

public class ReconcileException extends Exception
{
	private static final long serialVersionUID = 1L;
	private String mErrMessage = null;
	private String strErrCode = null;
    private Exception mException = null;
    
	public ReconcileException()
	{
	}
	public ReconcileException( String strErrMessage )
	{
		super(strErrMessage);
		mErrMessage = strErrMessage;
	}
	/**
	 * Sets only the code, so getErrMessage returns null here even though getMessage holds the
	 * text.
	 */
	public ReconcileException( String strErrMessage, String strErrorCode )
	{
		super(strErrMessage);
		strErrCode = strErrorCode;
	}
	/**
	 * Chains to the message-and-code constructor, so the wrapped exception is kept in mException
	 * rather than as the standard cause, and getCause stays null.
	 */
	public ReconcileException( Exception exception, String strErrMessage, String strErrCode )
	{
		this(strErrMessage,strErrCode);
		mException = exception;
	}
	
    public ReconcileException (Throwable cause){
            super(cause);
    }
	public String getErrMessage()
	{
		return mErrMessage;
	}
    public String getErrCode()
	{
		return strErrCode;
	}
	public Exception getException()
	{
		return mException;
	}
    
	public void setErrMessage(String errMessage)
	{
	    this.mErrMessage = errMessage;
	}

	public void setErrCode(String errCode)
	{
	    this.strErrCode = errCode;
	}

	public void setException(Exception exception)
	{
	    this.mException = exception;
	}

}
