/*
 * Attribute map for relationships whose slot names to intern come from one static set shared by
 * every instance and swapped as a whole by initSlotNamesToIntern.
 */
package com.zaldetra.sas.domain;

import java.util.HashSet;
import java.util.Set;

public class NGPRelationshipAttributeMap extends BaseAttributeMap {
	private static final long serialVersionUID = -6463528853477856617L;
	
	static Set<String> slotNamesToIntern = new HashSet<String>();

	/* (non-Javadoc)
	 * @see com.zaldetra.sas.domain.BaseAttributeMap#getSlotNamesToIntern()
	 */
	@Override
	public Set<String> getSlotNamesToIntern() {
		return slotNamesToIntern;
	}

	/**
	 * Replaces the set for all instances at once and keeps the caller's set by reference; later
	 * changes to it are seen by every map.
	 */
	public static void initSlotNamesToIntern(Set<String> slotNames) 
	{
		slotNamesToIntern = slotNames;
	}
}
