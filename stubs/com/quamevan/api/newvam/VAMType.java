/*
 * Stand-in (stubs/) for the host platform's newer monitor-wizard kinds com.quamevan.api.newvam.VAMType.
 * Plain stand-in: val is the name of the monitor type the wizard creates.
 */
package com.quamevan.api.newvam;

public enum VAMType {
    DATASTORE("SQL Query");

    public final String val;

    VAMType(String val) {
        this.val = val;
    }
}
