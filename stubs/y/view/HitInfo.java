// Stand-in for the graph library's hit test (y.view.HitInfo): what lies at a world point of a
// Graph2D, looked up from the last painted (topmost) item down: node boxes, then node labels,
// then edges (within 3 units of the line). Written from the call sites in the service and topology views.
package y.view;

import java.awt.geom.Line2D;

import y.base.Edge;
import y.base.Node;

public class HitInfo {
    private Node hitNode;
    private NodeLabel hitNodeLabel;
    private Edge hitEdge;

    /** The last argument names what to test in the library; this stand-in always tests all kinds. */
    public HitInfo(Graph2D graph, double x, double y, int what) {
        Node[] nodes = graph.getNodeArray();
        for (int i = nodes.length - 1; i >= 0 && hitNode == null; i--) {
            if (graph.getRealizer(nodes[i]).getBoundingBox().contains(x, y)) hitNode = nodes[i];
        }
        for (int i = nodes.length - 1; i >= 0 && hitNode == null && hitNodeLabel == null; i--) {
            NodeLabel l = graph.getRealizer(nodes[i]).getLabel();
            if (l != null && l.getBox().contains(x, y)) hitNodeLabel = l;
        }
        Edge[] edges = graph.getEdgeArray();
        for (int i = edges.length - 1; i >= 0 && hitEdge == null; i--) {
            Line2D line = graph.getRealizer(edges[i]).getLine();
            if (line != null && line.ptSegDist(x, y) <= 3) hitEdge = edges[i];
        }
    }

    public Node getHitNode() {
        return hitNode;
    }

    public NodeLabel getHitNodeLabel() {
        return hitNodeLabel;
    }

    public Edge getHitEdge() {
        return hitEdge;
    }
}
