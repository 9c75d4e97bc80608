/*
 * Element and attribute names that XmlNavNodeVisitor writes for navigation nodes; XML2NavNode
 * matches CELL_TAG when reading SMO nodes back.
 */
package com.zaldetra.sms.console.components.services.nav;

/**
    Define various xml tags.
 */
public interface XmlTags
{
    public static final String XML_VERSION = "1.1";
    public static final String LOCAL_TAG = "localnav";
    public static final String GLOBAL_TAG = "globalnav";
    public static final String GROUP_TAG = "smogroup";
    public static final String SMO_TAG = "smo";
    public static final String CELL_TAG = "cell";
    /**
     * XML2NavNode reads the id attribute by the literal "id", so changing this value requires
     * changing that too.
     */
    public static final String ID_ATTRIBUTE = "id";
}
