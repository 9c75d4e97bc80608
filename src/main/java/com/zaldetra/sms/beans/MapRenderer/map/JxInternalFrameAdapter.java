package com.zaldetra.sms.beans.MapRenderer.map;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Passes the activation, deactivation and closing of a map component's frame on to the
 * component.
 */
public class JxInternalFrameAdapter extends InternalFrameAdapter {
    private MapComponent mapComponent;

    public JxInternalFrameAdapter(MapComponent _mapComponent) {
        mapComponent = _mapComponent;
    }

    public void internalFrameActivated(InternalFrameEvent e) {
        mapComponent.activated();
    }

    public void internalFrameDeactivated(InternalFrameEvent e) {
        mapComponent.deactivated();
    }

    public void internalFrameClosed(InternalFrameEvent e) {
        mapComponent.removed();
    }
}
