/*
 * Draws a dashed selection border in two colours inside the insets set by LineBorder's thickness.
 * paintBorder picks one of two styles from the resizable flag given at construction. The resizable
 * style adds a filled square at each corner and runs dashes along the middle of the inset band.
 * The other style runs dashes along the outermost edge only. Both alternate the two colours dash
 * by dash and restore the Graphics colour when done.
 */
package com.zaldetra.sms.beans.MapRenderer.map;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.LineBorder;
import javax.swing.plaf.UIResource;

/**
 * <p>Title: SelectedBorder.java</p>
 * <p>Description: Extention of Default Line Border,
 * 				   makes two cases resizable and non resizable as in the implementation.</p>
 */
public class SelectedBorder extends LineBorder implements UIResource{

	/**
	 * The default thickness passed to LineBorder. That is the border inset and the side of each
	 * corner square.
	 */
	public static final int DEFAULT_SELECTED_BORDER_SIZE = 5;
	
    protected static final int DEFAULT_LINE_THICKNESS = 1;
    protected static final int DEFAULT_DASH_SIZE = 5;

    /**
     * Default fill colour, used as the LineBorder line colour. The highlight colour alternates
     * with it.
     */
    protected static final Color DEFAULT_COLOR= new Color(128,255,128);
    protected static final Color DEFAULT_HIGHLIGHT_COLOR = Color.BLACK;

    protected Color _highlightColor = DEFAULT_HIGHLIGHT_COLOR;
    protected int _lineThickness = DEFAULT_LINE_THICKNESS;
    protected int _dashSize = DEFAULT_DASH_SIZE;
    protected boolean _resizable = true;//default will be resizable

    public SelectedBorder(boolean resizable) {
        this(DEFAULT_COLOR,DEFAULT_HIGHLIGHT_COLOR, DEFAULT_SELECTED_BORDER_SIZE, DEFAULT_LINE_THICKNESS, DEFAULT_DASH_SIZE, resizable);
    }

