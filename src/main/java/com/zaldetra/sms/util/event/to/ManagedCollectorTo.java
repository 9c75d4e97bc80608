/*
 * Transfer object for an event collector whose type is fixed to "event_collector" at construction.
 * It holds an optional list of child collectors, a cell name, attribute data and a self-collector
 * flag. The child list is created on first add and only accepts children of the same type, and
 * isLeafNode reports whether any children exist. Equality and hashing use the persistent id and
 * fall back to the superclass when it is null.
 */
package com.zaldetra.sms.util.event.to;

import com.zaldetra.sms.util.CollectorAttributeData;
import com.zaldetra.sms.util.to.ManagedObjectTo;

import java.util.ArrayList;
import java.util.List;

public class ManagedCollectorTo extends ManagedObjectTo{
    
    private List<ManagedCollectorTo> childCollectors;

    private String cellName;
    private CollectorAttributeData collectorAttributeData;
    private boolean selfCollector;
    
    public ManagedCollectorTo() {
        super.setType("event_collector");
    }

    public List<ManagedCollectorTo> getChildCollectors() {
        return childCollectors;
    }

    public void setChildCollectors(List<ManagedCollectorTo> childCollectors) {
        this.childCollectors = childCollectors;
    }
    
    /**
     * Ignores null and any child whose type is not "event_collector". Duplicates are not checked,
     * so the same child can be added twice.
     */
    public void addChild(ManagedCollectorTo child) {
        if (child == null || !child.getType().equals("event_collector"))
            return;
               
        if (this.childCollectors == null)
            this.childCollectors = new ArrayList<ManagedCollectorTo>();
        this.childCollectors.add(child);
    }
    
    /**
     * List.remove drops only the first element equal to child, and equality is by persistent id.
     */
    public void removeChild(ManagedCollectorTo child) {
        if (this.childCollectors != null)
            this.childCollectors.remove(child);
    }

	public String getCellName() {
		return cellName;
	}

	public void setCellName(String cellName) {
		this.cellName = cellName;
	}	

	public CollectorAttributeData getCollectorAttributeData() {
		return collectorAttributeData;
	}

	public void setCollectorAttributeData(CollectorAttributeData data) {
		this.collectorAttributeData = data;
	}
    
    @Override
    public boolean isLeafNode() {
        // True when the list was never created, was set to null, or is empty.
        return !(childCollectors != null && childCollectors.size() > 0);
    }

	public boolean isSelfCollector() {
		return this.selfCollector;
	}

	public void setSelfCollector(boolean selfCollector) {
		this.selfCollector = selfCollector;
	}
	
	@Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Objects with the same persistent id hash alike; without an id the superclass hash is
        // used, in step with equals.
        result = prime * result + ((getPersistentId() == null) ? super.hashCode() : getPersistentId().hashCode());

        return result;
    }
    
    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof ManagedCollectorTo))
            return false;
        final ManagedCollectorTo other = (ManagedCollectorTo) obj;
        // With no id on this side, the superclass decides. With an id, an object whose id is
        // missing or different is unequal. The instanceof check also admits subclasses.
        if (getPersistentId() == null) {
            return super.equals(obj);
        } else if (!getPersistentId().equals(other.getPersistentId()))
            return false;
        return true;
    }
}
