/*
 * Holds the string constants for the actions of an administration console: one resource name, then
 * one group of constants per action. Each group has an icon key, a short-description key, an
 * internal name, a display-name key and a long-description key. Some groups add keys ending in
 * ".forUpgrade". No methods are declared, so classes read these values either by qualifying them
 * with the interface name or by implementing the interface and using them unqualified.
 */
package com.zaldetra.sms.console.components.administration.pnadmin.actions;

@SuppressWarnings("serial")
public interface ActionParams{
	/**
	 * This value belongs to no action group. It holds no dot and no ".action." part, so it cannot
	 * be derived from any internal name below.
	 */
	public static final String ACTIONS_RESOURCE = "pnetadmin_actions";
	
	/**
	 * Each group follows the same layout, shown here for the device group. The internal name is
	 * "device", and the other four values are "device.action." followed by icon,
	 * short.description, name or long.description. Concatenating the internal name with
	 * ".action.name" yields exactly DEVICE_NAME, and the same holds in every group below. A new
	 * group should keep that layout so the internal name alone still identifies its other keys.
	 */
	public static final String DEVICE_ICON = "device.action.icon";
	public static final String DEVICE_SHORT_DESCRIPTION = "device.action.short.description";
	/**
	 * In each group the internal name is the only value without a dot. It is the shared prefix of
	 * all the group's other values, including any ".forUpgrade" keys.
	 */
	public static final String DEVICE_INTERNAL_NAME = "device";
	public static final String DEVICE_NAME = "device.action.name";
	public static final String DEVICE_LONG_DESCRIPTION = "device.action.long.description";
	
	public static final String GROUP_ICON = "group.action.icon";
	public static final String GROUP_SHORT_DESCRIPTION = "group.action.short.description";
	public static final String GROUP_INTERNAL_NAME = "group";
	public static final String GROUP_NAME = "group.action.name";
	public static final String GROUP_LONG_DESCRIPTION = "group.action.long.description";
	
	public static final String USER_ICON = "user.action.icon";
	public static final String USER_SHORT_DESCRIPTION = "user.action.short.description";
	public static final String USER_INTERNAL_NAME = "user";
	public static final String USER_NAME = "user.action.name";
	public static final String USER_LONG_DESCRIPTION = "user.action.long.description";
	
	/**
	 * "editselected" begins with the characters "edit", which is the internal name of a later
	 * group, and "editsettings" near the end does too. A plain starts-with test on "edit" matches
	 * keys of all three groups; for example, "editselected.action.icon".startsWith("edit") is
	 * true. Comparisons must therefore include the following dot, or use the whole key.
	 */
	public static final String EDIT_SELECTED_ICON = "editselected.action.icon";
	public static final String EDIT_SELECTED_SHORT_DESCRIPTION = "editselected.action.short.description";
	public static final String EDIT_SELECTED_INTERNAL_NAME = "editselected";
	public static final String EDIT_SELECTED_NAME = "editselected.action.name";
	public static final String EDIT_SELECTED_LONG_DESCRIPTION = "editselected.action.long.description";
	
	public static final String DELETE_SELECTED_ICON = "deleteselected.action.icon";
	public static final String DELETE_SELECTED_SHORT_DESCRIPTION = "deleteselected.action.short.description";
	public static final String DELETE_SELECTED_INTERNAL_NAME = "deleteselected";
	public static final String DELETE_SELECTED_NAME = "deleteselected.action.name";
	public static final String DELETE_SELECTED_LONG_DESCRIPTION = "deleteselected.action.long.description";
	
	public static final String CHANGE_DEVICE_ASSOCIATION_ICON = "changedeviceassociation.action.icon";
	public static final String CHANGE_DEVICE_ASSOCIATION_SHORT_DESCRIPTION = "changedeviceassociation.action.short.description";
	public static final String CHANGE_DEVICE_ASSOCIATION_INTERNAL_NAME = "changedeviceassociation";
	public static final String CHANGE_DEVICE_ASSOCIATION_NAME = "changedeviceassociation.action.name";
	public static final String CHANGE_DEVICE_ASSOCIATION_LONG_DESCRIPTION = "changedeviceassociation.action.long.description";
	
