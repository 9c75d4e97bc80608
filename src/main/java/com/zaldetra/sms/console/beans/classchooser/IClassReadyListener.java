package com.zaldetra.sms.console.beans.classchooser;

import com.zaldetra.sms.beans.mcobject.IMcClass;

/**
 * Notified when an event class has been chosen.
 */
public interface IClassReadyListener
{
	/**
	 * ClassChooserDialog calls this after OK with a non-null class, once the dialog is hidden.
	 */
	public void classIsReady(IMcClass name);
	public void destruct();
}
