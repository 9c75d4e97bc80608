package com.zaldetra.sms.console.beans.eventvieweditor;

/**
 * parseXmlDoc declares no checked exception, so a parse failure can only surface through its
 * return value or an unchecked exception.
 */
public interface IXmlHandler {
	/**
	 * parseXmlDoc method:   parse the xml doc into an object
	 * 
	 * @param byteResults  the byte array need parse
	 * @return the xml object
	 */
	public Object parseXmlDoc(byte[] byteResults);

    /**
     * createXmlDoc method:   create a byte array from the object
     *
     * @param object  the vo need created
     * @return  the byte array
     * @throws Exception exception while creating xml doc
     */
    public byte[] createXmlDoc(Object object) throws Exception;
}
