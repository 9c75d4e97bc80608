/*
 * View contract that receives its cell property model as an untyped Object.
 */
package com.zaldetra.sms.console.beans.relationshipview.interfaces;

public interface ICellPropView
{

    public void setModel(Object obj);
}
