package com.zaldetra.sms.console.beans.RemoteActions;

import com.zaldetra.sms.console.beans.mcinterface.McObjectInterface;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.MessageCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.util.CellIdentifier;

/**
 * Declares what a RemoteActions helper can ask of its component: the container, the debug, bus,
 * configuration, statusbar, message, resource and I18N coordinators, the McObject interface, and a
 * per-cell write check. Each getter is documented as returning the instance for this component.
 */
public interface ISupport {

    /**
     * Returns the {@link IPluggableComponentContainer} of this component.
     * @return the container for this component
     */
    public IPluggableComponentContainer getContainer();
    //---------------------------------------------------------------------
    /**
     * Returns the {@link DebugCoordinator} for this component.
     * @return the debug coordinator for this component
     */
    public DebugCoordinator getDebugCoordinator();
    //---------------------------------------------------------------------
    /**
     * Returns the debug module for this component.
     * @return the debug module for this component
     */
    public String getDebugModule();
    //---------------------------------------------------------------------
    /**
     * Returns the {@link ComponentBusCoordinator} for this component.
     * @return the bus coordinator for this component
     */
    public ComponentBusCoordinator getBusCoordinator();
    //---------------------------------------------------------------------
    /**
     * Returns the {@link ConfigurationCoordinator} for this component.
     * @return the configuration coordinator for this component
     */
    public ConfigurationCoordinator getConfigCoordinator();
    //---------------------------------------------------------------------
    /**
     * Returns the {@link StatusbarCoordinator} for this component.
     * @return the statusbar coordinator for this component
     */
    public StatusbarCoordinator getStatusbarCoordinator();
    //---------------------------------------------------------------------
    /**
     * Returns the {@link MessageCoordinator} for this component.
     * @return the message coordinator
     */
    public MessageCoordinator getMsgCoordinator();
    //---------------------------------------------------------------------
    /**
     * Returns the {@link ResourceCoordinator} for this component.
     * @return the resource coordinator for this component
     */
    public ResourceCoordinator getResourceCoordinator();
    //---------------------------------------------------------------------
    /**
     * Returns the {@link I18NCoordinator} for this component.
     * @return the i18n coordinator for this component
     */
    public I18NCoordinator getI18NCoordinator();
    
    /**
     * @return the McObject interface
     */
    public McObjectInterface getMcObjectInterface();
    
    /**
     * The check is made per cell, so the answer may differ from one CellIdentifier to another.
     * This is separate from the action-level ACL check used when enabling CreateRemoteActions.
     */
    public boolean hasWriteAccess(CellIdentifier cellIdentifier);
    
}
