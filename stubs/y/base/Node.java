// Stand-in for the graph library's node handle (y.base.Node): an opaque handle that a
// y.view.Graph2D hands out and takes back. Written from the call sites in the service views.
package y.base;

public class Node {
}
