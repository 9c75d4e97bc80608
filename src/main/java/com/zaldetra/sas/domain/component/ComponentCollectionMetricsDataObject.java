/*
 * Extends NGPMetricsObjectData with a free-form subtype string. The constructor sets the type to
 * COMPONENT_COLLECTION, so callers need not set it themselves.
 */
package com.zaldetra.sas.domain.component;

import com.zaldetra.sas.domain.ManagedObject;
import com.zaldetra.sas.domain.NGPMetricsObjectData;

public class ComponentCollectionMetricsDataObject extends NGPMetricsObjectData {

    private String subtype;

    public ComponentCollectionMetricsDataObject() {
        super();
        setType(ManagedObject.COMPONENT_COLLECTION);
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }
}
