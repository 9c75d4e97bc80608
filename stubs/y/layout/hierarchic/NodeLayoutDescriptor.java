// Stand-in for the graph library's per-node layout settings (layer alignment: 0 = nodes at the
// start of their layer, 1 = at its end).
package y.layout.hierarchic;

public class NodeLayoutDescriptor {
    private double layerAlignment = 0.5;

    public void setLayerAlignment(double alignment) {
        layerAlignment = alignment;
    }

    public double getLayerAlignment() {
        return layerAlignment;
    }
}
