package com.zaldetra.sms.console.components.administration.centraladmin.console.nav;

/**
 * ID_ATTRIBUTE and CELL_TAG must match the literal "id" and "cell" strings used in XML2NavNode.
 */
public interface XmlTags
{
	/** the xml version */
	public final static String XML_VERSION = "1.1";
	
	/** local group tag */
	public final static String LOCAL_TAG = "localnav";

	/** global group tag */
	public final static String GLOBAL_TAG = "globalnav";

	/** SMO group tag */
	public final static String GROUP_TAG = "smogroup";

	/** SMO tag */
	public final static String SMO_TAG = "smo";

	/** Cell tag */
	public final static String CELL_TAG = "cell";

	/** id attribute */
	public final static String ID_ATTRIBUTE = "id";
}
