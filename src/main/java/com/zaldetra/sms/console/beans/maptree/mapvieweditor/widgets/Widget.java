/*
 * Holds a widget's position, size, border thickness and tooltip as plain fields and leaves the
 * painting to subclasses. getWidth and getHeight return the stored fields rather than Swing's
 * laid-out size, so setWidth and setHeight never resize the component itself. getParams renders
 * these fields as comma-separated key:value pairs that subclasses append to.
 */
package com.zaldetra.sms.console.beans.maptree.mapvieweditor.widgets;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * Classe de base des widgets
 */
public abstract class Widget extends JComponent {

    protected int _left = 0;
    protected int _top = 0;

    protected int _width = 0;
    protected int _height = 0;

    /**
     * Starts at 1, but no border is installed until setBorderSize is called.
     */
    protected int _borderSize = 1;

    protected String _tooltip = "";

    protected abstract void paintComponent(Graphics g);

    public int getBorderSize() {
        return this._borderSize;
    }

    /**
     * Overrides JComponent.getHeight, as getWidth does for width, so Swing code asking this
     * component for its size gets the stored value, 0 until it is set.
     */
    public int getHeight() {
        return this._height;
    }

    public int getLeft() {
        return this._left;
    }

    public String getTooltip() {
        return this._tooltip;
    }

    public int getTop() {
        return this._top;
    }

    public int getWidth() {
        return this._width;
    }

    public void setBorderSize(int aBorderSize) {

        this._borderSize = aBorderSize;
        // Replaces any border already set, including a subclass's compound border, with a black
        // line of the given thickness.
        this.setBorder(BorderFactory.createLineBorder(Color.BLACK,
                this._borderSize));
    }

    public void setHeight(int aHeight) {
        this._height = aHeight;
    }

    public void setLeft(int aLeft) {
        this._left = aLeft;
    }

    public void setTooltip(String aTooltip) {
        this._tooltip = aTooltip;
    }

    public void setTop(int aTop) {
        this._top = aTop;
    }

    public void setWidth(int aWidth) {
        this._width = aWidth;
    }

    public String getParams() {

        final StringBuilder buff = new StringBuilder();

        buff.append("top:").append(this._top).append(",");
        buff.append("left:").append(this._left).append(",");

        buff.append("width:").append(this._width).append(",");
        buff.append("height:").append(this._height).append(",");

        buff.append("borderSize:").append(this._borderSize).append(",");

        buff.append("tooltip:").append(this._tooltip);

        return buff.toString();
    }
}
