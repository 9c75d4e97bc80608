/*
 * Acl holds a named access control list with three role lists for read, write and execute access.
 * Both constructors hand each list to AclUtilities so it carries full access; the list constructor
 * does so only when hasFullAccess reports it missing. Access checks are plain membership tests,
 * and the getters return the stored lists themselves, so callers that change them change later
 * checks.
 */
package com.zaldetra.sms.beans.mcobject;

import com.zaldetra.sms.util.AclUtilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Acl {

    /**
     * Slot names, used here only as labels in toString.
     */
    public static String ACL_NAME_SLOT  = "name";
    public static String ACL_READ_SLOT  = "read_list";
    public static String ACL_WRITE_SLOT = "write_list";
    public static String ACL_EXECUTE_SLOT = "execute_list";

    //	name of the ACL
    private String _aclName;

    //	list of roles with read access
    private List _read;

    //	list of roles with write access
    private List _write;

    //  list of roles with execute access
    private List _execute;

    /**
     * Lists are kept by reference, not copied, so any full-access entry added here lands in the
     * caller's own lists.
     */
    public Acl(String aclName, List read, List write, List execute)  {
        _aclName = aclName;

        _read    = read;
        _write   = write; 
        _execute = execute;

        if (!(AclUtilities.hasFullAccess(_read)))
            AclUtilities.addFullAccess(_read);

        if (!(AclUtilities.hasFullAccess(_write)))
            AclUtilities.addFullAccess(_write);

        if (!(AclUtilities.hasFullAccess(_execute)))
            AclUtilities.addFullAccess(_execute);
    }

    /**
     * Starts each list empty, then adds full access to all three.
     */
    public Acl(String aclName) {
        _aclName = aclName;

        _read    = new ArrayList();
        _write   = new ArrayList();
        _execute = new ArrayList();

        AclUtilities.addFullAccess(_read);
        AclUtilities.addFullAccess(_write);
        AclUtilities.addFullAccess(_execute);
    }

    public String getName() {
        return _aclName;
    }

    public List getReadList() {
        return _read;
    }

    public List getWriteList() {
        return _write;
    }

    public List getExecuteList() {
        return _execute;
    }

    public boolean hasReadAccess(String role) {
        return _read.contains(role);
    }

    /**
     * Returns true at the first matching role and false for an empty list; a null list throws
     * NullPointerException. For example, roles [a, b] against read list [b] checks a, then b, and
     * returns true.
     */
    public boolean hasReadAccess(List roles) {
        Iterator i = null;

        boolean access = false;

        for (i = roles.iterator(); i.hasNext(); ) {
            access = hasReadAccess((String)i.next());
            if (access)
                break;
        }
        return access;
    }

    public boolean hasWriteAccess(String role) {
        return _write.contains(role);
    }

    /**
     * Same first-match rule as hasReadAccess(List), against the write list.
     */
    public boolean hasWriteAccess(List roles) {
        Iterator i = null;

        boolean access = false;

        for (i = roles.iterator(); i.hasNext(); ) {
            access = hasWriteAccess((String)i.next());
            if (access)
                break;
        }
        return access;
    }

    public boolean hasExecuteAccess(String role) {
        return _execute.contains(role);
    }

    /**
     * Same first-match rule, against the execute list.
     */
    public boolean hasExecuteAccess(List roles) {
        Iterator i = null;

        boolean access = false;

        for (i = roles.iterator(); i.hasNext(); ) {
            access = hasExecuteAccess((String)i.next());
            if (access)
                break;
        }
        return access;
    }

    /**
     * Builds "ACL [name=...;read_list=...;write_list=...;execute_list=...]", with each list in its
     * own toString form and no semicolon before the closing bracket.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("ACL [");

        sb.append(ACL_NAME_SLOT);
        sb.append("=");
        sb.append(_aclName);
        sb.append(";");

        sb.append(ACL_READ_SLOT);
        sb.append("=");
        sb.append(_read);
        sb.append(";");

        sb.append(ACL_WRITE_SLOT);
        sb.append("=");
        sb.append(_write);
        sb.append(";");

        sb.append(ACL_EXECUTE_SLOT);
        sb.append("=");
        sb.append(_execute);

        sb.append("]");

        return sb.toString();
    }
}
