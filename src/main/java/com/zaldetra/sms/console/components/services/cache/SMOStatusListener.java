/*
 * Callback for listeners told which groups changed status.
 */
package com.zaldetra.sms.console.components.services.cache;

import java.util.EventListener;

public interface SMOStatusListener extends EventListener {
    public void statusChanged(SMOStatusEvent evt);
}
