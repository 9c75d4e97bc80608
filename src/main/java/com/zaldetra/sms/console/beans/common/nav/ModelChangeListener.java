package com.zaldetra.sms.console.beans.common.nav;

/**
 *  Interface available to the Model classes to allow objects to be added as
 *  listeners to model events.
 */
public interface ModelChangeListener {

    /**
     * Called when the Model changes.
     */
    public void modelChanged();

}
