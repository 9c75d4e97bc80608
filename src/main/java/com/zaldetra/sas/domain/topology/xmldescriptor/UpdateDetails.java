/*
 * Mutable holder implementing the update-details view. The constructor takes all four values, and
 * setters, which the interface lacks, can replace any of them later. Lists are stored and returned
 * by reference, so changes made through them are shared with whoever built the object.
 */
package com.zaldetra.sas.domain.topology.xmldescriptor;

import java.util.List;

public class UpdateDetails implements IUpdateDetails {
	List<ITopologyClass> providerToReplaceWith;
	List<ITopologyClass> consumerToUpdate;
	/**
	 * Boxed levels may be null; callers that unbox them must handle that case.
	 */
	Integer providerLevel;
	Integer consumerLevel;
	
	/**
	 * No checks are done, and null lists or levels are accepted as given.
	 */
	public UpdateDetails(List<ITopologyClass> providerToReplaceWith, List<ITopologyClass> consumerToUpdate, Integer providerLevel, Integer consumerLevel)
	{
		this.providerToReplaceWith = providerToReplaceWith;
		this.consumerToUpdate = consumerToUpdate;
		this.providerLevel = providerLevel;
		this.consumerLevel = consumerLevel;
	}
	
	public List<ITopologyClass> getProviderToReplaceWith() {
		return providerToReplaceWith;
	}
	

	public void setProviderToReplaceWith(List<ITopologyClass> providerToReplaceWith) {
		this.providerToReplaceWith = providerToReplaceWith;
	}
	
	public List<ITopologyClass> getConsumerToUpdate() {
		return consumerToUpdate;
	}
	
	public void setConsumerToUpdate(List<ITopologyClass> consumerToUpdate) {
		this.consumerToUpdate = consumerToUpdate;
	}
	
	public Integer getProviderLevel() {
		return providerLevel;
	}
	
	public void setProviderLevel(Integer providerLevel) {
		this.providerLevel = providerLevel;
	}
	
	public Integer getConsumerLevel() {
		return consumerLevel;
	}
	
	public void setConsumerLevel(Integer consumerLevel) {
		this.consumerLevel = consumerLevel;
	}
}
