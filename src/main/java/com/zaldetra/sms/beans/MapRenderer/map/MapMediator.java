package com.zaldetra.sms.beans.MapRenderer.map;

import com.zaldetra.sms.beans.MapRenderer.map.MapObject.MapPageModel;
import com.zaldetra.sms.beans.MapRenderer.map.State.DefaultStateModel;

import java.io.StringWriter;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Holds the shared models and the resource manager; maps, widgets and listeners reach each other
 * through it.
 */
public class MapMediator {
    private MapManager mapManager;
    private MapResourceManager mapResourceManager;
    public MapModel mapModel;
    public MapTreeNodeModel mapTreeNodeModel;
    private MapComponent selectedMapComponent = null;
    private String selectedMapComponentID = null;
    private MapPageModel mapPageModel = null;
    private MapDocumentEvaluator _mapDocumentEvaluator = null;

    /**
     * Constructor for Mediator object
     * when constructor is called mapManager is created.
     *
     * @param _mapRM MapResourceManager
     */
    public MapMediator(MapResourceManager _mapRM) {
        mapResourceManager = _mapRM;
        // MapManager only stores this reference, so passing it before the models are set is fine.
        mapManager = new MapManager(this);

        // Set DefaultMapModel & DefaultMapTreeNodeModel here
        mapModel = new DefaultMapModel(null);
        mapTreeNodeModel = new DefaultMapTreeNodeModel(null);
        _mapDocumentEvaluator = MapDocumentEvaluator.getInstance();
    }

    /**
     * getDefaultMap : Ask mapManager to return Default map.
     *
     * @return Map : DefaultMap
     */
    public Map getDefaultMap() {
        return mapManager.getDefaultMap();
    }

    /**
     * getCustomMap : Ask mapManager to return Custom map.
     *
     * @return Map : CustomMap
     */
    public Map getCustomMap() {
        return mapManager.getCustomMap();
    }

    /**
     * getMapBuilder : Ask mapManager to return Map builder.
     *
     * @return Map : MapBuilder
     */
    public Map getMapBuilder() {
        return mapManager.getMapBuilder();
    }

    /**
     * Update MapTreeNodDocument.
     */
    public void updateMapTreeNodeDocument() {
        setMapTreeNodeDocument();
    }

    /**
     * Set MapTreeNodeDocument on the current map
     */
    public void setMapTreeNodeDocument() {
        Document doc = getMapTreeNodeDocument();
        mapManager.setMapTreeNodeDocument(doc);
    }

    /**
     * Set SelectedMapComponent.
     *
     * @param _mapComponent : MapComponent
     */
    public void setSelectedMapComponent(MapComponent _mapComponent) {
        // The previous selection is deactivated even when the same component is selected again.
        if(selectedMapComponent != null) {
            selectedMapComponent.deactivated();
        }
        selectedMapComponent = _mapComponent;
        // _mapComponent must be non-null. Its ID is cached here at selection time.
        selectedMapComponentID = selectedMapComponent.getModel().getID();
    }

    /**
     * getSelectedMapComponent
     *
     * @return MapComponent
     */
    public MapComponent getSelectedMapComponent() {
        return selectedMapComponent;
    }

    /**
     * getSelectedMapComponentID
     *
     * @return String : MapComponentID
     */
    public String getSelectedMapComponentID() {
        return selectedMapComponentID;
    }

    /**
     * Get Map Document
     *
     * @return Document
     */
    public Document getMapDocument() {
        return mapModel.getDocument();
    }

    /**
     * Get MapResourceManager object
     *
     * @return MapResourceManager
     */
    public MapResourceManager getMapResourceManager() {
        return mapResourceManager;
    }

    /**
     * Get MapModel object
     *
     * @return MapModel
     */
    public MapModel getMapModel() {
        return mapModel;
    }

    /**
     * Get MapPageModel object
     *
     * @return MapPageModel
     */
    public MapPageModel getMapPageModel() {
        return mapPageModel;
    }

