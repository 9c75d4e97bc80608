package com.zaldetra.sms.ixscomm.util.collection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each key maps to a LinkedList of its values in insertion order. Every stored value must be a
 * LinkedList, since add and getObject cast to it. A key is removed once its last value goes
 * through remove, so size counts only keys holding values.
 */
public class HashLinkedMultiMap
        implements MultiMap, Cloneable, Serializable {

    // -------------------------------------------------------------------------------//
    // CLASS DATA MEMBERS
    // -------------------------------------------------------------------------------//

    /**
     * The map.
     */
    private final HashMap multimap_;

    // -------------------------------------------------------------------------------//
    // CONSTRUCTORS
    // -------------------------------------------------------------------------------//

    /**
     * Constructor for creating with default initial capacity and default load
     * factor.
     */
    public HashLinkedMultiMap() {
        multimap_ = new HashMap();
    }

    /**
     * Constructor for creating with the given initial capacity and default load
     * factor.
     * @param initialCapacity
     *            the initial capacity.
     */
    public HashLinkedMultiMap(int initialCapacity) {
        multimap_ = new HashMap(initialCapacity);
    }

    /**
     * Constructor for creating with the given initial capacity and load
     * factor.
     * @param initialCapacity
     *            the initial capacity.
     * @param loadFactor
     *            the load factor.
     */
    public HashLinkedMultiMap(int initialCapacity, float loadFactor) {
        multimap_ = new HashMap(initialCapacity, loadFactor);
    }

    /**
     * Constructor for creating a copy of the given multi-map.
     * @param multiMap
     *            the multi-map used to initialize this object.
     */
    public HashLinkedMultiMap(MultiMap multiMap) {
        // addAll gives each new key a fresh LinkedList, so the copy and the source never share
        // value lists; clone relies on this.
        multimap_ = new HashMap(multiMap.size());
        addAll(multiMap);
    }

    /**
     * Constructor for creating from the key-value pairs of the given map.
     * @param map
     *            the map used to initialize this object.
     */
    public HashLinkedMultiMap(Map map) {
        multimap_ = new HashMap(map.size());
        addAll(map);
    }

    // -------------------------------------------------------------------------------//
    // INSTANCE METHODS
    // -------------------------------------------------------------------------------//

    /**
     * <tt>MultiMap</tt> method that returns the number of keys in this
     * multiMap.
     * @return the number of keys in this multi-map.
     */
    @Override
    public int size() {
        return multimap_.size();
    }

    /**
     * <tt>MultiMap</tt> method that returns a <tt>String</tt> that represents
     * the values of this multi-map.
     * @return a <tt>String</tt> that represents the values of this multi-map.
     */
    @Override
    public String toString() {
        return multimap_.toString();
    }

    /**
     * <tt>MultiMap</tt> method that removes a key-value pair from this
     * multi-map.
     * @param key
     *            the key to remove.
     * @param value
     *            the value to remove.
     * @return <code>true</code> if the key and value were removed or
     *         <code>false</code> if not.
     */
    @Override
    public boolean remove(Object key, Object value) {
        List list = (List) get(key);

        if (list == null) {
            return false;
        }

        // List.remove drops only the first equal value, so a value added twice needs two calls.
        if (list.remove(value)) {
            // Dropping the emptied list keeps containsKey and size in step with keys that still
            // hold values.
            if (list.isEmpty()) {
                removeAll(key);
            }

            return true; // either way return true
        }

        return false; // the value wasn't in the list: return false
    }

    /**
     * <tt>MultiMap</tt> method that removes all values for a particular key.
     * @param key
     *            the key to remove.
     * @return a <tt>Collection</tt> of the objects that were removed. If no
     *         objects were removed, then <code>null</code> is returned.
     */
    @Override
    public Collection removeAll(Object key) {
        return (Collection) multimap_.remove(key);
    }

    /**
     * <tt>MultiMap</tt> method that removes all key-value pairs from this
     * multi-map.
     */
    @Override
    public void clear() {
        multimap_.clear();
    }

    /**
     * <tt>MultiMap</tt> method that returns whether a given key is present in
     * this MultiMap.
     * @param key
     *            a key to search for.
     * @return <tt>true</tt> if the MultiMap contains the key, <tt>false</tt>
     *         otherwise.
     */
    @Override
    public boolean containsKey(Object key) {
        return multimap_.containsKey(key);
    }

    /**
     * <tt>MultiMap</tt> method that appends the given value to the existing
     * value(s) for the given key. The value is stored as a single element,
     * even if it is a <tt>Collection</tt>.
     * @param key
     *            the key to add the value to in the multi-map.
     * @param value
     *            the value to add.
     * @return a java.util.ArrayList containing the values held for this key
     *         before the call, or <code>null</code> if there were none.
     */
    @Override
    public Collection add(Object key, Object value) {
        // The existing list is grown in place, so put returns the same list that already holds the
        // new value.
        LinkedList list = (LinkedList) multimap_.get(key);

        if (list == null) {
            list = new LinkedList();
        }

        list.addLast(value);

        List previousList = (List) multimap_.put(key, list);

        // Because previousList already ends with the new value, that last element is cut off
        // before copying. Example: with [a, b] stored, add(c) leaves [a, b, c] and returns a new
        // ArrayList [a, b]. The result is a copy, and changing it does not affect the map.
        return ((previousList != null && previousList.size() > 0)
                ? new ArrayList(previousList.subList(0, previousList.size() - 1))
                : (previousList != null ? new ArrayList(previousList) : null));
    }

    /**
     * <tt>MultiMap</tt> method that returns a <tt>Collection</tt> of values at
     * a given key. The object at the given key is returned as
     * <tt>Collection</tt>.
     * @param key
     *            the key to return the values at.
     * @return a <tt>Collection</tt> of values at the given key, or
     *         <code>null</code> if the key isn't in the map.
     */
    @Override
    public Collection get(Object key) {
        // Returns the stored list itself, not a copy. Changes to it change the map, and emptying
        // it this way leaves the key present.
        return (Collection) multimap_.get(key);
    }

    /**
     * <tt>MultiMap</tt> method that returns the last value added at a given
     * key.
     * @param key
     *            the key to return the value at.
     * @return the last value added at the given key. If the key isn't in the
     *         map or there aren't any values at that key, then
     *         <code>null</code> is returned.
     */
    @Override
    public Object getObject(Object key) {
        LinkedList list = (LinkedList) multimap_.get(key);

        if (list != null && !list.isEmpty()) {
            return list.getLast();
        }

        return null;
    }

    /**
     * <tt>MultiMap</tt> method that returns a <tt>Set</tt> of keys present in
     * this <tt>MultiMap</tt>.
     * @return a <tt>Set</tt> of keys present in this <tt>MultiMap</tt>.
     */
    @Override
    public Set keySet() {
        // A view of the underlying HashMap's keys; removing a key through it drops all of that
        // key's values. Iteration order is not insertion order.
        return multimap_.keySet();
    }

    /**
     * <tt>MultiMap</tt> method that ADDS the key-value pairs given in the
     * <tt>multiMap</tt> parameter to this <tt>MultiMap</tt>.
     * <p>
     * If a key already has values, then the values of <tt>multiMap</tt> are
     * ADDED to them.
     * @param multiMap
     *            the <tt>MultiMap</tt> to add.
     * @exception java.lang.NullPointerException
     *                if the specified map is null.
     */
    @Override
    public void addAll(MultiMap multiMap) {
        Iterator i = multiMap.keySet().iterator();
        Object key;
        List list;

        while (i.hasNext()) {
            key = i.next();
            // A key already present gets the other map's values appended after its own. For
            // example, [a] plus [b, c] gives [a, b, c].
            list = (List) multimap_.get(key);

            if (list != null) {
                list.addAll(multiMap.get(key));
            } else {
                multimap_.put(key, new LinkedList(multiMap.get(key)));
            }
        }
    }

    /**
     * <tt>MultiMap</tt> method that ADDS the key-value pairs given in the
     * <tt>map</tt> parameter to this <tt>MultiMap</tt>.
     * <p>
     * @param map
     *            the <tt>Map</tt> to add.
     * @exception java.lang.NullPointerException
     *                if the specified map is null.
     */
    @Override
    public void addAll(Map map) {
        Iterator i = map.keySet().iterator();
        Object key;

        while (i.hasNext()) {
            key = i.next();
            // Each map value becomes one element, even when it is a collection.
            add(key, map.get(key));
        }
    }

    /**
     * <tt>MultiMap</tt> method that returns a copy of this <tt>MultiMap</tt>
     * including all of the key-value pairs mappings.
     * @return a copy of this <tt>MultiMap</tt>.
     */
    @Override
    public Object clone() {
        return new HashLinkedMultiMap(this);
    }

    /**
     * Returns the hash code of the underlying map.
     * @return the hash code of this MultiMap.
     */
    @Override
    public int hashCode() {
        // Hash code and equality depend on the stored lists, so they change whenever values are
        // added or removed. Mutating a map used as a key or set member breaks lookups.
        return multimap_.hashCode();
    }

    /**
     * Overrides default implementation. Compares this <tt>MultiMap</tt> with the
     * passed in <tt>Object</tt> for equality.
     * @param obj
     *            the the <tt>Object</tt> to compare.
     * @return true if the <tt>MultiMap</tt> and <tt>Object</tt> are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        // Only another HashLinkedMultiMap can be equal, even if a different MultiMap holds the
        // same pairs. Equal means the same keys with the same values in the same order.
        if (obj == null || !(obj instanceof HashLinkedMultiMap)) {
            return false;
        }

        final HashLinkedMultiMap hashlinkedmultimap = (HashLinkedMultiMap) obj;

        return multimap_.equals(hashlinkedmultimap.multimap_);
    }
}
