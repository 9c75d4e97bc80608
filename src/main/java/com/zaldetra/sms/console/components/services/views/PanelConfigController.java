package com.zaldetra.sms.console.components.services.views;

/**
 * The controller class for panel configuration.
 *
 */
public class PanelConfigController
{

    /**
     * Starts the panel configuration model.
     */
    protected static void start()
    {
        // Both methods act on the one shared PanelConfigModel instance.
        PanelConfigModel.getInstance().start();
    }

    /**
     * Stops the panel configuration model.
     */
    protected static void stop()
    {
        PanelConfigModel.getInstance().stop();
    }
}
