package com.zaldetra.sms.beans.dashboard;

import com.zaldetra.sms.beans.dashboard.utilities.DashboardUtilities;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.w3c.dom.Document;

/**
 * A single shared instance holds every index profile loaded from the index XML; destruct clears
 * it, so the next getInstance reloads from the file.
 */
public class DashboardIndexProfiles extends DashboardUtilities
{
	
	private static final String DB_VIEWS_TO_SHOW_KEY = "dashboard_views_to_show";
	private static final String DEFAULT_EMPTY_VALUE = "no_value_stored";
	private static final String COMMA_SEPERATOR = ",";
	private static DashboardIndexProfiles _dasboardIndexProfiles = null;
	private List _dashboardIndexProfileList = new LinkedList();
	private Document _dbIndexProfileDoc;
	private ConfigurationCoordinator _configCoord;
	private Map<String, String> _mapDbFnToVn;

	public static synchronized DashboardIndexProfiles getInstance()
	{
		if(_dasboardIndexProfiles == null)
		{
			_dasboardIndexProfiles = new DashboardIndexProfiles();
		}
		return _dasboardIndexProfiles;
	}
	
	/**
	 * The document field has no initializer, so this block always runs.
	 */
	private DashboardIndexProfiles()
	{
		//load the configuration and return dashboard configuration instance
		
		if(null == _dbIndexProfileDoc)
		{
			_dbIndexProfileDoc = getDomModel("dashboardprofile", "dashboardindexprofiles.xml", "Profiles");
			LoadDashboardIndexProfileXml(_dbIndexProfileDoc, _dashboardIndexProfileList);
			
			_mapDbFnToVn = new HashMap<String, String>();
			// The filename-to-name map must be built after the list is loaded and before
			// initDbVwsToShow, which translates stored filenames through it; it is discarded
			// afterwards, so it cannot be used outside construction.
			populateMapFntoVn(_mapDbFnToVn, _dashboardIndexProfileList);
			
			_configCoord = com.zaldetra.sms.console.components.dashboard.SingletonFactory.getConfigInstance();
			
			//First Check for dashboard.view.to.show config, if it does exits then the newly added views will not been seen
			initDbVwsToShow();
			if(null!=_mapDbFnToVn)
			{
				_mapDbFnToVn.clear();
				_mapDbFnToVn = null;
			}
		}
	}
	
	/**
	 * The config value is a comma-separated list of profile filenames to show. If the key is
	 * missing and profiles exist, every filename is stored, so all views start shown. If the key
	 * is missing and there are no profiles, nothing is written and the show values stay as loaded.
	 */
	private void initDbVwsToShow()
	{
		//return the config param, will be returned as as array string (or no_value_stored)
		String dVsToShowStr = _configCoord.getConfParam(DB_VIEWS_TO_SHOW_KEY, DEFAULT_EMPTY_VALUE);
		
			//This suggests that there are not dashboards for which show value is specified
			//Check: if there are already dashboards in the index file, if not create the key with
			//empty value
			if(dVsToShowStr.trim().equals(DEFAULT_EMPTY_VALUE))
			{
				//Look up the index profile, if there are dashboard profiles
				if(_dashboardIndexProfileList.size()>0)
				{
					//show all the dashboards
					String dVFnstr = "";
					dVFnstr = convertDIndListToFnStr(_dashboardIndexProfileList, dVFnstr);
					_configCoord.setConfParam(DB_VIEWS_TO_SHOW_KEY,dVFnstr);
					//Verify whether the value was set
					dVsToShowStr = _configCoord.getConfParam(DB_VIEWS_TO_SHOW_KEY, DEFAULT_EMPTY_VALUE);
					// Re-reads the key so the show values are applied only if the write took
					// effect; if the sentinel is still returned, nothing changes.
					if(!dVsToShowStr.trim().equals(DEFAULT_EMPTY_VALUE))
						refreshDbVwShowValues(this._dashboardIndexProfileList, dVsToShowStr);
				}
			}
			else if(dVsToShowStr.length()>=0)
				refreshDbVwShowValues(this._dashboardIndexProfileList, dVsToShowStr);
			
	}
	
