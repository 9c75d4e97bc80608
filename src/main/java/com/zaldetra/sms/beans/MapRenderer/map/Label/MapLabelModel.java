/*
 * Declares the properties a map label is built from and written back to: text, font, text
 * position, normal and passive icon names, icon size, and the owning map object's tooltip.
 */
package com.zaldetra.sms.beans.MapRenderer.map.Label;

/**
 * <p>Title: MapLabelModel.java</p>
 * <p>Description: Map label model.</p>
 */

public interface MapLabelModel {
    
    public String getText();
    public String getFontName();
    public int getFontSize();
    public String getFontStyle();
    /**
     * Style as an int for java.awt.Font, in place of the style name getFontStyle returns.
     */
    public int getIntFontStyle();
    public String getTextPosition();
    public String getIcon();
    public String getPassiveIcon();
    public int getIconWidth();
    public int getIconHeight();
    
    public void setText(String _text);
    public void setFontName(String _name);
    public void setFontSize(int _size);
    public void setFontStyle(String _style);
    public void setTextPosition(String _position);
    public void setIcon(String _icon);
    public void setPassiveIcon(String _icon);
    public void setIconWidth(int _width);
    public void setIconHeight(int _height);
    public String getMapObjectToolTip();
}
