/*
 * Keeps one shared PanelConfigModel: getInstance creates it on the first call and returns that
 * same object on every later call.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.views;

import com.zaldetra.sms.console.beans.common.views.CommonPanelConfigModel;

public class PanelConfigModel extends CommonPanelConfigModel {

   private static PanelConfigModel _singleton;      

    public static PanelConfigModel getInstance() {
     
        if ( null == _singleton) {
            _singleton = new PanelConfigModel();
        }
        return _singleton;
    }
    
}