	public static final String UNSELECT_ALL_ICON = "unselectall.action.icon";
	public static final String UNSELECT_ALL_SHORT_DESCRIPTION = "unselectall.action.short.description";
	public static final String UNSELECT_ALL_INTERNAL_NAME = "unselectall";
	public static final String UNSELECT_ALL_NAME = "unselectall.action.name";
	public static final String UNSELECT_ALL_LONG_DESCRIPTION = "unselectall.action.long.description";
	
	public static final String SEARCH_ICON = "search.action.icon";
	public static final String SEARCH_SHORT_DESCRIPTION = "search.action.short.description";
	public static final String SEARCH_INTERNAL_NAME = "search";
	public static final String SEARCH_NAME = "search.action.name";
	public static final String SEARCH_LONG_DESCRIPTION = "search.action.long.description";
	
	public static final String TRAP_FILTERFILE_ICON = "trapfilterfile.action.icon";
	public static final String TRAP_FILTERFILE_SHORT_DESCRIPTION = "trapfilterfile.action.short.description";
	public static final String TRAP_FILTERFILE_INTERNAL_NAME = "trapfilterfile";
	public static final String TRAP_FILTERFILE_NAME = "trapfilterfile.action.name";
	public static final String TRAP_FILTERFILE_LONG_DESCRIPTION = "trapfilterfile.action.long.description";
	
	/**
	 * Every key in this group begins with "edit.action.". At the fifth character the editselected
	 * and editsettings keys have letters, not a dot, so a prefix test that includes the dot keeps
	 * the three groups apart.
	 */
	public static final String EDIT_ICON = "edit.action.icon";	
	public static final String EDIT_SHORT_DESCRIPTION = "edit.action.short.description";
	public static final String EDIT_INTERNAL_NAME = "edit";
	public static final String EDIT_NAME = "edit.action.name";
	public static final String EDIT_LONG_DESCRIPTION = "edit.action.long.description";
	
	public static final String LAUNCH_WEBCAPTURE_ICON = "launchwebcapture.action.icon";	
	public static final String LAUNCH_WEBCAPTURE_SHORT_DESCRIPTION = "launchwebcapture.action.short.description";
	public static final String LAUNCH_WEBCAPTURE_INTERNAL_NAME = "launchwebcapture";
	public static final String LAUNCH_WEBCAPTURE_NAME = "launchwebcapture.action.name";
	public static final String LAUNCH_WEBCAPTURE_LONG_DESCRIPTION = "launchwebcapture.action.long.description";
	
	/**
	 * This is the first group with a sixth key, formed by appending ".forUpgrade" to the
	 * display-name key. Because of that, "script.action.name" is a prefix of
	 * "script.action.name.forUpgrade", and a starts-with test on the plain name key matches both
	 * values.
	 */
	public static final String SCRIPT_ICON = "script.action.icon";
	public static final String SCRIPT_SHORT_DESCRIPTION = "script.action.short.description";
	public static final String SCRIPT_INTERNAL_NAME = "script";
	public static final String SCRIPT_NAME = "script.action.name";
	/**
	 * Only these groups carry a name-for-upgrade key: script, resourcepool, snmp, jmx,
	 * sqlqueryfordatastore, wmi, winperfctr, genmonbase, remote, diagonsticwizard and vamexport.
	 * For any other group, no constant here holds an upgrade variant of the display name.
	 */
	public static final String SCRIPT_NAME_FOR_UPGRADE = "script.action.name.forUpgrade";
	public static final String SCRIPT_LONG_DESCRIPTION = "script.action.long.description";
	
	public static final String RESOURCE_POOL_ICON = "resourcepool.action.icon";
	public static final String RESOURCE_POOL_SHORT_DESCRIPTION = "resourcepool.action.short.description";
	public static final String RESOURCE_POOL_INTERNAL_NAME = "resourcepool";
	public static final String RESOURCE_POOL_NAME = "resourcepool.action.name";
	public static final String RESOURCE_POOL_NAME_FOR_UPGRADE = "resourcepool.action.name.forUpgrade";
	public static final String RESOURCE_POOL_LONG_DESCRIPTION = "resourcepool.action.long.description";
	
