/*
 * Callback that receives a list of alias formula items together with a query string.
 */
package com.zaldetra.sms.console.beans.AliasFormula;

import java.util.List;

public interface AliasFormulaQueryCallback {

	public void receiveAliasFormulas (String queryInfo, 
			List	 dataItems);

}
