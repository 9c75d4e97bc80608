package com.zaldetra.sms.console.framework.componentbus;

/**
 * This interface allows the response data to provide additional status information (error code and exception).
 */
public interface ICBResponseData
{
	/**
	 * Returns the data type of this response.
	 * 
	 * @return The data type of this response.
	 */
	public String getDataType();

	/**
	 * Returns the data that is on the response.
	 * 
	 * @return The data that is on the response
	 */
	public Object getData();

	/**
	 * getErrorCode returns ACK when the response succeeded.
	 */
	public static final int ACK = 1;

	/**
	 * NAK is one failure code, but getErrorCode may return others. Test for success by comparing
	 * with ACK, and use hasException before getException.
	 */
	public static final int NAK = 2;

	/**
	 * This method returns the error code, .ACK. if all is okay, or some error code if not.
	 * 
	 * @return The error code of this response, if any.
	 */
	public int getErrorCode();

	/**
	 * This method returns .true. if an exception took place on the back-end.
	 * 
	 * @return .true. if an exception was throw on the back-end, .false. otherwise
	 */
	public boolean hasException();

	/**
	 * This method returns the exception if an exception has occurred.
	 * 
	 * @return The exception if any thrown on the back-end
	 */
	public Exception getException();
}
