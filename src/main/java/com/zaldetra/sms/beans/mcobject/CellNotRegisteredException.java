package com.zaldetra.sms.beans.mcobject;

/**
 * This exception is thrown if an operation on a Cell is run for a Cell that was not registered.
 */
public class CellNotRegisteredException extends Exception
{
    /**
     * Constructor.
     */
    public CellNotRegisteredException()
    {
        super();
    }

    /**
     * Constructor.
     * @param msg  Exception message.
     */
    public CellNotRegisteredException(String msg)
    {
        super(msg);
    }
}
