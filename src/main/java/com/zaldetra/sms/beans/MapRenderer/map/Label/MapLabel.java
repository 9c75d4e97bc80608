/*
 * Builds the Swing label for one map object from a MapLabelModel and overlays severity and
 * priority indicators on its icon. The constructor reads every display property once through init.
 * The label text yields either a cell name after '@' or an event group name, and whether that cell
 * is passive, judged from the selected cells held by the data site from MCCompSingletonFactory,
 * picks the passive or the normal icon. The unchanged base icon and its size are kept in fields,
 * so each indicator call draws a fresh composite from that base. The mediator supplies the
 * resource manager that resolves icon names and indicator images.
 */
package com.zaldetra.sms.beans.MapRenderer.map.Label;

import com.zaldetra.sms.beans.MapRenderer.map.MapMediator;
import com.zaldetra.sms.beans.MapRenderer.map.MapResourceManager;
import com.zaldetra.sms.console.beans.mappage.MapPageIdentifier;
import com.zaldetra.sms.console.beans.mappage.model.DefaultMapResourceManager;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.util.CellGroup;
import com.zaldetra.sms.util.CellIdentifier;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * <p>Title: MapLabel.java</p>
 * <p>Description: Map label, get model data to create this label.</p>
 */

public class MapLabel extends JLabel{
    
    /**
     * Gives access to the resource manager for icons and indicators; clean sets it to null, after
     * which the indicator setters cannot run.
     */
    MapMediator med;
    MapLabelModel model;
    
    /**
     * The icon currently shown when a base icon exists. It stays null when the model's icon name
     * is empty, and that null is what makes the indicator setters show the indicator on its own.
     */
    ImageIcon compositeIcon = null;
    /**
     * The base image, either unscaled from the resource manager or the gray placeholder.
     * Composites are always drawn from this, not from compositeIcon, so a second indicator call
     * replaces the first indicator instead of stacking on it.
     */
    ImageIcon icon;
    /**
     * Target size of the base icon, read from the model only when an icon name is given.
     */
    int iconWidth;
    int iconHeight;
    
    /** Creates a new instance of MapLabel */
    public MapLabel(MapLabelModel _model, MapMediator _med) {
        // Starts with empty text and no icon, both filled in by init. Not opaque, so no background
        // is painted behind the icon and text.
        super("",null,JLabel.CENTER);
    	this.setOpaque(false);
        model = _model;
        med = _med;
        // init runs inside the constructor, so the model must already hold every attribute it
        // reads.
        init();
    }
    
    /**
     * A null color falls back to black, the same default init applies.
     */
    public void setForegroundColor(Color _fcolor){
    	if(_fcolor != null){
	    	setForeground(_fcolor);	
    	} else {
    		setForeground(Color.black);
    	}
    }
    
    /**
     * Resolves the severity value to its icon and hands it to setIndicator for placement.
     */
    public void setSeverityIndicator(String _severity, int _indicatorWidth, int _indicatorHeight) {
    	MapResourceManager mapResourceManager = med.getMapResourceManager();
    	
    	ImageIcon indicatorIcon = mapResourceManager.getSeverityIcon(_severity);
    		
    	setIndicator(indicatorIcon, _indicatorWidth, _indicatorHeight);
    	
    }

    public void setPriorityIndicator(String _priority, int _indicatorWidth, int _indicatorHeight) {
    	MapResourceManager mapResourceManager = med.getMapResourceManager();
    	
    	ImageIcon indicatorIcon = mapResourceManager.getPriorityIcon(_priority);
    	
    	setIndicator(indicatorIcon, _indicatorWidth, _indicatorHeight);
    }
    
