package com.zaldetra.sms.console.beans.eventlist.model;

/**
 * Callback run by notifyModelInitializationListeners.
 */
public interface ModelInitializationListener
{
    public void initialized();
}
