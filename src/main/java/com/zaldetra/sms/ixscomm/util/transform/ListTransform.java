package com.zaldetra.sms.ixscomm.util.transform;

/**
 * A Transform between comma-separated Strings and unmodifiable Collections,
 * by default LinkedLists of Strings.
 *
 * Each member is converted with the member transform. Commas and backslashes
 * inside a member are escaped with a backslash, so a List holding "Hello, world!"
 * and "foo" becomes:
 * <pre>
 * Hello\, world!, foo
 * </pre>
 *
 * If the List reference contained no elements, the resulting String value
 * would be a zero-length String.
 *
 */
public final class ListTransform extends CollectionTransformSupport {

	/******************************************************** Factory methods */
	
	public static ListTransform getInstance() {
		// The shared default uses String members in a LinkedList.
		return DEFAULT;
	}
	
	public static ListTransform getInstance(Transform memberTransform) {
		// Each call makes a new instance. Instances compare equal by their parts, not by identity.
		return new ListTransform(memberTransform, DEFAULT_COLLECTION_TYPE);
	}
	
	public static ListTransform getInstance(CollectionFactory collectionType) {
		// A SetType factory makes this produce a Set despite the class name.
		return new ListTransform(DEFAULT_INNER_TRANSFORM, collectionType);
	}

	public static ListTransform getInstance(Transform memberTransform, CollectionFactory collectionType) {
		return new ListTransform(memberTransform, collectionType);
	}

	/******************************************************** Private members */
	
	/**
	 * Constructor.
	 */
	private ListTransform(Transform memberTransform, CollectionFactory collectionType) {
		// The superclass rejects null arguments.
		super(memberTransform, collectionType);
	}
	
	/************************************************* Statically defined data */

	private static final Transform DEFAULT_INNER_TRANSFORM = StringTransform.getInstance();
	private static final CollectionFactory DEFAULT_COLLECTION_TYPE = CollectionFactory.LINKED_LIST;
	/**
	 * Static fields initialise in textual order. If this line moved above the two constants, it
	 * would pass nulls and throw IllegalArgumentException.
	 */
	private static final ListTransform DEFAULT = ListTransform.getInstance(DEFAULT_INNER_TRANSFORM, DEFAULT_COLLECTION_TYPE);
}
