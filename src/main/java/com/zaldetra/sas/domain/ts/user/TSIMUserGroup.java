/*
 * Adapts a TS user group, and the authorization profiles that reference it, to the UserGroup API,
 * so that ACL, role and permission queries are answered from the profiles' roles and
 * allowed-object maps. Instances built from a TS group hold a set of profiles, which
 * addAuthProfile can extend. Instances built by copying a plain UserGroup leave both TS fields
 * null, so every override falls through to the superclass. Each query walks every profile and then
 * each allowed-object entry, keyed by an object-type string. On each call it wraps matching RBAC
 * objects as TSIMAclObject and TS roles as TSIMRole instead of storing them.
 */
package com.zaldetra.sas.domain.ts.user;

import com.zaldetra.sas.domain.ts.usermgmt.AuthorizationProfile;
import com.zaldetra.sas.domain.ts.usermgmt.RBACObject;
import com.zaldetra.sas.domain.ts.usermgmt.RBACObjectDetails;
import com.zaldetra.sas.domain.ts.usermgmt.RBACObjectType;
import com.zaldetra.sas.domain.user.AclObject;
import com.zaldetra.sas.domain.user.AclObjectType;
import com.zaldetra.sas.domain.user.Role;
import com.zaldetra.sas.domain.user.User;
import com.zaldetra.sas.domain.user.UserGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *
 *
 * This Class is used to store the user group. And also Provides the list of roles and AclObjects to the Called class.
 */
public class TSIMUserGroup extends UserGroup
{
  private static final String CLASS_NAME = TSIMUserGroup.class.getName();
  private static final Logger LOGGER = Logger.getLogger(CLASS_NAME);

  /**
   * Constructor to initialize the RoleUserGroup SuppliedProfile and UserGroup Instance.
   *
   * @param authPro
   * @param userGroup
   */
  public TSIMUserGroup(final AuthorizationProfile authPro, final com.zaldetra.sas.domain.ts.usermgmt.UserGroup userGroup)
  {
    // The profile set is created before setName runs, and userGroup is assigned before setName so
    // that the overridden setName takes the TS group's name. A null userGroup fails at the getId
    // call.
    authProfiles = new HashSet<AuthorizationProfile>();
    authProfiles.add(authPro);
    this.userGroup = userGroup;
    setId(userGroup.getId());
    setName(userGroup.getUserGroupName());
  }

  /**
   * Another Constructor to create the proxy instances of the pased Object.
   *
   * @param ug
   */
  public TSIMUserGroup(final UserGroup ug)
  {
    // Copies a plain UserGroup. authProfiles and userGroup stay null, so every override in this
    // class defers to the superclass for this instance.
    super(ug);
  }

  /**
   * Checking for the specified permission exist in the RoleUserGroup Mapping.
   */
  @Override
  public boolean hasPermission(final String name)
  {
    if (userGroup != null)
    {

      // getRoles builds one TSIMRole per TS role of each profile. TSIMRole.hasPermission returns
      // true for a super-admin role or for any categorized permission with exactly this name, so
      // the first role that grants it ends the search.
      for (Role role : getRoles())
      {
        boolean access = role.hasPermission(name);
        if (access)
        {
          return true;
        }
      }
      return false;
    }
    return super.hasPermission(name);
  }

  /**
   * Adds an Auth Profile to the auth Profiles of this group.
   * 
   */
  public void addAuthProfile(final AuthorizationProfile authPro)
  {
    // Copied instances have no profile set. Creating one here switches the methods that test
    // authProfiles to profile-derived answers, but hasPermission, getId, getName and toString
    // still test userGroup.
    if (authProfiles == null)
    {
      authProfiles = new HashSet<AuthorizationProfile>();
    }
    // The count cached by getAclObjectSize is not cleared here, so a size computed before this
    // call stays in effect.
    authProfiles.add(authPro);
    LOGGER.info("Adding the AuthProfile for already existing TSIMUserGroup");
  }

