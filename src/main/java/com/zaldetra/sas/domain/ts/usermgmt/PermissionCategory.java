/*
 * Names permission categories as plain constants with no toString override, so each name(),
 * including mixed-case ones like Locations_Synthetic, is also its string form.
 */
package com.zaldetra.sas.domain.ts.usermgmt;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public enum PermissionCategory implements Serializable {
	DATACOLLECT,
	EVENT,
	GRAPH,
	MISC,
	WEBSERVICES,
	PRODADMIN,
	REPORT,
	SLO,
	THRESHOLD,
	SERVICEMODEL,
	UIADMIN,
	PROVISIONING,
	UNIFIEDADMIN,
	AGENTACTIONS,
	  /**
	   * From here on the constants use mixed case and underscores, so valueOf input must match
	   * that exact spelling.
	   */
	  Execution,
	  Agents,
	  Applications,
	  Locations_Synthetic,
	  Entry_Point_Configuration, 
	  Application,
	  Locations,
	  APM_Agent_Policies,
	  Components	,
	  APM_Integrations,
	  APM_Collector_Policies,
	  Recording_Configuration,
	  Traces,
	  Single_trace,
	  All_Transaction,
	  Executions_Plans,
	  Technology_Configuration;
}
