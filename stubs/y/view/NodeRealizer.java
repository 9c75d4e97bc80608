// Stand-in for the graph library's node realizer (y.view.NodeRealizer): the box of a node, its
// label and selection state, painted plainly (a framed box and its label). Subclasses override
// paintNode. Written from the call sites in the service and topology views.
package y.view;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import y.base.Node;

public class NodeRealizer {
    protected double x;
    protected double y;
    protected double width = 30;
    protected double height = 30;
    private NodeLabel label;
    private boolean selected;
    private Node node;
    private Graph2D graph;

    void bind(Graph2D graph, Node node) {
        this.graph = graph;
        this.node = node;
    }

    public Node getNode() {
        return node;
    }

    public void setLocation(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public double getCenterX() {
        return x + width / 2;
    }

    public double getCenterY() {
        return y + height / 2;
    }

    public Rectangle2D.Double getBoundingBox() {
        return new Rectangle2D.Double(x, y, width, height);
    }

    public NodeLabel createNodeLabel() {
        return new NodeLabel(this);
    }

    public void setLabel(NodeLabel label) {
        this.label = label;
    }

    public NodeLabel getLabel() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** Paints the node, then its handles when selected. */
    public void paint(Graphics2D g) {
        paintNode(g);
        if (selected) paintHandles(g, x, y, width, height);
    }

    public void paintNode(Graphics2D g) {
        g.setColor(Color.white);
        g.fill(getBoundingBox());
        g.setColor(Color.black);
        g.draw(getBoundingBox());
        paintText(g);
    }

    public void paintText(Graphics2D g) {
        if (label != null) label.paint(g);
    }

    public void paintHandles(Graphics2D g, double x, double y, double w, double h) {
        g.setColor(Color.black);
        int s = 4;
        g.fillRect((int) x - s / 2, (int) y - s / 2, s, s);
        g.fillRect((int) (x + w) - s / 2, (int) y - s / 2, s, s);
        g.fillRect((int) x - s / 2, (int) (y + h) - s / 2, s, s);
        g.fillRect((int) (x + w) - s / 2, (int) (y + h) - s / 2, s, s);
    }
}
