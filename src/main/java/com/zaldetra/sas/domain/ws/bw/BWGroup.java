package com.zaldetra.sas.domain.ws.bw;

import java.io.Serializable;

/** TO corresponding to SMS Web Service interface. */
public class BWGroup implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable as long as this value is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String groupID;

	/**
	 * The field is capitalized. Field-based serializers see "Name", while property-based ones see
	 * "name" through getName and setName.
	 */
	private String Name;

	private String reconID;

	private String description;

	/**
	 * @return the groupID
	 */
	public String getGroupID() {
		return groupID;
	}

	/**
	 * @param groupID
	 *            the groupID to set
	 */
	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return Name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		Name = name;
	}

	/**
	 * @return the reconID
	 */
	public String getReconID() {
		return reconID;
	}

	/**
	 * @param reconID
	 *            the reconID to set
	 */
	public void setReconID(String reconID) {
		this.reconID = reconID;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

}
