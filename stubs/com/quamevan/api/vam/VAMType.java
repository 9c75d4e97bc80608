/*
 * Stand-in (stubs/) for the host platform's monitor-wizard kinds com.quamevan.api.vam.VAMType. Plain
 * stand-in: each kind's val is the name of the monitor type its wizard creates.
 */
package com.quamevan.api.vam;

public enum VAMType {
    GenMonBase("Generic"), JMX("JMX"), AGGREGATEMON("Aggregate"), SCRIPT("Script"), SNMP("SNMP"),
    WINPERFCTR("Windows Performance Counter"), WMI("WMI");

    public final String val;

    VAMType(String val) {
        this.val = val;
    }
}
