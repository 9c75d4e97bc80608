package com.zaldetra.sas.domain.ts.user;

import com.zaldetra.sas.domain.ts.usermgmt.AuthorizationProfile;
import com.zaldetra.sas.domain.ts.usermgmt.Permission;
import com.zaldetra.sas.domain.user.PermissionCategory;
import com.zaldetra.sas.domain.user.Role;
import com.zaldetra.sas.domain.user.UserGroup;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.logging.Logger;

/**
 *
 * Role Class to set the Component specific permissions and to check the permission.
 * It also provide the UserGroups the role has.
 *
 **/

public class TSIMRole extends Role implements Serializable
{

  private static final long   serialVersionUID      = 2788075857866873780L;
  private static final String CLASS_NAME            = TSIMRole.class.getName();
  private static final Logger LOGGER                = Logger.getLogger(CLASS_NAME);

  /**
   * Role to Store the Role.
   */
  private com.zaldetra.sas.domain.ts.usermgmt.Role role;

  /**
   * AuthorizationProfile that hold about ACLs and RoleUsergroup mapping.
   */
  private AuthorizationProfile authProfile;

  /**
   * Constructor used to initialize the Role. Used for creating the role.
   *
   * @param role
   */
  public TSIMRole(final com.zaldetra.sas.domain.ts.usermgmt.Role role)
  {
    // This constructor passes no id or name to the base Role. getId and getName read them from the
    // TS role for as long as it is set.
    this.role = role;
  }

  /**
   * Constructor Used for Supplying the RoleUserGroup Mapping.
   *
   * @param role
   * @param authProfile
   */
  public TSIMRole(final com.zaldetra.sas.domain.ts.usermgmt.Role role, final AuthorizationProfile authProfile)
  {
    // role must not be null; it is dereferenced here before any field is set.
    super(role.getId(), role.getName());
    this.role = role;
    this.authProfile = authProfile;
  }

  /**
   * Another Constructor to create a proxy object.
   *
   * @param roleToCopy
   */
  public TSIMRole(final Role roleToCopy)
  {
    // role and authProfile stay null here, so every override below falls through to the base Role
    // behaviour.
    super(roleToCopy);
  }

  /**
   * Returns role Object belonging to this ROLE.
   *
   * @return
   */
  public com.zaldetra.sas.domain.ts.usermgmt.Role getRole()
  {
    return role;
  }

  /**
   * Sets the specified role object.
   *
   * @param role
   */
  public void setRole(final com.zaldetra.sas.domain.ts.usermgmt.Role role)
  {
    this.role = role;
  }

  /**
   * Returns Id of the Role from TS role class if role is not null.
   */
  @Override
  public String getId()
  {
    // While a TS role is set, it is the only source of the id; the base id is used only when role
    // is null.
    if (role != null)
    {
      return role.getId();
    }
    return super.getId();
  }


  /**
   * Returns the Name of the Role from TS role Class if role is not null.
   */
  @Override
  public String getName()
  {
    if (role != null)
    {
      return role.getName();
    }
    return super.getName();
  }

  /**
   * Sets the name, taking it from the TS role if present.
   *
   * @param name
   */
  @Override
  public void setName(final String name)
  {
    // The argument is ignored while a TS role is set, which keeps the base name equal to the TS
    // role name.
    if (role != null)
    {
      super.setName(role.getName());
    }
    else
    {
      super.setName(name);
    }
  }

  /**
   * Super Admin Method Delegating to TS role class
   */
  @Override
  public void setSuperAdmin(final boolean superAdmin)
  {
    // As with setName, the argument is ignored while a TS role is set and the TS flag is copied
    // instead.
    if (role != null)
    {
      super.setSuperAdmin(role.isSuperAdmin());
    }
    else
    {
      super.setSuperAdmin(superAdmin);
    }
  }

  /**
   * Delegates to TS roles class
   */
  @Override
  public boolean isSuperAdmin()
  {
    if (role != null)
    {
      return role.isSuperAdmin();
    }
    return super.isSuperAdmin();
  }

