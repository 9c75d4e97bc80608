package com.zaldetra.sms.console.beans.mappage.view;

import com.zaldetra.sms.console.beans.mappage.MapPageMediator;
import com.zaldetra.sms.console.components.treeview.maptree.IMapViewMediator;

/**
 * Creates the panel that holds the map pages.
 */
public interface IMapPagePanelCreator {
  public IMapPagePanel createPanel(int type, MapPageMediator mediator, IMapViewMediator mapViewMediator);
}
