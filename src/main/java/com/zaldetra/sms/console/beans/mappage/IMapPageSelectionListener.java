package com.zaldetra.sms.console.beans.mappage;

/**
 * Implements behavior for listeners that want to interact with the map page selections.
 */
public interface IMapPageSelectionListener {

    public void mapPageSelected(MapPageSelectionEvent event);

    public void mapPageDeselected(MapPageSelectionEvent event);
}
