// Stand-in for the graph library's line styles (y.view.LineType): solid or dashed, 2 or 4 wide.
package y.view;

import java.awt.BasicStroke;
import java.awt.Stroke;

public class LineType {
    public static final LineType LINE_2 = new LineType(new BasicStroke(2f));
    public static final LineType LINE_4 = new LineType(new BasicStroke(4f));
    public static final LineType DASHED_2 = new LineType(new BasicStroke(2f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] {6f, 4f}, 0f));
    public static final LineType DASHED_4 = new LineType(new BasicStroke(4f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] {10f, 6f}, 0f));

    private final Stroke stroke;

    private LineType(Stroke stroke) {
        this.stroke = stroke;
    }

    Stroke getStroke() {
        return stroke;
    }
}
