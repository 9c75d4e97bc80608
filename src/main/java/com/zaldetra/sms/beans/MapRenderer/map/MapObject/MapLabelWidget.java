package com.zaldetra.sms.beans.MapRenderer.map.MapObject;

import com.zaldetra.sms.beans.MapRenderer.map.Label.MapLabel;
import com.zaldetra.sms.beans.MapRenderer.map.Label.MapLabelModel;
import com.zaldetra.sms.beans.MapRenderer.map.MapComponentModel;
import com.zaldetra.sms.beans.MapRenderer.map.MapMediator;
import com.zaldetra.sms.beans.MapRenderer.map.MapWidget;

import java.awt.BorderLayout;
import java.awt.Color;

/**
 * 
 * MapLabelWidget class
 * 
 * MapLabelWidget represents the widget which will contain the MapLabel component
 */
public class MapLabelWidget extends MapWidget
{
  MapMediator med;
  MapLabelObjectModel labelObjectModel;
  MapLabelModel mapLabelModel;
  MapLabel mapLabel;
 
  /**
   * 
   * MapLabelWidget class Constructor
   * 
   * @param _model The MapLabelObjectModel for the MapObject
   * @param _med The base MapMediator
   */
  public MapLabelWidget(final MapLabelObjectModel _model, final MapMediator _med)
  {
     med = _med;
     labelObjectModel = _model;
     // The model must also be a MapComponentModel, or this cast throws ClassCastException.
     mapComponentModel = (MapComponentModel) _model;
     mapLabelModel = mapComponentModel.getMapLabelModel();
     mapLabel = new MapLabel(mapLabelModel, med);
     // The label is added only once, here. installGUI only restyles it, so repeated calls never
     // add it again.
     setLayout(new BorderLayout());
     add(mapLabel, BorderLayout.CENTER);   
     installGUI();
  }
  
  
  /**
   * installGUI
   * Install the GUI for this Map Object Widget
   */
  public void installGUI()
  {
     Color color = labelObjectModel.getBackgroundColor();
     // A null background, from an empty or unparseable value, makes the widget transparent instead
     // of painting a default colour.
     if(color != null)
     {
        setOpaque(true);
        setBackground(color);
     }
     else
     {
        setOpaque(false);
     }
     
     mapLabel.init();  
     //Set Label Foreground Color
     Color fcolor = labelObjectModel.getForegroundColor();
     // The foreground is applied after init. It is black when the stored value cannot be parsed.
     mapLabel.setForegroundColor(fcolor);
     
  }
  
  /**
   * updateGUI
   * 
   * Calls installGUI. 
   */
  public void updateGUI()
  {
     installGUI();
  }
  
 /**
  * This will clean up any resources held by this Panel
  */
 public void clean()
 {
    if( mapLabel != null )
    {
       mapLabel.clean();
       remove(mapLabel);
    }
    
    removeAll();
    // Nulling the field lets a second clean call skip cleaning the label again.
    mapLabel = null;
 }
  
}
