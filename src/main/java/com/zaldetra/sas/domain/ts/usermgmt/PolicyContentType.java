/*
 * Gives three policy content types display labels; getValue returns the label, e.g. "Agent
 * Configuration" for Agent_Configuration, while name() keeps the underscored constant.
 */
package com.zaldetra.sas.domain.ts.usermgmt;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public enum PolicyContentType implements Serializable{
	
	Solution_Configuration("Solution Configuration"),
	Agent_Configuration("Agent Configuration"),
	Config_Variables("Config Variables");
	
	private String value;
	
	PolicyContentType(String value){
		this.value = value;
	}
	public String getValue(){
		return this.value;
	}

}
