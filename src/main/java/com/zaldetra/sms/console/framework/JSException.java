/*
 * Error raised by script evaluation that can carry a source line and column and the exception that
 * caused it.
 */
package com.zaldetra.sms.console.framework;

public class JSException extends Exception
{

    /**
     * -1 means unknown; only the constructors taking line and column set real positions.
     */
    private int line = -1;
    private int col = -1;
    private Exception excp = null;

    public JSException(String msg)
    {
	super(msg);
    }

    public JSException(String msg, int line, int column)
    {
	super(msg);
	this.line = line;
	this.col = column;
    }

    public JSException(Exception e, String msg)
    {
	this(msg);
	this.excp = e;
    }

    public JSException(Exception e, String msg, int line, int column)
    {
	this(msg, line, column);
	this.excp = e;
    }

    public int getLineNumber()
    {
	return line;
    }

    public int getColumnNumber()
    {
	return col;
    }

    public Exception getException()
    {
	return excp;
    }

    public String getMessage()
    {
	// Prefers the explicit message, falls back to the wrapped exception's message, and returns an
	// empty string rather than null.
	String msg = super.getMessage();
	if (msg != null)
	{
	    return msg;
	}
	if (excp != null)
	{
	    return excp.getMessage();
	}
	return "";
    }
}
