package com.zaldetra.sms.util.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.Serializable;

/**
 * Abstract base class for any Transferrables which may need to participate in a drag and drop operation.
 */
public abstract class AbstractTransferable implements Transferable, Serializable {

    /**
     * A public reference to one or more flavours
     * they will either be set here by the constructor
     * or by the subclass
     */
    public DataFlavor[] _flavors;

    /**
     * set flavors
     *
     * @param    _FLAVORS  represents an array of flavours
     */
    public AbstractTransferable(DataFlavor[] _FLAVORS) {
        // Stored by reference in a public field, so callers and subclasses can replace or change
        // it.
        _flavors = _FLAVORS;
    }

    /**
     * get wrapped object which is transferableIdentifier
     */
    public abstract Object getWrapped();

    /**
     * Transfer given data
     *
     * @param   flavor  takes in a DataFlavor
     */
    @Override
    public abstract Object getTransferData(DataFlavor flavor);

    /**
     * returns the transferable data flavors
     */
    @Override
    public DataFlavor[] getTransferDataFlavors() {
        // Returns the internal array itself; changing it changes the supported flavours.
        return _flavors;
    }

    /**
     * is data flavor supported
     *
     * @param   flavor  a DataFlavor
     */
    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        boolean returnValue = false;

        for (int i = 0; i < _flavors.length; i++) {
            // Matches by equals, whereas the subclasses' getTransferData matches by identity. A
            // null flavor throws NullPointerException.
            if (flavor.equals(_flavors[i])) {
                returnValue = true;
                break;
            }
        }

        return returnValue;
    }
}
