package com.zaldetra.sms.console.framework.implementation;

import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.ICBDataProducer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBus;
import com.zaldetra.sms.console.framework.componentbus.IVetoableConsumer;
import com.zaldetra.sms.console.framework.componentbus.IVetoableProducer;

/**
 * Every IComponentBus method here has an empty body or returns 0. A subclass overrides only what
 * it supports, and any operation it leaves alone does nothing and reports nothing. The
 * NullPointerException in the registration signatures is unchecked, and these bodies never throw
 * it.
 */
public abstract class AbstractComponentBus implements IComponentBus
{
	/**
	 * Constructor
	 */
	protected AbstractComponentBus()
	{
		// This only reaches Object's constructor, because the class keeps no state.
		super();
	}

	// ///////////////////////////////////////////////////////////////////////
	// Methods
	// ///////////////////////////////////////////////////////////////////////

	/**
	 * <p>
	 * Sets up all basic initializations of the component bus implementation.
	 * </p>
	 * 
	 */
	public void init()
	{
	}

	/**
	 * Adds a producer to the component bus data channel.
	 * 
	 * @param producerCpnt
	 *          The component providing the production to the component bus
	 * @param dataType
	 *          The data type that the producer is providing. Consumers filter (by data type) to ignore production that
	 *          they are not interested in. This refers to production events that are delivered by the component bus.
	 */
	public void addProducer(ICBDataProducer producerCpnt, String dataType) throws NullPointerException
	{
	}

	/**
	 * <p>
	 * Removes a specific ICBDataProducer from production of a certain data type. This specifically removes a registered
	 * production (i.e. it was a data type and a producer). This does .not. remove the producer from the list of
	 * producers. See also {@link #removeProducer(ICBDataProducer)}
	 * </p>
	 * 
	 * @param producerCpnt
	 *          The component providing the production to the component bus
	 * @param dataType
	 *          The data type that the producer is providing. Consumers filter (by data type) to ignore production that
	 *          they are not interested in. This refers to production events that are delivered by the component bus.
	 */
	public void removeProducer(ICBDataProducer producerCpnt, String dataType)
	{
	}

	/**
	 * Removes the producer listener from the component bus.
	 * 
	 * @param producerCpnt
	 *          The component providing the production to the component bus
	 */
	public void removeProducer(ICBDataProducer producerCpnt)
	{
	}

	/**
	 * Adds a consumer to the component bus data channel.
	 * 
	 * @param consumerCpnt
	 *          The component to whom production will be delivered to
	 * @param dataType
	 *          The data type that the consuming component is interested in. This refers to consumption events that are
	 *          delivered by the component bus.
	 */
	public void addConsumer(ICBDataConsumer consumerCpnt, String dataType) throws NullPointerException
	{
	}

	/**
	 * <p>
	 * Removes a specific ICBDataConsumer from consumption of a certain data type. This specifically removes a
	 * registered consumption (i.e. it was a data type and a consuming component). This does .not. remove the consumer
	 * from the list of consumers. See also {@link #removeConsumer(ICBDataConsumer)}
	 * </p>
	 * 
	 * @param consumerCpnt
	 *          The component to whom production will be delivered to
	 * @param dataType
	 *          The data type that the consuming component is interested in. This refers to consumption events that are
	 *          delivered by the component bus.
	 */
	public void removeConsumer(ICBDataConsumer consumerCpnt, String dataType)
	{
	}

	/**
	 * Removes the consumer listener from the component bus.
	 * 
	 * @param consumerCpnt
	 *          The component providing the consumption from the component bus
	 */
	public void removeConsumer(ICBDataConsumer consumerCpnt)
	{
	}

	/**
	 * Fires a ComponentBusEvent.DATA_REQUEST event to all data producers in the component bus data channel that is the
	 * same data type
	 * 
	 * @param consumerCpnt
	 *          The consumer component consuming the production that is emitted by the component bus
	 * @param dataType
	 *          The data type that the producing component should ensure that they are providing consuming components.
	 *          This refers to production events that are delivered by the component bus.
	 */
	public long fireDataRequest(ICBDataConsumer consumerCpnt, String dataType)
	{
		// The event id here is 0, the same value getId reports for an event built without an id.
		// Callers that match requests to answers by id cannot tell them apart until a subclass
		// returns real ids.
		return 0;
	}

	/**
	 * Fires a ComponentBusEvent.DATA_AVAILABLE event to all data consumers in the component bus data channel that is the
	 * same data type.
	 * 
	 * @param dataAvaiEvent
	 *          The component bus (data) event that should make it out through the component bus
	 * @param dataType
	 *          The data type that the producing component should ensure that they are providing to consuming components.
	 *          This refers to production events that are delivered by the component bus.
	 */
	public void fireDataAvailable(CBDataAvailableEvent dataAvaiEvent, String dataType)
	{
	}

	/*****************************************************************************************************************
	 * sync reqs fired from an thread not Swing EDT, could break the order of reqs, I can not see any point in firing
	 * them from elsewhere
	 ****************************************************************************************************************/

	/**
	 * Fires a ComponentBusEvent.DATA_REQUEST event to all data producers in the component bus data channel that is the
	 * same data type
	 * 
	 * @param consumerCpnt
	 *          The consumer component consuming the production that is emitted by the component bus
	 * @param dataType
	 *          The data type that the producing component should ensure that they are providing consuming components.
	 *          This refers to production events that are delivered by the component bus.
	 */
	public long fireSyncDataRequest(ICBDataConsumer consumerCpnt, String dataType)
	{
		// As with fireDataRequest, 0 is returned and nothing is delivered unless a subclass
		// overrides this.
		return 0;
	}

	/**
	 * Fires a ComponentBusEvent.DATA_AVAILABLE event to all data consumers in the component bus data channel that is the
	 * same data type.
	 * 
	 * @param dataAvaiEvent
	 *          The component bus (data) event that should make it out through the component bus
	 * @param dataType
	 *          The data type that the producing component should ensure that they are providing to consuming components.
	 *          This refers to production events that are delivered by the component bus.
	 */
	public void fireSyncDataAvailable(CBDataAvailableEvent dataAvaiEvent, String dataType)
	{
	}

	/**
	 * Vetoable registrations are separate from addConsumer and addProducer. Registering here does
	 * not make the object receive data events.
	 */
	public void addVetoableConsumer(IVetoableConsumer consumer, String dataChannel)
	{

	}

	/**
	 * This does nothing here, so no producer is ever asked to vetoIt unless a subclass keeps these
	 * registrations.
	 */
	public void addVetoableProducer(IVetoableProducer producer, String dataChannel)
	{

	}

	public void removeVetoableConsumer(IVetoableConsumer consumer, String dataChannel)
	{

	}

	public void removeVetoableProducer(IVetoableProducer producer, String dataChannel)
	{

	}

	/**
	 * No IVetoableProducer is called and no VetoResponseEvent is sent. Without an override a veto
	 * request always goes unanswered.
	 */
	public void fireVetoRequest(IVetoableConsumer consumer, String dataChannel, Object data)
	{

	}
}
