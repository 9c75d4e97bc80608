/*
 * Contract for detail providers that hold a current cell event.
 */
package com.zaldetra.sms.console.beans.extdetails;

import com.zaldetra.sms.beans.mcobject.CellEvent;

public interface CellEventDetailProvider extends IDetailProvider {
   public void setCellEvent(CellEvent e);
   public CellEvent getCellEvent();
}
