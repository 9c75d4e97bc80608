/*
 * Stand-in (stubs/) for the host platform's managed-object type com.quamevan.api.mo.MOTypeMeta.
 * Plain stand-in: id, name and what the platform allows on objects of the type; the types are the
 * platform's fixed catalogue (MOPlatform).
 */
package com.quamevan.api.mo;

import com.quamevan.server.ClientPlatform;
import com.quamevan.server.PlatformFactory;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.List;

public class MOTypeMeta implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int id;
    private final String name;
    private final boolean monitor;
    private final boolean snmp;
    private final List<String> attributeNames;

    MOTypeMeta(int id, String name, boolean monitor, boolean snmp, String... attributeNames) {
        this.id = id;
        this.name = name;
        this.monitor = monitor;
        this.snmp = snmp;
        this.attributeNames = Arrays.asList(attributeNames);
    }

    /** The type with this name; a RemoteException for an unknown name. */
    public static MOTypeMeta load(PlatformFactory pf, String name) throws RemoteException {
        MOTypeMeta t = MOPlatform.get(pf).getType(name);
        if (t == null) {
            throw new RemoteException("No managed object type " + name);
        }
        return t;
    }

    public static boolean isModifiable(ClientPlatform cp, MOTypeMeta type) throws RemoteException {
        return type != null;
    }

    public int getMOTypeId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isDeletable() {
        return true;
    }

    /** Monitor types collect statistics and can be tied to a component (CI_ID, CI_ALIAS). */
    public boolean isMonitor() {
        return monitor;
    }

    public boolean isSnmp() {
        return snmp;
    }

    public List<String> getAttributeNames() {
        return attributeNames;
    }

    public boolean equals(Object o) {
        return o instanceof MOTypeMeta && ((MOTypeMeta) o).id == id;
    }

    public int hashCode() {
        return id;
    }

    public String toString() {
        return name;
    }
}
