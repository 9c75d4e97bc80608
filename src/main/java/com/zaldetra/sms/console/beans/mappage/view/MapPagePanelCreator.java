package com.zaldetra.sms.console.beans.mappage.view;

import com.zaldetra.sms.console.beans.mappage.MapPageMediator;
import com.zaldetra.sms.console.components.treeview.maptree.IMapViewMediator;

/**
 * Type 0 is the tabbed map page panel, the only kind there is; other types give null.
 */
public class MapPagePanelCreator implements IMapPagePanelCreator {
  public static final int TABBED_PANEL = 0;

  public IMapPagePanel createPanel(int type, MapPageMediator mediator, IMapViewMediator mapViewMediator) {
    if (type == TABBED_PANEL) {
      return new TabbedMapPagePanel(mediator, mapViewMediator);
    }
    return null;
  }
}
