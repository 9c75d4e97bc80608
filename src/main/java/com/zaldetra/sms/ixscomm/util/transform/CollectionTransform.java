package com.zaldetra.sms.ixscomm.util.transform;

/**
 * A Transform between comma-separated Strings and Collections.
 */
public interface CollectionTransform extends Transform {
	
	/**
	 * Decides which collection type parsing produces.
	 */
	public CollectionFactory getCollectionType();
	
	/**
	 * Converts each member on its own.
	 */
	public Transform getMemberTransform();
}
