/*
 * Builds models from a CellEvent, and its two getters return the drill-down and cell property
 * models as untyped Objects.
 */
package com.zaldetra.sms.console.beans.relationshipview.interfaces;

import com.zaldetra.sms.beans.mcobject.CellEvent;

public interface IDataModel
{

    public void buildModel(CellEvent cellEvent);

    public Object getEventDrillDownModel();

    public Object getCellPropModel();

}