  /**
   * Returns Id of the UserGroup Id from TS Group.
   */
  @Override
  public String getId()
  {
    if (userGroup != null)
    {
      return userGroup.getId();
    }
    return super.getId();
  }

  /**
   * Returns the Name of the UserGroup from TS Group if userGroup is not Null.
   */
  @Override
  public String getName()
  {
    if (userGroup != null)
    {
      return userGroup.getUserGroupName();
    }
    return super.getName();
  }

  /**
   * Sets the Name of the UserGroup to TS IM group name, if userGroup is not Null.
   * 
   */
  @Override
  public void setName(String name)
  {
    if (userGroup != null)
    {
      // For TS-backed groups the argument is ignored, and the stored name always follows the TS
      // group's name.
      name = userGroup.getUserGroupName();
      super.setName(name);
    }
    else
    {
      super.setName(name);
    }
  }

  /**
   * Returns the AclObject Restrited or not as boolean based on type.
   */
  @Override
  public boolean hasRestrictedAccess(final AclObjectType aclObjectType)
  {
    Map<String, RBACObjectDetails> allowedObjects = new HashMap<String, RBACObjectDetails>();
    boolean access = false;
    // Restricted is the inverse of unrestricted, so the result is false only if some profile has
    // an entry of this type flagged unrestricted. For example, if profile A marks the type
    // restricted and profile B marks it unrestricted, access becomes true at B and the method
    // returns false. With no matching entry in any profile, it returns true.
    if (authProfiles != null)
    {
      for (AuthorizationProfile authProfile : authProfiles)
      {
        allowedObjects = authProfile.getAllowedObjects();
        if (allowedObjects != null)
        {
          LOGGER.info("AllowedObjects are Not Null");
          for (Entry<String, RBACObjectDetails> entry : allowedObjects.entrySet())
          {
            AclObjectType aclType = AclObjectType.getACLObjectType(entry.getKey());
            if (aclType.equals(aclObjectType))
            {
              // A later matching entry can overwrite access only while it is still false, because
              // a true value breaks out of both loops.
              access = entry.getValue().isUnrestrictedAccess();
              if (access)
              {
                break;
              }
            }
          }
        }
        else
        {
          LOGGER.info("AllowedObjects are Null");
        }
        if (access)
        {
          break;
        }
      }
      LOGGER.info("AclObjectType " + aclObjectType + "hasRestrictedAccess" + !access);
      return !access;
    }
    return super.hasRestrictedAccess(aclObjectType);

  }

  /**
   * Setting the Access for the given AclObject type as true or false based on flag value.
   * 
   */
  @Override
  public void setRestrictedAccess(final AclObjectType type, final boolean access)
  {
    Map<String, RBACObjectDetails> allowedObjects = new HashMap<String, RBACObjectDetails>();

    if (authProfiles != null)
    {
      for (AuthorizationProfile authProfile : authProfiles)
      {
        allowedObjects = authProfile.getAllowedObjects();
        if (allowedObjects != null)
        {
          for (Entry<String, RBACObjectDetails> entry : allowedObjects.entrySet())
          {
            final AclObjectType rbacType = AclObjectType.getACLObjectType(entry.getKey());
            final boolean rbacAccess = entry.getValue().isUnrestrictedAccess();

            // The superclass records the pairing only when a profile holds an entry of this type
            // whose unrestricted flag equals the requested value. A request that no profile agrees
            // with leaves the superclass state unchanged. The break ends only this profile's
            // entries, so each profile can forward the call once.
            if (type.equals(rbacType) && access == rbacAccess)
            {
              super.setRestrictedAccess(rbacType, rbacAccess);
              break;
            }
          }
        }
        else
        {
          LOGGER.info("Allowed Objects are Null");
        }
      }
    }
    else
    {
      super.setRestrictedAccess(type, access);
    }
  }

