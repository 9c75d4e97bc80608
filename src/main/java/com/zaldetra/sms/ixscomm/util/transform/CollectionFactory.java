package com.zaldetra.sms.ixscomm.util.transform;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Creates the Collection instances used by collection transforms.
 */
public abstract class CollectionFactory {
	
	/** A factory to provide instances of LinkedList for Collections with Lists. */
	public static final CollectionFactory LINKED_LIST = new ListType() {
		public Collection createCollection() {
			return new LinkedList();
		}
	};

	/** A factory to provide instances of ArrayList, with initial capacity 16 for smaller Collection footprints. */
	public static final CollectionFactory ARRAY_LIST = new ListType() {
		public Collection createCollection() {
			return new ArrayList(16);
		}
	};

	/** A factory to provide instances of TreeSet, which store elements in natural order. */
	public static final CollectionFactory TREE_SET = new SetType() {
		public Collection createCollection() {
			// Members must be mutually Comparable and non-null. A null member from the "\0" marker
			// makes the add throw.
			return new TreeSet();
		}
	};

	/** A factory to provide instances of HashSet, which store elements in "random" order. */
	public static final CollectionFactory HASH_SET = new SetType() {
		public Collection createCollection() {
			return new HashSet();
		}
	};

	/** A factory to provide instances of LinkedHashSet, which store elements in "regular" order. */
	public static final CollectionFactory LINKED_HASH_SET = new SetType() {
		public Collection createCollection() {
			return new LinkedHashSet();
		}
	};

	/**
	 * Must return a new, empty, modifiable collection each time, because the parse loop adds
	 * members to it.
	 */
	public abstract Collection createCollection();
	
	/**
	 * Used for blank input. The base version builds a new collection, while ListType and SetType
	 * return the shared immutable empty constants.
	 */
	public Collection createEmptyCollection() {
		return createCollection();
	}
	
	public Collection unmodifiableCollection(Collection collection) {
		return Collections.unmodifiableCollection(collection);
	}
	
	protected static abstract class ListType extends CollectionFactory {
		
		public Collection createEmptyCollection() {
			// This is a shared constant, so callers must never add to it.
			return Collections.EMPTY_LIST;
		}
		
		public Collection unmodifiableCollection(Collection collection) {
			// The result is wrapped as a List so callers can still cast it to List, as
			// MapTransform does.
			if (collection instanceof List) return Collections.unmodifiableList((List)collection);
            else return super.unmodifiableCollection(collection);
		}
	};

	protected static abstract class SetType extends CollectionFactory {
		
		public Collection createEmptyCollection() {
			return Collections.EMPTY_SET;
		}

		public Collection unmodifiableCollection(Collection collection) {
			// SortedSet is tested before Set because every SortedSet is also a Set. The other
			// order would lose the sorted view type.
			if (collection instanceof SortedSet) return Collections.unmodifiableSortedSet((SortedSet)collection);
			else if (collection instanceof Set) return Collections.unmodifiableSet((Set)collection);
            else return super.unmodifiableCollection(collection);
		}
	};
}
