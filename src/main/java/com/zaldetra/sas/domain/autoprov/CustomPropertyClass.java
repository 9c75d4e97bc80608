package com.zaldetra.sas.domain.autoprov;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * This element is used to deploy custom property classes to the 
 * required servers over the network.They are used to store 
 * properties of a custom object. A custom property class 
 * need not be present if the Platform is ALL. 
 * Changes made to custom property class after provision/wrap 
 * up is not related to Auto Provision and will not be propagated 
 * to Servers. You need to manually deploy it.
 * Custom Property class cannot be managed by re-provisioning.
 * Hence this element should be used only if there is no chance of 
 * a change in the custom property class on the console.
 *  
 */

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CustomPropertyClass extends BaseObject {
	private static final long serialVersionUID = 1L;
	
	/**
	 * List of property elements for localized monitored objects.
	 */
	Property[] property;
	
	/**
	 * Instance is the collection of Instance Elements
	 */
	Instance[] instances;
	
	
	/**
	 * The field is named property but binds to "Properties" here. Inside Instance the same kind of
	 * array binds to "Property".
	 */
	public Property[] getProperties() {
		return property;
	}
	@JsonProperty("Properties")
	public void setProperties(Property[] property) {
		this.property = property;
	}
	
	public Instance[] getInstances() {
		return instances;
	}
	@JsonProperty("Instances")
	public void setInstances(Instance[] instances) {
		this.instances = instances;
	}
	
	/**
	 * A STATIC instance class within the Custom Property Class. It
	 * is dependent on the deployment of the parent CustomPropertyClass
	 * if present in the Wrap Up
	 */
	public static class Instance extends BaseObject{
		
		private static final long serialVersionUID = 1L;

		private Property[] property;
		
		/**
		 * Filled lazily on the first getProperties call and then cached.
		 */
		private Map<String, String> properties = null;

		public Property[] getProperty() {
			return property;
		}
		@JsonProperty("Property")
		public void setProperty(Property[] property) {
			this.property = property;
		}
	
		/**
		 * @return properties
		 */
		public Map<String, String> getProperties() {
			// Once built, the map is never rebuilt, so a later setProperty call does not change
			// what is returned.
			if(properties == null){
				properties = new HashMap<String, String>();
				
				// A null property array gives an empty map, not null.
				if(property != null){
					for(Property aProperty:property){
						// A duplicate name keeps the last value. A null name becomes a null key,
						// which HashMap accepts.
						properties.put(aProperty.getName(), aProperty.getValue());
					}
				}
			}
			return properties;
		}
	}

}
