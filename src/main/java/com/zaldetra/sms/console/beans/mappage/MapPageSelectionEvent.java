package com.zaldetra.sms.console.beans.mappage;

import java.util.EventObject;

import javax.swing.JPanel;

public class MapPageSelectionEvent extends EventObject {

  private MapPageIdentifier _mapPageIdent;

  private JPanel _bean;
  
  /**
   * bean is the panel that this selection refers to. It is used only by compareMapPage.
   */
  public MapPageSelectionEvent(Object source, MapPageIdentifier mapPageIdent, JPanel bean) {
    super(source);
    this._mapPageIdent = mapPageIdent;
    this._bean = bean;
  }
  
  public MapPageIdentifier getMapPage() {
    return _mapPageIdent; 
  }

  /**
   * compare the given JPanel to this panel
   * @param mp JPanel
   * @return true if equal, otherwise false 
   */
  public boolean compareMapPage(JPanel mp) {
    // False whenever either panel is null. Otherwise uses the bean's equals.
    boolean equals = false;
	  if(mp != null && _bean != null){
      equals = _bean.equals(mp);
    }
    return equals;
  }
  
}
