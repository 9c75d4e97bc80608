/*
 * Stand-in (stubs/) for the host platform's adapter types com.quamevan.server.adapter.AdapterType.
 * Plain stand-in: the platform's adapters by name. Whether one is licensed is asked of the
 * LicensePlatform, which never licenses anything, so the "Licensed" list is always empty.
 */
package com.quamevan.server.adapter;

import com.quamevan.licensing.LicensePlatform;
import com.quamevan.server.ClientPlatform;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

public class AdapterType {

    private static final String[] NAMES = { "Agent adapter", "Portal adapter", "Operations manager 2005 adapter",
            "Operations manager adapter", "Transaction monitor adapter", "Virtualization adapter",
            "Adapter for operations manager" };

    private final String name;

    private AdapterType(String name) {
        this.name = name;
    }

    /** "Licensed" and "Unlicensed", each a Vector of adapter names. */
    public static HashMap loadAdapterTypeNamesWithLicensedStatus(ClientPlatform cp) throws RemoteException {
        LicensePlatform lp = (LicensePlatform) cp.getPlatform(LicensePlatform.class.getName());
        Vector<String> licensed = new Vector<String>();
        Vector<String> unlicensed = new Vector<String>();
        for (String n : NAMES) {
            (lp.isLicensed(n) ? licensed : unlicensed).add(n);
        }
        HashMap<String, Vector<String>> m = new HashMap<String, Vector<String>>();
        m.put("Licensed", licensed);
        m.put("Unlicensed", unlicensed);
        return m;
    }

    /** The adapter type of that name; null for a name the platform does not know. */
    public static AdapterType loadAdapterTypeByName(ClientPlatform cp, String name) throws RemoteException {
        for (String n : NAMES) {
            if (n.equals(name)) {
                return new AdapterType(n);
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    /** The monitor types imported for the adapter: none on this platform. */
    public Collection getAssociatedMOTypeInfo() {
        return new ArrayList();
    }
}
