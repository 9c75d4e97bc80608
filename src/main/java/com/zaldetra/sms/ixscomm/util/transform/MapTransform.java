package com.zaldetra.sms.ixscomm.util.transform;

import com.zaldetra.sms.ixscomm.util.regex.Patterns;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A Transform that will parse a list of key=value pairs into a Map type.
 *
 */
public final class MapTransform implements Transform {

	/******************************************************** Factory methods */
	
	public static MapTransform getInstance() {
		return DEFAULT;
	}
	
	public static MapTransform getInstance(Transform valueTransform) {
		return new MapTransform(DEFAULT_KEY_TRANSFORM, valueTransform, DEFAULT_COLLECTION_TYPE);
	}

	public static MapTransform getInstance(Transform keyTransform, Transform valueTransform) {
		return new MapTransform(keyTransform, valueTransform, DEFAULT_COLLECTION_TYPE);
	}
	
	public static MapTransform getInstance(MapFactory collectionType) {
		return new MapTransform(DEFAULT_KEY_TRANSFORM, DEFAULT_VALUE_TRANSFORM, collectionType);
	}

	public static MapTransform getInstance(Transform keyTransform, Transform valueTransform, MapFactory collectionType) {
		return new MapTransform(keyTransform, valueTransform, collectionType);
	}

	/******************************************************** Transform methods */
	
	public Object transformToObject(String value) throws TransformException {
		// Null input gives null, and blank input gives an empty unmodifiable map.
		if (value == null) return null;
		else if (value.trim().length() == 0) return Collections.unmodifiableMap(Collections.EMPTY_MAP);
        
		// We have a valid string to apply to our Transform and return, containing
		// a List of key=value pairs.
        
		List pairs = (List)ListTransform.getInstance().transformToObject(value);
        
		// The factory supplies a new modifiable map for each parse.
		Map map = getMapType().createMap();
		assert(map.isEmpty());
        
		// List parsing has already turned "\," into "," and "\\" into "\", so commas and backslashes
		// survive inside keys and values. "\=" is left for mapUnescape.
		for(Iterator iterator = pairs.iterator(); iterator.hasNext(); ) {
			String pair = (String)iterator.next();
            
			/*
			 * Find the first unescaped '=' character, and grab
			 * everything before it as a key, and everything after
			 * as a value.
			 */
			String keyString;
			String valueString;
            
			// Finds the first "=" not preceded by a backslash, plus at most one whitespace
			// character. For example, "a = b" gives the key "a " and the value "b".
			Matcher matcher = PAIR_PATTERN.matcher(pair);
			if (matcher.find()) {
				keyString = pair.substring(0, matcher.start());
				// This value in the key, if there initially was a space before
				// the equals sign, may end in a space character of it's own
				// where the '=' character was intended. If so, trim the end
				// of the key, since no-one should really intend for there
				// to be leading/trailing spaces anyway.
				keyString = END_SPACE_PATTERN.matcher(keyString).replaceFirst("");
                
				// Only one whitespace character after "=" is consumed. For example, "a =  b" gives
				// the value " b".
				valueString = pair.substring(matcher.start() + matcher.group().length());
			} else {
				// Assume that the key was defined without any value.
				keyString = pair;
				// For example, "flag" with no "=" gives the key "flag" and a null value.
				valueString = null;
			}
            
			Object keyObject = getKeyTransform().transformToObject(mapUnescape(keyString));
			// A null valueString stays null through mapUnescape, so the value transform receives
			// null.
			Object valueObject = getValueTransform().transformToObject(mapUnescape(valueString));
            
			// With duplicate keys, the later pair overwrites the earlier one.
			map.put(keyObject, valueObject);
		}
        
		// Callers get a read-only view of the map.
		return Collections.unmodifiableMap(map);
	}

	public String transformToString(Object mapValue) throws TransformException {
		if (mapValue == null) return null;
		
		try {
			Map map = (Map)mapValue;
			if (map.isEmpty()) return "";
			
			StringBuffer buff = new StringBuffer(32 * map.size());
			Iterator i = map.entrySet().iterator();
			while(i.hasNext()) {
				Map.Entry entry = (Map.Entry)i.next();
				String keyString = mapEscape(getKeyTransform().transformToString(entry.getKey()));
				String valueString = mapEscape(getValueTransform().transformToString(entry.getValue()));
                
				buff.append(keyString);
				// A null value is written as the bare key, so {a=null, b=1} becomes "a, b=1". That
				// string parses back to a null value.
				if (!valueString.equals(UNICODE_NULL)) {
					buff.append("=");
					// The parser drops one whitespace after "=", so supply it when the value begins with one.
					if (valueString.length() > 0 && Character.isWhitespace(valueString.charAt(0))) buff.append(" ");
					buff.append(valueString);
				}
                
				// The list split consumes the single space after each comma.
				if (i.hasNext()) buff.append(", ");
			}
			return buff.toString();
		} catch(Exception e) {
			throw new TransformException("Could not transform Map to String. Object=" + mapValue, e);
		}
        
	}

