package com.zaldetra.sms.console.components.services.provider;

import com.zaldetra.sms.console.beans.extdetails.AbstractToolTipProvider;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.ServiceViewUtils;

import java.util.Iterator;
import java.util.List;

/**
 * Renders tooltip details as rows of a two-column HTML table: the display name in a header cell
 * and the value beside it.
 */
public class SmcToolTipProvider extends AbstractToolTipProvider {

  private static final String DCOLUMN_TAG_OPEN = "<td colspan=2>";
  private static final String DCOLUMN_TAG_CLOSE = "</td>";
  
  private static final String DHEADER_TAG_OPEN = "<th colspan=2>";
  private static final String DHEADER_TAG_CLOSE = "</th>";
  
  private static final String DIV_TAG_OPEN = "<div width=300>";
  private static final String DIV_TAG_CLOSE = "</div>";
  
  private static final String HORIZ_RULE_TAG = "<hr>";
  
  private static final String SUBHEADER_OPEN = "<td align=\"center\" colspan=2><h4>";  
  private static final String SUBHEADER_CLOSE = "</h4></td>";

  private static final String CSS_STYLE_TAG = "<head><style type=\"text/css\">th { width:160px; padding-left:2px; margin-right:2px }" +
                                              "td { width:170px; padding-right:2px; margin-left:2px }</style></head>";
  /**
   * Render a composite tooltip message for a given list of SmcToolTipProvider instances.
   *
   * Renders the HA passive state tooltip message (if the state is applicable) and othet messgaes as well.
   * Any other message should follow the guidelines provided by this method
   *
   * @param providers a list of providers with details to be rendered.
   * @param smo the SMO for which the tooltip details are to be rendered
   * @return the HTML string for the consolidated tooltip message
   *
   */
  public static String renderHtml(List<SmcToolTipProvider> providers, SMOComponent smo) {
    // An empty provider list gives an empty string, with no HA or publish rows either.
    StringBuffer sb = new StringBuffer();

    if (!providers.isEmpty()) {
      sb.append("<html>");

      sb.append(CSS_STYLE_TAG);

      sb.append("<body>");
      sb.append("<table cellspacing=1 cellpadding=1>");

      // The first segment gets no separator, so rules appear only between segments.
      boolean addSeparator = false;
      /**
       * add HA Tip as the first entry.
       */
      renderHAPassiveMessage(sb,smo);
      /**
       * add the publish component hint if applicable
       */
      renderPublishComponentMessage(sb, smo);

      for (Iterator iter = providers.iterator(); iter.hasNext();) {
        SmcToolTipProvider prov = (SmcToolTipProvider) iter.next();
        // Each provider is pointed at this smo and keeps it after the call.
        prov.setMcObject(smo);
        prov.renderSegment(sb, addSeparator);
        addSeparator = true;
      }

      sb.append("</table>");
      sb.append("</body>");
      sb.append("</html>");

    }
    return sb.toString();
  }
  /**
   * If the active cell of the primry service model is in passive mode
   * displays the HA tooltip message.
   * @param sb
   * @param smo
   */
  public static void renderHAPassiveMessage(StringBuffer sb, SMOComponent smo){  		    
    // This message row spans both columns, above all provider segments.
    if (ServiceViewUtils.isHACellPassive(smo.getCellId())) {
      sb.append("<tr>");
    	sb.append("<th align=\"left\" valign=\"top\" colspan=2>");
    	String img = ServiceViewUtils.getHAWarningIconPath();
    	if (img != null) {
  	    // The path follows a "file:\" prefix.
  	    sb.append("<img align=left valign=top src=\"file:\\" + img + "\">&nbsp;");
    	}
  	  sb.append(ServiceViewUtils.getHACellPassiveMessage(smo.getCellId()));
  	  sb.append("</th>");
  	  sb.append("</tr>");
    }  	
  }
  
  /**
   * If the component has a publish_env_id slot value, adds the publish
   * component message
   * @param sb
   * @param smo
   */
  public static void renderPublishComponentMessage(StringBuffer sb, SMOComponent smo){    
	  // Null and an empty value both mean there is no publish environment, and the row is left
	  // out.
	  String PublishEnvSlotVal = smo.getSlotValueByName("publish_env_id");
      if(PublishEnvSlotVal != null && !PublishEnvSlotVal.equals("")){
    	  sb.append("<tr>");
    	  sb.append("<th align=\"left\" valign=\"top\" colspan=2>");
    	  // The HA warning icon is used here as well.
    	  String img = ServiceViewUtils.getHAWarningIconPath();
    	  if (img != null) {
    		  sb.append("<img align=left valign=top src=\"file:\\" + img + "\">&nbsp;");
    	  }
    	  sb.append(ServiceViewUtils.getPublishComponentMessage());
    	  sb.append("</th>");
    	  sb.append("</tr>");
      }
    }  	

  /**
   * Renders this provider alone, without the style block or the HA and publish rows.
   */
  public synchronized String getToolTip() {
    StringBuffer sb = new StringBuffer();

    sb.append("<html>");
    sb.append("<body>");
    sb.append("<table cellspacing=1 cellpadding=1>");

    renderSegment(sb);

    sb.append("</table>");
    sb.append("</body>");
    sb.append("</html>");
    return sb.toString();
  }

  /**
   * The header, group and trailer hooks write nothing, so only slot rows and separators appear.
   */
  protected void renderHeader(StringBuffer sb) {
  }
  protected void renderGroup(StringBuffer sb, String group_name) {
  }
  protected void renderSlot(StringBuffer sb, String slot_name, String display_name, String slot_value) {
    sb.append("<tr>");

    sb.append("<th align=\"right\" valign=\"top\">");
    sb.append(display_name);
    sb.append("</th>");

    sb.append("<td align=\"left\" valign=\"top\">");
    // A null value gives an empty cell, so the label row is still shown.
    sb.append((slot_value == null) ? "" : slot_value);
    sb.append("</td>");

    sb.append("</tr>");
  }
  protected void renderSeparator(StringBuffer sb) {
    // The rule spans both columns through colspan=2.
    sb.append("<tr>");
    sb.append(DCOLUMN_TAG_OPEN);
    sb.append(HORIZ_RULE_TAG);
    sb.append(DCOLUMN_TAG_CLOSE);
    sb.append("</tr>");
  }
  protected void renderTrailer(StringBuffer sb) {
  }
}