	public static final String SNMP_ICON = "snmp.action.icon";
	public static final String SNMP_SHORT_DESCRIPTION = "snmp.action.short.description";
	public static final String SNMP_INTERNAL_NAME = "snmp";
	public static final String SNMP_NAME = "snmp.action.name";
	public static final String SNMP_NAME_FOR_UPGRADE = "snmp.action.name.forUpgrade";
	public static final String SNMP_LONG_DESCRIPTION = "snmp.action.long.description";
	
	public static final String JMX_ICON = "jmx.action.icon";
	public static final String JMX_SHORT_DESCRIPTION = "jmx.action.short.description";
	public static final String JMX_INTERNAL_NAME = "jmx";
	public static final String JMX_NAME = "jmx.action.name";
	public static final String JMX_NAME_FOR_UPGRADE = "jmx.action.name.forUpgrade";
	public static final String JMX_LONG_DESCRIPTION = "jmx.action.long.description";
	
	public static final String ADAPTER_FOR_MOM_ICON = "adapterformom.action.icon";
	public static final String ADAPTER_FOR_MOM_SHORT_DESCRIPTION = "adapterformom.action.short.description";
	public static final String ADAPTER_FOR_MOM_INTERNAL_NAME = "adapterformom";
	public static final String ADAPTER_FOR_MOM_NAME = "adapterformom.action.name";
	public static final String ADAPTER_FOR_MOM_LONG_DESCRIPTION = "adapterformom.action.long.description";
	
	public static final String SQL_QUERY_FOR_DATASTORE_ICON = "sqlqueryfordatastore.action.icon";
	public static final String SQL_QUERY_FOR_DATASTORE_SHORT_DESCRIPTION = "sqlqueryfordatastore.action.short.description";
	public static final String SQL_QUERY_FOR_DATASTORE_INTERNAL_NAME = "sqlqueryfordatastore";
	public static final String SQL_QUERY_FOR_DATASTORE_NAME = "sqlqueryfordatastore.action.name";
	public static final String SQL_QUERY_FOR_DATASTORE_NAME_FOR_UPGRADE = "sqlqueryfordatastore.action.name.forUpgrade";
	public static final String SQL_QUERY_FOR_DATASTORE_LONG_DESCRIPTION = "sqlqueryfordatastore.action.long.description";
	
	public static final String TIVOLI_ICON = "tivoli.action.icon";
	public static final String TIVOLI_SHORT_DESCRIPTION = "tivoli.action.short.description";
	public static final String TIVOLI_INTERNAL_NAME = "tivoli";
	public static final String TIVOLI_NAME = "tivoli.action.name";
	public static final String TIVOLI_LONG_DESCRIPTION = "tivoli.action.long.description";
	
	public static final String WMI_ICON = "wmi.action.icon";
	public static final String WMI_SHORT_DESCRIPTION = "wmi.action.short.description";
	public static final String WMI_INTERNAL_NAME = "wmi";
	public static final String WMI_NAME = "wmi.action.name";
	public static final String WMI_NAME_FOR_UPGRADE = "wmi.action.name.forUpgrade";
	public static final String WMI_LONG_DESCRIPTION = "wmi.action.long.description";
	
	/**
	 * The keys here are "export.action.*". The vamexport group near the end ends in the same
	 * characters, which matters for any suffix-based comparison.
	 */
	public static final String EXPORT_ICON = "export.action.icon";
	public static final String EXPORT_SHORT_DESCRIPTION = "export.action.short.description";
	public static final String EXPORT_INTERNAL_NAME = "export";
	public static final String EXPORT_NAME = "export.action.name";
	public static final String EXPORT_LONG_DESCRIPTION = "export.action.long.description";
	
