/*
 * Detail provider extended with a get/set pair holding one IMcObject.
 */
package com.zaldetra.sms.console.beans.extdetails;

import com.zaldetra.sms.beans.mcobject.IMcObject;

public interface DataObjectDetailProvider extends IDetailProvider {

	public IMcObject getDataObject();
	public void setDataObject(IMcObject dataObject);

}
