// Stand-in for the graph library's point (y.geom.YPoint). Written from the call sites.
package y.geom;

public class YPoint {
    public final double x;
    public final double y;

    public YPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
