/*
 * Wraps a FileOperationResult of FileCopyStatusInfo in a client response and merges repeated
 * results into it. The first setFileCopyResult call stores the result object. Each later call
 * appends that result's successful and failed entries to the stored lists and may replace the
 * overall status, so results from several calls accumulate in one object.
 */
package com.zaldetra.sms.sapws.to;

import com.zaldetra.sms.wscommon.client.ClientResponseTO;
import com.zaldetra.sms.wscommon.util.Messages;

import java.util.List;

import org.apache.log4j.Logger;

public class SAPProviderFileCopyResponseTO extends ClientResponseTO {
	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = Logger.getLogger(SAPProviderFileCopyResponseTO.class);

	private FileOperationResult<FileCopyStatusInfo> fileCopyResult;

	public FileOperationResult<FileCopyStatusInfo> getFileCopyResult() {
		return fileCopyResult;
	}

	/**
	 * Once a result is stored, passing null throws NullPointerException inside the merge.
	 */
	public void setFileCopyResult(FileOperationResult<FileCopyStatusInfo> fileCopyResult) {

		if (null != this.fileCopyResult) {
			updateAlreadyPresentFileOperationResultWith(fileCopyResult);
		} else {
			this.fileCopyResult = fileCopyResult;
		}
	}

	/**
	 * Combines the incoming updated FileOperationResult with original result
	 */
	private void updateAlreadyPresentFileOperationResultWith(FileOperationResult<FileCopyStatusInfo> fileCopyResult) {

		// Fetching the updated successful results and the failed results 
		updateSuccessfulResults(fileCopyResult.retriveSuccessfulFileOperation());
		updateFailedResults(fileCopyResult.retriveFailedFileOperation());
		
		// Checking the overall status.
		// If any of the requests results in some failure then that status will have priority over success
		String overAllStatus = fileCopyResult.getOverALLRequestStatus();
		
		// Only a non-OK incoming status overwrites the stored one, so the sequence OK, then a
		// failure status, then OK ends at the failure status; the incoming detail message is never
		// merged.
		if(!(overAllStatus.equals(Messages.MSG_OK))){
			this.fileCopyResult.setOverALLRequestStatus(overAllStatus);
		}
	}

	/**
	 * Appends through the list returned by retriveSuccessfulFileOperation, which works because
	 * that getter returns the stored list rather than a copy; an empty input only logs.
	 */
	private void updateSuccessfulResults(List<FileCopyStatusInfo> successfulFileOperations) {
		if (successfulFileOperations.size() > 0) {
			LOGGER.debug("We have some successful copy results. Adding them.");
			List<FileCopyStatusInfo> tempStatusInfo = this.fileCopyResult.retriveSuccessfulFileOperation();
			tempStatusInfo.addAll(successfulFileOperations);
		} else {
			LOGGER.debug("No successful copy results to add.");
		}
	}

	private void updateFailedResults(List<FileCopyStatusInfo> failedFileOperations) {
		if (failedFileOperations.size() > 0) {
			LOGGER.debug("We have some failed copy results. Adding them.");
			List<FileCopyStatusInfo> tempStatusInfo = this.fileCopyResult.retriveFailedFileOperation();
			tempStatusInfo.addAll(failedFileOperations);
		} else {
			LOGGER.debug("No failed copy results to add.");
		}
	}
}
