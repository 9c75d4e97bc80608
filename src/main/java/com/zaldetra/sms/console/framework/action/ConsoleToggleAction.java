package com.zaldetra.sms.console.framework.action;

/**
 * Interface holds conventions for actions that need to
 * maintain toggle states.
 */

public interface ConsoleToggleAction extends ConsoleAction {

    /**
     * Sets the selected state.
     *
     * @param newState    the new <code>boolean</code> state
     */
    public void setSelected(boolean newState); 

    /**
     * Maintains the ToggleFacade implementationt which
     * wraps the button or item and maintains the selected state.
     *
     * @param tf a facade class that has all needed info
     *                             about the wrapped item.
     */
    public void setToggleFacade(ToggleFacade tf); 

    /**
     * Returns the selected state.
     *
     * @return    <code>true</code> if selected
     */
    public boolean isSelected();     
}
