/*
 * Defines a map selection holder: one Object selection, ways to clear and test it, and
 * MapSelectionListener registration.
 */
package com.zaldetra.sms.beans.MapRenderer.map;

import com.zaldetra.sms.beans.MapRenderer.event.MapSelectionListener;

public interface MapSelectionModel {
    public void setSelection(Object _selection);
    public boolean isSelectionEmpty();
    public void clearSelection();
    public void addMapSelectionListener(MapSelectionListener _listener);
    public void removeMapSelectionListener(MapSelectionListener _listener);
}
