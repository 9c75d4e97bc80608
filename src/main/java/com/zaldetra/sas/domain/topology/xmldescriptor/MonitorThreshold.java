package com.zaldetra.sas.domain.topology.xmldescriptor;

import java.io.Serializable;

/**
 * Holds one threshold as plain strings plus its THRESHOLD_TYPE; severity and value are not checked
 * here.
 */
public class MonitorThreshold implements IMonitorThreshold, Serializable {

	private static final long serialVersionUID = 8978913170836642636L;

	private String severity, value, id;

	private THRESHOLD_TYPE type;

	/**
	 * Argument order is id, severity, value, type, which differs from the field declaration order;
	 * all four can be changed later through setters.
	 */
	public MonitorThreshold(String id, String severity, String value,
			THRESHOLD_TYPE type) {
		this.id = id;
		this.severity = severity;
		this.value = value;
		this.type = type;
	}

	/**
	 * @return the serverity
	 */
	public String getServerity() {
		return severity;
	}

	/**
	 * @param serverity
	 *            the serverity to set
	 */
	public void setServerity(String serverity) {
		this.severity = serverity;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the type
	 */
	public THRESHOLD_TYPE getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(THRESHOLD_TYPE type) {
		this.type = type;
	}
}
