/*
 * Serializable record of one subscription: its id and name, its creator, its creation time, a
 * remote flag, its criteria, its destination and its stream data type. Callers fill it through
 * setters, and toString prints every field, with the criteria list and the destination rendered by
 * their own toString.
 */
package com.zaldetra.sas.domain.streaming;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Subscription implements Serializable {

	private static final long serialVersionUID = 1L;

	private String subscriptionId;

	/**
	 * A plain long whose unit is not fixed here; it stays 0 until set.
	 */
	private long timeCreated;

	/**
	 * Starts as an empty list, so callers can add criteria without calling setCriterias first.
	 * setCriterias replaces the list, and passing null makes getCriterias return null.
	 */
	private List<ISubscriptionCriteria> criterias = new ArrayList<ISubscriptionCriteria>();

	private IDestination destination;

	private StreamDataType streamDataType;

	private String createdBy;

	private String subscriptionName;

	/**
	 * Defaults to false until setRemote is called.
	 */
	private boolean remote;

	public String getSubscriptionId() {
		return subscriptionId;
	}

	public void setSubscriptionId(String subscriptionId) {
		this.subscriptionId = subscriptionId;
	}

	public long getTimeCreated() {
		return timeCreated;
	}

	public void setTimeCreated(long timeCreated) {
		this.timeCreated = timeCreated;
	}

	/**
	 * Returns the stored list itself, so a caller's additions or removals change this subscription
	 * directly.
	 */
	public List<ISubscriptionCriteria> getCriterias() {
		return criterias;
	}

	public void setCriterias(List<ISubscriptionCriteria> criterias) {
		this.criterias = criterias;
	}

	public IDestination getDestination() {
		return destination;
	}

	public void setDestination(IDestination destination) {
		this.destination = destination;
	}

	public StreamDataType getStreamDataType() {
		return streamDataType;
	}

	public void setStreamDataType(StreamDataType streamDayaType) {
		this.streamDataType = streamDayaType;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getSubscriptionName() {
		return subscriptionName;
	}

	public void setSubscriptionName(String subscriptionName) {
		this.subscriptionName = subscriptionName;
	}
	
	

	public boolean isRemote() {
		return remote;
	}

	public void setRemote(boolean isRemote) {
		this.remote = isRemote;
	}

	@Override
	public String toString() {
		// Null fields print as the text null, and each criterion and the destination print through
		// their own toString.
		return new StringBuilder().append("Subscription [subscriptionId=")
				.append(subscriptionId).append(", timeCreated=")
				.append(timeCreated).append(", criterias=").append(criterias)
				.append(", destination=").append(destination)
				.append(", streamDataType=").append(streamDataType)
				.append(", createdBy=").append(createdBy)
				.append(", subscriptionName=").append(subscriptionName)
				.append(", remote=").append(remote).append("]")
				.toString();
	}

}
