package com.zaldetra.sms.beans.MapRenderer.map.MapObject;

import com.zaldetra.sms.beans.MapRenderer.map.ImagePanel;
import com.zaldetra.sms.beans.MapRenderer.map.MapComponentModel;
import com.zaldetra.sms.beans.MapRenderer.map.MapMediator;
import com.zaldetra.sms.beans.MapRenderer.map.MapResourceManager;
import com.zaldetra.sms.beans.MapRenderer.map.MapWidget;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;

/**
 * 
 * MapPageWidget class
 * 
 * MapPageWidget represents the map page, showing the background image
 * and background color of the map
 */
public class MapPageWidget extends MapWidget
{
  MapMediator med;
  MapPageModel mapPageModel;
  
  /**
   * 
   * MapPageWidget constructor
   * 
   * @param _model the MapPageModel for this MapPageWidget
   * @param _med the MapMediator
   */
  public MapPageWidget(final MapPageModel _model, final MapMediator _med)
  {
    med = _med;
    mapPageModel = _model;
    // installGUI also casts the model to DefaultMapPageModel. Any other MapPageModel
    // implementation therefore throws ClassCastException there.
    mapComponentModel = (MapComponentModel) _model;
    installGUI();
    
  }// end of constructor

  
  /**
   * installGUI
   * Install the GUI for this Map Object Widget
   */
  public void installGUI()
  {
    // Each call builds a fresh ImagePanel, so clearing first leaves exactly one on the page.
    removeAll();
    setLayout(new BorderLayout());
    
    MapResourceManager mapResourceManager = med.getMapResourceManager();
    String placement = ((DefaultMapPageModel)mapPageModel).getBackgroundImagePlacement();
    String imageName = ((DefaultMapPageModel)mapPageModel).getBackgroundImage();
    Image image = mapResourceManager.getImage(imageName);
    ImagePanel imagePanel = new ImagePanel(image, placement);
    add(imagePanel, BorderLayout.CENTER);
    Color color = ((DefaultMapPageModel)mapPageModel).getBackgroundColor();
    // The colour is set on the image panel, which fills the centre. It is light grey when the
    // stored value cannot be parsed.
    imagePanel.setBackground(color);

    // Relayout is needed because the child panel was just replaced.
    revalidate();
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
     
  }
}
