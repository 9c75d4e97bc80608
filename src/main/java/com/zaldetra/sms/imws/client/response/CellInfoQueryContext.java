/*
 * Carries the parameters of one cell information query as a serializable bean: a name, a requested
 * CellInfoType, a type string, a target server, a username, a cell name and an encryption-key flag
 * held as text. Each field is read and written only through its own getter and setter. None of
 * them validates its input, so any field left unset reads back as null.
 */
package com.zaldetra.sms.imws.client.response;

import com.zaldetra.sms.wscommon.client.response.CellInfoType;

import java.io.Serializable;

public class CellInfoQueryContext implements Serializable {

	/**
	 * Fixed value, so serialized instances stay compatible across builds as long as the fields do
	 * not change.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private CellInfoType requestedInfoType;
	private String type;
	private String targetServerName;
	private String username ;
	private String bppmCellName;
	/**
	 * Kept as a String rather than a boolean; the getter returns exactly the text the caller set,
	 * and nothing here parses it.
	 */
	private String encryptionKeyNeeded;

	/**
	 * @return the encryptionKeyNeeded
	 */
	public String getEncryptionKeyNeeded() {
		return encryptionKeyNeeded;
	}

	/**
	 * @param encryptionKeyNeeded
	 *            the encryptionKeyNeeded to set
	 */
	public void setEncryptionKeyNeeded(String encryptionKeyNeeded) {
		this.encryptionKeyNeeded = encryptionKeyNeeded;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public CellInfoType getRequestedInfoType() {
		return requestedInfoType;
	}

	public void setRequestedInfoType(CellInfoType requestedInfoType) {
		this.requestedInfoType = requestedInfoType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTargetServerName() {
		return targetServerName;
	}

	public void setTargetServerName(String targetServerName) {
		this.targetServerName = targetServerName;
	}

	/**
	 * @return the bppmCellName
	 */
	public String getBppmCellName() {
		return bppmCellName;
	}

	/**
	 * @param defaultCellName the bppmCellName to set
	 */
	public void setBppmCellName(String defaultCellName) {
		// The parameter is named defaultCellName, but its value is stored in bppmCellName and read
		// back through getBppmCellName.
		this.bppmCellName = defaultCellName;
	}
}
