/*
 * Stand-in (stubs/) for the host platform's object group com.quamevan.api.mo.Group. Plain stand-in:
 * a named group of managed objects kept by MOPlatform.
 */
package com.quamevan.api.mo;

import com.quamevan.server.PlatformFactory;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public abstract class Group {

    private String name;

    protected Group(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The members of the group, as rows; members deleted meanwhile are left out. No group, no rows. */
    public static MOPathNameWithType[] loadMOPathNameWithType(PlatformFactory pf, StaticGroup group)
            throws RemoteException {
        MOPlatform p = MOPlatform.get(pf);
        List<MO> mos = new ArrayList<MO>();
        for (MOKey k : group == null ? new ArrayList<MOKey>() : group.getMembers()) {
            MO mo = p.getMO(k);
            if (mo != null) {
                mos.add(mo);
            }
        }
        return MO.loadPathNameWithType(pf, mos.toArray(new MO[mos.size()]));
    }

    public String toString() {
        return name;
    }
}
