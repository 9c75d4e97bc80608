package com.zaldetra.sms.beans.dashboard;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.w3c.dom.Document;

/**
 * Holds one profile's index entry as a map of string attributes (name, desc, createdbyadmin,
 * public, show, username, profilefilename, roles, groups), plus the full DashboardProfile and its
 * DOM document.
 */
public class DashboardIndexProfile 
{
	private Map 	_attributes;
	private DashboardProfile _dashboardProfile;
	private Document _dashboardProfileDoc;
    
    /**
	 * Default constructor
	 */
	public DashboardIndexProfile()
	{
		_attributes = null;
		_dashboardProfile = null;
	}
	
	public DashboardIndexProfile(Document doc, DashboardProfile dbProfile, String profileFilename)
	{
		// Uses the map returned by the profile as-is, so setAttribute below writes into that same
		// map object.
		_attributes = dbProfile.getIndexRelatedAttributes();
		setAttribute("profilefilename", profileFilename);
		_dashboardProfileDoc = doc;
		_dashboardProfile = dbProfile;
	}
	
	/**
	 * This method updates the dashboardIndexProfile object with the supplied DashboardProfile
	 * object.
	 * @param dbProfile
	 * @param profileFilename
	 * @return true
	 */
	public boolean updateDashboardIndexProfile(DashboardProfile dbProfile, String profileFilename)
	{
		// Replaces the whole map, so any attribute set earlier through setAttribute is dropped;
		// only profilefilename is put back.
		_attributes = dbProfile.getIndexRelatedAttributes();
		_dashboardProfile = dbProfile;
		setAttribute("profilefilename", profileFilename);
		
		
		// The document must already be set: the default constructor leaves it null, so call
		// setDashboardProfileDoc first or this throws NullPointerException.
		_dashboardProfileDoc.getDocumentElement().setAttribute("name", dbProfile.getDashboardProfileName());
		_dashboardProfileDoc.getDocumentElement().setAttribute("desc", dbProfile.getDashboardProfileDesc());
		_dashboardProfileDoc.getDocumentElement().setAttribute("public", dbProfile.getDashboardProfilePublicValue());
		_dashboardProfileDoc.getDocumentElement().setAttribute("default", dbProfile.getDashboardProfileDefaultValue());
		_dashboardProfileDoc.getDocumentElement().setAttribute("show", dbProfile.getDashboardViewShowValue());
		_dashboardProfileDoc.getDocumentElement().setAttribute("causalCIhomepage", dbProfile.getDashboardProfileCausalCIHomepageValue());
		_dashboardProfileDoc.getDocumentElement().setAttribute("graphpane", dbProfile.getDashboardProfileGraphPaneValue());
		_dashboardProfileDoc.getDocumentElement().setAttribute("eventpane", dbProfile.getDashboardProfileEventPaneValue());
		_dashboardProfileDoc.getDocumentElement().setAttribute("eventtoolbar", dbProfile.getDashboardProfileEventPaneToolbarValue());
		
		_dashboardProfileDoc.getDocumentElement().setAttribute("paneformat", dbProfile.getDashboardProfilePaneFormat());
		_dashboardProfileDoc.getDocumentElement().setAttribute("componentselectionmethod", dbProfile.getDashboardProfileComponentSelectionMethod());
		// Only the attribute for the chosen method is written; the other one keeps whatever value
		// the document already had, and any other method writes neither.
		if("StaticMethod".equals(dbProfile.getDashboardProfileComponentSelectionMethod()))
			_dashboardProfileDoc.getDocumentElement().setAttribute("staticcomponenttoshow", dbProfile.getDashboardProfileStaticCIsInString());
		else if ("DynamicMethod".equals(dbProfile.getDashboardProfileComponentSelectionMethod()))
			_dashboardProfileDoc.getDocumentElement().setAttribute("filterslots", dbProfile.getDashboardProfileFiliterSlotsInString());
		
		 // Always returns true; failures surface only as exceptions.
		 return true;
	}
	
	/**
	 * This method destroys the object
	 */
	public void destruct()
	{
		// After this, the string getters return null and the is* checks throw NullPointerException
		// until new attributes are set.
		if(null != _attributes)
		{
			_attributes.clear();
			_attributes = null;
		}
		if(null != _dashboardProfile)
		{
			_dashboardProfile.destruct();
			_dashboardProfile = null;
		}
		if(null != _dashboardProfileDoc)
		{
			_dashboardProfileDoc = null;
		}
		
	}
	
	/**
	 * Sets all the attributes for DashboardIndexProfile
	 * 
	 * @param attributes Map containing all attributes
	 * @return SUCCESS
	 */
	public int setAttributes(Map attributes)
	{
		_attributes = attributes;
		return 0;
	}
	
	public int setDashboardProfile(DashboardProfile dbprofile)
	{
		_dashboardProfile  = dbprofile;
		return 0;
	}
	public DashboardProfile getDashboardProfile()
	{
		if(null != _dashboardProfile)
			return _dashboardProfile;
		return null;
	}
	
