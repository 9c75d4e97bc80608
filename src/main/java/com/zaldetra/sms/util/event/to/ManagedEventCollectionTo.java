/*
 * Transfer object for an event collection, typed "event_collection", forming a tree of nested
 * collections with event collectors attached. Nested collections are kept in an insertion-ordered
 * set and get a parent back-link on add and removal. Collectors sit in a plain list with no
 * back-link. The object also carries collector attribute data, an id string, filter ids and a
 * folder cell name. Equality and hashing follow the persistent id when one is set.
 */
package com.zaldetra.sms.util.event.to;

import com.zaldetra.sms.util.CollectorAttributeData;
import com.zaldetra.sms.util.to.ManagedCollectionTo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ManagedEventCollectionTo extends ManagedCollectionTo {

    /**
     * A child equal by persistent id is stored once, and iteration keeps the order of adds.
     * Membership depends on the persistent id staying unchanged while the child is in the set.
     */
    private Set<ManagedEventCollectionTo> childCollections = new LinkedHashSet<ManagedEventCollectionTo>();

    /**
     * Duplicates are allowed, and collectors receive no parent link.
     */
    private List<ManagedCollectorTo> childCollectors = new ArrayList<ManagedCollectorTo>();
    private List<CollectorAttributeData> collectorAttributeData = new ArrayList<CollectorAttributeData>();

    private String soId;
    private Integer advancedFilterId;
    /**
     * The quick filter id starts at -1, while the advanced filter id starts as null.
     */
    private Integer quickFilterId = -1;

    private String folderCellName;

    public ManagedEventCollectionTo() {
        setType("event_collection");
    }

    public Set<ManagedEventCollectionTo> getChildCollections() {
        return childCollections;
    }

    public void setChildCollections(
            final Set<ManagedEventCollectionTo> childCollections) {
        this.childCollections = childCollections;
    }

    public List<ManagedCollectorTo> getChildCollectors() {
        return childCollectors;
    }

    public void setChildCollectors(final List<ManagedCollectorTo> childCollectors) {
        this.childCollectors = childCollectors;
    }

    /**
     * Null is ignored. setParent runs even when an equal child is already present, so the passed
     * object is linked here although the set keeps the earlier instance.
     */
    public void addChild(final ManagedEventCollectionTo child) {
        if (child == null) {
            return;
        }

        childCollections.add(child);
        child.setParent(this);
    }

    /**
     * Unlike addChild, there is no null check: the parent is cleared on child unconditionally, so
     * a null child throws NullPointerException.
     */
    public void removeChild(final ManagedEventCollectionTo child) {
        childCollections.remove(child);
        child.setParent(null);
    }

    /**
     * Ignores null; appends without a duplicate check or parent link.
     */
    public void addChild(final ManagedCollectorTo child) {
        if (child == null) {
            return;
        }

        childCollectors.add(child);
    }

    /**
     * Removes only the first equal collector.
     */
    public void removeChild(final ManagedCollectorTo child) {
        childCollectors.remove(child);
    }

    public void setCollectorAttributeData(
            final List<CollectorAttributeData> collectorAttributeData) {
        this.collectorAttributeData = collectorAttributeData;
    }

    public List<CollectorAttributeData> getCollectorAttributeData() {
        return collectorAttributeData;
    }

    public Integer getAdvancedFilterId() {
        return advancedFilterId;
    }

    public void setAdvancedFilterId(final Integer filterId) {
        this.advancedFilterId = filterId;
    }

    public String getSoId() {
        return soId;
    }

    public void setSoId(final String soId) {
        this.soId = soId;
    }

    @Override
    public boolean isLeafNode() {
        // A leaf only when neither container has elements. Both are null-checked because the
        // setters accept null.
        return !((childCollections != null && childCollections.size() > 0) || (childCollectors != null && childCollectors.size() > 0));
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes the persistent id when present and otherwise defers to the superclass, matching
        // equals.
        result = prime * result + ((getPersistentId() == null) ? super.hashCode() : getPersistentId().hashCode());

        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (!(obj instanceof ManagedEventCollectionTo)) {
            return false;
        }

        final ManagedEventCollectionTo other = (ManagedEventCollectionTo) obj;
        // Without a persistent id the superclass decides. With one, only an object of this type
        // with an equal id matches, and instanceof lets subclasses through.
        if (getPersistentId() == null) {
            return super.equals(obj);
        } else if (!getPersistentId().equals(other.getPersistentId())) {
            return false;
        }

        return true;
    }

    public String getFolderCellName() {
        return folderCellName;
    }

    public void setFolderCellName(final String cellName) {
        this.folderCellName = cellName;
    }

    public Integer getQuickFilterId() {
        return quickFilterId;
    }

    public void setQuickFilterId(final Integer quickFilterId) {
        this.quickFilterId = quickFilterId;
    }
}
