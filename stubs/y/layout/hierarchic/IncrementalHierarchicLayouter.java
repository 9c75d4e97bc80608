// Stand-in for the graph library's hierarchic layouter (y.layout.hierarchic.IncrementalHierarchicLayouter).
// A plain layered layout: every node goes one layer after its furthest predecessor (edges that
// close a cycle are left out), nodes in a layer are ordered by the mean position of their
// predecessors, layers are stacked in the orientation's direction, and each layer is centred on
// the cross axis. Node labels are counted in the node's room when asked. Written from the call
// sites in the service and topology views.
package y.layout.hierarchic;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import y.base.Edge;
import y.base.Node;
import y.layout.OrientationLayouter;
import y.view.Graph2D;
import y.view.NodeLabel;
import y.view.NodeRealizer;

public class IncrementalHierarchicLayouter {
    private final OrientationLayouter orientationLayouter = new OrientationLayouter((byte) 0);
    private final EdgeLayoutDescriptor edgeLayoutDescriptor = new EdgeLayoutDescriptor();
    private final NodeLayoutDescriptor nodeLayoutDescriptor = new NodeLayoutDescriptor();
    private boolean considerNodeLabels;
    private double minimumLayerDistance = 20;
    private double nodeToNodeDistance = 30;

    public Object getOrientationLayouter() {
        return orientationLayouter;
    }

    public EdgeLayoutDescriptor getEdgeLayoutDescriptor() {
        return edgeLayoutDescriptor;
    }

    public NodeLayoutDescriptor getNodeLayoutDescriptor() {
        return nodeLayoutDescriptor;
    }

    public void setConsiderNodeLabelsEnabled(boolean enabled) {
        considerNodeLabels = enabled;
    }

    public void setMinimumLayerDistance(double distance) {
        minimumLayerDistance = distance;
    }

    public void setNodeToNodeDistance(double distance) {
        nodeToNodeDistance = distance;
    }

