package com.zaldetra.sas.domain;

/**
 * This defines an extension of the DataObject that is modifiable.
 */
public interface MutableDataObject extends DataObject {

	/**
	 * Sets the value of an attribute.
	 * 
	 * @param attributeName
	 *            The name of the attribute to set the value for
	 * @param value
	 *            The value of the Attribute
	 */
	public void setAttributeValue(String attributeName, String value);

	/**
	 * Attaches an object to an attribute.
	 * 
	 * @param attributeName
	 *            The name of the attribute to set the value for
	 * @param obj
	 *            This is the new value for the Attribute
	 */
	public void setAttachmentForAttribute(String attributeName, Object obj);

}
