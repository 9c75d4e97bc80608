package com.zaldetra.sms.console.framework.action;

import javax.swing.JToggleButton;

/** A facade class that wraps a <code>JToggleButton</code> in a common interface.
 */
public class ToggleFacade implements IToggleFacade{
	protected JToggleButton _button = null;

	/** Create facade for the button passed to this method. */
    public ToggleFacade(JToggleButton jtb) {
        _button = jtb;
    }

   /**
    * Selection state lives only in the wrapped button; the facade keeps no copy of its own.
    */
   public void setSelected(boolean currentState) {
        _button.setSelected(currentState);
    }

    public boolean isSelected() {
        return _button.isSelected();
    } 
}
