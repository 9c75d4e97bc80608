/*
 * Stand-in (stubs/) for the host platform's administration service
 * com.quamevan.api.admin.AdminPlatform. The host platform cannot be had; this plain stand-in runs in
 * the console's process. Its settings are the platform settings (com.quamevan.util.Util); its cell
 * is the one named by pronet.jserver.cell.cellName, answering at pronet.jserver.cell.address
 * (host:port); it reads that cell's components through the console's own cell connection.
 */
package com.quamevan.api.admin;

import com.quamevan.api.properties.Encrypt;
import com.quamevan.api.properties.User;
import com.quamevan.api.properties.UserPlatform;
import com.quamevan.server.ClientPlatform;
import com.quamevan.util.Util;
import com.zaldetra.sas.domain.NGPComponent;
import com.zaldetra.sas.domain.user.Role;
import com.zaldetra.sas.domain.user.UserGroup;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.cache.SMOCache;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class AdminPlatform {

    private final Map<String, Properties> cellSettings = new HashMap<String, Properties>();
    private final List<Object[]> remoteActionMetaData = new ArrayList<Object[]>();
    private final List<String[]> requests = new ArrayList<String[]>();

    private static UserPlatform users() throws RemoteException {
        return (UserPlatform) ClientPlatform.service(UserPlatform.class.getName());
    }

    public String getPropertyValue(String key) throws RemoteException {
        return Util.getProperty(key);
    }

    /** Whether the platform's cell answers at pronet.jserver.cell.address (host:port). */
    public boolean isCellUP() throws RemoteException {
        String address = Util.getProperty("pronet.jserver.cell.address");
        int i = address == null ? -1 : address.lastIndexOf(':');
        if (i < 0) {
            return false;
        }
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(address.substring(0, i).trim(),
                    Integer.parseInt(address.substring(i + 1).trim())), 2000);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isCMDBIntegrated() throws RemoteException {
        return "true".equalsIgnoreCase(Util.getProperty("pronet.cmdb.integrated"));
    }

    public boolean isUpgradedSetup() throws RemoteException {
        return "true".equalsIgnoreCase(Util.getProperty("pronet.upgraded.setup"));
    }

    /** The platform cell's component with this id (mc_udid), with its slots; null if none. */
    public NGPComponent getComponentById(String id) throws RemoteException {
        String cell = Util.getProperty("pronet.jserver.cell.cellName");
        SMOComponent smo = SMOCache.getInstance().getDeepSMOComponent(cell, id);
        if (smo == null) {
            return null;
        }
        Map<String, Object> attributes = new HashMap<String, Object>();
        String[] names = smo.getSlotNames();
        String[] values = smo.getSlotValues();
        for (int i = 0; names != null && values != null && i < names.length && i < values.length; i++) {
            if (values[i] != null) {
                attributes.put(names[i], values[i]);
            }
        }
        attributes.put("mc_udid", id);
        return new NGPComponent(cell, smo.getSlot("CLASS"), attributes);
    }

    /** Changes a platform user's password; the old one must match. */
    public void changePassword(String login, String oldPassword, String newPassword) throws Exception {
        User u = users().getUser(login);
        if (u == null) {
            throw new Exception("User " + login + " is not known to the platform.");
        }
        if (u.getPassword() != null && !u.getPassword().equals(Encrypt.encrypt(oldPassword))) {
            throw new Exception("The old password is wrong.");
        }
        u.setPassword(Encrypt.encrypt(newPassword));
        users().saveUser(u);
    }

    /** The user's (group, role) pairs, from the platform's user groups. */
    public List<IWrapper> getUserRoleFromJServerIASComm(String login) throws RemoteException {
        List<IWrapper> l = new ArrayList<IWrapper>();
        User u = users().getUser(login);
        if (u != null) {
            for (String g : u.getGroups()) {
                UserGroup ug = users().getUserGroup(g);
                if (ug != null && ug.getRoles() != null) {
                    for (Role r : ug.getRoles()) {
                        l.add(new IWrapper(g, r.getName()));
                    }
                }
            }
        }
        return l;
    }

    /** The platform stand-in relays no files to the administration server. */
    public String getFileFromJServerIASComm(String login, String subPath, String fileName) throws RemoteException {
        throw new RemoteException("The platform does not relay files of the administration server.");
    }

    /** Records the meta data of a remote action registered on a cell. */
    public void registerDDMetaData(String login, String label, String command, int timeout, String os, int cellHandle)
            throws RemoteException {
        synchronized (remoteActionMetaData) {
            remoteActionMetaData.add(new Object[] { login, label, command, Integer.valueOf(timeout), os,
                    Integer.valueOf(cellHandle) });
        }
    }

    /** Keeps the cell connection settings the console hands over, per cell name. */
    public void applyCellConnectionSettings(Map<String, Properties> settings) throws RemoteException {
        synchronized (cellSettings) {
            cellSettings.putAll(settings);
        }
    }

    /**
     * Records a request the console hands to the platform (a diagnostic, a file transfer): its kind
     * and its values.
     */
    public void addRequest(String... values) throws RemoteException {
        synchronized (requests) {
            requests.add(values);
        }
    }

    public List<String[]> getRequests() throws RemoteException {
        synchronized (requests) {
            return new ArrayList<String[]>(requests);
        }
    }
}
