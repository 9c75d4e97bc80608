/*
 * Declares serializable read-only queries over a named class: its attributes, their names, lookup
 * of one by name, and membership by class name.
 */
package com.zaldetra.sas.domain;

import java.io.Serializable;

public interface MetaClass  extends Serializable
{

	public String getName();

	public Attribute[] getAttributes();

	public Attribute[] getAllAttributes();

	public String[] getAllAttributeNames();

	public Attribute getAttribute(String attributeName);

	public boolean isInstanceOf(String className);

}
