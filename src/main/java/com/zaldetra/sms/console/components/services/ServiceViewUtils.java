/*
 * Collects static helpers for the service views, starting with a lazily built default font read
 * from system properties. They also measure and truncate text against a shared panel's font
 * metrics, format percentages, and build graph node ids that join a provider id and a relationship
 * id with "::". Other helpers resolve the colors, messages and icon for passive HA cells. The font
 * and both colors are computed on first use and cached in static fields. A static initializer
 * loads the "view" bundle and a resource coordinator before any method runs, and
 * getPublishComponentMessage reads from that bundle.
 */
package com.zaldetra.sms.console.components.services;

import com.zaldetra.sms.console.components.services.views.ServiceModelNode;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.util.CellIdentifier;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.io.File;
import java.util.Calendar;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import com.zaldetra.sms.console.beans.common.views.SvcConstants;

public class ServiceViewUtils
{
	/**
	 * Stays null until getSVC_Font first computes the font.
	 */
	private static Font SvcFont = null;
	private static final String DEFAULT_SVC_FONT_NAME = "Helvetica";
    private static final int DEFAULT_SVC_FONT_SIZE = 11;
    private static final String SEP = "::";
    public static final String SVC_FONT_SIZE = "ServiceView_DefaultFontsize";
    public static final String SVC_FONT_NAME = "ServiceView_DefaultFontname";
    
    /**
     * The off-screen panel is used only to obtain FontMetrics, and each measuring method sets the
     * font on it first.
     */
    private static final JPanel _fontComponent = new JPanel();
    
    public final static String PASSIVE_CELL_COLOR_PROPERTY = "passive_cell_color";
    public final static String PASSIVE_CELL_FG_COLOR_PROPERTY = "passive_cell_fg_color";
    /**
     * Null means not yet resolved; getPassiveColor and getPassiveFgColor fill these on their first
     * call.
     */
    public static Color _passiveCellColor;
    public static Color _passivefgColor;

    private static ResourceBundle _bundle = null;
    private static final String PASSIVE_CELL_MESSAGE1_KEY = "cell_passive_message_1"; 
    private static final String PUBLISH_COMPONENT_MESSAGE =  "publish_component_message"; 	
    private static final String PASSIVE_CELL_MESSAGE2_KEY = "cell_passive_message_2"; 
    private static final String AM_KEY = "cell_passive_message_am"; 
    private static final String PM_KEY = "cell_passive_message_pm"; 

    private static ResourceCoordinator _resCoord = null;
    
    // load the view resources
    static {
    	 _bundle = com.zaldetra.sms.console.beans.eventlist.SingletonFactory.getI18NInstance().getResource("view");
         _resCoord = com.zaldetra.sms.console.beans.eventlist.SingletonFactory.getResourceInstance();
    }
    
	public static Font getSVC_Font () {
		// The font is computed on the first call only, so later changes to the system properties
		// are not picked up.
		if ( SvcFont == null )
		{
			SvcFont = computeSVC_Font();
		}
		return SvcFont;
	}
	
	private static Font computeSVC_Font() {
	    int fontInt = DEFAULT_SVC_FONT_SIZE;
    	// Both properties are optional: a missing name falls back to Helvetica, and a missing size
    	// falls back to 11.
    	String fontSz = System.getProperty(SVC_FONT_SIZE);
    	String fontName = System.getProperty(SVC_FONT_NAME);
    	if ( fontName == null )
    	{
    		fontName = DEFAULT_SVC_FONT_NAME;
    	}
    	
    	if ( fontSz != null )
    	{
    		try {
    			// An unparseable size such as "11pt" throws here, gets logged, and leaves fontInt
    			// at 11.
    			fontInt = new Integer(fontSz).intValue();
    		} catch ( NumberFormatException e )
    		{
    			System.out.println("Invalid integer value for property " + SVC_FONT_SIZE);
    			e.printStackTrace();
    		}
    	}
    	
    	return(new Font(fontName, Font.PLAIN, fontInt));
	}
	