	/**
	 * A blank string hides every profile. Otherwise each profile is shown only if its name is
	 * among the names mapped from the stored filenames. Each index profile must carry a non-null
	 * DashboardProfile, since both copies of the show flag are updated.
	 */
	private void refreshDbVwShowValues(List profiles, String fnStr)
	{
		if(fnStr.trim().equals(""))
		{
			for(int i=0; i<profiles.size(); i++)
			{
				DashboardIndexProfile dBIP = (DashboardIndexProfile)profiles.get(i);
				DashboardProfile dbP = dBIP.getDashboardProfile();
				
				dBIP.setAttribute("show", String.valueOf(false));
				dbP.setDashboardProfileShowValue(false);
			}

		}
		else
		{
			if(null!=profiles)
			{
				if(profiles.size()>0)
				{
					//Logic to reset all the dashboard views, set it to false
					//but be careful not to disturb the old profiles with names common to one in
					//index file
					
					//The values already exiting in the dbVwToShow
					List dBVnList = new LinkedList();
					fnStrToVnList(dBVnList, fnStr,COMMA_SEPERATOR, this._mapDbFnToVn);
					for(int i=0; i<profiles.size(); i++)
					{
						DashboardIndexProfile dBIP = (DashboardIndexProfile)profiles.get(i);
						DashboardProfile dbP = dBIP.getDashboardProfile();
						
						if(dBVnList.contains(dBIP.getDashboardIndexProfileName().trim()))
						{
							dBIP.setAttribute("show", String.valueOf(true));
							dbP.setDashboardProfileShowValue(true);
						}
						else
						{
							dBIP.setAttribute("show", String.valueOf(false));
							dbP.setDashboardProfileShowValue(false);
						}
					}

				}
			}
		}
	}
	
	
	private void fnStrToVnList(List vnList, String fnStr, String SEPERATOR, Map mapKV)
	{
		StringTokenizer strTok = new StringTokenizer(fnStr,SEPERATOR);
		while(strTok.hasMoreTokens())
		{
			// A filename with no entry in the map adds null, which matches no profile, so that
			// view stays hidden.
			vnList.add(mapKV.get(((String)strTok.nextElement()).trim()));
		}
	}
	
	/**
	 * Joins trimmed filenames with commas, e.g. [a.xml, " b.xml", c.xml] gives
	 * "a.xml,b.xml,c.xml". An empty list returns the passed-in string unchanged.
	 */
	private String convertDIndListToFnStr(List dIndPList, String fNameStr)
	{
		
		if(dIndPList.size()>0)
		{
			DashboardIndexProfile dIP = (DashboardIndexProfile)dIndPList.get(0);
			fNameStr = dIP.getDashboardIndexProfileFilename().trim();
			for(int i = 1; i<dIndPList.size(); i++)
			{
				dIP = (DashboardIndexProfile)dIndPList.get(i);
				fNameStr = fNameStr+COMMA_SEPERATOR+dIP.getDashboardIndexProfileFilename().trim();
			}
		}
		return fNameStr;
		
	}
	
	/**
	 * If two profiles share a filename, the later one's name wins.
	 */
	private void populateMapFntoVn(Map mapFV, List dIndPList)
	{
		for(int i=0;i<dIndPList.size(); i++)
		{
			DashboardIndexProfile dIP = (DashboardIndexProfile)dIndPList.get(i);
			mapFV.put(dIP.getDashboardIndexProfileFilename().trim(), dIP.getDashboardIndexProfileName().trim());
		}
	}
	
	/**
	 * This method destorys the object
	 */
	public void destruct()
	{
		
		// Only the list and the singleton reference are dropped; the profile objects themselves
		// are not destructed here.
		if(null != _dashboardIndexProfileList)
		{
			_dashboardIndexProfileList.clear();
			_dashboardIndexProfileList = null;
		}
		_dbIndexProfileDoc = null;
		_dasboardIndexProfiles = null;

	}
	
