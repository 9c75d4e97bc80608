/*
 * A serializable holder of one cell's name and the status code and message that a data operation
 * returned for it. All three fields are plain strings that stay null until set, and toString
 * prints all three.
 */
package com.zaldetra.sms.imws.to;

import java.io.Serializable;

/**
 * Outcome of a data operation on one cell.
 */
public class IMDataResult implements Serializable {

	/**
	 * A fixed serialVersionUID keeps earlier serialized forms readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String cellName;
	private String statusCode;
	private String statusMsg;

	public String getCellName() {
		return cellName;
	}

	public void setCellName(String cellName) {
		this.cellName = cellName;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatusMsg() {
		return statusMsg;
	}

	public void setStatusMsg(String statusMsg) {
		this.statusMsg = statusMsg;
	}

	@Override
	public String toString() {
		return "IMDataResult [cellName=" + cellName + ", statusCode=" + statusCode + ", statusMsg=" + statusMsg + "]";
	}
}
