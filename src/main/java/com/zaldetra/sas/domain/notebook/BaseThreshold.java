/*
 * Holds the settings of a threshold check: a duration, a comparison text, a float threshold value
 * and a baseline text, each with a plain getter and setter. Unset values default to 0, 0.0 and
 * null, and subclasses add their own flags on top.
 */
package com.zaldetra.sas.domain.notebook;

import java.io.Serializable;

public class BaseThreshold implements Serializable{
	private int duration ; 
	private String comparison ;
	private float threshold ; 
    private String baseLine ;
	
    
	public BaseThreshold(){
    	
    }
	
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public String getComparison() {
		return comparison;
	}
	public void setComparison(String comparison) {
		this.comparison = comparison;
	}
	public float getThreshold() {
		return threshold;
	}
	public void setThreshold(float threshold) {
		this.threshold = threshold;
	}
	public String getBaseLine() {
		return baseLine;
	}
	public void setBaseLine(String baseLine) {
		this.baseLine = baseLine;
	} 	
	
	
}
