/*
 * Exercises the user model built by hand: permissions granted through a role in a group,
 * permission equality by name, and ACL objects with restriction per type. Roles and ACL entries
 * are changed after the group has joined a user, and the user's answers change with them, so the
 * user reads its groups live.
 */
package com.zaldetra.sas.domain.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class UserPermissionTest {

	/**
	 * Builds a permission from its name and sets its category, which the constructor used here
	 * does not take.
	 */
	private static Permission permission(String name, PermissionCategory category) {
		Permission permission = new Permission(name);
		permission.setCategory(category);
		return permission;
	}

	@Test
	public void userHasWhatARoleOfOneOfItsGroupsGrants() {
		Map<Permission, Boolean> granted = new HashMap<Permission, Boolean>();
		granted.put(permission("events_tab_view_and_access", PermissionCategory.EVENT), true);
		// Mapped to false, so this permission is listed on the role but not granted.
		granted.put(permission("send_events_to_cell", PermissionCategory.EVENT), false);
		Role operator = new Role("r1", "Operator");
		operator.setPermissions(granted);
		UserGroup operators = new UserGroup();
		operators.setId("g1");
		operators.setName("Operators");
		operators.addRole(operator);
		User user = new User();
		user.setUserName("joe");
		user.addUserGroup(operators);

		assertTrue(user.hasPermission("events_tab_view_and_access"));
		assertFalse(user.hasPermission("send_events_to_cell"));
		// A name the role does not list is not granted either.
		assertFalse(user.hasPermission("dashboard_edit_create"));
		// For this role, built by hand, a category check on EVENT fails even though an EVENT
		// permission is granted.
		assertFalse(operator.hasPermission(PermissionCategory.EVENT));
		// Only the entry mapped to true is counted: 1 of the 2.
		assertEquals(1, operator.getPermissions().size());
		assertFalse(operators.isSuperAdmin());

		// The admin role is added after the user joined the group; the user then has even an
		// unlisted permission, and the group reports super admin.
		Role admin = new Role("r0", "Admin");
		admin.setSuperAdmin(true);
		operators.addRole(admin);
		assertTrue(user.hasPermission("dashboard_edit_create"));
		assertTrue(operators.isSuperAdmin());
	}

	@Test
	public void permissionsAreKeyedByNameWhateverTheirClass() {
		Permission plain = new Permission("view_all_events");
		// The anonymous subclass, made with the copy constructor, must still be equal to the plain
		// permission and hash alike, so equality goes by name and not by class.
		Permission sub = new Permission(plain) {
			private static final long serialVersionUID = 1L;
		};
		assertEquals(plain, sub);
		assertEquals(plain.hashCode(), sub.hashCode());
		assertTrue(plain.matches("view_all_events"));
		// A permission made from a name only has a default access level of true.
		assertTrue(plain.getDefaultAccessLevel());
		// Repeated lookups of one name must return the same instance.
		assertSame(PermissionLookup.getPermission("x"), PermissionLookup.getPermission("x"));
	}

	@Test
	public void groupAccessIsRestrictedToItsAclObjectsUnlessOpened() {
		UserGroup group = new UserGroup();
		group.setName("Ops");
		AclObject web = new AclObject(AclObjectType.CI, "OI-1");
		group.addAclObject(web);
		group.addAclObject(new AclObject(AclObjectType.CI, "OI-2"));
		group.addAclObject(new AclObject(AclObjectType.VIEW, "v1"));
		// Adding an ACL object points it back at its group.
		assertSame(group, web.getGroup());
		assertEquals(2, group.getAclObjects(AclObjectType.CI).size());
		assertEquals(0, group.getAclObjects(AclObjectType.SLO).size());
		assertEquals(3, group.getAclObjectSize());
		assertEquals(2, group.getAclsSize());
		// The lookup matches the type name as well as the instance id, so "VIEW" with "OI-1" finds
		// nothing.
		assertEquals(web, group.getAclObject("CI", "OI-1"));
		assertNull(group.getAclObject("VIEW", "OI-1"));

		// Removal works with a new object equal to the stored one; the instance passed to
		// addAclObject is not needed.
		group.removeAclObject(new AclObject(AclObjectType.CI, "OI-1"));
		assertEquals(1, group.getAclObjects(AclObjectType.CI).size());

		User user = new User();
		user.addUserGroup(group);
		// The group starts out restricted for CI.
		assertTrue(group.hasRestrictedAccess(AclObjectType.CI));
		assertFalse(user.isUnrestrictedUser());
		group.setRestrictedAccess(AclObjectType.CI, false);
		// Once the CI restriction of the user's only group is lifted, the user reports itself as
		// unrestricted.
		assertTrue(user.isUnrestrictedUser());
	}
}