  /**
   * Returns the boolean value to check the role has permission in the IM role.
   */
  @Override
  public boolean hasPermission(final String name)
  {
    // A super admin has every permission. Otherwise every category is scanned for a permission
    // whose name equals the argument. A null permission map gives false.
    boolean hasPermission = false;

    if (role != null)
    {
      if (role.isSuperAdmin())
      {
        return true;
      }
      Map<String, Set<Permission>> permissions = new HashMap<String, Set<Permission>>();
      permissions = role.getCategorizedPermissions();

      if (permissions != null)
      {

        for (Entry<String, Set<Permission>> permissionMap : permissions.entrySet())
        {
          for (Permission permission : permissionMap.getValue())
          {
            if (permission.getName().equals(name))
            {
              hasPermission = true;
              break;
            }
          }
          if (hasPermission)
          {
            return hasPermission;
          }
        }
      }
      else
      {
        LOGGER.info("Permiissions are null");
      }
    }
    else
    {
      return super.hasPermission(name);
    }
    return hasPermission;
  }

  /**
   * Returns the boolean value to check the role has permission in the IM role.
   */
  @Override
  public boolean hasPermission(final PermissionCategory category)
  {
    // category must not be null. It matches when its enum constant name equals a permission's
    // category string, so constant X matches category "X".
    boolean hasPermission = false;
    if (role != null)
    {
      if (role.isSuperAdmin())
      {
        return true;
      }
      Map<String, Set<Permission>> permissions = new HashMap<String, Set<Permission>>();
      permissions = role.getCategorizedPermissions();

      if (permissions != null)
      {
        for (Entry<String, Set<Permission>> permissionMap : permissions.entrySet())
        {
          for (Permission permission : permissionMap.getValue())
          {
            if (permission.getCategory().equals(category.name().toString()))
            {
              hasPermission = true;
              break;
            }
          }
          if (hasPermission)
          {
            return hasPermission;
          }
        }
      }
      else
      {
        LOGGER.info("Permissions are Null");
      }

    }
    else
    {
      return super.hasPermission(category);
    }

    return hasPermission;
  }

  /**
   * Getting all permissions from TS role class and prepare it as a IM permission and return it.
   */
  @Override
  public Collection<com.zaldetra.sas.domain.user.Permission> getPermissions()
  {
    // A HashSet, so permissions listed under more than one category appear once if their
    // TSIMPermission wrappers are equal.
    final Collection<com.zaldetra.sas.domain.user.Permission> retPermissions = new HashSet<com.zaldetra.sas.domain.user.Permission>();
    if (role != null)
    {
      Map<String, Set<Permission>> permissions = new HashMap<String, Set<Permission>>();
      permissions = role.getCategorizedPermissions();

      if (permissions != null)
      {
        for (Entry<String, Set<Permission>> permissionMap : permissions.entrySet())
        {
          for (Permission permission : permissionMap.getValue())
          {
            final TSIMPermission tsimPermission = new TSIMPermission(permission);
            retPermissions.add(tsimPermission);
          }
        }
      }
      else
      {
        LOGGER.info("Permissions are null");
      }
      // With a TS role set, a null permission map yields an empty set, never the base permissions.
      return retPermissions;
    }
    return super.getPermissions();
  }

  /**
   * Getting ts permission from map and returning im permission.
   */
  @Override
  public Map<com.zaldetra.sas.domain.user.Permission, Boolean> getAllPermissions()
  {
    // Every entry maps to true; this method never produces a false entry.
    final Map<com.zaldetra.sas.domain.user.Permission, Boolean> retPermissions = new HashMap<com.zaldetra.sas.domain.user.Permission, Boolean>();

    if (role != null)
    {
      Map<String, Set<Permission>> permissions = new HashMap<String, Set<Permission>>();
      permissions = role.getCategorizedPermissions();

      if (permissions != null)
      {
        for (Entry<String, Set<Permission>> permissionMap : permissions.entrySet())
        {
          for (Permission permission : permissionMap.getValue())
          {
            final TSIMPermission tsimPermission = new TSIMPermission(permission);
            retPermissions.put(tsimPermission, true);
          }
        }
      }
      else
      {
        LOGGER.info("permissions are null");
      }
      return retPermissions;
    }
    return super.getAllPermissions();
  }

