package com.zaldetra.sms.ixscomm.util;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The words that follow one BNF tag in a message, in the order they arrived.
 */
public class CommandArgs {

    private final Vector _args = new Vector();

    public CommandArgs() {
    }

    public void addArg(Object arg) {
        _args.addElement(arg);
    }

    public Enumeration getArgs() {
        return _args.elements();
    }
}
