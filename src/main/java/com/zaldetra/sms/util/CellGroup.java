package com.zaldetra.sms.util;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The CellGroup class represents a collection of <code>CellIdentifier</code> objects, indicating
 * that these cells are associated in some way.  This class implements the <code>Identifier</code> interface
 * and provides other methods for managing the collection of <code>CellIdentifiers</code> that are associated
 * in this group.
 *
 */
public class CellGroup implements Identifier, Serializable {
	/**
	 * The unique String identifier for this <code>CellGroup</code>
	 */
	private String name;
	
	/**
	 * The collection of <code>CellIdentifiers</code> associated in this group.
	 */
	private Vector identifiers;
	
	/**
	 * Constructor for the CellGroup class
	 * @param name The unique String identifier for this <code>CellGroup</code>
	 */
	public CellGroup(String name) {
		this.name = name;
		identifiers = new Vector();
	}

	/**
	 * Method to retrieve the identifier for this <code>CellGroup</code>
	 * @see com.zaldetra.sms.util.Identifier#getIdentifier()
	 */
	public String getIdentifier() {
		return name;
	}

	/**
	 * Accessor method to retrieve the identifier for this <code>CellGroup</code>
	 * @return The identifier for this <code>CellGroup</code>
	 */
	public String getName() {
		return name;
	}

	/**
	 * Method to add a <code>CellIdentifier</code> reference to this group
	 * @param ident The <code>CellIdentifier</code> to add
	 */
	public void addCellIdentifier(CellIdentifier ident) {
		// Duplicates are allowed; removeCellIdentifier drops only the first equal entry.
		identifiers.add(ident);
	}

	/**
	 * Method to remove a <code>CellIdentifier</code> reference from this group
	 * @param ident The <code>CellIdentifier</code> to remove
	 */
	public void removeCellIdentifier(CellIdentifier ident) {
		// Matching uses the argument's equals, which for CellIdentifier ignores case.
		identifiers.remove(ident);
	}

	/**
	 * Accessor method to retrieve all the <code>CellIdentifiers</code> associated in this group
	 * @return The collection of <code>CellIdentifiers</code> associated in this group
	 */
	public Vector getCellIdentifiers() {
		// Returns the live vector, not a copy, so changes made through it change this group.
		return identifiers;
	}
	
	/**
	 * Method used to apply the <code>CellIdentifier</code> references that belong to this group at once.
	 * @param vt The collection of <code>CellIdentifier</code>
	 */
	public void setCellIdentifiers(Vector vt) {
		// The vector is kept by reference, so later add, remove and clear act on the caller's
		// vector. A null argument makes those methods throw NullPointerException.
		this.identifiers = vt;
	}

	/**
	 * Method to check if a supplied <code>CellIdentifier</code> is included in this group.
	 * @param cell The <code>CellIdentifier</code> to check
	 * @return <code>boolean</code> indicating if the supplied <code>CellIdentifier</code>
	 * is included in this group.
	 */
	public boolean containsCell(CellIdentifier cell) {
		return identifiers.contains(cell); 
	}
	
	/**
	 * Checks whether the supplied cell is the backup cell of any
	 * <code>HACellIdentifier</code> in this group.
	 */
	public boolean containsBackupCell(CellIdentifier cell) {
		boolean contains=false;
		
		// Only HACellIdentifier members are checked, so plain cells in the group never count as a
		// backup. An empty group returns false, and the loop stops at the first match.
		Enumeration e=identifiers.elements();
		Object obj;
		while(e.hasMoreElements()) {
			
			if (!((obj = e.nextElement()) instanceof HACellIdentifier))
				continue;
			HACellIdentifier hacell = (HACellIdentifier) obj;
			
			contains = hacell.getBackupCell().equals(cell);
			if (contains)
				break;
		}
		return contains;
		
	}

	/**
	 * Method to retrieve a String representation for this <code>CellGroup</code>.
	 * @return The unique String identifier for this <code>CellGroup</code>.
	 */
	public String toString() {
		return name;
	}

	/**
	 * Method to test another object for equality with this <code>CellGroup</code>.
	 * @param obj The object to compare against this <code>CellGroup</code>.
	 * @return <code>boolean</code> indicating if the supplied object is 
	 * equal to this <code>CellGroup</code>.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof CellGroup)) return false;
		CellGroup tstGrp = (CellGroup)obj;
		// Names must match exactly (case-sensitive), and Vector.equals requires the same cells in
		// the same order, so {a, b} and {b, a} are not equal.
		boolean name = this.toString().equals(tstGrp.toString());
		boolean cells = this.getCellIdentifiers().equals(tstGrp.getCellIdentifiers());
		return name & cells;
	}

	/**
	 * Method to retrieve a hash code for this <code>CellGroup</code>, consistent with <code>equals</code>.
	 * @return The hash code of the name of this <code>CellGroup</code>.
	 */
	public int hashCode() {
		return (name == null) ? 0 : name.hashCode();
	}
	
	/**
	 * Method to remove all <code>CellIdentifier</code> references from this <code>CellGroup</code> at once.
	 */
	public void clear() {
		// Because a clone shares this vector, clearing either one empties both.
		identifiers.clear();
	}
	
	/**
	 * Method to create a clone of this <code>CellGroup</code> object.
	 * The clone shares the same collection of <code>CellIdentifier</code> references.
	 * @return a clone of this <code>CellGroup</code> object
	 */
	public Object clone() {
		// super.clone is not called, so this class does not need to implement Cloneable.
		CellGroup clone = new CellGroup(this.getName());
		clone.setCellIdentifiers(this.getCellIdentifiers());
		return clone;	
	}

}
