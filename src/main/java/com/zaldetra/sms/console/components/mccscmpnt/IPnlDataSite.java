/*
 * Adds to IDataSource one method returning a raw Hashtable and one accepting one.
 */
package com.zaldetra.sms.console.components.mccscmpnt;

import java.util.Hashtable;

public interface IPnlDataSite extends IDataSource
{
	Hashtable readInData();

	void writeOutData(Hashtable data);

}
