/*
 * Drill-down view contract that receives its model as an untyped Object.
 */
package com.zaldetra.sms.console.beans.relationshipview.interfaces;

public interface IDrillDownView
{

    public void setModel(Object obj);

}
