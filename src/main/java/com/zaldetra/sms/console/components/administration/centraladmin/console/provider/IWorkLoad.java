package com.zaldetra.sms.console.components.administration.centraladmin.console.provider;

// ============================================================================

/**

 * The ComponentServiceDetails classes that uses this interface,provides a

 * place for displaying any data they get back to a refresh, e.g. class Name And Count.

 * It is also allows post event processing.

 * 

 */

public interface IWorkLoad
{

	/**
	 * This callback will be used to post metrics panel with the data retrieved on a
	 * refresh.
	 * 
	 * @param data
	 *            the metric data
	 * @param bDataAvailable
	 *            true if data is available, else false
	 */
	public void displayMetricsData(Object data, boolean bDataAvailable);

	/**
	 * This call back will be used to post the data into display panel with the
	 * data retrieved on a refresh.
	 * 
	 * @param data
	 *            the cell service data
	 * @param bDataAvailable
	 *            true if data is available, else false
	 * @param nComponentCount
	 *            number of services found
	 */
	
	public void displayServiceData(Object data, boolean bDataAvailable,int nComponentCount);

}
