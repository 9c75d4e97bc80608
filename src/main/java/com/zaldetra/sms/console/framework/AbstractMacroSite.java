package com.zaldetra.sms.console.framework;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class AbstractMacroSite
    implements IMacroSite
{
    // ------------------------------------------------------------------------
    // Members
    // ------------------------------------------------------------------------

    /**
     * List of Scriptable objects
     */
    private LinkedList scriptables = new LinkedList();

    /**
     * Map of named macros
     */
    private HashMap macro_map = new HashMap();

    /**
     * Map of triggers indexed by trigger name
     */
    protected HashMap triggers = new HashMap();

    /**
     * Collection of macros for each trigger
     */
    protected HashMap trigger_macros = new HashMap();

    /**
     * Registers a new scriptable object.
     */
        @Override
    public void addScriptable(ConsoleScriptable scriptable)
    {
     // Duplicates are not checked, so one object can be registered more than once.
     scriptables.add(scriptable);
    }

    /**
     * Unregisters a scriptable object.
     */
        @Override
    public void removeScriptable(ConsoleScriptable scriptable)
    {
     scriptables.remove(scriptable);
    }

    /**
     * List of scriptable objects.
     */
        @Override
    public List listScriptables()
    {
       // Returns a copy, so later add or remove calls do not change a list the caller already
       // holds.
       LinkedList list = new LinkedList(scriptables);
       return list;
    }


    /**
     * Adds a trigger.
     */
        @Override
    public void addTrigger(ConsoleTrigger trigger)
    {
        // Triggers are keyed by name. A second trigger with the same name replaces the first in
        // this map.
        triggers.put(trigger.getTriggerName(), trigger);
    }

    /**
     * Removes a trigger.
     */
        @Override
    public void removeTrigger(ConsoleTrigger trigger)
    {
        triggers.remove(trigger.getTriggerName());
        // Macro lists are keyed by the trigger object, not its name.
        trigger_macros.remove(trigger);
    }

    /**
     * Trigger description given its name.
     */
        @Override
    public String getTriggerDescription(String triggerName)
    {
     ConsoleTrigger t = (ConsoleTrigger)triggers.get(triggerName);

     if (t==null)
     {
      return null;
     }

     return t.getTriggerDescription();
     }

    @Override
    public List listTriggers()
    {
        LinkedList list = new LinkedList(triggers.values());
        return list;
    }

    /**
     * Returns a trigger by a given name
     */
      @Override
    public ConsoleTrigger getTrigger(String name)
    {
        return (ConsoleTrigger)triggers.get(name);
    }

    /**
     * Registers a macro for a given trigger.
     */
        @Override
    public void addMacro(ConsoleMacro macro, String triggerName)
    {
     // The name overload works only for triggers already added. An unknown name is silently
     // ignored.
     Object key = triggers.get(triggerName);
        if (key==null)
        {
        // unknown trigger
        return;
     }

        LinkedList list = (LinkedList)trigger_macros.get(key);

        if (list==null)
        {
         list = new LinkedList();
         trigger_macros.put(key, list);
     }

        list.add(macro);
    }

    /**
     * Registers a macro for a given trigger.
     */
        @Override
    public void addMacro(ConsoleMacro macro, ConsoleTrigger trigger)
    {
        // Unlike the name overload, this one does not require the trigger to have been added.
        LinkedList list = (LinkedList)trigger_macros.get(trigger);

        if (list==null)
        {
         list = new LinkedList();
         trigger_macros.put(trigger, list);
     }

        list.add(macro);
    }

    /**
     * Unregisters a macro from a given trigger.
     */
        @Override
    public void removeMacro(ConsoleMacro macro, String triggerName)
    {
     Object key = triggers.get(triggerName);
        if (key==null)
        {
        // unknown trigger
        return;
     }

        LinkedList list = (LinkedList)trigger_macros.get(key);

        if (list==null)
        {
            return;
        }

        list.remove(macro);
    }

    /**
     * Unregisters a macro from a given trigger.
     */
        @Override
    public void removeMacro(ConsoleMacro macro, ConsoleTrigger trigger)
    {
        LinkedList list = (LinkedList)trigger_macros.get(trigger);

        if (list==null)
        {
            return;
        }

        list.remove(macro);
    }

        @Override
    public void loadMacro(String loc)
    {
    // not implemented
    }

    /**
     * Registers a macro with the site by the macroname
     */
        @Override
    public void addMacro(ConsoleMacro macro)
    {
        // Named macros are keyed by name. A macro with the same name replaces the earlier one
        // here, but trigger lists keep whatever they already hold.
        macro_map.put(macro.getMacroName(), macro);
    }

    /**
     * Lists all named macros
     */
        @Override
    public List listMacros()
    {
        return new LinkedList(macro_map.values());
    }

    /**
     * Get a macro by a given name
     */
      @Override
    public ConsoleMacro getMacro(String name)
    {
        return (ConsoleMacro)macro_map.get(name);
    }

    /**
     * Removes a macro from all triggers and from the named macros
     */
        @Override
    public void removeMacro(ConsoleMacro macro)
    {
     // Walks every trigger's list and drops every occurrence of the macro, including duplicates.
     Iterator it = trigger_macros.keySet().iterator();

     while (it.hasNext())
     {
      LinkedList list = (LinkedList)trigger_macros.get(it.next());
            if (list==null)
            {
                continue;
            }

            while (list.remove(macro))
            {
            }
     }

        macro_map.remove(macro.getMacroName());
    }

    /**
     * Adds all preregistered macros to the given trigger
     */
      @Override
    public void addMacro(ConsoleTrigger trigger)
    {
        // Appends every named macro, so calling this twice for one trigger adds each macro twice.
        LinkedList list = (LinkedList)trigger_macros.get(trigger);

        if (list==null)
        {
         list = new LinkedList();
            list.addAll(listMacros());
         trigger_macros.put(trigger, list);
     }
     else
     {
      list.addAll(listMacros());
     }
    }
}