	public static String findAcceptableText(String text, int width)
	{
		return findAcceptableText(text, width, getSVC_Font());
	}
	
	public static String findAcceptableText(String text, int width, Font f)
	{
	    String retStr = text;
	    _fontComponent.setFont(f);
	    FontMetrics metrix = _fontComponent.getFontMetrics(f);
	    
	    int len = SwingUtilities.computeStringWidth(metrix, text);
	    // Drops one trailing character at a time, re-measuring after each cut, until the pixel
	    // width fits.
	    while (len > width )
	    {
	        retStr = retStr.substring(0, retStr.length() - 1);
	        len = SwingUtilities.computeStringWidth(metrix, retStr);
	    }
	    
	    // If anything was cut, the last two kept characters become "..", so trimming "Database" to
	    // "Datab" gives "Dat..". If two or fewer characters remain, the result is just "..".
	    if ( retStr.length() < text.length() )
	    {
	        if ( (retStr.length() - 2 ) > 0 )
	        {
	            retStr = retStr.substring(0, retStr.length() - 2) + "..";
	        } else
	        {
	            retStr = "..";
	        }
	    }
	    return(retStr);
	}
	
	public static int getStringWidth(String text, Font f)
	{
	    _fontComponent.setFont ( f );
	    FontMetrics metrix = _fontComponent.getFontMetrics(f);
	    int len = SwingUtilities.computeStringWidth(metrix, text);
	    return len;
	}
	
	/**
	 * The height comes from the font's line height, so it is the same whatever the text.
	 */
	public static int getStringHeight(String text, Font f)
	{
	    _fontComponent.setFont ( f );
	    FontMetrics metrix = _fontComponent.getFontMetrics(f);
	    int height = metrix.getHeight();
	    return height;
	}
	
	public static String  getPercentage(double num)
	{
		// intValue truncates toward zero, so 0.257 gives "25%" and 0.999 gives "99%".
		int perc = new Double(num * 100).intValue();
		String percStr = Integer.toString(perc);
		StringBuffer sb = new StringBuffer();
		sb.append(percStr);
		sb.append("%");
		return sb.toString();
	}

	/** 
	 * @param duplicateFlag 0 to build an id combining the provider id and
	 *   the relationship id; otherwise the provider id alone is used.
	 */
	public static String getSMCGraphNameID ( int duplicateFlag, ServiceModelNode smn )
	{
		// Only the duplicate flag adds the relationship id; any other value returns the bare
		// provider id.
		if ( duplicateFlag == SvcConstants.DUPLICATE_FLAG )
		{
			return getSMCGraphNameID(duplicateFlag, smn.getProviderID(), smn.getRelationshipID());
		}
		return smn.getProviderID();
	}
	
	public static String getSMCGraphNameID(int duplicateFlag, String id, String relateID)
	{
	    if ( duplicateFlag == SvcConstants.DUPLICATE_FLAG )
	    {
			// For example, id "A1" and relateID "R7" give "A1::R7", which
			// getRelationshipIDFromGraphNameID turns back into "R7".
			StringBuffer sb = new StringBuffer();
			sb.append(id);
			sb.append(SEP);
			sb.append(relateID);
			return sb.toString();
	    }
		return id;
	}
	
	public static String getRelationshipIDFromGraphNameID ( String id )
	{
		// Takes everything after the first "::". With no separator, indexOf returns -1, the start
		// becomes 1, and the id minus its first character is returned.
		String relateID = id.substring(id.indexOf(SEP)+SEP.length());
		return relateID;
	}
    
	public static Color getPassiveFgColor ( ) 
	{
		if ( _passivefgColor == null )
		{
			// Black is set before parsing. The property holds hex digits with no prefix, so
			// "FF0000" decodes as 0xFF0000, which is red.
			_passivefgColor = Color.BLACK;
			String hexClr = System.getProperty(PASSIVE_CELL_FG_COLOR_PROPERTY);
			if (hexClr != null)
			{	
				int clr = Integer.decode("0x" + hexClr);			
				_passivefgColor = new Color(clr); 
			}
		}
		return _passivefgColor;
	}
	
