/*
 * Stand-in for the maker's cell communication library (class CommunicationInterface), which cannot
 * be had. One instance per console. It keeps one loopback socket per cell to the stand-in cell
 * process (standin.cell.CellServer, frames in CellWire), sends each request there and hands the
 * answer, once and after the request call has returned, to the listeners registered under the
 * query type of the request. Connection state goes to the listeners of "changedcellstatus", with
 * the requester of the last connect() as source, also for later drops.
 */
package com.zaldetra.sms.cellcomm;

import com.zaldetra.sms.cellcomm.event.CellActivatedEvent;
import com.zaldetra.sms.cellcomm.event.CellConnectedEvent;
import com.zaldetra.sms.cellcomm.event.CellConnectingEvent;
import com.zaldetra.sms.cellcomm.event.CellConnectingPausedEvent;
import com.zaldetra.sms.cellcomm.event.CellConnectionDroppedEvent;
import com.zaldetra.sms.cellcomm.event.CellConnectionFailedEvent;
import com.zaldetra.sms.cellcomm.event.CellDisconnectedEvent;
import com.zaldetra.sms.cellcomm.event.CellErrorResponseEvent;
import com.zaldetra.sms.cellcomm.event.CellEventListener;
import com.zaldetra.sms.cellcomm.event.CellNakResponseEvent;
import com.zaldetra.sms.cellcomm.event.CellResponseEvent;
import com.zaldetra.sms.cellcomm.event.CellVersionMismatchEvent;
import com.zaldetra.sms.cellcomm.event.InvalidConnectionEvent;
import com.zaldetra.sms.cellcomm.exception.CellConnectionException;
import com.zaldetra.sms.cellcomm.exception.NoCellException;
import com.zaldetra.sms.util.debug.BeanDebugger;
import com.zaldetra.sms.util.message.MessageCatalog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CommunicationInterface {
    public static final int CONSOLE_CLIENT = 1;

    private static final String STATUS_TYPE = "changedcellstatus";
    private static final int DOWN = 0;
    private static final int CONNECTING = 1;
    private static final int UP = 2;

    private static CommunicationInterface _instance;
    private static BeanDebugger _debugger;

    private final int _clientType;
    private final MessageCatalog _catalog;
    /** lower-case query type -> List of CellEventListener */
    private final Map _listeners = new HashMap();
    /** lower-case cell name -> Link */
    private final Map _links = new HashMap();
    /** delivers all events, one after the other, in the order they came */
    private final ExecutorService _dispatcher = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "cell event dispatcher");
        t.setDaemon(true);
        return t;
    });

    private CommunicationInterface(int clientType, MessageCatalog catalog) {
        _clientType = clientType;
        _catalog = catalog;
    }

    public static synchronized CommunicationInterface getInstance(int clientType, MessageCatalog catalog) {
        if (_instance == null) {
            _instance = new CommunicationInterface(clientType, catalog);
        }
        return _instance;
    }

    public static void setDebugger(BeanDebugger debugger) {
        _debugger = debugger;
    }

    private static void debug(String text) {
        BeanDebugger d = _debugger;
        if (d != null) {
            d.debugIt(text, BeanDebugger.SEV_INFO);
        }
    }

    /** The text of a message of the catalog, or the given English text when the catalog lacks it. */
    private String message(String key, String english, Object[] params) {
        String pattern = english;
        try {
            pattern = _catalog.getStringFromCatalog(key);
        } catch (RuntimeException e) {
            // no bundle or no such key: the English text serves
        }
        return MessageFormat.format(pattern, params);
    }

    // ---------------------------------------------------------------- listeners

    public synchronized void addCellEventListener(String queryType, CellEventListener listener) {
        String key = queryType.toLowerCase();
        List l = new ArrayList((List) _listeners.getOrDefault(key, new ArrayList()));
        if (!l.contains(listener)) {
            l.add(listener);
        }
        _listeners.put(key, l);
    }

    public synchronized void removeCellEventListener(String queryType, CellEventListener listener) {
        String key = queryType.toLowerCase();
        List l = new ArrayList((List) _listeners.getOrDefault(key, new ArrayList()));
        l.remove(listener);
        _listeners.put(key, l);
    }

    public synchronized void removeCellEventListener(String queryType) {
        _listeners.remove(queryType.toLowerCase());
    }

    private synchronized List listenersOf(String queryType) {
        return (List) _listeners.getOrDefault(queryType.toLowerCase(), new ArrayList());
    }

    /** Queues an event; when it answers a request it waits until that request call has returned. */
    private void post(final CellResponseEvent event, final Pending pending) {
        _dispatcher.execute(() -> {
            if (pending != null) {
                pending.awaitReturned();
            }
            Iterator it = listenersOf(event.getQueryType()).iterator();
            while (it.hasNext()) {
                CellEventListener l = (CellEventListener) it.next();
                try {
                    deliver(l, event);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static void deliver(CellEventListener l, CellResponseEvent e) {
        if (e instanceof CellNakResponseEvent) {
            l.processCellResponse((CellNakResponseEvent) e);
        } else if (e instanceof CellErrorResponseEvent) {
            l.processCellResponse((CellErrorResponseEvent) e);
        } else if (e instanceof CellVersionMismatchEvent) {
            l.processCellResponse((CellVersionMismatchEvent) e);
        } else if (e instanceof CellConnectingEvent) {
            l.processCellResponse((CellConnectingEvent) e);
        } else if (e instanceof CellConnectedEvent) {
            l.processCellResponse((CellConnectedEvent) e);
        } else if (e instanceof CellActivatedEvent) {
            l.processCellResponse((CellActivatedEvent) e);
        } else if (e instanceof CellConnectingPausedEvent) {
            l.processCellResponse((CellConnectingPausedEvent) e);
        } else if (e instanceof CellConnectionDroppedEvent) {
            l.processCellResponse((CellConnectionDroppedEvent) e);
        } else if (e instanceof CellConnectionFailedEvent) {
            l.processCellResponse((CellConnectionFailedEvent) e);
        } else if (e instanceof CellDisconnectedEvent) {
            l.processCellResponse((CellDisconnectedEvent) e);
        } else if (e instanceof InvalidConnectionEvent) {
            l.processCellResponse((InvalidConnectionEvent) e);
        } else {
            l.processCellResponse(e);
        }
    }

    // ---------------------------------------------------------------- connections

    /** One request waiting for its answer. */
    private static class Pending {
        final CellDataRequester requester;
        final String queryType;
        final CountDownLatch returned = new CountDownLatch(1);

        Pending(CellDataRequester requester, String queryType) {
            this.requester = requester;
            this.queryType = queryType;
        }

        void awaitReturned() {
            try {
                returned.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The connection to one cell. Guarded by itself. */
    private class Link {
        final String name;
        Cell cell;
        CellDataRequester requester;
        int state = DOWN;
        /** raised by every connect and disconnect; a connect try of an older generation gives up */
        int generation = 0;
        Socket socket;
        DataOutputStream out;
        int protocol = -1;
        int heartbeat = 0;
        int nextId = 1;
        final Map pending = new HashMap();

        Link(String name) {
            this.name = name;
        }
    }

    private Link link(Cell c, boolean create) {
        String key = c.getCellName().toLowerCase();
        synchronized (_links) {
            Link l = (Link) _links.get(key);
            if (l == null && create) {
                l = new Link(c.getCellName());
                _links.put(key, l);
            }
            if (l != null) {
                l.cell = c;
            }
            return l;
        }
    }

    private void postStatus(CellResponseEvent e) {
        debug("Cell status: " + e.getClass().getName() + " " + e.getResponse());
        post(e, null);
    }

    public void connect(final Cell c, final CellDataRequester r) {
        final Link l = link(c, true);
        final int generation;
        synchronized (l) {
            l.requester = r;
            if (l.state == UP) {
                postStatus(new CellConnectedEvent(r, STATUS_TYPE, l.name, 4, true, true));
                return;
            }
            l.state = CONNECTING;
            generation = ++l.generation;
        }
        Thread t = new Thread(() -> connectLoop(l, c, r, generation), "connect " + c.getCellName());
        t.setDaemon(true);
        t.start();
    }

    /**
     * A first connect (10, 11, 12) tries once; a reconnect after a drop (13, 14) tries as often as
     * the reconnect attempts say (-1: until it works or the cell is disconnected), the reconnect
     * frequency apart; the retry of the primary cell (15) waits one reconnect frequency first.
     */
    private void connectLoop(Link l, Cell c, CellDataRequester r, int generation) {
        int status = r.getConnectionStatus();
        int attempts = (status == 13 || status == 14) ? c.getReconnectAttempts() : 1;
        long pause = Math.max(1, c.getReconnectFrequency()) * 1000L;
        postStatus(new CellConnectingEvent(r, STATUS_TYPE, l.name, 4));
        String error = null;
        for (int i = 0; attempts < 0 || i < Math.max(1, attempts); i++) {
            if (i > 0 || status >= 13) {
                if (i > 0) {
                    postStatus(new CellConnectingPausedEvent(r, STATUS_TYPE, l.name, 4));
                }
                try {
                    Thread.sleep(pause);
                } catch (InterruptedException e) {
                    return;
                }
                if (!current(l, generation)) {
                    return;
                }
                if (i > 0) {
                    postStatus(new CellConnectingEvent(r, STATUS_TYPE, l.name, 4));
                }
            }
            error = open(l, c, r, generation, c.getHostName(), c.getPortNumber(), true);
            if (error != null && c.getHostName2() != null && c.getPortNumber2() > 0) {
                error = open(l, c, r, generation, c.getHostName2(), c.getPortNumber2(), false);
            }
            if (error == null || !current(l, generation)) {
                return;
            }
        }
        synchronized (l) {
            if (l.generation != generation) {
                return;
            }
            l.state = DOWN;
        }
        postStatus(new CellConnectionFailedEvent(r, STATUS_TYPE, error, 4));
    }

    private boolean current(Link l, int generation) {
        synchronized (l) {
            return l.generation == generation;
        }
    }

    /** Opens the session with one server of the cell; null when it is open, else why not. */
    private String open(Link l, Cell c, CellDataRequester r, int generation, String host, int port,
                        boolean primary) {
        Socket s = new Socket();
        try {
            int timeout = Math.max(1, c.getTimeout()) * 1000;
            bindLocal(s, c);
            s.connect(new InetSocketAddress(host, port), timeout);
            s.setSoTimeout(timeout);
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            CellWire.writeRequest(out, 0, "connect", Arrays.asList(new Object[] {
                c.getCellName(), c.getUserName(), c.isEncryptionEnabled() ? "1" : "0"}));
            in.readInt();
            int code = in.readInt();
            in.readInt();
            String text = CellWire.readText(in);
            if (code != CellWire.ACK) {
                s.close();
                return text;
            }
            String[] hello = text.trim().split("\\s+");
            s.setSoTimeout(0);
            boolean active = hello.length < 2 || !"0".equals(hello[1]);
            synchronized (l) {
                if (l.generation != generation) {
                    s.close();
                    return "cancelled";
                }
                l.socket = s;
                l.out = out;
                l.protocol = Integer.parseInt(hello[0]);
                l.state = UP;
            }
            Thread reader = new Thread(() -> readLoop(l, s, in), "cell reader " + l.name);
            reader.setDaemon(true);
            reader.start();
            debug("Connected to cell " + l.name + " at " + host + ":" + port);
            postStatus(new CellConnectedEvent(r, STATUS_TYPE, l.name + " " + host + ":" + port, 4,
                                              primary, active));
            return null;
        } catch (IOException | RuntimeException e) {
            try {
                s.close();
            } catch (IOException e2) {
                // nothing more to close
            }
            return message("cellcomm.connect_failed", "Cannot connect to cell {0} at {1}:{2}: {3}",
                           new Object[] {l.name, host, String.valueOf(port), e.getMessage()});
        }
    }

    /** The local address and port range of the cell's settings, when set. */
    private static void bindLocal(Socket s, Cell c) throws IOException {
        String ip = c.getLocalIPAddress();
        int min = c.getMinPortNumber();
        int max = c.getMaxPortNumber();
        boolean hasIP = ip != null && ip.trim().length() > 0;
        if (min <= 0 || max < min) {
            if (hasIP) {
                s.bind(new InetSocketAddress(ip.trim(), 0));
            }
            return;
        }
        IOException last = null;
        for (int p = min; p <= max; p++) {
            try {
                s.bind(hasIP ? new InetSocketAddress(ip.trim(), p) : new InetSocketAddress(p));
                return;
            } catch (IOException e) {
                last = e;
            }
        }
        throw last;
    }

    private void readLoop(Link l, Socket s, DataInputStream in) {
        try {
            while (true) {
                int id = in.readInt();
                int code = in.readInt();
                int valueType = in.readInt();
                String text = CellWire.readText(in);
                Pending p;
                synchronized (l) {
                    p = (Pending) l.pending.remove(Integer.valueOf(id));
                }
                if (p != null) {
                    debug("Answer " + id + " of cell " + l.name + " (" + p.queryType + "): " + text);
                    post(answer(p, code, valueType, text), p);
                }
            }
        } catch (IOException e) {
            try {
                s.close();
            } catch (IOException e2) {
                // already closed
            }
            List lost;
            CellDataRequester r;
            synchronized (l) {
                if (l.socket != s) {
                    return;
                }
                l.socket = null;
                l.out = null;
                l.state = DOWN;
                l.generation++;
                lost = takePending(l);
                r = l.requester;
            }
            answerLost(lost, l.name);
            if (r != null) {
                postStatus(new CellConnectionDroppedEvent(r, STATUS_TYPE,
                    message("cellcomm.connection_dropped", "Connection to cell {0} lost",
                            new Object[] {l.name}), 4));
            }
        }
    }

    private static CellResponseEvent answer(Pending p, int code, int valueType, String text) {
        Object response = text;
        try {
            if (valueType == 2 || valueType == 3) {
                response = Integer.valueOf(text.trim());
            } else if (valueType == 1) {
                response = Boolean.valueOf("1".equals(text.trim()) || "true".equalsIgnoreCase(text.trim()));
            }
        } catch (NumberFormatException e) {
            response = text;
        }
        switch (code) {
            case CellWire.ACK:
                return new CellResponseEvent(p.requester, p.queryType, response, valueType);
            case CellWire.NAK:
                return new CellNakResponseEvent(p.requester, p.queryType, response, valueType);
            case CellWire.VERSION_MISMATCH:
                return new CellVersionMismatchEvent(p.requester, p.queryType, response, valueType);
            default:
                return new CellErrorResponseEvent(p.requester, p.queryType, response, valueType);
        }
    }

    private static List takePending(Link l) {
        List lost = new ArrayList(l.pending.values());
        l.pending.clear();
        return lost;
    }

    /** Every request still waiting when a connection ends is answered with an error. */
    private void answerLost(List lost, String cellName) {
        String text = message("cellcomm.request_lost", "Connection to cell {0} closed before the answer came",
                              new Object[] {cellName});
        for (Iterator it = lost.iterator(); it.hasNext();) {
            Pending p = (Pending) it.next();
            post(new CellErrorResponseEvent(p.requester, p.queryType, text, 9), p);
        }
    }

    public void disconnect(Cell c) {
        close(c, false);
    }

    public void closeCell(Cell c) {
        close(c, true);
    }

    private void close(Cell c, boolean forget) {
        Link l = link(c, false);
        if (l == null) {
            return;
        }
        Socket s;
        int was;
        List lost;
        CellDataRequester r;
        synchronized (l) {
            l.generation++;
            s = l.socket;
            was = l.state;
            l.socket = null;
            l.out = null;
            l.state = DOWN;
            lost = takePending(l);
            r = l.requester;
        }
        if (forget) {
            synchronized (_links) {
                _links.remove(l.name.toLowerCase());
            }
        }
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                // already closed
            }
        }
        answerLost(lost, l.name);
        if (was != DOWN && r != null) {
            postStatus(new CellDisconnectedEvent(r, STATUS_TYPE, l.name, 4));
        }
    }

    public boolean getCellStatus(Cell c) {
        Link l = link(c, false);
        if (l == null) {
            return false;
        }
        synchronized (l) {
            return l.state == UP;
        }
    }

    public int getCommunicationProtocol(Cell c) throws NoCellException, CellConnectionException {
        Link l = link(c, false);
        if (l == null) {
            throw new NoCellException(message("cellcomm.no_cell", "Cell {0} is unknown",
                                              new Object[] {c.getCellName()}));
        }
        synchronized (l) {
            if (l.state != UP) {
                throw new CellConnectionException(message("cellcomm.not_connected",
                    "Cell {0} is not connected", new Object[] {c.getCellName()}));
            }
            return l.protocol;
        }
    }

    // ---------------------------------------------------------------- settings

    public void setHeartbeatInterval(Cell c, int interval) {
        Link l = link(c, true);
        synchronized (l) {
            l.heartbeat = interval;
        }
    }

    public void setEncryptEnabled(Cell c, boolean flag) {
        c.setEncryptionEnabled(flag);
    }

    public boolean isEncryptEnabled(Cell c) {
        return c.isEncryptionEnabled();
    }

    public void setTimeout(Cell c, int timeout) {
        c.setTimeout(timeout);
    }

    public int getTimeoutValue(Cell c) {
        return c.getTimeout();
    }

    public void setReconnectAttempts(Cell c, int attempts) {
        c.setReconnectAttempts(attempts);
    }

    public int getReconnectAttempts(Cell c) {
        return c.getReconnectAttempts();
    }

    public void setMinPortNumber(Cell c, int port) {
        c.setMinPortNumber(port);
    }

    public int getMinPortNumber(Cell c) {
        return c.getMinPortNumber();
    }

    public void setMaxPortNumber(Cell c, int port) {
        c.setMaxPortNumber(port);
    }

    public int getMaxPortNumber(Cell c) {
        return c.getMaxPortNumber();
    }

    public void setLocalIPAddress(Cell c, String ip) {
        c.setLocalIPAddress(ip);
    }

    public String getLocalIPAddress(Cell c) {
        return c.getLocalIPAddress();
    }

    // ---------------------------------------------------------------- requests

    /** Sends one request; its answer comes later as one event of the given query type. */
    private void request(Cell c, CellDataRequester r, String queryType, String command, List args)
        throws NoCellException, CellConnectionException {
        Link l = link(c, false);
        if (l == null) {
            throw new NoCellException(message("cellcomm.no_cell", "Cell {0} is unknown",
                                              new Object[] {c.getCellName()}));
        }
        Pending p = new Pending(r, queryType);
        Integer id;
        DataOutputStream out;
        try {
            synchronized (l) {
                if (l.state != UP) {
                    throw new CellConnectionException(message("cellcomm.not_connected",
                        "Cell {0} is not connected", new Object[] {c.getCellName()}));
                }
                id = Integer.valueOf(l.nextId++);
                l.pending.put(id, p);
                out = l.out;
            }
            try {
                debug("Request " + id + " " + command + " to cell " + l.name + ": " + args);
                CellWire.writeRequest(out, id.intValue(), command, args == null ? new ArrayList() : args);
            } catch (IOException e) {
                synchronized (l) {
                    l.pending.remove(id);
                }
                throw new CellConnectionException(e.toString());
            }
        } finally {
            p.returned.countDown();
        }
    }

    private static List list(Object... values) {
        return new ArrayList(Arrays.asList(values));
    }

    public void getSelections(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "GetSelection", "getSelections", args);
    }

    public void getSolutions(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "GetSolution", "getSolutions", args);
    }

    public void getChangedSolutions(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "ChangedSolution", "getChangedSolutions", args);
    }

    public void refreshQuery(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "RefreshQuery", "refreshQuery", args);
    }

    public void closeQuery(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "CloseQuery", "closeQuery", args);
    }

    public void getDataSelections(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "GetDataSelection", "getDataSelections", args);
    }

    public void getDataSolutions(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "GetDataSolution", "getDataSolutions", args);
    }

    public void refreshDataQuery(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "RefreshDataQuery", "refreshDataQuery", args);
    }

    public void closeDataQuery(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "CloseDataQuery", "closeDataQuery", args);
    }

    public void getSlots(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "Slot", "getSlots", args);
    }

    public void getDataSlots(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "DataSlot", "getDataSlots", args);
    }

    public void getRecordSlotValues(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "RecordSlot", "getRecordSlotValues", args);
    }

    public void modifyEvent(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "ModifyEvent", "modifyEvent", args);
    }

    public void sendEvent(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "SendEvent", "sendEvent", args);
    }

    public void deleteEventItems(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "DeleteEventItem", "deleteEventItems", args);
    }

    public void deleteDataItems(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "DeleteDataItem", "deleteDataItems", args);
    }

    public void addDataItems(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "AddDataItem", "addDataItems", args);
    }

    public void modifyDataItems(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "ModifyDataItem", "modifyDataItems", args);
    }

    public void addNote(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "AddNote", "addNote", args);
    }

    public void getNotes(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "GetNotes", "getNotes", args);
    }

    public void getNotesCount(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "GetNotesCount", "getNotesCount", args);
    }

    public void setNote(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "SetNote", "setNote", args);
    }

    public void addOperation(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "AddOperation", "addOperation", args);
    }

    public void getOperations(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "GetOperations", "getOperations", args);
    }

    public void getOperationsCount(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "GetOperationsCount", "getOperationsCount", args);
    }

    public void setOperation(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "SetOperation", "setOperation", args);
    }

    public void getEventPermission(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "GetEventPermission", "getEventPermission", args);
    }

    public void getEventDescription(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "EventDescription", "getEventDescription", args);
    }

    public void getEventIdentifier(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "EventIdentifier", "getEventIdentifier", args);
    }

    public void getActions(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "Action", "getActions", args);
    }

    public void getEventActions(Cell c, CellDataRequester r, String handle, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "GetEventActions", "getEventActions", list(handle, args));
    }

    public void getDataActions(Cell c, CellDataRequester r, String handle, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "GetDataActions", "getDataActions", list(handle, args));
    }

    public void performAction(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "PerformAction", "performAction", args);
    }

    public void performDataAction(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "PerformDataAction", "performDataAction", args);
    }

    public void listPerformResult(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "ListPerformResult", "listPerformResult", args);
    }

    public void listClassSlots(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "ListClassSlot", "listClassSlots", args);
    }

    public void getDataClassSlots(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "DataClassSlot", "getDataClassSlots", args);
    }

    public void getClasses(Cell c, CellDataRequester r) throws NoCellException, CellConnectionException {
        request(c, r, "Class", "getClasses", null);
    }

    public void listEnumerations(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "ListEnumeration", "listEnumerations", args);
    }

    public void getEnums(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "Enum", "getEnums", args);
    }

    public void listSpecificEnumeration(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "ListSpecificEnumeration", "listSpecificEnumeration", args);
    }

    public void getCollectors(Cell c, CellDataRequester r) throws NoCellException, CellConnectionException {
        request(c, r, "Collector", "getCollectors", null);
    }

    public void listCollectorDefinition(Cell c, CellDataRequester r) throws NoCellException, CellConnectionException {
        request(c, r, "ListCollectorDefinition", "listCollectorDefinition", null);
    }

    public void listCollectorChange(Cell c, CellDataRequester r) throws NoCellException, CellConnectionException {
        request(c, r, "ListCollectorChange", "listCollectorChange", null);
    }

    public void listCollectorOID(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "ListCollectorOID", "listCollectorOID", args);
    }

    public void getRoles(Cell c, CellDataRequester r) throws NoCellException, CellConnectionException {
        request(c, r, "Role", "getRoles", null);
    }

    public void listRoleNames(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "ListRoleName", "listRoleNames", args);
    }

    public void getSeverities(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "Severity", "getSeverities", args);
    }

    public void getChangedSeverities(Cell c, CellDataRequester r) throws NoCellException, CellConnectionException {
        request(c, r, "ChangedSeverity", "getChangedSeverities", null);
    }

    public void getPriorityCounters(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "GetPriorityCounters", "getPriorityCounters", args);
    }

    public void getPriorityCounterChange(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "GetPriorityCounterChange", "getPriorityCounterChange", args);
    }

    public void retrieveComponentGraph(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "RetrieveComponentGraph", "retrieveComponentGraph", args);
    }

    public void retrieveComponents(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "RetrieveComponents", "retrieveComponents", args);
    }

    public void retrieveComponentSlots(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "RetrieveComponentSlots", "retrieveComponentSlots", args);
    }

    public void getInfo(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "GetInfo", "getInfo", args);
    }

    public void reloadConfigCategory(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "ReloadConfigCategory", "reloadConfigCategory", args);
    }

    public void controlCellMetrics(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "ControlCellMetrics", "controlCellMetrics", args);
    }

    public void controlTrace(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "ControlTrace", "controlTrace", args);
    }

    public void pauseCell(Cell c, CellDataRequester r) throws NoCellException, CellConnectionException {
        request(c, r, "PauseCell", "pauseCell", null);
    }

    public void startCell(Cell c, CellDataRequester r) throws NoCellException, CellConnectionException {
        request(c, r, "StartCell", "startCell", null);
    }

    public void stopCell(Cell c, CellDataRequester r) throws NoCellException, CellConnectionException {
        request(c, r, "StopCell", "stopCell", null);
    }

    public void shutDownCell(Cell c, CellDataRequester r) throws NoCellException, CellConnectionException {
        request(c, r, "ShutDownCell", "shutDownCell", null);
    }

    public void reportMemoryStatistics(Cell c, CellDataRequester r) throws NoCellException, CellConnectionException {
        request(c, r, "ReportMemoryStatistics", "reportMemoryStatistics", null);
    }

    public void cellStatbld(Cell c, CellDataRequester r) throws NoCellException, CellConnectionException {
        request(c, r, "CellStatbld", "cellStatbld", null);
    }

    public void setCellPropagation(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "CellPropagation", "setCellPropagation", args);
    }

    public void setCellDisplaySize(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "CellDisplaySize", "setCellDisplaySize", args);
    }

    public void setCellEventGenerationEnabled(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "CellEventGeneration", "setCellEventGenerationEnabled", args);
    }

    public void setCellTickInterval(Cell c, CellDataRequester r, Vector args) throws NoCellException, CellConnectionException {
        request(c, r, "CellTickInterval", "setCellTickInterval", args);
    }
}
