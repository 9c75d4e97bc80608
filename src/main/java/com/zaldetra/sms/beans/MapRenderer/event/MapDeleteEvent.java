/*
 * Event whose source must be a MapComponent: each accessor casts the source, so any other source
 * throws ClassCastException. The ID and the model are read from the component when called, not
 * stored in the event.
 */
package com.zaldetra.sms.beans.MapRenderer.event;

import com.zaldetra.sms.beans.MapRenderer.map.MapComponent;
import com.zaldetra.sms.beans.MapRenderer.map.MapComponentModel;

import java.util.EventObject;

public class MapDeleteEvent extends EventObject {
	public MapDeleteEvent(Object source) {
		super(source);
	}
        
        /**
         * A component whose getModel returns null makes this call throw NullPointerException.
         */
        public String getID() {
		MapComponent mapComponent = (MapComponent) this.getSource();
		MapComponentModel model = mapComponent.getModel();
		return model.getID();
	}
        
	public MapComponentModel getMapComponentModel() {
		MapComponent mapComponent = (MapComponent) this.getSource();
		MapComponentModel model = mapComponent.getModel();
		return model;
	}

	public MapComponent getMapComponent() {
		return (MapComponent) this.getSource();
	}
}
