/*
 * Metrics data object for a configuration item. It carries the item's class, status strings,
 * ownership, event count, detail map, related items and available view types. The constructor
 * marks it as ManagedObject.COMPONENT_CI and sets the parent's current status type to "status"
 * before any setter runs. Unlike CI, statuses, priority and maintenance mode are plain strings
 * here, so no enum limits their values.
 */
package com.zaldetra.sas.domain.ci;

import com.zaldetra.sas.domain.ManagedObject;
import com.zaldetra.sas.domain.NGPMetricsObjectData;

import java.util.List;
import java.util.Map;

public class CIMetricsDataObject extends NGPMetricsObjectData {

    /**
     * Explicit serial version: changing this number makes instances serialized under the old one
     * fail to deserialize.
     */
    private static final long serialVersionUID = 7276500531599808245L;

    private String className;

    private String subStatus;
    private String subType;
    private String slaStatus;
    private String manualStatus;
    private String priority;
    private String maintenanceMode;
    private String owner;
    private String ownerContact;
    private String scheduledStatus;
    /**
     * Primitive int, so it reads 0 until set; any value, negative included, is stored as given.
     */
    private int directEventsCount;
    private String iconAttributeName;

    /**
     * The map and list fields stay null until set. Each setter keeps the caller's object, so later
     * changes by the caller show through the getters.
     */
    private Map<String, Object> ciDetails;
    private List<RelatedCI> relatedCIs;
    private List<String> viewTypes;
    /**
     * Stored on its own; nothing here checks that it is one of viewTypes.
     */
    private String preferredViewType;
    
    private String metricsAlias;

    public CIMetricsDataObject() {
        super.setType(ManagedObject.COMPONENT_CI);
        // Every new instance gets "status" as its current status type. Because no constructor
        // takes another value, a different one must be set after construction.
        super.setCurrentStatusType("status");
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSubStatus() {
        return subStatus;
    }

    public void setSubStatus(String subStatus) {
        this.subStatus = subStatus;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getSlaStatus() {
        return slaStatus;
    }

    public void setSlaStatus(String slaStatus) {
        this.slaStatus = slaStatus;
    }

    public String getManualStatus() {
        return manualStatus;
    }

    public void setManualStatus(String manualStatus) {
        this.manualStatus = manualStatus;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    /**
     * Uses a plain get prefix here, where CI reads maintenance mode through isMaintenanceMode;
     * code handling both types must call the matching name.
     */
    public String getMaintenanceMode() {
        return maintenanceMode;
    }

    public void setMaintenanceMode(String maintenanceMode) {
        this.maintenanceMode = maintenanceMode;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOwnerContact() {
        return ownerContact;
    }

    public void setOwnerContact(String ownerContact) {
        this.ownerContact = ownerContact;
    }

    public String getScheduledStatus() {
        return scheduledStatus;
    }

    public void setScheduledStatus(String scheduledStatus) {
        this.scheduledStatus = scheduledStatus;
    }

    public int getDirectEventsCount() {
        return directEventsCount;
    }

    public void setDirectEventsCount(int directEventsCount) {
        this.directEventsCount = directEventsCount;
    }

    public String getIconAttributeName() {
        return iconAttributeName;
    }

    public void setIconAttributeName(String iconAttributeName) {
        this.iconAttributeName = iconAttributeName;
    }

    public Map<String, Object> getCiDetails() {
        return ciDetails;
    }

    public void setCiDetails(Map<String, Object> ciDetails) {
        this.ciDetails = ciDetails;
    }

    public List<RelatedCI> getRelatedCIs() {
        return relatedCIs;
    }

    public void setRelatedCIs(List<RelatedCI> relatedCIs) {
        this.relatedCIs = relatedCIs;
    }

    public List<String> getViewTypes() {
        return viewTypes;
    }

    public void setViewTypes(List<String> viewTypes) {
        this.viewTypes = viewTypes;
    }

    public String getPreferredViewType() {
        return preferredViewType;
    }

    public void setPreferredViewType(String preferredViewType) {
        this.preferredViewType = preferredViewType;
    }
	public String getMetricsAlias() {
		return metricsAlias;
	}

	public void setMetricsAlias(String metricsAlias) {
		this.metricsAlias = metricsAlias;
	}
}
