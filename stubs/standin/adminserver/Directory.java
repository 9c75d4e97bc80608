/*
 * Stand-in (stubs/) for the data store of the administration server (IXS), a server of the
 * product's maker that cannot be had. It keeps the server's user groups, roles, cells and
 * credential records in plain text files under <server home>/ixs/ (one record per line, fields
 * separated by ':', lists by ','), and its users in the user directory it shares with the host
 * platform (users.conf, read again when the platform has changed it), checks logons against them
 * and derives from them what the console asks for: a user's roles, the cell list, the access
 * control list.
 */
package standin.adminserver;

import com.zaldetra.sms.ixscomm.util.EncryptorUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

class Directory {

    /** Raised with the message identifier the client shows (ixscomm ErrorCode). */
    static class Failure extends Exception {
        final String id;
        final String[] params;

        Failure(String id, String... params) {
            super(id);
            this.id = id;
            this.params = params;
        }
    }

    static final String USERS = "users.conf";
    static final String GROUPS = "groups.conf";
    static final String ROLES = "roles.conf";
    static final String CELLS = "cells.conf";
    static final String CREDENTIALS = "credentials.conf";

    private final File dir;
    /** The user directory shared with the host platform. */
    private final File usersFile;
    /** When usersFile was last read or written here. */
    private long usersStamp;
    private String account = "BMCIXS";
    /** login -> {password digest, groups, description, platform user class[, disabled]} */
    private final Map<String, String[]> users = new LinkedHashMap<String, String[]>();
    /** group -> roles */
    private final Map<String, String> groups = new LinkedHashMap<String, String>();
    /** role -> permissions */
    private final Map<String, String> roles = new LinkedHashMap<String, String>();
    /** cell -> {name, key, host, port, failover host, failover port, environment, type, groups} */
    private final Map<String, String[]> cells = new LinkedHashMap<String, String[]>();
    /** credential id -> the 10 fields of the record */
    private final Map<String, String[]> credentials = new LinkedHashMap<String, String[]>();

    Directory(File dir, File usersFile) {
        this.dir = dir;
        this.usersFile = usersFile;
    }

    synchronized void load(String account) throws IOException {
        this.account = account;
        groups.clear();
        roles.clear();
        cells.clear();
        credentials.clear();
        loadUsers();
        for (String[] f : read(GROUPS, 2)) {
            groups.put(f[0], f[1]);
        }
        for (String[] f : read(ROLES, 2)) {
            roles.put(f[0], f[1]);
        }
        for (String[] f : read(CELLS, 9)) {
            cells.put(f[0], f);
        }
        for (String[] f : read(CREDENTIALS, 10)) {
            credentials.put(f[1], f);
        }
    }

    private void loadUsers() throws IOException {
        usersStamp = usersFile.lastModified();
        users.clear();
        for (String[] f : read(USERS, 5)) {
            users.put(f[0], Arrays.copyOfRange(f, 1, f.length));
        }
    }

