package com.zaldetra.sas.domain.configutil.response;

import com.zaldetra.sas.domain.configutil.error.IJobError;

import java.util.List;
import java.util.Map;

/**
 * The job outcome as an enum, with a parallel string form through getJobStatus and setJobStatus.
 */
public interface IJobResponse {

    public String getJobName();

    public JobResponseStatus getStatus();

    public String getMessage();

    // getter method to return the error list
    public List<IJobError> getErrorList();
    
    /**
     * Holds any data returned by the job, keyed by name.
     */
    public Map<String,Object> getResponseData();

    public String getJobStatus();
    
    // setter method to set JobName
    public void setJobName(String jobName);

    public void setStatus(JobResponseStatus jobStatus);
    
    /**
     * The text must match a JobResponseStatus constant name.
     */
    public void setJobStatus(String jobStatus);

    public void setMessage(String message);

    // setter method to set ErrorList
    public void setErrorList(List<IJobError> errorList);

    //setter for all the data to be returned 
    public void setResponseData(Map<String,Object> responseData);
}
