/*
 * Stores a priority, a status and the self priority they map to as string attributes of a data
 * object of type "BMC_SELF_PRIORITY_MAPPING". Each value is kept as its enum's ordinal in decimal;
 * setters write the ordinal, and getters parse it back and index values(). Two formulas are equal
 * if they share an object ID string, or otherwise if all three values match.
 */
package com.zaldetra.sas.domain.time;

import com.zaldetra.sas.domain.DataObject;
import com.zaldetra.sas.domain.DataObjectImpl;
import com.zaldetra.sas.domain.TypedObjectID;

import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Maps a priority and a status to a self priority
 */
public class SelfPriorityFormula extends DataObjectImpl {


	private static final long serialVersionUID = 1591970038308842715L;
	
	/**
	 * Passes a null ID and null attributes up to DataObjectImpl.
	 */
	public SelfPriorityFormula() {
		this((TypedObjectID)null);
	}
	
	public SelfPriorityFormula( TypedObjectID id ) {
		this( id, null );
	}
	
	public SelfPriorityFormula( TypedObjectID id, Map<String,String> attributes ) {
		super( id, "BMC_SELF_PRIORITY_MAPPING" , attributes);
	}
		
	public SelfPriorityFormula( DataObject obj ) {
		super( obj );
	}

	/**
	 * Returns null when the attribute is absent; "4" parses to index 4, which is PRIORITY_1. A
	 * non-numeric value throws NumberFormatException, and a number outside 0..4 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public Priority getPriority() {
		String pr = getAttributeStringValue("priority");
		if (pr == null)
			return null;
		int position = Integer.parseInt(pr);
		Priority[] priorities = Priority.values();
		return priorities[position];
	}
	
	public void setPriority( Priority priority ) {
		// A null priority throws NullPointerException at ordinal(). Reordering the Priority
		// constants would change what stored values mean.
		setAttributeValue("priority", String.valueOf(priority.ordinal()));
	}
	
	public Priority getSelfPriority() {
		String pr = getAttributeStringValue("self_priority");
		if (pr == null)
			return null;
		int position = Integer.parseInt(pr);
		Priority[] priorities = Priority.values();
		return priorities[position];
	}
	
	public void setSelfPriority( Priority priority ) {
		setAttributeValue("self_priority", String.valueOf(priority.ordinal()));
	}
	
	/**
	 * Same parsing as getPriority over Status's nine constants, so for example "7" gives IMPACTED.
	 */
	public Status getStatus() {
		String pf = getAttributeStringValue("status");
		if (pf == null)
			return null;
		int position = Integer.parseInt(pf);
		Status[] pfs = Status.values();
		return pfs[position];
	}
	public void setStatus( Status status ) {
		setAttributeValue("status",String.valueOf(status.ordinal()));
	}
	
	public boolean equals( Object o ) {
		if ( (o != null) && (o instanceof SelfPriorityFormula) ) {
			SelfPriorityFormula tf = (SelfPriorityFormula)o;
			// Returns true at once when both sides have object IDs with equal ID strings; if
			// either ID is missing, or the IDs differ, the three values decide instead.
			if ( (tf.getObjectID() != null) && (this.getObjectID() != null) ) {
				if (tf.getObjectID().getID().equals(this.getObjectID().getID()))
					return true;
			}
			EqualsBuilder b = new EqualsBuilder();
			// The getters parse stored strings, so a malformed attribute makes equals throw;
			// EqualsBuilder treats two nulls as equal.
			return b.append( this.getPriority(), tf.getPriority() ).append( this.getSelfPriority(), tf.getSelfPriority() ).append(
					 this.getStatus(), tf.getStatus() ).isEquals();
		}
		return false;
	}
	
	/**
	 * Uses neither the three values nor the object ID, since equality may rest on either,
	 * so every formula shares one hash code.
	 */
	public int hashCode() {
		HashCodeBuilder b = new HashCodeBuilder(599, 877);
		return b.toHashCode();
	}
	
	public String toString() {
		// Built through the getters, so parse errors in stored attributes also surface here.
		ToStringBuilder b = new ToStringBuilder(this);
		return b.append( "priority", this.getPriority() ).append( "self_priority", this.getSelfPriority() ).append(
		 "status", this.getStatus() ).toString();
	}

}
