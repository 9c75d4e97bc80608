/*
 * Accepts a drag only when it carries plain text, always as a copy. On drop it reads that text as
 * an ID: the value LABEL adds a label, and any other value adds an image object through the
 * mediator at the drop point. A failure while reading the data or adding the object reports the
 * drop as not completed.
 */
package com.zaldetra.sms.beans.MapRenderer.map;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

/**
 * Drop target of the map builder's desktop: a dropped map object ID (plain text) becomes a new
 * map object at the drop point; the ID "LABEL" (the label widget) becomes a new label.
 */
public class MapObjIDTransferHandler implements DropTargetListener {
    private static final String LABEL_ID = "LABEL";
    private MapMediator med;

    public MapObjIDTransferHandler(MapMediator _med) {
        med = _med;
    }

    public void dragEnter(DropTargetDragEvent e) {
        check(e);
    }

    public void dragOver(DropTargetDragEvent e) {
        check(e);
    }

    public void dropActionChanged(DropTargetDragEvent e) {
        check(e);
    }

    public void dragExit(DropTargetEvent e) {
    }

    /**
     * Shared by enter, over and action-changed, so a drag is accepted or refused by its data
     * flavour alone, never by the ID it carries.
     */
    private void check(DropTargetDragEvent e) {
        if (e.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            e.acceptDrag(DnDConstants.ACTION_COPY);
        } else {
            e.rejectDrag();
        }
    }

    public void drop(DropTargetDropEvent e) {
        if (!e.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            e.rejectDrop();
            return;
        }
        e.acceptDrop(DnDConstants.ACTION_COPY);
        try {
            String id = (String) e.getTransferable().getTransferData(DataFlavor.stringFlavor);
            Point p = e.getLocation();
            if (LABEL_ID.equals(id)) {
                // The mediator takes y before x, so a drop at x=40, y=10 passes 10, 40.
                med.addMapObject_Label(p.y, p.x);
            } else {
                med.addMapObject_Image(id, p.y, p.x);
            }
            e.dropComplete(true);
        } catch (Exception ex) {
            ex.printStackTrace();
            e.dropComplete(false);
        }
    }
}
