/*
 * Marker type for IMO view elements, adding nothing to LxCMO.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.views;

import com.zaldetra.sms.console.beans.common.views.LxCMO;

public interface LxIMO extends LxCMO {

}
