package com.zaldetra.sms.console.framework.componentbus;

/**
 * <p>
 * The event object that is sent (produced) by ICBDataProducer instances. This event encapsulates the Data Channel
 * identifier of the data that is requested to be produced. It also allows the Producer to pass data through the event
 * as well.
 * </p>
 * 
 */
public class CBDataAvailableEvent implements IComponentBusEvent
{
	///////////////////////////////////////////////////////////////////////////
	// Member Variables
	///////////////////////////////////////////////////////////////////////////

	/**
	 * The data channel identifier that is associated with this event. The producer sets the data channel to identify
	 * what type of data is being produced. The consumer uses the data channel identifier to ensure that the data
	 * received meet's it's preconditions of the data to be consumed.
	 */
	private String _dataChannel;

	/**
	 * The source of the event. Typically the event is constructed by the component bus (the source being the component
	 * bus) and is then delivered to the registered producers.
	 */
	private Object _source;

	/**
	 * Any data available to the producers that is associated with the event (and data channel) being delivered.
	 */
	private Object _data;

	/**
	 * The ID of the originating event (if any).
	 */
	private long id;

	///////////////////////////////////////////////////////////////////////////
	// Member Methods
	///////////////////////////////////////////////////////////////////////////

	/**
	 * <p>
	 * Constructs the object.
	 * </p>
	 * 
	 * @param source
	 *          The source of the event
	 * @param dataChannel
	 *          The Data Channel that represents the request for production of data. This serves as a filter (by data
	 *          channel)
	 * @param data
	 *          The data produced by the producer (if any)
	 */
	public CBDataAvailableEvent(Object source, String dataChannel, Object data)
	{
		// Assign the member variables
		_source = source;
		// Only the reference is stored. The event holds whatever channel string and data object
		// the caller passed, including null.
		_dataChannel = dataChannel;
		_data = data;
	}

	/**
	 * Constructs the event object with the ID of the original event (a data request may have spawned this data
	 * available event).
	 * 
	 * @param source
	 *          The source of the event
	 * @param dataChannel
	 *          The data channel identifier of the data that was produced
	 * @param data
	 *          The data produced by the request
	 * @param id
	 *          The ID of the originating event (the data request)
	 */
	public CBDataAvailableEvent(Object source, String dataChannel, Object data, long id)
	{
		// Chaining to the three-argument constructor keeps the field assignment in one place, so
		// only the id is set here.
		this(source, dataChannel, data);
		// Events built with the three-argument constructor keep the default 0, so getId returns 0
		// when there is no originating event.
		this.id = id;
	}

	/**
	 * <p>
	 * Retrieves the data channel identifier that is associate with the request for production of data. The producer is
	 * asked to ensure that they only do something when the data channel specified matches those that they are
	 * interested in.
	 * </p>
	 * 
	 * @return The data channel identifier associated with this data request event.
	 */
	public String getDataType()
	{
		// The accessor is named getDataType, not getDataChannel, because it implements
		// IComponentBusEvent. Consumers filter on this value.
		return _dataChannel;
	}

	/**
	 * Retrieves the source of the event
	 * 
	 * @return The source of the event (which is almost always the component bus itself
	 */
	public Object getSource()
	{
		// Nothing checks the source, so it may be null if the caller passed null.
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
		// Pair this with the id returned by fireDataRequest to match an answer to its request.
		return id;
	}
}
