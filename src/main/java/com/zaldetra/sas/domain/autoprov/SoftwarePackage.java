/*
 * Describes one installable software package for Jackson binding: target operating systems,
 * product model, download location, install and uninstall commands, support files and a failure
 * action. Operating system names arrive as strings and become Platform constants when they are
 * set, and getPlatforms joins them back into a comma-separated string that Jackson ignores. Null
 * fields are left out when writing, and the listed keys come first in the given order. The nested
 * Location and SupportFile classes hold the location name and type, and the support file parameter
 * and file lists.
 */
package com.zaldetra.sas.domain.autoprov;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
		"OSType", "Product", "Location", "InstallCommand",
		"UninstallCommand", "ActionOnFailure" })
public class SoftwarePackage extends BaseObject {

	private static final long serialVersionUID = 1L;

	private Long id;

	private Platform[] platform;
	private Location location;
	private Model product;
	// The install and uninstall commands are held as plain BaseObject values, read from the
	// "InstallCommand" and "UninstallCommand" keys.
	private BaseObject installCommand;
	private BaseObject uninstallCommand;
	private SupportFile supportFile;
	private ActionOnFailure actionOnFailure;

	// swPackageData and id have no @JsonProperty key and are not named in @JsonPropertyOrder.
	private PackageData swPackageData;

	private static final char DASH = '-';
	private static final char UNDERSCORE = '_';
	private static final char COMMA = ',';
    @JsonProperty( "OSType" )
	public Platform[] getPlatform() {
		return platform;
	}




	// Joins each platform's getValue with commas and drops the trailing one: Windows and HP_UX
	// give "Windows,HP-UX", and an empty array gives an empty string. @JsonIgnore keeps this
	// derived text out of the JSON that Jackson writes.
	@JsonIgnore
	public String getPlatforms() {
		StringBuilder osList = new StringBuilder();

		for (int i=0; i < platform.length; i++) {
			osList.append(platform[i].getValue()).append(COMMA);
		}

		// drop the trailing comma
		if (osList.length() > 0) {
			osList.deleteCharAt(osList.length() - 1);
		}

		return osList.toString();
	}

    // Works like Package.setPlatform but leaves the caller's array untouched, because dashes are
    // replaced only in the value passed to valueOf. For example, "HP-UX" resolves to HP_UX. An
    // unknown name makes valueOf throw IllegalArgumentException.
    @JsonProperty( "OSType" )
	public void setPlatform(String[] platforms) {
		this.platform = new Platform[platforms.length];

		for (int i=0; i < platforms.length; i++) {
			Platform pf;
			if(platforms[i] != null && platforms[i].indexOf(DASH) >= 0) {
				pf = Platform.valueOf(platforms[i].replace(DASH, UNDERSCORE));
			} else {
				pf = Platform.valueOf(platforms[i]);
			}
			this.platform[i] = pf;
		}
	}

    @JsonProperty( "Product" )
	public Model getProduct() {
		return product;
	}

    @JsonProperty( "Product" )
	public void setProduct(Model product) {
		this.product = product;
	}

    @JsonProperty( "Location" )
	public Location getLocation() {
		return location;
	}

    @JsonProperty( "Location" )
	public void setLocation(Location location) {
		this.location = location;
	}

    @JsonProperty( "InstallCommand" )
	public BaseObject getInstallCommand() {
		return installCommand;
	}

    @JsonProperty( "InstallCommand" )
	public void setInstallCommand(BaseObject installCommand) {
		this.installCommand = installCommand;
	}

    @JsonProperty( "UninstallCommand" )
	public BaseObject getUninstallCommand() {
		return uninstallCommand;
	}

    @JsonProperty( "UninstallCommand" )
	public void setUninstallCommand(BaseObject uninstallCommand) {
		this.uninstallCommand = uninstallCommand;
	}

    @JsonProperty( "SupportFile" )
	public SupportFile getSupportFile() {
		return supportFile;
	}

    @JsonProperty( "SupportFile" )
	public void setSupportFile(SupportFile supportFile) {
		this.supportFile = supportFile;
	}

    @JsonProperty( "ActionOnFailure" )
	public ActionOnFailure getActionOnFailure() {
		return actionOnFailure;
	}

    @JsonProperty( "ActionOnFailure" )
	public void setActionOnFailure(ActionOnFailure actionOnFailure) {
		this.actionOnFailure = actionOnFailure;
	}

	public PackageData getSwPackageData() {
		return swPackageData;
	}

	public void setSwPackageData(PackageData swPackageData) {
		this.swPackageData = swPackageData;
	}

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    // This is the type of a Location. A Location defaults to Default when the input gives no Type.
    public enum LocationType { Default, WebService };

	public static class SupportFile implements Serializable {

		private static final long serialVersionUID = 1L;

		private String parameterList;
		private String fileNameList;
		private String fileLocation;

		public String getParameterList() {
			return parameterList;
		}

        @JsonProperty( "ParameterList" )
		public void setParameterList(String parameterList) {
			this.parameterList = parameterList;
		}

		public String getFileNameList() {
			return fileNameList;
		}

        /**
         * The JSON key is "FilenameList" with a lowercase n, unlike the field and getter names.
         */
        @JsonProperty( "FilenameList" )
		public void setFileNameList(String fileNameList) {
			this.fileNameList = fileNameList;
		}

		public String getFileLocation() {
			return fileLocation;
		}

        @JsonProperty( "FileLocation" )
		public void setFileLocation(String fileLocation) {
			this.fileLocation = fileLocation;
		}
	}

	public static class Location implements Serializable {

		private static final long serialVersionUID = 1L;

		private String name;
		/**
		 * Starts as Default, so the location keeps that type unless the input's "Type" key
		 * replaces it.
		 */
		private LocationType type = LocationType.Default;

        @JsonProperty( "@Name" )
		public String getName() {
			return name;
		}

        @JsonProperty( "@Name" )
        public void setName(String name) {
			this.name = name;
		}

        @JsonProperty( "Type" )
		public LocationType getType() {
			return type;
		}

        @JsonProperty( "Type" )
		public void setType(LocationType type) {
			this.type = type;
		}
	}
}
