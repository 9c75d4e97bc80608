/*
 * Builds a map by applying the resource manager's default map document, as an XSLT stylesheet, to
 * a tree-node document. It then lays out one fixed-size, selectable component per map object in a
 * left-aligned flow. Later tree-node documents arrive through setMapTreeNodeDocument, which hands
 * them to a background updater thread. The thread coalesces bursts of updates, reruns the
 * transform, removes the old components through the mediator and rebuilds the GUI on the Swing
 * event thread. A tree-node listener reselects the component whose ID the mediator holds as
 * selected. A selection handler keeps only the chosen frame selected.
 */
package com.zaldetra.sms.beans.MapRenderer.map;

import com.zaldetra.sms.beans.MapRenderer.event.MapDeleteEvent;
import com.zaldetra.sms.beans.MapRenderer.event.MapDrillDownEvent;
import com.zaldetra.sms.beans.MapRenderer.event.MapReshapeEvent;
import com.zaldetra.sms.beans.MapRenderer.event.MapSelectionEvent;
import com.zaldetra.sms.beans.MapRenderer.event.MapSelectionListener;
import com.zaldetra.sms.beans.MapRenderer.event.MapTreeNodeModelEvent;
import com.zaldetra.sms.beans.MapRenderer.event.MapTreeNodeModelListener;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.lang.reflect.InvocationTargetException;

import javax.swing.DesktopManager;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotSupportedException;

public class DefaultMap extends Map {

    /**
     * Number of requests that arrived while the updater was busy. Any positive value causes
     * exactly one more pass, so several requests collapse into one.
     */
    private int _updateCnt = 0;
    /**
     * Lock that guards _updateCnt, _updateThread and _currentDoc together.
     */
    private Object _updateSync = new Object();
    /**
     * Null means no updater is running, so the next request must start one.
     */
    private Thread _updateThread = null;
    /**
     * Latest requested document. The updater reads it at the start of each pass and clears it when
     * it stops.
     */
    private Document _currentDoc = null;

    /**
     * Kept in a field so clean() can unregister this same instance.
     */
    private DefaultMapSelectionHandler _defaultMapSelectionHandler = null;

    public DefaultMap(MapMediator _med) {
        super(_med);

        _defaultMapSelectionHandler = new DefaultMapSelectionHandler();
        addMapSelectionListener(_defaultMapSelectionHandler);

        // With no document from the mediator, an empty mapTreeNodes root is used, so the transform
        // always gets input.
        Document mapTreeNodeDocument = med.getMapTreeNodeDocument();
        if (mapTreeNodeDocument == null)
            mapTreeNodeDocument = getDefaultMapTreeNodeDocument();

        med.getMapTreeNodeModel().setDocument(mapTreeNodeDocument);
        med.getMapTreeNodeModel().addMapTreeNodeModelListener(
            new MapTreeNodeModelHandler(this));

        // If the transform fails or the resource manager has no stylesheet, mapDoc stays null: the
        // map model is left untouched and no components are built.
        Document mapDoc = null;
        try {
            Document transformer = med.getMapResourceManager()
                .getDefaultMapDocument();
            if (transformer != null)
                mapDoc = getDefaultMapDocument(mapTreeNodeDocument, transformer);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mapDoc != null) {
            med.getMapModel().setDocument(mapDoc);
            installGUI();
        }
    }

