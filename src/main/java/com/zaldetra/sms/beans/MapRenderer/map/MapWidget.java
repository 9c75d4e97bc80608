package com.zaldetra.sms.beans.MapRenderer.map;

import javax.swing.JPanel;

/**
 * This is the base class for MapWidget. This has MapComponentModel as well.
 */

public abstract class MapWidget extends JPanel {
    /**
     * Subclasses assign this; getModel returns null until then.
     */
    public MapComponentModel mapComponentModel = null;

    public MapWidget() {
        setOpaque(false); // Make background transparent at the beginning.
    }

    abstract public void installGUI();
    abstract public void updateGUI();
    abstract public void clean();

    public MapComponentModel getModel() {
        return mapComponentModel;
    }

}
