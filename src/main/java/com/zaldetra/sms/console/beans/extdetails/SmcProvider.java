package com.zaldetra.sms.console.beans.extdetails;

import com.zaldetra.sms.beans.mcobject.ISmc;

/**
 * Any details that will be supported by ExtendedDetailsManager needs to implement this interface. Often this
 * is referenced when adding the info to ExtDetailData so info will flow from renderer up to this container.<br/><br/>
 *
 * Provides details the ability to determine the object that it is supposed to accept. <p/>
 *
 * This interface also informs control/renderer the smc object it is currently accepting information from.<br/><br/>
 *
 * If the renderer is not tightly coupled with its control and actually provides general services as needed, then
 * most likely this interface should be overriden by the renderer <br/><br/>
 *
 */
public interface SmcProvider extends IDetailProvider
{
    /**
     * Tells the provider which smc object it is currently taking details from.
     */
    void setSmc (ISmc smc);
    /**
     * Returns the smc object last given to setSmc.
     */
    ISmc getSmc();
}
