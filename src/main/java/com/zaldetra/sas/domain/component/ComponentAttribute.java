/*
 * Extends ManagedObject with one KPI flag, and the constructor stamps every new instance with the
 * COMPONENT_MO_ATTRIBUTE type.
 */
package com.zaldetra.sas.domain.component;

import com.zaldetra.sas.domain.ManagedObject;

public class ComponentAttribute extends ManagedObject {

    private boolean isKpi;

    public ComponentAttribute() {
        super();
        setType(ManagedObject.COMPONENT_MO_ATTRIBUTE);
    }

    public boolean isKpi() {
        return isKpi;
    }

    public void setKpi(boolean isKpi) {
        this.isKpi = isKpi;
    }
}
