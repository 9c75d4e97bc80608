// Stand-in for the graph library's per-edge layout settings (y.layout.hierarchic.incremental
// EdgeLayoutDescriptor). Edges are drawn straight in this stand-in; the setting is kept.
package y.layout.hierarchic;

public class EdgeLayoutDescriptor {
    private boolean orthogonallyRouted;

    public void setOrthogonallyRouted(boolean routed) {
        orthogonallyRouted = routed;
    }

    public boolean isOrthogonallyRouted() {
        return orthogonallyRouted;
    }
}
