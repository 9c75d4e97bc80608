/*
 * Stand-in (stubs/) for the host platform's managed-object service com.quamevan.api.mo.MOPlatform.
 * The host platform cannot be had. This plain stand-in keeps the platform's devices, monitors and
 * groups in memory (empty at start; the console's dialogs create, change and delete them) and
 * knows the platform's fixed catalogue of object types.
 */
package com.quamevan.api.mo;

import com.quamevan.server.PlatformFactory;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MOPlatform {

    public static final int DEVICE = 1;
    public static final int REMOTE_AGENT = 10000;

    private final Map<Integer, MOTypeMeta> types = new LinkedHashMap<Integer, MOTypeMeta>();
    private final Map<MOKey, MO> mos = new LinkedHashMap<MOKey, MO>();
    private final Map<String, StaticGroup> groups = new LinkedHashMap<String, StaticGroup>();
    private long nextId = 1;

    public MOPlatform() {
        type(new MOTypeMeta(DEVICE, "Device", false, false));
        type(new MOTypeMeta(REMOTE_AGENT, "RemoteAgent", false, false));
        String[] monitors = { "Generic", "JMX", "Aggregate", "Script", "SNMP", "Windows Performance Counter", "WMI",
                "SQL Query" };
        for (int i = 0; i < monitors.length; i++) {
            type(new MOTypeMeta(101 + i, monitors[i], true, "SNMP".equals(monitors[i]), "CI_ID", "CI_ALIAS",
                    "TENANT_ID"));
        }
    }

    private void type(MOTypeMeta t) {
        types.put(Integer.valueOf(t.getMOTypeId()), t);
    }

    public static MOPlatform get(PlatformFactory pf) throws RemoteException {
        return (MOPlatform) pf.getPlatform(MOPlatform.class.getName());
    }

    public synchronized MOTypeMeta getType(int id) {
        return types.get(Integer.valueOf(id));
    }

    public synchronized MOTypeMeta getType(String name) {
        for (MOTypeMeta t : types.values()) {
            if (t.getName().equals(name)) {
                return t;
            }
        }
        return null;
    }

    public synchronized List<MOTypeMeta> getTypes() {
        return new ArrayList<MOTypeMeta>(types.values());
    }

    public synchronized MO getMO(MOKey key) {
        MO mo = mos.get(key);
        return mo == null ? null : mo.copy();
    }

    /** Copies of the objects of one type, or of all objects when typeId is 0. */
    public synchronized List<MO> getMOs(int typeId) {
        List<MO> l = new ArrayList<MO>();
        for (MO mo : mos.values()) {
            if (typeId == 0 || mo.getMOKey().getMOTypeId() == typeId) {
                l.add(mo.copy());
            }
        }
        return l;
    }

    /** Copies of the objects that run on the device. */
    public synchronized List<MO> getMOsOnDevice(MOKey device) {
        List<MO> l = new ArrayList<MO>();
        for (MO mo : mos.values()) {
            if (device.equals(mo.getParentDevice())) {
                l.add(mo.copy());
            }
        }
        return l;
    }

    /** The objects whose CI_ID is ciId. */
    public synchronized Collection<MO> getMOsByCIID(Object context, String ciId) {
        List<MO> l = new ArrayList<MO>();
        for (MO mo : mos.values()) {
            if (ciId != null && ciId.equals(mo.getCIId(null))) {
                l.add(mo.copy());
            }
        }
        return l;
    }

    /** A new object of the type, on the device (null for a device), at the top of the hierarchy. */
    public synchronized MO create(MOTypeMeta type, String name, MOKey device) {
        MO mo = new MO(new MOKey(type.getMOTypeId(), nextId++), name, device, MO.ROOT.getMOKey());
        mos.put(mo.getMOKey(), mo);
        return mo.copy();
    }

    public synchronized void update(MO mo) throws RemoteException {
        if (!mos.containsKey(mo.getMOKey())) {
            throw new RemoteException("No managed object " + mo.getMOKey());
        }
        mos.put(mo.getMOKey(), mo.copy());
    }

    /** Deletes the object, the objects on it (for a device) and its group memberships. */
    public synchronized void delete(MOKey key) {
        mos.remove(key);
        for (MO mo : new ArrayList<MO>(mos.values())) {
            if (key.equals(mo.getParentDevice())) {
                delete(mo.getMOKey());
            }
        }
        for (StaticGroup g : groups.values()) {
            g.getMembers().remove(key);
        }
    }

    public synchronized List<StaticGroup> getGroups() {
        return new ArrayList<StaticGroup>(groups.values());
    }

    /** Adds the group, or replaces the one with the same name. */
    public synchronized void saveGroup(StaticGroup g) {
        groups.put(g.getName(), g);
    }

    public synchronized void deleteGroup(String name) {
        groups.remove(name);
    }
}
