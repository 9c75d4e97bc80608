/*
 * Event whose source must be a MapTreeNodeModel. getDocument casts the source and returns that
 * model's document as it stands when called.
 */
package com.zaldetra.sms.beans.MapRenderer.event;

import com.zaldetra.sms.beans.MapRenderer.map.MapTreeNodeModel;

import java.util.EventObject;

import org.w3c.dom.Document;

public class MapTreeNodeModelEvent extends EventObject {
	public MapTreeNodeModelEvent(Object source) {
		super(source);
	}

	public Document getDocument() {
		MapTreeNodeModel mapTreeNodeModel = (MapTreeNodeModel) this.getSource();
		return mapTreeNodeModel.getDocument();
	}
}
