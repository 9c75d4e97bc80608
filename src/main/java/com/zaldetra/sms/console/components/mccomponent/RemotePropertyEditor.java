/*
 * A property panel that edits either a cell wrapper or a cell group wrapper and hands its reset
 * and save actions back to the owning CellPreferencePanel.
 */
package com.zaldetra.sms.console.components.mccomponent;

import com.zaldetra.sms.console.components.mccomponent.gui.CellPreferencePanel;
import com.zaldetra.sms.console.components.mccomponent.gui.CellPropertyPanel;
import com.zaldetra.sms.console.components.mccomponent.gui.MCCompVisualComponentFactory;

public class RemotePropertyEditor extends CellPropertyPanel {

  private CellPreferencePanel panel;
  private Object workingObject;
  public RemotePropertyEditor(CellPreferencePanel thePanel, CellDataTypeWrapper cell,
    boolean editable){
      super(new MCCompVisualComponentFactory());
      panel = thePanel;
      workingObject = cell;
      setAclAccessEditable(editable);
      populateData(cell);
  }

  public RemotePropertyEditor(CellPreferencePanel thePanel, CellGroupWrapper wrapper,
      boolean editable){
      super(new MCCompVisualComponentFactory());
      panel = thePanel;
      workingObject = wrapper;
      setAclAccessEditable(editable);
      populateData(wrapper);
    }
    public void reset(){
      panel.reset(this);
    }

    /**
     * setData copies the edited fields into the working object before panel.save runs, so the
     * panel receives this editor after the object has been updated.
     */
    public void save(){
      setData(workingObject);
      panel.save(this);
    }
}
