package com.zaldetra.sms.console.framework.action;

import javax.swing.Action;

/**
 * This interface was created because of extension to <code>Action</code>
 * states.  Since other classes may implement the <code>Action</code>
 * interface and <code>AbstractAction</code> class, the changes that
 * need to be made to <code>AbstractAction</code> and the new 
 * <code>AbstractConsoleAction</code> can be encapsulate so they are not
 * mistakenly used by other classes outside of the framework.  Actions
 * that need to implement states beyond enable and disable must
 * inherit from <code>AbstractConsoleAction</code> or other derviated
 * <code>Action</code> implementations.
 *
 */


public interface ConsoleAction  extends Action {

    /**
     * This is the property key for the action argument. When putValue changes the value under this
     * key, AbstractConsoleAction stores it and re-runs checkEnableStandard.
     */
    static public final  String ACTION_ARG    = "action_argument";
    
    public String getInternalName();
    
    /** Flags an action as deprecated. 
     * 	Only UI items which have an action assigned
     *  will be checked.*/
    public boolean isDeprecated();

}
