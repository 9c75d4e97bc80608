/*
 * Stand-in (stubs/) for one client connection of the administration server (IXS), a server of the
 * product's maker that cannot be had. Reads the encrypted <ETX>-ended requests of
 * ixscomm/client/IXSClient, carries them out against the Directory and the server's files, and
 * answers each with the reply tags the client's ClientCommands reads. <AK>, <stop> and <CTX>
 * get no answer; every other request gets exactly one, written in a single write.
 */
package standin.adminserver;

import com.zaldetra.sms.ixscomm.util.CksmHandler;
import com.zaldetra.sms.ixscomm.util.Encryptor;
import com.zaldetra.sms.ixscomm.util.ExceptionHelper;
import com.zaldetra.sms.ixscomm.util.exception.DecryptionException;
import com.zaldetra.sms.ixscomm.util.exception.DirectoryNotFoundException;
import com.zaldetra.sms.ixscomm.util.admin.ParseGlobalActions;
import com.zaldetra.sms.util.ldap.LdapConfMgr;
import com.zaldetra.sms.util.ldap.LdapConfiguration;
import com.zaldetra.sms.util.message.MessageInfo;
import com.zaldetra.sms.util.message.MessageParam;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Session {

    /** The protocol version this server speaks: name, then major.minor.fix. */
    static final String VERSION = "BNF 7.2.00";

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String KEY_CHARS = "abcdefghijkmnopqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final AdminServer server;
    private final Socket socket;
    /** Decrypts requests. */
    private final Encryptor in = new Encryptor();
    /** Encrypts replies. */
    private final Encryptor out = new Encryptor();
    private int clientVersion = 0;
    private String user;
    private boolean open = true;

    Session(AdminServer server, Socket socket) {
        this.server = server;
        this.socket = socket;
    }

    void run() {
        try {
            InputStream is = socket.getInputStream();
            OutputStream os = socket.getOutputStream();
            while (open) {
                String text = readRequest(is, os);
                if (text == null) {
                    break;
                }
                process(text, os);
            }
        } catch (IOException e) {
            // connection dropped
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    // ---------------------------------------------------------------- framing

    /**
     * Gathers bytes until, at a multiple of 64, they decrypt to text holding <ETX>. Data that
     * never does is answered with a decryption error once the client stops sending.
     */
    private String readRequest(InputStream is, OutputStream os) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[16384];
        while (true) {
            int n;
            try {
                socket.setSoTimeout(buf.size() == 0 ? 0 : 2000);
                n = is.read(chunk);
            } catch (SocketTimeoutException e) {
                buf.reset();
                reply(os, error("BMC-BSW000010E", "undecryptable request"));
                continue;
            }
            if (n < 0) {
                return null;
            }
            buf.write(chunk, 0, n);
            if (buf.size() % 64 != 0) {
                continue;
            }
            try {
                String text = new String(in.decrypt(buf.toByteArray()), StandardCharsets.UTF_8);
                if (text.indexOf("<ETX>") > 0) {
                    return text;
                }
            } catch (DecryptionException e) {
                // part of a longer request: wait for the rest
            }
        }
    }

    private void reply(OutputStream os, String text) throws IOException {
        byte[] data = out.encrypt((text + " <ETX>").getBytes(StandardCharsets.UTF_8));
        os.write(data);
        os.flush();
    }

    /** Words separated by blanks; a backtick-quoted value is one word, kept as it is. */
    static List<String[]> tokenize(String text) {
        List<String[]> tokens = new ArrayList<String[]>();
        int i = 0;
        int n = text.length();
        while (i < n) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '`') {
                int end = text.indexOf('`', i + 1);
                if (end < 0) {
                    end = n;
                }
                tokens.add(new String[] {"arg", text.substring(i + 1, end)});
                i = end + 1;
            } else {
                int end = i;
                while (end < n && !Character.isWhitespace(text.charAt(end))) {
                    end++;
                }
                String w = text.substring(i, end);
                tokens.add(new String[] {w.startsWith("<") && w.endsWith(">") ? "tag" : "arg", w});
                i = end;
            }
        }
        return tokens;
    }

    private void process(String text, OutputStream os) throws IOException {
        List<String[]> tokens = tokenize(text);
        int i = 0;
        while (i < tokens.size()) {
            if (!tokens.get(i)[0].equals("tag")) {
                i++;
                continue;
            }
            String tag = tokens.get(i)[1];
            if (tag.equals("<ETX>")) {
                return;
            }
            List<String> args = new ArrayList<String>();
            int j = i + 1;
            while (j < tokens.size() && !tokens.get(j)[0].equals("tag")) {
                args.add(tokens.get(j++)[1]);
            }
            if (tag.equals("<CTX>")) {
                open = false;
                return;
            }
            String answer;
            try {
                answer = handle(tag, args);
            } catch (Directory.Failure f) {
                answer = error(f.id, f.params);
            } catch (FileNotFoundException e) {
                answer = exception(e);
            } catch (DirectoryNotFoundException e) {
                answer = exception(e);
            } catch (Exception e) {
                answer = error("BMC-BSW000801E", String.valueOf(e.getMessage()));
            }
            if (answer != null) {
                reply(os, answer);
            }
            i = j;
        }
    }

    // ---------------------------------------------------------------- requests

    private String handle(String tag, List<String> a) throws Exception {
        if (tag.equals("<ver_req>")) {
            return "<bnf_ver> " + q(server.settings.getProperty("version", VERSION));
        } else if (tag.equals("<SetClientVersion>")) {
            clientVersion = Integer.parseInt(arg(a, 0));
            return "<AK>";
        } else if (tag.equals("<AK>")) {
            return null;
        } else if (tag.equals("<GetClusterExpiration>")) {
            return data(tag, server.settings.getProperty("cluster.expiration.hours", "24"));
        } else if (tag.equals("<rlogin>")) {
            return remoteLogin(b64(arg(a, 0)), arg(a, 1));
        } else if (tag.equals("<login>")) {
            // logon without password: this server keeps no pre-authenticated users
            return loginRefused(arg(a, 0));
        } else if (tag.equals("<logout>")) {
            user = null;
            out.resetKey();
            return "<AK>";
        } else if (tag.equals("<pwd_set_req>")) {
            server.directory.initialPassword(arg(a, 0), arg(a, 1), arg(a, 2));
            return "<AK>";
        } else if (tag.equals("<stop>")) {
            if (user != null) {
                server.stop();
            }
            return null;
        }

        // everything below needs a logged-in user
        if (user == null) {
            throw new Directory.Failure("BMC-BSW000204E");
        }
        CksmHandler cksm = cksm();
        if (tag.equals("<GetBackupServers>")) {
            return tag + " " + q(join(server.backups, ","));
        } else if (tag.equals("<cfg>")) {
            return config(a);
        } else if (tag.equals("<GetProductName>")) {
            return data(tag, server.settings.getProperty("product.name", "Administration Server"));
        } else if (tag.equals("<GetFile>")) {
            return data(tag, readFile(b64(arg(a, 0)), b64(arg(a, 1)), b64(arg(a, 2))));
        } else if (tag.equals("<SetFile>")) {
            String content = b64(arg(a, 3));
            if (!cksm.chkCksum(content)) {
                throw new Directory.Failure("BMC-BSW000009E");
            }
            File f = file(b64(arg(a, 1)), b64(arg(a, 2)));
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), cksm.removeCksum(content).getBytes(StandardCharsets.UTF_8));
            return "<AK>";
        } else if (tag.equals("<CreateDir>")) {
            File d = file(b64(arg(a, 1)), null);
            if (!d.isDirectory() && !d.mkdirs()) {
                throw new Directory.Failure("BMC-BSW000402E", b64(arg(a, 1)));
            }
            return "<AK>";
        } else if (tag.equals("<DeleteDir>")) {
            File d = existingDir(b64(arg(a, 1)));
            if (!d.delete()) {
                throw new Directory.Failure("BMC-BSW000404E", b64(arg(a, 1)));
            }
            return "<AK>";
        } else if (tag.equals("<DeleteFile>")) {
            File f = existingFile(b64(arg(a, 1)), b64(arg(a, 2)));
            if (!f.delete()) {
                throw new Directory.Failure("BMC-BSW000406E", f.getName());
            }
            return "<AK>";
        } else if (tag.equals("<GetFileList>")) {
            ArrayList<String> names = new ArrayList<String>();
            File[] files = existingDir(b64(arg(a, 0))).listFiles();
            for (File f : files) {
                if (f.isFile()) {
                    names.add(f.getName());
                }
            }
            java.util.Collections.sort(names);
            return tag + " " + q(serialized(names));
        } else if (tag.equals("<GetImageFile>") || tag.equals("<GetBinaryFile>")) {
            File f = existingFile(b64(arg(a, 0)), b64(arg(a, 1)));
            return tag + " " + q(Base64.getEncoder().encodeToString(Files.readAllBytes(f.toPath())));
        } else if (tag.equals("<GetFileTimeStamp>")) {
            StringBuilder sb = new StringBuilder();
            for (String name : Directory.list(join(a.subList(1, a.size()), ","))) {
                File f = new File(new File(server.home, "views/global"), name);
                sb.append(sb.length() > 0 ? "," : "").append(name).append(':')
                    .append(f.isFile() ? f.lastModified() : 0L);
            }
            return data(tag, sb.toString());
        } else if (tag.equals("<GetRoleBasedUser>")) {
            return data(tag, join(server.directory.usersWith(Directory.list(b64(arg(a, 1)))), ","));
        } else if (tag.equals("<GetAccountBasedUser>")) {
            List<String> filter = a.subList(1, a.size());
            List<String> users = filter.contains("Your_Group")
                ? server.directory.usersWith(server.directory.groupsOf(user))
                : server.directory.allUsers();
            return data(tag, join(users, ","));
        } else if (tag.equals("<GetCellInfo>")) {
            StringBuilder sb = new StringBuilder();
            for (String[] c : server.directory.cellsOf(user)) {
                sb.append(sb.length() > 0 ? "-MCCSEOL- " : "").append(Directory.cellInfoLine(c));
            }
            return tag + " " + q(sb.toString());
        } else if (tag.equals("<pwd_chg_req>")) {
            server.directory.changePassword(b64(arg(a, 0)), b64(arg(a, 1)), b64(arg(a, 2)), b64(arg(a, 3)));
            return "<AK>";
        } else if (tag.equals("<pwd_reset_req>")) {
            server.directory.resetPassword(b64(arg(a, 0)), b64(arg(a, 1)), b64(arg(a, 2)));
            return "<AK>";
        } else if (tag.equals("<ReinitServer>") || tag.equals("<ReloadRemoteActions>")) {
            server.reinit();
            return "<AK>";
        } else if (tag.equals("<StartSync>") || tag.equals("<ReinitFullSync>")) {
            // a stand-alone server has no peer to synchronise with
            throw new Directory.Failure(tag.equals("<StartSync>") ? "BMC-BSW000512E" : "BMC-BSW000513E");
        } else if (tag.equals("<GetAdminComponentActions>")) {
            File table = new File(server.home, "admin/globalActionTable.xml");
            ArrayList actions = new ArrayList();
            if (table.isFile()) {
                actions = new ParseGlobalActions(table.getAbsolutePath()).getXmlActionList(arg(a, 0), arg(a, 1));
            }
            return tag + " " + q(serialized(actions == null ? new ArrayList() : actions));
        } else if (tag.equals("<GetAdminRemoteFile>")) {
            String sub = RemoteHost.fetch(server.home, b64(arg(a, 6)), b64(arg(a, 4)), b64(arg(a, 5)), user);
            return tag + " " + q(sub);
        } else if (tag.equals("<SaveAdminRemoteFile>")) {
            String source = arg(a, 8).startsWith("data/") ? arg(a, 8).substring(5) : arg(a, 8);
            RemoteHost.save(server.home, b64(arg(a, 6)), b64(arg(a, 4)), b64(arg(a, 5)), source);
            return "<AK>";
        } else if (tag.equals("<ExecuteAdminRemoteAction>")) {
            return execute(tag, a);
        } else if (tag.equals("<IsProductRegistered>") || tag.equals("<IsProductRegisteredOtherThanMe>")
            || tag.equals("<IsFederatedDataRegistered>")) {
            // no product or federated data is registered with this server
            return tag + " " + q(serialized(Boolean.FALSE));
        } else if (tag.equals("<GetFederatedData>") || tag.equals("<GetActivateFederatedInContext>")
            || tag.equals("<GetActivateFederatedByName>") || tag.equals("<GetDBTables>")
            || tag.equals("<GetDBTableColumns>") || tag.equals("<GetDBTableData>")) {
            // this server keeps no federated data and no database
            throw new Directory.Failure("BMC-BSW000803E", tag);
        } else if (tag.endsWith("_remote_user>") || tag.endsWith("_role>") || tag.endsWith("_group>")
            || tag.endsWith("_cell>") || tag.endsWith("_credential_record>")) {
            return administer(tag, b64(arg(a, 1)));
        }
        throw new Directory.Failure("BMC-BSW000802E", tag);
    }

    private String remoteLogin(String login, String password) throws IOException {
        if (!server.directory.authenticate(login, password)) {
            return loginRefused(login);
        }
        user = login;
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            key.append(KEY_CHARS.charAt(RANDOM.nextInt(KEY_CHARS.length())));
        }
        // the reply still goes out under the old key; the client switches when it reads it
        String answer = "<login_ak> " + q(login) + " " + q(key.toString());
        reply(socket.getOutputStream(), answer);
        in.setKey(key.toString());
        out.setKey(key.toString());
        return null;
    }

    private String loginRefused(String login) throws IOException {
        MessageInfo mi = ExceptionHelper.createMsgForFailedLoginException(login);
        return "<login_nak> " + q(login) + " " + q(serialized(mi));
    }

    /** <cfg> `user` type [args] */
    private String config(List<String> a) throws Exception {
        String type = arg(a, 1);
        if (type.equals("get_cell_list") || type.equals("mcell.dir")) {
            String login = type.equals("mcell.dir") ? arg(a, 0) : b64(arg(a, 0));
            StringBuilder sb = new StringBuilder();
            for (String[] c : server.directory.cellsOf(login)) {
                sb.append(sb.length() > 0 ? "-MCCSEOL- " : "").append(Directory.cellLine(c));
            }
            return cfg(login, type, sb.toString());
        } else if (type.equals("role")) {
            String login = b64(arg(a, 0));
            return cfg(login, type, b64enc(cksm().addCksum(server.directory.roleString(login))));
        } else if (type.equals("get_user_roles") || type.equals("get_user_groups")) {
            String login = b64(arg(a, 0));
            List<String> l = type.equals("get_user_roles") ? server.directory.rolesOf(login) : server.directory.groupsOf(login);
            return cfg(login, type, b64enc(cksm().addCksum(join(l, "\n"))));
        } else if (type.equals("color.prop")) {
            File f = new File(server.home, "color.prop");
            String text = f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
            return cfg(arg(a, 0), type, text.trim().replace("\r", "").replace("\n", "-MCCSEOL- "));
        }
        String text;
        if (type.equals("list_remote_user")) {
            text = server.directory.listUsers();
        } else if (type.equals("list_role")) {
            text = server.directory.listRoles(a.size() > 2 ? a.get(2) : null);
        } else if (type.equals("list_group")) {
            text = server.directory.listGroups(a.size() > 2 ? a.get(2) : null);
        } else if (type.equals("list_cell")) {
            text = server.directory.listCells();
        } else if (type.equals("list_credential_record")) {
            text = server.directory.listCredentials();
        } else if (type.equals("ldap_time_query")) {
            text = ldapTimeQuery(arg(a, 0));
        } else {
            throw new Directory.Failure("BMC-BSW000802E", type);
        }
        return cfg(arg(a, 0), type, b64enc(cksm().addCksum(text)));
    }

    /**
     * Times a connection to each LDAP server configured for this server (ixs/ldap.xml), for the
     * given "user:query" where the query is "group" or "username:password".
     */
    private String ldapTimeQuery(String userAndQuery) throws Exception {
        List<LdapConfiguration> confs = new LdapConfMgr(new File(server.home, "ixs/ldap.xml")).read();
        if (confs.isEmpty()) {
            return "No LDAP configuration is defined on the server.";
        }
        String query = userAndQuery.substring(userAndQuery.indexOf(':') + 1);
        StringBuilder sb = new StringBuilder();
        for (LdapConfiguration conf : confs) {
            long t0 = System.currentTimeMillis();
            String result = LdapConfMgr.test(conf).getErrorMessage();
            sb.append(sb.length() > 0 ? "\n" : "").append(conf.getAlias()).append(" (")
                .append(query.equals("group") ? "group" : "user").append(" query): ").append(result)
                .append(" [").append(System.currentTimeMillis() - t0).append(" ms]");
        }
        return sb.toString();
    }

    private String administer(String tag, String payload) throws Exception {
        CksmHandler cksm = cksm();
        if (!cksm.chkCksum(payload)) {
            throw new Directory.Failure("BMC-BSW000009E");
        }
        String desc = cksm.removeCksum(payload);
        Directory d = server.directory;
        String op = tag.substring(1, 4);
        if (tag.endsWith("_remote_user>")) {
            if (op.equals("add")) {
                d.addUser(desc);
            } else if (op.equals("mod")) {
                d.modUser(desc);
            } else {
                d.delUser(desc);
            }
        } else if (tag.endsWith("_credential_record>")) {
            d.putCredential(desc, op.equals("add") ? 0 : op.equals("mod") ? 1 : 2);
        } else if (tag.endsWith("_role>")) {
            if (op.equals("del")) {
                d.delRole(desc);
            } else {
                d.putRole(desc, op.equals("add"));
            }
        } else if (tag.endsWith("_group>")) {
            if (op.equals("del")) {
                d.delGroup(desc);
            } else {
                d.putGroup(desc, op.equals("add"));
            }
        } else {
            if (op.equals("del")) {
                d.delCell(desc);
            } else {
                d.putCell(desc, op.equals("add"));
            }
        }
        return "<AK>";
    }

    /**
     * [`|version|` `|id|`] ctx action login password exeUser exePassword host os [ixsUser]
     * {`key` value}*, all values Base64.
     */
    private String execute(String tag, List<String> a) throws Exception {
        String id = null;
        int i = 0;
        if (arg(a, 0).startsWith("|")) {
            id = arg(a, 1).replace("|", "");
            i = 2;
        }
        String ctx = b64(arg(a, i));
        String action = b64(arg(a, i + 1));
        String host = b64(arg(a, i + 6));
        i += 8;
        if ((a.size() - i) % 2 == 1) {
            i++;
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (; i + 1 < a.size(); i += 2) {
            params.put(a.get(i), b64(a.get(i + 1)));
        }
        String[] result = RemoteHost.execute(server.home, host, ctx, action, params);
        String output = Base64.getEncoder().encodeToString(result[1].getBytes(StandardCharsets.UTF_8));
        return id == null ? tag + " " + q(output) : tag + " " + q(id) + " " + q(result[0]) + " " + q(output);
    }

    // ---------------------------------------------------------------- files

    private String readFile(String login, String sub, String name) throws Exception {
        if (sub.equals("acl") && name.endsWith("console_acl.prop")) {
            // the access control list is derived from the roles this server keeps
            return serialized(server.directory.acl());
        }
        if (name.startsWith(login + ".") && !file(sub, name).isFile()
            && file(sub, "default." + name.substring(login.length() + 1)).isFile()) {
            // a user's file not written yet starts as the default one
            name = "default." + name.substring(login.length() + 1);
        }
        return new String(Files.readAllBytes(existingFile(sub, name).toPath()), StandardCharsets.UTF_8);
    }

    /** A path under the server home; the server's own data (ixs) and ".." are out of reach. */
    private File file(String sub, String name) throws Directory.Failure {
        String path = sub.replace('\\', '/') + (name == null ? "" : "/" + name);
        for (String part : path.split("/")) {
            if (part.equals("..")) {
                throw new Directory.Failure("BMC-BSW000101E", path);
            }
        }
        path = path.replaceAll("^/+", "");
        if (path.equals("ixs") || path.startsWith("ixs/")) {
            throw new Directory.Failure("BMC-BSW000407E", path);
        }
        return new File(server.home, path);
    }

    private File existingDir(String sub) throws Exception {
        File d = file(sub, null);
        if (!d.isDirectory()) {
            DirectoryNotFoundException e = new DirectoryNotFoundException(sub);
            e.setDirectory(sub);
            throw e;
        }
        return d;
    }

    private File existingFile(String sub, String name) throws Exception {
        existingDir(sub);
        File f = file(sub, name);
        if (!f.isFile()) {
            throw new FileNotFoundException(sub + "/" + name);
        }
        return f;
    }

    // ---------------------------------------------------------------- reply helpers

    private CksmHandler cksm() {
        CksmHandler h = new CksmHandler();
        h.setClientVersion(clientVersion);
        return h;
    }

    private String cfg(String login, String type, String payload) {
        return "<cfg_data> " + q(login) + " " + type + " " + q(payload);
    }

    /** A text reply: Base64 of the text with its check sum. */
    private String data(String tag, String text) {
        return tag + " " + q(b64enc(cksm().addCksum(text)));
    }

    private static String error(String id, String... params) {
        List<MessageParam> list = new ArrayList<MessageParam>();
        for (String p : params) {
            list.add(new MessageParam((byte) 115, p));
        }
        try {
            return "<error_code> " + q(serialized(new MessageInfo(id, list)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String exception(Exception e) throws IOException {
        return "<exception> " + q(serialized(e));
    }

    static String serialized(Serializable o) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(o);
        oos.close();
        return Base64.getEncoder().encodeToString(bos.toByteArray());
    }

    private static String q(String s) {
        return "`" + s + "`";
    }

    private static String arg(List<String> a, int i) throws Directory.Failure {
        if (i >= a.size()) {
            throw new Directory.Failure("BMC-BSW000804E");
        }
        return a.get(i);
    }

    private static String b64(String s) {
        return new String(Base64.getMimeDecoder().decode(s), StandardCharsets.UTF_8);
    }

    private static String b64enc(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String join(List<String> l, String sep) {
        StringBuilder sb = new StringBuilder();
        for (String s : l) {
            sb.append(sb.length() > 0 ? sep : "").append(s);
        }
        return sb.toString();
    }
}
