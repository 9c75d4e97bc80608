package com.zaldetra.sms.console.components.administration.centraladmin.console;

import com.zaldetra.sms.util.dnd.AbstractTransferable;

import java.awt.datatransfer.DataFlavor;

public class TransferableIMOComponent extends AbstractTransferable {

    /**
     * Custom flavor whose representation class is this transferable class. getTransferData matches
     * it by reference.
     */
    public static final DataFlavor SMO_COMPONENT_DATA_FLAVOR =
        new DataFlavor(TransferableIMOComponent.class,
            "TransferableSMOComponent flavor");

    /**
     * Only the custom flavor is passed to the superclass, although getTransferData also answers
     * stringFlavor.
     */
    static DataFlavor[] myFlavors =
        {
        TransferableIMOComponent.SMO_COMPONENT_DATA_FLAVOR};

    private IMOComponent _smo;


    /**
     *Constructor for the TransferableIMOComponent object
     *
     * @param smo  the component being transferred
     */
    public TransferableIMOComponent(IMOComponent smo) {
        super(myFlavors);
        _smo = smo;
    }

    /**
     * Gets the wrapped attribute of the TransferableIMOComponent object
     *
     * @return    the wrapped component
     */
    @Override
    public Object getWrapped() {
        return _smo;
    }


    /**
     * Gets the transferData attribute of the TransferableIMOComponent object
     *
     * @param flavor  the requested flavor
     * @return        the component, its id for the string flavor, or null
     */
    @Override
    public Object getTransferData(DataFlavor flavor) {
        Object retObj = null;

        // Flavors are compared by reference. Only this constant and DataFlavor.stringFlavor match;
        // any other DataFlavor object, even an equal one, yields null.
        if (flavor == TransferableIMOComponent.SMO_COMPONENT_DATA_FLAVOR) {
            retObj = _smo;
        } else if (flavor == DataFlavor.stringFlavor) {
            // Text drop targets receive the component id, not the object.
            retObj = _smo.getId();
        }

        return retObj;
    }

}
