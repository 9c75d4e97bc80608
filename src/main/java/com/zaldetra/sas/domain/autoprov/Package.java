/*
 * Describes an installable package and its contents, and binds it to JSON in two ways. Jackson
 * reads and writes the annotated properties, skips nulls and puts the listed keys first in the
 * given order. toJsonObject builds a smaller json-lib object with just the combined name and the
 * local properties, for monitoring results. Platform strings become Platform constants as they are
 * set, and the nested MonitoringLocation enum is shared with the monitoring profile and result
 * classes.
 */
package com.zaldetra.sas.domain.autoprov;

import com.zaldetra.sas.domain.user.StringValuedEnum;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
	"@Name", "@Version", "@Description", "LocalProperty",
	"Configuration", "SoftwarePackage", "ExternalCommand",
	"Platform", "Category", "Model", "MonitoringLocation"
})
public class Package  extends BaseObject {

	private static final long serialVersionUID = 1L;

	// id and bladeAppServer have no @JsonProperty key and are not named in @JsonPropertyOrder.
	private Long id;

	private String bladeAppServer;

	private String version;

    private LocalProperty[] localProperty;
    private Configuration[] configuration;
	private SoftwarePackage[] swPackage;
    private ExternalCommand[] externalCommand;
    private MonitoringLocation[] monitoringLocation;

	private Platform[] platform;
	private String category;
	private Model[] model;

    // setPlatform uses these to map incoming spellings such as "HP-UX" onto constant names like
    // HP_UX.
    private static final char DASH = '-';
    private static final char UNDERSCORE = '_';
    private static final String NAME_ATTRIBUTE = "Name";
    private static final String LOCAL_PROPERTY_NODE = "LocalProperty";

    @JsonProperty( "LocalProperty" )
	public LocalProperty[] getLocalProperty() {
		return localProperty;
	}

    @JsonProperty( "LocalProperty" )
	public void setLocalProperty(LocalProperty[] localProperty) {
		this.localProperty = localProperty;
	}

    @JsonProperty( "Configuration" )
    public Configuration[] getConfiguration() {
        return configuration;
    }

    @JsonProperty( "Configuration" )
    public void setConfiguration(Configuration[] configuration) {
        this.configuration = configuration;
    }

    @JsonProperty( "SoftwarePackage" )
	public SoftwarePackage[] getSwPackage() {
		return swPackage;
	}

    @JsonProperty( "SoftwarePackage" )
	public void setSwPackage(SoftwarePackage[] swPackage) {
		this.swPackage = swPackage;
	}

    @JsonProperty( "ExternalCommand" )
	public ExternalCommand[] getExternalCommand() {
		return externalCommand;
	}

    @JsonProperty( "ExternalCommand" )
	public void setExternalCommand(ExternalCommand[] externalCommand) {
		this.externalCommand = externalCommand;
	}

    @JsonProperty( "Platform" )
	public Platform[] getPlatform() {
		return platform;
	}

    // Takes plain strings so that hyphenated names can be matched: "HP-UX" becomes "HP_UX" and
    // resolves to Platform.HP_UX, while "Linux" passes through unchanged. The result has one
    // constant per input string. A name with no matching constant makes Platform.valueOf throw
    // IllegalArgumentException.
    @JsonProperty( "Platform" )
	public void setPlatform(String[] platform) {
        this.platform = new Platform[platform.length];
        for (int i = 0; i < platform.length; i++) {
            if (platform[i].indexOf(DASH) >= 0) {
                // The replaced string is written back into the passed array, so afterwards the
                // caller's array holds the underscore form.
                platform[i] = platform[i].replace(DASH,UNDERSCORE);
            }
            this.platform[i] = Platform.valueOf(platform[i]);
        }
	}

    @JsonProperty( "Category" )
	public String getCategory() {
		return category;
	}

    @JsonProperty( "Category" )
	public void setCategory(String category) {
		this.category = category;
	}

    @JsonProperty( "Model" )
	public Model[] getModel() {
		return model;
	}

    @JsonProperty( "Model" )
	public void setModel(Model[] model) {
		this.model = model;
	}

    @JsonProperty("MonitoringLocation")
    public MonitoringLocation[] getMonitoringLocation() {
        return monitoringLocation;
    }

    @JsonProperty("MonitoringLocation")
    public void setMonitoringLocation(MonitoringLocation[] monitoringLocation) {
        this.monitoringLocation = monitoringLocation;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBladeAppServer() {
		return bladeAppServer;
	}

	public void setBladeAppServer(String bladeAppServer) {
		this.bladeAppServer = bladeAppServer;
	}

    // getValue returns the constant name, so the text written is exactly Local or Remote.
    public static enum MonitoringLocation implements StringValuedEnum {

        Local,Remote;

        @Override
        public String getValue() {
            return this.toString();
        }
    }
    // Jackson writes this under "@Version", and toJsonObject also appends it to the name.
    @JsonProperty( "@Version" )
    public String getVersion() {
        return version;
    }

    @JsonProperty( "@Version" )
    public void setVersion(String version) {
        this.version = version;
    }

    // Returns null when the name is null, and callers skip it. Otherwise Name is the name and
    // version joined and trimmed. For example, "Agent" with "9.0" gives "Agent 9.0", "Agent" with
    // "" gives "Agent", and a null version also gives "Agent".
    public JSONObject toJsonObject(){

        // Only the name and the local properties go into this object. Configurations, software
        // packages, commands, platforms, category, model and monitoring locations are not written
        // here.
        JSONObject returnNode = new JSONObject();

        if(getName() != null) {

            String packageName =
                (getName() + " " + (getVersion() == null ? "" : getVersion())).trim();
            returnNode.put(NAME_ATTRIBUTE, packageName);


            // If there are no local properties, or the array is empty, the LocalProperty key is
            // left out entirely rather than written as an empty array. Entries that render to null
            // are dropped.
            if( localProperty != null && localProperty.length > 0 )
            {
                JSONArray localPropertyArray = new JSONArray();

                for( LocalProperty locPropertyElement : localProperty )
                {
                    JSONObject localPropertyObject = locPropertyElement.toJsonObject();

                    if(localPropertyObject!=null)
                        localPropertyArray.add(localPropertyObject);

                }

                returnNode.put(LOCAL_PROPERTY_NODE,localPropertyArray);
            }

        }
        else
        {
            return null;
        }

        return returnNode;

    }
}
