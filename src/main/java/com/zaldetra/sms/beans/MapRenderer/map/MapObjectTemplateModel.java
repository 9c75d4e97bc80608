/*
 * Builds XML fragments for new objects, which MapMediator imports and appends to the map page
 * node.
 */
package com.zaldetra.sms.beans.MapRenderer.map;

import javax.xml.transform.dom.DOMSource;

/**
 * Interface for MapObjectTemplateModel
 */
public interface MapObjectTemplateModel {
    public DOMSource getImageTemplate(String _name, String _type, String _id, int _left, int _top);
    public DOMSource getLabelTemplate(int _left, int _top);
}
