/*
 * Single-method listener contract: implementers receive a ViewEvent through smoNoLongerExists.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.views;

import java.util.EventListener;

public interface ViewListener extends EventListener {

       public void smoNoLongerExists(ViewEvent e);
}
