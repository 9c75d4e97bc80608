// Stand-in for the graph library's edge arrows (y.view.Arrow): a filled head at the target end;
// a custom arrow is a named copy of another whose tip stops the given distance before the end.
package y.view;

import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.util.HashMap;
import java.util.Map;

public class Arrow {
    public static final Arrow SHORT = new Arrow(7, 0);

    private static final Map<String, Arrow> CUSTOM = new HashMap<String, Arrow>();

    private final double length;
    private final double offset;

    private Arrow(double length, double offset) {
        this.length = length;
        this.offset = offset;
    }

    public static void addCustomArrow(String name, Arrow arrow, double offset) {
        CUSTOM.put(name, new Arrow(arrow.length, offset));
    }

    public static Arrow getCustomArrow(String name) {
        return CUSTOM.get(name);
    }

    /** Paints the head pointing from (fx,fy) to (tx,ty). */
    void paint(Graphics2D g, double fx, double fy, double tx, double ty) {
        double dx = tx - fx, dy = ty - fy;
        double len = Math.hypot(dx, dy);
        if (len == 0) return;
        dx /= len;
        dy /= len;
        double px = tx - dx * offset, py = ty - dy * offset;
        double bx = px - dx * length, by = py - dy * length;
        Path2D.Double head = new Path2D.Double();
        head.moveTo(px, py);
        head.lineTo(bx - dy * length / 2, by + dx * length / 2);
        head.lineTo(bx + dy * length / 2, by - dx * length / 2);
        head.closePath();
        g.fill(head);
    }
}
