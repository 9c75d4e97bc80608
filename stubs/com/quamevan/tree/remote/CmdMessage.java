/*
 * Stand-in (stubs/) for the host platform's message com.quamevan.tree.remote.CmdMessage: a kind and
 * the exception or text it reports. Plain stand-in.
 */
package com.quamevan.tree.remote;

import java.io.Serializable;

public class CmdMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private final CmdMessageType type;
    private final String text;

    public CmdMessage(CmdMessageType type, Exception e) {
        this(type, String.valueOf(e));
    }

    public CmdMessage(CmdMessageType type, String text) {
        this.type = type;
        this.text = text;
    }

    public CmdMessageType getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String toString() {
        return type + ": " + text;
    }
}