	public MapFactory getMapType() {
		return collectionType_;
	}
	
	public Transform getKeyTransform() {
		return keyTransform_;
	}

	public Transform getValueTransform() {
		return valueTransform_;
	}

	/*********************************************************** java.lang.Object overrides */
	
	public String toString() {
		StringBuffer buff = new StringBuffer(48);
		buff.append(getClass().getName());
		buff.append("(keyTransform=");
		buff.append(keyTransform_);
        buff.append(", valueTransform=");
        buff.append(valueTransform_);
        buff.append(", collectionType=");
        buff.append(collectionType_);
        buff.append(")");
        
		return buff.toString();
	}
	
	public int hashCode() {
		// Built from the same parts equals compares, to stay consistent with it.
		return getClass().hashCode() ^ getKeyTransform().hashCode() ^ getValueTransform().hashCode() ^ getMapType().hashCode();
	}
	
	/**
	 * @param object 
	 * @return <code>true</code> if this object is the same as the obj
	 * argument; <code>false</code> otherwise. 
     */
	public boolean equals(Object object) {
		// Classes must match exactly, not just be assignable.
		if (object == null || !object.getClass().equals(getClass())) return false;
		MapTransform tx = (MapTransform)object;
		return getKeyTransform().equals(tx.getKeyTransform()) && getValueTransform().equals(tx.getValueTransform())
				&& getMapType().equals(tx.getMapType());
	}

	/******************************************************** Private members */
    
	/**
	 * Constructor.
	 */
	protected MapTransform(Transform keyTransform, Transform valueTransform, MapFactory collectionType) {
		// All three parts are required, because every parse and format uses them.
		if (keyTransform == null) throw new IllegalArgumentException("keyTransform may not be null.");
		if (valueTransform == null) throw new IllegalArgumentException("valueTransform may not be null.");
		if (collectionType == null) throw new IllegalArgumentException("collectionType may not be null.");
        
		keyTransform_ = keyTransform;
		valueTransform_ = valueTransform;
		collectionType_ = collectionType;
	}

	/**
	 * Null or the "\0" marker means null. Otherwise "\," and "\=" are restored.
	 */
	private String mapUnescape(String s) {
		if (s == null || s.equals(UNICODE_NULL)) return null;
        else s = ESCAPE_COMMA_PATTERN.matcher(s).replaceAll(",");
        return ESCAPE_EQUALS_PATTERN.matcher(s).replaceAll("=");
	}
    
	private String mapEscape(String s) {
		// Null becomes the marker so the caller can detect a missing value.
		if (s == null) return UNICODE_NULL;
		s = Patterns.COMMA.matcher(Patterns.BACKSLASH.matcher(s).replaceAll("\\\\\\\\")).replaceAll(ESCAPE_COMMA);
		// For example, "a,b=c" becomes "a\,b\=c".
		return Patterns.EQUALS.matcher(s).replaceAll(ESCAPE_EQUALS);
	}
    
	/************************************************* Statically defined data */

	private static final String UNICODE_NULL = "\0";
    
	// Regex, and replacement text, for a single backslash followed by a comma.
	private static final String ESCAPE_COMMA = "\\\\,";    

	private static final Pattern ESCAPE_COMMA_PATTERN = Pattern.compile(ESCAPE_COMMA);
	private static final String ESCAPE_EQUALS = "\\\\=";
	private static final Pattern ESCAPE_EQUALS_PATTERN = Pattern.compile(ESCAPE_EQUALS);
	/**
	 * Matches "=" not preceded by a backslash, plus at most one whitespace character.
	 */
	private static final Pattern PAIR_PATTERN = Pattern.compile("(?<!\\\\)=\\s?");
	/**
	 * Removes only one trailing whitespace character.
	 */
	private static final Pattern END_SPACE_PATTERN = Pattern.compile("\\s$");
	
	/******************************************************** Private members */
	
	private final Transform keyTransform_;
	private final Transform valueTransform_;
	private final MapFactory collectionType_;
	
	private static final Transform DEFAULT_KEY_TRANSFORM = StringTransform.getInstance();
	private static final Transform DEFAULT_VALUE_TRANSFORM = StringTransform.getInstance();
	private static final MapFactory DEFAULT_COLLECTION_TYPE = MapFactory.LINKED_HASH_MAP;
	/**
	 * Static fields initialise in textual order, so this line must stay below the constants it
	 * uses.
	 */
	private static final MapTransform DEFAULT = MapTransform.getInstance(DEFAULT_KEY_TRANSFORM, DEFAULT_VALUE_TRANSFORM, DEFAULT_COLLECTION_TYPE);
}
