package com.zaldetra.sms.console.components.administration.centraladmin.console;

import com.zaldetra.sms.console.beans.common.Constants;
import java.util.HashMap;

public class SmrAllow extends IMO implements Comparable {

    /**
     *Constructor for the SmrAllow object
     */
    public SmrAllow(String cell, String id) {
        super(cell, id);
    }


    /**
     *Constructor for the SmrAllow object
     */
    public SmrAllow(String cell, String id, HashMap slots) {
        super(cell, id, slots);
    }


    @Override
    public String toString() {
        // The relationship slot serves as the display text and is also the key compareTo sorts on.
        return this.getSlot(Constants.SMR_ALLOW_RELATIONSHIP_SLOT);
    }


    /**
     *  Compare this relationship with other
     *
     * @param  o  the object to compare with
     * @return    result of comparing the relationship slots, -1 if o is not a SmrAllow
     */
    @Override
    public int compareTo(Object o) {
        // Sorts before any object that is not a SmrAllow. Between SmrAllow objects, ordering is by
        // case-sensitive String.compareTo on the relationship slot.
        int c = -1;
        SmrAllow smrCompare = null;

        if (o instanceof SmrAllow) {
            smrCompare = (SmrAllow) o;
            String name = this.getSlot(Constants.SMR_ALLOW_RELATIONSHIP_SLOT);
            String compName = smrCompare.getSlot(Constants.SMR_ALLOW_RELATIONSHIP_SLOT);
            c = name.compareTo(compName);
        }

        return c;
    }
}