	public static Color getPassiveColor ( ) 
	{
		if ( _passiveCellColor == null )
		{
			// Yellow is assigned before parsing; a malformed value is ignored and yellow is kept.
			_passiveCellColor = Color.YELLOW;
			String hexClr = System.getProperty(PASSIVE_CELL_COLOR_PROPERTY);
			if (hexClr != null)
			{	
				try {
					int clr = Integer.decode("0x" + hexClr);			
					_passiveCellColor = new Color(clr); 
				} catch ( NumberFormatException e )
				{
					// keep the default passive color
				}
			}
		}
		return _passiveCellColor;
	}
    public static boolean isHACellPassive(CellIdentifier iden)
    {
        // A cell is passive only when it is neither the primary connection nor active, so a
        // primary connection is never passive.
        return (!iden.isPrimaryConnection() && !iden.isCellActive());
    }
	public static String getHACellPassiveMessage(CellIdentifier cell)
	{
	    
	    String strPassiveMessage = null;
	    String[] args = null;
	    
	    try {
	        // The calendar uses the default time zone and is set to the primary cell's down time
	        // in milliseconds.
	        Calendar cal = java.util.Calendar.getInstance();            
            cal.setTimeInMillis(cell.getPrimaryCellDownTimeStamp());            
            // MONTH is zero-based, hence the +1. The text reads month:day:year hour:minute:second
            // with no zero padding, so minute 5 prints as 5.
            int month = cal.get(Calendar.MONTH) + 1;            
            StringBuffer time = new StringBuffer();
            time.append(month);
	        time.append(":" + cal.get(Calendar.DATE));
	        time.append(":" + cal.get(Calendar.YEAR));
	        int hour = cal.get(Calendar.HOUR);
	        // HOUR runs from 0 to 11, so 0 is shown as 12 for both midnight and noon.
	        time.append(" " + (hour == 0 ? 12 : hour));
	        time.append(":" + cal.get(Calendar.MINUTE));
	        time.append(":" + cal.get(Calendar.SECOND));
	        String AmPm = null;
	        
	        // The AM or PM label comes from its own message, and both it and the time string are
	        // passed as arguments to the final message.
	        if (cal.get(Calendar.AM_PM) == Calendar.AM)
	        {
	            AmPm = MsgUtil.formatMessage("BMC-BIX010076I", false);
	        }
	        else
	        {
	            AmPm = MsgUtil.formatMessage("BMC-BIX010077I", false);
	        }

	        args = new String[] { time.toString(), AmPm };
	        strPassiveMessage  = MsgUtil.formatMessage("BMC-BIX010078I", args, false);
	    } 
	    catch  (MissingResourceException exp1 ) {
	        exp1.printStackTrace();
	    }
	    return strPassiveMessage; 
	}
	
    public static String getHAWarningIconPath()
    {
        File img = null;
        // Looks first under user.home/lib/services, then under admin_home/lib/services, and
        // returns null if neither file exists.
        String home = System.getProperty("user.home");
        if (home != null)
        {
            img = new File(home + File.separatorChar + "lib" + File.separatorChar + "services" +
                        File.separatorChar + "Warning.gif");
        }

        // try location relative to admin_home
        if ((img == null) || (!img.exists()))
        {
            home = System.getProperty("admin_home");
            img = new File(home + File.separatorChar + "lib" + File.separatorChar + "services" + 
                    File.separatorChar + "Warning.gif");
        }
        if ((img != null) && (img.exists()))
        {
            return (img.getAbsolutePath());
        }
        return (null);        
    }
    
    public static String getPublishComponentMessage()
	{
	
		// Starting from an empty buffer means a missing key yields an empty string rather than
		// null.
		StringBuffer strPassiveMessage = new StringBuffer(""); 
	    try {
	        
	    	strPassiveMessage.append(_bundle.getString(PUBLISH_COMPONENT_MESSAGE));     
	    } 
	    
	    catch  (MissingResourceException exp1 ) {
	        exp1.printStackTrace();
	    }
	    return strPassiveMessage.toString(); 
	}

    
}