    public void setBothIndicator(String _severity, String _priority, int _indicatorWidth, int _indicatorHeight) {
    	MapResourceManager mapResourceManager = med.getMapResourceManager();
    	
    	ImageIcon s_indicatorIcon = mapResourceManager.getSeverityIcon(_severity);
    	ImageIcon p_indicatorIcon = mapResourceManager.getPriorityIcon(_priority);
    		
    	setBothIndicator(s_indicatorIcon, p_indicatorIcon, _indicatorWidth, _indicatorHeight);
    	
    }
    /**
     * Without a base icon, the two indicators sit side by side with a 3-pixel gap. For 12x12
     * indicators the canvas is 27x12, with severity on x 0-11 and priority on x 15-26.
     * compositeIcon stays null in this case.
     */
    private void setBothIndicator(ImageIcon s_indicatorIcon, ImageIcon p_indicatorIcon, int _indicatorWidth, int _indicatorHeight) {
    	if(compositeIcon==null) {
	    	
        	int gap = 3;
        	BufferedImage bimage = new BufferedImage(_indicatorWidth+gap+_indicatorWidth, _indicatorHeight, BufferedImage.TYPE_INT_ARGB);
        	Graphics2D g = bimage.createGraphics();
        	
        	Image s_indicatorImg= s_indicatorIcon.getImage();
        	g.drawImage(s_indicatorImg, 0, 0, _indicatorWidth, _indicatorHeight, null);
        	Image p_indicatorImg= p_indicatorIcon.getImage();
        	g.drawImage(p_indicatorImg, _indicatorWidth+gap, 0, _indicatorWidth, _indicatorHeight, null);
        	
        	g.dispose();
	            
        	setIcon(new ImageIcon(bimage));
        	
        } else {
        		
        	// With a base icon, the canvas grows by a third of the indicator size plus one and by
        	// the gap and second indicator. For a 32x32 base and 12x12 indicators, w_offset is 5,
        	// so the canvas is 52x37.
        	int w_offset = _indicatorWidth/3+1;
        	int h_offset = _indicatorHeight/3+1;
        	
        	int gap = 3;
        	BufferedImage bimage = new BufferedImage(iconWidth+w_offset+gap+_indicatorWidth, iconHeight+h_offset, BufferedImage.TYPE_INT_ARGB);
        	Graphics2D g = bimage.createGraphics();
        	
        		Image img = icon.getImage();
                g.drawImage(img, 0, 0, iconWidth, iconHeight, null);

        	Image s_indicatorImg= s_indicatorIcon.getImage();
        	// Both indicators share the row iconHeight-2*h_offset-1. In the 32x32 example,
        	// severity lands at (21,21) over the base's lower right corner, and priority sits 15
        	// pixels further right at (36,21).
        	g.drawImage(s_indicatorImg, iconWidth-2*w_offset-1, iconHeight-2*h_offset-1, _indicatorWidth, _indicatorHeight, null);
        	Image p_indicatorImg= p_indicatorIcon.getImage();
        	g.drawImage(p_indicatorImg, iconWidth-2*w_offset-1+gap+_indicatorWidth, iconHeight-2*h_offset-1, _indicatorWidth, _indicatorHeight, null);
        		
	        g.dispose();
        	
	        // A new compositeIcon instance, so setIcon revalidates and repaints the label.
	        compositeIcon = new ImageIcon(bimage);
	        setIcon(compositeIcon);
        }
    }

