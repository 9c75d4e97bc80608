/*
 * Serializable per-job response that carries the job name, a message, a status, a list of job
 * errors and a map of response data. The status can be set either as the enum or by its constant
 * name through setJobStatus, and getJobStatus returns that name. Every field is stored by
 * reference and starts null.
 */
package com.zaldetra.sas.domain.configutil.response;

import com.zaldetra.sas.domain.configutil.error.IJobError;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class JobResponseTO implements IJobResponse, Serializable {

	private static final long serialVersionUID = -6586824780050902263L;
	private List<IJobError> errorList = null;
	private String jobName = null;
	private String message = null;
	private JobResponseStatus responseStatus = null;
	private Map<String,Object> response = null;
	
	public JobResponseTO() {

	}
	public JobResponseTO(List<IJobError> ierrorList, String ijobName,
			String imessage, JobResponseStatus iresponseStatus,Map<String,Object> iResponse) {
		errorList = ierrorList;
		jobName = ijobName;
		message = imessage;
		responseStatus = iresponseStatus;
		// Response data goes through the setter, which only stores the reference.
		this.setResponseData(iResponse);
	}

	public List<IJobError> getErrorList() {
		return this.errorList;
	}

	public String getJobName() {
		return this.jobName;
	}

	public String getMessage() {
		return this.message;
	}

	public JobResponseStatus getStatus() {
		return this.responseStatus;
	}
	
	@Override
	public void setResponseData(Map<String, Object> iresponse){
		response = iresponse;
	}
	@Override
	public Map<String, Object> getResponseData() {
		return response;
	}
	@Override
	public void setErrorList(List<IJobError> errorList) {
		this.errorList = errorList;
	}

	@Override
	public void setJobName(String iJobName) {
		this.jobName = iJobName;
	}

	@Override
	public void setMessage(String msg) {
		this.message = msg;
	}

	@Override
	public void setStatus(JobResponseStatus jobStatus) {
		this.responseStatus = jobStatus;
	}

	@Override
	public String getJobStatus() {
		// Throws NullPointerException until a status has been set.
		return this.responseStatus.name();
	}

	@Override
	public void setJobStatus(String jobStatus) {
		try {
			// A wrong case, an unknown name or null is caught and printed, and the status stays
			// unchanged; for example, "PARTIAL_UPDATE" sets PARTIAL_UPDATE but "partial_update"
			// does not.
			this.responseStatus = JobResponseStatus.valueOf(jobStatus);
		} catch (Exception e) {
			System.out
					.println("exception while setting job status" + e.getMessage());
		}

	}
}
