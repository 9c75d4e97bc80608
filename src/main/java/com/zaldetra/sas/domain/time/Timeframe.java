/*
 * Abstract base for time frames, typed "SIM_TIME_FRAME" and implementing TimeframeObject. Each
 * property, such as name, start, end, duration, recurrence and exclusion strings, interruptions
 * and time zone, is a raw string attribute under a lowercase key, read and written without parsing
 * or validation. setID writes "ReconciliationIdentity", and subclasses define getID. Two time
 * frames are equal if they share an object ID string, or otherwise if the properties compared in
 * equals all match.
 */
package com.zaldetra.sas.domain.time;

import com.zaldetra.sas.domain.DataObject;
import com.zaldetra.sas.domain.DataObjectImpl;
import com.zaldetra.sas.domain.TimeframeObject;
import com.zaldetra.sas.domain.TypedObjectID;

import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * The abstract top-level time frame base class
 */
public abstract class Timeframe extends DataObjectImpl implements TimeframeObject {


	private static final long serialVersionUID = -1919714262531066725L;

	/**
	 * Passes a null ID and null attributes up to DataObjectImpl.
	 */
	public Timeframe() {
		this((TypedObjectID)null);
	}
	
	public Timeframe( TypedObjectID id ) {
		this( id, null );
	}
	
	public Timeframe( TypedObjectID id, Map<String,String> attributes ) {
		super( id, "SIM_TIME_FRAME" , attributes);
	}
	
	public Timeframe( DataObject obj ) {
		super( obj );
	}

	/**
	 * Subclasses define how the ID is read, while setID below always writes
	 * "ReconciliationIdentity".
	 */
	public abstract String getID();
	
	public void setID( String id ) {
		setAttributeValue("ReconciliationIdentity", id);
	}

	/**
	 * Keys here are lowercase ("name", "description"), unlike TimeSchedule's "Name" and
	 * "Description".
	 */
	public String getName() {
		return getAttributeStringValue("name");
	}

	public String getDescription() {
		return getAttributeStringValue("description");
	}

	/**
	 * Returned as the stored text, or null when unset.
	 */
	public String getDuration() {
		return getAttributeStringValue("duration");
	}

	public String getDtStart() {
		return getAttributeStringValue("dtstart");
	}

	/**
	 * Stored under "dtend"; like the other getters, it returns the raw string.
	 */
	public String getDtEnd() {
		return getAttributeStringValue("dtend");
	}

	public String getRDate() {
		return getAttributeStringValue("rdate");
	}

	public String getRRule() {
		return getAttributeStringValue("rrule");
	}

	public String getExDate() {
		return getAttributeStringValue("exdate");
	}

	public String getExRule() {
		return getAttributeStringValue("exrule");
	}

	/**
	 * Returned as one opaque string; nothing here splits it into entries.
	 */
	public String getInterruptions() {
		return getAttributeStringValue("interruptions");
	}

	/**
	 * The time zone lives under the "tzid" key.
	 */
	public String getTimeZone() {
		return getAttributeStringValue("tzid");
	}

	public void setName( String name ) {
		setAttributeValue("name", name);
	}

	public void setDescription( String description ) {
		setAttributeValue("description", description);
	}

	/**
	 * Setters store the value unchanged under the same key the matching getter reads.
	 */
	public void setDuration( String duration ) {
		setAttributeValue("duration", duration);
	}

	public void setDtStart( String dtStart ) {
		setAttributeValue("dtstart", dtStart);
	}

	public void setDtEnd( String dtEnd ) {
		setAttributeValue("dtend", dtEnd);
	}

	public void setRDate( String rDate ) {
		setAttributeValue("rdate", rDate);
	}

	public void setRRule( String rRule ) {
		setAttributeValue("rrule", rRule);
	}

	public void setExDate( String exDate ) {
		setAttributeValue("exdate", exDate);
	}

	public void setExRule( String exRule ) {
		setAttributeValue("exrule", exRule);
	}

	public void setInterruptions( String interruptions ) {
		setAttributeValue("interruptions", interruptions);
	}

	public void setTimeZone( String timeZone ) {
		// Writes "tzid", the key getTimeZone reads.
		setAttributeValue("tzid", timeZone);
	}

	public boolean equals( Object o ) {
		if ( (o != null) && (o instanceof Timeframe) ) {
			Timeframe tf = (Timeframe)o;
			// Objects with equal ID strings are equal at once; otherwise the property values
			// decide, even when the IDs differ.
			if ( (tf.getObjectID() != null) && (this.getObjectID() != null) ) {
				if (tf.getObjectID().getID().equals(this.getObjectID().getID()))
					return true;
			}
			EqualsBuilder b = new EqualsBuilder();
			// Compares name, description, dtstart, duration, exdate, exrule, interruptions, rdate,
			// rrule and tzid as strings, and EqualsBuilder treats two nulls as equal.
			return b.append( this.getName(), tf.getName() ).append( this.getDescription(), tf.getDescription() ).append(
					 this.getDtStart(), tf.getDtStart() ).append( this.getDuration(), tf.getDuration() ).append(
					 this.getExDate(), tf.getExDate() ).append( this.getExRule(), tf.getExRule() ).append(
					 this.getInterruptions(), tf.getInterruptions() ).append( this.getRDate(), tf.getRDate() ).append(
					 this.getRRule(), tf.getRRule() ).append( this.getTimeZone(), tf.getTimeZone() ).isEquals();
		}
		return false;
	}
	
	/**
	 * Uses neither the fields nor the object ID, since equality may rest on either, so every
	 * timeframe shares one hash code.
	 */
	public int hashCode() {
		HashCodeBuilder b = new HashCodeBuilder(55, 77);
		return b.toHashCode();
	}
	
	public String toString() {
		ToStringBuilder b = new ToStringBuilder(this);
		// Lists the same properties that equals compares, in the same order.
		return b.append("name", this.getName()).append("description", this.getDescription()).append("dtstart", this.getDtStart()).append("duration", this.getDuration()).append(
		 "exdate", this.getExDate()).append("exrule", this.getExRule()).append("interruptions", this.getInterruptions()).append("rdate", this.getRDate()).append("rrule", this.getRRule()).append(
		 "time zone", this.getTimeZone()).toString();
	}

}
