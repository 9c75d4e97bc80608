/*
 * A serializable holder for one data instance: its class name and its slots as string names mapped
 * to string values, both set through setters.
 */
package com.zaldetra.sms.imws.to;

import java.io.Serializable;
import java.util.Map;

/**
 * One data instance found on a cell: its class and slot values.
 */
public class IMDataInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String className;
	/**
	 * The setter stores and the getter returns the same map, so a caller's later changes to it
	 * show here.
	 */
	private Map<String, String> slots;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public Map<String, String> getSlots() {
		return slots;
	}

	public void setSlots(Map<String, String> slots) {
		this.slots = slots;
	}

	@Override
	public String toString() {
		return "IMDataInfo [className=" + className + ", slots=" + slots + "]";
	}
}
