package com.zaldetra.sms.console.components.mccscmpnt;

import java.util.Properties;

/**
 * Requests arrive as Properties, and each implementation defines which keys it understands.
 */
public interface IConsoleCrossLaunchHelper {

    /**
     * Process pending cross launch requests once logged in.
     */
    public void processCrossLaunchLoggedin();

    /**
     * Handle a cross launch request described by the given properties.
     */
    public void doCrossLaunchRequest(Properties request);

}
