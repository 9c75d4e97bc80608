/*
 * Panel contract for filling and refreshing the details of a CellEvent and for setting its Vector
 * of text fields.
 */
package com.zaldetra.sms.console.beans.relationshipview.interfaces;

import com.zaldetra.sms.beans.mcobject.CellEvent;

import java.util.Vector;

public interface ICentralPanel
{

    public void setTextFields(Vector textFields);

    public void fillEventDetail(CellEvent cellEvent, boolean b);

    public void refreshEventDetails(CellEvent cellEvent);

}
