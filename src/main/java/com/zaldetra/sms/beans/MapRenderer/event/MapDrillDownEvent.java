/*
 * Event whose source must be a MapComponent, exposing the component's model, the model's ID and
 * the model's node. Every call casts the source again and reads the model as it is at that moment,
 * so nothing is cached in the event.
 */
package com.zaldetra.sms.beans.MapRenderer.event;

import com.zaldetra.sms.beans.MapRenderer.map.MapComponent;
import com.zaldetra.sms.beans.MapRenderer.map.MapComponentModel;

import java.util.EventObject;

import javax.xml.transform.dom.DOMSource;

public class MapDrillDownEvent extends EventObject {
	public MapDrillDownEvent(Object source) {
		super(source);
	}

	public String getID() {
		MapComponent mapComponent = (MapComponent) this.getSource();
		MapComponentModel model = mapComponent.getModel();
		return model.getID();
	}

	public MapComponentModel getModel() {
		MapComponent mapComponent = (MapComponent) this.getSource();
		MapComponentModel model = mapComponent.getModel();
		return model;
	}

	public DOMSource getNode() {
		MapComponentModel model = this.getModel();
		// Wraps the model's node in a new DOMSource on each call, ready to be passed to a
		// javax.xml.transform Transformer.
		return new DOMSource(model.getNode());
	}
}
