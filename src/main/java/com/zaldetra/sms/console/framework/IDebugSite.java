package com.zaldetra.sms.console.framework;

import java.util.LinkedList;

/**
 * The <code>IDebugSite</code> defines a way how to debug messages.
 * Messages are assigned to a module ID.
 * This ID can be a class name, but it does not have to be. The
 * debug service uses the module ID as a filter for the messages.
 * The log properties for the framework is "framework_debug".
 * Send messages or exceptions to this site to log them.
 * The debug service supports 3 levels of log:
 * <pre>
 * SEV_INFO: Line and message.
 * SEV_WARN: Line, message and exception message.
 * SEV_ERR: Line, message, exception message and exception stack.
 * </pre>
 * You can assign a severity to debug modules, add debug modules with a
 * specified severity or send messages or exceptions with a specified
 * severity.
 * If no severity is given SEV_INFO is assumed.
 * The debug information is only logged if
 * <ul>
 * <li>property is set or</li>
 * <li>there is a matching module ID in the activated debug modules list and</li>
 * <li> the severity of the message or exception is >= this severity codes</li>
 * </ul>
 * Debugging should be switched off with the property, if no further debugging
 * is required.
 */
public interface IDebugSite extends IFrameworkService
{
	/**
	 * Property for valid debug modules.
	 */
	public static final String VALID_DEBUG_MODULES_KEY = "valid_debug_modules";

	/**
	 * Key to set framework debugging.
	 */
	public static final String DEBUG_PROPERTY = "framework_debug";

	/**
	 * Severity info. Log only line numbers and messages.
	 */
	public static final int SEV_INFO = 1;
	/**
	 * Severity warning. Log line numbers, messages and exception messages.
	 */
	public static final int SEV_WARN = 2;
	/**
	 * Severity error. Log everything!
	 */
	public static final int SEV_ERR = 3;

	/**
	 * Initialize debug module.
	 * @return void
	 */
	public void init();

	/**
	 * Output debug messages to streams.
	 * A debug message is printed with the filename and line from where the
	 * message was sent.
	 * @param debugMsg The debug message.
	 * @param debugMod The module producing the message.
	 * @param sev The severity of the message.
	 * @return void
	 */
	public void debugIt(String debugMsg, String debugMod, int sev);

	/**
	 * Output exception messages to streams.
	 * An exception message is printed with the filename and line from
	 * where the exception was sent.
	 * @param errMsg The error or debug message.
	 * @param excp The Exception.
	 * @param debugMod The module producing the message.
	 * @param sev The severity of the message.
	 * @return void
	 */
	public void debugItException(String errMsg, Exception excp, String debugMod, int sev);

	/**
	 * Add valid debug module id. Messages from this module will be logged.
	 * @param debugMod A debug module id.
	 * @param debugDesc Description of this debug module.
	 * @param sev The severity of the messages from this module.
	 */
	public void addDebugModule(String debugMod, String debugDesc, int sev);

	/**
	 * Add valid debug module id. Messages from this module will be logged.
	 * This function does not take severity. Severity is assumed to be
	 * SEV_INFO.
	 * @param debugMod A debug module id.
	 * @param debugDesc Description of this debug module.
	 */
	public void addDebugModule(String debugMod, String debugDesc);

	/**
	 * Remove valid debug module id. Messages from this module will be not
	 * logged.
	 * @param debugMod A debug module id.
	 */
	public void removeDebugModule(String debugMod);

	/**
	 * Return a list of all debug modules. A debug module is an element of
	 * LinkedList and
	 * has 3 entries: 0 - module name. 1 - module description. 2 - severity.
	 * You can call Integer.intValue() on element[2] to get the severity.
	 * @return LinkedList The list with all debug modules.
	 */
	public LinkedList getDebugModules();

	/**
	 * Return a list of all valid debug modules. A debug module is an element
	 * of
	 * LinkedList and ...
	 * @return LinkedList The list with all debug modules.
	 */
	public LinkedList getActiveDebugModules();

	/**
	 * Activate a debug module. Log messages
	 * produced by this module.
	 * @param debugMod A debug module id.
	 */
	public void activateDebugModule(String debugMod);

	/**
	 * Deactivate a debug module.
	 * Do not log messages produced by this module anymore.
	 * @param debugMod A debug module id.
	 */
	public void deactivateDebugModule(String debugMod);

}
