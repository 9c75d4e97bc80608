// Stand-in for the graph library's view mode (y.view.ViewMode): a mouse listener bound to a
// Graph2DView that subclasses extend; it turns screen points into world points and hit tests.
package y.view;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class ViewMode implements MouseListener, MouseMotionListener {
    protected Graph2DView view;

    public ViewMode(Graph2DView view) {
        this.view = view;
    }

    public Graph2D getGraph2D() {
        return view.getGraph2D();
    }

    public double translateX(int x) {
        return view.toWorldCoordX(x);
    }

    public double translateY(int y) {
        return view.toWorldCoordY(y);
    }

    public HitInfo getHitInfo(double x, double y) {
        return new HitInfo(getGraph2D(), x, y, 0);
    }

    public HitInfo getHitInfo(MouseEvent e) {
        return getHitInfo(translateX(e.getX()), translateY(e.getY()));
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }
}
