/*
 * Defines a widget that records a label's text, font, icon and background colour as plain
 * properties, on top of the position and size kept by Widget. The constructor gives the component
 * a white Swing background and a padded dark gray border. The setters only store values; they
 * never repaint or change Swing state. getParams and toString turn the stored state into key:value
 * text, and toString joins Widget's part with this class's part.
 */
package com.zaldetra.sms.console.beans.maptree.mapvieweditor.widgets;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;

/**
 * Classe de base des widgets label
 */
public class LabelWidget extends Widget {

    protected String _text = null;
    protected String _fontName = null;
    protected int _fontSize = 0;
    protected String _fontStyle = null;

    protected ImageIcon _icon = null;
    protected int _iconWidth = 0;
    protected int _iconHeight = 0;

    /**
     * Kept apart from the Swing background set in the constructor, because setBackgroundColor only
     * stores this field and never calls setBackground.
     */
    protected Color _backgroundColor = null;

    public LabelWidget() {
        this(null);
    }

    public LabelWidget(String aText) {
        this._text = aText;
        this.setBackground(Color.WHITE);
        // An outer 2-pixel dark gray line with inner padding of 2 pixels top and bottom and 5 left
        // and right; a later Widget.setBorderSize call replaces this whole border with a plain
        // black line.
        this.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(Color.DARK_GRAY, 2),
                BorderFactory.createEmptyBorder(2, 5, 2, 5)));
    }

    /**
     * Gives a body to Widget's abstract paintComponent, but it draws nothing, so neither the text
     * nor the icon is painted here.
     */
    protected void paintComponent(Graphics g) {
    }

    public Color getBackgroundColor() {
        return this._backgroundColor;
    }

    public String getFontName() {
        return this._fontName;
    }

    public int getFontSize() {
        return this._fontSize;
    }

    public String getFontStyle() {
        return this._fontStyle;
    }

    public ImageIcon getIcon() {
        return this._icon;
    }

    public int getIconHeight() {
        return this._iconHeight;
    }

    public int getIconWidth() {
        return this._iconWidth;
    }

    public String getText() {
        return this._text;
    }

    public void setBackgroundColor(Color aBackgroundColor) {
        this._backgroundColor = aBackgroundColor;
    }

    public void setFontName(String aFontName) {
        this._fontName = aFontName;
    }

    public void setFontSize(int aFontSize) {
        this._fontSize = aFontSize;
    }

    public void setFontStyle(String style) {
        this._fontStyle = style;
    }

    public void setIcon(ImageIcon anIcon) {
        this._icon = anIcon;
    }

    public void setIconHeight(int anIconHeight) {
        this._iconHeight = anIconHeight;
    }

    public void setIconWidth(int anIconWidth) {
        this._iconWidth = anIconWidth;
    }

    public void setText(String aText) {

        this._text = aText;
    }

    public String getParams() {

        // Builds comma-separated key:value pairs with no trailing comma, and null fields print as
        // null; for example, new LabelWidget("A") yields text:A,fontName:null,fontSize:0 and so
        // on.
        final StringBuilder buff = new StringBuilder();

        buff.append("text:").append(this._text).append(",");
        buff.append("fontName:").append(this._fontName).append(",");
        buff.append("fontSize:").append(this._fontSize).append(",");
        buff.append("_fontStyle:").append(this._fontStyle).append(",");
        buff.append("icon:").append(this._icon).append(",");
        buff.append("iconWidth:").append(this._iconWidth).append(",");
        buff.append("iconHeight:").append(this._iconHeight).append(",");
        buff.append("backgroundColor:").append(this._backgroundColor);

        return buff.toString();
    }

    public String toString() {

        final StringBuilder buff = new StringBuilder();

        buff.append(getClass().getName()).append("(");
        // Calls super.getParams because getParams is overridden here; plain getParams would drop
        // the position, size, border and tooltip pairs.
        buff.append(super.getParams()).append(",");
        buff.append(getParams());
        buff.append(")");

        return buff.toString();
    }

}
