package com.zaldetra.sms.ixscomm.util.collection;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * A map in which each key holds an ordered collection of values instead of one. size and keySet
 * count keys, not values: a key holding three values adds one to size. get returns every value for
 * a key, while getObject returns only the most recently added one. add and addAll append and never
 * replace. remove takes out one value, and removeAll takes out the key together with all its
 * values.
 */
public interface MultiMap {

    /**
     * Adds the specified value to the end of the list of values (under the
     * specified key).
     *
     * @param key key with which the specified value is to be associated.
     * @param value value to be added to the list of values
     *              (under the specified key).
     * @return previous values associated with specified key, or <tt>null</tt>
     *               if there were no such values.
     *
     * @exception ClassCastException
     * if the class of the specified key or value prevents it
     *                              from being stored in this map.
     * @exception IllegalArgumentException
     *                  If some aspect of the specified key or value prevents it from being stored
     *                  in this map.
     * @exception NullPointerException if the specified key or value is <tt>null</tt>, and this map does not permit <tt>null</tt> keys or values.
     */
    public Collection add(Object key, Object value)
            throws ClassCastException, IllegalArgumentException, NullPointerException;

    /**
     * Copies all of the mappings from the specified map to the map. The
     * effects of this call are equivalent to that of calling <tt>add(k, v)</tt>
     * on this map once for each mapping from key <tt>k</tt> to value <tt>v</tt>
     * in the specified map. The behavior of this operation is unspecified if
     * the specified map is modified while the operation is in progress.
     *
     * @param t <tt>Map</tt> to be stored in this map.
     *
     * @exception ClassCastException       if the class of a key or value
     *				    in the specified map prevents it from being stored in this map.
     * @exception IllegalArgumentException
     *                  If some aspect of a key or value in the specified map prevents it from being
     *                  stored in this map.
     * @exception NullPointerException       if the specified map is <tt>null</tt>, or if
     *                                       this map does not permit <tt>null</tt> keys or values.
     */
    public void addAll(Map t)
            throws ClassCastException, IllegalArgumentException, NullPointerException;

    /**
     * Returns the <tt>Collection</tt> to which this map maps the specified key.
     *
     * @param key key whose associated value is to be returned.
     *
     * @return the value to which this map maps the specified key, or
     *               <tt>null</tt> if the map contains no mapping for this key.
     */
    public Collection get(Object key);

    /**
     * Returns the last object associated with this map maps the specified key.
     * This ONLY returns the last value associated with a key. This does <b>NOT</b>
     * return a <tt>Collection</tt>.
     *
     * @param key key whose associated value (last object) is to be returned.
     *
     * @return the value to which this map maps the specified key, or
     *               <tt>null</tt> if the map contains no mapping for this key.
     */
    public Object getObject(Object key);

    /**
     * Removes all mappings from this map (optional operation).
     *
     * @exception UnsupportedOperationException
     * clear is not supported by this
     * 		  map.
     */
    public void clear()
            throws UnsupportedOperationException;

    /**
     * Returns <tt>true</tt> if this map contains a mapping for the specified
     * key.
     *
     * @param key key whose presence in this map is to be tested
     *
     * @return <tt>true</tt> if this map contains a mapping for the
     *               specified key.
     */
    public boolean containsKey(Object key);

    /**
     * Returns a set view of the keys contained in this map.
     *
     * @return a set view of the keys contained in this map.
     */
    public Set keySet();

    /**
     * Compares the specified MultiMap with this map for equality.
     * Returns <tt>true</tt> if the two maps represent the same
     * mappings.
     *
     * @param o MultiMap to be compared for equality with this map.
     *
     * @return <tt>true</tt> if the MultiMap represents the same
     *               mappings as this map.
     */
    @Override
    public boolean equals(Object o);

    /**
     * Returns the hash code value for this map. <tt>t1.equals(t2)</tt> implies
     * that <tt>t1.hashCode()==t2.hashCode()</tt> for any two maps
     * <tt>t1</tt> and <tt>t2</tt>, as required by the general contract of
     * Object.hashCode.
     *
     * @return the hash code value for this map.
     * @see Object#hashCode()
     * @see Object#equals(Object)
     * @see #equals(Object)
     */
    @Override
    public int hashCode();

    /**
     * Adds all the key-value pairs of the given <tt>MultiMap</tt> to this map.
     * Values for a key already present are added to its existing values.
     *
     * @param t the <tt>MultiMap</tt> whose mappings are to be added.
     *
     * @exception UnsupportedOperationException if adding is unsupported by
     *            this map.
     * @exception ClassCastException            if the class of a key or value
     *            prevents it from being added to this map.
     * @exception IllegalArgumentException      if some aspect of a key or
     *            value prevents it from being added to this map.
     * @exception NullPointerException          if the given map is
     *            <tt>null</tt>.
     */

    public void addAll(MultiMap t)
            throws ClassCastException, IllegalArgumentException, NullPointerException, UnsupportedOperationException;

    /**
     * Removes all values for the given key. If key does not have a mappings, then {@code null} is returned.
     *
     * @param key key whose mappings are to be removed from the map.
     * @return the previous values associated with key, or {@code null} if there was no mapping for key.
     */
    public Collection removeAll(Object key);

    /**
     * Removes the given value from the values associated with this key.
     *
     * @param key key whose value is to be removed from the map.
     * @param value value to be removed.
     *
     * @return true - mapping removed, false otherwise.
     */
    public boolean remove(Object key, Object value)
            throws UnsupportedOperationException;

    /**
     * Returns the number of keys in this map.
     *
     * @return the number of keys in this map.
     */
    public int size();

} // interface MultiMap
