/*
 * Stand-in (stubs/) for the host platform's com.quamevan.server.ClientPlatformConnectionListener,
 * told when the connection to the platform server is lost. Plain stand-in.
 */
package com.quamevan.server;

public interface ClientPlatformConnectionListener {

    void connectionLost();
}
