package com.zaldetra.sms.console.beans.mappage.view;

import com.zaldetra.sms.console.beans.mappage.IMapPageSelectionListener;
import com.zaldetra.sms.console.beans.mappage.MapPageIdentifier;
import com.zaldetra.sms.util.Severity;

import java.util.LinkedList;

import javax.swing.JPanel;

/**
 * A panel holding the open map pages.
 */
public interface IMapPagePanel {
  public void addMapPage(JPanel panel, MapPageIdentifier id, boolean forceToFloat);

  public void removeMapPage(MapPageIdentifier id);

  public void selectMapPage(MapPageIdentifier id);

  /**
   * Open pages, docked or floated; docked ones only are reported by getDockedMapPages.
   */
  public LinkedList getOpenMapPages();
  public LinkedList getDockedMapPages();

  public void setMapPageMaxSeverity(MapPageIdentifier id, Severity sev);

  public void setBusyState(boolean working);

  public void addMapPageSelectionListener(IMapPageSelectionListener l);
  public void removeMapPageSelectionListener(IMapPageSelectionListener l);
}
