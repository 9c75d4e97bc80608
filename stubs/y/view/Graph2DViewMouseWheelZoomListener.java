// Stand-in for the graph library's wheel zoom (y.view.Graph2DViewMouseWheelZoomListener): each
// wheel notch over a Graph2DView zooms in or out by a tenth around the pointer.
package y.view;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

public class Graph2DViewMouseWheelZoomListener implements MouseWheelListener {
    public void mouseWheelMoved(MouseWheelEvent e) {
        if (!(e.getSource() instanceof Graph2DView)) return;
        Graph2DView view = (Graph2DView) e.getSource();
        double wx = view.toWorldCoordX(e.getX());
        double wy = view.toWorldCoordY(e.getY());
        double zoom = view.getZoom() * Math.pow(1.1, -e.getWheelRotation());
        view.setZoom(zoom);
        view.setCenterOn(wx, wy, e.getX(), e.getY());
        view.updateView();
    }
}
