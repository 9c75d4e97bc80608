/*
 * Main frame contract for the relationship view: allowing floating, setting relationship fields,
 * teardown, showing a drill-down and refreshing details for a CellEvent.
 */
package com.zaldetra.sms.console.beans.relationshipview.interfaces;

import com.zaldetra.sms.beans.mcobject.CellEvent;

import java.util.Vector;

public interface IMainFrame
{

    public void setAllowFloat(boolean b);

    public void setRelationshipFields(Vector l);

    public void destruct();

    public void showDrillDownView(CellEvent cellEvent);

    public void refreshEventDetails(CellEvent cellEvent);
}
