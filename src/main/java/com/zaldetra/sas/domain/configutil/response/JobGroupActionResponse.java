/*
 * Serializable group response that keeps a list of per-job responses and one overall status. The
 * string accessors convert that status to and from its JobResponseStatus constant name.
 */
package com.zaldetra.sas.domain.configutil.response;

import java.io.Serializable;
import java.util.List;

public class JobGroupActionResponse implements IJobGroupResponse, Serializable {

    private static final long serialVersionUID = -6020928357465744133L;

    private List<IJobResponse> responseList    = null;

    private JobResponseStatus  responseStatus  = null;

    public JobGroupActionResponse() {
    }

    public JobGroupActionResponse(List<IJobResponse> iresponseList,
            JobResponseStatus iresponseStatus) {
        responseList = iresponseList;
        responseStatus = iresponseStatus;
    }

    public List<IJobResponse> getResponseList() {
        return responseList;
    }

    public JobResponseStatus getStatus() {
        return responseStatus;
    }

    public void setResponseList(List<IJobResponse> resp) {
        responseList = resp;
    }

    public void setStatus(JobResponseStatus status) {
        responseStatus = status;
    }

    @Override
    public String getJobGroupStatus() {
        // Throws NullPointerException when no status has been set, because the field starts null.
        return responseStatus.name();
    }

    @Override
    public void setJobGroupStatus(String jobGroupStatus) {
        // valueOf needs the exact constant name, so "SUCCESS" sets SUCCESS. Lowercase, unknown or
        // null input leaves the previous status in place and only prints a message.
        try {
            this.responseStatus = JobResponseStatus.valueOf(jobGroupStatus);
        } catch (Exception e) {
            System.out
                    .println("exception while setting group job status" + e.getMessage());
        }
    }
}
