package com.zaldetra.sms.console.components.administration.centraladmin.console;

import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.components.administration.centraladmin.console.views.InfrastructureTopologyNode;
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

/**
 * Static helpers for fitting text, building graph node ids and building HA cell messages. All
 * state is static and shared.
 */
public class CentralAdminUtils
{
    private static Font         SvcFont                       = null;
    private static final String DEFAULT_SVC_FONT_NAME         = "Helvetica";
    private static final int    DEFAULT_SVC_FONT_SIZE         = 11;
    private static final String SEP                           = "::"; 

    /**
	 * This property specifies system parameter for default font size of a service view.
	 */
	public final static String SVC_FONT_SIZE = "ServiceView_DefaultFontsize";
	
	/**
	 * This property specifies system parameter for default font name of a service view.
	 */
	public final static String SVC_FONT_NAME = "ServiceView_DefaultFontname";
	/**
	 * Used only to obtain FontMetrics. It is never displayed, and each call resets its font.
	 */
	private static final JPanel _fontComponent = new JPanel();

   	/*
	 * This property defines the color of Passive cell on services Explorer.
	 */
	public final static String PASSIVE_CELL_COLOR_PROPERTY = "passive_cell_color";
	
	public static Color _passiveCellColor = null;
	
	private static ResourceBundle _bundle = null;
	
	private static final String PASSIVE_CELL_MESSAGE1_KEY = "cell_passive_message_1"; 
	private static final String PUBLISH_COMPONENT_MESSAGE = "publish_component_message";
	private static final String PASSIVE_CELL_MESSAGE2_KEY = "cell_passive_message_2";
	private static final String AM_KEY = "cell_passive_message_am";
	private static final String PM_KEY = "cell_passive_message_pm";
	
	private static ResourceCoordinator _resCoord;

    public static Font
    getSVC_Font()
    {
        // Computed once. Later changes to the font properties are not picked up.
        if(SvcFont == null) {
            SvcFont = computeSVC_Font();
        }
		return SvcFont;
    }

    private static Font
    computeSVC_Font()
    {
	    // Falls back to Helvetica 11 when the properties are unset. A size that is not an integer
	    // is logged and 11 is kept.
	    int fontInt = DEFAULT_SVC_FONT_SIZE;
        String fontSz = System.getProperty(SVC_FONT_SIZE);
        String fontName = System.getProperty(SVC_FONT_NAME);

        if (fontName == null)
        {
            fontName = DEFAULT_SVC_FONT_NAME;
        }
        if (fontSz != null)
        {
            try
            {
                fontInt = (new Integer(fontSz)).intValue();
            }
            catch (NumberFormatException e)
            {
                //bypass invalid fontsize
                System.out.println("Invalid integer value for property " + SVC_FONT_SIZE);
                e.printStackTrace();
            }
        }


		return new Font(fontName, Font.PLAIN, fontInt);
    }

    public static String
    findAcceptableText(String text, int width)
    {
		return findAcceptableText(text, width, getSVC_Font() );
	}
	
    /**
     * Drops characters until the text fits in width pixels. If any were dropped, two more are
     * removed and ".." is added; e.g. text that fits as "abcdef" becomes "abcd..".
     */
    public static String
    findAcceptableText(String text, int width, Font f)
    {
		String retStr = text;

		_fontComponent.setFont(f);

        FontMetrics metrix = _fontComponent.getFontMetrics(f);
        int len = SwingUtilities.computeStringWidth(metrix, text);
        
        while(len > width) {
            retStr = retStr.substring(0, retStr.length() - 1);
            len = SwingUtilities.computeStringWidth(metrix, retStr);
        }

		if ( retStr.length() < text.length() ) {
            // When two or fewer characters fit, the result is just "..".
            if(retStr.length()-2 > 0) {
               retStr = retStr.substring(0, retStr.length() - 2);
            } else {
               retStr = ""; 
            }
            retStr += ".."; /* add 2 dots Ex: 'abc..' to indicate more data is there.  Create room
                             * for dots by removing 2 characters from string.
                             */
		}

        return retStr;
    }

    public static int
    getStringWidth(String text, Font f)
    {
		_fontComponent.setFont(f);

        FontMetrics metrix = _fontComponent.getFontMetrics(f);
        int len = SwingUtilities.computeStringWidth(metrix, text);

		return len;
	}
	
    /**
     * The height depends only on the font; text is ignored.
     */
    public static int
    getStringHeight(String text, Font f)
    {
		_fontComponent.setFont(f);

        FontMetrics metrix = _fontComponent.getFontMetrics(f);
        int height = metrix.getHeight();

		return height;
	}

    public static String
    getPercentage(double num)
    {
        // Truncates toward zero, e.g. 0.256 gives "25%" and 1.0 gives "100%".
        int perc = (new Double(num * 100)).intValue();
        String percStr = Integer.toString(perc);
        StringBuffer sb = new StringBuffer();
        sb.append(percStr);
        sb.append("%");
        return sb.toString();
    }
    
