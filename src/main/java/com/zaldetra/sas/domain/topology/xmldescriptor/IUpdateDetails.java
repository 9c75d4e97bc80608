/*
 * Read-only view of replacement provider classes, consumer classes to update, and both levels.
 */
package com.zaldetra.sas.domain.topology.xmldescriptor;

import java.util.List;

public interface IUpdateDetails {
	List<ITopologyClass> getProviderToReplaceWith();
	List<ITopologyClass> getConsumerToUpdate();
	Integer getProviderLevel();
	Integer getConsumerLevel();
}
