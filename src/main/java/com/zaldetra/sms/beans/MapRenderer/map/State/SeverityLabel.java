/*
 * Shows a map label whose colors, and optionally a small indicator, track the severity and
 * priority of a state model. The constructor wraps a MapLabel built from the component model's
 * label model, fills the panel with it, subscribes to the state model and calls init. init reads
 * the display options from the component model according to its category, then renders once by
 * calling modelChanged directly. Each later change notification from the state model re-runs the
 * same rendering from the model's current severity and priority. clean undoes the construction by
 * releasing the inner label and unsubscribing.
 */
package com.zaldetra.sms.beans.MapRenderer.map.State;

import com.zaldetra.sms.beans.MapRenderer.event.StateModelEvent;
import com.zaldetra.sms.beans.MapRenderer.event.StateModelListener;
import com.zaldetra.sms.beans.MapRenderer.map.Label.MapLabel;
import com.zaldetra.sms.beans.MapRenderer.map.Label.MapLabelModel;
import com.zaldetra.sms.beans.MapRenderer.map.MapComponentModel;
import com.zaldetra.sms.beans.MapRenderer.map.MapMediator;
import com.zaldetra.sms.beans.MapRenderer.map.MapObject.MapImageObjectModel;
import com.zaldetra.sms.beans.MapRenderer.map.MapObject.MapSummaryObjectModel;
import com.zaldetra.sms.beans.MapRenderer.map.MapResourceManager;

import java.awt.BorderLayout;
import java.awt.Color;

/**
 * Title:        SeverityLabel
 * Description:  A Panel which contains a Label which represents severity
 */
public class SeverityLabel extends
                              StateLabel
                        implements
                              StateModelListener
{
    /**
     * Display options copied from the component model by init. Until then, and for categories
     * other than STATE and SUMMARY, no background color and no indicator are shown.
     */
    private boolean showBackgroundColor = false;
    private boolean showIndicator = false;
    /**
     * Selects which indicator modelChanged draws. The width and height are passed through
     * unchanged to the label's indicator setters.
     */
    private String indicatorType = "SEVERITY";
    private int indicatorWidth = 0;
    private int indicatorHeight = 0;
    private MapLabel mapLabel;

    /**
     * Constructor
     */
    public SeverityLabel(MapComponentModel _mapComponentModel,
            StateModel _stateModel,
                         MapMediator _med)
    {
        super(_mapComponentModel, _stateModel,_med);
        MapLabelModel mapLabelModel = mapComponentModel.getMapLabelModel();
        mapLabel = new MapLabel(mapLabelModel,med);

        // With BorderLayout the label in the center takes the panel's full size.
        setLayout(new BorderLayout());
        add(mapLabel,BorderLayout.CENTER);
        // The listener is registered before init, so the first render comes from init's direct
        // call to modelChanged and later changes arrive through this listener.
        stateModel.addStateModelListener(this);
        init();
    }

    public void clean()
    {
        if (mapLabel != null)
        {
            mapLabel.clean();
            remove(mapLabel);
        }
        mapLabel = null;
        removeAll();
        // Unsubscribing stops the state model from calling modelChanged on this panel once its
        // label has been released.
        stateModel.removeStateModelListener(this);
    }

    public void init()
    {
        mapLabel.init();

        String category = this.mapComponentModel.getCategory();
        // The category decides which concrete model class the component model is cast to. A STATE
        // component must be a MapImageObjectModel and a SUMMARY component a MapSummaryObjectModel,
        // otherwise the cast throws ClassCastException.
        if(category.equals("STATE"))
        {
            MapImageObjectModel model = (MapImageObjectModel)mapComponentModel;
            showBackgroundColor = model.showBackgroundColor();
            showIndicator = model.showIndicator();
            indicatorType = model.indicatorType();
            indicatorWidth = model.indicatorWidth();
            indicatorHeight = model.indicatorHeight();
        }else
        if(category.equals("SUMMARY"))
        {
            MapSummaryObjectModel model = (MapSummaryObjectModel)mapComponentModel;
            showBackgroundColor = model.showBackgroundColor();
            showIndicator = model.showIndicator();
            indicatorType = model.indicatorType();
            indicatorWidth = model.indicatorWidth();
            indicatorHeight = model.indicatorHeight();
        }else
        {
            // Only the two show flags are reset here. indicatorType and the sizes keep their
            // previous values, but they are unused while showIndicator is false.
            showBackgroundColor = false;
            showIndicator = false;
        }

        // Passing null renders the current state at once. modelChanged ignores its event and
        // always reads severity and priority from the state model.
        modelChanged(null);
    }

    public void modelChanged(StateModelEvent e)
    {
        String severity=stateModel.getSeverity();
        String priority=stateModel.getPriority();
        // With the background shown, the panel becomes opaque and is filled with the severity's
        // color, falling back to light gray when the resource manager has none for that severity.
        // Without it the panel is transparent. In both cases the label text uses the severity's
        // foreground color, or white when none is defined.
        if (showBackgroundColor)
        {
            setOpaque(true);
            MapResourceManager rm = med.getMapResourceManager();

            Color severityColor = rm.getSeverityColor(severity);

            if (severityColor != null)
            {
                setBackground(severityColor);
            }else
            {
                setBackground(Color.lightGray);
            }

            Color fcolor = rm.getSeverityForegroundColor(severity);
            if (fcolor != null)
            {
                mapLabel.setForegroundColor(fcolor);
            }else
            {
                mapLabel.setForegroundColor(Color.white);
            }
        }else
        {
            setOpaque(false);
            MapResourceManager rm = med.getMapResourceManager();
            Color fcolor = rm.getSeverityForegroundColor(severity);
            if (fcolor != null)
            {
                mapLabel.setForegroundColor(fcolor);
            }else
            {
                mapLabel.setForegroundColor(Color.white);
            }
        }

        // When indicators are off, the method returns after coloring and does not touch the
        // label's indicator.
        if(!showIndicator)
        {
            return;
        }

        //Now the indicator
        if(indicatorType.equals("SEVERITY"))
        {
            // DEFAULT also maps to the severity indicator. An indicator type matching none of the
            // four strings sets no indicator at all.
            mapLabel.setSeverityIndicator(severity,indicatorWidth,indicatorHeight);
        }else if (indicatorType.equals("PRIORITY"))
        {
            mapLabel.setPriorityIndicator(priority,indicatorWidth,indicatorHeight);
        }else if (indicatorType.equals("BOTH"))
        {
             mapLabel.setBothIndicator(severity,priority,indicatorWidth,indicatorHeight);
        }else if (indicatorType.equals("DEFAULT"))
        {
            mapLabel.setSeverityIndicator(severity,indicatorWidth,indicatorHeight);
        }
    }
}
