package com.zaldetra.sms.util.file;

import java.io.File;

/**
 * This interface should be implemented by the class which is interested in
 * receiving the notification about the change in the status of the file.
 *
 */

public interface FileListener {	
	/**
	 * This method gets called when the status of a monitored file changes.
	 * 
	 * @param file
	 */
	public void onChange(File file);
}
