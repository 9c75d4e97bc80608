/*
 * Contract for a job-group response: an overall status and the per-job responses, with the status
 * also readable and writable as its constant name.
 */
package com.zaldetra.sas.domain.configutil.response;

import java.util.List;

public interface IJobGroupResponse {
    // getter responses
    public JobResponseStatus getStatus();

    public List<IJobResponse> getResponseList();

    // setter responses
    public void setStatus(JobResponseStatus jobRequestStatus);

    public void setResponseList(List<IJobResponse> responseList);
    
    public String getJobGroupStatus();
    public void setJobGroupStatus(String jobGroupStatus);
}
