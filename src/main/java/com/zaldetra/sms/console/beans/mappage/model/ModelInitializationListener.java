package com.zaldetra.sms.console.beans.mappage.model;

/**
 ** An object can add itself as a listener to a model. The listener
 ** will be called when the model has loaded itself with information
 ** necessary for the rendering of dependent objects, such as a table.
 **/

public interface ModelInitializationListener
{
    /**
     * Called while the model holds its listener list lock.
     */
    public void initialized();
}
