package com.zaldetra.sms.util;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds the roles that give read, write or execute access to a collector.
 */
public class CollectorRoles implements Serializable, Cloneable {

    /**
     * The three lists are held by reference: the constructor and setters keep the caller's own
     * lists, so later changes by the caller show up here. The getters return copies.
     */
    private LinkedList _readRoles;
    private LinkedList _writeRoles;
    private LinkedList _executeRoles;

    public CollectorRoles() {
    }

    /**
     *
     * @param readRoles A LinkedList of the read roles supported
     * @param writeRoles A LinkedList of the write roles supported
     * @param executeRoles A LinkedList of the execute roles supported
     */
    public CollectorRoles(LinkedList readRoles, LinkedList writeRoles, LinkedList executeRoles) {
        _readRoles = readRoles;
        _writeRoles = writeRoles;
        _executeRoles = executeRoles;
    }

    /**
     * An empty role list is never granted access and is refused before AclUtilities is asked. The
     * single-role overloads below have no such guard.
     */
    public boolean isReadRoleSupported(LinkedList roles) {
        if (roles.isEmpty())
            return false;
        return AclUtilities.isAccessible(roles, _readRoles);
    }

    public boolean isWriteRoleSupported(LinkedList roles) {
        if (roles.isEmpty())
            return false;
        return AclUtilities.isAccessible(roles, _writeRoles);
    }

    public boolean isExecuteRoleSupported(LinkedList roles) {
        if (roles.isEmpty())
            return false;
        return AclUtilities.isAccessible(roles, _executeRoles);
    }

    /**
     * Determine if the given role supports read access.
     * @param role A role to be tested for read accessibility
     * @return true if the role supports read access
     */
    public boolean isReadRoleSupported(String role) {
        return AclUtilities.isAccessible(role, _readRoles);
    }

    /**
     * Determine if the given role supports write access.
     * @param role A role to be tested for write accessibility
     * @return true if the role supports write access
     */
    public boolean isWriteRoleSupported(String role) {
        return AclUtilities.isAccessible(role, _writeRoles);
    }

    /**
     * Determine if the given role supports execute access.
     * @param role A role to be tested for execute accessibility
     * @return true if the role supports execute access
     */
    public boolean isExecuteRoleSupported(String role) {
        return AclUtilities.isAccessible(role, _executeRoles);
    }

    /**
     * Return a copy of the read roles.
     * @return A LinkedList of the read roles
     */
    public LinkedList getReadRoles() {
        // The copy keeps caller edits from reaching this object. After the no-argument constructor
        // the lists stay null until set, and this copy then throws NullPointerException.
        return new LinkedList(_readRoles);
    }

    /**
     * Return a copy of the write roles.
     * @return A LinkedList of the write roles
     */
    public LinkedList getWriteRoles() {
        return new LinkedList(_writeRoles);
    }

    /**
     * Return a copy of the execute roles.
     * @return A LinkedList of the execute roles
     */
    public LinkedList getExecuteRoles() {
        return new LinkedList(_executeRoles);
    }


    /**
     * Add a list of read roles to this Collector that we didnt know about before.
     *
     * @param l a List of new roles to add to the read roles
     */
    public void addReadRoles(LinkedList l) {
        // Only roles not already present are appended, so existing order is kept and duplicates
        // are skipped. Each element is cast to String, and any other type throws
        // ClassCastException.
        Iterator i = l.iterator();
        while (i.hasNext()) {
            String role = (String) i.next();
            if (!_readRoles.contains(role))
                _readRoles.add(role);
        }
    }

    /**
     * Add a list of write roles to this Collector that we didnt know about before.
     *
     * @param l a List of new roles to add to the write roles
     */
    public void addWriteRoles(List l) {
        Iterator i = l.iterator();
        while (i.hasNext()) {
            String role = (String) i.next();
            if (!_writeRoles.contains(role))
                _writeRoles.add(role);
        }
    }

    /**
     * Add a list of execute roles to this Collector that we didnt know about before.
     *
     * @param l a List of new roles to add to the execute roles
     */
    public void addExecuteRoles(List l) {
        Iterator i = l.iterator();
        while (i.hasNext()) {
            String role = (String) i.next();
            if (!_executeRoles.contains(role))
                _executeRoles.add(role);
        }
    }

    public String toString() {
        return "r:" + _readRoles + " w:" + _writeRoles + " x:" + _executeRoles;
    }

    /**
     * The three lists are copied, so roles added to the clone do not reach this object. The role
     * strings themselves are shared.
     */
    public Object clone() {
        LinkedList newReadRoles = (LinkedList) _readRoles.clone();
        LinkedList newWriteRoles = (LinkedList) _writeRoles.clone();
        LinkedList newExecuteRoles = (LinkedList) _executeRoles.clone();
        CollectorRoles newRoles = new CollectorRoles(newReadRoles, newWriteRoles, newExecuteRoles);
        return newRoles;
    }

    /**
     * Drops the brackets from List.toString, so [a, b] becomes "a, b".
     */
    private String getRolesString(LinkedList roles) {
        String str = roles.toString();
        return str.substring(1,str.length()-1);
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public void setReadRoles(LinkedList roles)
    {
        _readRoles = roles;
    }

    public void setWriteRoles(LinkedList roles)
    {
        _writeRoles = roles;
    }

    public void setExecuteRoles(LinkedList roles)
    {
        _executeRoles = roles;
    }

}
