/*
 * Describes the data behind one map component, read from and written to an XML node: position,
 * size, type, name, tooltip, category, border and label. The category drives behaviour elsewhere:
 * MapWidgetFactory picks the widget from it, and MapBuilder never closes a frame whose category is
 * MAPPAGE.
 */
package com.zaldetra.sms.beans.MapRenderer.map;

import com.zaldetra.sms.beans.MapRenderer.event.MapComponentModelListener;
import com.zaldetra.sms.beans.MapRenderer.map.Label.MapLabelModel;

import java.awt.Color;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public interface MapComponentModel {
    public Document getDocument();
    /**
     * MapMediator stores this ID as the selected component ID when a component is selected.
     */
    public String getID();
    public String getType();
    public String getName();
    public String getToolTip();
    public String getCategory();
    public int getTop();
    public int getLeft();
    public int getWidth();
    public int getHeight();
    public void setTop(int _top);
    public void setLeft(int _left);
    public void setWidth(int _width);
    public void setHeight(int _height);
    public void setType(String _type);
    public void setName(String _name);
    public void setToolTip(String _toolTip);
    public void setCategory(String _category);
    public int getBorderSize();
    public Color getBorderColor();
    public void setBorderSize(int _size);
    public void setBorderColor(Color _color);
    public Node getNode();
    public Node getMapObjectNode();
    public Node getLabelNode();
    public void updated();
    /**
     * MapMediator.removeSelectedMapObject calls this after removed() and before firing the removal
     * event, while removeMapObject fires the event first.
     */
    public void delete();
    public MapModel getMapModel();
    public MapLabelModel getMapLabelModel();

    public void addMapComponentModelListener(MapComponentModelListener _listener);
    public void removeMapComponentModelListener(MapComponentModelListener _listener);
}
