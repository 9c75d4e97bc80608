// Stand-in for the graph library's edge realizer (y.view.EdgeRealizer): a straight line from the
// source node to the target node in a colour and line type, with an arrow at the target. The end
// points are offsets from the node centres (0,0 by default); an end inside its node's box is moved
// to the box border. Written from the call sites in the service and topology views.
package y.view;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import y.base.Edge;
import y.geom.YPoint;

public class EdgeRealizer {
    private Edge edge;
    private Graph2D graph;
    private Color lineColor = Color.black;
    private LineType lineType = LineType.LINE_2;
    private Arrow arrow;
    private YPoint sourcePoint = new YPoint(0, 0);
    private YPoint targetPoint = new YPoint(0, 0);

    void bind(Graph2D graph, Edge edge) {
        this.graph = graph;
        this.edge = edge;
    }

    public Edge getEdge() {
        return edge;
    }

    public void setLineColor(Color color) {
        lineColor = color;
    }

    public void setLineType(LineType type) {
        lineType = type;
    }

    public void setArrow(Arrow arrow) {
        this.arrow = arrow;
    }

    public YPoint getTargetPoint() {
        return targetPoint;
    }

    public void setTargetPoint(YPoint p) {
        targetPoint = p;
    }

    /** The drawn line in world coordinates, or null while the edge is not in a graph. */
    Line2D getLine() {
        if (graph == null || edge == null) return null;
        NodeRealizer s = graph.getRealizer(edge.source());
        NodeRealizer t = graph.getRealizer(edge.target());
        if (s == null || t == null) return null;
        double sx = s.getCenterX() + sourcePoint.x, sy = s.getCenterY() + sourcePoint.y;
        double tx = t.getCenterX() + targetPoint.x, ty = t.getCenterY() + targetPoint.y;
        double[] start = clip(s.getBoundingBox(), tx, ty, sx, sy);
        double[] end = clip(t.getBoundingBox(), sx, sy, tx, ty);
        return new Line2D.Double(start[0], start[1], end[0], end[1]);
    }

    /** Moves (tx,ty) back along the line from (fx,fy) to the border of box when it lies inside. */
    private static double[] clip(Rectangle2D box, double fx, double fy, double tx, double ty) {
        if (!box.contains(tx, ty) || box.contains(fx, fy)) return new double[] {tx, ty};
        double lo = 0, hi = 1;
        for (int i = 0; i < 30; i++) {
            double m = (lo + hi) / 2;
            if (box.contains(fx + (tx - fx) * m, fy + (ty - fy) * m)) hi = m;
            else lo = m;
        }
        return new double[] {fx + (tx - fx) * lo, fy + (ty - fy) * lo};
    }

    public void paint(Graphics2D g) {
        Line2D line = getLine();
        if (line == null) return;
        g.setColor(lineColor);
        java.awt.Stroke old = g.getStroke();
        g.setStroke(lineType.getStroke());
        g.draw(line);
        g.setStroke(old);
        if (arrow != null) arrow.paint(g, line.getX1(), line.getY1(), line.getX2(), line.getY2());
    }
}
