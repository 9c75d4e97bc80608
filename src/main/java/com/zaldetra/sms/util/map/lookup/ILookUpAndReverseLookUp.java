package com.zaldetra.sms.util.map.lookup;

import java.util.List;
import java.util.Set;

/**
 * This an interface for bidirectional lookup mechanism using 2 maps
 * association. LookUpMap is map with key or name of the
 * map as KEY and listValues which is doSomething value for this map as Values.
 * ReverseLookupMap is a map with keys as 1 value listed in listValues etc
 * 
 * Map<KEY, List<VALUE>> lookUpMap; Map<VALUE, KEY> reverseLookUpMap;
 * 
 * Where KEY and VALUES are generics which can be anything
 *
 */
public interface ILookUpAndReverseLookUp<KEY, VALUE> {

  /**
   * Gets the lookup info for the given lookup key
   * 
   * @param lookupKey the key used to lookup the value
   * @param createNew whether or not a new list should be created
   * @return list of values associated with the lookup
   */
  public List<VALUE> getLookUpInfo(KEY lookupKey, boolean createNew);

  /**
   * Puts the lookup info between a lookup key and the list of values.
   * 
   * @param lookupKey the lookup key
   * @param lookupValue the list of values associated with the lookup key
   */
  public void putLookUpInfo(KEY lookupKey, List<VALUE> lookupValue);


  /**
   * Gets the reverse lookup info for the given reverse lookup key
   * 
   * @param reverseLookUpKey the reverse lookup key
   * @return the reverse look up based on the reverse lookup key
   */
  public KEY getReverseLookUpInfo(VALUE reverseLookUpKey);

  /**
   * Puts the reverse lookup info for the given reverse lookup key and value
   * 
   * @param reverseLookupKey reverse lookup key
   * @param reverseLookupValue value associated with the reverse lookup key
   */
  public void putReverseLookUpInfo(VALUE reverseLookupKey, KEY reverseLookupValue);

  /**
   * Removes the lookup info between a lookup key and the list of values.
   * 
   * @param lookUpKey the lookup key
   */
  public void removeLookupReference(KEY lookUpKey);

  /**
   * Removes the reverse lookup info associated with the reverse lookup key.
   * 
   * @param reverseLookupKey the reverse lookup key
   */
  public void removeReverseLookupReference(VALUE reverseLookupKey);

  /**
   * Checks whether the reverse lookup info exists for the given reverse lookup key.
   * 
   * @param reverseLookUpKey the reverse lookup key
   * @return whether the reverse look up table exists based on the reverse lookup key
   */
  public boolean isReverseLookUpInfoExists(VALUE reverseLookUpKey);

  /**
   * Checks whether lookup info exists for the given lookup key
   * 
   * @param lookupKey the lookup key
   * @return whether the look up table exists based on the lookup key
   */
  public boolean isLookUpInfoExists(KEY lookupKey);

  /**
   * Clears the map.
   */
  public void clear();

  /**
   * Gets set of all values (the reverse lookup keys).
   * 
   * @return a set of all the values used for reverse lookups
   */
  public Set<VALUE> getAllValues();

  /**
   * Gets set of all lookup keys.
   * 
   * @return a set of all keys used in lookups
   */
  public Set<KEY> getALLKeys();

  /**
   * Checks whether the map is empty.
   * 
   * @return whether the lookup tables are empty
   */
  public boolean isEmpty();

}
