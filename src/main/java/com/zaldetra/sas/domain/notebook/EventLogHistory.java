package com.zaldetra.sas.domain.notebook;

import java.io.Serializable;
import java.util.Date;

/**
 * This Class implements data object to keep common data of the History of the
 * various notebooks present for Alarm. This class encapsulate all the common
 * features of the alarm logs.
 */
public class EventLogHistory implements Serializable {

    /**
     * Creation time, user name and details are common to every history type; subclasses such as
     * alarm action history mirror their own fields into these.
     */
    private Date mCreationTime = null;
    private String mUserName = null;
    private String mLogDetails = null;

    public EventLogHistory() {
    }

    /**
     * @param creationTime
     * @param userName
     * @param logDetails
     */
    public EventLogHistory(Date creationTime, String userName,
            String logDetails) {
        // The empty constructor sets nothing, so all three fields take the given values, nulls
        // included.
        this();
        mCreationTime = creationTime;
        mUserName = userName;
        mLogDetails = logDetails;
    }

    public Date getCreationTime() {
        return mCreationTime;
    }

    /**
     * @param time
     */
    public void setCreationTime(Date time) {
        mCreationTime = time;
    }

    public String getUserName() {
        return mUserName;
    }

    /**
     * @param userName
     */
    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getLogDetails() {
        return mLogDetails;
    }

    /**
     * @param logDetails
     */
    public void setLogDetails(String logDetails) {
        mLogDetails = logDetails;
    }
}
