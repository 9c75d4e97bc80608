package com.zaldetra.sms.console.framework.action;

/**
 * This facade provide method to manupulate button state.
 * Button/menu items can implement different selection states
 */

public interface IToggleFacade {
    /**
     * Set the selection state of this button.
     * @param stat   boolean a new state
     */ 
    void setSelected(boolean stat);

    /**
     * Get the current selection state of this button.
     * @return  boolean  true if current state is selected.
     */ 
    boolean isSelected();
    
}