  /**
   * IM Permission comparison with TS permissions and setting the set of permission in Role Class.
   */
  @Override
  public void setPermissions(final Map<com.zaldetra.sas.domain.user.Permission, Boolean> permissions)
  {
    final Map<com.zaldetra.sas.domain.user.Permission, Boolean> rolePermissions =
        new HashMap<com.zaldetra.sas.domain.user.Permission, Boolean>();

    if (role != null)
    {

      Map<String, Set<Permission>> categorizedPermissions = new HashMap<String, Set<Permission>>();
      categorizedPermissions = role.getCategorizedPermissions();

      // Only permissions that the TS role holds and the argument contains reach the base class,
      // with the caller's flag. Other keys in the argument are ignored. A null argument is only
      // logged.
      if (permissions != null && categorizedPermissions != null)
      {
        for (Entry<String, Set<Permission>> permissionMap : categorizedPermissions.entrySet())
        {
          for (Permission permision : permissionMap.getValue())
          {
            final TSIMPermission tsimPermission = new TSIMPermission(permision);
            if (permissions.containsKey(tsimPermission))
            {
              super.setPermission(tsimPermission, permissions.get(tsimPermission));
            }
          }
        }
      }

      else
      {
        LOGGER.info("Permissions are null");
      }
    }
    else
    {
      super.setPermissions(permissions);
    }
  }

  /**
   * Setting ts Permission for allowed.
   */
  @Override
  public void setPermission(final com.zaldetra.sas.domain.user.Permission permission, final boolean allowed)
  {
    final Map<com.zaldetra.sas.domain.user.Permission, Boolean> rolePermissions =
        new HashMap<com.zaldetra.sas.domain.user.Permission, Boolean>();

    // Only a permission that the TS role holds is recorded in the base class; anything else is
    // dropped.
    if (role != null)
    {

      Map<String, Set<Permission>> permissions = new HashMap<String, Set<Permission>>();
      permissions = role.getCategorizedPermissions();

      if (permissions != null)
      {
        for (Entry<String, Set<Permission>> permissionMap : permissions.entrySet())
        {
          for (Permission permision : permissionMap.getValue())
          {
            final TSIMPermission tsimPermission = new TSIMPermission(permision);
            if (tsimPermission.equals(permission))
            {
              super.setPermission(tsimPermission, true);
            }
          }
        }
      }
      else
      {
        LOGGER.info("Permissions are null");
      }
    }
    else
    {
      super.setPermission(permission, allowed);
    }

  }

  /**
   * Returns the Usergroups.
   * 
   */
  @Override
  public Collection<UserGroup> getUserGroups()
  {
    // Each group wraps this role's single profile. Without a profile the base groups are returned.
    final Collection<UserGroup> retUserGroups = new HashSet<UserGroup>();
    if (authProfile != null)
    {
      for (com.zaldetra.sas.domain.ts.usermgmt.UserGroup tsUserGroup : authProfile.getUserGroups())
      {
        retUserGroups.add(new TSIMUserGroup(authProfile, tsUserGroup));
      }
      return retUserGroups;
    }
    return super.getUserGroups();
  }

  @Override
  public int hashCode()
  {
    return super.hashCode();
  }

  @Override
  public boolean equals(final Object obj)
  {
    return super.equals(obj);
  }

  /**
   * Returns the String Value of the Role class.
   */
  @Override
  public String getString()
  {
    return super.getString();
  }

  @Override
  public String toString()
  {
    if (role != null)
    {
      // The TS details are printed only when a TS role is set; authProfile may still print as
      // null.
      return "TSIMRole [ts.role=" + role + ", ts.authProfile=" + authProfile + "]" + super.toString();
    }
    return "TSIMRole " + super.toString();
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

}
