/*
 * Stand-in (stubs/) for the host platform's client com.quamevan.server.ClientPlatform. The host
 * platform (its server and the RMI client to it) cannot be had. This plain stand-in runs the
 * platform in the console's own process: every ClientPlatform reaches the same platform
 * services, one object per service class (see getPlatform), which keep their data in memory.
 * The licence it reports always refuses (com.quamevan.licensing).
 */
package com.quamevan.server;

import com.quamevan.licensing.ServerLicense;
import com.quamevan.util.Util;

import java.net.InetAddress;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClientPlatform implements PlatformFactory {

    /** The platform's services, by class name: one set for the process, as on one server. */
    private static final Map<String, Object> SERVICES = new HashMap<String, Object>();

    private final String host;
    private final String application;
    private final List<ClientPlatformConnectionListener> listeners = new ArrayList<ClientPlatformConnectionListener>();

    public ClientPlatform(Object context, String host, String application) throws Exception {
        this(context, host, application, false);
    }

    public ClientPlatform(Object context, String host, String application, boolean throwBackException)
            throws Exception {
        if (host == null || host.trim().length() == 0) {
            throw new Exception("No platform server host given");
        }
        this.host = host.trim();
        this.application = application;
    }

    public boolean isValid() {
        return true;
    }

    public Object getPlatform(String className) throws RemoteException {
        return service(className);
    }

    /**
     * The platform service named by its class name. It is made once, with its public no-argument
     * constructor, and then shared by every ClientPlatform (and by the services themselves).
     */
    public static Object service(String className) throws RemoteException {
        synchronized (SERVICES) {
            Object service = SERVICES.get(className);
            if (service == null) {
                try {
                    service = Class.forName(className).getConstructor().newInstance();
                } catch (Exception e) {
                    throw new RemoteException("The platform has no service " + className, e);
                }
                SERVICES.put(className, service);
            }
            return service;
        }
    }

    public void addClientPlatformConnectionListener(ClientPlatformConnectionListener l) {
        listeners.add(l);
    }

    public String getPropertyFromUtil(String key) {
        return Util.getProperty(key);
    }

    /** The platform server's address: the host resolved, or the host as given. */
    public Object getIPAddress() {
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return host;
        }
    }

    public String getHost() {
        return host;
    }

    public ServerLicense getServerLicense() {
        return new ServerLicense();
    }

    public String getVersion() {
        return Util.getPronetVersion();
    }

    public String toString() {
        return "ClientPlatform[" + host + ", " + application + "]";
    }
}
