/*
 * Managed object for an event collector that keeps an ordered list of child collectors and a cell
 * name. Once a persistent id exists, identity goes by that id, which drives equals, hashCode and
 * child removal, and leaf status is computed from the child list.
 */
package com.zaldetra.sas.domain.event;

import com.zaldetra.sas.domain.ManagedObject;

import java.util.ArrayList;
import java.util.List;

public class ManagedCollector extends ManagedObject {
	private List<ManagedCollector> childCollectors = new ArrayList<ManagedCollector>();
	private String cellName;
	
	public ManagedCollector (){
		super.setType(ManagedObject.EVENT_COLLECTOR);
	}
	
	public List<ManagedCollector> getChildCollectors() {
		return childCollectors;
	}
	
	public void setChildCollectors(List<ManagedCollector> childCollectors) {
		this.childCollectors = childCollectors;
	}
	
	
	// only event collectors are accepted as children
	public void addChild(ManagedCollector child) {
		// A null child, or one whose type is not EVENT_COLLECTOR, is dropped without notice;
		// duplicates are not checked.
		if (child == null || !child.getType().equals(ManagedCollector.EVENT_COLLECTOR))
			return;
		
		childCollectors.add(child);
	}
	
	public void removeChild(ManagedCollector child) {
		// List removal uses equals, so this removes the first child with the same persistent id,
		// which need not be the same instance.
		childCollectors.remove(child);	
	}
	
	public String getCellName() {
		return cellName;
	}
	
	public void setCellName(String cellname) {
		cellName = cellname;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Objects without a persistent id fall back to the superclass hash, matching the fallback
		// in equals.
		result = prime * result + ((getPersistentId() == null) ? super.hashCode() : getPersistentId().hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof ManagedCollector))
			return false;
		
		ManagedCollector other = (ManagedCollector) obj;
		if (getPersistentId() == null) {
			return super.equals(obj);
		} else if (!getPersistentId().equals(other.getPersistentId()))
			return false;
		
		return true;
	}

	// leaf state is derived from the child collectors
	@Override
	public void setLeaf(boolean isLeaf) {
		
	}

	@Override
	public boolean isLeaf() {
		return getChildCollectors().isEmpty();
	}
}