	public static final String WINPERFCTR_ICON = "winperfctr.action.icon";	
	public static final String WINPERFCTR_SHORT_DESCRIPTION = "winperfctr.action.short.description";
	public static final String WINPERFCTR_INTERNAL_NAME = "winperfctr";
	public static final String WINPERFCTR_NAME = "winperfctr.action.name";
	public static final String WINPERFCTR_NAME_FOR_UPGRADE = "winperfctr.action.name.forUpgrade";
	public static final String WINPERFCTR_LONG_DESCRIPTION = "winperfctr.action.long.description";

	public static final String GENMONBASE_ICON = "genmonbase.action.icon";	
	public static final String GENMONBASE_SHORT_DESCRIPTION = "genmonbase.action.short.description";
	public static final String GENMONBASE_INTERNAL_NAME = "genmonbase";
	public static final String GENMONBASE_NAME = "genmonbase.action.name";
	public static final String GENMONBASE_NAME_FOR_UPGRADE = "genmonbase.action.name.forUpgrade";
	public static final String GENMONBASE_LONG_DESCRIPTION = "genmonbase.action.long.description";
	
	public static final String LOGFILES_ICON = "logfiles.action.icon";	
	public static final String LOGFILES_SHORT_DESCRIPTION = "logfiles.action.short.description";
	public static final String LOGFILES_INTERNAL_NAME = "logfiles";
	public static final String LOGFILES_NAME = "logfiles.action.name";
	public static final String LOGFILES_LONG_DESCRIPTION = "logfiles.action.long.description";
	
	/**
	 * This group's names and values use the spelling "diagonostic", while the wizard group further
	 * down uses "diagonstic". The two prefixes are different strings, so keys from one group never
	 * equal or start with those of the other. A lookup must use the exact value from the matching
	 * constant.
	 */
	public static final String DIAGONOSTICSCRIPT_ICON = "diagonosticscript.action.icon";	
	public static final String DIAGONOSTICSCRIPT_SHORT_DESCRIPTION = "diagonosticscript.action.short.description";
	public static final String DIAGONOSTICSCRIPT_INTERNAL_NAME = "diagonosticscript";
	public static final String DIAGONOSTICSCRIPT_NAME = "diagonosticscript.action.name";
	public static final String DIAGONOSTICSCRIPT_LONG_DESCRIPTION = "diagonosticscript.action.long.description";
	
	/**
	 * Besides the name-for-upgrade key, this group also has a short-description-for-upgrade key,
	 * giving seven values instead of five. Only this group and the diagonsticwizard group carry
	 * that extra short-description variant.
	 */
	public static final String REMOTE_ICON = "remote.action.icon";	
	public static final String REMOTE_SHORT_DESCRIPTION = "remote.action.short.description";
	/**
	 * Equals REMOTE_SHORT_DESCRIPTION's value with ".forUpgrade" appended, the same suffix rule
	 * used by every name-for-upgrade key.
	 */
	public static final String REMOTE_SHORT_DESCRIPTION_FOR_UPGRADE = "remote.action.short.description.forUpgrade";
	public static final String REMOTE_INTERNAL_NAME = "remote";
	public static final String REMOTE_NAME = "remote.action.name";
	public static final String REMOTE_NAME_FOR_UPGRADE = "remote.action.name.forUpgrade";
	public static final String REMOTE_LONG_DESCRIPTION = "remote.action.long.description";
	
	public static final String REPORT_WIZARD_ICON = "reportwizard.action.icon";	
	public static final String REPORT_WIZARD_SHORT_DESCRIPTION = "reportwizard.action.short.description";
	public static final String REPORT_WIZARD_INTERNAL_NAME = "reportwizard";
	public static final String REPORT_WIZARD_NAME = "reportwizard.action.name";
	public static final String REPORT_WIZARD_LONG_DESCRIPTION = "reportwizard.action.long.description";
	
	public static final String ADVANCED_REPORT_ICON = "advancedreport.action.icon";	
	public static final String ADVANCED_REPORT_SHORT_DESCRIPTION = "advancedreport.action.short.description";
	public static final String ADVANCED_REPORT_INTERNAL_NAME = "advancedreport";
	public static final String ADVANCED_REPORT_NAME = "advancedreport.action.name";
	public static final String ADVANCED_REPORT_LONG_DESCRIPTION = "advancedreport.action.long.description";
	
