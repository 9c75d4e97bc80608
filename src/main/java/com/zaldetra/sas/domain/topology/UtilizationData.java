/*
 * Groups utilization attributes into lists keyed by a string, in a map that stays null until
 * setUtilizationData supplies one or a per-key set or add creates a HashMap. Lookups return null,
 * not an empty list, when the map or key is missing. Adding appends to the key's existing list or
 * starts a new ArrayList.
 */
package com.zaldetra.sas.domain.topology;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UtilizationData implements Serializable {
	
	private static final long serialVersionUID = -8596324555710579542L;
	
	Map<String, List<UtilizationAttribute>> utilizationData;

	
	public List<UtilizationAttribute> getUtilizationAttribute(String key){
		List<UtilizationAttribute> attributeList = null;
		if(utilizationData != null){
			attributeList = utilizationData.get(key);
		}
		return attributeList;
		
	}
	
	public void setUtilizationAttribute(String param, List<UtilizationAttribute> utilizationData){
		if(this.utilizationData == null){
			this.utilizationData = new HashMap<String, List<UtilizationAttribute>>();
		}
		this.utilizationData.put(param, utilizationData);
	}
	
	public void addUtilizationAttribute(String param, UtilizationAttribute utilizationData){
		List<UtilizationAttribute> attributeList = null;
		if(this.utilizationData != null){
			attributeList = this.utilizationData.get(param);
		}
		if(attributeList == null){
			attributeList = new ArrayList<UtilizationAttribute>();
		}
		attributeList.add(utilizationData);
		// Putting the list back creates the map on first use and registers a newly built list; an
		// existing list is simply put again under the same key.
		setUtilizationAttribute(param, attributeList);
	}
	
	public Map<String, List<UtilizationAttribute>> getUtilizationData() {
		return utilizationData;
	}
	public void setUtilizationData(Map<String, List<UtilizationAttribute>> utilizationData) {
		this.utilizationData = utilizationData;
	}
	
	
	

}
