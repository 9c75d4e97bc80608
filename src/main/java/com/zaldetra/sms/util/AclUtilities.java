package com.zaldetra.sms.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Role strings are comma separated. An "account::groupKey" entry is a user group. Any other
 * non-empty entry is a guid or a restriction, and it pairs with the next group entry.
 */
public class AclUtilities {

	private String _userRoles;
	private String _account = null;
	private List _nonQualifiedRoles = new ArrayList();
	private List _allRoles = new ArrayList();
	private HashMap mapGuid2UserGrp = new HashMap();

	/**
	 * These static fields are shared by every instance in the process.
	 */
	private static volatile HashMap _defaultRolesMap = null;
	private static volatile List _fullAccessList = null;

	private static boolean _hasUnrestrictedAccess = false;
	private static boolean _hasUnrestrictedComponentAccess = false;
	private static List<String> _userGroupNames = new ArrayList<String>();

	public AclUtilities(String userRoles) {
		this(userRoles,null);	
	}
	
	/**
	 * Example: "g1, acme::websdk.usergroup.fullaccess.name" with no bundle entry puts into
	 * _allRoles "g1", the key, "acme::" plus the key, "Full Access" and "acme::Full Access", and
	 * maps g1 to the key.
	 */
	public AclUtilities(String userRoles, ResourceBundle resource) {
		_userRoles = userRoles;
		if (_userRoles == null) { _userRoles=""; }

		String guid = null;
		String fullName = null;
		String groupNameKey = null;
		String[] roles = _userRoles.split(",");

		for (int i = 0; i < roles.length; i++) {
			fullName = roles[i].trim();
			int pos = fullName.indexOf(AclFunctions.ACCOUNT_GROUP_SEPARATOR);

			if(pos != -1){ //we have a usergroup name
				groupNameKey = fullName.substring(pos+2);

				// The account is taken from the first qualified entry only. Later display and
				// default names get that prefix even when their own prefix differs.
				if(_account == null){
					_account = fullName.substring(0,pos);
				}
				_allRoles.add(groupNameKey);
				_allRoles.add(fullName);
				
				//Add the displayed names for use cases that use the display names
				String displayGroupName =groupNameKey;
				// A missing key (MissingResourceException) or a null bundle (NullPointerException)
				// both end up here, and the key is kept as the display name.
				try {
					displayGroupName = resource.getString(groupNameKey);
				} catch (RuntimeException e) {
					//Ignoring as no key exists so the displayGroupName = groupNameKey is used. 
				}
				if(!displayGroupName.equals(groupNameKey)){
					_allRoles.add(displayGroupName);
					_allRoles.add(_account+AclFunctions.ACCOUNT_GROUP_SEPARATOR+displayGroupName);
				}
				
				String defaultGroupName = (String)AclUtilities.getDefaultRolesMap().get(groupNameKey);
				// Added only when it differs from the display name, to avoid adding the same entry
				// twice.
				if (defaultGroupName != null && !defaultGroupName.equals(displayGroupName)) {
					// match the default group name if exists
					_allRoles.add(defaultGroupName);
					_allRoles.add(_account+AclFunctions.ACCOUNT_GROUP_SEPARATOR+defaultGroupName);
				}
				_nonQualifiedRoles.add(groupNameKey);
				// Only the most recent non-group entry is paired. Two guids in a row keep just the
				// second; empty entries neither pair nor reset it.
				if(guid != null){ //we have a guid->usergroup mapping
					mapGuid2UserGrp.put(guid,groupNameKey);
					guid = null;
				}
			}else if(fullName.length() > 0){ //we have a guid or some other restriction (e.g. external user Read_only)
				_allRoles.add(fullName);
				guid = fullName;
			}
		}
	}

