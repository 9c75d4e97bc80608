/*
 * Part of the stand-in cell (standin.cell.CellServer), which stands in for the maker's
 * event-management server: its knowledge base, read from <data-folder>/kb.txt. Enumerations,
 * the event class tree (root CORE_EVENT) and the data class tree (root CORE_DATA) with their
 * slots, the cell roles, the collectors and the actions. Lines:
 *   enum NAME SYMBOL number SYMBOL number ...
 *   class NAME PARENT|- [flags]            followed by its slots:
 *   slot NAME ENCODING RESOURCE|* FLAGS|- DEFAULT   (DEFAULT is the rest of the line, as written in a request)
 *   role NAME
 *   collector Name/Sub/... | classes | condition
 *   action ID | Name | event|data | classes | argName:TYPE,... | slot=value; ...   ($1.. the arguments, $USER)
 *     or "@result": the action answers with an MC_CELL_ACTION_RESULT object (echo; "ping" actions resolve the host)
 */
package standin.cell;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Model {

    static class Slot {
        String name;
        String enc;
        String resource;
        String flags;
        String deflt;

        String enumName() {
            return enc.length() > 3 && enc.charAt(1) == 'e' ? enc.substring(3) : null;
        }

        boolean isList() {
            return enc.charAt(0) == 'L';
        }

        boolean isString() {
            return enc.charAt(1) == 's';
        }
    }

    static class Clazz {
        String name;
        Clazz parent;
        boolean data;
        String flags = "";
        int childNr;
        final List<Slot> own = new ArrayList<Slot>();
        final List<Clazz> children = new ArrayList<Clazz>();

        /** all slots, the root's first; a slot defined again below keeps its place */
        List<Slot> slots() {
            List<Slot> all = parent == null ? new ArrayList<Slot>() : parent.slots();
            for (Slot s : own) {
                int i = indexOf(all, s.name);
                if (i >= 0) {
                    all.set(i, s);
                } else {
                    all.add(s);
                }
            }
            return all;
        }

        Slot slot(String name) {
            List<Slot> all = slots();
            int i = indexOf(all, name);
            return i < 0 ? null : all.get(i);
        }

        boolean isa(Clazz c) {
            for (Clazz k = this; k != null; k = k.parent) {
                if (k == c) {
                    return true;
                }
            }
            return false;
        }

        String oid() {
            return parent == null ? (data ? "2" : "1") : parent.oid() + "." + childNr;
        }

        private static int indexOf(List<Slot> l, String name) {
            for (int i = 0; i < l.size(); i++) {
                if (l.get(i).name.equals(name)) {
                    return i;
                }
            }
            return -1;
        }
    }

    static class Collector {
        String name;
        String oid;
        Collector parent;
        final List<Collector> children = new ArrayList<Collector>();
        final List<String> classes = new ArrayList<String>();
        Baroc.Cond cond = s -> true;
    }

    static class Action {
        String id;
        String name;
        boolean data;
        final List<String> classes = new ArrayList<String>();
        final List<String[]> args = new ArrayList<String[]>();
        String effect = "";
    }

    final Map<String, Map<String, Integer>> enums = new LinkedHashMap<String, Map<String, Integer>>();
    final Map<String, Clazz> classes = new LinkedHashMap<String, Clazz>();
    final List<String> roles = new ArrayList<String>();
    final Collector self = new Collector();
    final List<Action> actions = new ArrayList<Action>();
    Clazz eventRoot;
    Clazz dataRoot;

    Model(File kb) throws IOException {
        self.name = "self";
        self.oid = "0";
        BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(kb), StandardCharsets.UTF_8));
        try {
            Clazz current = null;
            String line;
            int nr = 0;
            while ((line = r.readLine()) != null) {
                nr++;
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                try {
                    String[] w = line.split("\\s+", 2);
                    String rest = w.length > 1 ? w[1] : "";
                    switch (w[0]) {
                        case "enum":
                            readEnum(rest);
                            break;
                        case "class":
                            current = readClass(rest);
                            break;
                        case "slot":
                            current.own.add(readSlot(rest));
                            break;
                        case "role":
                            roles.add(rest);
                            break;
                        case "collector":
                            readCollector(rest);
                            break;
                        case "action":
                            readAction(rest);
                            break;
                        default:
                            throw new IllegalArgumentException("unknown line");
                    }
                } catch (RuntimeException e) {
                    throw new IOException(kb + ":" + nr + ": " + e.getMessage(), e);
                }
            }
        } finally {
            r.close();
        }
        eventRoot = classes.get("CORE_EVENT");
        dataRoot = classes.get("CORE_DATA");
        if (eventRoot == null || dataRoot == null) {
            throw new IOException(kb + ": CORE_EVENT and CORE_DATA must be defined");
        }
    }

    private void readEnum(String rest) {
        String[] w = rest.split("\\s+");
        Map<String, Integer> m = new LinkedHashMap<String, Integer>();
        for (int i = 1; i + 1 < w.length; i += 2) {
            m.put(w[i], Integer.valueOf(w[i + 1]));
        }
        enums.put(w[0], m);
    }

    private Clazz readClass(String rest) {
        String[] w = rest.split("\\s+");
        Clazz c = new Clazz();
        c.name = w[0];
        if (!w[1].equals("-")) {
            c.parent = classes.get(w[1]);
            if (c.parent == null) {
                throw new IllegalArgumentException("unknown parent class " + w[1]);
            }
            c.parent.children.add(c);
            c.childNr = c.parent.children.size();
            c.data = c.parent.data;
        } else {
            c.data = c.name.equals("CORE_DATA");
        }
        c.flags = w.length > 2 ? w[2] : "";
        classes.put(c.name, c);
        return c;
    }

    private static Slot readSlot(String rest) {
        String[] w = rest.split("\\s+", 5);
        Slot s = new Slot();
        s.name = w[0];
        s.enc = w[1];
        s.resource = w[2];
        s.flags = w[3].equals("-") ? "" : w[3];
        s.deflt = w.length > 4 ? w[4] : "";
        return s;
    }

    private void readCollector(String rest) {
        String[] p = rest.split("\\|", -1);
        String[] path = p[0].trim().split("/");
        Collector parent = self;
        for (int i = 0; i < path.length - 1; i++) {
            parent = child(parent, path[i].trim());
            if (parent == null) {
                throw new IllegalArgumentException("unknown collector " + path[i]);
            }
        }
        Collector c = new Collector();
        c.name = path[path.length - 1].trim();
        c.parent = parent;
        parent.children.add(c);
        c.oid = (parent == self ? "" : parent.oid + ".") + parent.children.size();
        for (String k : p[1].trim().split("\\s+")) {
            if (k.length() > 0) {
                c.classes.add(k);
            }
        }
        if (p.length > 2 && p[2].trim().length() > 0) {
            c.cond = Baroc.condition(p[2].trim());
        }
    }

    private static Collector child(Collector parent, String name) {
        for (Collector c : parent.children) {
            if (c.name.equals(name)) {
                return c;
            }
        }
        return null;
    }

    private void readAction(String rest) {
        String[] p = rest.split("\\|", -1);
        Action a = new Action();
        a.id = p[0].trim();
        a.name = p[1].trim();
        a.data = p[2].trim().equals("data");
        for (String k : p[3].trim().split("\\s+")) {
            if (k.length() > 0) {
                a.classes.add(k);
            }
        }
        for (String arg : p[4].trim().split(",")) {
            if (arg.trim().length() > 0) {
                a.args.add(arg.trim().split(":", 2));
            }
        }
        a.effect = p.length > 5 ? p[5].trim() : "";
        actions.add(a);
    }

    /** All collectors below (not counting) the given one, depth first. */
    static void collectors(Collector c, List<Collector> out) {
        for (Collector k : c.children) {
            out.add(k);
            collectors(k, out);
        }
    }

    Collector collector(String oid) {
        if (oid.equals("0") || oid.equals("")) {
            return self;
        }
        List<Collector> all = new ArrayList<Collector>();
        collectors(self, all);
        for (Collector c : all) {
            if (c.oid.equals(oid)) {
                return c;
            }
        }
        return null;
    }

    /** Whether an object belongs to the collector: its class and its condition and those of the parents. */
    boolean inCollector(Collector c, Clazz cls, Baroc.Subject s) {
        for (Collector k = c; k != null && k != self; k = k.parent) {
            if (!k.classes.isEmpty()) {
                boolean ok = false;
                for (String n : k.classes) {
                    Clazz kc = classes.get(n);
                    ok |= kc != null && cls.isa(kc);
                }
                if (!ok) {
                    return false;
                }
            }
            if (!k.cond.test(s)) {
                return false;
            }
        }
        return true;
    }
}
