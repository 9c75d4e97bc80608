/*
 * Serializable snapshot of performance usage counts for one date ID, with a per-application
 * breakdown list.
 */
package com.zaldetra.sas.domain;

import java.io.Serializable;
import java.util.List;

public class PerformanceConsumption implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Boxed Integers, so a count that was never set reads as null rather than 0.
	 */
	Integer paCount;
	Integer applicationCount;
	Integer instanceCount;
	Integer attributeCount;
	String dateId;
	/**
	 * Kept by reference as passed to the setter.
	 */
	List<ApplicationConsumption> applicationConsumption;
	
	public Integer getPaCount() {
		return paCount;
	}
	public void setPaCount(Integer paCount) {
		this.paCount = paCount;
	}
	public Integer getApplicationCount() {
		return applicationCount;
	}
	public void setApplicationCount(Integer applicationCount) {
		this.applicationCount = applicationCount;
	}
	public Integer getInstanceCount() {
		return instanceCount;
	}
	public void setInstanceCount(Integer instanceCount) {
		this.instanceCount = instanceCount;
	}
	public Integer getAttributeCount() {
		return attributeCount;
	}
	public void setAttributeCount(Integer attributeCount) {
		this.attributeCount = attributeCount;
	}
	public String getDateId() {
		return dateId;
	}
	public void setDateId(String dateId) {
		this.dateId = dateId;
	}
	public List<ApplicationConsumption> getApplicationConsumption() {
		return applicationConsumption;
	}
	public void setApplicationConsumption(
			List<ApplicationConsumption> applicationConsumption) {
		this.applicationConsumption = applicationConsumption;
	}
	/**
	 * Prints every field in a bracketed name=value form; null fields appear as null, and the list
	 * is printed through its own toString.
	 */
	@Override
	public String toString() {
		return "PerformanceConsumption [paCount=" + paCount
				+ ", applicationCount=" + applicationCount + ", instanceCount="
				+ instanceCount + ", attributeCount=" + attributeCount
				+ ", dateId=" + dateId + ", applicationConsumption="
				+ applicationConsumption + "]";
	}
}
