/*
 * Pairs a provider aggregate monitor with a consumer aggregate monitor.
 */
package com.zaldetra.sas.domain.topology.xmldescriptor;

public interface IAggregateMonitorMapping {

	public IAggregateMonitor getProviderAggMon();

	public IAggregateMonitor getConsumerAggMon();

}
