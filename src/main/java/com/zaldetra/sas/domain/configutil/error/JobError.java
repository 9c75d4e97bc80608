/*
 * Serializable implementation of the job error contract that holds the code, message and parameter
 * list as plain fields. Constructors taking a Throwable copy only its message, so the exception
 * and its stack trace are not kept.
 */
package com.zaldetra.sas.domain.configutil.error;

import java.io.Serializable;
import java.util.List;

public class JobError implements IJobError,Serializable {

    private static final long serialVersionUID = 8641139985190008826L;

    private String            errorCode;

    private String            errorMessage;

    private List<String>      errorParams;

    /**
     * Error code set by the constructor that takes only a Throwable.
     */
    public static String      DEFAULT_ERROR_CODE = "BPPM-CU100E";

    public JobError(String ierrorCode, String ierrorMessage, List<String> ierrorParams) {
        errorCode = ierrorCode;
        errorMessage = ierrorMessage;
        errorParams = ierrorParams;
    }

    /**
     * Error parameters stay null here, and e must be non-null because its message is read.
     */
    public JobError(Throwable e) {
        this.errorCode = JobError.DEFAULT_ERROR_CODE;
        this.errorMessage = e.getMessage();
    }

    public JobError(String iErrorCode, Throwable e) {
        this.errorCode = iErrorCode;
        this.errorMessage = e.getMessage();
    }

    public JobError(String iErrorCode, List<String> iErrorParams, Throwable e) {
        this.errorCode = iErrorCode;
        this.errorMessage = e.getMessage();
        this.errorParams = iErrorParams;
    }

    /**
     * Leaves every field null until the setters are called.
     */
    public JobError() {
    }

    @Override
    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public void setErrorCode(String eCode) {
        this.errorCode = eCode;
    }

    @Override
    public void setErrorMessage(String msg) {
        this.errorMessage = msg;
    }

    @Override
    public List<String> getErrorParams() {
        return errorParams;
    }

    @Override
    public void setErrorParams(List<String> errorParams) {
        this.errorParams = errorParams;
    }
}
