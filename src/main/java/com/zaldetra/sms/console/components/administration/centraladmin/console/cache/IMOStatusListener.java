/*
 * Callback that receives an IMOStatusEvent listing the groups whose status changed.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.cache;

import java.util.EventListener;

public interface IMOStatusListener extends EventListener
{

    // //////////////////////////////////////////////////////////////////////

    public void statusChanged(IMOStatusEvent evt);

    // //////////////////////////////////////////////////////////////////////

}