	/**
	 * Returns the dashboard profiles accessible to the given user and role
	 * 
	 * @param userName
	 * @param role
	 * @return list of DashboardProfile
	 */
	public List getDashboardProfileList(String userName, String role)
	{
		// The list is null only after destruct.
		if(null == _dashboardIndexProfileList)
			return null;
		
		LinkedList userAccessProfiles = new LinkedList();
		// With edit/create access, every admin-created profile is returned whatever its public
		// flag or roles, and profiles created by non-admin users are excluded. Without it, a
		// profile qualifies if it is the user's own, or if it is admin-created, public and lists
		// the role. The username, createdbyadmin, public and roles attributes must be present, or
		// this throws NullPointerException.
		if(com.zaldetra.sms.console.components.dashboard.SingletonFactory.getAclInstance().isAccessEnabled("dashboard_edit_create"))
		{
			for(int i=0; i< _dashboardIndexProfileList.size();i++)
			{
				DashboardIndexProfile dbIndexProfile = (DashboardIndexProfile)_dashboardIndexProfileList.get(i);
				if(dbIndexProfile.isAdminCreatedProfile() )
				{
					DashboardProfile dbProfile = dbIndexProfile.getDashboardProfile();
					userAccessProfiles.add(dbProfile);
				}
			}
		}
		else
		{
			for(int i=0; i< _dashboardIndexProfileList.size();i++)
			{
				DashboardIndexProfile dbIndexProfile = (DashboardIndexProfile)_dashboardIndexProfileList.get(i);
				if( dbIndexProfile.getDashboardIndexProfileUserName().equals(userName) ||
				   (dbIndexProfile.isAdminCreatedProfile() && dbIndexProfile.isDashBoardViewForPublic() &&
				    dbIndexProfile.getDashboardProfileRolesInList().contains(role)))
				{
					DashboardProfile dbProfile = dbIndexProfile.getDashboardProfile();
					
					userAccessProfiles.add(dbProfile);
				}
			}
		}
		
		return userAccessProfiles;
	}
	
	
	/**
	 * Returns the dashboard profiles accessible to the given user and role;
	 * with edit/create access only public admin profiles are returned
	 * 
	 * @param userName
	 * @param role
	 * @return list of DashboardProfile
	 */
	public List getDashboardProfilePublicList(String userName, String role)
	{
		if(null == _dashboardIndexProfileList)
			return null;
		
		LinkedList userAccessProfiles = new LinkedList();
		// Differs from getDashboardProfileList only in that the edit/create branch also requires
		// the profile to be public.
		if(com.zaldetra.sms.console.components.dashboard.SingletonFactory.getAclInstance().isAccessEnabled("dashboard_edit_create"))
		{
			for(int i=0; i< _dashboardIndexProfileList.size();i++)
			{
				DashboardIndexProfile dbIndexProfile = (DashboardIndexProfile)_dashboardIndexProfileList.get(i);
				if(dbIndexProfile.isAdminCreatedProfile() && dbIndexProfile.isDashBoardViewForPublic())
				{
					DashboardProfile dbProfile = dbIndexProfile.getDashboardProfile();
					userAccessProfiles.add(dbProfile);
				}
			}
		}
		else
		{
			for(int i=0; i< _dashboardIndexProfileList.size();i++)
			{
				DashboardIndexProfile dbIndexProfile = (DashboardIndexProfile)_dashboardIndexProfileList.get(i);
				if( dbIndexProfile.getDashboardIndexProfileUserName().equals(userName) ||
				   (dbIndexProfile.isAdminCreatedProfile() && dbIndexProfile.isDashBoardViewForPublic() &&
				    dbIndexProfile.getDashboardProfileRolesInList().contains(role)))
				{
					DashboardProfile dbProfile = dbIndexProfile.getDashboardProfile();
					
					userAccessProfiles.add(dbProfile);
				}
			}
		}
		
		return userAccessProfiles;
	}
	
	
	/**
	 * Returns the dashboard index profiles accessible to the given user and role
	 * 
	 * @param userName
	 * @param role
	 * @return list of DashboardIndexProfile
	 */
	public List getDashboardIndexProfileList(String userName, String role)
	{
		if(null == _dashboardIndexProfileList)
			return null;
		
		LinkedList userAccessProfiles = new LinkedList();
		if(com.zaldetra.sms.console.components.dashboard.SingletonFactory.getAclInstance().isAccessEnabled("dashboard_edit_create"))
		{
			for(int i=0; i< _dashboardIndexProfileList.size();i++)
			{
				DashboardIndexProfile dbIndexProfile = (DashboardIndexProfile)_dashboardIndexProfileList.get(i);
				if(dbIndexProfile.isAdminCreatedProfile() )
				{
					userAccessProfiles.add(dbIndexProfile);
				}
			}
		}
		else
		{
			for(int i=0; i< _dashboardIndexProfileList.size();i++)
			{
				DashboardIndexProfile dbIndexProfile = (DashboardIndexProfile)_dashboardIndexProfileList.get(i);
				if( dbIndexProfile.getDashboardIndexProfileUserName().equals(userName) ||
				   (dbIndexProfile.isAdminCreatedProfile() && dbIndexProfile.isDashBoardViewForPublic() &&
				    dbIndexProfile.getDashboardProfileRolesInList().contains(role)))
				{
					dbIndexProfile.getDashboardProfile();
					
					userAccessProfiles.add(dbIndexProfile);
				}
			}
		}
		
		return userAccessProfiles;
	}
	
