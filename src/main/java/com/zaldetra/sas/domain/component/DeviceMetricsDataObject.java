/*
 * Adds device details to NGPMetricsObjectData: type, addresses, alias, three flags and a numeric
 * subtype. It serializes itself through Externalizable. writeExternal delegates to the parent
 * first and then writes the device fields in a fixed order, and readExternal must read them back
 * in exactly that order, so the two methods have to change together.
 */
package com.zaldetra.sas.domain.component;

import com.zaldetra.sas.domain.ManagedObject;
import com.zaldetra.sas.domain.NGPMetricsObjectData;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class DeviceMetricsDataObject extends NGPMetricsObjectData implements Externalizable {

    private String deviceType;
    private String ipAddress;
    private boolean isVirtualDevice;
    private boolean isSyncedFromCMDB;
    private boolean isMarkedAsDeleted;
    private String secondaryIPs;
    private String alias;
    private String mcUdid;
    private int deviceSubType;

    public String getMcUdid() {
        return mcUdid;
    }

    public void setMcUdid(String mcUdid) {
        this.mcUdid = mcUdid;
    }

    public int getDeviceSubType() {
        return deviceSubType;
    }

    public void setDeviceSubType(int deviceSubType) {
        this.deviceSubType = deviceSubType;
    }

    /**
     * Externalizable needs a public no-argument constructor: deserialization creates the object
     * through it and then calls readExternal on it.
     */
    public DeviceMetricsDataObject() {
        super();
        setType(ManagedObject.COMPONENT_DEVICE);
    }

    public boolean isVirtualDevice() {
        return isVirtualDevice;
    }

    public void setVirtualDevice(boolean isVirtualDevice) {
        this.isVirtualDevice = isVirtualDevice;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public boolean isSyncedFromCMDB() {
        return isSyncedFromCMDB;
    }

    public void setSyncedFromCMDB(boolean isSyncedFromCMDB) {
        this.isSyncedFromCMDB = isSyncedFromCMDB;
    }


    public boolean isMarkedAsDeleted() {
        return isMarkedAsDeleted;
    }

    public void setMarkedAsDeleted(boolean isMarkedAsDeleted) {
        this.isMarkedAsDeleted = isMarkedAsDeleted;
    }

    public String getSecondaryIPs() {
        return secondaryIPs;
    }

    public void setSecondaryIPs(String secondaryIPs) {
        this.secondaryIPs = secondaryIPs;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Parent state goes first so that readExternal, which also starts with the parent, finds
        // it at the front of the stream.
        super.writeExternal(out);
        // Strings are written with writeObject rather than writeUTF, so null values survive the
        // round trip.
        out.writeObject(getDeviceType());
        out.writeObject(getIpAddress());
        out.writeBoolean(isVirtualDevice());
        out.writeBoolean(isSyncedFromCMDB());
        out.writeBoolean(isMarkedAsDeleted());
        out.writeObject(getSecondaryIPs());
        out.writeObject(getAlias());
        out.writeObject(getMcUdid());
        // deviceSubType is written last. A new field has to be added at the same position in both
        // methods, or every value after it is read into the wrong field.
        out.writeInt(getDeviceSubType());
    }

    @Override
    public void readExternal(ObjectInput in)
            throws IOException, ClassNotFoundException {
        super.readExternal(in);
        // Each cast assumes the slot holds a String or null. Any other object at that position
        // fails with ClassCastException.
        setDeviceType((String) in.readObject());
        setIpAddress((String) in.readObject());
        // The booleans come back in the order they were written: virtual, synced from CMDB, then
        // marked as deleted.
        setVirtualDevice(in.readBoolean());
        setSyncedFromCMDB(in.readBoolean());
        setMarkedAsDeleted(in.readBoolean());
        setSecondaryIPs((String) in.readObject());
        setAlias((String) in.readObject());
        setMcUdid((String) in.readObject());
        setDeviceSubType(in.readInt());
    }
}
