/*
 * Shows one map object as a Swing internal frame whose content is a widget that MapWidgetFactory
 * builds from a DOM node, and keeps the frame and its MapComponentModel in step in both
 * directions. User moves and resizes reach the model through reshaped. Model changes come back
 * through MapComponentModelHandler, which resets the bounds through the desktop manager and
 * redraws the border and widget. Selection is tracked by the selected flag and shown by swapping
 * the outer part of a compound border. Selection, reshape, drill-down and delete are announced as
 * events on the map manager's current map.
 */
package com.zaldetra.sms.beans.MapRenderer.map;

import com.zaldetra.sms.beans.MapRenderer.event.MapComponentModelEvent;
import com.zaldetra.sms.beans.MapRenderer.event.MapComponentModelListener;
import com.zaldetra.sms.beans.MapRenderer.event.MapDeleteEvent;
import com.zaldetra.sms.beans.MapRenderer.event.MapDrillDownEvent;
import com.zaldetra.sms.beans.MapRenderer.event.MapReshapeEvent;
import com.zaldetra.sms.beans.MapRenderer.event.MapSelectionEvent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DesktopManager;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import org.w3c.dom.Node;

public class DefaultMapComponent extends JxInternalFrame implements MapComponent {

    /**
     * Outer part of the compound border for an unselected frame; setSelection and updateBorder
     * replace only this outer part, so the inner matte border, drawn from the model, survives
     * selection changes.
     */
    private static final Border NO_SELECTION_BORDER = BorderFactory.createEmptyBorder(5, 5, 5, 5);
    
    /**
     * Selection look used when the frame is resizable; IMMUTABLE_SELECTION_BORDER is used instead
     * when it is not.
     */
    private static final Border RESIZABLE_SELECTION_BORDER = new SelectedBorder(true);

    private static final Border IMMUTABLE_SELECTION_BORDER = new SelectedBorder(false);

    /**
     * Handler registered on the current model; setModel moves it from the old model to the new
     * one, so only one model drives this frame.
     */
    protected transient MapComponentModelListener mapComponentModelListener;
    
    protected transient JPanel componentPanel;
    
    public transient MapComponentModel model;
    
    public transient MapMediator med; 

    public transient MapWidget mapWidget;

    public transient JInternalFrame frame;

    /**
     * Set by select after the selection event is fired and cleared by deactivated, so select fires
     * at most once until the frame is deactivated.
     */
    public transient boolean selected = false;

    /**
     * When false, select, activated, deactivated and drilldown do nothing.
     */
    protected transient boolean selectable = true;

    public DefaultMapComponent(MapMediator _med, Node _mapObjectNode) {
        med = _med;

        MapWidgetFactory widgetFactory = new MapWidgetFactory(med, _mapObjectNode);
        mapWidget = widgetFactory.createMapWidget();
        // When the factory yields no widget the constructor stops here, leaving the frame without
        // model, content or border, and not shown.
        if (mapWidget == null) {
            return;
        }

        model = mapWidget.getModel();
        mapComponentModelListener = new MapComponentModelHandler(this);

        // model was already assigned above, so setModel removes a handler that was never added and
        // then adds it once, leaving exactly one registration.
        setModel(model);
        setBounds(model.getLeft(), model.getTop(), model.getWidth(), model.getHeight());

        // create a non-opaque JPanel as content pane to hold mapWidget
        componentPanel = new JPanel();
        componentPanel.setOpaque(false);
        setContentPane(componentPanel);

        componentPanel.setLayout(new BorderLayout());
        componentPanel.add(mapWidget, BorderLayout.CENTER);

        // Initial border: an empty outer part (unselected) around a matte border whose width and
        // color come from the model's attributes.
        int borderSize = model.getBorderSize();
        Color borderColor = model.getBorderColor();
        setBorder(BorderFactory.createCompoundBorder(NO_SELECTION_BORDER, 
                                                     BorderFactory.createMatteBorder(borderSize, borderSize, borderSize, borderSize, borderColor)));

        // Lets the Delete key action below reach this frame's selection state.
        frame = this;

        show();
    }

    public void updateWidget() {
        // Tears down the current widget, then builds a replacement from the model's DOM node,
        // whose child may just have been replaced by a category change.
        mapWidget.clean();

        // update model
        model = mapWidget.getModel();

        MapWidgetFactory widgetFactory = new MapWidgetFactory(med, model.getNode());
        MapWidget newWidget = widgetFactory.createMapWidget();
        // If no widget can be built, the cleaned old widget stays in the panel and no selection
        // event is fired.
        if (newWidget == null) {
            return;
        }
        // From here the new widget replaces the old one, and setModel moves the model listener
        // onto the new widget's model.
        mapWidget = newWidget;

        // get model from new mapWidget
        setModel(mapWidget.getModel());

        // Removing every child first leaves the panel holding only the new widget.
        componentPanel.removeAll();

        componentPanel.setLayout(new BorderLayout());
        componentPanel.add(mapWidget, BorderLayout.CENTER);

        // fire valueChanged to select this component
        MapManager mapManager = med.getMapManager();
        Map map = mapManager.getCurrentMap();
        map.fireValueChanged(new MapSelectionEvent(this));
    }

