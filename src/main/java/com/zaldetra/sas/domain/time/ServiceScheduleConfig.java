/*
 * Holds the service schedule settings as string attributes of a data object typed
 * "BMC_SERVICE_SCHEDULE_CONFIG": a default schedule ID, a priority formula stored as its
 * PriorityFormula ordinal, and a default priority propagators string. Only the formula is
 * converted; the other two pass through unchanged. Equality follows the same pattern as the other
 * time objects: a shared object ID string, or else all three values equal.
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
 * The service schedule config
 */
public class ServiceScheduleConfig extends DataObjectImpl {


	private static final long serialVersionUID = 6044742826481301714L;
	
	/**
	 * Passes a null ID and null attributes up to DataObjectImpl.
	 */
	public ServiceScheduleConfig() {
		this((TypedObjectID)null);
	}
	
	public ServiceScheduleConfig( TypedObjectID id ) {
		this( id, null );
	}
	
	public ServiceScheduleConfig( TypedObjectID id, Map<String,String> attributes ) {
		super( id, "BMC_SERVICE_SCHEDULE_CONFIG" , attributes);
	}
		
	public ServiceScheduleConfig( DataObject obj ) {
		super( obj );
	}

	/**
	 * Returns the stored schedule ID as is, or null when unset.
	 */
	public String getDefaultSchedule() {
		return getAttributeStringValue("DefaultSchedule");
	}
	
	public void setDefaultSchedule( String defaultScheduleID ) {
		setAttributeValue("DefaultSchedule", defaultScheduleID);
	}
	
	/**
	 * "0" gives WEIGHTED and "1" gives HIGHEST; any other number throws
	 * ArrayIndexOutOfBoundsException, and non-numeric text throws NumberFormatException.
	 */
	public PriorityFormula getPriorityFormula() {
		String pf = getAttributeStringValue( "PriorityFormula" );
		if (pf == null)
			return null;
		int position = Integer.parseInt(pf);
		PriorityFormula[] pfs = PriorityFormula.values();
		return pfs[position];
	}
	
	public void setPriorityFormula( PriorityFormula pf ) {
		// A null formula throws NullPointerException at ordinal().
		setAttributeValue( "PriorityFormula", String.valueOf(pf.ordinal()));
	}
	
	public String getDefaultPriorityPropagators() {
		return getAttributeStringValue("DefaultPriorityPropagators");
	}
	
	public void setDefaultPriorityPropagators( String defaultPriorityPropagators ) {
		// Stored without parsing or validation.
		setAttributeValue("DefaultPriorityPropagators", defaultPriorityPropagators);
	}
	
	public boolean equals( Object o ) {
		if ( (o != null) && (o instanceof ServiceScheduleConfig) ) {
			ServiceScheduleConfig tf = (ServiceScheduleConfig)o;
			// Objects with equal ID strings are equal at once; otherwise the three values are
			// compared, so differing IDs with matching values still count as equal.
			if ( (tf.getObjectID() != null) && (this.getObjectID() != null) ) {
				if (tf.getObjectID().getID().equals(this.getObjectID().getID()))
					return true;
			}
			EqualsBuilder b = new EqualsBuilder();
			// The formula is compared after parsing, so a malformed stored value makes equals
			// throw.
			return b.append( this.getDefaultSchedule(), tf.getDefaultSchedule() ).append( this.getPriorityFormula(), tf.getPriorityFormula() ).append(
					 this.getDefaultPriorityPropagators(), tf.getDefaultPriorityPropagators() ).isEquals();
		}
		return false;
	}
	
	/**
	 * Uses neither the three values nor the object ID, since equality may rest on either,
	 * so every config shares one hash code.
	 */
	public int hashCode() {
		HashCodeBuilder b = new HashCodeBuilder(599, 877);
		return b.toHashCode();
	}
	
	public String toString() {
		// The formula is read through its getter, so the same parse failures apply here.
		ToStringBuilder b = new ToStringBuilder(this);
		return b.append( "default schedule", this.getDefaultSchedule() ).append( "priority formula", this.getPriorityFormula() ).append(
		 "default priority propagators", this.getDefaultPriorityPropagators() ).toString();
	}

}
