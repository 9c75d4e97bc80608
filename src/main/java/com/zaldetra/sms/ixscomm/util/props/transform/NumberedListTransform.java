package com.zaldetra.sms.ixscomm.util.props.transform;

import com.zaldetra.sms.ixscomm.util.props.MultiPropertyTransform;
import com.zaldetra.sms.ixscomm.util.props.Property;
import com.zaldetra.sms.ixscomm.util.transform.StringTransform;
import com.zaldetra.sms.ixscomm.util.transform.Transform;
import com.zaldetra.sms.ixscomm.util.transform.TransformException;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class transforms the properties for a numbered set of keys
 * (key1, key2, ...) into a Collection of objects, and back again.
 *
 * The member transform is used for both directions of values, so the
 * type the member transform produces from a string should match the
 * type it accepts when converting back to a string.
 *
 * Members are ordered by the number at the end of their keys; numbering
 * of written properties starts at '1'.
 *
 */
public class NumberedListTransform implements MultiPropertyTransform {

	public static NumberedListTransform getInstance() {
		// Members are kept as strings in both directions.
		return new NumberedListTransform( StringTransform.getInstance() );
	}

	public static NumberedListTransform getInstance( Transform memberTransform ) {
		return new NumberedListTransform(memberTransform);
	}


	/* (non-Javadoc)
	 * @see com.zaldetra.sms.ixscomm.util.props.MultiPropertyTransform#getKeyPattern(java.lang.String)
	 */
	public Pattern getKeyPattern(String key) {
		if ( key == null ) {
			throw new NullPointerException("key must not be null.");
		}
		// \Q and \E make the key literal. For key "a.b" the pattern matches "a.b12" but not
		// "axb12", and not "a.b" with no number.
		final Pattern retPattern = Pattern.compile("\\Q"+key+"\\E\\d+");
		return retPattern;
	}


	/* (non-Javadoc)
	 * @see com.zaldetra.sms.ixscomm.util.props.MultiPropertyTransform#transformToObject(java.util.Collection)
	 */
	public Collection transformToObject(Collection properties) throws TransformException {
		if ( properties == null ) {
			return properties;
		}

		// Sorting a copy leaves the caller's collection in its original order.
		List sortedProperties = new LinkedList( properties );

		//----- The properties are sorted so that the highest numbered
		// property is at the head of the list.
		//
		// Therefore, when adding the objects to the collection being returned,
		// add each one to the front - so that a high numbered
		// property is at the back, and the returned collection is
		// ordered properly.
		//----

		// This will hold the list of properties sorted in our reverse
		// property key comparator order.  See comparator definition below.
		try {
			Collections.sort(sortedProperties, REVERSE_NUMBERED_PROPERTY_KEY_COMPARATOR);
		} catch ( Exception e ) {
			// Wraps comparator failures in TransformException: keys without a trailing number,
			// numbers too large for an int, and null values on equal keys.
			throw new TransformException("Could not sort numbered list properties.  properties=" + properties, e);
		}

		// Keys already converted; only the first property for each key is used.
		Set keysSeen = new HashSet();
		// Holds the converted member values in ascending key number order.
		LinkedList memberHolder = new LinkedList();

		Iterator i = sortedProperties.iterator();
		while (i.hasNext()) {
			final Property p = (Property) i.next();
			// For a duplicate key the sort puts the greatest value first, and that is the one
			// kept. Keys item3, item1, item2 sort to item3, item2, item1; adding each one to the
			// front gives the members of item1, item2, item3 in that order.
			if ( keysSeen.add( p.getKey() ) ) {
				memberHolder.addFirst( memberTransform_.transformToObject(p.getValue() ));
			}
		}

		return Collections.unmodifiableList(memberHolder);
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sms.ixscomm.util.props.MultiPropertyTransform#transformToPropertyStrings(java.lang.String, java.util.Collection)
	 */
	public Map transformToPropertyStrings( String baseKey, Collection listValue) throws TransformException {
		if ( listValue == null ) {
			return null;
		}

		Map memberHolder = new LinkedHashMap(listValue.size());

		int count = 1;
		Iterator i = listValue.iterator();
		while (i.hasNext()){
			// Numbering starts at 1 and follows iteration order. Base "host" with [a, b] gives
			// host1=a and host2=b, and the LinkedHashMap keeps that order.
			memberHolder.put(baseKey +Integer.toString(count++), memberTransform_.transformToString(i.next()));
		}

		return memberHolder;
	}

	public boolean equals(Object o) {
		if ( o == this ) {
			return true;
		} else if ( (o == null) || !(o instanceof NumberedListTransform) ) {
			return false;
		}

		NumberedListTransform nlt = (NumberedListTransform) o;

		return memberTransform_.equals(nlt.memberTransform_);
	}

	public int hashCode() {
		return memberTransform_.hashCode();
	}

	public String toString() {
		StringBuffer buff = new StringBuffer(32);
		buff.append(NumberedListTransform.class.getName());
		buff.append("(memberTransform=");
		buff.append(memberTransform_);
		buff.append(")");

		return buff.toString();
	}

	/*************************
	 * Private Constructor
	 ***********************/
	private NumberedListTransform( Transform memberTransform ) {
		// A member transform is required.
		if ( memberTransform == null ) {
			throw new NullPointerException("member transform may not be null.");
		}

		memberTransform_ = memberTransform;
	}

	private static Comparator REVERSE_NUMBERED_PROPERTY_KEY_COMPARATOR = new Comparator() {
		public int compare(Object o1, Object o2) {
			if (o1 == o2) {
				return 0;
			}

			final Property p1 = (Property)o1;
			final Property p2 = (Property)o2;

			// Catch some easy nullable cases.
			if (p2 == null) {
				return 1;
			} else if (p1 == null) {
				return -1;
			}

			final String key1 = p1.getKey();
			final String key2 = p2.getKey();

			// If the keys are the same, order by value, descending.
			if ( key1.equals(key2) ) {
				// A null value on one of two equal keys throws NullPointerException.
				return p2.getValue().compareTo(p1.getValue());
			}

			// Otherwise, compare by index number.
			final Matcher m1 = INDEX_PATTERN.matcher(key1);
			final Matcher m2 = INDEX_PATTERN.matcher(key2);

			if ( m1.matches() && m2.matches()) {
				final int index1 = Integer.parseInt(m1.group(1));
				final int index2 = Integer.parseInt(m2.group(1));

				// The digits are compared as numbers, not text, so "item10" sorts ahead of
				// "item9".
				return index2 - index1;
			}

			throw new IllegalArgumentException("Keys do not match our pattern. Pattern=" + INDEX_PATTERN.pattern() +
					", property1=" + p1.toString() + ", property2=" + p2.toString() );

		}
	};

	private final Transform memberTransform_;
	/**
	 * The reluctant prefix lets the group take every trailing digit, so "item12" gives 12, not 2.
	 */
	private static final Pattern INDEX_PATTERN = Pattern.compile("^.*?(\\d+)$");

}