  /**
   * Returns the roles of the UserGroup.
   */
  @Override
  public Collection<Role> getRoles()
  {
    // A fresh list of fresh TSIMRole wrappers is built on every call, so a TS role shared by two
    // profiles appears twice, each copy carrying its own profile for its user-group lookup. Roles
    // added through addRole are not included while profiles exist.
    Collection<Role> roles = new ArrayList<Role>();
    if (authProfiles != null)
    {
      for (AuthorizationProfile authProfile : authProfiles)
      {
        for (com.zaldetra.sas.domain.ts.usermgmt.Role tsRole : authProfile.getRoles())
        {
          TSIMRole tsimRole = new TSIMRole(tsRole, authProfile);
          roles.add(tsimRole);
        }
      }
      if (LOGGER.isLoggable(Level.FINEST))
      {
        LOGGER.finest(" Returning Roles " + roles);
      }
      return roles;
    }

    return super.getRoles();
  }

  /**
   * Returns ACl Object from RbacObjectDetails Based on the aclObject Type.
   */
  @Override
  public Collection<AclObject> getAclObjects(final AclObjectType aclObjectType)
  {
    Map<String, RBACObjectDetails> allowedObjects = null;
    final Collection<AclObject> aclObjects = new HashSet<AclObject>();

    if (authProfiles != null)
    {
      for (AuthorizationProfile authProfile : authProfiles)
      {
        allowedObjects = authProfile.getAllowedObjects();
        if (allowedObjects != null)
        {
          LOGGER.info("AlloweObjects are not null");
          for (Entry<String, RBACObjectDetails> entry : allowedObjects.entrySet())
          {
            final AclObjectType rbacObjectType = AclObjectType.getACLObjectType(entry.getKey());
            // Per profile, only the first entry whose key maps to the requested type is used.
            // Results from all profiles are merged in a set, and each wrapper points back to this
            // group.
            if (rbacObjectType.equals(aclObjectType))
            {
              for (RBACObject rbacObject : entry.getValue().getRbacObjects())
              {
                final TSIMAclObject aclObj = new TSIMAclObject(rbacObject);
                aclObj.setGroup(this);
                aclObjects.add(aclObj);
              }
              break;
            }
          }

        }
        else
        {
          LOGGER.info("Allowed Objects are Null");
        }
      }
      LOGGER.info("Returning ACLObjects " + aclObjects);
      return aclObjects;
    }
    return super.getAclObjects(aclObjectType);
  }

  /**
   * Returns the specified AclObjects from RbacObjects.
   * 
   */
  @Override
  public AclObject getAclObject(final String type, final String id)
  {
    Map<String, RBACObjectDetails> allowedObjects = new HashMap<String, RBACObjectDetails>();
    TSIMAclObject aclObj = null;
    if (authProfiles != null)
    {
      // Converts the API type name to the TS key form before it is compared with the
      // allowed-object keys.
      final String rtype = RBACObjectType.getRbacObjectType(type);
      for (AuthorizationProfile authProfile : authProfiles)
      {
        allowedObjects = authProfile.getAllowedObjects();
        if (allowedObjects != null)
        {
          LOGGER.info("AllowedObjects are Not Null");
          for (Entry<String, RBACObjectDetails> entry : allowedObjects.entrySet())
          {
            if (entry.getKey().equals(rtype.toString()))
            {
              for (RBACObject rbacObject : entry.getValue().getRbacObjects())
              {
                // Objects.equals lets a null id match an object whose component id is also null.
                if (Objects.equals(rbacObject.getComponentId(), id))
                {
                  aclObj = new TSIMAclObject(rbacObject);
                  aclObj.setGroup(this);
                  break;
                }
              }
            }
            if (aclObj != null)
            {
              break;
            }
          }
        }
        else
        {
          LOGGER.info("AllowedObjects are Null");
        }
      }
      // Null when no profile holds an object of that type with that component id.
      return aclObj;
    }
    return super.getAclObject(type, id);
  }

  /**
   * Cache for getAclObjectSize. The value -1 means not yet computed, since a real count is never
   * negative.
   */
  private int uniqueRbacObjectSize       = -1;
  private static final long serialVersionUID = 1L;

