package com.zaldetra.sms.util.dnd;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

/**
 * A generic drag and drop source implementation that defaults all of its reactions. Displays the
 * default cursors for dropping and moving, and makes no action when dropping. Actual action is most
 * likely context-bound, and so this class must be extended for each occurrence.
 */

public abstract class AbstractDGSListener
    implements DragGestureListener,
    DragSourceListener {
    /**
     * Not read by this class; dragEnter picks its cursor from the event's drop action.
     */
    protected int ACCEPTABLE_ACTIONS = (DnDConstants.ACTION_COPY);

    /**
     * called when the drag is started from this component.
     */
    @Override
    public abstract void dragGestureRecognized(DragGestureEvent event);

    /**
     * This message goes to DragSourceListener, informing it that the dragging has ended.
     *
     * @param    dsde  a DragSourceDropEvent
     */
    @Override
    public void dragDropEnd(DragSourceDropEvent dsde) {

        // No action is taken for a failed or a successful drop; subclasses override this to act on
        // completion.
        if (!dsde.getDropSuccess()) {
            return;
        }
    }

    /**
     * A drag has entered the component.
     *
     * @param    e   a DragSourceDragEvent
     */
    @Override
    public void dragEnter(DragSourceDragEvent e) {
        DragSourceContext dsc = e.getDragSourceContext();
        int action = e.getDropAction();

        // Copy is tested first, so ACTION_COPY_OR_MOVE (3) shows the copy cursor.
        if ((action & DnDConstants.ACTION_COPY) != 0) {
            dsc.setCursor(DragSource.DefaultCopyDrop);
        } else if ((action & DnDConstants.ACTION_MOVE) != 0) {
            dsc.setCursor(DragSource.DefaultMoveDrop);
        } else {
            // Link or no action gets the no-drop cursor.
            dsc.setCursor(DragSource.DefaultCopyNoDrop);
        }
    }

    /**
     * The drag has left the component.
     */
    @Override
    public void dragExit(DragSourceEvent e) {
    }

    /**
     * Called as the cursor's hotspot moves over this drag source.
     */
    @Override
    public void dragOver(DragSourceDragEvent e) {
    }

    /**
     * Called when the drop action changes.
     */
    @Override
    public void dropActionChanged(DragSourceDragEvent e) {
    }
}
