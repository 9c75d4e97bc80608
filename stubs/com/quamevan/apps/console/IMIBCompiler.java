/*
 * Stand-in (stubs/) for the host platform's com.quamevan.apps.console.IMIBCompiler: the MIB compiler
 * tool loaded from the platform's monitor jars. Plain stand-in: the interface only.
 */
package com.quamevan.apps.console;

public interface IMIBCompiler {

    void showDialog(Console console, boolean modal);
}
