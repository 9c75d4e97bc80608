package com.zaldetra.sms.console.framework.componentbus;

/**
 * The common component bus event interface.
 */
public interface IComponentBusEvent
{

	/**
	 * Retrieves the data type associated with the event.
	 * 
	 * @return The data type associated with the producer
	 */
	public String getDataType();

	/**
	 * Retrieves the source associated with the producer
	 * 
	 * @return The source associated with the producer
	 */
	public Object getSource();

	/**
	 * Retrieves the data associated with the available event
	 * 
	 * @return The data associated with the available event
	 */
	public Object getData();

	/**
	 * Returns the ID of the event
	 * 
	 * @return The ID of the event
	 */
	public long getId();

}
