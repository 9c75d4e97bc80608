/*
 * Carries an array of cells dragged out of the cell tree, offering it under its own flavor or as a
 * string; the supported flavors are handed to the superclass constructor.
 */
package com.zaldetra.sms.console.components.mccomponent.gui;

import com.zaldetra.sms.util.dnd.AbstractTransferable;

import java.awt.datatransfer.DataFlavor;

/**
 * Transferable for drag and drop of Cell FROM the cell tree.
 */
public class SelectedTransferableCellIdentifier extends AbstractTransferable {

    public static final DataFlavor SELECTED_CELL_IDENT_DATA_FLAVOR =
            new DataFlavor(SelectedTransferableCellIdentifier.class, "Selected TransferableCellIdentifier Flavor");

    private static DataFlavor[] myFlavor =
            new DataFlavor[]{SELECTED_CELL_IDENT_DATA_FLAVOR, DataFlavor.stringFlavor};

    private Object[] obj;

    public SelectedTransferableCellIdentifier(Object[] obj) {
        super(myFlavor);
        this.obj = obj;
    }

    public Object getTransferData(DataFlavor flavor) {
        // Flavors are compared by identity, so only these shared constants match; the string form
        // is Arrays.toString, such as [a, b], and null when the array is null.
        if (flavor == SELECTED_CELL_IDENT_DATA_FLAVOR) {
            return obj;
        } else if (flavor == DataFlavor.stringFlavor) {
            if (obj != null) {
                return java.util.Arrays.toString(obj);
            }
        }
        return null;
    }

    public Object getWrapped() {
        return null;
    }
}