    /**
     * Without a base icon, the scaled indicator alone becomes the label's icon. Otherwise it is
     * drawn over the lower right of the base on an enlarged canvas.
     */
    private void setIndicator(ImageIcon indicatorIcon, int _indicatorWidth, int _indicatorHeight) {
    	if(compositeIcon==null) {
    		Image img = indicatorIcon.getImage().getScaledInstance(_indicatorWidth, _indicatorHeight, Image.SCALE_SMOOTH);
	            setIcon(new ImageIcon(img));
	            
        } else {
        		
        	// For a 32x32 base and a 12x12 indicator, both offsets are 5. The canvas is 37x37, and
        	// the indicator at (21,21) covers pixels 21-32, one column and one row past the base.
        	int w_offset = _indicatorWidth/3+1;
        	int h_offset = _indicatorHeight/3+1;
        	
        	BufferedImage bimage = new BufferedImage(iconWidth+w_offset, iconHeight+h_offset, BufferedImage.TYPE_INT_ARGB);
        	Graphics2D g = bimage.createGraphics();
        	
        		Image img = icon.getImage();
                g.drawImage(img, 0, 0, iconWidth, iconHeight, null);

        	Image indicatorImg= indicatorIcon.getImage();
        	g.drawImage(indicatorImg, iconWidth-2*w_offset-1, iconHeight-2*h_offset-1, _indicatorWidth, _indicatorHeight, null);
	            
	        g.dispose();
        	
	        compositeIcon = new ImageIcon(bimage);
	        setIcon(compositeIcon);
        }
    }

    
    public void init() {
        String text = model.getText();
        String fontName = model.getFontName();
        int fontSize = model.getFontSize();
        int intFontStyle = model.getIntFontStyle();
        String textPosition = model.getTextPosition();
        String iconName = model.getIcon();
        String passiveIconName = model.getPassiveIcon();
        String toolTips = model.getMapObjectToolTip();
        
        String cellName = null;
        boolean isCellPassive = false;
        String nodeName = null;
        //if there is no icon provided, one should take care
 	
        if(iconName.equals("")) {
            // An empty icon name leaves the label text-only. iconWidth, iconHeight and icon stay
            // unset, and the passive-cell check is skipped.
            compositeIcon = null;
        }
        else {
         iconWidth = model.getIconWidth();
         iconHeight = model.getIconHeight();
         MapResourceManager mapResourceManager = med.getMapResourceManager();
         // Text with '@' is treated as a collector on a cell and checked through the selected cell
         // groups. Any other text is treated as an event group name and checked through its
         // related collectors.
         if(text.contains("@")){
        	 cellName = this.parseForCellName(text);
        	 isCellPassive =this.isCellPassiveForCollector(cellName);
        	 
           } else {
        	   String eventGroupName =text;
         	 isCellPassive =this.isCellPassiveForEvengGroup(eventGroupName);
           }//eof else
         // A passive cell switches to the model's passive icon name, which may itself come from
         // the type-based fallback in the model.
         if(isCellPassive){
         	 icon = mapResourceManager.getImageIcon(passiveIconName);
         }else {
             icon = mapResourceManager.getImageIcon(iconName);
         }//eof else

         // The resolved image is scaled to the model's icon size. The unscaled original stays in
         // icon for later composites.
         if(icon != null) {
        	 Image img = icon.getImage().getScaledInstance(iconWidth, iconHeight, Image.SCALE_SMOOTH);
        	 compositeIcon = new ImageIcon(img);
         }
         else {
        	 // When the name resolves to no image, a gray square of the target size stands in. It
        	 // is also kept as icon, so indicators are drawn over it like any base.
        	 BufferedImage bimage = new BufferedImage(iconWidth, iconHeight, BufferedImage.TYPE_INT_ARGB);
        	 Graphics2D g = bimage.createGraphics();
        	 g.setPaint(Color.gray);
        	 g.fill(new Rectangle2D.Double(0, 0, iconWidth, iconHeight));
        	 g.setPaint(Color.black);
        	 g.dispose();
        	 icon = new ImageIcon(bimage);
        	 Image img = icon.getImage().getScaledInstance(iconWidth, iconHeight, Image.SCALE_SMOOTH);
        	 compositeIcon = new ImageIcon(img);
         }
      }
        setIcon(compositeIcon);
        
        // Text positions are relative to the icon: Top and Bottom center the text horizontally,
        // and Left and Right center it vertically.
        if(textPosition.equals("Top")) {
            setVerticalTextPosition(TOP);
            setHorizontalTextPosition(CENTER);
        }
        else if(textPosition.equals("Bottom")) {
            setVerticalTextPosition(BOTTOM);
            setHorizontalTextPosition(CENTER);
        }
        else if(textPosition.equals("Left")) {
            setVerticalTextPosition(CENTER);
            setHorizontalTextPosition(LEFT);
        }
        else if(textPosition.equals("Right")) {
            setVerticalTextPosition(CENTER);
            setHorizontalTextPosition(RIGHT);
        }
        else {//default text position
            // Any unrecognised value, including an empty one, places the text as for "Left".
            setVerticalTextPosition(CENTER);
            setHorizontalTextPosition(LEFT);
        }
        // intFontStyle is 0, 1 or 2 from the model, read by Font as plain, bold or italic.
        setFont(new Font(fontName, intFontStyle, fontSize));
        setForeground(Color.black);
        setText(text);
        // The tooltip is set only when it has non-blank text, so a value of spaces leaves the
        // label without one.
        if(toolTips.trim().length()>0){
        	setToolTipText(toolTips);
        }//eof if
    }
    /*Will return the cellname from cell group name*/
    public String parseForCellName(String cellString){
    	// Keeps everything after the first '@': "coll@east" gives "east" and "a@b@c" gives "b@c".
    	// Without an '@' the whole string comes back, but init only calls this when one is
    	// present.
    	cellString = cellString.substring(cellString.indexOf("@")+1);
    	return cellString;
    }
    public boolean isCellPassiveForCollector(String cellName){
    	// Expects the selected-cells vector to hold CellGroup entries. It returns true as soon as
    	// any cell in any group has this identifier, is not the primary connection and is not
    	// active. A null vector, no match, or a vector of other element types, which trips the
    	// ClassCastException handler, all give false.
    	Vector cellGroups = MCCompSingletonFactory.getMCCompDataSiteInstance().getSelectedCells();
    	if(cellGroups != null){
    		Vector cells = new Vector();
    		Vector cellsTemp = null;
    		CellGroup cellGrp = null;
    		try{
    			for(int ind=0;ind<cellGroups.size();ind++){
    				//first identifier is for cellGroup
    			   cellGrp = (CellGroup)cellGroups.get(ind);
    			   cellsTemp = cellGrp.getCellIdentifiers();
    			   for(int ind2=0;ind2<cellsTemp.size();ind2++){
    				   //second identifier is for actual cell
    				   CellIdentifier cellId = (CellIdentifier)cellsTemp.get(ind2);
    				   if(cellId != null){
							//check for passive cells.
    					   if(cellId.getIdentifier().equals(cellName) && !cellId.isPrimaryConnection() && !cellId.isCellActive()){
    						   return true;
    					   }//eof if 
    				   }//eof if cellId
    			   }//eof inner for loop
    			}//eof outer for loop
    			return false;
    		} catch(ClassCastException cce){
    				//If this exception occurs, the vector that holds selected cells
    				//just only hold the list of cells and not cell groups
    			return false;
    		}//eof ClassCastException
    	} else {
    		return false;
    	}//eof else
    }//eof isCellPassive
    
