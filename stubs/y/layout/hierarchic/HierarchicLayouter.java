// Stand-in for the graph library's older hierarchic layouter (y.layout.hierarchic.HierarchicLayouter).
// The views only configure it (their createHierarchy is not used); it keeps the settings.
package y.layout.hierarchic;

import y.layout.OrientationLayouter;

public class HierarchicLayouter {
    private final OrientationLayouter orientationLayouter = new OrientationLayouter((byte) 0);
    private final LayerSequencer layerSequencer = new ClassicLayerSequencer();
    private boolean labelLayouterEnabled = true;
    private byte routingStyle;
    private byte layeringStrategy;
    private byte layoutStyle;
    private double minimalLayerDistance = 20;

    public Object getOrientationLayouter() {
        return orientationLayouter;
    }

    public void setLabelLayouterEnabled(boolean enabled) {
        labelLayouterEnabled = enabled;
    }

    public void setRoutingStyle(byte style) {
        routingStyle = style;
    }

    public void setLayeringStrategy(byte strategy) {
        layeringStrategy = strategy;
    }

    public void setLayoutStyle(byte style) {
        layoutStyle = style;
    }

    public void setMinimalLayerDistance(double distance) {
        minimalLayerDistance = distance;
    }

    public LayerSequencer getLayerSequencer() {
        return layerSequencer;
    }
}
