package com.zaldetra.sms.console.framework.componentbus;

/**
 * <p>
 * The DATA_PRODUCED events are delivered by the CB to interested components (known as Data Producers). The producer
 * should ensure that they only do something when the data type specified matches those that they are interested in.
 * </p>
 * 
 */
public interface ICBDataProducer
{
	/**
	 * Delivers a DATA_REQUEST event to the producer expressing the fact that data is being requested for consumption.
	 * The producer SHOULD ensure that the cbe data type matches that of what they produce.
	 * 
	 * @param cbe
	 *          The event containing data produced for the consumer. The event contains a data channel identifier that
	 *          indicates the type of data that was produced and the source of the event. Data produced by the consumer,
	 *          the .meaning.. of the data is communicated by the data channel. Further, by identifying the source of the
	 *          event the consumer can make use of additional data made available by the producer. This data might be
	 *          deeper context being passed between components without having to use data channels.
	 */
	public void dataRequest(IComponentBusEvent cbe);
}
