/*
 * Draws a service-view edge between a provider node and a consumer node. Its style comes from the
 * cached relationship for this cell and id. The relationship state slot picks solid or dashed
 * lines. The color is light gray for "EM" cells; otherwise, in "colored" link style, it is the
 * propagated severity's background color, and otherwise black. The style is computed at
 * construction and again on updateStatus. paint picks the arrow, and in vertical orientation it
 * moves the target point up above the consumer's label.
 */
package com.zaldetra.sms.console.components.services.views;

import com.zaldetra.sms.console.beans.common.views.SvcConstants;
import com.zaldetra.sms.console.beans.severityengine.SeverityEngine;
import com.zaldetra.sms.console.components.mccomponent.CellDataType;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMORelationship;
import com.zaldetra.sms.console.components.services.cache.SMOCache;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.Severity;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;

import y.geom.YPoint;
import y.view.Arrow;
import y.view.LineType;
import y.view.PolyLineEdgeRealizer;

/**
 * This class is the edge view representation for an SMO-Relationship
 *
 */
public class LxSMORelationship extends PolyLineEdgeRealizer implements LxSMO
{

    private static final Color IMPACT_COLOR = Color.black;

    static private final Color NO_IMPACT_COLOR = Color.black;

    /**
     * Cell type value that makes the edge light gray whatever its severity.
     */
    private static final String BEM = "EM";

    private String _smoID;

    private String _cellName;

    private LxSMOComponent _provider;

    private LxSMOComponent _consumer;

    private SVView _view;

    private int _providerMode;

    /**
     * The arrow length used for the custom arrow. paint also uses it to offset the shortened
     * target point.
     */
    private static final int IMPACT_EVENT_IND_SIZE = 12;

    static
    {
        // Registered once, when the class loads, under the name that paint later looks up.
        Arrow.addCustomArrow("ShortArrowWithOffset", Arrow.SHORT, IMPACT_EVENT_IND_SIZE);
    }

    /**
     * Constructor.
     */
    public LxSMORelationship(String smoID, String cellName, LxSMOComponent provider, LxSMOComponent consumer,
            SVView view, int providerMode)
    {
        this._smoID = smoID;
        this._cellName = cellName;
        this._provider = provider;
        this._consumer = consumer;
        this._view = view;
        this._providerMode = providerMode;
        setTrueImpact();
    }

    /**
     * @return the name of the SMO-Relationship
     */
    public String getName()
    {
        // The name is the relationship id, so getName and getSmoId return the same value.
        return this._smoID;
    }

    /**
     * @return the cell supplying the SMO-Relationship
     */
    public String getCellName()
    {
        return this._cellName;
    }

    /**
     * @return the ID of the SMO-Relationship
     */
    public String getSmoId()
    {
        return this._smoID;
    }

    /**
     * @return the provider SMO
     */
    public LxSMOComponent getProvider()
    {
        return this._provider;
    }

    /**
     * @return the consumer SMO
     */
    public LxSMOComponent getConsumer()
    {
        return this._consumer;
    }

    /**
     * Updates the line style from the current relationship state.
     */
    public void updateStatus()
    {
        setTrueImpact();
    }

