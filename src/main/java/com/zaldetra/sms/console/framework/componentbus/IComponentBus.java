package com.zaldetra.sms.console.framework.componentbus;

import com.zaldetra.sms.console.framework.IFrameworkService;

/**
 * <p>
 * The Component Bus is a data delivery interface that facilitates the delivery of data between components regardless of
 * the location of the components in the deployment environment.
 * </p>
 * <p>
 * The core premise of the Component Bus (CB) is that of the publish/subscribe model adhered to by all other components
 * of the GUI environment.
 * </p>
 * 
 */
public interface IComponentBus extends IFrameworkService
{
	///////////////////////////////////////////////////////////////////////////
	// Component Bus Commands
	///////////////////////////////////////////////////////////////////////////

	/**
	 * <p>
	 * Creates the delivery mechanism of the CB to make it available for inter-component communication. If authorized to
	 * use the CB (i.e. the frameworks is .UP. and the component is on the ready-list), secondary component bus
	 * communication channels used to communicate with a remote CB implementation are enabled.
	 * </p>
	 */
	public void init();

	/**
	 * <p>
	 * Adds the ICBDataProducer instance. If this producer is already registered this field does nothing (or rather
	 * writes a logging statement).
	 * </p>
	 * <p>
	 * The data type is used by the CB to identify what data is available to the subscriber. The producer SHOULD ensure
	 * that they only do something when the data type specified matches those that they are interested in. This is a
	 * filtering mechanism to prevent unnecessary communication. The data channel value is also internationalizable.
	 * </p>
	 * 
	 * @param producerCpnt
	 *          The instance that is going to produce data
	 * @param dataType
	 *          The data type that the producer produces. This is an internationalizable value.
	 * @exception NullPointerException
	 *              Thrown if the producerCpnt is invalid (or null)
	 */
	public void addProducer(ICBDataProducer producerCpnt, String dataType) throws NullPointerException;

	/**
	 * <p>
	 * Removes the ICBDataProducer instance from the list of known producers. If not found in the list of producers this
	 * method performs no action. See also {@link #removeProducer(ICBDataProducer)}.
	 * </p>
	 * 
	 * @param producerCpnt
	 *          The instance that is going to produce data
	 * @param dataType
	 *          The data type that the producer no longer generates
	 */
	public void removeProducer(ICBDataProducer producerCpnt, String dataType);

	/**
	 * <p>
	 * Removes the ICBDataProducer instance from the list of known producers. This unregisters all data channels that
	 * were previously associated with the data producer.
	 * </p>
	 * 
	 * @param producerCpnt
	 *          The instance that was going to produce data
	 * @see #removeProducer(ICBDataProducer, String)
	 */
	public void removeProducer(ICBDataProducer producerCpnt);

	/**
	 * <p>
	 * Adds the ICBDataConsumer instance. If this consumer is already registered this field does nothing (or rather
	 * writes a logging statement).
	 * </p>
	 * <p>
	 * The data type is used by the CB to identify what data is to be consumed by the consumer. The consumer SHOULD
	 * ensure that they only do something when the data type specified matches those that they are interested in. This
	 * is a filtering mechanism to prevent unnecessary communication. The data channel value is also internationalizable.
	 * </p>
	 * 
	 * @param consumerCpnt
	 *          The instance that is going to consume data
	 * @param dataType
	 *          The data type that the consumer can consume. This is an internationalizable value.
	 * @exception NullPointerException
	 *              Thrown if the consumerCpnt is invalid (or null)
	 */
	public void addConsumer(ICBDataConsumer consumerCpnt, String dataType) throws NullPointerException;

	/**
	 * <p>
	 * Removes the ICBDataConsumer instance from the list of known consumers. If not found in the list of consumers this
	 * method performs no action. See also {@link #removeConsumer(ICBDataConsumer)}.
	 * </p>
	 * 
	 * @param consumerCpnt
	 *          The instance that is no longer going to consume data
	 * @param dataType
	 *          The data type that the consumer no longer consumes
	 */
	public void removeConsumer(ICBDataConsumer consumerCpnt, String dataType);

	/**
	 * <p>
	 * Removes the ICBDataConsumer instance from the list of known consumers. This unregisters all data channels that
	 * were previously associated with the data consumer.
	 * </p>
	 * 
	 * @param consumerCpnt
	 *          The instance that is no longer going to consume data
	 * @see #removeConsumer(ICBDataConsumer, String)
	 */
	public void removeConsumer(ICBDataConsumer consumerCpnt);

	/**
	 * <p>
	 * Fire the data request event delivering to any ICBDataProducer instances that have been registered to produce
	 * data. If the consumerCpnt is not properly registered, this data request should not be fired. This method also
	 * ensures that the ICBDataProducer instance must be interested in the data type being produced.
	 * </p>
	 * <p>
	 * This data request is fired .asynchronously. (i.e. this method returns immediately).
	 * </p>
	 * 
	 * @param consumerCpnt
	 *          The component that is consuming data and thus requiring production.
	 * @param dataType
	 *          The data type that the consumer is requesting production to be performed on.
	 * @return The ID of the event being fired
	 */
	public long fireDataRequest(ICBDataConsumer consumerCpnt, String dataType);

