/*
 * Carries a map object ID through drag and drop, offering only the standard string flavor.
 */
package com.zaldetra.sms.beans.MapRenderer.map;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

public class MapObjIDTransferable implements Transferable {
    DataFlavor mapObjIDFlavor = DataFlavor.stringFlavor;
    private String id;

    public MapObjIDTransferable(String _id) {
        id = _id;
    }

    /**
     * Returns the stored ID as given; any flavor other than the string flavor throws
     * UnsupportedFlavorException.
     */
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return id;
    }

    public DataFlavor[] getTransferDataFlavors() {
        // Builds a new one-element array on each call, so callers cannot change the stored flavor
        // list.
        return new DataFlavor[] {mapObjIDFlavor};
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        if(mapObjIDFlavor.equals(flavor)) {
            return true;
        } else {
            return false;
        }
    }
}