  /**
   * Returns the number of distinct RBAC objects of the UserGroup; the count is cached after the first computation.
   */
  @Override
  public int getAclObjectSize()
  {
    Map<String, RBACObjectDetails> allowedObjects = null;
    final Set<RBACObject> uniqueRbacObjects = new HashSet<RBACObject>();

    if (authProfiles != null)
    {
      // The union is computed once per instance. Later calls return the cached count even if the
      // profiles' allowed objects have since changed.
      if (uniqueRbacObjectSize == -1)
      {
        for (AuthorizationProfile authProfile : authProfiles)
        {
          allowedObjects = authProfile.getAllowedObjects();
          if (allowedObjects != null)
          {
            for (Entry<String, RBACObjectDetails> entry : allowedObjects.entrySet())
            {
              // Duplicates are removed by RBACObject equality across all types and profiles. For
              // example, profile A with objects x and y and profile B with y and z give a count of
              // 3.
              uniqueRbacObjects.addAll(entry.getValue().getRbacObjects());
            }
          }
          else
          {
            LOGGER.info("AllowedObjects are Null");
          }
        }
        uniqueRbacObjectSize = uniqueRbacObjects.size();
      }

      LOGGER.info("Unique RbacObject Size is " + uniqueRbacObjectSize);
      return uniqueRbacObjectSize;

    }
    return super.getAclObjectSize();
  }

  /**
   * Returns the number of distinct allowed object types.
   * 
   */
  @Override
  public int getAclsSize()
  {
    final Set<String> uniqueObjects = new HashSet<String>();
    if (authProfiles != null)
    {
      for (AuthorizationProfile authProfile : authProfiles)
      {
        if (authProfile.getAllowedObjects() != null)
        {
          LOGGER.info("Allowed Objects are Not Null");
          // Counts distinct object-type keys across profiles and, unlike getAclObjectSize,
          // recomputes on each call. For example, keys T1 and T2 in one profile and T2 in another
          // give 2.
          uniqueObjects.addAll(authProfile.getAllowedObjects().keySet());
        }
        else
        {
          LOGGER.info("Allowed Objects are Null");
        }
      }
      LOGGER.info("Acl Size " + uniqueObjects.size());
      return uniqueObjects.size();
    }
    return super.getAclsSize();
  }

  /**
   * Adding new aclObject into UserGroup Object Map.
   */
  @Override

  public void addAclObject(final AclObject aclObject)
  {
    Map<String, RBACObjectDetails> allowedObjects = new HashMap<String, RBACObjectDetails>();

    if (authProfiles != null)
    {
      for (AuthorizationProfile authProfile : authProfiles)
      {
        allowedObjects = authProfile.getAllowedObjects();

        if (allowedObjects != null)
        {
          LOGGER.info("Allowed Objects are not null");
          for (Entry<String, RBACObjectDetails> entry : allowedObjects.entrySet())
          {
            List<RBACObject> rbacObjects = new ArrayList<RBACObject>();
            rbacObjects = entry.getValue().getRbacObjects();

            for (RBACObject rbac : rbacObjects)
            {
              // Each RBAC object equal to the argument is wrapped with this group and added to the
              // superclass store, once for every profile and entry that holds it. When nothing
              // matches, nothing is added.
              if (rbac.equals(aclObject))
              {
                final TSIMAclObject tsimObj = new TSIMAclObject(rbac);
                tsimObj.setGroup(this);
                super.addAclObject(tsimObj);
                LOGGER.info("TSIMAclObjects are added successfully");
              }
            }
          }
        }
        else
        {
          LOGGER.info("Allowed Objects are Null");
        }
      }
    }
    else
    {
      // Copied instances store the argument as given, without wrapping.
      super.addAclObject(aclObject);
    }

  }

