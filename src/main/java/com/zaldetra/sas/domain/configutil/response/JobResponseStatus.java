package com.zaldetra.sas.domain.configutil.response;

/**
 * setJobStatus and setJobGroupStatus parse these names with valueOf, so renaming a constant
 * changes which strings they accept.
 */
public enum JobResponseStatus {
    SUCCESS,        // all job successfully completed. -0
    FAILURE,         // no response performed -1
    PARTIAL_UPDATE, // some job completed -2
    FILE_NOT_FOUND ,  //file to be uploaded not found -3
    WARNING //No sources found in backup job

}
