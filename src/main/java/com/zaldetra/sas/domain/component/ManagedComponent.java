/*
 * A managed object that can own child components, forming a tree whose leaf state is derived from
 * its children rather than stored. Children are kept in a HashSet, so an equal child added twice
 * is kept once and iteration order is not defined.
 */
package com.zaldetra.sas.domain.component;

import com.zaldetra.sas.domain.ManagedObject;

import java.util.HashSet;
import java.util.Set;

public class ManagedComponent extends ManagedObject {

    private Set<ManagedComponent> childComponents = new HashSet<ManagedComponent>();

    /**
     * The field is public, so it can be changed directly as well as through setPromoted.
     */
    public boolean promoted = false;

    private String subType;
    private String iconAttributeName;

    /**
     * @return the iconAttributeName
     */
    public String getIconAttributeName() {
        return iconAttributeName;
    }

    /**
     * @param iconAttributeName the iconAttributeName to set
     */
    public void setIconAttributeName(String iconAttributeName) {
        this.iconAttributeName = iconAttributeName;
    }

    /**
     * @return the subType
     */
    public String getSubType() {
        return subType;
    }

    /**
     * @param subType the subType to set
     */
    public void setSubType(String subType) {
        this.subType = subType;
    }

    public Set<ManagedComponent> getChildComponents() {
        return childComponents;
    }

    /**
     * The given set is stored by reference. Passing null makes isLeaf and addChild throw
     * NullPointerException.
     */
    public void setChildComponents(Set<ManagedComponent> childServices) {
        this.childComponents = childServices;
    }

    public boolean getPromoted() {
        return this.promoted;
    }

    public void setPromoted(boolean promoted) {
        this.promoted = promoted;
    }

    public void addChild(ManagedComponent child) {
        if (child == null) {
            return;
        }
        childComponents.add(child);
    }

    /**
     * Overridden as a no-op so the leaf state cannot drift from the children: isLeaf always
     * derives it from childComponents.
     */
    @Override
    public void setLeaf(boolean isLeaf) {
        // do nothing
    }

    @Override
    public boolean isLeaf() {

        if (this.getChildComponents().isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return getPersistentId();
    }
}
