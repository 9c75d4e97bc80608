/*
 * Stand-in (stubs/) for the host platform's com.quamevan.api.mo.StaticGroup: a group whose members
 * are listed one by one. Plain stand-in.
 */
package com.quamevan.api.mo;

import java.util.ArrayList;
import java.util.List;

public class StaticGroup extends Group {

    private final List<MOKey> members = new ArrayList<MOKey>();

    public StaticGroup(String name) {
        super(name);
    }

    /** The member keys (changed in place). */
    public List<MOKey> getMembers() {
        return members;
    }
}
