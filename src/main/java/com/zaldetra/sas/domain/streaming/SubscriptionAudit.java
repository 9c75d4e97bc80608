/*
 * Serializable status-change record: an int id, whether the subscription is active, when the
 * status changed and the reason for the change.
 */
package com.zaldetra.sas.domain.streaming;

import java.io.Serializable;

public class SubscriptionAudit implements Serializable {

	private static final long serialVersionUID = 5920361385817274659L;

	private int id;

	public boolean isSubsriptionActive() {
		return isSubsriptionActive;
	}

	public void setSubsriptionActive(boolean isSubsriptionActive) {
		this.isSubsriptionActive = isSubsriptionActive;
	}

	public long getStatusModificationTime() {
		return statusModificationTime;
	}

	public void setStatusModificationTime(long statusModificationTime) {
		this.statusModificationTime = statusModificationTime;
	}

	/**
	 * Defaults to false, so an audit built without calling setSubsriptionActive reads as inactive.
	 */
	private boolean isSubsriptionActive;

	/**
	 * A long whose unit this class does not fix; it stays 0 until set.
	 */
	private long statusModificationTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Free text that stays null until set.
	 */
	private String reasonForStatusModification;

	public String getReasonForStatusModification() {
		return reasonForStatusModification;
	}

	public void setReasonForStatusModification(String reasonForStatusModification) {
		this.reasonForStatusModification = reasonForStatusModification;
	}
}
