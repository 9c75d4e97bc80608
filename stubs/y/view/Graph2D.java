// Stand-in for the graph library's drawable graph (y.view.Graph2D): keeps nodes and edges in
// insertion order with their realizers. Written from the call sites in the service and topology views.
package y.view;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import y.base.Edge;
import y.base.Node;

public class Graph2D {
    private final List<Node> nodes = new ArrayList<Node>();
    private final List<Edge> edges = new ArrayList<Edge>();
    private final Map<Node, NodeRealizer> nodeRealizers = new HashMap<Node, NodeRealizer>();
    private final Map<Edge, EdgeRealizer> edgeRealizers = new HashMap<Edge, EdgeRealizer>();

    public Node createNode() {
        Node n = new Node();
        nodes.add(n);
        setRealizer(n, new NodeRealizer());
        return n;
    }

    public void setRealizer(Node n, NodeRealizer r) {
        NodeRealizer old = nodeRealizers.put(n, r);
        if (old != null && old != r) old.bind(null, null);
        r.bind(this, n);
    }

    public NodeRealizer getRealizer(Node n) {
        return nodeRealizers.get(n);
    }

    public EdgeRealizer getRealizer(Edge e) {
        return edgeRealizers.get(e);
    }

    public Edge createEdge(Node source, Node target, EdgeRealizer r) {
        Edge e = new Edge(source, target);
        edges.add(e);
        edgeRealizers.put(e, r);
        r.bind(this, e);
        return e;
    }

    /** Removes the node and every edge at it; a removed node keeps its realizer. */
    public void removeNode(Node n) {
        if (!nodes.remove(n)) return;
        for (Edge e : getEdgeArray()) {
            if (e.source() == n || e.target() == n) removeEdge(e);
        }
    }

    /** Removes the edge; a removed edge keeps its realizer. */
    public void removeEdge(Edge e) {
        edges.remove(e);
    }

    public Node[] getNodeArray() {
        return nodes.toArray(new Node[0]);
    }

    public Edge[] getEdgeArray() {
        return edges.toArray(new Edge[0]);
    }

    /** The box around all nodes and their labels; an empty box at 0,0 for an empty graph. */
    public Rectangle2D getBoundingBox() {
        Rectangle2D box = null;
        for (Node n : nodes) {
            NodeRealizer r = nodeRealizers.get(n);
            Rectangle2D b = r.getBoundingBox();
            if (r.getLabel() != null) b.add(r.getLabel().getBounds());
            if (box == null) box = b;
            else box.add(b);
        }
        return box == null ? new Rectangle2D.Double() : box;
    }
}
