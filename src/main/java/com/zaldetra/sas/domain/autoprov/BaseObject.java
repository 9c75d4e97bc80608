/*
 * Common name/description/value base for the auto-provisioning elements. The name is bound to the
 * "@Name" key and the value to the "#text" key, which are the shapes XML-converted JSON uses for
 * an attribute and for element text.
 */
package com.zaldetra.sas.domain.autoprov;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Base object with name, value, description contains the name, 
 * value, and description of an object.
 * 
 */

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({"name", "description", "value"})
public class BaseObject implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String name;
	// Defaults to empty. The NON_DEFAULT rule on its getter omits it while it still equals that
	// default, so a description of "" is never written.
	private String description = "";
	private String value;
	
	@JsonProperty("@Name")
	public String getName() {
		return name;
	}
	@JsonProperty("@Name")
	public void setName(String name) {
		this.name = name;
	}
	
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
	@JsonProperty("@Description")
	public String getDescription() {
		return description;
	}
	@JsonProperty("@Description")
	public void setDescription(String description) {
		this.description = description;
	}
	
	@JsonProperty("#text")
	public String getValue() {
		return value;
	}
	@JsonProperty("#text")
	public void setValue(String value) {
		this.value = value;
	}
	
}
