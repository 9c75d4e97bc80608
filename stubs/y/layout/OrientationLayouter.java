// Stand-in for the graph library's orientation setting of a layouter (y.layout.OrientationLayouter).
// Orientation: 0 top to bottom, 1 left to right, 2 bottom to top, 3 right to left (first layer
// first). Written from the call sites in the service and topology views.
package y.layout;

public class OrientationLayouter {
    private byte orientation;

    public OrientationLayouter(byte orientation) {
        this.orientation = orientation;
    }

    public void setOrientation(byte orientation) {
        this.orientation = orientation;
    }

    public byte getOrientation() {
        return orientation;
    }
}