	/**
	 * Returns public admin profiles; empty unless edit/create access is enabled
	 */
	public List getDashboardviewListForPublicAccessControl(String userName, String role)
	{
		if(null == _dashboardIndexProfileList)
			return null;
			
		LinkedList userAccessProfiles = new LinkedList();
		// Without edit/create access this returns an empty list, not null.
		if(com.zaldetra.sms.console.components.dashboard.SingletonFactory.getAclInstance().isAccessEnabled("dashboard_edit_create"))
		{
			for(int i=0; i< _dashboardIndexProfileList.size();i++)
			{
				DashboardIndexProfile dbIndexProfile = (DashboardIndexProfile)_dashboardIndexProfileList.get(i);
				
					if(dbIndexProfile.isAdminCreatedProfile() && dbIndexProfile.isDashBoardViewForPublic())
					{
						DashboardProfile dbProfile = dbIndexProfile.getDashboardProfile();
						userAccessProfiles.add(dbProfile);
					}
				
			}
		}
		return userAccessProfiles;
	}
	/**
	 * 
	 * @param userName
	 * @param role
	 * @param profileName
	 * @return matching DashboardProfile, null if not found
	 */
	public DashboardProfile getDashboardProfileByName(String userName, String role, String profileName)
	{
		if(null == _dashboardIndexProfileList)
			return null;
		
		// Searches only the profiles visible to this user and role, so a name that exists but is
		// not visible gives null; the first match wins.
		List profileList = getDashboardProfileList(userName, role);
		
		if(null != profileList)
		{
			for(int i=0; i<profileList.size(); i++)
			{
				DashboardProfile dbProfile = (DashboardProfile)profileList.get(i);
				if(null != dbProfile && null != dbProfile.getDashboardProfileName())
				{
					if(dbProfile.getDashboardProfileName().equals(profileName))
						return dbProfile;
				}
			}
		}
		return null;
	}

	/**
	 * 
	 * @param userName
	 * @param role
	 * @param profileName
	 * @return matching DashboardIndexProfile, null if not found
	 */
	public DashboardIndexProfile getDashboardIndexProfileByName(String userName, String role, String profileName)
	{
		if(null == _dashboardIndexProfileList)
			return null;
		
		List profileList = getDashboardIndexProfileList(userName, role);
		
		if(null != profileList)
		{
			for(int i=0; i<profileList.size(); i++)
			{
				DashboardIndexProfile dbIndexProfile = (DashboardIndexProfile)profileList.get(i);
				// Every visible profile must have a name, or this throws NullPointerException.
				if(dbIndexProfile.getDashboardIndexProfileName().equals(profileName))
					return dbIndexProfile;
			}
		}
		return null;
	}
	
	
	/**
	 * 
	 * @param profile
	 * @return SUCCESS
	 */
	public int addNewDashboardProfile(DashboardProfile profile)
	{
		addInDasboardProfile(_dbIndexProfileDoc, _dashboardIndexProfileList, profile);
		return 0;
	}
	

