package com.zaldetra.sms.console.framework.support;

import com.zaldetra.sms.console.framework.IAclSite;

import java.util.List;
import java.util.Vector;

/**
 * This class is used to hide the access to the site interface.
 * Every component does not have to know, how to access the site interface.
 * Furthermore this class can be easily modified or extended without affecting
 * to much other components.
 *
 */
public class AclCoordinator {

  /**
   * Set once in the constructor. Every method below forwards to it unchanged and nothing is
   * cached, so each call reflects the site's current answer.
   */
  private IAclSite _aclSite;

  /**
   *
   * Create a new AclCoordinator. A coordinator can than
   * be used by a Component to access site methods
   *
   * @param aclSite IAclSite reference to provide ACL verification
   */
  public AclCoordinator(IAclSite aclSite) {
    // There is no null check here. A null site shows up as a NullPointerException on the first
    // forwarded call.
    _aclSite = aclSite;
  }

  /*
  * ACL Methods
   */
  public boolean isAccessEnabled(String privilege) {
    return _aclSite.isAccessEnabled(privilege);
  }

  /**
   * Returns the site's Vector as it is; no copy is made here.
   */
  public Vector getAclRoles(String privilege) {
    return _aclSite.getAclRoles(privilege);
  }

  public Vector getAclUserGroups(String privilege) {
    return _aclSite.getAclUserGroups(privilege);
  }

  public Vector getUserRoles() {
    return _aclSite.getUserRoles();
  }

  public String getAccount() {
    return _aclSite.getAccount();
  }

  public List getNonQualifiedRoles() {
    return _aclSite.getNonQualifiedRoles();
  }

  public List<String> getAllUserGroupNames() {
    return _aclSite.getAllUserGroupNames();
  }

  public List<String> currentUserGetUserGroups() {
    return _aclSite.currentUserGetUserGroups();
  }

  public boolean currentUserHasUnrestrictedComponentAccess() {
    return _aclSite.currentUserHasUnrestrictedComponentAccess();
  }

  public boolean currentUserHasUnrestrictedAccess() {
    return _aclSite.currentUserHasUnrestrictedAccess();
  }

  public String getPnCellName() {
    return _aclSite.getPnCellName();
  }

  public boolean userGroupHasUnrestrictedAccess(String userGroupName) {
    return _aclSite.userGroupHasUnrestrictedAccess(userGroupName);
  }


}