    /**
     * Get MapTreeNodeModel object
     *
     * @return MapTreeNodeModel
     */
    public MapTreeNodeModel getMapTreeNodeModel() {
        return mapTreeNodeModel;
    }

    /**
     * Get MapManager object
     *
     * @return mapManager
     */
    public MapManager getMapManager() {
        return mapManager;
    }

    /**
     * To get the MapTreeNode document
     *
     * @return Document
     */
    public Document getMapTreeNodeDocument() {

        // Returns the resource manager's tree-node document. When a template document exists, the
        // template's tree node is appended under the first mapTreeNodes element.
        Document mapTreeNodeDoc = mapResourceManager.getMapTreeNodeDocument();

        Document doc = mapResourceManager.getMapObjectTemplateDocument();
        if(doc == null) {
            return mapTreeNodeDoc;
        }
        else {
            DefaultMapObjectTemplateModel template = new DefaultMapObjectTemplateModel(doc);
            if(template == null) {
                return null;
            }

            DOMSource domSource = template.getTreeNodeTemplate();
            if(domSource.getNode() != null) {

                // importNode deep-copies the node into this document; a node owned by another
                // document cannot be appended directly.
                Node treeNode = mapTreeNodeDoc.importNode(domSource.getNode(), true);
                // The document must contain a mapTreeNodes element for the append to work.
                NodeList list = mapTreeNodeDoc.getElementsByTagName("mapTreeNodes");
                Node mapTreeNodes = list.item(0);
                mapTreeNodes.appendChild(treeNode);
            }
        }
        return mapTreeNodeDoc;
    }

    /**
     * addMapObject_Image : when called, Map add new Image MapObject
     * which is dropable in the map.
     *
     * @param _id String
     * @param _top int
     * @param _left int
     */
    public void addMapObject_Image(String _id, int _top, int _left) {
        // The name and type of the dropped object come from the state model for its ID.
        DefaultStateModel stateModel = new DefaultStateModel(this, _id, false);
        String _name = stateModel.getName();
        String _type = stateModel.getType();

        Document doc = mapResourceManager.getMapObjectTemplateDocument();
        // With no template document, nothing is added and no event fires.
        if(doc == null) {
            return;
        }
        DefaultMapObjectTemplateModel template = new DefaultMapObjectTemplateModel(doc);
        if (template == null) {
            return;
        }
        // Note the argument order: left comes before top, the reverse of this method's parameters.
        DOMSource domSource = template.getImageTemplate(_name, _type, _id, _left, _top);

        if(domSource.getNode() != null) {
            Document mapDoc = mapModel.getDocument();
            // The node is imported into the map document and appended under the page node before
            // the event fires. MapBuilder's listener then builds the component from this same
            // node.
            Node stateNode = mapDoc.importNode(domSource.getNode(), true);
            Node mapPage = mapModel.getNode();
            mapPage.appendChild(stateNode);
            ((DefaultMapModel)mapModel).fireMapObjectAdded(stateNode);
        }
    }

    /**
     * addMapObject_Label : when called, Map add new Label MapObject
     * which is dropable in the map.
     *
     * @param _top int
     * @param _left int
     */
    public void addMapObject_Label(int _top, int _left) {

        Document doc = mapResourceManager.getMapObjectTemplateDocument();
        if(doc == null) {
            return;
        }
        DefaultMapObjectTemplateModel template = new DefaultMapObjectTemplateModel(doc);
        if (template == null) {
            return;
        }
        // Left comes before top here as well.
        DOMSource domSource = template.getLabelTemplate(_left, _top);

        if(domSource.getNode() != null) {
            Document mapDoc = mapModel.getDocument();
            // Same sequence as addMapObject_Image: import, append under the page, then fire.
            Node stateNode = mapDoc.importNode(domSource.getNode(), true);
            Node mapPage = mapModel.getNode();
            mapPage.appendChild(stateNode);
            ((DefaultMapModel)mapModel).fireMapObjectAdded(stateNode);
        }
    }

