package com.zaldetra.sms.beans.MapRenderer.map;

import com.zaldetra.sms.beans.MapRenderer.event.MapDeleteEvent;
import com.zaldetra.sms.beans.MapRenderer.event.MapDrillDownEvent;
import com.zaldetra.sms.beans.MapRenderer.event.MapReshapeEvent;
import com.zaldetra.sms.beans.MapRenderer.event.MapSelectionEvent;
import com.zaldetra.sms.beans.MapRenderer.event.MapSelectionListener;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DesktopManager;
import javax.swing.JPanel;

import org.w3c.dom.Document;

/**
 * Base of the rendered maps (default grid, custom page, map builder): a panel that holds the map
 * components, reaches the models through the mediator and tells its selection listeners about
 * selection, drill-down, reshape and delete of its components.
 */
public abstract class Map extends JPanel {
    protected MapMediator med;
    protected JxDesktopPane desktop;
    private List listeners = new ArrayList();

    public Map(MapMediator _med) {
        med = _med;
    }

    public abstract void installGUI();

    public abstract void setMapTreeNodeDocument(Document _doc);

    public abstract DesktopManager getDesktopManager();

    /**
     * Sizes the map to hold all its components: those of the desktop when there is one, else its
     * own children.
     */
    public void setMapSize() {
        Container holder = desktop != null ? (Container) desktop : this;
        Rectangle bounds = new Rectangle();
        Component[] comps = holder.getComponents();
        for (int i = 0; i < comps.length; i++) {
            bounds.add(comps[i].getBounds());
        }
        Dimension size = new Dimension(bounds.x + bounds.width, bounds.y + bounds.height);
        holder.setPreferredSize(size);
        setPreferredSize(size);
        revalidate();
        repaint();
    }

    public void addMapSelectionListener(MapSelectionListener _listener) {
        synchronized (listeners) {
            if (!listeners.contains(_listener)) {
                listeners.add(_listener);
            }
        }
    }

    public void removeMapSelectionListener(MapSelectionListener _listener) {
        synchronized (listeners) {
            listeners.remove(_listener);
        }
    }

    private MapSelectionListener[] getListeners() {
        synchronized (listeners) {
            return (MapSelectionListener[]) listeners.toArray(new MapSelectionListener[listeners.size()]);
        }
    }

    public void fireValueChanged(MapSelectionEvent e) {
        MapSelectionListener[] l = getListeners();
        for (int i = 0; i < l.length; i++) {
            l[i].valueChanged(e);
        }
    }

    public void fireValueChanged(MapDrillDownEvent e) {
        MapSelectionListener[] l = getListeners();
        for (int i = 0; i < l.length; i++) {
            l[i].valueChanged(e);
        }
    }

    public void fireValueChanged(MapReshapeEvent e) {
        MapSelectionListener[] l = getListeners();
        for (int i = 0; i < l.length; i++) {
            l[i].valueChanged(e);
        }
    }

    public void fireValueChanged(MapDeleteEvent e) {
        MapSelectionListener[] l = getListeners();
        for (int i = 0; i < l.length; i++) {
            l[i].valueChanged(e);
        }
    }

    /**
     * Drops the listeners and the components of this map.
     */
    public void clean() {
        synchronized (listeners) {
            listeners.clear();
        }
        removeAll();
        desktop = null;
    }
}
