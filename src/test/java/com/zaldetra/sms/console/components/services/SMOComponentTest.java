package com.zaldetra.sms.console.components.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;

/**
 * A component read by a query that selects only some slots (the dashboard's component search:
 * no PNReadAcl, no shadow_cells) is still checked for reading and printed; the profile wizard takes
 * the component's id from the printed form ("SMOComponent[id=<id>,...").
 */
public class SMOComponentTest {

    @Test
    public void componentWithoutAclOrShadowSlotsIsCheckedAndPrinted() {
        HashMap slots = new HashMap();
        slots.put("mc_udid", "SVC_BANKING");
        slots.put("Name", "Online Banking");
        slots.put("ReadSecurity", "['Full Access']");
        SMOComponent smo = new SMOComponent("cell1", "SVC_BANKING", slots);

        assertFalse("not readable by a user of no group", smo.isReadable());
        assertFalse(smo.hasShadows());
        String printed = smo.toString();
        assertTrue(printed, printed.startsWith("SMOComponent[id=SVC_BANKING,"));
    }
}
