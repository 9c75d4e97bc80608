/*
 * Shows a map page as a desktop pane. The constructor loads the mediator's tree-node and map
 * documents into their models, then installGUI rebuilds the pane: one fixed, unselectable
 * component for the page itself, then one fixed component per map object. Map objects go on a
 * higher layer than the page, so they paint over it. Setting the documents before installGUI
 * matters because installGUI reads everything from the map model.
 */
package com.zaldetra.sms.beans.MapRenderer.map;

import java.awt.BorderLayout;

import javax.swing.DesktopManager;
import javax.swing.JLayeredPane;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CustomMap extends Map {
    public CustomMap(MapMediator _med) {
	super(_med);


	Document mapTreeNodeDocument = med.getMapTreeNodeDocument();
	med.getMapTreeNodeModel().setDocument(mapTreeNodeDocument);

	Document mapDocument = med.getMapResourceManager().getMapDocument();
	med.getMapModel().setDocument(mapDocument);

	installGUI();
    }

    /**
     * Throws away all existing children and builds a new desktop on every call.
     */
    public void installGUI() {
	this.removeAll();
	this.setLayout(new BorderLayout());
	desktop = new JxDesktopPane();
	this.add(desktop, BorderLayout.CENTER);

	MapModel mapModel = med.getMapModel();
	if (mapModel == null)
	    return;

	// Drops every map model listener before the new components are built.
	mapModel.removeAllMapModelListener();
	Node mapPageNode = mapModel.getNode();
	DefaultMapComponent mapComponent = new DefaultMapComponent(med,
		mapPageNode);

	if (mapComponent == null)
	    return;

	mapComponent.setMovable(false, false);
	mapComponent.setSelectable(false);
	// The page sits on DEFAULT_LAYER, below PALETTE_LAYER, so the object components added below
	// draw on top of it.
	desktop.add(mapComponent, JLayeredPane.DEFAULT_LAYER);

	NodeList mapObjects = mapModel.getMapObjects();
	if (mapObjects == null)
	    return;
	for (int i = 0; i < mapObjects.getLength(); i++) {
	    Node mapObjectNode = mapObjects.item(i);
	    mapComponent = new DefaultMapComponent(med, mapObjectNode);
	    if (mapComponent != null) {
		mapComponent.setMovable(false, false);
		MapComponentModel model = mapComponent
			.getModel();
		if (model != null) {
		    // Objects in the LABEL category cannot be selected; all others can. A null category
		    // throws NullPointerException.
		    if (model.getCategory().equals("LABEL"))
			mapComponent.setSelectable(false);
		    else
			mapComponent.setSelectable(true);
		    desktop.add(mapComponent, JLayeredPane.PALETTE_LAYER);
		}
	    }
	}

	// Runs only after every component has been added, and is skipped by each early return above.
	this.setMapSize();
    }

    public void setMapTreeNodeDocument(Document _doc) {
	MapTreeNodeModel model = med.getMapTreeNodeModel();
	model.setDocument(_doc);
    }

    public DesktopManager getDesktopManager() {
	return null;
    }

    public void clean() {
	super.clean();
    }
}
