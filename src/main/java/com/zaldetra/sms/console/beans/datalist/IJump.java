/*
 * Declares a callback that receives the start and end of a row range.
 */
package com.zaldetra.sms.console.beans.datalist;

public interface IJump
{
	public void willGetRows(int start, int end);
}