	/**
	 * "configure" is the first nine characters of "configureadminsettings", the internal name of
	 * the second-to-last group. So "configureadminsettings.action.name".startsWith("configure") is
	 * true, and only a comparison that includes the dot separates the two groups.
	 */
	public static final String CONFIGURE_ICON = "configure.action.icon";	
	public static final String CONFIGURE_SHORT_DESCRIPTION = "configure.action.short.description";
	public static final String CONFIGURE_INTERNAL_NAME = "configure";
	public static final String CONFIGURE_NAME = "configure.action.name";
	public static final String CONFIGURE_LONG_DESCRIPTION = "configure.action.long.description";
	
	public static final String BMC_PATROL_PROXY_ICON = "bmcpatrolproxy.action.icon";	
	public static final String BMC_PATROL_PROXY_SHORT_DESCRIPTION = "bmcpatrolproxy.action.short.description";
	public static final String BMC_PATROL_PROXY_INTERNAL_NAME = "bmcpatrolproxy";
	public static final String BMC_PATROL_PROXY_NAME = "bmcpatrolproxy.action.name";
	public static final String BMC_PATROL_PROXY_LONG_DESCRIPTION = "bmcpatrolproxy.action.long.description";
	
	public static final String BMC_PCM_ICON = "bmcpcm.action.icon";	
	public static final String BMC_PCM_SHORT_DESCRIPTION = "bmcpcm.action.short.description";
	public static final String BMC_PCM_INTERNAL_NAME = "bmcpcm";
	public static final String BMC_PCM_NAME = "bmcpcm.action.name";
	public static final String BMC_PCM_LONG_DESCRIPTION = "bmcpcm.action.long.description";
	
	public static final String PATROL_ICON = "patrol.action.icon";	
	public static final String PATROL_SHORT_DESCRIPTION = "patrol.action.short.description";
	public static final String PATROL_INTERNAL_NAME = "patrol";
	public static final String PATROL_NAME = "patrol.action.name";
	public static final String PATROL_LONG_DESCRIPTION = "patrol.action.long.description";
	
	public static final String PORTAL_ICON = "portal.action.icon";	
	public static final String PORTAL_SHORT_DESCRIPTION = "portal.action.short.description";
	public static final String PORTAL_INTERNAL_NAME = "portal";
	public static final String PORTAL_NAME = "portal.action.name";
	public static final String PORTAL_LONG_DESCRIPTION = "portal.action.long.description";
	
	/**
	 * "mom.action.name" is the tail of "adapterformom.action.name" from the adapterformom group,
	 * so an ends-with test on this group's keys also matches that group. As with export and
	 * vamexport, only comparing whole keys keeps the two apart.
	 */
	public static final String MOM_ICON = "mom.action.icon";	
	public static final String MOM_SHORT_DESCRIPTION = "mom.action.short.description";
	public static final String MOM_INTERNAL_NAME = "mom";
	public static final String MOM_NAME = "mom.action.name";
	public static final String MOM_LONG_DESCRIPTION = "mom.action.long.description";
	
	public static final String SCOM_ICON = "scom.action.icon";	
	public static final String SCOM_SHORT_DESCRIPTION = "scom.action.short.description";
	public static final String SCOM_INTERNAL_NAME = "scom";
	public static final String SCOM_NAME = "scom.action.name";
	public static final String SCOM_LONG_DESCRIPTION = "scom.action.long.description";
	
	public static final String HPOV_ICON = "hpov.action.icon";
	public static final String HPOV_SHORT_DESCRIPTION = "hpov.action.short.description";
	public static final String HPOV_INTERNAL_NAME = "hpov";
	public static final String HPOV_NAME = "hpov.action.name";
	public static final String HPOV_LONG_DESCRIPTION = "hpov.action.long.description";
	
