/*
 * Abstract base for time schedules, typed "BMC_TIME_SCHEDULE". Name and description are
 * attributes, and setID writes "ReconciliationIdentity", while subclasses decide how getID reads
 * it. The included and excluded timeframe ID lists are plain fields rather than attributes. Two
 * schedules are equal if they share an object ID string, or otherwise if name, description and
 * both ID lists match, ignoring order but counting duplicates.
 */
package com.zaldetra.sas.domain.time;

import com.zaldetra.sas.domain.DataObject;
import com.zaldetra.sas.domain.DataObjectImpl;
import com.zaldetra.sas.domain.TypedObjectID;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * The abstract top-level time schedule base class
 */
public abstract class TimeSchedule extends DataObjectImpl {


	private static final long serialVersionUID = -3142885659771314685L;

	/**
	 * Both lists are replaced by empty ArrayLists in every constructor chain, so they are never
	 * null after construction.
	 */
	private List<String> _includedTimeframeIDs = null;
	private List<String> _excludedTimeframeIDs = null;

	public TimeSchedule() {
		this((TypedObjectID)null);
	}
	
	public TimeSchedule( TypedObjectID id ) {
		this( id, null );
	}
	
	public TimeSchedule( TypedObjectID id, Map<String,String> attributes ) {
		super( id, "BMC_TIME_SCHEDULE" , attributes);
		// The no-argument and single-ID constructors reach this one, so they also get fresh empty
		// lists.
		_includedTimeframeIDs = new ArrayList<String>();
		_excludedTimeframeIDs = new ArrayList<String>();
	}
	
	public TimeSchedule( DataObject obj ) {
		super( obj );
		// The lists start empty here; nothing is taken from the source object's lists.
		_includedTimeframeIDs = new ArrayList<String>();
		_excludedTimeframeIDs = new ArrayList<String>();
	}

	/**
	 * Subclasses define how the ID is read; setID below always writes the "ReconciliationIdentity"
	 * attribute.
	 */
	public abstract String getID();
	
	public void setID( String id ) {
		setAttributeValue("ReconciliationIdentity", id);
	}

	public String getName() {
		return getAttributeStringValue("Name");
	}

	public String getDescription() {
		return getAttributeStringValue("Description");
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<String> getIncludedTimeframeIDs() {
		return _includedTimeframeIDs;
	}
	
	/**
	 * Also the live list, so callers can add or remove IDs in place.
	 */
	public List<String> getExcludedTimeframeIDs() {
		return _excludedTimeframeIDs;
	}

	public void setName( String name ) {
		setAttributeValue("Name", name);
	}

	public void setDescription( String description ) {
		setAttributeValue("Description", description);
	}

	/**
	 * Null clears the current list in place, which is also seen by anyone holding it; a non-null
	 * list is kept as the same object, so the caller's later changes show here.
	 */
	public void setIncludedTimeframeIDs( List<String> ids ) {
		if (ids == null) {
			_includedTimeframeIDs.clear();
		} else {
			_includedTimeframeIDs = ids;
		}
		
	}

	public void setExcludedTimeframeIDs( List<String> ids ) {
		// Same rules as setIncludedTimeframeIDs.
		if (ids == null) {
			_excludedTimeframeIDs.clear();
		} else {
			_excludedTimeframeIDs = ids;
		}
	}
	
	public boolean equals( Object o ) {
		if ( (o != null) && (o instanceof TimeSchedule) ) {
			TimeSchedule ts = (TimeSchedule)o;
			// Objects with equal ID strings are equal without looking at the lists.
			if ( (ts.getObjectID() != null) && (this.getObjectID() != null) ) {
				if (ts.getObjectID().getID().equals(this.getObjectID().getID()))
					return true;
			}
			List<String> tsIncludes = ts.getIncludedTimeframeIDs();
			List<String> tsExcludes = ts.getExcludedTimeframeIDs();
			// Different sizes cannot match, so this returns early, and equal sizes let the sorted
			// arrays be compared position by position.
			if ( (this._includedTimeframeIDs.size() != tsIncludes.size()) || (this._excludedTimeframeIDs.size() != tsExcludes.size()) )
				return false;
			
			// the ID lists are compared independent of their order, using sorted copies
			// so neither schedule's own lists are reordered.
			String[] includes = sortedCopy(this._includedTimeframeIDs);
			String[] excludes = sortedCopy(this._excludedTimeframeIDs);
			String[] otherIncludes = sortedCopy(tsIncludes);
			String[] otherExcludes = sortedCopy(tsExcludes);
			
			EqualsBuilder b = new EqualsBuilder();
			// EqualsBuilder compares the arrays element by element and treats two null names or
			// descriptions as equal.
			return b.append( this.getName(), ts.getName() ).append( this.getDescription(), ts.getDescription() ).append(
					 includes, otherIncludes ).append(
					 excludes, otherExcludes ).isEquals();
		}
		return false;
	}
	
	/**
	 * Uses neither the values nor the object ID, since equality may rest on either, so every
	 * schedule shares one hash code.
	 */
	public int hashCode() {
		HashCodeBuilder b = new HashCodeBuilder(99, 157);
		return b.toHashCode();
	}

	/**
	 * Copies the list to an array and sorts it with nulls first, so null entries do not throw;
	 * ["b", null, "a"] becomes [null, "a", "b"].
	 */
	private static String[] sortedCopy( List<String> ids ) {
		String[] a = ids.toArray(new String[ids.size()]);
		Arrays.sort(a, Comparator.nullsFirst(Comparator.<String>naturalOrder()));
		return a;
	}
	
	public String toString() {
		ToStringBuilder b = new ToStringBuilder(this);
		// The lists are printed in their stored order, not sorted.
		return b.append( "name", this.getName() ).append( "description", this.getDescription() ).append(
		 "list of included timeframe id", this._includedTimeframeIDs.toArray(new String[this._includedTimeframeIDs.size()]) ).append(
		 "list of excluded timeframe id", this._excludedTimeframeIDs.toArray(new String[this._excludedTimeframeIDs.size()]) ).toString();
	}

}
