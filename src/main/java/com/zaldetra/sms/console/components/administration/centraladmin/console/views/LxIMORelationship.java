package com.zaldetra.sms.console.components.administration.centraladmin.console.views;

import com.zaldetra.sms.console.beans.severityengine.SeverityEngine;
import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.beans.common.views.SvcConstants;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMORelationship;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.IMOCache;
import com.zaldetra.sms.util.Severity;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;

import y.geom.YPoint;
import y.view.Arrow;
import y.view.LineType;
import y.view.PolyLineEdgeRealizer;

/**
 * Graph edge for one relationship, drawn from the provider node to the consumer node. Its color
 * and line type are derived from the cached relationship's slots.
 */
public class LxIMORelationship extends PolyLineEdgeRealizer implements LxIMO {
	
	/**
	 * Color for edges to impact SMOs.
	 */
	private static final Color IMPACT_COLOR = Color.black;

	/**
	 * Color for edges to non-impact SMOs.
	 */
	private static final Color NO_IMPACT_COLOR = Color.black;
	
	/**
	 * ID of relationship this edge represents.
	 */
	private String _smoID;
	
	/**
	 * Cell this edge belongs to.
	 */
	private String _cellName;

	/**
	 * The node within the CA which is the provider of this arc.
	 */
	private LxIMOComponent _provider;

	/**
	 * The node within the CA which is the consumer of this arc.
	 */
	private LxIMOComponent _consumer;
	
	/**
	 * the view it belongs to.
	 */
	private TopologyView _view;
	
	/**
	 * The mode the provider node belongs to when
	 * looked at from the consumer point of view.
	 */
	private int _providerMode;
	
	/**
	 * Size to allocate for the impact event indicator.
	 */
	private static final int IMPACT_EVENT_IND_SIZE = 12;
	
	static {
		// Create custom short arrow
		Arrow.addCustomArrow("ShortArrowWithOffset", Arrow.SHORT, IMPACT_EVENT_IND_SIZE);
	}

	/**
	 * Constructor.
	 * 
	 * @param smoID
	 *            instance smoID of the relationship this edge represents.
	 * @param cellName
	 *            Name of the cell this edge belongs to.
	 * @param provider
	 *            provider Node.
	 * @param consumer
	 *            Consumer Node.
	 * @param view
	 *            the diagram view this edge is displayed to.
	 * @param providerMode
	 *            mode the provider belongs to.
	 */
	public LxIMORelationship(String smoID, 
							 String cellName,
							LxIMOComponent provider,
							LxIMOComponent consumer,
							TopologyView view,
							int providerMode) {
		
		_smoID = smoID;
		_cellName = cellName;
		
		_provider = provider;
		_consumer = consumer;
		_view = view;
		_providerMode = providerMode;
		// Style is derived right away; updateStatus repeats this after the cached slots change.
		setTrueImpact();
	}

	/**
	 * Get the name of this edge.
	 * @return The name of this edge.
	 */
	public String getName() {
		return _smoID;
	}

	/**
	 * Getter.
	 * @return the name of the cell this relationship
	 * belongs to.
	 */
	public String getCellName() {
		return _cellName;
	}
	
	/**
	 * Getter.
	 * @return the smo id for this edge.
	 */
	public String getSmoId() {
		return _smoID;
	}


	/**
	 * Provider (reference to the origin node of the relationship arcs in
	 * the relationship).
	 * 
	 * @return the LxIMOComponent that is the origin node of the arcs that make
	 *         up this relationship.
	 */
	public LxIMOComponent getProvider() {
		return _provider;
	}

	/**
	 * Consumer.
	 * @return the LxIMOComponent that is the terminal point of the relationship
	 *         arcs. (That is the reference of the arrows)
	 */
	public LxIMOComponent getConsumer() {
		return _consumer;
	}

	/**
	 * Update the display color and line type.
	 */
	public void updateStatus() {
		setTrueImpact();
	}