    /**
     * thickness sets the insets and corner size, lineThickness the width of each dash, and
     * dashSize the length of each dash segment.
     */
    public SelectedBorder(Color c, Color hc, int thickness, int lineThickness, int dashSize, boolean resizable) {
    	super(c,thickness);
	    _highlightColor = hc;
	    _lineThickness = lineThickness;
        _dashSize = dashSize;
	    _resizable = resizable;
    }
    
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    	if(_resizable)
    		paintResizableBorder(c,g,x,y,width,height);
    	else paintNonresizableBorder(c,g,x,y,width,height);
    }
    
    public void paintResizableBorder(Component c, Graphics g, int x, int y, int width, int height) {
		
    	// The caller's colour is saved and put back at the end, so painting after the border is
    	// unaffected.
    	Color oldColor = g.getColor();
    	//corners:-
            g.setColor(_highlightColor);
            // Each corner is a highlight-coloured square with a line-coloured square inset by
            // lineThickness. With defaults, that is a 5x5 black square around a 3x3 green one.
            g.fillRect(x,y,thickness,thickness);//top, left

            g.setColor(lineColor);
            g.fillRect(x+_lineThickness, y+_lineThickness, thickness-(_lineThickness*2), thickness-(_lineThickness*2));//top, left

            g.setColor(_highlightColor);
            g.fillRect(x+width-thickness,y,thickness,thickness);//top, right
            g.setColor(lineColor);
            g.fillRect(x+width-thickness+_lineThickness,y+_lineThickness,thickness-(_lineThickness*2),thickness-(_lineThickness*2));//top, right

            g.setColor(_highlightColor);
            g.fillRect(x,y+height-thickness,thickness,thickness);//bottum, left
            g.setColor(lineColor);
            g.fillRect(x+_lineThickness,y+height-thickness+_lineThickness,thickness-(_lineThickness*2),thickness-(_lineThickness*2));//bottum, left

            g.setColor(_highlightColor);
            g.fillRect(x+width-thickness,y+height-thickness,thickness,thickness);//bottum, right
            g.setColor(lineColor);
            g.fillRect(x+width-thickness+_lineThickness,y+height-thickness+_lineThickness,thickness-(_lineThickness*2),thickness-(_lineThickness*2));//bottum, right

    	//horizontal lines:-
            boolean highlight = false;
            g.setColor(lineColor);
            int vx=0;
            // Dashes run between the corner squares along the middle row of the band, at y+2 with
            // defaults. For x=0, width=42 and thickness 5, the loop draws at 5 through 30 and
            // stops at 35, because 40 is not below the end at 37.
            for(vx=x+thickness; (vx+_dashSize) < ((x+width)-thickness); vx+=_dashSize) {
                g.fillRect(vx, y+(thickness/2), _dashSize, _lineThickness);
                g.fillRect(vx, y+height-thickness+(thickness/2), _dashSize, _lineThickness);
                
                // Colours alternate after every dash, starting with the line colour. The tail dash
                // below continues in whatever colour is next.
                if(highlight)
                    g.setColor(lineColor);
                else g.setColor(_highlightColor);
                
                highlight = (!highlight);
                
            }
            // The remaining gap is filled with a shortened dash. In the width-42 example it is
            // 5-(40-37)=2 pixels at x 35-36, so nothing is painted over the right corner.
            if(vx<((x+width)-thickness)) {
                int partialDashSize = _dashSize - ((vx+_dashSize)-((x+width)-thickness));
                g.fillRect(vx, y+(thickness/2), partialDashSize, _lineThickness);
                g.fillRect(vx, y+height-thickness+(thickness/2), partialDashSize, _lineThickness);
            }

    	//vertical lines:-
            highlight = false;
            g.setColor(lineColor);
            int vy=0;
            // Same stepping down the left and right sides, between the top and bottom corner
            // squares.
            for(vy=y+thickness; (vy+_dashSize) < ((y+height)-thickness); vy+=_dashSize) {
                g.fillRect(x+(thickness/2), vy, _lineThickness, _dashSize);
                g.fillRect(x+width-thickness+(thickness/2), vy, _lineThickness, _dashSize);
                
                if(highlight)
                    g.setColor(lineColor);
                else g.setColor(_highlightColor);
                
                highlight = (!highlight);
            }
            if(vy<((y+height)-thickness)) {
                int partialDashSize = _dashSize - ((vy+_dashSize)-((y+height)-thickness));
                g.fillRect(x+(thickness/2), vy, _lineThickness, partialDashSize);
                g.fillRect(x+width-thickness+(thickness/2), vy, _lineThickness, partialDashSize);
            }

    	g.setColor(oldColor);
    }
	
    /**
     * No corner squares here. Dashes lineThickness wide run along the full outer edge, and the
     * rest of the inset band is left unpainted.
     */
    public void paintNonresizableBorder(Component c, Graphics g, int x, int y, int width, int height) {
		
    	Color oldColor = g.getColor();
		
	//horizontal lines:-
            boolean highlight = true;
            g.setColor(_highlightColor);
            int vx=0;
            // Unlike the resizable style, the first dash uses the highlight colour, and the run
            // spans the whole width with no corner gap.
            for(vx=x; (vx+_dashSize) < (x+width); vx+=_dashSize) {
		g.fillRect(vx, y, _dashSize, _lineThickness);
		g.fillRect(vx, y+height-_lineThickness, _dashSize, _lineThickness);
                    
                if(highlight)
                    g.setColor(lineColor);
                else g.setColor(_highlightColor);
                
                highlight = (!highlight);
            }
            if(vx<(x+width)) {
                int partialDashSize = _dashSize - ((vx+_dashSize)-(x+width));
                g.fillRect(vx, y, partialDashSize, _lineThickness);
                g.fillRect(vx, y+height-_lineThickness, partialDashSize, _lineThickness);
            }

    	//vertical lines:-
            highlight = true;
            g.setColor(_highlightColor);
            int vy=0;
            for(vy=y; (vy+_dashSize) < (y+height); vy+=_dashSize) {
                g.fillRect(x, vy, _lineThickness, _dashSize);
                g.fillRect(x+width-_lineThickness, vy, _lineThickness, _dashSize);
                    
                if(highlight)
                    g.setColor(lineColor);
                else g.setColor(_highlightColor);

                highlight = (!highlight);
            }
        // The final partial dash ends exactly at the bottom edge, the same way as the horizontal
        // tail.
        if(vy<(y+height)) {
                int partialDashSize = _dashSize - ((vy+_dashSize)-(y+height));
                g.fillRect(x, vy, _lineThickness, partialDashSize);
                g.fillRect(x+width-_lineThickness, vy, _lineThickness, partialDashSize);
            }
            
    	g.setColor(oldColor);
    }
}
