// Stand-in for the graph library's edge handle (y.base.Edge): an opaque handle joining a source
// and a target node, handed out by y.view.Graph2D. Written from the call sites in the service views.
package y.base;

public class Edge {
    private final Node source;
    private final Node target;

    public Edge(Node source, Node target) {
        this.source = source;
        this.target = target;
    }

    public Node source() {
        return source;
    }

    public Node target() {
        return target;
    }
}
