/*
 * Shows a map node's label coloured by its priority, optionally with a severity, priority or
 * combined indicator. init reads display settings from the component model according to its
 * category and then calls modelChanged. modelChanged looks up colours for the current priority
 * through the mediator's resource manager and applies them to this panel and the embedded
 * MapLabel. It subscribes to the shared state model, so colours follow each tree change.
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

public class PriorityLabel extends StateLabel implements StateModelListener
{
  private boolean showBackgroundColor = false;
  private boolean showIndicator = false;
  /**
   * Used only when showIndicator is true, and init overwrites it for STATE and SUMMARY, the only
   * categories that can turn the indicator on.
   */
  private String indicatorType = "SEVERITY";
  private int indicatorWidth = 0;
  private int indicatorHeight = 0;
  private MapLabel mapLabel;

  /**
   * mapLabel has to be built before init runs, because init starts with mapLabel.init.
   */
  public PriorityLabel(MapComponentModel _mapComponentModel, StateModel _stateModel, MapMediator _med)
  {
    super(_mapComponentModel, _stateModel, _med);
    stateModel.addStateModelListener(this);
    MapLabelModel mapLabelModel = mapComponentModel.getMapLabelModel();
    mapLabel = new MapLabel(mapLabelModel, med);
    setLayout(new BorderLayout());
    add(mapLabel,BorderLayout.CENTER);
    init();
  }

  /**
   * Leaves mapLabel null, so init and modelChanged must not run after this.
   */
  public void clean()
  {
    if (mapLabel != null)
    {
      mapLabel.clean();
      remove(mapLabel);
    }
    mapLabel = null;
    removeAll();
    stateModel.removeStateModelListener(this);
  }

  public void init()
  {
    mapLabel.init();
    // The category must be non-null, because equals is called on it.
    String category = mapComponentModel.getCategory();
    if (category.equals("STATE"))
    {
      // STATE and SUMMARY read the same five settings from different model types, and each cast
      // requires the component model to be that type.
      MapImageObjectModel model = (MapImageObjectModel)mapComponentModel;
      showBackgroundColor = model.showBackgroundColor();
      showIndicator = model.showIndicator();
      indicatorType = model.indicatorType();
      indicatorWidth = model.indicatorWidth();
      indicatorHeight = model.indicatorHeight();
    }
    else if (category.equals("SUMMARY"))
    {
      MapSummaryObjectModel model = (MapSummaryObjectModel)mapComponentModel;
      showBackgroundColor = model.showBackgroundColor();
      showIndicator = model.showIndicator();
      indicatorType = model.indicatorType();
      indicatorWidth = model.indicatorWidth();
      indicatorHeight = model.indicatorHeight();
    }
    else
    {
      // Other categories keep their earlier indicator type and size, but with showIndicator false
      // those settings go unused.
      showBackgroundColor = false;
      showIndicator = false;
    }
    // Applies the settings right away, and a null event is fine because modelChanged ignores its
    // argument.
    modelChanged(null);
  }

  public void modelChanged(StateModelEvent e)
  {
    String priority = stateModel.getPriority();
    String severity = stateModel.getSeverity();
    if (showBackgroundColor)
    {
      setOpaque(true);
      MapResourceManager rm = med.getMapResourceManager();
      Color priorityColor = rm.getPriorityColor(priority);
      // Falls back to light gray when the resource manager has no colour for this priority.
      if (priorityColor != null)
        setBackground(priorityColor);
      else
        setBackground(Color.lightGray);
      Color fcolor = rm.getPriorityForegroundColor(priority);
      if (fcolor != null)
        mapLabel.setForegroundColor(fcolor);
      else
        mapLabel.setForegroundColor(Color.black);
    }
    else
    {
      // Transparent, so only the label text follows the priority colour, with black as the
      // fallback.
      setOpaque(false);
      MapResourceManager rm = med.getMapResourceManager();
      Color fcolor = rm.getPriorityForegroundColor(priority);
      if (fcolor != null)
        mapLabel.setForegroundColor(fcolor);
      else
        mapLabel.setForegroundColor(Color.black);
    }

    // Returning here sets no indicator, so any indicator already on mapLabel stays as it was.
    if (!showIndicator)
      return;

    // DEFAULT shows the priority indicator, the same as PRIORITY, and any other value sets no
    // indicator.
    if (indicatorType.equals("SEVERITY"))
    {
      mapLabel.setSeverityIndicator(severity,indicatorWidth,indicatorHeight);
    }
    else if (indicatorType.equals("PRIORITY"))
    {
      mapLabel.setPriorityIndicator(priority,indicatorWidth,indicatorHeight);
    }
    else if (indicatorType.equals("BOTH"))
    {
      mapLabel.setBothIndicator(severity,priority,indicatorWidth,indicatorHeight);
    }
    else if (indicatorType.equals("DEFAULT"))
    {
      mapLabel.setPriorityIndicator(priority,indicatorWidth,indicatorHeight);
    }
  }
}
