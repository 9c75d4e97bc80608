/*
 * Serializable holder for a monitoring profile: a UUID, a monitoring location taken from Package,
 * and a nested Platform tree of Category entries, each with an optional Model. Jackson binds the
 * tree through capitalized keys. Category and Model add net.sf.json conversions, and
 * Category.toJsonObject embeds the Model's object. Both conversions use the outer class's static
 * key constants and return null when their own name is null.
 */
package com.zaldetra.sas.domain.autoprov;

import java.io.Serializable;

import net.sf.json.JSONObject;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * MonitoringProfile holds monitoring profile details 
 */
public class MonitoringProfile implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private String uuid;
	
	private Platform platform;
	
	private Package.MonitoringLocation monitoringLocation;
	
	/**
	 * These constants are shared by Category and Model, which as static nested classes can read
	 * them directly even though they are private.
	 */
	private static final String NAME_ATTRIBUTE = "Name";
	
	private static final String MODEL_NODE = "Model";
	
	private static final String VERSION_NODE = "Version";
	
	private static final String MONITORING_INFRASTRUCTURE_VERSION = "MonitoringInfrastructureVersion";
	
	 /**
	 * @return platform 
	 */
	@JsonProperty("Platform")
	public Platform getPlatform() {
		return platform;
	}
	
	/**
	 * set platform details
	 * @param platform
	 */
	@JsonProperty("Platform")
	public void setPlatform(Platform platform) {
		this.platform = platform;
	}

	 /**
	  * @return monitoring location
	 */
	@JsonProperty("MonitoringLocation")
	public Package.MonitoringLocation getMonitoringLocation() {
		return monitoringLocation;
	}
	
	/**
	 * set monitoring location
	 * @param monitoringLocation
	 */
	@JsonProperty("MonitoringLocation")
	public void setMonitoringLocation(Package.MonitoringLocation monitoringLocation) {
		this.monitoringLocation = monitoringLocation;
	}

	/**
	 * @return uuid
	 */
	public String getUuid() {
		return uuid;
	}
	
	/**
	 * set uuid
	 * @param uuid
	 */
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	
	/**
	 * Inside MonitoringProfile this nested class hides the package-level Platform. That is why its
	 * name field spells out com.zaldetra.sas.domain.autoprov.Platform. It has no toJsonObject, so
	 * categories are converted one by one.
	 */
	public static class Platform{
		
		private com.zaldetra.sas.domain.autoprov.Platform name;
		
		/**
		 * Stays null if the "Category" key was absent, because the setter is then never called.
		 */
		private Category[] category;

		@JsonProperty("Name")
		public com.zaldetra.sas.domain.autoprov.Platform getName() {
			return name;
		}

		@JsonProperty("Name")
		public void setName(com.zaldetra.sas.domain.autoprov.Platform name) {
			this.name = name;
		}

		@JsonProperty("Category")
		public Category[] getCategory() {
			return category;
		}
		@JsonProperty("Category")
		public void setCategory(Category[] category) {
			this.category = category;
		}
	}
	
	/**
	 * Pairs a category name with one optional Model, both bound through the "Name" and "Model"
	 * keys.
	 */
	public static class Category{

		private String name;

		private Model model;

		@JsonProperty("Name")
		public String getName() {
			return name;
		}
		@JsonProperty("Name")
		public void setName(String name) {
			this.name = name;
		}

		@JsonProperty("Model")
		public Model getModel() {
			return model;
		}

		@JsonProperty("Model")
		public void setModel(Model model) {
			this.model = model;
		}
		

		/**
		 * @return json object of the bean
		 */
		public JSONObject toJsonObject() {
			JSONObject returnNode = new JSONObject();
			// The name is required: without it the whole category converts to null, even when a
			// model is set.
			if(name != null ){
				returnNode.put(NAME_ATTRIBUTE, name);

				// A model without a name converts to null, so the category is still written but
				// without a Model key. For example, name "Disk" with a nameless model gives
				// {"Name":"Disk"}.
				if(model != null){
					JSONObject modelNode = model.toJsonObject();
					if(modelNode != null){
						returnNode.put(MODEL_NODE, modelNode);
					}
				}
			}
			else{
				return null;
			}
			return returnNode;
		} 
	}
	
	/**
	 * Model with name, associate version and monitorInfrastructure version
	 */
	public static class Model{

		private String name;

		private String version;

		private String monitoringInfrastructureVersion;

		@JsonProperty("Name")
		public String getName() {
			return name;
		}
		@JsonProperty("Name")
		public void setName(String name) {
			this.name = name;
		}

		@JsonProperty("Version")
		public String getVersion() {
			return version;
		}
		@JsonProperty("Version")
		public void setVersion(String version) {
			this.version = version;
		}

		@JsonProperty("MonitoringInfrastructureVersion")
		public String getMonitoringInfrastructureVersion() {
			return monitoringInfrastructureVersion;
		}
		
		@JsonProperty("MonitoringInfrastructureVersion")
		public void setMonitoringInfrastructureVersion(
				String monitoringInfrastructureVersion) {
			this.monitoringInfrastructureVersion = monitoringInfrastructureVersion;
		}

		/**
		 * @return json object of the bean
		 */
		public JSONObject toJsonObject() {
			JSONObject returnNode = new JSONObject();
			// Follows the same rule as Category: the name is required, and the version and
			// infrastructure version are added only when non-null. For example, name "M1" with
			// only version "2" gives {"Name":"M1","Version":"2"}.
			if(name != null ){
				returnNode.put(NAME_ATTRIBUTE, name);
				if(version != null){
					returnNode.put(VERSION_NODE, version);
				}
				if(monitoringInfrastructureVersion != null){
					returnNode.put(MONITORING_INFRASTRUCTURE_VERSION, monitoringInfrastructureVersion);
				}
			}else{
				return null;
			}
			return returnNode;
		} 
	}
}
