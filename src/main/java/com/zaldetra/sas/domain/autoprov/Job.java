/*
 * Job element bound by Jackson, with a hand-built net.sf.json conversion. toJsonObject emits the
 * name and whichever of the package, servers and database keys are set. It then adds a
 * LocalProperty array built from each property's own toJsonObject. A job without a name converts
 * to null, and so does a nameless local property, which is then skipped.
 */
package com.zaldetra.sas.domain.autoprov;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * This command is used to trigger a job which contains one or more SCL commands.
 * 
 */

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Job extends BaseObject{
	private static final long serialVersionUID = 1L;
	
	private LocalProperty[] localProperty;
	private String blPackage;
	private String servers;
	private String dbKey;
	private String dbRunKey; 
	
    private static final String NAME_ATTRIBUTE = "Name";
	
	private static final String LOCAL_PROPERTY_NODE = "LocalProperty";
	
	/**
	 * toJsonObject writes the package as "PackageName", whereas Jackson binds it from "Package".
	 */
	private static final String PACKAGE_NAME_ATTRIBUTE = "PackageName";
	
	private static final String SERVERS_ATTRIBUTE = "Servers";
	
	private static final String DATABASE_KEY = "DbKey";
	
	private static final String DATABASE_RUN_KEY = "DbRunKey"; 
	
	public LocalProperty[] getLocalProperty() {
		return localProperty;
	}
	@JsonProperty("LocalProperty")
	public void setLocalProperty(LocalProperty[] localProperty) {
		this.localProperty = localProperty;
	}

	
	public String getServers() {
		return servers;
	}
	@JsonProperty("Servers")
	public void setServers(String servers) {
		this.servers = servers;
	}
	
	@JsonProperty("Package")
	public void setBlPackage(String blPackage) {
		this.blPackage = blPackage;
	}
	
	public String getBlPackage() {
		return blPackage;
	}
	
	public String getDbKey() {
		return dbKey;
	}
	public void setDbKey(String dbKey) {
		this.dbKey = dbKey;
	}
	public String getDbRunKey() {
		return dbRunKey;
	}
	public void setDbRunKey(String dbRunKey) {
		this.dbRunKey = dbRunKey;
	}

	public JSONObject toJsonObject() {
		JSONObject returnNode = new JSONObject();
		// A null name yields null rather than an empty object, so callers must check the result
		// before using it.
		if(getName() != null ){
			returnNode.put(NAME_ATTRIBUTE, getName());

			if(getBlPackage() != null){
				returnNode.put(PACKAGE_NAME_ATTRIBUTE, getBlPackage());
			}
			if(getServers() != null){
				returnNode.put(SERVERS_ATTRIBUTE, getServers());
			}
			if(getDbKey() != null){
				returnNode.put(DATABASE_KEY, getDbKey());
			}
			if(getDbRunKey() != null){
				returnNode.put(DATABASE_RUN_KEY, getDbRunKey());
			}
			

			// A null or empty array leaves the LocalProperty key out. If every element converts to
			// null, an empty array is still written. For example, two properties of which one has
			// no name produce an array of one.
			if(localProperty != null && localProperty.length > 0){

				JSONArray localPropertyArray = new JSONArray();
				for(LocalProperty locPropertyElement:localProperty) {
					JSONObject localPropertyObject = locPropertyElement.toJsonObject();
					if(localPropertyObject != null){
						localPropertyArray.add(localPropertyObject);
					}
				}
				returnNode.put(LOCAL_PROPERTY_NODE, localPropertyArray);
			}
		}else{
			return null;
		}
		return returnNode;
	}
}
