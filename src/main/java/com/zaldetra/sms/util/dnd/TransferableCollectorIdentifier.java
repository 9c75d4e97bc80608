/*
 * Wraps a CollectorIdentifier for drag and drop, offering it either as itself under a flavor built
 * from this class or as a String through toString; the shared flavor array given to
 * AbstractTransferable is what drives getTransferDataFlavors and isDataFlavorSupported.
 */
package com.zaldetra.sms.util.dnd;

import com.zaldetra.sms.util.CollectorIdentifier;

import java.awt.datatransfer.DataFlavor;

public class TransferableCollectorIdentifier extends AbstractTransferable {

    /** Data flavor for the TransferableIdentifier */
    public static final DataFlavor COLLECTOR_IDENT_DATA_FLAVOR =
            new DataFlavor(TransferableCollectorIdentifier.class, "TransferableCollectorIdentifier flavor");

    static DataFlavor[] myFlavors =
            new DataFlavor[] {TransferableCollectorIdentifier.COLLECTOR_IDENT_DATA_FLAVOR, DataFlavor.stringFlavor};

    private CollectorIdentifier _identifier;

    /** 
     * Creates a new instance of TransferableIdentifier 
     */
    public TransferableCollectorIdentifier(CollectorIdentifier ident) {
        super(TransferableCollectorIdentifier.myFlavors);
        this._identifier = ident;
    }
    
    /**
     * Return the transferable CollectorIdentifier
     */
    @Override
    public Object getWrapped() {
        return this._identifier;
    }
    
    /**
     * Transfer Data
     */
    @Override
    public Object getTransferData(DataFlavor flavor) {
        Object retObj = null;
        
        // Flavors are compared by reference, so only this static flavor or the
        // DataFlavor.stringFlavor instance itself match; an equal but distinct DataFlavor object
        // falls through and null is returned.
        if (flavor == TransferableCollectorIdentifier.COLLECTOR_IDENT_DATA_FLAVOR) {
            retObj = _identifier;
        }
        else if (flavor == DataFlavor.stringFlavor) {
            retObj = _identifier.toString();
        }
        
        return retObj;
    }
}