	/**
	 * Update the link color and line type based on the relationship's slots.
	 */
	private void setTrueImpact() {
		
		//Get the association data
		IMORelationship smoRelat = 
			IMOCache.getInstance().getSMORelationship(_cellName, _smoID);
		
		// If the relationship is not in the cache, the current color and line type are kept
		// unchanged.
		if (smoRelat == null){
			return;
		}
		
		// Get the line type
		LineType lineType = LineType.LINE_2;
		// Thickness is never applied directly. It only picks the 2 or 4 variant of the line type
		// below.
		int lineThickness = 1;
		// Get true impact status
		String ti = smoRelat.getSlot(Constants.SMO_RELATIONSHIP_TRUE_IMPACT_SLOT);

		// If true impact
		if (ti.equals("YES")) {
			// A true-impact value of "YES" selects the thick variant. Both colors are black, so
			// only thickness differs here.
			lineThickness = Constants.SVC_VIEW_LINK_THICKNESS_TRUE_IMPACT;
			setLineColor(IMPACT_COLOR);
		} else {
			lineThickness = Constants.SVC_VIEW_LINK_THICKNESS_NORMAL;
			setLineColor(NO_IMPACT_COLOR);
		}

		// Get the relationship state
		String state = smoRelat.getSlot(Constants.SMO_RELATIONSHIP_STATE_SLOT);

		// If active
		if (state.equals(Constants.SMO_RELATIONSHIP_STATE_ACTIVE)) {
			// Require line thickness
			if (lineThickness == Constants.SVC_VIEW_LINK_THICKNESS_NORMAL)
				setLineType(LineType.LINE_2);
			else
				setLineType(LineType.LINE_4);
		}
		// If not active
		else if (state.equals(Constants.SMO_RELATIONSHIP_STATE_INACTIVE)) {
			// Require line thickness
			if (lineThickness == Constants.SVC_VIEW_LINK_THICKNESS_NORMAL)
				setLineType(LineType.DASHED_2);
			else
				setLineType(LineType.DASHED_4);
		}
		// Otherwise
		else {
			// Require line thickness
			if (lineThickness == Constants.SVC_VIEW_LINK_THICKNESS_NORMAL)
				setLineType(LineType.LINE_2);
			else
				setLineType(LineType.LINE_4);
		}

		// If draw colored requested
		if (_view.getCurrentLinkStyle().equals("colored")) {
			// Get its current status
			String status = smoRelat.getSlot(Constants.SMO_RELATIONSHIP_PROPAGATED_STATUS_SLOT);
			
			// Get the severity
			Severity sev = SeverityEngine.getInstance().getSeverityForEnum(status);

			// In "colored" style, the color set above is replaced. Severities STATUS_NONE and
			// "ITM_NONE" draw light gray, and every other severity uses its background color.
			if ( !sev.getSeverity().equals( Constants.STATUS_NONE) 
					&& !sev.getSeverity().equals("ITM_NONE")) {
				setLineColor(sev.getBackgroundColor());
			} else {
				setLineColor(Color.lightGray);
			}
		}
		// If no color requested
		else {
			// Edge color is simple black relationship
			setLineColor(Color.black);
		}
	}
	
	/**
	 * @see y.view.EdgeRealizer#paint(java.awt.Graphics2D)
	 */
	public void paint(Graphics2D gfx) {
	
		// If orientation is 1
		if (_view.getOrientation() == SvcConstants.ORIENTATION_VERTICAL) {
			
			// Set to short so arrow does not extend into the node
			// shape
			setArrow(Arrow.getCustomArrow("ShortArrowWithOffset"));
			
			// Get the current end- and arrow point
			YPoint targetPoint = getTargetPoint();
			
			// Grab consumer node's label location and compute the label's
			// bottom relative to the consumer's center.
			Point labelLocation = getConsumer().getLabelLocation();
			// The label bottom is made relative to the consumer's center. Example: label y 100,
			// label height 20, center y 80 gives labelY 40, and the target y becomes 40 - 12 - 3 =
			// 25.
			double consumerY = getConsumer().getCenterY();
			double labelHeight = getConsumer().getLabelHeight();
			double labelY = labelLocation.y + labelHeight;
			labelY = labelY - consumerY;

			// Align the target point with the label's anchor point
			// Keep a reasonable offset to show shape of relat. arrow
			YPoint newTargetPoint = new YPoint(targetPoint.x, (labelY - IMPACT_EVENT_IND_SIZE - 3));
			// The 12-pixel arrow plus a 3-pixel gap keeps the arrow tip just above the label. This
			// is recomputed on every paint, so node moves are followed.
			setTargetPoint(newTargetPoint);
			newTargetPoint = null;
		}
		// Otherwise
		else {
			// Use default short arrow
			setArrow(Arrow.SHORT);
		}
		// Do main painting
		super.paint(gfx);
	}

}
