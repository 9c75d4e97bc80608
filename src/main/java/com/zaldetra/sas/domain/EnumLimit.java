/*
 * Enumeration limit that, at construction, builds an array of elements plus a map from value to
 * element. The array keeps the input order, and compareTo orders elements by index.
 */
package com.zaldetra.sas.domain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EnumLimit extends AttributeLimit implements Enumeration{

	private String name = "";
	private EnumerationElement[] elements;
	/**
	 * Keyed by element value. With duplicate values, the later element replaces the earlier one in
	 * the map, while the array keeps both. A lookup by an unknown value returns null.
	 */
	private Map elementMap = new HashMap();

	public EnumLimit( EnumItem[] enumeration ) {
		super(DataType.ENUM);
		elements = new EnumerationElement[enumeration.length];
		ArrayList list = new ArrayList();
		for( int i=0 ; i<enumeration.length ; i++ ){
			Element lmnt = new Element(enumeration[i].getPosition(),enumeration[i].getName());
			list.add( lmnt );
			elementMap.put( enumeration[i].getName() , lmnt);
		}
		// The list has exactly elements.length entries, so toArray fills the given array in place
		// and its return value can be ignored.
		list.toArray( elements );
	}

	/**
	 * Indexes come from array positions, so {"LOW", "HIGH"} gives LOW index 0 and HIGH index 1.
	 * The EnumItem constructor uses each item's own position instead.
	 */
	public EnumLimit( String[] enumeration ) {
		super(DataType.ENUM);
		elements = new EnumerationElement[enumeration.length];
		ArrayList list = new ArrayList();
		for( int i=0 ; i<enumeration.length ; i++ ){
			Element lmnt = new Element(i, enumeration[i]);
			list.add( lmnt );
			elementMap.put( enumeration[i] , lmnt);
		}
		list.toArray( elements );

	}

	public String getEnumerationName() {
		return name;
	}
	
	public void setEnumerationName(String name) {
		this.name = name;
	}

	public EnumerationElement[] getEnumeration( ) {
		return elements;
	}

	public EnumerationElement getEnumerationElement( String element ) {
		return (EnumerationElement)elementMap.get(element);
	}

	private class Element implements EnumerationElement {

		private int ndx;
		private String value;

		public Element(int ndx, String value){
			this.ndx = ndx;
			this.value = value;
		}

		public String getValue( ) {
			return value;
		}

		public int getIndex( ) {
			return ndx;
		}

		public int compareTo( Object o ) {
			if (!(o instanceof EnumerationElement))
				return -1;
			EnumerationElement compare = ((EnumerationElement)o);
			return ndx - compare.getIndex();
		}
	}
	

}
