/*
 * Callbacks a multi-pane uses to create and dispose panes and floating frames, and to report that
 * the selected pane changed.
 */
package com.zaldetra.sms.console.beans.multipane;

import java.awt.Component;
import java.util.Vector;

public interface IMultiPaneFactory {
    public Vector newPane( String id, Vector searchData );
    public UndockFrame newUndockFrame( String id, Component pane );
    public void removePane( String id, Component pane );
    public void removeUndockFrame( String id, UndockFrame frame );
    public void selectedPaneChanged();
}
