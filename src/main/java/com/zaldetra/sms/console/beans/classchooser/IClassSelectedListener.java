package com.zaldetra.sms.console.beans.classchooser;

/**
 * Notified when the selection state of a class changes.
 */
public interface IClassSelectedListener
{
	/**
	 * In ClassChooserDialog, true enables the OK button and false disables it.
	 */
	public void classSelected(boolean isSelected);
}
