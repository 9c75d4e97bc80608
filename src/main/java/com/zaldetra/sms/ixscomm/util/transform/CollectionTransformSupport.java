package com.zaldetra.sms.ixscomm.util.transform;

import com.zaldetra.sms.ixscomm.util.regex.Patterns;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Base for transforms between comma-separated Strings and Collections.
 */
public abstract class CollectionTransformSupport implements CollectionTransform {
	
	public Object transformToObject(String value) throws TransformException {
		
		// Blank or whitespace-only input gives an empty unmodifiable collection, not one empty
		// member.
		if (value == null)  return null;
		else if (value.trim().length() == 0) return getCollectionType().unmodifiableCollection(getCollectionType().createEmptyCollection());
        
		String[] parts;
        
		/*
		 * We have some value and want to extract comma separated
		 * elements from it. However, some of those elements may
		 * have a comma escaped itself, for example, "foo\, bar", or
		 * a backslash escaped itself, for example, "foo\\".
		 * A value that is nothing but a separator yields two empty
		 * members; otherwise the value is split on unescaped commas.
		 */
        
		if (SPLIT_COMMA_PATTERN.matcher(value).matches()) {
			// The whole value is one unescaped separator, such as "," or ", ". split() would
			// return nothing for it, so the two empty members are set here.
			parts = new String[] {
				"",
				""
			};
		} else {
			// The lookbehind keeps "\," inside a member, while "\\," ends one. split() drops trailing
			// empty strings, and ", a" gives "" and "a".
			parts = SPLIT_COMMA_PATTERN.split(value);
			// For example, "a, " splits to just "a", and this step appends "" to give "a" and "".
			if (END_COMMA_PATTERN.matcher(value).find()) {
				// Special case where the trailing character is a (non-escaped) comma
				// and we must create an empty string member (split() does not handle this)
				List temp = new LinkedList(Arrays.asList(parts));
				int total = SPLIT_COMMA_PATTERN.split(value, -1).length;
				while (temp.size() < total) temp.add("");
				// parts is shorter than temp, so toArray allocates a new array of the right
				// length.
				parts = (String[])temp.toArray(parts);
			}			
		}
        
		Collection memberHolder = getCollectionType().createCollection();
		assert(memberHolder.isEmpty());
		
		for(int i = 0; i < parts.length; i++) {
			// Members are not trimmed, because the split pattern consumes only one whitespace
			// character after each comma.
			String nextValue = parts[i];
			
			// Null markers are special.
			if (nextValue.equals(UNICODE_NULL)) nextValue = null;
			else nextValue = ESCAPE_PATTERN.matcher(nextValue).replaceAll("$1");
			
			// Set types drop members that are equal after the member transform.
			memberHolder.add(getMemberTransform().transformToObject(nextValue));
		}
        
		// Callers get a read-only view and cannot add members.
		return getCollectionType().unmodifiableCollection(memberHolder);
	}

	public String transformToString(Object collectionValue) throws TransformException {
		
		if (collectionValue == null) return null;
		
		try {
			Collection collection = (Collection)collectionValue;
            
			// An empty collection becomes "", which parses back to an empty collection.
			if (collection.isEmpty()) return "";
			
			/*
			 * Match this formula: abc, then null, then def, will be "abc, \0, def"
			 * where \0 is the null marker character.
			 */
			StringBuffer buff = new StringBuffer(collection.size() * 16);
			Iterator i = collection.iterator();
			while(i.hasNext()) {
				Object value = i.next();
				String result = getMemberTransform().transformToString(value);
				// A null member is written as "\0", a backslash as "\\" and a comma as "\,", so "a\,b"
				// becomes "a\\\,b". A member that is exactly "\0" reads back as null.
				if (result == null) result = UNICODE_NULL;
				else result = Patterns.COMMA.matcher(Patterns.BACKSLASH.matcher(result).replaceAll(ESCAPE_BACKSLASH)).replaceAll(ESCAPE_COMMA);
                
				buff.append(result);
				// The split pattern consumes the single space after each comma.
				if (i.hasNext()) buff.append(", ");
			}
			return buff.toString();
		} catch (Exception e) {
			throw new TransformException("Could not transform collection to String.  collection=" + collectionValue, e);
		}
	}

	public CollectionFactory getCollectionType() {
		return collectionType_;
	}
	
	public Transform getMemberTransform() {
		return memberTransform_;
	}

	/*********************************************************** java.lang.Object overrides */
	
	public String toString() {
		StringBuffer buff = new StringBuffer(32);
		buff.append(getClass().getName());
		buff.append("(memberTransform=");
		buff.append(memberTransform_);
		buff.append(",collectionType=");
		buff.append(collectionType_);
		buff.append(")");
        
		return buff.toString();
	}
	
	public int hashCode() {
		// Built from the same parts equals compares, to stay consistent with it.
		return getClass().hashCode() ^ getMemberTransform().hashCode() ^ getCollectionType().hashCode();
	}
	
	/**
	 * @param object
	 * @return <code>true</code> if this object is the same as the obj
	 * argument; <code>false</code> otherwise.
	 */
	public boolean equals(Object object) {
		// Classes must match exactly, so a different subclass with the same parts is unequal.
		if (object == null || !object.getClass().equals(getClass())) return false;
		CollectionTransformSupport tx = (CollectionTransformSupport)object;
        return getMemberTransform().equals(tx.getMemberTransform()) &&
               getCollectionType().equals(tx.getCollectionType());
	}
    
	/**
	 * Both parts are required, because every parse and format calls them.
	 */
	protected CollectionTransformSupport(Transform memberTransform, CollectionFactory collectionType) {
		if (memberTransform == null) throw new IllegalArgumentException("memberTransform may not be null.");
		if (collectionType == null) throw new IllegalArgumentException("collectionType may not be null.");
        
		memberTransform_ = memberTransform;
		collectionType_ = collectionType;
	}

	/******************************************************** Private members */
	
	private final Transform memberTransform_;
	private final CollectionFactory collectionType_;

	private static final String UNICODE_NULL = "\0";
    
	// Replacement texts for a comma and a backslash: each is written after a backslash.
	private static final String ESCAPE_COMMA = "\\\\,";
	private static final String ESCAPE_BACKSLASH = "\\\\\\\\";
    
	// A backslash followed by the backslash or comma it escapes.
    private static final Pattern ESCAPE_PATTERN = Pattern.compile("\\\\([\\\\,])");
	/**
	 * Matches a comma preceded by an even number of backslashes (none, or up to 1000 escaped
	 * backslashes), plus at most one whitespace character. "a,b" and "a, b" split alike.
	 */
	private static final Pattern SPLIT_COMMA_PATTERN = Pattern.compile("(?<=(?<!\\\\)(?:\\\\\\\\){0,1000}),\\s?");
	/**
	 * Same match as SPLIT_COMMA_PATTERN, anchored at the end of the value.
	 */
	private static final Pattern END_COMMA_PATTERN = Pattern.compile("(?<=(?<!\\\\)(?:\\\\\\\\){0,1000}),\\s?$");    
}
