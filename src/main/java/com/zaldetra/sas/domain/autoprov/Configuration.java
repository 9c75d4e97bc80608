package com.zaldetra.sas.domain.autoprov;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * This element is used to deploy configuration files to the monitored servers.
 * This element is particularly used when the server that is to be monitored 
 * cannot be connected directly to SPS but requires a local configuration file 
 * where details such as sas domain address, ports and so on can be provided.
 * 
 */

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Configuration extends BaseObject{
	private static final long serialVersionUID = 1L;
	
	private String sourceFile;
	private String grammarFile;
	private String destinationFile;
	
	public String getSourceFile() {
		return sourceFile;
	}
	@JsonProperty("SourceFile")
	public void setSourceFile(String sourceFile) {
		this.sourceFile = sourceFile;
	}
	
	public String getGrammarFile() {
		return grammarFile;
	}
	@JsonProperty("GrammarFile")
	public void setGrammarFile(String grammarFile) {
		this.grammarFile = grammarFile;
	}
	
	public String getDestinationFile() {
		return destinationFile;
	}
	@JsonProperty("DestinationFile")
	public void setDestinationFile(String destinationFile) {
		this.destinationFile = destinationFile;
	}
	
	/**
	 * @return is configuration element exists
	 */
	@JsonIgnore
	public boolean isCreateElementExist() {
		// Needs a non-empty name, sourceFile and grammarFile. destinationFile is not checked, so a
		// configuration without it still counts. JsonIgnore keeps this method from being written
		// out as a property.
		if (getName() != null && getName().length() > 0 
				&& getSourceFile() != null && getSourceFile().length() > 0 
				&& getGrammarFile() != null && getGrammarFile().length() > 0){
			return true;
		}
		return false;
	}
}
