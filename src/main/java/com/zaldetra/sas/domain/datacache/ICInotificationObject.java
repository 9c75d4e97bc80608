/*
 * Component-change notification carrying the created or edited components, the overwritten
 * components keyed by string, and the deleted component ids, alongside the inherited operation and
 * type.
 */
package com.zaldetra.sas.domain.datacache;

import com.zaldetra.sas.domain.NGPComponent;

import java.util.List;
import java.util.Map;

public interface ICInotificationObject extends INotificationOject {
    

    /**
     * @return a list of edited/created components.
     */
    public abstract List<NGPComponent> getComponentList();

    public abstract Map<String, NGPComponent> getOverWrittenComponentList();

    public abstract List<String> getDeletedComponentIDList();
}
