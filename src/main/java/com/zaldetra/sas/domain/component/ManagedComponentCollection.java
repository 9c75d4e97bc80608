/*
 * Builds a tree of collections whose nodes hold three kinds of children: nested collections,
 * managed components and CIs. Only nested collections get back-links. addChild for a collection
 * copies this node's scope to the child and sets this node as its parent, and removeChild clears
 * that parent. Components and CIs are only added to or removed from their lists. Leaf status
 * counts collections and components but not CIs.
 */
package com.zaldetra.sas.domain.component;

import com.zaldetra.sas.domain.ManagedCollection;
import com.zaldetra.sas.domain.ManagedObject;
import com.zaldetra.sas.domain.ci.CI;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ManagedComponentCollection extends ManagedCollection {

    /**
     * A LinkedHashSet keeps insertion order and ignores a collection added twice, while the two
     * lists below accept duplicates.
     */
    private Set<ManagedComponentCollection> childCollections = new LinkedHashSet<ManagedComponentCollection>();

    private List<ManagedComponent> childComponents = new ArrayList<ManagedComponent>();

    private List<CI> childCIs = new ArrayList<CI>();

    private int collectionType;

    public ManagedComponentCollection() {
        super();
        setType(ManagedObject.COMPONENT_COLLECTION);
    }

    public ManagedComponentCollection(String id) {
        this();
        setPersistentId(id);
    }

    @Override
    public boolean isLeaf() {

        // A collection that holds only CIs still counts as a leaf, because childCIs is not
        // checked.
        if (this.getChildCollections().isEmpty() && this.getChildComponents().isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    public Set<ManagedComponentCollection> getChildCollections() {
        return childCollections;
    }

    public void setChildCollections(Set<ManagedComponentCollection> childContainers) {
        this.childCollections = childContainers;
    }

    public List<ManagedComponent> getChildComponents() {
        return childComponents;
    }

    public List<CI> getChildCIs() {
        return childCIs;
    }

    public void setChildComponents(List<ManagedComponent> childServices) {
        this.childComponents = childServices;
    }
    
    public void setChildCIs(List<CI> cis) {
    	this.childCIs = cis;
    }

    public void addChild(ManagedComponentCollection child) {
        if (child == null) {
            return;
        }

        childCollections.add(child);
        child.setScope(getScope());
        child.setParent(this);
    }

    public void removeChild(ManagedComponentCollection child) {
        if (child == null) {
            return;
        }

        childCollections.remove(child);
        // The parent link is cleared even when the child was not in this set.
        child.setParent(null);
    }

    public void addChild(ManagedComponent child) {
        if (child == null) {
            return;
        }
        childComponents.add(child);
    }
    
    public void addChild(CI child) {
        if (child == null) {
            return;
        }
        childCIs.add(child);
    }

    public void removeChild(ManagedComponent child) {
        if (child == null) {
            return;
        }

        // List.remove drops only the first equal entry, so a component added twice is still
        // present once afterwards.
        childComponents.remove(child);
    }
    
    public void removeChild(CI child) {
        if (child == null) {
            return;
        }

        childCIs.remove(child);
    }

    @Override
    public String toString() {
        return getName();
    }

    public void setCollectionType(int collectionType) {
        this.collectionType = collectionType;
    }

    public int getCollectionType() {
        return this.collectionType;
    }

}
