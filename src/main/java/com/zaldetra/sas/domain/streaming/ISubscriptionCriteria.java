/*
 * Contract for a subscription criterion. It holds an expression string, a resource type and a
 * creation time, belongs to a Subscription, and can form a tree through a parent and a set of
 * child criteria.
 */
package com.zaldetra.sas.domain.streaming;

import java.util.Set;

public interface ISubscriptionCriteria{

	public String getId();
	
	public void setId(String id);
	
	public String getExpression();
	
	public void setExpression(String expression);
	
	public ResourceType getResourceType();
	
	public void setResourceType(ResourceType resourceType);

	public long getTimeCreated();

	public void setTimeCreated(long timeCreated);

	public Subscription getSubscription();

	public void setSubscription(Subscription subscription);

	/**
	 * Because children are held in a Set, two children that the implementation's equals treats as
	 * equal are kept only once.
	 */
	public Set<ISubscriptionCriteria> getChildCriterias();

	public void setChildCriterias(Set<ISubscriptionCriteria> childCriterias);

	public ISubscriptionCriteria getParent();

	public void setParent(ISubscriptionCriteria parent);

}
