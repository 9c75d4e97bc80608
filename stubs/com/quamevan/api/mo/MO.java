/*
 * Stand-in (stubs/) for the host platform's managed object com.quamevan.api.mo.MO. Plain stand-in:
 * a device or monitor kept by the platform's MOPlatform (in memory). Objects handed out are copies;
 * updateNoValidation writes a copy back.
 */
package com.quamevan.api.mo;

import com.quamevan.server.PlatformFactory;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one managed object's key, name, device, hierarchy parent and string attributes; its static
 * loaders fetch copies from the MOPlatform that the PlatformFactory returns, give the shared ROOT
 * itself for its key, and throw RemoteException for an unknown key. Edits to a loaded object reach
 * the store only through updateNoValidation, which stores a copy. Equality and hashing go by key
 * alone.
 */
public class MO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The top of every object hierarchy. */
    public static final MO ROOT = new MO(new MOKey(0, 0), "/", null, null);

    private final MOKey key;
    private String name;
    private MOKey device;
    private final MOKey hierarchyParent;
    private final Map<String, String> attributes = new HashMap<String, String>();

    MO(MOKey key, String name, MOKey device, MOKey hierarchyParent) {
        this.key = key;
        this.name = name;
        this.device = device;
        this.hierarchyParent = hierarchyParent;
    }

    MO copy() {
        MO c = new MO(key, name, device, hierarchyParent);
        c.attributes.putAll(attributes);
        return c;
    }

    public static MO load(PlatformFactory pf, MOKey key) throws RemoteException {
        if (ROOT.key.equals(key)) {
            return ROOT;
        }
        MO mo = MOPlatform.get(pf).getMO(key);
        if (mo == null) {
            throw new RemoteException("No managed object " + key);
        }
        return mo;
    }

    /** All objects of the type. */
    public static MO[] load(PlatformFactory pf, MOTypeMeta type) throws RemoteException {
        if (type == null) {
            return new MO[0];
        }
        List<MO> l = MOPlatform.get(pf).getMOs(type.getMOTypeId());
        return l.toArray(new MO[l.size()]);
    }

    public static MOPathNameWithType[] loadPathNameWithType(PlatformFactory pf, MOKey[] keys) throws RemoteException {
        List<MO> l = new ArrayList<MO>();
        for (MOKey k : keys) {
            l.add(load(pf, k));
        }
        return loadPathNameWithType(pf, l.toArray(new MO[l.size()]));
    }

    /** Each object's name as its path, with its type's name. */
    public static MOPathNameWithType[] loadPathNameWithType(PlatformFactory pf, MO[] mos) throws RemoteException {
        MOPlatform p = MOPlatform.get(pf);
        MOPathNameWithType[] r = new MOPathNameWithType[mos.length];
        for (int i = 0; i < mos.length; i++) {
            MOTypeMeta t = p.getType(mos[i].key.getMOTypeId());
            r[i] = new MOPathNameWithType(mos[i].key, mos[i].name, t == null ? "" : t.getName());
        }
        return r;
    }

    /** Stores the object as given, without checking its values. */
    public static void updateNoValidation(PlatformFactory pf, String user, MO mo) throws RemoteException {
        MOPlatform.get(pf).update(mo);
    }

    public String getCIId(PlatformFactory pf) {
        return attributes.get("CI_ID");
    }

    public String getCIAlias(PlatformFactory pf) {
        return attributes.get("CI_ALIAS");
    }

    public String getTenantId(PlatformFactory pf) {
        return attributes.get("TENANT_ID");
    }

    public void setAttributeValues(PlatformFactory pf, AttributeMeta[] metas, String[] values) {
        for (int i = 0; i < metas.length; i++) {
            attributes.put(metas[i].getName(), values[i]);
        }
    }

    public String getAttributeValue(String name) {
        return attributes.get(name);
    }

    public void setAttributeValue(String name, String value) {
        attributes.put(name, value);
    }

    public MOKey getMOKey() {
        return key;
    }

    public String getDisplayName() {
        return name;
    }

    public void setDisplayName(String name) {
        this.name = name;
    }

    public MOKey getHierarchyParent() {
        return hierarchyParent;
    }

    /** The device the object runs on; null for a device. */
    public MOKey getParentDevice() {
        return device;
    }

    public void setParentDevice(MOKey device) {
        this.device = device;
    }

    public boolean equals(Object o) {
        return o instanceof MO && ((MO) o).key.equals(key);
    }

    public int hashCode() {
        return key.hashCode();
    }

    public String toString() {
        return name;
    }
}
