package com.zaldetra.sms.util.to;

/**
 * A transfer object for a collection that sits in a tree of collections; it knows the collection
 * it belongs to (null at the top).
 */
public abstract class ManagedCollectionTo extends ManagedObjectTo {

	private ManagedCollectionTo parent;

	public ManagedCollectionTo getParent() {
		return parent;
	}

	public void setParent(ManagedCollectionTo parent) {
		this.parent = parent;
	}
}
