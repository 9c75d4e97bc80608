/*
 * Severity levels, each with a display string that toString returns.
 */
package com.zaldetra.sas.domain.ci;

public enum ThresholdSeverity {
	MINOR("Minor"),MAJOR("Major"),CRITICAL("Critical"),PREDICTIVE_MINOR("Predictive_Minor"),PREDICTIVE_MAJOR("Predictive_Major"),PREDICTIVE_CRITICAL("Predictive_Critical");
	private String value;
	
	private ThresholdSeverity (String value){
		this.value = value;
	}
	
	/**
	 * Matches the display string exactly and case-sensitively, so "Major" gives MAJOR while
	 * "major" or null gives null; getEnumForValue(s.toString()) returns s.
	 */
	public static ThresholdSeverity getEnumForValue(String severity){
		
		if (null == severity) {return null;}
		
		ThresholdSeverity[] values = ThresholdSeverity.values();
		for (ThresholdSeverity comp : values){
			if (comp.value.equals(severity)) {return comp;}
		}
		return null;
	}
	
	public String toString(){
		return value;
	}
	
	
}
