/*
 * Translates an object type string into its RBAC type name through a static map filled once at
 * class load; getRbacObjectType is a plain map read with no fallback.
 */
package com.zaldetra.sas.domain.ts.usermgmt;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/*
 * Mapping between User Management specific object types and RBAC object types.
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class RBACObjectType implements Serializable {
	
	public static final String DEVICE = "DEVICE";
	public static final String GROUP = "GROUP";
	public static final String USERGROUP = "USERGROUP";
	public static final String APPLICATION = "APPLICATION";
	public static final String SLO ="SLO";
	public static final String REPORT = "REPORT";
	public static final String SOLUTION = "SOLUTION";
	public static final String MOPOLICYCONFIGTYPE = "MOPOLICYCONFIGTYPE";
	public static final String ACL = "ACL";
	public static final String VIEW  = "VIEW";
	public static final String EVENTFOLDER = "EVENTFOLDER";
	public static final String COMPONENTFOLDER = "COMPONENTFOLDER";
	public static final String MONITORGROUP = "MONITORGROUP";
	public static final String CI = "CI";

	
	/**
	 * Only the seven entries put below exist, so any other key, including DEVICE, ACL or SOLUTION,
	 * gives null.
	 */
	private static Map<String,String> lookup = new HashMap<String,String>();
	
	static {

		lookup.put(REPORT, REPORT);
		lookup.put(VIEW, VIEW);
		lookup.put(CI, CI);
		// Some keys are renamed: "EVENTCOLLECTION" gives "EVENTFOLDER", "COLLECTION" gives
		// "COMPONENTFOLDER" and "GROUP" gives "MONITORGROUP".
		lookup.put("EVENTCOLLECTION", EVENTFOLDER);
		lookup.put("COLLECTION", COMPONENTFOLDER);
		lookup.put("GROUP", MONITORGROUP);
		lookup.put("SLO", SLO);
	}
	
	/**
	 * Case-sensitive; "slo" or an unmapped name returns null, which callers must handle.
	 */
	public static String getRbacObjectType(String objectType)
	{
		return lookup.get(objectType);
	}
}