    public boolean isCellPassiveForEvengGroup(String eventGroupName){
    	boolean isCellPassive = false;
    	MapResourceManager mRm = med.getMapResourceManager();
    	// Only a DefaultMapResourceManager can supply the map page identifier needed to find
    	// related collectors; any other manager yields false.
    	if(mRm instanceof DefaultMapResourceManager){
    		DefaultMapResourceManager dmrm =null;
    		dmrm = (DefaultMapResourceManager)med.getMapResourceManager();
    		MapPageIdentifier mpi = dmrm.getMapPageIdentifier();
    		Vector cellGroups = MCCompSingletonFactory.getMCCompDataSiteInstance().getSelectedCells();
    		if(cellGroups != null){
    			Vector cells = new Vector();
    			Vector cellsTemp = null;
    			CellGroup cellGrp = null;
    			try{
    				// First pass flattens the cells of every group into one list. If the vector
    				// turns out to hold non-group entries, the handler below re-reads it as a
    				// plain list of CellIdentifier.
    				for(int ind=0;ind<cellGroups.size();ind++){
    					//first identifier is for cellGroup
    					cellGrp = (CellGroup)cellGroups.get(ind);
    					cellsTemp = cellGrp.getCellIdentifiers();
    					for(int ind2=0;ind2<cellsTemp.size();ind2++){
    						//second identifier is for actual cell
    						cells.add(cellsTemp.get(ind2));
    					}//eof inner for loop
    				}//eof outer for loop
    			} catch(ClassCastException cce){
    				//If this exception occurs, the vector that holds selected cells
    				//just only hold the list of cells and not cell groups
    				try{
    					for(int ind2=0;ind2<cellGroups.size();ind2++){
    						//second identifier is for actual cell
    						cells.add((CellIdentifier)cellGroups.get(ind2));
    					}//eof inner for loop
					} catch(ClassCastException cce2){
						return false;
					}
    			}//eof ClassCastException
    			
    			// Each related collector key carries a cell name before its first ':'. A key "east
    			// : c1" gives "east". A key without ':' makes substring throw
    			// StringIndexOutOfBoundsException.
    			Hashtable list = mpi.getMapTreeNode().getAllRelatedCollectors();
    			Iterator it  = list.entrySet().iterator();
    			while (it.hasNext()) {
    				Map.Entry entry = (Map.Entry) it.next();
    			    String key = (String)entry.getKey();
    			    String cellName = key.substring(0,key.indexOf(":")).trim();
    			    for(int i=0;i < cells.size();i++){
    			    	// Same passive rule as the collector check: matching identifier, not
    			    	// active, not the primary connection.
    			    	if(((CellIdentifier)cells.get(i)).getIdentifier().equals(cellName)
    			    			&& !((CellIdentifier)cells.get(i)).isCellActive()
    			    			&& !((CellIdentifier)cells.get(i)).isPrimaryConnection()){
    			    		return true;
    			    	}//eof if
        			}//eof for loop
    			}//eof while loop
    			
    		} else {
        		return false;
        	}//eof else
    		
    	}else {
    		return false;
    	}//eof else
    	// Reached only after every collector key was scanned without a match, so this is false.
    	return isCellPassive;
    }//eof isCellPassive

    /**
     * Drops the model, mediator and composite and removes any child components. The label should
     * not be re-initialised or given indicators afterwards.
     */
    public void clean() {
        model = null;
        med = null;
        compositeIcon = null;
        
        removeAll();
        
    }
}
