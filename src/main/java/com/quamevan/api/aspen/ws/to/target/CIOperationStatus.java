package com.quamevan.api.aspen.ws.to.target;

import com.quamevan.api.aspen.ws.to.response.EResponseStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Per-CI result of an operation. An unset instance reads as FAILED, with empty ids, empty message
 * and identifier lists, and null errorParams.
 */
public class CIOperationStatus implements Serializable {

	private static final long serialVersionUID = 1L;
	private String _ciId = "";
	private String _sourceId = "";
	private String _destinationId = "";
	private String _ciClassName = "";
	private EResponseStatus _ciOperationStatus = EResponseStatus.FAILED;
	private List<String> _ciOperationDetailedStatusMessage = new ArrayList<String>();
	/**
	 * Raw List; the element type is not fixed here.
	 */
	private List _errorParams = null;
	private List<String> _errorIdentifier = new ArrayList<String>();

	/**
	 * Wraps the single message and identifier in the lists, skipping nulls so the lists stay empty
	 * rather than holding null. The id strings are stored as given, so a null replaces the empty
	 * default.
	 */
	public CIOperationStatus(String ciId, String ciClassName,
			EResponseStatus ciOperationStatus,
			String detailedStatusMessage, String sourceId, String destinationId,
			String errorIdentifier, List errorParams) {
		this._ciId = ciId;
		this._ciClassName = ciClassName;
		this._ciOperationStatus = ciOperationStatus;
		if (detailedStatusMessage != null) {
			this._ciOperationDetailedStatusMessage.add(detailedStatusMessage);
		}
		this._sourceId = sourceId;
		this._destinationId = destinationId;
		if (errorIdentifier != null) {
			this._errorIdentifier.add(errorIdentifier);
		}
		this._errorParams = errorParams;
	}

	/**
	 * Stores the given lists themselves, so they are shared with the caller. A null argument
	 * leaves that list null instead of empty.
	 */
	public CIOperationStatus(String ciId, String ciClassName,
			EResponseStatus ciOperationStatus,
			List<String> detailedStatusMessage, String sourceId,
			String destinationId, List<String> errorIdentifier,
			List errorParams) {
		this._ciId = ciId;
		this._ciClassName = ciClassName;
		this._ciOperationStatus = ciOperationStatus;
		this._ciOperationDetailedStatusMessage = detailedStatusMessage;
		this._sourceId = sourceId;
		this._destinationId = destinationId;
		this._errorIdentifier = errorIdentifier;
		this._errorParams = errorParams;
	}
	
	public CIOperationStatus() {		
	}

	/**
	 * Use this method to get the CIId of the CI which has gone through the
	 * operation.
	 * 
	 * @return String : CIId
	 */
	public String getCIId() {
		return this._ciId;
	}

	/**
	 * Use this method to get the SourceId of the CI upon which operation has
	 * been carried out.
	 * 
	 * @return - String Source Id of CI
	 */
	public String getSourceId() {
		return this._sourceId;
	}

	/**
	 * Use this method to get the DestinationId of the CI which has gone through
	 * the operation.
	 * 
	 * @return - String Destination Id of CI
	 */
	public String getDestinationId() {
		return this._destinationId;
	}

	/**
	 * Use this method to get the CIClassName of the CI which has gone through
	 * the operation.
	 * 
	 * @return - String :- <b>CIClass Name.</b>
	 */
	public String getCIClassName() {
		return this._ciClassName;
	}

	/**
	 * Use this method to get the status of the CI which has gone through the
	 * operation.
	 * 
	 * @return EResponseStatus
	 */
	public EResponseStatus getCIOperationStatus() {
		return this._ciOperationStatus;
	}

	/**
	 * Use this method to get the detailed status messages of a particular CI
	 * operation.
	 * 
	 * @return List of detailed status messages of the CI operation.
	 */
	public List<String> getCIOperationDetailedStatusMessage() {
		return this._ciOperationDetailedStatusMessage;
	}
	/**
	 * Error identifiers identify the errors that occurred in simple string format.
	 * 
	 * @return errorIdentifier
	 */
	public List<String> getErrorIdentifier() {
		return this._errorIdentifier;
	}
	/**
	 * Returns the particular Error Params which are used to form the complete error message.
	 * 
	 * @return errorParams
	 */
	public List getErrorParams() {
		return this._errorParams;
	}
	public void setCiId(String ciId) {
		this._ciId = ciId;
	}
	
	public void setSourceId(String sourceId) {
		this._sourceId = sourceId;
	}
	
	public void setDestinationId(String destinationId) {
		this._destinationId = destinationId;
	}
	
	public void setCiClassName(String className) {
		this._ciClassName = className;
	}
	
	public void setCiOperationStatus(EResponseStatus status) {
		this._ciOperationStatus = status;
	}
	
	/**
	 * Replaces the whole list rather than merging, and a null is stored as given.
	 */
	public void setCiOperationDetailedStatusMessage(List<String> msg) {
		this._ciOperationDetailedStatusMessage = msg;
	}
	
	public void setErrorParams(List errorParams) {
		this._errorParams = errorParams;
	}
	
	/**
	 * Replaces the whole identifier list, and a null is stored as given.
	 */
	public void setErrorIdentifier(List<String> identifier) {
		this._errorIdentifier = identifier;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CIOperationStatus [_ciClassName=").append(_ciClassName)
		.append(", _ciId=").append(_ciId)
		.append(", _ciOperationDetailedStatusMessage=")
		.append(_ciOperationDetailedStatusMessage)
		.append(", _ciOperationStatus=").append(_ciOperationStatus)
		.append(", _destinationId=").append(_destinationId)
		.append(", _errorIdentifier=").append(_errorIdentifier)
		.append(", _errorParams=").append(_errorParams)
		.append(", _sourceId=").append(_sourceId).append("]");
		return builder.toString();
	}
}
