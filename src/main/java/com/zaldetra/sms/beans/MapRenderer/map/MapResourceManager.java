/*
 * Supplies images, colors, icons and the XML documents the renderer loads.
 */
package com.zaldetra.sms.beans.MapRenderer.map;

import java.awt.Color;
import java.awt.Image;

import javax.swing.ImageIcon;

import org.w3c.dom.Document;

/**
 * Interface providing Resource objects for Map Renderer.
 */
public interface MapResourceManager {
    public Image getImage(String _name);
    public ImageIcon getImageIcon(String _name);
    public Color getSeverityColor(String _severity);
    public Color getSeverityForegroundColor(String _severity);
    public Color getPriorityColor(String _priority);
    public Color getPriorityForegroundColor(String _priority);
    public ImageIcon getSeverityIcon(String _severity);
    public ImageIcon getPriorityIcon(String _priority);
    public Document getMapDocument();
    public Document getDefaultMapDocument();
    /**
     * MapMediator.getMapTreeNodeDocument appends a tree-node template to the first mapTreeNodes
     * element of the document returned here.
     */
    public Document getMapTreeNodeDocument();
    /**
     * When this is null, MapMediator adds no objects and returns the tree-node document without
     * the template node.
     */
    public Document getMapObjectTemplateDocument();
}