	/**
	 * Sets an attribute for DashboardIndexProfile
	 * 
	 * @param key keyname
	 * @param value keyvalue
	 * @return SUCCESS
	 */
	public int setAttribute(String key, String value)
	{
		// The map is created lazily, so setAttribute works even after destruct or the default
		// constructor.
		if (null == _attributes)
			_attributes = new HashMap();
		
		_attributes.put(key, value);
		return 0;
	}
	

	/**
	 * Returns attribute value for the key
	 * 
	 * @param key
	 * @return attribute value, null if there are no attributes
	 */
	private Object getAttribute(String key)
	{
		// Returns null both when there is no map and when the key is absent; the callers' casts to
		// String throw ClassCastException for non-String values.
		if(null != _attributes)
			return  _attributes.get(key);
		
		return null;
	}
	
	/**
	 * Returns DashboardIndexProfile name
	 * @return DashboardIndexProfile name
	 */
	public String getDashboardIndexProfileName()
	{
		return (String) getAttribute("name");
	}
	
	/**
	 * Returns DashboardIndexProfile description
	 * @return DashboardIndexProfile description
	 */
	public String getDashboardIndexProfileDesc()
	{
		return (String) getAttribute("desc");
	}
	
	/**
	 * Returns DashboardIndexProfile flag whether profile is created by Admin or not
	 * @return true: created by admin
	 */
	public String getDashboardIndexProfileAdmin()
	{
		return (String) getAttribute("createdbyadmin");
	}
	
	/**
	 * Returns DashboardIndexProfile view is for public or not
	 * @return true: public view
	 */
	public String getDashboardIndexProfilePublic()
	{
		return (String) getAttribute("public");
	}
	public String getDashboardIndexProfileShow()
	{
		return (String) getAttribute("show");
	}
	
	public String getDashboardIndexProfileUserName()
	{
		return (String) getAttribute("username");
	}
	
	public String getDashboardIndexProfileFilename()
	{
		return (String) getAttribute("profilefilename");
	}

	public String getDashboardIndexProfileRolesInString()
	{
		String roles = (String) getAttribute("roles");
		return roles;
	}
	
	
	/**
	 * Returns Roles for which given profile is available
	 * @return List of roles
	 */
	public List getDashboardProfileRolesInList()
	{
		String roles = (String) getAttribute("roles");
		// Throws NullPointerException if "roles" is missing. Tokens are trimmed and empty ones
		// skipped, but whitespace-only ones become "": "admin, ops,,guest" gives [admin, ops,
		// guest], while "a, ,b" gives [a, "", b].
		StringTokenizer stRoles = new StringTokenizer(roles, ",");
		
		List roleList = new LinkedList();
		while(stRoles.hasMoreTokens())
		{
			String role = stRoles.nextToken().trim();
			roleList.add(role);
		}
		return roleList;
		
	}
	
	/**
	 * Returns Groups for which given profile is available
	 * @return List of groups
	 */
	public List getDashboardProfileGroupsInList()
	{
		String groups = (String) getAttribute("groups");
		StringTokenizer stGroups = new StringTokenizer(groups, ",");
		
		List groupList = new LinkedList();
		while(stGroups.hasMoreTokens())
		{
			String group = stGroups.nextToken().trim();
			groupList.add(group);
		}
		return groupList;
		
	}
	
	
	/**
	 * Returns a flag whether profile is created by Admin or not
	 * @return true: created by admin
	 */
	public boolean isAdminCreatedProfile()
	{
		String admin = (String) getAttribute("createdbyadmin");
		// Throws NullPointerException if "createdbyadmin" is missing; the match is exact and
		// case-sensitive, so "TRUE" counts as false.
		if(admin.equals("true"))
			return true;
		
		return false;
	}
	
	/**
	 * Returns whether given dashboard view is public or not
	 * @return true is public view
	 */
	public boolean isDashBoardViewForPublic()
	{
		// Reads the same "public" attribute as isDashBoardProfilePublic, so the two always agree.
		String admin = (String) getAttribute("public");
		if(admin.equals("true"))
			return true;
		
		return false;
	}
	/**
	 * Returns a flag whether profile is public or not
	 * @return true: public profile
	 */
	public boolean isDashBoardProfilePublic()
	{
		String publicProfile = (String) getAttribute("public");
		if(publicProfile.equals("true"))
			return true;
		
		return false;
	}
	
	
	/**
	 * Returns whether this view is to be shown or not
	 * @return true, if the view is to be shown
	 */
	public boolean isDashBoardViewForShow()
	{
		String currentProfile = (String) getAttribute("show");
		if(currentProfile.equals("true"))
			return true;
		
		return false;
	}
	
	public Document getDashboardProfileDoc()
	{
		return _dashboardProfileDoc;
	}
	
	public void setDashboardProfileDoc(Document doc)
	{
		_dashboardProfileDoc = doc;
	}
	
}
