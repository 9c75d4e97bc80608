package com.zaldetra.sms.console.framework;

/**
 * The <code>IConsoleBean</code> interface is used in all MainConsole
 * Components that are only used as view delegates.
 * This interface has no methods, it is just used to have a
 * common interface for all pluggable Components.
 */
public interface IConsoleBean extends IConsoleComponent
{

}
