package com.zaldetra.sms.beans.MapRenderer.map;

import com.zaldetra.sms.beans.MapRenderer.event.MapModelEvent;
import com.zaldetra.sms.beans.MapRenderer.event.MapModelListener;
import com.zaldetra.sms.beans.MapRenderer.map.State.DefaultStateModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.dnd.DropTarget;

import javax.swing.DesktopManager;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Editable map: a fixed page plus movable, selectable map objects on a desktop that accepts
 * dropped map object IDs.
 */
public class MapBuilder extends Map {

    /**
     * MapBuilder
     *
     * @param _med MapMediator
     */
    public MapBuilder(MapMediator _med) {
        super(_med);

        // Read MapTreeNode
        Document mapTreeNodeDocument = med.getMapTreeNodeDocument();
        NodeList list = mapTreeNodeDocument.getElementsByTagName("mapTreeNode");
        for( int i=0; i<list.getLength();i++) {

            org.w3c.dom.Node node = list.item(i);
            DefaultStateModel stateModel = new DefaultStateModel(new DOMSource(node));
        }

        // Both documents are set on their models before installGUI, which reads the page node and
        // objects from the map model.
        med.getMapTreeNodeModel().setDocument(mapTreeNodeDocument);

        // Read Map document
        Document mapDocument =
            med.getMapResourceManager().getMapDocument();
        med.getMapModel().setDocument(mapDocument);

        // Install GUI
        installGUI();
    }

    /**
     * Install GUI for Map.
     */
    public void installGUI() {
        // Listeners are cleared first because mapPageChanged calls this again. Without that, each
        // rebuild would add another handler, and every added object would then be built once per
        // handler.
        med.getMapModel().removeAllMapModelListener();
        med.getMapModel().addMapModelListener(new MapModelHandler());

        // Removing all children first means a rebuild replaces the old desktop rather than adding
        // a second one.
        removeAll();
        setLayout(new BorderLayout());
        desktop = new JxDesktopPane();
        add(desktop, BorderLayout.CENTER);

        // Set DropTarget
        desktop.setDropTarget(new DropTarget(desktop, new MapObjIDTransferHandler(med)));

        // MapPage
        MapModel mapModel = med.getMapModel();
        desktop.setBackground(Color.lightGray);
        org.w3c.dom.Node mapPageNode = mapModel.getNode();
        DefaultMapComponent mapPageComponent = new DefaultMapComponent(med, mapPageNode);
        mapPageComponent.setMovable(false, false);
        mapPageComponent.setSelectable(false);
        // The page goes on DEFAULT_LAYER and objects on PALETTE_LAYER, so objects always paint
        // above the page.
        desktop.add((JInternalFrame)mapPageComponent, JLayeredPane.DEFAULT_LAYER);

        // Load Map Objects
        NodeList mapObjects = mapModel.getMapObjects();
        // With no object list, this returns before setMapSize, so the map size is not updated.
        if(mapObjects == null) {
            return;
        }
        for(int i = 0; i < mapObjects.getLength(); i++) {
            Node mapObjectNode = mapObjects.item(i);
            DefaultMapComponent mapComponent = new DefaultMapComponent(med, mapObjectNode);
            mapComponent.setMovable(true, true);
            mapComponent.setSelectable(true);
            desktop.add((JInternalFrame)mapComponent, JLayeredPane.PALETTE_LAYER);
        }

        // Set Map Size
        setMapSize();

    }

    /**
     * Set MapTreeNodeDocument : Not Supported in this implementation
     *
     * @param _doc Document : MapTreeNodeDocument
     */
    public void setMapTreeNodeDocument(Document _doc) {
        // Nothing to do for MapBuilder
    }

    /**
     * Return DesktopManager for Map.
     *
     * @return javax.swing.DesktopManager
     */
    public DesktopManager getDesktopManager() {
        // Valid only after installGUI has created the desktop.
        return desktop.getDesktopManager();
    }

    /**
     * Inner Class : this is to listen to Map change.
     */
    private class MapModelHandler implements MapModelListener {

        /**
         * Called when MapObject is changed
         *
         * @param e MapModelEvent
         */
        public void mapObjectChanged(MapModelEvent e) {
        }

        /**
         * Called when MapObject is added
         *
         * @param e MapModelEvent
         */
        public void mapObjectAdded(MapModelEvent e) {
            Node mapObjectNode = (Node) e.getSource();
            MapComponent mapComponent = new DefaultMapComponent(med, mapObjectNode);
            mapComponent.setMovable(true, true);
            mapComponent.setSelectable(true);
            // Same layer and flags as objects loaded in installGUI.
            desktop.add((JInternalFrame)mapComponent, JLayeredPane.PALETTE_LAYER);

            // Select inserted Map Object
            try {
                ((JInternalFrame)mapComponent).setSelected(true);
                // Any exception from selecting, such as a vetoed setSelected, is ignored; the
                // object stays on the desktop.
                mapComponent.select();
            } catch (Exception ex) {
            }
        }

        /**
         * Called when MapObject is removed
         *
         * @param e MapModelEvent
         */
        public void mapObjectRemoved(MapModelEvent e) {
            MapComponent mapComponent = (MapComponent) e.getSource();
            MapComponentModel model = mapComponent.getModel();
            // The page component is never closed here; only map objects are.
            if( model.getCategory().equals("MAPPAGE") ) {
                // Don't close MapPage
            } else {
                DesktopManager desktopManager = getDesktopManager();
                desktopManager.closeFrame((JInternalFrame)mapComponent);
            }
        }

        /**
         * Called when Map is changed
         *
         * @param e MapModelEvent
         */
        public void mapPageChanged(MapModelEvent e) {
            // A page change rebuilds the whole desktop from the current model.
            installGUI();
        }

    }

}
