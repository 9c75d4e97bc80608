/*
 * Serializable contract describing one job run: its names and ids, a log text, an int status, and
 * its start and end times.
 */
package com.zaldetra.sas.domain.reconciliation;

import java.io.Serializable;
import java.sql.Timestamp;

public interface ReconJobInfo extends Serializable {

	Timestamp getEndTime();

	String getJobInstanceId();

	String getJobLog();

	String getJobName();

	String getJobRunId();

	Timestamp getStartTime();

	int getStatus();

	void setStatus(int jobStatus);

	/**
	 * Both time setters take a long, while the getters return a Timestamp.
	 */
	void setEndTime(long endTime);

	void setJobInstanceId(String jobInstanceId);

	void setJobLog(String jobLog);

	void setJobName(String jobName);

	void setJobRunId(String jobRunId);

	void setStartTime(long startTime);

}
