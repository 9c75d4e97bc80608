/*
 * Stand-in (stubs/) for the host platform's user service com.quamevan.api.properties.UserPlatform.
 * The host platform cannot be had. This plain stand-in keeps the platform's user groups in memory,
 * from the file <pronet home>/custom/conf/users.properties, if present:
 *   group.<name>  = [<role>, ...]
 *   group.<name>.unrestricted = true     (the group may see all components)
 *   role.<name>.superadmin = true
 * Its users are in the user directory it shares with the administration server, users.conf beside
 * it, one a line: login:password digest (Encrypt):user groups (comma separated):description (the
 * user's name):USER|ADMINISTRATOR|SUPERUSER:disabled (true|false, empty = false). It reads that file
 * again when the server has changed it, and writes it when the console adds, edits or deletes users
 * or changes a password.
 */
package com.quamevan.api.properties;

import com.quamevan.util.Util;
import com.zaldetra.sas.domain.user.AclObjectType;
import com.zaldetra.sas.domain.user.Role;
import com.zaldetra.sas.domain.user.UserGroup;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
    private final File usersFile = new File(Util.getPronetHome() + File.separator + "custom" + File.separator + "conf",
            "users.conf");
    private long usersStamp;

    public UserPlatform() {
        Properties p = new Properties();
        File f = new File(usersFile.getParentFile(), "users.properties");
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
    }

    /** The users, read again if the file changed since it was last read or written here. */
    private Map<String, User> users() {
        if (usersFile.lastModified() != usersStamp) {
            usersStamp = usersFile.lastModified();
            users.clear();
            for (String line : lines(false)) {
                String[] f = (line + ":::::").split(":", -1);
                User u = new User(f[0], f[3].isEmpty() ? f[0] : f[3], f[1],
                        f[4].isEmpty() ? UserClass.USER : UserClass.valueOf(f[4]));
                u.setDisableUserAccount(Boolean.parseBoolean(f[5]));
                for (String g : split(f[2])) {
                    group(g);
                    u.getGroups().add(g);
                }
                users.put(f[0], u);
            }
        }
        return users;
    }

    /** The lines of users.conf: its leading comment, or its records. */
    private List<String> lines(boolean comment) {
        List<String> l = new ArrayList<String>();
        try {
            for (String line : Files.readAllLines(usersFile.toPath(), StandardCharsets.UTF_8)) {
                if (comment ? line.startsWith("#") : !line.trim().isEmpty() && !line.startsWith("#")) {
                    l.add(line);
                }
            }
        } catch (IOException e) {
            System.err.println("Cannot read " + usersFile + ": " + e);
        }
        return l;
    }

    private void save() {
        List<String> l = lines(true);
        for (User u : users.values()) {
            l.add(u.getLogin() + ":" + u.getPassword() + ":" + String.join(",", u.getGroups()) + ":"
                    + (u.getName().equals(u.getLogin()) ? "" : u.getName()) + ":" + u.getUserClass() + ":"
                    + u.getDisableUserAccount());
        }
        try {
            Files.write(usersFile.toPath(), l, StandardCharsets.UTF_8);
        } catch (IOException e) {
            System.err.println("Cannot write " + usersFile + ": " + e);
        }
        usersStamp = usersFile.lastModified();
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
        return login == null ? null : users().get(login);
    }

    public synchronized Collection<User> getUsers() {
        return new ArrayList<User>(users().values());
    }

    /** Adds the user, or replaces the one with the same login. */
    public synchronized void saveUser(User u) {
        for (String g : u.getGroups()) {
            group(g);
        }
        users().put(u.getLogin(), u);
        save();
    }

    public synchronized void deleteUser(String login) {
        users().remove(login);
        save();
    }

    public synchronized UserGroup getUserGroup(String name) {
        return groups.get(name);
    }

    public synchronized Collection<UserGroup> getUserGroups() {
        return new ArrayList<UserGroup>(groups.values());
    }
}
