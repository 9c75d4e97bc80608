/*
 * Represents a relationship between two SMO components. It reads the producer and consumer
 * component ids from the slots held by the shared SMO base, and reports the relationship class
 * constant as its basic class name.
 */
package com.zaldetra.sms.console.components.services;

import java.util.HashMap;

/**
 * A relationship between 2 SMO components
 */
public class SMORelationship extends SMO {
	private SMOComponent lnkSMOComponent;
	
	public SMORelationship(String cell, String id) {
		super(cell, id);
	}

	public SMORelationship(String cell, String id, HashMap slots) {
		super(cell, id, slots);
	}

	/**
	 * Returns the provider-id slot, so the producer and the provider are the same end of the
	 * relationship.
	 */
	public String getProducerComponentID() {
		return getSlot(Constants.SMO_RELATIONSHIP_PROVIDER_ID_SLOT);
	}
	
	public String getConsumerComponentID() {
		return getSlot(Constants.SMO_RELATIONSHIP_CONSUMER_ID_SLOT);
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("SMORelationship[id=");
		sb.append(_id);
		sb.append(",");
		sb.append(_slots);
		sb.append("]");

		return sb.toString();
	}
	
	@Override
	public String getBasicClassName(){
		return Constants.SMO_RELATIONSHIP_CLASS;
	}
}
