/*
 * Listener contract: implementers receive each TopologyViewModelChangeEvent through modelChanged.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.views;

import java.util.EventListener;

public interface TopologyViewModelChangeListener extends EventListener {

       public void modelChanged(TopologyViewModelChangeEvent e);

}
