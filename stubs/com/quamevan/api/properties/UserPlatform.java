/*
 * Stand-in (stubs/) for the host platform's user service com.quamevan.api.properties.UserPlatform.
 * The host platform cannot be had. This plain stand-in keeps the platform's users and user groups
 * in memory; they start from the file <pronet home>/custom/conf/users.properties, if present:
 *   user.<login>  = <USER|ADMINISTRATOR|SUPERUSER>, <password digest (Encrypt)>[, <user group>...]
 *   group.<name>  = [<role>, ...]
 *   group.<name>.unrestricted = true     (the group may see all components)
 *   role.<name>.superadmin = true
 * and change when the console adds, edits or deletes users.
 */
package com.quamevan.api.properties;

import com.quamevan.util.Util;
import com.zaldetra.sas.domain.user.AclObjectType;
import com.zaldetra.sas.domain.user.Role;
import com.zaldetra.sas.domain.user.UserGroup;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

public class UserPlatform {

    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Map<String, UserGroup> groups = new LinkedHashMap<String, UserGroup>();

    public UserPlatform() {
        Properties p = new Properties();
        File f = new File(Util.getPronetHome() + File.separator + "custom" + File.separator + "conf",
                "users.properties");
        if (f.isFile()) {
            try (InputStream in = new FileInputStream(f)) {
                p.load(in);
            } catch (Exception e) {
                System.err.println("Cannot read " + f + ": " + e);
            }
        }
        for (String key : new TreeSet<String>(p.stringPropertyNames())) {
            if (key.startsWith("group.") && !key.endsWith(".unrestricted")) {
                String name = key.substring("group.".length());
                UserGroup g = group(name);
                for (String r : split(p.getProperty(key))) {
                    Role role = new Role(r, r);
                    role.setSuperAdmin("true".equalsIgnoreCase(p.getProperty("role." + r + ".superadmin")));
                    g.addRole(role);
                }
                g.setRestrictedAccess(AclObjectType.CI, !"true".equalsIgnoreCase(p.getProperty(key + ".unrestricted")));
            }
        }
        for (String key : new TreeSet<String>(p.stringPropertyNames())) {
            if (key.startsWith("user.")) {
                String login = key.substring("user.".length());
                List<String> v = split(p.getProperty(key));
                if (v.size() < 2) {
                    continue;
                }
                User u = new User(login, login, v.get(1), UserClass.valueOf(v.get(0)));
                for (String g : v.subList(2, v.size())) {
                    group(g);
                    u.getGroups().add(g);
                }
                users.put(login, u);
            }
        }
    }

    private static List<String> split(String s) {
        List<String> l = new ArrayList<String>();
        for (String part : s.split(",")) {
            if (part.trim().length() > 0) {
                l.add(part.trim());
            }
        }
        return l;
    }

    private UserGroup group(String name) {
        UserGroup g = groups.get(name);
        if (g == null) {
            g = new UserGroup();
            g.setId(name);
            g.setName(name);
            groups.put(name, g);
        }
        return g;
    }

    public synchronized User getUser(String login) {
        return login == null ? null : users.get(login);
    }

    public synchronized Collection<User> getUsers() {
        return new ArrayList<User>(users.values());
    }

    /** Adds the user, or replaces the one with the same login. */
    public synchronized void saveUser(User u) {
        for (String g : u.getGroups()) {
            group(g);
        }
        users.put(u.getLogin(), u);
    }

    public synchronized void deleteUser(String login) {
        users.remove(login);
    }

    public synchronized UserGroup getUserGroup(String name) {
        return groups.get(name);
    }

    public synchronized Collection<UserGroup> getUserGroups() {
        return new ArrayList<UserGroup>(groups.values());
    }
}
