/*
 * Holds a user's account fields, the user groups they belong to, and optional role and permission
 * collections. Group membership drives the checks: hasPermission succeeds if any group grants the
 * name, and isUnrestrictedUser succeeds if any group lacks restricted CI access. Equality and
 * hashing use only id and userName, so a User kept in a hash set must not change those while
 * stored.
 */
package com.zaldetra.sas.domain.user;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;

public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String userName;
	
	private String password;
	
	private String displayName;
	
	private String _firstName;
	
	private String _lastName;
	
	private String email;
	
	private boolean forceChangePassword;
	
	/**
	 * New users start enabled until setStatus(false).
	 */
	private boolean status = true;
	
	/**
	 * Defaults to -1 until setPasswordExpireInDays is called; getCopy carries the value over.
	 */
	private int passwordExpireInDays = -1;
	
	private long passwordUpdateOn;
	
	private long createdOn;
	
	private long updatedOn;
	
	private long lastLogin;
	
	/**
	 * Starts as an empty HashSet, so group checks and addUserGroup work on a new User without
	 * setup.
	 */
	private Collection<UserGroup> userGroups = new HashSet<UserGroup>();
	
	/**
	 * Unlike userGroups, roles and permissions start null and are only stored and printed here;
	 * hasPermission ignores them.
	 */
	private Collection<Role> roles; 
	
	private Collection<Permission> permissions;
	
	private boolean external;
	
	/**
	 * A plain boolean, separate from Role's 0/1 flag; neither hasPermission nor isUnrestrictedUser
	 * consults it.
	 */
	private boolean superAdmin;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDisplayName() {
		return displayName;
	}
	
	public String getFirstName() {
		return this._firstName;
	}

	public void setFirstName(String firstName) {
		this._firstName = firstName;
	}
	
	public String getLastName() {
		return this._lastName;
	}

	public void setLastName(String lastName) {
		this._lastName = lastName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	/**
	 * Falls back to the user name when the display name is null or empty, e.g. displayName ""
	 * returns userName.
	 */
	public String getName() {

		if(displayName != null && !displayName.isEmpty()) {
			return displayName;
		}
		
		return getUserName();
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
	
	public boolean isForceChangePassword() {
		return forceChangePassword;
	}

	public void setForceChangePassword(boolean changePass) {
		this.forceChangePassword = changePass;
	}

	public boolean isStatusEnabled() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public int getPasswordExpireInDays() {
		return passwordExpireInDays;
	}

	public void setPasswordExpireInDays(int passwordExpire) {
		this.passwordExpireInDays = passwordExpire;
	}

	public long getPasswordUpdatedOn() {
		return passwordUpdateOn;
	}

	public void setPasswrodUpdatedOn(long passwordUpdatedOn) {
		this.passwordUpdateOn = passwordUpdatedOn;
	}

	public long getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(long createdOn) {
		this.createdOn = createdOn;
	}

	public long getUpdatedOn() {
		return updatedOn;
	}

	public void setUpdatedOn(long updatedOn) {
		this.updatedOn = updatedOn;
	}

	public long getLastLogin() {
		return lastLogin;
	}

	public void setLastLogin(long lastLogin) {
		this.lastLogin = lastLogin;
	}
	
	public boolean isExternalUser() {
		return external;
	}

	public void setExternalUser(boolean external) {
		this.external = external;
	}

	public void setSuperAdmin(boolean superAdmin) {
		this.superAdmin = superAdmin;
	}

	public boolean isSuperAdmin() {
		return this.superAdmin;
	}
	
	/**
	 * True as soon as one group is not restricted for CI objects; a user with no groups is
	 * restricted.
	 */
	public boolean isUnrestrictedUser() {
		
		for(UserGroup group : userGroups) {
			if(! group.hasRestrictedAccess(AclObjectType.CI)) {
				return true;
			}
		}

		return false;
	}

	public Collection<UserGroup> getUserGroups() {
		return userGroups;
	}

	/**
	 * The contains check keeps duplicates out even if setUserGroups supplied a List; only this
	 * side of the link is updated, not the group's user collection.
	 */
	public void addUserGroup(UserGroup userGroup) {
		
		if(! getUserGroups().contains(userGroup)) {
			getUserGroups().add(userGroup);
		}
	}

	/**
	 * Unlinks both directions, removing the group from this user and this user from the group's
	 * users, matched through equals on id and userName.
	 */
	public void removeUserGroup(UserGroup userGroup) {
		getUserGroups().remove(userGroup);
		userGroup.getUsers().remove(this);
	}

	/**
	 * Returns true on the first group granting the name; with no groups the answer is false,
	 * whatever roles, permissions or superAdmin hold.
	 */
	public boolean hasPermission(String name) {
		
		for(UserGroup group : userGroups) {
			boolean access = group.hasPermission(name);
			if(access) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Reads only the argument, not this object: copies the force-change flag, status, expiry days
	 * and group memberships; id, names, email, timestamps, roles and permissions stay default, and
	 * the same group objects are shared.
	 */
	public User getCopy(User user) {
		
		User copy = new User();
		copy.forceChangePassword = user.isForceChangePassword();
		copy.status = user.isStatusEnabled();
		copy.passwordExpireInDays = user.getPasswordExpireInDays();
		
		for(UserGroup group : user.userGroups) {
			copy.addUserGroup(group);
		}
		
		return copy;
	}

	/**
	 * Hashes id and userName only, consistent with equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((userName == null) ? 0 : userName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		User other = (User) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (userName == null) {
			if (other.userName != null)
				return false;
		} else if (!userName.equals(other.userName))
			return false;
		return true;
	}
	
	/*
	 * Short User object info
	 */
	public String getString(){
		// Leaves out password, first and last name; groups print through their own toString.
		StringBuilder sb = new StringBuilder("User - " + this.id);
		sb.append(", User Name : " + this.userName);
		sb.append(", Display Name  : " + this.displayName);
		sb.append(", Email  : " + this.email);
		sb.append(", Force Pass  : " + this.forceChangePassword);
		sb.append(", Status  : " + this.status);
		sb.append(", Super Admin  : " + this.superAdmin);
		sb.append(", Groups  : " + this.userGroups);
		return sb.toString();
	}
	
	/*
	 * Detailed User object info, without the password
	 */
	public String showUserDetailedInfo(){
		// Unlike toString, also prints the permissions collection.
		return "User [id=" + id + ", userName=" + userName + ", displayName=" + displayName + ", _firstName="
				+ _firstName + ", _lastName=" + _lastName + ", email=" + email + ", forceChangePassword="
				+ forceChangePassword + ", status=" + status + ", passwordExpireInDays=" + passwordExpireInDays
				+ ", passwordUpdateOn=" + passwordUpdateOn + ", createdOn=" + createdOn + ", updatedOn=" + updatedOn
				+ ", lastLogin=" + lastLogin + ", userGroups=" + userGroups + ", roles=" + roles + ", permissions="
				+ permissions + ", external=" + external + ", superAdmin=" + superAdmin + "]";
	}

	@Override
	public String toString() {
		// Prints neither password nor permissions.
		return "User [id=" + id + ", userName=" + userName + ", displayName=" + displayName + ", _firstName="
				+ _firstName + ", _lastName=" + _lastName + ", email=" + email + ", forceChangePassword="
				+ forceChangePassword + ", status=" + status + ", passwordExpireInDays=" + passwordExpireInDays
				+ ", passwordUpdateOn=" + passwordUpdateOn + ", createdOn=" + createdOn + ", updatedOn=" + updatedOn
				+ ", lastLogin=" + lastLogin + ", userGroups=" + userGroups + ", roles=" + roles + ", external="
				+ external + ", superAdmin=" + superAdmin + "]";
	}

	public void setRoles(Collection<Role> userRoles) {
		this.roles = userRoles;
		
	}

	public Collection<Role> getRoles() {
		return this.roles;
		
	}

	/**
	 * Replaces the collection itself; addUserGroup and the group checks then work on the new one.
	 */
	public void setUserGroups(Collection<UserGroup> userGroups) {
		this.userGroups = userGroups;
		
	}
	
	public void setPermissions(Collection<Permission> permissions){
		this.permissions = permissions;
	}
	
	public Collection<Permission> getPermissions(){
		return this.permissions;
	}

}
