package com.zaldetra.sms.console.components.administration.centraladmin.console;

import java.util.HashMap;

/**
 *Isolated class for 'sub-type'.
 */
public class IMOSubType extends IMO {

    /**
     *Constructor for the IMOSubType object
     */
    public IMOSubType(String cell, String id) {
        super(cell, id);
    }


    /**
     *Constructor for the IMOSubType object
     */
    public IMOSubType(String cell, String id, HashMap slots) {
        // Adds no behaviour; both constructors pass straight to IMO.
        super(cell, id, slots);
    }
}
