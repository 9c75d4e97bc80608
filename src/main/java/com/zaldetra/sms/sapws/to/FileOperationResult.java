/*
 * Collects per-file outcomes of a file operation into a successful list and a failed list, along
 * with an overall status string and a detail message; fileStatus is the per-file record type. The
 * retrive methods hand out the stored lists themselves, so callers can append to them in place.
 * getFileOperationStatusList instead builds a fresh combined copy.
 */
package com.zaldetra.sms.sapws.to;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FileOperationResult<fileStatus> implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<fileStatus> successfulFileOperation = new ArrayList<fileStatus>();
	private List<fileStatus> failedFileOperation = new ArrayList<fileStatus>();
	private String overAllRequestStatus = "";
	private String detailedResultMessage = "";

	public FileOperationResult() {
	}

	/**
	 * Stores the given list references as they are; a null list here makes the add methods and
	 * getFileOperationStatusList throw NullPointerException.
	 */
	public FileOperationResult(List<fileStatus> successfulFileOperation, List<fileStatus> failedFileOperation,
			String overAllRequestStatus, String detailedResultMessage) {
		this.successfulFileOperation = successfulFileOperation;
		this.failedFileOperation = failedFileOperation;
		this.overAllRequestStatus = overAllRequestStatus;
		this.detailedResultMessage = detailedResultMessage;
	}

	public List<fileStatus> retriveSuccessfulFileOperation() {
		return successfulFileOperation;
	}

	public List<fileStatus> retriveFailedFileOperation() {
		return failedFileOperation;
	}

	/**
	 * When the stored list is empty, the argument list itself replaces it, so later additions land
	 * in the caller's list; otherwise the argument's entries are appended.
	 */
	public void addSuccessfulFileOperation(List<fileStatus> successfulFileOperation) {
		if (!this.successfulFileOperation.isEmpty()) {
			this.successfulFileOperation.addAll(successfulFileOperation);
		} else {
			this.successfulFileOperation = successfulFileOperation;
		}
	}

	public void addFailedFileOperation(List<fileStatus> failedFileOperation) {
		if (!this.failedFileOperation.isEmpty()) {
			this.failedFileOperation.addAll(failedFileOperation);
		} else {
			this.failedFileOperation = failedFileOperation;
		}
	}

	public String getDetailedResultMessage() {
		return detailedResultMessage;
	}

	public void setDetailedResultMessage(String detailedResultMessage) {
		this.detailedResultMessage = detailedResultMessage;
	}

	/**
	 * Failed entries come first: failed [f1] and successful [s1, s2] give [f1, s1, s2].
	 */
	public List<fileStatus> getFileOperationStatusList() {
		List<fileStatus> fileOperationStatusList = new ArrayList<fileStatus>(failedFileOperation);
		fileOperationStatusList.addAll(successfulFileOperation);
		return fileOperationStatusList;
	}

	public String getOverALLRequestStatus() {
		return overAllRequestStatus;
	}

	public void setOverALLRequestStatus(String overALLRequestStatus) {
		this.overAllRequestStatus = overALLRequestStatus;
	}
}
