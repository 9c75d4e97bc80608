package com.quamevan.api.aspen.ws.to.target;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *<p>Holds the related information for a CI operation: the successful and
 * failed CI lists, the overall request status and the detailed status message.
 * <b>Note</b> : It's a parameterized class.
 * <br>&nbsp -[ciStatusType] per-CI status type, e.g. CIOperationStatus <br>
 * 		-[responseStatusType] overall status type, e.g. EResponseStatus
 * 
 */
public class CIOperationRelatedInfo<ciStatusType, responseStatusType> implements
		Serializable {

	private static final long serialVersionUID = 1L;
	private List<ciStatusType> _successfullyCreatedCIs = new ArrayList<ciStatusType>();
	private List<ciStatusType> _unsuccessfullyCreatedCIs = new ArrayList<ciStatusType>();
	private responseStatusType _overAllRequestStatus;
	private String _detailedStatusMessage = "";

	/**
	 * The given lists become the fields directly. Passing null leaves that list null, and
	 * getResponseCIList then throws NullPointerException.
	 */
	public CIOperationRelatedInfo(
			List<ciStatusType> successfulyCreatedCIs,
			List<ciStatusType> unsuccessfulyCreatedCIs,
			responseStatusType overAllRequestStatus, String detailedStatusMessage) {
		this._successfullyCreatedCIs = successfulyCreatedCIs;
		this._unsuccessfullyCreatedCIs = unsuccessfulyCreatedCIs;
		this._overAllRequestStatus = overAllRequestStatus;
		this._detailedStatusMessage = detailedStatusMessage;
	}
	
	/**
	 * Starts with empty lists, a null status and an empty message.
	 */
	public CIOperationRelatedInfo() {		
	}

	/**
	 * This method return the complete list of CIs with their corresponding
	 * status which has gone through the CI operation: a new list holding the
	 * failed CIs followed by the successful ones.
	 * 
	 * @return List of ciStatusType objects.
	 */
	public List<ciStatusType> getResponseCIList() {
		// Both lists are left as they are. Example: 2 failed and 3 successful give 5 entries on
		// every call.
		List<ciStatusType> ciList = new ArrayList<ciStatusType>(this._unsuccessfullyCreatedCIs);
		ciList.addAll(_successfullyCreatedCIs);
		return ciList;
	}

	public List<ciStatusType> findSuccessfullCIList() {
		return this._successfullyCreatedCIs;
	}

	public List<ciStatusType> findFailedCIList() {
		return this._unsuccessfullyCreatedCIs;
	}

	/**
	 * This method return the overall status of the CI operation.
	 * 
	 * @return responseStatusType overall status.
	 */
	public responseStatusType getOverAllRequestStatus() {
		return this._overAllRequestStatus;
	}

	/**
	 * Returns the complete detailed status message of the CI Operation in
	 * <bold>String</bold> format.
	 * 
	 * @return - Returns the complete detailed status message of the CI
	 *         Operation in <bold>String</bold> format.
	 */
	public String getDetailedStatusMessage() {
		return this._detailedStatusMessage;
	}

	/**
	 * Use this method to set the overall response status.
	 * 
	 * @param newStatus
	 *            -- New ResponseStatus.
	 */
	public void setOverAllRequestStatus(responseStatusType newStatus) {
		this._overAllRequestStatus = newStatus;
	}

	/**
	 * Use this method to override the Detailed Err-Msg.
	 * 
	 * @param newDetailedMsg
	 *            -- New detailed status message.
	 */
	public void setDetailedStatusMessage(String newDetailedMsg) {
		this._detailedStatusMessage = newDetailedMsg;
	}

	/**
	 * Use this method to set the CI List with their particular operational
	 * status. It will take the existing list and merges the given list with it.
	 * 
	 * @param ciList
	 *            --List of ciStatusType objects like, <i>CIOperationStatus.</i>
	 */
	public void setResponseCIList(List<ciStatusType> ciList) {
		// ciList joins the failed list, so getResponseCIList then returns the existing CIs and
		// ciList. A null or empty ciList adds nothing.
		if (ciList != null && !ciList.isEmpty()) {
			this._unsuccessfullyCreatedCIs.addAll(ciList);
		}
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CIOperationRelatedInfo [_detailedStatusMessage=")
				.append(_detailedStatusMessage)
				.append(", _overAllRequestStatus=").append(_overAllRequestStatus)
				.append(", _successfullyCreatedCIs=")
				.append(_successfullyCreatedCIs)
				.append(", _unsuccessfullyCreatedCIs=")
				.append(_unsuccessfullyCreatedCIs).append("]");
		return builder.toString();
	}
}
