/*
 * Shows a general details tab for a group object. After the superclass fills in the fields, the
 * cell-specific fields (name, type, primary and failover host and port) are overwritten with "n/a"
 * when the object's sub_type is missing or is not one of the listed cell, server, standby or IAC
 * kinds.
 */
package com.zaldetra.sms.console.beans.extdetails;

import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.console.beans.common.Constants;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.text.JTextComponent;

public class CADetailGeneralTab extends GroupDetailProvider {

    CADetailGeneralTab() {
        super();
    }

    /**
     * Placeholder text written into the cell-specific fields when they do not apply.
     */
    public static String NOT_APPLICABLE = "n/a";

    public synchronized boolean setMcObject(IMcObject mcObject) {
        boolean show = super.setMcObject(mcObject);

        String sub_type = mcObject.getSlotValueByName("sub_type");
        ArrayList<String> slotValueFields = get_slotValueFields();
        // A null sub_type also counts as not applicable; the comparisons ignore letter case.
        if (sub_type == null || 
                                (!sub_type.equalsIgnoreCase(Constants.EM_CELL)
                                && !sub_type.equalsIgnoreCase(Constants.EM_SERVER_1)
                                && !sub_type.equalsIgnoreCase(Constants.EM_SERVER_2)
                                && !sub_type.equalsIgnoreCase(Constants.SIM_CELL)
                                && !sub_type.equalsIgnoreCase(Constants.SIM_SERVER_1)
                                && !sub_type.equalsIgnoreCase(Constants.SIM_SERVER_2)
                                && !sub_type.equalsIgnoreCase(Constants.SIM_SERVER_STANDBY) 
                                && !sub_type.equalsIgnoreCase(Constants.BEM_SERVER_STANDBY)
                                && !sub_type.equalsIgnoreCase(Constants.IAC))) {
            // Context slots and value fields are walked in step, so the nth slot name is paired
            // with the nth text field.
            Iterator iter = getContextSlots().iterator();
            Iterator iter2 = slotValueFields.iterator();
            while (iter.hasNext()) {
                String slotName = (String) iter.next();
                JTextComponent valueField = (JTextComponent) iter2.next();
                if (slotName.equalsIgnoreCase(Constants.CELL_NAME)
                                                    || slotName.equalsIgnoreCase(Constants.CELL_TYPE)
                                                    || slotName.equalsIgnoreCase(Constants.PRIMARY_HOST)
                                                    || slotName.equalsIgnoreCase(Constants.PRIMARY_PORT)
                                                    || slotName.equalsIgnoreCase(Constants.FAILOVER_HOST)
                                                    || slotName.equalsIgnoreCase(Constants.FAILOVER_PORT)) {
                    valueField.setText(NOT_APPLICABLE);
                }
            }
        }
        return show;
    }
}
