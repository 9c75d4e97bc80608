package com.zaldetra.sms.console.components.services.views;

import com.zaldetra.sms.console.beans.common.views.CommonPanelConfigModel;

/**
 * The <code>PanelConfigModel</code> class represents the model for panel
 * configuration.
 */
public class PanelConfigModel extends CommonPanelConfigModel
{

    /**
     * The static singleton.
     */
    private static PanelConfigModel _singleton;

    /**
     * Method for getting the singleton.
     *
     * @return The singleton of <code>PanelConfigModel</code>.
     */
    public static PanelConfigModel getInstance()
    {
        // Created on the first call and reused afterwards, so all callers share one model for the
        // whole process.
        if (null == _singleton)
        {
            _singleton = new PanelConfigModel();
        }

        return _singleton;
    }
}
