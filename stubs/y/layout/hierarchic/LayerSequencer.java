// Stand-in for the graph library's layer sequencer type (y.layout.hierarchic.LayerSequencer):
// the callers only test its type.
package y.layout.hierarchic;

public interface LayerSequencer {
}
