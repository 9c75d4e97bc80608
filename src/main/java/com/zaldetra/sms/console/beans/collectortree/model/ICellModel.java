package com.zaldetra.sms.console.beans.collectortree.model;

import java.util.LinkedList;

/***
 * Interface for the CellModel Classes.
 * In order to make the framework independent from these classes we introduced this interface
 *
 **/
public interface ICellModel {

    /**
     * Starts the CellModel. At this stage
     * we can expect that the system is fully initialized.
     */
    public void start();
    /**
     * Called by the framework to indicate that the CellModel
     * shall be stopped. At this stage we can expect that the
     * system is fully initialized.
     */
    public void shutdown();
    /**
     * adds a CollectorListener
     *
     * @param l listener to add
     */
    public void addCollectorListener(CollectorListener l);
    /**
     * removes a CollectorListener
     *
     * @param l listener to remove
     */
    public void removeCollectorListener(CollectorListener l);
    /**
     * sets the UserRoles in the CellModel
     *
     * @param userRoles all user roles
     */
    public void setUserRoles(LinkedList userRoles);

}
