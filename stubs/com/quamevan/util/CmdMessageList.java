/*
 * Stand-in (stubs/) for the host platform's message list com.quamevan.util.CmdMessageList, which
 * collects the messages of a platform call. Plain stand-in.
 */
package com.quamevan.util;

import com.quamevan.tree.remote.CmdMessage;

import java.util.ArrayList;

public class CmdMessageList extends ArrayList<CmdMessage> {

    private static final long serialVersionUID = 1L;
}
