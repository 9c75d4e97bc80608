/*
 * Contract for one piece of the map, the page or a map object; MapBuilder adds implementations as
 * internal frames and MapMediator tracks the selected one.
 */
package com.zaldetra.sms.beans.MapRenderer.map;

/**
 * Map Component : this can be either Map or Map Object
 */
public interface MapComponent {
    public void removed();
    public void reshaped();
    public void activated();
    public void deactivated();
    public void drilldown();
    public void select();
    /**
     * MapMediator calls deactivated on the previously selected component before storing a new one.
     */
    public void setSelection(boolean _select);
    public void setMovable(boolean _horizontal, boolean _vertical);
    public void setSelectable(boolean _selectable);
    public MapComponentModel getModel();
    public MapComponent getMapComponent();
}
