/*
 * Stand-in (stubs/) for the host platform's attribute description com.quamevan.api.mo.AttributeMeta.
 * Plain stand-in: an attribute name of one managed-object type.
 */
package com.quamevan.api.mo;

import com.quamevan.server.PlatformFactory;

import java.rmi.RemoteException;

public class AttributeMeta {

    private final int moTypeId;
    private final String name;

    AttributeMeta(int moTypeId, String name) {
        this.moTypeId = moTypeId;
        this.name = name;
    }

    /** The attribute of that type, or null when the type has no such attribute. */
    public static AttributeMeta load(PlatformFactory pf, int moTypeId, String name) throws RemoteException {
        MOTypeMeta type = MOPlatform.get(pf).getType(moTypeId);
        if (type == null || !type.getAttributeNames().contains(name)) {
            return null;
        }
        return new AttributeMeta(moTypeId, name);
    }

    public int getMOTypeId() {
        return moTypeId;
    }

    public String getName() {
        return name;
    }
}
