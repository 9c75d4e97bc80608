package com.zaldetra.sas.domain.autoprov;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * The job that is run on the condition specified in ExecutionMode.
 * For example: execution Mode =  sequential, all jobs enclosed in
 * batch job are executed serially on each server. 
 * 
 */

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class BatchJob extends BaseObject{
	private static final long serialVersionUID = 1L;
	
	private Job[] job;
	/**
	 * Both flags are true when the element omits them; executionMode has no default and may stay
	 * null.
	 */
	private boolean continueOnFailure = true;
	private ExecutionMode executionMode;
	private boolean useServersFromJob = true;
	private String servers;
	
	public Job[] getJob() {
		return job;
	}
	@JsonProperty("Job")
	public void setJob(Job[] job) {
		this.job = job;
	}
	
	public boolean isContinueOnFailure() {
		return continueOnFailure;
	}
	@JsonProperty("ContinueOnFailure")
	public void setContinueOnFailure(boolean continueOnFailure) {
		this.continueOnFailure = continueOnFailure;
	}
	
	public ExecutionMode getExecutionMode() {
		return executionMode;
	}
	@JsonProperty("ExecutionMode")
	public void setExecutionMode(ExecutionMode executionMode) {
		this.executionMode = executionMode;
	}
	
	public boolean isUseServersFromJob() {
		return useServersFromJob;
	}
	@JsonProperty("UseServersFromJob")
	public void setUseServersFromJob(boolean useServersFromJob) {
		this.useServersFromJob = useServersFromJob;
	}
	
	public String getServers() {
		return servers;
	}
	@JsonProperty("Servers")
	public void setServers(String servers) {
		this.servers = servers;
	}
	
	/**
	 * defines how job should run
	 */
	public enum ExecutionMode{
		
		/**
		 * jobs will be executed on servers one after the other
		 */
		Sequential,
		
		/**
		 *  jobs will be executed simultaneously on servers
		 */
		Parallel,
		
		/**
		 * execution by server.
		 */
		Server
	}
	
	/**
	 * @return is batch executed in parallel
	 */
	public boolean isParallelExecution() {
		// A null mode is not Parallel, so an unset batch reports false here.
		if(getExecutionMode() == ExecutionMode.Parallel){
			return true;
		}
		return false;
	}
	
	/**
	 * @return is batch should be executed by stage or serially by server
	 */
	public boolean isExecuteByStage() {
		// Anything but Server counts as by-stage, including null. Sequential, Parallel and unset
		// all return true.
		ExecutionMode mode = getExecutionMode();
		if(mode != ExecutionMode.Server){
			return true;
		}
		return false;
	}
}
