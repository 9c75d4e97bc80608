/*
 * Reads the panel_data_source system property once at construction (default PnlDataSite);
 * createDataSource returns a PnlDataSite for that value and otherwise null.
 */
package com.zaldetra.sms.console.components.mccscmpnt;

public class PnlDataSiteCreator implements IDataSourceCreator{

	private String param;

	public PnlDataSiteCreator()
	{
		super();
		param = System.getProperty("panel_data_source", "PnlDataSite");
	}

	public IDataSource createDataSource(Object args)
	{
		if (param.equals("PnlDataSite")){
			return new PnlDataSite((String)args);
		}
		return null;
	}
}