	/**
	 * This internal name shares the opening "adapterfor" with the adapterformom group above. Both
	 * groups' keys pass a starts-with test on "adapterfor", so code that groups adapters that way
	 * picks up both.
	 */
	public static final String ADAPTER_FOR_PERF_ICON = "adapterforperf.action.icon";	
	public static final String ADAPTER_FOR_PERF_SHORT_DESCRIPTION = "adapterforperf.action.short.description";
	public static final String ADAPTER_FOR_PERF_INTERNAL_NAME = "adapterforperf";
	public static final String ADAPTER_FOR_PERF_NAME = "adapterforperf.action.name";
	public static final String ADAPTER_FOR_PERF_LONG_DESCRIPTION = "adapterforperf.action.long.description";
	
	public static final String BMC_TMART_ICON = "bmctmart.action.icon";	
	public static final String BMC_TMART_SHORT_DESCRIPTION = "bmctmart.action.short.description";
	public static final String BMC_TMART_INTERNAL_NAME = "bmctmart";
	public static final String BMC_TMART_NAME = "bmctmart.action.name";
	public static final String BMC_TMART_LONG_DESCRIPTION = "bmctmart.action.long.description";
	
	public static final String VMWARE_ICON = "vmware.action.icon";	
	public static final String VMWARE_SHORT_DESCRIPTION = "vmware.action.short.description";
	public static final String VMWARE_INTERNAL_NAME = "vmware";
	public static final String VMWARE_NAME = "vmware.action.name";
	public static final String VMWARE_LONG_DESCRIPTION = "vmware.action.long.description";
	
	public static final String ABOUT_ADMIN_CONSOLE_ICON = "aboutadminconsole.action.icon";	
	public static final String ABOUT_ADMIN_CONSOLE_SHORT_DESCRIPTION = "aboutadminconsole.action.short.description";
	public static final String ABOUT_ADMIN_CONSOLE_INTERNAL_NAME = "aboutadminconsole";
	public static final String ABOUT_ADMIN_CONSOLE_NAME = "aboutadminconsole.action.name";
	public static final String ABOUT_ADMIN_CONSOLE_LONG_DESCRIPTION = "aboutadminconsole.action.long.description";
	
	public static final String ONLINE_HELP_ICON = "onlinehelp.action.icon";	
	public static final String ONLINE_HELP_SHORT_DESCRIPTION = "onlinehelp.action.short.description";
	public static final String ONLINE_HELP_INTERNAL_NAME = "onlinehelp";
	public static final String ONLINE_HELP_NAME = "onlinehelp.action.name";
	public static final String ONLINE_HELP_LONG_DESCRIPTION = "onlinehelp.action.long.description";
	
	public static final String WEB_TRANSACTION_CAPTURE_ICON = "webtransactioncapture.action.icon";	
	public static final String WEB_TRANSACTION_CAPTURE_SHORT_DESCRIPTION = "webtransactioncapture.action.short.description";
	public static final String WEB_TRANSACTION_CAPTURE_INTERNAL_NAME = "webtransactioncapture";
	public static final String WEB_TRANSACTION_CAPTURE_NAME = "webtransactioncapture.action.name";
	public static final String WEB_TRANSACTION_CAPTURE_LONG_DESCRIPTION = "webtransactioncapture.action.long.description";
	
	public static final String MONITOR_WIZARD_ICON = "monitorwizard.action.icon";	
	public static final String MONITOR_WIZARD_SHORT_DESCRIPTION = "monitorwizard.action.short.description";
	public static final String MONITOR_WIZARD_INTERNAL_NAME = "monitorwizard";
	public static final String MONITOR_WIZARD_NAME = "monitorwizard.action.name";
	public static final String MONITOR_WIZARD_LONG_DESCRIPTION = "monitorwizard.action.long.description";
	
