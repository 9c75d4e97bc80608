// Stand-in for the graph library's image node realizer (y.view.ImageNodeRealizer); the callers
// subclass it and paint their own images, so it adds nothing to y.view.NodeRealizer.
package y.view;

public class ImageNodeRealizer extends NodeRealizer {
}