    /**
     * If the cache has no relationship for this cell and id, the line type and color are left as
     * they were. lineThickness is the normal constant, so the LINE_2 and DASHED_2 types are the
     * ones chosen.
     */
    private void setTrueImpact()
    {
        SMORelationship smoRelat = SMOCache.getInstance().getSMORelationship(this._cellName, this._smoID);
        if (smoRelat == null) return;

        LineType lineType = LineType.LINE_2;
        int lineThickness = 1;

        // set line thickness for consumer/provider LxSMOView
        lineThickness = Constants.SVC_VIEW_LINK_THICKNESS_NORMAL;

        // set color and linetype
        setLineColor(NO_IMPACT_COLOR);
        String state = smoRelat.getSlot(Constants.SMO_RELATIONSHIP_STATE_SLOT);
        // An active state draws a solid line and an inactive state a dashed line. Any other state
        // value is drawn solid.
        if (state.equals(Constants.SMO_RELATIONSHIP_STATE_ACTIVE))
        {
            if (lineThickness == Constants.SVC_VIEW_LINK_THICKNESS_NORMAL)
            {
                setLineType(LineType.LINE_2);
            }
            else
            {
                setLineType(LineType.LINE_4);
            }
        }
        else if (state.equals(Constants.SMO_RELATIONSHIP_STATE_INACTIVE))
        {
            if (lineThickness == Constants.SVC_VIEW_LINK_THICKNESS_NORMAL)
            {
                setLineType(LineType.DASHED_2);
            }
            else
            {
                setLineType(LineType.DASHED_4);
            }
        }
        else
        {
            if (lineThickness == Constants.SVC_VIEW_LINK_THICKNESS_NORMAL)
            {
                setLineType(LineType.LINE_2);
            }
            else
            {
                setLineType(LineType.LINE_4);
            }
        }

        // The cell type stays null when there is no cell name or the data site has no entry for
        // the cell. The non-"EM" coloring then applies.
        String strCelltype = null;
        if (null != _cellName)
        {
            CellIdentifier cellID = new CellIdentifier(_cellName);
            if (null != cellID)
            {
                CellDataType cellDataType = MCCompSingletonFactory.getMCCompDataSiteInstance().getCell(cellID);
                if (null != cellDataType)
                {
                    strCelltype = cellDataType.getCellType();
                }
            }
        }

        // The trimmed cell type must equal "EM" exactly, so " EM " matches but "em" does not.
        if (null != strCelltype && strCelltype.trim().length() > 0 & strCelltype.trim().equals(BEM))
        {
            setLineColor(Color.lightGray);
        }
        else
        {

            // check, if plain lines or coloured lines should be drawn
            if (this._view.getCurrentLinkStyle().equals("colored"))
            {
                // The propagated status slot is turned into a Severity through the severity
                // engine. That severity's background color becomes the line color.
                String status = smoRelat.getSlot(Constants.SMO_RELATIONSHIP_PROPAGATED_STATUS_SLOT);
                Severity sev = SeverityEngine.getInstance().getSeverityForEnum(status);
                // STATUS_NONE and "ITM_NONE" count as no status, and the edge is drawn light gray.
                if (!(sev.getSeverity().equals(Constants.STATUS_NONE) || sev.getSeverity().equals("ITM_NONE")))
                    setLineColor(sev.getBackgroundColor());
                else
                    setLineColor(Color.lightGray);
            }
            else
            {
                setLineColor(Color.black);
            }

        }
    }

    /*
     * (non-Javadoc)
     *
     * @see y.view.EdgeRealizer#paint(java.awt.Graphics2D)
     */
    public void paint( Graphics2D gfx )
    {
        // In vertical orientation the custom short arrow is used and the target point is moved up.
        // The arrow then ends just above the consumer's label instead of at the node center.
        if (this._view.getOrientation() == SvcConstants.ORIENTATION_VERTICAL)
        {
            setArrow(Arrow.getCustomArrow("ShortArrowWithOffset"));
            // Shorten the link
            YPoint targetPoint = getTargetPoint();
            // Get the y of the consumer point
            Point labelLocation = getConsumer().getLabelLocation();
            double consumerY = getConsumer().getCenterY();
            double labelHeight = getConsumer().getLabelHeight();
            double labelY = labelLocation.y + labelHeight;
            labelY -= consumerY;
            // The bottom of the label is taken relative to the consumer's center, then the arrow
            // length plus 3 is subtracted. For example, label y 40, height 15 and center 30 give
            // 25, so the target y is 25 - 12 - 3 = 10.
            YPoint newTargetPoint = new YPoint(targetPoint.x, labelY - IMPACT_EVENT_IND_SIZE - 3);
            setTargetPoint(newTargetPoint);
            newTargetPoint = null;
        }
        else
        {
            // In other orientations the standard short arrow is used and the target point is left
            // alone.
            setArrow(Arrow.SHORT);
        }
        // The parent draws the edge with the arrow and target point set above.
        super.paint(gfx);
    }
}
