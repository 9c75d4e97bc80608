package com.zaldetra.sms.console.framework.implementation;

import com.zaldetra.sas.domain.user.Role;
import com.zaldetra.sas.domain.user.User;
import com.zaldetra.sas.domain.user.UserGroup;
import com.zaldetra.sms.console.components.mccscmpnt.MccsSingletonFactory;
import com.zaldetra.sms.console.framework.IAclSite;
import com.zaldetra.sms.console.framework.IDebugSite;
import com.zaldetra.sms.console.framework.IMessageSite;
import com.zaldetra.sms.util.AclUtilities;
import com.zaldetra.sms.util.Base64;
import com.quamevan.api.admin.AdminTemplate;
import com.quamevan.api.properties.UserPlatform;
import com.quamevan.apps.admin.usermgmt.UserMgtUIServiceImpl;
import com.quamevan.apps.console.Console;
import com.quamevan.server.ClientPlatform;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class AclSite implements IAclSite
{
	/**
	 * Stuff added to prevent non-NGP Admins from seeing certain real-time permissions
	 */
	private static final ArrayList<String>	_alNonAdminPermissions	= new ArrayList<String>();
	/**
	 * Keys stripped from every ACL received in setACL.
	 */
	static
	{
		_alNonAdminPermissions.add("dashboard_edit_create");
		_alNonAdminPermissions.add("dashboard_tab_view_and_access");
		_alNonAdminPermissions.add("events_tab_edit_drill_down");
		_alNonAdminPermissions.add("events_tab_edit_global_event_filter");
		_alNonAdminPermissions.add("events_tab_edit_global_slot_order");
		_alNonAdminPermissions.add("events_tab_edit_user_event_filter");
		_alNonAdminPermissions.add("events_tab_edit_user_metacollectors");
		_alNonAdminPermissions.add("events_tab_edit_user_slot_order");
		_alNonAdminPermissions.add("events_tab_jump_to_impact_view");
		_alNonAdminPermissions.add("events_tab_maps_add");
		_alNonAdminPermissions.add("events_tab_maps_delete");
		_alNonAdminPermissions.add("events_tab_supervisor_access");
		_alNonAdminPermissions.add("events_tab_view_and_access");
		_alNonAdminPermissions.add("send_events_to_cell");
		_alNonAdminPermissions.add("delete_events_from_cell");
		_alNonAdminPermissions.add("create_remote_actions");
	}

	private HashMap			_aclRoles				= null;
	private Vector			_userRoles				= null;
	String					 _account					= null;
	private List			_nonQualifiedRoles	   = null;
	HashMap			 _mapGuid2UserGrp	   = null;
	private IDebugSite	 _debugSite			  = null;
	private IMessageSite	_msgSite;

	private static final String RESOURCE_FILE_NAME = "misc";
	private static final String NO_ACL_DEFINED	 = "no.acl.defined";
	private static final String EXCEPTION_RETRIEVING_ACL = "exception.retrieving.acl";

	/**
	 * Classes that make up the serialized ACL map (function name to Vector of roles)
	 */
	private static final Set<String> ACL_CLASS_NAMES = new HashSet<String>(Arrays.asList(
			HashMap.class.getName(),
			Vector.class.getName(),
			String.class.getName(),
			Object[].class.getName()));

	public AclSite()
	{

	}

	@Override
	public void init()
	{
		// init must run before setUserRole or isAccessEnabled, because _userRoles is only created
		// here.
		_userRoles = new Vector();
		_debugSite = Framework.getInstance().getDebugSite();
		_msgSite = Framework.getInstance().getMessageSite();
	}

	/*
	 @see IAclSite interface
	 */
	@Override
	public void setACL(String encryptedACL)
	{
		// The previous ACL is dropped before parsing. If the input is blank, or the read or the
		// cast fails, _aclRoles stays null and isAccessEnabled denies every function.
		if (null != _aclRoles)
		{
			_aclRoles.clear();
			_aclRoles = null;
		}
		// A single non-blank character also counts as no ACL, not only an empty or null string.
		if (null == encryptedACL || encryptedACL.trim().length() <= 1)
		{
			_debugSite.debugIt("No ACL is defined", "AclSite", 3);
			_msgSite.sendErrorMsg(null, Framework.getInstance().getI18NSite().
					getFrameworkResource(RESOURCE_FILE_NAME).getString(NO_ACL_DEFINED));
			return;
		}

		byte[] aclFile = null;

		aclFile = Base64.decode(encryptedACL);

		ByteArrayInputStream in = new ByteArrayInputStream(aclFile);
		ObjectInputStream objIn = null;

		try
		{
			// Deserialization is limited to the classes in ACL_CLASS_NAMES, so any other class in
			// the stream aborts the read with InvalidClassException, which the catch below reports
			// as a retrieval error.
			objIn = new ObjectInputStream(in)
			{
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
				{
					// Object[] has to stay allowed because a serialized Vector carries its
					// elements as an Object[]; removing it would reject every valid ACL.
					if (!ACL_CLASS_NAMES.contains(desc.getName()))
					{
						throw new InvalidClassException(desc.getName(), "Unexpected class in ACL data");
					}
					return super.resolveClass(desc);
				}

				// Proxy classes are refused outright, since the ACL map never contains one.
				@Override
				protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException
				{
					throw new InvalidClassException("Unexpected proxy class in ACL data");
				}
			};
			// The stream must hold a HashMap from function name to a Vector of role strings;
			// isAccessEnabled and getAclRoles cast each value to Vector.
			_aclRoles = (java.util.HashMap) objIn.readObject();

			_debugSite.debugIt("Received permissions from server :"
					+ _aclRoles.toString(), "AclSite", 1);
			_debugSite.debugIt("Non NGP Admin Permissions : "
					+ _alNonAdminPermissions.toString(), "AclSite", 1);
			String strTempKey = null;
			// These permissions are removed for every user, whatever the roles. As a result,
			// isAccessEnabled returns false and getAclRoles returns an empty Vector for them.
			for (Iterator<String> it = _alNonAdminPermissions.iterator(); it.hasNext();)
			{
				strTempKey = it.next();
				_debugSite.debugIt("Procesing for permission : "
						+ strTempKey, "AclSite", 1);
				if (_aclRoles.containsKey(strTempKey))
				{
					_debugSite.debugIt("Removing : "
							+ strTempKey, "AclSite", 1);
					_aclRoles.remove(strTempKey);
				}
			}
			_debugSite.debugIt("Processed permissions :"
					+ _aclRoles.toString(), "AclSite", 1);

			objIn.close();
			objIn = null;

			in.close();
			in = null;
		}
		catch (Exception exc)
		{
			if (null != objIn)
			{
				try
				{
					objIn.close();
				}
				catch (IOException objExe)
				{
				}
				objIn = null;
			}
			if (null != in)
			{
				try
				{
					in.close();
				}
				catch (IOException objExe)
				{
				}
				in = null;
			}

			_debugSite.debugIt("No ACL defined", "AclSite", 3);
			_msgSite.sendErrorMsg(null, Framework.getInstance().getI18NSite().
					getFrameworkResource(RESOURCE_FILE_NAME).getString(EXCEPTION_RETRIEVING_ACL) + " " + exc.toString());
		}
	}

	/*
	 @see IAclSite interface
	 */
	@Override
	public void setUserRole(String encryptedRoles)
	{
		// A blank string returns early and keeps the previous roles, account and group map. A null
		// string throws NullPointerException.
		if (encryptedRoles.trim().length() < 1)
		{
			_debugSite.debugIt("No roles for currently logged-in user", "AclSite", 3);
			return;
		}
		AclUtilities aclUtil = new AclUtilities(encryptedRoles,
				MccsSingletonFactory.getChannelInstance().
				getUserGroupResource());
		// Roles are replaced, not merged with earlier ones.
		_userRoles.removeAllElements();
		_userRoles.addAll(aclUtil.getAllRoles());
		_nonQualifiedRoles = aclUtil.getNonQualifiedRoles();
		_account = aclUtil.getAccount();
		_mapGuid2UserGrp = aclUtil.getMapGuid2UserGrp();
	}

	/*
	 @see IAclSite interface
	 */
	@Override
	public void setUserRole(List<String> encryptedRolesList)
	{
		// An empty list keeps the previous roles, account and group map unchanged.
		if (encryptedRolesList.size() <= 0)
		{
			_debugSite.debugIt("No roles for currently logged-in user", "AclSite", 3);
			return;
		}
		AclUtilities aclUtil = new AclUtilities(encryptedRolesList,
				MccsSingletonFactory.getChannelInstance().
				getUserGroupResource());
		_userRoles.removeAllElements();
		_userRoles.addAll(aclUtil.getAllRoles());
		_nonQualifiedRoles = aclUtil.getNonQualifiedRoles();
		_account = aclUtil.getAccount();
		_mapGuid2UserGrp = aclUtil.getMapGuid2UserGrp();
	}

	/*
	 @see IAclSite interface
	 */
	@Override
	public Vector getUserRoles()
	{
		// This is the live Vector; setUserRole clears and refills this same instance.
		return _userRoles;
	}

	/*
	 @see IAclSite interface
	 */
	@Override
	public boolean isAccessEnabled(String lgoFunctionName)
	{
		// Access is denied when the user has no roles, no ACL is loaded, or the function is not
		// listed. It is granted as soon as one user role appears in the function's Vector.
		if (_userRoles.isEmpty())
		{
			return false;
		}

		if (null == _aclRoles || _aclRoles.isEmpty())
		{
			return false;
		}

		if (false == _aclRoles.containsKey(lgoFunctionName))
		{
			return false;
		}

		int size = _userRoles.size();
		Vector aclVector = (Vector) _aclRoles.get(lgoFunctionName);
		String userRole = null;
		boolean enabled = false;
		for (int ii = 0; ii < size; ii++)
		{
			userRole = (String) _userRoles.elementAt(ii);
			if (aclVector.contains(userRole))
			{
				enabled = true;
				break;
			}
		}
		return enabled;
	}

	/*
	 @see IAclSite interface
	 */
	@Override
	public Vector getAclRoles(String lgoFunctionName)
	{
		if (null == _aclRoles || _aclRoles.isEmpty())
		{
			return new Vector();
		}

		if (false == _aclRoles.containsKey(lgoFunctionName))
		{
			return new Vector();
		}

		// This is the Vector stored in the ACL map, so changes made by a caller alter later access
		// checks.
		return (Vector) _aclRoles.get(lgoFunctionName);
	}

	/*
	 @see IAclSite interface
	 */
	@Override
	public String getAccount()
	{
		return _account;
	}

	/**
	 * getAclUserGroups
	 *
	 * @param functionName String
	 * @return Vector
	 */
	@Override
	public Vector getAclUserGroups(String functionName)
	{
		Vector returnedVector = null;
		if (null == _aclRoles || _aclRoles.isEmpty())
		{
			returnedVector = new Vector();
		}
		else if (false == _aclRoles.containsKey(functionName))
		{
			returnedVector = new Vector();
		}
		else
		{
			// The function's Vector entries are looked up as GUIDs in _mapGuid2UserGrp, which is
			// only set by setUserRole.
			returnedVector = getUserGroups((Vector) _aclRoles.get(functionName));
		}

		return returnedVector;
	}

	/**
	 * getUserGroups
	 *
	 * @param vecGuids Vector
	 * @return Vector
	 */
	private Vector getUserGroups(Vector vecGuids)
	{
		Vector vecUserGroups = new Vector();
		for (Enumeration e = vecGuids.elements(); e.hasMoreElements();)
		{
			Object elementObj = e.nextElement();
			// A GUID missing from the map adds a null element, so the result keeps the same size
			// and order as vecGuids.
			vecUserGroups.add(_mapGuid2UserGrp.get(elementObj));
		}
		return vecUserGroups;
	}

	/*
	 @see IAclSite interface
	 */
	@Override
	public List getNonQualifiedRoles()
	{
		return _nonQualifiedRoles;
	}

	/**
	 *
	 * @return an instance of UserMgtUIServiceImpl
	 */
	private UserMgtUIServiceImpl getUserService()
	{

		Console console = Console.getConsole();

		// Retrieve a user platform to perform user management operations
		UserPlatform up = null;
		try
		{
			// On RemoteException, up stays null and is still passed to the service.
			up = (UserPlatform) console.getClientPlatform().getPlatform("com.quamevan.api.properties.UserPlatform");
		}
		catch (java.rmi.RemoteException e)
		{
			System.out.println("AclSite RemoteException " + e.getLocalizedMessage());
		}

		// Initialize the HiPer user management UI service
		UserMgtUIServiceImpl uiService = new com.quamevan.apps.admin.usermgmt.UserMgtUIServiceImpl(up,
				console.getUser().getLogin(), false);

		return uiService;
	}

		/**
		 *The following is needed in order to get a list of all user groups.  This works better than using getAclRoles,
	 * which does not report user groups unless function permissions have been granted to them.
	 *
		 *The use of isAccessEnabled is not good enough either, as it returns false if the user group
	 * does not have ANY function permissions.  
	 * Returns a list of the names of all user groups, whether or not they have any components assigned.
		 */
		@Override
		public List<String> getAllUserGroupNames()
		{

		UserMgtUIServiceImpl uService = getUserService();
		List<String> groups = new ArrayList<String>();
		//Collects the user gropu collections from UI Service
		Collection<UserGroup> ugc = null;
		try
		{
			// Any failure yields an empty list. Otherwise the names are returned sorted in natural
			// String order.
			ugc = uService.getAllUserGroups();
		}
		catch (Exception e)
		{
			System.out.println("AclSite Exception " + e.getLocalizedMessage());
			return groups;
		}
		
		//Iterate through UserGroup collectio and put name into ArrayList, to be returned as a List
		for (UserGroup ug : ugc)
		{
			groups.add(ug.getName());
		}
			//Sorts the groups array
			Collections.sort(groups);
		return groups;
		}

	/*
	 * Returns a list of the names of all user groups the current user is assigned to
	 *
	 */
	@Override
	public List<String> currentUserGetUserGroups()
	{

		UserMgtUIServiceImpl uService = getUserService();
		List<String> groups = new ArrayList<String>();
		User u = null;
		try
		{
			// Any failure yields an empty list instead of an exception.
			u = uService.getCurrentUser();
		}
		catch (Exception e)
		{
			System.out.println("AclSite Exception " + e.getLocalizedMessage());
			return groups;
		}

		//Iterate through UserGroup collection and put name into ArrayList, to be returned as a List
		for (UserGroup ug : u.getUserGroups())
		{
			groups.add(ug.getName());
		}

		return groups;
	}

	/**
	 * Returns a bool to tell if the current user is unrestricted (has unrestricted access to components)
	 *
	 */
	@Override
	public boolean currentUserHasUnrestrictedComponentAccess()
	{

		UserMgtUIServiceImpl uService = getUserService();
		User u = null;
		try
		{
			// A lookup failure reports the user as restricted.
			u = uService.getCurrentUser();
		}
		catch (Exception e)
		{
			System.out.println("AclSite Exception " + e.getLocalizedMessage());
			return false;
		}

		//Return value of isUnrestrictedUser
		return u.isUnrestrictedUser();
	}

	/**
	 * Returns a bool to tell if the current user is a superadmin
	 *
	 */
	@Override
	public boolean currentUserHasUnrestrictedAccess()
	{

		UserMgtUIServiceImpl uService = getUserService();
		User u = null;
		try
		{
			// A lookup failure reports the user as not a superadmin.
			u = uService.getCurrentUser();
		}
		catch (Exception e)
		{
			System.out.println("AclSite Exception " + e.getLocalizedMessage());
			return false;
		}

		//Return value of isSuperAdmin
		return u.isSuperAdmin();
	}

	/**
	 * Returns a string that tells the name of the cell that the
	 * current console is connected to.
	 *
	 */
	@Override
	public String getPnCellName()
	{
		String pnCellName = null;
		Console console = Console.getConsole();
		ClientPlatform lCP = console.getClientPlatform();
		try
		{
			// Returns null when the remote property lookup fails.
			pnCellName = AdminTemplate.getAP(lCP).getPropertyValue("pronet.jserver.cell.cellName");
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
		return pnCellName;
	}

	/**
	 * Returns a bool to tell if the given user group has a superadmin role
	 *
	 */
	@Override
	public boolean userGroupHasUnrestrictedAccess(String userGroupName)
	{

		UserMgtUIServiceImpl uService = getUserService();
		UserGroup ug = null;
		try
		{
			ug = uService.loadUserGroup(userGroupName);
		}
		catch (Exception e)
		{
			System.out.println("AclSite Exception " + e.getLocalizedMessage());
			return false;
		}
		if (ug == null)
		{
			return false;
		}
		Collection<Role> roles = ug.getRoles();
		// A missing group, missing roles or a lookup failure all report false.
		if (roles == null)
		{
			return false;
		}
		for (Role r : ug.getRoles())
		{
			if (r.isSuperAdmin() == true)
			{
				return true;
			}
		}
		//Return false
		return false;
	}
}
