package com.zaldetra.sms.util.dnd;

import com.zaldetra.sms.util.CellIdentifier;

import java.awt.datatransfer.DataFlavor;

/**
 * Place to hold metrics identification cells
 */
public class TransferableCellIdentifier extends AbstractTransferable {

    /**
     * Data flavor for the TransferableIdentifier
     */
    public static final DataFlavor CELL_IDENT_DATA_FLAVOR =
            new DataFlavor(TransferableCellIdentifier.class,
                    "TransferableCellIdentifier flavor");

    /**
     * Static and shared by every instance through the public _flavors field, so a change reaches
     * all instances.
     */
    static DataFlavor[] myFlavors = new DataFlavor[]{CELL_IDENT_DATA_FLAVOR, DataFlavor.stringFlavor};
    private CellIdentifier _identifier;

    /**
     * Creates a new instance of TransferableIdentifier
     */
    public TransferableCellIdentifier(CellIdentifier identifier) {
        super(myFlavors);
        _identifier = identifier;
    }

    /**
     * Return the transferable CellIdentifier
     */
    @Override
    public Object getWrapped() {
        return _identifier;
    }

    /**
     * Transfer Data
     *
     * @param flavor flavor should be either CELL_IDENT_DATA_FLAVOR or string
     */
    @Override
    public Object getTransferData(DataFlavor flavor) {
        Object retObj = null;

        // Matched by identity, so only the constant itself or DataFlavor.stringFlavor yields data;
        // any other flavor gets null.
        if (flavor == CELL_IDENT_DATA_FLAVOR) {
            retObj = _identifier;
        } else if (flavor == DataFlavor.stringFlavor) {
            // A null identifier throws NullPointerException here.
            retObj = _identifier.toString();
        }

        return retObj;
    }
}
