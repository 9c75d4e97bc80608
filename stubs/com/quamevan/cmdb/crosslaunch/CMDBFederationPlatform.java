/*
 * Stand-in (stubs/) for the host platform's CMDB cross-launch service
 * com.quamevan.cmdb.crosslaunch.CMDBFederationPlatform. Plain stand-in: the explorer address is the
 * setting pronet.cmdb.explorer.url; the registered products are those listed (comma separated) in
 * pronet.cmdb.registered.products.
 */
package com.quamevan.cmdb.crosslaunch;

import com.quamevan.util.Util;

import java.rmi.RemoteException;
import java.util.Arrays;

public class CMDBFederationPlatform {

    public String getAESIMPlugin() throws RemoteException {
        return Util.getProperty("pronet.cmdb.explorer.url");
    }

    public boolean isProductRegistered(String productCode) throws RemoteException {
        String list = Util.getProperty("pronet.cmdb.registered.products", "");
        return Arrays.asList(list.replace(" ", "").split(",")).contains(productCode);
    }
}
