/*
 * Shared constants for the dashboard profile bean: XML file and tag names, the attribute keys
 * under which DashboardProfile stores its values, the SUCCESS and FAILURE codes its setters
 * return, and the literals used to write flags and lists as text.
 */
package com.zaldetra.sms.beans.dashboard;

public interface IDashboardProfileConstants
{
	public static final String DASHBOARDPROFILES_SUB_PATH="dashboardprofile";
    public static final String DASHBOARDINDEXPROFILES_FILE="dashboardindexprofiles.xml";
    public static final String DASHBOARDPROFILE_FILE="dashboardprofile.xml";
    public static final String XML_EXTENSION = ".xml";

    public static final String DASHBOARDINDEXPROFILES_XML_ROOT_TAG="Profiles";
	public static final String DASHBOARDINDEXPROFILES_XML_PROFILE_TAG="Profile";
	/**
	 * Each index attribute name holds the same text as the matching DASHBOARDPROFILES key below,
	 * which lets getIndexRelatedAttributes copy profile values to index keys one for one.
	 */
	public static final String DASHBOARDINDEXPROFILES_XML_PROFILE_ATTRIBUTE_USERNAME="username";
    public static final String DASHBOARDINDEXPROFILES_XML_PROFILE_ATTRIBUTE_ADMIN="createdbyadmin";
	public static final String DASHBOARDINDEXPROFILES_XML_PROFILE_ATTRIBUTE_NAME="name";
	public static final String DASHBOARDINDEXPROFILES_XML_PROFILE_ATTRIBUTE_DESC="desc";
	public static final String DASHBOARDINDEXPROFILES_XML_PROFILE_ATTRIBUTE_ROLES="roles";
	public static final String DASHBOARDINDEXPROFILES_XML_PROFILE_ATTRIBUTE_PUBLIC="public";
    public static final String DASHBOARDINDEXPROFILES_XML_PROFILE_ATTRIBUTE_SHOW="show";
    public static final String DASHBOARDINDEXPROFILES_XML_PROFILE_ATTRIBUTE_DEFAULT="default";
	public static final String DASHBOARDINDEXPROFILES_XML_PROFILE_ATTRIBUTE_FILENAME="profilefilename";

	/**
	 * The profile root tag has the same text, Profile, as the per-entry tag of the index file.
	 */
	public static final String DASHBOARDPROFILES_XML_ROOT_TAG="Profile";
	public static final String DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_USERNAME="username";
    public static final String DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_ADMIN="createdbyadmin";
	public static final String DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_NAME="name";
	public static final String DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_DESC="desc";
	public static final String DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_ROLES="roles";
    public static final String DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_GROUPS="groups";
	public static final String DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_PUBLIC="public";
    public static final String DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_SHOW="show";
    public static final String DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_DEFAULT="default";
	public static final String DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_CELLNAME="cellname";
    public static final String DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_TYPEOFDASHBOARD="typeofdashboard";
	public static final String DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_COMPONENTSELECTIONMETHOD="componentselectionmethod";
    public static final String DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_STAICCOMPONENTTOSHOW="staticcomponenttoshow";
    public static final String DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_FILTERSLOTS="filterslots";
	public static final String DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_PANEFORMAT="paneformat";
    public static final String DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_EVENTPANE="eventpane";
    public static final String DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_EVENTPANETOOLBAR="eventtoolbar";
    /**
     * The only key with mixed case; map lookups are case-sensitive, so it should always be used
     * through this constant.
     */
    public static final String DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_CAUSALCIHOMEPAGE="causalCIhomepage";
    public static final String DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_GRAPHPANE="graphpane";

    /**
     * SUCCESS equals the 0 that setAttributes returns, so both results can be compared against it.
     */
    public static final int SUCCESS=0;
    public static final int FAILURE=-1;

    /**
     * Flags are stored as these strings; INT_TRUE and INT_FALSE are the only integers the int
     * setters accept.
     */
    public static final String STR_TRUE="true";
    public static final int INT_TRUE=1;
    public static final String STR_FALSE="false";
    public static final int INT_FALSE=0;
    public static final String EMPTY_STRING="";
    /**
     * Separator between list items once a list is flattened; list toString also adds a space after
     * it, which the readers trim.
     */
    public static final String STR_COMMA=",";
    public static final String STR_STARTSQUARE="[";
    public static final String STR_ENDSQUARE="]";

    /**
     * These match the DOM node-type codes for element and text nodes.
     */
    public static final int XML_NODE_TYPE_ELEMENT = 1;
    public static final int XML_NODE_TYPE_TEXT = 3;

    /**
     * Number of characters cut from each end when stripping the brackets that List.toString adds.
     */
    public static final int FIRST_CHAR = 1;
    public static final int LAST_CHAR = 1;
}