	//Same as the String constructor, but takes the user groups as a list.
	public AclUtilities(List<String> userRoles, ResourceBundle resource) {
		// List.toString gives "[a, b]". The brackets are stripped below and the rest is parsed
		// like the String form, so an element that contains a comma gets split. An empty list
		// yields no roles.
		_userRoles = userRoles.toString();
		if (_userRoles == null) { _userRoles=""; }

		String guid = null;
		String fullName = null;
		String groupNameKey = null;
		
		
		if(_userRoles.startsWith("[")) {
			_userRoles = _userRoles.substring(1);
		}
		if(_userRoles.endsWith("]")) {
			_userRoles = _userRoles.substring(0,_userRoles.length()-1);
		}
		
		String[] roles = _userRoles.split(",");
		for (int i = 0; i < roles.length; i++) {
			fullName = roles[i].trim();
			int pos = fullName.indexOf(AclFunctions.ACCOUNT_GROUP_SEPARATOR);

			if(pos != -1){ //we have a usergroup name
				groupNameKey = fullName.substring(pos+2);

				if(_account == null){
					_account = fullName.substring(0,pos);
				}
				_allRoles.add(groupNameKey);
				_allRoles.add(fullName);
				
				//Add the displayed names for use cases that use the display names
				String displayGroupName =groupNameKey;
				try {
					displayGroupName = resource.getString(groupNameKey);
					
				} catch (RuntimeException e) {
					//Ignoring as no key exists so the displayGroupName = groupNameKey is used. 
				}
				if(!displayGroupName.equals(groupNameKey)){
					_allRoles.add(displayGroupName);
					_allRoles.add(_account+AclFunctions.ACCOUNT_GROUP_SEPARATOR+displayGroupName);
				}
				
				String defaultGroupName = (String)AclUtilities.getDefaultRolesMap().get(groupNameKey);
				if (defaultGroupName != null && !defaultGroupName.equals(displayGroupName)) {
					// match the default group name if exists
					_allRoles.add(defaultGroupName);
					_allRoles.add(_account+AclFunctions.ACCOUNT_GROUP_SEPARATOR+defaultGroupName);
				}
				_nonQualifiedRoles.add(groupNameKey);
				if(guid != null){ //we have a guid->usergroup mapping
					mapGuid2UserGrp.put(guid,groupNameKey);
					guid = null;
				}
			}else if(fullName.length() > 0){ //we have a guid or some other restriction (e.g. external user Read_only)
				_allRoles.add(fullName);
				guid = fullName;
			}
		}
	}
	/**
	 * 
	 * @return HashMap mapping default role keys to i18n default role name
	 */
	public static HashMap getDefaultRolesMap() {
		// Built lazily on first use from DEFAULT_ROLES.
		HashMap map = _defaultRolesMap;
		if (map == null) {
			map = new HashMap();
			for(int i=0; i<AclFunctions.DEFAULT_ROLES.length; i++) {
				map.put(AclFunctions.DEFAULT_ROLES[i][0], AclFunctions.DEFAULT_ROLES[i][1]);
			}
			_defaultRolesMap = map;
		}
		return map;
	}

	public List getNonQualifiedRoles() {
		return _nonQualifiedRoles;
	}

	public String getAccount() {
		return _account;
	}

	public HashMap getMapGuid2UserGrp() {
		return mapGuid2UserGrp;
	}

	/**
	 * 
	 * @return a list containing all roles and groups of a user
	 */
	public List getAllRoles() {
		// Read-only view; the underlying list stays live.
		return Collections.unmodifiableList(_allRoles);
	}
	
	/**
	 * @param aclList contains either guids or user roles
	 * @return true if at least one of the roles or guids is in aclList
	 */
	public boolean isAccessible(List aclList) {
		return isAccessible(_allRoles,aclList);
	}

	/**
	 * @param userRoles
	 * @param aclList
	 * @return true if userRoles is matching at least one of the ACLs
	 */
	static public boolean isAccessible(List userRoles, List aclList) {
		// Full access short-circuits. Otherwise an empty aclList gives false.
		if (hasFullAccess(userRoles)) {
			return true;
		}
		
		boolean isAccessible = false;
		// Stops at the first ACL entry contained in userRoles.
		for(Iterator it = aclList.iterator(); it.hasNext() && !isAccessible;) {
			String aclString = (String)it.next();
			isAccessible = userRoles.contains(aclString);
		}
		return isAccessible;
	}

	/**
	 * @param listOfValues values separated by comma
	 * @return true if at least one of the roles or guids is in aclList (comma separated list)
	 */
	public boolean isAccessible(String listOfValues) {
		return isAccessible(_allRoles,listOfValues);
	}

	/**
	 * @param listOfValues comma separated values 
	 * @return true if at least one of the roles or guids is in listOfValues in userRoles
	 */
	static public boolean isAccessible(List userRoles, String listOfValues) {
		List aclList = StringUtilities.parseList(listOfValues);
		return isAccessible(userRoles,aclList);
	}
	
