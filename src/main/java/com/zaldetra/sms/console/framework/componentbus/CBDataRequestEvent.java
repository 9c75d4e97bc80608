package com.zaldetra.sms.console.framework.componentbus;

/**
 * <p>
 * The event object that is sent (produced) by ICBDataConsumer instances. This event encapsulates the Data Channel
 * identifier of the data that is required to be consumed. It also allows the Consumer to pass data through the event as
 * well.
 * </p>
 * 
 */
public class CBDataRequestEvent implements IComponentBusEvent
{
	/**
	 * The data channel identifier that is associated with this event. The producer sets the data channel to identify
	 * what type of data is being produced. The consumer uses the data channel identifier to ensure that the data
	 * received meet's it's preconditions of the data to be consumed.
	 */
	private String _dataType;

	/**
	 * The source of the event. Typically the event is constructed by the component bus (the source being the component
	 * bus) and is then delivered to the registered producers.
	 */
	private Object _source;

	/**
	 * The data available to the consumers that is associated with the event being delivered.
	 */
	private Object _data = null;

	/**
	 * The ID of the event
	 */
	private long id = 0;

	/**
	 * <p>
	 * Constructs the object.
	 * </p>
	 * 
	 * @param source
	 *          The source of the event
	 * @param dataType
	 *          The Data Channel that identifies the data that is being made available. This serves as a filter (by data
	 *          channel)
	 * @param data
	 *          The data produced by the consumer to make available
	 */
	public CBDataRequestEvent(Object source, String dataType, Object data)
	{
		// Assign the member variables
		_source = source;
		_dataType = dataType;
		// The constructor body runs after the field initializers, so the data passed here,
		// including null, replaces the initial null.
		_data = data;
	}

	/**
	 * Constructs the event object with the ID of the original event (because a data available may have spawned this
	 * data request event).
	 * 
	 * @param source
	 *          The source of the event
	 * @param dataType
	 *          The data channel identifier of the data that was produced
	 * @param data
	 *          The data consumed by the request
	 * @param id
	 *          The ID of the originating event (the data available)
	 */
	public CBDataRequestEvent(Object source, String dataType, Object data, long id)
	{
		// Delegating keeps source, type and data assignment identical to the three-argument form.
		this(source, dataType, data);
		// Without this constructor the id keeps its initializer of 0.
		this.id = id;
	}

	/**
	 * <p>
	 * Retrieves the data channel identifier that is associate with the request for consumption of data. The consumer is
	 * asked to ensure that they only do something when the data type specified matches those that they are interested
	 * in.
	 * </p>
	 * 
	 * @return The data channel identifier associated with this data request event.
	 */
	public String getDataType()
	{
		// This has the same name as CBDataAvailableEvent.getDataType, so both events can be
		// handled as IComponentBusEvent and filtered the same way.
		return _dataType;
	}

	/**
	 * Retrieves the source of the event
	 * 
	 * @return The source of the event (which is almost always the component bus itself
	 */
	public Object getSource()
	{
		return _source;
	}

	/**
	 * Retrieves the data associated with this event (if any)
	 * 
	 * @return Data associated with this request (if any).
	 */
	public Object getData()
	{
		return _data;
	}

	/**
	 * Returns the id of the originating event (if any)
	 * 
	 * @return The id of the originating event (if any)
	 */
	public long getId()
	{
		return id;
	}
}
