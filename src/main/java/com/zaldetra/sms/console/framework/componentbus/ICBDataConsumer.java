package com.zaldetra.sms.console.framework.componentbus;

/**
 * A consumer is registered per data type through addConsumer. The argument is typed only as
 * IComponentBusEvent, so an implementation checks getDataType before casting getData.
 */
public interface ICBDataConsumer
{

	/**
	 * Delivers a DATA_AVAILABLE event to the consumer expressing the fact that data is available for consumption. The
	 * producer SHOULD ensure that the cbe data type matches that of what was produced.
	 * 
	 * @param cbe
	 *          The event containing data available to the consumer. The event contains a data channel identifier that
	 *          indicates the type of data that was produced and the source of the event. Data available to the consumer,
	 *          the .meaning.. of the data is communicated by the data channel. Further, by identifying the source of the
	 *          event the consumer can make use of additional data made available by the producer. This data might be
	 *          deeper context being passed between components without having to use data channels.
	 */
	public void dataAvailable(IComponentBusEvent cbe);
}
