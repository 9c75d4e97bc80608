/*
 * Stand-in (stubs/) for the host platform's device service com.quamevan.api.system.Device. Plain
 * stand-in: finds the device a managed object runs on, from the platform's MOPlatform.
 */
package com.quamevan.api.system;

import com.quamevan.api.mo.MO;
import com.quamevan.api.mo.MOKey;
import com.quamevan.api.mo.MOPlatform;
import com.quamevan.server.PlatformFactory;

import java.rmi.RemoteException;

public class Device {

    private final PlatformFactory pf;

    private Device(PlatformFactory pf) {
        this.pf = pf;
    }

    public static Device getPlatform(PlatformFactory pf) {
        return new Device(pf);
    }

    /** The device the object runs on; the object itself when it is a device. */
    public MO loadParentDeviceMO(MOKey key) throws RemoteException {
        MO mo = MO.load(pf, key);
        if (key.getMOTypeId() == MOPlatform.DEVICE || mo.getParentDevice() == null) {
            return mo;
        }
        return MO.load(pf, mo.getParentDevice());
    }
}
