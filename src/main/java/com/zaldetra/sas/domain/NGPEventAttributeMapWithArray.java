/*
 * Presents a fixed set of named attributes as a Map<String,Object>. Values live in an array, and a
 * name-to-index map turns each key into an array position. The constructor adds two trailing slots
 * named pca_score and pca_score_detail. It also builds the inverse array attributeNames so the
 * entry iterator can pair each position with its name. get, put and containsKey go only through
 * the name map, so the key set never grows and the two PCA slots are reachable only through
 * iteration and values().
 */
package com.zaldetra.sas.domain;

import java.io.Serializable;
import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class NGPEventAttributeMapWithArray implements Map<String,Object>,Serializable{
	private final static String PCA_SCORE="pca_score";
	private final static String PCA_SCORE_DETAIL="pca_score_detail";
	private static Log log = LogFactory.getLog(NGPEventAttributeMapWithArray.class);
	/**
	 * Name-to-index map, held by reference and shared by copies. Its indices must be distinct and
	 * run from 0 to size-1, because the constructor writes each name into an array of size+2 at
	 * that index.
	 */
	private Map<String,Integer> attributeNamesMap=null;
	private Object[] attributeValues=null;
	/**
	 * Bumped by put, remove and clear. EntryIterator.remove compares it with its own snapshot to
	 * detect changes made outside the iterator.
	 */
	private transient volatile int modCount;
	private transient Set<Map.Entry<String,Object>> entrySet = null;
	/**
	 * Position-to-name inverse of attributeNamesMap, two entries longer than it. The entry
	 * iterator walks this array.
	 */
	private String []attributeNames=null;
	/**
	 * Assigned only by the copy constructor, which takes it from the source map.
	 */
	private EventClass rootClass;
	/**
	 * The name map is stored, not copied, so later changes to it alter which keys this map
	 * answers.
	 */
	public NGPEventAttributeMapWithArray(Map<String,Integer> attributeNamesMap, Object[] attributeValues){
		this.attributeNamesMap=attributeNamesMap;
		int size=attributeNamesMap.size();
		this.attributeValues=attributeValues;
		// two extra slots hold the PCA score and its detail
		Object[] arAttribValue = Arrays.copyOf(attributeValues,attributeValues.length+2);
		this.attributeValues=arAttribValue;
		
		// For names {a=0, b=1} and values [x, y], this yields names [a, b, pca_score,
		// pca_score_detail] and values [x, y, null, null]. The PCA names are never added to
		// attributeNamesMap.
		attributeNames = new String[attributeNamesMap.size()+2];
		int value = attributeNamesMap.size();
		for(Map.Entry<String, Integer> entry:attributeNamesMap.entrySet()){
			this.attributeNames[entry.getValue()] = entry.getKey();
		}
		this.attributeNames[value]= PCA_SCORE;
		this.attributeNames[++value]= PCA_SCORE_DETAIL;

	}

	public NGPEventAttributeMapWithArray(Map<String,Integer> attributeNamesMap){
		this(attributeNamesMap, new Object[attributeNamesMap.size()]);
	}

	public NGPEventAttributeMapWithArray(NGPEventAttributeMapWithArray copy){
		// The name map is shared with the source, but values() is turned into a new array, so puts
		// on the copy leave the source's values alone.
		this(copy.getAttributesNameMap(), copy.values().toArray());
		this.rootClass = copy.rootClass;
	}

	@Override
	public void clear() {
        this.modCount++;
		// Afterwards size is 0, get returns null, put does nothing and iteration yields nothing.
		// attributeNames keeps its contents.
		this.attributeNamesMap=null;
		this.attributeValues=null;
	}

	@Override
	public boolean containsKey(Object key) {
		// Only names in the name map count, so pca_score and pca_score_detail give false.
		Integer index=attributeNamesMap==null?null:attributeNamesMap.get(key);
		if(index!=null){
			return true;
		}else{
			return false;
		}
	}

	@Override
	public boolean containsValue(Object value) {
		if(attributeValues!=null){
			for(Object attrbValue:attributeValues){
				// Scans every slot, including the two PCA slots. Null slots are skipped.
				if(attrbValue!=null && attrbValue.equals(value)){
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public Object get(Object key) {
    	Integer index=attributeNamesMap==null?null:attributeNamesMap.get(key);
    	if(index!=null){
    		return attributeValues[index];
    	}else{
    		return null;
    	}
	}

	@Override
	public boolean isEmpty() {
		// Tests the value array, not the name count. Because the constructor pads the array by
		// two, only a cleared map reports empty.
		if(attributeValues==null||attributeValues.length==0){
			return true;
		}else{
			return false;
		}
	}

	private Map<String,Integer> getAttributesNameMap(){
		 return this.attributeNamesMap;
	}

	@Override
	public Set<String> keySet() {
		// Returns null rather than an empty set when there are no names. Otherwise returns the
		// name map's own live key view, which lacks the PCA names.
		if(attributeNamesMap==null||attributeNamesMap.size()==0){
			return null;
		}else{
			return attributeNamesMap.keySet();
		}
	}

	@Override
	public Object put(String key, Object value) {
		Object oldObj=null;
		// A key not in the name map is ignored and null is returned. modCount is bumped either
		// way.
		if(attributeNamesMap!=null){
			Integer index=attributeNamesMap.get(key);
			if(index!=null){
				oldObj=attributeValues[index];
				attributeValues[index]=value;
			}
		}
        this.modCount++;
		return oldObj;
	}

	@Override
	public void putAll(Map<? extends String, ? extends Object> m) {
		if(m==null){
			return ;
		}else{
	        for (Iterator<? extends Map.Entry<? extends String, ? extends Object>> i = m.entrySet().iterator(); i.hasNext(); ) {
	            Map.Entry<? extends String, ? extends Object> e = i.next();
	            put(e.getKey(), e.getValue());
	    	}
		}
	}

	@Override
	public Object remove(Object key) {
        // Changes no slot and returns null. Only modCount moves, and EntryIterator.remove reads it
        // back to stay in step.
        this.modCount++;
		return null;

	}

	@Override
	public int size() {
		if(this.attributeNamesMap==null){
			return 0;
		}else{
			// Counts named attributes only, while the entry iterator yields two more entries for
			// the PCA slots.
			return this.attributeNamesMap.size();
		}
	}

	@Override
	public Collection<Object> values() {
		// Fixed-size list backed by the value array, PCA slots included. set writes through; add
		// and remove throw.
		return Arrays.asList(this.attributeValues);
	}

    private Entry getEntry(String key) {

    	Integer index=attributeNamesMap.get(key);
        if (index==null) {
            return null;
        } else {
        	// A detached snapshot: setValue on it does not reach the array.
        	return new Entry (key, attributeValues[index]);
        }
    }

	@Override
	public Set<java.util.Map.Entry<String, Object>> entrySet() {
	        Set<Map.Entry<String,Object>> es = entrySet;
	        // Built on first use and cached. Since the field is transient, it is rebuilt lazily
	        // after deserialization.
	        return es != null ? es : (entrySet = new EntrySet());
	}

    Iterator<Map.Entry<String,Object>> newEntryIterator()   {
        return new EntryIterator();
    }

    /**
     * Walks attributeNames from position 0 upward, pairing each name with the value at the same
     * position, so the PCA entries come last.
     */
    private class EntryIterator implements Iterator<Map.Entry<String,Object>> {
        int currentPosition=0;
        int expectedModCount =0;
        int extraSlotCount=2;
        int iteratedExtraSlotCount=0;

        public EntryIterator(){
        	expectedModCount = modCount;
        }

        public boolean hasNext() {
        	if(attributeNames==null||attributeNames.length==0||attributeValues==null||attributeNamesMap==null||attributeNamesMap.size()==0){
        		return false;
        	}else{
        		if(attributeNames.length>currentPosition){
        			return true;
        		}else{
        			return false;
        		}
        	}
        }

        public Entry next() {
        	Entry entry = null ;
        	// Past the end this returns null instead of throwing NoSuchElementException.
        	if(hasNext()){
        		entry=new Entry(attributeNames[currentPosition],attributeValues[currentPosition]);
        		currentPosition++;
        	}
        	return entry;
        }

        public void remove() {
            if (expectedModCount != modCount)
                throw new ConcurrentModificationException();
            // Removes the name returned by the latest next(), then resyncs expectedModCount so a
            // later remove passes the check.
            String keyToRemove = attributeNames[currentPosition-1];
            NGPEventAttributeMapWithArray.this.remove(keyToRemove);
            expectedModCount = modCount;
        }

    }

    private class EntrySet extends AbstractSet<Map.Entry<String,Object>> {

        public Iterator<Map.Entry<String,Object>> iterator() {
            return newEntryIterator();
        }
		@Override
		public boolean contains(Object o) {
		      if (!(o instanceof Map.Entry))
		            return false;
		        Map.Entry<String,Object> e = (Map.Entry<String,Object>) o;
		        // Looks the key up in the name map, so entries for the PCA slots are never
		        // reported as contained.
		        Entry candidate = getEntry(e.getKey());
		        return candidate != null && candidate.equals(e);
		}

		@Override
		public boolean remove(Object o) {
						// Every removal is refused and the map stays unchanged.
						return false;
		}

		@Override
		public int size() {
			return NGPEventAttributeMapWithArray.this.size();

		}
		  public void clear() {
			  NGPEventAttributeMapWithArray.this.clear();

	        }
    }

    class Entry implements Map.Entry<String,Object> {
        String key;
        Object value;

        Entry(String k, Object v) {
            this.value = v;
            this.key = k;
        }

		@Override
		public String getKey() {
			return this.key;
		}

		@Override
		public Object getValue() {
			return this.value;
		}

		@Override
		    public Object setValue(Object newValue) {
		        Object oldValue = value;
		        value = newValue;
		        return oldValue;
		    }

		@Override
		public boolean equals(Object o) {
		     if (!(o instanceof Map.Entry))
		            return false;
		        Map.Entry<?,?> e = (Map.Entry<?,?>)o;
		        Object k1 = getKey();
		        Object k2 = e.getKey();
		        if (k1 == k2 || (k1 != null && k1.equals(k2))) {
		            Object v1 = getValue();
		            Object v2 = e.getValue();
		            if (v1 == v2 || (v1 != null && v1.equals(v2)))
		                return true;
		        }
		        return false;
		}

		@Override
	    public int hashCode() {
	        // XOR of the key and value hashes, per the Map.Entry contract, so these entries hash
	        // equal to matching entries from other maps.
	        return (key==null   ? 0 : key.hashCode()) ^
	               (value==null ? 0 : value.hashCode());
	    }

		@Override
        public String toString() {
            return key + "=" + value;
        }
		
        void recordAccess(HashMap<String,Object> m) {
        }

        void recordRemoval(HashMap<String,Object> m) {
        }

    }

	public EventClass getRootClass() {
		return this.rootClass;
	}


}
