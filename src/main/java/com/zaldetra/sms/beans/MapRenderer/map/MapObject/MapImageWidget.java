package com.zaldetra.sms.beans.MapRenderer.map.MapObject;

import com.zaldetra.sms.beans.MapRenderer.map.MapComponentModel;
import com.zaldetra.sms.beans.MapRenderer.map.MapMediator;
import com.zaldetra.sms.beans.MapRenderer.map.MapWidget;
import com.zaldetra.sms.beans.MapRenderer.map.State.DefaultStateModel;
import com.zaldetra.sms.beans.MapRenderer.map.State.PriorityLabel;
import com.zaldetra.sms.beans.MapRenderer.map.State.SeverityLabel;
import com.zaldetra.sms.beans.MapRenderer.map.State.StateLabel;

import java.awt.BorderLayout;

/**
 * 
 * MapImageWidget class
 * 
 * MapImageWidget represents the widget which will contain the State
 * Information for the Widget, presented as either Severity or Priority
 */
public class MapImageWidget extends MapWidget
{
  MapMediator med;
  MapImageObjectModel imageObjectModel;
  DefaultStateModel stateModel;
  StateLabel stateLabel = null;
  SeverityLabel severityLabel;
  PriorityLabel priorityLabel;
  
  /**
   * 
   * The MapImageWidget constructor
   * 
   * @param _model the MapImageObjectModel for this MapImageWidget
   * @param _med the MapMediator
   */
  public MapImageWidget(final MapImageObjectModel _model, final MapMediator _med)
  {
     med = _med;
     imageObjectModel = _model;
     // The model must also be a MapComponentModel, or this cast throws ClassCastException.
     mapComponentModel = (MapComponentModel) _model;
     String nodeID = mapComponentModel.getID();
     stateModel = new DefaultStateModel(med, nodeID);
     // Both labels are built here and share one state model. installGUI only chooses which one is
     // shown.
     severityLabel = new SeverityLabel(mapComponentModel, stateModel, med);
     priorityLabel = new PriorityLabel(mapComponentModel, stateModel, med);
     installGUI();
     setOpaque(false);
  }
  
  
  /**
   * installGUI
   * Install the GUI for this Map Object Widget
   */
  public void installGUI()
  {
     // Clearing first keeps repeated calls from stacking a second label when the metric changes.
     removeAll();
     setLayout(new BorderLayout());
    
     if(imageObjectModel.isSeveritySummaryMetric())
     {
        stateLabel = severityLabel;
        add(stateLabel, BorderLayout.CENTER);
     }
     else
     {
        stateLabel = priorityLabel;
        add(stateLabel, BorderLayout.CENTER);
     }
     stateLabel.revalidate();
  }
  
  
  /**
   * updateGUI
   * 
   * Calls installGUI and re-initializes the state label. 
   */
  public void updateGUI()
  {
     installGUI();
     // init runs after installGUI, so it acts on the label just chosen for the current metric.
     stateLabel.init();
  }
  
  /**
   * This will clean up any resources held by this Panel
   */
  public void clean()
  {
     // Both labels are cleaned, not only the one on show, since both were created in the
     // constructor.
     stateModel.clean();
     severityLabel.clean();
     priorityLabel.clean();
  }
}
