/*
 * Contract for a job error that carries a code, a message and a list of string parameters, each
 * readable and writable.
 */
package com.zaldetra.sas.domain.configutil.error;

import java.util.List;

public interface IJobError {

	public String getErrorCode();

	public String getErrorMessage();

	public void setErrorCode(String errorCode);

	public void setErrorMessage(String errorMessage);

	public List<String> getErrorParams();

	public void setErrorParams(List<String> errorParams);

}
