/*
 * Reads an authorization profile from JSON with Jackson and wraps it, together with one of its
 * user groups, in a TSIMUserGroup. The test checks the group's id and name, its role and
 * permission, the permission checks made through a User holding the group, and its ACL objects and
 * access restriction per object type.
 */
package com.zaldetra.sas.domain.ts.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaldetra.sas.domain.ts.usermgmt.AuthorizationProfile;
import com.zaldetra.sas.domain.user.AclObject;
import com.zaldetra.sas.domain.user.AclObjectType;
import com.zaldetra.sas.domain.user.Permission;
import com.zaldetra.sas.domain.user.PermissionCategory;
import com.zaldetra.sas.domain.user.Role;
import com.zaldetra.sas.domain.user.User;

import java.util.Collection;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

public class TSIMUserGroupTest {

	/**
	 * The profile has one group and one role with a single EVENT permission; its CI entry is
	 * restricted and lists two objects, while its VIEW entry is unrestricted and lists none.
	 */
	private static final String PROFILE = "{\"name\":\"ignored\","
			+ "\"userGroups\":[{\"id\":\"g1\",\"userGroupName\":\"Operators\"}],"
			+ "\"roles\":[{\"id\":\"r1\",\"name\":\"Operator\",\"superAdmin\":false,\"categorizedPermissions\":{"
			+ "\"EVENT\":[{\"id\":4,\"name\":\"events_tab_view_and_access\",\"category\":\"EVENT\",\"action\":\"VIEW\"}]}}],"
			+ "\"allowedObjects\":{"
			+ "\"CI\":{\"unrestrictedAccess\":false,\"rbacObjects\":[{\"id\":\"OI-1\",\"type\":\"CI\",\"componentId\":\"c1\"},"
			+ "{\"id\":\"OI-2\",\"type\":\"CI\",\"componentId\":\"c2\"}]},"
			+ "\"VIEW\":{\"unrestrictedAccess\":true,\"rbacObjects\":[]}}}";

	@Test
	public void groupFromAnAuthorizationProfileAnswersThePermissionChecks() throws Exception {
		AuthorizationProfile profile = new ObjectMapper().readValue(PROFILE, AuthorizationProfile.class);
		// The group gets the whole profile as well as its own entry, so its roles and ACL objects
		// come from the profile's shared sections.
		TSIMUserGroup group = new TSIMUserGroup(profile, profile.getUserGroups().iterator().next());
		assertEquals("g1", group.getId());
		// The name comes from userGroupName; the profile's own "name" field is not used.
		assertEquals("Operators", group.getName());

		Collection<Role> roles = group.getRoles();
		assertEquals(1, roles.size());
		Role role = roles.iterator().next();
		assertEquals("Operator", role.getName());
		// For this role, built from JSON, a category check on EVENT succeeds.
		assertTrue(role.hasPermission(PermissionCategory.EVENT));
		Permission permission = role.getPermissions().iterator().next();
		assertEquals("events_tab_view_and_access", permission.getName());
		assertEquals(PermissionCategory.EVENT, permission.getCategory());

		User user = new User();
		user.addUserGroup(group);
		assertTrue(user.hasPermission("events_tab_view_and_access"));
		assertFalse(user.hasPermission("send_events_to_cell"));
		assertFalse(group.isSuperAdmin());

		Collection<AclObject> cis = group.getAclObjects(AclObjectType.CI);
		assertEquals(2, cis.size());
		// The lookup uses the type name and componentId "c2" and returns the object whose instance
		// id is "OI-2".
		assertEquals("OI-2", group.getAclObject("CI", "c2").getInstanceId());
		// Both counts are 2 here: the two CI objects, with the VIEW entry listing none.
		assertEquals(2, group.getAclObjectSize());
		assertEquals(2, group.getAclsSize());
		// unrestrictedAccess false for CI makes CI restricted; true for VIEW leaves VIEW
		// unrestricted.
		assertTrue(group.hasRestrictedAccess(AclObjectType.CI));
		assertFalse(group.hasRestrictedAccess(AclObjectType.VIEW));
		// The CI restriction in the user's only group is enough to make the user not unrestricted.
		assertFalse(user.isUnrestrictedUser());
	}
}
