/*
 * Adds group details to NGPMetricsObjectData: a subtype, a dynamic-membership flag and a rule
 * string. The constructor fixes the type to COMPONENT_GROUP.
 */
package com.zaldetra.sas.domain.component;

import com.zaldetra.sas.domain.ManagedObject;
import com.zaldetra.sas.domain.NGPMetricsObjectData;

public class GroupMetricsDataObject extends NGPMetricsObjectData {

    private String subType;
    /**
     * Nothing ties this flag to dynamicRule: a rule may be set while the flag is false, and the
     * other way round.
     */
    private boolean isMemberDynamic;
    private String dynamicRule;


    public GroupMetricsDataObject() {
        super();
        setType(ManagedObject.COMPONENT_GROUP);
    }

    public String getDynamicRule() {
        return dynamicRule;
    }

    public void setDynamicRule(String dynamicRule) {
        this.dynamicRule = dynamicRule;
    }

    public boolean isMemberDynamic() {
        return isMemberDynamic;
    }

    public void setMemberDynamic(boolean isMemberDynamic) {
        this.isMemberDynamic = isMemberDynamic;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

}
