/*
 * Serializable pair of a class name and the name of the class it derives from, both plain strings.
 * One ClassDetails holds no link to the one named as its superclass, so any hierarchy exists only
 * through matching names.
 */
package com.zaldetra.sas.domain;

import java.io.Serializable;

/**
 * A class defined on a cell and the class it derives from.
 */
public class ClassDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	private String className;
	/**
	 * Null until set; the shown code gives no special meaning to a null superclass.
	 */
	private String superClassName;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getSuperClassName() {
		return superClassName;
	}

	public void setSuperClassName(String superClassName) {
		this.superClassName = superClassName;
	}

	@Override
	public String toString() {
		return "ClassDetails [className=" + className + ", superClassName=" + superClassName + "]";
	}
}
