/*
 * Comparison operators for thresholds, each tied to a text phrase that getEnumForValue searches
 * for inside a larger string.
 */
package com.zaldetra.sas.domain.ci;

public enum ComparisionCondition{
	
	GREATER_THAN("Greater than "),
	GREATHER_THAN_OR_EQUAL ("Greater than or equal to "),
	EQUAL ("Equal to "),
	LESS_THAN	("Lesser than "),
	LESS_THAN_OR_EQUAL ("Lesser than or equal to "),
	ABOVE("above"),
	BELOW("below");
	
	private String value;
	
	private ComparisionCondition (String value){
		this.value=value;
	}
	
	/**
	 * Returns null for null or unmatched input; every constant is tested and the last match wins,
	 * so "Lesser than or equal to 5" contains the phrases of both LESS_THAN and LESS_THAN_OR_EQUAL
	 * and yields the later one, LESS_THAN_OR_EQUAL.
	 */
	public static ComparisionCondition getEnumForValue (String val){
		if (null==val) { return null;}
		
		ComparisionCondition [] values  = ComparisionCondition.values();
		ComparisionCondition compMatched = null ;
		for (ComparisionCondition comp:values) {
			if (val.contains(comp.value))
				compMatched = comp ;
		}
		
		return compMatched;
	}
}
