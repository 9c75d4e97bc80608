/*
 * Callback that receives each ConfigChangeEvent a model broadcasts to its listeners.
 */
package com.zaldetra.sms.console.beans.common.views;

import java.util.EventListener;

public interface ConfigChangeListener extends EventListener {
    
    public void configChanged(ConfigChangeEvent e);
    
}
