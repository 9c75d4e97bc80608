/*
 * Stand-in (stubs/) for the host platform's com.quamevan.apps.mo.util.MOTypeEditorEssence: which
 * object types a MOTypeEditor offers. Plain stand-in.
 */
package com.quamevan.apps.mo.util;

import com.quamevan.api.mo.AttributeMetaType;

public class MOTypeEditorEssence {

    AttributeMetaType attrType;
    boolean displayable;
    boolean onlyAppSnmpMOs;
    boolean onlyMonitorTypeMOs;
    boolean allowNone;
    boolean allowAll;
    boolean onlyLicensed;
    boolean hasInstances;

    /** Only types with attributes of this kind (STATS: monitor types). */
    public void setAttrType(AttributeMetaType t) {
        attrType = t;
    }

    public void setDisplayable(boolean b) {
        displayable = b;
    }

    public void setOnlyAppSnmpMOs(boolean b) {
        onlyAppSnmpMOs = b;
    }

    public void setOnlyMonitorTypeMOs(boolean b) {
        onlyMonitorTypeMOs = b;
    }

    public void setAllowNone(boolean b) {
        allowNone = b;
    }

    public void setAllowAll(boolean b) {
        allowAll = b;
    }

    public void setOnlyLicensed(boolean b) {
        onlyLicensed = b;
    }

    public void setHasInstances(boolean b) {
        hasInstances = b;
    }
}
