// Stand-in for the graph library's node label (y.view.NodeLabel): a text box placed under its
// node (at the set distance), centred on it; the text is wrapped to the box width and cut at its
// bottom. The label model, position, configuration and size policy are kept, not interpreted.
// Written from the call sites in the service and topology views.
package y.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import y.base.Node;
import y.geom.YPoint;
import y.geom.YRectangle;

public class NodeLabel {
    private static final Graphics2D MEASURE = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();

    private final NodeRealizer owner;
    private String text = "";
    private Font font = new Font("Dialog", Font.PLAIN, 12);
    private Insets insets = new Insets(0, 0, 0, 0);
    private double distance;
    private double contentWidth = -1;
    private double contentHeight = -1;
    private String configuration;
    private byte autoSizePolicy;
    private byte model;
    private byte position;

    NodeLabel(NodeRealizer owner) {
        this.owner = owner;
    }

    public Node getNode() {
        return owner.getNode();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public void setInsets(Insets insets) {
        this.insets = insets;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setContentSize(double width, double height) {
        contentWidth = width;
        contentHeight = height;
    }

    public void setConfiguration(String configuration) {
        this.configuration = configuration;
    }

    public void setAutoSizePolicy(byte policy) {
        autoSizePolicy = policy;
    }

    public void setModel(byte model) {
        this.model = model;
    }

    public void setPosition(byte position) {
        this.position = position;
    }

    Rectangle2D getBounds() {
        FontMetrics fm = MEASURE.getFontMetrics(font);
        double cw = contentWidth >= 0 ? contentWidth : fm.stringWidth(text);
        double ch = contentHeight >= 0 ? contentHeight : fm.getHeight();
        double w = cw + insets.left + insets.right;
        double h = ch + insets.top + insets.bottom;
        return new Rectangle2D.Double(owner.getCenterX() - w / 2, owner.getY() + owner.getHeight() + distance, w, h);
    }

    public YRectangle getBox() {
        Rectangle2D b = getBounds();
        return new YRectangle(b.getX(), b.getY(), b.getWidth(), b.getHeight());
    }

    /** The upper left corner of the label box. */
    public YPoint getLocation() {
        Rectangle2D b = getBounds();
        return new YPoint(b.getX(), b.getY());
    }

    void paint(Graphics2D g) {
        Rectangle2D b = getBounds();
        double left = b.getX() + insets.left;
        double width = b.getWidth() - insets.left - insets.right;
        Shape clip = g.getClip();
        g.clip(b);
        g.setFont(font);
        g.setColor(Color.black);
        FontMetrics fm = g.getFontMetrics();
        double lineY = b.getY() + insets.top + fm.getAscent();
        for (String line : wrap(fm, width)) {
            g.drawString(line, (float) (left + (width - fm.stringWidth(line)) / 2), (float) lineY);
            lineY += fm.getHeight();
        }
        g.setClip(clip);
    }

    private List<String> wrap(FontMetrics fm, double width) {
        List<String> lines = new ArrayList<String>();
        StringBuilder line = new StringBuilder();
        for (String word : text.split(" ")) {
            String tried = line.length() == 0 ? word : line + " " + word;
            if (fm.stringWidth(tried) <= width || line.length() == 0) {
                line.setLength(0);
                line.append(tried);
            } else {
                lines.add(line.toString());
                line.setLength(0);
                line.append(word);
            }
        }
        lines.add(line.toString());
        return lines;
    }
}
