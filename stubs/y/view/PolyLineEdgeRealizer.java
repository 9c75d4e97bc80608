// Stand-in for the graph library's poly-line edge realizer (y.view.PolyLineEdgeRealizer); the
// stand-in draws edges straight, so it adds nothing to y.view.EdgeRealizer.
package y.view;

public class PolyLineEdgeRealizer extends EdgeRealizer {
}