    public void doLayout(Graph2D graph) {
        Node[] nodes = graph.getNodeArray();
        Edge[] edges = graph.getEdgeArray();
        if (nodes.length == 0) return;

        Map<Node, List<Node>> succ = new HashMap<Node, List<Node>>();
        Map<Node, List<Node>> pred = new HashMap<Node, List<Node>>();
        for (Node n : nodes) {
            succ.put(n, new ArrayList<Node>());
            pred.put(n, new ArrayList<Node>());
        }
        for (Edge e : edges) {
            if (e.source() == e.target() || !succ.containsKey(e.source()) || !succ.containsKey(e.target())) continue;
            succ.get(e.source()).add(e.target());
        }
        // leave out the edges that close a cycle (found by a depth-first search)
        Set<Node> done = new HashSet<Node>();
        Set<Node> onPath = new HashSet<Node>();
        List<Node> postOrder = new ArrayList<Node>();
        for (Node n : nodes) dfs(n, succ, done, onPath, postOrder);
        for (Node n : nodes) {
            for (Node t : succ.get(n)) pred.get(t).add(n);
        }
        // layer = longest path from a source; walk in reverse post order (a topological order)
        Map<Node, Integer> layerOf = new HashMap<Node, Integer>();
        int layerCount = 0;
        for (int i = postOrder.size() - 1; i >= 0; i--) {
            Node n = postOrder.get(i);
            int l = 0;
            for (Node p : pred.get(n)) l = Math.max(l, layerOf.get(p) + 1);
            layerOf.put(n, l);
            layerCount = Math.max(layerCount, l + 1);
        }
        List<List<Node>> layers = new ArrayList<List<Node>>();
        for (int i = 0; i < layerCount; i++) layers.add(new ArrayList<Node>());
        for (Node n : nodes) layers.get(layerOf.get(n)).add(n);

        // order each layer by the mean position of the predecessors in the layers before it
        final Map<Node, Double> pos = new HashMap<Node, Double>();
        for (List<Node> layer : layers) {
            final Map<Node, Double> key = new HashMap<Node, Double>();
            for (int i = 0; i < layer.size(); i++) {
                Node n = layer.get(i);
                double sum = 0;
                int cnt = 0;
                for (Node p : pred.get(n)) {
                    sum += pos.get(p);
                    cnt++;
                }
                key.put(n, cnt == 0 ? i : sum / cnt);
            }
            layer.sort((a, b) -> Double.compare(key.get(a), key.get(b)));
            for (int i = 0; i < layer.size(); i++) pos.put(layer.get(i), (double) i);
        }

        int orientation = orientationLayouter.getOrientation();
        boolean horizontal = orientation == 1 || orientation == 3;
        boolean reversed = orientation == 2 || orientation == 3;

        // room of each node: the node box, with its label when asked, relative to the node's corner
        Map<Node, Rectangle2D> room = new HashMap<Node, Rectangle2D>();
        for (Node n : nodes) {
            NodeRealizer r = graph.getRealizer(n);
            Rectangle2D box = new Rectangle2D.Double(0, 0, r.getWidth(), r.getHeight());
            NodeLabel label = r.getLabel();
            if (considerNodeLabels && label != null) {
                y.geom.YRectangle lb = label.getBox();
                box.add(new Rectangle2D.Double(lb.x - r.getX(), lb.y - r.getY(), lb.width, lb.height));
            }
            room.put(n, box);
        }

        // place the layers one after the other along the layer axis
        double[] layerStart = new double[layerCount];
        double[] before = new double[layerCount];
        double[] nodeExt = new double[layerCount];
        double[] thickness = new double[layerCount];
        double at = 0;
        for (int l = 0; l < layerCount; l++) {
            double b = 0, ne = 0, a = 0;
            for (Node n : layers.get(l)) {
                NodeRealizer r = graph.getRealizer(n);
                Rectangle2D box = room.get(n);
                double start = horizontal ? box.getX() : box.getY();
                double ext = horizontal ? r.getWidth() : r.getHeight();
                double end = horizontal ? box.getMaxX() : box.getMaxY();
                b = Math.max(b, -start);
                ne = Math.max(ne, ext);
                a = Math.max(a, end - ext);
            }
            before[l] = b;
            nodeExt[l] = ne;
            thickness[l] = b + ne + a;
            layerStart[l] = at;
            at += thickness[l] + minimumLayerDistance;
        }
        double total = at - minimumLayerDistance;
        double alignment = nodeLayoutDescriptor.getLayerAlignment();

        for (int l = 0; l < layerCount; l++) {
            List<Node> layer = layers.get(l);
            double width = 0;
            for (Node n : layer) {
                Rectangle2D box = room.get(n);
                width += (horizontal ? box.getHeight() : box.getWidth()) + nodeToNodeDistance;
            }
            double cross = -(width - nodeToNodeDistance) / 2;
            double start = reversed ? total - layerStart[l] - thickness[l] : layerStart[l];
            for (Node n : layer) {
                NodeRealizer r = graph.getRealizer(n);
                Rectangle2D box = room.get(n);
                double ext = horizontal ? r.getWidth() : r.getHeight();
                double along = start + before[l] + (nodeExt[l] - ext) * alignment;
                if (horizontal) {
                    r.setLocation(along, cross - box.getY());
                    cross += box.getHeight() + nodeToNodeDistance;
                } else {
                    r.setLocation(cross - box.getX(), along);
                    cross += box.getWidth() + nodeToNodeDistance;
                }
            }
        }
    }

    private static void dfs(Node n, Map<Node, List<Node>> succ, Set<Node> done, Set<Node> onPath, List<Node> postOrder) {
        if (done.contains(n)) return;
        done.add(n);
        onPath.add(n);
        List<Node> out = succ.get(n);
        for (int i = out.size() - 1; i >= 0; i--) {
            Node t = out.get(i);
            if (onPath.contains(t)) {
                out.remove(i);
            } else {
                dfs(t, succ, done, onPath, postOrder);
            }
        }
        onPath.remove(n);
        postOrder.add(n);
    }
}
