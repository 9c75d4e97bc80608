/*
 * Stand-in (stubs/) for the host platform's com.quamevan.server.PlatformConstants. Plain stand-in:
 * the platform server's RMI port, from the setting pronet.rmi.port (default 1099).
 */
package com.quamevan.server;

import com.quamevan.util.Util;

public class PlatformConstants {

    public static String getRealRmiPortName() {
        return Util.getProperty("pronet.rmi.port", "1099");
    }
}