    /**
     * Turning selection on adds a JxInternalFrameAdapter; turning it off hides the glass pane so
     * it stops capturing mouse events.
     */
    public void setSelectable(boolean _selectable) {
        selectable = _selectable;
        if (selectable) {
            addInternalFrameListener(new JxInternalFrameAdapter(this));
        }
        else {
            getGlassPane().setVisible(false);
        }
    }

    public void setMovable(boolean _dragable, boolean _resizable) {
        boolean isDragable = _dragable;

        setResizable(_resizable);

        // Starts unselected, keeping the inner matte border but replacing the outer part.
        setSelection(false);

        // use glass pane here to capture mouse event
        DragMouseListener listener = new DragMouseListener(this, isDragable);
        // The same listener goes on the glass pane and on the content panel, so clicks reach it
        // whether or not the glass pane is visible; motion events are added only when dragging is
        // allowed.
        getGlassPane().addMouseListener(listener);
        componentPanel.addMouseListener(listener);

        if (isDragable) {
            getGlassPane().addMouseMotionListener(listener);
            componentPanel.addMouseMotionListener(listener);
        }

        if (isDragable) {
            // Install keys
            getInputMap().put(KeyStroke.getKeyStroke("pressed DELETE"), "Delete");
            getInputMap().put(KeyStroke.getKeyStroke("ctrl pressed X"), "Delete");
            getActionMap().put("Delete", new AbstractAction("Delete") {
                public void actionPerformed(ActionEvent evt) {
                    if (frame.isSelected()) {
                        med.removeSelectedMapObject();
                    }
                }
            });
        }
    }

    /**
     * Swaps listener registration from the old model to the new one; a null model or a handler not
     * yet created skips that side.
     */
    public void setModel(MapComponentModel newModel) {
        MapComponentModel oldModel = model;

        if (model != null && mapComponentModelListener != null) {
            model.removeMapComponentModelListener(mapComponentModelListener);
        }

        model = newModel;

        if (model != null && mapComponentModelListener != null) {
            model.addMapComponentModelListener(mapComponentModelListener);
        }
    }
    
    public MapComponentModel getModel() {
        return model;
    }

    public MapComponent getMapComponent() {
        return this;
    }

    /**
     * Copies the frame's current bounds into the model, writing only the values that differ; for
     * example, dragging a 100x50 frame from (10,20) to (40,20) writes only left=40. A reshape
     * event is fired only when at least one value changed, after select so that the reshaped
     * component is the selected one.
     */
    public void reshaped() {
        Rectangle rec = getBounds();
        // Rectangle getters return doubles; intValue truncates them back to the int values the
        // model stores.
        int x = new Double(rec.getX()).intValue();
        int y = new Double(rec.getY()).intValue();
        int width = new Double(rec.getWidth()).intValue();
        int height = new Double(rec.getHeight()).intValue();
        boolean updated = false;

        if (model.getLeft() != x) {
            model.setLeft(x);
            updated = true;
        }

        if (model.getTop() != y) {
            model.setTop(y);
            updated = true;
        }

        if (model.getWidth() != width) {
            model.setWidth(width);
            updated = true;
        }

        if (model.getHeight() != height) {
            model.setHeight(height);
            updated = true;
        }

        if (updated) {
            // select this map component first
            select();

            Map map = med.getMapManager().getCurrentMap();
            map.fireValueChanged(new MapReshapeEvent(this));
        }
    }

    /**
     * Fires a drill-down event on the current map, and only for selectable frames.
     */
    public void drilldown() {
        if (selectable) {
            MapManager mapManager = med.getMapManager();
            Map map = mapManager.getCurrentMap();
            map.fireValueChanged(new MapDrillDownEvent(this));
        }
    }
    