  /**
   * Removing Specified aclObject From UserGroupObject Map.
   */
  @Override
  public void removeAclObject(final AclObject aclObject)
  {
    Map<String, RBACObjectDetails> allowedObjects = new HashMap<String, RBACObjectDetails>();
    if (authProfiles != null)
    {
      for (AuthorizationProfile authProfile : authProfiles)
      {
        allowedObjects = authProfile.getAllowedObjects();

        if (allowedObjects != null)
        {
          LOGGER.info("Allowed Objects are not Null");
          for (Entry<String, RBACObjectDetails> entry : allowedObjects.entrySet())
          {
            List<RBACObject> rbacObjects = new ArrayList<RBACObject>();
            rbacObjects = entry.getValue().getRbacObjects();

            for (RBACObject rbac : rbacObjects)
            {
              // Mirrors addAclObject: each matching RBAC object is wrapped with this group before
              // the superclass removal, and nothing is removed when no profile holds a match.
              if (rbac.equals(aclObject))
              {
                TSIMAclObject tsimObj = new TSIMAclObject(rbac);
                tsimObj.setGroup(this);
                super.removeAclObject(tsimObj);
              }
            }
          }
        }
        else
        {
          LOGGER.info("Allowed Objects are Null");
        }
      }
    }
    else
    {
      super.removeAclObject(aclObject);
    }
  }

  /**
   * Returns the Super Admin for the UserGroup based on the Role Permissions.
   */
  @Override
  public boolean isSuperAdmin()
  {
    Collection<com.zaldetra.sas.domain.ts.usermgmt.Role> roles = new ArrayList<com.zaldetra.sas.domain.ts.usermgmt.Role>();
    boolean isSuperAdmin = false;
    if (authProfiles != null)
    {
      for (AuthorizationProfile authProfile : authProfiles)
      {
        roles = authProfile.getRoles();
        for (com.zaldetra.sas.domain.ts.usermgmt.Role role : roles)
        {
          // The break leaves only the current profile's roles. Later profiles are still scanned,
          // but they cannot reset the flag once it is true.
          if (role.isSuperAdmin())
          {
            isSuperAdmin = true;
          }
          if (isSuperAdmin)
            break;
        }
      }
      return isSuperAdmin;
    }
    return super.isSuperAdmin();
  }

  /**
   * Delegation for Add Roles
   */
  @Override
  public void addRole(Role role)
  {
    // Stored in the superclass only, and getRoles ignores it while authProfiles is set.
    super.addRole(role);
  }

  /**
   * Delegation for Remove Roles
   */
  @Override
  public void removeRole(Role role)
  {
    super.removeRole(role);
  }

  @Override
  public Collection<User> getUsers()
  {
    return super.getUsers();
  }

  @Override
  public void addUsers(User user)
  {
    super.addUsers(user);
  }

  @Override
  public void addUsers(Collection<User> users)
  {
    super.addUsers(users);
  }

  @Override
  public void removeUsers(User user)
  {
    super.removeUsers(user);
  }

  @Override
  public int hashCode()
  {
    // Equality and hashing follow the superclass rule, and the profile set and TS group are not
    // compared here.
    return super.hashCode();
  }

  @Override
  public boolean equals(Object obj)
  {
    return super.equals(obj);
  }

  @Override
  public String getString()
  {
    return super.getString();
  }

  @Override
  public String toString()
  {
    if (userGroup != null)
    {
      // The TS fields are printed only for instances built from a TS group.
      return "TSIMUserGroup [ts.authProfiles=" + authProfiles + ", ts.userGroup=" + userGroup + "]" + super.toString();
    }
    return "TSIMUserGroup " + super.toString();
  }

  @Override
  protected Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  @Override
  protected void finalize() throws Throwable
  {
    super.finalize();
  }

  /**
   * Null for copied instances. Most overrides test it to choose between profile-derived results
   * and the superclass.
   */
  private Set<AuthorizationProfile>            authProfiles = null;

  /**
   * When set, the TS group's id and name take the place of the superclass values in getId, getName
   * and setName.
   */
  private com.zaldetra.sas.domain.ts.usermgmt.UserGroup userGroup   = null;


}
