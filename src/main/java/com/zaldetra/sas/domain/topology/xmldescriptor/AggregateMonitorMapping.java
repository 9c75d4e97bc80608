/*
 * Immutable pair of a consumer and a provider aggregate monitor, set once in the constructor.
 */
package com.zaldetra.sas.domain.topology.xmldescriptor;

public class AggregateMonitorMapping implements IAggregateMonitorMapping {
	
	private IAggregateMonitor providerAggMon;
	private IAggregateMonitor consumerAggMon;

	/**
	 * Takes the consumer first and the provider second, the reverse of the field order, so
	 * swapping the arguments swaps the roles without any error.
	 */
	public AggregateMonitorMapping(IAggregateMonitor consumerAggMon,IAggregateMonitor providerAggMon) {
		super();
		this.providerAggMon = providerAggMon;
		this.consumerAggMon=consumerAggMon;
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sas.domain.topology.xmldescriptor.IAggregateMonitorMapping#getProviderAggMon()
	 */
	@Override
	public IAggregateMonitor getProviderAggMon() {
		return providerAggMon;
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sas.domain.topology.xmldescriptor.IAggregateMonitorMapping#getConsumerAggMon()
	 */
	@Override
	public IAggregateMonitor getConsumerAggMon() {
		return consumerAggMon;
	}

	
}