    /**
     * removeMapObject : when called, Map removes specified MapObject.
     *
     * @param _mapComponent MapComponent
     */
    public void removeMapObject(MapComponent _mapComponent) {
        ((DefaultMapModel)mapModel).fireMapObjectRemoved(_mapComponent);
        // The event fires before the model is deleted, so listeners still read the live model
        // (MapBuilder checks its category).
        MapComponentModel model = _mapComponent.getModel();
        model.delete();
    }

    /**
     * removeSelectedMapObject : when called, Map removes selected MapObject.
     */
    public void removeSelectedMapObject() {
        if(selectedMapComponent != null) {
            // The order here is: the component is notified, then the model is deleted, then
            // listeners are told.
            selectedMapComponent.removed();
            MapComponentModel model = selectedMapComponent.getModel();
            model.delete();
            ((DefaultMapModel)mapModel).fireMapObjectRemoved(selectedMapComponent);
            selectedMapComponent = null;
            selectedMapComponentID = null;
        }
    }

    /**
     * register object
     *
     * @param _manager MapResourceManager
     */
    public void register(MapResourceManager _manager) {
        mapResourceManager = _manager;
    }

    /**
     * register object
     *
     * @param _model MapModel
     */
    public void register(MapModel _model) {
        mapModel = _model;
    }

    /**
     * register object
     *
     * @param _model MapTreeNodeModel
     */
    public void register(MapTreeNodeModel _model) {
        mapTreeNodeModel = _model;
    }

    /**
     * register object
     *
     * @param _model MapPageModel
     */
    public void register(MapPageModel _model) {
        mapPageModel = _model;
    }

    /**
     * print out XML template.
     *
     * @param source DOMSource
     */
    public void DisplayNode(DOMSource source) {
        if (source != null) {
            DisplayThread thread = new DisplayThread(source);
            // run() executes on the calling thread, so the XML is printed before DisplayNode
            // returns.
            thread.run();
        } else {
            System.out.println("Node == null");
        }
    }

    /**
     *  Inner class : DisplayThread
     * Runnable for display document
     */
    private class DisplayThread implements Runnable {
        DOMSource source;

        public DisplayThread(DOMSource _source) {
            source = _source;
        }

        /**
         * run
         */
        public void run() {
             displayXMLString(source);
        }

        /**
         * displayXMLString : print out XML template.
         *
         * @param _domSource DOMSource
         */
        void displayXMLString(DOMSource _domSource) {
            try {

                System.out.println("-------------------------------------Start");
                TransformerFactory tFactory = TransformerFactory.newInstance();
                // A transformer with no stylesheet copies the source tree unchanged to the writer.
                Transformer transformer = tFactory.newTransformer();
                StringWriter outStr = new StringWriter();
                StreamResult result = new StreamResult(outStr);
                transformer.transform(_domSource, result);
                String str = outStr.toString();
                System.out.println(str);
                System.out.println("-------------------------------------End");

            } catch (Exception ex) {
                // Failures are only printed; nothing is rethrown to the caller.
                handleException(ex);
            }
        }

        /**
         * handleException
         *
         * @param ex Exception
         */
        void handleException(Exception ex) {
            System.out.println("Exception: ");
            ex.printStackTrace();
            // For configuration errors, this also prints the wrapped cause and, when that cause is
            // a SAXException, its nested exception.
            if (ex instanceof TransformerConfigurationException) {
                System.out.println("Internal exception: ");
                TransformerConfigurationException tce = (TransformerConfigurationException) ex;
                Throwable ex1 = tce.getException();
                if (ex1 != null) {
                    ex1.printStackTrace();
                }
                if(ex1 instanceof SAXException) {
                    Exception ex2 = ((SAXException)ex1).getException();
                    System.out.println("Internal sub-exception: ");
                    if (ex2 != null) {
                        ex2.printStackTrace();
                    }
                }
            }
        }
    }
}
