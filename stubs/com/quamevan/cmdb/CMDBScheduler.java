/*
 * Stand-in (stubs/) for the host platform's com.quamevan.cmdb.CMDBScheduler, a scheduled CMDB
 * synchronisation that can be selected in the platform tree. Plain stand-in: the type only (the
 * console tests a selection against it).
 */
package com.quamevan.cmdb;

public class CMDBScheduler {
}
