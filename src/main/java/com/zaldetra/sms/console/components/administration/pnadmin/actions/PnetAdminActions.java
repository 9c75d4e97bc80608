package com.zaldetra.sms.console.components.administration.pnadmin.actions;

import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.quamevan.apps.console.Console;

import java.util.LinkedList;

import javax.swing.Icon;

/**
 * Base class for these admin actions. It handles the "action_argument" enable rule, keeps an
 * optional Console, and accepts component-bus events without acting on them.
 */
public abstract class PnetAdminActions extends AbstractConsoleAction implements ICBDataConsumer {

    /**
     * 
     * @param name
     * @param icon
     */
    public PnetAdminActions(String name, Icon icon) {
        super(name, icon);
    }

	/**
	 * Sets the value associated with the specified key.
	 * 
	 * <p>
	 * When the action argument is set again to an equal value, it is stored and the
	 * enabled state is rechecked.
	 * 
	 * @param _argKey
	 *            the key
	 * @param _argValue
	 *            an Object value
	 */
	public void putValue(String _argKey, Object _argValue) {
		
		Object oldValue = null;		
		// The previous value is read only for "action_argument", and before super.putValue
		// overwrites it.
		if(_argKey.equals("action_argument"))
		{
		   oldValue = getValue(_argKey);
		}
			
		super.putValue(_argKey,_argValue);
		
		// Only when "action_argument" is set again to a non-null value equal to the old one is it
		// copied to actionArg and the action disabled. A new or null value skips both.
		if (_argKey.equals("action_argument") && oldValue != null && _argValue != null && 
				oldValue.equals(_argValue))
		{
			actionArg = _argValue;
			checkEnableStandard();

	    }
	}
	
	/** 
	 * Sets the enabled state to the passed value.
	 * @param enabled
	 */
	public void checkEnableStandard(boolean enabled) {
		boolean isEnabled = enabled;
		setEnabled(isEnabled);
	}

    /**
     * Disables this action.
     */
    protected void checkEnableStandard() {
        boolean isEnabled = false;

        setEnabled(isEnabled);
    }

    /**
     * isValid() - to be used to determine if the action is enabled.
     * 
     * @param list
     * @return true if the action can be enabled, false otherwise
     */
    protected boolean isValid(LinkedList list) {
        // The list overload always reports the action as not applicable.
        return false;
    }
    /**
     * Data Consumer method.
     * 
     * @param cbe
     *            - The ComponentBusEvent fired by the component.
     */
    public void dataAvailable(IComponentBusEvent cbe) {
        // no implementation.
    }
    

	/**
	 * Sets the Console for this action's commander.
	 * 
	 * @param console
	 *            the Console
	 */
	public void setPnetConsole(Console console) {		
		// Only stored and returned by getPnetConsole. The subclasses shown here use
		// Console.getConsole() instead.
		_pnetConsole = console;		
	}

	/**
	 * Returns the Console for this action's commander.
	 * 
	 * @return the console.
	 */
	public Console getPnetConsole() {
		
		return _pnetConsole;		
	}
	    
	private Console _pnetConsole = null;    
}
