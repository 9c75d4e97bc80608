/*
 * Turns orientation settings for a view into ConfigChangeEvents and broadcasts them to registered
 * ConfigChangeListeners. The listener list exists only between start and stop, so start must run
 * before any add, remove or setOrientation call, and none of them may run after stop.
 * setOrientation maps the orientation letter to a SvcConstants value and sends it under the
 * ORIENTATION key, with the class object as source and no old value.
 */
package com.zaldetra.sms.console.beans.common.views;

import java.util.ArrayList;

/**
 *  Holds configuration information of common panel
 */
public class CommonPanelConfigModel {

    public final String ORIENTATION = "orientation";
    public final String HORIZ_ORIENTATION = "h";
    public final String VERT_ORIENTATION = "v";

    private ArrayList  _changeListeners;

    public void start() {
        _changeListeners = new ArrayList();
    }

    public void stop() {
        _changeListeners.clear();
        _changeListeners = null;
    }

    public void addConfigChangeListener(ConfigChangeListener l) {
        // Listeners already present, by equals, are not added again, so each one gets an event
        // once.
        if ( !_changeListeners.contains(l) )
            _changeListeners.add(l);
    }
    
    public void removeConfigChangeListener(ConfigChangeListener l) {
        if ( _changeListeners.contains(l) )
            _changeListeners.remove(l);
    }

    public void setOrientation(String viewId, String orientation) {
        int orienInt = orientationConverter(orientation);   
        fireConfigChangeEvent(new ConfigChangeEvent(CommonPanelConfigModel.class,
                viewId,ORIENTATION,new Integer(orienInt)));
    }

    private void fireConfigChangeEvent(ConfigChangeEvent e) {
        int size = _changeListeners.size();
        for( int i=0; i<size; i++ ) {
            ConfigChangeListener l = (ConfigChangeListener)_changeListeners.get(i);
            l.configChanged(e);
        }
    }
    
    /**
     * Matching ignores case: "H" or "h" gives ORIENTATION_HORIZONTAL, "v" gives
     * ORIENTATION_VERTICAL, and anything else falls back to DEFAULT_ORIENTATION; a null string
     * throws.
     */
    private  int orientationConverter(String orien) {
        int orienInt;
        if (orien.equalsIgnoreCase(HORIZ_ORIENTATION)) orienInt = SvcConstants.ORIENTATION_HORIZONTAL;
        else if (orien.equalsIgnoreCase(VERT_ORIENTATION)) orienInt = SvcConstants.ORIENTATION_VERTICAL;
        else orienInt = SvcConstants.DEFAULT_ORIENTATION;
        return orienInt;
    }
}
