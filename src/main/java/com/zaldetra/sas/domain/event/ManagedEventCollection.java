/*
 * Event-collection node in a managed object tree that holds two kinds of children: sub-collections
 * in an insertion-ordered set and collectors in a list, plus a folder cell name. Adding a
 * sub-collection links it back to this parent and passes down the scope, while collectors are
 * simply appended. Identity follows the persistent id when one is set, and a collection is a leaf
 * only when it has neither kind of child.
 */
package com.zaldetra.sas.domain.event;

import com.zaldetra.sas.domain.ManagedCollection;
import com.zaldetra.sas.domain.ManagedObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ManagedEventCollection extends ManagedCollection {
	/**
	 * The set drops a second child that is equal by persistent id, so adding it again has no
	 * effect; a child's id should not change while it is in the set, because its hash follows the
	 * id.
	 */
	private Set<ManagedEventCollection> childCollections = new LinkedHashSet<ManagedEventCollection>();
	private List<ManagedCollector> childCollectors = new ArrayList<ManagedCollector>();
	private String folderCellName;
	
	public ManagedEventCollection() {
		super.setType(ManagedObject.EVENT_COLLECTION);
	}
	
	@Override
	public boolean isLeaf() {
		return getChildCollections().isEmpty()  && getChildCollectors().isEmpty();
	}
	
	public Set<ManagedEventCollection> getChildCollections() {
		return childCollections;
	}
	
	public void setChildCollections(Set<ManagedEventCollection> childCollections) {
		this.childCollections = childCollections;
	}
	
	public List<ManagedCollector> getChildCollectors() {
		return childCollectors;
	}
	
	public void setChildCollectors(List<ManagedCollector> childCollectors) {
		this.childCollectors = childCollectors;
	}
	
	// a child collection inherits this collection's scope
	public void addChild(ManagedEventCollection child) {
		if (child == null)
			return;
		
		this.childCollections.add(child);
		child.setParent(this);
		// The scope is copied once here; changing this collection's scope later does not reach
		// children already added.
		child.setScope(this.getScope());
	}
	
	public void removeChild(ManagedEventCollection child) {
		childCollections.remove(child);
		child.setParent(null);
	}
	
	public void addChild(ManagedCollector child) {
		if (child == null)
			return;
		
		this.childCollectors.add(child);
	}
	
	public void removeChild(ManagedCollector child) {
		childCollectors.remove(child);	
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((getPersistentId() == null) ? super.hashCode() : getPersistentId().hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof ManagedEventCollection))
			return false;
		
		ManagedEventCollection other = (ManagedEventCollection) obj;
		if (getPersistentId() == null) {
			return super.equals(obj);
		} else if (!getPersistentId().equals(other.getPersistentId()))
			return false;
		
		return true;
	}
	
	public String getFolderCellName() {
		return folderCellName;
	}
	
	public void setFolderCellName (String cellName ) {
		this.folderCellName = cellName;
	}
}
