package com.zaldetra.sms.console.components.administration.centraladmin.console.provider;

import com.zaldetra.sms.console.beans.extdetails.AbstractToolTipProvider;
import com.zaldetra.sms.console.components.administration.centraladmin.console.CentralAdminUtils;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;

import java.util.Iterator;
import java.util.List;

/**
 * Common components for the provider tooltips used by the IMC components in
 * CA. Fairly straightforword, but they provider exposes a consistent-looking
 * interface
 * 
 * @see com.zaldetra.sms.console.beans.extdetails.AbstractToolTipProvider
 */
public class ImcToolTipProvider extends AbstractToolTipProvider {

	// Wrap in *BOTH* <td colspan=2> elems & <tr> elems so that when a particular JLabel width
	// in our <body> contains a *ton* of text, it still aligns:
	private static final String DCOLUMN_TAG_OPEN = "<td colspan=2>";
	private static final String DCOLUMN_TAG_CLOSE = "</td>";
	private static final String DHEADER_TAG_OPEN = "<th colspan=2>";
	private static final String DHEADER_TAG_CLOSE = "</th>";
	private static final String DIV_TAG_OPEN = "<div width=300>";
	private static final String DIV_TAG_CLOSE = "</div>";
    private static final String HORIZ_RULE_TAG = "<hr>";
    private static final String SUBHEADER_OPEN = "<td align=\"center\" colspan=2><h4>";
    private static final String SUBHEADER_CLOSE = "</h4></td>";
    /**
     * Only renderHtml adds this style block; getToolTip output has no CSS.
     */
    private static final String CSS_STYLE_TAG = "<head><style type=\"text/css\">th { width:160px; padding-left:2px; margin-right:2px }td { width:150px; padding-right:2px; margin-left:2px }</style></head>";

	/**
	 * Handy helper method for assembling a set of tooltip providers, initializing
	 * them with a particular IMOComponent, and then asking them to render their
	 * respective HTML segments.
	 * @param providers list of tooltip providers
	 * @param smo the IMOComponent for which the providers will be initialized
	 * with
	 * @return a consolidated HTML rendering of the segments that are created by these providers.
	 */
	public static String renderHtml(List<ImcToolTipProvider> providers, IMOComponent smo) {
		StringBuffer sb = new StringBuffer();
		// An empty provider list yields an empty string, not an empty HTML document.
		if (!providers.isEmpty()) {
			sb.append("<html>");
			sb.append(CSS_STYLE_TAG);
			sb.append("<body>");
			sb.append("<table cellspacing=1 cellpadding=1>");

			// Add the HA warning message. If the current cell is not
			// passive then this will render nothing:
			boolean addSeparator = false;
			// Both notices are placed before any provider segment, the HA notice first.
			renderHAPassiveMessage(sb, smo);
			
			//Add message for Deploy Mode components
			renderPublishComponentMessage(sb, smo);

			// The first segment gets no separator, so rules appear only between provider segments.
			Iterator iter = providers.iterator();
			while (iter.hasNext()) {
				ImcToolTipProvider prov = (ImcToolTipProvider)iter.next();
				// Each provider is repointed at this component before rendering, so the shared
				// providers still refer to this component afterwards.
				prov.setMcObject(smo);
				prov.renderSegment(sb,addSeparator);
				addSeparator = true;
			}
			sb.append("</table>");
			sb.append("</body>");
			sb.append("</html>");
		}
		return sb.toString();
	}
	/**
	 * Static method for appending the HA message to the header of the tooltip
	 * when the component's cell is passive.
	 * @param sb the buffer that will contain the HA tooltip
	 * @param imo the component for which the HA warning will be added
	 */
	public static void renderHAPassiveMessage(StringBuffer sb, IMOComponent imo) {
		if (CentralAdminUtils.isHACellPassive(imo.getCellId())) {
			sb.append("<tr>");
			sb.append("<th align=\"left\" valign=\"top\" colspan=2>");
			String img = CentralAdminUtils.getHAWarningIconPath();
			if (img != null) {
				sb.append("<img align=left valign=top src=\"file:\\" + img
						+ "\">&nbsp;");
			}
			sb.append(CentralAdminUtils.getHACellPassiveMessage(imo.getCellId()));
			sb.append("</th>");
			sb.append("</tr>");
		}
	}
	
	/**
	 * Static method for appending the message for Deploy mode components to the header of the tooltip.
	 * The message is added when the component has a non-empty publish environment slot.
	 * @param sb the buffer that will contain the tooltip
	 * @param imo the component for which the Publish mode message will be added 
	 */
	public static void renderPublishComponentMessage(StringBuffer sb, IMOComponent imo) {
		
		// Both null and empty values mean no publish environment, and no message is added.
		String PublishEnvSlotVal = imo.getSlotValueByName("publish_env_id");
		if ((PublishEnvSlotVal != null) && (!PublishEnvSlotVal.equals(""))) {
			sb.append("<tr>");
			sb.append("<th align=\"left\" valign=\"top\" colspan=2>");
			// The publish notice reuses the HA warning icon; when no icon path is available only
			// the text is shown.
			String img = CentralAdminUtils.getHAWarningIconPath();
			if (img != null) {
				sb.append("<img align=left valign=top src=\"file:\\" + img
						+ "\">&nbsp;");
			}
			sb.append(CentralAdminUtils.getPublishComponentMessage());
			sb.append("</th>");
			sb.append("</tr>");
		}
	}

	/**
	 * Compiles a tooltip for the IMOComponent instance that is provided by getMcObject()
	 */
	public synchronized String getToolTip() {
		// Unlike renderHtml, this renders one segment with no separator, no HA or publish notices
		// and no style block.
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

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zaldetra.sms.console.beans.extdetails.AbstractToolTipProvider#renderHeader(java.lang.StringBuffer)
	 */
	protected void renderHeader(StringBuffer sb) {
		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zaldetra.sms.console.beans.extdetails.AbstractToolTipProvider#renderGroup(java.lang.StringBuffer,
	 *      java.lang.String)
	 */
	protected void renderGroup(StringBuffer sb, String label) {
		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zaldetra.sms.console.beans.extdetails.AbstractToolTipProvider#renderSlot(java.lang.StringBuffer,
	 *      java.lang.String, java.lang.String, java.lang.String)
	 */
	protected void renderSlot(StringBuffer sb, String name, String label, String value) {
		sb.append("<tr>");
		sb.append("<th align=\"right\" valign=\"top\">");
		sb.append(label);
		sb.append("</th>");
		sb.append("<td align=\"left\" valign=\"top\">");
		// A null value renders as an empty cell so the row keeps both columns.
		sb.append(value == null ? "" : value);
		sb.append("</td>");
		sb.append("</tr>");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zaldetra.sms.console.beans.extdetails.AbstractToolTipProvider#renderSeparator(java.lang.StringBuffer)
	 */
	protected void renderSeparator(StringBuffer sb) {
		sb.append("<tr>");
			// The rule spans both columns so it runs under the label and the value.
			sb.append("<td colspan=2>");
			sb.append(HORIZ_RULE_TAG);
			sb.append("</td>");
		sb.append("</tr>");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zaldetra.sms.console.beans.extdetails.AbstractToolTipProvider#renderTrailer(java.lang.StringBuffer)
	 */
	protected void renderTrailer(StringBuffer sb) {
		
	}
}
