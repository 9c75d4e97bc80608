/*
 * Holds a monitoring profile request read from JSON. The request is a list of platforms, each with
 * categories, each with models that carry a name, version, infrastructure version and allowed
 * monitoring locations, plus a free-text intent. Each setter is bound by @JsonProperty to a
 * capitalized key such as "Platform", "Category" or "MonitoringIntent", so incoming documents must
 * use those spellings. The classes only hold the parsed values and run no checks on them.
 */
package com.zaldetra.sas.domain.autoprov;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Monitoring profile object
 */
public class MonitoringProfiles implements Serializable{
		private static final long serialVersionUID = 1L;

		private Platform[] platform;

		private String monitoringIntent;

		public Platform[] getPlatform() {
			return platform;
		}

		@JsonProperty("Platform")
		public void setPlatform(Platform[] platform) {
			this.platform = platform;
		}
		
		public String getMonitoringIntent() {
			return monitoringIntent;
		}

		@JsonProperty("MonitoringIntent")
		public void setMonitoringIntent(String monitoringIntent) {
			this.monitoringIntent = monitoringIntent;
		}

		public static class Platform {
			/**
			 * Inside this class the nested Platform shadows the top-level Platform enum, so the
			 * enum type has to be written with its full package name here.
			 */
			private com.zaldetra.sas.domain.autoprov.Platform name;

			/**
			 * A platform's categories are read from the "Category" array, and each entry holds a
			 * plain category name and its models.
			 */
			private Category[] category;

			public com.zaldetra.sas.domain.autoprov.Platform getName() {
				return name;
			}

			@JsonProperty("Name") 
			public void setName(com.zaldetra.sas.domain.autoprov.Platform name) {
				this.name = name;
			}

			public Category[] getCategory() {
				return category;
			}

			@JsonProperty("Category") 
			public void setCategory(Category[] category) {
				this.category = category;
			}
		}

		public static class Category {
			private String name;

			private Model[] model;

			public String getName() {
				return name;
			}

			@JsonProperty("Name") 
			public void setName(String name) {
				this.name = name;
			}

			public Model[] getModel() {
				return model;
			}


			@JsonProperty("Model") 
			public void setModel(Model[] model) {
				this.model = model;
			}
		}

		public static class Model {
			private String name;
			
			private String version;
			
			private String monitoringInfrastructureVersion;

			/**
			 * Each element is one of Package.MonitoringLocation's constants, Local or Remote, read
			 * from a "MonitoringLocation" array.
			 */
			private Package.MonitoringLocation[] monitoringLocation;

			public String getName() {
				return name;
			}

			@JsonProperty("Name") 
			public void setName(String name) {
				this.name = name;
			}
			
			public String getVersion() {
				return version;
			}

			@JsonProperty("Version") 
			public void setVersion(String version) {
				this.version = version;
			}
			
			public String getMonitoringInfrastructureVersion() {
				return monitoringInfrastructureVersion;
			}

			@JsonProperty("MonitoringInfrastructureVersion") 
			public void setMonitoringInfrastructureVersion(String monitoringInfrastructureVersion) {
				this.monitoringInfrastructureVersion = monitoringInfrastructureVersion;
			}

			public Package.MonitoringLocation[] getMonitoringLocation() {
				return monitoringLocation;
			}


			@JsonProperty("MonitoringLocation") 
			public void setMonitoringLocation(Package.MonitoringLocation[] monitoringLocation) {
				this.monitoringLocation = monitoringLocation;
			}
		}


}
