package com.zaldetra.sms.beans.mcobject;

/**
 *  CellData is a base class for cell-specific data objects,
 *  identified by their mc_udid slot.
 */
public abstract class CellData extends AbstractMcObject {

    private static final String DATA_ID_SLOT = "mc_udid";

    /**
     * Reads the mc_udid slot, which identifies cell data objects.
     */
    public String getUDID() {
        return getSlotValueByName(DATA_ID_SLOT);
    }
}
