/*
 * Root of an auto-provisioning definition mapped by Jackson 1. Each top-level section (grammars,
 * custom property classes, configurations, install and uninstall commands, external commands,
 * packages, jobs and batch jobs) is an array of element beans. The arrays are read through the
 * setters named by @JsonProperty and written back in the declared property order, and NON_NULL
 * leaves out any section that was never set. The two ignored "@xmlns:xsi" and
 * "@xsi:noNamespaceSchemaLocation" keys are dropped on read instead of being treated as unknown
 * properties.
 */
package com.zaldetra.sas.domain.autoprov;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Code containing provisioning and automation definitions 
 * to be deployed on a Server that is under management.
 * 
 */

@JsonIgnoreProperties({"@xmlns:xsi", "@xsi:noNamespaceSchemaLocation"})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({"Grammar", "CustomPropertyClass", "Configuration", "InstallCommand", "UninstallCommand", "ExternalCommand", "Package", "Job", "BatchJob"})
public class AutoProvision {

	// Grammar, install and uninstall entries are plain BaseObject name/description/value triples.
	// The other sections use subclasses that carry extra fields.
	private BaseObject[] grammar;
	private CustomPropertyClass[] customPropertyClass;
	private Configuration[] configuration;
	private BaseObject[] installCommand;
	private BaseObject[] uninstallCommand;
	private ExternalCommand[] externalCommand;
	// The type is fully qualified to make plain that this is the same-package Package class, not
	// java.lang.Package.
	private com.zaldetra.sas.domain.autoprov.Package[] blPackage;
	private Job[] job;
	private BatchJob[] batchJob;
	
	public BaseObject[] getGrammar() {
		return grammar;
	}
	@JsonProperty("Grammar")
	public void setGrammar(BaseObject[] grammar) {
		this.grammar = grammar;
	}
	
	@JsonProperty("CustomPropertyClass")
	public CustomPropertyClass[] getCustomPropertyClass() {
		return customPropertyClass;
	}
	@JsonProperty("CustomPropertyClass")
	public void setCustomPropertyClass(CustomPropertyClass[] customPropertyClass) {
		this.customPropertyClass = customPropertyClass;
	}
	
	@JsonProperty("Configuration")
	public Configuration[] getConfiguration() {
		return configuration;
	}
	@JsonProperty("Configuration")
	public void setConfiguration(Configuration[] configuration) {
		this.configuration = configuration;
	}
	
	public BaseObject[] getInstallCommand() {
		return installCommand;
	}
	@JsonProperty("InstallCommand")
	public void setInstallCommand(BaseObject[] installCommand) {
		this.installCommand = installCommand;
	}
	
	public BaseObject[] getUninstallCommand() {
		return uninstallCommand;
	}
	@JsonProperty("UninstallCommand")
	public void setUninstallCommand(BaseObject[] uninstallCommand) {
		this.uninstallCommand = uninstallCommand;
	}
	
	@JsonProperty("ExternalCommand")
	public ExternalCommand[] getExternalCommand() {
		return externalCommand;
	}
	@JsonProperty("ExternalCommand")
	public void setExternalCommand(ExternalCommand[] externalCommand) {
		this.externalCommand = externalCommand;
	}
	
	// The Java name blPackage differs from the JSON key, so both accessors carry "Package" to read
	// and write the same key.
	@JsonProperty("Package")
	public com.zaldetra.sas.domain.autoprov.Package[] getBlPackage() {
		return blPackage;
	}
	@JsonProperty("Package")
	public void setBlPackage(com.zaldetra.sas.domain.autoprov.Package[] blPackage) {
		this.blPackage = blPackage;
	}
	
	// These top-level jobs are separate from the Job arrays nested inside each BatchJob.
	public Job[] getJob() {
		return job;
	}
	@JsonProperty("Job")
	public void setJob(Job[] job) {
		this.job = job;
	}
	
	public BatchJob[] getBatchJob() {
		return batchJob;
	}
	@JsonProperty("BatchJob")
	public void setBatchJob(BatchJob[] batchJob) {
		this.batchJob = batchJob;
	}
	
}