	public int deleteDashboardProfile(DashboardIndexProfile dbIndexProfileToDelete)
	{
		deleteFromDasboardIndexProfiles(_dbIndexProfileDoc, _dashboardIndexProfileList, dbIndexProfileToDelete);
		return 0;
		
	}
	/**
	 * 
	 * @param dbProfileToSave
	 * @param dbIndexProfileExisting
	 * @return SUCCESS
	 */
	public int updateDashboardProfileIndex(DashboardProfile dbProfileToSave, DashboardIndexProfile dbIndexProfileExisting)
	{
		updateInDasboardProfile(_dbIndexProfileDoc, _dashboardIndexProfileList, dbProfileToSave, dbIndexProfileExisting);
		return 0;
	}
	
	/**
	 * This method validates the profile name against other profiles
	 * If current user is admin, it checks among all profiles
	 * but for non admin user, checks only among its own and admin created profiles
	 * 
	 * @param nameForNewProfile name of new profile
	 * @param currentUserName current user name
	 * @param isCurrentUserAdmin true, if admin
	 * @return true, if the name is available
	 */
	public boolean validateDashboardProfileName(String nameForNewProfile, String currentUserName, boolean isCurrentUserAdmin)
	{
		if(null == _dashboardIndexProfileList)
			return false;
		
		for(int i=0; i <_dashboardIndexProfileList.size(); i++)
		{
			DashboardIndexProfile dbIndexProfile = (DashboardIndexProfile)_dashboardIndexProfileList.get(i);
			// An admin is blocked by any profile with the same name. A non-admin is blocked only
			// by their own profile or an admin-created one, so another user's private "Ops" does
			// not block a new "Ops".
			if(dbIndexProfile.getDashboardIndexProfileName().equals(nameForNewProfile))
			{
				if(isCurrentUserAdmin)
					return false;
				else if(!isCurrentUserAdmin)
				{
					if(dbIndexProfile.getDashboardIndexProfileUserName().equals(currentUserName))
						return false;
					else if(dbIndexProfile.isAdminCreatedProfile())
						return false;
				}
			}
		}
		return true;
	}
	
	
	/**
	 * Finds and returns the default profile from the list
	 * <p>
	 * <dd>If one or more profiles have this flag set to true, 
	 * the non-admin user profile will be considered as
	 * default profile, if multiple profiles have this flag 
	 * true, last admin user profile will be consider as
	 * default profile, if no profile found with this flag 
	 * last profile is considered as default profile
	 * 
	 * @return core profile, null will be returned, if list is empty
	 */
	public DashboardProfile getDefaultDashboardProfile(List userAccessProfiles)
	{
		// Rules: the first non-admin default is returned at once; otherwise the last admin
		// default; otherwise the last profile; an empty list gives null. E.g. [A admin default, B
		// user, C admin default] gives C. Null elements throw NullPointerException.
		if(null == userAccessProfiles)
			return null;
		
		DashboardProfile returnProfile = null;
		DashboardProfile lastProfile = null;
		for(int i=0; i<userAccessProfiles.size(); i++)
		{
			DashboardProfile dbProfile = (DashboardProfile)userAccessProfiles.get(i);
			if(!dbProfile.isAdminCreatedProfile() && dbProfile.isDefaultProfile())
				return dbProfile;
			else if(dbProfile.isAdminCreatedProfile() && dbProfile.isDefaultProfile())
				returnProfile = dbProfile;
			
			lastProfile = dbProfile;
		}
		
		if(null == returnProfile)
			return lastProfile;
		
		return returnProfile;
	}
	
	public List getDashboardViewsListToShow(List userDashboardViewsList)
	{
		LinkedList dashboardViewsListToShow = new LinkedList();
		// A null input gives null, not an empty list.
		if(null == userDashboardViewsList)
			return null;
		
		for(int i=0; i<userDashboardViewsList.size(); i++)
		{
			DashboardProfile dbProfile = (DashboardProfile)userDashboardViewsList.get(i);
			if(dbProfile.isDashBoardViewForShow())
				dashboardViewsListToShow.add(dbProfile);
		}
		return dashboardViewsListToShow;
	}

}