	/**
	 * Like the remote group, this one has seven values: a short-description-for-upgrade key and a
	 * name-for-upgrade key, each built by appending ".forUpgrade" to the plain key of the same
	 * kind.
	 */
	public static final String DIAGONSTIC_WIZARD_ICON = "diagonsticwizard.action.icon";	
	public static final String DIAGONSTIC_WIZARD_SHORT_DESCRIPTION = "diagonsticwizard.action.short.description";
	public static final String DIAGONSTIC_WIZARD_SHORT_DESCRIPTION_FOR_UPGRADE = "diagonsticwizard.action.short.description.forUpgrade";
	public static final String DIAGONSTIC_WIZARD_INTERNAL_NAME = "diagonsticwizard";
	public static final String DIAGONSTIC_WIZARD_NAME = "diagonsticwizard.action.name";
	public static final String DIAGONSTIC_WIZARD_NAME_FOR_UPGRADE = "diagonsticwizard.action.name.forUpgrade";
	public static final String DIAGONSTIC_WIZARD_LONG_DESCRIPTION = "diagonsticwizard.action.long.description";
	
	public static final String REPORT_TYPE_MENU_ICON = "reporttypemenu.action.icon";	
	public static final String REPORT_TYPE_MENU_SHORT_DESCRIPTION = "reporttypemenu.action.short.description";
	public static final String REPORT_TYPE_MENU_INTERNAL_NAME = "reporttypemenu";
	public static final String REPORT_TYPE_MENU_NAME = "reporttypemenu.action.name";
	public static final String REPORT_TYPE_MENU_LONG_DESCRIPTION = "reporttypemenu.action.long.description";
	
	/**
	 * This internal name ends with "addadapter", which is exactly the next group's internal name.
	 * The keys stay distinct only because they start at different characters,
	 * "importmonitortypesandaddadapter.action.name" against "addadapter.action.name". A contains
	 * or ends-with test on "addadapter" matches both groups.
	 */
	public static final String IMPORT_MONITOR_TYPES_AND_ADD_ADAPTER_ICON = "importmonitortypesandaddadapter.action.icon";	
	public static final String IMPORT_MONITOR_TYPES_AND_ADD_ADAPTER_SHORT_DESCRIPTION = "importmonitortypesandaddadapter.action.short.description";
	public static final String IMPORT_MONITOR_TYPES_AND_ADD_ADAPTER_INTERNAL_NAME = "importmonitortypesandaddadapter";
	public static final String IMPORT_MONITOR_TYPES_AND_ADD_ADAPTER_NAME = "importmonitortypesandaddadapter.action.name";
	public static final String IMPORT_MONITOR_TYPES_AND_ADD_ADAPTER_LONG_DESCRIPTION = "importmonitortypesandaddadapter.action.long.description";
	
	public static final String ADD_ADAPTER_ICON = "addadapter.action.icon";	
	public static final String ADD_ADAPTER_SHORT_DESCRIPTION = "addadapter.action.short.description";
	public static final String ADD_ADAPTER_INTERNAL_NAME = "addadapter";
	public static final String ADD_ADAPTER_NAME = "addadapter.action.name";
	public static final String ADD_ADAPTER_LONG_DESCRIPTION = "addadapter.action.long.description";
	
	public static final String SCHEDULE_DEVICE_DOWN_TIME_ICON = "scheduledevicedowntime.action.icon";	
	public static final String SCHEDULE_DEVICE_DOWN_TIME_SHORT_DESCRIPTION = "scheduledevicedowntime.action.short.description";
	public static final String SCHEDULE_DEVICE_DOWN_TIME_INTERNAL_NAME = "scheduledevicedowntime";
	public static final String SCHEDULE_DEVICE_DOWN_TIME_NAME = "scheduledevicedowntime.action.name";
	public static final String SCHEDULE_DEVICE_DOWN_TIME_LONG_DESCRIPTION = "scheduledevicedowntime.action.long.description";
	
	public static final String COMPILE_MIBS_ICON = "compilemibs.action.icon";	
	public static final String COMPILE_MIBS_SHORT_DESCRIPTION = "compilemibs.action.short.description";
	public static final String COMPILE_MIBS_INTERNAL_NAME = "compilemibs";
	public static final String COMPILE_MIBS_NAME = "compilemibs.action.name";
	public static final String COMPILE_MIBS_LONG_DESCRIPTION = "compilemibs.action.long.description";
	
