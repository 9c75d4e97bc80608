/*
 * Callback contract for being told that an SMO component was added or deleted.
 */
package com.zaldetra.sms.console.beans.util;

import com.zaldetra.sms.console.components.services.SMO;

public interface ComponentEditListener {

	public void componentAdded( SMO sdi);
	public void componentDeleted( SMO sdi);
}