    /**
	 * Returns the GraphNameID of SMCNode from given flag on whether
	 * the node is duplicate or not and corresponding SMCNode
	 */
	public static String getSMCGraphNameID(int duplicateFlag, InfrastructureTopologyNode smn)
	{
		if(duplicateFlag == SvcConstants.DUPLICATE_FLAG )
		{
			// Delegates so both overloads build the id the same way.
			return getSMCGraphNameID(duplicateFlag, smn.getProviderID() , smn.getRelationshipID());
		}
		else
		{
			return smn.getProviderID();
		}
	}
	
	/**
	 * Returns the GraphNameID of SMCNode from given flag for
	 * duplicate or not
	 */
	public static String getSMCGraphNameID(int duplicateFlag, String id, String relateID)
	{
		// A flag of 0 joins provider and relationship ids, e.g. "p1" and "r7" give "p1::r7". Any
		// other flag returns the id alone.
		if(duplicateFlag == SvcConstants.DUPLICATE_FLAG )
		{
			
			StringBuffer sb = new StringBuffer();
	
	        sb.append(id);
	        sb.append(SEP);
	        sb.append(relateID);
	        return sb.toString();	
		}
		else
		{
			return id;
		}
	}
	
	/**
	 * Returns the RelationshipID from GraphID
	 */
	public static String getRelationshipIDFromGraphNameID(String id)
	{
		// Returns the text after the first "::", e.g. "p1::r7" gives "r7".
		int relSepPos = id.indexOf(SEP);
        String relateID = id.substring(relSepPos + SEP.length());
        
        return relateID;
	}
	
	/**
	 * The primary cell's down time is read in the default time zone and written as month:day:year
	 * hour:minute:second plus AM or PM text. Fields are not zero-padded, and HOUR shows 12 o'clock
	 * as 0.
	 */
	public static String getHACellPassiveMessage(CellIdentifier cell)
    {
        String strPassiveMessage = null;

        try
        {
            //Getting the DateTime  for the Passive State.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(cell.getPrimaryCellDownTimeStamp());

            //Calendar returns month in range of 0-11, hence need to add 1.
            int month = cal.get(Calendar.MONTH) + 1;

            StringBuffer time = new StringBuffer();

            time.append(month);
            time.append(":" + cal.get(Calendar.DAY_OF_MONTH));
            time.append(":" + cal.get(Calendar.YEAR));

            //Hour on the 12-hour clock.
            int hour = cal.get(Calendar.HOUR);
            time.append(" " + (hour == 0 ? 12 : hour));
            time.append(":" + cal.get(Calendar.MINUTE));
            time.append(":" + cal.get(Calendar.SECOND));

            String AmPm = null;
            if (cal.get(Calendar.AM_PM) == Calendar.AM)
            {
                AmPm = MsgUtil.formatMessage("BMC-BIX010076I", false);
            }
            else
            {
                AmPm = MsgUtil.formatMessage("BMC-BIX010077I", false);
            }

            String[] args = { time.toString(), AmPm };

            strPassiveMessage = MsgUtil.formatMessage("BMC-BIX010078I", args, false);
        }
        catch (MissingResourceException exp1)
        {
            exp1.printStackTrace();
        }
        return strPassiveMessage.toString();
    }
	
	/**
     * Returns whether the cell is PASSIVE or NOT.
     * @param iden
     * @return  true/false
     */
    
    public static boolean isHACellPassive(CellIdentifier iden)
	{
    	// A cell is passive only when it is neither the primary connection nor active.
    	return (!iden.isPrimaryConnection() && !iden.isCellActive());
	}
	
	/**
	 * Looks for lib/services/Warning.gif under user.home, then under admin_home. Returns null when
	 * neither file exists.
	 */
	public static String getHAWarningIconPath()
	{
		File img = null;
		String home = System.getProperty("user.home");
		if (home !=null)
		{
			img=new File(home+File.separatorChar+"lib"+File.separatorChar+
						 "services"+File.separatorChar+ "Warning.gif");
		}
		if (img==null || img.exists()==false )
		{
			home = System.getProperty("admin_home");
			img=new File(home+File.separatorChar+"lib"+File.separatorChar+
						 "services"+File.separatorChar+ "Warning.gif");
		}
		if (img!=null && img.exists()==true )
		{
			return img.getAbsolutePath();
		}
		
		return null;
	}
	
	public static String getPublishComponentMessage()
    {
        StringBuffer strPassiveMessage = new StringBuffer("");
    	try
        {

            // The bundle is read on the first call. A missing key leaves the result empty after
            // the stack trace is printed.
            if(_bundle == null) {
                _bundle = SingletonFactory.getI18NInstance().getResource("centraladmin_view");
            }
            strPassiveMessage.append(_bundle.getString(PUBLISH_COMPONENT_MESSAGE));

        }
        catch (MissingResourceException exp1)
        {
            exp1.printStackTrace();
        }
        return strPassiveMessage.toString();
    }

	/**
     * Returns whether Edit access is allowed to Central Admin Model graph
     * @return 	true if Edit is allowed
     * 			false if Edit is not allowed
     */
    public static boolean isEditAllowed()
    {
	    // An absent property, or any value other than "true" (ignoring case), gives false.
	    String setting = System.getProperty(Constants.CENTRAL_ADMIN_MODEL_EDIT_PROPERTY, "false");
	    return (new Boolean(setting)).booleanValue();
    }
}