	public static final String KPI_ADMIN_ICON = "kpiadmin.action.icon";	
	public static final String KPI_ADMIN_SHORT_DESCRIPTION = "kpiadmin.action.short.description";
	public static final String KPI_ADMIN_INTERNAL_NAME = "kpiadmin";
	public static final String KPI_ADMIN_NAME = "kpiadmin.action.name";
	public static final String KPI_ADMIN_LONG_DESCRIPTION = "kpiadmin.action.long.description";
	
	public static final String TRANSFER_FILES_TO_AGENTS_ICON = "transferfilestoagents.action.icon";
	public static final String TRANSFER_FILES_TO_AGENTS_SHORT_DESCRIPTION = "transferfilestoagents.action.short.description";
	public static final String TRANSFER_FILES_TO_AGENTS_INTERNAL_NAME = "transferfilestoagents";
	public static final String TRANSFER_FILES_TO_AGENTS_NAME = "transferfilestoagents.action.name";
	public static final String TRANSFER_FILES_TO_AGENTS_LONG_DESCRIPTION = "transferfilestoagents.action.long.description";
	
	/**
	 * "vamexport.action.icon".endsWith("export.action.icon") is true, so a suffix comparison
	 * cannot tell this group from the export group. Its name-for-upgrade key follows the same
	 * ".forUpgrade" suffix rule as the others.
	 */
	public static final String VAMEXPORT_ICON = "vamexport.action.icon";
	public static final String VAMEXPORT_SHORT_DESCRIPTION = "vamexport.action.short.description";
	public static final String VAMEXPORT_INTERNAL_NAME = "vamexport";
	public static final String VAMEXPORT_NAME = "vamexport.action.name";
	public static final String VAMEXPORT_NAME_FOR_UPGRADE = "vamexport.action.name.forUpgrade";	
	public static final String VAMEXPORT_LONG_DESCRIPTION = "vamexport.action.long.description";
	
	/**
	 * The Java names start with CELL_CONFIG, while the values start with "cellsettingsonserver".
	 * Any string comparison sees only the values. Renaming these constants leaves the keys
	 * unchanged, while editing a value changes the key for every class compiled against it.
	 */
	public static final String CELL_CONFIG_ICON = "cellsettingsonserver.action.icon";
	public static final String CELL_CONFIG_SHORT_DESCRIPTION = "cellsettingsonserver.action.short.description";
	public static final String CELL_CONFIG_INTERNAL_NAME = "cellsettingsonserver";
	public static final String CELL_CONFIG_NAME = "cellsettingsonserver.action.name";
	public static final String CELL_CONFIG_LONG_DESCRIPTION = "cellsettingsonserver.action.long.description";
	
	/**
	 * The Java names start with CONFIG_ACTION, but the values use the prefix
	 * "configureadminsettings". That prefix starts with "configure", the internal name of an
	 * earlier group. Keys from both groups pass a starts-with test on "configure", so only the dot
	 * after the full prefix tells them apart.
	 */
	public static final String CONFIG_ACTION_ICON = "configureadminsettings.action.icon";
	public static final String CONFIG_ACTION_SHORT_DESCRIPTION = "configureadminsettings.action.short.description";
	public static final String CONFIG_ACTION_INTERNAL_NAME = "configureadminsettings";
	public static final String CONFIG_ACTION_NAME = "configureadminsettings.action.name";
	public static final String CONFIG_ACTION_LONG_DESCRIPTION = "configureadminsettings.action.long.description";
	
	/**
	 * The Java names start with CONFIG_EDIT, but the values use "editsettings". This makes it the
	 * third group whose internal name begins with "edit", after editselected and edit. Matching
	 * must therefore use the full prefix plus the dot, not "edit" alone.
	 */
	public static final String CONFIG_EDIT_ICON = "editsettings.action.icon";
	public static final String CONFIG_EDIT_SHORT_DESCRIPTION = "editsettings.action.short.description";
	public static final String CONFIG_EDIT_INTERNAL_NAME = "editsettings";
	public static final String CONFIG_EDIT_NAME = "editsettings.action.name";
	public static final String CONFIG_EDIT_LONG_DESCRIPTION = "editsettings.action.long.description";

}
