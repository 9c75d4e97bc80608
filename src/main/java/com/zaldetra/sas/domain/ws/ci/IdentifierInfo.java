/*
 * Serializable holder of an identifier's display name and the values it accepts.
 */
package com.zaldetra.sas.domain.ws.ci;

import java.io.Serializable;
import java.util.Arrays;

/**
 * An identifier a CI search can use (host, collection, ...) and the values it accepts.
 */
public class IdentifierInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String displayName;
	private String[] validValues;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String[] getValidValues() {
		return validValues;
	}

	public void setValidValues(String[] validValues) {
		// Keeps the given array itself rather than a copy, so the caller's later edits show
		// through getValidValues.
		this.validValues = validValues;
	}

	@Override
	public String toString() {
		// Arrays.toString lists each value, and prints null when no array was set.
		return "IdentifierInfo [displayName=" + displayName + ", validValues=" + Arrays.toString(validValues) + "]";
	}
}
