package com.zaldetra.sms.util.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

/**
 * Abstract drop listener.
 *
 * A generically designed DropTargetListener implementation. Considers its constructor argument
 * _FLAVORS to be the array of data flavors that this listener will support in its drop operation, and
 * allows it to reject a drop if the flavor is not the right flavor or the source actions are not acceptable.
 * Overriding enables other operations based on the drop action.
 */
public abstract class AbstractDTListener implements DropTargetListener {
    /**
     * Link is excluded, so a source offering only ACTION_LINK is rejected by isDragOk.
     */
    protected int ACCEPTABLE_ACTIONS = // both move and copy, but not link.
            (DnDConstants.ACTION_COPY_OR_MOVE);

    /**
     * the supported set of DataFlavors for this listener
     */
    protected DataFlavor[] _flavors;

    /**
     * Constructor for listener
     *
     * @param _FLAVORS   the set of data flavors that is considered
     * while dropping
     */
    public AbstractDTListener(DataFlavor[] _FLAVORS) {
        // The array is kept as given. Later changes to it alter what isDragOk accepts, and null
        // makes isDragOk throw.
        _flavors = _FLAVORS;
    }

    /**
     * The drop  of the object occurs. To be overridden in sub-classes
     *
     * @param   event   a DropTargetDropEvent
     */
    @Override
    public abstract void drop(DropTargetDropEvent event);

    /**
     * Determines whether an object being dragged over this component is a supported type.
     *
     * @param    drag    a DropTargetDragEvent
     */
    @Override
    public void dragEnter(DropTargetDragEvent drag) {
        // dragEnter, dragOver and dropActionChanged all run this same check, so a flavour or
        // action change mid-drag is re-evaluated.
        if (!isDragOk(drag)) {
            drag.rejectDrag();
            return;
        }

        // Accepts with the whole acceptable set, not just the user's current drop action.
        drag.acceptDrag(ACCEPTABLE_ACTIONS);
    }

    /**
     * No actions specified
     */
    @Override
    public void dragExit(DropTargetEvent event) {
    }

    /**
     * checks if the drag action type can be handled before accepting
     */
    @Override
    public void dragOver(DropTargetDragEvent drag) {
        if (!isDragOk(drag)) {
            drag.rejectDrag();
            return;
        }

        drag.acceptDrag(ACCEPTABLE_ACTIONS);
    }

    /**
     * re-checks whether the drag can be handled when the drop action changes
     */
    @Override
    public void dropActionChanged(DropTargetDragEvent drag) {
        if (!isDragOk(drag)) {
            drag.rejectDrag();
            return;
        }

        drag.acceptDrag(ACCEPTABLE_ACTIONS);
    }

    protected boolean isDragOk(DropTargetDragEvent dragEvent) {
        DataFlavor chosen = null;

        // Only whether some flavour matches matters; the first match in array order stops the
        // search.
        for (int i = 0; i < _flavors.length; i++) {
            if (dragEvent.isDataFlavorSupported(_flavors[i])) {
                chosen = _flavors[i];
                break;
            }
        }

        // An empty flavour array rejects every drag.
        if (chosen == null) {
            return false;
        }

        int sa = dragEvent.getSourceActions();

        // The source must offer copy or move. For example, ACTION_LINK & ACTION_COPY_OR_MOVE is 0,
        // so it is rejected.
        if ((sa & ACCEPTABLE_ACTIONS) == 0) {
            return false;
        }

        return true;
    }
}
