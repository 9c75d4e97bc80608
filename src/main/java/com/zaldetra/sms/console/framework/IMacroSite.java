package com.zaldetra.sms.console.framework;

import java.util.List;

/**
 * The <code>IMacroSite</code> interface defines the interface of the
 * Macro Service.
 */

public interface IMacroSite extends IFrameworkService
{
	/**
	 * Initialize the macro service.
	 */
	public void init();

	/**
	 * Loads a macro defined by a file.
	 */
	public void loadMacro(String pathName);

	/**
	 * Adds a scriptable to the macro service.
	 * @param instance The scriptable to add.
	 */
	public void addScriptable(ConsoleScriptable instance);

	/**
	 * Removes the scriptable from the macro service.
	 * @param instance The scriptable to remove.
	 */
	public void removeScriptable(ConsoleScriptable instance);

	/**
	 * Returns a list of scriptables.
	 * @return A list of scriptables.
	 */
	public List listScriptables();

	/**
	 * Adds a new trigger to the Macro service.
	 * @param trigger The trigger to add.
	 */
	public void addTrigger(ConsoleTrigger trigger);

	/**
	 * Removes a trigger from the Macro service.
	 * @param trigger The trigger to remove.
	 */
	public void removeTrigger(ConsoleTrigger trigger);

	/**
	 * Returns the Macro description for a macro with a specified name.
	 * @param macroName The macro name.
	 * @return The description or null if macro name does not exist.
	 */
	public String getTriggerDescription(String macroName);

	/**
	 * Returns a list of all registered trigger.
	 * @return A list of trigger.
	 */
	public List listTriggers();

	/**
	 * Executes the specified macro immediately.
	 * @param macro The macro to execute.
	 */
	public void executeMacro(ConsoleMacro macro);

	/**
	 * Executes the specified trigger immediately.
	 * All macros for this trigger are executed.
	 * @param trigger The trigger to execute.
	 */
	public void executeMacro(ConsoleTrigger trigger);

	/**
	 * Executes all macros of a trigger.
	 * @param triggerName The trigger name to identify the macros.
	 */
	public void executeMacro(String triggerName);

	/**
	 * Adds a macro. If the trigger does not exists, a new trigger
	 * is created.
	 * @param macro The macro to add.
         * @param triggerName The trigger name.
	 */
	public void addMacro(ConsoleMacro macro, String triggerName);

	/**
	 * Adds a macro.
	 * Macro must have a trigger set!
	 * @param macro The macro to add.
	 */
	public void addMacro(ConsoleMacro macro);

	/**
	 * Adds a macro with the specified trigger.
	 * @param macro The macro to add.
	 * @param trigger The trigger to add.
	 */
	public void addMacro(ConsoleMacro macro, ConsoleTrigger trigger);

	/**
	 * Adds a trigger if it is not already available.
	 * @param trigger The trigger to add.
	 */
	public void addMacro(ConsoleTrigger trigger);


	/**
	 * Removes a macro from a specified trigger.
	 * @param macro The macro to remove.
	 * @param triggerName The trigger name.
	 */
	public void removeMacro(ConsoleMacro macro, String triggerName);

	/**
	 * Removes a macro.
	 * @param macro The macro to remove.
	 */
	public void removeMacro(ConsoleMacro macro, ConsoleTrigger trigger);

	/**
	 * Removes a macro.
	 * The trigger has to be set inside the macro.
	 * @param macro The macro to remove.
	 */
	public void removeMacro(ConsoleMacro macro);

	/**
	 * Returns a list of all macros.
	 * @return List of all macros.
	 */
	public List listMacros();

	/**
	 * Return macro in trigger with the specified name.
	 * @return The the specified macro or null if macro does not exist.
	 */
	public ConsoleMacro getMacro(String macroName);

	/**
	 * Return the trigger with the specified name.
	 * @return The the specified trigger or null if the trigger does not
	 * exist.
	 */
	public ConsoleTrigger getTrigger(String name);
}
