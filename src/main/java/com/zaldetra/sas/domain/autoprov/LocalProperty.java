package com.zaldetra.sas.domain.autoprov;

import net.sf.json.JSONObject;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Job elements can contain one or more LocalProperty elements. 
 * Each of these elements specifies a property of the job that 
 * will be assigned a value when the called job runs, overriding
 * any pre-existing value for that property.
 * 
 */

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({"@Name", "PropertyClass", "PropertyValue"})
public class LocalProperty extends BaseObject {
	
	private static final long serialVersionUID = 1L;
	// Defaults to "String". NON_DEFAULT leaves it out on write when unchanged.
	private String propertyClass = "String";
	private Long id;
	
	 private static final String NAME_ATTRIBUTE = "Name";
	
	private static final String LOCAL_PROPERTY_CLASS_NODE = "PropertyClass";
	
	private static final String LOCAL_PROPERTY_VALUE_NODE = "PropertyValue";
	
	@JsonProperty("PropertyClass")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
	public String getPropertyClass() {
		return propertyClass;
	}
	
	@JsonProperty("PropertyClass")
	public void setPropertyClass(String propertyClass) {
		this.propertyClass = propertyClass;
	}
	
	@JsonProperty("PropertyValue")
	public void setPropertyValue(Object value) {
		// Any non-string value, such as a number, boolean, null or nested object, is stored as ""
		// and not as its text. Example: 5 becomes "".
		if(value instanceof String){
			setValue((String)value);
		}else {
			setValue("");
		}
	}
	
	// Reads the same value that BaseObject exposes as "#text".
	@JsonProperty("PropertyValue")
	public String getPropertyValue() {
		return super.getValue();
	}
	
	public Long getId(){
		return id;
	}

	public void setId(Long id){
		this.id = id;
	}
	
	/**
	 * @return json object of the bean
	 */
	public JSONObject toJsonObject() {
		JSONObject returnNode = new JSONObject();
		// A null name returns null, and Job then drops the entry. id is never written here.
		if(getName() != null ){
			returnNode.put(NAME_ATTRIBUTE, getName());
			
			if(propertyClass != null){
				returnNode.put(LOCAL_PROPERTY_CLASS_NODE, propertyClass);
			}
			if(getValue() != null){
				returnNode.put(LOCAL_PROPERTY_VALUE_NODE, getValue());
			}
		}else{
			return null;
		}
		return returnNode;
	}

}
