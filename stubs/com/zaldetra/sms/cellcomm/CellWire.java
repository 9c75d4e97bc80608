/*
 * Part of the stand-in for the maker's cell communication library (no class of the library): the
 * frames the stand-in library and the stand-in cell (standin.cell.CellServer) exchange over their
 * loopback socket.
 * Request:  int id, text command, int n, n values.  Reply: int id, int code, int valueType, text.
 * A value is 'S' text, 'L' int n and n values (Vector, List, Object[]), 'M' int n and n key/value
 * pairs (Hashtable, Map), or 'N' (null). Texts are int length and UTF-8 bytes.
 * Request 0 opens the session: "connect" [cell name, user, encryption 1/0]; the ACK text is
 * "<protocol version> <active 1/0>".
 */
package com.zaldetra.sms.cellcomm;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CellWire {
    public static final int ACK = 1;
    public static final int NAK = 2;
    public static final int ERR = 3;
    public static final int VERSION_MISMATCH = 4;

    private CellWire() {
    }

    public static void writeText(DataOutputStream out, String s) throws IOException {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        out.writeInt(b.length);
        out.write(b);
    }

    public static String readText(DataInputStream in) throws IOException {
        int n = in.readInt();
        if (n < 0 || n > 64 * 1024 * 1024) {
            throw new IOException("bad frame");
        }
        byte[] b = new byte[n];
        in.readFully(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    public static void writeValue(DataOutputStream out, Object v) throws IOException {
        if (v == null) {
            out.writeByte('N');
        } else if (v instanceof Object[]) {
            Object[] a = (Object[]) v;
            out.writeByte('L');
            out.writeInt(a.length);
            for (int i = 0; i < a.length; i++) {
                writeValue(out, a[i]);
            }
        } else if (v instanceof List) {
            List l = (List) v;
            out.writeByte('L');
            out.writeInt(l.size());
            for (Iterator it = l.iterator(); it.hasNext();) {
                writeValue(out, it.next());
            }
        } else if (v instanceof Map) {
            Map m = (Map) v;
            out.writeByte('M');
            out.writeInt(m.size());
            for (Iterator it = m.entrySet().iterator(); it.hasNext();) {
                Map.Entry e = (Map.Entry) it.next();
                writeValue(out, e.getKey());
                writeValue(out, e.getValue());
            }
        } else {
            out.writeByte('S');
            writeText(out, v.toString());
        }
    }

    public static Object readValue(DataInputStream in) throws IOException {
        int tag = in.readByte();
        if (tag == 'N') {
            return null;
        }
        if (tag == 'S') {
            return readText(in);
        }
        int n = in.readInt();
        if (tag == 'L') {
            List l = new ArrayList();
            for (int i = 0; i < n; i++) {
                l.add(readValue(in));
            }
            return l;
        }
        if (tag == 'M') {
            Map m = new LinkedHashMap();
            for (int i = 0; i < n; i++) {
                Object k = readValue(in);
                m.put(k, readValue(in));
            }
            return m;
        }
        throw new IOException("bad value tag " + tag);
    }

    public static void writeRequest(DataOutputStream out, int id, String command, List args)
        throws IOException {
        synchronized (out) {
            out.writeInt(id);
            writeText(out, command);
            writeValue(out, args);
            out.flush();
        }
    }

    public static void writeReply(DataOutputStream out, int id, int code, int valueType, String text)
        throws IOException {
        synchronized (out) {
            out.writeInt(id);
            out.writeInt(code);
            out.writeInt(valueType);
            writeText(out, text == null ? "" : text);
            out.flush();
        }
    }
}
