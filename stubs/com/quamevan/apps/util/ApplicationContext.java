/*
 * Stand-in (stubs/) for the host platform's com.quamevan.apps.util.ApplicationContext: what a
 * platform tool is handed to reach the platform and its window. Plain stand-in.
 */
package com.quamevan.apps.util;

import com.quamevan.server.ClientPlatform;

import javax.swing.JFrame;

public interface ApplicationContext {

    ClientPlatform getClientPlatform();

    JFrame getFrame();
}
