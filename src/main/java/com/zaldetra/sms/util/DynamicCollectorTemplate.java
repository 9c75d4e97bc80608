/*
 * Turns one template collector and a list of static collectors into concrete collectors for a
 * given dynamic instance. applyTemplate passes each one through translateCollector, which appends
 * the part of the OID and path after the last "*" to the supplied OID and name and adds the extra
 * roles to copies of the collector's roles. The result holds the dynamic collector first, marked
 * dynamic, then the static ones in the order they were added.
 */
package com.zaldetra.sms.util;

import java.util.Iterator;
import java.util.LinkedList;

public class DynamicCollectorTemplate {

    private CollectorIdentifier _dynCol;
    private LinkedList _staticCols;

    public DynamicCollectorTemplate(CollectorIdentifier dynCol) {
        _dynCol = dynCol;
        _staticCols = new LinkedList();
    }

    public CollectorIdentifier getDynamicCollector() {
        return _dynCol;
    }

    public void addStaticCollector(CollectorIdentifier ci) {
        _staticCols.add(ci);
    }

    public void removeStaticCollector(CollectorIdentifier ci) {
        // Removes only the first element equal to ci.
        _staticCols.remove(ci);
    }

    public LinkedList applyTemplate(String dynamicOid, LinkedList dynamicName, CollectorRoles additionalRoles) {
        LinkedList applied = new LinkedList();
        // apply template to dynamic col
        CollectorIdentifier ident = translateCollector(_dynCol, dynamicOid, dynamicName, additionalRoles);
        ident.setDynamic(true);
        applied.add(ident);
        // translate the static collectors
        Iterator i = _staticCols.iterator();
        while (i.hasNext()) {
            CollectorIdentifier col = (CollectorIdentifier) i.next();
            applied.add(translateCollector(col, dynamicOid, dynamicName, additionalRoles));
        }
        return applied;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[DynamicCollectorTemplate: " + _dynCol.getOid() + "=" + _dynCol.getIdentifier());
        Iterator i = _staticCols.iterator();
        while (i.hasNext()) {
            CollectorIdentifier col = (CollectorIdentifier) i.next();
            sb.append(", " + col.getOid() + "=" + col.getIdentifier());
        }
        sb.append("]");
        return sb.toString();
    }

    private CollectorIdentifier translateCollector(CollectorIdentifier ci, String dynamicOid, LinkedList dynamicName, CollectorRoles additionalRoles) {
        // The role getters return copies, so adding the extra roles leaves ci's own roles
        // unchanged; duplicate role names are kept.
        LinkedList rRoles = ci.getRoles().getReadRoles();
        LinkedList wRoles = ci.getRoles().getWriteRoles();
        LinkedList eRoles = ci.getRoles().getExecuteRoles();
        rRoles.addAll(additionalRoles.getReadRoles());
        wRoles.addAll(additionalRoles.getWriteRoles());
        eRoles.addAll(additionalRoles.getExecuteRoles());
        CollectorRoles roles = new CollectorRoles(rRoles, wRoles, eRoles);
        //translate path
        String colOid = ci.getOid();
        String newOid = dynamicOid + colOid.substring(colOid.lastIndexOf("*") + 1, colOid.length());
        LinkedList colId = ci.getPath();
        LinkedList newId = new LinkedList(dynamicName);
        // append the path elements after the last '*' in colId to the dynamic name.
        int ndx = colId.lastIndexOf("*");
        if (colId.size() > ndx) {
            Iterator i = colId.listIterator(ndx + 1);
            while (i.hasNext())
                newId.add(i.next());
        }

        CollectorIdentifier xltdCi = new CollectorIdentifier(ci.getCell(), roles, newId, newOid);
        return xltdCi;
    }

    /**
     * Releases the collectors held by this template.
     */
    public void destruct() {
        // Both fields end up null, so applyTemplate, toString and the add and remove methods throw
        // NullPointerException after this call.
        if (null != _dynCol) {
            _dynCol = null;
        }

        if (null != _staticCols) {
            Iterator it = _staticCols.iterator();
            if (null != it) {
                while (it.hasNext()) {
                    Object obj = it.next();
                    if (null != obj) {
                        obj = null;
                    }
                    it.remove();
                }
                it = null;
            }
            _staticCols.clear();
            _staticCols = null;
        }

    }

}