    /**
     * Returns a document holding only an empty mapTreeNodes element, or null if no parser can be
     * configured.
     */
    private Document getDefaultMapTreeNodeDocument() {
        Document doc = null;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            doc = builder.newDocument();
            Element element = doc
                .createElement("mapTreeNodes");
            doc.appendChild(element);
        } catch (ParserConfigurationException pce) {
            pce.printStackTrace();
        }
        return doc;
    }



    // Updates are coalesced: a running updater thread picks up the latest document.
    public void setMapTreeNodeDocument(Document _doc) {
        // Example: the first call with A starts the thread. Calls with B and then C during the
        // pass on A leave _currentDoc at C and the count at 2. The thread then resets the count
        // and runs one pass on C, and B is never rendered.
        synchronized (_updateSync) {
            _currentDoc = _doc;
            if (_updateThread == null) {
                _updateThread = new UpdaterThread();
                _updateThread.setName("DefaultMap updater");
                _updateThread.start();
            } else
                _updateCnt++;
        }
    }

    private class UpdaterThread extends Thread {

        public void run() {
            boolean doUpdates = true;
            while (doUpdates) {
                // Runs the slow pass outside the lock so new requests can be recorded while it
                // works.
                setMapTreeNodeDocumentImpl(_currentDoc);
                synchronized (_updateSync) {
                    // This check and clear share the lock with setMapTreeNodeDocument. A request
                    // either raises the count before this check, giving another pass, or finds
                    // _updateThread null and starts a new thread, so no request is lost.
                    doUpdates = (_updateCnt > 0);
                    if (doUpdates)
                        _updateCnt = 0;
                    else {
                        _updateThread = null;
                        _currentDoc = null;
                    }
                }
            }
        }
    }

    /**
     * Rebuilds every child from the map model. The constructor calls it directly; the updater runs
     * it on the Swing event thread.
     */
    public void installGUI() {

        removeAll();
        revalidate();
        this.setLayout(new FlowLayout(FlowLayout.LEFT));

        MapModel mapModel = med.getMapModel();
        if (mapModel == null)
            return;

        mapModel.removeAllMapModelListener();

        NodeList mapObjects = mapModel.getMapObjects();
        if (mapObjects != null) {

            int width = 0;
            int height = 0;
            for (int i = 0; i < mapObjects.getLength(); i++) {
                Node mapObjectNode = mapObjects.item(i);
                // Each component is cast to JInternalFrame below, so DefaultMapComponent must be
                // one.
                MapComponent mapComponent = new DefaultMapComponent(med,
                    mapObjectNode);
                if (mapComponent != null) {
                    mapComponent.setMovable(false, false);
                    mapComponent.setSelectable(true);

                    // Setting the maximum, minimum and preferred sizes all to the model's width
                    // and height keeps FlowLayout from stretching or shrinking the frame.
                    add((JInternalFrame) mapComponent);
                    width = mapComponent.getModel().getWidth();
                    height = mapComponent.getModel().getHeight();
                    ((JInternalFrame) mapComponent)
                        .setMaximumSize(new Dimension(width, height));
                    ((JInternalFrame) mapComponent)
                        .setMinimumSize(new Dimension(width, height));
                    ((JInternalFrame) mapComponent)
                        .setPreferredSize(new Dimension(width, height));
                }
            }
            // With no map objects, width and height stay 0, so pageHeight is (0 + 1) * 10 = 10.
            int pageWidth = mapModel.getMapWidth();
            // Estimates rows from the last component's size plus 10 pixels of spacing. For
            // example, pageWidth 800 and width 150 give 5 per row; 12 objects give 12/5+1 = 3
            // rows, or 330 high at height 100. A page narrower than width+10 counts as one per
            // row.
            int pageHeight = ((mapObjects.getLength() / Math.max(1, pageWidth / (width + 10))) + 1)
                * (height + 10);



            // Pins all three sizes to the computed page so the parent layout treats the map as
            // fixed.
            setMaximumSize(new Dimension(pageWidth, pageHeight));
            setMinimumSize(new Dimension(pageWidth, pageHeight));
            setPreferredSize(new Dimension(pageWidth, pageHeight));
            repaint();
        }

    }

    /**
     * Both the stylesheet and the input are DOM documents. Factories lacking DOMSource or
     * DOMResult support throw SAXNotSupportedException before any transform runs.
     */
    private Document getDefaultMapDocument(Document _mapTreeNode,
        Document _transformer) throws TransformerException,
        TransformerConfigurationException, SAXException {
        // Given no target node, the transform creates a new Document, which the cast on return
        // relies on.
        DOMResult domResult = new DOMResult();
        TransformerFactory tFactory = TransformerFactory.newInstance();


        if (tFactory.getFeature(DOMSource.FEATURE)
            && tFactory.getFeature(DOMResult.FEATURE)) {

            DOMSource xslDomSource = new DOMSource(_transformer);

            Transformer transformer = tFactory.newTransformer(xslDomSource);

            DOMSource xmlDomSource = new DOMSource(_mapTreeNode);
            transformer.transform(xmlDomSource, domResult);

        } else {
            throw new SAXNotSupportedException("DOM node processing "
                + "not supported!");
        }

        return (Document) domResult.getNode();
    }

    /**
     * One full pass of the updater thread. It rewires the tree-node listener, transforms the
     * document, removes the old components, replaces the map model, rebuilds on the event thread,
     * and only then stores the new tree-node document.
     */
    public void setMapTreeNodeDocumentImpl(Document _doc) {

        // Removes existing tree-node listeners before adding one fresh handler, so repeated passes
        // do not pile up handlers.
        med.getMapTreeNodeModel().removeAllMapTreeNodeModelListener();
        med.getMapTreeNodeModel().addMapTreeNodeModelListener(
            new MapTreeNodeModelHandler(this));

        Document doc = _doc;
        // A null request, as at startup, falls back to the empty mapTreeNodes root.
        if (_doc == null)
            doc = getDefaultMapTreeNodeDocument();

        Document mapDoc = null;
        try {
            Document transformer = med.getMapResourceManager()
                .getDefaultMapDocument();
            if (transformer != null)
                mapDoc = getDefaultMapDocument(doc, transformer);

        } catch (Exception e1) {
            // A failed transform returns before any component or model is touched, leaving the
            // previous map on screen.
            e1.printStackTrace();
            return;
        }
        if (mapDoc != null) {
            // Every child is cast to MapComponent and handed to the mediator before the model is
            // replaced.
            for (int i = 0; i < this.getComponentCount(); i++) {
                MapComponent mapComponent = (MapComponent) this.getComponent(i);
                med.removeMapObject(mapComponent);
            }

            MapModel mapModel = med.getMapModel();
            mapModel.setDocument(mapDoc);

            try {
                // invokeAndWait blocks the updater until the rebuild finishes, so the next
                // coalesced pass cannot start during a rebuild.
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        // Names the event thread only for the duration of installGUI, then
                        // restores its previous name.
                        String origName = Thread.currentThread().getName();
                        Thread.currentThread().setName(
                            "DefaultMap.installGUI");
                        installGUI();
                        Thread.currentThread().setName(origName);
                    }
                });
            } catch (InvocationTargetException | InterruptedException ex) {
                ex.printStackTrace();
                // Restores the interrupt flag that catching InterruptedException cleared. Both
                // failure paths return without updating the tree-node model.
                if (ex instanceof InterruptedException)
                    Thread.currentThread().interrupt();
                return;
            }
           
        }
        // Updated last, after the components are rebuilt, so the handler added above searches the
        // new components for the selected ID if it is notified.
        if (doc != null) {
            MapTreeNodeModel model = med.getMapTreeNodeModel();
            model.setDocument(doc);
        }

    }

    public DesktopManager getDesktopManager() {
        return null;
    }

    /**
     * Selects the first child whose model ID equals the mediator's selected ID and stops. If
     * setSelected throws, for example on a veto, the exception is swallowed and the search moves
     * to the next child. A child with a null ID throws NullPointerException.
     */
    protected class MapTreeNodeModelHandler implements MapTreeNodeModelListener {
        private Map map;

        public MapTreeNodeModelHandler(Map _map) {
            map = _map;
        }

        public void mapTreeNodeChanged(MapTreeNodeModelEvent e) {
            for (int i = 0; i < map.getComponentCount(); i++) {
                MapComponent mapComponent = (MapComponent) map.getComponent(i);
                MapComponentModel model = mapComponent
                    .getModel();
                String id = model.getID();
                if (id.equals(med.getSelectedMapComponentID())) {
                    try {
                        ((JInternalFrame) mapComponent).setSelected(true);
                        return;
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * The null check allows clean() to run twice without failing.
     */
    public void clean() {
        if (_defaultMapSelectionHandler != null) {
            removeMapSelectionListener(_defaultMapSelectionHandler);
        }

        _defaultMapSelectionHandler = null;

        super.clean();
    }

    /**
     * Handles only selection: the event's source is cast to JInternalFrame, that frame is
     * selected, and every other JInternalFrame child is deselected. Children that are not frames
     * are skipped. A failure on one child is printed and the loop continues. The drill-down,
     * reshape and delete overloads do nothing.
     */
    protected class DefaultMapSelectionHandler implements MapSelectionListener {

        public void valueChanged(MapSelectionEvent e) {
            JInternalFrame frame = (JInternalFrame) e.getSource();
            int count = getComponentCount();
            int i = 0;

            for (i = 0; i < count; ++i) {
                Object next = getComponent(i);

                if (next instanceof JInternalFrame) {
                    if (next == frame) {
                        try {
                            ((JInternalFrame) next).setSelected(true);
                        } catch (Exception em) {
                            em.printStackTrace();
                        }
                    } else {
                        try {
                            ((JInternalFrame) next).setSelected(false);
                        } catch (Exception em) {
                            em.printStackTrace();
                        }
                    }
                }
            }
        }

        public void valueChanged(MapDrillDownEvent e) {

        }

        public void valueChanged(MapReshapeEvent e) {

        }

        public void valueChanged(MapDeleteEvent e) {

        }

    }
}