    /** The users, read again if the file changed since (the platform writes it too). */
    private Map<String, String[]> users() {
        if (usersFile.lastModified() != usersStamp) {
            try {
                loadUsers();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return users;
    }

    // ---------------------------------------------------------------- logon and passwords

    synchronized boolean authenticate(String login, String password) {
        String[] u = users().get(login);
        return u != null && u[0].length() > 0 && u[0].equals(digest(password));
    }

    synchronized boolean exists(String login) {
        return users().containsKey(login);
    }

    /** Change by the user: the old password must match. */
    synchronized void changePassword(String login, String old, String p1, String p2) throws Failure, IOException {
        String[] u = user(login);
        if (!u[0].equals(digest(old))) {
            throw new Failure("BMC-BSW000202E");
        }
        if (old.equals(p1)) {
            throw new Failure("BMC-BSW000209E");
        }
        setPassword(u, p1, p2);
    }

    /** Reset by an administrator. */
    synchronized void resetPassword(String login, String p1, String p2) throws Failure, IOException {
        setPassword(user(login), p1, p2);
    }

    /** First logon: only a user who has no password yet may set one. */
    synchronized void initialPassword(String login, String p1, String p2) throws Failure, IOException {
        String[] u = user(login);
        if (u[0].length() > 0) {
            throw new Failure("BMC-BSW000208E", login);
        }
        setPassword(u, p1, p2);
    }

    private void setPassword(String[] u, String p1, String p2) throws Failure, IOException {
        if (!p1.equals(p2)) {
            throw new Failure("BMC-BSW000203E");
        }
        if (p1.length() == 0) {
            throw new Failure("BMC-BSW000206E");
        }
        u[0] = digest(p1);
        saveUsers();
    }

    // ---------------------------------------------------------------- what a user may see

    synchronized List<String> groupsOf(String login) {
        String[] u = users().get(login);
        return u == null ? new ArrayList<String>() : list(u[1]);
    }

    synchronized List<String> rolesOf(String login) {
        Set<String> result = new LinkedHashSet<String>();
        for (String g : groupsOf(login)) {
            if (groups.containsKey(g)) {
                result.addAll(list(groups.get(g)));
            }
        }
        return new ArrayList<String>(result);
    }

    /**
     * The user's groups as the console's ACL reads them: each group's id (its name, what the ACL
     * vectors hold) followed by the group qualified by the account.
     */
    synchronized String roleString(String login) {
        StringBuilder sb = new StringBuilder();
        for (String g : groupsOf(login)) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(g).append(',').append(account).append("::").append(g);
        }
        return sb.toString();
    }

    /**
     * The access control list: for each permission, the groups holding a role that grants it.
     */
    synchronized HashMap<String, Vector<String>> acl() {
        HashMap<String, Vector<String>> acl = new HashMap<String, Vector<String>>();
        for (Map.Entry<String, String> g : groups.entrySet()) {
            for (String role : list(g.getValue())) {
                if (!roles.containsKey(role)) {
                    continue;
                }
                for (String perm : list(roles.get(role))) {
                    Vector<String> v = acl.get(perm);
                    if (v == null) {
                        v = new Vector<String>();
                        acl.put(perm, v);
                    }
                    if (!v.contains(g.getKey())) {
                        v.add(g.getKey());
                    }
                }
            }
        }
        return acl;
    }

    /** Cells open to one of the user's groups (a cell for group "*" is open to all). */
    synchronized List<String[]> cellsOf(String login) {
        List<String> mine = groupsOf(login);
        List<String[]> result = new ArrayList<String[]>();
        for (String[] c : cells.values()) {
            List<String> allowed = list(c[8]);
            if (allowed.contains("*") || !Collections.disjoint(allowed, mine)) {
                result.add(c);
            }
        }
        return result;
    }

    /** Users sharing one of the given groups or roles. */
    synchronized List<String> usersWith(List<String> groupsOrRoles) {
        List<String> result = new ArrayList<String>();
        for (String login : users().keySet()) {
            if (!Collections.disjoint(groupsOf(login), groupsOrRoles)
                || !Collections.disjoint(rolesOf(login), groupsOrRoles)) {
                result.add(login);
            }
        }
        return result;
    }

    synchronized List<String> allUsers() {
        return new ArrayList<String>(users().keySet());
    }

    // ---------------------------------------------------------------- listings (CLI)

    synchronized String listUsers() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String[]> e : users().entrySet()) {
            line(sb, e.getKey() + " : " + e.getValue()[1]
                + (e.getValue()[2].length() > 0 ? " : " + e.getValue()[2] : ""));
        }
        return sb.toString();
    }

    /**
     * The console's roles are the user groups (as in the ACL): their names, one a line; those of
     * the account given, if one is (this server keeps one).
     */
    synchronized String listRoles(String account) throws Failure {
        checkAccount(account);
        StringBuilder sb = new StringBuilder();
        for (String g : groups.keySet()) {
            line(sb, g);
        }
        return sb.toString();
    }

    synchronized String listGroups(String account) throws Failure {
        checkAccount(account);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : groups.entrySet()) {
            line(sb, e.getKey() + " : " + e.getValue());
        }
        return sb.toString();
    }

    synchronized String listCells() {
        StringBuilder sb = new StringBuilder();
        for (String[] c : cells.values()) {
            line(sb, c[0] + " " + host(c[2]) + "/" + c[3]
                + (c[4].length() > 0 ? " failover " + host(c[4]) + "/" + c[5] : "")
                + " " + c[6] + " " + c[7] + " groups=" + c[8]);
        }
        return sb.toString();
    }

    synchronized String listCredentials() {
        StringBuilder sb = new StringBuilder();
        for (String[] c : credentials.values()) {
            line(sb, "credentialId=" + c[1] + " " + c[0] + " application=" + c[2] + "/" + c[3]
                + " host=" + c[4] + " loginuser=" + c[5]
                + (c[7].length() > 0 ? " executeuser=" + c[7] : "")
                + (c[9].length() > 0 ? " domain=" + c[9] : ""));
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- changes (CLI)

    /** login:password:groups:description */
    synchronized void addUser(String desc) throws Failure, IOException {
        String[] f = fields(desc, 4);
        if (users().containsKey(f[0])) {
            throw new Failure("BMC-BSW000201E", f[0]);
        }
        checkGroups(f[2]);
        users().put(f[0], new String[] {digest(f[1]), f[2], f[3], ""});
        saveUsers();
    }

    /** login:groups:description, an empty field keeps the old value */
    synchronized void modUser(String desc) throws Failure, IOException {
        String[] f = fields(desc, 3);
        String[] u = user(f[0]);
        if (f[1].length() > 0) {
            checkGroups(f[1]);
            u[1] = f[1];
        }
        if (f[2].length() > 0) {
            u[2] = f[2];
        }
        saveUsers();
    }

    synchronized void delUser(String login) throws Failure, IOException {
        user(login);
        users().remove(login);
        saveUsers();
    }

    /** role:permissions */
    synchronized void putRole(String desc, boolean add) throws Failure, IOException {
        String[] f = fields(desc, 2);
        if (add == roles.containsKey(f[0])) {
            throw new Failure(add ? "BMC-BSW000606E" : "BMC-BSW000607E", f[0]);
        }
        roles.put(f[0], f[1]);
        write(ROLES, roles);
    }

    synchronized void delRole(String role) throws Failure, IOException {
        if (!roles.containsKey(role)) {
            throw new Failure("BMC-BSW000607E", role);
        }
        roles.remove(role);
        write(ROLES, roles);
    }

    /** group:roles */
    synchronized void putGroup(String desc, boolean add) throws Failure, IOException {
        String[] f = fields(desc, 2);
        if (f[0].indexOf('*') >= 0) {
            throw new Failure("BMC-BSW000612E");
        }
        if (add == groups.containsKey(f[0])) {
            throw new Failure(add ? "BMC-BSW000605E" : "BMC-BSW000602E", f[0]);
        }
        for (String r : list(f[1])) {
            if (!roles.containsKey(r)) {
                throw new Failure("BMC-BSW000607E", r);
            }
        }
        groups.put(f[0], f[1]);
        write(GROUPS, groups);
    }

    synchronized void delGroup(String group) throws Failure, IOException {
        if (!groups.containsKey(group)) {
            throw new Failure("BMC-BSW000602E", group);
        }
        for (Map.Entry<String, String[]> u : users().entrySet()) {
            if (list(u.getValue()[1]).contains(group)) {
                throw new Failure("BMC-BSW000604E", group);
            }
        }
        groups.remove(group);
        write(GROUPS, groups);
    }

    /**
     * Add: name:key:host:port[:failoverHost:failoverPort]:environment:groups. Modify:
     * name:key:host:port:failoverHost:failoverPort:environment:groups:appendGroups, where an empty
     * field keeps the old value and appendGroups true adds the groups to the cell's, else they
     * replace them.
     */
    synchronized void putCell(String desc, boolean add) throws Failure, IOException {
        List<String> p = split(desc);
        String[] c;
        if (add) {
            if (p.size() == 6) {
                p.addAll(4, Arrays.asList("", "0"));
            }
            if (p.size() != 8) {
                throw new Failure("BMC-BSW000101E", desc);
            }
            if (cells.containsKey(p.get(0))) {
                throw new Failure("BMC-BSW000301E", p.get(0));
            }
            c = new String[] {p.get(0), p.get(1), p.get(2), p.get(3), p.get(4), p.get(5), p.get(6), "EM", p.get(7)};
        } else {
            while (p.size() < 9) {
                p.add("");
            }
            c = cells.get(p.get(0));
            if (c == null) {
                throw new Failure("BMC-BSW000302E", p.get(0));
            }
            if (Boolean.parseBoolean(p.get(8)) && p.get(7).length() > 0 && c[8].length() > 0) {
                p.set(7, c[8] + "," + p.get(7));
            }
            int[] slot = {1, 2, 3, 4, 5, 6, 8};
            for (int i = 0; i < slot.length; i++) {
                if (p.get(i + 1).length() > 0) {
                    c[slot[i]] = p.get(i + 1);
                }
            }
        }
        if (!c[6].equals("Production") && !c[6].equals("Test")) {
            throw new Failure("BMC-BSW000105E", c[6]);
        }
        port(c[3], "BMC-BSW000106E");
        port(c[5], "BMC-BSW000107E");
        cells.put(c[0], c);
        saveCells();
    }

    synchronized void delCell(String name) throws Failure, IOException {
        if (cells.remove(name) == null) {
            throw new Failure("BMC-BSW000302E", name);
        }
        saveCells();
    }

    /** userorgroup:credentialId:application:instance:host:loginuser:loginpassword:executeuser:executepassword:domain */
    synchronized void putCredential(String desc, int mode) throws Failure, IOException {
        String[] f = fields(desc, 10);
        String[] old = credentials.get(f[1]);
        if (mode == 0 && old != null) {
            throw new Failure("BMC-BSW000801E", "credential record " + f[1] + " exists");
        }
        if (mode != 0 && old == null) {
            throw new Failure("BMC-BSW000803E", f[1]);
        }
        if (mode == 2) {
            credentials.remove(f[1]);
        } else {
            for (int i = 0; i < f.length; i++) {
                if (f[i].equals("null") || (old != null && f[i].length() == 0)) {
                    f[i] = old == null ? "" : old[i];
                } else if ((i == 6 || i == 8) && f[i].length() > 0) {
                    // passwords are kept encrypted
                    f[i] = EncryptorUtil.getEncrypted(f[i]);
                }
            }
            credentials.put(f[1], f);
        }
        List<String> lines = new ArrayList<String>();
        for (String[] c : credentials.values()) {
            lines.add(join(c));
        }
        write(CREDENTIALS, lines);
    }

    // ---------------------------------------------------------------- helpers

    private String[] user(String login) throws Failure {
        String[] u = users().get(login);
        if (u == null) {
            throw new Failure("BMC-BSW000006E", login);
        }
        return u;
    }

    private void checkAccount(String a) throws Failure {
        if (a != null && !a.equals(account)) {
            throw new Failure("BMC-BSW000601E", a);
        }
    }

    private void checkGroups(String list) throws Failure {
        for (String g : list(list)) {
            if (!groups.containsKey(g)) {
                throw new Failure("BMC-BSW000602E", g);
            }
        }
    }

    private static void port(String p, String id) throws Failure {
        try {
            if (Integer.parseInt(p) < 0 || Integer.parseInt(p) > 65535) {
                throw new Failure(id, p);
            }
        } catch (NumberFormatException e) {
            throw new Failure(id, p);
        }
    }

    private static String host(String h) {
        return h.length() == 0 ? "<null>" : h;
    }

    static String cellLine(String[] c) {
        return "cell." + c[7] + " " + c[0] + " " + c[1] + " " + host(c[2]) + "/" + c[3] + " "
            + host(c[4]) + "/" + (c[5].length() == 0 ? "0" : c[5]) + " " + c[6];
    }

    static String cellInfoLine(String[] c) {
        return c[7] + ":" + c[0] + ":" + c[1] + ":" + host(c[2]) + ":" + c[3] + ":" + host(c[4]) + ":"
            + (c[5].length() == 0 ? "0" : c[5]) + ":" + c[6] + ":" + (c[8].length() == 0 ? "*" : c[8]);
    }

    static List<String> list(String csv) {
        List<String> l = new ArrayList<String>();
        for (String s : csv.split(",")) {
            if (s.trim().length() > 0) {
                l.add(s.trim());
            }
        }
        return l;
    }

    /** Splits on ':' outside [...], so IPv6 hosts written as [::1] stay whole. */
    static List<String> split(String s) {
        List<String> l = new ArrayList<String>();
        StringBuilder cur = new StringBuilder();
        int depth = 0;
        for (char ch : s.toCharArray()) {
            if (ch == '[') {
                depth++;
            } else if (ch == ']') {
                depth--;
            }
            if (ch == ':' && depth == 0) {
                l.add(cur.toString());
                cur.setLength(0);
            } else {
                cur.append(ch);
            }
        }
        l.add(cur.toString());
        return l;
    }

    private static String[] fields(String desc, int n) throws Failure {
        List<String> l = split(desc);
        while (l.size() < n) {
            l.add("");
        }
        if (l.size() > n || l.get(0).length() == 0) {
            throw new Failure("BMC-BSW000101E", desc);
        }
        return l.toArray(new String[n]);
    }

    private static void line(StringBuilder sb, String s) {
        if (sb.length() > 0) {
            sb.append('\n');
        }
        sb.append(s);
    }

    private static String join(String[] f) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < f.length; i++) {
            sb.append(i > 0 ? ":" : "").append(f[i]);
        }
        return sb.toString();
    }

    static String digest(String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private File file(String name) {
        return name.equals(USERS) ? usersFile : new File(dir, name);
    }

    private List<String[]> read(String name, int n) throws IOException {
        List<String[]> result = new ArrayList<String[]>();
        File f = file(name);
        if (!f.exists()) {
            return result;
        }
        BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8));
        try {
            String line;
            while ((line = r.readLine()) != null) {
                if (line.trim().length() == 0 || line.trim().startsWith("#")) {
                    continue;
                }
                List<String> l = split(line.trim());
                while (l.size() < n) {
                    l.add("");
                }
                result.add(l.toArray(new String[l.size()]));
            }
        } finally {
            r.close();
        }
        return result;
    }

    private void saveUsers() throws IOException {
        List<String> lines = new ArrayList<String>();
        for (Map.Entry<String, String[]> e : users.entrySet()) {
            lines.add(e.getKey() + ":" + join(e.getValue()));
        }
        write(USERS, lines);
        usersStamp = usersFile.lastModified();
    }

    private void saveCells() throws IOException {
        List<String> lines = new ArrayList<String>();
        for (String[] c : cells.values()) {
            lines.add(join(c));
        }
        write(CELLS, lines);
    }

    private void write(String name, Map<String, String> map) throws IOException {
        List<String> lines = new ArrayList<String>();
        for (Map.Entry<String, String> e : map.entrySet()) {
            lines.add(e.getKey() + ":" + e.getValue());
        }
        write(name, lines);
    }

    /** Rewrites a data file, keeping its leading comment lines. */
    private void write(String name, List<String> lines) throws IOException {
        File f = file(name);
        List<String> header = new ArrayList<String>();
        if (f.exists()) {
            BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8));
            try {
                String line;
                while ((line = r.readLine()) != null && line.startsWith("#")) {
                    header.add(line);
                }
            } finally {
                r.close();
            }
        }
        f.getParentFile().mkdirs();
        PrintWriter w = new PrintWriter(new OutputStreamWriter(new FileOutputStream(f), StandardCharsets.UTF_8));
        try {
            for (String h : header) {
                w.println(h);
            }
            for (String l : lines) {
                w.println(l);
            }
        } finally {
            w.close();
        }
    }
}
