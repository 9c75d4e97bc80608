package com.zaldetra.sas.domain.notebook;

import java.io.Serializable;
import java.util.Date;

/**
 * This Class implements data object to keep all information of the Event
 * History. This class contains all the information specific to the Event
 * Operation History.
 *
 */
public class EventOperationHistory extends EventLogHistory implements Serializable
{

    /**
     * Arguments and policy of the operation; both stay null unless passed to the constructor or
     * set.
     */
    private String mOperationArgs = null;
    private String mOperationPolicy = null;

    public EventOperationHistory() {
    
        super();
    }

    /**
     * @param creationTime
     * @param userName
     * @param logDetails
     * @param operationArgs
     * @param operationPolicy
     */
    public EventOperationHistory(Date creationTime, String userName,
            String logDetails, String operationArgs,
            String operationPolicy) {
        // The base stores time, user and details; the two operation fields are kept only here and
        // are not part of the log details.
        super(creationTime, userName, logDetails);
        mOperationArgs = operationArgs;
        mOperationPolicy = operationPolicy;
    }

    public String getOperationArgs() {
        return mOperationArgs;
    }

    /**
     * @param operationArgs
     */
    public void setOperationArgs(String operationArgs) {
        mOperationArgs = operationArgs;
    }

    public String getOperationPolicy() {
        return mOperationPolicy;
    }

    /**
     * @param operationPolicy
     */
    public void setOperationPolicy(String operationPolicy) {
        mOperationPolicy = operationPolicy;
    }
}
