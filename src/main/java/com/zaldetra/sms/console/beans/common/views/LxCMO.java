package com.zaldetra.sms.console.beans.common.views;

/**
 *  Interface to define the interaction between the Graph Viewer and the controller
 */
public interface LxCMO {

    /**
     * Method called to update the object's status.
     */
    public void updateStatus();

    /**
     * Method to return the object cell name;
     */
    public String getCellName();

    /**
     * Get the object's smoId
     */
    public String getSmoId();

}
