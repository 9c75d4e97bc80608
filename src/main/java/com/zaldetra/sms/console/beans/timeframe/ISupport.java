/*
 * Declares what a component here obtains from its host: the container it is plugged into, the
 * coordinators for debugging, the component bus, configuration, the status bar, messages,
 * resources and translated text, a debug module name and the McObjectInterface.
 */
package com.zaldetra.sms.console.beans.timeframe;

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

public interface ISupport {
    IPluggableComponentContainer getContainer();

    DebugCoordinator             getDebugCoordinator();
    String                       getDebugModule();
    ComponentBusCoordinator      getBusCoordinator();
    ConfigurationCoordinator     getConfigCoordinator();
    StatusbarCoordinator         getStatusbarCoordinator();
    MessageCoordinator           getMsgCoordinator();
    ResourceCoordinator          getResourceCoordinator();
    I18NCoordinator              getI18NCoordinator();
    McObjectInterface            getMcObjectInterface();
    /**
     * Answers per cell whether changes may be made there; each implementation decides the rule.
     */
    boolean                      hasWriteAccess(CellIdentifier cell);
}
