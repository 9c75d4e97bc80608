/*
 * Stand-in for the maker's event-management server (a "cell"), which cannot be had. One process
 * per cell, on 127.0.0.1 only:
 *   java standin.cell.CellServer <name> <port> [data-folder]
 * The data folder (default <admin_home>/cells, else home/cells) holds kb.txt (the knowledge base,
 * see Model) and <name>.data or default.data (the objects the cell starts with: one object text
 * "event|data Class; slot = value; ... END" a line, $CELL standing for the cell name).
 * It speaks the frames of com.zaldetra.sms.cellcomm.CellWire with the stand-in cell communication
 * library, keeps its events, data objects, notes and operations in memory, really runs the
 * queries, modifications, actions and control requests, and answers in the text formats the
 * console's parsers read (records RS, fields FS separated).
 */
package standin.cell;

import com.zaldetra.sms.cellcomm.CellWire;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CellServer {
    static final char FS = 28;
    static final char RS = 30;
    static final int PROTOCOL = 14;
    /** value types of the answers (util/CellResponseData.ValueType) */
    static final int NUM = 3;
    static final int STR = 4;
    static final int STREAM = 5;

    final String _name;
    final int _port;
    final File _folder;
    private ServerSocket _server;
    private final List<Session> _sessions = new ArrayList<Session>();
    private volatile boolean _running = true;

    Model _kb;
    private final Map<Long, Obj> _objects = new LinkedHashMap<Long, Obj>();
    private final Map<Integer, Query> _queries = new HashMap<Integer, Query>();
    private long _nextHandle = 1;
    private int _nextQuery = 1;
    private long _started = System.currentTimeMillis();
    private final String _stamp = Long.toHexString(_started / 1000);

    // control state
    private boolean _paused = false;
    private long _metricsOnSince;
    private final List<long[]> _metricEvents = new ArrayList<long[]>();
    private int _displaySize = 0;
    private final Map<String, String> _lastControl = new LinkedHashMap<String, String>();

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: standin.cell.CellServer <name> <port> [data-folder]");
            System.exit(2);
        }
        File folder;
        if (args.length > 2) {
            folder = new File(args[2]);
        } else if (System.getProperty("admin_home") != null) {
            folder = new File(System.getProperty("admin_home"), "cells");
        } else {
            folder = new File("home/cells");
        }
        CellServer cell = new CellServer(args[0], Integer.parseInt(args[1]), folder);
        cell.start();
        System.out.println("Cell " + cell._name + " listening on 127.0.0.1:" + cell.getPort()
            + " (data " + folder + ")");
    }

    public CellServer(String name, int port, File folder) throws IOException {
        _name = name;
        _port = port;
        _folder = folder;
        load();
    }

    /** Reads the knowledge base and the objects the cell starts with. */
    private synchronized void load() throws IOException {
        _kb = new Model(new File(_folder, "kb.txt"));
        _objects.clear();
        _queries.clear();
        _nextHandle = 1;
        File seed = new File(_folder, _name + ".data");
        seed(seed.exists() ? seed : new File(_folder, "default.data"));
        resolveEventReferences();
        propagateStatus();
        _metricsOnSince = System.currentTimeMillis() / 1000;
    }

    /** Creates the objects of a seed file; "include <file>" reads another one of the folder. */
    private void seed(File file) throws IOException {
        BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
        try {
            String line;
            while ((line = r.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                String[] w = line.split("\\s+", 2);
                if (w[0].equals("include")) {
                    seed(new File(_folder, w[1]));
                } else {
                    create(w[0].equals("data"), Baroc.objectText(w[1].replace("$CELL", _name)), "system");
                }
            }
        } finally {
            r.close();
        }
    }

    /**
     * In seed objects, $EVENT<n> stands for the n-th event the cell started with: its handle in
     * events (the relation slots hold handles), its mc_ueid in data objects.
     */
    private void resolveEventReferences() {
        List<Obj> events = new ArrayList<Obj>();
        for (Obj o : _objects.values()) {
            if (!o.cls.data) {
                events.add(o);
            }
        }
        for (Obj o : _objects.values()) {
            for (Map.Entry<String, Object> e : o.values.entrySet()) {
                e.setValue(resolve(e.getValue(), events, o.cls.data));
            }
        }
    }

    private static Object resolve(Object v, List<Obj> events, boolean ueid) {
        if (v instanceof List) {
            List<Object> l = new ArrayList<Object>();
            for (Object o : (List) v) {
                l.add(resolve(o, events, ueid));
            }
            return l;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\$EVENT(\\d+)").matcher((String) v);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            int n = Integer.parseInt(m.group(1));
            Obj e = n <= events.size() ? events.get(n - 1) : null;
            m.appendReplacement(sb, e == null ? "" : ueid ? (String) e.values.get("mc_ueid") : String.valueOf(e.handle));
        }
        return m.appendTail(sb).toString();
    }

    /**
     * The impact rule of the service model: a component's status is the worst of its own status
     * (the manual status when one is set) and the statuses of the providers of its active
     * relationships; a relationship carries its provider's status, a component counts its consumers.
     */
    private void propagateStatus() {
        Model.Clazz comp = _kb.classes.get("MC_SM_COMPONENT");
        Model.Clazz rel = _kb.classes.get("MC_SM_RELATIONSHIP");
        Map<String, Integer> rank = _kb.enums.get("MC_SM_COMPONENT_STATUS");
        if (comp == null || rel == null || rank == null) {
            return;
        }
        Map<String, Obj> byId = new HashMap<String, Obj>();
        List<Obj> rels = new ArrayList<Obj>();
        for (Obj o : _objects.values()) {
            if (o.cls.isa(comp)) {
                byId.put(Baroc.text(o.slot("mc_udid")), o);
            } else if (o.cls.isa(rel)) {
                rels.add(o);
            }
        }
        for (int round = 0; round <= byId.size(); round++) {
            boolean changed = false;
            for (Obj c : byId.values()) {
                String udid = Baroc.text(c.slot("mc_udid"));
                String manual = Baroc.text(c.slot("manual_status"));
                String worst = manual.length() > 0 && !manual.equals("NONE") ? manual : Baroc.text(c.slot("self_status"));
                int consumers = 0;
                for (Obj r : rels) {
                    if (udid.equals(Baroc.text(r.slot("provider_id")))) {
                        consumers++;
                    }
                    Obj p = byId.get(Baroc.text(r.slot("provider_id")));
                    if (p == null || !udid.equals(Baroc.text(r.slot("consumer_id")))) {
                        continue;
                    }
                    String ps = Baroc.text(p.slot("status"));
                    if (!ps.equals(r.slot("propagated_status"))) {
                        r.values.put("propagated_status", ps);
                        r.version++;
                    }
                    if ("ACTIVE".equals(r.slot("State")) && !"NO".equals(r.slot("true_impact"))
                        && rank.getOrDefault(ps, 0) > rank.getOrDefault(worst, 0)) {
                        worst = ps;
                    }
                }
                if (!worst.equals(c.slot("status")) || !String.valueOf(consumers).equals(c.slot("consumer_num"))) {
                    c.values.put("status", worst);
                    c.values.put("consumer_num", String.valueOf(consumers));
                    c.version++;
                    changed = true;
                }
            }
            if (!changed) {
                break;
            }
        }
    }

    /** Starts listening; returns at once. */
    public void start() throws IOException {
        _server = new ServerSocket();
        _server.setReuseAddress(true);
        _server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), _port));
        Thread t = new Thread(this::acceptLoop, "cell " + _name + " accept");
        t.start();
    }

    public int getPort() {
        return _server.getLocalPort();
    }

    /** Stops listening and closes every connection. */
    public void stop() {
        _running = false;
        try {
            _server.close();
        } catch (IOException e) {
            // closed
        }
        closeSessions();
    }

    private void closeSessions() {
        List<Session> all;
        synchronized (_sessions) {
            all = new ArrayList<Session>(_sessions);
        }
        for (Session s : all) {
            s.close();
        }
    }

    private void acceptLoop() {
        while (_running) {
            try {
                Socket s = _server.accept();
                Session session = new Session(s);
                Thread t = new Thread(session, "cell " + _name + " session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (_running) {
                    e.printStackTrace();
                }
            }
        }
    }

    // ---------------------------------------------------------------- connections

    private class Session implements Runnable {
        final Socket socket;
        String user = "";
        /** what this connection was last told, for the questions "changed since?" */
        final Map<String, String> told = new HashMap<String, String>();

        Session(Socket s) {
            socket = s;
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // closed
            }
        }

        public void run() {
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
                int id = in.readInt();
                String command = CellWire.readText(in);
                List hello = (List) CellWire.readValue(in);
                if (!command.equals("connect") || hello.isEmpty() || !_name.equalsIgnoreCase((String) hello.get(0))) {
                    CellWire.writeReply(out, id, CellWire.ERR, 9, "This is cell " + _name + ", not "
                        + (hello.isEmpty() ? "" : hello.get(0)));
                    socket.close();
                    return;
                }
                user = hello.size() > 1 && hello.get(1) != null ? (String) hello.get(1) : "";
                CellWire.writeReply(out, id, CellWire.ACK, STR, PROTOCOL + " 1");
                synchronized (_sessions) {
                    _sessions.add(this);
                }
                while (true) {
                    id = in.readInt();
                    command = CellWire.readText(in);
                    List args = (List) CellWire.readValue(in);
                    Reply reply;
                    try {
                        reply = handle(command, args, user, told);
                    } catch (RuntimeException e) {
                        reply = new Reply(CellWire.ERR, 9, command + ": " + e);
                    }
                    CellWire.writeReply(out, id, reply.code, reply.valueType, reply.text);
                    if (reply.after != null) {
                        reply.after.run();
                    }
                }
            } catch (EOFException e) {
                // the console closed the connection
            } catch (IOException e) {
                // connection lost
            } finally {
                synchronized (_sessions) {
                    _sessions.remove(this);
                }
                close();
            }
        }
    }

    static class Reply {
        final int code;
        final int valueType;
        final String text;
        Runnable after;

        Reply(int code, int valueType, String text) {
            this.code = code;
            this.valueType = valueType;
            this.text = text;
        }
    }

    static Reply ok(String text) {
        return new Reply(CellWire.ACK, STREAM, text);
    }

    static Reply nak(String text) {
        return new Reply(CellWire.NAK, STR, text);
    }

    // ---------------------------------------------------------------- objects

    /** An event or a data object. */
    class Obj implements Baroc.Subject {
        Model.Clazz cls;
        long handle;
        final Map<String, Object> values = new LinkedHashMap<String, Object>();
        int version;
        boolean deleted;
        final List<String[]> notes = new ArrayList<String[]>();
        final List<String[]> ops = new ArrayList<String[]>();

        public Object slot(String name) {
            if (name.equals("CLASS")) {
                return cls.name;
            }
            if (name.equals(cls.data ? "data_handle" : "event_handle")) {
                return String.valueOf(handle);
            }
            return values.get(name);
        }

        public Integer enumNumber(String slot, String symbol) {
            Model.Slot s = cls.slot(slot);
            String e = s == null ? null : s.enumName();
            Map<String, Integer> m = e == null ? null : _kb.enums.get(e);
            return m == null ? null : m.get(symbol);
        }

        public boolean isa(String a, String b) {
            Model.Clazz ca = _kb.classes.get(a);
            Model.Clazz cb = _kb.classes.get(b);
            return ca != null && cb != null && ca.isa(cb);
        }

        /** The value of a slot as the answers write it. */
        String out(String name, boolean quoted, int lnsz) {
            Object v = slot(name);
            if (v == null) {
                return "";
            }
            Model.Slot s = cls.slot(name);
            if (v instanceof List || s == null || !s.isString()) {
                return Baroc.format(v, false);
            }
            String text = (String) v;
            int limit = lnsz > 0 ? lnsz : _displaySize;
            if (limit > 0 && text.length() > limit) {
                text = text.substring(0, limit);
            }
            return quoted ? Baroc.quote(text) : text;
        }
    }

    private static long number(Object v) {
        try {
            return Long.parseLong(Baroc.text(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** Makes a new object of the class named in the text, with the defaults of its slots. */
    private Obj create(boolean data, Baroc.ObjectText t, String user) {
        Model.Clazz cls = _kb.classes.get(t.name);
        if (cls == null || cls.data != data) {
            throw new IllegalArgumentException("unknown " + (data ? "data" : "event") + " class " + t.name);
        }
        Obj o = new Obj();
        o.cls = cls;
        o.handle = _nextHandle++;
        for (Model.Slot s : cls.slots()) {
            o.values.put(s.name, Baroc.parseValue(s.deflt));
        }
        Object notes = t.slots.remove("mc_notes");
        set(o, t.slots);
        if (notes instanceof List) {
            for (Object n : (List) notes) {
                o.notes.add(new String[] {now(), user, Baroc.text(n)});
            }
        }
        if (!data) {
            o.values.put("mc_ueid", "mc." + _name + "." + _stamp + "." + o.handle);
            if (cls.slot("date_reception") != null) {
                o.values.put("date_reception", now());
            }
            if (cls.slot("mc_origin_class") != null && "".equals(o.values.get("mc_origin_class"))) {
                o.values.put("mc_origin_class", cls.name);
            }
        } else if (cls.slot("mc_udid") != null && "".equals(o.values.get("mc_udid"))) {
            o.values.put("mc_udid", "id." + _name + "." + _stamp + "." + o.handle);
        }
        _objects.put(o.handle, o);
        return o;
    }

    /** Sets slots; names the class does not have are refused. */
    private void set(Obj o, Map<String, Object> slots) {
        for (Map.Entry<String, Object> e : slots.entrySet()) {
            Model.Slot s = o.cls.slot(e.getKey());
            if (s == null) {
                throw new IllegalArgumentException("class " + o.cls.name + " has no slot " + e.getKey());
            }
            Object v = e.getValue();
            if (s.isList() && !(v instanceof List)) {
                v = new ArrayList<Object>(Arrays.asList(v));
            }
            o.values.put(e.getKey(), v);
        }
        if (o.cls.slot("mc_modification_date") != null) {
            o.values.put("mc_modification_date", now());
        }
        o.version++;
    }

    private Obj obj(Object handle, boolean data) {
        String h = String.valueOf(handle).trim();
        if (h.startsWith("&")) {
            h = h.substring(1);
        }
        try {
            Obj o = _objects.get(Long.valueOf(h));
            if (o != null && o.cls.data == data && !o.deleted) {
                return o;
            }
        } catch (NumberFormatException e) {
            // no such handle
        }
        return null;
    }

    /** Deletes the object; a component takes its relationships with it. */
    private void delete(Obj o) {
        o.deleted = true;
        _objects.remove(o.handle);
        if (!o.cls.isa(cls("MC_SM_COMPONENT"))) {
            return;
        }
        String udid = Baroc.text(o.slot("mc_udid"));
        for (Obj r : new ArrayList<Obj>(_objects.values())) {
            if (r.cls.isa(cls("MC_SM_RELATIONSHIP"))
                && (udid.equals(Baroc.text(r.slot("provider_id"))) || udid.equals(Baroc.text(r.slot("consumer_id"))))) {
                delete(r);
            }
        }
    }

    /** Objects of the class whose key slots (flag K) hold the given values. */
    private List<Obj> byKey(Model.Clazz cls, Map<String, Object> slots) {
        List<Obj> found = new ArrayList<Obj>();
        for (Obj o : _objects.values()) {
            if (!o.cls.isa(cls)) {
                continue;
            }
            boolean match = true;
            boolean anyKey = false;
            for (Model.Slot s : cls.slots()) {
                if (s.flags.contains("K") && slots.containsKey(s.name)) {
                    anyKey = true;
                    match &= Baroc.text(slots.get(s.name)).equals(Baroc.text(o.slot(s.name)));
                }
            }
            if (!anyKey) {
                for (Map.Entry<String, Object> e : slots.entrySet()) {
                    Object v = o.slot(e.getKey());
                    match &= v != null && Baroc.text(v).equals(Baroc.text(e.getValue()));
                }
            }
            if (match) {
                found.add(o);
            }
        }
        return found;
    }

    // ---------------------------------------------------------------- queries

    /** A select over events or data objects, and the solutions it found. */
    class Query {
        int id;
        boolean data;
        List<String> slots = new ArrayList<String>();
        boolean all;
        boolean quoted;
        Model.Clazz cls;
        Baroc.Cond where = s -> true;
        List<String[]> sort = new ArrayList<String[]>();
        List<Model.Collector> on = new ArrayList<Model.Collector>();
        int lnsz;
        /** with the option agelimit: only events received since then (seconds) */
        long since;
        List<Obj> solutions = new ArrayList<Obj>();
        List<Integer> versions = new ArrayList<Integer>();

        boolean matches(Obj o) {
            if (o.deleted || o.cls.data != data || !o.cls.isa(cls) || !where.test(o)) {
                return false;
            }
            if (since > 0 && number(o.slot("date_reception")) < since) {
                return false;
            }
            if (on.isEmpty()) {
                return true;
            }
            for (Model.Collector c : on) {
                if (_kb.inCollector(c, o.cls, o)) {
                    return true;
                }
            }
            return false;
        }

        List<Obj> run() {
            List<Obj> l = new ArrayList<Obj>();
            for (Obj o : _objects.values()) {
                if (matches(o)) {
                    l.add(o);
                }
            }
            Collections.sort(l, new Comparator<Obj>() {
                public int compare(Obj a, Obj b) {
                    for (String[] s : sort) {
                        Object va = a.slot(s[0]);
                        Object vb = b.slot(s[0]);
                        int c;
                        if (va == null || vb == null) {
                            c = va == null ? (vb == null ? 0 : -1) : 1;
                        } else {
                            c = Baroc.compare(a, s[0], va, vb);
                        }
                        if (c != 0) {
                            return s[1].equalsIgnoreCase("DESC") ? -c : c;
                        }
                    }
                    return Long.compare(a.handle, b.handle);
                }
            });
            return l;
        }

        void snapshot(List<Obj> l) {
            solutions = l;
            versions = new ArrayList<Integer>();
            for (Obj o : l) {
                versions.add(o.version);
            }
        }

        List<String> columns(Obj o) {
            if (!all) {
                return slots;
            }
            List<String> c = new ArrayList<String>();
            for (Model.Slot s : o.cls.slots()) {
                c.add(s.name);
            }
            return c;
        }

        /** status of the i-th solution (0-based): 0 ok, 1 modified, 3 no longer matching, 4 deleted */
        int status(int i) {
            Obj o = solutions.get(i);
            if (o.deleted) {
                return 4;
            }
            if (o.version == versions.get(i)) {
                return 0;
            }
            return matches(o) ? 1 : 3;
        }
    }

    /** "[s1, s2] | ALL [on oid+|oid+] [format quoted] from C [where [..]] [sort [s DIR, ..]] [options {..}] END" */
    private Query parseSelect(String text, boolean data) {
        Query q = new Query();
        q.data = data;
        Baroc.Lexer lx = new Baroc.Lexer(text);
        if (lx.accept('[')) {
            while (!lx.accept(']')) {
                q.slots.add(lx.next().text);
                lx.accept(',');
            }
        } else if (lx.acceptWord("ALL")) {
            q.all = true;
        }
        q.cls = data ? _kb.dataRoot : _kb.eventRoot;
        while (lx.more() && !lx.acceptWord("END")) {
            String kw = lx.next().text.toLowerCase();
            switch (kw) {
                case "on":
                    for (String oid : lx.next().text.split("\\|")) {
                        Model.Collector c = _kb.collector(oid.replace("+", "").trim());
                        if (c != null) {
                            q.on.add(c);
                        }
                    }
                    break;
                case "format":
                    q.quoted = lx.next().text.equalsIgnoreCase("quoted");
                    break;
                case "from":
                    String name = lx.next().text;
                    q.cls = _kb.classes.get(name);
                    if (q.cls == null) {
                        throw new IllegalArgumentException("unknown class " + name);
                    }
                    // the console asks its action results (data) on the event channel too
                    q.data = q.cls.data;
                    break;
                case "where":
                    lx.expect('[');
                    if (!lx.accept(']')) {
                        q.where = Baroc.or(lx);
                        lx.expect(']');
                    }
                    break;
                case "sort":
                    lx.expect('[');
                    while (!lx.accept(']')) {
                        String slot = lx.next().text;
                        String dir = lx.peek().kind == 'w' ? lx.next().text : "ASC";
                        q.sort.add(new String[] {slot, dir});
                        lx.accept(',');
                    }
                    break;
                case "options":
                    lx.expect('{');
                    while (!lx.accept('}')) {
                        String key = lx.next().text;
                        lx.accept('=');
                        String v = lx.next().text;
                        if (key.equalsIgnoreCase("lnsz")) {
                            q.lnsz = Integer.parseInt(v);
                        } else if (key.equalsIgnoreCase("agelimit") && Integer.parseInt(v) > 0) {
                            q.since = System.currentTimeMillis() / 1000 - Integer.parseInt(v);
                        }
                        lx.accept(',');
                    }
                    break;
                default:
                    throw new IllegalArgumentException("unexpected '" + kw + "' in select");
            }
        }
        return q;
    }

    private Reply select(List args, boolean data) {
        Query q = parseSelect((String) args.get(0), data);
        q.id = _nextQuery++;
        q.snapshot(q.run());
        _queries.put(q.id, q);
        return ok(q.id + " " + q.solutions.size());
    }

    private Query query(Object id) {
        Query q = _queries.get(Integer.valueOf(String.valueOf(id).trim()));
        if (q == null) {
            throw new IllegalArgumentException("no query " + id);
        }
        return q;
    }

    private String record(Query q, Obj o, int status) {
        StringBuilder sb = new StringBuilder().append(status);
        if (status == 4) {
            return sb.append(FS).append(o.handle).toString();
        }
        for (String s : q.columns(o)) {
            sb.append(FS).append(o.out(s, q.quoted, q.lnsz));
        }
        return sb.toString();
    }

    private Reply solutions(List args) {
        Query q = query(args.get(0));
        int b = Integer.parseInt(String.valueOf(args.get(1)).trim());
        int e = Integer.parseInt(String.valueOf(args.get(2)).trim());
        StringBuilder sb = new StringBuilder();
        for (int i = Math.max(1, b); i <= Math.min(e, q.solutions.size()); i++) {
            if (sb.length() > 0) {
                sb.append(RS);
            }
            sb.append(record(q, q.solutions.get(i - 1), q.status(i - 1)));
        }
        return ok(sb.toString());
    }

    private Reply changedSolutions(List args) {
        Query q = query(args.get(0));
        int b = Integer.parseInt(String.valueOf(args.get(1)).trim());
        int e = Integer.parseInt(String.valueOf(args.get(2)).trim());
        int changed = 0;
        for (int i = Math.max(1, b); i <= Math.min(e, q.solutions.size()); i++) {
            if (q.status(i - 1) != 0) {
                changed++;
            }
        }
        int added = 0;
        for (Obj o : q.run()) {
            if (!q.solutions.contains(o)) {
                added++;
            }
        }
        return ok((changed > 0 ? "Y" : "N") + " " + added + " " + changed);
    }

    private Reply refresh(List args) {
        Query q = query(args.get(0));
        if (args.size() > 1 && args.get(1) instanceof List) {
            List s = (List) args.get(1);
            q.sort = new ArrayList<String[]>();
            for (int i = 0; i + 1 < s.size(); i += 2) {
                q.sort.add(new String[] {(String) s.get(i), (String) s.get(i + 1)});
            }
        }
        List<Obj> now = q.run();
        boolean same = now.equals(q.solutions);
        for (int i = 0; same && i < now.size(); i++) {
            same = q.status(i) == 0;
        }
        if (same) {
            return ok("N");
        }
        q.snapshot(now);
        return ok("Y " + now.size());
    }

    /** Value of the named slots of one object, FS separated. */
    private Reply slots(List args, boolean data) {
        Obj o = obj(args.get(0), data);
        if (o == null) {
            return nak("no object with handle " + args.get(0));
        }
        StringBuilder sb = new StringBuilder();
        for (Object s : (List) args.get(1)) {
            if (sb.length() > 0) {
                sb.append(FS);
            }
            // notes and operations are kept apart: their fields, as getNotes and getOperations give them
            List<String[]> l = "mc_notes".equals(s) ? o.notes : "mc_operations".equals(s) ? o.ops : null;
            if (l == null) {
                sb.append(o.out((String) s, true, 0));
                continue;
            }
            List<Object> fields = new ArrayList<Object>();
            for (String[] e : l) {
                fields.addAll(Arrays.asList(e));
            }
            sb.append(Baroc.format(fields, false));
        }
        return ok(sb.toString());
    }

    // ---------------------------------------------------------------- changes

    private Reply sendEvent(List args, String user) {
        if (_paused) {
            return nak("Cell " + _name + " is paused: event reception is disabled");
        }
        Obj o = create(false, Baroc.objectText((String) args.get(0)), user);
        _metricEvents.add(new long[] {System.currentTimeMillis(), 0});
        return new Reply(CellWire.ACK, NUM, String.valueOf(o.handle));
    }

    private Reply modifyEvent(List args) {
        Obj o = obj(args.get(0), false);
        if (o == null) {
            return nak("no event with handle " + args.get(0));
        }
        Map<String, Object> slots = new LinkedHashMap<String, Object>();
        for (Object e : ((Map) args.get(1)).entrySet()) {
            Map.Entry me = (Map.Entry) e;
            slots.put((String) me.getKey(), Baroc.parseValue((String) me.getValue()));
        }
        set(o, slots);
        _metricEvents.add(new long[] {System.currentTimeMillis(), 1});
        return ok("");
    }

    private Reply addData(List args, String user) {
        Baroc.ObjectText t = Baroc.objectText((String) args.get(0));
        Model.Clazz cls = _kb.classes.get(t.name);
        if (cls == null || !cls.data) {
            return nak("unknown data class " + t.name);
        }
        // an object of the same key is replaced ("+") or refused; without key values it is a new one
        Map<String, Object> key = keyOnly(cls, t.slots);
        List<Obj> same = key.isEmpty() ? new ArrayList<Obj>() : byKey(cls, key);
        if (!same.isEmpty()) {
            if (!t.sign.equals("+")) {
                return nak("an object of class " + t.name + " with the same key exists");
            }
            Obj o = same.get(0);
            set(o, t.slots);
            return new Reply(CellWire.ACK, NUM, String.valueOf(o.handle));
        }
        Obj o = create(true, t, user);
        return new Reply(CellWire.ACK, NUM, String.valueOf(o.handle));
    }

    private static Map<String, Object> keyOnly(Model.Clazz cls, Map<String, Object> slots) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (Model.Slot s : cls.slots()) {
            if (s.flags.contains("K") && slots.containsKey(s.name)) {
                m.put(s.name, slots.get(s.name));
            }
        }
        return m;
    }

    private Reply modifyData(List args) {
        Baroc.ObjectText t = Baroc.objectText((String) args.get(0));
        Obj o = obj(t.name, true);
        if (o == null) {
            return nak("no data object with handle " + t.name);
        }
        set(o, t.slots);
        return ok("");
    }

    /** "handle; END", "Class; key = v; ...; END" or a select "[..] from C where [..] END". */
    private Reply deleteItems(List args, boolean data) {
        String text = ((String) args.get(0)).trim();
        List<Obj> victims = new ArrayList<Obj>();
        if (text.startsWith("[") || text.toUpperCase().startsWith("ALL ")) {
            Query q = parseSelect(text, data);
            victims.addAll(q.run());
        } else {
            Baroc.ObjectText t = Baroc.objectText(text);
            Obj o = obj(t.name, data);
            if (o != null) {
                victims.add(o);
            } else {
                Model.Clazz cls = _kb.classes.get(t.name);
                if (cls == null || cls.data != data) {
                    return nak("no object " + t.name);
                }
                victims.addAll(byKey(cls, t.slots));
            }
        }
        if (victims.isEmpty()) {
            return nak("no object matches");
        }
        for (Obj o : victims) {
            delete(o);
        }
        return ok(String.valueOf(victims.size()));
    }

    // ---------------------------------------------------------------- notes, operations, actions

    private Reply addNote(List args, String user) {
        Obj o = obj(args.get(0), false);
        if (o == null) {
            return nak("no event with handle " + args.get(0));
        }
        StringBuilder text = new StringBuilder();
        for (int i = 1; i < args.size(); i++) {
            text.append(text.length() > 0 ? " " : "").append(Baroc.text(Baroc.parseValue((String) args.get(i))));
        }
        o.notes.add(new String[] {now(), user, text.toString()});
        o.version++;
        return ok("");
    }

    private Reply list(List<String[]> entries) {
        StringBuilder sb = new StringBuilder().append(entries.size());
        for (String[] e : entries) {
            for (String f : e) {
                sb.append(FS).append(f);
            }
        }
        return ok(sb.toString());
    }

    private Reply addOperation(List args, String user) {
        Obj o = obj(args.get(0), false);
        if (o == null) {
            return nak("no event with handle " + args.get(0));
        }
        String policy = Baroc.text(Baroc.parseValue((String) args.get(1)));
        String action = Baroc.text(Baroc.parseValue((String) args.get(2)));
        String actionArgs = args.size() > 3 ? Baroc.text(Baroc.parseValue(String.valueOf(args.get(3)))) : "";
        o.ops.add(new String[] {now(), user, policy, action, actionArgs});
        o.version++;
        return ok("");
    }

    private String roleMasks() {
        long mask = (1L << Math.min(31, _kb.roles.size())) - 1;
        return "1 " + mask + " 1 " + mask + " 1 " + mask;
    }

    /** Mode 2: "count" then per action: id FS name FS roles FS classes FS "n arg1" FS "type1 arg2" ... FS "typeN". */
    private String actions(Boolean data, Model.Clazz of, int mode) {
        List<Model.Action> list = new ArrayList<Model.Action>();
        for (Model.Action a : _kb.actions) {
            if (data != null && a.data != data) {
                continue;
            }
            if (of != null && !a.classes.isEmpty()) {
                boolean ok = false;
                for (String c : a.classes) {
                    Model.Clazz k = _kb.classes.get(c);
                    ok |= k != null && of.isa(k);
                }
                if (!ok) {
                    continue;
                }
            }
            list.add(a);
        }
        long mask = (1L << Math.min(31, _kb.roles.size())) - 1;
        StringBuilder sb = new StringBuilder().append(list.size());
        for (Model.Action a : list) {
            sb.append(RS);
            if (mode == 2) {
                sb.append(a.id).append(FS);
            }
            // the console names actions by this field; their labels are the kb resources ACTION.<name>
            sb.append(a.id).append(FS).append("1 ").append(mask).append(FS);
            sb.append(a.classes.size());
            for (String c : a.classes) {
                Model.Clazz k = _kb.classes.get(c);
                sb.append(' ').append(k == null ? c : k.oid());
            }
            sb.append(FS).append(a.args.size());
            for (int i = 0; i < a.args.size(); i++) {
                String[] arg = a.args.get(i);
                // mode 2: "n name1" FS "type1 name2" FS ... "typeN"; mode 1: "n name1" FS name2 ...
                sb.append(i == 0 ? ' ' : (mode == 2 ? ' ' : FS)).append(arg[0]);
                if (mode == 2) {
                    sb.append(FS).append(arg.length > 1 ? arg[1] : "STRING");
                }
            }
        }
        return sb.toString();
    }

    private Model.Action action(String id) {
        if (id != null && id.matches("\\d+")) {
            int i = Integer.parseInt(id);
            return i >= 1 && i <= _kb.actions.size() ? _kb.actions.get(i - 1) : null;
        }
        for (Model.Action a : _kb.actions) {
            if (a.id.equals(id) || a.name.equals(id)) {
                return a;
            }
        }
        return null;
    }

    /** Runs an action on an object: its effect sets slots, and the event keeps it in its operations. */
    private Reply perform(Model.Action a, Obj o, List actionArgs, String user) {
        if (a == null) {
            return nak("unknown action");
        }
        if (o == null) {
            return nak("no object for action " + a.id);
        }

        if (a.effect.equals("@result")) {
            return result(a, o, actionArgs, user);
        }
        String effect = a.effect.replace("$USER", Baroc.quote(user));
        for (int i = actionArgs.size(); i > 0; i--) {
            effect = effect.replace("$" + i, Baroc.quote(String.valueOf(actionArgs.get(i - 1))));
        }
        if (effect.length() > 0) {
            set(o, Baroc.objectText(o.cls.name + "; " + effect + " END").slots);
        }
        if (!o.cls.data) {
            o.ops.add(new String[] {now(), user, "", a.id, Baroc.format(new ArrayList<Object>(actionArgs), false)});
        }
        return ok("0");
    }

    /**
     * Runs an action that reports a result: it echoes its arguments, or a "ping" action resolves the
     * host it is given. The result is kept as an MC_CELL_ACTION_RESULT object for the event.
     */
    private Reply result(Model.Action a, Obj o, List actionArgs, String user) {
        List<Object> texts = new ArrayList<Object>();
        for (Object arg : actionArgs) {
            texts.add(String.valueOf(arg));
        }
        String start = now();
        String output;
        String error = "";
        int exit = 0;
        if (a.id.toLowerCase().endsWith("ping")) {
            String host = texts.isEmpty() ? "" : (String) texts.get(0);
            try {
                output = host + " is " + InetAddress.getByName(host).getHostAddress();
            } catch (IOException e) {
                output = "";
                error = "unknown host " + host;
                exit = 1;
            }
        } else if (a.id.toLowerCase().endsWith("cell_info")) {
            output = getInfo("configuration").text;
        } else {
            output = String.valueOf(texts);
        }
        Map<String, Object> slots = new LinkedHashMap<String, Object>();
        slots.put("name", a.name);
        slots.put("action", a.id);
        slots.put("event", Baroc.text(o.slot("mc_ueid")));
        slots.put("requestor", user);
        slots.put("arguments", texts);
        slots.put("start_time", start);
        slots.put("end_time", now());
        slots.put("exit", String.valueOf(exit));
        slots.put("output_val", output);
        slots.put("error_val", error);
        slots.put("severity", exit == 0 ? "OK" : "MINOR");
        Baroc.ObjectText t = new Baroc.ObjectText();
        t.name = "MC_CELL_ACTION_RESULT";
        t.slots.putAll(slots);
        create(true, t, user);
        if (!o.cls.data) {
            o.ops.add(new String[] {now(), user, "", a.id, Baroc.format(texts, false)});
            o.values.put("mc_action_count", String.valueOf(number(o.slot("mc_action_count")) + 1));
            o.version++;
        }
        return exit == 0 ? ok(output) : nak(error);
    }

    // ---------------------------------------------------------------- knowledge base answers

    private String classText(Model.Clazz c, int level) {
        StringBuilder sb = new StringBuilder(c.name);
        if (level >= 2) {
            sb.append(' ').append(c.flags.length() > 0 ? c.flags : "p");
        }
        sb.append(' ').append(c.own.size());
        for (Model.Slot s : c.own) {
            sb.append(' ').append(s.name);
            if (level >= 2) {
                sb.append(' ').append(s.enc).append(' ').append(s.resource);
            }
            if (level >= 3) {
                // the default as a value, not as it is written: '' is the empty text
                Object v = Baroc.parseValue(s.deflt);
                String d = v instanceof List ? Baroc.format(v, false) : (String) v;
                sb.append(' ').append(s.flags.length() > 0 ? s.flags : "-");
                sb.append(' ').append(d.length()).append(' ').append(d);
            }
        }
        sb.append(' ').append(c.children.size());
        for (Model.Clazz k : c.children) {
            sb.append(' ').append(classText(k, level));
        }
        return sb.toString();
    }

    private String enumsText(int level, String only) {
        StringBuilder sb = new StringBuilder();
        int n = 0;
        for (Map.Entry<String, Map<String, Integer>> e : _kb.enums.entrySet()) {
            if (only != null && !e.getKey().equals(only)) {
                continue;
            }
            n++;
            sb.append(' ').append(e.getKey());
            if (level >= 1) {
                sb.append(' ').append(e.getValue().size());
                for (Map.Entry<String, Integer> v : e.getValue().entrySet()) {
                    sb.append(' ').append(v.getKey());
                    if (level >= 2) {
                        sb.append(' ').append(v.getValue());
                    }
                }
            }
        }
        return n + sb.toString();
    }

    /** "cdef" then the collector tree: state name FS, role masks, classes, children. */
    private String collectorText(Model.Collector c) {
        String mask = String.valueOf((1L << Math.min(31, _kb.roles.size())) - 1);
        StringBuilder sb = new StringBuilder("1 ").append(c.name).append(FS);
        sb.append("1 ").append(mask).append(" 1 ").append(mask).append(" 1 ").append(mask);
        sb.append(' ').append(c.classes.size());
        for (String k : c.classes) {
            sb.append(' ').append(k);
        }
        sb.append(' ').append(c.children.size());
        for (Model.Collector k : c.children) {
            sb.append(' ').append(collectorText(k));
        }
        return sb.toString();
    }

    private String rolesText(int from) {
        StringBuilder sb = new StringBuilder("+").append(_name);
        for (int i = from; i < _kb.roles.size(); i++) {
            sb.append(i == from ? ' ' : FS).append(_kb.roles.get(i));
        }
        return sb.toString();
    }

    /** Counts per collector for each status and each symbol of the enumeration (SEVERITY, MC_PRIORITY). */
    private String counters(String collectors, String enumName, String slot) {
        Map<String, Integer> statuses = _kb.enums.get("STATUS");
        Map<String, Integer> values = _kb.enums.get(enumName);
        StringBuilder sb = new StringBuilder();
        Baroc.Lexer lx = new Baroc.Lexer(collectors);
        List<String> oids = new ArrayList<String>();
        Object v = Baroc.value(lx);
        for (Object o : v instanceof List ? (List) v : Arrays.asList(v)) {
            oids.add(((String) o).replace("+", ""));
        }
        for (String oid : oids) {
            Model.Collector c = _kb.collector(oid);
            for (String st : statuses.keySet()) {
                for (String val : values.keySet()) {
                    int n = 0;
                    for (Obj o : _objects.values()) {
                        if (!o.cls.data && c != null && _kb.inCollector(c, o.cls, o)
                            && st.equals(o.slot("status")) && val.equals(o.slot(slot))) {
                            n++;
                        }
                    }
                    sb.append(n).append(' ');
                }
            }
        }
        return sb.toString().trim();
    }

    // ---------------------------------------------------------------- cell state

    private String cellInfo() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int events = 0;
        int data = 0;
        for (Obj o : _objects.values()) {
            if (o.cls.data) {
                data++;
            } else {
                events++;
            }
        }
        Map<String, String> info = new LinkedHashMap<String, String>();
        info.put("name", _name);
        info.put("address", "127.0.0.1:" + getPort());
        info.put("version", "stand-in cell, protocol " + PROTOCOL);
        info.put("started", f.format(new Date(_started)));
        info.put("event_reception", _paused ? "paused" : "enabled");
        info.put("metrics", _metricsOnSince > 0 ? "on since " + f.format(new Date(_metricsOnSince * 1000)) : "off");
        info.put("events", String.valueOf(events));
        info.put("data_objects", String.valueOf(data));
        info.put("classes", String.valueOf(_kb.classes.size()));
        info.put("connections", String.valueOf(_sessions.size()));
        info.putAll(_lastControl);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : info.entrySet()) {
            if (sb.length() > 0) {
                sb.append(RS);
            }
            sb.append(e.getKey()).append(FS).append(Baroc.quote(e.getValue()));
        }
        return sb.toString();
    }

    private void control(String what, String result) {
        _lastControl.put("last_" + what, result + " at " + new SimpleDateFormat("HH:mm:ss").format(new Date()));
    }

    /** Metric records: name, text, period, count, rate, period, count, rate, period, count, rate. */
    private String metrics() {
        long now = System.currentTimeMillis();
        String[][] names = {{"ReceivedEvents", "Events received", "0"}, {"ModifiedEvents", "Events modified", "1"}};
        StringBuilder sb = new StringBuilder();
        for (String[] m : names) {
            int kind = Integer.parseInt(m[2]);
            int shortCount = 0;
            int mediumCount = 0;
            int total = 0;
            for (long[] e : _metricEvents) {
                if (e[1] != kind || e[0] / 1000 < _metricsOnSince) {
                    continue;
                }
                total++;
                if (now - e[0] < 60000) {
                    shortCount++;
                }
                if (now - e[0] < 600000) {
                    mediumCount++;
                }
            }
            double minutes = Math.max(1, (now / 1000 - _metricsOnSince) / 60.0);
            sb.append(m[0]).append(FS).append(m[1]).append(FS).append("1 min").append(FS).append(shortCount)
                .append(FS).append(shortCount).append(FS).append("10 min").append(FS).append(mediumCount)
                .append(FS).append(String.format("%.1f", mediumCount / 10.0)).append(FS)
                .append(String.format("%.0f min", minutes)).append(FS).append(total)
                .append(FS).append(String.format("%.1f", total / minutes)).append(RS);
        }
        sb.append("ConnectedSources").append(FS).append("Connections").append(FS).append("now").append(FS)
            .append(_sessions.size()).append(FS).append(_sessions.size()).append(FS).append("now").append(FS)
            .append(_sessions.size()).append(FS).append(_sessions.size()).append(FS).append("now").append(FS)
            .append(_sessions.size()).append(FS).append(_sessions.size());
        return sb.toString();
    }

    private Reply getInfo(String topic) {
        switch (topic) {
            case "pause":
                return ok(_paused ? "1" : "0");
            case "simon":
                return ok("1" + FS + "0" + FS + "0");
            case "metricson":
                return ok(String.valueOf(_metricsOnSince));
            case "metrics":
                return _metricsOnSince > 0 ? ok(metrics()) : nak("Metrics are off in cell " + _name);
            case "connections":
                return ok(_sessions.size() + " connection(s)");
            default:
                return ok(topic + " of cell " + _name + ": " + _kb.classes.size() + " classes, "
                    + _objects.size() + " objects");
        }
    }

    /** Sends every event to the cells of the directory (MC_CELL_DIR_COMPONENT) named, or to all. */
    private Reply propagate(String destination) {
        int sent = 0;
        List<String> to = new ArrayList<String>();
        for (Obj d : new ArrayList<Obj>(_objects.values())) {
            if (!d.cls.name.equals("MC_CELL_DIR_COMPONENT")) {
                continue;
            }
            String dest = Baroc.text(d.slot("name"));
            if (dest.equalsIgnoreCase(_name) || (destination != null && !dest.equalsIgnoreCase(destination))
                || "admin".equals(Baroc.text(d.slot("type")))) {
                continue;
            }
            String[] address = Baroc.text(d.slot("address")).split(":");
            sent += forward(dest, address[0], Integer.parseInt(address[1]));
            to.add(dest);
        }
        if (to.isEmpty()) {
            return nak("no destination cell " + (destination == null ? "" : destination));
        }
        control("propagation", sent + " event(s) to " + to);
        return ok(String.valueOf(sent));
    }

    private int forward(String dest, String host, int port) {
        int sent = 0;
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(host, port), 5000);
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            CellWire.writeRequest(out, 0, "connect", Arrays.asList(new Object[] {dest, _name, "0"}));
            in.readInt();
            int code = in.readInt();
            in.readInt();
            CellWire.readText(in);
            if (code != CellWire.ACK) {
                return 0;
            }
            int id = 1;
            for (Obj o : new ArrayList<Obj>(_objects.values())) {
                if (o.cls.data) {
                    continue;
                }
                StringBuilder text = new StringBuilder(o.cls.name).append(';');
                for (Map.Entry<String, Object> e : o.values.entrySet()) {
                    if (!e.getKey().equals("mc_ueid") && !e.getKey().equals("event_handle")) {
                        Model.Slot slot = o.cls.slot(e.getKey());
                        boolean quote = slot != null && slot.isString() && !(e.getValue() instanceof List);
                        text.append(' ').append(e.getKey()).append(" = ").append(Baroc.format(e.getValue(), quote)).append(';');
                    }
                }
                CellWire.writeRequest(out, id++, "sendEvent", Arrays.asList(new Object[] {text.append(" END").toString()}));
                in.readInt();
                if (in.readInt() == CellWire.ACK) {
                    sent++;
                }
                in.readInt();
                CellWire.readText(in);
            }
        } catch (IOException e) {
            // destination not reachable: nothing sent
        }
        return sent;
    }

    // ---------------------------------------------------------------- service model

    /** Graph of one component: components then relationships, as util SmGraphParser reads them. */
    private Reply componentGraph(String spec) {
        Map<String, Object> a = Baroc.attributes(spec);
        String id = Baroc.text(a.get("comp"));
        String dir = a.containsKey("dir") ? Baroc.text(a.get("dir")) : "c";
        int levels = a.containsKey("lvls") ? Integer.parseInt(Baroc.text(a.get("lvls"))) : 1;
        List<String> compInfo = names(a.get("compinfo"));
        List<String> relInfo = names(a.get("relinfo"));
        List<Obj> comps = new ArrayList<Obj>();
        List<Obj> rels = new ArrayList<Obj>();
        // the console walks the relationships from the last to the first and hangs each one under
        // a node it made already: the start component's own relationships come last
        List<List<Obj>> byLevel = new ArrayList<List<Obj>>();
        Obj start = component(id);
        if (start != null) {
            comps.add(start);
            List<Obj> front = new ArrayList<Obj>(comps);
            for (int l = 0; l < levels || levels < 0; l++) {
                List<Obj> next = new ArrayList<Obj>();
                List<Obj> level = new ArrayList<Obj>();
                byLevel.add(0, level);
                for (Obj c : front) {
                    String udid = Baroc.text(c.slot("mc_udid"));
                    for (Obj r : _objects.values()) {
                        if (!r.cls.isa(cls("MC_SM_RELATIONSHIP")) || rels.contains(r)) {
                            continue;
                        }
                        // "c": causes, the providers of the component; "i": impacts, its consumers
                        String other = null;
                        if (!dir.startsWith("i") && udid.equals(Baroc.text(r.slot("consumer_id")))) {
                            other = Baroc.text(r.slot("provider_id"));
                        } else if (!dir.startsWith("c") && udid.equals(Baroc.text(r.slot("provider_id")))) {
                            other = Baroc.text(r.slot("consumer_id"));
                        }
                        if (other != null) {
                            rels.add(r);
                            level.add(r);
                            Obj o = component(other);
                            if (o != null && !comps.contains(o)) {
                                comps.add(o);
                                next.add(o);
                            }
                        }
                    }
                }
                if (next.isEmpty()) {
                    break;
                }
                front = next;
            }
        }
        rels.clear();
        for (List<Obj> level : byLevel) {
            rels.addAll(level);
        }
        return ok(graphText(comps, compInfo, rels, relInfo));
    }

    private Model.Clazz cls(String name) {
        Model.Clazz c = _kb.classes.get(name);
        return c == null ? _kb.dataRoot : c;
    }

    private static List<String> names(Object v) {
        List<String> l = new ArrayList<String>();
        if (v instanceof List) {
            for (Object o : (List) v) {
                l.add(Baroc.text(o));
            }
        }
        return l;
    }

    private Obj component(String udid) {
        for (Obj o : _objects.values()) {
            if (o.cls.isa(cls("MC_SM_COMPONENT")) && udid.equals(Baroc.text(o.slot("mc_udid")))) {
                return o;
            }
        }
        return null;
    }

    /** The providers (dir "c") or consumers ("i") of a component; with impact, over impacting relationships only. */
    private List<Obj> related(Obj c, String dir, boolean impact) {
        String udid = Baroc.text(c.slot("mc_udid"));
        List<Obj> l = new ArrayList<Obj>();
        for (Obj r : _objects.values()) {
            if (!r.cls.isa(cls("MC_SM_RELATIONSHIP"))
                || impact && (!"ACTIVE".equals(r.slot("State")) || "NO".equals(r.slot("true_impact")))) {
                continue;
            }
            Obj o = null;
            if (!dir.startsWith("i") && udid.equals(Baroc.text(r.slot("consumer_id")))) {
                o = component(Baroc.text(r.slot("provider_id")));
            } else if (!dir.startsWith("c") && udid.equals(Baroc.text(r.slot("provider_id")))) {
                o = component(Baroc.text(r.slot("consumer_id")));
            }
            if (o != null && !l.contains(o)) {
                l.add(o);
            }
        }
        return l;
    }

    /** Records of the objects (slot values FS separated), the first one led by the number of records. */
    private static String section(List<Obj> objs, List<String> slots) {
        StringBuilder sb = new StringBuilder().append(objs.size());
        for (int i = 0; i < objs.size(); i++) {
            if (i > 0) {
                sb.append(RS);
            }
            for (int k = 0; k < slots.size(); k++) {
                if (i == 0 || k > 0) {
                    sb.append(FS);
                }
                sb.append(objs.get(i).out(slots.get(k), false, 0));
            }
        }
        return sb.toString();
    }

    private static String graphText(List<Obj> comps, List<String> compInfo, List<Obj> rels, List<String> relInfo) {
        if (comps.isEmpty()) {
            return "0" + FS + section(rels, relInfo);
        }
        return section(comps, compInfo) + RS + section(rels, relInfo);
    }

    /** Components chosen by "comps" (ids) or by a where clause ("cond"), with their relationships ("rels"). */
    private Reply componentSlots(String spec) {
        Map<String, Object> a = Baroc.attributes(spec);
        List<Obj> comps = new ArrayList<Obj>();
        for (String id : names(a.get("comps"))) {
            Obj c = component(id);
            if (c != null) {
                comps.add(c);
            }
        }
        List<Obj> rels = new ArrayList<Obj>();
        for (String id : names(a.get("rels"))) {
            for (Obj r : _objects.values()) {
                if (id.equals(Baroc.text(r.slot("mc_udid")))) {
                    rels.add(r);
                }
            }
        }
        return ok(graphText(comps, names(a.get("compinfo")), rels, names(a.get("relinfo"))));
    }

    /**
     * Components reached from component "comp" over the relationships: its providers (dir "c",
     * causes) or its consumers ("i", impacts). Impact "t" follows only the relationships that carry
     * impact (active, true impact), one level unless ext or leaf is "T" (direct causes or impacts);
     * "p" follows every relationship all the way (all providers or consumers). Leaf "T" keeps the
     * components where the walk ends. Answers those of class "type" (slots "compinfo"), then the
     * shadow and the extended lists, empty here.
     */
    private Reply components(String spec) {
        Map<String, Object> a = Baroc.attributes(spec);
        String dir = Baroc.text(a.get("dir"));
        boolean impact = Baroc.text(a.get("impact")).equals("t");
        boolean leaf = Baroc.text(a.get("leaf")).equals("T");
        boolean all = !impact || leaf || Baroc.text(a.get("ext")).equals("T");
        Model.Clazz type = cls(Baroc.text(a.get("type")));
        List<Obj> seen = new ArrayList<Obj>();
        List<Obj> found = new ArrayList<Obj>();
        Obj start = component(Baroc.text(a.get("comp")));
        List<Obj> front = new ArrayList<Obj>();
        if (start != null) {
            seen.add(start);
            front.add(start);
        }
        for (int level = 0; !front.isEmpty(); level++) {
            List<Obj> next = new ArrayList<Obj>();
            for (Obj c : front) {
                List<Obj> others = related(c, dir, impact);
                if (c != start && (!leaf || others.isEmpty()) && c.cls.isa(type)) {
                    found.add(c);
                }
                for (Obj o : others) {
                    if (!seen.contains(o)) {
                        seen.add(o);
                        next.add(o);
                    }
                }
            }
            front = all || level == 0 ? next : new ArrayList<Obj>();
        }
        List<String> info = names(a.get("compinfo"));
        String c = section(found, info);
        return ok(c + RS + "0" + RS + "0");
    }

    // ---------------------------------------------------------------- requests

    private static int level(List args) {
        return args.isEmpty() ? 3 : Integer.parseInt(String.valueOf(args.get(0)).trim());
    }

    private static List listArg(List args, int i) {
        return i < args.size() && args.get(i) instanceof List ? (List) args.get(i) : new ArrayList();
    }

    private static String arg(List args, int i) {
        return i < args.size() && args.get(i) != null ? String.valueOf(args.get(i)) : null;
    }

    /** Answers one request; the whole cell answers one request at a time. */
    synchronized Reply handle(String command, List args, String user, Map<String, String> told) {
        Reply reply = answer(command, args, user, told);
        if (command.equals("addDataItems") || command.equals("modifyDataItems")
            || command.equals("deleteDataItems") || command.equals("performDataAction")) {
            propagateStatus();
        }
        return reply;
    }

    private Reply answer(String command, List args, String user, Map<String, String> told) {
        switch (command) {
            case "getSelections":
                return select(args, false);
            case "getDataSelections":
                return select(args, true);
            case "getSolutions":
            case "getDataSolutions":
                return solutions(args);
            case "getChangedSolutions":
                return changedSolutions(args);
            case "refreshQuery":
            case "refreshDataQuery":
                return refresh(args);
            case "closeQuery":
            case "closeDataQuery":
                _queries.remove(Integer.valueOf(String.valueOf(args.get(0)).trim()));
                return ok("");
            case "getSlots":
                return slots(args, false);
            case "getDataSlots":
                return slots(args, true);
            case "getRecordSlotValues":
                return "MC_CELL_INFO".equals(arg(args, 0)) ? ok(cellInfo()) : nak("no record " + arg(args, 0));
            case "modifyEvent":
                return modifyEvent(args);
            case "sendEvent":
                return sendEvent(args, user);
            case "deleteEventItems":
                return deleteItems(args, false);
            case "deleteDataItems":
                return deleteItems(args, true);
            case "addDataItems":
                return addData(args, user);
            case "modifyDataItems":
                return modifyData(args);
            case "addNote":
                return addNote(args, user);
            case "getNotes":
            case "getNotesCount":
            case "getOperations":
            case "getOperationsCount": {
                Obj o = obj(args.get(0), false);
                if (o == null) {
                    return nak("no event with handle " + args.get(0));
                }
                List<String[]> l = command.startsWith("getNotes") ? o.notes : o.ops;
                return command.endsWith("Count") ? ok(String.valueOf(l.size())) : list(l);
            }
            case "setNote":
            case "setOperation":
                return ok("");
            case "addOperation":
                return addOperation(args, user);
            case "getEventPermission":
                return ok(roleMasks());
            case "getEventDescription":
            case "getEventIdentifier": {
                Obj o = obj(args.isEmpty() ? "" : args.get(0), false);
                if (o == null) {
                    return nak("no event with handle " + arg(args, 0));
                }
                return ok(command.equals("getEventIdentifier") ? Baroc.text(o.slot("mc_ueid")) : Baroc.text(o.slot("msg")));
            }
            case "getActions":
                return ok(actions(null, null, args.isEmpty() ? 2 : Integer.parseInt(String.valueOf(args.get(0)))));
            case "getEventActions":
            case "getDataActions": {
                boolean data = command.equals("getDataActions");
                List rest = (List) args.get(1);
                Obj o = obj(arg(rest, 0), data);
                int mode = rest.size() > 1 ? Integer.parseInt(String.valueOf(rest.get(1))) : 2;
                return ok(actions(data, o == null ? null : o.cls, mode));
            }
            case "performAction": {
                int i = args.size() > 3 ? 1 : 0;
                return perform(action(arg(args, i)), obj(args.get(i + 1), false), listArg(args, i + 2), user);
            }
            case "performDataAction":
                return perform(action(arg(args, 0)), obj(args.get(1), true), listArg(args, 2), user);
            case "listPerformResult":
                return ok("");
            case "listClassSlots":
                return ok(level(args) + " " + classText(_kb.eventRoot, level(args)));
            case "getDataClassSlots":
                return ok(level(args) + " " + classText(_kb.dataRoot, level(args)));
            case "getClasses": {
                StringBuilder sb = new StringBuilder().append(_kb.classes.size());
                for (String c : _kb.classes.keySet()) {
                    sb.append(' ').append(c);
                }
                return ok(sb.toString());
            }
            case "listEnumerations":
                return ok(enumsText(level(args), null));
            case "getEnums": {
                Map<String, Integer> e = _kb.enums.get(arg(args, 0));
                if (e == null) {
                    return nak("no enumeration " + arg(args, 0));
                }
                return ok(enumsText(1, arg(args, 0)).substring(2 + arg(args, 0).length()).trim());
            }
            case "listSpecificEnumeration":
                return ok(enumsText(2, arg(args, 0)));
            case "getCollectors":
            case "listCollectorDefinition": {
                StringBuilder sb = new StringBuilder("cdef 1 self").append(FS);
                String mask = String.valueOf((1L << Math.min(31, _kb.roles.size())) - 1);
                sb.append("1 ").append(mask).append(" 1 ").append(mask).append(" 1 ").append(mask).append(" 0 ");
                sb.append(_kb.self.children.size());
                for (Model.Collector c : _kb.self.children) {
                    sb.append(' ').append(collectorText(c));
                }
                return ok(sb.toString());
            }
            case "listCollectorChange":
                return ok("0");
            case "listCollectorOID":
                return ok("");
            case "getRoles":
                return ok(rolesText(0));
            case "listRoleNames": {
                String from = arg(args, 0);
                return ok(rolesText(from == null ? 0 : Math.min(_kb.roles.size(), Integer.parseInt(from.trim()))));
            }
            case "getSeverities":
                return ok(counters(arg(args, 0), "SEVERITY", "severity"));
            case "getChangedSeverities":
                return ok(counters("[0+]", "SEVERITY", "severity"));
            case "getPriorityCounters":
            case "getPriorityCounterChange": {
                // the change question answers Y when the counters differ from the last ones told
                String which = args.size() > 1 ? arg(args, 1) : "[0+]";
                String counts = counters(which, "MC_PRIORITY", "mc_priority");
                String before = told.put("priorities " + which, counts);
                if (command.equals("getPriorityCounters")) {
                    return ok(counts);
                }
                return ok(counts.equals(before) ? "N" : "Y");
            }
            case "retrieveComponentGraph":
                return componentGraph(arg(args, 0));
            case "retrieveComponentSlots":
                return componentSlots(arg(args, 0));
            case "retrieveComponents":
                return components(arg(args, 0));
            case "getInfo":
                return getInfo(arg(args, 0));
            case "reloadConfigCategory":
                return reload(arg(args, 0));
            case "controlCellMetrics": {
                String what = arg(args, 0);
                if ("on".equals(what)) {
                    _metricsOnSince = System.currentTimeMillis() / 1000;
                } else if ("off".equals(what)) {
                    _metricsOnSince = 0;
                } else if ("reset".equals(what)) {
                    _metricEvents.clear();
                    if (_metricsOnSince > 0) {
                        _metricsOnSince = System.currentTimeMillis() / 1000;
                    }
                }
                control("metrics", what);
                return ok("");
            }
            case "controlTrace":
                control("trace", String.valueOf(args));
                return ok("");
            case "pauseCell":
                _paused = true;
                control("pause", "event reception paused");
                return ok("");
            case "startCell":
                _paused = false;
                control("resume", "event reception resumed");
                return ok("");
            case "stopCell":
            case "shutDownCell": {
                Reply r = ok("");
                r.after = () -> {
                    System.out.println("Cell " + _name + ": " + command);
                    stop();
                };
                return r;
            }
            case "reportMemoryStatistics": {
                Runtime rt = Runtime.getRuntime();
                return ok("used " + (rt.totalMemory() - rt.freeMemory()) / 1024 + " KB of " + rt.totalMemory() / 1024 + " KB");
            }
            case "cellStatbld":
                control("state_build", _objects.size() + " object(s) saved");
                return ok("");
            case "setCellPropagation":
                return propagate(arg(args, 0));
            case "setCellDisplaySize":
                _displaySize = args.isEmpty() ? 0 : Math.max(0, Integer.parseInt(String.valueOf(args.get(0)).trim()));
                return ok("");
            case "setCellEventGenerationEnabled":
            case "setCellTickInterval":
                control(command, String.valueOf(args));
                return ok("");
            default:
                return new Reply(CellWire.ERR, 9, "unknown request " + command);
        }
    }

    /** Reloads a category; "kb" and "all" read kb.txt again, "cell" restarts the cell (its connections drop). */
    private Reply reload(String category) {
        try {
            if ("cell".equals(category)) {
                Reply r = ok("");
                r.after = () -> {
                    try {
                        load();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    _started = System.currentTimeMillis();
                    control("restart", "restarted");
                    closeSessions();
                };
                return r;
            }
            if ("kb".equals(category) || "all".equals(category)) {
                Model kb = new Model(new File(_folder, "kb.txt"));
                _kb = kb;
                for (Obj o : _objects.values()) {
                    Model.Clazz c = kb.classes.get(o.cls.name);
                    o.cls = c == null ? (o.cls.data ? kb.dataRoot : kb.eventRoot) : c;
                }
            }
            control("reload", category);
            return ok("");
        } catch (IOException | RuntimeException e) {
            return nak("reload " + category + " failed: " + e.getMessage());
        }
    }
}
