/*
 * Stand-in (stubs/) for the host platform's message kinds com.quamevan.tree.remote.CmdMessageType.
 * Plain stand-in.
 */
package com.quamevan.tree.remote;

public class CmdMessageType {

    public static final CmdMessageType ERROR = new CmdMessageType("ERROR");
    public static final CmdMessageType WARNING = new CmdMessageType("WARNING");
    public static final CmdMessageType INFO = new CmdMessageType("INFO");

    private final String name;

    private CmdMessageType(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
