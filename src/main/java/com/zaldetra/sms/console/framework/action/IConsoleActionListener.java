package com.zaldetra.sms.console.framework.action;

/**
 * An <code>IConsoleActionListener</code> can be registered with an instance
 * of <code>AbstractConsoleAction</code> and be notified before and after
 * the action is performed.
 */
public interface IConsoleActionListener {
	
	/** 
	 * Notifies this listener before the action is performed.
	 * @param abstractConsoleAction Instance of source action 
	 * @param actionArg user provided object
	 */
	void priorAction(AbstractConsoleAction abstractConsoleAction, Object actionArg);

	/** 
	 * Notifies this listener after the action is performed.
	 * @param abstractConsoleAction Instance of source action 
	 * @param actionArg user provided object
	 */
	void postAction(AbstractConsoleAction abstractConsoleAction, Object actionArg);

}