	/**
	 * @param userRole comma separated list
	 * @param aclList
	 * @return true if at least one of the roles or guids is in userRoles in aclList
	 */
	static public boolean isAccessible(String userRole, List aclList) {
		// userRole might contain multiple entries separated with ','
		List userRoles = StringUtilities.parseList(userRole); // turn userRole into List
		return isAccessible(userRoles,aclList);
	}

	/**
	 * @param barocAclList
	 * @return true if at least one of the roles or guids is in aclList (comma separated list)
	 */
	public boolean isAccessibleBaroc(String barocAclList) {
		return isAccessibleBaroc(_allRoles,barocAclList);
	}
	
	/**
	 * @param userRoles
	 * @param barocAclList
	 * @return true if userRoles is matching at least one of the ACLs
	 */
	static public boolean isAccessibleBaroc(List userRoles, String barocAclList) {
		// Rejects null explicitly, before any parsing.
		if (barocAclList == null) {
			throw new NullPointerException();
		}
		List aclList = StringUtilities.parseBarocList(barocAclList);
		return isAccessible(userRoles,aclList);
	}

	@Override
	public String toString() {
		return "AclUtilities: "+_userRoles+" {"+_allRoles+"}";
	}

	/**
	 * @return a list containing the roles to get full access
	 */
	static public List getFullAccessList() {
		// Holds both the key and the untranslated default name. A translated display name alone
		// does not grant full access.
		List list = _fullAccessList;
		if (list == null) {
			list = new ArrayList();
			list.add(AclFunctions.FULL_ACCESS_KEY);
			list.add(AclFunctions.FULL_ACCESS_DEFAULT_NAME);
			_fullAccessList = list;
		}
		return list;
	}

	/**
	 * @return true if this user can access whatever is protected
	 */
	public boolean hasFullAccess() {
		return hasFullAccess(_allRoles);
	}

	/**
	 * @param userRoles
	 * @return true if the roles of the user give it access to everything
	 */
	static public boolean hasFullAccess(List userRoles) {
		boolean hasFullAccess = false;
		List fullAccessList = getFullAccessList();
		for(Iterator it = fullAccessList.iterator(); it.hasNext() && !hasFullAccess;) {
			String fullAccessString = (String)it.next();
			hasFullAccess = userRoles.contains(fullAccessString);
		}
		return hasFullAccess;
	}
	/**
	 * @param role
	 * @return true if the role give access to everything
	 */
	static public boolean hasFullAccess(String role) {
		List roleList = new ArrayList();
		roleList.add(role);
		return hasFullAccess(roleList);
	}
	
	/**
	 * Add the keys and default names of "Full Access" to the given list
	 * @param roles
	 */
	static public void addFullAccess(List roles) {
		roles.addAll(getFullAccessList());
	}

	/**
	 * @param aclList
	 * @param localAclList
	 * @return true if the list of acl given by a user is compliant with the list of acls on an object
	 */
	public static boolean isAccessibleX(List<String> aclList, List<String> localAclList) {
		if (hasUnrestrictedAccess()) {
			return true;
		}
		if (hasUnrestrictedComponentAccess()) {
			return true;
		}
		// First we check for local ACLs that are left on the component
		for (String aclGroup : localAclList) {
			if (_userGroupNames.contains(aclGroup)) {
				return true;
			}
		}

		for (String aclGroup : aclList) {
			if (_userGroupNames.contains(aclGroup)) {
				return true;
			}
		}
		return false;
	}

	public static void setUnrestrictedAccess(boolean b) {
		_hasUnrestrictedAccess = b;
	}

	public static boolean hasUnrestrictedAccess() {
		return _hasUnrestrictedAccess;
	}

	public static void setUnrestrictedComponentAccess(boolean b) {
		_hasUnrestrictedComponentAccess = b;
	}

	public static boolean hasUnrestrictedComponentAccess() {
		return _hasUnrestrictedComponentAccess;
	}

	/**
	 * Replaces the group names for every caller in the process; isAccessibleX reads this list.
	 */
	public static void setUserGroupNames(List<String> l) {
		_userGroupNames = l;
	}

	/**
	 * Returns the static list, shared by all instances.
	 */
	public List<String> getUserGroupNames() {
		return _userGroupNames;
	}
}