	/**
	 * <p>
	 * Performs exactly the same operation as {@link #fireDataRequest(ICBDataConsumer, String)} except that some data is
	 * also attached the the event that may be consumed by the ICBDataProducer processing the request.
	 * </p>
	 * 
	 * @param consumerCpnt
	 *          The component that is consuming data and thus requiring production.
	 * @param dataType
	 *          The data type that the consumer is requesting production to be performed on.
	 * @param data
	 *          The data that gets attached to the request that a ICBDataProducer component may access.
	 * @return The ID of the event being fired
	 */
	public long fireDataRequest(ICBDataConsumer consumerCpnt, String dataType, Object data);

	/**
	 * <p>
	 * Fire the data available event delivering to any ICBDataConsumer instances that have been registered to consume
	 * data. If the producerCpnt is not properly registered, this data request should not be fired. This method also
	 * ensures that the ICBDataConsumer instance must be interested in the data type being produced.
	 * </p>
	 * <p>
	 * This data available is fired .asynchronously. (i.e. this method returns immediately).
	 * </p>
	 * 
	 * @param dataAvaiEvent
	 *          The available event that holds the data and identifies the source of the request.
	 * @param dataType
	 *          The data type that the producer is providing for consumption. This should be the same data consumed.
	 */
	public void fireDataAvailable(CBDataAvailableEvent dataAvaiEvent, String dataType);

	/**
	 * <p>
	 * Fire the data request event delivering to any ICBDataProducer instances that have been registered to consume
	 * data. If the consumerCpnt is not properly registered, this data request should not be fired.
	 * <p>
	 * <b>Note:</b> Data requests fired synchronously should .only. be done from the Swing EDT. This design supports all
	 * event firing to be published onto the event delivery thread within Swing if not from the Swing EDT and thus
	 * preserving the order of event delivery. Otherwise posting an event to the EDT from another thread would proceed
	 * ahead of events which have already been posted and this would break functionality.
	 * 
	 * @param consumerCpnt
	 *          The component that is producing data in response to data consumption requirement.
	 * @param dataType
	 *          The data type that the consumer is requesting production to be performed on.
	 * @return The ID of the event being fired.
	 */
	public long fireSyncDataRequest(ICBDataConsumer consumerCpnt, String dataType);

	/**
	 * <p>
	 * Performs exactly the same operation as
	 * {@link #fireSyncDataRequest(com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer, String)} except that some
	 * data is also attached the the event that may be consumed by the ICBDataProducer processing the request.
	 * </p>
	 * 
	 * @param consumerCpnt
	 *          The component that is consuming data and thus requiring production.
	 * @param dataType
	 *          The data type that the consumer is requesting production to be performed on.
	 * @param data
	 *          The data that gets attached to the request that a ICBDataProducer component may access.
	 * @return The ID of the event fired.
	 */
	public long fireSyncDataRequest(ICBDataConsumer consumerCpnt, String dataType, Object data);

	/**
	 * <p>
	 * Fire the data available event delivering to any ICBDataConsumer instances that have been registered to consume
	 * data. If the producerCpnt is not properly registered, this data request should not be fired. This method also
	 * ensures that the ICBDataConsumer instance must be interested in the data type being produced.
	 * </p>
	 * <p>
	 * <b>Note:</b> Data available fired synchronously should .only. be done from the Swing EDT. This design supports all
	 * event firing to be published onto the event delivery thread within Swing if not from the Swing EDT and thus
	 * preserving the order of event delivery. Otherwise posting an event to the EDT from another thread would proceed
	 * ahead of events which have already been posted and this would break functionality.
	 * 
	 * @param dataAvaiEvent
	 *          The available event that holds the data and identifies the source of the request.
	 * @param dataType
	 *          The data type that the producer is providing for consumption. This should be the same data consumed.
	 */
	public void fireSyncDataAvailable(CBDataAvailableEvent dataAvaiEvent, String dataType);

	/**
	 * Adds a vetoable consumer
	 */
	public void addVetoableConsumer(IVetoableConsumer consumer, String dataChannel);

	/**
	 * Adds an vetoable producer.
	 */
	public void addVetoableProducer(IVetoableProducer producer, String dataChannel);

	/**
	 * Removes an vetoable consumer.
	 */
	public void removeVetoableConsumer(IVetoableConsumer consumer, String dataChannel);

	/**
	 * Removes an vetoable producer.
	 */
	public void removeVetoableProducer(IVetoableProducer producer, String dataChannel);

	/**
	 * Fires a veto request to all the consumers except the specified one synchronously.
	 */
	public void fireVetoRequest(IVetoableConsumer consumer, String dataChannel, Object data);

	/**
	 * Interface fields are implicitly public, static and final. These are compile-time constants,
	 * so classes compiled against them inline the string and must be recompiled if it changes.
	 */
	public static final String DEBUG_MODULE = "ComponentBus";

	/**
	 * This is the readable description that goes with DEBUG_MODULE.
	 */
	public static final String DEBUG_MODULE_DESCRIPTION = "Manages inter-component communication.";

}
