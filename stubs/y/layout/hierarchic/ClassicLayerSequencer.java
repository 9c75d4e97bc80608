// Stand-in for the graph library's default layer sequencer (y.layout.hierarchic.ClassicLayerSequencer):
// the callers only test its type.
package y.layout.hierarchic;

public class ClassicLayerSequencer implements LayerSequencer {
}