    /**
     * Rebuilds the border for the given selection state while keeping the current inner border;
     * the border must be a CompoundBorder, and if none is set a fresh one is built from the model
     * first.
     */
    public void setSelection(boolean selected) {
        CompoundBorder border = (CompoundBorder)getBorder();
        if (border == null) {
            int borderSize = model.getBorderSize();
            Color borderColor = model.getBorderColor();
            setBorder(BorderFactory.createCompoundBorder(NO_SELECTION_BORDER,
                                                         BorderFactory.createMatteBorder(borderSize, borderSize, borderSize, borderSize, borderColor)));
            border = (CompoundBorder)getBorder();
        }

        Border innerBorder = border.getInsideBorder();

        if (isResizable()) {            
            if (selected) {
                border = BorderFactory.createCompoundBorder(RESIZABLE_SELECTION_BORDER, innerBorder);
            }
            else {
                border = BorderFactory.createCompoundBorder(NO_SELECTION_BORDER, innerBorder);
            }
        }
        else if (selected) {
            border = BorderFactory.createCompoundBorder(IMMUTABLE_SELECTION_BORDER, innerBorder);            
        }
        else {
            border = BorderFactory.createCompoundBorder(NO_SELECTION_BORDER, innerBorder);            
        }
        setBorder(border);            
    }

    /**
     * Unlike setSelection, rebuilds the inner matte border from the model's current size and
     * color, so border changes stored in the model become visible.
     */
    public void updateBorder(boolean selected) {
        CompoundBorder border = (CompoundBorder)getBorder();
        int borderSize = model.getBorderSize();
        Color borderColor = model.getBorderColor();
        Border innerBorder = BorderFactory.createMatteBorder(borderSize, borderSize, borderSize, borderSize, borderColor);

        if (isResizable()) {            
            if (selected) {
                border = BorderFactory.createCompoundBorder(RESIZABLE_SELECTION_BORDER, innerBorder);
            }
            else {
                border = BorderFactory.createCompoundBorder(NO_SELECTION_BORDER, innerBorder);
            }
        }
        else if (selected) {
            border = BorderFactory.createCompoundBorder(IMMUTABLE_SELECTION_BORDER, innerBorder);            
        }
        else {
            border = BorderFactory.createCompoundBorder(NO_SELECTION_BORDER, innerBorder);            
        }

        setBorder(border);
    }
    
    /**
     * Fires the selection event and then marks the frame selected; a frame already marked selected
     * fires nothing.
     */
    public void select() {
        if (selectable && !selected) {
            MapManager mapManager = med.getMapManager();
            Map map = mapManager.getCurrentMap();
            map.fireValueChanged(new MapSelectionEvent(this));
            selected = true;
        }
    }

    /**
     * Draws the selected border, reports this frame to the mediator as the selected component and
     * shows the glass pane so it captures mouse events.
     */
    public void activated() {
        if (selectable) {
            setSelection(true);
            med.setSelectedMapComponent(this);
            getGlassPane().setVisible(true);
        }
    }
    
    /**
     * Clears the selected flag so the next select call fires a selection event again.
     */
    public void deactivated() {
        if (selectable) {
            setSelection(false);
            selected = false;
        }
    }

    /**
     * Only fires a delete event on the current map; it does not touch the model or the DOM node.
     */
    public void removed() {
        MapManager mapManager = med.getMapManager();
        Map map = mapManager.getCurrentMap();
        map.fireValueChanged(new MapDeleteEvent(this));
    }   

    /**
     * Listens to this frame's model and pushes the model's changes back into the frame.
     */
    protected class MapComponentModelHandler implements MapComponentModelListener {
        DefaultMapComponent mapComponent;
        public MapComponentModelHandler(DefaultMapComponent _mapComponent) {
            mapComponent = _mapComponent;
        }

        public void mapComponentChanged(MapComponentModelEvent e) {
            // Bounds come from the outer frame's model field, which setModel keeps equal to the
            // model this handler is registered on.
            int left = model.getLeft();
            int top = model.getTop();
            int width = model.getWidth();
            int height = model.getHeight();

            MapManager mapManager = med.getMapManager();
            final DesktopManager desktopManager = mapManager.getDesktopManager();

            // Without a desktop manager the frame keeps its current bounds.
            if (desktopManager != null) {
                // set the component's bounds through the desktop manager
                desktopManager.setBoundsForFrame(mapComponent, left, top, width, height);
            }

            MapComponentModel model = mapComponent.getModel();
            // A MAPPAGE component always gets the unselected border here; any other component gets
            // the selected border.
            if (model.getCategory().equals("MAPPAGE")) {
                // always set selected flag to false for MapPage component
                updateBorder(false);
            }
            else {
                updateBorder(true);
            }

            // update all gui components
            mapWidget.updateGUI();
        }    

        public void mapComponentCategoryChanged(MapComponentModelEvent e) {
            // A category change replaces the model's map object node, so the widget is rebuilt
            // from it.
            updateWidget();
        }

        public void mapComponentRemoved(MapComponentModelEvent e) {

        }
    }
}
