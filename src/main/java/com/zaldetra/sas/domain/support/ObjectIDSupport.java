/*
 * Wraps a non-null string ID as an ObjectID, optionally paired with a non-null recon ID.
 * Constructors reject a null ID, or a null recon ID, with IllegalArgumentException. Only the plain
 * ID drives toString, equality and the hash code, so two instances that differ only in recon ID
 * are equal.
 */
package com.zaldetra.sas.domain.support;

import com.zaldetra.sas.domain.ObjectID;

import org.apache.commons.lang.builder.HashCodeBuilder;

public class ObjectIDSupport implements ObjectID {

	private String ID = null;
	private String reconID = null;

	/**
	 * Takes only getID() from the source, so the new instance's reconID stays null.
	 */
	public ObjectIDSupport(ObjectID oid) {
		this(oid.getID());
	}

	public ObjectIDSupport(String id) {
		if (id == null)
			throw new IllegalArgumentException("Cannot have a null ID");

		ID = id;
	}
	
	public ObjectIDSupport(String id, String reconID) {
		if (id == null)
			throw new IllegalArgumentException("Cannot have a null ID");
		
		if (reconID == null)
			throw new IllegalArgumentException("Cannot have a null reconID");
		
		ID = id;
		this.reconID = reconID;
	}

	public String getID() {
		return ID;
	}
	
	public String getReconID() {
		return reconID;
	}

	/**
	 * A string representation of the object ID.
	 *
	 * @return the 'String' representation of the object ID.
	 */
	public String toString() {
		return ID;
	}

	/**
	 * Matches any ObjectID implementation by ID string, unlike equals, which also requires the
	 * same runtime class.
	 */
	public boolean equalsState(ObjectID oid) {
		boolean result = (this == oid) ? true : false;

		if (!result && oid != null) {
			result = oid.getID().equals(this.getID()) ? true : false;
		}

		return result;
	}

	public boolean equals(Object obj) {
		boolean result = (this == obj) ? true : false;

		if (!result) {
			// An exact class match, so a TypedObjectIDSupport never equals a plain ObjectIDSupport
			// with the same ID.
			if (obj != null && this.getClass().equals(obj.getClass())) {
				result = this.equalsState((ObjectID)obj);
			}
		}

		return result;
	}

	public int hashCode() {
		HashCodeBuilder b = new HashCodeBuilder(17, 37);
		int result = b.append(this.ID).toHashCode();
		return result;
	}
}
